package sdk.privacy.core

/** The TCF event statuses; stored by name. */
enum class CmpEvent {
    TC_LOADED, CMP_UI_SHOWN, USER_ACTION_COMPLETE
}
