/*
 * Renders the detail page for one vendor, or for the publisher when the id is -5, and turns its
 * consent and legitimate-interest switches into changes on the shared ConsentState. setData picks
 * the subject and fills three row lists: consent purposes plus special purposes,
 * legitimate-interest purposes, and features plus special features. Each list is pushed into its
 * own SwitchCategoryAdapter through the set…AdapterData helpers, which also show or hide the
 * section header and the related switch. applyVariables installs the two switch listeners that
 * edit ConsentState, rebuild the lists and tell the vendor list screen to refresh. Lists can be
 * prepared before the view exists, because onViewCreated pushes whatever they already hold into
 * the new adapters.
 */
package com.selmemex.mobilesdk.ui.fragment

import sdk.privacy.core.ConsentState
import privacy.sdk.core.util.ListTagHandler
import privacy.manager.core.ui.list.SwitchCategoryAdapter
import sdk.consent.core.ui.applyBackgroundColor
import sdk.consent.core.ui.applyFont
import sdk.consent.core.ui.applyTextColor
import sdk.consent.core.ui.isDarkTheme
import sdk.consent.core.ui.setIcon
import sdk.consent.core.ui.setLinkText
import sdk.consent.core.ui.styleSwitch

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.selmemex.mobilesdk.LRPrivacyManager
import com.selmemex.mobilesdk.R
import com.selmemex.mobilesdk.model.Feature
import com.selmemex.mobilesdk.model.Purpose
import com.selmemex.mobilesdk.model.SpecialFeature
import com.selmemex.mobilesdk.model.SpecialPurpose
import com.selmemex.mobilesdk.model.SwitchCategory
import com.selmemex.mobilesdk.ui.activity.ParentHomeScreen
import com.selmemex.mobilesdk.ui.activity.WebViewScreen

import kotlin.text.Regex

import kotlinx.android.synthetic.main.lr_privacy_manager_fragment_vendors_details.*

internal class VendorsDetailsScreen : BaseFragment(), SwitchCategoryAdapter.SwitchCategoryListener {

    // Adapter for the consent section. It is null until onViewCreated, so list builders that run
    // earlier only fill firstList and the ?. calls skip the adapter.
    var firstAdapter: SwitchCategoryAdapter? = null
    var secondAdapter: SwitchCategoryAdapter? = null
    var thirdAdapter: SwitchCategoryAdapter? = null

    // Row data owned by this fragment. The prepare… methods clear and refill these lists in place,
    // and onSwitchItemClicked indexes them by the adapter position it is given.
    var firstList: MutableList<SwitchCategory> = mutableListOf()
    var secondList: MutableList<SwitchCategory> = mutableListOf()
    var thirdList: MutableList<SwitchCategory> = mutableListOf()

    // Id shown on this screen: -1 means nothing has been set yet, and -5 means the publisher. Both
    // switch listeners read it when they fire, not when they are installed.
    var itemId: Int = -1
    // Chooses which ConsentState set the consent switch edits. setData sets it to 101 for vendors.
    // The publisher path never assigns it, but that path does not read it.
    var itemType: Int = -1
    // Row position passed to setData. While it is -1, the consent switch listener ignores every
    // change.
    var itemPosition: Int = -1

    override fun getLayout(): Int = R.layout.lr_privacy_manager_fragment_vendors_details


    // Hands a tapped row name to purposeVendorCallback, passing the arguments in the order i,
    // listOf, position.
    override fun onItemNameClicked(position: Int, listOf: Int, i: Int) {
        purposeVendorCallback.openPurposeDetails(i, listOf, position)
    }

    // Only flips the row's isTurned flag in the local list and re-renders that adapter;
    // ConsentState is not changed here. The list code picks the list: 96 and 97 go to firstList,
    // 98 to secondList, 99 and 100 to thirdList, and any other code does nothing.
    override fun onSwitchItemClicked(position: Int, listOf: Int, i: Int) {
        when (listOf) {
            96, 97 -> {
                firstList[position].isTurned = !firstList[position].isTurned
                firstAdapter?.updateItems(firstList)
            }
            98 -> {
                secondList[position].isTurned = !secondList[position].isTurned
                secondAdapter?.updateItems(secondList)
            }
            99, 100 -> {
                thirdList[position].isTurned = !thirdList[position].isTurned
                thirdAdapter?.updateItems(thirdList)
            }
        }
        return
    }


