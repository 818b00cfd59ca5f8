/*
 * Shows two switch lists, one built from the vendor list's purposes and special purposes and one
 * from its features and special features, and keeps each switch in step with the consent id sets
 * held in ConsentState. onViewCreated styles and labels the screen from ConsentState, creates both
 * adapters, wires the consent-all toggle, and then rebuilds both lists from vendorList. Switch
 * taps come back through the adapter listener, which flips the item, adds or removes its id in the
 * set that getIdsForType picks, and reports each new acceptance to ParentHomeScreen. The host can
 * push changes back through onPurposeAcceptedNotifyPurposeListScreen and updatePurposeSwitch, and
 * every one of these paths ends in setLabelText, which refreshes the consent-all label.
 */
package com.selmemex.mobilesdk.ui.fragment

import sdk.privacy.core.ConsentState
import sdk.consent.core.ui.ViewStyler
import privacy.manager.core.ui.list.SwitchCategoryAdapter
import privacy.sdk.core.util.ListTagHandler
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.selmemex.mobilesdk.LRPrivacyManager
import com.selmemex.mobilesdk.R
import com.selmemex.mobilesdk.model.Feature
import com.selmemex.mobilesdk.model.Purpose
import com.selmemex.mobilesdk.model.SpecialFeature
import com.selmemex.mobilesdk.model.SpecialPurpose
import com.selmemex.mobilesdk.model.SwitchCategory
import com.selmemex.mobilesdk.ui.activity.ParentHomeScreen

class PurposesListScreen : BaseFragment(), SwitchCategoryAdapter.SwitchCategoryListener {
    override fun getLayout(): Int = R.layout.lr_privacy_manager_fragment_purposes_list
    /**
     * Both lists are fields rather than view state, so they keep their items until onViewCreated
     * clears them. onSwitchItemClicked reads purposeList[position], so row i of pmPlFirstRv must
     * stay item i of this list.
     */
    var purposeList = mutableListOf<SwitchCategory>()
    var featuresList = mutableListOf<SwitchCategory>()
    var purposeAdapter: SwitchCategoryAdapter? = null
    var featuresAdapter: SwitchCategoryAdapter? = null
    /**
     * Holds the result of ConsentState.isAllConsented from the last setLabelText call. The
     * consent-all click flips it and pushes the new value to every item, so one click turns
     * everything either on or off.
     */
    var isSwitchOn = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Shadows the fragment's context property, so the null check below smart-casts it to a
        // non-null value for the adapters.
        val context = context

