/*
 * Shows the details of a single purpose, special purpose, feature or special feature, with the
 * vendors that claim it and switches for consent and legitimate interest. setData finds the item,
 * stores its texts and ids, and then calls findVendors. findVendors rebuilds a flat row list for
 * PurposeDetailsAdapter, keeps the consent and legitimate-interest sublists and their start
 * positions, and creates a new adapter. The switch callbacks change the shared ConsentState id
 * sets, tell the host activity and the purposes list screen, and redraw the list. onShowHideList
 * uses the stored sublists and start indexes to collapse or expand either section.
 */
package com.selmemex.mobilesdk.ui.fragment

import sdk.privacy.core.ConsentState
import sdk.privacy.core.ui.adapter.PurposeDetailsAdapter
import sdk.privacy.core.ui.adapter.listener.ConsentSwitchListener
import sdk.privacy.core.ui.adapter.listener.LegIntSwitchListener
import sdk.privacy.core.ui.adapter.listener.ListVisibilityListener
import sdk.privacy.core.ui.adapter.listener.PurposeItemListener
import sdk.privacy.core.util.VendorSortOrder
import sdk.consent.core.ui.ViewStyler

import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.selmemex.mobilesdk.LRPrivacyManager
import com.selmemex.mobilesdk.R
import com.selmemex.mobilesdk.model.Vendor
import com.selmemex.mobilesdk.model.VendorAdapterItem
import com.selmemex.mobilesdk.ui.activity.ParentHomeScreen

