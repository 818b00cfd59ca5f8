/*
 * Shows one match photo alone on a black screen. The photo list comes from the intent's
 * "arguments" bundle and the "focus" extra picks the entry. Its image is loaded into a plain
 * ImageView through ImageViewHolder.
 */
package com.priverix.sportlinked.media;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.priverix.sportlinked.image.logic.Image;
import com.priverix.sportlinked.match.logic.MatchPhotos;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.BaseActivity;
import com.priverix.sportlinked.util.viewholder.ImageViewHolder;
import com.priverix.sportlinked.util.viewmodel.BinaryStoreImageViewModel;

/**
 * A match's photo on the whole screen (extras: "arguments", a bundle with the MatchPhotos, and
 * "focus", the index of the photo to show).
 */
public class FullScreenMedia extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MatchPhotos photos = ArgsUtil.fromArgs(getIntent().getBundleExtra("arguments"), MatchPhotos.class);
        // Without a "focus" extra, index 0 (the first photo) is shown, and an index outside the
        // list makes List.get throw.
        Image image = photos.photoList.get(getIntent().getIntExtra("focus", 0)).image;
        ImageView view = new ImageView(this);
        view.setBackgroundColor(Color.BLACK);
        setContentView(view);
        new ImageViewHolder(view).fillWith(new BinaryStoreImageViewModel() {
            @Override
            public Image getImage() {
                return image;
            }

            @Override
            public ScaleType getScaleType() {
                // FIT_CENTER keeps the whole photo visible at its own aspect ratio, and the black
                // background set above fills the rest.
                return ScaleType.FIT_CENTER;
            }
        });
    }
}
