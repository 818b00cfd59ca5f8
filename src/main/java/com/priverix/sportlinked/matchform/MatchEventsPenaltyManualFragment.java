/*
 * Manual score-entry tab of the match events form. It shows both teams with logos and edit fields
 * for regular, extra-time and penalty scores, and writes typed values into the shared inputForm of
 * matchFormMatchEventsForm. initUI sets names and logos and attaches listeners; updateUI refreshes
 * only the regular-score fields. Each change that is accepted makes the parent MatchEventsFragment
 * refresh, then sends a local "LIVE_UPDATE" broadcast.
 */
package com.priverix.sportlinked.matchform;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.constants.MatchEventType;
import com.priverix.sportlinked.util.BaseTextWatcher;
import com.priverix.sportlinked.team.viewmodel.ClubLogoViewModel;
import com.priverix.sportlinked.util.viewholder.ImageViewHolder;

import java.util.Objects;

public class MatchEventsPenaltyManualFragment extends BaseMatchEventsChildFragment {
    @Override
    public int getRootLayout() {
        return R.layout.fragment_match_events_manual;
    }

    @Override
    public int getTitle() {
        return R.string.penalty_allcaps;
    }

    /**
     * Only the regular-score fields are refreshed here; in the manual branch Objects.toString
     * turns a null score into empty text instead of "null".
     */
    @Override
    public final void updateUI() {
        // When goal takers are mandatory, the regular score comes from recorded events instead of
        // typed input, so the fields mirror the event list.
        if(matchFormInfo.details.classAttributes.mandatoryGoalTakers) {
            // Home score is home goals plus own goals by the away team; for example, 2 home goals
            // and 1 away own goal show 3.
            int homeScore = matchFormMatchEventsForm.matchFormMatchEvents.countMatchEvents(MatchEventType.GOAL, matchFormInfo.details.homeTeam) + matchFormMatchEventsForm.matchFormMatchEvents.countMatchEvents(MatchEventType.OWN_GOAL, matchFormInfo.details.awayTeam);
            // Mirror rule: away goals plus home own goals.
            int awayScore = matchFormMatchEventsForm.matchFormMatchEvents.countMatchEvents(MatchEventType.GOAL, matchFormInfo.details.awayTeam) + matchFormMatchEventsForm.matchFormMatchEvents.countMatchEvents(MatchEventType.OWN_GOAL, matchFormInfo.details.homeTeam);
            ((EditText)findViewById(R.id.home_score_edit)).setText(String.valueOf(homeScore));
            ((EditText)findViewById(R.id.away_score_edit)).setText(String.valueOf(awayScore));
        } else {
            ((EditText) findViewById(R.id.home_score_edit)).setText(Objects.toString(matchFormMatchEventsForm.inputForm.homeScore, ""));
            ((EditText)findViewById(R.id.away_score_edit)).setText(Objects.toString(matchFormMatchEventsForm.inputForm.awayScore, ""));
        }
    }

