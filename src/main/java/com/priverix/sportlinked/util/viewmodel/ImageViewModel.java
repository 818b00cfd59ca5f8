package com.priverix.sportlinked.util.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import io.reactivex.Observable;

/**
 * An image to show: a default shown at once, and a task that loads the real one.
 */
public interface ImageViewModel {
    /** Tells apart the images of recycled views. */
    Object getTag();

    /** While the list scrolls, only cached images are loaded. */
    boolean isScrolling();

    @Nullable
    Bitmap getDefaultImage(Context context);

    Observable<Bitmap> getImageTask(Context context, boolean isCacheEnabled);
}
