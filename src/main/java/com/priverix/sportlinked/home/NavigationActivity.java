/*
 * Hosts the signed-in screens in its content container. On first creation it places HomeFragment
 * there and starts the ad setup. Screens opened through openFragment then replace the current one
 * and are added to the fragment back stack. A back stack listener keeps the toolbar's up button in
 * step with that stack. openProgram and openDetailsFragment fetch user data off the main thread,
 * then open their screen on the main thread.
 */
package com.priverix.sportlinked.home;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.ad.AdvertisingContext;
import com.priverix.sportlinked.favorites.FavoritesFragment;
import com.priverix.sportlinked.networking.ErrorDialogUtil;
import com.priverix.sportlinked.officialportal.OfficialBlackOutListFragment;
import com.priverix.sportlinked.person.MyTransfersFragment;
import com.priverix.sportlinked.person.UserChildrenFragment;
import com.priverix.sportlinked.program.MatchDetailsFragment;
import com.priverix.sportlinked.program.logic.ProgramItemMatch;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.user.UserOfficialInfoFragment;
import com.priverix.sportlinked.user.UserProgramResultsFragment;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.user.service.UserCompetitionDataService;
import com.priverix.sportlinked.user.service.UserProgramService;
import com.priverix.sportlinked.user.service.UserService;
import com.priverix.sportlinked.util.BaseActivity;
import com.priverix.sportlinked.util.Util;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

/**
 * The main screen of a signed-in user. Its menu opens the user's own pages. Screens opened from it
 * are pushed onto a back stack in its content area; Back (and the toolbar's up button) returns to
 * the one before.
 */
public class NavigationActivity extends BaseActivity {
    /**
     * Set only on first creation; onDestroy disposes it so the setup's callbacks stop with the
     * activity.
     */
    private Disposable adSetup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setToolbarTitle(this, toolbar, R.string.app_name, false);
        // The listener fires only on later stack changes, so the button state is also set once
        // right away.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateUpButton);
        updateUpButton();
        // On recreation the fragment manager restores the shown fragments, so the home screen is
        // added only when there is no saved state; replacing again would discard the restored
        // screen.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new HomeFragment()).commit();
        // the signed-in app's ad setup, with the ad consent form when it is required
        if (savedInstanceState == null)
            adSetup = AdvertisingContext.INSTANCE.setupAds(this).subscribe(
                    () -> Log.i("Ads", "ads set up"), error -> Log.w("Ads", "ad setup failed", error));
    }

    @Override
    protected void onDestroy() {
        if (adSetup != null)
            adSetup.dispose();
        super.onDestroy();
    }

    private void updateUpButton() {
        // The up button shows only while an opened screen can be popped: none on the home screen,
        // shown after one openFragment.
        getSupportActionBar().setDisplayHomeAsUpEnabled(getSupportFragmentManager().getBackStackEntryCount() > 0);
    }

    /** Shows the fragment over the current screen; Back returns. */
    public void openFragment(Fragment fragment) {
        // addToBackStack lets Back undo this replace and bring back the previous screen; the
        // entries carry no name.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Opens what a home-feed notification is about: for the PRESENCE_* and CAR_* kinds, the match
     * (detailsKey) on its presence or car tab, found in the current program of the user or a child.
     */
    public void openDetailsFragment(String type, String detailsKey) {
        // Chooses the match tab from the type's prefix: a type starting with PRESENCE_ opens the
        // presence tab and one starting with CAR_ the cars tab. Any other type returns before any
        // request.
        int tab = type.startsWith("PRESENCE_") ? MatchDetailsFragment.TAB_PRESENCE : type.startsWith("CAR_") ? MatchDetailsFragment.TAB_CARS : -1;
        if (tab < 0)
            return;
        Retrofit retrofit = HttpApiCallerFactory.entity(this, false);
        // Tries the user's perspectives in order. For each one, the current program, with a null
        // matchList treated as empty, is searched for the match whose publicMatchId equals
        // detailsKey, and only on a hit is the competition data loaded. The third argument is
        // false only when the away team is the person's own and the home team is not. firstElement
        // stops at the first perspective that yields a screen; when none does, nothing opens.
        retrofit.create(UserService.class).getUser()
                .flatMapObservable(user -> UserChildPerspective.getUserChildPerspectives(user, user.accountType))
                .concatMapMaybe(perspective -> retrofit.create(UserProgramService.class)
                        .getUserProgram(perspective.getPersonId(), perspective.getDomain(), "current")
                        .flatMapMaybe(program -> Observable.fromIterable(program.matchList == null ? new ArrayList<ProgramItemMatch>() : program.matchList)
                                .filter(item -> detailsKey.equals(item.match.publicMatchId))
                                .firstElement())
                        .flatMap(match -> retrofit.create(UserCompetitionDataService.class).getUserCompetitionData(perspective.getPersonId())
                                .map(data -> MatchDetailsFragment.newInstance(match, perspective,
                                        data.isOwnTeam(match.match.homeTeam.publicTeamId) || !data.isOwnTeam(match.match.awayTeam.publicTeamId), tab))
                                .toMaybe()))
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::openFragment, error -> ErrorDialogUtil.handleNetworkException(this, error));
    }

    /** Goes back one screen, as the Back key does. */
    public void forceOnBackPressed() {
        // Calls the superclass's Back handling directly; the search screen uses it to close after
        // saving, and the up button uses it too.
        super.onBackPressed();
    }

    /** The user's program; a union official's shows more seasons. */
    private void openProgram() {
        // If the user or the competition data cannot be loaded, the program still opens with
        // false; a null isUnionOfficial also counts as false.
        Retrofit retrofit = HttpApiCallerFactory.entity(this, false);
        retrofit.create(UserService.class).getUser()
                .flatMap(user -> retrofit.create(UserCompetitionDataService.class).getUserCompetitionData(user.personId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> openFragment(UserProgramResultsFragment.newInstance(Boolean.TRUE.equals(data.isUnionOfficial))),
                        error -> openFragment(UserProgramResultsFragment.newInstance(false)));
    }

    /** The favorites, as a root screen with (empty) arguments that it passes on to the screens it opens. */
    private void openFavorites() {
        Fragment favorites = new FavoritesFragment();
        favorites.setArguments(new Bundle());
        openFragment(favorites);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the toolbar's up button, handled like Back. Each known item opens
        // its screen and returns true, and any other id goes to the superclass.
        if (id == android.R.id.home)
            forceOnBackPressed();
        else if (id == R.id.program)
            openProgram();
        else if (id == R.id.my_favorites)
            openFavorites();
        else if (id == R.id.my_transfers)
            openFragment(new MyTransfersFragment());
        else if (id == R.id.my_children)
            openFragment(new UserChildrenFragment());
        else if (id == R.id.official_blackout)
            openFragment(new OfficialBlackOutListFragment());
        else if (id == R.id.official_info)
            openFragment(new UserOfficialInfoFragment());
        else
            return super.onOptionsItemSelected(item);
        return true;
    }
}
