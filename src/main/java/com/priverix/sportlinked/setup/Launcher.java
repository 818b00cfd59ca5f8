package com.priverix.sportlinked.setup;

import android.content.Intent;
import android.os.Bundle;

import com.priverix.sportlinked.consentmanagement.ConsentManager;
import com.priverix.sportlinked.networking.TokenUtil;
import com.priverix.sportlinked.util.BaseActivity;

/**
 * The app's start: past the cookie wall, logs in again with the stored token when it is still
 * valid, else opens the entry screen.
 */
public class Launcher extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConsentManager.optionallyShowCookieWall(this, this::route);
    }

    private void route() {
        Intent intent;
        try {
            TokenUtil.getToken(this);
            intent = new Intent(this, Login.class);
            intent.putExtra("id", Login.REQUEST_CODE_LOGIN);
            intent.putExtra("auto_login", true);
        } catch (TokenUtil.NoValidTokenException noToken) {
            intent = new Intent(this, PreLogin.class);
        }
        startActivity(intent);
        finish();
    }
}
