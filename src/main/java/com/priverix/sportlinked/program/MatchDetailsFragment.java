/*
 * newInstance packs the match, the perspective, isHome, the start tab and publicMatchId into one
 * bundle. setArguments reads back the match, perspective and tab, and onCreate stores the match
 * and perspective in a ViewModel scoped to this fragment. Each tab and the match form receive
 * copies of the whole bundle. refreshImpl fetches the perspective's competition data to set
 * isTeamManager, then invalidates the menu so that the details menu's visibility follows it.
 */
package com.priverix.sportlinked.program;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.matchform.MatchEventsFragment;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.program.logic.ProgramItemMatch;
import com.priverix.sportlinked.program.viewmodel.ProgramItemMatchViewModel;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.user.logic.UserCompetitionData;
import com.priverix.sportlinked.user.service.UserCompetitionDataService;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.DateUtil;
import com.priverix.sportlinked.util.fragments.BaseFragment;
import com.priverix.sportlinked.util.fragments.DetailFragment;
import com.priverix.sportlinked.util.fragments.RefreshFragment;
import com.priverix.sportlinked.util.fragments.Tabs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The details of one match of a person's program: the match's header and its tabs (match,
 * presence, cars, video), each shown as a part of this screen with this screen's arguments. Its menu
 * opens the match form for a team manager of either side.
 */
public class MatchDetailsFragment extends RefreshFragment implements DetailFragment {
    /**
     * The TAB_ constants are positions in TAB_VIEWS and in createTab, and must stay in step with
     * both.
     */
    public static final int TAB_MATCH = 0;
    public static final int TAB_PRESENCE = 1;
    public static final int TAB_CARS = 2;
    public static final int TAB_VIDEO = 3;
    /**
     * This order must match TAB_MATCH through TAB_VIDEO.
     */
    private static final int[] TAB_VIEWS = {R.id.tab_match, R.id.tab_presence, R.id.tab_cars, R.id.tab_video};

    private ProgramItemMatch match;
    private UserChildPerspective perspective;
    /**
     * Starts as the tab from the arguments and is updated by showTab; it is shown when
     * Tabs.restore returns false.
     */
    private int tab;
    /**
     * Stays false until refreshImpl's result arrives, which keeps the details menu hidden.
     */
    private boolean isTeamManager;

    /** isHome: the perspective's team is the home side. */
    public static MatchDetailsFragment newInstance(ProgramItemMatch match, UserChildPerspective perspective, boolean isHome, int tab) {
        // The match and the perspective are stored under their class types. The flags and
        // publicMatchId are added to the same bundle that tabs and the match form later copy.
        Bundle args = ArgsUtil.asBundle(match, ProgramItemMatch.class);
        args.putAll(ArgsUtil.asBundle(perspective, UserChildPerspective.class));
        args.putBoolean("isHome", isHome);
        args.putInt("tab", tab);
        args.putString("publicMatchId", match.match.publicMatchId);
        MatchDetailsFragment fragment = new MatchDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs) {
        match = ArgsUtil.fromArgs(args, ProgramItemMatch.class);
        perspective = ArgsUtil.fromArgs(args, UserChildPerspective.class);
        // Without a tab argument the match tab opens.
        tab = args.getInt("tab", TAB_MATCH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The ViewModel is scoped to this fragment and is refilled from the arguments on every
        // onCreate.
        MatchDetailsFragmentViewModel viewModel = new ViewModelProvider(this).get(MatchDetailsFragmentViewModel.class);
        viewModel.programItemMatch = match;
        viewModel.userChildPerspective = perspective;
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_match_details;
    }

    @Override
    public int getTitle() {
        return R.string.match_details;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.match_title)).setText(ProgramItemMatchViewModel.teamName(match.match.homeTeam)
                + " - " + ProgramItemMatchViewModel.teamName(match.match.awayTeam));
        ((TextView) view.findViewById(R.id.match_time)).setText(match.getTimestamp() == null ? ""
                : DateUtil.createClientTimestampString(match.getTimestamp(), "EEEE d MMMM HH:mm"));
        for (int i = 0; i < TAB_VIEWS.length; i++) {
            final int position = i;
            TextView tabView = view.findViewById(TAB_VIEWS[i]);
            // A tab fragment is built here only to read its title; showTab builds a new one when
            // the tab opens.
            tabView.setText(createTab(i).getTitle());
            tabView.setOnClickListener(v -> showTab(position));
        }
        if (!Tabs.restore(this, TAB_VIEWS))
            showTab(tab);
        super.onViewCreated(view, savedInstanceState);
    }

    private BaseFragment createTab(int position) {
        // Any position other than the match, presence or cars tab gives the video tab.
        BaseFragment fragment = position == TAB_MATCH ? MatchDetailsMatchFragment.newInstance()
                : position == TAB_PRESENCE ? new MatchDetailsPresenceFragment()
                : position == TAB_CARS ? new MatchDetailsCarsFragment() : new MatchDetailsVideoFragment();
        // Each tab receives a copy of this screen's full arguments.
        fragment.setArguments(new Bundle(getArguments()));
        return fragment;
    }

    private void showTab(int position) {
        tab = position;
        Tabs.show(this, TAB_VIEWS, position, createTab(position));
    }

    /** Whether the perspective manages the home or the away team, which lets the menu open the match form. */
    @Override
    public void refreshImpl(boolean force, Activity activity) {
        HttpApiCallerFactory.entity(activity, force).create(UserCompetitionDataService.class)
                .getUserCompetitionData(perspective.getPersonId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    isTeamManager = false;
                    // Becomes true when any of the user's teams is marked as manager and its
                    // publicTeamId equals the home or the away team's id. For example, a managed
                    // team with the away team's id gives true.
                    for (UserCompetitionData.UserTeam team : data.userTeamList)
                        isTeamManager |= team.isTeamManager && (team.publicTeamId.equals(match.match.homeTeam.publicTeamId)
                                || team.publicTeamId.equals(match.match.awayTeam.publicTeamId));
                    // The activity may already be gone when the response arrives.
                    if (getActivity() != null)
                        getActivity().invalidateOptionsMenu();
                    doneRefreshing();
                }, error -> doneRefreshing());
    }

    @Override
    public void onCreateOptionsMenuImpl(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.details_menu, menu);
        // Only a manager of either side sees the details_menu item.
        menu.findItem(R.id.details_menu).setVisible(isTeamManager);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() != R.id.match_form)
            return super.onOptionsItemSelected(item);
        // The match form receives a copy of this screen's arguments, including publicMatchId and
        // isHome.
        Fragment fragment = new MatchEventsFragment();
        fragment.setArguments(new Bundle(getArguments()));
        openFragment(fragment);
        return true;
    }
}
