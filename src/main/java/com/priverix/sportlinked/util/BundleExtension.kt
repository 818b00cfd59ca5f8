/*
 * From API 33 on, the typed getSerializable is used. Below that, the untyped result goes through
 * clazz.cast, which passes null through and throws on a value of another class.
 */
package com.priverix.sportlinked.util

import android.os.Build
import android.os.Bundle
import java.io.Serializable

object BundleExtension {
    /** Bundle.getSerializable in the form of each Android version. */
    @JvmStatic
    fun <T : Serializable> getSerializableCompat(bundle: Bundle, key: String, clazz: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) bundle.getSerializable(key, clazz)
        else @Suppress("DEPRECATION") clazz.cast(bundle.getSerializable(key))
}