        if (context != null) {


            // Colours are applied only when uiConfig is set; without it the layout's own colours
            // stay.
            ConsentState.uiConfig?.let { uiConfig ->

                val parentLayout = requireView().findViewById<ConstraintLayout>(R.id.pmPlParentLayout)
                parentLayout?.let {
                    ViewStyler.applyBackgroundColor(it, uiConfig.backgroundColor)
                }

                val titleDescTv = requireView().findViewById<TextView>(R.id.pmTitleDescTv)
                titleDescTv?.let {
                    ViewStyler.applyTextColor(it, uiConfig.paragraphFontColor)
                }

                val purposeExplanationText = requireView().findViewById<TextView>(R.id.pmPurposeExplanationText)
                purposeExplanationText?.let {
                    ViewStyler.applyTextColor(it, uiConfig.paragraphFontColor)
                }

                val consentAllTv = requireView().findViewById<TextView>(R.id.pmPlConsentAllTv)
                consentAllTv?.let {
                    ViewStyler.applyTextColor(it, uiConfig.accentFontColor)
                }

            }

            ConsentState.langLocalization?.let { lang ->
                val pmPlFirstLabel = requireView().findViewById<TextView>(R.id.pmPlFirstLabel)
                pmPlFirstLabel?.text = lang.purposes

                val pmPlSecondLabel = requireView().findViewById<TextView>(R.id.pmPlSecondLabel)
                pmPlSecondLabel?.text = lang.features

                requireView().findViewById<TextView>(R.id.pmTitleTv)?.text = lang.purposesTitle

                val purposesTabDescription = lang.purposesTabDescription
                val pmTitleDescTv = requireView().findViewById<TextView>(R.id.pmTitleDescTv)
                // The list tags are renamed before parsing, so HtmlCompat passes them to
                // ListTagHandler as unknown tags. The match ignores case, so "<UL class=x>"
                // becomes "<unordered>". Style blocks are dropped together with their content, and
                // a null description gives an empty text.
                val text: Spanned = if (purposesTabDescription != null) {
                    HtmlCompat.fromHtml(
                        purposesTabDescription
                            .replace("(?i)<ul[^>]*>".toRegex(), "<unordered>")
                            .replace("(?i)</ul>".toRegex(), "</unordered>")
                            .replace("(?i)<ol[^>]*>".toRegex(), "<ordered>")
                            .replace("(?i)</ol>".toRegex(), "</ordered>")
                            .replace("(?i)<li[^>]*>".toRegex(), "<listitem>")
                            .replace("(?i)</li>".toRegex(), "</listitem>")
                            .replace("(?i)<style([\\s\\S]+?)</style>".toRegex(), ""),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                        null,
                        ListTagHandler()
                    )
                } else {
                    SpannableString("")
                }
                pmTitleDescTv?.text = text
                requireView().findViewById<TextView>(R.id.pmPurposeExplanationText)?.text = this.getString(R.string.star_at_start, lang.iabExplanation)
            }

            // Bold goes to the title and both section labels, semi-bold to the consent-all text,
            // and regular to the description texts.
            ConsentState.configuration?.uiConfig?.globalUiConfig?.let { uiConfig ->
                requireView().findViewById<TextView>(R.id.pmTitleTv)?.let { ViewStyler.applyFont(it, uiConfig.androidCustomFont?.androidBoldFontName) }
                requireView().findViewById<TextView>(R.id.pmTitleDescTv)?.let { ViewStyler.applyFont(it, uiConfig.androidCustomFont?.androidRegularFontName) }

                requireView().findViewById<TextView>(R.id.pmPlFirstLabel)?.let { ViewStyler.applyFont(it, uiConfig.androidCustomFont?.androidBoldFontName) }
                requireView().findViewById<TextView>(R.id.pmPlConsentAllTv)?.let { ViewStyler.applyFont(it, uiConfig.androidCustomFont?.androidSemiBoldFontName) }
                requireView().findViewById<TextView>(R.id.pmPlSecondLabel)?.let { ViewStyler.applyFont(it, uiConfig.androidCustomFont?.androidBoldFontName) }
                requireView().findViewById<TextView>(R.id.pmPurposeExplanationText)?.let { ViewStyler.applyFont(it, uiConfig.androidCustomFont?.androidRegularFontName) }
            }

            // A missing font name reaches the adapter as an empty string, not null.
            purposeAdapter = SwitchCategoryAdapter(
                context,
                this,
                ConsentState.uiConfig?.paragraphFontColor,
                true,
                ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidBoldFontName ?: "",
                ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidRegularFontName ?: ""
            )
            requireView().findViewById<RecyclerView>(R.id.pmPlFirstRv)?.adapter = this.purposeAdapter
            requireView().findViewById<RecyclerView>(R.id.pmPlFirstRv)?.setHasFixedSize(false)
            requireView().findViewById<RecyclerView>(R.id.pmPlFirstRv)?.isNestedScrollingEnabled = false
            // On a first view the list is still empty here; the rebuild at the end of this method
            // fills it and calls updateItems again.
            purposeAdapter?.updateItems(purposeList)

            featuresAdapter = SwitchCategoryAdapter(
                context,
                this,
                ConsentState.uiConfig?.paragraphFontColor,
                true,
                ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidBoldFontName ?: "",
                ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidRegularFontName ?: ""
            )
            requireView().findViewById<RecyclerView>(R.id.pmPlSecondRv)?.adapter = this.featuresAdapter
            requireView().findViewById<RecyclerView>(R.id.pmPlSecondRv)?.setHasFixedSize(false)
            requireView().findViewById<RecyclerView>(R.id.pmPlSecondRv)?.isNestedScrollingEnabled = false
            featuresAdapter?.updateItems(featuresList)


            // Sets isSwitchOn from ConsentState before the click listener can read it.
            setLabelText()
            requireView().findViewById<TextView>(R.id.pmPlConsentAllTv)?.setOnClickListener {

                // The new state is the flip of the value that setLabelText last stored, so a click
                // while everything is consented turns everything off.
                isSwitchOn = !isSwitchOn
                for (purpose in purposeList) {
                    purpose.isTurned = isSwitchOn
                    if (purpose.isTurned) {
                        // Only an id that is not yet in the set triggers onPurposeAccepted, so
                        // items already on are not reported again. Type 97 falls to the else
                        // branch of getIdsForType, which returns a new empty set on each call, so
                        // such an item is reported on every turn-on and its add is lost.
                        val ids = getIdsForType(purpose.type)
                        if (!ids.contains(purpose.id)) {

                            getIdsForType(purpose.type).add(purpose.id)
                            (activity as? ParentHomeScreen)?.onPurposeAccepted(
                                purpose.id,
                                purpose.type
                            )


                        }
                    } else {
                        // Turning off only removes the id; nothing is reported to the activity.
                        val ids = getIdsForType(purpose.type)
                        if (ids.contains(purpose.id)) {
                            getIdsForType(purpose.type).remove(purpose.id)
                        }
                    }
                }
                // Same rule as the purpose loop. Type 99 also gets a new set on each call, so
                // plain features are reported on every turn-on.
                for (feature in featuresList) {
                    feature.isTurned = isSwitchOn
                    if (feature.isTurned) {
                        val ids = getIdsForType(feature.type)
                        if (!ids.contains(feature.id)) {

                            getIdsForType(feature.type).add(feature.id)
                            (activity as? ParentHomeScreen)?.onPurposeAccepted(
                                feature.id,
                                feature.type
                            )


                        }
                    } else {
                        val ids = getIdsForType(feature.type)
                        if (ids.contains(feature.id)) {
                            getIdsForType(feature.type).remove(feature.id)
                        }
                    }
                }
                // Both adapters are refreshed only after all ids have changed, and then the label
                // is recomputed from the new sets.
                purposeAdapter?.updateItems(purposeList)
                featuresAdapter?.updateItems(featuresList)
                setLabelText()
            }

        }

