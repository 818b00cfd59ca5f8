package com.priverix.sportlinked.user.helper;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.club.logic.ClubPerson;
import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.user.datamodel.UserEntity;
import com.priverix.sportlinked.user.logic.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * One person whose data the user sees: the user's own person (sortOrder 0) or one of the user's
 * children, in the order the user data lists them.
 */
public class UserChildPerspective implements Serializable {
    public int sortOrder;
    public final boolean isUser;
    @Nullable
    private final Person person;
    private final String personId;
    @Nullable
    private final String domain;

    /** The user's own perspective. */
    public UserChildPerspective(int sortOrder, User user) {
        this(sortOrder, true, user.person, user.personId, user.domain);
    }

    private UserChildPerspective(int sortOrder, boolean isUser, @Nullable Person person, String personId, @Nullable String domain) {
        this.sortOrder = sortOrder;
        this.isUser = isUser;
        this.person = person;
        this.personId = personId;
        this.domain = domain;
    }

    /** A child of the user; a club person is known by its id within the club. */
    public static UserChildPerspective ofChild(int sortOrder, Person child) {
        if (child instanceof ClubPerson)
            return new UserChildPerspective(sortOrder, false, child, String.valueOf(((ClubPerson) child).personInternalId), ((ClubPerson) child).clubId);
        return new UserChildPerspective(sortOrder, false, child, child.personId, null);
    }

    /**
     * The perspectives of the user: its own when its account is of this type and linked to a
     * person, then each child.
     */
    public static Observable<UserChildPerspective> getUserChildPerspectives(User user, UserEntity.AccountType accountType) {
        List<UserChildPerspective> perspectives = new ArrayList<>();
        if (user.accountType == accountType && user.personId != null)
            perspectives.add(new UserChildPerspective(0, user));
        List<Person> children = new ArrayList<>(user.userChildren.personList);
        children.addAll(user.userChildren.clubPersonList);
        for (Person child : children)
            perspectives.add(ofChild(perspectives.size(), child));
        return Observable.fromIterable(perspectives);
    }

    @Nullable
    public Person getPerson() {
        return person;
    }

    public String getPersonId() {
        return personId;
    }

    @Nullable
    public String getDomain() {
        return domain;
    }

    /** "Me" for the user's own perspective, else the person's name. */
    public String getTitle(Fragment fragment) {
        return getTitle(fragment.requireContext());
    }

    public String getTitle(Context context) {
        return isUser || person == null ? context.getString(R.string.me) : person.getFullName();
    }
}
