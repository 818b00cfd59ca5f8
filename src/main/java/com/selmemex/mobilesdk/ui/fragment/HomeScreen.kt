/*
 * Builds the notice home screen from the shared ConsentState. It styles the title and description,
 * then composes the description as HTML from the localized intro, a resurfacing elaboration and an
 * optional disclosure intro. It then fills a RecyclerView with categories in this order: vendor
 * stacks and additional categories, then topics shown on the notice. setupUi runs last in
 * onViewCreated because it looks up the RecyclerView in the fragment's view. Item clicks go
 * through purposeVendorCallback, which BaseFragment sets only when the host implements
 * PurposeDetailsListener.
 */
package com.selmemex.mobilesdk.ui.fragment

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.selmemex.mobilesdk.LRPrivacyManager
import com.selmemex.mobilesdk.R
import com.selmemex.mobilesdk.database.LRPrivacyManagerDatabase
import com.selmemex.mobilesdk.model.Category
import com.selmemex.mobilesdk.model.Description
import sdk.privacy.core.ConsentState
import privacy.sdk.core.config.LocalizedTopicsLoader
import sdk.consent.core.ui.applyBackgroundColor
import sdk.consent.core.ui.applyFont
import sdk.consent.core.ui.applyTextColor
import privacy.sdk.core.ui.adapter.CategoryAdapter
import privacy.sdk.core.util.ListTagHandler
import sdk.privacy.core.util.TcfKeys

class HomeScreen : BaseFragment(), CategoryAdapter.Listener {
    /**
     * Replaced on each setupUi call, and stays unchanged if there is no context or the loader
     * returns null.
     */
    private var adapter: CategoryAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ConstraintLayout>(R.id.privacyManagerParentLayout)?.let {
            it.applyBackgroundColor(ConsentState.uiConfig?.backgroundColor)
        }

        val titleTv = view.findViewById<TextView>(R.id.pmTitleTv)
        titleTv?.applyTextColor(ConsentState.uiConfig?.tabTitleFontColor)

        val titleDescTv = view.findViewById<TextView>(R.id.pmTitleDescTv)
        titleDescTv?.applyTextColor(ConsentState.uiConfig?.paragraphFontColor)

        titleTv?.text = ConsentState.langLocalization?.introTitle
        val descriptionBuilder = StringBuilder()
        descriptionBuilder.append(ConsentState.langLocalization?.introDescription ?: "")
        // The configured value picks one elaboration text, led by a space so it follows the intro
        // as a new sentence. For example, "toggle" with menu text "X" appends " X". Any other
        // value, or null, appends nothing.
        descriptionBuilder.append(
            when (ConsentState.configuration?.noticeConfig?.resurfacingElaboration) {
                "custom" -> " ${ConsentState.langLocalization?.customResurfacingElaboration ?: ""}"
                "noToggle" -> " ${ConsentState.langLocalization?.resurfacingElaborationNoToggle ?: ""}"
                "toggle" -> " ${ConsentState.langLocalization?.resurfacingElaborationMenu ?: ""}"
                else -> ""
            }
        )

        val disclosureIntro = ConsentState.langLocalization?.disclosureIntro
        // The disclosure intro goes after the break-point string only when
        // shouldShowDisclosureIntro allows it.
        if (shouldShowDisclosureIntro(disclosureIntro)) {
            descriptionBuilder.append(getString(R.string.html_break_point))
            descriptionBuilder.append(disclosureIntro)
        }

        val titleDescription: String? = descriptionBuilder.toString()
        titleDescTv?.text = if (titleDescription != null) {
            // Rename list tags so they reach ListTagHandler, and drop style blocks
            var formatted = Regex("(?i)<ul[^>]*>").replace(titleDescription, "<unordered>")
            formatted = Regex("(?i)</ul>").replace(formatted, "</unordered>")
            formatted = Regex("(?i)<ol[^>]*>").replace(formatted, "<ordered>")
            formatted = Regex("(?i)</ol>").replace(formatted, "</ordered>")
            formatted = Regex("(?i)<li[^>]*>").replace(formatted, "<listitem>")
            formatted = Regex("(?i)</li>").replace(formatted, "</listitem>")
            // The non-greedy style pattern removes each style block separately, including its
            // content. The renamed list tags are not standard HTML, so HtmlCompat hands them to
            // ListTagHandler.
            HtmlCompat.fromHtml(
                Regex("(?i)<style([\\s\\S]+?)</style>").replace(formatted, ""),
                0,
                null,
                ListTagHandler()
            )
        } else {
            SpannableString("")
        }

        ConsentState.configuration?.defaultLocale.toString()

