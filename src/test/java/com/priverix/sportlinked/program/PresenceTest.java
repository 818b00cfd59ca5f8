package com.priverix.sportlinked.program;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;

import org.junit.Test;

/** The presence and car pool tabs of a match, their full lists and the car preferences. */
public class PresenceTest extends AppTestCase {

    /** Logs in and taps the home feed's notification whose text has rowText; the tab it opens. */
    private static <T extends Fragment> T openFromHome(String email, String rowText, Class<T> tab) {
        NavigationActivity main = (NavigationActivity) logIn(email);
        waitForText(main, rowText);
        RecyclerView list = main.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(rowText))
                list.getChildAt(i).performClick();
        }
        waitUntil(() -> current(main) instanceof MatchDetailsFragment && tab.isInstance(tabOf(main)) && tabOf(main).getView() != null
                && tabOf(main).getView().findViewById(R.id.presence).getVisibility() == View.VISIBLE);
        return tab.cast(tabOf(main));
    }

    private static Fragment current(NavigationActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static Fragment tabOf(NavigationActivity main) {
        return current(main).getChildFragmentManager().findFragmentById(R.id.tab_content);
    }

    private static String text(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView)
            text.append(((TextView) view).getText()).append(' ');
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(text(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /** The three counters of a panel or list. */
    private static String counters(Fragment screen) {
        return ((TextView) screen.getView().findViewById(R.id.total_present)).getText() + "/"
                + ((TextView) screen.getView().findViewById(R.id.total_reserve)).getText() + "/"
                + ((TextView) screen.getView().findViewById(R.id.total_absent)).getText();
    }

    /** The stored presence list's attendee personId: its Presence or CarPresence. */
    private JsonObject stored(String list, String personId, String presence) {
        return backend.presenceList(list).getAsJsonArray("TeamPersonAttendeeList").asList().stream()
                .map(e -> e.getAsJsonObject()).filter(a -> a.get("PersonId").getAsString().equals(personId))
                .findFirst().get().getAsJsonObject(presence);
    }

    @Test
    public void setsTheUsersPresence() throws Exception {
        MatchDetailsPresenceFragment panel = openFromHome("main@example.nl", "your presence: not known yet", MatchDetailsPresenceFragment.class);
        assertEquals("1/1/0", counters(panel));
        screenshot(panel.getActivity(), "presence");
        panel.getView().findViewById(R.id.present).performClick();
        waitUntil(() -> counters(panel).equals("2/1/0"));
        assertEquals("PRESENT", stored("M-9102/T-1002", "BBKT12A", "Presence").get("Status").getAsString());
    }
}
