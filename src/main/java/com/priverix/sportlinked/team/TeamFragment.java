/*
 * Shows one team's page. The team and club names come from the Team in the arguments, while the
 * team's pools are fetched from the server on every refresh. refreshImpl requests the pool
 * assignments on an IO thread and then builds one tappable text row per pool on the main thread. A
 * tap on the club name or on a pool row opens a detail fragment through open. setArguments must
 * run before the UI is built or a refresh starts, because both use team.
 */
package com.priverix.sportlinked.team;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.club.ClubFragment;
import com.priverix.sportlinked.club.logic.Club;
import com.priverix.sportlinked.networking.ErrorDialogUtil;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.pool.PoolFragment;
import com.priverix.sportlinked.pool.logic.Pool;
import com.priverix.sportlinked.team.logic.Team;
import com.priverix.sportlinked.team.service.TeamPoolAssignmentsService;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.DetailFragment;
import com.priverix.sportlinked.util.fragments.RefreshFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A team's page (the Team argument): the team's name, its club's (a tap opens the club) and the
 * pools it plays in (a tap opens the pool).
 */
public class TeamFragment extends RefreshFragment implements DetailFragment {
    /**
     * Set from the arguments in setArguments; every other method dereferences it, so it has to be
     * set before them.
     */
    private Team team;

    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs) {
        // Only the Team in the bundle is read; isPersistentArgs doesn't change what is stored.
        team = ArgsUtil.fromArgs(args, Team.class);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_team;
    }

    @Override
    public int getTitle() {
        return R.string.team;
    }

    @Override
    public void initUIAfterRefresh() {
        ((TextView) findViewById(R.id.team_name)).setText(team.teamName);
        ((TextView) findViewById(R.id.club_name)).setText(team.club == null ? "" : team.club.clubName);
        // Without a club the club name stays empty and gets no tap action, so a tap there never
        // opens a club page with no data.
        if (team.club != null)
            findViewById(R.id.club_name).setOnClickListener(v -> open(new ClubFragment(), ArgsUtil.asBundle(team.club, Club.class)));
    }

    @Override
    public void refreshImpl(boolean force, Activity activity) {
        // force goes to the caller factory, and the server looks the team up by its publicTeamId.
        HttpApiCallerFactory.entity(activity, force).create(TeamPoolAssignmentsService.class)
                .getTeamPoolAssignments(team.publicTeamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(assignments -> {
                    // The refresh state ends before the view check, so it ends even when the page
                    // has been left.
                    doneRefreshing();
                    LinearLayout pools = (LinearLayout) findViewById(R.id.pools);
                    if (pools == null)
                        return; // the page was left before the answer came
                    // Removes the rows of an earlier refresh, so that refreshing twice doesn't
                    // list each pool twice.
                    pools.removeAllViews();
                    for (Pool pool : assignments.poolList) {
                        TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.list_item_text, pools, false);
                        row.setText(pool.poolName);
                        row.setOnClickListener(v -> open(new PoolFragment(), ArgsUtil.asBundle(pool, Pool.class)));
                        pools.addView(row);
                    }
                    // The pools header is hidden when the list is empty; for example, a team in no
                    // pool shows only its name and its club.
                    findViewById(R.id.pools_header).setVisibility(assignments.poolList.isEmpty() ? View.GONE : View.VISIBLE);
                }, error -> {
                    // A failed request also ends the refresh state before the error goes to the
                    // shared network error handling.
                    doneRefreshing();
                    ErrorDialogUtil.handleNetworkException(activity, error);
                });
    }

    /**
     * The arguments are set before the fragment is handed on, so the opened page has its Club or
     * Pool.
     */
    private void open(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        openFragment(fragment);
    }
}
