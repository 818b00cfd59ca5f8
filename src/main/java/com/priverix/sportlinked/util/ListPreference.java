/*
 * Platform ListPreference shown through an AndroidX AlertDialog with single-choice items, where a
 * tap only records the index in selectedIndex and the OK button commits it. showDialog must build
 * dialogBuilder before onPrepareDialogBuilder runs, because that method configures the field and
 * ignores its argument. setValue and onDialogClosed keep selectedIndex in step with the stored
 * value.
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

public class ListPreference extends android.preference.ListPreference  
{

	public int selectedIndex;
	/**
	 * Built anew on each showDialog call, and null until the first one.
	 */
	public AlertDialog.Builder dialogBuilder = null;
	
	public ListPreference(Context context, AttributeSet attrs,int defStyle) 
	{
		super(context, attrs, defStyle);
	}


	public ListPreference(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	private void selectItem(DialogInterface dialog, int position)
	{
		// A tap neither closes the dialog nor stores anything; it only moves the pending index.
		selectedIndex = position;
	}
	private void onPositiveClick(DialogInterface dialog, int which)
	{
		// Commits the pending index directly, since this positive button replaces the one that
		// reported to the preference's own click handler.
		dialog.dismiss();
		onDialogClosed(true);
	}

	@Override
	public View onCreateDialogView() 
	{
		int layoutResource = getDialogLayoutResource();
		
		if (layoutResource == 0) 
		{
			return null;
		}

		return LayoutInflater.from(getContext()).inflate(layoutResource, null);
	}
	
    @Override
    public void onDialogClosed(boolean positiveResult) 
    {
    	// On a positive result, the value at the pending index is stored only if the change
    	// listener accepts it: index 2 with entry values a, b, c stores c. Otherwise the index is
    	// reset to the stored value's position, and an unknown value, for which findIndexOfValue
    	// gives -1, is clamped to 0.
    	if(positiveResult)
    	{
    		if(selectedIndex >=0 && null != getEntryValues())
    		{
    			String value = getEntryValues()[selectedIndex].toString();
    			if (callChangeListener(value)) 
    			{
    				setValue(value);
    			}
    		}
    	}
    	else
    	{
    		// A choice that was not committed is dropped: the next dialog checks the stored value.
    		selectedIndex = Math.max(0, findIndexOfValue(getValue()));
    	}
    }
	
	@Override
	public void onPrepareDialogBuilder(android.app.AlertDialog.Builder builder) 
	{
		// The current selectedIndex becomes the checked item. The OK button set here replaces the
		// one from showDialog, so a press goes to onPositiveClick.
		dialogBuilder.setSingleChoiceItems(getEntries(), selectedIndex, (dialog, position) -> selectItem(dialog,position));
		dialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> onPositiveClick(dialog,which));
	}
	
	@Override
	public void setValue(String value) 
	{
		//To update the selectedIndex to the actual preference value at creation time
		for (int i = 0; i < getEntryValues().length; i++) 
		{
			// The first equal entry value wins. With no match, selectedIndex keeps its old value
			// while the stored value still changes.
			if (value.equals(getEntryValues()[i])) 
			{
				selectedIndex = i;
				break;
			}
		}
		super.setValue(value);
	}
	
	@Override
	public void showDialog(Bundle state) 
	{
		Context context = getContext();

		dialogBuilder = new AlertDialog.Builder(context)
				.setTitle(getDialogTitle())
				.setIcon(getDialogIcon())
				.setPositiveButton(getPositiveButtonText(), this)
				.setNegativeButton(getNegativeButtonText(), this);

		View contentView = onCreateDialogView();
		if (contentView != null) 
		{
			onBindDialogView(contentView);
			dialogBuilder.setView(contentView);
		}
		else 
		{
			dialogBuilder.setMessage(getDialogMessage());
		}
		
		// The argument is unused, so null is passed, and the field built above is what receives
		// the list and the OK button.
		onPrepareDialogBuilder(null);
		
		Dialog dialog = dialogBuilder.create();

		if (state != null) 
		{
			dialog.onRestoreInstanceState(state);
		}
		dialog.setOnDismissListener(this);
		dialog.show();
	}
}
