package com.priverix.sportlinked.person.viewmodel;

import com.priverix.sportlinked.club.logic.ClubPerson;
import com.priverix.sportlinked.person.logic.Person;

/**
 * What a person's row shows: the name, and the club or the date of birth.
 */
public class PersonViewModel {
    public final Person person;
    public final boolean isScrolling;

    public PersonViewModel(Person person, boolean isScrolling) {
        this.person = person;
        this.isScrolling = isScrolling;
    }

    public String getName() {
        return person.getFullName();
    }

    public String getDetail() {
        if (person instanceof ClubPerson)
            return ((ClubPerson) person).clubName;
        return person.dateOfBirth;
    }
}
