package privacy.sdk.core.util

import com.selmemex.mobilesdk.R

/** The icons that the configuration's topics name. */
object TcfKeys {
    val iconResources: Map<String, Int> = mapOf(
        "ic_10" to R.drawable.ic_10, "ic_11" to R.drawable.ic_11, "ic_16" to R.drawable.ic_16,
        "ic_17" to R.drawable.ic_17, "ic_18" to R.drawable.ic_18, "ic_19" to R.drawable.ic_19,
        "ic_20" to R.drawable.ic_20, "ic_21" to R.drawable.ic_21, "ic_22" to R.drawable.ic_22
    )
    val iconMap get() = iconResources
}
