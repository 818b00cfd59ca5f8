package lr.privacy.core.style

import android.view.View
import android.widget.TextView
import sdk.consent.core.ui.applyBackgroundColor
import sdk.consent.core.ui.applyFont
import sdk.consent.core.ui.applyTextColor

object ViewStyler {
    fun setBackgroundColor(view: View, color: String?) = view.applyBackgroundColor(color)
    fun setTextColor(view: TextView, color: String?) = view.applyTextColor(color)
    fun setFont(view: TextView, fontName: String) = view.applyFont(fontName)
}
