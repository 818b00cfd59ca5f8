package com.priverix.sportlinked.person.viewmodel;

import com.priverix.sportlinked.club.logic.ClubPerson;
import com.priverix.sportlinked.favorites.viewmodel.FavoritableViewModel;
import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.util.viewmodel.ImageViewModel;

/**
 * What a person's row shows: the name, and the club or the date of birth.
 */
public class PersonViewModel implements FavoritableViewModel {
    public final Person person;
    public final boolean isScrolling;
    /** The first name as a row shows it apart from the last name (a subclass may put other text there). */
    public String firstName;
    public int firstNameVisibility;
    /** The person's picture; null shows the row's default. */
    public ImageViewModel personImageViewModel;

    public PersonViewModel(Person person, boolean isScrolling) {
        this.person = person;
        this.isScrolling = isScrolling;
        this.firstName = person.firstName;
    }

    @Override
    public String getName() {
        return person.getFullName();
    }

    @Override
    public String getDetail() {
        if (person instanceof ClubPerson)
            return ((ClubPerson) person).clubName;
        return person.dateOfBirth;
    }
}
