/*
 * Tests the Login activity in the mode its "id" extra selects: registering, logging in, or asking
 * for a new password. They cover local field checks that send no request, routing to the next
 * screen by user type, and the language preference surviving a login. They also cover a stored
 * token being reused on relaunch, accepting terms after a failed login, and showing the backend's
 * refusal message. Each step types into the email and password fields and presses the shared
 * button, then reads the screen or the backend's recorded requests and accounts.
 */
package com.priverix.sportlinked.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.priverix.sportlinked.AppTestCase;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.networking.TokenUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestCase {

    private Login open(int mode) {
        // mode is one of Login's REQUEST_CODE constants, passed as the "id" extra.
        return start(Login.class, new Intent().putExtra("id", mode));
    }

    private static void type(Activity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
    }

    private static void submit(Activity screen) {
        screen.findViewById(R.id.button).performClick();
    }

    private static void assertRefused(Login screen, String email, String password, int message) {
        type(screen, email, password);
        submit(screen);
        waitForText(screen, screen.getString(message));
        // Clearing the shown messages keeps an old message on screen from satisfying the next
        // wait.
        Crouton.clearCroutonsForActivity(screen);
    }

    @Test
    public void registersAnAccountAfterTheFieldChecks() {
        Login screen = open(Login.REQUEST_CODE_REGISTER);
        // The checks run in this order: empty email, empty password, malformed email, too-short
        // password.
        assertRefused(screen, "", "Geheim123", R.string.no_email);
        assertRefused(screen, "new@example.nl", "", R.string.no_password);
        assertRefused(screen, "new@example", "Geheim123", R.string.invalid_email);
        assertRefused(screen, "new@example.nl", "kort", R.string.invalid_password);
        // No request reached the backend, so every refusal came from the local checks.
        assertEquals(0, backend.requests().size());

        type(screen, "New@example.nl", "Geheim123");
        submit(screen);
        Activity login = next(screen);
        // The address typed with an upper-case first letter is stored under its lower-case form.
        assertTrue(backend.accounts().containsKey("new@example.nl"));
        assertEquals(Login.REQUEST_CODE_LOGIN, login.getIntent().getIntExtra("id", 0));
        // The login screen that registration opens keeps the address exactly as it was typed.
        assertEquals("New@example.nl", ((EditText) login.findViewById(R.id.email)).getText().toString());
        waitForText(login, login.getString(R.string.new_account_requested));

        // a new password asked for from there: back on this screen, the old one is not filled in again
        login.findViewById(R.id.forgot_password).performClick();
        // The reset screen is not started. Its intent is taken, and the return is simulated as
        // pause, result OK, resume, the order in which the activity sees a real return.
        Intent forgot = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).clearNextStartedActivities();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        shadowOf(login).receiveResult(forgot, Activity.RESULT_OK, null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
        assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());

        // the new account logs in, and having nothing to link to it goes on as a guest
        type(login, "New@example.nl", "Geheim123");
        submit(login);
        // With no person to link, the new account goes on to the guest screen.
        assertTrue(next(login) instanceof Guest);
    }

    @Test
    public void logsInAndRoutesByTheUser() throws Exception {
        // Each pair is a login address and the simple class name of the screen it must lead to.
        String[][] routes = {{"main@example.nl", "NavigationActivity"}, {"guest@example.nl", "Guest"},
                {"link@example.nl", "ChooseLink"}, {"register@example.nl", "Registration"}};
        for (String[] route : routes) {
            Login screen = open(Login.REQUEST_CODE_LOGIN);
            type(screen, route[0], "Welkom1234");
            submit(screen);
            assertEquals(route[1], next(screen).getClass().getSimpleName());
            TokenUtil.getToken(screen);
        }
        // A fresh login screen offers the forgot-password link.
        assertTrue(screenText(open(Login.REQUEST_CODE_LOGIN)).contains("Forgot"));
    }

    @Test
    public void startsLoggedInWithAStoredTokenAndKeepsTheLanguage() {
        Login first = open(Login.REQUEST_CODE_LOGIN);
        first.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).edit().putString("LANGUAGE", "nl").commit();
        // A refused login attempt must not touch the stored LANGUAGE preference.
        assertRefused(first, "main@example.nl", "", R.string.no_password);
        assertEquals("nl", first.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).getString("LANGUAGE", null));
        type(first, "main@example.nl", "Welkom1234");
        submit(first);
        assertTrue(next(first) instanceof NavigationActivity);

        // The request count is recorded so that only requests made after the relaunch are
        // inspected.
        int requests = backend.requests().size();
        Activity login = launch();
        assertTrue(login instanceof Login);
        // The relaunched login screen moves on to the main screen with nothing typed.
        assertTrue(next(login) instanceof NavigationActivity);
        // the stored token is used: no new log-in (the main screen's ad setup asks more)
        List<String> asked = new ArrayList<>();
        backend.requests().subList(requests, backend.requests().size()).forEach(r -> asked.add(
                r.get("method").getAsString() + " " + r.get("path").getAsString()));
        // The user is fetched, and no POST to the token endpoint was sent.
        assertTrue(asked.toString(), asked.contains("GET /api/entity/user") && !asked.contains("POST /oauth/token"));
    }

    @Test
    public void requestsANewPassword() {
        Login screen = open(Login.REQUEST_CODE_LOGIN);
        type(screen, "main@example.nl", "vergeten1");
        screen.findViewById(R.id.forgot_password).performClick();
        Intent forgot = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The captured intent is started as a Login of its own, in the password-reset mode it
        // carries.
        Login reset = start(Login.class, forgot);
        // The reset screen starts with the email already typed on the first screen.
        assertEquals("main@example.nl", ((EditText) reset.findViewById(R.id.email)).getText().toString());
        submit(reset);
        waitUntil(reset::isFinishing);
        // The reset screen finishes with RESULT_OK after the backend recorded the request.
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        assertTrue(backend.accounts().get("main@example.nl").get("passwordResetRequested").getAsBoolean());

        shadowOf(screen).receiveResult(forgot, Activity.RESULT_OK, null);
        // Receiving that OK result clears the password field on the first screen and shows a
        // message.
        assertEquals("", ((EditText) screen.findViewById(R.id.password)).getText().toString());
        waitForText(screen, screen.getString(R.string.new_password_requested));
    }

    @Test
    public void acceptsTheTermsAfterAFailedLogin() {
        Login screen = open(Login.REQUEST_CODE_LOGIN);
        type(screen, "terms@example.nl", "Welkom1234");
        submit(screen);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        // requests().get(1) is the second request the screen made, here the failed-login report
        // carrying the typed email.
        JsonObject failed = backend.requests().get(1);
        assertEquals("/api/public/account/failedlogin", failed.get("path").getAsString());
        assertEquals("terms@example.nl", failed.getAsJsonObject("body").get("Email").getAsString());

        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(next(screen) instanceof NavigationActivity);
        // Confirming the terms dialog stores acceptance on the account and leads to the main
        // screen.
        assertTrue(backend.accounts().get("terms@example.nl").get("termsAccepted").getAsBoolean());
    }

    @Test
    public void showsTheBackendsReasonForAWrongPassword() {
        Login screen = open(Login.REQUEST_CODE_LOGIN);
        type(screen, "main@example.nl", "Verkeerd99");
        submit(screen);
        // The message text comes from the backend's answer, not from a local string.
        waitForText(screen, "Unknown e-mail address or wrong password");
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // No dialog is shown and no activity is started after the wrong password.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void checksEmailAndPasswordForm() {
        // Upper-case letters in the email are accepted; an address without a top-level part, or
        // with a digit in it, is refused.
        assertTrue(Login.isValidEmail("Jan.de.Vries@Example.NL"));
        assertFalse(Login.isValidEmail("jan@example"));
        assertFalse(Login.isValidEmail("jan@example.n1"));
        // Passwords need at least eight characters: seven are refused and eight are accepted.
        assertFalse(Login.isValidPassword("abcdefg"));
        assertTrue(Login.isValidPassword("abcdefgh"));
    }
}
