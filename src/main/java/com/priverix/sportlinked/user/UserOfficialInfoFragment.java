/*
 * Lists each of the user's persons with their competition data and their consents, and lets the
 * user change each consent with a spinner. OfficialViewModel loads everything and publishes three
 * LiveData streams: the initial list of elements, one person's updated consents, and network
 * errors. initUIAfterRefresh must install the adapter before updateUI can set sections on it. A
 * spinner change goes through changeConsent to the view model, and the updated Consents it sends
 * back replace the matching element's consents by personId.
 */
package com.priverix.sportlinked.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.user.helper.UserChildPerspective;
import com.priverix.sportlinked.user.logic.Consents;
import com.priverix.sportlinked.user.logic.UserCompetitionData;
import com.priverix.sportlinked.user.viewmodel.OfficialViewModel;
import com.priverix.sportlinked.util.fragments.RefreshFragment;
import com.priverix.sportlinked.util.ui.AdapterSection;
import com.priverix.sportlinked.util.ui.AdvancedRecyclerViewAdapter;
import com.priverix.sportlinked.util.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * The competition data of each of the user's persons (union official or not, official number,
 * teams) and their consents, which can be changed here.
 */
public class UserOfficialInfoFragment extends RefreshFragment {
    /**
     * Made in onViewCreated; refreshImpl and changeConsent use it, so both need the view to have
     * been created.
     */
    private OfficialViewModel viewModel;
    /**
     * The rows on show, replaced whole by each initial load; only their consents change
     * afterwards.
     */
    private List<UserChildCompetitionDataElement> elements = new ArrayList<>();

    /**
     * One row: whose data it is, their competition data, and their consents, which may be null and
     * which onConsentsUpdated replaces.
     */
    public static class UserChildCompetitionDataElement {
        public final UserChildPerspective userChildPerspective;
        public final UserCompetitionData userCompetitionData;
        @Nullable
        public Consents consents;

        public UserChildCompetitionDataElement(UserChildPerspective userChildPerspective, UserCompetitionData userCompetitionData, @Nullable Consents consents) {
            this.userChildPerspective = userChildPerspective;
            this.userCompetitionData = userCompetitionData;
            this.consents = consents;
        }
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_user_official_info;
    }

