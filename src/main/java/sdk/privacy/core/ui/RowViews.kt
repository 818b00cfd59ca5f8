/*
 * Builds the rows of the vendor-list adapters in code. holder makes an empty vertical LinearLayout
 * for each view holder, and binding code fills it by calling text and switch, which add their
 * views straight into the row passed in. Colours come from the UiConfig and the font from
 * fontName, and every text is rendered as HTML.
 */
package sdk.privacy.core.ui

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.selmemex.mobilesdk.model.configuration.UiConfig
import sdk.consent.core.ui.applyFont
import sdk.consent.core.ui.applyTextColor
import sdk.consent.core.ui.isDarkTheme
import sdk.consent.core.ui.styleSwitch

/** The rows of the vendor lists, built in code: lines of text, and a name with a switch. */
internal class RowViews(private val context: Context, private val uiConfig: UiConfig?, private val fontName: String?) {
    /**
     * 8 dp converted to pixels, for example 16 at density 2. The vertical padding is half of that.
     */
    private val padding = (8 * context.resources.displayMetrics.density).toInt()

    /**
     * The holder carries no fields and its row is rebuilt on every bind, so callers clear the
     * layout before filling it.
     */
    fun holder() = object : RecyclerView.ViewHolder(LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(padding, padding / 2, padding, padding / 2)
    }) {}

    /**
     * Adds a TextView to row and returns it, so callers can set its layout params. Null text
     * becomes empty, and accent picks accentFontColor over paragraphFontColor.
     */
    fun text(row: LinearLayout, text: String?, bold: Boolean = false, accent: Boolean = false, onClick: (() -> Unit)? = null) =
        TextView(context).apply {
            this.text = HtmlCompat.fromHtml(text.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            applyTextColor(if (accent) uiConfig?.accentFontColor else uiConfig?.paragraphFontColor)
            applyFont(fontName)
            // Passing the view's current typeface keeps its family and only adds the bold style.
            if (bold) setTypeface(typeface, Typeface.BOLD)
            // The view gets a click listener only when onClick is given.
            onClick?.let { click -> setOnClickListener { click() } }
            row.addView(this)
        }

    /**
     * Builds one horizontal line in which the name takes all the width left (width 0, weight 1)
     * and the switch sits at the end. The switch is added only when onSwitch is given; with
     * enabled false it shows its state but blocks changes, and a null onName leaves the name not
     * clickable.
     */
    fun switch(row: LinearLayout, name: String?, checked: Boolean, enabled: Boolean = true, onName: (() -> Unit)?, onSwitch: ((Boolean) -> Unit)?) {
        val line = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        text(line, name, onClick = onName).layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        if (onSwitch != null) line.addView(SwitchCompat(context).apply {
            styleSwitch(this, isDarkTheme(context), context)
            isChecked = checked
            isEnabled = enabled
            // The listener is attached after isChecked is set, so setting the initial state does
            // not call onSwitch.
            setOnCheckedChangeListener { _, state -> onSwitch(state) }
        })
        row.addView(line)
    }
}
