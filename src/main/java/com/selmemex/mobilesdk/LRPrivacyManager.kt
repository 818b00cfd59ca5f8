package com.selmemex.mobilesdk

import sdk.privacy.core.CmpEvent
import sdk.privacy.core.CmpStatus
import sdk.privacy.core.ConfigurationProvider
import sdk.privacy.core.ConfigurationResponseHandler
import sdk.privacy.core.ConsentHandler
import sdk.privacy.core.ConsentWallController
import sdk.privacy.core.GvlCallback
import sdk.privacy.core.GvlProvider
import sdk.privacy.core.LifecycleCallbacks
import sdk.privacy.core.atp.AtpConsent
import sdk.privacy.core.atp.AtpDefaults
import sdk.privacy.core.dau.DailyActiveUserCallback
import sdk.privacy.core.dau.DailyActiveUserPayload
import sdk.privacy.core.database.ConsentIdSource
import sdk.privacy.core.geolocation.GeolocationRequest
import sdk.privacy.core.geolocation.GeolocationService
import sdk.privacy.core.network.ApiClient
import sdk.privacy.core.storage.ConfigurationStorage
import sdk.privacy.core.storage.TcfPreferenceReader
import sdk.privacy.core.storage.VendorListStorage
import sdk.privacy.core.tcstring.TcStringBuilder
import sdk.privacy.core.tcstring.TcStringParser
import sdk.privacy.core.time.NetworkClock
import sdk.privacy.core.translations.LocalizedTopicsLoader
import sdk.privacy.core.util.ConsentDataFactory
import sdk.privacy.core.util.NetworkChecker
import sdk.privacy.core.util.SdkLogger
import sdk.privacy.core.util.TcfKeys
import sdk.privacy.core.vendorlist.VendorListRequest
import sdk.privacy.core.vendorlist.VendorListResponseHandler

import android.app.Application
import android.content.Context
import android.content.Intent

import androidx.annotation.VisibleForTesting
import androidx.preference.PreferenceManager

import com.selmemex.mobilesdk.events.LREvent
import com.selmemex.mobilesdk.events.LRPrivacyManagerCallback
import com.selmemex.mobilesdk.lrcallbacks.LRCompletionHandlerCallback
import com.selmemex.mobilesdk.lrcallbacks.LRConfigurationCallback
import com.selmemex.mobilesdk.lrcallbacks.LRGlobalVendorListCallback
import com.selmemex.mobilesdk.model.ConsentData
import com.selmemex.mobilesdk.model.EventOrigin
import com.selmemex.mobilesdk.model.Geolocation
import com.selmemex.mobilesdk.model.configuration.v2.PublisherConfiguration
import com.selmemex.mobilesdk.model.tcfcommands.EventStatusListenerCommandHandler
import com.selmemex.mobilesdk.ui.activity.ParentHomeScreen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

import java.util.Calendar
import java.util.HashMap
import java.util.UUID

/**
 * Process-wide singleton holding all SDK state in mutable fields. Readiness needs
 * isConfigurationReady and isDatabaseReady, which are set by separate asynchronous callbacks.
 * Whichever arrives second calls notifySdkReady, and only while triggerSdkCallback is true.
 */
object LRPrivacyManager {

    internal var context: Context? = null
    private var databaseManager: ConsentIdSource? = null
    private var vendorListStorage: VendorListStorage? = null
    internal var sharedPreferencesStorage: TcfPreferenceReader? = null
    private var atpConsent: AtpConsent? = null
    private var vendorConsent: ConsentHandler? = null
    private var customVendorConsent: ConsentHandler? = null
    internal var configurationProvider: ConfigurationProvider? = null
    internal var gvlProvider: GvlProvider? = null
    private var translationsProvider: LocalizedTopicsLoader? = null
    internal var uiShown = false
    private var gdprApplies: Boolean? = null
    private var globalCallback: LRPrivacyManagerCallback? = null
    private var language: String? = null
    private var lrConfiguration: LRPrivacyManagerConfig? = null
    private var lrConsentStringUpdateCallback: LRConsentStringUpdateCallback? = null
    internal var lrCompletionHandlerCallback: LRCompletionHandlerCallback? = null
    internal var triggerSdkCallback = false

