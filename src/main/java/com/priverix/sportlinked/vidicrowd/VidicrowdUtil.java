/*
 * Sends the user to an external video app, found by its package id, to record or play a match.
 * Recording goes from recordVideo to startRecordingFlow, which checks that the package is
 * installed. If it is, openAnnotatedVideo fetches an annotation token for the match and builds the
 * launch URL, and launchVidicrowdIntent limits the intent to that package before
 * startActivityForVidicrowd starts it for a result. If not, a dialog offers an info page or the
 * store listing. A Fragment is used to start activities whenever one is given; otherwise the
 * Context must be an Activity.
 */
package com.priverix.sportlinked.vidicrowd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.constants.Config;
import com.priverix.sportlinked.constants.Dtap;
import com.priverix.sportlinked.match.logic.MatchVideoAnnotationToken;
import com.priverix.sportlinked.match.service.MatchVideoAnnotationTokenService;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.util.Util;
import com.priverix.sportlinked.util.ui.ProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VidicrowdUtil {
    /**
     * The launch URL is built from PROTOCOL_URL, then getEnvironment(), then this host, a slash
     * and the caller's path, followed by the token, union and locale query parameters.
     */
    public static final String HOST_URL = "sportlink.vidicrowd.com/thirdparty/sportlink";

    public static final String PROTOCOL_URL = "https://";
    public static final String RECORDER_URL = "recorder";
    public static final String PLAYER_URL = "player";
    public static final String MY_VIDEOS_URL = "my_videos";
    /**
     * Every launch uses this one request code, so the caller's result handler can recognise
     * returns from the external app.
     */
    private static final int INTENT_VIDICROWD_RESULT = 59440;

    public static void startRecordingFlow(final Context context, final Fragment fragment, final String url, final String matchid) {
        if(isPackageInstalled("com.vidicrowd.sportlink", context.getPackageManager())) {
            openAnnotatedVideo(context, fragment, url, matchid);
        } else {
            showNotInstalledDialog(context, fragment);
        }
    }

    public static void showNotInstalledDialog(final Context context, Fragment fragment) {
        new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(R.string.vidicrowd_not_installed_title)
                .setMessage(R.string.vidicrowd_not_installed_text)
                .setNegativeButton(R.string.vidicrowd_not_installed_more_info, (dialog, which)->{
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://purl.club-platform.example/video"));
                    // Both buttons start their view intent from the fragment when one is given and
                    // from the context otherwise.
                    if(fragment!=null) {
                        fragment.startActivity(viewIntent);
                    } else {
                        context.startActivity(viewIntent);
                    }
                })
                .setPositiveButton(R.string.vidicrowd_not_installed_open_playstore, (dialog, which)->{
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.vidicrowd.sportlink"));
                    if(fragment!=null) {
                        fragment.startActivity(viewIntent);
                    } else {
                        context.startActivity(viewIntent);
                    }
                })
                .setCancelable(true)
                .create().show();
    }

    public static void playVideo(Fragment fragment, String matchid, Intent intent) {
        boolean vidicrowdInstalled = isPackageInstalled("com.vidicrowd.sportlink", fragment.getActivity().getPackageManager());
        // When the app is installed, the intent is limited to the app's package. Otherwise it is
        // started for a result exactly as passed in.
        if(vidicrowdInstalled) {
            launchVidicrowdIntent(intent, fragment.getActivity(), fragment);
        } else {
            startActivityForVidicrowd(fragment, intent, fragment.getActivity());
        }
    }

    /**
     * eventid becomes the URL path appended after the host, while matchid selects the annotation
     * token.
     */
    public static void recordVideo(Context context, String eventid, String matchid) {
        startRecordingFlow(context, null, eventid, matchid);
    }
    public static void recordVideo(Fragment fragment, String eventid, String matchid) {
        startRecordingFlow(fragment.getActivity(), fragment, eventid, matchid);
    }

    public static void startActivityForVidicrowd(Fragment fragment, Intent viewIntent, Context context) {
        // Without a fragment, context is cast to Activity, so a context that is not an Activity
        // throws ClassCastException.
        if(fragment!=null) {
            fragment.startActivityForResult(viewIntent, INTENT_VIDICROWD_RESULT);
        } else {
            ((Activity)context).startActivityForResult(viewIntent, INTENT_VIDICROWD_RESULT);
        }
    }

    public static String getEnvironment() {
        // Any non-production build targets the dev. subdomain. Production adds no prefix and
        // leaves the bare host.
        return Config.DTAP != Dtap.PRODUCTION? "dev." : "";
    }

    public static void openAnnotatedVideo(final Context context, final Fragment fragment, final String videoUrl, final String matchid) {
        // A progress dialog that cannot be cancelled blocks input while the token call runs. The
        // observer's onBeforeCallback hook dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.loading));
        progressDialog.show();
        // The token request runs on the io scheduler, and its result is delivered on the main
        // thread, where the dialog and the intent are handled.
        HttpApiCallerFactory.entity(context, true).create(MatchVideoAnnotationTokenService.class)
                .getMatchVideoAnnotationToken(matchid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MatchVideoAnnotationToken>() {
                    @Override
                    public void onBeforeCallback() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public Context getContextForObserver() {
                        return context;
                    }

                    @Override
                    public void onDone(MatchVideoAnnotationToken item) {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(PROTOCOL_URL + VidicrowdUtil.getEnvironment() + HOST_URL + "/" + videoUrl
                                        + "?token=" + item.token
                                        + "&union=" + Util.getDefaultUnionId()
                                        + "&locale=" + context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).getString("LANGUAGE", null)));
                        startVidicrowdIntent(viewIntent, context, fragment);
                    }
                });

    }

    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that is
            // mapped to false. Flag 0 requests no extra package details.
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchVidicrowdIntent(Intent intent, Context context, Fragment fragment) {
        // Get a list of apps that satisfy the implicit intent
        List<ResolveInfo> resInfos = ((Activity)context).getPackageManager().queryIntentActivities(intent, 0);
        List<Intent> intents = new ArrayList<>();
        // The copy keeps the original action and data. Setting the package on the copy alone makes
        // it explicit.
        Intent explicitIntent = new Intent(intent);

        boolean foundVidicrowd=false;

        // Create explicit intents by copying the implicit intent
        for (ResolveInfo resInfo : resInfos) {
            if (resInfo.activityInfo.packageName.equals("com.vidicrowd.sportlink")) {
                foundVidicrowd=true;
                // Assign package name to the explicit intent
                explicitIntent.setPackage(resInfo.activityInfo.packageName);
                intents.add(intent);
            }
        }
        // If no resolved activity belongs to the app's package, nothing is started and the method
        // returns quietly.
        if(foundVidicrowd) {
            startActivityForVidicrowd(fragment,explicitIntent, context);
        }
    }

    public static void startVidicrowdIntent(Intent intent, Context context, Fragment fragment) {
        launchVidicrowdIntent(intent, context, fragment);
    }

}
