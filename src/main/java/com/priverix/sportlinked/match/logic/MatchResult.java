/*
 * Adds grouping, ordering and display logic on top of the match result fields held by
 * MatchResultEntity. Both grouping methods take the same path, one for bare matches and one for
 * list elements that wrap a match: they sort the caller's list newest first by kick-off time,
 * bucket it by calendar day under DatePair keys, then order the buckets by day, ascending. The
 * instance methods read the home and away score objects and the status strings to decide which
 * score, extension, penalty or suspension text to show. isRegular gates most of that text.
 */
package com.priverix.sportlinked.match.logic;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.match.datamodel.MatchResultEntity;
import com.priverix.sportlinked.program.logic.ProgramItemGroupingKey.DatePair;
import com.priverix.sportlinked.team.logic.Team;
import com.priverix.sportlinked.user.UserProgramResultsFragment.MatchResultItemElement;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MatchResult extends MatchResultEntity {

    /**
     * All values go straight to MatchResultEntity, which owns the fields that the methods below
     * read.
     */
    public MatchResult(@NonNull String succusId, @NonNull Integer matchNumber, @NonNull String matchGameCode, @NonNull String matchDateTime, @NonNull Team homeTeam, @NonNull Team awayTeam, @NonNull String status, @NonNull MatchResultScore homeResult, @NonNull MatchResultScore awayResult) {
        super(succusId, matchNumber, matchGameCode, matchDateTime, homeTeam, awayTeam, status, homeResult, awayResult);
    }

    /**
     * Sorts the given list in place, so the caller sees it reordered newest first. It returns one
     * list per bucket, with buckets ordered by date and matches inside a bucket newest first.
     */
    public static List<List<MatchResult>> groupPerDay(List<MatchResult> matchResultList) {
        matchResultList.sort(MatchResult::compareByDateTime);
        Map<DatePair, List<MatchResult>> datesInOrder = new LinkedHashMap<>();
        for (MatchResult match : matchResultList) {

            // The bucket key is built from the first ten characters, the yyyy-MM-dd part of the
            // timestamp pattern used in compareByDateTime.
            if (!match.matchDateTime.isEmpty()) {
                LocalDate start = LocalDate.parse(match.matchDateTime.substring(0, 10));
                LocalDate end = LocalDate.parse(match.matchDateTime.substring(0, 10));
                if (!start.isEqual(end)) {
                    // item has a start and end date, differing. Meaning it spans over multiple days
                    datesInOrder.computeIfAbsent(new DatePair(start, end), MatchResult::newMultiDayBucket).add(match);
                } else {
                    // item has a start and end date that are equal, which it has in the case of a one-day item
                    datesInOrder.computeIfAbsent(new DatePair(start, null), MatchResult::newSingleDayBucket).add(match);
                }
            } else {
                LocalDate date = LocalDate.parse(match.matchDateTime.substring(0, 10));
                datesInOrder.computeIfAbsent(new DatePair(date, null), MatchResult::newUndatedBucket).add(match);
            }
        }

        // We navigate an ordered list of map entries by value instead of a map with a sorted date key
        // We do this, because the DatePair key is actually no real date.
        // We want to order by date within a map.

        Comparator<DatePair> comparator = MatchResult::compareDatePairs;
        // The LinkedHashMap keeps insertion order, which after the newest-first sort is descending
        // by day. Re-sorting the entries by key makes the buckets ascending while each list keeps
        // its newest-first order. For example, matches at 20:00 and 14:00 on one day and 10:00 on
        // the day before give [[10:00], [20:00, 14:00]].
        List<Map.Entry<DatePair, List<MatchResult>>> entries = new ArrayList<>(datesInOrder.entrySet());
        entries.sort(Map.Entry.comparingByKey(comparator));

        // The returned inner lists are the same list objects that the map built, not copies.
        return entries.stream().map(Map.Entry::getValue).collect(Collectors.toList());
    }

    /**
     * Same steps as groupPerDay, but for elements, reading each timestamp through getMatchResult.
     * The caller's list is also sorted in place here.
     */
    public static List<List<MatchResultItemElement>> groupPerDays(List<MatchResultItemElement> matchResultList) {
        matchResultList.sort(MatchResult::compareElementsByDateTime);
        Map<DatePair, List<MatchResultItemElement>> datesInOrder = new LinkedHashMap<>();
        for (MatchResultItemElement element : matchResultList) {
            String startDateTime = element.getMatchResult().matchDateTime;
            String endDateTime = element.getMatchResult().matchDateTime;
            if (!endDateTime.isEmpty()) {
                LocalDate start = LocalDate.parse(startDateTime.substring(0, 10));
                LocalDate end = LocalDate.parse(endDateTime.substring(0, 10));
                if (!start.isEqual(end)) {
                    // item has a start and end date, differing. Meaning it spans over multiple days
                    datesInOrder.computeIfAbsent(new DatePair(start, end), MatchResult::newMultiDayElementBucket).add(element);
                } else {
                    // item has a start and end date that are equal, which it has in the case of a one-day item
                    datesInOrder.computeIfAbsent(new DatePair(start, null), MatchResult::newSingleDayElementBucket).add(element);
                }
            } else {
                LocalDate date = LocalDate.parse(element.getMatchResult().matchDateTime.substring(0, 10));
                datesInOrder.computeIfAbsent(new DatePair(date, null), MatchResult::newUndatedElementBucket).add(element);
            }
        }

        // We navigate an ordered list of map entries by value instead of a map with a sorted date key
        // We do this, because the DatePair key is actually no real date.
        // We want to order by date within a map.

        Comparator<DatePair> comparator = MatchResult::compareElementDatePairs;
        List<Map.Entry<DatePair, List<MatchResultItemElement>>> entries = new ArrayList<>(datesInOrder.entrySet());
        entries.sort(Map.Entry.comparingByKey(comparator));

        return entries.stream().map(Map.Entry::getValue).collect(Collectors.toList());
    }

    /**
     * The key is ignored. The factory exists only as a computeIfAbsent mapping function, so that
     * each new DatePair key gets its own empty list.
     */
    public static List<MatchResult> newMultiDayBucket(DatePair k) {
        return new ArrayList<>();
    }

    public static List<MatchResult> newSingleDayBucket(DatePair k) {
        return new ArrayList<>();
    }

    public static List<MatchResult> newUndatedBucket(DatePair k) {
        return new ArrayList<>();
    }

    /**
     * Orders by start date, ascending. When the starts are equal, a key with no end comes before
     * one with an end, and two keys with ends put the later end first. For example, with the same
     * start, (start, null) sorts before (start, end), and an end two days on sorts before an end
     * one day on.
     */
    public static int compareDatePairs(DatePair it, DatePair other) {
        int res;
        if (it.start.equals(other.start)) {
            if (it.end != null && other.end != null) {
                res = other.end.compareTo(it.end);
            } else if (it.end == null && other.end == null) {
                res = 0;
            } else {
                res = it.end == null ? -1 : 1;
            }
        } else {
            res = it.start.compareTo(other.start);
        }
        return res;
    }

    /**
     * Parses both timestamps with an offset-bearing pattern into LocalDateTime, so the offset is
     * read but dropped and only the local wall time is compared. A parse failure throws
     * DateTimeParseException out of the sort.
     */
    public static int compareByDateTime(MatchResult o1, MatchResult o2) {

        String dateTimeString1 = o1.matchDateTime;
        String dateTimeString2 = o2.matchDateTime;

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        LocalDateTime dateTime1 = LocalDateTime.parse(dateTimeString1, formatter);
        LocalDateTime dateTime2 = LocalDateTime.parse(dateTimeString2, formatter);

        String date1 = o1.matchDateTime;
        String date2 = o2.matchDateTime;

        // Reversing the operands gives descending order: a match at 18:00 compares below one at
        // 14:00 on the same day, so it sorts first.
        int byDateTime = dateTime2.compareTo(dateTime1);
        // On a tie, falls back to the date parts only, again latest first.
        if (byDateTime == 0) {
            LocalDate d1 = LocalDate.parse(date1.substring(0, 10));
            LocalDate d2 = LocalDate.parse(date2.substring(0, 10));
            if (d1 == null && d2 == null) {
                return 0;
            } else if (d1 == null) {
                return 1;
            } else if (d2 == null) {
                return -1;
            } else {
                return d2.compareTo(d1);
            }
        }
        return byDateTime;
    }

    public static List<MatchResultItemElement> newMultiDayElementBucket(DatePair k) {
        return new ArrayList<>();
    }

    public static List<MatchResultItemElement> newSingleDayElementBucket(DatePair k) {
        return new ArrayList<>();
    }

    public static List<MatchResultItemElement> newUndatedElementBucket(DatePair k) {
        return new ArrayList<>();
    }

    /**
     * Same ordering as compareDatePairs, used for the element buckets in groupPerDays.
     */
    public static int compareElementDatePairs(DatePair it, DatePair other) {
        int res;
        if (it.start.equals(other.start)) {
            if (it.end != null && other.end != null) {
                res = other.end.compareTo(it.end);
            } else if (it.end == null && other.end == null) {
                res = 0;
            } else {
                res = it.end == null ? -1 : 1;
            }
        } else {
            res = it.start.compareTo(other.start);
        }
        return res;
    }

    /**
     * Same descending comparison as compareByDateTime, reading each timestamp through
     * getMatchResult.
     */
    public static int compareElementsByDateTime(MatchResultItemElement o1, MatchResultItemElement o2) {

        String dateTimeString1 = o1.getMatchResult().matchDateTime;
        String dateTimeString2 = o2.getMatchResult().matchDateTime;

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        LocalDateTime dateTime1 = LocalDateTime.parse(dateTimeString1, formatter);
        LocalDateTime dateTime2 = LocalDateTime.parse(dateTimeString2, formatter);

        String date1 = o1.getMatchResult().matchDateTime;
        String date2 = o2.getMatchResult().matchDateTime;

        int byDateTime = dateTime2.compareTo(dateTime1);
        if (byDateTime == 0) {
            LocalDate d1 = LocalDate.parse(date1.substring(0, 10));
            LocalDate d2 = LocalDate.parse(date2.substring(0, 10));
            if (d1 == null && d2 == null) {
                return 0;
            } else if (d1 == null) {
                return 1;
            } else if (d2 == null) {
                return -1;
            } else {
                return d2.compareTo(d1);
            }
        }
        return byDateTime;
    }

    /**
     * Treats a missing score as 0 and returns the larger of the regular and extension scores. For
     * example, score 2 and extension 3 give 3, and both null give 0.
     */
    public int getAwayTeamEndScore() {
        int score = awayResult.score == null ? 0 : awayResult.score;
        int extensionScore = awayResult.extensionScore == null ? 0 : awayResult.extensionScore;
        return Math.max(score, extensionScore);

    }

    /**
     * Returns text only for FINAL or SCHEDULED matches. The extension score wins whenever it is
     * present, even if it is lower than the regular score.
     */
    public String getAwayTeamScoreString() {
        if (!isRegular()) {
            return "";
        }

        if (awayResult.extensionScore != null) {
            return awayResult.extensionScore + "";
        } else if (awayResult.score != null) {
            return awayResult.score + "";
        }
        return "";
    }

    /**
     * Shown only when both sides have an extension score. The text it formats is the regular-time
     * score, such as "1 - 1", placed into the extension_format resource.
     */
    public String getExtensionString(Activity activity) {
        if (hasExtension()) {
            return activity.getString(R.string.extension_format, homeResult.score + " - " + awayResult.score);
        }
        return "";
    }

    /**
     * Home counterpart of getAwayTeamEndScore: null counts as 0, and the result is the larger of
     * the two scores.
     */
    public int getHomeTeamEndScore() {
        int score = homeResult.score == null ? 0 : homeResult.score;
        int extensionScore = homeResult.extensionScore == null ? 0 : homeResult.extensionScore;
        return Math.max(score, extensionScore);
    }

    /**
     * Home counterpart of getAwayTeamScoreString. It gives empty text for any status other than
     * FINAL or SCHEDULED.
     */
    public String getHomeTeamScoreString() {
        if (!isRegular()) {
            return "";
        }
        if (homeResult.extensionScore != null) {
            return homeResult.extensionScore + "";
        } else if (homeResult.score != null) {
            return homeResult.score + "";
        }
        return "";
    }

    /**
     * Builds text such as "4 - 3" from the two penalty scores into the penalty_string resource,
     * but only when both are present.
     */
    public String getPenaltyString(Activity activity) {
        if (!hasPenalties()) {
            return "";
        }
        return activity.getString(R.string.penalty_string, homeResult.penaltyScore + " - " + awayResult.penaltyScore);
    }

    /**
     * A non-empty discipline description takes precedence over the plain status description. The
     * lower-casing uses the default locale.
     */
    public String getStatusString() {
        if (!TextUtils.isEmpty(disciplineStatusDescription)) {
            return disciplineStatusDescription.toLowerCase();
        } else {
            return statusDescription.toLowerCase();
        }
    }

    /**
     * isSuspended has already required both regular scores to be non-null, which the unboxing
     * inside Math.max needs. A missing extension score counts as 0, so the larger of the two is
     * shown.
     */
    public String getSuspendedString(Activity activity) {
        if (isSuspended()) {
            return activity.getString(R.string.result_at_suspension, Math.max(homeResult.score, homeResult.extensionScore == null ? 0 : homeResult.extensionScore) + " - " + Math.max(awayResult.score, awayResult.extensionScore == null ? 0 : awayResult.extensionScore));
        } else {
            return "";
        }
    }

    /**
     * Requires both sides to have an extension score. One side alone does not count.
     */
    public boolean hasExtension() {
        return homeResult.extensionScore != null && awayResult.extensionScore != null;
    }

    public boolean hasPenalties() {
        return homeResult.penaltyScore != null && awayResult.penaltyScore != null;
    }

    /**
     * True either when there is a discipline status and neither side has a score, or when status
     * is exactly CANCELED. status is declared non-null in the constructor, so calling equals on it
     * does not throw there.
     */
    public boolean isCancelled() {
        return (!TextUtils.isEmpty(disciplineStatus) && homeResult.score == null && awayResult.score == null) || status.equals("CANCELED");
    }

    public boolean isFinal() {
        return "FINAL".equals(status);
    }

    public boolean isRegular() {
        return isFinal() || "SCHEDULED".equals(status);
    }

    /**
     * Suspended here means a status other than FINAL or SCHEDULED while both regular scores are
     * present.
     */
    public boolean isSuspended() {
        return !isRegular() && awayResult.score != null && homeResult.score != null;
    }

    public boolean shouldShowAutoResult() {
        return !TextUtils.isEmpty(autoResult);
    }

    /**
     * Penalties take precedence: when they exist, the extension line is hidden even though
     * extension scores are present.
     */
    public boolean shouldShowExtension() {
        return hasExtension() && isRegular() && !hasPenalties();
    }

    /**
     * Unlike the extension line, penalties are shown whenever the match is regular and both
     * penalty scores exist.
     */
    public boolean shouldShowPenalties() {
        return isRegular() && hasPenalties();
    }
}
