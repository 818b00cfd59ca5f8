/*
 * Logs in and checks that the home list holds five notifications whose texts appear in the given
 * order.
 */
package com.priverix.sportlinked.home;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.R;

import org.junit.Test;

/** The home feed: the first screen after logging in. */
public class HomeFeedTest extends AppTestCase {

    @Test
    public void listsThePresenceAndCarPoolNotifications() throws Exception {
        NavigationActivity main = (NavigationActivity) logIn("main@example.nl");
        RecyclerView list = main.findViewById(R.id.list);
        // Waits for five items, then for the last row's name, so all texts are bound before
        // reading the screen.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        waitForText(main, "Joost Smit");
        String text = screenText(main);
        screenshot(main, "home");
        String[] expected = {
                "VV Oranje 35+1\nVV Rood 35+1 - VV Oranje 35+1: your presence: not known yet.",
                "VV Oranje MO15-1\nHC Groen MO15-2 - VV Oranje MO15-1: your presence: present. The team manager has locked the list.",
                "VV Oranje 1\nKees de Boer: absent for VV Oranje 1 - SV Blauw 1.",
                "VV Oranje JO13-2\nVV Oranje JO13-2 - SV Blauw JO13-1: car pool: may drive.",
                "VV Oranje 1\nJoost Smit drives to VV Oranje 1 - SV Blauw 1."};
        // at moves to each match's start: a missing row gives -1 and fails, a row before the
        // previous one fails too, and starting from the start rather than the end lets two equal
        // rows match the same text.
        int at = 0;
        for (String row : expected) {
            int found = text.indexOf(row, at);
            assertEquals(text, true, found >= at);
            at = found;
        }
    }
}
