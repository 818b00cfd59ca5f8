/*
 * Shows categories as one flat list of text rows that expand in place: refresh rebuilds the flat
 * row list from the categories and the set of expanded ones, and each bind styles a row by its
 * kind. A title click toggles its category in the expanded set and calls refresh again, so
 * expansion is kept in the adapter, with categories flagged isExpanded added to the set by
 * refresh. All rows share one TextView view type.
 */
package privacy.sdk.core.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.selmemex.mobilesdk.model.Category
import com.selmemex.mobilesdk.model.ConsentNotice
import sdk.consent.core.ui.applyFont
import sdk.consent.core.ui.applyTextColor

/**
 * The notice's categories: a title row each, which opens or closes its texts, its stack's
 * categories and its entries; an entry opens its details (onItemClicked(position, listOf, id)).
 */
class CategoryAdapter(
    private val context: Context,
    private val categories: ArrayList<Category>,
    private val childColor: String?,
    private val groupColor: String?,
    private val listener: Listener,
    private val regularFontName: String,
    private val boldFontName: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onItemClicked(a: Int, b: Int, c: Int)
    }

    private val expanded = mutableSetOf<Category>()
    /** Each row: its category (title rows), its text, or its entry. */
    private var rows = listOf<Any>()

    fun refresh() {
        categories.filter { it.isExpanded }.forEach { expanded.add(it) }
        // Each category is followed, when expanded, by its non-null child texts, its stack
        // details' names and its notices; e.g. two categories, the first expanded with 2 texts, 1
        // stack and 3 notices, give 1 + 6 + 1 = 8 rows.
        rows = categories.flatMap { category ->
            listOf<Any>(category) + if (category in expanded) {
                category.childItems.mapNotNull { it.text } + category.stackDetailsList.map { it.name } + category.noticeList
            } else emptyList()
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 12 dp at the sides and 6 dp above and below; at density 2.0, 24 px and 12 px.
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        // Rows that are neither a Category nor a ConsentNotice, the texts and stack names, are
        // shown as HTML from their toString.
        when (val row = rows[position]) {
            is Category -> {
                view.text = row.name
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(row.iconResource, 0, 0, 0)
                view.compoundDrawablePadding = view.paddingStart
                view.applyTextColor(groupColor)
                view.setTypeface(null, Typeface.BOLD)
                view.applyFont(boldFontName)
                view.setOnClickListener {
                    if (!expanded.remove(row)) expanded.add(row)
                    refresh()
                }
            }
            is ConsentNotice -> {
                view.text = row.title
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(row.iconResource, 0, 0, 0)
                view.applyTextColor(childColor)
                view.applyFont(regularFontName)
                view.setOnClickListener { listener.onItemClicked(row.position, row.listOf, row.id) }
            }
            else -> {
                view.text = HtmlCompat.fromHtml(row.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                // The icon and the click listener are cleared because a recycled view may have
                // held a title or notice row.
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                view.applyTextColor(childColor)
                view.applyFont(regularFontName)
                view.setOnClickListener(null)
            }
        }
    }
}
