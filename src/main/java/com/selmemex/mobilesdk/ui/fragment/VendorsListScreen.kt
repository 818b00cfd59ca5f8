/*
 * Builds a RecyclerView list of consent rows from ConsentState (a description row, the publisher
 * row, the named vendors and a footer row) and keeps those rows in step with ConsentState's
 * vendorIds and publisherConsent. The rows are changed by the row switches, by the consent-all
 * control, and by other screens calling the onXNotifyVendorListScreen methods. The fragment and
 * its adapter share vendorsList, which is changed in place and then re-sent or re-notified.
 * onViewCreated must create the adapter in applyVariables before setAdapterData attaches it. Each
 * newly accepted vendor is forwarded to the hosting ParentHomeScreen through
 * handleUIWhenVendorAccepted.
 */
package com.selmemex.mobilesdk.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.selmemex.mobilesdk.R
import com.selmemex.mobilesdk.model.VendorAdapterItem
import com.selmemex.mobilesdk.ui.activity.ParentHomeScreen
import kotlinx.android.synthetic.main.lr_privacy_manager_fragment_vendors_list.*
import sdk.privacy.core.ConsentState
import sdk.privacy.core.ui.vendors.VendorsAdapter
import sdk.privacy.core.ui.vendors.callbacks.VendorItemClickCallback
import sdk.privacy.core.ui.vendors.callbacks.VendorSwitchCallback
import sdk.privacy.core.util.VendorSortOrder
import sdk.consent.core.ui.applyText

class VendorsListScreen : BaseFragment(), VendorSwitchCallback, VendorItemClickCallback {

    /**
     * Stays null when there is no context or ConsentState.uiConfig is null, and every later use
     * goes through ?., so the list is then built but never shown.
     */
    private var vendorsAdapter: VendorsAdapter? = null

    /**
     * Handed to the adapter at construction and again through updateItems after each bulk change.
     */
    private var vendorsList = mutableListOf<VendorAdapterItem>()

    override fun getLayout(): Int {
        return R.layout.lr_privacy_manager_fragment_vendors_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // applyVariables must run first: setAdapterData assigns vendorsAdapter to the
        // RecyclerView, and in the reverse order that adapter would still be null.
        applyVariables()
        setAdapterData()
    }

