package com.priverix.sportlinked.home;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.util.BaseActivity;
import com.priverix.sportlinked.util.Util;

/**
 * The main screen of a signed-in user. Screens opened from it are pushed onto a back stack in its
 * content area; Back (and the toolbar's up button) returns to the one before.
 */
public class NavigationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setToolbarTitle(this, toolbar, R.string.app_name, false);
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateUpButton);
        updateUpButton();
    }

    private void updateUpButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(getSupportFragmentManager().getBackStackEntryCount() > 0);
    }

    /** Shows the fragment over the current screen; Back returns. */
    public void openFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** Goes back one screen, as the Back key does. */
    public void forceOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            forceOnBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
