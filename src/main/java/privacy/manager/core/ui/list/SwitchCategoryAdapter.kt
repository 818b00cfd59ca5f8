/*
 * Shows SwitchCategory rows, each a name and a switch built in code, and reports taps to the
 * listener instead of changing the items itself. updateItems swaps the whole list, and each bind
 * fills a row and wires both listeners with the item's type and id. Whether a switch is shown,
 * checked or enabled comes only from the item, so the listener's owner has to change the items and
 * call updateItems again to change them.
 */
package privacy.manager.core.ui.list

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.selmemex.mobilesdk.model.SwitchCategory
import sdk.consent.core.ui.applyFont
import sdk.consent.core.ui.applyTextColor
import sdk.consent.core.ui.isDarkTheme
import sdk.consent.core.ui.styleSwitch

/**
 * Purposes, features or a vendor's purposes: a name (which opens the details) and, where it may
 * be switched, a switch. A locked row's switch stays as it is.
 */
class SwitchCategoryAdapter(
    private val context: Context,
    private val listener: SwitchCategoryListener,
    private val textColor: String?,
    private val showIcons: Boolean,
    private val boldFontName: String,
    private val regularFontName: String
) : RecyclerView.Adapter<SwitchCategoryAdapter.Holder>() {

    interface SwitchCategoryListener {
        fun onItemNameClicked(position: Int, type: Int, id: Int)
        fun onSwitchItemClicked(position: Int, type: Int, id: Int)
    }

    class Holder(val row: LinearLayout, val name: TextView, val switch: SwitchCompat) : RecyclerView.ViewHolder(row)

    private var items: MutableList<SwitchCategory> = mutableListOf()

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row.
     */
    fun updateItems(items: MutableList<SwitchCategory>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // 8 dp in pixels: at density 2.0 it is 16 px, used as the icon gap and the side padding,
        // with half of it (8 px) above and below.
        val padding = (8 * context.resources.displayMetrics.density).toInt()
        val name = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            compoundDrawablePadding = padding
            applyTextColor(textColor)
            applyFont(regularFontName)
        }
        val switch = SwitchCompat(context).also { styleSwitch(it, isDarkTheme(context), context) }
        val row = LinearLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding / 2, padding, padding / 2)
            addView(name)
            addView(switch)
        }
        return Holder(row, name, switch)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.name.setCompoundDrawablesRelativeWithIntrinsicBounds(if (showIcons) item.iconResource else 0, 0, 0, 0)
        // bindingAdapterPosition is read at click time, as the position passed to bind can be
        // stale by then.
        holder.name.setOnClickListener { listener.onItemNameClicked(holder.bindingAdapterPosition, item.type, item.id) }
        // The old listener is removed first so that setting isChecked on a recycled row does not
        // report a click.
        holder.switch.setOnCheckedChangeListener(null)
        holder.switch.isChecked = item.isTurned
        // INVISIBLE rather than GONE keeps the switch's space, so names line up whether or not a
        // row has a switch.
        holder.switch.visibility = if (item.showSwitch) android.view.View.VISIBLE else android.view.View.INVISIBLE
        holder.switch.isEnabled = !item.isLocked
        holder.switch.setOnCheckedChangeListener { _, _ ->
            listener.onSwitchItemClicked(holder.bindingAdapterPosition, item.type, item.id)
        }
    }
}
