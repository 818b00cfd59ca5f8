/*
 * Shows the vendors page as a list of VendorAdapterItem rows drawn through RowViews. Publisher and
 * vendor rows get a name and a switch, and every other row is plain text. Taps on names go to the
 * click callback and switch changes go to the switch callback. updateItems swaps the whole list
 * and redraws it.
 */
package sdk.privacy.core.ui.vendors

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.selmemex.mobilesdk.model.VendorAdapterItem
import com.selmemex.mobilesdk.model.configuration.UiConfig
import sdk.privacy.core.ConsentState
import sdk.privacy.core.ui.RowViews
import sdk.privacy.core.ui.vendors.callbacks.VendorItemClickCallback
import sdk.privacy.core.ui.vendors.callbacks.VendorSwitchCallback

/** The vendors page: its description (type 1), the publisher (2), the vendors (3), a footer (4). */
class VendorsAdapter(
    context: Context,
    private var items: MutableList<VendorAdapterItem>,
    private val switchCallback: VendorSwitchCallback,
    private val clickCallback: VendorItemClickCallback,
    regularFontName: String,
    uiConfig: UiConfig
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val rows = RowViews(context, uiConfig, regularFontName)

    /**
     * Replaces the reference rather than copying the list, so later changes to the passed list
     * show up on the next bind.
     */
    fun updateItems(items: MutableList<VendorAdapterItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = rows.holder()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        row.removeAllViews()
        val item = items[position]
        when (item.type) {
            // The publisher's name comes from ConsentState, not from the item. The switch is
            // enabled only when item.isCustom is true, and a change is reported without the new
            // state.
            2 -> rows.switch(row, ConsentState.publisherConfiguration?.name, item.isTurned == true, item.isCustom,
                { clickCallback.onPublisherClick(holder.bindingAdapterPosition) },
                { switchCallback.onPublisherSwitchClick() })
            // Vendor switches are always enabled. A change reports the holder's current position
            // rather than the new state, a null id is sent as 9999, and isTurned null counts as
            // off.
            3 -> rows.switch(row, if (item.isCustom) item.name else "${item.name} *", item.isTurned == true, true,
                { clickCallback.onItemNameClicked(item.id ?: 9999, holder.bindingAdapterPosition) },
                { switchCallback.onSwitchClicked(holder.bindingAdapterPosition) })
            else -> rows.text(row, item.name)
        }
    }
}
