/*
 * Subclasses supply the program item, the persons, their row models, the lock test, locking and
 * saving; the presence list type is T. This class handles the list, the counters, the menu and the
 * back press. Every local change goes through changed(), which sets hasChanged and calls updateUI.
 * updateUI rebuilds the adapter's single section from getFiltered, recounts the statuses and shows
 * lock_info when any listed person is locked. It also enables the back callback while changes are
 * unsaved and refreshes the menu. Saving is left to update(goBackAfter): the menu's save passes
 * false and the back dialog's save passes true.
 */
package com.priverix.sportlinked.program;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.home.NavigationActivity;
import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.presence.datamodel.PresenceEntity;
import com.priverix.sportlinked.presence.helper.PresencePerson;
import com.priverix.sportlinked.program.logic.ProgramItem;
import com.priverix.sportlinked.program.viewholder.PresencePersonViewHolder;
import com.priverix.sportlinked.program.viewmodel.PresencePersonViewModel;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.util.AlertUtil;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.RefreshFragment;
import com.priverix.sportlinked.util.ui.AdapterSection;
import com.priverix.sportlinked.util.ui.AdvancedRecyclerViewAdapter;
import com.priverix.sportlinked.util.ui.SimpleDividerItemDecoration;

import java.util.Collections;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * The full presence list of an activity: everyone's status, the counters, and the status buttons
 * of the rows the user may change (its own row; every row for a manager). Changes stay local until
 * saved; a manager can also lock all. Leaving with unsaved changes asks whether to save them first.
 */
public abstract class AbstractPresenceListFragment<T> extends RefreshFragment {
    /**
     * Read from the arguments; isOwn compares its person's id with each row's.
     */
    public UserChildPerspective userChildPerspective;
    /** Whether the list holds changes that are not saved yet. */
    public boolean hasChanged;

