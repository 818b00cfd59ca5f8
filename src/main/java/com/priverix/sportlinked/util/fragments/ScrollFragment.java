package com.priverix.sportlinked.util.fragments;

import androidx.recyclerview.widget.RecyclerView;

/** A screen whose content scrolls in one list. */
public interface ScrollFragment {
    RecyclerView getScrollRecyclerView();
}
