/*
 * Holds the user's favorites as five typed lists, as sent to and returned by the server, and
 * merges them into one list ordered by each item's sortOrder. Each Favorite class adds a SortOrder
 * field to its base model and implements SortOrderComparable, whose default compareTo is what
 * filter sorts by. add reads the merged list through filter(null) to place a new item after the
 * highest sortOrder, then files it into the list of its class.
 */
package com.priverix.sportlinked.user.favorite.logic;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.R;
import com.priverix.sportlinked.club.logic.Club;
import com.priverix.sportlinked.club.tournament.logic.ClubTournament;
import com.priverix.sportlinked.facility.logic.Facility;
import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.team.logic.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favorites, one list per type; their order across all types is their sortOrder. Also
 * the shape of a search's results.
 */
public class Favorites {
    @SerializedName("TeamList")
    public List<FavoriteTeam> teamList = new ArrayList<>();
    @SerializedName("PersonList")
    public List<FavoritePerson> personList = new ArrayList<>();
    @SerializedName("ClubList")
    public List<FavoriteClub> clubList = new ArrayList<>();
    @SerializedName("FacilityList")
    public List<FavoriteFacility> facilityList = new ArrayList<>();
    @SerializedName("ClubTournamentList")
    public List<FavoriteClubTournament> clubTournamentList = new ArrayList<>();

    /** The order of the spinner; the last type is not offered in the voetbalnl app. */
    public enum FavoriteType {
        TEAM(R.string.teams),
        PERSON(R.string.persons),
        CLUB(R.string.clubs),
        FACILITY(R.string.facilities),
        CLUB_TOURNAMENT(R.string.club_tournaments);

        private final int textId;

        FavoriteType(int textId) {
            this.textId = textId;
        }

        public int getTextId() {
            return textId;
        }
    }

    public interface SortOrderComparable extends Comparable<SortOrderComparable> {
        int getSortOrder();

        void setSortOrder(int sortOrder);

        @Override
        default int compareTo(SortOrderComparable other) {
            // Integer.compare avoids the overflow that subtracting two sort orders of large
            // opposite-sign values could give.
            return Integer.compare(getSortOrder(), other.getSortOrder());
        }
    }

    /** The favorites of the type (all with null), the same objects as in here, by sortOrder; a new list. */
    public List<SortOrderComparable> filter(@Nullable FavoriteType type) {
        // Lists are appended in type order, from teams to club tournaments.
        List<SortOrderComparable> items = new ArrayList<>();
        if (type == null || type == FavoriteType.TEAM) items.addAll(teamList);
        if (type == null || type == FavoriteType.PERSON) items.addAll(personList);
        if (type == null || type == FavoriteType.CLUB) items.addAll(clubList);
        if (type == null || type == FavoriteType.FACILITY) items.addAll(facilityList);
        if (type == null || type == FavoriteType.CLUB_TOURNAMENT) items.addAll(clubTournamentList);
        // A null comparator sorts by compareTo, that is by sortOrder. The sort is stable, so equal
        // sortOrders keep the type order above; for example, a team with 2, a club with 1 and a
        // person with 2 come out as club, team, person.
        items.sort(null);
        return items;
    }

    /** Adds a search result after all others. */
    public void add(SortOrderComparable favorite) {
        // Starting at 0 gives the first favorite 1 and ignores negative orders; for example,
        // existing orders 3 and 7 give the new one 8.
        int last = 0;
        for (SortOrderComparable item : filter(null))
            last = Math.max(last, item.getSortOrder());
        favorite.setSortOrder(last + 1);
        // The list is chosen by runtime class. Anything that is not one of the first four classes
        // is cast to FavoriteClubTournament, and any other implementer makes that cast throw
        // ClassCastException.
        if (favorite instanceof FavoriteTeam) teamList.add((FavoriteTeam) favorite);
        else if (favorite instanceof FavoritePerson) personList.add((FavoritePerson) favorite);
        else if (favorite instanceof FavoriteClub) clubList.add((FavoriteClub) favorite);
        else if (favorite instanceof FavoriteFacility) facilityList.add((FavoriteFacility) favorite);
        else clubTournamentList.add((FavoriteClubTournament) favorite);
    }

    public static class FavoriteTeam extends Team implements SortOrderComparable {
        /**
         * The item's position across all types, read and written through SortOrderComparable.
         */
        @SerializedName("SortOrder")
        public int sortOrder;

        @Override
        public int getSortOrder() { return sortOrder; }

        @Override
        public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    }

    public static class FavoritePerson extends Person implements SortOrderComparable {
        @SerializedName("SortOrder")
        public int sortOrder;

        @Override
        public int getSortOrder() { return sortOrder; }

        @Override
        public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    }

    public static class FavoriteClub extends Club implements SortOrderComparable {
        @SerializedName("SortOrder")
        public int sortOrder;

        @Override
        public int getSortOrder() { return sortOrder; }

        @Override
        public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    }

    public static class FavoriteFacility extends Facility implements SortOrderComparable {
        @SerializedName("SortOrder")
        public int sortOrder;

        @Override
        public int getSortOrder() { return sortOrder; }

        @Override
        public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    }

    public static class FavoriteClubTournament extends ClubTournament implements SortOrderComparable {
        @SerializedName("SortOrder")
        public int sortOrder;

        @Override
        public int getSortOrder() { return sortOrder; }

        @Override
        public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    }
}
