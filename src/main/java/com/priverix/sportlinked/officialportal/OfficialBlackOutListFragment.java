/*
 * Loads the signed-in user, expands it into its Person perspectives, fetches competition data for
 * each one, and keeps only the perspectives whose data marks them as union officials. refreshImpl
 * runs this chain off the main thread and replaces the shared entries list with the filtered,
 * sorted result. If exactly one perspective qualifies, it goes straight to the blackout edit
 * screen; otherwise the adapter rebuilds its single section from entries. Tapping a row opens the
 * same edit screen, so both routes end in openEditFragment.
 */
package com.priverix.sportlinked.officialportal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.matchform.MatchFormStyleFragment;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.person.viewholder.PersonViewHolder;
import com.priverix.sportlinked.person.viewmodel.PersonViewModel;
import com.priverix.sportlinked.user.datamodel.UserEntity;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.user.logic.UserCompetitionData;
import com.priverix.sportlinked.user.service.UserCompetitionDataService;
import com.priverix.sportlinked.user.service.UserService;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.RefreshFragment;
import com.priverix.sportlinked.util.ui.AdapterSection;
import com.priverix.sportlinked.util.ui.AdvancedRecyclerViewAdapter;
import com.priverix.sportlinked.util.ui.SimpleDividerItemDecoration;
import com.priverix.sportlinked.util.ui.StickyHeaderItemDecoration;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OfficialBlackOutListFragment extends RefreshFragment implements MatchFormStyleFragment {
    /**
     * Written by the refresh callback and read by PerspectiveAdapter whenever it rebuilds. It
     * starts empty, so a rebuild before any load shows an empty section rather than failing.
     */
    public List<PerspectiveEntry> entries = new ArrayList<>();

    @Override
    public int getRootLayout() {
        return R.layout.fragment_list_swipe;
    }

    @Override
    public int getTitle() {
        return R.string.official_blackout_add;
    }

    @Override
    public void initUIAfterRefresh() {
        ((RecyclerView) findViewById(R.id.list)).setNestedScrollingEnabled(false);
        ((RecyclerView) findViewById(R.id.list)).setLayoutManager(new LinearLayoutManager(getActivity()));
        ((RecyclerView) findViewById(R.id.list)).setAdapter(new PerspectiveAdapter());
        ((RecyclerView) findViewById(R.id.list)).addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        ((RecyclerView) findViewById(R.id.list)).addItemDecoration(new StickyHeaderItemDecoration());
    }

    @Override
    public void refreshImpl(final boolean forceNetwork, Activity activity) {

        // One user request fans out through flatMap into one competition-data request per Person
        // perspective, and reduce gathers them into one list. flatMap merges results as responses
        // finish, so the list arrives in completion order rather than perspective order, which is
        // why onDone sorts it. The chain subscribes on the io scheduler and delivers on the main
        // thread, where views and fields can be touched safely.
        HttpApiCallerFactory.entity(activity, forceNetwork).create(UserService.class).getUser()
                .flatMapObservable(user -> UserChildPerspective.getUserChildPerspectives(user, UserEntity.AccountType.Person))
                .flatMap(perspective -> fetchEntry(activity, forceNetwork, perspective))
                .reduce(new ArrayList<PerspectiveEntry>(),
                        (list, entry) -> {
                            list.add(entry);
                            return list;
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<PerspectiveEntry>>() {

                    @Override
                    public void onDone(List<PerspectiveEntry> loadedEntries) {

                        // Sorts ascending by perspective sortOrder through subtraction. For
                        // example, sortOrder 2 against 5 gives -3, so the entry with 2 comes
                        // first; the filter below keeps this order.
                        Collections.sort(loadedEntries, (lhs, rhs) -> PerspectiveEntry.getPerspective(lhs).sortOrder - PerspectiveEntry.getPerspective(rhs).sortOrder);
                        // A new list replaces the old one instead of clearing it, so each refresh
                        // starts from nothing. Only entries whose competition data has
                        // isUnionOfficial set are copied in.
                        OfficialBlackOutListFragment.this.entries = new ArrayList<>();
                        for (PerspectiveEntry entry : loadedEntries) {
                            if (PerspectiveEntry.getCompetitionData(entry).isUnionOfficial) {
                                entries.add(entry);
                            }
                        }

                        // With exactly one qualifying perspective there is nothing to choose, so
                        // the list is skipped. Zero or several qualifying perspectives go to
                        // updateUI, and zero gives an empty list.
                        if (entries.size() == 1) {
                            // force this fragment off the backstack
                            ((NavigationActivity) getActivity()).forceOnBackPressed();
                            // Passes the only remaining perspective, exactly as a row tap on it
                            // would.
                            openEditFragment(PerspectiveEntry.getPerspective(entries.get(0)));
                        } else {
                            updateUI();
                        }
                    }

                    @Override
                    public Context getContextForObserver() {
                        // Returns the activity captured by refreshImpl, not a fresh getActivity()
                        // lookup.
                        return activity;
                    }

                    @Override
                    public void onBeforeCallback() {
                        doneRefreshing();
                    }
                });
    }

    /**
     * Fetches the adapter from the list and casts it to PerspectiveAdapter. This relies on
     * initUIAfterRefresh having installed that adapter first.
     */
    public void updateUI() {

        PerspectiveAdapter adapter = (PerspectiveAdapter) ((RecyclerView) findViewById(R.id.list)).getAdapter();
        adapter.notifySectionsChanged();
    }

    /**
     * Makes one competition-data request keyed by the perspective's person id. The Single becomes
     * an Observable so the outer flatMap can merge it, and each result is paired with its
     * perspective. Each call builds its own Retrofit instance with the same forceNetwork flag.
     */
    private ObservableSource<PerspectiveEntry> fetchEntry(final Activity activity, boolean forceNetwork, final UserChildPerspective perspective) {

        return HttpApiCallerFactory.entity(activity, forceNetwork).create(UserCompetitionDataService.class)
                .getUserCompetitionData(perspective.getPersonId())
                .toObservable()
                .map(competitionData -> createEntry(perspective, competitionData));
    }

    private PerspectiveEntry createEntry(UserChildPerspective perspective, UserCompetitionData competitionData) {
        return new PerspectiveEntry(perspective, competitionData);
    }

    /**
     * Keeps each perspective bound to its own competition data after the merged requests lose
     * their order. The filter reads the data, while sorting and display read the perspective.
     */
    public class PerspectiveEntry {

        @NonNull
        public UserChildPerspective perspective;

        @NonNull
        public UserCompetitionData competitionData;

        public PerspectiveEntry(@NonNull UserChildPerspective perspective, @NonNull UserCompetitionData competitionData) {
            this.perspective = perspective;
            this.competitionData = competitionData;
        }

        public static UserChildPerspective getPerspective(PerspectiveEntry entry) {
            return entry.perspective;
        }

        public static UserCompetitionData getCompetitionData(PerspectiveEntry entry) {
            return entry.competitionData;
        }
    }

    /**
     * Shows the perspectives of entries as person rows; it takes its data from the fragment's
     * entries field, not from a list of its own.
     */
    public class PerspectiveAdapter extends AdvancedRecyclerViewAdapter<PersonViewHolder<PersonViewModel>, UserChildPerspective> {

        public PerspectiveAdapter() {
            super(false);
        }

        @Override
        public PersonViewHolder<PersonViewModel> onCreateContentViewHolder(ViewGroup parent) {
            return new PersonViewHolder<>(parent, false, R.layout.actions_more);
        }

        @Override
        public void onBindContentViewHolder(PersonViewHolder<PersonViewModel> holder, final UserChildPerspective element) {

            // Displays the person behind the perspective, and isScrolling() is passed to the view
            // model. The click listener captures this row's element, so each recycled holder opens
            // the perspective it is currently bound to.
            holder.fillWith(new PersonViewModel(element.getPerson(), isScrolling()));
            holder.itemView.setOnClickListener(view -> onPerspectiveClicked(element, view));
        }

        private void onPerspectiveClicked(UserChildPerspective person, View view) {

            openEditFragment(person);
        }

        /**
         * Put all the elements in sections, and update the list
         */
        public void notifySectionsChanged() {

            // Always builds exactly one untitled section holding the perspectives of entries in
            // their sorted, filtered order; if entries is empty, the section is empty.
            List<AdapterSection<UserChildPerspective>> sections = new ArrayList<>();
            List<UserChildPerspective> items = new ArrayList<>();

            for (PerspectiveEntry entry : entries) {
                items.add(PerspectiveEntry.getPerspective(entry));
            }
            sections.add(new AdapterSection<>(items));

            setSections(sections);
        }
    }

    /**
     * Serializes the perspective into a Bundle with ArgsUtil, keyed by the UserChildPerspective
     * class, and sets it as OfficialBlackOutEditFragment's arguments before opening it. Both the
     * single-entry shortcut and row taps call this method.
     */
    public final void openEditFragment(UserChildPerspective perspective) {

        Bundle args = new Bundle();

        Fragment fragment = new OfficialBlackOutEditFragment();
        args.putAll(ArgsUtil.asBundle(perspective, UserChildPerspective.class));
        fragment.setArguments(args);
        openFragment(fragment);
    }
}
