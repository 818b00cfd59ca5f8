/*
 * Orders lists of pools, or of elements that wrap a pool, by match dates and returns new lists.
 * Most functions put the latest previousMatchDate first, push elements with no previous date to
 * the end, and break ties by the earliest nextMatchDate with missing next dates last. The variants
 * over MatchResultsElement lists first drop elements whose matchResultList is empty. The rest
 * order by next date first, hand team pools to PoolAssignmentsComparator, or order program matches
 * by timestamp; JvmName gives Java callers the class name PoolExtension.
 */
@file:JvmName("PoolExtension")

package com.priverix.sportlinked.pool.logic

import com.priverix.sportlinked.networking.Tuple
import com.priverix.sportlinked.standing.BaseStandingsFragment
import com.priverix.sportlinked.team.TeamResultsFragment
import com.priverix.sportlinked.team.logic.TeamPoolAssignments
import com.priverix.sportlinked.program.logic.ProgramItemMatch
import com.priverix.sportlinked.user.UserProgramResultsFragment
import com.priverix.sportlinked.user.UserResultsFragment
import com.priverix.sportlinked.user.UserStandingsFragment

/**
 * The primary comparator passes second before first, so later previous dates sort earlier, and
 * with nullsFirst reversed this way a null previous date lands after every real one: previous 12,
 * null, 10 become 12, 10, null. Only on a tie, two nulls included, does nextMatchDate decide,
 * ascending with nulls last: next 20, null, 15 become 15, 20, null.
 */
fun sortPoolsByPreviousMatchDateDescendingUserResultsFilter(poolList: List<UserProgramResultsFragment.MatchResultsElement>) = poolList.filter {
    it.matchResults.matchResultList.isNotEmpty()
} .sortedWith(
    Comparator<UserProgramResultsFragment.MatchResultsElement> { first, second ->
        compareValuesBy(
            second,
            first,
            nullsFirst(naturalOrder()),
            { it.pool.previousMatchDate })
    }.then(Comparator { first, second ->
        compareValuesBy(first, second, nullsLast(naturalOrder()), { it.pool.nextMatchDate })
    }))

/**
 * As the filter above: the latest previous match comes first, and pools without a previous date
 * come last.
 */
fun sortPoolsByPreviousMatchDateDescendingUserProgramResults(poolList: List<UserProgramResultsFragment.MatchResultsElement>) = poolList
    .filter { it.matchResults.matchResultList.isNotEmpty() }
    .sortedWith(
        Comparator<UserProgramResultsFragment.MatchResultsElement> { first, second ->
            compareValuesBy(
                second,
                first,
                nullsFirst(naturalOrder()),
                { it.pool.previousMatchDate })
        }.then(Comparator { first, second ->
            compareValuesBy(first, second, nullsLast(naturalOrder()), { it.pool.nextMatchDate })
        }))

/**
 * Same filter and order as above, for UserResultsFragment elements.
 */
fun sortPoolsByPreviousMatchDateDescendingUserResults(poolList: List<UserResultsFragment.MatchResultsElement>) = poolList
    .filter { it.matchResults.matchResultList.isNotEmpty() }
    .sortedWith(
        Comparator<UserResultsFragment.MatchResultsElement> { first, second ->
            compareValuesBy(
                second,
                first,
                nullsFirst(naturalOrder()),
                { it.pool.previousMatchDate })
        }.then(Comparator { first, second ->
            compareValuesBy(first, second, nullsLast(naturalOrder()), { it.pool.nextMatchDate })
        }))

/**
 * No filter here; the safe calls make an element with a null poolStandingElement or pool count as
 * having null dates, so it sorts after those with a previous date and, among equals, after those
 * with a next date.
 */
fun sortPoolsByPreviousMatchDateDescendingUserStandings(poolList: List<UserStandingsFragment.UserChildPoolStandingElement>) =
    poolList.sortedWith(
        Comparator<UserStandingsFragment.UserChildPoolStandingElement> { first, second ->
            compareValuesBy(
                second,
                first,
                nullsFirst(naturalOrder()),
                { it.poolStandingElement?.pool?.previousMatchDate })
        }.then(Comparator { first, second ->
            compareValuesBy(
                first,
                second,
                nullsLast(naturalOrder()),
                { it.poolStandingElement?.pool?.nextMatchDate })
        }))

