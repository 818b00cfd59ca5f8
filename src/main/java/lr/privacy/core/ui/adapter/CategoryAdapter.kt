package lr.privacy.core.ui.adapter

import android.content.Context
import com.selmemex.mobilesdk.model.Category

/** The privacy information's categories: the same list as the notice's. */
class CategoryAdapter(
    context: Context,
    categories: ArrayList<Category>,
    childColor: String?,
    groupColor: String?,
    listener: Listener,
    regularFontName: String,
    boldFontName: String
) : privacy.sdk.core.ui.adapter.CategoryAdapter(context, categories, childColor, groupColor, listener, regularFontName, boldFontName) {
    interface Listener : privacy.sdk.core.ui.adapter.CategoryAdapter.Listener
}
