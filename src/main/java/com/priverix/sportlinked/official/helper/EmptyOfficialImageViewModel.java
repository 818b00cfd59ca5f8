/*
 * Image model for an official function that nobody fills: it gives the person icon as its default
 * image and has nothing to load.
 */
package com.priverix.sportlinked.official.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.match.logic.MatchOfficial;
import com.priverix.sportlinked.util.viewmodel.ImageViewModel;

import io.reactivex.Observable;

/** The picture of an official's function that nobody fills: a plain person image, nothing to load. */
public class EmptyOfficialImageViewModel implements ImageViewModel {
    private final MatchOfficial official;

    public EmptyOfficialImageViewModel(MatchOfficial official) {
        this.official = official;
    }

    @Override
    public Object getTag() {
        // The fixed prefix plus the function id gives empty rows of two different functions two
        // different tags.
        return "empty-" + official.functionId;
    }

    @Override
    public boolean isScrolling() {
        return false;
    }

    @Nullable
    @Override
    public Bitmap getDefaultImage(Context context) {
        // The icon is decoded anew from resources on each call.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_person);
    }

    @Override
    public Observable<Bitmap> getImageTask(Context context, boolean isCacheEnabled) {
        // Completes at once without emitting a bitmap, whatever isCacheEnabled says.
        return Observable.empty();
    }
}
