/*
 * Turns a MatchOfficial into display values for one official row, with a different look for a slot
 * whose personId is the marker "EMPTY": such a slot shows the lowercased function as its name,
 * hides the last name and uses EmptyOfficialImageViewModel for the picture.
 */
package com.priverix.sportlinked.official.viewmodel;

import android.text.TextUtils;
import android.view.View;

import com.priverix.sportlinked.match.logic.MatchOfficial;
import com.priverix.sportlinked.official.helper.EmptyOfficialImageViewModel;
import com.priverix.sportlinked.person.viewmodel.PersonViewModel;

public class MatchOfficialViewModel extends PersonViewModel
{
    public int lastNameVisibility;
    public String function;
    public int functionVisibility;
    public String personId;
    public int personIdVisibility;

    public MatchOfficialViewModel(MatchOfficial official, boolean showPersonId, boolean showAddPersonToFriendsButton)
    {
        super(official, showAddPersonToFriendsButton);

        // A filled official shows initials instead, or an empty string when getInitials returns
        // null.
        this.firstName = "EMPTY".equals(official.personId)
                ? official.functionDescription.toLowerCase()
                : (official.getInitials(true) == null) ? "" : official.getInitials(true);
        this.firstNameVisibility = View.VISIBLE;
        this.lastNameVisibility = "EMPTY".equals(official.personId) ? View.GONE : View.VISIBLE;
        if ("EMPTY".equals(official.personId))
            this.personImageViewModel = new EmptyOfficialImageViewModel(official);
        // A visited official takes precedence, even on an empty slot, giving text such as
        // "referee: " followed by that official's full name; otherwise an empty slot gets null,
        // which the next line turns into a hidden function.
        this.function = official.getVisitedOfficial() != null
                ? official.functionDescription.toLowerCase() + ": " + official.getVisitedOfficial().getFullName(true)
                : "EMPTY".equals(official.personId) ? null : official.functionDescription.toLowerCase();
        this.functionVisibility = TextUtils.isEmpty(this.function) ? View.GONE : View.VISIBLE;

        // The id is only passed on when it is shown. An unfilled slot has none to show.
        this.personId = showPersonId && !"EMPTY".equals(official.personId) ? official.personId : null;
        this.personIdVisibility = showPersonId && !"EMPTY".equals(official.personId) ? View.VISIBLE : View.GONE;
    }
}
