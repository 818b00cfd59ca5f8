/*
 * Drives the result details screen through the app test harness: it logs in, opens the program,
 * finds a result row by the text its visible views show, and then checks the details screen's
 * text, events, line-ups and photos, and the screens it opens. The text and collect helpers
 * flatten a view tree into one string of visible TextView texts, each followed by a bar, so
 * assertions compare against that joined form. waitUntil polls until asynchronously loaded
 * fragments or data are in place, and backend lets tests read back what the screen stored.
 */
package com.priverix.sportlinked.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.media.MediaPreviewFragment;
import com.priverix.sportlinked.person.PersonFragment;
import com.priverix.sportlinked.user.UserProgramResultsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The result details screen, opened from a result row of the program as main@, and what it opens. */
public class ResultDetailsTest extends AppTestCase {

    /**
     * The fragment in the content container is the screen currently shown; callers read it again
     * after each navigation because the fragment is replaced.
     */
    private static Fragment shown(NavigationActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Logs in as main@ and opens the program. */
    private static NavigationActivity openProgram() {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        shadowOf(main).clickMenuItem(R.id.program);
        return main;
    }

    /** Taps the program's result row that shows text; the details once loaded. */
    private static ResultDetailsFragment openResult(NavigationActivity main, String text) {
        // Waits for the results fragment and a list of more than five items before scanning, so
        // the loop does not run over a partly filled list.
        waitUntil(() -> shown(main) instanceof UserProgramResultsFragment && main.findViewById(R.id.list) != null
                && ((RecyclerView) main.findViewById(R.id.list)).getAdapter().getItemCount() > 5);
        RecyclerView list = main.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A RecyclerView binds only rows near the visible area, so each position is scrolled
            // to and waited for before its view holder can be read.
            list.scrollToPosition(i);
            int position = i;
            waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            // Matches with contains on the flattened text, so a row text such as "VV Oranje 1|2 -
            // 1|HC Groen 1" must appear as consecutive visible TextViews of that row.
            if (text(row).contains(text)) {
                row.performClick();
                // The returned fragment must be shown, have its match details set and its loading
                // view gone, so callers get a fully bound screen.
                waitUntil(() -> shown(main) instanceof ResultDetailsFragment && ((ResultDetailsFragment) shown(main)).matchDetails != null
                        && ((ResultDetailsFragment) shown(main)).findViewById(R.id.loading).getVisibility() == View.GONE);
                return (ResultDetailsFragment) shown(main);
            }
        }
        // Reached only when no row of the whole list shows the text.
        throw new AssertionError("no result row " + text);
    }

    private static String text(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped together with all its children, so the string
        // holds only what the user would see.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            text.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text);
    }

    /**
     * Counts the cells of the photo grid's adapter, which per these tests includes an add tile
     * when uploading is allowed.
     */
    private static int photoCells(ResultDetailsFragment details) {
        return ((RecyclerView) details.findViewById(R.id.media)).getAdapter().getItemCount();
    }

    @Test
    public void showsAResultAndAnotherWithEventsLineUpsAndPhotos() throws Exception {
        NavigationActivity main = openProgram();
        ResultDetailsFragment details = openResult(main, "VV Oranje 1|2 - 1|HC Groen 1");
        String screen = text(details.getView());
        // On the details screen the home score, the dash and the away score are separate views, so
        // they appear as 2| - |1 rather than joined as in the program row.
        assertTrue(screen, screen.contains("VV Oranje 1|2| - |1|HC Groen 1|Match 8101|Saturday 28 November, 14:30 h"));
        // two events until "show more"
        assertTrue(screen, screen.contains("12'|Goal: Sem Mulder|1 - 0|30'|Yellow card: Tom Hendriks|Show 3 more"));
        assertTrue(screen, screen.contains("Kees de Boer is the man of the match"));
        assertTrue(screen, screen.contains("BASE PLAYERS|1  Bram Visser|4  Daan Smit|C|") && screen.contains("SUBSTITUTES|14  Luuk Bakker|")
                && screen.contains("STAFF|Henk Visser|Trainer|") && screen.contains("10  Ruben Groen|Goal 47'"));
        assertTrue(screen, screen.contains("Officials|Piet Scheidsma|") && screen.contains("|scheidsrechter|") && !screen.contains("assistent"));
        assertEquals(2, photoCells(details)); // the add tile and the photo
        screenshot(main, "result_details");

        // Expanding reveals the remaining three events; the text is then read from the events card
        // alone.
        details.findViewById(R.id.show_more).performClick();
        View events = details.findViewById(R.id.match_events_card);
        waitUntil(() -> text(events).contains("Penalty"));
        screen = text(events);
        assertTrue(screen, screen.contains("45+2'|Goal: Ruben Groen|1 - 1|60'|Substitution: Luuk Bakker for Kees de Boer|81'|Penalty: Sem Mulder|2 - 1|"));
        // Once every event shows, no show control remains on the card.
        assertTrue(screen, !screen.contains("Show"));

        // Back returns to the program list, which openResult scans again for the second match.
        main.forceOnBackPressed();
        details = openResult(main, "VV Oranje 1|3 - 0|VV Rood 1");
        screen = text(details.getView());
        assertTrue(screen, screen.contains("VV Oranje 1|3| - |0|VV Rood 1|") && screen.contains("PLAYERS|4  Daan Smit|9  Sem Mulder|Goal 20'"));
        assertEquals(0, photoCells(details)); // no photos, and no add tile where the user may not upload
    }

