/*
 * Wraps the root of R.layout.include_program_filter. The included filter container is bound as an
 * IncludeFilterHeaderBinding, and the calendar sync image is looked up by id. Only bind exists,
 * and FragmentProgramResultsBinding uses it to bind its include_filter view.
 */
package com.priverix.sportlinked.databinding;

import android.view.View;
import android.widget.ImageView;

import com.priverix.sportlinked.R;

/** The views of R.layout.include_program_filter, as view binding would give them. */
public final class IncludeProgramFilterBinding {
    private final View root;
    public final IncludeFilterHeaderBinding includeFilterContainer;
    public final ImageView imageSyncCalendar;

    private IncludeProgramFilterBinding(View root) {
        this.root = root;
        // The included view goes straight to bind, so the layout must contain
        // include_filter_container.
        includeFilterContainer = IncludeFilterHeaderBinding.bind(root.findViewById(R.id.include_filter_container));
        imageSyncCalendar = root.findViewById(R.id.image_sync_calendar);
    }

    public View getRoot() {
        return root;
    }

    public static IncludeProgramFilterBinding bind(View root) {
        return new IncludeProgramFilterBinding(root);
    }
}
