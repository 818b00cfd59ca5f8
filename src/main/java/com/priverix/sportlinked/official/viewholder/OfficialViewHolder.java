/*
 * Shows one match official in a person row: the superclass fills the shared person fields, then
 * fillWith adds the function text and applies the visibilities that MatchOfficialViewModel has
 * already worked out. The second constructor lets a caller pass another layout in place of the
 * default one.
 */
package com.priverix.sportlinked.official.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.official.viewmodel.MatchOfficialViewModel;
import com.priverix.sportlinked.person.viewholder.PersonViewHolder;

public class OfficialViewHolder<T extends MatchOfficialViewModel> extends PersonViewHolder<T>
{
    public OfficialViewHolder(ViewGroup parent, boolean showPersonId)
    {
        super(parent, showPersonId);
    }

    public OfficialViewHolder(ViewGroup parent, int layout, boolean showPersonId)
    {
        super(parent, showPersonId, layout);
    }

    @Override
    public void fillWith(T data)
    {
        super.fillWith(data);
        ((TextView)itemView.findViewById(R.id.function)).setText(data.function);
        itemView.findViewById(R.id.last_name).setVisibility(data.lastNameVisibility);
        itemView.findViewById(R.id.function).setVisibility(data.functionVisibility);

        // Some layouts have no secondary field, so the person id is only shown where such a view
        // exists.
        if (itemView.findViewById(R.id.secondary) != null)
        {
            itemView.findViewById(R.id.secondary).setVisibility(data.personIdVisibility);
            ((TextView)itemView.findViewById(R.id.secondary)).setText(data.personId);
        }
    }
}
