/*
 * Holds one season's program items of a person as one Gson-filled list per activity, and turns
 * them into what the program screen shows. getItemsPerActivity collects the non-empty lists under
 * their activity keys in a fixed order. applyFiltersForProgramResults drops each activity switched
 * off in SharedPreferences under a caller-given prefix plus that key, and sorts the rest together.
 * The nested item classes are the kinds that only this program carries. FilterConfigUserModel ties
 * a filter entry to the perspective whose program it filters.
 */
package com.priverix.sportlinked.user.logic;

import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;
import com.priverix.sportlinked.official.logic.OfficialBlackOutDay;
import com.priverix.sportlinked.program.logic.ProgramItem;
import com.priverix.sportlinked.program.logic.ProgramItemAnnouncement;
import com.priverix.sportlinked.program.logic.ProgramItemClubEvent;
import com.priverix.sportlinked.program.logic.ProgramItemClubTournament;
import com.priverix.sportlinked.program.logic.ProgramItemMatch;
import com.priverix.sportlinked.team.logic.Team;
import com.priverix.sportlinked.user.helper.UserChildPerspective;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A person's program of one season: the items of each activity, and how many of its past matches
 * still wait for their result.
 */
public class UserProgram implements Serializable {
	/** The activities, by the key that their filter setting is stored under. */
	public static final String MATCHES = "matches";
	public static final String TRAININGS = "trainings";
	public static final String CLUB_EVENTS = "clubevents";
	public static final String VOLUNTEER_TASKS = "volunteertasks";
	public static final String UNION_ACTIVITIES = "unionactivities";
	public static final String CLUB_TOURNAMENTS = "clubtournaments";
	public static final String ANNOUNCEMENTS = "announcements";
	/**
	 * UserProgramResultsViewModel.activityName gives any key not matched before, this one
	 * included, the black-out-days label.
	 */
	public static final String BLACK_OUT_DAYS = "blackoutdays";

	@SerializedName("PastMatchItemsSize")
	public int pastMatchItemsSize;
	/**
	 * Each list stays null when the JSON lacks it; getItemsPerActivity treats null the same as
	 * empty.
	 */
	@SerializedName("MatchList")
	public List<ProgramItemMatch> matchList;
	@SerializedName("TrainingList")
	public List<ProgramItemTraining> trainingList;
	@SerializedName("ClubEventList")
	public List<ProgramItemClubEvent> clubEventList;
	@SerializedName("VolunteerTaskList")
	public List<ProgramItemVolunteerTask> volunteerTaskList;
	@SerializedName("UnionActivityList")
	public List<ProgramItemUnionActivity> unionActivityList;
	@SerializedName("ClubTournamentList")
	public List<ProgramItemClubTournamentParticipant> clubTournamentList;
	@SerializedName("AnnouncementList")
	public List<ProgramItemAnnouncement> announcementList;
	@SerializedName("OfficialBlackOutDayList")
	public List<ProgramItemOfficialBlackOutDay> officialBlackOutDayList;

	/** The items of each activity that has any, in the order of the keys above. */
	public Map<String, List<? extends ProgramItem>> getItemsPerActivity() {
		// LinkedHashMap keeps insertion order, so the activity filter entries built from these
		// keys follow the MATCHES to BLACK_OUT_DAYS order; a HashMap would shuffle them.
		Map<String, List<? extends ProgramItem>> activities = new LinkedHashMap<>();
		put(activities, MATCHES, matchList);
		put(activities, TRAININGS, trainingList);
		put(activities, CLUB_EVENTS, clubEventList);
		put(activities, VOLUNTEER_TASKS, volunteerTaskList);
		put(activities, UNION_ACTIVITIES, unionActivityList);
		put(activities, CLUB_TOURNAMENTS, clubTournamentList);
		put(activities, ANNOUNCEMENTS, announcementList);
		put(activities, BLACK_OUT_DAYS, officialBlackOutDayList);
		return activities;
	}

	private static void put(Map<String, List<? extends ProgramItem>> activities, String key, List<? extends ProgramItem> items) {
		// Skips null and empty lists, so every key in the map has at least one item. For example,
		// an empty trainingList leaves no TRAININGS key, and so no trainings filter entry.
		if (items != null && !items.isEmpty())
			activities.put(key, items);
	}

	/**
	 * The items of the activities that are shown: an activity is left out when the preference
	 * filterKey + its key is false (shown when unset).
	 */
	public List<ProgramItem> applyFiltersForProgramResults(String filterKey, SharedPreferences preferences) {
		List<ProgramItem> items = new ArrayList<>();
		for (Map.Entry<String, List<? extends ProgramItem>> activity : getItemsPerActivity().entrySet()) {
			// Unset means shown. With filterKey "x-", a stored false for "x-trainings" leaves out
			// the trainings but keeps the matches. UserProgramResultsViewModel builds the same
			// keys with the same default.
			if (preferences.getBoolean(filterKey + activity.getKey(), true))
				items.addAll(activity.getValue());
		}
		// Sorts across activities by ProgramItem's natural order, so items of different activities
		// end up interleaved rather than grouped by activity.
		Collections.sort(items);
		return items;
	}

	public static class ProgramItemOfficialBlackOutDay extends ProgramItem {
		@SerializedName("OfficialBlackOutDay")
		public OfficialBlackOutDay officialBlackOutDay;
	}

	public static class ProgramItemTraining extends ProgramItem {
		@SerializedName("Team")
		public Team team;
	}

	public static class ProgramItemVolunteerTask extends ProgramItem {
	}

	public static class ProgramItemUnionActivity extends ProgramItem {
	}

	public static class ProgramItemClubTournamentParticipant extends ProgramItemClubTournament {
	}

	/** Whose program an activity filter entry concerns. */
	public static class FilterConfigUserModel implements Serializable {
		/**
		 * Java serialization of this model in a Bundle fails at runtime unless the perspective's
		 * class is Serializable too.
		 */
		public final UserChildPerspective userChildPerspective;

		public FilterConfigUserModel(UserChildPerspective userChildPerspective) {
			this.userChildPerspective = userChildPerspective;
		}
	}
}
