/*
 * Base RecyclerView row holder for one model of type T. The layout constructor inflates into the
 * parent without attaching it. fillWith does nothing here, so subclasses override it to bind.
 */
package com.priverix.sportlinked.util.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that shows one view model.
 */
public abstract class ViewHolder<T> extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public ViewHolder(ViewGroup parent, int layout) {
        this(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    public void fillWith(T model) {
    }
}
