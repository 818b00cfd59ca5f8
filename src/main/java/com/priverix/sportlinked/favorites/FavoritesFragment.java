/*
 * Shows the favorites returned by FavoritesService (teams, people, clubs, facilities and club
 * tournaments) as one drag-reorderable list, with a type filter spinner in its header. A refresh
 * fetches the user and the favorites in parallel and stores both. It then derives items from
 * favorites using the current filterType and rebuilds the adapter's single section. Finishing a
 * drag marks the fragment dirty and slides in a save bar. Saving sends favorites to the server and
 * broadcasts FAVORITES_UPDATED, the same action refreshFor declares. While dirty, any refresh
 * first asks for confirmation, so unsaved ordering is not dropped without the user agreeing.
 */
package com.priverix.sportlinked.favorites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.club.ClubFragment;
import com.priverix.sportlinked.club.logic.Club;
import com.priverix.sportlinked.club.tournament.ClubTournamentFragment;
import com.priverix.sportlinked.club.tournament.logic.ClubTournament;
import com.priverix.sportlinked.club.tournament.viewholder.ClubTournamentViewHolder;
import com.priverix.sportlinked.club.tournament.viewmodel.ClubTournamentViewModel;
import com.priverix.sportlinked.club.viewholder.ClubViewHolder;
import com.priverix.sportlinked.club.viewmodel.ClubViewModel;
import com.priverix.sportlinked.constants.Config;
import com.priverix.sportlinked.facility.FacilityFragment;
import com.priverix.sportlinked.facility.logic.Facility;
import com.priverix.sportlinked.facility.viewholder.FacilityViewHolder;
import com.priverix.sportlinked.facility.viewmodel.FacilityViewModel;
import com.priverix.sportlinked.favorites.viewmodel.FavoritableViewModel;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.networking.Tuple;
import com.priverix.sportlinked.person.PersonFragment;
import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.person.viewholder.PersonViewHolder;
import com.priverix.sportlinked.person.viewmodel.PersonViewModel;
import com.priverix.sportlinked.team.TeamFragment;
import com.priverix.sportlinked.team.logic.Team;
import com.priverix.sportlinked.team.viewholder.TeamViewHolder;
import com.priverix.sportlinked.team.viewmodel.TeamViewModel;
import com.priverix.sportlinked.user.favorite.logic.Favorites;
import com.priverix.sportlinked.user.favorite.service.FavoritesService;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.user.logic.User;
import com.priverix.sportlinked.user.service.UserService;
import com.priverix.sportlinked.util.AlertUtil;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.RefreshFragment;
import com.priverix.sportlinked.util.fragments.ScrollFragment;
import com.priverix.sportlinked.util.ui.AdapterSection;
import com.priverix.sportlinked.util.ui.AdvancedRecyclerViewAdapter;
import com.priverix.sportlinked.util.ui.AnimateBottomAnimation;
import com.priverix.sportlinked.util.ui.ProgressDialog;
import com.priverix.sportlinked.util.ui.recycleviewsorting.DividerItemTouchHelper;
import com.priverix.sportlinked.util.ui.recycleviewsorting.ReorderItemTouchHelperAdapter;
import com.priverix.sportlinked.util.ui.recycleviewsorting.ReorderItemTouchHelperCallback;
import com.priverix.sportlinked.util.viewholder.ViewHolder;
import com.priverix.sportlinked.viewholder.AddViewHolder;
import com.priverix.sportlinked.viewholder.HeaderViewHolder;

import de.keyboardsurfer.android.widget.crouton.Style;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Retrofit;

public class FavoritesFragment extends RefreshFragment implements ScrollFragment
{

    /**
     * Set on every successful refresh and null before the first one. Both the search screen and
     * the tournament screen get it wrapped in a UserChildPerspective.
     */
    private User user;
    /**
     * Full favorites object from the last refresh. Items is derived from it, and saveFavorites
     * sends this whole object rather than items.
     */
    private Favorites favorites;
    /**
     * The rows of the adapter's only section, already filtered by filterType. onItemMove reorders
     * this list in place. It is null until the first refresh completes.
     */
    private List<Favorites.SortOrderComparable> items;
    /**
     * True from the end of a drag until a save starts or the user confirms a refresh that discards
     * the new order.
     */
    private boolean dirty = false;
    /**
     * Null means all types. Otherwise spinner position i + 1 corresponds to
     * FavoriteType.values()[i].
     */
    private Favorites.FavoriteType filterType = null;