    // SDK readiness controls
    internal var isSDKReady = false
    /**
     * Set by checkGdprApplies or GeolocationCallback once GDPR applicability is known, not just
     * when the configuration arrives.
     */
    internal var isConfigurationReady = false
    /**
     * Set only by DatabaseCallback.onReady. A database failure leaves it false, so notifySdkReady
     * is never reached.
     */
    internal var isDatabaseReady = false

    // Event listener tc string management
    internal var sdkTcfEventStatus: String? = null
    /**
     * Starts as STUB and moves through LOADING and LOADED, or to ERROR in dispatchError.
     */
    internal var sdkTcfCmpStatus: String = CmpStatus.STUB.name
    internal var sdkTcfDisplayStatus: String? = null

    // Lifecycle callback for publisher
    private val lifecycleCallbacks = LifecycleCallbacks()

    // Logging
    internal val lrLogger: SdkLogger = SdkLogger()

    /**
     * This function will notify the SDK that all data is fetched and that it is ready to be used.
     */
    internal fun notifySdkReady() {
        // Set first so that presentUserInterface, called further down, passes its readiness check.
        isSDKReady = true
        // Both must already exist here. Callers only invoke this after a configuration was loaded
        // and initialize created the storage.
        val configuration = configurationProvider?.configuration!!
        val storage = sharedPreferencesStorage!!
        val gdprStatus = storage.gdprStatus()
        var shouldShowUI = false

        // An unknown status (null) is treated as GDPR applying. Only an explicit 0 skips the UI
        // decision and reports NOT_SUBJECT_TO_GDPR.
        if (gdprStatus == null || gdprStatus != 0) {
            val iabTcString = storage.iabTcString() ?: ""

            // check if iab string exists to determine if UI should be shown
            shouldShowUI = if (storage.iabTcString().isNullOrEmpty()) {
                true
            } else {
                // Defaults to the creation time of the stored TC string. When
                // suppressUserInterface is exactly false, the stored LAST_USER_INTERACTION_TIME
                // replaces it, and a missing entry becomes 0. A null suppressUserInterface keeps
                // the creation time.
                var lastUserInteractionTime =
                    TcStringParser().parse(iabTcString).tcString.created.toEpochMilli()

                if (configuration.suppressUserInterface == false) {
                    lastUserInteractionTime = (storage.preferences
                        .getString(TcfKeys.Key.LAST_USER_INTERACTION_TIME.value, null)
                        ?: "0").toLong()
                }
                ConsentWallController.shouldPresent(
                    configuration,
                    storage,
                    lastUserInteractionTime
                )
            }
        } else {
            dispatchEvent(LREvent.NOT_SUBJECT_TO_GDPR)
        }
        Timber.d("UI should be resurfaced value: $shouldShowUI")

        // Call LREvent.LOADED only if publisher sets callback data
        globalCallback?.let {

            // TC_LOADED is only sent when a stored string exists and the UI will not be
            // resurfaced. Both events here fire only with a registered callback, so the CMP status
            // only moves to LOADED in that case.
            if (sharedPreferencesStorage?.iabTcString() != null && shouldShowUI.not()) {
                dispatchEvent(LREvent.TC_LOADED)
            }
            dispatchEvent(LREvent.LOADED)
        }

        // UI needed and not suppressed: present it, unless displayNotice is explicitly false. If
        // suppressed, or displayNotice is false, the app is told through
        // SHOULD_PRESENT_CONSENT_WALL. A null displayNotice counts as showing.
        if (shouldShowUI) {
            if (configurationProvider?.configuration?.suppressUserInterface != true) {
                if (configurationProvider?.configuration?.displayNotice != false) {
                    presentUserInterface(UiPresentedCallback())
                } else {
                    dispatchEvent(LREvent.SHOULD_PRESENT_CONSENT_WALL)
                }
            } else {
                dispatchEvent(LREvent.SHOULD_PRESENT_CONSENT_WALL)
            }
        } else dispatchEvent(LREvent.DISABLED)

        // Reported as success after all readiness events have been dispatched.
        lrCompletionHandlerCallback?.invoke(true, null)
    }