class PurposeDetailsScreen : BaseFragment(), ConsentSwitchListener, LegIntSwitchListener, PurposeItemListener,
    ListVisibilityListener {

    /**
     * Flat list of every row handed to the adapter, in display order. findVendors clears it and
     * rebuilds it on each call.
     */
    private var newVendorList: MutableList<VendorAdapterItem> = mutableListOf()
    /**
     * Rows of the consent section, which are the publisher entry, the manage-vendors entry and the
     * consent vendors. They are also copied into newVendorList, and onShowHideList passes this
     * list to updateList on its own.
     */
    private var firstList: MutableList<VendorAdapterItem> = mutableListOf()
    /**
     * Rows of the legitimate-interest section, built the same way as firstList and toggled as list
     * 2 in onShowHideList.
     */
    private var secondList: MutableList<VendorAdapterItem> = mutableListOf()
    /**
     * -1 means no item is set yet, and both switch callbacks ignore events while itemId or
     * itemType is still -1.
     */
    private var itemId: Int = -1
    /**
     * setData sets this to 96, 97, 99 or 100, folding 98 into 96. The switch callbacks use it to
     * pick the ConsentState set they write to.
     */
    private var itemType: Int = -1
    /**
     * Keeps the raw listOf value, including 98. It chooses the header texts, whether the switches
     * are shown, the lock flags and the initial switch states.
     */
    private var itemListOf: Int = -1
    private var title: String = ""
    private var itemName: String? = ""
    private var itemDescription: String? = ""
    private var itemDescLegal: String? = ""
    private var consentSwitchVisibility = false
    private var legIntSwitchVisibility = false
    private var consentInitialState = false
    private var legIntInitialState = false
    private var purposeDetailsAdapter: PurposeDetailsAdapter? = null
    private var isPurposeLocked = false
    private var isLegIntLocked = false
    /**
     * Positions in newVendorList where firstList and secondList begin. Example: description,
     * spacer and consent title give firstListIndex 3. A publisher row, 2 consent vendors and the
     * legitimate-interest title then give secondListIndex 3 + 3 + 1 = 7.
     */
    private var firstListIndex = 0
    private var secondListIndex = 0
    /**
     * Whether each section is expanded. onViewCreated resets both to true, and onShowHideList
     * flips them.
     */
    private var fistListVisible = true
    private var secondListVisible = true

    /**
     * Appends the sorted consent vendors to firstList and then copies the whole of firstList,
     * including any publisher rows added earlier, into newVendorList. It must run after those
     * publisher rows and before the legitimate-interest title is added.
     */
    fun addVendorsClaimingConsent(vendorList: List<Vendor>) {
        if (vendorList.isNotEmpty()) {
            for (vendor in vendorList.sortedWith(VendorSortOrder)) {
                firstList.add(
                    VendorAdapterItem(
                        id = vendor.id,
                        name = vendor.name ?: "",
                        userConsent = ConsentState.vendorIds.contains(vendor.id),
                        type = 6,
                        isCustom = vendor.isCustom,
                        hasPurposes = ConsentState.isVendorLocked(vendor)
                    )
                )
                // Each consent row moves the start of the second section down by one row.
                secondListIndex++
            }
        }

        // This runs even when vendorList is empty, so publisher rows already in firstList still
        // reach the display list.
        newVendorList.addAll(firstList)
    }

    /**
     * Legitimate-interest version of addVendorsClaimingConsent. The switch state comes from
     * legIntVendorIds, and hasPurposes is true when the vendor lists any legIntPurposes.
     * secondListIndex is not moved because nothing follows this section except the closing row.
     */
    fun addVendorsClaimingLegInt(vendorList: List<Vendor>) {
        for (vendor in vendorList.sortedWith(VendorSortOrder)) {
            secondList.add(
                VendorAdapterItem(
                    id = vendor.id,
                    name = vendor.name ?: "",
                    userConsent = ConsentState.legIntVendorIds.contains(vendor.id),
                    type = 6,
                    isCustom = vendor.isCustom,
                    hasPurposes = vendor.legIntPurposes?.isNotEmpty() ?: false
                )
            )
        }

        newVendorList.addAll(secondList)
    }

    /**
     * Rebuilds all rows for the given purpose id and list kind, then builds a new adapter and
     * attaches it. It relies on setData having already set itemListOf, itemId, title, itemName and
     * the descriptions.
     */
    fun findVendors(purpose: Int, listOf: Int) {
        // Clean previous collected data
        newVendorList.clear()
        firstList.clear()
        secondList.clear()
        firstListIndex = 0
        secondListIndex = 0
        consentSwitchVisibility = false
        consentInitialState = false
        legIntSwitchVisibility = false
        legIntInitialState = false
        // The publisher rows below show the new item's switch states.
        setInitialSwitchStates()
        // Vendors whose purposes (or specialPurposes, features or specialFeatures, depending on
        // the kind) contain the id. The second list holds vendors whose legIntPurposes contain it,
        // and it is only filled for purposes.
        var vendorsAllowed: List<Vendor> = emptyList()
        var vendorsDontAllowed: List<Vendor> = emptyList()
        val publisherConfig = ConsentState.publisherConfiguration
        // False when there is no publisher configuration. Every publisher row depends on this
        // flag.
        val showCustomVendors = publisherConfig?.enabled ?: false
        var showPurposes = false
        var showLegVendors = false

        when (listOf) {
            // Purposes
            96, 98 -> {
                ConsentState.vendorList?.vendorsList?.let { vendorList ->
                    vendorsAllowed = vendorList.filter {
                        it.purposes?.contains(purpose) == true
                    }
                    vendorsDontAllowed = vendorList.filter {
                        it.legIntPurposes?.contains(purpose) == true
                    }
                }

                // Elvis binds tighter than &&, so the value is true only when the publisher
                // configuration is enabled and lists this purpose.
                showPurposes =
                    (ConsentState.publisherConfiguration?.purposes?.contains(purpose) ?: false && showCustomVendors)
                showLegVendors =
                    (ConsentState.publisherConfiguration?.legIntPurposes?.contains(purpose) ?: false && showCustomVendors)
            }

            // Special purposes
            97 -> {
                ConsentState.vendorList?.vendorsList?.let { vendorList ->
                    vendorsAllowed = vendorList.filter {
                        it.specialPurposes?.contains(purpose) == true
                    }
                }
                showPurposes =
                    (ConsentState.publisherConfiguration?.specialPurposes?.contains(purpose) ?: false && showCustomVendors)
            }
            // Features
            99 -> {
                ConsentState.vendorList?.vendorsList?.let { vendorList ->
                    vendorsAllowed = vendorList.filter {
                        it.features?.contains(purpose) == true
                    }
                }
                showPurposes = (ConsentState.publisherConfiguration?.features?.contains(purpose) ?: false && showCustomVendors)
            }
            // Special features
            100 -> {
                // For special features neither publisher flag is set, so only vendor rows and a
                // title can appear, and the legitimate-interest section stays empty.
                ConsentState.vendorList?.vendorsList?.let { vendorList ->
                    vendorsAllowed = vendorList.filter {
                        it.specialFeatures?.contains(purpose) == true
                    }
                }
            }
        }

        // Chooses the header text by list kind, and any unknown kind falls back to the intro
        // description.
        val description = when (itemListOf) {
            96, 98 -> ConsentState.langLocalization?.purposesDetailsDescription
            97 -> ConsentState.langLocalization?.specialPurposeDetailsDescription
            99 -> ConsentState.langLocalization?.featureDetailsDescription
            100 -> ConsentState.langLocalization?.specialFeaturesDetailsDescription
            else -> ConsentState.langLocalization?.introDescription
        }

        // The header rows come first. Each one moves both section start indexes down by one.
        newVendorList.add(
            VendorAdapterItem(
                name = description,
                type = 1
            )
        )
        firstListIndex++
        secondListIndex++

        newVendorList.add(VendorAdapterItem(type = 2))
        firstListIndex++
        secondListIndex++

        if ((showPurposes && showCustomVendors) || vendorsAllowed.isNotEmpty()) {
            // Only 96 and 98 use the consent wording. Features and every other kind share the
            // processing-data title.
            val titleRes = when (itemListOf) {
                96, 98 ->
                    ConsentState.langLocalization?.purposeDetailsRequiringConsentFor
                99 ->
                    ConsentState.langLocalization?.featureDetailsProcessingDataFor
                else -> ConsentState.langLocalization?.featureDetailsProcessingDataFor
            }
            newVendorList.add(
                VendorAdapterItem(
                    id = 1,
                    name = titleRes,
                    type = 3
                )
            )
            firstListIndex++
            secondListIndex++
            consentSwitchVisibility = (itemListOf != 99)
        }

        if (showCustomVendors && showPurposes) {
            // Publisher entry of the consent list
            firstList.add(
                VendorAdapterItem(
                    name = ConsentState.configuration?.consentDataConfig?.publisher?.name ?: "",
                    userConsent = ConsentState.isConsentEnabled() && consentInitialState,
                    type = 4,
                    hasPurposes = ConsentState.isConsentEnabled()
                )
            )
            secondListIndex++

            if (vendorsAllowed.isEmpty()) {
                // The manage-vendors row appears only when the publisher row is shown and no
                // vendor claims the item.
                firstList.add(
                    VendorAdapterItem(
                        name = ConsentState.langLocalization?.manageVendors ?: "",
                        type = 5
                    )
                )
                secondListIndex++
            }
        }

        addVendorsClaimingConsent(vendorList = vendorsAllowed)

        // The legitimate-interest title appears when either the publisher declares this purpose
        // under legitimate interest or some vendor claims it.
        if ((showLegVendors && showCustomVendors) || vendorsDontAllowed.isNotEmpty()) {
            newVendorList.add(
                VendorAdapterItem(
                    id = 2,
                    type = 3,
                    name = ConsentState.langLocalization?.purposeDetailsClaimingLegitimateInterestFor
                )
            )
            secondListIndex++
            legIntSwitchVisibility = itemListOf != 99
        }

        if (showCustomVendors && showLegVendors) {
            // Publisher entry of the legitimate interest list
            secondList.add(
                VendorAdapterItem(
                    name = ConsentState.configuration?.consentDataConfig?.publisher?.name ?: "",
                    userConsent = ConsentState.publisherLegInt,
                    type = 4,
                    hasPurposes = ConsentState.publisherConfiguration?.legIntPurposes?.isNotEmpty() ?: false
                )
            )

            // This mirrors the consent section, which lists the manage-vendors row when no vendor
            // claims legitimate interest.
            if (vendorsDontAllowed.isEmpty()) {
                secondList.add(
                    VendorAdapterItem(
                        name = ConsentState.langLocalization?.manageVendors ?: "",
                        type = 5
                    )
                )
            }
        }

        addVendorsClaimingLegInt(vendorList = vendorsDontAllowed)
        // The closing row goes last, after both sections.
        newVendorList.add(VendorAdapterItem(type = 7))

        setInitialSwitchStates()

        // A purpose is locked only when the publisher locks it, declares it for consent and no
        // vendor claims consent for it. Every other kind is locked only when it is a special
        // purpose, so a 98 item is never locked.
        if (itemListOf == 96) {
            isPurposeLocked = ConsentState.publisherConfiguration?.lockedPurposes?.contains(itemId) ?: false
                    && ConsentState.publisherConfiguration?.purposes?.contains(itemId) ?: false
                    && vendorsAllowed.isEmpty()
        } else {
            isPurposeLocked = itemListOf == 97
        }

        if (itemListOf == 96) {
            isLegIntLocked = ConsentState.publisherConfiguration?.lockedPurposes?.contains(itemId) ?: false
                    && ConsentState.publisherConfiguration?.legIntPurposes?.contains(itemId) ?: false
                    && vendorsDontAllowed.isEmpty()
        } else {
            isLegIntLocked = itemListOf == 97
        }

        // A new adapter is built on each call with the flags and initial switch states worked out
        // above. It is given the same newVendorList object and this fragment as all four
        // listeners.
        purposeDetailsAdapter =
            PurposeDetailsAdapter(
                id = itemId,
                itemType = itemListOf,
                itemTitle = title,
                itemName = itemName,
                itemDescription = itemDescription,
                itemDescLegal = itemDescLegal,
                context = requireContext(),
                language = ConsentState.langLocalization,
                uiConfig = ConsentState.uiConfig,
                vendors = newVendorList,
                consentSwitchListener = this,
                legIntSwitchListener = this,
                purposeItemListener = this,
                listVisibilityListener = this,
                androidRegularFontName = ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidRegularFontName,
                androidSemiBoldFontName = ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidSemiBoldFontName,
                consentSwitchVisibility = consentSwitchVisibility,
                legIntSwitchVisibility = legIntSwitchVisibility,
                consentState = consentInitialState,
                legIntState = legIntInitialState,
                isPurposeLocked = isPurposeLocked,
                isLegIntLocked = isLegIntLocked
            )

        // The adapter is attached only if the view exists. Otherwise it is stored and only used
        // later through purposeDetailsAdapter.
        view?.findViewById<RecyclerView>(R.id.pmNewList)?.adapter = purposeDetailsAdapter
        purposeDetailsAdapter?.vendorItems = newVendorList
        purposeDetailsAdapter?.notifyDataSetChanged()
    }

    override fun onConsentStateChanged(state: Boolean) {
        if (itemId != -1 && itemType != -1) {
            if (state) {
                // Picks the ConsentState set for the item type. For 97, 99 and unknown types it is
                // a new empty set, so nothing shared is stored, but the activity is still told
                // about each switch-on.
                val ids = when (itemType) {
                    96 -> ConsentState.purposeIds
                    97, 99 -> mutableSetOf<Int>()
                    100 -> ConsentState.specialFeatureIds
                    101, 102 -> ConsentState.vendorIds
                    103 -> ConsentState.legIntPurposeIds
                    else -> mutableSetOf<Int>()
                }

                // The activity is told only when the id was not already present, so turning on an
                // item that is already accepted stays quiet.
                if (!ids.contains(itemId)) {
                    val ids1 = when (itemType) {
                        96 -> ConsentState.purposeIds
                        97, 99 -> mutableSetOf<Int>()
                        100 -> ConsentState.specialFeatureIds
                        103 -> ConsentState.legIntPurposeIds
                        101, 102 -> ConsentState.vendorIds
                        else -> mutableSetOf<Int>()
                    }
                    ids1.add(itemId)
                    (activity as? ParentHomeScreen)?.onPurposeAccepted(
                        itemId,
                        itemType
                    )
                }

            } else {
                // Switching off removes the id from the same set the switch-on path would have
                // used, and the activity is not notified.
                val ids = when (itemType) {
                    96 -> ConsentState.purposeIds
                    97, 99 -> mutableSetOf<Int>()
                    100 -> ConsentState.specialFeatureIds
                    101, 102 -> ConsentState.vendorIds
                    103 -> ConsentState.legIntPurposeIds
                    else -> mutableSetOf<Int>()
                }

                if (ids.contains(itemId)) {
                    when (itemType) {
                        96 -> ConsentState.purposeIds
                        97, 99 -> mutableSetOf<Int>()
                        100 -> ConsentState.specialFeatureIds
                        103 -> ConsentState.legIntPurposeIds
                        101, 102 -> ConsentState.vendorIds
                        else -> mutableSetOf<Int>()
                    }.remove(itemId)
                }
            }

            // Notify the purposes list shown inside ManagePreferencesScreen
            (activity as? ParentHomeScreen)?.let { parentHome ->
                val screen = parentHome.navController?.currentFrag

                // Walks from the activity's current fragment to the first screen of the purposes
                // tab. If any step is null or of another type, nothing is sent.
                if (screen is ManagePreferencesScreen) {
                    val parentScreen = screen.adapter?.getItem(0) as? PurposesParentScreen
                    if (parentScreen != null) {
                        val purposeListScreen =
                            parentScreen.navController?.getStack(0)?.get(0) as? PurposesListScreen
                        purposeListScreen?.onPurposeAcceptedNotifyPurposeListScreen(itemId, itemType)
                    }
                }
            }

            consentInitialState = state
            purposeDetailsAdapter?.consentState = state
            // Switching on marks every consent row as turned. Switching off leaves their turned
            // flags as they were.
            firstList.forEach {
                if (state) {
                    it.turned = state
                }
            }

            // The refresh is posted to the list view's queue so it runs after the current event.
            // requireView throws if the view is already gone.
            requireView().findViewById<RecyclerView>(R.id.pmNewList).post {
                purposeDetailsAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Legitimate interest is always stored in legIntPurposeIds and reported as type 103, whatever the
     * item type. Unlike consent, the notification fires on every switch-on.
     */
    override fun onLegIntStateChanged(state: Boolean) {
        if (itemId != -1 && itemType != -1) {
            if (state) {
                if (!ConsentState.legIntPurposeIds.contains(itemId)) {
                    ConsentState.legIntPurposeIds.add(itemId)
                }
                (activity as? ParentHomeScreen)?.onPurposeAccepted(
                    itemId,
                    103
                )
            } else {
                if (ConsentState.legIntPurposeIds.contains(itemId)) {
                    ConsentState.legIntPurposeIds.remove(itemId)
                }
            }
            legIntInitialState = state
            purposeDetailsAdapter?.legIntState = state
            // The legitimate-interest rows follow the same rule as the consent rows: only a
            // switch-on changes turned.
            secondList.forEach {
                if (state) {
                    it.turned = state
                }
            }
            requireView().findViewById<RecyclerView>(R.id.pmNewList).post {
                purposeDetailsAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated view starts with both sections expanded.
        fistListVisible = true
        secondListVisible = true
        // Applies the configured background colour to the root layout, when the layout is found.
        requireView().findViewById<ConstraintLayout>(R.id.pmPurposeDetailsParentLayout)?.apply {
            ViewStyler.applyBackgroundColor(this, ConsentState.uiConfig?.backgroundColor)
        }
    }

    /**
     * Loads the item with the given id from the list for its kind and builds the screen. If listOf
     * is null or unknown, or the id is not in that list, nothing is built.
     */
    fun setData(id: Int, listOf: Int?, position: Int?) {
        // Before the fragment is attached there is no context, so the call is retried every 100 ms
        // on the calling thread's Looper until it is.
        if (this.context == null) {
            // Retry once the fragment is attached
            Handler().postDelayed({
                setData(id, listOf, position)
            }, 100)
            return
        }

        position

        // Stored before setInitialSwitchStates and findVendors, because both read itemListOf
        // rather than their arguments.
        itemListOf = listOf ?: -1
        itemId = id
        setInitialSwitchStates()

        when (listOf) {
            // Purposes are looked up for both 96 and 98 and recorded as type 96, so the switch
            // callbacks treat them alike, while headers and locking still see 98.
            96, 98 -> {
                ConsentState.vendorList?.purposesList?.let { purposesList ->
                    purposesList.find { it.id == id }?.let { toDisplay ->
                        itemId = toDisplay.id
                        itemType = 96
                        title = ConsentState.langLocalization?.purposesDetailsTitle ?: ""
                        // Name, description and legal text are each read from the item's
                        // translation for the current locale.
                        itemName = toDisplay.getTranslated(LRPrivacyManager.currentLocale()).name
                        itemDescription =
                            toDisplay.getTranslated(LRPrivacyManager.currentLocale()).description
                        itemDescLegal =
                            toDisplay.getTranslated(LRPrivacyManager.currentLocale()).descriptionLegal
                        findVendors(id, listOf)
                    }
                }
            }
            97 -> {
                ConsentState.vendorList?.specialPurposesList?.let { purposesList ->
                    purposesList.find { it.id == id }?.let { toDisplay ->
                        itemId = toDisplay.id
                        itemType = 97
                        title = ConsentState.langLocalization?.specialPurposeDetailsTitle ?: ""
                        itemName = toDisplay.getTranslated(LRPrivacyManager.currentLocale()).name
                        itemDescription =
                            toDisplay.getTranslated(LRPrivacyManager.currentLocale()).description
                        itemDescLegal =
                            toDisplay.getTranslated(LRPrivacyManager.currentLocale()).descriptionLegal
                        findVendors(id, listOf)
                    }
                }
            }
            99 -> {
                ConsentState.vendorList?.featuresList?.let { featuresList ->
                    featuresList.find { it.id == id }?.let { toDisplay ->
                        itemId = toDisplay.id
                        itemType = 99
                        title = ConsentState.langLocalization?.featureDetailsTitle ?: ""
                        itemName = toDisplay.getTranslated(LRPrivacyManager.currentLocale()).name
                        itemDescription =
                            toDisplay.getTranslated(LRPrivacyManager.currentLocale()).description
                        itemDescLegal =
                            toDisplay.getTranslated(LRPrivacyManager.currentLocale()).descriptionLegal
                        findVendors(id, listOf)
                    }
                }
            }
            100 -> {
                ConsentState.vendorList?.specialFeaturesList?.let { featuresList ->
                    featuresList.find { it.id == id }?.let { toDisplay ->
                        itemId = toDisplay.id
                        itemType = 100
                        title =
                            ConsentState.langLocalization?.specialFeaturesDetailsTitle ?: ""
                        itemName = toDisplay.getTranslated(LRPrivacyManager.currentLocale()).name
                        itemDescription =
                            toDisplay.getTranslated(LRPrivacyManager.currentLocale()).description
                        itemDescLegal =
                            toDisplay.getTranslated(LRPrivacyManager.currentLocale()).descriptionLegal
                        findVendors(id, listOf)
                    }
                }
            }
        }
    }

    /**
     * Reads the starting switch values from ConsentState. For purposes, legitimate interest starts
     * on when no consent data exists yet. For special features both switches follow
     * specialFeatureIds. Other kinds keep the values they had, which findVendors resets to false.
     */
    fun setInitialSwitchStates() {
        when (itemListOf) {
            96 -> {
                consentInitialState = ConsentState.purposeIds.contains(itemId)
                legIntInitialState =
                    (ConsentState.consentData == null || ConsentState.legIntPurposeIds.contains(itemId))
            }
            100 -> {
                consentInitialState = ConsentState.specialFeatureIds.contains(itemId)
                legIntInitialState = ConsentState.specialFeatureIds.contains(itemId)
            }
        }
    }

    override fun getLayout(): Int = R.layout.lr_privacy_manager_new_layout

    override fun onBackClick() {
        activity?.onBackPressed()
    }

    override fun onItemNameClicked(id: Int, position: Int) {
        // Opens the details of the clicked vendor through the callback kept by the base fragment.
        purposeVendorCallback.openVendorDetails(id, position)
    }

    override fun onPublisherClick(id: Int, position: Int) {
        // Ignores its arguments and always opens the details with the fixed values -5 and 1.
        purposeVendorCallback.openVendorDetails(-5, 1)
    }

    /**
     * Index 1 toggles the consent section and 2 the legitimate-interest section. Each passes its
     * sublist, new visibility and start position in newVendorList to the adapter, and any other
     * index does nothing.
     */
    override fun onShowHideList(listIndex: Int) {
        when (listIndex) {
            1 -> {
                fistListVisible = !fistListVisible
                purposeDetailsAdapter?.updateList(firstList, fistListVisible, firstListIndex)
            }
            2 -> {
                secondListVisible = !secondListVisible
                purposeDetailsAdapter?.updateList(
                    secondList,
                    secondListVisible,
                    secondListIndex
                )
            }
        }
    }
}
