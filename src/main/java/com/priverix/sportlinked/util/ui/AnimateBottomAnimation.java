package com.priverix.sportlinked.util.ui;

import android.app.Activity;
import android.view.View;

/** Slides a bar at the bottom of the screen into view, or out of it. */
public final class AnimateBottomAnimation {
    private static final long DURATION = 250;

    public static void animateBottom(View view, boolean show, Activity activity) {
        view.animate().cancel();
        if (show) {
            view.setVisibility(View.VISIBLE);
            view.setTranslationY(view.getHeight() > 0 ? view.getHeight() : activity.getResources().getDisplayMetrics().heightPixels);
            view.animate().translationY(0).setDuration(DURATION).start();
        } else {
            view.animate().translationY(view.getHeight()).setDuration(DURATION).withEndAction(() -> view.setVisibility(View.GONE)).start();
        }
    }
}
