/*
 * Adapts a Facility to a favorite row's two lines: the name is facilityName, and the detail joins
 * address and city with a comma, e.g. "Main Street 1" and "Leeds" give "Main Street 1, Leeds".
 */
package com.priverix.sportlinked.facility.viewmodel;

import com.priverix.sportlinked.facility.logic.Facility;
import com.priverix.sportlinked.favorites.viewmodel.FavoritableViewModel;

/** A facility's row: its name, address and city. */
public class FacilityViewModel implements FavoritableViewModel {
    public final Facility facility;

    public FacilityViewModel(Facility facility) {
        this.facility = facility;
    }

    @Override
    public String getName() {
        return facility.facilityName;
    }

    @Override
    public String getDetail() {
        return facility.address + ", " + facility.city;
    }
}