fun sortPoolsByPreviousMatchDateDescendingTeamResults(poolList: List<TeamResultsFragment.MatchResultsElement>) = poolList
    .filter { it.matchResults.matchResultList.isNotEmpty() }
    .sortedWith(
        Comparator<TeamResultsFragment.MatchResultsElement> { first, second ->
            compareValuesBy(
                second,
                first,
                nullsFirst(naturalOrder()),
                { it.pool.previousMatchDate })
        }.then(Comparator { first, second ->
            compareValuesBy(first, second, nullsLast(naturalOrder()), { it.pool.nextMatchDate })
        }))

/**
 * Sorts on the Pool in x; the PoolCompetitionData in each pair plays no part and stays with its
 * pool.
 */
fun sortPoolsByPreviousMatchDateDescendingPersonTeams(poolList: List<Tuple<Pool, PoolCompetitionData>>) = poolList
    .sortedWith(
        Comparator<Tuple<Pool, PoolCompetitionData>> { first, second ->
            compareValuesBy(
                second,
                first,
                nullsFirst(naturalOrder()),
                { it.x.previousMatchDate })
        }.then(Comparator { first, second ->
            compareValuesBy(first, second, nullsLast(naturalOrder()), { it.x.nextMatchDate })
        }))


fun sortPoolsByPreviousMatchDateDescendingTeamStandings(poolList: List<BaseStandingsFragment.PoolElement>) =
    poolList.sortedWith(
        Comparator<BaseStandingsFragment.PoolElement> { first, second ->
            compareValuesBy(
                second,
                first,
                nullsFirst(naturalOrder()),
                { it.pool.previousMatchDate })
        }.then(Comparator { first, second ->
            compareValuesBy(first, second, nullsLast(naturalOrder()), { it.pool.nextMatchDate })
        }))

/**
 * Example: previous 5 next 9, previous 5 next null, and previous null next 1 come out in exactly
 * that order.
 */
fun sortPoolsByPreviousMatchDateDescendingNextMatchDate(poolList: List<Pool>) =
    poolList.sortedWith(
        Comparator<Pool> { first, second ->
            compareValuesBy(
                second,
                first,
                nullsFirst(naturalOrder()),
                { it.previousMatchDate })
        }.then(Comparator { first, second ->
            compareValuesBy(first, second, nullsLast(naturalOrder()), { it.nextMatchDate })
        }))

/**
 * Priority is reversed: the earliest nextMatchDate comes first, null next dates last. The
 * tie-breaker passes second before first with nullsLast, so among equal next dates later previous
 * dates come first but a null one sorts ahead of all: previous 3, null, 7 give null, 7, 3.
 */
fun sortPoolsByNextMatchDatePreviousMatchDateDescending(poolList: List<Pool>) =
    poolList.sortedWith(
        Comparator<Pool> { first, second ->
            compareValuesBy(
                first,
                second,
                nullsLast(naturalOrder()),
                { it.nextMatchDate })
        }.then(Comparator { first, second ->
            compareValuesBy(second, first, nullsLast(naturalOrder()), { it.previousMatchDate })
        }))

/**
 * The order comes wholly from PoolAssignmentsComparator; this only returns a sorted copy.
 */
fun sortPoolsByNextMatchDateTeamPoolAssignment(poolList: List<TeamPoolAssignments.TeamPool>) : List<TeamPoolAssignments.TeamPool> =
    poolList.sortedWith(PoolAssignmentsComparator)

/**
 * Ascending by timestamp; compareValues puts a null before any non-null value, and sortedWith is
 * stable, so equal timestamps keep their input order.
 */
fun sortTeamProgramMatches(matches: List<ProgramItemMatch>): List<ProgramItemMatch> =
    matches.sortedWith { o1, o2 ->
        compareValues(o1.timestamp, o2.timestamp)
    }
