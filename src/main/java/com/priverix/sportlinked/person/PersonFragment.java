/*
 * Shows one person's page: the name from the Person argument and two tabs, the person's program
 * and the person's videos. Each tab's label is read from a freshly built tab fragment. A tap
 * builds a new fragment for that position and passes it to Tabs.show. When Tabs.restore returns
 * false, the program tab is shown.
 */
package com.priverix.sportlinked.person;

import android.os.Bundle;
import android.widget.TextView;


import com.priverix.sportlinked.R;
import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.BaseFragment;
import com.priverix.sportlinked.util.fragments.BaseToolbarFragment;
import com.priverix.sportlinked.util.fragments.DetailFragment;
import com.priverix.sportlinked.util.fragments.Tabs;

/** A person's page (the Person argument): the person's name and the tabs of the person's program and videos. */
public class PersonFragment extends BaseToolbarFragment implements DetailFragment {
    /**
     * The order matters: createTab treats index 0 as the program and any other index as the
     * videos.
     */
    private static final int[] TAB_VIEWS = {R.id.tab_program, R.id.tab_video};

    private Person person;

    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs) {
        person = ArgsUtil.fromArgs(args, Person.class);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_person;
    }

    @Override
    public int getTitle() {
        return R.string.person;
    }

    @Override
    public void initUIAfterToolbar() {
        ((TextView) findViewById(R.id.person_name)).setText(person.getFullName());
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            // The index is copied into a final local so that each click listener captures its own
            // position.
            final int position = i;
            TextView tabView = (TextView) findViewById(TAB_VIEWS[i]);
            // A tab fragment is built here only to read its title for the label; showTab builds
            // another one when the tab is opened.
            tabView.setText(createTab(i).getTitle());
            tabView.setOnClickListener(v -> showTab(position));
        }
        // Falls back to the program tab (position 0) when Tabs.restore returns false.
        if (!Tabs.restore(this, TAB_VIEWS))
            showTab(0);
    }

    private BaseFragment createTab(int position) {
        // The program tab needs only the person id.
        if (position == 0)
            return PersonProgramFragment.newInstance(person.personId);
        BaseFragment videos = new PersonVideoFragment();
        // The videos tab gets a copy of this page's arguments bundle, so it sees the same Person
        // argument.
        videos.setArguments(new Bundle(getArguments()));
        return videos;
    }

    private void showTab(int position) {
        Tabs.show(this, TAB_VIEWS, position, createTab(position));
    }
}
