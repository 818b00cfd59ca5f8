package com.priverix.sportlinked.home.viewmodel;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.priverix.sportlinked.user.homecontent.logic.UserHomeContent;

/** The main screen's home content, as the home feed last loaded it, for the screens it opens. */
public class HomeViewModel extends ViewModel {
    @Nullable
    private UserHomeContent homeContent;

    public static HomeViewModel getInstance(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(HomeViewModel.class);
    }

    /** Null until the home feed has loaded. */
    @Nullable
    public UserHomeContent getHomeContent() {
        return homeContent;
    }

    public void setHomeContent(UserHomeContent homeContent) {
        this.homeContent = homeContent;
    }
}
