package sdk.consent.core.ui

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat

/** The configuration's colours, fonts and texts on views. ViewStyler, at the bottom, does the same for callers that hand the view in. */

/** A colour that does not parse is left out. */
private fun parse(color: String?): Int? =
    color?.takeIf { it.isNotBlank() }?.let { runCatching { Color.parseColor(it) }.getOrNull() }

fun TextView.applyTextColor(color: String?) {
    parse(color)?.let { setTextColor(it) }
}

fun View.applyBackgroundColor(color: String?) {
    parse(color)?.let { setBackgroundColor(it) }
}

/** A font of the app's assets (fonts/NAME); without it the text keeps its own. */
fun TextView.applyFont(fontName: String?) {
    if (fontName.isNullOrBlank()) return
    runCatching { Typeface.createFromAsset(context.assets, "fonts/$fontName") }.getOrNull()?.let { typeface = it }
}

/** Tints the compound drawables. */
fun TextView.applyTint(color: String?) {
    val tint = parse(color) ?: return
    compoundDrawablesRelative.filterNotNull().forEach { DrawableCompat.setTint(DrawableCompat.wrap(it.mutate()), tint) }
}

/** The drawable of that name at the start, else the fallback's. */
fun TextView.setIcon(iconName: String, fallbackName: String) {
    val id = resources.getIdentifier(iconName, "drawable", context.packageName).takeIf { it != 0 }
        ?: resources.getIdentifier(fallbackName, "drawable", context.packageName)
    setCompoundDrawablesRelativeWithIntrinsicBounds(id, 0, 0, 0)
}

fun TextView.setLinkText(text: String?) {
    this.text = SpannableString(text.orEmpty()).apply { setSpan(UnderlineSpan(), 0, length, 0) }
}

fun isDarkTheme(context: Context): Boolean =
    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

fun styleSwitch(switch: CompoundButton, isDarkTheme: Boolean, context: Context) {
    (switch as? SwitchCompat)?.trackTintList =
        ColorStateList.valueOf(if (isDarkTheme) Color.DKGRAY else Color.LTGRAY)
}

fun TextView.setShadow(shadow: Boolean) {
    elevation = if (shadow) 4 * resources.displayMetrics.density else 0f
}

fun TextView.applyText(text: String?) {
    this.text = text.orEmpty()
}

/** The same styling for callers that hand the view in. */
object ViewStyler {
    fun applyBackgroundColor(view: View, color: String?) = view.applyBackgroundColor(color)
    fun applyTextColor(view: TextView, color: String?) = view.applyTextColor(color)
    fun applyFont(view: TextView, fontName: String?) = view.applyFont(fontName)
    fun applyTint(view: TextView, color: String?) = view.applyTint(color)
    fun applyText(view: TextView, text: String?) = view.applyText(text)
    fun setLinkText(view: TextView, text: String?) = view.setLinkText(text)
    fun setShadow(view: TextView, shadow: Boolean) = view.setShadow(shadow)
}
