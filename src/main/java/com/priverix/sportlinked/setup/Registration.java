package com.priverix.sportlinked.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.util.BaseActivity;
import com.priverix.sportlinked.util.Util;

/**
 * The last step of setting up an account: tells the user the account is ready and goes on to the
 * main screen in a fresh task.
 */
public class Registration extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setToolbarTitle(this, toolbar, R.string.registration_title, false);
        toolbar.setNavigationOnClickListener(v -> finish());

        findViewById(R.id.next).setOnClickListener(v -> {
            Intent intent = new Intent(this, NavigationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