    /**
     * Stores GDPR applicability and marks the configuration ready. When allCountries is null,
     * neither branch runs and isConfigurationReady stays unchanged.
     */
    internal fun checkGdprApplies() {
        gdprApplies = configurationProvider?.configuration?.geoTargeting?.allCountries
        Timber.d("GDPR applies from configuration(allCountries): $gdprApplies")

        if (gdprApplies != null) {
            /* GDPR applies to all countries */
            if (gdprApplies == true) {
                sharedPreferencesStorage?.setGdprStatus(1)
                isConfigurationReady = true
                // The database may have finished first, in which case this is the second arrival
                // and completes readiness.
                if (isDatabaseReady && triggerSdkCallback) {
                    notifySdkReady()
                }
            } else {
                /* Otherwise decide from the geolocation */
                val geoService =
                    GeolocationService(
                        ApiClient("https://geo.consent-host.example"),
                        GeolocationCallback()
                    )
                // Asynchronous. GeolocationCallback later stores the result, marks the
                // configuration ready and may call notifySdkReady.
                geoService.apiClient.geolocationApi.getGeolocation()
                    .enqueue(GeolocationRequest(geoService))
            }
        }
    }

    /**
     * Only for testing purposes
     */
    @VisibleForTesting
    internal fun closeDatabase() {
        databaseManager?.database?.close()
    }

    /**
     * Save SDK configuration settings.
     *
     * @param lrConfiguration The configuration object that should be applied to SDK
     *
     */
    fun configure(lrConfiguration: LRPrivacyManagerConfig) {
        // A null logging flag means logging is off.
        lrLogger.enabled = lrConfiguration.fallbackConfiguration.logging ?: false
        // uprootAll removes every planted Timber tree, including ones planted by the host app.
        // After this only lrLogger receives logs.
        Timber.uprootAll()
        Timber.plant(lrLogger)
        this.lrConfiguration = lrConfiguration
        // STUB only resets the CMP status; the listener still receives the event.
        dispatchEvent(LREvent.STUB)
        Timber.i("Acme SDK configured successfully.")
    }

    /**
     * Fetches the configuration data for the current app id.
     */
    private fun fetchConfiguration() {
        // Marked as not updated before each fetch starts.
        sharedPreferencesStorage?.let {
            it.putString(
                it.preferences,
                TcfKeys.Key.CONFIGURATION_UPDATED.value,
                false.toString()
            )
        }
        // A missing or empty appId stops the fetch. The completion handler only hears about it
        // during initial start, with an empty-message Error.
        if (lrConfiguration?.appId.isNullOrEmpty()) {
            Timber.e("No appId provided!")
            dispatchError(Error("No appId provided!"))
            if (triggerSdkCallback) {
                lrCompletionHandlerCallback?.invoke(false, Error(""))
            }
            return
        }

        // Created once and reused. The appId is baked into the base URL at creation, so a later
        // configure with another appId keeps the old endpoint.
        if (configurationProvider == null) {
            configurationProvider =
                ConfigurationProvider(
                    ApiClient("https://gdpr-wrapper.consent-host.example/gdpr/${lrConfiguration!!.appId}/"),
                    sharedPreferencesStorage!!,
                    ConfigurationStorage(context?.applicationContext!!),
                    lrConfiguration!!,
                    ConfigurationCallback()
                )
        }

        val provider = configurationProvider!!
        Timber.i("Fetching configuration list...")
        // The call is kept on the provider before it is enqueued.
        provider.configurationCall = provider.apiClient.configurationApi.getConfiguration()
        provider.configurationCall!!.enqueue(ConfigurationResponseHandler(provider))
        Timber.d("Fetching configuration...")
    }

