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
    /** How the image fills its view. */
    enum ScaleType {
        FIT_CENTER
    }

    Image getImage();

    /** The view's width in dp, or null to leave it as laid out. */
    @Nullable
    default Integer getWidth() {
        return null;
    }

    /** The view's height in dp, or null to leave it as laid out. */
    @Nullable
    default Integer getHeight() {
        return null;
    }

    /** Null leaves the view's own scale type. */
    @Nullable
    default ScaleType getScaleType() {
        return null;
    }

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
