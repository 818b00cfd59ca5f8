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
    /** Whether the section ends with a row to add an item. */
    public final boolean hasAddRow;

    public AdapterSection(List<? extends T> items) {
        this(null, items);
    }

    public AdapterSection(@Nullable String title, List<? extends T> items) {
        this(title, items, false);
    }

    public AdapterSection(@Nullable String title, List<? extends T> items, boolean hasAddRow) {
        this.title = title;
        this.items = Collections.unmodifiableList(items);
        this.hasAddRow = hasAddRow;
    }
}
