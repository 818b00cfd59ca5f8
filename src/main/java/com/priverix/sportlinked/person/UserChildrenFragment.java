/*
 * Loads the signed-in user and lists their children as person rows. refreshImpl fetches the user
 * off the main thread, stores it in the user field, and calls updateUI, which makes
 * ChildrenAdapter rebuild one section from the user's personList followed by its clubPersonList.
 * Tapping a child opens PersonalDataFragment with a child-specific strategy, and an info button
 * opens a support web page.
 */
package com.priverix.sportlinked.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.person.viewholder.PersonViewHolder;
import com.priverix.sportlinked.person.viewmodel.PersonViewModel;
import com.priverix.sportlinked.user.logic.User;
import com.priverix.sportlinked.user.service.UserService;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.RefreshFragment;
import com.priverix.sportlinked.util.fragments.ScrollFragment;
import com.priverix.sportlinked.util.ui.AdapterSection;
import com.priverix.sportlinked.util.ui.AdvancedRecyclerViewAdapter;
import com.priverix.sportlinked.util.ui.SimpleDividerItemDecoration;
import com.priverix.sportlinked.util.ui.StickyHeaderItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UserChildrenFragment extends RefreshFragment implements ScrollFragment {

    /**
     * Null until the first load; the adapter checks for null and shows an empty section in that
     * case.
     */
    public User user;

    @Override
    public int getRootLayout() {
        return R.layout.fragment_mychildren;
    }

    @Override
    public int getTitle() {
        return R.string.my_children_title;
    }

    @Override
    public RecyclerView getScrollRecyclerView() {
        return (RecyclerView) findViewById(R.id.list);
    }

    @Override
    public void initUIAfterRefresh() {
        ((RecyclerView) findViewById(R.id.list)).setNestedScrollingEnabled(false);
        ((RecyclerView) findViewById(R.id.list)).setLayoutManager(new LinearLayoutManager(getActivity()));
        ((RecyclerView) findViewById(R.id.list)).setAdapter(new ChildrenAdapter());
        ((RecyclerView) findViewById(R.id.list)).addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        ((RecyclerView) findViewById(R.id.list)).addItemDecoration(new StickyHeaderItemDecoration());

        // The info button opens the children support page through a method reference.
        findViewById(R.id.info_button).setOnClickListener(this::openSupportPage);
    }

    private void openSupportPage(View view) {
        // The URL comes from a string resource, and ACTION_VIEW lets the system choose an app to
        // show it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_support_my_children)));
        getActivity().startActivity(browserIntent);
    }

    @Override
    public void refreshImpl(final boolean forceNetwork, Activity activity) {
        // A single user request with no fan-out, run on the io scheduler and delivered on the main
        // thread.
        HttpApiCallerFactory.entity(activity, forceNetwork).create(UserService.class).getUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<User>() {

                    @Override
                    public void onDone(User user) {

                        // Replaces the stored user before rebuilding, so the adapter reads the new
                        // children.
                        UserChildrenFragment.this.user = user;
                        updateUI();
                    }

                    @Override
                    public Context getContextForObserver() {
                        return activity;
                    }

                    @Override
                    public void onBeforeCallback() {

                        doneRefreshing();
                    }
                });
    }

    @Override
    public void updateUI() {

        // Casts the list's adapter to ChildrenAdapter, so initUIAfterRefresh must already have
        // installed it.
        ChildrenAdapter adapter = (ChildrenAdapter) ((RecyclerView) findViewById(R.id.list)).getAdapter();
        adapter.notifySectionsChanged();
    }

    public class ChildrenAdapter extends AdvancedRecyclerViewAdapter<PersonViewHolder<PersonViewModel>, Person> {

        public ChildrenAdapter() {
            super(false);
        }

        @Override
        public PersonViewHolder<PersonViewModel> onCreateContentViewHolder(ViewGroup parent) {
            return new PersonViewHolder<>(parent, false, R.layout.actions_more);
        }

        @Override
        public void onBindContentViewHolder(PersonViewHolder<PersonViewModel> holder, final Person element) {

            // The click listener captures this row's person, so a recycled holder always opens the
            // child it is currently showing.
            holder.fillWith(new PersonViewModel(element, isScrolling()));
            holder.itemView.setOnClickListener(view -> onChildClicked(element, view));
        }

        private void onChildClicked(Person person, View view) {

            openPersonalData(person);
        }

        /**
         * Put all the elements in sections, and update the list
         */
        public void notifySectionsChanged() {

            // Example: two persons in personList and one in clubPersonList give three rows, the
            // two from personList first, each list in its own order. A null user gives one empty
            // section.
            List<AdapterSection<Person>> sections = new ArrayList<>();
            List<Person> items = new ArrayList<>();

            if (user != null) {
                items.addAll(user.userChildren.personList);
                items.addAll(user.userChildren.clubPersonList);
            }
            sections.add(new AdapterSection<>(items));

            setSections(sections);
        }
    }

    /**
     * Wraps the person in a ChildPersonalDataStrategy and stores it in the Bundle keyed by the
     * PersonalDataStrategy type rather than the concrete class, then opens PersonalDataFragment
     * with those arguments.
     */
    public final void openPersonalData(Person person) {

        Bundle args = new Bundle();

        Fragment fragment = new PersonalDataFragment();
        args.putAll(ArgsUtil.asBundle(new PersonalDataFragment.ChildPersonalDataStrategy(person), PersonalDataFragment.PersonalDataStrategy.class));
        fragment.setArguments(args);
        openFragment(fragment);
    }
}
