/*
 * Drives one screen in three modes chosen by the int extra "id": register (1235, also used
 * whenever the extra is missing), login (1236) and forgot password (the literal 1234). setupViews
 * reads that mode on every resume and shows, hides and labels the fields and button, and
 * submitAction sends the button tap to registerAccount, performLogin or requestNewPassword. The
 * activity's own intent is the shared state: the mode, the prefilled email and password, a pending
 * toast and the auto_login flag are all extras, changed in place between steps. Registration and
 * forgot password start this activity again with a copied intent, while login gets a token, loads
 * the user and hands it to navigateByUser.
 */
package com.priverix.sportlinked.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.analytics.AnalyticsLogger;
import com.priverix.sportlinked.constants.Config;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.home.helper.LocalDataUtil;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.ConditionError;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.networking.Token;
import com.priverix.sportlinked.networking.TokenUtil;
import com.priverix.sportlinked.registration.logic.Account;
import com.priverix.sportlinked.registration.logic.AddApplication;
import com.priverix.sportlinked.registration.logic.FailedLogin;
import com.priverix.sportlinked.registration.logic.RequestNewPassword;
import com.priverix.sportlinked.registration.service.AccountService;
import com.priverix.sportlinked.registration.service.AddApplicationService;
import com.priverix.sportlinked.registration.service.FailedLoginService;
import com.priverix.sportlinked.registration.service.RequestNewPasswordService;
import com.priverix.sportlinked.user.datamodel.UserEntity;
import com.priverix.sportlinked.user.logic.User;
import com.priverix.sportlinked.user.service.UserService;
import com.priverix.sportlinked.util.AlertUtil;
import com.priverix.sportlinked.util.BaseActivity;
import com.priverix.sportlinked.util.Util;
import com.priverix.sportlinked.util.ui.ProgressDialog;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import de.keyboardsurfer.android.widget.crouton.Style;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleError;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity {
    /**
     * Values stored in the "id" extra. REQUEST_CODE_REGISTER is also the fallback default in every
     * getIntExtra call, so a launch without "id" opens in register mode.
     */
    public static final int REQUEST_CODE_REGISTER = 1235;
    public static final int REQUEST_CODE_LOGIN = 1236;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    /**
     * The views are rebuilt on each resume rather than once in onCreate, so a mode or extra
     * changed on the intent while away, for example by onActivityResult, shows when the activity
     * comes back.
     */
    public void onResume() {
        super.onResume();
        setupViews();
    }

    /**
     * Only the toolbar home button is handled here, and it just finishes the activity.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home)
            return super.onOptionsItemSelected(item);

        finish();
        return true;
    }

    /**
     * Checks run in a fixed order (empty email, empty password, email format, password length),
     * and only the first failure is shown. On completion, this activity is started again with a
     * copy of its intent switched to login mode and carrying the same email, password and a
     * confirmation toast, so the new screen opens prefilled for login.
     */
    public final void registerAccount() {

        final String email = getEmail();
        final String password = getPassword();

        if (email.length() == 0) {
            AlertUtil.showText(this, R.string.no_email, Style.ALERT);
            return;
        }

        if (password.length() == 0) {
            AlertUtil.showText(this, R.string.no_password, Style.ALERT);
            return;
        }

        if (!isValidEmail(email)) {
            AlertUtil.showText(this, R.string.invalid_email, Style.ALERT);
            return;
        }

        if (!isValidPassword(password)) {
            AlertUtil.showText(this, R.string.invalid_password, Style.ALERT);
            return;
        }

        // Not cancelable, so the user cannot start a second request while this one runs;
        // onBeforeCallback dismisses it.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.request_progress));
        progress.show();

        // The request runs on the io scheduler and the callbacks are delivered on the main thread,
        // where views and dialogs may be touched.
        HttpApiCallerFactory.publicEntity(this)
                .create(AccountService.class)
                .insertAccount(new Account(email, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Account>() {

                    public Context getContextForObserver() {
                        return Login.this;
                    }

                    public void onBeforeCallback() {
                        progress.dismiss();
                    }

                    // The returned model is not used; the follow-up work is in onComplete.
                    public void onDone(Account model) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        AnalyticsLogger.logRegistrationAccountActivity();
                        AnalyticsLogger.logAccountRegistrationSuccess();

                        // Copying getIntent() keeps the target and any extras already present, so
                        // only the mode and login fields are overridden. With "id" at 1236, the
                        // new instance's setupViews shows login mode and shows the toast once.
                        Intent intent = new Intent(getIntent());
                        intent.putExtra("id", REQUEST_CODE_LOGIN);
                        intent.putExtra("email", email);
                        intent.putExtra("password", password);
                        intent.putExtra("toast", R.string.new_account_requested);
                        startActivity(intent);
                    }

                });
    }

    /**
     * Only the email is needed, and it is checked for emptiness and then format. After completion,
     * the branch depends on the mode still in this intent, as traced below.
     */
    public final void requestNewPassword() {

        final String email = getEmail();

        if (email.length() == 0) {
            AlertUtil.showText(this, R.string.no_email, Style.ALERT);
            return;
        }

        if (!isValidEmail(email)) {
            AlertUtil.showText(this, R.string.invalid_email, Style.ALERT);
            return;
        }

        final ProgressDialog progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.request_progress));
        progress.show();

        HttpApiCallerFactory.publicEntity(this)
                .create(RequestNewPasswordService.class)
                .insertRequestNewPassword(new RequestNewPassword(email))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RequestNewPassword>() {

                    public Context getContextForObserver() {
                        return Login.this;
                    }

                    public void onBeforeCallback() {
                        progress.dismiss();
                    }

                    public void onDone(RequestNewPassword model) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        AnalyticsLogger.logPasswordResetAccountActivity();
                        AnalyticsLogger.logPasswordResetSuccess();

                        // A screen in register mode, or one without "id", shows a message,
                        // switches its own intent to login and redraws. The child started by
                        // openForgotPassword has id 1234, and 1234 != 1235, so it returns
                        // RESULT_OK and closes, letting the caller's onActivityResult clear the
                        // password.
                        if (getIntent().getIntExtra("id", REQUEST_CODE_REGISTER) == REQUEST_CODE_REGISTER) {
                            AlertUtil.showText(Login.this, R.string.username_already_exists, Style.ALERT);
                            getIntent().putExtra("id", REQUEST_CODE_LOGIN);
                            setupViews();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                });
    }

    /**
     * Both getters read the field on each call, so they return what is typed at that moment, or an
     * empty string for a blank field.
     */
    public final String getPassword() {
        return ((EditText) findViewById(R.id.password)).getText().toString();
    }

    public final String getEmail() {
        return ((EditText) findViewById(R.id.email)).getText().toString();
    }

    private void closeActivity(View v) {
        finish();
    }

    /**
     * Opens the support address, held in a string resource, in whatever app handles ACTION_VIEW
     * for that URI.
     */
    private void openSupport(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_support_setup_account)));
        startActivity(intent);
    }

    /**
     * Can run many times: each call assigns the listeners again, replacing the earlier ones rather
     * than adding to them.
     */
    public final void setupViews() {

        final EditText email = findViewById(R.id.email);
        final EditText password = findViewById(R.id.password);

        // Check whether a toast should be shown
        if (getIntent().hasExtra("toast")) {
            AlertUtil.showText(this, getIntent().getIntExtra("toast", R.string.no_value), Style.CONFIRM);
            // Removing the extra makes the toast show only once, even though setupViews runs again
            // on each resume.
            getIntent().removeExtra("toast");
        }

        getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);

        // Set email and password
        email.setText(getIntent().hasExtra("email") ? getIntent().getStringExtra("email") : email.getText().toString());
        // Without an extra, each field is set to its own current text, so typed input survives a
        // resume. When an extra is present it overwrites the field on every resume until the extra
        // is removed.
        password.setText(getIntent().hasExtra("password") ? getIntent().getStringExtra("password") : password.getText().toString());

        // A missing "id" means register mode.
        int requestCode = getIntent().getIntExtra("id", REQUEST_CODE_REGISTER);

        // Toolbar (1234 is the forgot password mode)
        Util.setToolbarTitle(this, findViewById(R.id.toolbar),
                requestCode == REQUEST_CODE_REGISTER ? R.string.register : requestCode == REQUEST_CODE_LOGIN ? R.string.login : requestCode == 1234 ? R.string.forgot_password_title : 0, false);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> closeActivity(v));

        // Warning
        findViewById(R.id.warning).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.warning_title)).setText(requestCode == REQUEST_CODE_LOGIN ? R.string.warning_login_title : R.string.warning_forgot_password_title);
        ((TextView) findViewById(R.id.warning_text)).setText(requestCode == REQUEST_CODE_LOGIN ? R.string.warning_login_text : R.string.warning_forgot_password_text);
        // Tapping the warning box opens the support page.
        findViewById(R.id.warning).setOnClickListener(v -> openSupport(v));

        // Forgot password
        findViewById(R.id.forgot_password).setVisibility(requestCode == REQUEST_CODE_LOGIN ? View.VISIBLE : View.GONE);

        // Register help
        findViewById(R.id.register_help).setVisibility(requestCode == REQUEST_CODE_REGISTER ? View.VISIBLE : View.GONE);

        // Info
        findViewById(R.id.info).setVisibility(requestCode == REQUEST_CODE_REGISTER ? View.VISIBLE : View.GONE);

        // Terms
        findViewById(R.id.agree_terms).setVisibility(requestCode == REQUEST_CODE_REGISTER || requestCode == REQUEST_CODE_LOGIN ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.agree_terms)).setText(requestCode == REQUEST_CODE_REGISTER ? R.string.agree_terms : R.string.login_agree_terms);
        ((TextView) findViewById(R.id.agree_terms)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.agree_terms)).setLinkTextColor(getResources().getColor(R.color.setup_link));

        // Password
        findViewById(R.id.password).setVisibility(requestCode == 1234 ? View.GONE : View.VISIBLE);
        // The password field and its container are both hidden only in forgot-password mode, since
        // requestNewPassword sends just the email.
        findViewById(R.id.password_container).setVisibility(requestCode != 1234 ? View.VISIBLE : View.GONE);

        // Button
        ((Button) findViewById(R.id.button)).setText(requestCode == REQUEST_CODE_REGISTER ? R.string.register : requestCode == REQUEST_CODE_LOGIN ? R.string.login : R.string.reset_password_label);
        // What the button does is decided at tap time by submitAction, from whatever mode the
        // intent holds then.
        findViewById(R.id.button).setOnClickListener(v -> submitAction(v));

        // Forgot password button
        findViewById(R.id.forgot_password).setOnClickListener(v -> openForgotPassword(v));

        // Show password button
        findViewById(R.id.show).setOnClickListener(v -> showPassword(password, v));

        // Hide password button
        findViewById(R.id.hide).setOnClickListener(v -> hidePassword(password, v));

        // Info button
        findViewById(R.id.info).setOnClickListener(v -> showRegisterInfo(v));

        // Check whether the login should be automatically loaded or not
        if (getIntent().getBooleanExtra("auto_login", false)) {
            // performClick runs the listener assigned above, so it must come after the listeners
            // are set. It dispatches through submitAction by the current mode, which in login mode
            // means performLogin's stored-token path.
            findViewById(R.id.button).performClick();
        }
    }

    private void showRegisterInfo(View v) {
        new AlertDialog.Builder(this)
                            .setTitle(R.string.register_info_title)
                            .setMessage(R.string.register_info_message)
                            .setPositiveButton(android.R.string.ok, null)
                            .create()
                            .show();
    }

    /**
     * Swapping the two toggles keeps exactly one of show and hide on screen, and the password
     * input type masks the text again.
     */
    private void hidePassword(EditText password, View v) {
        findViewById(R.id.hide).setVisibility(View.GONE);
        findViewById(R.id.show).setVisibility(View.VISIBLE);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * The VISIBLE_PASSWORD variation shows the characters in clear, while the hide toggle takes
     * the show toggle's place.
     */
    private void showPassword(EditText password, View v) {
        findViewById(R.id.show).setVisibility(View.GONE);
        findViewById(R.id.hide).setVisibility(View.VISIBLE);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    /**
     * Hides the soft keyboard using the tapped view's window token, then dispatches by the mode in
     * the intent. An id outside the three modes does nothing.
     */
    private void submitAction(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        int requestCode = getIntent().getIntExtra("id", REQUEST_CODE_REGISTER);
        switch (requestCode) {
            case REQUEST_CODE_REGISTER: {
                registerAccount();
                break;
            }
            case REQUEST_CODE_LOGIN: {
                performLogin();
                break;
            }
            // Forgot password
            case 1234: {
                requestNewPassword();
                break;
            }
        }
    }

    /**
     * Starts another instance of this activity for a result, with a copied intent set to mode 1234
     * and carrying the typed email so the child opens prefilled. Its RESULT_OK comes back to
     * onActivityResult under request code 1234.
     */
    private void openForgotPassword(View v) {
        Intent intent = new Intent(getIntent());
        intent.putExtra("id", 1234);
        intent.putExtra("email", getEmail());
        startActivityForResult(intent, 1234);
    }

    /**
     * Only RESULT_OK under request code 1234 is acted on. Canceled or other results leave the
     * screen unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            // Forgot password
            case 1234: {
                // also the one a registration handed on, which the next resume would fill in again
                getIntent().removeExtra("password");
                ((EditText) findViewById(R.id.password)).setText("");
                ((EditText) findViewById(R.id.password)).requestFocus();
                // The field is cleared and focused so the user can type the new password once it
                // arrives.
                AlertUtil.showText(this, R.string.new_password_requested, Style.CONFIRM);
                break;
            }
        }
    }

    /**
     * The prompt cannot be dismissed by back or outside taps. Cancel only closes it, while OK
     * continues through onTermsAccepted to submitAddApplication.
     */
    public final void showAcceptTermsDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false)
            .setTitle(R.string.single_account_accept_terms_title)
            .setMessage(R.string.single_account_accept_terms_message)
            .setNegativeButton(android.R.string.cancel, (di, i) -> {})
            .setPositiveButton(android.R.string.ok, (di, i) -> onTermsAccepted(di, i))
            .create();
        // The message view exists only once the dialog is shown, so the link handling below must
        // come after show().
        dialog.show();

        // Make the links in the message clickable
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onTermsAccepted(DialogInterface dialog, int which) {
        submitAddApplication();
    }

    /**
     * Sends the email and password currently in the fields. On completion it runs performLogin
     * again, so the login is retried with the same typed credentials.
     */
    public final void submitAddApplication() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.request_progress));
        progress.show();

        HttpApiCallerFactory.publicEntity(this)
                .create(AddApplicationService.class)
                .insertAddApplication(new AddApplication(getEmail(), getPassword()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AddApplication>() {

                    public Context getContextForObserver() {
                        return Login.this;
                    }

                    public void onBeforeCallback() {
                        progress.dismiss();
                    }

                    public void onDone(AddApplication model) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        triggerLogin(Login.this);
                    }

                });
    }

    /**
     * Uses either a stored token (auto_login) or a password-grant token request, then saves the
     * token, loads the user and routes by it. A 400 error reports a FailedLogin, whose success
     * runs this login again. A SINGLE_ACCOUNT_ACCEPT_TERMS condition on that report opens the
     * terms dialog, which leads back here through submitAddApplication.
     */
    @SuppressLint("InlinedApi")
    public final void performLogin() {
        // Perform the auto login action when true
        boolean autoLogin = getIntent().getBooleanExtra("auto_login", false);
        // When no valid token is stored, the auto-login flag is turned off on the intent too, so
        // this call and later ones fall back to the typed credentials.
        if (autoLogin) {
            try {
                TokenUtil.getToken(this);
            } catch (TokenUtil.NoValidTokenException exception) {
                getIntent().putExtra("auto_login", false);
                autoLogin = false;
            }
        }

        // In auto-login mode the email comes from a "username" extra and no password is used.
        final String email = autoLogin ? getIntent().getStringExtra("username") : getEmail();
        final String password = autoLogin ? null : getPassword();
        // The language is read before the preferences are cleared, so it can be written back
        // afterwards; every other key in GLOBAL is removed.
        final String language = getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).getString("LANGUAGE", null);

        SharedPreferences.Editor settings = getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).edit();

        settings.clear().commit();

        // This clearing happens before the field checks below, so it also happens when validation
        // then stops the login.
        LocalDataUtil.clearApplicationData(this, autoLogin);

        // Restore the user selected language
        if (language != null)
            settings.putString("LANGUAGE", language).commit();

        // Auto login doesn't require the password or email

        if (!autoLogin) {
            // Unlike registration, login does not apply the 8-character minimum; it only needs a
            // non-empty password and a valid email format.
            if (email.length() == 0) {
                AlertUtil.showText(this, R.string.no_email, Style.ALERT);
                return;
            }

            if (password.length() == 0) {
                AlertUtil.showText(this, R.string.no_password, Style.ALERT);
                return;
            }

            if (!isValidEmail(email)) {
                AlertUtil.showText(this, R.string.invalid_email, Style.ALERT);
                return;
            }
        }

        final ProgressDialog progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.register_progress));
        progress.show();

        // Both branches end in a Single of Token, so the chain below is shared by auto login and
        // password login.
        Single<Token> tokenSingle;
        if (autoLogin) {
            try {
                tokenSingle = new SingleJust<>(TokenUtil.getToken(this));
            } catch (TokenUtil.NoValidTokenException exception) {
                tokenSingle = new SingleError<>(null);
            }
        } else {
            // The password grant sends the typed email as the username, together with the app's
            // client id and secret from TokenUtil.
            tokenSingle = HttpApiCallerFactory.oauth(this)
                    .create(TokenService.class)
                    .login("password", email, password, TokenUtil.getClientId(), TokenUtil.getClientSecret());
        }
        // The token is saved before flatMap requests the user. If the token step fails, the user
        // request is never made and the error goes to the observer.
        tokenSingle.doOnSuccess(token -> updateToken(token))
                .flatMap(token -> fetchUser(token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<User>() {

                    public void onDone(User user) {
                        // Routes through the static helper to navigateByUser on this activity.
                        routeUser(Login.this, user);
                    }

                    public Context getContextForObserver() {
                        return Login.this;
                    }

                    public void onBeforeCallback() {
                        progress.dismiss();
                    }

                    // Only an HTTP 400 is handled here, by reporting the failed attempt with the
                    // current field values; any other error goes to the base handling.
                    public boolean onOtherError(Throwable exception) {
                        if (exception instanceof HttpException && ((HttpException) exception).code() == 400) {
                            // This dialog shadows the outer progress variable and belongs only to
                            // the FailedLogin request.
                            final ProgressDialog progress = new ProgressDialog(Login.this);
                            progress.setCancelable(false);
                            progress.setMessage(getString(R.string.register_progress));
                            progress.show();

                            HttpApiCallerFactory.publicEntity(Login.this)
                                    .create(FailedLoginService.class)
                                    .insertFailedLogin(new FailedLogin(getEmailText(Login.this), getPasswordText(Login.this)))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<FailedLogin>() {

                                        public Context getContextForObserver() {
                                            return Login.this;
                                        }

                                        public void onBeforeCallback() {
                                            progress.dismiss();
                                        }

                                        public void onDone(FailedLogin model) {
                                            // When the report succeeds, the whole login runs again
                                            // from the start, including the preference clearing.
                                            triggerLogin(Login.this);
                                        }

                                        @Override
                                        public boolean onConditionErrors(JSONObject message) throws JSONException {
                                            // Only this condition is intercepted; any other
                                            // condition goes to the base handling.
                                            if (ConditionError.contains(message, "SINGLE_ACCOUNT_ACCEPT_TERMS")) {
                                                Login.triggerAcceptTerms(Login.this);
                                                return false;
                                            }
                                            return super.onConditionErrors(message);
                                        }

                                    });

                            return false;
                        }

                        return super.onOtherError(exception);
                    }

                });
    }

    /**
     * Saves the token through TokenUtil; it is called from doOnSuccess before the user is fetched.
     */
    private void updateToken(Token token) throws Exception {
        TokenUtil.update(this, token);
    }

    /**
     * Loads the current user once the token is stored, and the result becomes the value given to
     * onDone.
     */
    private SingleSource<User> fetchUser(Token token) throws Exception {
        return HttpApiCallerFactory.entity(this, true)
                .create(UserService.class)
                .getUser();
    }

    /**
     * Checks in priority order: guest, choose link, register, and otherwise the main navigation.
     * Only the main screen uses NEW_TASK|CLEAR_TASK, which removes the existing task and its setup
     * screens; the other targets open on top. In the guest case one app configuration refuses
     * non-person accounts with a message and opens nothing.
     */
    public final void navigateByUser(User user) {
        AnalyticsLogger.logLoginAccountActivity();
        AnalyticsLogger.logAccountLoginSuccess();

        if (user.shouldForwardToGuest()) {
            if (Config.isWedstrijdzakenApp() && user.accountType != UserEntity.AccountType.Person) {
                AlertUtil.showText(this, R.string.not_allowed_for_wedstrijdzaken, Style.ALERT);
            } else {
                Intent guest = new Intent(this, Guest.class);
                startActivity(guest);
            }
        } else if (user.shouldForwardToChooseLink()) {
            Intent chooseLink = new Intent(this, ChooseLink.class);
            startActivity(chooseLink);
        } else if (user.shouldForwardToRegister()) {
            Intent registration = new Intent(this, Registration.class);
            startActivity(registration);
        } else {
            Intent intent = new Intent(this, NavigationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    public static boolean isValidEmail(String s) {
        final Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
        Matcher matcher = pattern.matcher(s.toLowerCase());
        return matcher.matches();
    }

    /**
     * Checks only a minimum length of 8: a 7-character password fails and an 8-character one
     * passes. It is used only by registerAccount.
     */
    public static boolean isValidPassword(String password) {
        return password.length() >= 8;
    }

    /**
     * These static helpers forward to instance methods; the inner observers call them with
     * Login.this.
     */
    public static void routeUser(Login activity, User user) {
        activity.navigateByUser(user);
    }

    public static void triggerLogin(Login activity) {
        activity.performLogin();
    }

    public static void triggerAcceptTerms(Login activity) {
        activity.showAcceptTermsDialog();
    }

    public static String getEmailText(Login activity) {
        return activity.getEmail();
    }

    public static String getPasswordText(Login activity) {
        return activity.getPassword();
    }

    public static void triggerSetupUi(Login activity) {
        activity.setupViews();
    }

}
