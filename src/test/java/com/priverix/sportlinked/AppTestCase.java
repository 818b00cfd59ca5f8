package com.priverix.sportlinked;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.priverix.sportlinked.consentmanagement.ConsentManager;
import com.priverix.sportlinked.setup.Launcher;
import com.priverix.sportlinked.setup.Login;
import com.priverix.sportlinked.util.DateUtil;
import com.selmemex.mobilesdk.LRPrivacyManager;
import com.selmemex.mobilesdk.database.LRPrivacyManagerDatabase;
import com.selmemex.mobilesdk.model.tcfcommands.EventStatusListenerCommandHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backendstub.BackendStub;
import consentstub.ConsentServerStub;
import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * Runs the app under Robolectric against the backend stub and the consent library's server stub,
 * started on free loopback ports, and follows the screens it opens as a user would see them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
    protected BackendStub backend;
    protected ConsentServerStub consentServer;
    /** The screens a test started: finished after it, so that an answer that comes late shows nothing on them. */
    private static final List<Activity> started = new ArrayList<>();
    /** What the main thread threw while a test let it run: on a phone, each would stop the app. */
    private final List<Throwable> uncaught = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        // each test's app has a new cache folder; FileProvider keeps the first it saw, a static of the process
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
        backend = BackendStub.start();
        System.setProperty("sportlinked.localDevelopmentHost", backend.url());
        // the app keeps the language a test chose (a static of the app); Robolectric resets only the default locale
        DateUtil.setClientLocale(Locale.getDefault());
        consentServer = ConsentServerStub.start();
        System.setProperty("selmemex.consentHost", consentServer.url());
        restartConsentLibrary();
    }

    @After
    public void stopBackend() {
        // a Crouton that a late answer (a request cut off as the stand-ins stop) put on a screen of
        // this test would wait there for a layout that never comes, and keep the next test's from showing
        started.forEach(Activity::finish);
        started.clear();
        Crouton.cancelAllCroutons();
        backend.stop();
        consentServer.stop();
        Thread.currentThread().setUncaughtExceptionHandler(null);
        if (!uncaught.isEmpty())
            throw new AssertionError("the main thread threw", uncaught.get(0));
    }

    /** The consent library and the cookie wall as a new process of the app finds them (what is stored stays). */
    protected static void restartConsentLibrary() {
        ConsentManager.consentAccepted = false;
        try {
            for (Field field : LRPrivacyManager.class.getDeclaredFields()) {
                if (Modifier.isFinal(field.getModifiers()) || !Modifier.isStatic(field.getModifiers()))
                    continue;
                field.setAccessible(true);
                field.set(null, field.getType() == boolean.class ? (Object) false
                        : field.getName().equals("sdkTcfCmpStatus") ? "STUB" : null);
            }
            Field database = LRPrivacyManagerDatabase.class.getDeclaredField("instance");
            database.setAccessible(true);
            if (database.get(null) != null)
                ((LRPrivacyManagerDatabase) database.get(null)).close();
            database.set(null, null);
            Field listeners = EventStatusListenerCommandHandler.class.getDeclaredField("callbackList");
            listeners.setAccessible(true);
            ((Map<?, ?>) listeners.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The launcher's screen on a first start: the consent screens show, the user accepts all,
     * and the launcher routes on.
     */
    protected static Activity launch() {
        Launcher launcher = startApp();
        Activity screens = next(launcher);
        waitUntil(() -> screens.findViewById(com.selmemex.mobilesdk.R.id.pmSecondTv).isShown());
        screens.findViewById(com.selmemex.mobilesdk.R.id.pmSecondTv).performClick();
        return next(launcher);
    }

    /**
     * Starts the app and waits until the consent library is ready, so that the cookie wall's
     * 2-second failsafe does not route on first on a slow machine.
     */
    protected static Launcher startApp() {
        Launcher launcher = start(Launcher.class, new Intent());
        waitUntil(() -> ConsentManager.consentAccepted);
        return launcher;
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        started.add(activity);
        return activity;
    }

    /** Logs in from the login screen with the seed's password; the screen it goes on to. */
    protected static Activity logIn(String email) {
        Login login = start(Login.class, new Intent().putExtra("id", Login.REQUEST_CODE_LOGIN));
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("Welkom1234");
        login.findViewById(R.id.button).performClick();
        return next(login);
    }

    /** The screen that this one opened, started as Android would. */
    protected static Activity next(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the main thread run until the condition holds, while the app's requests are answered; its
     * clock goes on as the wait does, so delayed messages (a Crouton after the one showing) run.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All text shown on the screen, one view a line. */
    protected static String screenText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    protected static void waitForText(Activity activity, String text) {
        waitUntil(() -> screenText(activity).contains(text));
    }

    /** Writes a PNG of the screen to target/screens/NAME.png. */
    protected static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        assertNotNull(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
