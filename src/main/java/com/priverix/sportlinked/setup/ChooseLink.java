/*
 * Screen where the signed-in user picks the person record their account is linked to. On create it
 * shows a blocking progress dialog, attaches the list adapter, then loads the user off the main
 * thread. When the user arrives, the adapter is rebuilt with one section of that user's link
 * options. Tapping a row calls linkPerson, which writes the choice into currentUser, sends the
 * updated user, and opens Registration after success. currentUser stays null until the first load
 * finishes, so the list and linking both depend on that load.
 */
package com.priverix.sportlinked.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.club.logic.ClubPerson;
import com.priverix.sportlinked.constants.Config;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.person.viewholder.PersonViewHolder;
import com.priverix.sportlinked.person.viewmodel.PersonViewModel;
import com.priverix.sportlinked.user.logic.User;
import com.priverix.sportlinked.user.service.UserService;
import com.priverix.sportlinked.util.BaseActivity;
import com.priverix.sportlinked.util.Util;
import com.priverix.sportlinked.util.ui.AdapterSection;
import com.priverix.sportlinked.util.ui.AdvancedRecyclerViewAdapter;
import com.priverix.sportlinked.util.ui.ProgressDialog;
import com.priverix.sportlinked.util.ui.SimpleDividerItemDecoration;
import com.priverix.sportlinked.util.ui.StickyHeaderItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ChooseLink extends BaseActivity {
    /**
     * Set only by the getUser callback. linkPerson changes it in place and sends the same object
     * back, so the update carries every other field as loaded.
     */
    public User currentUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_link);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        Util.setToolbarTitle(this, toolbar, R.string.choose_person_allcaps, false);

        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> {
            ChooseLink.this.closeScreen(v);
        });

        // Not cancelable, so the list can't be used before the user loads. It is dismissed in the
        // observer's onBeforeCallback below.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.register_progress));
        progressDialog.show();

        // Must run before the load can report back, because updateUI reads the adapter from the
        // list and casts it to PersonAdapter.
        setupRecyclerView();

        //noinspection ResultOfMethodCallIgnored
        HttpApiCallerFactory
                .entity(this, true)
                .create(UserService.class)
                .getUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    public void onDone(User payload) {
                        // Stored before updateUI because notifySectionsChanged builds its rows
                        // from this user's link options.
                        currentUser = payload;
                        updateUI();
                    }

                    @Override
                    public Context getContextForObserver() {
                        return ChooseLink.this;
                    }

                    @Override
                    public void onBeforeCallback() {
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Toolbar navigation handler; the clicked view is ignored and the screen simply finishes.
     */
    private void closeScreen(View v) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void updateUI() {
        // The cast relies on setupRecyclerView having installed a PersonAdapter on this list.
        final PersonAdapter adapter = (PersonAdapter) ((RecyclerView) findViewById(R.id.list)).getAdapter();
        adapter.notifySectionsChanged();
    }

    public final void setupRecyclerView() {
        ((RecyclerView) findViewById(R.id.list)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findViewById(R.id.list)).setAdapter(new PersonAdapter());
        ((RecyclerView) findViewById(R.id.list)).addItemDecoration(new SimpleDividerItemDecoration(this));
        ((RecyclerView) findViewById(R.id.list)).addItemDecoration(new StickyHeaderItemDecoration());
    }

    public final void linkPerson(Person person) {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Select link
        if (person instanceof ClubPerson) {
            // For a club person, the internal numeric id is turned into text and the club id
            // becomes the domain, e.g. personInternalId 42 gives personId "42".
            currentUser.personId = String.valueOf(((ClubPerson) person).personInternalId);
            currentUser.domain = ((ClubPerson) person).clubId;
        } else {
            currentUser.personId = person.personId;
            // Cleared so a domain from an earlier club choice isn't sent with a non-club person.
            currentUser.domain = null;
        }

        // The 4.5 s sleep in doOnSuccess runs before observeOn moves to the main thread, so it
        // delays the callback and keeps the dialog up without blocking the UI.
        HttpApiCallerFactory
                .entity(this, true)
                .create(UserService.class)
                .updateUser(currentUser)
                // Pause 4.5 seconds after a successful update
                .doOnSuccess(u -> Thread.sleep(4500))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    public void onDone(User payload) {
                        // Registration starts only after a successful update; this screen is not
                        // finished, so Back returns here.
                        startActivity(new Intent(ChooseLink.this, Registration.class));
                    }

                    @Override
                    public Context getContextForObserver() {
                        return ChooseLink.this;
                    }

                    @Override
                    public void onBeforeCallback() {
                        progressDialog.dismiss();
                    }
                });

    }

    /**
     * Shows the user's link options as person rows, each of which links that person when tapped.
     */
    public class PersonAdapter extends AdvancedRecyclerViewAdapter<PersonViewHolder<PersonViewModel>, Person> {
        public PersonAdapter() {
            super(false);
        }

        @Override
        public void onBindContentViewHolder(PersonViewHolder<PersonViewModel> holder, final Person data) {
            holder.fillWith(new PersonViewModel(data, false));

            // The listener captures this row's Person, so linking uses the bound data, not a
            // position that may change.
            holder.itemView.setOnClickListener(v -> ChooseLink.this.linkPerson(data));

            // In that app configuration the detail row is hidden for every person.
            if (Config.isWedstrijdzakenApp()) {
                holder.itemView.findViewById(R.id.detail_row).setVisibility(View.GONE);
            }

            ((TextView) holder.itemView.findViewById(R.id.function)).setText(Util.getDefaultUnionId());
        }

        @Override
        public PersonViewHolder<PersonViewModel> onCreateContentViewHolder(ViewGroup parent) {
            return new PersonViewHolder<>(parent, false);
        }

        public void notifySectionsChanged() {
            // Sections are rebuilt from scratch on each call: one section holding all link
            // options. This needs currentUser already loaded.
            List<AdapterSection<Person>> sections = new ArrayList<>();
            sections.add(new AdapterSection<>(currentUser.getLinkOptions()));
            setSections(sections);
        }
    }
}
