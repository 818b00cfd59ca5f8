/*
 * Loads the season's program, results and competition data for the user and for each child
 * perspective. It also turns per-season lists into the person and activity filter entries of the
 * program screen. getProgramAndResults fetches the User, expands it into perspectives, loads them
 * one after another and publishes a single Pair, with the loading and error flags of
 * BaseViewModel. Only callers assign the four per-season lists; until they do, both create methods
 * return empty lists.
 */
package com.priverix.sportlinked.user.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priverix.sportlinked.R
import com.priverix.sportlinked.featuretoggle.FeatureToggle
import com.priverix.sportlinked.networking.HttpApiCallerFactory
import com.priverix.sportlinked.user.UserProgramResultsFragment.ActivitiesFilterSectionModel
import com.priverix.sportlinked.user.UserProgramResultsFragment.MatchResultsElement
import com.priverix.sportlinked.user.UserProgramResultsFragment.PersonFilterSectionModel
import com.priverix.sportlinked.user.UserProgramResultsFragment.ProgramElement
import com.priverix.sportlinked.user.UserProgramResultsFragment.UserChildMatchResultsElement
import com.priverix.sportlinked.user.UserProgramResultsFragment.UserChildProgramElement
import com.priverix.sportlinked.user.helper.UserChildPerspective
import com.priverix.sportlinked.user.logic.UserProgram
import com.priverix.sportlinked.user.service.UserCompetitionDataService
import com.priverix.sportlinked.user.service.UserProgramService
import com.priverix.sportlinked.user.service.UserService
import com.priverix.sportlinked.util.viewmodel.BaseViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit

/**
 * The program and match results of the user and the user's children, per season, and the filter
 * entries made from them.
 */
class UserProgramResultsViewModel : BaseViewModel() {
    /**
     * Private and mutable; observers get only the read-only LiveData below.
     */
    private val result = MutableLiveData<Pair<List<UserChildProgramElement>, List<UserChildMatchResultsElement>>>()
    val resultPairUserChildProgramMatchResultsElements: LiveData<Pair<List<UserChildProgramElement>, List<UserChildMatchResultsElement>>> = result

    /**
     * Each create method picks the current or the previous pair of these lists by its
     * isCurrentSeason flag.
     */
    var resultCurrentSeasonUserChildProgramElementsList: List<UserChildProgramElement> = emptyList()
    var resultPreviousSeasonUserChildProgramElementsList: List<UserChildProgramElement> = emptyList()
    var resultCurrentSeasonUserChildMatchResultsElementList: List<UserChildMatchResultsElement> = emptyList()
    var resultPreviousSeasonUserChildMatchResultsElementList: List<UserChildMatchResultsElement> = emptyList()

