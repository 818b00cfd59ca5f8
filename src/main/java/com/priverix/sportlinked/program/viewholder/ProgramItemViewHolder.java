/*
 * Builds the shared program-row layout and looks up its five text views once in the constructor.
 * Each fillWith copies the model's texts into those views. Subclasses reuse the protected views;
 * ProgramItemMatchViewHolder, for example, calls fillWith first and then replaces the title.
 */
package com.priverix.sportlinked.program.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.program.viewmodel.ProgramItemViewModel;
import com.priverix.sportlinked.util.viewholder.ViewHolder;

/**
 * A program item's row (layout row_program_item): time and type, title, and the subtitle and
 * person when there are any. The row can be tapped only when its model has a click listener.
 */
public class ProgramItemViewHolder extends ViewHolder<ProgramItemViewModel> {
    protected final TextView time;
    protected final TextView type;
    protected final TextView title;
    protected final TextView subtitle;
    protected final TextView person;

    public ProgramItemViewHolder(ViewGroup parent) {
        super(parent, R.layout.row_program_item);
        time = itemView.findViewById(R.id.program_item_time);
        type = itemView.findViewById(R.id.program_item_type);
        title = itemView.findViewById(R.id.program_item_title);
        subtitle = itemView.findViewById(R.id.program_item_subtitle);
        person = itemView.findViewById(R.id.program_item_person);
    }

    @Override
    public void fillWith(ProgramItemViewModel model) {
        time.setText(model.time);
        type.setText(model.typeLabel);
        title.setText(model.title);
        showIfAny(subtitle, model.subtitle);
        showIfAny(person, model.person);
        // Listener and clickable are both set on every bind, so a recycled row never keeps an
        // earlier item's listener. A null listener leaves the row untappable.
        itemView.setOnClickListener(model.onClickListener);
        itemView.setClickable(model.onClickListener != null);
    }

    private static void showIfAny(TextView view, CharSequence text) {
        view.setText(text);
        // Null or empty text hides the view with GONE, so it takes no space; the text is set
        // either way.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
