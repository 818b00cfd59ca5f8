/*
 * Video channel that builds the address of a player page for its playlist from the environment
 * prefix, the default union id, an access token and the saved language.
 */
package com.priverix.sportlinked.video.logic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.priverix.sportlinked.util.Util;
import com.priverix.sportlinked.video.datamodel.VideoChannelEntity;
import com.priverix.sportlinked.vidicrowd.VidicrowdUtil;

public class VideoChannel extends VideoChannelEntity {

    public VideoChannel(@NonNull String logo, @NonNull String title, @NonNull Integer positionId, @NonNull String playListEncoded) {
        super(logo, title, positionId, playListEncoded);
    }

    public String getVideoURL(String token, Context context) {
        // Values are appended without encoding, and with no saved language the locale parameter is
        // empty.
        return "https://" + VidicrowdUtil.getEnvironment() + "sportlink.vidicrowd.com/thirdparty/sportlink/player?" +
                "union=" + Util.getDefaultUnionId() +
                "&token=" + token +
                "&playlist=" + playListEncoded +
                "&locale=" + context.getSharedPreferences("GLOBAL", 0).getString("LANGUAGE", "");
    }

}
