package com.priverix.sportlinked.util.ui;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * One section of an AdvancedRecyclerViewAdapter: its items, under a header row when it has a title.
 */
public class AdapterSection<T> {
    @Nullable
    public final String title;
    public final List<T> items;
    /** Whether the title shows when the section has no items. */
    public final boolean showWhenEmpty;
    /** Whether the section ends with a row to add an item. */
    public final boolean hasAddRow;

    public AdapterSection(List<? extends T> items) {
        this(null, items);
    }

    public AdapterSection(@Nullable String title, List<? extends T> items) {
        this(title, items, true);
    }

    public AdapterSection(@Nullable String title, List<? extends T> items, boolean showWhenEmpty) {
        this(title, items, showWhenEmpty, false);
    }

    public AdapterSection(@Nullable String title, List<? extends T> items, boolean showWhenEmpty, boolean hasAddRow) {
        this.title = title;
        this.items = Collections.unmodifiableList(items);
        this.showWhenEmpty = showWhenEmpty;
        this.hasAddRow = hasAddRow;
    }
}
