/*
 * Runs a favorites search each time the keyboard's search action fires and shows the results as a
 * single list section. On a tap it fetches the user's current favorites, appends the result and
 * writes the whole list back. Both network calls run on the io scheduler and deliver on the main
 * thread, through a BaseObserver bound to the activity captured when the call starts. After a save
 * it sends a local FAVORITES_UPDATED broadcast and goes back one screen, which requires the host
 * to be a NavigationActivity.
 */
package com.priverix.sportlinked.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.club.tournament.viewmodel.ClubTournamentViewModel;
import com.priverix.sportlinked.club.viewmodel.ClubViewModel;
import com.priverix.sportlinked.facility.viewmodel.FacilityViewModel;
import com.priverix.sportlinked.favorites.viewholder.FavoritableViewHolder;
import com.priverix.sportlinked.favorites.viewmodel.FavoritableViewModel;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.person.viewmodel.PersonViewModel;
import com.priverix.sportlinked.team.viewmodel.TeamViewModel;
import com.priverix.sportlinked.user.favorite.logic.Favorites;
import com.priverix.sportlinked.user.favorite.service.FavoritesService;
import com.priverix.sportlinked.util.fragments.BaseToolbarFragment;
import com.priverix.sportlinked.util.ui.AdapterSection;
import com.priverix.sportlinked.util.ui.AdvancedRecyclerViewAdapter;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Searches the backend by name for favorites of the search target's type (every type without
 * one); a tapped result is added to the user's favorites and saved, and the screen closes.
 */
public class FavoritesSearchFragment extends BaseToolbarFragment {
    /**
     * Read from the "searchTarget" argument and passed unchanged to every search; null when the
     * argument is absent.
     */
    private Favorites.FavoriteType searchTarget;
    /**
     * One adapter lives as long as the fragment; each search replaces its content.
     */
    private final ResultsAdapter adapter = new ResultsAdapter();

    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs) {
        searchTarget = (Favorites.FavoriteType) args.getSerializable("searchTarget");
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_favorites_search;
    }

    @Override
    public int getTitle() {
        return R.string.add_favorite;
    }

    @Override
    public void initUIAfterToolbar() {
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        ((EditText) findViewById(R.id.search)).setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action starts a query. Returning false for any other action leaves
            // it to the editor's default handling, and true marks the search as consumed.
            if (actionId != EditorInfo.IME_ACTION_SEARCH)
                return false;
            // The query is trimmed first, so "  keeper " is sent as "keeper"; an empty query is
            // still sent.
            search(v.getText().toString().trim());
            return true;
        });
    }

    private void search(String query) {
        // The activity is captured now, because the observer needs a context after the answer
        // arrives, when getActivity may no longer give one.
        final Activity activity = getActivity();
        HttpApiCallerFactory.entity(activity, true).create(FavoritesService.class)
                .searchFavorites(query, searchTarget)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Favorites>() {
                    @Override
                    public Context getContextForObserver() { return activity; }

                    @Override
                    public void onDone(Favorites results) {
                        // The rows from results.filter(null) replace any earlier results as one
                        // section.
                        adapter.setSections(Collections.singletonList(new AdapterSection<>(results.filter(null))));
                    }
                });
    }

    /** Adds the result after the user's favorites and saves them all. */
    private void add(Favorites.SortOrderComparable result) {
        final Activity activity = getActivity();
        FavoritesService service = HttpApiCallerFactory.entity(activity, true).create(FavoritesService.class);
        // The current favorites are fetched first and the update is chained with flatMap. The save
        // therefore starts only after they arrive and sends the full list with the result
        // appended. If the fetch fails, nothing is saved.
        service.getFavorites()
                .flatMap(favorites -> {
                    favorites.add(result);
                    return service.updateFavorites(favorites);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Favorites>() {
                    @Override
                    public Context getContextForObserver() { return activity; }

                    @Override
                    public void onDone(Favorites favorites) {
                        // Announces the change in-process under the FAVORITES_UPDATED action
                        // before the screen closes.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("FAVORITES_UPDATED"));
                        ((NavigationActivity) activity).forceOnBackPressed();
                    }
                });
    }

    /**
     * An inner, non-static class, so binding can reach the fragment's add and getContext.
     */
    private class ResultsAdapter extends AdvancedRecyclerViewAdapter<FavoritableViewHolder, Favorites.SortOrderComparable> {
        ResultsAdapter() {
            super(false);
        }

        @Override
        public FavoritableViewHolder onCreateContentViewHolder(ViewGroup parent) {
            // Every result row gets actions_add as its actions view.
            return new FavoritableViewHolder(parent, R.layout.actions_add);
        }

        @Override
        public void onBindContentViewHolder(FavoritableViewHolder holder, Favorites.SortOrderComparable data) {
            holder.fillWith(viewModel(data));
            // The listener is set again on each bind, so a recycled row always adds the result it
            // now shows.
            holder.itemView.setOnClickListener(v -> add(data));
        }

        /**
         * Picks the row's view model by the result's concrete favorite type; anything that is not
         * a team, person, club or facility is cast to a club tournament.
         */
        private FavoritableViewModel viewModel(Favorites.SortOrderComparable data) {
            if (data instanceof Favorites.FavoriteTeam)
                return new TeamViewModel((Favorites.FavoriteTeam) data, getContext(), isScrolling());
            if (data instanceof Favorites.FavoritePerson)
                return new PersonViewModel((Favorites.FavoritePerson) data, isScrolling());
            if (data instanceof Favorites.FavoriteClub)
                return new ClubViewModel((Favorites.FavoriteClub) data, isScrolling());
            if (data instanceof Favorites.FavoriteFacility)
                return new FacilityViewModel((Favorites.FavoriteFacility) data);
            return new ClubTournamentViewModel((Favorites.FavoriteClubTournament) data);
        }
    }
}
