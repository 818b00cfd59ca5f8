/*
 * Car-sharing variant of the match presence list: isPresenceCar returns true, and the headers,
 * lock dialogs, layout and not-allowed message are swapped for car versions. Its options menu adds
 * a settings entry under the parent's details submenu, which opens CarPreferencesFragment with the
 * current list and user perspective. updateStatistics reuses the three generic counters to show
 * how many attendees are present, the seats they offer and how far those seats cover them, capped
 * at 100 percent.
 */
package com.priverix.sportlinked.program;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.match.datamodel.MatchPresenceListEntity;
import com.priverix.sportlinked.match.logic.MatchPresenceList;
import com.priverix.sportlinked.presence.datamodel.PresenceEntity;
import com.priverix.sportlinked.presence.helper.PresencePerson;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.BaseFragment;

public class CarListFragment extends AbstractMatchPresenceListFragment {

  @SuppressLint("InflateParams")
  @Override
  public void onCreateOptionsMenuImpl(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenuImpl(menu, inflater);
    // Relies on super having inflated presence_list_menu first, since details_menu is looked up
    // there and the settings items go into its submenu.
    inflater.inflate(R.menu.settings_menu, menu.findItem(R.id.details_menu).getSubMenu());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Without an activity the selection is consumed and nothing opens.
    if (getActivity() == null) return true;
    if (item.getItemId() == R.id.settings) {
      BaseFragment fragment = new CarPreferencesFragment();
      // Copies this fragment's own arguments and adds the current list and perspective, so the
      // preferences screen works on the list as it is loaded here.
      Bundle bundle = new Bundle(getArguments());
      bundle.putAll(ArgsUtil.asBundle(matchPresenceList, MatchPresenceList.class));
      bundle.putAll(ArgsUtil.asBundle(userChildPerspective, UserChildPerspective.class));
      fragment.setArguments(bundle);
      openFragment(fragment);
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public int getTitle() {
    return R.string.car_list;
  }

  @Override
  public void updateStatistics(Activity activity) {
    MatchPresenceListEntity matchPresenceList = getPresenceList();

    if (matchPresenceList == null) return;

    // Both loops count PRESENT attendees, so totalReserve ends equal to totalPresent; the second
    // loop also sums their carSeats into total.
    int total = 0, totalPresent = 0, totalReserve = 0, percentage;

    for (PresencePerson person : matchPresenceList.teamPersonAttendeeList) {
      if (person.getPresence().status == PresenceEntity.Status.PRESENT) {
        totalPresent++;
      }
    }
    for (PresencePerson person : matchPresenceList.teamPersonAttendeeList) {
      if (person.getPresence().status == PresenceEntity.Status.PRESENT) {
        total += ((MatchPresenceList.TeamPersonAttendee) person).carPresence.carSeats;
        totalReserve++;
      }
    }

    // The percentage is seats per present attendee times 100 with integer division, capped at 100:
    // 4 present offering 2, 1, 0 and 0 seats give 300 / 4 = 75%, and 3 present offering 4, 3 and 0
    // give 700 / 3 = 233, shown as 100%; no seats gives 0%.
    if (total == 0) {
      percentage = 0;
    } else {
      if (totalPresent == 0) {
        percentage = 100;
      } else {
        percentage = (total * 100) / totalPresent;
      }
      percentage = Math.min(100, percentage);
    }

    // The generic presence counters show drivers, offered seats and seat coverage here
    ((TextView) findViewById(R.id.total_present)).setText(String.valueOf(totalReserve));
    ((TextView) findViewById(R.id.total_reserve)).setText(String.valueOf(total));
    ((TextView) findViewById(R.id.total_absent)).setText(String.valueOf(String.valueOf(percentage) + "%"));
  }

  @Override
  public int getPresentLabelHeader() {
    return R.string.car_present_allcaps;
  }

  @Override
  public int getAbsentLabelHeader() {
    return R.string.car_absent_allcaps;
  }

  @Override
  public boolean isPresenceCar() {
    return true;
  }

  @Override
  public int getConfirmPresenceLockMessage() {
    return R.string.confirm_presence_lock_message_car;
  }

  @Override
  public int getConfirmPresenceLockTitle() {
    return R.string.confirm_presence_lock_title_car;
  }

  @Override
  public int getPresenceLockInfoMessage() {
    return R.string.presence_lock_info_message_car;
  }

  @Override
  public int getPresenceLockInfoTitle() {
    return R.string.presence_lock_info_title_car;
  }

  @Override
  public int getRootLayout() {
    return R.layout.fragment_presence_list_car;
  }

  @Override
  public int getPresenceNotAllowedStringId() {
    return R.string.change_car_presence_not_allowed;
  }


}
