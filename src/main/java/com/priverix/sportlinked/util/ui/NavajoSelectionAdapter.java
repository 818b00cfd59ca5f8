/*
 * Spinner adapter that lists the selections of a Property supplied by a subclass, reading the
 * property afresh on every call. When removeFirst returns true, the first selection is hidden and
 * every adapter position is shifted by one against the selection list. The collapsed view and the
 * drop-down rows use different layouts.
 */
package com.priverix.sportlinked.util.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.navajo.document.Property;
import com.priverix.navajo.document.Selection;
import com.priverix.sportlinked.R;

public abstract class NavajoSelectionAdapter extends BaseAdapter {
	public Context context;

	public NavajoSelectionAdapter(Context context) 
	{
		this.context = context;
	}

	@Override
	public int getCount() 
	{
		// For example, four selections with removeFirst true give a count of three.
		return getProperty().getAllSelections().size() - (removeFirst() ? 1 : 0);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}

		
		// Drop-down rows use the platform list item layout and have their text set to a fixed grey
		// colour.
		TextView name = (TextView) convertView.findViewById(android.R.id.text1);
		((TextView) convertView.findViewById(android.R.id.text1)).setTextColor(context.getResources().getColor(R.color.grey_text_johan));
		
		name.setText(((Selection) getItem(position)).getName());

		return convertView;
	}

	@Override
	public Object getItem(int position) 
	{
		// Adapter position 0 maps to selection 1 when the first is hidden.
		return getProperty().getAllSelections().get(position + (removeFirst() ? 1 : 0));
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public int getSelected() 
	{
		for (int i = 0; i < getProperty().getAllSelections().size(); i++) 
		{
			if (getProperty().getAllSelections().get(i).isSelected()) 
			{
				// Returns the adapter position of the first selected entry, or 0 when none is
				// selected. If the hidden first entry is the selected one, the result is -1.
				return i - (removeFirst() ? 1 : 0);
			}
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_spinner_item_normal, parent, false);
		}

		TextView name = (TextView) convertView.findViewById(android.R.id.text1);

		name.setText(((Selection) getItem(position)).getName());

		return convertView;
	}

	public abstract Property getProperty();

	public boolean removeFirst() 
	{
		return false;
	}

}