    // Styles the views and installs the listeners first, then builds the three adapters with the
    // same font colour and font names. A missing font name falls back to "".
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyVariables()
        context?.apply {
            firstAdapter = SwitchCategoryAdapter(
                this@apply,
                this@VendorsDetailsScreen,
                ConsentState.uiConfig?.paragraphFontColor,
                false,
                ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidBoldFontName
                    ?: "",
                ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidRegularFontName
                    ?: ""
            )
            secondAdapter = SwitchCategoryAdapter(
                this@apply,
                this@VendorsDetailsScreen,
                ConsentState.uiConfig?.paragraphFontColor,
                false,
                ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidBoldFontName
                    ?: "",
                ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidRegularFontName
                    ?: ""
            )
            thirdAdapter = SwitchCategoryAdapter(
                this@apply,
                this@VendorsDetailsScreen,
                ConsentState.uiConfig?.paragraphFontColor,
                false,
                ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidBoldFontName
                    ?: "",
                ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidRegularFontName
                    ?: ""
            )
            // Each RecyclerView is bound and at once given its list, so rows prepared by an
            // earlier setData call appear as soon as the view exists. Nested scrolling is off, so
            // the lists scroll with the page instead of on their own.
            pmVdFirstRv?.adapter = firstAdapter
            pmVdFirstRv?.setHasFixedSize(false)
            pmVdFirstRv?.isNestedScrollingEnabled = false
            firstAdapter?.updateItems(firstList)
            pmVdSecondRv?.adapter = secondAdapter
            pmVdSecondRv?.setHasFixedSize(false)
            pmVdSecondRv?.isNestedScrollingEnabled = false
            secondAdapter?.updateItems(secondList)
            pmVdThirdRv?.adapter = thirdAdapter
            pmVdThirdRv?.setHasFixedSize(false)
            pmVdThirdRv?.isNestedScrollingEnabled = false
            thirdAdapter?.updateItems(thirdList)
        }
        // The vendor name label works as the back control.
        pmVdNameTv.setOnClickListener {
            activity?.onBackPressed()
        }
        // Each section title toggles only its own RecyclerView between VISIBLE and GONE. Hiding
        // the title itself is left to the set…AdapterData helpers.
        pmVdFirstExpandableTitle?.apply {
            setOnClickListener {
                pmVdFirstRv?.visibility =
                    if (pmVdFirstRv?.visibility == VISIBLE) {
                        GONE
                    } else {
                        VISIBLE
                    }
            }
        }
        pmVdSecondExpandableTitle?.apply {
            setOnClickListener {
                pmVdSecondRv?.visibility =
                    if (pmVdSecondRv?.visibility == VISIBLE) {
                        GONE
                    } else {
                        VISIBLE
                    }
            }
        }
        pmVdThirdExpandableTitle?.apply {
            setOnClickListener {
                pmVdThirdRv?.visibility =
                    if (pmVdThirdRv?.visibility == VISIBLE) {
                        GONE
                    } else {
                        VISIBLE
                    }
            }
        }
    }

    // Runs only when both a context and ConsentState.uiConfig exist. Text and localisation come
    // after styling, and a missing localisation or global UI config leaves those views as the
    // layout defines them.
    fun applyVariables() {
        context?.let { ctx ->
            ConsentState.uiConfig?.apply {
                pmTitleDescTv?.applyTextColor(paragraphFontColor)
                // A blank colour keeps the layout background; a value that Color.parseColor cannot
                // read makes it throw.
                if (!backgroundColor.isNullOrBlank()) {
                    pmVdParentLayout.setBackgroundColor(Color.parseColor(backgroundColor))
                }
                pmVdLegitimeInterestTv?.applyTextColor(paragraphFontColor)
                pmVdNameTv?.applyTextColor(paragraphFontColor)
                pmVdVendorConsentTv?.applyTextColor(paragraphFontColor)
                // Chooses the white arrow on a dark theme so the back icon stays visible.
                pmVdNameTv?.setIcon(
                    if (isDarkTheme(ctx)) {
                        "arrow_left_white"
                    } else {
                        "arrow_left"
                    },
                    "no_icon"
                )
                pmPurposeExplanationText?.applyTextColor(paragraphFontColor)
                pmVdFirstExpandableTitle?.findViewById<TextView>(R.id.pmExpandTitle)?.applyTextColor(paragraphFontColor)
                pmVdSecondExpandableTitle?.findViewById<TextView>(R.id.pmExpandTitle)?.applyTextColor(paragraphFontColor)
                pmVdThirdExpandableTitle?.findViewById<TextView>(R.id.pmExpandTitle)?.applyTextColor(paragraphFontColor)

                val isDarkTheme = isDarkTheme(ctx)
                pmVdVendorConsentSwitch?.apply {
                    styleSwitch(this, isDarkTheme, ctx)
                }
                pmVdVendorConsentSwitch?.apply {
                    // Setting isChecked from code also fires this listener when the state changes,
                    // so setSwitchState in setData runs it too. The contains checks below keep
                    // those calls from adding or removing twice.
                    setOnCheckedChangeListener { _, isChecked ->
                        val i = itemId
                        // A null position given to setData becomes -1, which turns this whole
                        // handler into a no-op, including the vendor list refresh at the end.
                        if (itemPosition != -1 && i != -1) {
                            // Publisher path: stores the flag and, on acceptance, calls
                            // applyPurposeSwitches with -5. It then rebuilds all three lists,
                            // whose consent rows copy this switch's current state.
                            if (i == -5) {
                                ConsentState.publisherConsent = isChecked
                                if (isChecked){
                                    (this@VendorsDetailsScreen.activity as? ParentHomeScreen)?.applyPurposeSwitches(
                                        i
                                    )
                                }
                                prepareListsForPublisher()
                            } else {
                                // Both branches choose the same set, so the checked state does not
                                // affect h. For a vendor itemType is 101, so h is
                                // ConsentState.vendorIds. An unknown type gives a fresh empty set,
                                // so the later add or remove changes no shared state.
                                val h = if (isChecked) {
                                    when (itemType) {
                                        96 -> {
                                            ConsentState.purposeIds
                                        }
                                        100 -> {
                                            ConsentState.specialFeatureIds
                                        }
                                        101, 102 -> {
                                            ConsentState.vendorIds
                                        }
                                        103 -> {
                                            ConsentState.legIntPurposeIds
                                        }
                                        else -> {
                                            mutableSetOf()
                                        }
                                    }
                                } else {
                                    when (itemType) {
                                        96 -> {
                                            ConsentState.purposeIds
                                        }
                                        100 -> {
                                            ConsentState.specialFeatureIds
                                        }
                                        101, 102 -> {
                                            ConsentState.vendorIds
                                        }
                                        103 -> {
                                            ConsentState.legIntPurposeIds
                                        }
                                        else -> {
                                            mutableSetOf()
                                        }
                                    }
                                }
                                // Checking adds the id only if it is absent. Re-checking an id
                                // already present skips applyPurposeSwitches and the rebuild,
                                // which avoids repeat work when setSwitchState runs this listener.
                                if (isChecked) {
                                    if (!h.contains(itemId)) {
                                        when (itemType) {
                                            96 -> {
                                                ConsentState.purposeIds
                                            }
                                            100 -> {
                                                ConsentState.specialFeatureIds
                                            }
                                            101, 102 -> {
                                                ConsentState.vendorIds
                                            }
                                            103 -> {
                                                ConsentState.legIntPurposeIds
                                            }
                                            else -> {
                                                mutableSetOf()
                                            }
                                        }.add(itemId)
                                        (this@VendorsDetailsScreen.activity as? ParentHomeScreen)?.applyPurposeSwitches(
                                            itemId
                                        )
                                        // Rebuild from ConsentState so purpose rows
                                        // (purposeIds) and special feature rows
                                        // (specialFeatureIds) reflect what
                                        // applyPurposeSwitches changed. Unchecking rebuilds
                                        // nothing and leaves purpose consents as they are.
                                        prepareFirstList(itemId)
                                        prepareThirdList(itemId)
                                    }
                                } else {
                                    // Unchecking removes only an id that is present, and the
                                    // purpose lists are left as they are.
                                    if (h.contains(itemId)) {
                                        when (itemType) {
                                            96 -> {
                                                ConsentState.purposeIds
                                            }
                                            100 -> {
                                                ConsentState.specialFeatureIds
                                            }
                                            101, 102 -> {
                                                ConsentState.vendorIds
                                            }
                                            103 -> {
                                                ConsentState.legIntPurposeIds
                                            }
                                            else -> {
                                                mutableSetOf()
                                            }
                                        }.remove(itemId)
                                    }
                                }
                            }

                            // Let the vendor list screen under the preferences pager refresh its state
                            val managePreferencesScreen =
                                (this@VendorsDetailsScreen.activity as? ParentHomeScreen)?.navController?.currentFrag as? ManagePreferencesScreen
                            // Walks the pager's second page and that page's first back-stack
                            // entry. If any cast or lookup fails, the chain gives null and the
                            // refresh is skipped.
                            val vendorsParentScreen = managePreferencesScreen?.adapter?.getItem(1) as? VendorsParentScreen
                            val vendorsListScreen =
                                vendorsParentScreen?.navController?.getStack(0)?.get(0) as? VendorsListScreen
                            vendorsListScreen?.onVendorAcceptedNotifyVendorListScreen(
                                itemId
                            )
                        }
                    }
                }

                // Same styling as the consent switch. This listener has no itemPosition guard, so
                // it acts even when setData got a null position.
                pmVdLegitimateInterestSwitch?.apply {
                    styleSwitch(this, isDarkTheme, ctx)
                }
                pmVdLegitimateInterestSwitch?.apply {
                    setOnCheckedChangeListener { _, isChecked ->
                        if (itemId == -5) {
                            ConsentState.publisherLegInt = isChecked
                            if (isChecked) {
                                handleUIWhenVendorLegIntAccepted(-5)
                            }
                            prepareListsForPublisher()
                        } else {
                            if (isChecked) {
                                // Only a fresh acceptance copies the vendor's legitimate-interest
                                // purposes into legIntPurposeIds and rebuilds secondList. Unchecking
                                // removes the vendor alone and keeps those purposes.
                                if (!ConsentState.legIntVendorIds.contains(itemId)) {
                                    ConsentState.legIntVendorIds.add(itemId)
                                    handleUIWhenVendorLegIntAccepted(itemId)
                                    prepareSecondList(itemId)
                                }
                            } else {
                                if (ConsentState.legIntVendorIds.contains(itemId)) {
                                    ConsentState.legIntVendorIds.remove(itemId)
                                }
                            }
                        }
                    }
                }
                pmVdViewPrivacyPolicyLink?.applyTextColor(ConsentState.uiConfig?.accentFontColor)
                pmVdFirstExpandableTitle?.findViewById<View>(R.id.dividerView)
                    ?.applyBackgroundColor(ConsentState.uiConfig?.paragraphFontColor)
                pmVdSecondExpandableTitle?.findViewById<View>(R.id.dividerView)
                    ?.applyBackgroundColor(ConsentState.uiConfig?.paragraphFontColor)
                pmVdThirdExpandableTitle?.findViewById<View>(R.id.dividerView)
                    ?.applyBackgroundColor(ConsentState.uiConfig?.paragraphFontColor)

                // The stand-alone divider uses the navigation link colour, while the section
                // dividers use the paragraph colour.
                dividerView?.applyBackgroundColor(ConsentState.uiConfig?.navigationLinkFontColor)
            }
            // Section titles and labels come from the current localisation. The explanation text
            // is formatted through the star_at_start string resource.
            ConsentState.langLocalization?.apply {
                pmPurposeExplanationText?.text =
                    getString(R.string.star_at_start, iabExplanation)
                pmVdFirstExpandableTitle?.findViewById<TextView>(R.id.pmExpandTitle)?.text =
                    vendorDetailsRequiringConsentFor
                pmVdSecondExpandableTitle?.findViewById<TextView>(R.id.pmExpandTitle)?.text =
                    vendorDetailsClaimingLegitimateInterestFor
                pmVdThirdExpandableTitle?.findViewById<TextView>(R.id.pmExpandTitle)?.text =
                    vendorDetailsSupportingFeature
                pmVdVendorConsentTv?.text = consent
                pmVdLegitimeInterestTv?.text = legitimateInterest
                pmVdViewPrivacyPolicyLink?.setLinkText(viewPrivacyPolicy)
            }

            // Titles and names use the bold face, body text uses the regular face, and the policy
            // link uses the semi-bold face. Any name missing here is passed to applyFont as null.
            ConsentState.configuration?.uiConfig?.globalUiConfig?.apply {
                pmTitleTv?.applyFont(androidCustomFont?.androidBoldFontName)
                pmTitleDescTv?.applyFont(androidCustomFont?.androidRegularFontName)
                pmVdNameTv?.applyFont(androidCustomFont?.androidBoldFontName)
                pmVdViewPrivacyPolicyLink?.applyFont(androidCustomFont?.androidSemiBoldFontName)
                pmVdVendorConsentTv?.applyFont(androidCustomFont?.androidRegularFontName)
                pmVdLegitimeInterestTv?.applyFont(androidCustomFont?.androidRegularFontName)
                pmVdFirstExpandableTitle?.findViewById<TextView>(R.id.pmExpandTitle)
                    ?.applyFont(androidCustomFont?.androidBoldFontName)
                pmVdSecondExpandableTitle?.findViewById<TextView>(R.id.pmExpandTitle)
                    ?.applyFont(androidCustomFont?.androidBoldFontName)
                pmVdThirdExpandableTitle?.findViewById<TextView>(R.id.pmExpandTitle)
                    ?.applyFont(androidCustomFont?.androidBoldFontName)
                pmPurposeExplanationText?.applyFont(androidCustomFont?.androidRegularFontName)
            }
        }
    }

    // Copies purpose ids into ConsentState.legIntPurposeIds: the publisher's for -5, otherwise the
    // vendor's. Only ids that also appear in vendorList.purposesList are copied, so unknown ids
    // are skipped, and an unknown vendor adds nothing.
    private fun handleUIWhenVendorLegIntAccepted(id: Int) {
        if (id == -5) {
            ConsentState.publisherConfiguration?.legIntPurposes?.forEach {
                ConsentState.vendorList?.purposesList?.find { i -> i.id == it }
                    ?.let {
                        ConsentState.legIntPurposeIds.add(it.id)
                    }
            }
        } else {
            ConsentState.vendorList?.vendorsList?.find { it.id == id }
                ?.legIntPurposes?.forEach {
                    ConsentState.vendorList?.purposesList?.find { i -> i.id == it }
                        ?.let {
                            ConsentState.legIntPurposeIds.add(it.id)
                        }
                }
        }
    }

    // Entry point that shows one subject. The state must be set before setSwitchState runs,
    // because setting the switches fires the listeners, and those listeners read itemId.
    fun setData(id: Int, position: Int?) {
        if (context != null) {
            // Saving the id and position here lets the switch listeners know the current subject,
            // whichever branch follows.
            itemId = id
            itemPosition = position ?: -1
            // -5 stands for the publisher itself rather than a vendor
            if (id == -5) {
                ConsentState.langLocalization?.apply {
                    pmTitleTv?.text = publisherDetailsTitle
                    pmTitleDescTv?.text = run {
                        val description: String? =
                            publisherDetailsDescription + getString(R.string.html_break_point) + legitimateInterestNote
                        if (description != null) {
                            // Swap list tags for custom ones that ListTagHandler renders
                            var formatted = Regex("(?i)<ul[^>]*>").replace(description, "<unordered>")
                            formatted = Regex("(?i)</ul>").replace(formatted, "</unordered>")
                            formatted = Regex("(?i)<ol[^>]*>").replace(formatted, "<ordered>")
                            formatted = Regex("(?i)</ol>").replace(formatted, "</ordered>")
                            formatted = Regex("(?i)<li[^>]*>").replace(formatted, "<listitem>")
                            formatted = Regex("(?i)</li>").replace(formatted, "</listitem>")
                            // Style blocks are removed before parsing, even when they span several
                            // lines. The lazy [\s\S]+? stops at the first closing tag, so text
                            // between two style blocks is kept. Tags that HtmlCompat does not know
                            // are handed to ListTagHandler.
                            HtmlCompat.fromHtml(
                                Regex("(?i)<style([\\s\\S]+?)</style>").replace(formatted, ""),
                                HtmlCompat.FROM_HTML_MODE_LEGACY, null,
                                ListTagHandler()
                            )
                        } else {
                            SpannableString("")
                        }
                    }

                }
                // The publisher name always gets the trailing asterisk, because isCustom is passed
                // as false.
                ConsentState.configuration?.consentDataConfig?.publisher?.apply {
                    setNameAndPolicy(
                        name,
                        false,
                        this.policyUrl
                    )
                }
                // This visibility is only provisional: prepareListsForPublisher later calls
                // setFirstAdapterData, which sets the consent switch visibility again from whether
                // firstList is empty.
                val isVisible = ConsentState.shouldShowSwitches()
                val isVisibleLegInt = ConsentState.publisherConfiguration?.legIntPurposes?.isEmpty() == false

                setSwitchVisibility(
                    isVisible
                )
                // Must run before prepareListsForPublisher, because the publisher rows copy these
                // switches' isChecked values. A state change also fires the listeners, which store
                // the same flags back.
                setSwitchState(
                    ConsentState.publisherConsent,
                    ConsentState.publisherLegInt
                )


                prepareListsForPublisher()



            } else {
                // An id missing from the vendor list leaves the title and description set but
                // skips everything in the v?.apply block.
                val v = ConsentState.vendorList?.vendorsList?.find { it.id == id }
                ConsentState.langLocalization?.apply {
                    pmTitleTv?.text = vendorsDetailsTitle
                    pmTitleDescTv?.text = run {
                        val description: String? =
                            vendorsDetailsDescription + getString(R.string.html_break_point) + legitimateInterestNote
                        if (description != null) {
                            // Swap list tags for custom ones that ListTagHandler renders
                            var formatted = Regex("(?i)<ul[^>]*>").replace(description, "<unordered>")
                            formatted = Regex("(?i)</ul>").replace(formatted, "</unordered>")
                            formatted = Regex("(?i)<ol[^>]*>").replace(formatted, "<ordered>")
                            formatted = Regex("(?i)</ol>").replace(formatted, "</ordered>")
                            formatted = Regex("(?i)<li[^>]*>").replace(formatted, "<listitem>")
                            formatted = Regex("(?i)</li>").replace(formatted, "</listitem>")
                            HtmlCompat.fromHtml(
                                Regex("(?i)<style([\\s\\S]+?)</style>").replace(formatted, ""),
                                HtmlCompat.FROM_HTML_MODE_LEGACY, null,
                                ListTagHandler()
                            )
                        } else {
                            SpannableString("")
                        }
                    }
                }
                // The vendor switch visibility is set only after prepareFirstList, so
                // setSwitchVisibility overrides the emptiness-based visibility that
                // setFirstAdapterData applied.
                v?.apply {
                    setNameAndPolicy(
                        v.name,
                        v.isCustom,
                        v.policyUrl
                    )

                    prepareFirstList(id)
                    prepareSecondList(id)
                    prepareThirdList(id)
                    // Set after the lists are built but before setSwitchState, so the consent
                    // listener that fires there already resolves to ConsentState.vendorIds.
                    this@VendorsDetailsScreen.itemType = 101

                    val isVisible = ConsentState.vendorIds.contains(id)
                    val isSwitchVisible = ConsentState.isVendorVisible(v)
                    val isVisibleLegInt = v.legIntPurposes?.isEmpty() == false

                    // Reflects stored consent. For example, if vendorIds holds the id, the switch
                    // turns on and the listener fires, but h.contains is true, so nothing is
                    // added.
                    setSwitchState(
                        ConsentState.vendorIds.contains(this@VendorsDetailsScreen.itemId),
                        ConsentState.legIntVendorIds.contains(this@VendorsDetailsScreen.itemId)
                    )
                    setSwitchVisibility(isSwitchVisible)
                }
            }
        } else {
            // Without a context, getString cannot run, so the whole call is retried every 100 ms
            // on the calling thread's Looper with the same arguments. There is no retry limit.
            Handler().postDelayed({
                setData(id, position)
            }, 100L)
        }
    }

    // Non-custom names get an asterisk, so "Vendor" is shown as "Vendor*", and a null name is
    // shown as "null*". The click listener keeps this policyUrl until the next call replaces it.
    fun setNameAndPolicy(name: String?, isCustom: Boolean, policyUrl: String?) {
        pmVdNameTv?.text = if (isCustom) {
            name
        } else {
            "$name*"
        }
        // Opens the policy in WebViewScreen under the "privacy_url" extra. A null URL is passed
        // through unchanged.
        pmVdViewPrivacyPolicyLink?.setOnClickListener {
            val intent = Intent(activity, WebViewScreen::class.java)
            intent.putExtra("privacy_url", policyUrl)
            startActivity(intent)
        }
    }

    // Only the consent switch and its label are affected; the legitimate-interest controls follow
    // secondList in setSecondAdapterData.
    fun setSwitchVisibility(isVisible: Boolean) {
        pmVdVendorConsentSwitch?.visibility = if (isVisible) View.VISIBLE else View.GONE
        pmVdVendorConsentTv?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // Setting a different state here fires both switch listeners, so ConsentState edits and list
    // rebuilds can follow.
    fun setSwitchState(consent: Boolean, legInt: Boolean) {
        pmVdVendorConsentSwitch?.isChecked = consent
        pmVdLegitimateInterestSwitch?.isChecked = legInt
    }


    // An empty firstList hides the section title, the consent label and the consent switch
    // together. The RecyclerView's own visibility stays under the title toggle.
    fun setFirstAdapterData() {
        val v = if (firstList.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        pmVdFirstExpandableTitle?.visibility = v
        pmVdVendorConsentTv?.visibility = v
        pmVdVendorConsentSwitch?.visibility = v
        firstAdapter?.updateItems(firstList)
    }

    // The legitimate-interest switch and label follow whether secondList is empty, and so does the
    // section title.
    fun setSecondAdapterData() {
        val v: Int = if (secondList.isNullOrEmpty()) {
            pmVdLegitimateInterestSwitch?.visibility = View.GONE
            pmVdLegitimeInterestTv?.visibility = View.GONE
            View.GONE
        } else {
            pmVdLegitimateInterestSwitch?.visibility = View.VISIBLE
            pmVdLegitimeInterestTv?.visibility = View.VISIBLE
            View.VISIBLE
        }
        pmVdSecondExpandableTitle?.visibility = v
        secondAdapter?.updateItems(secondList)
    }

    // Only the title is hidden when empty; the third section has no switch of its own.
    fun setThirdAdapterData() {
        pmVdThirdExpandableTitle?.visibility =
            if (thirdList.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        thirdAdapter?.updateItems(thirdList)
    }

    // Rebuilds all three lists from the publisher configuration and needs a context to run.
    // Purpose ids that vendorList does not know are skipped, so a list can end up shorter than its
    // configured ids.
    fun prepareListsForPublisher() {
        context?.apply {

            // All lists are cleared first, so repeated calls from the switch listeners replace
            // rows instead of appending them.
            firstList.clear()
            secondList.clear()
            thirdList.clear()
            // Every consent row copies the current consent switch state, so all rows are on or all
            // are off. A purpose in the publisher's lockedPurposes is marked locked.
            ConsentState.publisherConfiguration?.purposes?.forEach { p ->
                val purpose = ConsentState.vendorList?.purposesList?.find { it.id == p }
                val isLocked = ConsentState.configuration?.consentDataConfig?.publisher?.lockedPurposes?.contains(p) == true
                purpose?.let {
                    firstList.add(
                        SwitchCategory(
                            id = it.id,
                            name = it.getTranslated(LRPrivacyManager.currentLocale()).name,
                            iconResource = Purpose.Icons.getIconById(it.id),
                            isTurned = pmVdVendorConsentSwitch.isChecked,
                            showSwitch = true,
                            type = 96,
                            isLocked = isLocked
                        )
                    )
                }
            }

            // Updates the first section right away, which also resets the consent switch
            // visibility from whether the list is empty.
            setFirstAdapterData()

            // Legitimate-interest rows all copy the legitimate-interest switch state and use the
            // same lock rule as the consent rows.
            ConsentState.publisherConfiguration?.legIntPurposes?.forEach { p ->
                val purpose = ConsentState.vendorList?.purposesList?.find { it.id == p }
                val isLocked = ConsentState.configuration?.consentDataConfig?.publisher?.lockedPurposes?.contains(p) == true
                purpose?.let {
                    secondList.add(
                        SwitchCategory(
                            id = it.id,
                            name = it.getTranslated(LRPrivacyManager.currentLocale()).name,
                            iconResource = Purpose.Icons.getIconById(p),
                            isTurned = pmVdLegitimateInterestSwitch.isChecked,
                            showSwitch = true,
                            type = 98,
                            isLocked = isLocked
                        )
                    )
                }
            }

            setSecondAdapterData()

            // Features are shown for information only: their switches are hidden and they are
            // never turned on.
            ConsentState.publisherConfiguration?.features?.forEach { p ->
                val purpose = ConsentState.vendorList?.featuresList?.find { it.id == p }
                purpose?.let {
                    thirdList.add(
                        SwitchCategory(
                            id = it.id,
                            name = it.getTranslated(LRPrivacyManager.currentLocale()).name,
                            iconResource = Feature.Icons.getIconById(it.id),
                            isTurned = false,
                            showSwitch = false,
                            type = 99
                        )
                    )
                }
            }
            setThirdAdapterData()
        }
    }

    // Builds the consent section for one vendor. If the vendor is unknown, the list ends up empty
    // and setFirstAdapterData hides the section and the consent switch.
    fun prepareFirstList(vendorId: Int) {
        val vendor = ConsentState.vendorList?.vendorsList?.find { it.id == vendorId }
        firstList.clear()
        // Purpose rows follow ConsentState.purposeIds, so rebuilding after applyPurposeSwitches
        // shows what that call changed.
        vendor?.purposes?.forEach { p ->
            val purpose = ConsentState.vendorList?.purposesList?.find { it.id == p }
            purpose?.let {
                firstList.add(
                    SwitchCategory(
                        id = it.id,
                        name = it.getTranslated(LRPrivacyManager.currentLocale()).name,
                        iconResource = Purpose.Icons.getIconById(it.id),
                        isTurned = ConsentState.purposeIds.contains(it.id),
                        showSwitch = true,
                        type = 96
                    )
                )
            }
        }

        // Special purposes are added after the purposes, shown without a switch and always off;
        // they use type 97, so their taps land in firstList.
        vendor?.specialPurposes?.forEach { p ->
            val purpose = ConsentState.vendorList?.specialPurposesList?.find { it.id == p }
            purpose?.let {
                firstList.add(
                    SwitchCategory(
                        id = it.id,
                        name = it.getTranslated(LRPrivacyManager.currentLocale()).name,
                        iconResource = SpecialPurpose.Icons.getIconById(it.id),
                        isTurned = false,
                        showSwitch = false,
                        type = 97
                    )
                )
            }
        }
        // Pushes the rebuilt list and sets the consent controls' visibility in one step.
        setFirstAdapterData()

    }

    // Builds the legitimate-interest section for one vendor; each row is on when
    // ConsentState.legIntPurposeIds contains its id.
    fun prepareSecondList(vendorId: Int) {
        val vendor = ConsentState.vendorList?.vendorsList?.find { it.id == vendorId }
        secondList.clear()
        // Only ids found in purposesList become rows, which is the same filter
        // handleUIWhenVendorLegIntAccepted applies.
        vendor?.legIntPurposes?.forEach { p ->
            val purpose = ConsentState.vendorList?.purposesList?.find { it.id == p }
            purpose?.let {
                secondList.add(
                    SwitchCategory(
                        id = it.id,
                        name = it.getTranslated(LRPrivacyManager.currentLocale()).name,
                        iconResource = Purpose.Icons.getIconById(it.id),
                        isTurned = ConsentState.legIntPurposeIds.contains(it.id),
                        showSwitch = true,
                        type = 98
                    )
                )
            }
        }
        setSecondAdapterData()
    }

    // Builds the features section: plain features first, without switches, then special features.
    fun prepareThirdList(vendorId: Int) {
        val vendor = ConsentState.vendorList?.vendorsList?.find { it.id == vendorId }
        thirdList.clear()
        vendor?.features?.forEach { p ->
            val purpose = ConsentState.vendorList?.featuresList?.find { it.id == p }
            purpose?.let {
                thirdList.add(
                    SwitchCategory(
                        id = it.id,
                        name = it.getTranslated(LRPrivacyManager.currentLocale()).name,
                        iconResource = Feature.Icons.getIconById(it.id),
                        isTurned = false,
                        showSwitch = false,
                        type = 99
                    )
                )
            }
        }

        // Special feature rows have switches whose state follows ConsentState.specialFeatureIds,
        // and they use type 100, so taps on them land in thirdList.
        vendor?.specialFeatures?.forEach { p ->
            val purpose = ConsentState.vendorList?.specialFeaturesList?.find { it.id == p }
            purpose?.let {
                thirdList.add(
                    SwitchCategory(
                        id = it.id,
                        name = it.getTranslated(LRPrivacyManager.currentLocale()).name,
                        iconResource = SpecialFeature.Icons.getIconById(it.id),
                        isTurned = ConsentState.specialFeatureIds.contains(it.id),
                        showSwitch = true,
                        type = 100
                    )
                )
            }
        }
        setThirdAdapterData()
    }

}
