package com.priverix.sportlinked.util.fragments;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * A refreshing screen shown as a part (a tab) of another screen.
 */
public abstract class RefreshableSubFragment extends RefreshFragment {

    public void initUI() {
    }

    /** Sets the view up, then places its ads, when it has any. */
    @Override
    public final void initUIAfterRefresh() {
        initUI();
        if (this instanceof AdsReloadable)
            ((AdsReloadable) this).reloadAds();
    }

    /** Ends a subscription when the screen is destroyed. */
    public <T> AutoDisposeConverter<T> autoDisposeConverter() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
