package com.priverix.sportlinked.util.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A screen that sets itself up once its view and the toolbar above it exist.
 */
public abstract class BaseToolbarFragment extends BaseFragment {

    public abstract void initUIAfterToolbar();

    /** The screen's root view, once it is created. */
    public View getRoot() {
        return getView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        asScreen(this::initUIAfterToolbar);
    }
}
