package sdk.privacy.core.ui.adapter.listener

/** The details page's consent switch. */
interface ConsentSwitchListener {
    fun onConsentStateChanged(state: Boolean)
}

/** The details page's legitimate-interest switch. */
interface LegIntSwitchListener {
    fun onLegIntStateChanged(state: Boolean)
}

/** The details page's back arrow and names. */
interface PurposeItemListener {
    fun onBackClick()
    fun onItemNameClicked(id: Int, position: Int)
    fun onPublisherClick(id: Int, position: Int)
}

/** Opens or closes a section (1 consent, 2 legitimate interest) of the details page. */
interface ListVisibilityListener {
    fun onShowHideList(listIndex: Int)
}