        // Fonts are applied only when globalUiConfig exists: the bold font to the title and the
        // regular font to the description.
        ConsentState.configuration?.uiConfig?.globalUiConfig?.let {
            titleTv?.applyFont(it.androidCustomFont?.androidBoldFontName ?: "")
            titleDescTv?.applyFont(it.androidCustomFont?.androidRegularFontName ?: "")
        }
        setupUi()
    }

    fun setupUi() {
        LRPrivacyManagerDatabase.getDatabase(requireActivity())
        val categoryList = ArrayList<Category>()

        // The list is built only when the fragment has a context and the loader returns topics.
        // Otherwise the RecyclerView keeps whatever adapter it had.
        context?.let { ctx ->
            LocalizedTopicsLoader.load(LRPrivacyManager.currentLocale(), ConsentState.configuration)
                ?.let { topics ->

                    if (ConsentState.configuration?.disclosure?.hide == false) {
                        // Stacks are added only when hide is exactly false, so a null hide skips
                        // them. shouldShowDisclosureIntro instead treats a null hide as not
                        // hidden.
                        ConsentState.vendorList?.stacksList?.forEach { stack ->
                            val vendors = ConsentState.stackCategories(stack)
                            // A stack with no vendors gets no row. A stack row has icon 0 and one
                            // description with an empty tip.
                            if (vendors.isNotEmpty()) {
                                categoryList.add(
                                    Category(
                                        stack.getTranslated(LRPrivacyManager.currentLocale()).name.orEmpty(),
                                        0,
                                        mutableListOf(
                                            Description(stack.getTranslated(LRPrivacyManager.currentLocale()).description, "")
                                        ),
                                        isAudit = false,
                                        isExpanded = false,
                                        isStack = true,
                                        stackDetailsList = vendors
                                    )
                                )
                            }
                        }
                        // Additional categories follow the stacks and come before the topics.
                        categoryList.addAll(ConsentState.additionalCategories())
                    }

                    topics.forEach { topic ->
                        if (topic.showOnNotice == true) {
                            // A topic is listed only when showOnNotice is true. An icon key
                            // missing from TcfKeys.iconResources falls back to ic_11.
                            categoryList.add(
                                Category(
                                    topic.title.orEmpty(),
                                    TcfKeys.iconResources[topic.icon] ?: R.drawable.ic_11,
                                    ArrayList<Description>().apply { add(Description(topic.text, topic.tip)) },
                                    if (topic.displayPurposes == true) {
                                        // Purposes attach only when displayPurposes is true, and
                                        // null counts as false. The same expanded state comes from
                                        // expandedOnNotice.
                                        ConsentState.purposeCategories()
                                    } else mutableListOf(),
                                    isExpanded = topic.expandedOnNotice == true
                                )
                            )
                        }
                    }

                    // paragraphFontColor fills both color parameters. This fragment is the click
                    // listener.
                    adapter = CategoryAdapter(
                        ctx,
                        categoryList,
                        ConsentState.uiConfig?.paragraphFontColor,
                        ConsentState.uiConfig?.paragraphFontColor,
                        this,
                        ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidRegularFontName.orEmpty(),
                        ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidBoldFontName.orEmpty()
                    )

                    view?.findViewById<RecyclerView>(R.id.pmHomeRv)?.let {
                        it.adapter = adapter
                    }
                    // Refresh runs after the adapter is attached, so rows appear when a
                    // RecyclerView was found.
                    adapter?.refresh()
                }
        }
    }

    fun shouldShowDisclosureIntro(disclosureIntro: String?): Boolean {
        // All three conditions must hold: non-blank text, disclosure not hidden (a null hide
        // counts as shown), and details available on the notice.
        return !disclosureIntro.isNullOrBlank() && !(ConsentState.configuration?.disclosure?.hide ?: false) && doesHaveDetailsOnNoticeScreen()
    }

    fun doesHaveDetailsOnNoticeScreen(): Boolean {

        // Special features always give details
        if ((ConsentState.vendorList?.specialFeaturesList?.size ?: 0) > 0) return true

        /* More than one purpose, or a single purpose other than purpose 1,
        means details are available */
        if ((ConsentState.vendorList?.purposesList?.size ?: 0) > 1) return true
        // Traced cases: purposes [id 1] with no special features gives false, [id 3] gives true,
        // two purposes give true, and none gives false.
        if ((ConsentState.vendorList?.purposesList?.size ?: 0) == 1) {
            if (ConsentState.vendorList?.purposesList?.first()?.id == 1) {
                return false
            }
            return true
        }

        return false
    }

    override fun getLayout(): Int {
        return R.layout.lr_privacy_manager_fragment_home
    }

    override fun onItemClicked(parentPosition: Int, childPosition: Int, type: Int) {
        // The arguments are passed in the order type, child, parent. Access throws if onAttach
        // never set the lateinit callback.
        purposeVendorCallback.openPurposeDetailsAfterPreferences(type, childPosition, parentPosition)
    }
}
