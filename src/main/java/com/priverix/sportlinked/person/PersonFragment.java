package com.priverix.sportlinked.person;

import android.os.Bundle;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.BaseToolbarFragment;
import com.priverix.sportlinked.util.fragments.DetailFragment;

/** A person's page (the Person argument): the person's name. */
public class PersonFragment extends BaseToolbarFragment implements DetailFragment {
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
    }
}
