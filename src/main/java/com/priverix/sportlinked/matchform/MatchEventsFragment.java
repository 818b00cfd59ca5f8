/*
 * A RefreshFragment screen for one match's form. setArguments reads the match and the perspective.
 * refreshImpl loads the form info and the events form together, and when both arrive it stores
 * them in public fields, puts the penalty manual tab into tab_content once, and pushes the forms
 * to every tab that has a view. Tabs copy these fields when their view is created and again on
 * each updateUI, so they share the same objects as this fragment.
 */
package com.priverix.sportlinked.matchform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.matchform.logic.MatchFormInfo;
import com.priverix.sportlinked.matchform.logic.MatchFormMatchEventsForm;
import com.priverix.sportlinked.matchform.service.MatchFormInfoService;
import com.priverix.sportlinked.matchform.service.MatchFormMatchEventsFormService;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.program.logic.ProgramItemMatch;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.DetailFragment;
import com.priverix.sportlinked.util.fragments.RefreshFragment;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

/**
 * The match form of one match: loads its form and events form and shows them in its tab (the
 * manual score tab); the tabs change the forms in place and ask for updateUI.
 */
public class MatchEventsFragment extends RefreshFragment implements DetailFragment, MatchFormStyleFragment {
    /**
     * Set from the arguments; refreshImpl reads its match's publicMatchId, so arguments must be
     * set before the first refresh.
     */
    public ProgramItemMatch programItemMatch;
    public UserChildPerspective userChildPerspective;
    /**
     * Both forms are null until the first load completes and are replaced with new objects after
     * each successful refresh.
     */
    public MatchFormInfo matchFormInfo;
    public MatchFormMatchEventsForm matchFormMatchEventsForm;

    @Override
    public int getRootLayout() {
        return R.layout.fragment_match_events;
    }

    @Override
    public int getTitle() {
        return R.string.match_form;
    }

    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs) {
        // Both values are read from the same bundle by class; isPersistentArgs is ignored here.
        programItemMatch = ArgsUtil.fromArgs(args, ProgramItemMatch.class);
        userChildPerspective = ArgsUtil.fromArgs(args, UserChildPerspective.class);
    }

    @Override
    public void initUIAfterRefresh() {
        ((TextView) findViewById(R.id.tab_score)).setText(R.string.penalty_allcaps);
        // Tapping adds the penalty tab only if tab_content is empty, so repeated taps do nothing.
        findViewById(R.id.tab_score).setOnClickListener(v -> showScoreTab());
    }

    @Override
    public void refreshImpl(boolean force, Activity activity) {
        String publicMatchId = programItemMatch.match.publicMatchId;
        Retrofit retrofit = HttpApiCallerFactory.entity(activity, force);
        // zip waits for both calls and pairs their results. If either call fails, nothing is
        // stored and the fields keep their previous values. The network work runs on the io
        // scheduler and the results are delivered on the main thread, where onDone changes
        // fragments and views.
        Single.zip(retrofit.create(MatchFormInfoService.class).getMatchFormInfo(publicMatchId),
                        retrofit.create(MatchFormMatchEventsFormService.class).getMatchFormMatchEventsForm(publicMatchId),
                        Pair::create)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Pair<MatchFormInfo, MatchFormMatchEventsForm>>() {
                    @Override
                    public Context getContextForObserver() {
                        return activity;
                    }

                    @Override
                    public void onBeforeCallback() {
                        doneRefreshing();
                    }

                    @Override
                    public void onDone(Pair<MatchFormInfo, MatchFormMatchEventsForm> forms) {
                        matchFormInfo = forms.first;
                        matchFormMatchEventsForm = forms.second;
                        // The fields are set first because the new tab copies them in its
                        // onViewCreated during commitNow; the updateUI that follows then pushes
                        // them to every tab that already has a view.
                        showScoreTab();
                        updateUI();
                    }
                });
    }

    private void showScoreTab() {
        // Needs the events form, and adds nothing when the container already holds a fragment, so
        // the tab is created once and kept across refreshes.
        if (matchFormMatchEventsForm == null || getChildFragmentManager().findFragmentById(R.id.tab_content) != null)
            return;
        // commitNow runs the transaction at once, so the tab is already in the child manager when
        // updateUI loops over the fragments.
        getChildFragmentManager().beginTransaction().replace(R.id.tab_content, new MatchEventsPenaltyManualFragment()).commitNow();
    }

    /** Shows the forms again in each tab that has its views. */
    @Override
    public void updateUI() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // Tabs without a view are skipped; they pick up the fields in their own onViewCreated.
            if (fragment instanceof BaseMatchEventsChildFragment && fragment.getView() != null) {
                BaseMatchEventsChildFragment tab = (BaseMatchEventsChildFragment) fragment;
                tab.matchFormInfo = matchFormInfo;
                tab.matchFormMatchEventsForm = matchFormMatchEventsForm;
                tab.updateUI();
            }
        }
    }
}
