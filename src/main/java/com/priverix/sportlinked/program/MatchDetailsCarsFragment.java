/*
 * Match-detail panel that reuses the shared presence layout to summarise car transport instead of
 * attendance. initUI relabels the three totals as present people, offered car seats and seat
 * coverage, and greys their numbers. updateUI switches the presence list into car mode and
 * recounts every attendee. It then colours the user's own present, reserve and absent buttons and
 * shows the lock marker. The full list opens as a CarListFragment.
 */
package com.priverix.sportlinked.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.match.logic.MatchPresenceList;
import com.priverix.sportlinked.presence.datamodel.PresenceEntity;

public class MatchDetailsCarsFragment extends AbstractMatchDetailsPresenceFragment {
    @Override
    public Fragment createFullListFragment() {
        return new CarListFragment();
    }

    @Override
    public void initUI() {
        super.initUI();
        ((TextView) findViewById(R.id.header)).setText(R.string.my_car_presence);
        ((TextView) findViewById(R.id.present_label)).setText(R.string.cars_present);
        ((TextView) findViewById(R.id.reserve_label)).setText(R.string.cars_seats);
        ((TextView) findViewById(R.id.absent_label)).setText(R.string.cars_percentage);

        ((TextView) findViewById(R.id.total_present)).setTextColor(getResources().getColor(R.color.grey_text_johan));
        ((TextView) findViewById(R.id.total_reserve)).setTextColor(getResources().getColor(R.color.grey_text_johan));
        ((TextView) findViewById(R.id.total_absent)).setTextColor(getResources().getColor(R.color.grey_text_johan));
    }

    @Override
    public void updateUI() {
        // Keeps the shared presence list in car mode before the buttons are enabled and the totals
        // are computed.
        presenceList.setPresenceCar(isPresenceCar());
        findViewById(R.id.present).setEnabled(true);
        findViewById(R.id.reserve).setEnabled(true);
        findViewById(R.id.absent).setEnabled(true);

        int present = 0;
        // Counts attendees whose status is PRESENT; this count is the divisor of the seat
        // percentage.
        for (MatchPresenceList.TeamPersonAttendee personAttendee : presenceList.teamPersonAttendeeList) {
            PresenceEntity entity = personAttendee.getPresence();
            if (entity.status == PresenceEntity.Status.PRESENT) present++;
        }

        int reserve = 0;
        int carSeats = 0;
        // Only PRESENT attendees contribute car seats, and the same loop counts them again for the
        // first total shown.
        for (MatchPresenceList.TeamPersonAttendee personAttendee : presenceList.teamPersonAttendeeList) {
            PresenceEntity entity = personAttendee.getPresence();
            if (entity.status == PresenceEntity.Status.PRESENT) {
                reserve++;
                carSeats += personAttendee.carPresence.carSeats;
            }
        }

        // Seats per present person as a percentage, truncated and capped at 100. For example, 3
        // seats for 4 present people gives 300 / 4 = 75, so "75%"; 5 seats for 2 gives 250, shown
        // as "100%". With no seats the result stays 0.
        int percentage = 0;
        if (carSeats != 0) {
            percentage = Math.min(100, present == 0 ? 100 : carSeats * 100 / present);
        }
        ((TextView) findViewById(R.id.total_present)).setText(String.valueOf(reserve));
        ((TextView) findViewById(R.id.total_reserve)).setText(String.valueOf(carSeats));
        ((TextView) findViewById(R.id.total_absent)).setText(String.valueOf(percentage) + "%");

        MatchPresenceList.TeamPersonAttendee current = presenceList.getUserPresencePerson(perspective.getPerson());
        // When the user is not in the list, the totals are still shown but the buttons keep their
        // previous look.
        if (current == null) return;

        ((ImageView) findViewById(R.id.present)).setImageResource(current.getPresence().status == PresenceEntity.Status.PRESENT ? R.drawable.check_large_light : R.drawable.check_positive_color);
        findViewById(R.id.present).setBackgroundResource(current.getPresence().status == PresenceEntity.Status.PRESENT ? R.drawable.circle_green : R.drawable.circle);
        ((ImageView) findViewById(R.id.reserve)).setImageResource(current.getPresence().status == PresenceEntity.Status.RESERVE ? R.drawable.question_large_light : R.drawable.question_neutral_color);
        findViewById(R.id.reserve).setBackgroundResource(current.getPresence().status == PresenceEntity.Status.RESERVE ? R.drawable.circle_yellow : R.drawable.circle);
        ((ImageView) findViewById(R.id.absent)).setImageResource(current.getPresence().status == PresenceEntity.Status.ABSENT ? R.drawable.cross_large_light : R.drawable.cross_negative_color);
        findViewById(R.id.absent).setBackgroundResource(current.getPresence().status == PresenceEntity.Status.ABSENT ? R.drawable.circle_red : R.drawable.circle);

        // The lock marker follows the user's own presence entry.
        findViewById(R.id.locked).setVisibility(current.getPresence().locked ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isPresenceCar() {
        return true;
    }

    @Override
    public int getLockedMessageRes() {
        return R.string.change_car_presence_not_allowed;
    }

    @Override
    public int getTitle() {
        return R.string.cars_allcaps;
    }
}
