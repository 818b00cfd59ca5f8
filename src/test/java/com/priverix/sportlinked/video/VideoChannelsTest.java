/*
 * Robolectric tests of the video channels of a match, a result, a person and a pool, and of the
 * intents that play a channel or start the recorder. installPartnerApp registers the partner
 * package so that its https links resolve to it; without that call the app falls back to the
 * browser and the store. waitForRow and row find a list row by the text of its visible TextViews,
 * each followed by "|", scrolling every RecyclerView position into view. The last test builds a
 * player URL directly and switches Config.DTAP, restoring it afterwards.
 */
package com.priverix.sportlinked.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.BuildConfig;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.constants.Config;
import com.priverix.sportlinked.constants.Dtap;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.match.ResultDetailsFragment;
import com.priverix.sportlinked.networking.TokenUtil;
import com.priverix.sportlinked.person.PersonFragment;
import com.priverix.sportlinked.video.logic.VideoChannel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The video channels of a match, a result, a person and a pool, played and recorded in the video partner's app. */
public class VideoChannelsTest extends AppTestCase {
    /**
     * The partner's package name, used both to install the package and to check which package the
     * started intents target.
     */
    private static final String PARTNER = "com.vidicrowd.sportlink";

    /** The partner's app, installed with an activity that views https links. */
    private static void installPartnerApp() throws PackageManager.NameNotFoundException {
        // The package info goes in first, then a Player activity with a VIEW, DEFAULT and https
        // filter; an https view intent aimed at the package needs that filter to resolve.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo app = new PackageInfo();
        app.packageName = PARTNER;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = PARTNER;
        packages.installPackage(app);
        ComponentName player = new ComponentName(PARTNER, PARTNER + ".Player");
        packages.addActivityIfNotPresent(player);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(player, filter);
    }

    /** Opens the program's match row that shows all parts, then its video tab, once its channels are listed. */
    private static void openMatchVideos(NavigationActivity main, String... parts) {
        // Only the program tab is opened here; callers then wait for the channel rows they expect.
        shadowOf(main).clickMenuItem(R.id.program);
        View row = waitForRow(main, parts);
        row.performClick();
        // The video tab exists only once the match details page is shown, so the click waits for
        // it.
        waitUntil(() -> main.findViewById(R.id.tab_video) != null);
        main.findViewById(R.id.tab_video).performClick();
    }

    /** The first row of a shown list whose text has all parts, once there is one. */
    private static View waitForRow(Activity activity, String... parts) {
        // A one-element array carries the found row out of the lambda, which can't assign a local
        // variable.
        View[] found = new View[1];
        waitUntil(() -> (found[0] = row(activity.getWindow().getDecorView(), parts)) != null);
        return found[0];
    }

