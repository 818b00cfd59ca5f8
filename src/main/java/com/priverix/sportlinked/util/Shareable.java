package com.priverix.sportlinked.util;

import android.view.View;

/** A screen with a share button. */
public interface Shareable {
    View getShareView();
}
