package privacy.sdk.core.extensions

import android.view.View
import android.widget.TextView
import sdk.consent.core.ui.applyBackgroundColor as background
import sdk.consent.core.ui.applyFont as font
import sdk.consent.core.ui.applyTextColor as textColor

fun View.applyBackgroundColor(color: String?) = background(color)
fun TextView.applyTextColor(color: String?) = textColor(color)
fun TextView.applyFont(fontName: String) = font(fontName)
