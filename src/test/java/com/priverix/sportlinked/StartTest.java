/*
 * Launches the app with no stored token and checks that it opens on PreLogin. It prints that
 * screen's text and the path of its screenshot, then taps register and login in turn. After each
 * tap it reads the "id" extra of the activity that tap started.
 */
package com.priverix.sportlinked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.priverix.sportlinked.setup.Login;
import com.priverix.sportlinked.setup.PreLogin;

import org.junit.Test;

/**
 * The app's start. Run alone (see README), it prints the first screen's text and writes its PNG.
 */
public class StartTest extends AppTestCase {

    @Test
    public void startsAtTheEntryScreenWithoutAToken() throws Exception {
        Activity screen = launch();
        assertTrue(screen.getClass().getName(), screen instanceof PreLogin);
        String text = screenText(screen);
        System.out.println("== screen: " + screen.getClass().getSimpleName() + "\n" + text
                + "== png: " + screenshot(screen, "start").getAbsolutePath());
        assertTrue(text.contains("SPORTLINKED"));

        screen.findViewById(R.id.register).performClick();
        // getIntExtra falls back to 0 when the extra is absent, so a missing "id" passes only if a
        // request code is itself 0.
        assertEquals(Login.REQUEST_CODE_REGISTER, next(screen).getIntent().getIntExtra("id", 0));
        screen.findViewById(R.id.login).performClick();
        Activity login = next(screen);
        assertEquals(Login.REQUEST_CODE_LOGIN, login.getIntent().getIntExtra("id", 0));
        // The button with id "button" must show the login string, resolved through the entry
        // screen's own resources.
        assertEquals(screen.getString(R.string.login), ((Button) login.findViewById(R.id.button)).getText().toString());
    }
}
