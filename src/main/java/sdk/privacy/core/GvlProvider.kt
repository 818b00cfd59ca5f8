/*
 * Holds the vendor list in use: store writes a server list to the database and publishes it, and
 * loadOfflineVendorList rebuilds one from the database after a server failure. Publishing sets
 * currentVendorList and loaded, then calls the DatabaseListener. loadConfiguration stores the
 * custom vendors and the language. translate then merges that language's texts into the list once
 * the list, the configuration and the loader are all ready.
 */
package sdk.privacy.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.selmemex.mobilesdk.Error
import com.selmemex.mobilesdk.LRPrivacyManager
import com.selmemex.mobilesdk.lrcallbacks.LRGlobalVendorListCallback
import com.selmemex.mobilesdk.model.Translation
import com.selmemex.mobilesdk.model.VendorList
import com.selmemex.mobilesdk.model.configuration.Configuration
import sdk.privacy.core.database.ConsentIdSource
import sdk.privacy.core.database.DatabaseListener
import sdk.privacy.core.storage.VendorListStorage
import sdk.privacy.core.translations.LocalizedTopicsLoader
import sdk.privacy.core.util.TcfKeys.Key
import timber.log.Timber

/**
 * The global vendor list in the database: stored when the server sends it, read back when it
 * can't, with the configuration's custom vendors and the texts of the consent language. Tells the
 * database listener once a list is there (on the main thread).
 */
