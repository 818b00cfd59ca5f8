/*
 * View holder for any PersonViewModel row: it inflates row_person, and fillWith writes the model's
 * name and detail into the row's name and detail views. The second constructor also adds an extra
 * actions layout.
 */
package com.priverix.sportlinked.person.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.person.viewmodel.PersonViewModel;
import com.priverix.sportlinked.util.viewholder.ViewHolder;

/**
 * A person's row (layout row_person): name and detail, and optionally an actions view at its end.
 */
public class PersonViewHolder<VM extends PersonViewModel> extends ViewHolder<VM> {

    public PersonViewHolder(ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is passed straight to inflate, so the caller decides whether the row joins
        // the parent right away.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_person, parent, attachToRoot));
    }

    public PersonViewHolder(ViewGroup parent, boolean attachToRoot, int actionsLayout) {
        this(parent, attachToRoot);
        // Runs after the two-argument constructor, so itemView already exists. actionsLayout is
        // inflated and attached inside the row's actions container.
        LayoutInflater.from(parent.getContext()).inflate(actionsLayout, itemView.findViewById(R.id.actions), true);
    }

    @Override
    public void fillWith(VM viewModel) {
        ((TextView) itemView.findViewById(R.id.name)).setText(viewModel.getName());
        ((TextView) itemView.findViewById(R.id.detail)).setText(viewModel.getDetail());
    }
}