    public FavoritesFragment()
    {
        // Needed so onCreateOptionsMenuImpl gets called to add the add-favorite action.
        setHasOptionsMenu(true);
    }

    @Override
    public int getRootLayout()
    {
        return R.layout.fragment_favorites;
    }

    @Override
    public int getTitle()
    {
        return R.string.favorites;
    }


    @Override
    public RecyclerView getScrollRecyclerView() {
        return (RecyclerView) findViewById(R.id.list);
    }

    @Override
    public void initUIAfterRefresh()
    {

        // Unlinked adapter, the favorites can be any type
        FavoritesAdapter fa = new FavoritesAdapter();
        // A new adapter is built on each call. Its section comes from items when updateUI later
        // calls notifySectionsChanged.
        RecyclerView rv = (RecyclerView) findViewById(R.id.list);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(fa);
        // The callback asks the adapter for moves and only handles holders of the ViewHolder
        // class. It also receives the swipe container view.
        ReorderItemTouchHelperCallback itemTouchCallback = new ReorderItemTouchHelperCallback(fa, findViewById(R.id.swipeContainer), ViewHolder.class);
        DividerItemTouchHelper divider = new DividerItemTouchHelper(itemTouchCallback, getResources().getDrawable(R.drawable.line_divider));
        // Drag state is forwarded to the divider helper, which wraps the callback and is the
        // object actually attached to the RecyclerView.
        itemTouchCallback.setDragListener(divider::setDragging);
        divider.attachToRecyclerView(rv);
        findViewById(R.id.save).setOnClickListener(this::onSaveClicked);

    }



    @Override
    @SuppressLint("InflateParams")
    public void onCreateOptionsMenuImpl(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenuImpl(menu, inflater);
        // Id 1 here is the id that onOptionsItemSelected matches.
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, R.string.add_favorite);

