/*
 * Turns a VideoChannel into ready-to-show values for a video tile. These are a title looked up
 * from a string resource whose name the channel holds, a formatted clip count and that count's
 * visibility. It also builds an ImageViewModel that loads the channel thumbnail over HTTP and
 * falls back to a bundled drawable.
 */
package com.priverix.sportlinked.video.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.annotation.Nullable;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.image.service.BitmapService;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.util.Util;
import com.priverix.sportlinked.util.viewmodel.ImageViewModel;
import com.priverix.sportlinked.video.logic.VideoChannel;

import io.reactivex.Observable;

import java.io.Serializable;

public class VideoChannelViewModel implements Serializable {

    public String title;
    public String clips;
    public int clipsVisibility;
    public ImageViewModel imageViewModel;

    public VideoChannelViewModel(VideoChannel channel, Context context) {
        this.title = Util.getStringResourceByName(context, channel.title);
        this.clips = context.getString(R.string.video_clips, String.valueOf(channel.nrVideos));
        // A channel with zero videos hides the clip label with GONE rather than INVISIBLE, so the
        // label's layout space is freed as well.
        this.clipsVisibility = channel.nrVideos == 0? View.GONE : View.VISIBLE;
        this.imageViewModel = new ImageViewModel() {
            @Override
            public Object getTag() {
                return channel.thumbnailUrl;
            }

            @Override
            public boolean isScrolling() {
                return false;
            }

            @Nullable
            @Override
            public Bitmap getDefaultImage(Context applicationContext) {
                return BitmapFactory.decodeResource(applicationContext.getResources(), R.drawable.slclub_bg);
            }

            @Override
            public Observable<Bitmap> getImageTask(Context context, boolean isCacheEnabled) {
                // Fetches the bitmap from the channel's thumbnail URL with the third-party HTTP
                // caller and passes the caller's cache flag through. The result is converted to an
                // Observable to fit the interface.
                return HttpApiCallerFactory.thirdParty(context, isCacheEnabled, false).create(BitmapService.class).getImage(channel.thumbnailUrl).toObservable();
            }
        };
    }

}
