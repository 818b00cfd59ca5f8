package sdk.privacy.core

/** The TCF CMP and display statuses; stored by name. */
enum class CmpStatus {
    STUB, LOADING, LOADED, ERROR, VISIBLE, HIDDEN, DISABLED
}
