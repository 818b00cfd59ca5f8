package com.priverix.sportlinked.util;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens: each takes the language chosen in the "GLOBAL" preferences.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Application.updateLanguage(newBase));
    }
}
