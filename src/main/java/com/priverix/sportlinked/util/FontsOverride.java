/*
 * Replaces one of Typeface's static default fields by reflection, so text drawn with that default
 * uses a font loaded from the app's assets. setDefaultFont loads the asset and hands it to
 * replaceFont.
 */
package com.priverix.sportlinked.util;

import android.content.Context;
import android.graphics.Typeface;

import com.priverix.sportlinked.constants.Config;
import com.priverix.sportlinked.constants.Dtap;

import java.lang.reflect.Field;

public final class FontsOverride 
{
	public static void replaceFont(String staticTypefaceFieldName, Typeface customTypeface)
	{
		try 
		{
			Field myField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			myField.setAccessible(true);
			myField.set(null, customTypeface);
		} catch (NoSuchFieldException e) {
			// A missing or inaccessible field leaves the default font in place. The stack trace is
			// printed only outside the production DTAP setting.
			if(Dtap.PRODUCTION != Config.DTAP) e.printStackTrace();
		} catch (IllegalAccessException e) {
			if(Dtap.PRODUCTION != Config.DTAP) e.printStackTrace();
		}
	}

	public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName)
	{
		Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
		replaceFont(staticTypefaceFieldName, customFontTypeface);
	}
}
