package privacy.manager.core.style

import android.view.View
import android.widget.TextView
import sdk.consent.core.ui.applyBackgroundColor as background
import sdk.consent.core.ui.applyFont as font
import sdk.consent.core.ui.applyTextColor as textColor
import sdk.consent.core.ui.applyTint as tint

fun View.applyBackgroundColor(color: String?) = background(color)
fun TextView.applyTextColor(color: String?) = textColor(color)
fun TextView.applyTint(color: String?) = tint(color)
fun TextView.setBoldFont(fontName: String) = font(fontName)

object ViewStyler {
    fun applyBackgroundColor(view: View, color: String?) = view.background(color)
    fun applyTextColor(view: TextView, color: String?) = view.textColor(color)
    fun applyAccentTextColor(view: TextView, color: String?) = view.textColor(color)
    fun applyFont(view: TextView, fontName: String?) = view.font(fontName)
    fun applyLabelText(view: TextView, text: String?) {
        view.text = text.orEmpty()
    }
}
