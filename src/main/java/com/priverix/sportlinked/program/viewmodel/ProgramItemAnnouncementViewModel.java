package com.priverix.sportlinked.program.viewmodel;

import android.content.Context;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.program.logic.ProgramItemAnnouncement;

/** An announcement of the program; it is no one's in particular. isScrolling doesn't change what the row shows. */
public class ProgramItemAnnouncementViewModel extends ProgramItemViewModel {

    public ProgramItemAnnouncementViewModel(Context context, ProgramItemAnnouncement item, boolean isScrolling) {
        super(item, context, R.string.program_type_announcement, null);
    }
}
