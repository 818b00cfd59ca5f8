package sdk.consent.core.screens.adapters

import android.content.Context
import com.selmemex.mobilesdk.model.SwitchCategory

/** A vendor's purposes and features: the same list as the purposes page's. */
class SwitchCategoryAdapter(
    context: Context,
    listener: ItemListener,
    textColor: String?,
    showIcons: Boolean,
    boldFontName: String,
    regularFontName: String
) : privacy.manager.core.ui.list.SwitchCategoryAdapter(context, listener, textColor, showIcons, boldFontName, regularFontName) {
    interface ItemListener : privacy.manager.core.ui.list.SwitchCategoryAdapter.SwitchCategoryListener

    fun setItems(items: MutableList<SwitchCategory>) = updateItems(items)
}
