package com.priverix.sportlinked.util.fragments;

/** Marks a screen that shows the details of one thing. */
public interface DetailFragment {
}
