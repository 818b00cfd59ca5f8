package sdk.privacy.core.database

import android.content.Context
import com.selmemex.mobilesdk.database.LRPrivacyManagerDatabase

/** The stored global vendor list: its version and its vendors' ids. */
class ConsentIdSource(context: Context) {
    val database: LRPrivacyManagerDatabase? = LRPrivacyManagerDatabase.getDatabase(context.applicationContext)

    /** A vendor list is stored. */
    fun isReady(): Boolean = database?.vendorListDao()?.get() != null

    fun readGvlVersion(): Int? = database?.vendorListDao()?.get()?.vendorListVersion

    /** The ids of the global vendor list's vendors (not the custom ones). */
    fun getIds(): List<Int>? = database?.vendorDao()?.getIds()
}