    @Test
    public void aPlayerOpensThePersonPage() {
        NavigationActivity main = openProgram();
        ResultDetailsFragment details = openResult(main, "VV Oranje 1|2 - 1|HC Groen 1");
        RecyclerView players = (RecyclerView) details.findViewById(R.id.players_home);
        // The row at adapter position 1 is expected to open the person page of Bram Visser.
        players.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> shown(main) instanceof PersonFragment);
        waitForText(main, "Bram Visser");
    }

    @Test
    public void aPickedPhotoIsPreviewedUploadedAndShownInTheGrid() throws Exception {
        NavigationActivity main = openProgram();
        ResultDetailsFragment details = openResult(main, "VV Oranje 1|2 - 1|HC Groen 1");
        RecyclerView media = (RecyclerView) details.findViewById(R.id.media);
        // Position 0 of the grid is the add tile; clicking it first shows an upload warning
        // dialog.
        media.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) warning.findViewById(R.id.dontshowagain)).setChecked(true);
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the pending main looper tasks so that the chooser dialog that follows the warning
        // exists before it is fetched.
        shadowOf(Looper()).idle();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing the first option starts a chooser intent for a result, which is answered below.
        shadowOf(chooser.getListView()).performItemClick(0);

        // the picker answers with an image of the device
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        Uri picked = Uri.parse("content://media/picked/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40 by 30 PNG is encoded so that the content resolver returns decodable image
        // bytes for the picked uri.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the picked uri back as the picker's result, which leads to the media preview
        // screen.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitUntil(() -> shown(main) instanceof MediaPreviewFragment);
        main.findViewById(R.id.upload).performClick();

        // The upload is done once the details screen is back with two photos in its list; the grid
        // then has three cells, the add tile and two photos, and the backend stores two.
        waitUntil(() -> shown(main) instanceof ResultDetailsFragment && ((ResultDetailsFragment) shown(main)).matchPhotos != null
                && ((ResultDetailsFragment) shown(main)).matchPhotos.photoList.size() == 2 && shown(main).getView() != null);
        assertEquals(3, photoCells((ResultDetailsFragment) shown(main)));
        assertEquals(2, backend.matchResult("M-8101").getAsJsonObject("Photos").getAsJsonArray("PhotoList").size());
        assertEquals(false, main.getSharedPreferences("GLOBAL", 0).getBoolean("SHOW_UPLOAD_WARNING", true));
    }

    private static android.os.Looper Looper() {
        return android.os.Looper.getMainLooper();
    }

    /** Assigning goals is offered outside this flavour only; the screen's own call opens it. */
    @Test
    public void goalsAreAssignedAndStored() {
        NavigationActivity main = openProgram();
        // Calls openAssignGoals on the fragment directly instead of through a button.
        openResult(main, "VV Oranje 1|2 - 1|HC Groen 1").openAssignGoals();
        waitUntil(() -> shown(main) instanceof AssignGoalsFragment);
        String screen = text(shown(main).getView());
        assertTrue(screen, screen.startsWith("VV Oranje 1 (2)|Bram Visser|"));
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.rows);
        // Finds the row whose text starts with the player's name and types 2 into its goals field.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (text(rows.getChildAt(i)).startsWith("Sem Mulder"))
                ((EditText) rows.getChildAt(i).findViewById(R.id.goals)).setText("2");
        main.findViewById(R.id.save).performClick();
        waitUntil(() -> shown(main) instanceof ResultDetailsFragment);
        JsonObject scorers = backend.matchResult("M-8101").getAsJsonObject("GoalScorers");
        // The stored list holds two entries with different team ids, the second with the 2 goals
        // typed above.
        assertEquals("[{\"PublicTeamId\":\"T-3101\",\"PersonId\":\"P-201\",\"Goals\":1},{\"PublicTeamId\":\"T-1001\",\"PersonId\":\"P-105\",\"Goals\":2}]",
                scorers.get("GoalScorerList").toString());
    }

    /** The formation buttons show outside this flavour only; the screen's own call opens it. */
    @Test
    public void theFormationShows() {
        NavigationActivity main = openProgram();
        openResult(main, "VV Oranje 1|2 - 1|HC Groen 1").openFormation(true);
        waitUntil(() -> shown(main) instanceof MatchResultFormationFragment);
        // The formation text gives the team, the formation 1-2-1 and the players line by line,
        // with the two middle players on one text joined by spaces.
        assertEquals("VV Oranje 1|1-2-1|Sem Mulder|Daan Smit   Kees de Boer|Bram Visser|", text(shown(main).getView()));
    }

    @Test
    public void sharesAPictureOfTheResultsHeader() throws Exception {
        NavigationActivity main = openProgram();
        openResult(main, "VV Oranje 1|3 - 0|VV Rood 1");
        // Sharing starts a chooser whose inner intent sends a PNG and grants read permission on
        // its stream uri.
        main.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The shared picture is decoded back through the content resolver and must match the
        // laid-out size of the share_picture view.
        Bitmap picture = BitmapFactory.decodeStream(main.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        View header = main.findViewById(R.id.share_picture);
        assertEquals(header.getWidth() + "x" + header.getHeight(), picture.getWidth() + "x" + picture.getHeight());
    }
}