class GvlProvider(
    val context: Context,
    val databaseManager: ConsentIdSource?,
    val translations: LocalizedTopicsLoader?,
    private val vendorListStorage: VendorListStorage?,
    private val databaseListener: DatabaseListener
) {
    /**
     * Set by ready and never reset here.
     */
    var loaded = false

    /** The vendor list in use, with its parsed lists. */
    var currentVendorList: VendorList? = null
        private set

    /**
     * Null until loadConfiguration runs, and translate waits for it.
     */
    private var configuration: Configuration? = null
    private var language = "en"
    private val mainThread = Handler(Looper.getMainLooper())

    fun store(vendorList: VendorList) {
        // With no database, nothing is stored and onFailed is called on the calling thread.
        val database = databaseManager?.database ?: return databaseListener.onFailed()
        // The inserts read purposesList and the other lists, so the list is parsed first.
        vendorList.parseVendorList()
        // One transaction clears and refills each table, so no rows of an older list remain and a
        // failed write leaves no mix of old and new rows.
        database.runInTransaction {
            database.vendorListDao().insert(vendorList)
            database.purposeDao().run { clear(); insertAll(vendorList.purposesList.orEmpty()) }
            database.specialPurposeDao().run { clear(); insertAll(vendorList.specialPurposesList.orEmpty()) }
            database.featureDao().run { clear(); insertAll(vendorList.featuresList.orEmpty()) }
            database.specialFeatureDao().run { clear(); insertAll(vendorList.specialFeaturesList.orEmpty()) }
            database.stackDao().run { clear(); insertAll(vendorList.stacksList.orEmpty()) }
            // The flag is false here, while loadConfiguration writes the custom vendors with true.
            database.vendorDao().run { clear(false); insertAll(vendorList.vendorsList.orEmpty()) }
        }
        // Records in the preferences, as "true", that a server list was stored.
        LRPrivacyManager.sharedPreferencesStorage?.let { it.putString(it.preferences, Key.GVL_UPDATED.value, true.toString()) }
        ready(vendorList)
    }

    /** The stored vendor list; the database listener hears whether there is one. */
    fun loadOfflineVendorList() {
        val stored = readStored()
        // Hands the result to the main thread, whatever thread read the database.
        mainThread.post { if (stored != null) ready(stored) else databaseListener.onFailed() }
    }

    fun vendorList(callback: LRGlobalVendorListCallback, configuration: Configuration?) {
        // Reads the database when no list is published yet, without publishing what it reads.
        val vendorList = currentVendorList ?: readStored()
        if (vendorList == null) callback.invoke(null, Error("No global vendor list stored."))
        else callback.invoke(vendorList, null)
    }

    /** The configuration's custom vendors are stored beside the list's; the texts follow its language. */
    fun loadConfiguration(configuration: Configuration, language: String) {
        this.configuration = configuration
        this.language = language
        // onEach marks the configuration's own vendor objects as custom before they are written.
        val customVendors = configuration.consentDataConfig?.vendors.orEmpty().onEach { it.isCustom = true }
        databaseManager?.database?.vendorDao()?.run { clear(true); insertAll(customVendors) }
        translate()
    }

    private fun readStored(): VendorList? {
        val database = databaseManager?.database ?: return null
        // Null when no list row is stored; vendors are read with false, as in store.
        return database.vendorListDao().get()?.apply {
            purposesList = database.purposeDao().getAll()
            specialPurposesList = database.specialPurposeDao().getAll()
            featuresList = database.featureDao().getAll()
            specialFeaturesList = database.specialFeatureDao().getAll()
            stacksList = database.stackDao().getAll()
            vendorsList = database.vendorDao().getAll(false)
        }
    }

    private fun ready(vendorList: VendorList) {
        currentVendorList = vendorList
        loaded = true
        translate()
        // Listeners may hear onReady before the texts are applied, since translate applies them in
        // the loader's callback.
        databaseListener.onReady()
    }

    /** Once both the list and the configuration are there. */
    private fun translate() {
        val vendorList = currentVendorList ?: return
        // Whichever of ready and loadConfiguration runs last, with a ready loader, starts the
        // translation.
        val loader = translations?.takeIf { it.ready && configuration != null } ?: return
        // Captured so the texts land under the language that was requested, even if
        // loadConfiguration changes it meanwhile.
        val language = language
        loader.load(language) { texts ->
            if (texts != null) applyTranslations(vendorList, language, texts)
            // Set even when no texts came, so the loader counts as done either way.
            loader.loaded = true
        }
    }

    private fun applyTranslations(vendorList: VendorList, language: String, texts: JsonObject) {
        // Reads texts[section][id]; a missing section or id gives null, and missing fields stay
        // null.
        fun text(section: String, id: Int): Translation? = texts.getAsJsonObject(section)?.getAsJsonObject(id.toString())?.let {
            Translation(it.get("name")?.asString, it.get("description")?.asString, it.get("descriptionLegal")?.asString)
        }
        // Adds or replaces this language's entry and keeps the rest: {en} plus texts for "fr"
        // becomes {en, fr}, and no translation leaves the map as it was.
        fun Map<String, Translation>?.with(translation: Translation?) =
            if (translation == null) this else orEmpty() + (language to translation)
        vendorList.purposesList?.forEach { it.languageMap = it.languageMap.with(text("purposes", it.id)) }
        vendorList.specialPurposesList?.forEach { it.languageMap = it.languageMap.with(text("specialPurposes", it.id)) }
        vendorList.featuresList?.forEach { it.languageMap = it.languageMap.with(text("features", it.id))?.toMutableMap() }
        vendorList.specialFeaturesList?.forEach { it.languageMap = it.languageMap.with(text("specialFeatures", it.id)) }
        vendorList.stacksList?.forEach { it.languageMap = it.languageMap.with(text("stacks", it.id)) }
        // Without a database, the texts stay in memory only.
        val database = databaseManager?.database ?: return
        database.runInTransaction {
            database.purposeDao().insertAll(vendorList.purposesList.orEmpty())
            database.specialPurposeDao().insertAll(vendorList.specialPurposesList.orEmpty())
            database.featureDao().insertAll(vendorList.featuresList.orEmpty())
            database.specialFeatureDao().insertAll(vendorList.specialFeaturesList.orEmpty())
            database.stackDao().insertAll(vendorList.stacksList.orEmpty())
        }
        Timber.d("Vendor list texts ($language) applied.")
    }
}
