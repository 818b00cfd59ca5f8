package privacy.sdk.core.util

import android.view.View
import android.widget.TextView
import sdk.consent.core.ui.applyBackgroundColor
import sdk.consent.core.ui.applyTextColor
import sdk.consent.core.ui.applyTint as tint
import sdk.consent.core.ui.applyFont as font
import sdk.consent.core.ui.setLinkText as link
import sdk.consent.core.ui.setShadow as shadow

object ViewStyler {
    fun setLinkText(view: TextView, text: String?) = view.link(text)
    fun applyBackground(view: View, color: String?) = view.applyBackgroundColor(color)
    fun setColor(view: TextView, color: String?) = view.applyTextColor(color)
    fun setTextColor(view: TextView, color: String?) = view.applyTextColor(color)
    fun applyTint(view: TextView, color: String?) = view.tint(color)
    fun setShadow(view: TextView, shadow: Boolean) = view.shadow(shadow)
    fun applyFont(view: TextView, fontName: String?) = view.font(fontName)
}