    /**
     * Fetches the global vendor list, from the network when online and from storage otherwise.
     */
    private fun fetchGlobalVendorList() {
        Timber.d("Fetching global vendor list...")
        sharedPreferencesStorage?.let {
            it.putString(
                it.preferences,
                TcfKeys.Key.GVL_UPDATED.value,
                false.toString()
            )
        }

        // Created once and reused. DatabaseCallback on it drives isDatabaseReady.
        if (gvlProvider == null) {
            gvlProvider = GvlProvider(
                context!!,
                databaseManager,
                translationsProvider,
                vendorListStorage,
                DatabaseCallback()
            )
        }

        gvlProvider?.also { gvlProvider ->
            gvlProvider.loaded = false
            // Translations are marked ready before the fetch. They only count as loaded when the
            // database is already ready.
            gvlProvider.translations?.ready = true

            // Offline, the stored vendor list is loaded on an IO coroutine instead of the network
            // request.
            if (NetworkChecker(gvlProvider.context).isOnline()) {
                Timber.d("Getting online GVL...")
                val vendorListRequest = VendorListRequest(
                    ApiClient("https://vendors.consent-host.example/"),
                    GvlCallback(gvlProvider)
                )
                Timber.i("Fetching vendor list...")
                vendorListRequest.vendorListCall =
                    vendorListRequest.apiClient.vendorListApi.getVendorList()
                vendorListRequest.vendorListCall?.enqueue(VendorListResponseHandler(vendorListRequest))

                // Translations count as loaded once the database is ready
                if (gvlProvider.databaseManager?.isReady() == true) {
                    gvlProvider.translations?.loaded = true
                }
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    gvlProvider.loadOfflineVendorList()
                }
            }
        }
    }

    /**
     * Generates new audit id and stores it in the default shared preferences.
     * Throws if no context is set.
     */
    private fun generateAuditId() {
        // Local copy so the null check holds for the whole block.
        val currentContext = context
        if (currentContext != null) {
            val auditId = UUID.randomUUID().toString()
            // Builds its own reader over the default preferences, so only context is needed, not
            // sharedPreferencesStorage.
            val storage = TcfPreferenceReader(
                PreferenceManager.getDefaultSharedPreferences(currentContext.applicationContext)
            )
            storage.putString(
                storage.preferences,
                TcfKeys.Key.LIVE_RAMP_AUDIT_ID_KEY.value,
                auditId
            )
            dispatchEvent(LREvent.AUDIT_ID_CHANGED)
            Timber.d("Audit id generated.")
        } else {
            // resetAuditId before initialize ends here.
            throw RuntimeException("Context is null")
        }
    }

    /**
     * Stores whether GDPR applies, based on the country of the geolocation and the
     * geo targeting of the configuration.
     *
     * @param geolocation
     */
    internal fun applyGeolocation(geolocation: Geolocation) {
        // If either countries or includeSelection is missing, nothing is stored and the previous
        // status stays. Example: countries [DE, FR] with includeSelection true and country DE
        // stores 1. With includeSelection false it stores 0, and country US stores 1.
        configurationProvider?.configuration?.geoTargeting?.countries?.let { countries ->
            configurationProvider?.configuration?.geoTargeting?.includeSelection?.let { include ->
                val currentCountryIncluded = countries.contains(geolocation.country)
                if (include) {
                    storeGdprApplies(currentCountryIncluded)
                } else {
                    storeGdprApplies(currentCountryIncluded.not())
                }
            }
        }
    }

    /**
     * This method returns the current configuration.
     *
     * @param callback This callback is triggered with the configuration
     */
    fun getConfiguration(callback: LRConfigurationCallback) {
        // The error goes both to the global listener, which also sets the CMP status to ERROR, and
        // to the caller.
        if (isSDKReady.not()) {
            dispatchError(Error("Configuration can not be fetched until SDK is ready."))
            callback.invoke(null, Error("Configuration can not be fetched until SDK is ready."))
            return
        }
        callback.invoke(configurationProvider?.configuration, null)
    }

    /**
     * This method returns the consent data based on user choice.
     *
     * @return A [ConsentData] containing information of user choice
     */
    fun getConsentData(): ConsentData? {
        val vendorTcString = vendorConsent?.decodedTcString
        val customVendorTcString = customVendorConsent?.decodedTcString
        return ConsentDataFactory.create(
            vendorTcString,
            customVendorTcString,
            configurationProvider?.configuration
        )
    }

    /**
     * Returns the global vendor list over the callback once the SDK is ready.
     *
     * @param callback callback for vendor list
     *
     */
    fun getGlobalVendorList(callback: LRGlobalVendorListCallback) {
        if (isSDKReady.not()) {
            dispatchError(Error("Error while fetching global vendor list. SDK not ready yet."))
            callback.invoke(null, Error("Error while fetching global vendor list. SDK not ready yet."))
        } else {
            // With no gvlProvider the callback is never invoked. The list is produced on an IO
            // coroutine.
            gvlProvider?.let { gvlProvider ->
                val configuration = configurationProvider?.configuration
                CoroutineScope(Dispatchers.IO).launch {
                    gvlProvider.vendorList(
                        callback,
                        configuration
                    )
                }
            }
        }
    }

    /**
     * Returns whether purpose one treatment is set in the configuration.
     *
     * @return True or False depending on the configuration data
     */
    val purposeOneTreatment: Boolean
        get() {
            // Without a configuration this reports false.
            return configurationProvider?.configuration?.purposeOneTreatment ?: false
        }


    /**
     * Returns stored auditId from shared preferences storage
     */
    fun getAuditId(): String? {
        return sharedPreferencesStorage?.auditId()
    }

    /**
     * Returns stored iabTcString
     */
    fun getIABTCString(): String? {
        return sharedPreferencesStorage?.iabTcString()
    }

    /**
     * Returns stored lrTcString
     */
    fun getLRTCString(): String? {
        return sharedPreferencesStorage?.lrTcString()
    }

    /**
     * Returns  metadata required for ATP SDK
     */
    val publisherTcConfiguration: PublisherConfiguration?
        get() {
            return configurationProvider?.configuration?.consentDataConfig?.publisher
        }


    /**
     * Save the consent to all vendors and purpose
     *
     * @param callback callback triggered after consent is saved
     * @param consentData where you can define list of consents for vendors and custom vendors. You can also define list of consented purposes or list of consented special features
     *
     */
    fun giveConsent(
        callback: LRCompletionHandlerCallback,
        consentData: ConsentData?
    ) {
        // Nothing is saved before readiness. A null consentData is how acceptAll means everything.
        if (isSDKReady.not()) {
            callback.invoke(
                false,
                Error("Can not give consent, until SDK is ready.")
            )
            return
        }

        // Vendors, then custom vendors, then ATP consent built with the same data.
        vendorConsent?.accept(consentData, EventOrigin.API)
        customVendorConsent?.accept(consentData, EventOrigin.API)
        atpConsent?.let { it.save(it.build(consentData, true)) }
        callback.invoke(true, null)
    }

    /**
     * Save the consent to all vendors ant purposes with additional event origin
     *
     * @param callback callback triggered after consent is saved
     * @param consentData where you can define list of consents for vendors and custom vendors. You can also define list of consented purposes or list of consented special features
     * @param eventOrigin additional information which component or part of the service changes init
     *
     */
    internal fun giveConsent(
        callback: LRCompletionHandlerCallback,
        consentData: ConsentData?,
        eventOrigin: EventOrigin
    ) {
        if (isSDKReady.not()) {
            callback.invoke(
                false,
                Error("Can not give consent, until SDK is ready.")
            )
            return
        }

        // Same as the public overload, but tags the change with the given origin.
        vendorConsent?.accept(consentData, eventOrigin)
        customVendorConsent?.accept(consentData, eventOrigin)
        atpConsent?.let { it.save(it.build(consentData, true)) }
        callback.invoke(true, null)
    }


    /**
     * @suppress
     *
     * AppID has expiration of 7 days. Method return if 7 days had passed or not.
     *
     * @return True or false if appId has expired.
     *
     */
    internal val isAppIdExpired: Boolean
        get() {
            // APP_ID_TIME is written in milliseconds by ConfigurationCallback after each
            // successful fetch. A missing value counts as expired.
            val lastAppId =
                sharedPreferencesStorage!!.preferences.getString(TcfKeys.Key.APP_ID_TIME.value, null)
            if (lastAppId.isNullOrEmpty()) return true
            // 604800000 ms = 7 × 24 × 60 × 60 × 1000, measured on the network clock.
            return (NetworkClock.state.now().time - lastAppId.toLong()) > 604800000
        }

    /**
     * @suppress
     * This method checks if there were any captured daily active users. If the user hasn't been reported, we create and send the event
     *
     */
    internal fun reportDailyActiveUser() {
        //check for event
        if (shouldReportActiveUser()) {
            //fetch snapshot
            val payload = DailyActiveUserPayload(
                sharedPreferencesStorage,
                configurationProvider,
                databaseManager,
                gvlProvider
            )
            //create API and send event
            val dailyActiveUserApiClient =
                ApiClient("https://gdpr-mobile-dau-prod.consent-host.example/kinesis/streams/")
            // The payload is a snapshot taken before sending. DailyActiveUserCallback receives it
            // together with the storage.
            val dailyActiveUserCall =
                dailyActiveUserApiClient.dailyActiveUserApi.sendDailyActiveUser(payload.payload)
            dailyActiveUserCall.enqueue(
                DailyActiveUserCallback(
                    payload,
                    sharedPreferencesStorage
                )
            )
        }
    }

    //check if the data was already stored for the day by reading from sharedpref
    private fun shouldReportActiveUser(): Boolean {
        //if DAU never sent, don't look further
        if (sharedPreferencesStorage?.preferences?.getInt("LR_daily_active_users", -1) == -1) return true
        //if DAU sent, check if it's the same day
        val dayOfYear = Calendar.getInstance()[Calendar.DAY_OF_YEAR]
        // The stored value is a day of year, and -1 means never sent. Reporting happens whenever
        // it differs from today.
        return !(sharedPreferencesStorage?.preferences?.getInt(
            "LR_daily_active_users",
            -1
        ) == dayOfYear)
    }

    /**
     * Removes consent data update callback
     *
     */
    fun removeConsentStringUpdateCallback() {
        // Handlers keep their own copy, so they must be cleared too or they keep firing.
        lrConsentStringUpdateCallback = null
        vendorConsent?.consentStringUpdateCallback = null
        customVendorConsent?.consentStringUpdateCallback = null
    }

    /**
     * Checks and resolves the language of the incoming language.
     *
     * @return language for the SDK settings
     */
    internal fun resolveConsentLanguage(): String {
        val configuration = configurationProvider?.configuration
        // Needs at least two characters. It matches either the whole code or its first two
        // characters, but returns the code as given. Example: "de-AT" with supported ["de"]
        // returns "de-AT". Otherwise defaultLocale, or "en" without one.
        return if (language.isNullOrBlank().not() && language!!.length >= 2) {
            if (configuration?.supportedLocales != null &&
                (configuration.supportedLocales?.contains(language!!) == true ||
                    configuration.supportedLocales?.contains(language!!.substring(0, 2)) == true)
            ) {
                language ?: "en"
            } else {
                Timber.w("Provided language($language) not supported, falling back to default language.")
                configuration?.defaultLocale ?: "en"
            }
        } else {
            configuration?.defaultLocale ?: "en"
        }
    }

    /**
     * Writes the cached values back to shared preferences and clears the cache
     *
     */
    fun restoreSharedPreference() {
        // Only String and Int values are written back; other types are dropped with the cache,
        // which is replaced by an empty map.
        sharedPreferencesStorage?.run {
            for ((key, value) in cache.entries) {
                if (value is String) putString(preferences, key, value)
                if (value is Int) putInt(preferences, key, value)
            }
            cache = HashMap()
        }
    }

    /**
     * Revokes consent for all purposes, special purposes and features
     *
     * @param callback callback triggered after consent is saved
     *
     */
    fun revokeAll(callback: LRCompletionHandlerCallback) {
        if (isSDKReady.not()) {
            callback.invoke(
                false,
                Error("Can not revoke all, until SDK is ready.")
            )
            return
        }

        // ATP consent is rebuilt with no data and false.
        vendorConsent?.revoke(EventOrigin.API)
        customVendorConsent?.revoke(EventOrigin.API)
        atpConsent?.let { it.save(it.build(null, false)) }
        callback.invoke(true, null)
    }

    /**
     * Revokes consent for all purposes, special purposes and features
     *
     * @param callback callback triggered after consent is saved
     * @param eventOrigin additional param describing which component or part of the service changes init
     */
    internal fun revokeAll(
        callback: LRCompletionHandlerCallback,
        eventOrigin: EventOrigin
    ) {
        if (isSDKReady.not()) {
            callback.invoke(
                false,
                Error("Can not revoke all, until SDK is ready.")
            )
            return
        }

        vendorConsent?.revoke(eventOrigin)
        customVendorConsent?.revoke(eventOrigin)
        atpConsent?.let { it.save(it.build(null, false)) }
        callback.invoke(true, null)
    }

    /**
     * Sets the data update listener
     *
     * @param consentUpdateCallback callback for data update
     */
    fun setConsentStringUpdateCallback(consentUpdateCallback: LRConsentStringUpdateCallback) {
        // Stored so handlers created later in initialize pick it up, and also set on existing
        // handlers.
        lrConsentStringUpdateCallback = consentUpdateCallback
        vendorConsent?.consentStringUpdateCallback = consentUpdateCallback
        customVendorConsent?.consentStringUpdateCallback = consentUpdateCallback
    }

    /**
     * Register for lifecycle events of publisher
     */
    private fun registerLifecycleCallbacks() {
        (context?.applicationContext as Application?)?.unregisterActivityLifecycleCallbacks(
            lifecycleCallbacks
        )
        (context?.applicationContext as Application?)?.registerActivityLifecycleCallbacks(
            lifecycleCallbacks
        )
    }

    /**
     * Save the consent for all vendors and purpose
     *
     * @param callback this handler will inform you after the consent has been saved.
     *
     */
    fun acceptAll(callback: LRCompletionHandlerCallback) {
        // null consentData means consent to all vendors and purposes.
        giveConsent(callback, null)
    }

    /**
     * Save the consent for all vendors and purpose
     *
     * @param callback this handler will inform you after the consent has been saved.
     * @param eventOrigin additional param describing which component or part of the service changes init
     */
    internal fun acceptAll(
        callback: LRCompletionHandlerCallback,
        eventOrigin: EventOrigin
    ) {
        giveConsent(callback, null, eventOrigin)
    }

    /**
     * Retrieves currently used locale for content based on the set language and
     * supported locales from fetched configuration. If the language is not supported
     * default locale will be returned from configuration.
     */
    fun currentLocale(): String {
        return resolveConsentLanguage()
    }

    /**
     * Sets the global callback event listener
     *
     * @param callback callback for global event listener
     */
    fun setLRPrivacyManagerCallback(callback: LRPrivacyManagerCallback) {
        globalCallback = callback
    }

    /**
     * Sets the language used for the consent content
     *
     * @param code language code
     */
    fun setLanguage(code: String) {
        language = code
    }

    /*
    * Invoke when error occurs
    * @param error Error
    * */
    internal fun dispatchError(error: Error) {
        // The status becomes ERROR even without a registered listener.
        globalCallback?.didReceiveError(error)
        sdkTcfCmpStatus = CmpStatus.ERROR.name
    }

    /**
     * Dispatches events to the listener and updates the TCF statuses based on [LREvent]
     */
    @Suppress("detekt:ComplexMethod")
    internal fun dispatchEvent(event: LREvent) {
        // The listener always gets the event. Only TC_LOADED, CMP_UI_SHOWN and
        // USER_ACTION_COMPLETE reach the TCF event status notification; status-only events return
        // early.
        globalCallback?.eventFired(event)
        when (event) {
            LREvent.TC_LOADED -> {
                sdkTcfEventStatus = CmpEvent.TC_LOADED.name
            }
            LREvent.CMP_UI_SHOWN -> {
                sdkTcfDisplayStatus = CmpStatus.VISIBLE.name
                sdkTcfEventStatus = CmpEvent.CMP_UI_SHOWN.name
            }
            LREvent.USER_ACTION_COMPLETE -> {
                // Requires initialize to have created the storage.
                ConsentWallController.finish(sharedPreferencesStorage!!)
                sdkTcfDisplayStatus = CmpStatus.HIDDEN.name
                sdkTcfEventStatus = CmpEvent.USER_ACTION_COMPLETE.name
            }
            LREvent.STUB -> {
                sdkTcfCmpStatus = CmpStatus.STUB.name
                return
            }
            LREvent.LOADING -> {
                sdkTcfCmpStatus = CmpStatus.LOADING.name
                return
            }
            LREvent.LOADED -> {
                sdkTcfCmpStatus = CmpStatus.LOADED.name
                return
            }
            LREvent.DISABLED -> {
                sdkTcfDisplayStatus = CmpStatus.DISABLED.name
                return
            }
            else -> return
        }

        EventStatusListenerCommandHandler.notify(
            true,
            databaseManager,
            sharedPreferencesStorage
        )
    }

    /**
     * Removes global callback and stop receiving events over listener
     *
     */
    fun removeLRPrivacyManagerCallback() {
        globalCallback = null
    }

    /**
     * If you want to reset the current audit ID and generate new random value, you can do it by
     * using this method. This method can only be used if the SDK is initialized.
     *
     */
    fun resetAuditId() {
        generateAuditId()
    }

    /**
     * Silently performs an update of SDK data from network:
     * - fetch vendor list
     * - fetch configuration
     *
     */
    internal fun updateData() {
        Timber.d("Updating data silently...")
        // Cleared so the readiness callbacks do not run notifySdkReady or the completion handler
        // again.
        triggerSdkCallback = false
        fetchGlobalVendorList()
        fetchConfiguration()
    }

    /**
     * Presents the consent UI if it has not been shown yet
     *
     * @param callback callback triggered when the UI is presented
     *
     */
    fun presentUserInterface(callback: LRCompletionHandlerCallback) {
        if (isSDKReady.not()) {
            callback.invoke(
                false,
                Error("Can not present UI, until SDK is ready.")
            )
            return
        }
        // A second request does not invoke the callback. It only dispatches
        // USERINTERFACE_ALREADY_PRESENTED.
        if (!uiShown) {
            uiShown = true
            val consentView = Intent(context, ParentHomeScreen::class.java)
            // context may be the application context. Starting an Activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK on Android.
            consentView.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context!!.startActivity(consentView)

            dispatchEvent(LREvent.CMP_UI_SHOWN)
            callback.invoke(true, null)
        } else {
            Timber.i("UI already presented.")
            dispatchEvent(LREvent.USERINTERFACE_ALREADY_PRESENTED)
        }
    }

    /**
     * Starts network time synchronization on a background thread
     */
    private fun initTrueTime() {
        // NTP sync is network I/O, which Android forbids on the main thread.
        Thread(TrueTimeInitializer).start()
    }

    /**
     * Starts SDK if initialized
     *
     */
    private fun startSdk() {
        initTrueTime()

        // audit id will change only if there is no present audit id
        if (getAuditId().isNullOrEmpty()) generateAuditId()

        // Set before the fetches so their callbacks complete initialization and call the
        // completion handler.
        triggerSdkCallback = true
        fetchGlobalVendorList()
        fetchConfiguration()
    }

    /**
     * Initializes the SDK
     *
     * @param context application context used for accessing app resources
     * @param lrCompletionHandlerCallback callback triggered after initialization is completed.
     */
    fun initialize(
        context: Context,
        lrCompletionHandlerCallback: LRCompletionHandlerCallback
    ) {
        Timber.i("Acme SDK is initializing...")

        // LOADING only updates the status and returns early, so it is safe before storage exists.
        dispatchEvent(LREvent.LOADING)
        this.context = context
        this.lrCompletionHandlerCallback = lrCompletionHandlerCallback

        sharedPreferencesStorage = TcfPreferenceReader(
            PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        )
        databaseManager = ConsentIdSource(context)
        vendorListStorage = VendorListStorage(context)
        translationsProvider = LocalizedTopicsLoader(
            ApiClient("https://vendors.consent-host.example/"),
            vendorListStorage
        )

        // Must run before the handlers below. It creates gvlProvider and configurationProvider,
        // whose current values are passed into them, so moving it later would pass nulls.
        startSdk()

        vendorConsent = ConsentHandler(
            false,
            lrConsentStringUpdateCallback,
            databaseManager,
            gvlProvider,
            sharedPreferencesStorage,
            configurationProvider,
            TcStringBuilder(),
            TcStringParser()
        )

        // Differs from vendorConsent only in the first argument.
        customVendorConsent = ConsentHandler(
            true,
            lrConsentStringUpdateCallback,
            databaseManager,
            gvlProvider,
            sharedPreferencesStorage,
            configurationProvider,
            TcStringBuilder(),
            TcStringParser()
        )

        atpConsent =
            AtpConsent(
                gvlProvider,
                sharedPreferencesStorage,
                configurationProvider,
                AtpDefaults()
            )

        // Unregisters before registering, so repeated initialize calls keep a single registration.
        registerLifecycleCallbacks()
    }

    /**
     * Save if GDPR applies
     *
     * @param gdprShouldApply value to be set
     *
     */
    internal fun storeGdprApplies(gdprShouldApply: Boolean) {
        Timber.d("GDPR applies is $gdprShouldApply")
        // Stored as 1 when GDPR applies and 0 when it does not.
        if (gdprShouldApply) {
            sharedPreferencesStorage?.setGdprStatus(1)
        } else {
            sharedPreferencesStorage?.setGdprStatus(0)
        }
    }

    /**
     * Persists the current shared preference values
     *
     */
    fun persistSharedPreference() {
        sharedPreferencesStorage?.persist()
    }

}
