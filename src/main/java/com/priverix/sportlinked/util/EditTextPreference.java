/*
 * Platform EditTextPreference whose dialog is built with the AndroidX AlertDialog instead of the
 * framework one. Clicks and dismissal still go to the preference's own listener methods.
 */
package com.priverix.sportlinked.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class EditTextPreference extends android.preference.EditTextPreference
{
	
	public EditTextPreference(Context context, AttributeSet attrs,	int defStyle) 
	{
		super(context, attrs, defStyle);
	}


	public EditTextPreference(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	@Override
	public View onCreateDialogView() 
	{
		int layoutResource = getDialogLayoutResource();
		
		// Without a dialog layout resource no view is inflated, and showDialog falls back to the
		// plain dialog message.
		if (layoutResource == 0) 
		{
			return null;
		}

		return LayoutInflater.from(getContext()).inflate(layoutResource, null);
	}
	
	@Override
	public void showDialog(Bundle state) 
	{
		Context context = getContext();
		// Forgets the button of an earlier dialog, so that only OK on this one counts as OK.
		onClick(null, DialogInterface.BUTTON_NEGATIVE);

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context)
				.setTitle(getDialogTitle())
				.setIcon(getDialogIcon())
				.setPositiveButton(getPositiveButtonText(), this)
				.setNegativeButton(getNegativeButtonText(), this);

		// onPrepareDialogBuilder is not called here, so overrides of it have no effect on this
		// dialog.
		View contentView = onCreateDialogView();
		
		if (contentView != null) 
		{
			onBindDialogView(contentView);
			alertBuilder.setView(contentView);
		}
		else 
		{
			alertBuilder.setMessage(getDialogMessage());
		}
		

		
		Dialog dialog = alertBuilder.create();

		// A state bundle saved from an earlier dialog is applied before showing, restoring what it
		// held.
		if (state != null) 
		{
			dialog.onRestoreInstanceState(state);
		}
		// The preference itself is the dismiss listener, and that is how the result reaches
		// onDialogClosed.
		dialog.setOnDismissListener(this);
		dialog.show();
	}
}