    private static View row(View view, String... parts) {
        // The search is depth-first and answers the first match; a RecyclerView's rows are read
        // only through its adapter positions, not through its children.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                // Scrolling and idling the main looper lays out position i, so
                // findViewHolderForAdapterPosition can return its holder.
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                // A holder that still isn't laid out reads as empty text and so can't match a
                // non-empty part.
                String text = holder == null ? "" : text(holder.itemView);
                boolean all = true;
                for (String part : parts)
                    all &= text.contains(part);
                if (all)
                    return holder.itemView;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = row(((ViewGroup) view).getChildAt(i), parts);
                if (row != null)
                    return row;
            }
        }
        return null;
    }

    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return "";
        // Each visible TextView adds its text plus "|", depth first, so "Whole match|12 clips|"
        // matches a title view followed directly by a count view.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(text(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    @Test
    public void theMatchVideoTabListsItsChannelsPlaysOneAndRecordsWithAToken() throws Exception {
        installPartnerApp();
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        openMatchVideos(main, "VV Oranje 1", "SV Blauw 1", "14:30");
        // The whole-match channel row shows its title and clip count as two adjacent text views.
        View wholeMatch = waitForRow(main, "Whole match|12 clips|");
        // The row's full text is exactly "Goals|", so it shows its title and nothing else, with no
        // visible clip count.
        assertTrue(text(waitForRow(main, "Goals|")).equals("Goals|"));
        // the thumbnail comes from the channel's image URL
        waitUntil(() -> ((ImageView) wholeMatch.findViewById(R.id.thumbnail)).getDrawable().getIntrinsicWidth() == 160);
        screenshot(main, "match-video");

        wholeMatch.performClick();
        // Playing starts an activity for a result whose intent targets the partner package,
        // because installPartnerApp made it resolvable.
        Intent played = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PARTNER, played.getPackage());
        // The URL holds the union, the current access token and the channel's playlist; the locale
        // is empty because this test sets no language.
        assertEquals("https://dev.sportlink.vidicrowd.com/thirdparty/sportlink/player?union=KNVB&token="
                + TokenUtil.getToken(main).accessToken + "&playlist=pl-m9101-all&locale=", played.getDataString());

        // Robolectric keeps every start (the login's start of this screen too) in one list, newest last;
        // emptied, the next start is the recorder's, which comes once the token is answered
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.start_reporter).performClick();
        // Peeking doesn't consume the intent; the recorder starts only after the annotation token
        // request is answered, so the test polls for it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent recorder = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri url = recorder.getData();
        assertEquals(PARTNER, recorder.getPackage());
        // Host and path are compared apart from the query, because the token in it is new for each
        // request.
        assertEquals("dev.sportlink.vidicrowd.com/thirdparty/sportlink/recorder", url.getHost() + url.getPath());
        // The token in the recorder URL maps back, through the tokens the backend has issued, to
        // the match whose videos are open.
        assertEquals("M-9101", backend.annotatedMatch(url.getQueryParameter("token")));

        // back from the recorder, the channels are loaded again
        long loads = backend.requests().stream().filter(r -> r.get("path").getAsString().endsWith("/match/videochannels")).count();
        shadowOf(main).receiveResult(recorder, Activity.RESULT_OK, null);
        waitUntil(() -> backend.requests().stream().filter(r -> r.get("path").getAsString().endsWith("/match/videochannels")).count() > loads);
    }

    @Test
    public void withoutThePartnersAppTheReporterOffersMoreInfoOrTheStoreAndAChannelOpensInTheBrowser() {
        // No installPartnerApp here, so nothing in the partner package resolves the player's https
        // link.
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        openMatchVideos(main, "VV Oranje 1", "SV Blauw 1", "14:30");
        waitForRow(main, "Whole match|").performClick();
        Intent played = shadowOf(main).getNextStartedActivityForResult().intent;
        // The play intent has no package, so any app that views https links, such as a browser,
        // can take it.
        assertNull(played.getPackage());
        assertTrue(played.getDataString().contains("playlist=pl-m9101-all"));
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.start_reporter).performClick();
        // The dialog is read without waiting: the not-installed message appears directly on the
        // click, with no token request first.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.vidicrowd_not_installed_text), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's click handler run and start the store page
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://play.google.com/store/apps/details?id=" + PARTNER, shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.start_reporter).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://purl.club-platform.example/video", shadowOf(main).getNextStartedActivity().getDataString());
        // no token was asked for
        assertFalse(backend.requests().stream().anyMatch(r -> r.get("path").getAsString().endsWith("/videoannotationtoken")));
    }

    @Test
    public void aResultShowsItsChannelsOneUnderTheOtherInBetaOnly() {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        shadowOf(main).clickMenuItem(R.id.program);
        // The result row is matched by its teams and score as adjacent text views.
        waitForRow(main, "VV Oranje 1|2 - 1|HC Groen 1").performClick();
        // Waiting until the loading view is gone means the details have loaded, so the missing
        // "Highlights" reflects the answer, not a pending request.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ResultDetailsFragment
                && main.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertFalse(screenText(main).contains("Highlights"));

        main.forceOnBackPressed();
        // The beta flag is committed synchronously to the GLOBAL preferences before the result is
        // opened again.
        main.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).edit().putBoolean("beta", true).commit();
        waitForRow(main, "VV Oranje 1|2 - 1|HC Groen 1").performClick();
        View highlights = waitForRow(main, "Highlights|5 clips|");
        // The channel row fills the width of its parent, so the channels stack one under the
        // other.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, highlights.getLayoutParams().width);
    }

    @Test
    public void thePersonAndPoolPagesListTheirOwnChannels() {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        // the match's referee opens his page, whose video tab lists his channels
        shadowOf(main).clickMenuItem(R.id.program);
        waitForRow(main, "VV Oranje 1", "SV Blauw 1", "14:30").performClick();
        // row is run on the officials list itself, so a row with "Jansen" in another list can't
        // match.
        waitUntil(() -> main.findViewById(R.id.list_officials) != null && row(main.findViewById(R.id.list_officials), "Jansen") != null);
        row(main.findViewById(R.id.list_officials), "Jansen").performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PersonFragment);
        main.findViewById(R.id.tab_video).performClick();
        waitForRow(main, "My goals|3 clips|");

        // a favorite team's pool opens the pool's page with its channels
        shadowOf(main).clickMenuItem(R.id.my_favorites);
        waitForRow(main, "VV Oranje 1|").performClick();
        // The pools container fills only after the team's pool assignments load, so the click
        // waits for a first child.
        waitUntil(() -> main.findViewById(R.id.pools) != null && ((ViewGroup) main.findViewById(R.id.pools)).getChildCount() > 0);
        ((ViewGroup) main.findViewById(R.id.pools)).getChildAt(0).performClick();
        waitForText(main, "Zaterdag 2e klasse B");
        // The pool's page lists each round's channel with its clip count.
        waitForRow(main, "Round 1|8 clips|");
        waitForRow(main, "Round 2|4 clips|");
    }

    @Test
    public void thePlayersHostFollowsTheStageAndItsUrlCarriesUnionTokenPlaylistAndLanguage() {
        // Builds a player URL for a channel without any screen and checks the host prefix for each
        // stage.
        Context context = RuntimeEnvironment.getApplication();
        VideoChannel channel = new VideoChannel("", "Goals", 2, "pl-1");
        // Under the default stage the host gets the "dev." prefix; under PRODUCTION the prefix is
        // empty.
        assertEquals("dev.", com.priverix.sportlinked.vidicrowd.VidicrowdUtil.getEnvironment());
        // The LANGUAGE preference set here becomes the locale parameter, so the URL ends with
        // locale=nl.
        context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).edit().putString("LANGUAGE", "nl").commit();
        Config.DTAP = Dtap.PRODUCTION;
        try {
            assertEquals("", com.priverix.sportlinked.vidicrowd.VidicrowdUtil.getEnvironment());
            assertEquals("https://sportlink.vidicrowd.com/thirdparty/sportlink/player?union=KNVB&token=t-1&playlist=pl-1&locale=nl",
                    channel.getVideoURL("t-1", context));
        } finally {
            // Config.DTAP is a static field that later tests read, so it is restored even when an
            // assertion fails.
            Config.DTAP = BuildConfig.DEFAULT_DTAP;
        }
    }
}
