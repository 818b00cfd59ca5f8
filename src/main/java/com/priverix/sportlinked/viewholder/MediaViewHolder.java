/*
 * Binds one cell of a match photo grid, which is either a photo thumbnail or an add button, and
 * handles taps on it. A photo cell opens FullScreenMedia with the whole MatchPhotos set and the
 * tapped index. The add cell first shows an upload warning, unless a stored preference turns it
 * off, and then a media chooser. Depending on the app variant, the chooser either opens the image
 * picker at once or offers photo or video; video fetches the current user and opens an external
 * upload page for the match through a view intent. Visibilities and listeners are reset on every
 * bind because holders are recycled between both kinds of cell.
 */
package com.priverix.sportlinked.viewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.analytics.AnalyticsLogger;
import com.priverix.sportlinked.constants.Config;
import com.priverix.sportlinked.image.logic.Image;
import com.priverix.sportlinked.match.logic.MatchPhotos;
import com.priverix.sportlinked.media.FullScreenMedia;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.user.logic.User;
import com.priverix.sportlinked.user.service.UserService;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.ImagePicker;
import com.priverix.sportlinked.util.ui.ProgressDialog;
import com.priverix.sportlinked.util.viewholder.ImageViewHolder;
import com.priverix.sportlinked.util.viewmodel.BinaryStoreImageViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MediaViewHolder extends RecyclerView.ViewHolder {

    public ImageViewHolder media;

    public MediaViewHolder(ViewGroup parent) {
        // The item layout holds both the add button and the media view, and each bind shows
        // exactly one of them.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_media, parent, false));

        media = new ImageViewHolder(itemView.findViewById(R.id.media));
    }

    public void fillWith(Fragment fragment, MatchPhotos matchPhotos, MatchPhotos.Photo photo, boolean hasAddButton, boolean isScrolling) {
        // Both visibilities are set because a recycled holder may last have shown the add button.
        itemView.findViewById(R.id.add).setVisibility(View.GONE);
        itemView.findViewById(R.id.media).setVisibility(View.VISIBLE);
        media.fillWith(new BinaryStoreImageViewModel() {
            @Override
            public Image getImage() {
                return photo.image;
            }

            @Nullable
            @Override
            public Integer getWidth() {
                // Width is left null and only the height is fixed at 96, with the image fitted and
                // centred.
                return null;
            }

            @Nullable
            @Override
            public Integer getHeight() {
                return 96 ;
            }

            @NonNull
            @Override
            public ScaleType getScaleType() {
                return BinaryStoreImageViewModel.ScaleType.FIT_CENTER;
            }

            @Override
            public boolean isScrolling() {
                // Forwards the scrolling flag that the caller passed at bind time.
                return isScrolling;
            }
        });

        // Setting the listener on each bind replaces the one left by the holder's previous item.
        itemView.setOnClickListener((v) -> openFullScreenMedia(fragment, matchPhotos, hasAddButton, v));
    }

    public void fillWithAddButton(Fragment fragment, MatchPhotos matchPhotos) {
        itemView.findViewById(R.id.add).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.media).setVisibility(View.GONE);

        itemView.setOnClickListener((v) -> showUploadWarning(fragment, matchPhotos, v));
    }

    private void openFullScreenMedia(Fragment fragment, MatchPhotos matchPhotos, boolean hasAddButton, View v) {
        Intent i = new Intent(fragment.getActivity(), FullScreenMedia.class);
        Bundle bundle = new Bundle();
        // The whole MatchPhotos object travels under the "arguments" extra, so the full-screen
        // view receives every photo and not only the tapped one.
        bundle.putAll(ArgsUtil.asBundle(matchPhotos, MatchPhotos.class));
        i.putExtra("arguments", bundle);
        // Example: with the add button at position 0, tapping adapter position 3 sends focus 2.
        int position = getAdapterPosition();
        // The add button occupies the first position when present
        i.putExtra("focus", hasAddButton? position - 1 : position);
        fragment.startActivity(i);
    }

    private void showUploadWarning(Fragment fragment, MatchPhotos matchPhotos, View v) {
        // Mode 0 is MODE_PRIVATE. SHOW_UPLOAD_WARNING defaults to true, so the warning appears
        // until the user opts out.
        SharedPreferences preferences = fragment.getActivity().getSharedPreferences("GLOBAL", 0);
        boolean warn = preferences.getBoolean("SHOW_UPLOAD_WARNING", true);
        if (warn) {
            View view = fragment.getLayoutInflater().inflate(R.layout.dialog_upload_warning, null, false);
            ((TextView) view.findViewById(R.id.text)).setMovementMethod(LinkMovementMethod.getInstance());
            // Only the OK button continues to the chooser. Cancelling the dialog ends the flow
            // without choosing any media.
            new AlertDialog.Builder(fragment.getContext())
                    .setTitle(R.string.upload_warning_title)
                    .setView(view)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> onUploadWarningConfirmed(view, preferences, fragment, matchPhotos, dialog, which))
                    .create().show();
        } else {
            showMediaChooser(fragment, matchPhotos);
        }
    }

    private void onUploadWarningConfirmed(View view, SharedPreferences preferences, Fragment fragment, MatchPhotos matchPhotos, DialogInterface dialog, int which) {
        // The opt-out is stored only if the checkbox is ticked when OK is pressed. Either way, the
        // chooser opens next.
        if (((CheckBox) view.findViewById(R.id.dontshowagain)).isChecked())
            preferences.edit().putBoolean("SHOW_UPLOAD_WARNING", false).apply();
        showMediaChooser(fragment, matchPhotos);
    }

    public final void showMediaChooser(Fragment fragment, MatchPhotos matchPhotos) {
        // The Config flag selects the variant that offers both photo and video. Every other
        // variant opens the image picker directly.
        if(Config.isVoetbalnlApp()) {
            new AlertDialog.Builder(fragment.getContext())
                    .setTitle(R.string.choose_media)
                    .setAdapter(new BaseAdapter() {
                        @Override
                        public int getCount() {
                            // There are exactly two rows: position 0 is labelled photo and
                            // position 1 video, matching the which index that
                            // onMediaChoiceSelected handles.
                            return 2;
                        }

                        @Override
                        public Object getItem(int position) {
                            return null;
                        }

                        @Override
                        public long getItemId(int position) {
                            return 0;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // convertView is reused when the list supplies one, so only its label
                            // needs to be reset.
                            if (convertView == null) {
                                convertView = fragment.getLayoutInflater().inflate(R.layout.simple_list_item_single_choice, parent, false);
                            }
                            ((TextView) convertView.findViewById(android.R.id.text1)).setText(position == 0 ? R.string.photo : R.string.video);
                            return convertView;
                        }
                    }, (dialog, which) -> onMediaChoiceSelected(fragment, matchPhotos, dialog, which))
                    .create()
                    .show();
        } else {
            try {
                // Both branches use the same request code, so the fragment's result handler
                // receives picked images the same way.
                ImagePicker.startImagePicker(fragment, 1337);
            } catch (Exception e) {}
        }
    }

    private void onMediaChoiceSelected(Fragment fragment, MatchPhotos matchPhotos, DialogInterface dialog, int which) {
        // Index 0 means photo, and any other index is treated as video.
        if (which == 0)
            ImagePicker.startImagePicker(fragment, 1337);
        else {
            // For video, a progress dialog that cannot be cancelled blocks the screen while the
            // current user is loaded on the io scheduler.
            ProgressDialog progressDialog = new ProgressDialog(fragment.getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(fragment.getString(R.string.loading));
            progressDialog.show();
            HttpApiCallerFactory.entity(fragment.getContext(), true).create(UserService.class)
                    .getUser()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<User>() {
                        @Override
                        public Context getContextForObserver() {
                            return fragment.getContext();
                        }

                        @Override
                        public void onBeforeCallback() {
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onDone(User user) {
                            // The upload is logged as a video before the external page opens, with
                            // the user's public id and the match's public id as query parameters.
                            AnalyticsLogger.logUploadingMedia("Video");
                            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://media.partner-portal.example/index.php?userid=" + user.publicUserId + "&matchid=" + matchPhotos.publicMatchId)));
                        }
                    });
        }
    }
}
