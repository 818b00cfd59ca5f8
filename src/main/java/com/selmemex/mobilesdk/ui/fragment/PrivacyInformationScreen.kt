/*
 * Builds the privacy-information screen: onViewCreated styles the background, title and
 * description from ConsentState's UI config, fills in the localized title and HTML description,
 * then applies custom fonts from the configuration. It next turns each localized topic into a
 * Category row, adds an audit-ID row when a title for it exists, and hands the rows to a
 * CategoryAdapter shown in the RecyclerView. Row clicks come back through onItemClicked and go to
 * purposeVendorCallback. Each step reads shared ConsentState values and is skipped when the value
 * it needs is null.
 */
package com.selmemex.mobilesdk.ui.fragment

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import sdk.privacy.core.ConsentState
import sdk.consent.core.ui.ViewStyler
import privacy.sdk.core.config.LocalizedTopicsLoader
import privacy.sdk.core.ui.adapter.CategoryAdapter
import privacy.sdk.core.util.ListTagHandler
import sdk.privacy.core.util.TcfKeys
import com.selmemex.mobilesdk.LRPrivacyManager
import com.selmemex.mobilesdk.R
import com.selmemex.mobilesdk.model.Category
import com.selmemex.mobilesdk.model.Description

class PrivacyInformationScreen : BaseFragment(), CategoryAdapter.Listener {
    /**
     * Set only when topics load and a context exists; otherwise it stays null and the refresh call
     * below does nothing.
     */
    private var adapter: CategoryAdapter? = null
    override fun getLayout(): Int {
        return R.layout.lr_privacy_manager_fragment_privacy_information
    }

    override fun onItemClicked(
        position: Int,
        categoryIndex: Int,
        itemIndex: Int
    ) {
        // The indices are passed as itemIndex, categoryIndex, position, which is a different order
        // from the one they arrive in.
        purposeVendorCallback.openPurposeDetailsAfterPreferences(itemIndex, categoryIndex, position)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Each findViewById result is null-checked, so a layout without one of these views skips
        // only that view's styling.
        ConsentState.uiConfig?.let { config ->
            requireView().findViewById<ConstraintLayout>(R.id.pmPInfoParentLayout)
                ?.let { ViewStyler.applyBackgroundColor(it, config.backgroundColor) }

            requireView().findViewById<TextView>(R.id.pmTitleTv)
                ?.let { ViewStyler.applyTextColor(it, config.tabTitleFontColor) }

            requireView().findViewById<TextView>(R.id.pmTitleDescTv)
                ?.let { ViewStyler.applyTextColor(it, config.paragraphFontColor) }
        }
        ConsentState.langLocalization?.let { localizationBundle ->
            requireView().findViewById<TextView>(R.id.pmTitleTv)?.apply {
                text = localizationBundle.privacyInformationSubtitle
            }

            requireView().findViewById<TextView>(R.id.pmTitleDescTv)?.apply {
                // A null description gives the TextView an empty SpannableString rather than
                // leaving the layout's own text.
                text = (localizationBundle.privacyInformationDescription?.let {
                    // Rename list tags to custom ones handled by ListTagHandler and drop style blocks
                    val normalizedHtml = it
                        .replace("(?i)<ul[^>]*>".toRegex(), "<unordered>")
                        .replace("(?i)</ul>".toRegex(), "</unordered>")
                        .replace("(?i)<ol[^>]*>".toRegex(), "<ordered>")
                        .replace("(?i)</ol>".toRegex(), "</ordered>")
                        .replace("(?i)<li[^>]*>".toRegex(), "<listitem>")
                        .replace("(?i)</li>".toRegex(), "</listitem>")
                        .replace("(?i)<style([\\s\\S]+?)</style>".toRegex(), "")
                    // Unknown tags are passed to ListTagHandler; for example "<UL
                    // class='a'><li>X</li></UL>" reaches it as
                    // "<unordered><listitem>X</listitem></unordered>". Matching ignores case, and
                    // the lazy style pattern removes each style block on its own rather than
                    // everything between the first and last.
                    HtmlCompat.fromHtml(
                        normalizedHtml, HtmlCompat.FROM_HTML_MODE_LEGACY,
                        null,
                        ListTagHandler()
                    )
                }) ?: SpannableString("")
            }
        }

        ConsentState.configuration?.let { config ->
            config.uiConfig?.let {
                // A missing font name falls back to an empty string: the bold font goes to the
                // title and the regular font to the description.
                it.globalUiConfig?.let { guc ->

                    view.findViewById<TextView>(R.id.pmTitleTv)?.apply {
                        ViewStyler.applyFont(
                            this,
                            guc.androidCustomFont?.androidBoldFontName
                                ?: ""
                        )
                    }

                    view.findViewById<TextView>(R.id.pmTitleDescTv)?.apply {
                        ViewStyler.applyFont(
                            this,
                            guc.androidCustomFont?.androidRegularFontName
                                ?: ""
                        )
                    }
                }
            }
        }
        ConsentState.configuration?.defaultLocale.toString()

        // Rows keep the order that the loader returns topics in, and the audit row, when present,
        // always comes last.
        val categories: ArrayList<Category> = ArrayList()

        // Load localized topics from configuration
        LocalizedTopicsLoader.load(LRPrivacyManager.currentLocale(), ConsentState.configuration)?.let { topics ->
            context?.let { context ->

                for (topic in topics) {
                    // Each topic gives one row with a single text-and-tip Description. Its icon is
                    // looked up by topic.icon and falls back to ic_11. Purposes are attached only
                    // when displayPurposes is true, and a null there or in expanded counts as
                    // false.
                    categories.add(
                        Category(
                            topic.title ?: "",
                            TcfKeys.iconResources[topic.icon] ?: R.drawable.ic_11,
                            arrayListOf(
                                Description(
                                    topic.text,
                                    topic.tip
                                )
                            ),
                            if (topic.displayPurposes ?: false) ConsentState.purposeCategories() else arrayListOf(),
                            false,
                            topic.expanded ?: false,
                            false
                        )
                    )
                }

                // Audit ID
                val audit = ArrayList<Description>()
                // The explanation may be null; whether the row is added depends only on the title
                // below.
                audit.add(Description(ConsentState.langLocalization?.auditIdExplanation, ""))
                if (ConsentState.langLocalization?.auditIdTitle != null) {
                    categories.add(
                        Category(
                            name = ConsentState.langLocalization?.auditIdTitle ?: "",
                            iconResource = R.drawable.lr_privacy_manager_ic_privacy_policy,
                            childItems = audit,
                            isAudit = true
                        )
                    )
                }
                // paragraphFontColor is passed for both colour arguments, and the font names use
                // the same empty-string fallback as above.
                adapter = CategoryAdapter(
                    context,
                    categories,
                    ConsentState.uiConfig?.paragraphFontColor,
                    ConsentState.uiConfig?.paragraphFontColor,
                    this,
                    ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidRegularFontName
                        ?: "",
                    ConsentState.configuration?.uiConfig?.globalUiConfig?.androidCustomFont?.androidBoldFontName
                        ?: ""
                )
                requireView().findViewById<RecyclerView>(R.id.rvManagePrivacy)?.apply {
                    // The qualifier is needed because inside apply a plain adapter would mean the
                    // RecyclerView's own property.
                    adapter = this@PrivacyInformationScreen.adapter
                }
                adapter?.refresh()
            }
        }
    }
}
