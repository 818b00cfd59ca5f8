package com.priverix.sportlinked.util.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.priverix.sportlinked.constants.Config;
import com.priverix.sportlinked.image.logic.Image;
import com.priverix.sportlinked.image.service.BitmapService;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;

import io.reactivex.Observable;

/**
 * An image from the backend's binary store, loaded from the binaries host as
 * BUCKET/HASH; there is no default image.
 */
public interface BinaryStoreImageViewModel extends ImageViewModel {
    Image getImage();

    @Override
    default Object getTag() {
        return getImage().bucket + "/" + getImage().hash;
    }

    @Override
    default boolean isScrolling() {
        return false;
    }

    @Nullable
    @Override
    default Bitmap getDefaultImage(Context context) {
        return null;
    }

    @Override
    default Observable<Bitmap> getImageTask(Context context, boolean isCacheEnabled) {
        String url = Config.getBackend().getBinariesBaseUrl() + "/" + getImage().bucket + "/" + getImage().hash;
        return HttpApiCallerFactory.thirdParty(context, isCacheEnabled, false).create(BitmapService.class).getImage(url).toObservable();
    }
}
