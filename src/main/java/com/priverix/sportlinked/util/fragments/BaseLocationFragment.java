package com.priverix.sportlinked.util.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.facility.logic.Facility;
import com.priverix.sportlinked.util.AlertUtil;

import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * A place's location tab: the facility's name and address, the phone number (a tap dials it), a
 * map, and navigation to the place in a maps app. Subclasses load the data, then call updateUI;
 * until then no getter is called.
 */
public abstract class BaseLocationFragment extends RefreshableSubFragment {
    private MapView mapView;

    public abstract Facility getFacility();

    public abstract String getPhoneNumber();

    /** What a maps app searches for to navigate to the place. */
    public abstract String getNavigationQuery();

    /** The facility's navigation query, else its address and city. */
    public String getDefaultNavigationQuery(Facility facility) {
        if (facility == null)
            return null;
        return TextUtils.isEmpty(facility.navigationQuery) ? facility.address + ", " + facility.city : facility.navigationQuery;
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_location;
    }

    @Override
    public int getTitle() {
        return R.string.location;
    }

    @Override
    public void initUI() {
        findViewById(R.id.navigate).setOnClickListener(v -> openNavigation());
        findViewById(R.id.phone).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getPhoneNumber()))));
        try {
            ViewGroup container = (ViewGroup) findViewById(R.id.map);
            View map = LayoutInflater.from(requireContext()).inflate(R.layout.layout_map_view, container, false);
            container.addView(map);
            mapView = map.findViewById(R.id.map_view);
            mapView.onCreate(null);
            mapView.onResume();
        } catch (Exception e) {
            // without maps the address and navigation remain
        }
    }

    @Override
    public void onDestroyView() {
        if (mapView != null)
            mapView.onDestroy();
        mapView = null;
        super.onDestroyView();
    }

    /** Shows the loaded facility and phone number. */
    public void updateUI() {
        Facility facility = getFacility();
        showLine(R.id.address1, facility == null ? null : facility.facilityName);
        showLine(R.id.address2, facility == null ? null : facility.address);
        showLine(R.id.address3, facility == null ? null : TextUtils.join(" ", new String[]{
                TextUtils.isEmpty(facility.zipCode) ? "" : facility.zipCode, TextUtils.isEmpty(facility.city) ? "" : facility.city}).trim());
        showLine(R.id.phone, getPhoneNumber());
        // navigation needs the loaded data
        findViewById(R.id.navigate).setVisibility(View.VISIBLE);
        if (mapView != null)
            mapView.setOnClickListener(v -> openNavigation());
    }

    private void showLine(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void openNavigation() {
        String query = getNavigationQuery();
        if (TextUtils.isEmpty(query)) {
            AlertUtil.showText(getActivity(), R.string.no_maps_destination_unknown, Style.ALERT);
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query))));
        } catch (ActivityNotFoundException e) {
            AlertUtil.showText(getActivity(), R.string.no_maps_app, Style.ALERT);
        }
    }
}
