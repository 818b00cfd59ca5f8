package sdk.privacy.core.view

import android.view.View
import android.widget.TextView
import sdk.consent.core.ui.applyBackgroundColor as background

object ViewStyler {
    fun applyBackgroundColor(view: View, color: String?) = view.background(color)
}

fun TextView.applyText(text: String?) {
    this.text = text.orEmpty()
}
