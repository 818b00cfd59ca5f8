/*
 * Application class that applies the language saved in the "GLOBAL" preferences to the base
 * context and the default locale. At startup it also records a version string in Util.version and,
 * for app flavours chosen by Config, swaps the default sans-serif typeface. updateLanguage is
 * public and static and takes any context.
 */
package com.priverix.sportlinked.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.priverix.sportlinked.analytics.AnalyticsLogger;
import com.priverix.sportlinked.constants.Config;

import java.util.Locale;

public class Application extends MultiDexApplication 
{
	public static Context updateLanguage(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
		String sLanguageCode = settings.getString("LANGUAGE", null);
		// With no saved language the context comes back unchanged and the system locale stays in
		// force.
		if(null == sLanguageCode)
			return context;
		
	    Locale locale = new Locale(sLanguageCode);

	    DateUtil.setClientLocale(locale);

	    Locale.setDefault(locale);
	    Resources res = context.getResources();
	    Configuration config = new Configuration(res.getConfiguration());
	    // From API 17 on, a new context with the changed configuration is returned and the
	    // original resources are left alone. Below that, the shared resources are updated in place
	    // and the same context is returned.
	    if (Build.VERSION.SDK_INT >= 17)
	    {
	        config.setLocale(locale);
	        context = context.createConfigurationContext(config);
	    }
	    else
	    {
	        config.locale = locale;
	        res.updateConfiguration(config, res.getDisplayMetrics());
	    }
	    return context;
	}

	@Override
	public void attachBaseContext(Context base) 
	{
		Context newBase = updateLanguage(base);
 
		super.attachBaseContext(newBase);
	}
	
	@Override
	public void onCreate() 
	{
		super.onCreate();

		AnalyticsLogger.initialize(this);
		// The returned context is discarded, so on API 17 and up this call only sets the default
		// locale and DateUtil's locale.
		updateLanguage(this);
		
		String app = "";
		try {
			// The package name picks a prefix that goes before versionName, and any other package
			// gets no prefix. A lookup failure leaves Util.version as it was.
			if (getPackageManager().getPackageInfo(getPackageName(), 0).packageName.equals("com.priverix.sportlinked.knvb")) {
				app = "KNVB.";
			} else 
			if (getPackageManager().getPackageInfo(getPackageName(), 0).packageName.equals("com.xs2theworld.voetballNL")) {
				app = "VOETBALNL.";
			}
			Util.version = app+getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		if(Config.isWedstrijdzakenApp() || Config.isVoetbalnlApp())
		{
			FontsOverride.setDefaultFont(this, "SANS_SERIF", "Baron_von_Wesseling_Book.otf");
		}
	}
}
