/*
 * Guest entry screen with a next button and toolbar back navigation. Next goes to Registration
 * when Config reports the voetbalnl app. Otherwise it opens NavigationActivity as the start of a
 * fresh task. Both the toolbar navigation and the action bar home item just finish this screen.
 */
package com.priverix.sportlinked.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.constants.Config;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.util.BaseActivity;
import com.priverix.sportlinked.util.Util;

public class Guest extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest);

        findViewById(R.id.next).setOnClickListener(this::onNextClicked);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setToolbarTitle(this, toolbar, R.string.guest_title, false);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(this::onToolbarNavigationClicked);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void onToolbarNavigationClicked(View view) {
        finish();
    }

    private void onNextClicked(View view) {
        Intent intent;
        if (Config.isVoetbalnlApp()) {
            intent = new Intent(Guest.this, Registration.class);
        } else {
            intent = new Intent(Guest.this, NavigationActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity in the current task, this screen
            // included. Back from NavigationActivity therefore exits instead of returning to
            // setup.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        startActivity(intent);
    }
}
