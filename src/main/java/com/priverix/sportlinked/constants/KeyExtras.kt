/*
 * Collects the string keys under which values are stored and looked up by name, one const val
 * each. The compiler inlines each value into Kotlin and Java callers. Changing a value therefore
 * reaches only the callers that are rebuilt, and it stops any data written under the old string
 * from being found.
 */
package com.priverix.sportlinked.constants

object KeyExtras {

    /**
     * Result keys and the keys for their inputs are separate strings, so the side that sets a
     * value and the side that reads it must use the same constant.
     */
    const val KEY_ASSIGN_PERSON_RESULT = "keyAssignPersonResult"
    const val KEY_ASSIGN_PERSON = "keyAssignPerson"

    /**
     * Most values begin with key. The short unprefixed ones here and below, such as id and email,
     * collide more easily when two entries share one key space, since a second write with the same
     * string replaces the first.
     */
    const val KEY_PUBLIC_TEAM_ID = "publicTeamId"

    /**
     * KEY_REFRESH_USER_PROGRAM and KEY_REQUEST_REFRESH_USER_PROGRAM hold different strings, so
     * neither one matches the other.
     */
    const val KEY_REFRESH_USER_PROGRAM = "refreshUserProgram"

    const val KEY_PUBLIC_MATCH_ID = "publicMatchId"

    const val KEY_EXTRAS_DEMO = "demo"

    const val KEY_STATUS = "keyStatus"


    const val KEY_EXTRAS_EMAIL = "email"

    const val KEY_EXTRAS_TAB = "tab"

    const val KEY_EXTRAS_SEARCH_TARGET = "searchTarget"


    const val KEY_EXTRAS_PASSWORD = "password"

    const val KEY_EXTRAS_USERNAME = "username"

    const val KEY_EXTRAS_ID = "id"

    const val KEY_EXTRAS_TERMS = "terms"

    const val KEY_EXTRAS_PUSH_STYLE = "pushStyle"

    const val KEY_EXTRAS_ARGUMENTS = "arguments"

    const val KEY_EXTRAS_AUTO_LOGIN = "auto_login"

    const val KEY_EXTRAS_IS_HOME = "isHome"

    const val KEY_EXTRAS_IS_FINAL = "isFinal"

    const val KEY_EXTRAS_TOAST = "toast"

    const val KEY_EXTRAS_VIEW_ONLY = "viewOnly"

    const val KEY_PROGRAM_ITEM_MATCH = "keyProgramItemMatch"

    const val KEY_TEAM_TASK_ID = "keyTeamTaskId"

    const val KEY_TEAM_PERSON_ATTENDEE = "keyTeamPersonAttendee"

    const val KEY_MATCH_TEAM_TASK_OVERVIEW = "keyMatchTeamTaskOverview"

    const val KEY_MATCH_RESULT_DETAILS = "keyMatchResultDetails"

    const val KEY_MATCH_FACILITY = "keyMatchFacility"

    const val KEY_PROGRAM_ITEM_ANNOUNCEMENT = "keyProgramItemAnnouncement"

    const val KEY_PROGRAM_AND_RESULTS_MULTI_SELECT_FRAGMENT_RESULT =
        "keyProgramAndResultsMultiSelectFragmentResult"

    /**
     * The value drops the word Model from the name, so search for the constant rather than for a
     * string built from its name.
     */
    const val KEY_FUNCTION_AVAILABILITY_MULTI_MODEL_LIST = "keyFunctionAvailabilityMultiList"

    const val KEY_FUNCTION_AVAILABILITY_MODEL_LIST = "keyFunctionAvailabilityList"
    const val KEY_FUNCTION_AVAILABILITY_MODEL = "keyFunctionAvailability"

    const val KEY_FUNCTION_MULTI_SELECT_FRAGMENT_RESULT = "keyFunctionMultiSelectFragmentResult"

    const val KEY_FUNCTION_DETAILS = "keyFunctionDetails"

    const val KEY_FUNCTION_SINGLE_SELECT = "keyFunctionSingleSelect"

    const val KEY_FUNCTION_SINGLE_SELECT_FRAGMENT_RESULT = "keyFunctionSingleSelectFragmentResult"

    const val KEY_FUNCTION_MULTI_SELECT_FRAGMENT_ALLOWS_EMPTY_SELECTION =
        "keyFunctionMultiSelectFragmentAllowsEmptySelection"

    const val KEY_FUNCTION_SINGLE_SELECT_RESULT = "keyFunctionSingleSelectResult"

    const val KEY_ADD_NEW_BLACKOUT_DAY_FRAGMENT_RESULT = "keyAddNewBlackOutDayFragmentResult"

    const val KEY_OFFICIAL_BLACKOUT_CONFIG = "keyOfficialBlackOutConfig"

    const val KEY_OFFICIAL_CONSENT_MODEL_SELECTED = "keyOfficialConsentModelSelected"

    const val KEY_TASK_TITLE = "keyTaskTitle"

    const val KEY_TASK_INFO = "keyTaskInfo"

    const val KEY_BANK_ACCOUNT = "keyBankAccount"
    const val KEY_RECEIVED_NEWS_ITEM = "keyReceivedNewsItem"

    const val KEY_OWN_GOAL_TEAM_LOGO = "keyOwnGoalTeamLogo"

