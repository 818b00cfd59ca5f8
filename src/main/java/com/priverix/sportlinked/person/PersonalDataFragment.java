/*
 * Loads and shows one person's personal data: name, date of birth, age, gender, address, email and
 * phone. The strategy is read from the arguments and supplies the domain and person id for the
 * request. refreshImpl subscribes to UserPersonalDataService on an io thread and receives on the
 * main thread, then show fills the text views. One strategy takes a User's own domain and
 * personId; the other goes through UserChildPerspective for a child Person.
 */
package com.priverix.sportlinked.person;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.person.datamodel.PersonEntity;
import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.user.logic.User;
import com.priverix.sportlinked.user.logic.UserPersonalData;
import com.priverix.sportlinked.user.service.UserPersonalDataService;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.RefreshFragment;

import java.io.Serializable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows the personal data of one person: the user's own or a child's, as its strategy says.
 */
public class PersonalDataFragment extends RefreshFragment {
    /**
     * Set in setArguments; refreshImpl reads it, so it must be set before the first refresh.
     */
    private PersonalDataStrategy strategy;

    /** Which person's data the screen shows. */
    public interface PersonalDataStrategy extends Serializable {
        /**
         * Passed as the first argument of getUserPersonalData.
         */
        String getDomain();

        String getPersonId();
    }

    /**
     * Takes the User's domain and personId once, at construction, and keeps those two strings.
     */
    public static class UserPersonalDataStrategy implements PersonalDataStrategy {
        private final String domain;
        private final String personId;

        public UserPersonalDataStrategy(User user) {
            domain = user.domain;
            personId = user.personId;
        }

        @Override
        public String getDomain() {
            return domain;
        }

        @Override
        public String getPersonId() {
            return personId;
        }
    }

    /** A child, known as UserChildPerspective knows it. */
    public static class ChildPersonalDataStrategy implements PersonalDataStrategy {
        private final UserChildPerspective child;

        public ChildPersonalDataStrategy(Person person) {
            // The domain and person id are whatever this UserChildPerspective reports for the
            // given person.
            child = UserChildPerspective.ofChild(0, person);
        }

        @Override
        public String getDomain() {
            return child.getDomain();
        }

        @Override
        public String getPersonId() {
            return child.getPersonId();
        }
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_personal_data;
    }

    @Override
    public int getTitle() {
        return R.string.personal_data;
    }

    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs) {
        super.setArguments(args, isPersistentArgs);
        // The base class receives the arguments first; the strategy is then read back from the
        // same bundle under the PersonalDataStrategy type.
        strategy = ArgsUtil.fromArgs(args, PersonalDataStrategy.class);
    }

    @Override
    public void refreshImpl(boolean force, Activity activity) {
        // force is passed straight through to the caller factory. The request runs on an io
        // thread, and the result is observed on the main thread so that show can touch the views.
        HttpApiCallerFactory.entity(activity, force).create(UserPersonalDataService.class)
                .getUserPersonalData(strategy.getDomain(), strategy.getPersonId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserPersonalData>() {
                    @Override
                    public void onDone(UserPersonalData data) {
                        show(data);
                    }

                    @Override
                    public Context getContextForObserver() {
                        return activity;
                    }

                    // Reports the refresh as done from the observer's onBeforeCallback hook, not
                    // from onDone.
                    @Override
                    public void onBeforeCallback() {
                        doneRefreshing();
                    }
                });
    }

    /**
     * The id must name a TextView in fragment_personal_data, or the cast fails.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    private void show(UserPersonalData data) {
        // A null view means there is no layout to fill, for example when the response arrives
        // after the view was destroyed.
        if (getView() == null)
            return;
        setText(R.id.name, data.person.getFullName());
        setText(R.id.date_of_birth, data.person.dateOfBirth);
        setText(R.id.age, getString(R.string.age_years, data.age));
        // A null gender leaves the field empty. Male gives gender_male and any other value gives
        // gender_female; Female is the only other enum value.
        setText(R.id.gender, data.person.gender == null ? "" : getString(data.person.gender == PersonEntity.Gender.Male ? R.string.gender_male : R.string.gender_female));
        UserPersonalData.Address address = data.address;
        // Street and house number go on one line, zip code and city on the next. For example,
        // street Main, number 12, zip 1234 AB and city Town give "Main 12\n1234 AB Town". A null
        // address gives empty text.
        setText(R.id.address, address == null ? "" : address.street + " " + address.houseNumber + "\n" + address.zipCode + " " + address.city);
        setText(R.id.email, data.email);
        setText(R.id.phone, data.phoneNumber);
    }
}