    fun applyVariables() {
        context?.let { context ->
            ConsentState.uiConfig?.let { uiConfig ->
                if (uiConfig.backgroundColor != null && uiConfig.backgroundColor!!.isNotBlank()) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse; the check above only skips a null or blank value.
                    pmVlParentLayout.setBackgroundColor(Color.parseColor(uiConfig.backgroundColor))
                }
                vendorsAdapter =
                    VendorsAdapter(
                        context, vendorsList, this, this,
                        ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidRegularFontName
                            ?: "", ConsentState.uiConfig!!
                    )
            }
        }
    }

    // Row types: 2 is the publisher row, 3 a vendor row; the publisher row has id -5,
    // 9999 stands in for a missing id
    override fun onConsentClick(isTurned: Boolean) {
        // Every row's isTurned is set, including the description and footer rows, but only rows of
        // type 2 and 3 change ConsentState.
        vendorsList.forEach { item ->
            item.isTurned = isTurned
            if (item.type == 2 || item.type == 3) {
                // The publisher row updates publisherConsent unless the publisher configuration is
                // disabled; as in setAdapterData, a missing one counts as enabled. A disabled one
                // goes through the vendor branch below.
                if (item.id == -5 &&
                    ConsentState.publisherConfiguration?.enabled != false
                ) {
                    ConsentState.publisherConsent = item.isTurned ?: false
                    if (ConsentState.publisherConsent) handleUIWhenVendorAccepted(-5)
                } else {
                    if (isTurned) {
                        // The contains check keeps an id from being added twice and calls
                        // handleUIWhenVendorAccepted only for newly accepted vendors; pressing
                        // consent-all twice makes no calls the second time.
                        if (!ConsentState.vendorIds.contains(item.id)) {
                            ConsentState.vendorIds.add(item.id ?: 9999)
                            handleUIWhenVendorAccepted(item.id ?: 9999)
                        }
                    } else {
                        if (ConsentState.vendorIds.contains(item.id))
                            (ConsentState.vendorIds.remove(item.id))
                    }
                }
            }
        }
        // A full refresh follows because every row may have changed.
        vendorsAdapter?.updateItems(vendorsList)
        vendorsAdapter?.notifyDataSetChanged()
    }

    /**
     * When the activity is not a ParentHomeScreen, as? yields null and nothing is applied.
     */
    fun handleUIWhenVendorAccepted(vendorId: Int) {
        (activity as? ParentHomeScreen)?.applyPurposeSwitches(vendorId)
    }

    /**
     * position indexes vendorsList directly; a row whose isTurned is null is left untouched.
     */
    override fun onSwitchClicked(position: Int) {
        vendorsList[position].let { item ->
            item.isTurned?.let { itemStatus ->
                item.isTurned = !itemStatus

                vendorsAdapter?.notifyItemChanged(position)

                // Here a type-2 row goes to vendorIds like a vendor row; publisherConsent is set
                // only by onPublisherSwitchClick, onConsentClick and
                // onPurposeAcceptedNotifyVendorListScreen.
                if (item.type == 2 || item.type == 3) {
                    if (item.isTurned == true) {
                        if (!ConsentState.vendorIds.contains(item.id)) {
                            ConsentState.vendorIds.add(item.id ?: 9999)
                            handleUIWhenVendorAccepted(item.id ?: 9999)
                        }
                    } else {
                        if (ConsentState.vendorIds.contains(item.id))
                            (ConsentState.vendorIds.remove(item.id))
                    }
                }

                // Recomputes the consent-all label after each toggle; setLabelText also rebinds
                // every row.
                setLabelText()
            }
        }
    }

    // The publisher row is always the second item of the list
    override fun onPublisherSwitchClick() {
        vendorsList[1].isTurned = !vendorsList[1].isTurned!!
        ConsentState.publisherConsent = vendorsList[1].isTurned ?: false
        // Turning the publisher on notifies the activity; turning it off does not, and vendorIds
        // is never touched here.
        if (ConsentState.publisherConsent) handleUIWhenVendorAccepted(-5)
        vendorsAdapter?.updateItems(vendorsList)
        vendorsAdapter?.notifyItemChanged(1)
    }

    override fun onItemNameClicked(vendorId: Int, position: Int) {
        // Passes the id and list position on, so the details screen can refer back to this row.
        purposeVendorCallback.openVendorDetails(vendorId, position)
    }

    override fun onPublisherClick(position: Int) {
        purposeVendorCallback.openVendorDetails(
            -5,
            position
        )
    }

    // Rows: description (type 1), publisher (type 2), vendors (type 3), footer (type 4)
    fun setAdapterData() {
        // Keeps up to 20 off-screen row views; setHasFixedSize tells the RecyclerView that content
        // changes do not alter its own size.
        pmVlRecyclerView.setItemViewCacheSize(20)
        pmVlRecyclerView.setHasFixedSize(true)
        pmVlRecyclerView.adapter = vendorsAdapter
        // Clearing first makes repeated calls rebuild the list instead of appending to it.
        vendorsList.clear()
        // Vendors sorted here by name are sorted again at the next step; sortedWith is stable, so
        // vendors that VendorSortOrder ranks equal keep their name order.
        val listOfVendors =
            ConsentState.vendorList?.vendorsList?.sortedBy { sortedBy -> sortedBy.name }
                ?.toMutableList()
        vendorsList.add(
            VendorAdapterItem(
                9999,
                ConsentState.langLocalization?.vendorsTabDescription,
                false,
                1,
                false,
                false
            )
        )
        // A missing publisher configuration counts as enabled, here and in onConsentClick.
        val isPublisherEnabled = ConsentState.publisherConfiguration?.enabled ?: true
        // This row must stay at index 1, because onPublisherSwitchClick addresses it by that
        // index; its switch starts from publisherConsent.
        vendorsList.add(
            VendorAdapterItem(
                -5,
                "",
                ConsentState.publisherConsent,
                2,
                isPublisherEnabled,
                ConsentState.isLegIntEnabled()
            )
        )

        // Vendors with a null name get no row, although their ids can still be in vendorIds.
        listOfVendors?.sortedWith(VendorSortOrder)?.forEach { vendor ->
            vendor.name?.let {
                vendorsList.add(
                    VendorAdapterItem(
                        vendor.id, it,
                        ConsentState.vendorIds.contains(vendor.id), 3,
                        vendor.isCustom, ConsentState.isVendorLegIntEnabled(vendor)
                    )
                )
            }
        }
        // The footer row always comes last.
        vendorsList.add(
            VendorAdapterItem(
                9999, "", false,
                4, false, false
            )
        )
        vendorsAdapter?.updateItems(vendorsList)
        vendorsAdapter?.notifyDataSetChanged()
    }

    /**
     * The publisher row reads publisherConsent; every other row reads vendorIds.
     */
    fun onVendorAcceptedNotifyVendorListScreen(integer: Int?) {
        // find returns the first row with this id, or null when no row has it.
        val item = vendorsList.find { it.id == integer }
        if (item?.id == -5) {
            item?.isTurned = ConsentState.publisherConsent
        } else {
            item?.isTurned = ConsentState.vendorIds.contains(integer)
        }
        // Inside apply, this is the row's index in vendorsList.
        vendorsList.indexOf(item).apply {
            vendorsAdapter?.notifyItemChanged(this)
            setLabelText()
        }
    }

    fun setLabelText() {
        // The label shows the revoke text when everything is consented and the give text
        // otherwise.
        val allAreAccepted = ConsentState.isAllConsented()
        pmVlConsentAllTv?.let {
            it.applyText(if (allAreAccepted) ConsentState.langLocalization?.revokeConsentToAll else ConsentState.langLocalization?.giveConsentToAll)
        }
        // Rebinds every row, so callers need no separate notify.
        vendorsAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // typeOf: 96 accepts by purpose, 100 by special feature, 103 by legitimate interest purpose
    fun onPurposeAcceptedNotifyVendorListScreen(purposeId: Int?, typeOf: Int?) {
        when (typeOf) {
            96 -> {
                // Each vendor listing the purpose is added to vendorIds and its row switched on;
                // unlike the switch handlers, handleUIWhenVendorAccepted is not called.
                ConsentState.vendorList?.vendorsList?.filter { consentVendor ->
                    consentVendor.purposes?.contains(purposeId) == true
                }?.forEach { toBeAcceptedVendor ->
                    ConsentState.vendorIds.add(toBeAcceptedVendor.id)
                    turnOnVendorSwitch(toBeAcceptedVendor.id)
                }
            }
            100 -> {
                ConsentState.vendorList?.vendorsList?.filter { consentVendor ->
                    consentVendor.specialFeatures?.contains(purposeId) == true
                }?.forEach { toBeAcceptedVendor ->
                    ConsentState.vendorIds.add(toBeAcceptedVendor.id)
                    turnOnVendorSwitch(toBeAcceptedVendor.id)
                }
            }
            103 -> {
                // Legitimate-interest matches only update legIntVendorIds; no switch is turned on.
                ConsentState.vendorList?.vendorsList?.filter { consentVendor ->
                    consentVendor.legIntPurposes?.contains(purposeId) == true
                }?.forEach { toBeAcceptedVendor ->
                    ConsentState.legIntVendorIds.add(toBeAcceptedVendor.id)
                }
            }
        }
        if (ConsentState.publisherConfiguration?.purposes?.contains(purposeId) == true) {
            // Only an explicit enabled == true grants publisher consent here; a missing value does
            // nothing, unlike the enabled default used in setAdapterData.
            if (ConsentState.publisherConfiguration?.enabled == true) {
                ConsentState.publisherConsent = true
                turnOnVendorSwitch(-5)
            }
        }
        setLabelText()
    }

    /**
     * Only switches a row on, never off; an id with no row leaves every row unchanged.
     */
    fun turnOnVendorSwitch(vendorId: Int?) {
        vendorsList.find { vendor -> vendor.id == vendorId }.let { toBeAcceptedVendor ->
            toBeAcceptedVendor?.isTurned = true
            vendorsList.indexOf(toBeAcceptedVendor).apply {
                vendorsAdapter?.notifyItemChanged(this)
            }
        }
    }
}
