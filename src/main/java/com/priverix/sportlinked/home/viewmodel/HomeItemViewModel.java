package com.priverix.sportlinked.home.viewmodel;

/** A row of the home feed. */
public interface HomeItemViewModel {
}
