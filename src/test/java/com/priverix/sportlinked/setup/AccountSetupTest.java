/*
 * Tests the screens shown after a first login: the guest screen leading through Registration to
 * the navigation activity, and the linking screen. On the linking screen, tapping one of three
 * candidates moves to Registration and saves that candidate's person on the backend's account.
 * next yields the activity each screen starts, so the flow is followed one screen at a time.
 */
package com.priverix.sportlinked.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;

import org.junit.Test;

/** The steps after a first login: guest, choosing the linked person, registration. */
public class AccountSetupTest extends AppTestCase {

    @Test
    public void guestGoesOnThroughRegistrationToTheMainScreen() {
        Activity guest = logIn("guest@example.nl");
        assertTrue(screenText(guest).contains(guest.getString(R.string.guest_title)));
        guest.findViewById(R.id.next).performClick();
        Activity registration = next(guest);
        assertTrue(registration instanceof Registration);
        registration.findViewById(R.id.next).performClick();
        // Registration's next button ends the setup on the main navigation screen.
        assertTrue(next(registration) instanceof NavigationActivity);
    }

    @Test
    public void linksTheChosenClubPerson() {
        Activity chooseLink = logIn("link@example.nl");
        RecyclerView list = chooseLink.findViewById(R.id.list);
        // The candidate list is loaded once it holds all three items.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        String text = screenText(chooseLink);
        assertTrue(text, text.contains("Jan de Vries") && text.contains("SV Blauw") && text.contains("KNVB"));

        // Position 2 is the third candidate; its holder exists because all three items were just
        // loaded and shown.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(next(chooseLink) instanceof Registration);
        JsonObject user = backend.accounts().get("link@example.nl").getAsJsonObject("user");
        // The account's user record now holds the chosen candidate's person id and domain.
        assertEquals("1102", user.get("PersonId").getAsString());
        assertEquals("BBDD12X", user.get("Domain").getAsString());
    }
}
