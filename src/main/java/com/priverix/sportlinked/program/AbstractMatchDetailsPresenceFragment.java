/*
 * Shows and edits the perspective person's presence for one team in a match. Subclasses decide
 * whether the car list is used (isPresenceCar), which message a locked entry shows, and which
 * fragment shows the full list. setArguments reads the match, perspective and home/away flag.
 * refreshImpl loads the team's MatchPresenceList, and updateUI turns it into totals and
 * highlighted buttons. The present, reserve and absent buttons change the local status first, post
 * the whole list, and then take the server's copy or restore the old status on error. presenceList
 * is the state that every handler reads.
 */
package com.priverix.sportlinked.program;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.ad.helper.DFPAd;
import com.priverix.sportlinked.ad.helper.SportsAd;
import com.priverix.sportlinked.ad.viewholder.AdViewHolder;
import com.priverix.sportlinked.ad.viewmodel.AdViewModel;
import com.priverix.sportlinked.analytics.AnalyticsLogger;
import com.priverix.sportlinked.constants.Config;
import com.priverix.sportlinked.match.logic.MatchPresenceList;
import com.priverix.sportlinked.match.service.MatchPresenceListService;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.presence.datamodel.PresenceEntity;
import com.priverix.sportlinked.presence.helper.PresencePerson;
import com.priverix.sportlinked.program.logic.ProgramItemMatch;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.util.AlertUtil;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.RefreshFragment;
import com.priverix.sportlinked.util.fragments.RefreshableSubFragment;
import com.priverix.sportlinked.util.ui.ProgressDialog;
import com.google.android.gms.ads.AdSize;

import de.keyboardsurfer.android.widget.crouton.Style;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Subclasses must supply isPresenceCar, getLockedMessageRes and createFullListFragment.
 * setArguments, getRootLayout, onViewStateRestored and refreshImpl are final.
 */
public abstract class AbstractMatchDetailsPresenceFragment extends RefreshableSubFragment {
    public ProgramItemMatch match;
    public boolean isHome;
    public UserChildPerspective perspective;
    /**
     * Null until the first load finishes. Handlers replace it with each server response and
     * synchronize on it while reading or changing entries.
     */
    public MatchPresenceList presenceList;

    @Override
    public final void setArguments(Bundle arguments, boolean firstTime) {
        super.setArguments(arguments, firstTime);
        match = ArgsUtil.fromArgs(arguments, ProgramItemMatch.class);
        perspective = ArgsUtil.fromArgs(arguments, UserChildPerspective.class);
        // A missing flag counts as the home team, so the home team's publicTeamId is used for the
        // request.
        isHome = arguments.getBoolean("isHome", true);
    }

    public abstract boolean isPresenceCar();

    @Override
    public final int getRootLayout() {
        return R.layout.fragment_match_details_presence;
    }