        // This part also runs when context is null. In that case the adapters are still null, and
        // the lists are filled without being shown. The lists outlive the view, so a recreated
        // view fills them anew.
        purposeList.clear()
        featuresList.clear()
        // Without a vendor list nothing below runs and both lists stay empty.
        ConsentState.vendorList?.let { vendorList ->
            vendorList.purposesList?.let { purposes ->
                val purposesToAdd = ArrayList<com.selmemex.mobilesdk.model.Purpose>()
                purposes.forEach { purpose ->
                    val purposeidToCompare = purpose.id
                    // A purpose is listed when its id is in restrictedIds, forcedIds, the
                    // publisher's purposes or its legIntPurposes; for example, id 5 that is only
                    // in legIntPurposes is still listed.
                    val isRestricted = ConsentState.restrictedIds.contains(purposeidToCompare)
                            || ConsentState.forcedIds.contains(purposeidToCompare)
                    val isPublisherPurpose = ConsentState.publisherConfiguration?.purposes?.contains(purposeidToCompare) == true
                    if (isRestricted || isPublisherPurpose
                        || ConsentState.publisherConfiguration?.legIntPurposes?.contains(purposeidToCompare) == true) {
                        purposesToAdd.add(purpose)
                    }
                }
                // The switch starts on when the id is already in purposeIds. isLocked is false
                // when there is no publisher configuration or no lockedPurposes.
                purposesToAdd.forEach {
                    // The third condition reduces to: restricted, or not publisher-restricted and
                    // listed in publisherConfiguration.purposes. For example, id 3 in restrictedIds gives
                    // true whatever isPublisherRestricted returns.
                    purposeList.add(
                        SwitchCategory(
                            it.id, it.getTranslated(LRPrivacyManager.currentLocale()).name, Purpose.Icons.getIconById(it.id),
                            ConsentState.purposeIds.contains(it.id),
                            (ConsentState.isPublisherRestricted(it.id) && ConsentState.restrictedIds.contains(it.id))
                                    || (!ConsentState.isPublisherRestricted(it.id) && ConsentState.restrictedIds.contains(it.id))
                                    || (!ConsentState.isPublisherRestricted(it.id) && ConsentState.publisherConfiguration?.purposes?.contains(it.id) == true),
                            96,
                            isLocked = ConsentState.publisherConfiguration?.lockedPurposes?.contains(it.id) ?: false
                        )
                    )
                }
            }
            vendorList.specialPurposesList?.let { specialPurposes ->
                specialPurposes.forEach {
                    // Special purposes get type 97, which onSwitchItemClicked resolves against
                    // purposeList; their locked flag is also read from lockedPurposes.
                    purposeList.add(
                        SwitchCategory(
                            it.id, it.getTranslated(LRPrivacyManager.currentLocale()).name, SpecialPurpose.Icons.getIconById(it.id),
                            ConsentState.specialFeatureIds.contains(it.id),
                            false,
                            97,
                            isLocked = ConsentState.publisherConfiguration?.lockedPurposes?.contains(it.id) ?: false
                        )
                    )
                }
            }
            // Pushes the rebuilt list to the adapter; when the view was built without a context
            // the adapter is null and this does nothing.
            purposeAdapter?.updateItems(purposeList)



            // Features always start switched off. Special features follow specialFeatureIds.
            vendorList.featuresList?.forEach {
                featuresList.add(
                    SwitchCategory(
                        it.id, it.getTranslated(LRPrivacyManager.currentLocale()).name, Feature.Icons.getIconById(it.id), false,
                        false,
                        99
                    )
                )
            }
            // Type 100 is the only feature type that getIdsForType maps to a stored set,
            // specialFeatureIds.
            vendorList.specialFeaturesList?.forEach {
                featuresList.add(
                    SwitchCategory(
                        it.id, it.getTranslated(LRPrivacyManager.currentLocale()).name, SpecialFeature.Icons.getIconById(it.id),
                        ConsentState.specialFeatureIds.contains(it.id),
                        true,
                        100
                    )
                )
            }
            // Features are shown only after both feature loops have filled the list, so plain
            // features come first and special features follow.
            featuresAdapter?.updateItems(featuresList)

        }
    }

    // Consent id set that backs the given item type; unknown types get a fresh set
    private fun getIdsForType(type: Int): MutableSet<Int> = when (type) {
        // Types 97 and 99 fall to the else branch, so any change made through them goes into a set
        // that is not kept.
        96 -> ConsentState.purposeIds
        100 -> ConsentState.specialFeatureIds
        101, 102 -> ConsentState.vendorIds
        103 -> ConsentState.customVendorIds
        else -> LinkedHashSet()
    }

    /**
     * Recomputes isSwitchOn instead of keeping the toggled value. Uses view?, so a call after the
     * view is gone only updates isSwitchOn.
     */
    fun setLabelText() {
        isSwitchOn = ConsentState.isAllConsented()
        view?.findViewById<TextView>(R.id.pmPlConsentAllTv)?.let { consentAllTv ->
            ViewStyler.applyText(
                consentAllTv,if (isSwitchOn) ConsentState.langLocalization?.revokeConsentToAll else ConsentState.langLocalization?.giveConsentToAll,
            )
        }
    }

    /**
     * Passes the tap to purposeVendorCallback unchanged; this screen keeps no state for it.
     */
    override fun onItemNameClicked(position: Int, type: Int, id: Int) {
        purposeVendorCallback.openPurposeDetails(id,type,position)
    }

    /**
     * The type picks which list position indexes: types 96 and 97 use purposeList and types 99 and
     * 100 use featuresList. Any other type leaves item null, so only the label is refreshed.
     */
    override fun onSwitchItemClicked(position: Int, type: Int, id: Int) {
        val item = when (type) {
            96, 97 -> purposeList[position].apply {
                isTurned = !isTurned
            }.also {
                purposeAdapter?.notifyItemChanged(position)
            }

            99, 100 -> featuresList[position].apply {
                isTurned = !isTurned
            }.also {
                featuresAdapter?.notifyItemChanged(position)
            }

            else -> null
        }
        // Same add-or-remove rule as the consent-all click, applied to the single item that was
        // flipped.
        item?.let {
            if (it.isTurned) {
                val ids = getIdsForType(it.type)
                if (!ids.contains(it.id)) {

                    getIdsForType(it.type).add(it.id)
                    (activity as? ParentHomeScreen)?.onPurposeAccepted(
                        it.id,
                        it.type
                    )


                }
            } else {
                val ids = getIdsForType(it.type)
                if (ids.contains(it.id)) {
                    getIdsForType(it.type).remove(it.id)
                }
            }
        }
        setLabelText()
    }
    /**
     * Reads the stored set again for a single id, so the row matches ConsentState whether the id
     * was added or removed. Only types 96 and 100 change a row, but the label is refreshed for any
     * type.
     */
    fun onPurposeAcceptedNotifyPurposeListScreen(
        id: Int?,
        type:Int?
    ){
        run {
            when (type) {
                96 -> {

                    val search = purposeList.firstOrNull { it.id == id }
                    search?.isTurned = ConsentState.purposeIds.contains(id)
                    val index = purposeList.indexOf(search)
                    purposeAdapter?.notifyItemChanged(index)
                }

                100 -> {

                    // featuresList holds both plain features (type 99) and special features (type
                    // 100), so the type check keeps a plain feature with the same id from being
                    // matched.
                    val search = featuresList.firstOrNull { it.id == id && it.type == 100 }
                    search?.isTurned = ConsentState.specialFeatureIds.contains(id)
                    val index = featuresList.indexOf(search)
                    featuresAdapter?.notifyItemChanged(index)


                }

                else -> {}
            }
        }
        setLabelText()
    }
    /**
     * Unlike the method above, this turns the row on without reading ConsentState and changes no
     * id set; setLabelText still recomputes the label from ConsentState.
     */
    fun updatePurposeSwitch(id: Int?, type: Int?) {
        run {
            when (type) {
                96 -> {

                    val search = purposeList.firstOrNull { it.id == id }
                    search?.isTurned = true
                    val index = purposeList.indexOf(search)
                    purposeAdapter?.notifyItemChanged(index)

                }

                100 -> {

                    val search = featuresList.firstOrNull { it.id == id && it.type == 100 }
                    search?.isTurned = true
                    val index = featuresList.indexOf(search)
                    featuresAdapter?.notifyItemChanged(index)

                }

                else -> {}
            }
        }
        setLabelText()
    }
}
