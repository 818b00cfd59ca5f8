/*
 * Gathers the transfer lists of every Person perspective of the signed-in user and shows them
 * grouped per perspective. refreshImpl shares one Retrofit instance across a user request and one
 * transfers request per perspective, reduces the results into a single list and stores it in
 * transferEntries. updateUI then has the adapter sort that list in place and turn each entry into
 * a section of its transfers, with a header only when there is more than one entry. An info button
 * opens a support web page.
 */
package com.priverix.sportlinked.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.user.datamodel.UserEntity;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.user.logic.UserTransfers;
import com.priverix.sportlinked.user.service.UserService;
import com.priverix.sportlinked.user.service.UserTransfersService;
import com.priverix.sportlinked.util.fragments.DetailFragment;
import com.priverix.sportlinked.util.fragments.RefreshFragment;
import com.priverix.sportlinked.util.fragments.ScrollFragment;
import com.priverix.sportlinked.util.ui.AdapterSection;
import com.priverix.sportlinked.util.ui.AdvancedRecyclerViewAdapter;
import com.priverix.sportlinked.util.ui.SimpleDividerItemDecoration;
import com.priverix.sportlinked.util.ui.StickyHeaderItemDecoration;
import com.priverix.sportlinked.viewholder.TransferViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Retrofit;

public class MyTransfersFragment extends RefreshFragment implements DetailFragment, ScrollFragment {

    /**
     * Stays null until the first load delivers, so notifySectionsChanged must only run after
     * onDone has assigned it. The adapter sorts this same list in place on every rebuild.
     */
    public List<TransferEntry> transferEntries;

    @Override
    public RecyclerView getScrollRecyclerView() {
        // Returns the same list view the adapter is installed on, for ScrollFragment users.
        return (RecyclerView) findViewById(R.id.list);
    }

    //<editor-fold desc="Lifecycle">

    @Override
    public int getRootLayout() {
        return R.layout.fragment_mytransfers;
    }

    @Override
    public int getTitle() {
        return R.string.my_transfers;
    }

    @Override
    public void initUIAfterRefresh() {

        ((RecyclerView) findViewById(R.id.list)).setNestedScrollingEnabled(false);
        ((RecyclerView) findViewById(R.id.list)).setLayoutManager(new LinearLayoutManager(getActivity()));
        ((RecyclerView) findViewById(R.id.list)).setAdapter(new TransferAdapter());
        ((RecyclerView) findViewById(R.id.list)).addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        ((RecyclerView) findViewById(R.id.list)).addItemDecoration(new StickyHeaderItemDecoration());

        // The info button opens the transfers support page through a method reference taking the
        // clicked view.
        findViewById(R.id.info_button).setOnClickListener(this::openTransfersSupport);
    }

    private void openTransfersSupport(View view) {
        // The URL comes from a string resource, and ACTION_VIEW lets the system choose an app to
        // show it. The intent is started from the host activity.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_support_my_transfers)));
        getActivity().startActivity(browserIntent);
    }
    //</editor-fold>

    //<editor-fold desc="Refreshing">
    @Override
    public void refreshImpl(final boolean forceNetwork, Activity activity) {

        // Built once so the user request and every per-perspective transfers request use the same
        // caller and the same forceNetwork setting.
        Retrofit retrofit = HttpApiCallerFactory.entity(activity, forceNetwork);

        // Fans out like a one-to-many join: the user becomes its Person perspectives, each becomes
        // one transfers request, and reduce collects the entries. Because flatMap merges by
        // completion, entries arrive unordered; the adapter sorts them later.
        retrofit.create(UserService.class).getUser()
                .flatMapObservable(user -> UserChildPerspective.getUserChildPerspectives(user, UserEntity.AccountType.Person))
                .flatMap(perspective -> fetchTransfers(retrofit, perspective))
                .reduce(new ArrayList<TransferEntry>(),
                        (list, transfer) -> {
                            list.add(transfer);
                            return list;
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<TransferEntry>>() {

                    @Override
                    public void onDone(List<TransferEntry> entries) {

                        // Stores the delivered list as is, with no filtering; ordering happens in
                        // the adapter.
                        MyTransfersFragment.this.transferEntries = entries;
                        updateUI();
                    }

                    @Override
                    public Context getContextForObserver() {
                        return activity;
                    }

                    @Override
                    public void onBeforeCallback() {
                        doneRefreshing();
                    }
                });
    }

    private ObservableSource<TransferEntry> fetchTransfers(Retrofit retrofit, UserChildPerspective perspective) {

        // The request is keyed by both the perspective's domain and its person id, and each
        // response is wrapped together with its perspective.
        return retrofit.create(UserTransfersService.class)
                .getUserTransfers(perspective.getDomain(), perspective.getPersonId())
                .toObservable()
                .flatMap(transfers -> createEntry(perspective, transfers));
    }

    private ObservableSource<TransferEntry> createEntry(UserChildPerspective perspective, UserTransfers transfers) {
        // Wraps the entry in a one-item Observable for flatMap, which gives the same result as
        // mapping to the entry directly.
        return Observable.just(new TransferEntry(perspective, transfers));
    }
    //</editor-fold>

    //<editor-fold desc="TransferEntry">
    public class TransferEntry {

        @NonNull
        public UserChildPerspective perspective;

        @NonNull
        public UserTransfers transfers;

        public TransferEntry(@NonNull UserChildPerspective perspective, @Nullable UserTransfers transfers) {
            this.perspective = perspective;
            this.transfers = transfers;
        }

        public static UserChildPerspective getPerspective(TransferEntry entry) {
            return entry.perspective;
        }

        /**
         * notifySectionsChanged reads transferList from the value returned here to fill each
         * section.
         */
        public static UserTransfers getTransfers(TransferEntry entry) {
            return entry.transfers;
        }
    }
    //</editor-fold>

    //<editor-fold desc="TransferAdapter">
    public class TransferAdapter extends AdvancedRecyclerViewAdapter<TransferViewHolder, UserTransfers.Transfer> {

        public TransferAdapter() {
            super(false);
        }

        @Override
        public TransferViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return new TransferViewHolder(parent);
        }

        @Override
        public void onBindContentViewHolder(TransferViewHolder holder, UserTransfers.Transfer element) {
            // Binds the transfer to the holder, passing the adapter's current scrolling state
            // along with it.
            holder.fillWith(element, isScrolling());
        }

        /**
         * Put all the elements in sections, and update the list
         */
        public void notifySectionsChanged() {

            // Example: two entries with sortOrder 1 and 0 are reordered to 0 then 1, and each
            // becomes a section titled by its perspective. A single entry gets a null title, so
            // its transfers show without a header.
            List<AdapterSection<UserTransfers.Transfer>> sections = new ArrayList<>();

            Collections.sort(transferEntries, (lhs, rhs) -> TransferEntry.getPerspective(lhs).sortOrder - TransferEntry.getPerspective(rhs).sortOrder);
            for (TransferEntry entry : transferEntries) {
                // The title comes from the perspective, and only when there are several entries.
                String title = (transferEntries.size() == 1 ? null : TransferEntry.getPerspective(entry).getTitle(MyTransfersFragment.this));
                sections.add(new AdapterSection<>(title, TransferEntry.getTransfers(entry).transferList));
            }

            setSections(sections);
        }
    }

    //</editor-fold>

    @Override
    public void updateUI() {

        // Casts the list's adapter to TransferAdapter, so initUIAfterRefresh must already have
        // installed it.
        TransferAdapter adapter = (TransferAdapter) ((RecyclerView) findViewById(R.id.list)).getAdapter();
        adapter.notifySectionsChanged();
    }
}