    @Override
    public final void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The cast requires a RefreshFragment parent, or it throws ClassCastException. Every
        // restore of view state makes the parent run a forced refresh.
        final RefreshFragment p = (RefreshFragment) getParentFragment();
        p.refresh(true, true);
    }

    @Override
    public void initUI() {
        final Activity activity = getActivity();

        // The ad block runs only when ads are enabled. A container that is already visible makes
        // the method return here, before the button listeners below are set.
        if (Config.isAdsEnabled()) {
            ViewGroup adView = (ViewGroup) findViewById(R.id.ad);
            if (adView.getVisibility() == View.VISIBLE) {
                return;
            }

            adView.setVisibility(View.VISIBLE);
            adView.removeAllViews();

            AdViewHolder adHolder = new AdViewHolder(adView);

            // Only these two app configurations fill the holder. In any other, an empty holder
            // view is still added to the container.
            if (Config.isVoetbalnlApp()) {
                AdViewModel adViewModel = new AdViewModel(new SportsAd(0, "wedstrijddetails"), false);
                adHolder.fillWith(adViewModel);
            } else if (Config.isNHV()) {
                AdViewModel adViewModel = new AdViewModel(new DFPAd(0, "/00000000000/ATS-site.example/ATS-site.example-300x250",
                        new AdSize(320, 100),
                        new AdSize(300, 250)
                ), false);
                adHolder.fillWith(adViewModel);
            }

            adView.addView(adHolder.itemView);
        }

        View.OnClickListener setPresence = view -> {
            synchronized (presenceList) {
                // Applied before the lookup so the person is found in the list that matches this
                // subclass, player or car.
                presenceList.setPresenceCar(isPresenceCar());
                MatchPresenceList.TeamPersonAttendee presencePerson =
                        presenceList.getUserPresencePerson(perspective.getPerson());

                // A null result means the perspective person is not on this team's list, so there
                // is nothing to set.
                if (presencePerson == null) {
                    AlertUtil.showText(activity, R.string.no_presence_not_part_of_team_yet, Style.INFO);
                    return;
                }
                // A locked entry may only be changed by a team manager. Everyone else gets the
                // subclass's locked message.
                if (presencePerson.getPresence().locked && !presencePerson.isTeamManager) {
                    AlertUtil.showText(activity, getLockedMessageRes(), Style.INFO);
                    return;
                }
                // Buttons stay disabled while saving; updateUI enables them again after the save,
                // also a failed one.
                findViewById(R.id.present).setEnabled(false);
                findViewById(R.id.reserve).setEnabled(false);
                findViewById(R.id.absent).setEnabled(false);

                // A non-cancellable dialog keeps the user from leaving or clicking again until the
                // request ends. onBeforeCallback dismisses it.
                final ProgressDialog progress = new ProgressDialog(activity);
                progress.setCancelable(false);
                progress.setMessage(activity.getString(R.string.saving));
                progress.show();

                // Kept so onError can put back the value the server still holds. The switch below
                // changes the local entry before the request, so the posted list already carries
                // the new status.
                final PresenceEntity.Status savedStatus = presencePerson.getPresence().status;
                // Only the three button ids change the status. Any other id would post the list
                // unchanged.
                switch (view.getId()) {
                    case R.id.present:
                        presencePerson.getPresence().status = PresenceEntity.Status.PRESENT;
                        break;
                    case R.id.absent:
                        presencePerson.getPresence().status = PresenceEntity.Status.ABSENT;
                        break;
                    case R.id.reserve:
                        presencePerson.getPresence().status = PresenceEntity.Status.RESERVE;
                        break;
                }

                MatchPresenceListService service = HttpApiCallerFactory
                        .entity(getContext(), true)
                        .create(MatchPresenceListService.class);
                // The whole list is sent, not just the one entry, keyed by the perspective's
                // domain and person id and the list's own match and team ids.
                service.updateMatchPresenceList(perspective.getDomain(), perspective.getPersonId(), presenceList.publicMatchId, presenceList.publicTeamId, presenceList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new BaseObserver<MatchPresenceList>() {
                                    @Override
                                    public void onDone(MatchPresenceList presenceList) {
                                        // If the status is none of the three values, the
                                        // empty-presence text is logged.
                                        String presenceString = getContext().getString(R.string.presence_empty);
                                        // Reads the field, not the parameter, so the status logged
                                        // is the one set locally before the post. The field is
                                        // swapped for the server copy only afterwards.
                                        PresencePerson userPresencePerson = AbstractMatchDetailsPresenceFragment.this.presenceList.getUserPresencePerson(AbstractMatchDetailsPresenceFragment.this.perspective.getPerson());
                                        if (userPresencePerson.getPresence().status == PresenceEntity.Status.ABSENT) {
                                            presenceString = getContext().getString(R.string.presence_absent);
                                        } else if (userPresencePerson.getPresence().status == PresenceEntity.Status.PRESENT) {
                                            presenceString = getContext().getString(R.string.presence_present);
                                        } else if (userPresencePerson.getPresence().status == PresenceEntity.Status.RESERVE) {
                                            presenceString = getContext().getString(R.string.presence_reserve);
                                        }

                                        // Builds a throwaway full-list fragment only to use its
                                        // class name as the screen name in the log.
                                        String title = createFullListFragment().getClass().getSimpleName();
                                        String previousTitle = String.valueOf(getActivity().getTitle());

                                        AnalyticsLogger.logAvailability(title, previousTitle, presenceString, AbstractMatchDetailsPresenceFragment.this.presenceList.publicMatchId);

                                        // From here on, the server's response is the shared list,
                                        // and updateUI redraws from it.
                                        AbstractMatchDetailsPresenceFragment.this.presenceList = presenceList;
                                        updateUI();
                                    }

                                    @Override
                                    public Context getContextForObserver() {
                                        return getContext();
                                    }

                                    @Override
                                    public void onBeforeCallback() {
                                        progress.dismiss();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        // Not saved: the local list gets the stored status back.
                                        presencePerson.getPresence().status = savedStatus;
                                        updateUI();
                                    }
                                });
            }
        };

        findViewById(R.id.present).setOnClickListener(setPresence);
        findViewById(R.id.reserve).setOnClickListener(setPresence);
        findViewById(R.id.absent).setOnClickListener(setPresence);
        View.OnClickListener openList = view -> openPresenceList(activity, view);

        findViewById(R.id.total_present).setOnClickListener(openList);
        findViewById(R.id.total_reserve).setOnClickListener(openList);
        findViewById(R.id.total_absent).setOnClickListener(openList);
        findViewById(R.id.full_list).setOnClickListener(openList);
    }

    private void openPresenceList(Activity activity, View view) {
        // Only someone on the team may open the full list. Others get the same message as the
        // buttons show.
        final PresencePerson userPresencePerson = presenceList.getUserPresencePerson(perspective.getPerson());

        if (userPresencePerson != null) {
            activity.runOnUiThread(this::openFullList);
        } else {
            AlertUtil.showText(activity, R.string.no_presence_not_part_of_team_yet, Style.INFO);
        }
    }

    private void openFullList() {
        Fragment fragment = createFullListFragment();
        // Hands over this fragment's own arguments, so the list fragment gets the same match,
        // perspective and isHome flag.
        fragment.setArguments(getArguments());

        openFragment(fragment);
    }

    public abstract int getLockedMessageRes();

    public abstract Fragment createFullListFragment();

    private void showLoading() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        findViewById(R.id.presence).setVisibility(View.GONE);
    }

    @Override
    public final void refreshImpl(boolean forceNetwork, Activity activity) {
        // Posted to the UI thread because this may run off it. It shows the spinner and hides the
        // presence block until onDone.
        activity.runOnUiThread(this::showLoading);

        // Example: with isHome false, the away team's publicTeamId is requested, so the same match
        // shows the other team's list.
        String publicTeamId = isHome ? match.match.homeTeam.publicTeamId : match.match.awayTeam.publicTeamId;

        HttpApiCallerFactory.entity(getContext(), forceNetwork)
                .create(MatchPresenceListService.class)
                .getMatchPresenceList(perspective.getDomain(), perspective.getPersonId(),
                        match.match.publicMatchId, publicTeamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MatchPresenceList>() {
                    @Override
                    public void onDone(MatchPresenceList presenceList) {
                        findViewById(R.id.presence).setVisibility(View.VISIBLE);
                        AbstractMatchDetailsPresenceFragment.this.presenceList = presenceList;
                        updateUI();
                    }

                    @Override
                    public Context getContextForObserver() {
                        return getContext();
                    }

                    @Override
                    public void onBeforeCallback() {
                        // Clears the refresh state and the spinner in the hook that runs ahead of
                        // the result. The presence block is made visible only in onDone.
                        doneRefreshing();
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        super.onBeforeCallback();
                    }
                });
    }

    public void updateUI() {
        // Re-enables the buttons that the click handler disabled. This is why both the success and
        // the error path of a save end here.
        findViewById(R.id.present).setEnabled(true);
        findViewById(R.id.reserve).setEnabled(true);
        findViewById(R.id.absent).setEnabled(true);
        Activity activity = getActivity();
        SharedPreferences preferences =
                activity.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE);
        // The preference defaults to true, so staff are counted unless the user has turned that
        // off.
        boolean showStaff = preferences.getBoolean(
                "presenceShowStaff", true);
        synchronized (presenceList) {
            presenceList.setPresenceCar(isPresenceCar());
            int absentCount = 0, presentCount = 0, reserveCount = 0;

            for (MatchPresenceList.TeamPersonAttendee person : presenceList.teamPersonAttendeeList) {
                // Example: with three attendees, one of them absent staff, and showStaff false,
                // the totals read present and reserve as counted and absent without the staff
                // member. People with no matching status are not counted anywhere.
                if (showStaff || !person.isStaff()) {
                    if (person.getPresence().status == PresenceEntity.Status.ABSENT) {
                        absentCount++;
                    } else if (person.getPresence().status == PresenceEntity.Status.PRESENT) {
                        presentCount++;
                    } else if (person.getPresence().status == PresenceEntity.Status.RESERVE) {
                        reserveCount++;
                    }
                }
            }

            ((TextView) findViewById(R.id.total_present)).setText(String.valueOf(presentCount));
            ((TextView) findViewById(R.id.total_reserve)).setText(String.valueOf(reserveCount));
            ((TextView) findViewById(R.id.total_absent)).setText(String.valueOf(absentCount));

            final MatchPresenceList.TeamPersonAttendee presencePerson = presenceList.getUserPresencePerson(perspective.getPerson());
            // Without an entry for the user, the buttons keep their last drawables and the locked
            // indicator is left as it was.
            if (presencePerson != null) {
                ((ImageView) findViewById(R.id.present)).setImageResource(presencePerson.getPresence().status == PresenceEntity.Status.PRESENT ? R.drawable.check_large_light : R.drawable.check_positive_color);
                // The chosen status gets a light icon on a coloured circle. The other two get a
                // coloured icon on a plain circle.
                findViewById(R.id.present).setBackgroundResource(presencePerson.getPresence().status == PresenceEntity.Status.PRESENT ? R.drawable.circle_green : R.drawable.circle);
                ((ImageView) findViewById(R.id.reserve)).setImageResource(presencePerson.getPresence().status == PresenceEntity.Status.RESERVE ? R.drawable.question_large_light : R.drawable.question_neutral_color);
                findViewById(R.id.reserve).setBackgroundResource(presencePerson.getPresence().status == PresenceEntity.Status.RESERVE ? R.drawable.circle_yellow : R.drawable.circle);
                ((ImageView) findViewById(R.id.absent)).setImageResource(presencePerson.getPresence().status == PresenceEntity.Status.ABSENT ? R.drawable.cross_large_light : R.drawable.cross_negative_color);
                findViewById(R.id.absent).setBackgroundResource(presencePerson.getPresence().status == PresenceEntity.Status.ABSENT ? R.drawable.circle_red : R.drawable.circle);
                // Shown for any locked entry, including a team manager's, even though managers may
                // still change it.
                findViewById(R.id.locked).setVisibility(presencePerson.getPresence().locked ? View.VISIBLE : View.GONE);
            }
        }
    }
}