        item.setIcon(R.drawable.add_navigationbar_item);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId()) {

            case 1: {
                // Before the first refresh user is null, so the tap is still consumed (returns
                // true) but nothing opens.
                if(user!=null) {
                    // Copies this fragment's own arguments and adds the current filter as
                    // searchTarget (null for all types). This is the same bundle the add row
                    // builds in openFavoritesSearch.
                    Bundle bundle = new Bundle(getArguments());
                    bundle.putSerializable("searchTarget", filterType);
                    bundle.putAll(ArgsUtil.asBundle(new UserChildPerspective(0, user), UserChildPerspective.class));
                    Fragment targetFragment = new FavoritesSearchFragment();
                    targetFragment.setArguments(bundle);
                    openFragment(targetFragment);
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String[] refreshFor()
    {
        return new String[] {"FAVORITES_UPDATED"};
    }

    @Override
    public void refreshImpl(final boolean forceReload, final Activity activity)
    {
        // When dirty, the refresh is suspended behind a dialog. OK clears dirty and re-enters this
        // method, which then loads. Cancel only stops the refresh indicator and keeps the local
        // order.
        if(dirty) {
            new AlertDialog.Builder(activity).setTitle(R.string.refresh_dirty_title).setMessage(R.string.refresh_dirty_message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> onRefreshConfirmed(forceReload, activity, dialog, which))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> onRefreshCancelled(dialog, which)).create().show();
            return;
        }

        // forceReload is handed to the factory, so both requests below share that setting.
        Retrofit factory = HttpApiCallerFactory.entity(activity, forceReload);

        Single<User> user = factory.create(UserService.class).getUser();
        Single<Favorites> favorites = factory.create(FavoritesService.class).getFavorites();
        // zip pairs the two results into one Tuple, so onDone sees user and favorites from the
        // same round of calls. Work runs on the IO scheduler and the result is delivered on the
        // main thread.
        Single.zip(user, favorites, Tuple::new)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Tuple<User, Favorites>>()
                {
                    @Override
                    public Context getContextForObserver() { return activity; }
                    @Override
                    public void onBeforeCallback() { doneRefreshing(); }

                    @Override
                    public void onDone(Tuple<User, Favorites> userAndFavorites)
                    {
                        FavoritesFragment.this.user = userAndFavorites.x;
                        FavoritesFragment.this.favorites = userAndFavorites.y;
                        // Re-applies the currently chosen filter, so the spinner choice survives a
                        // reload.
                        items = FavoritesFragment.this.favorites.filter(filterType);
                        updateUI();
                    }
                });
    }

    @Override
    public void updateUI()
    {
        // Relies on initUIAfterRefresh having already installed a FavoritesAdapter on the list.
        FavoritesAdapter adapter = (FavoritesAdapter)((RecyclerView)findViewById(R.id.list)).getAdapter();
        adapter.notifySectionsChanged();
    }

    private void onSaveClicked(View v)
    {
        saveFavorites();
    }

    private void onRefreshConfirmed(boolean forceReload, final Activity activity,
                                    DialogInterface dialog, int which)
    {
        dirty = false;
        refreshImpl(forceReload, activity);
    }

    private void onRefreshCancelled(DialogInterface dialog, int which)
    {
        doneRefreshing();
    }

    /**
     * Adapter with a header row holding the filter spinner, followed by the favorites. Adapter
     * positions are one ahead of indexes in items because of the header, which onItemMove
     * compensates for.
     */
    public class FavoritesAdapter extends AdvancedRecyclerViewAdapter<ViewHolder<FavoritableViewModel>, Favorites.SortOrderComparable> implements ReorderItemTouchHelperAdapter
    {
        public FavoritesAdapter()
        {
            super(true);
        }

        @Override
        public int getContentItemViewType(Favorites.SortOrderComparable data)
        {
            // Each favorite subclass gets its own view type from 1000 to 1004.
            // onCreateCustomContentViewHolder maps these back to holders, and
            // onBindContentViewHolder relies on the same pairing when it casts.
            if(data instanceof Favorites.FavoriteTeam)
                return 1000;
            if(data instanceof Favorites.FavoritePerson)
                return 1001;
            if(data instanceof Favorites.FavoriteClub)
                return 1002;
            if(data instanceof Favorites.FavoriteFacility)
                return 1003;
            if(data instanceof Favorites.FavoriteClubTournament)
                return 1004;
            return super.getContentItemViewType(data);
        }

        @Override
        public int getHeaderLayout()
        {
            return R.layout.list_item_favoritefilter;
        }

        @Override
        public ViewHolder<FavoritableViewModel> onCreateContentViewHolder(ViewGroup parent)
        {
            return null;
        }

        @Override
        public ViewHolder onCreateCustomContentViewHolder(ViewGroup parent, int viewType)
        {
            switch (viewType)
            {
                case 1000:
                    // Every holder is built with the drag actions layout, which gives each row its
                    // drag affordance.
                    return new TeamViewHolder(parent, R.layout.actions_drag);
                case 1001:
                    return new PersonViewHolder(parent, false, R.layout.actions_drag);
                case 1002:
                    return new ClubViewHolder(parent, R.layout.actions_drag);
                case 1003:
                    return new FacilityViewHolder(parent, R.layout.actions_drag);
                case 1004:
                    return new ClubTournamentViewHolder(parent, R.layout.actions_drag);
                default:
                    return null;
            }
        }

        public void notifySectionsChanged()
        {
            // One untitled section containing the current items. Calling setSections with it makes
            // the adapter redraw after a filter change or a reload.
            List<AdapterSection<Favorites.SortOrderComparable>> sections =
                    new ArrayList<>();
            sections.add(new AdapterSection<>(null,
                    items, false, true));
            setSections(sections);
        }

        @Override
        public void onBindAddViewHolder(AddViewHolder vh)
        {
            super.onBindAddViewHolder(vh);
            // The add row opens the same search screen as the toolbar action.
            vh.itemView.setOnClickListener(this::openFavoritesSearch);
        }

        @Override
        public void onBindHeaderViewHolder(HeaderViewHolder vh)
        {
            ((AppCompatSpinner)vh.itemView.findViewById(R.id.favorites)).setAdapter(new BaseAdapter()
            {
                @Override
                public int getCount()
                {
                    // Position 0 is "all favorites", so normally there is one entry per
                    // FavoriteType plus one. With N types that gives N + 1 rows. When
                    // isVoetbalnlApp is true the count is N, so the last FavoriteType never
                    // appears.
                    return Config.isVoetbalnlApp() ? Favorites.FavoriteType.values().length : Favorites.FavoriteType.values().length + 1;
                }

                @Override
                public Object getItem(int position)
                {
                    return null;
                }

                @Override
                public long getItemId(int position)
                {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {
                    // Reuses the recycled row when there is one and only inflates on first use.
                    if(convertView==null)
                        convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_text, parent, false);
                    if(position==0)
                        ((TextView)convertView.findViewById(R.id.text)).setText(R.string.all_favorites);
                    else
                        ((TextView)convertView.findViewById(R.id.text)).setText(Favorites.FavoriteType.values()[position - 1].getTextId());
                    return convertView;
                }

            });
            // Restores the spinner to the active filter. For example, if filterType is
            // values()[2], the match at i = 2 selects position 3. A null filter selects position
            // 0.
            for(int i = 0 ; i < Favorites.FavoriteType.values().length ; i++)
                if(filterType==null)
                    ((AppCompatSpinner) vh.itemView.findViewById(R.id.favorites)).setSelection(0);
                else if (Favorites.FavoriteType.values()[i] == filterType)
                    ((AppCompatSpinner) vh.itemView.findViewById(R.id.favorites)).setSelection(i + 1);
            ((AppCompatSpinner) vh.itemView.findViewById(R.id.favorites)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    Favorites.FavoriteType filterTypeTemp = null;
                    if(position == 0)
                        filterTypeTemp = null;
                    else
                        filterTypeTemp = Favorites.FavoriteType.values()[position - 1];

                    // Re-filters only on a real change. This avoids a rebuild each time the header
                    // is rebound and the spinner reports the choice that is already active.
                    if(filterType!=filterTypeTemp)
                    {
                        filterType = filterTypeTemp;
                        // Before the first refresh favorites is null. In that case only filterType
                        // changes, and the next refresh applies it.
                        if(favorites!=null)
                            items = favorites.filter(filterType);
                        updateUI();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                }

            });

        }

        @Override
        public void onBindContentViewHolder(ViewHolder<FavoritableViewModel> vh, Favorites.SortOrderComparable data)
        {
            // Dispatches on the holder's class and casts data to the matching favorite subclass,
            // following the view type mapping above. Team, club and person models also get the
            // scrolling state, while facility and tournament models do not.
            if(vh instanceof TeamViewHolder) {
                vh.fillWith(new TeamViewModel(( Favorites.FavoriteTeam ) data, getContext(), isScrolling()));
                ((TeamViewHolder)vh).itemView.setOnClickListener(v -> openTeam(data, v));
            } else if(vh instanceof ClubViewHolder) {
                vh.fillWith(new ClubViewModel(( Favorites.FavoriteClub ) data, isScrolling()));
                ((ClubViewHolder)vh).itemView.setOnClickListener(v -> openClub(data, v));
            } else if(vh instanceof PersonViewHolder) {
                vh.fillWith(new PersonViewModel(( Favorites.FavoritePerson ) data, isScrolling()));
                ((PersonViewHolder)vh).itemView.setOnClickListener(v -> openPerson(data, v));
            } else if(vh instanceof FacilityViewHolder) {
                vh.fillWith(new FacilityViewModel(( Favorites.FavoriteFacility ) data));
                ((FacilityViewHolder)vh).itemView.setOnClickListener(v -> openFacility(data, v));
            } else if(vh instanceof ClubTournamentViewHolder) {
                vh.fillWith(new ClubTournamentViewModel(( Favorites.FavoriteClubTournament ) data));
                ((ClubTournamentViewHolder)vh).itemView.setOnClickListener(v -> openClubTournament(data, v));
            }
        }


        @Override
        public void itemReorderEnded()
        {
            // Runs once a drag gesture finishes, not on every intermediate move, so the save bar
            // appears after each completed reorder.
            showSaveBar();
        }

        private void openFavoritesSearch(View view)
        {
            // Carries the current filter and the loaded user into the search screen. This
            // duplicates the toolbar action but has no null check on user.
            Bundle bundle = new Bundle(getArguments());
            bundle.putSerializable("searchTarget", filterType);
            bundle.putAll(ArgsUtil.asBundle(new UserChildPerspective(0, user), UserChildPerspective.class));
            Fragment targetFragment = new FavoritesSearchFragment();
            targetFragment.setArguments(bundle);
            openFragment(targetFragment);
        }

        private void openTeam(Favorites.SortOrderComparable data, View v)
        {
            // Teams, clubs and facilities open with a fresh bundle that holds only the favorite.
            // Persons copy this fragment's arguments first.
            Bundle team = new Bundle();
            team.putAll(ArgsUtil.asBundle(( Favorites.FavoriteTeam ) data, Team.class));
            Fragment targetFragment = new TeamFragment();
            targetFragment.setArguments(team);
            openFragment(targetFragment);
        }

        private void openClub(Favorites.SortOrderComparable data, View v)
        {
            Bundle club = new Bundle();
            club.putAll(ArgsUtil.asBundle(( Favorites.FavoriteClub ) data, Club.class));
            Fragment targetFragment = new ClubFragment();
            targetFragment.setArguments(club);
            openFragment(targetFragment);
        }

        private void openPerson(Favorites.SortOrderComparable data, View v)
        {
            Bundle person = new Bundle(getArguments());
            person.putAll(ArgsUtil.asBundle(( Favorites.FavoritePerson ) data, Person.class));
            Fragment targetFragment = new PersonFragment();
            targetFragment.setArguments(person);
            openFragment(targetFragment);
        }

        private void openFacility(Favorites.SortOrderComparable data, View v)
        {
            Bundle facility = new Bundle();
            facility.putAll(ArgsUtil.asBundle(( Favorites.FavoriteFacility ) data, Facility.class));
            Fragment targetFragment = new FacilityFragment();
            targetFragment.setArguments(facility);
            openFragment(targetFragment);
        }

        private void openClubTournament(Favorites.SortOrderComparable data, View v)
        {
            Bundle clubTournament = new Bundle();
            clubTournament.putAll(ArgsUtil.asBundle(( Favorites.FavoriteClubTournament ) data, ClubTournament.class));
            // Tournaments also receive the user perspective built from the loaded user.
            clubTournament.putAll(ArgsUtil.asBundle(new UserChildPerspective(0, user), UserChildPerspective.class));
            Fragment targetFragment = new ClubTournamentFragment();
            targetFragment.setArguments(clubTournament);

            openFragment(targetFragment);
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition)
        {
            //Fetch the sortOrder from each item.
            fromPosition--;
            toPosition--;

            // Rejects a move past the last favorite, such as onto a row that follows the list.
            // Returning false tells the touch helper the move did not happen.
            if(toPosition > items.size() - 1)
                return false;

            // The two rows swap their sortOrder values rather than their list slots. For example,
            // indexes 2 and 1 with orders 7 and 4 end up with 4 and 7.
            int fromSpeakerSortOrder = items.get(fromPosition).getSortOrder();
            int toSpeakerSortOrder = items.get(toPosition).getSortOrder();

            //Change sort order.
            items.get(fromPosition).setSortOrder(toSpeakerSortOrder);
            items.get(toPosition).setSortOrder(fromSpeakerSortOrder);

            //Sort the items.
            Collections.sort(items);

            // Converts the indexes back to adapter positions by adding one for the header.
            notifyItemMoved(fromPosition + 1, toPosition + 1);

            return true;
        }
    }





    private void showSaveBar()
    {
        // Marks unsaved changes and slides the save container up from the bottom.
        dirty = true;
        AnimateBottomAnimation.animateBottom(findViewById(R.id.save_container), true, getActivity());
    }

    private void saveFavorites()
    {
        // Dirty is cleared as soon as the save starts, before the server has answered.
        dirty = false;

        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setMessage(getContext().getString(R.string.saving));
        // A non-cancelable progress dialog blocks further interaction until the request returns.
        // onBeforeCallback dismisses it.
        progress.setCancelable(false);
        progress.show();

        // The activity is captured once here and used for the request, the observer context and
        // the broadcast.
        final Activity activity = getActivity();
        // Always forces a fresh request and sends the complete favorites object, including sort
        // orders set during reordering if they apply to the same objects.
        HttpApiCallerFactory.entity(activity, true).
                create(FavoritesService.class).
                updateFavorites(favorites).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<Favorites>()
                {
                    @Override
                    public Context getContextForObserver() { return activity; }

                    @Override
                    public void onBeforeCallback() { progress.dismiss(); }

                    @Override
                    public void onDone(Favorites saved)
                    {
                        AlertUtil.showText(getContext(), R.string.published_success, Style.CONFIRM);
                        AnimateBottomAnimation.animateBottom(FavoritesFragment.this.findViewById(R.id.save_container), false, getActivity());
                        // The broadcast uses the action that refreshFor lists, so the saved
                        // favorites are announced to receivers of FAVORITES_UPDATED, including
                        // this fragment's refresh mechanism.
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("FAVORITES_UPDATED"));
                    }
                });
    }
}
