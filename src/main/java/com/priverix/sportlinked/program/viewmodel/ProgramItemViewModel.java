package com.priverix.sportlinked.program.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.program.logic.ProgramItem;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.util.DateUtil;

/**
 * What a program row shows of an item: its time, type, title, subtitle and whose item it is.
 * Without a subclass the type is left out and the subtitle is the item's description.
 */
public class ProgramItemViewModel {
    private static final String TIME_PATTERN = "HH:mm";
    private static final String DAY_PATTERN = "EEE d MMM";

    /** "14:30", "14:30 - 16:00", or for an item over several days "za 2 jan - zo 3 jan". */
    public String time;
    /** The kind of activity, such as "Training"; null when unknown. */
    @Nullable
    public String typeLabel;
    public String title;
    @Nullable
    public String subtitle;
    /** The name of the person whose program holds the item; null for the user him/herself. */
    @Nullable
    public String person;
    /** What a tap on the row does; null when the row can't be tapped. */
    @Nullable
    public View.OnClickListener onClickListener;

    public ProgramItemViewModel(ProgramItem item) {
        time = formatTime(item.getTimestamp(), item.getEndTimestamp());
        title = item.getTitle();
        subtitle = item.getDescription();
    }

    /** An item of an activity, of the perspective's program (none when null). */
    protected ProgramItemViewModel(ProgramItem item, Context context, @StringRes int typeLabel, @Nullable UserChildPerspective perspective) {
        this(item);
        this.typeLabel = context.getString(typeLabel);
        Person person = perspective == null ? null : perspective.getPerson();
        this.person = perspective == null || perspective.isUser || person == null ? null : person.getFullName();
    }

    /**
     * The time of the span from start to end (server dates): the start's time, the start and end
     * times when both are on one day, else the start and end days. An empty end counts as none.
     */
    public static String formatTime(String start, @Nullable String end) {
        if (TextUtils.isEmpty(start))
            return "";
        if (TextUtils.isEmpty(end) || end.equals(start))
            return DateUtil.createClientTimestampString(start, TIME_PATTERN);
        String pattern = DateUtil.isSameDay(start, end) ? TIME_PATTERN : DAY_PATTERN;
        return DateUtil.createClientTimestampString(start, pattern) + " - " + DateUtil.createClientTimestampString(end, pattern);
    }
}
