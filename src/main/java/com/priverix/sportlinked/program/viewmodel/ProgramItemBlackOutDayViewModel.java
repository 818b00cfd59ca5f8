/*
 * Builds the program row of an official's black-out period: a fixed not-available title, the
 * period as its time, and a subtitle joining the function description and the remark.
 */
package com.priverix.sportlinked.program.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.official.logic.OfficialBlackOutDay;
import com.priverix.sportlinked.user.logic.UserProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * An official's black-out period: when the official is not available, for which function (all
 * when null) and with the official's remark. isUnionOfficial doesn't change what the row shows.
 */
public class ProgramItemBlackOutDayViewModel extends ProgramItemViewModel {

    public ProgramItemBlackOutDayViewModel(Context context, UserProgram.ProgramItemOfficialBlackOutDay item,
                                           @Nullable Boolean isUnionOfficial, @Nullable OfficialBlackOutDay.FunctionDetails functionDetails) {
        super(item, context, R.string.official_blackout, null);
        title = context.getString(R.string.program_type_not_available);
        OfficialBlackOutDay blackOutDay = item.officialBlackOutDay;
        List<String> parts = new ArrayList<>();
        // Empty or missing pieces are skipped, and the function comes before the remark, so both
        // together give e.g. "Referee, on holiday".
        if (functionDetails != null && !TextUtils.isEmpty(functionDetails.functionDescription))
            parts.add(functionDetails.functionDescription);
        if (blackOutDay != null) {
            if (!TextUtils.isEmpty(blackOutDay.startDateTime))
                time = formatTime(blackOutDay.startDateTime, blackOutDay.endDateTime);
            if (!TextUtils.isEmpty(blackOutDay.info))
                parts.add(blackOutDay.info);
        }
        // Null rather than empty when there are no pieces; ProgramItemViewHolder then hides the
        // subtitle.
        subtitle = parts.isEmpty() ? null : TextUtils.join(", ", parts);
    }
}
