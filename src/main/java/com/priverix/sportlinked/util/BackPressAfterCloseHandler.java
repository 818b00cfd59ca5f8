/*
 * Callback taking the target fragment and the activity the back press came from.
 */
package com.priverix.sportlinked.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public interface BackPressAfterCloseHandler
{
	void onBackPressedTo(Fragment to,Activity fromActivity);
}