    @Override
    public int getTitle() {
        return R.string.official_info;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Scoped to this fragment, so the loaded data and pending updates belong to this screen
        // instance.
        viewModel = new ViewModelProvider(this).get(OfficialViewModel.class);
        // A finished load ends the refresh state, replaces all rows and redraws the list.
        viewModel.getInitialPair().observe(getViewLifecycleOwner(), loaded -> {
            doneRefreshing();
            elements = loaded;
            updateUI();
        });
        // Each consent update the view model sends back is merged into the matching row.
        viewModel.getUpdateConsents().observe(getViewLifecycleOwner(), this::onConsentsUpdated);
        // A failed request ends the refresh state and shows a network error message on the
        // activity.
        viewModel.getNetworkError().observe(getViewLifecycleOwner(), error -> {
            doneRefreshing();
            Crouton.makeText(requireActivity(), R.string.error_network, Style.ALERT).show();
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initUIAfterRefresh() {
        // Installs the adapter that updateUI later casts to ElementAdapter; updateUI would fail if
        // it ran before this.
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new ElementAdapter());
    }

    @Override
    public void refreshImpl(boolean force, Activity activity) {
        viewModel.getOfficialInfoScreenData(activity, force);
    }

    @Override
    public void updateUI() {
        ((ElementAdapter) ((RecyclerView) findViewById(R.id.list)).getAdapter())
                .setSections(Collections.singletonList(new AdapterSection<>(elements)));
    }

    private void onConsentsUpdated(Consents consents) {
        // The update is matched to a row by personId. A row without consents, or an update without
        // a personId, is never matched, so nothing new gets added.
        for (UserChildCompetitionDataElement element : elements) {
            if (element.consents != null && consents.personId != null && consents.personId.equals(element.consents.personId))
                element.consents = consents;
        }
        updateUI();
    }

    /**
     * Sends one changed consent for the row's person; only rows that have consents get spinners,
     * so element.consents is not null here.
     */
    private void changeConsent(UserChildCompetitionDataElement element, Consents.Consent consent, String value) {
        // Picking the value already held sends nothing. This includes a callback a Spinner may
        // fire for its current selection when it is first laid out.
        if (value.equals(consent.value))
            return;
        // Builds a new Consent with the new value and does not change the shown one, so the row
        // keeps its old value until the server's reply comes back through onConsentsUpdated.
        Consents.Consent changed = new Consents.Consent();
        changed.consentId = consent.consentId;
        changed.value = value;
        changed.possibleValues = consent.possibleValues;
        viewModel.updateConsents(requireContext(), changed, element.consents.personId);
    }

    class ElementViewHolder extends ViewHolder<UserChildCompetitionDataElement> {
        ElementViewHolder(ViewGroup parent) {
            super(parent, R.layout.row_official_info);
        }

        @Override
        public void fillWith(UserChildCompetitionDataElement element) {
            UserCompetitionData data = element.userCompetitionData;
            ((TextView) itemView.findViewById(R.id.title)).setText(element.userChildPerspective.getTitle(UserOfficialInfoFragment.this));
            ((TextView) itemView.findViewById(R.id.union_official)).setText(Boolean.TRUE.equals(data.isUnionOfficial) ? R.string.union_official_yes : R.string.union_official_no);
            TextView number = itemView.findViewById(R.id.official_number);
            // The number line is hidden when there is no official number; its text is still filled
            // in.
            number.setVisibility(data.officialNumber == null ? View.GONE : View.VISIBLE);
            number.setText(getString(R.string.official_number, data.officialNumber));
            StringBuilder teams = new StringBuilder();
            // One line per team as "team (club), role", with a newline between teams, for example
            // "A1 (Club X), Player".
            for (UserCompetitionData.UserTeam team : data.userTeamList)
                teams.append(teams.length() > 0 ? "\n" : "").append(team.teamName).append(" (").append(team.clubName).append("), ").append(team.role);
            ((TextView) itemView.findViewById(R.id.teams)).setText(teams);

            LinearLayout consentsView = itemView.findViewById(R.id.consents);
            // Removes consent rows left from an earlier binding, because recycled holders keep
            // their views.
            consentsView.removeAllViews();
            // A person without consents gets no consent rows.
            if (element.consents == null)
                return;
            for (Consents.Consent consent : element.consents.consentList) {
                View row = LayoutInflater.from(itemView.getContext()).inflate(R.layout.row_consent, consentsView, false);
                ((TextView) row.findViewById(R.id.consent_title)).setText(consent.title);
                ((TextView) row.findViewById(R.id.consent_description)).setText(consent.description);
                List<String> titles = new ArrayList<>();
                // Index of the current value among the possible values; it stays 0 when none
                // matches, so the first option is shown.
                int selected = 0;
                for (Consents.PossibleValue possible : consent.possibleValues) {
                    if (possible.value.equals(consent.value))
                        selected = titles.size();
                    titles.add(possible.title);
                }
                Spinner spinner = row.findViewById(R.id.consent_value);
                spinner.setAdapter(new ArrayAdapter<>(itemView.getContext(), android.R.layout.simple_spinner_dropdown_item, titles));
                // false skips the selection animation, and the listener is set only after this
                // line, so this line's own selection doesn't send an update.
                spinner.setSelection(selected, false);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The spinner's position maps straight to possibleValues, because titles
                        // were built in the same order.
                        changeConsent(element, consent, consent.possibleValues.get(position).value);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                consentsView.addView(row);
            }
        }
    }

    class ElementAdapter extends AdvancedRecyclerViewAdapter<ElementViewHolder, UserChildCompetitionDataElement> {
        ElementAdapter() {
            // The flag is passed to the base adapter.
            super(false);
        }

        @Override
        public ElementViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return new ElementViewHolder(parent);
        }

        @Override
        public void onBindContentViewHolder(ElementViewHolder holder, UserChildCompetitionDataElement element) {
            holder.fillWith(element);
        }
    }
}