    @Override
    public void initUI() {
        ((TextView)findViewById(R.id.home)).setText(matchFormInfo.details.homeTeam.teamName);
        ((TextView)findViewById(R.id.away)).setText(matchFormInfo.details.awayTeam.teamName);
        // Logos are built with the initials flag false, unlike the feed items, which take it from
        // their caller.
        new ImageViewHolder(findViewById(R.id.home_logo)).fillWith(new ClubLogoViewModel(matchFormInfo.details.homeTeam.club, false));
        new ImageViewHolder(findViewById(R.id.away_logo)).fillWith(new ClubLogoViewModel(matchFormInfo.details.awayTeam.club, false));

        ((EditText)findViewById(R.id.home_score_edit)).addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Starts as null so that unparsable text leaves the score unset.
                Integer intValue = null;
                try {
                    // Empty text, "-" or any non-integer throws and is swallowed, so intValue
                    // stays null; "3" gives 3.
                    intValue = Integer.parseInt(s.toString());
                } catch (Exception e) {
                }
                // Nothing is written while the form is null, and the equality check skips the
                // refresh and broadcast when the parsed value equals the stored one, as when
                // updateUI writes back the same score.
                if(matchFormMatchEventsForm != null && !Objects.equals(matchFormMatchEventsForm.inputForm.homeScore, intValue)) {
                    // Regular scores store the parsed value as-is; null clears the score and -1 is
                    // kept, unlike the extra-time and penalty fields.
                    matchFormMatchEventsForm.inputForm.homeScore = intValue;
                    ((MatchEventsFragment) getParentFragment()).updateUI();
                    // Other listeners learn of the edit through a local broadcast.
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("LIVE_UPDATE"));
                }
            }
        });

        ((EditText)findViewById(R.id.home_score_extra_time_edit)).addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Integer intValue = null;
                try {
                    intValue = Integer.parseInt(s.toString());
                } catch (Exception e) {
                }
                if(matchFormMatchEventsForm != null && !Objects.equals(matchFormMatchEventsForm.inputForm.homeScoreExtraTime, intValue)) {
                    // For extra time, -1 is stored as null like empty input, so typing "-1" clears
                    // the value.
                    matchFormMatchEventsForm.inputForm.homeScoreExtraTime = intValue == null || intValue == -1 ? null : intValue;
                    ((MatchEventsFragment) getParentFragment()).updateUI();
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("LIVE_UPDATE"));
                }
            }
        });

        ((EditText)findViewById(R.id.home_score_penalties_edit)).addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Integer intValue = null;
                try {
                    intValue = Integer.parseInt(s.toString());
                } catch (Exception e) {
                }
                if(matchFormMatchEventsForm != null && !Objects.equals(matchFormMatchEventsForm.inputForm.homePenaltyShots, intValue)) {
                    // Penalty shots follow the same rule: null or -1 clears the stored value.
                    matchFormMatchEventsForm.inputForm.homePenaltyShots = intValue == null || intValue == -1 ? null : intValue;
                    ((MatchEventsFragment) getParentFragment()).updateUI();
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("LIVE_UPDATE"));
                }
            }
        });

        // Shared by both regular-score fields: when focus leaves a field that is empty, it is
        // filled with "0".
        View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
            if(!hasFocus) {
                EditText editText = (EditText) v;
                // setText fires the text watcher, so the 0 is also stored in inputForm.
                if(editText.getText().length() == 0) editText.setText(String.valueOf(0));
            }
        };
        // Only the regular-score fields get this listener; extra-time and penalty fields can stay
        // empty, leaving their values null.
        findViewById(R.id.home_score_edit).setOnFocusChangeListener(onFocusChangeListener);
        findViewById(R.id.away_score_edit).setOnFocusChangeListener(onFocusChangeListener);

        ((EditText)findViewById(R.id.away_score_edit)).addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Integer intValue = null;
                try {
                    intValue = Integer.parseInt(s.toString());
                } catch (Exception e) {
                }
                if(matchFormMatchEventsForm != null && !Objects.equals(matchFormMatchEventsForm.inputForm.awayScore, intValue)) {
                    // The away regular score keeps the raw parsed value, the same as the home
                    // field.
                    matchFormMatchEventsForm.inputForm.awayScore = intValue;
                    ((MatchEventsFragment) getParentFragment()).updateUI();
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("LIVE_UPDATE"));
                }
            }
        });

        ((EditText)findViewById(R.id.away_score_extra_time_edit)).addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Integer intValue = null;
                try {
                    intValue = Integer.parseInt(s.toString());
                } catch (Exception e) {
                }
                if(matchFormMatchEventsForm != null && !Objects.equals(matchFormMatchEventsForm.inputForm.awayScoreExtraTime, intValue)) {
                    // The away extra-time score maps -1 to null, the same as the home field.
                    matchFormMatchEventsForm.inputForm.awayScoreExtraTime = intValue == null || intValue == -1 ? null : intValue;
                    ((MatchEventsFragment) getParentFragment()).updateUI();
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("LIVE_UPDATE"));
                }
            }
        });

        ((EditText)findViewById(R.id.away_score_penalties_edit)).addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Integer intValue = null;
                try {
                    intValue = Integer.parseInt(s.toString());
                } catch (Exception e) {
                }
                if(matchFormMatchEventsForm != null && !Objects.equals(matchFormMatchEventsForm.inputForm.awayPenaltyShots, intValue)) {
                    // The away penalty shots also map -1 to null before storing, then refresh and
                    // broadcast.
                    matchFormMatchEventsForm.inputForm.awayPenaltyShots = intValue == null || intValue == -1 ? null : intValue;
                    ((MatchEventsFragment) getParentFragment()).updateUI();
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("LIVE_UPDATE"));
                }
            }
        });
    }
}
