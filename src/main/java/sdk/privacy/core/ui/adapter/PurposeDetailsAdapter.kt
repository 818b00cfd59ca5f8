/*
 * Shows a purpose's or feature's detail page as one list of VendorAdapterItem rows, each drawn
 * according to its type through RowViews. The header row's texts and switch states come from the
 * constructor. Switch changes, section-header clicks and publisher and vendor taps go out through
 * the four listeners. updateList inserts a section's rows into vendorItems or removes them, and
 * vendorItems is the very list the caller passed in, so it is changed in place.
 */
package sdk.privacy.core.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.selmemex.mobilesdk.model.VendorAdapterItem
import com.selmemex.mobilesdk.model.configuration.LangLocalization
import com.selmemex.mobilesdk.model.configuration.UiConfig
import sdk.privacy.core.ui.RowViews
import sdk.privacy.core.ui.adapter.listener.ConsentSwitchListener
import sdk.privacy.core.ui.adapter.listener.LegIntSwitchListener
import sdk.privacy.core.ui.adapter.listener.ListVisibilityListener
import sdk.privacy.core.ui.adapter.listener.PurposeItemListener

/**
 * The details page of a purpose or feature: its texts with the consent and legitimate-interest
 * switches (type 1), a spacer (2), the sections' headers (3, id 1 consent, 2 legitimate
 * interest), the publisher (4), "manage vendors" (5), the vendors (6) and a footer (7).
 */
class PurposeDetailsAdapter(
    val id: Int,
    val itemType: Int,
    private val itemTitle: String,
    private val itemName: String?,
    private val itemDescription: String?,
    private val itemDescLegal: String?,
    context: Context,
    private val language: LangLocalization?,
    uiConfig: UiConfig?,
    vendors: MutableList<VendorAdapterItem>,
    private val consentSwitchListener: ConsentSwitchListener,
    private val legIntSwitchListener: LegIntSwitchListener,
    private val purposeItemListener: PurposeItemListener,
    private val listVisibilityListener: ListVisibilityListener,
    androidRegularFontName: String?,
    androidSemiBoldFontName: String?,
    private val consentSwitchVisibility: Boolean,
    private val legIntSwitchVisibility: Boolean,
    var consentState: Boolean,
    var legIntState: Boolean,
    private val isPurposeLocked: Boolean,
    private val isLegIntLocked: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val rows = RowViews(context, uiConfig, androidRegularFontName)
    /**
     * Holds the caller's list itself, not a copy.
     */
    var vendorItems: MutableList<VendorAdapterItem> = vendors

    /** Shows the section's rows from startIndex on, or takes them out. */
    fun updateList(items: MutableList<VendorAdapterItem>, visible: Boolean, startIndex: Int) {
        // startIndex is clamped to the list size: with 5 rows and startIndex 8, the items go in at
        // 5. removeAll drops every row equal to one in items, so the rows to hide must match the
        // shown ones under equals.
        if (visible) vendorItems.addAll(minOf(startIndex, vendorItems.size), items) else vendorItems.removeAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = vendorItems.size

    /**
     * The view type is ignored; every row starts as the same plain layout and is filled according
     * to its type at bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = rows.holder()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        // Holders are reused, so the views from an earlier bind are removed before this item's are
        // added.
        row.removeAllViews()
        val item = vendorItems[position]
        // Types 2 and 7, and any other type not listed, fall to else and show the item's name as
        // plain text.
        when (item.type) {
            // This row uses the constructor's texts rather than the item's, and its back text
            // calls onBackClick. Each switch shows only when its visibility flag is on, is
            // disabled while locked, and reports a change to its listener without updating
            // consentState or legIntState here.
            1 -> {
                rows.text(row, "‹ $itemTitle", accent = true) { purposeItemListener.onBackClick() }
                rows.text(row, itemName, bold = true)
                rows.text(row, itemDescription)
                rows.text(row, itemDescLegal)
                if (consentSwitchVisibility) rows.switch(row, language?.consent, consentState, !isPurposeLocked, null) {
                    consentSwitchListener.onConsentStateChanged(it)
                }
                if (legIntSwitchVisibility) rows.switch(row, language?.legitimateInterest, legIntState, !isLegIntLocked, null) {
                    legIntSwitchListener.onLegIntStateChanged(it)
                }
            }
            // A header with no id is treated as 1, the consent section.
            3 -> rows.text(row, item.name, bold = true) { listVisibilityListener.onShowHideList(item.id ?: 1) }
            // The publisher is reported with -5 as its id, together with the holder's current
            // position.
            4 -> rows.text(row, item.name, accent = true) { purposeItemListener.onPublisherClick(-5, holder.bindingAdapterPosition) }
            // Shows only the localized manage-vendors text; the item's own name is not shown.
            5 -> rows.text(row, language?.manageVendors)
            // Vendors that are not custom get " *" after their name, while custom vendors show the
            // name alone. A missing id is passed on as 9999.
            6 -> rows.text(row, if (item.isCustom) item.name else "${item.name} *", accent = true) {
                purposeItemListener.onItemNameClicked(item.id ?: 9999, holder.bindingAdapterPosition)
            }
            else -> rows.text(row, item.name)
        }
    }
}