    /** Loads, for each perspective of the user, its competition data, program and results of the season. */
    fun getProgramAndResults(activity: Activity, forceNetwork: Boolean, historicalSeasonsShown: Boolean, isCurrentSeasonSelected: Boolean, filtersChanged: Boolean) {
        val retrofit = HttpApiCallerFactory.entity(activity, forceNetwork)
        // The same season value goes to both the program call and the results call.
        val season = if (isCurrentSeasonSelected) "current" else "previous"
        isLoadingSingleLiveEvent().value = true
        // getUser emits one User and flatMapObservable expands it into perspectives.
        // concatMapSingle loads one perspective at a time, so the list keeps perspective order,
        // and toList waits for all of them. Any failed request errors the whole chain, and no
        // partial result is published.
        compositeDisposable.add(retrofit.create(UserService::class.java).user
            .flatMapObservable { user -> UserChildPerspective.getUserChildPerspectives(user, user.accountType) }
            .concatMapSingle { perspective -> load(retrofit, perspective, season) }
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ elements ->
                isLoadingSingleLiveEvent().value = false
                // The first list has one program element per perspective; the second flattens
                // every perspective's result elements. For example, a user with 2 pools and a
                // child with 1 pool give 2 programs and 3 result elements.
                result.value = Pair(elements.map { it.first }, elements.flatMap { it.second })
            }, { error ->
                isLoadingSingleLiveEvent().value = false
                // The loading flag is cleared before the error is handed on, just as on success.
                networkErrorSingleLiveEvent.value = error
            }))
    }

    private fun load(retrofit: Retrofit, perspective: UserChildPerspective, season: String): Single<Pair<UserChildProgramElement, List<UserChildMatchResultsElement>>> {
        val service = retrofit.create(UserProgramService::class.java)
        // zip combines the three responses only when all three succeed, and the first error fails
        // it. The competition data call sends no season.
        return Single.zip(
            retrofit.create(UserCompetitionDataService::class.java).getUserCompetitionData(perspective.personId),
            service.getUserProgram(perspective.personId, perspective.domain, season),
            service.getUserResults(perspective.personId, perspective.domain, season)
        ) { competitionData, program, results ->
            Pair(
                UserChildProgramElement(perspective, ProgramElement(program, competitionData)),
                results.matchResultsList.orEmpty().map {
                    // Each pool's MatchResults becomes one element carrying the same
                    // competitionData and the perspective's personId; orEmpty turns a null list
                    // into no elements.
                    UserChildMatchResultsElement(perspective, MatchResultsElement(competitionData, it.pool, it, perspective.personId))
                })
        }
    }

    /** "All persons", then each perspective of the season, all chosen; none before the season is loaded. */
    fun createPersonFilterSectionData(context: Context, isCurrentSeason: Boolean): List<PersonFilterSectionModel> {
        val elements = if (isCurrentSeason) resultCurrentSeasonUserChildProgramElementsList else resultPreviousSeasonUserChildProgramElementsList
        // An empty season list gives no entries at all, not even the "all persons" one.
        if (elements.isEmpty()) return emptyList()
        // Every entry starts selected. The leading entry has a null perspective, unlike every
        // per-person entry.
        return listOf(PersonFilterSectionModel(context.getString(R.string.user_program_filter_all_persons), null, null, true, null)) +
                elements.map { PersonFilterSectionModel(it.userChildPerspective.getTitle(context), null, it.userChildPerspective, true, null) }
    }

    /**
     * "All activities", then each activity in each perspective's program, chosen as stored in
     * GLOBAL (at first all), then the results of each pool. The "all" entry is true when all are
     * chosen, false when none is and null in between.
     */
    fun createActivitiesSectionData(context: Context, isCurrentSeason: Boolean): List<ActivitiesFilterSectionModel> {
        val programs = if (isCurrentSeason) resultCurrentSeasonUserChildProgramElementsList else resultPreviousSeasonUserChildProgramElementsList
        val results = if (isCurrentSeason) resultCurrentSeasonUserChildMatchResultsElementList else resultPreviousSeasonUserChildMatchResultsElementList
        // Returns nothing only when both lists are empty. Programs alone, or results alone, still
        // give entries.
        if (programs.isEmpty() && results.isEmpty()) return emptyList()
        val preferences = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE)
        val entries = ArrayList<ActivitiesFilterSectionModel>()
        for (element in programs) {
            val perspective = element.userChildPerspective
            // For the user's own perspective the prefix is empty; for a child it is that child's
            // preferencePrefix.
            val person = if (perspective.isUser) null else perspective.person
            // as the program screen's filter key
            val filterKey = (if (person == null) "" else person.preferencePrefix) + FeatureToggle.MERGE_MY_ENVIRONMENT.isEnabled + "-"
            // Activities without items have no key and so no entry. A null programElement or
            // userProgram skips the perspective.
            element.programElement?.userProgram?.itemsPerActivity?.keys?.forEach { activity ->
                entries.add(ActivitiesFilterSectionModel(activityName(context, activity), perspective.getTitle(context), perspective,
                    preferences.getBoolean(filterKey + activity, true), filterKey + activity, listOf(UserProgram.FilterConfigUserModel(perspective))))
            }
        }
        for (element in results) {
            // Result entries without a matchResultsElement are skipped. The rest are created
            // selected with no preference key, so nothing is read from GLOBAL for them.
            val matchResults = element.matchResultsElement ?: continue
            entries.add(ActivitiesFilterSectionModel(matchResults.pool.poolName, element.userChildPerspective.getTitle(context), matchResults, true, null, null))
        }
        // Entries true, false, true give null; all true gives true. With no entries at all, all()
        // holds, so the result is true.
        val all = when {
            entries.all { it.isSelected == true } -> true
            entries.none { it.isSelected == true } -> false
            else -> null
        }
        // The "all activities" entry comes first, and its selection is derived from the others
        // rather than stored.
        return listOf(ActivitiesFilterSectionModel(context.getString(R.string.user_program_filter_all_activities), null, null, all, null, null)) + entries
    }

    /**
     * Any key not matched here, BLACK_OUT_DAYS or unknown, gets the black-out-days label.
     */
    private fun activityName(context: Context, activity: String): String = context.getString(when (activity) {
        UserProgram.MATCHES -> R.string.activity_matches
        UserProgram.TRAININGS -> R.string.activity_trainings
        UserProgram.CLUB_EVENTS -> R.string.activity_club_events
        UserProgram.VOLUNTEER_TASKS -> R.string.activity_volunteer_tasks
        UserProgram.UNION_ACTIVITIES -> R.string.activity_union_activities
        UserProgram.CLUB_TOURNAMENTS -> R.string.activity_club_tournaments
        UserProgram.ANNOUNCEMENTS -> R.string.activity_announcements
        else -> R.string.activity_black_out_days
    })
}
