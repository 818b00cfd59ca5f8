/*
 * Shows one facility read from the fragment's arguments. The name and address are shown as given.
 * Zip code and city are put on one line, each replaced by "" when empty or null, joined by a space
 * and trimmed, so zip "1234" with no city gives "1234" with no trailing space. The location line
 * appears only when a navigation query exists.
 */
package com.priverix.sportlinked.facility;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.facility.logic.Facility;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.fragments.BaseToolbarFragment;
import com.priverix.sportlinked.util.fragments.DetailFragment;

/** A facility (the Facility argument): its name, address and where it lies. */
public class FacilityFragment extends BaseToolbarFragment implements DetailFragment {
    private Facility facility;

    @Override
    public void setArguments(Bundle args, boolean isPersistentArgs) {
        // The Facility is read back through ArgsUtil; initUIAfterToolbar dereferences it without a
        // check, so the arguments must carry one.
        facility = ArgsUtil.fromArgs(args, Facility.class);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_facility;
    }

    @Override
    public int getTitle() {
        return R.string.facility;
    }

    @Override
    public void initUIAfterToolbar() {
        ((TextView) findViewById(R.id.facility_name)).setText(facility.facilityName);
        ((TextView) findViewById(R.id.facility_address)).setText(facility.address);
        ((TextView) findViewById(R.id.facility_city)).setText(TextUtils.join(" ", new String[]{
                TextUtils.isEmpty(facility.zipCode) ? "" : facility.zipCode, TextUtils.isEmpty(facility.city) ? "" : facility.city}).trim());
        // The location is hidden when navigationQuery is null or empty, yet its text is still
        // formatted from the query either way.
        TextView location = (TextView) findViewById(R.id.facility_location);
        location.setVisibility(TextUtils.isEmpty(facility.navigationQuery) ? View.GONE : View.VISIBLE);
        location.setText(getString(R.string.facility_location, facility.navigationQuery));
    }
}
