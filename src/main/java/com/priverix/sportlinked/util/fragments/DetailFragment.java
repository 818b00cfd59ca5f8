package com.priverix.sportlinked.util.fragments;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** Marks a screen that shows the details of one thing. */
public interface DetailFragment {
    /** The parts of the screen that are screens of their own; none by default. */
    default List<Fragment> getSubFragments() {
        return new ArrayList<>();
    }
}