    /**
     * Created disabled. updateUI enables it only while hasChanged, so back is intercepted only
     * when there are unsaved changes.
     */
    private final OnBackPressedCallback saveBeforeBack = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            askSaveBeforeBack();
        }
    };

    @Override
    public void setArguments(Bundle arguments, boolean firstTime) {
        super.setArguments(arguments, firstTime);
        userChildPerspective = ArgsUtil.fromArgs(arguments, UserChildPerspective.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the fragment contribute the presence menu (lock and save).
        setHasOptionsMenu(true);
        // Registered with this fragment as its lifecycle owner, so the dispatcher drops it when
        // the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, saveBeforeBack);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_presence_list;
    }

    @Override
    public void initUIAfterRefresh() {
        ((TextView) findViewById(R.id.program_item_name)).setText(getProgramItemName());
        ((TextView) findViewById(R.id.present_header)).setText(getPresentLabelHeader());
        ((TextView) findViewById(R.id.absent_header)).setText(getAbsentLabelHeader());
        ((TextView) findViewById(R.id.lock_info_title)).setText(getPresenceLockInfoTitle());
        ((TextView) findViewById(R.id.lock_info_message)).setText(getPresenceLockInfoMessage());
        // updateUI later casts this list's adapter to PresenceAdapter, so the adapter set here
        // must stay in place.
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        list.setAdapter(new PresenceAdapter());
    }

    /**
     * The string getters below return resource ids that a subclass may override to change the
     * texts.
     */
    public int getConfirmPresenceLockMessage() {
        return R.string.confirm_presence_lock_message;
    }

    public int getConfirmPresenceLockTitle() {
        return R.string.confirm_presence_lock_title;
    }

    public int getPresenceLockInfoMessage() {
        return R.string.presence_lock_info_message;
    }

    public int getPresenceLockInfoTitle() {
        return R.string.presence_lock_info_title;
    }

    public int getPresentLabelHeader() {
        return R.string.presence_present_allcaps;
    }

    public int getAbsentLabelHeader() {
        return R.string.presence_absent_allcaps;
    }

    public int getPresenceNotAllowedStringId() {
        return R.string.change_presence_not_allowed;
    }

    public abstract String getProgramItemName();

    public abstract boolean isManager();

    /**
     * Decides two things: whether a non-manager may change a row, and whether lock_info shows.
     */
    public abstract boolean isLocked(PresencePerson person);

    public abstract ProgramItem getProgramItem();

    /** The persons the list shows. */
    public abstract List<PresencePerson> getFiltered(Activity activity);

    /**
     * emptyViewHolder is true for rows the user may not change; those rows get no status listener.
     */
    public abstract PresencePersonViewModel getViewModel(PresencePerson person, boolean emptyViewHolder);

    /**
     * While this is null the lock menu item stays hidden.
     */
    public abstract T getPresenceList();

    /** Marks every presence locked; saved with the next update. */
    public abstract void lock();

    /**
     * goBackAfter is true when called from the save-before-back dialog and false from the save
     * menu item.
     */
    public abstract void update(boolean goBackAfter);

    @Override
    public void onCreateOptionsMenuImpl(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenuImpl(menu, inflater);
        inflater.inflate(R.menu.presence_menu, menu);
        // Lock is offered only to a manager, and only once the presence list exists.
        menu.findItem(R.id.lock).setVisible(isManager() && getPresenceList() != null);
        // Save is visible only while there are unsaved changes.
        menu.findItem(R.id.save).setVisible(hasChanged);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.lock) {
            // Asks for confirmation. OK locks every presence and marks the list changed, which
            // shows the save item; cancel changes nothing.
            new AlertDialog.Builder(requireActivity())
                    .setTitle(getConfirmPresenceLockTitle())
                    .setMessage(getConfirmPresenceLockMessage())
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        lock();
                        changed();
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        } else if (item.getItemId() == R.id.save) {
            update(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Redraws the rows and counters from the list. */
    @Override
    public void updateUI() {
        // Returns early when there is no view, since updateUI also runs from dialog callbacks.
        if (getView() == null)
            return;
        ((PresenceAdapter) ((RecyclerView) findViewById(R.id.list)).getAdapter()).notifySectionsChanged();
        updateStatistics(getActivity());
        // ORs isLocked over the listed persons. For example, three persons with one locked makes
        // lock_info visible.
        boolean locked = false;
        for (PresencePerson person : getFiltered(getActivity()))
            locked |= isLocked(person);
        findViewById(R.id.lock_info).setVisibility(locked ? View.VISIBLE : View.GONE);
        // The back callback follows hasChanged, so back acts normally once nothing is pending.
        saveBeforeBack.setEnabled(hasChanged);
        // Rebuilds the menu so that the lock and save visibility is checked again.
        invalidateOptionsMenu();
    }

    /** The number of persons present, reserve and absent. */
    public void updateStatistics(Activity activity) {
        // A person with a null status (none given yet) is counted in none of the three totals. For
        // example, PRESENT, PRESENT, null and ABSENT give 2 present, 0 reserve and 1 absent.
        int present = 0, reserve = 0, absent = 0;
        for (PresencePerson person : getFiltered(activity)) {
            PresenceEntity.Status status = person.getPresence().status;
            if (status == PresenceEntity.Status.PRESENT) present++;
            else if (status == PresenceEntity.Status.RESERVE) reserve++;
            else if (status == PresenceEntity.Status.ABSENT) absent++;
        }
        ((TextView) findViewById(R.id.total_present)).setText(String.valueOf(present));
        ((TextView) findViewById(R.id.total_reserve)).setText(String.valueOf(reserve));
        ((TextView) findViewById(R.id.total_absent)).setText(String.valueOf(absent));
    }

    private void changed() {
        hasChanged = true;
        updateUI();
    }

    /**
     * Save hands off to update(true). Discard clears the pending state and then navigates back,
     * which needs the activity to be a NavigationActivity.
     */
    private void askSaveBeforeBack() {
        new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.save_changes_title)
                .setMessage(R.string.save_changes_message)
                .setPositiveButton(R.string.save, (dialog, which) -> update(true))
                .setNegativeButton(R.string.discard, (dialog, which) -> {
                    hasChanged = false;
                    // Disabled before forceOnBackPressed so that this callback no longer
                    // intercepts that back press.
                    saveBeforeBack.setEnabled(false);
                    ((NavigationActivity) requireActivity()).forceOnBackPressed();
                })
                .show();
    }

    /**
     * A row is the user's own when the perspective's person has the same personId. The result is
     * false when the perspective has no person or the row is not a Person.
     */
    private boolean isOwn(PresencePerson person) {
        Person user = userChildPerspective.getPerson();
        return user != null && person instanceof Person && user.personId.equals(((Person) person).personId);
    }

    /** A tap on a status button of a row. */
    private void setStatus(PresencePerson person, PresenceEntity.Status status) {
        // A non-manager tapping a locked row gets an info message and nothing changes; a manager
        // may change locked rows too.
        if (isLocked(person) && !isManager()) {
            AlertUtil.showText(getActivity(), getPresenceNotAllowedStringId(), Style.INFO);
            return;
        }
        // Changes the row's presence object in place; nothing is sent until update runs.
        person.getPresence().status = status;
        changed();
    }

    public class PresenceAdapter extends AdvancedRecyclerViewAdapter<PresencePersonViewHolder, PresencePerson> {

        public PresenceAdapter() {
            super(false);
        }

        @Override
        public PresencePersonViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return new PresencePersonViewHolder(parent);
        }

        @Override
        public void onBindContentViewHolder(PresencePersonViewHolder holder, PresencePerson person) {
            // Only the user's own row, or every row for a manager, has status buttons.
            boolean emptyViewHolder = !isOwn(person) && !isManager();
            holder.fillWith(getViewModel(person, emptyViewHolder));
            // Passes null instead of a listener for rows the user may not change.
            holder.setOnStatusClicked(emptyViewHolder ? null : status -> setStatus(person, status));
        }

        public void notifySectionsChanged() {
            // Replaces the adapter's content with one section holding getFiltered's current
            // persons.
            setSections(Collections.singletonList(new AdapterSection<>(getFiltered(getActivity()))));
        }
    }
}