    const val KEY_NEWS_ITEM_LANGUAGE_DIALOG_DISMISSED = "keyNewsItemLanguageDialogDismissed"

    const val KEY_IS_ASSOCIATION_NEWS_ALLOWED = "keyIsAssociationNewsAllowed"

    const val KEY_IS_PART_OF_HOME_TEAM = "keyIsPartOfHomeTeam"

    const val KEY_DRIVING_SCHEDULE_SHARE_OVERLAY_SUB_TITLE =
        "keyDrivingScheduleShareOverlaySubTitle"

    /**
     * Unlike the name, the value lacks the word Request; these three goal and substitution result
     * keys have matching KEY_SELECTED_ entries below.
     */
    const val KEY_REQUEST_GOAL_SCORER_FRAGMENT_RESULT = "keyGoalScorerFragmentResult"

    const val KEY_REQUEST_SUBSTITUTE_PLAYER_IN_FRAGMENT_RESULT =
        "keySubstitutePlayerInFragmentResult"

    const val KEY_REQUEST_SUBSTITUTE_PLAYER_OUT_FRAGMENT_RESULT =
        "keySubstitutePlayerOutFragmentResult"

    const val KEY_SELECTED_GOAL_SCORER = "keySelectedGoalScorer"

    const val KEY_SELECTED_SUBSTITUTE_PLAYER_IN = "keySelectedSubstitutePlayerIn"

    const val KEY_SELECTED_SUBSTITUTE_PLAYER_OUT = "keySelectedSubstitutePlayerOut"

    const val KEY_CLUB_ID = "keyClubId"

    const val KEY_EDIT_GOAL_EVENT_MODEL = "keyEditGoalEventModel"

    const val KEY_EDIT_SUBSTITUTION_EVENT_MODEL = "keyEditSubstitutionEventModel"

    const val KEY_TAB_TITLE = "keyTabTitle"

    const val KEY_IS_ADD_MATCH_EVENT_OPEN = "isAddMatchEventOpen"

    const val KEY_EXTRAS_CONDITION_ERRORS = "conditionErrors"

    /**
     * The request key and the result key differ only by the _REQUEST suffix, so they are distinct
     * strings despite their near-identical names.
     */
    const val KEY_DWF_SETUP_HAS_CHANGED_REQUEST = "keyDwfSetupHasChangedRequest"

    const val KEY_DWF_SETUP_HAS_CHANGED = "keyDwfSetupHasChanged"

    const val KEY_FRAGMENT_TAG = "keyFragmentTag"

    const val KEY_NAVIGATE_TO_SETUP_SCREEN = "keyNavigateToSetupScreen"

    const val KEY_NAVIGATE_TO_FORMATION_SCREEN = "keyNavigateToFormationScreen"

    const val KEY_IS_LOGGED_IN_USER_UNION_OFFICIAL = "keyIsLoggedInUserUnionOfficial"

    /**
     * These two values carry no key prefix and are plain lowercase words, unlike the entries
     * around them.
     */
    const val KEY_AD_TEAM_RESULTS = "teampaginauitslagen"

    const val KEY_AD_TEAM_PROGRAM = "teampaginaprogramma"

    const val KEY_POOL_ASSIGNMENTS_SHARE_INPUT_MODEL = "keyPoolAssignmentsShareInputModel"

    const val KEY_TEAM_STANDINGS_SHARE_INPUT_MODEL = "keyTeamStandingsShareInputModel"

    const val KEY_PLAYER_OF_THE_MATCH_SHARE_INPUT_MODEL = "keyPlayerOfTheMatchShareInputModel"

    const val KEY_REQUEST_REFRESH_USER_PROGRAM = "keyRequestRefreshUserProgram"

    const val KEY_PUBLIC_ANNOUNCEMENT_ID = "keyPublicAnnouncementId"

    const val KEY_PUBLIC_NEWS_ITEM_ID = "keyPublicNewsItemId"

    const val KEY_IS_CLUB_NEWS = "keyIsClubNews"

    /**
     * Both values start with the letters ket, so a hand-typed literal beginning with key will not
     * match them.
     */
    const val KEY_EXTRAS_INTERNAL_WEB_VIEW_URL = "ketExtrasInternalWebViewUrl"

    const val KEY_EXTRAS_INTERNAL_WEB_VIEW_TITLE = "ketExtrasInternalWebViewTitle"

    const val KEY_OFFICIAL_CONSENT_SINGLE_SELECT_FRAGMENT_RESULT =
        "keyOfficialConsentSingleSelectFragmentResult"

    const val KEY_IS_CURRENT_SEASON_SELECTED = "keyIsCurrentSeasonSelected"

    const val KEY_ACTIVITIES_FILTER_SECTION_MODEL_LIST = "keyActivitiesFilterSectionModelList"

    const val KEY_PERSON_FILTER_SECTION_MODEL_LIST = "keyPersonFilterSectionModelList"

    const val KEY_SHOW_SEASON_FILTER_HEADER = "keyShowSeasonFilterHeader"

    const val KEY_MATCH_TEAM_TASK_CURRENT_USERS_ONLY = "keyMatchTeamTaskCurrentUsersOnly"

    /**
     * This is distinct from KEY_EXTRAS_ID, whose value is the plain string id, so a person id and
     * a generic id can sit side by side.
     */
    const val KEY_PERSON_ID = "keyPersonId"
}
