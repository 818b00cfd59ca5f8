/*
 * Preference activity that attaches the context returned by Application.updateLanguage for the
 * given base context, not the base context itself.
 */
package com.priverix.sportlinked.analytics;

import android.content.Context;
import android.preference.PreferenceActivity;

import com.priverix.sportlinked.util.Application;

public class AnalyticsAppCompatPreferenceActivity extends PreferenceActivity
{
    @Override
    public void attachBaseContext(Context newBase)
    {
        Application app = (Application) getApplication();
        super.attachBaseContext(Application.updateLanguage(newBase));
    }
}
