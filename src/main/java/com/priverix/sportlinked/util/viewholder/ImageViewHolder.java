package com.priverix.sportlinked.util.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.priverix.sportlinked.util.viewmodel.BinaryStoreImageViewModel;
import com.priverix.sportlinked.util.viewmodel.ImageViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows an ImageViewModel in an ImageView: the default image at once, then the loaded one, unless
 * the view was given another image meanwhile.
 */
public class ImageViewHolder {
    private final ImageView imageView;
    private Disposable loading;

    public ImageViewHolder(View view) {
        imageView = (ImageView) view;
    }

    public void fillWith(ImageViewModel model) {
        if (loading != null)
            loading.dispose();
        imageView.setTag(model.getTag());
        imageView.setImageBitmap(model.getDefaultImage(imageView.getContext()));
        loading = model.getImageTask(imageView.getContext(), model.isScrolling())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    if (model.getTag().equals(imageView.getTag()))
                        imageView.setImageBitmap(bitmap);
                }, error -> {
                    // the default image stays
                });
    }

    /** Also gives the view the model's size and scale type, when it has them. */
    public void fillWith(BinaryStoreImageViewModel model) {
        float density = imageView.getResources().getDisplayMetrics().density;
        if (model.getWidth() != null)
            imageView.getLayoutParams().width = Math.round(model.getWidth() * density);
        if (model.getHeight() != null)
            imageView.getLayoutParams().height = Math.round(model.getHeight() * density);
        if (model.getScaleType() != null)
            imageView.setScaleType(ImageView.ScaleType.valueOf(model.getScaleType().name()));
        fillWith((ImageViewModel) model);
    }
}
