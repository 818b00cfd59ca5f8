/*
 * Previews a picked photo and uploads it to its match. The bitmap and the match's MatchPhotos
 * arrive through setArguments, and the view shows the bitmap. A tap on upload compresses the
 * bitmap to JPEG and sends it Base64-encoded to the match photos service while a modal progress
 * dialog is shown. On success the screen goes back.
 */
package com.priverix.sportlinked.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.match.logic.MatchPhotoUpload;
import com.priverix.sportlinked.match.logic.MatchPhotos;
import com.priverix.sportlinked.match.service.MatchPhotosService;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.BaseToolbarFragment;
import com.priverix.sportlinked.util.ui.ProgressDialog;

import java.io.ByteArrayOutputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A picked photo before it is added to a match (arguments: the "bitmap" and the match's
 * MatchPhotos): uploading sends it to the backend as a JPEG and goes back to the match.
 */
public class MediaPreviewFragment extends BaseToolbarFragment {
    private Bitmap bitmap;
    private MatchPhotos matchPhotos;

    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs) {
        bitmap = args.getParcelable("bitmap");
        matchPhotos = ArgsUtil.fromArgs(args, MatchPhotos.class);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_media_preview;
    }

    @Override
    public int getTitle() {
        return R.string.photo;
    }

    @Override
    public void initUIAfterToolbar() {
        ((ImageView) findViewById(R.id.preview)).setImageBitmap(bitmap);
        findViewById(R.id.upload).setOnClickListener(this::upload);
    }

    private void upload(View v) {
        // These are taken now, while the fragment is attached, because the observer's callbacks
        // run after the request and use these references directly.
        Context context = requireContext();
        NavigationActivity activity = (NavigationActivity) requireActivity();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality is 85 out of 100. The whole JPEG stays in memory and is then Base64-encoded with
        // NO_WRAP, so the string carries no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
        ProgressDialog progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss it while the upload runs; onBeforeCallback
        // below closes it on result or error.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.uploading));
        progressDialog.show();
        // The entity API sends the user's token and, with forceNetwork set, marks the request to
        // skip the cache. The match id is passed both as the call's argument and inside the upload
        // body.
        HttpApiCallerFactory.entity(context, true).create(MatchPhotosService.class)
                .addMatchPhoto(matchPhotos.publicMatchId, new MatchPhotoUpload(matchPhotos.publicMatchId, Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MatchPhotos>() {
                    @Override
                    public Context getContextForObserver() {
                        return context;
                    }

                    @Override
                    public void onBeforeCallback() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onDone(MatchPhotos photos) {
                        // The MatchPhotos that is answered is not used here; leaving the preview
                        // takes the user back.
                        activity.forceOnBackPressed();
                    }
                });
    }
}
