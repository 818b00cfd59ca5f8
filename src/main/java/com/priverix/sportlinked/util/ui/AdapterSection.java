package com.priverix.sportlinked.util.ui;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * One section of an AdvancedRecyclerViewAdapter: its items, under a header row when it has a title.
 */
public class AdapterSection<T> {
    @Nullable
    public final String title;
    public final List<T> items;
    /** Whether the section ends with a row to add an item. */
    public final boolean hasAddRow;

    public AdapterSection(List<T> items) {
        this(null, items);
    }

    public AdapterSection(@Nullable String title, List<T> items) {
        this(title, items, false);
    }

    public AdapterSection(@Nullable String title, List<T> items, boolean hasAddRow) {
        this.title = title;
        this.items = items;
        this.hasAddRow = hasAddRow;
    }
}
