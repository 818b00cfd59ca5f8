/*
 * Shows and edits the attendance list of one team in a match, either the home or the away side,
 * and leaves the choice between plain presence and car sharing to subclasses through
 * isPresenceCar. The arguments give the match and the side. refreshImpl loads that side's list
 * from the match presence service into matchPresenceList, and updateUI stamps the car flag onto
 * the list before the base class redraws. A separate lookup of the user's competition data sets
 * teamManager, which feeds isManager, new view models and the options menu. Edits are tracked by
 * hasChanged: update sends the whole list back, swaps in the server's copy and clears the flag,
 * while a refresh with unsaved edits first asks for confirmation.
 */
package com.priverix.sportlinked.program;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.analytics.AnalyticsLogger;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.match.logic.MatchPresenceList;
import com.priverix.sportlinked.match.service.MatchPresenceListService;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.presence.datamodel.PresenceEntity;
import com.priverix.sportlinked.presence.helper.PresencePerson;
import com.priverix.sportlinked.program.logic.ProgramItem;
import com.priverix.sportlinked.program.logic.ProgramItemMatch;
import com.priverix.sportlinked.program.viewmodel.PresencePersonViewModel;
import com.priverix.sportlinked.team.logic.TeamPerson;
import com.priverix.sportlinked.user.logic.UserCompetitionData;
import com.priverix.sportlinked.user.service.UserCompetitionDataService;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.ui.ProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMatchPresenceListFragment extends AbstractPresenceListFragment<MatchPresenceList> {
  /**
   * Null until the first successful fetch; getFiltered, updateUI and lock skip their work while it
   * is null, and each fetch or save response replaces it as a whole.
   */
  public MatchPresenceList matchPresenceList;
  public ProgramItemMatch programItemMatch;
  /**
   * True for the home side; it picks which team id of the match is fetched and which of the user's
   * teams decides teamManager.
   */
  public boolean home;
  /**
   * Starts false, so manager-only behaviour stays off until the competition data lookup reports
   * that the user manages the team on this side.
   */
  public boolean teamManager;

  @Override
  public void setArguments(Bundle arguments, boolean withHeader) {
    super.setArguments(arguments, withHeader);
    // A missing isHome key falls back to the home team.
    home = arguments.getBoolean("isHome", true);
    programItemMatch = ArgsUtil.fromArgs(arguments, ProgramItemMatch.class);
  }

  @Override
  public void initUIAfterRefresh() {
    super.initUIAfterRefresh();
    Activity activity = getActivity();
    HttpApiCallerFactory.entity(activity, true)
        .create(UserCompetitionDataService.class)
        .getUserCompetitionData(userChildPerspective.getPersonId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<UserCompetitionData>() {
          @Override
          public Context getContextForObserver() {
            return activity;
          }

          @Override
          public void onDone(UserCompetitionData userCompetitionData) {
            // Each of the user's teams whose id equals this side's team id sets teamManager, so
            // when several match, the last one in the list wins; invalidateOptionsMenu is called
            // so the menu can reflect the new value.
            for (UserCompetitionData.UserTeam userTeam : userCompetitionData.userTeamList) {
              if ((home && userTeam.publicTeamId.equals(programItemMatch.match.homeTeam.publicTeamId) || (!home && userTeam.publicTeamId.equals(programItemMatch.match.awayTeam.publicTeamId)))) {
                teamManager = userTeam.isTeamManager;
                invalidateOptionsMenu();
              }
            }
          }
        });
  }

  @Override
  public int getConfirmPresenceLockMessage() {
    return R.string.confirm_presence_lock_message;
  }

  @Override
  public String getProgramItemName() {
    // Joins the two team names, home first, so teams A and B give "A - B".
    return programItemMatch.match.homeTeam.teamName + " - " + programItemMatch.match.awayTeam.teamName;
  }

  @Override
  public boolean isManager() {
    return teamManager;
  }

  @Override
  public boolean isLocked(PresencePerson person) {
    return person.getPresence().locked;
  }

  @Override
  public ProgramItem getProgramItem() {
    return programItemMatch;
  }

  @Override
  public List<PresencePerson> getFiltered(Activity activity) {
    List<PresencePerson> filteredList = new ArrayList<>();
    if (matchPresenceList != null) {
      for (PresencePerson person : matchPresenceList.teamPersonAttendeeList) {
        // Casting to TeamPerson assumes every attendee of a match list is a team person; staff are
        // dropped only when the show-staff preference is off.
        if (!((TeamPerson) person).isStaff() || shouldShowStaff(activity)) {
          filteredList.add(person);
        }
      }
    }
    return filteredList;
  }

  @Override
  public PresencePersonViewModel getViewModel(PresencePerson person, boolean emptyViewHolder) {
    // teamManager is read when the view model is built, so view models created before the
    // competition lookup finishes carry false.
    return new PresencePersonViewModel(person, teamManager, emptyViewHolder) {
      @Override
      public String getFunctionText() {
        // An attendee without a function id shows no function, with empty text and View.GONE;
        // otherwise the description is shown in lower case.
        return ((MatchPresenceList.TeamPersonAttendee) person).teamPersonFunction.functionId == null ? "" : ((MatchPresenceList.TeamPersonAttendee) person).teamPersonFunction.functionDescription.toLowerCase();
      }

      @Override
      public int getFunctionVisibility() {
        return ((MatchPresenceList.TeamPersonAttendee) person).teamPersonFunction.functionId == null ? View.GONE : View.VISIBLE;
      }
    };
  }

  @SuppressLint("InflateParams")
  @Override
  public void onCreateOptionsMenuImpl(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenuImpl(menu, inflater);
    inflater.inflate(R.menu.presence_list_menu, menu);
    // The check mark mirrors the stored preference, which defaults to showing staff.
    menu.findItem(R.id.show_staff).setChecked(shouldShowStaff(getActivity()));
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case R.id.details_menu:
        // details_menu serves as the parent of a submenu that subclasses fill, so selecting it is
        // consumed with no other action.
        return true;
      case R.id.show_staff:
        // The flipped state is written to the GLOBAL preferences with commit before updateUI, so
        // the re-filter through shouldShowStaff already sees the new value.
        boolean checked = !item.isChecked();
        item.setChecked(checked);
        getActivity().getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).edit().putBoolean("presenceShowStaff", checked).commit();
        updateUI();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  public boolean shouldShowStaff(Activity activity) {
    return activity.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).getBoolean("presenceShowStaff", true);
  }

  @Override
  public MatchPresenceList getPresenceList() {
    return matchPresenceList;
  }

  @Override
  public void updateUI() {
    // Stamping the subclass's car mode onto the list before every redraw keeps the list's mode in
    // line with the screen that shows it.
    if (matchPresenceList != null) {
      matchPresenceList.setPresenceCar(isPresenceCar());
    }
    super.updateUI();
  }

  public abstract boolean isPresenceCar();

  @Override
  public void lock() {
    if (matchPresenceList != null) {
      // Locks under the list's monitor, marking every attendee locked and setting updateAll; no
      // request is made here, so the change reaches the server only through a later update.
      synchronized (matchPresenceList) {
        matchPresenceList.setPresenceCar(isPresenceCar());
        matchPresenceList.updateAll = true;
        for (PresencePerson person : matchPresenceList.teamPersonAttendeeList) {
          person.getPresence().locked = true;
        }
      }
    }
  }

  @Override
  public void update(final boolean goBackAfter) {
    final Activity activity = getActivity();
    // Returns without saving when the fragment is detached, because the dialog and the service
    // call both need an activity.
    if (activity == null) {
      return;
    }

    final ProgressDialog progressDialog = new ProgressDialog(activity);
    // The dialog cannot be cancelled, so it blocks input until onBeforeCallback dismisses it.
    progressDialog.setCancelable(false);
    progressDialog.setMessage(activity.getString(R.string.saving));
    progressDialog.show();
    HttpApiCallerFactory.entity(activity, true)
        .create(MatchPresenceListService.class)
        .updateMatchPresenceList(userChildPerspective.getDomain(), userChildPerspective.getPersonId(), matchPresenceList.publicMatchId, matchPresenceList.publicTeamId, matchPresenceList)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<MatchPresenceList>() {
          @Override
          public Context getContextForObserver() {
            return activity;
          }

          @Override
          public void onBeforeCallback() {
            progressDialog.dismiss();
          }

          @Override
          public void onDone(MatchPresenceList matchPresenceList) {
            String availability = AbstractMatchPresenceListFragment.this.getContext().getString(R.string.presence_empty);
            // The user's status picks the logged text; any status other than absent, present or
            // reserve keeps the empty-presence text.
            PresencePerson userPresencePerson = AbstractMatchPresenceListFragment.this.matchPresenceList.getUserPresencePerson(userChildPerspective.getPerson());
            if (userPresencePerson.getPresence().status == PresenceEntity.Status.ABSENT) {
              availability = AbstractMatchPresenceListFragment.this.getContext().getString(R.string.presence_absent);
            } else if (userPresencePerson.getPresence().status == PresenceEntity.Status.PRESENT) {
              availability = AbstractMatchPresenceListFragment.this.getContext().getString(R.string.presence_present);
            } else if (userPresencePerson.getPresence().status == PresenceEntity.Status.RESERVE) {
              availability = AbstractMatchPresenceListFragment.this.getContext().getString(R.string.presence_reserve);
            }
            AnalyticsLogger.logAvailability(AbstractMatchPresenceListFragment.this.getClass().getSimpleName(), String.valueOf(AbstractMatchPresenceListFragment.this.getActivity().getTitle()), availability, AbstractMatchPresenceListFragment.this.matchPresenceList.publicMatchId);
            AbstractMatchPresenceListFragment.this.matchPresenceList = matchPresenceList;
            // Clearing hasChanged after the save lets the next refresh fetch without the
            // unsaved-changes prompt.
            hasChanged = false;
            updateUI();

            // Back navigation runs only after a successful save and requires the activity to be a
            // NavigationActivity.
            if (goBackAfter) {
              ((NavigationActivity) activity).forceOnBackPressed();
            }
          }
        });
  }

  @Override
  public void refreshImpl(final boolean forceNetwork, final Activity activity) {
    // With unsaved edits no request is made until the user answers: OK clears hasChanged and calls
    // this method again, which then takes the fetch branch, while Cancel only ends the refresh and
    // keeps the edits.
    if (hasChanged) {
      new AlertDialog.Builder(activity)
          .setTitle(R.string.refresh_dirty_title)
          .setMessage(R.string.refresh_dirty_message)
          .setPositiveButton(android.R.string.ok, (dialog, which) -> {
            onRefreshConfirmed(forceNetwork, activity, dialog, which);
          })
          .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            onRefreshCancelled(dialog, which);
          })
          .create()
          .show();
    } else {
      HttpApiCallerFactory.entity(activity, forceNetwork)
          .create(MatchPresenceListService.class)
          .getMatchPresenceList(userChildPerspective.getDomain(), userChildPerspective.getPersonId(), programItemMatch.match.publicMatchId, home ? programItemMatch.match.homeTeam.publicTeamId : programItemMatch.match.awayTeam.publicTeamId)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new BaseObserver<MatchPresenceList>() {
            @Override
            public void onBeforeCallback() {
              doneRefreshing();
            }

            @Override
            public Context getContextForObserver() {
              return activity;
            }

            @Override
            public void onDone(MatchPresenceList matchPresenceList) {
              // The fetched list replaces the one in memory; hasChanged needs no reset because
              // this branch runs only while it is false.
              AbstractMatchPresenceListFragment.this.matchPresenceList = matchPresenceList;
              updateUI();
            }
          });
    }
  }

  private void onRefreshCancelled(DialogInterface dialog, int which) {
    doneRefreshing();
  }

  private void onRefreshConfirmed(boolean forceNetwork, Activity activity, DialogInterface dialog, int which) {
    hasChanged = false;
    refreshImpl(forceNetwork, activity);
  }

  @Override
  public int getPresenceLockInfoMessage() {
    return R.string.presence_lock_info_message;
  }
}
