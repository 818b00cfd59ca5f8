package com.priverix.sportlinked.person.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.person.viewmodel.PersonViewModel;

/**
 * A person's row (layout row_person): name and detail.
 */
public class PersonViewHolder<VM extends PersonViewModel> extends RecyclerView.ViewHolder {

    public PersonViewHolder(ViewGroup parent, boolean attachToRoot) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_person, parent, attachToRoot));
    }

    public void fillWith(VM viewModel) {
        ((TextView) itemView.findViewById(R.id.name)).setText(viewModel.getName());
        ((TextView) itemView.findViewById(R.id.detail)).setText(viewModel.getDetail());
    }
}
