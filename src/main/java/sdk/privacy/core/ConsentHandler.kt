/*
 * Turns a consent decision into TC string content, encodes it with the builder and stores it, for
 * the global vendor list or for the configuration's own vendors depending on isCustom. accept and
 * revoke both go through content, which reads the provider's configuration and the GVL provider's
 * current list at call time, and then through save. save encodes, writes the preferences, logs the
 * decision to the database and tells the callback. With no configuration or vendor list loaded,
 * content falls back to zeros and empty sets instead of failing.
 */
package sdk.privacy.core

import com.selmemex.mobilesdk.LRConsentStringUpdateCallback
import com.selmemex.mobilesdk.LRPrivacyManager
import com.selmemex.mobilesdk.model.ConsentData
import com.selmemex.mobilesdk.model.CoreTCStringData
import com.selmemex.mobilesdk.model.EventOrigin
import com.selmemex.mobilesdk.model.LogData
import com.selmemex.mobilesdk.model.PublisherTCStringData
import com.selmemex.mobilesdk.model.TCStringDataRequest
import com.selmemex.mobilesdk.model.Vendor
import com.selmemex.mobilesdk.util.Instant
import sdk.privacy.core.database.ConsentIdSource
import sdk.privacy.core.storage.TcfPreferenceReader
import sdk.privacy.core.tcstring.DecodedTcString
import sdk.privacy.core.tcstring.TcStringBuilder
import sdk.privacy.core.tcstring.TcStringContent
import sdk.privacy.core.tcstring.TcStringParser
import sdk.privacy.core.time.NetworkClock
import sdk.privacy.core.util.TcfKeys.Key
import timber.log.Timber

/**
 * Turns a consent decision into a TC string and stores it: for the global vendor list's vendors
 * under the IAB TCF keys, or (isCustom) for the configuration's own vendors under the SDK's key.
 */
class ConsentHandler(
    private val isCustom: Boolean,
    var consentStringUpdateCallback: LRConsentStringUpdateCallback?,
    private val consentIdSource: ConsentIdSource?,
    private val gvlProvider: GvlProvider?,
    private val preferenceReader: TcfPreferenceReader?,
    private val configurationProvider: ConfigurationProvider?,
    private val builder: TcStringBuilder,
    private val parser: TcStringParser
) {
    /** The stored TC string, parsed; null when none is stored. */
    val decodedTcString: DecodedTcString?
        get() = storedString()?.let { runCatching { parser.parse(it) }.getOrNull() }

    /** Stores the given consents; null consents to everything. */
    fun accept(consentData: ConsentData?, eventOrigin: EventOrigin) {
        // all is true: with null consentData every known purpose, vendor and special feature is
        // consented; with data, only what it lists.
        save(content(consentData, true), eventOrigin)
    }

    /** Stores a refusal of everything. */
    fun revoke(eventOrigin: EventOrigin) {
        // Consents become empty; legitimate interests stay fully set unless
        // handleLegIntOnAcceptAndDenyAll is true (see choose).
        save(content(null, false), eventOrigin)
    }

    /**
     * Custom vendors read the SDK's own string, global ones the IAB key.
     */
    private fun storedString() = if (isCustom) preferenceReader?.lrTcString() else preferenceReader?.iabTcString()

    private fun content(consentData: ConsentData?, all: Boolean): TcStringContent {
        val configuration = configurationProvider?.configuration
        val vendorList = gvlProvider?.currentVendorList
        val dataConfig = configuration?.consentDataConfig
        // Custom vendors come from the configuration, global ones from the vendor list; either is
        // empty when its source is missing.
        val vendors: List<Vendor> =
            if (isCustom) dataConfig?.vendors.orEmpty() else vendorList?.vendorsList.orEmpty()
        // Both modes take purposes from the vendor list, keeping just those whose isCustom matches
        // this handler's.
        val purposes = vendorList?.purposesList.orEmpty().filter { it.isCustom() == isCustom }
        // Accept and deny all set the legitimate interests too only when the configuration says so;
        // otherwise they stay established.
        val legIntToo = dataConfig?.handleLegIntOnAcceptAndDenyAll == true
        val allVendorIds = vendors.map { it.id }.toSet()
        // Only vendors that declare legitimate-interest purposes can be given legitimate interest.
        val legIntVendorIds = vendors.filter { !it.legIntPurposes.isNullOrEmpty() }.map { it.id }.toSet()
        val purposeIds = purposes.map { it.getIdForTCString() }.toSet()
        // Publisher purposes are used only by the global handler, and only when the configuration
        // enables them.
        val publisher = dataConfig?.publisher?.takeIf { it.enabled == true && !isCustom }
        // With data, the result is what was given among the known ids, e.g. given {1, 3, 30} of
        // known {1..11} gives {1, 3}; without data, accept gives all known ids and deny gives
        // none, except for legitimate-interest sets, which stay full unless legIntToo is set.
        val choose = { given: Set<Int>?, everything: Set<Int>, legInt: Boolean ->
            when {
                consentData != null -> given.orEmpty().intersect(everything)
                all || (legInt && !legIntToo) -> everything
                else -> emptySet()
            }
        }
        // Custom purpose ids are offset by 24 in the consent data: {2, 25, 27} becomes {1, 3}.
        val customPurposes = { given: Set<Int> -> given.filter { it > 24 }.map { it - 24 }.toSet() }
        // Defaults when nothing is loaded: cmp id, cmp version and vendor list version 0, policy
        // version 2, and publisher country "AA" unless a two-letter code is configured; the
        // language is cut to two characters, and purpose 1 is left out of the purpose
        // legitimate-interest set.
        return TcStringContent(
            Instant.ofEpochMilli(NetworkClock.state.now().time),
            configuration?.cmpId ?: 0,
            configuration?.cmpVersion ?: 0,
            LRPrivacyManager.resolveConsentLanguage().take(2),
            vendorList?.vendorListVersion ?: 0,
            vendorList?.tcfPolicyVersion ?: 2,
            configuration?.useNonStandardStacks == true,
            configuration?.purposeOneTreatment == true,
            (dataConfig?.publisherCC?.takeIf { it.length == 2 }
                ?: configuration?.publisherCountry?.takeIf { it.length == 2 } ?: "AA"),
            if (isCustom) emptySet() else choose(consentData?.specialFeaturesAllowed,
                vendorList?.specialFeaturesList.orEmpty().map { it.id }.toSet(), false),
            choose(consentData?.purposesAllowed?.let { if (isCustom) customPurposes(it) else it }, purposeIds, false),
            choose(consentData?.purposesLegIntAllowed?.let { if (isCustom) customPurposes(it) else it },
                purposeIds - 1, true),
            choose(consentData?.vendorsAllowed, allVendorIds, false),
            choose(consentData?.vendorLegIntAllowed, legIntVendorIds, true),
            dataConfig?.publisherRestrictions.orEmpty(),
            publisher?.purposes.orEmpty().toSet().takeIf {
                // Publisher consent purposes follow the user's publisher choice, or, without one,
                // whether this is accept or deny.
                consentData?.publisherTransparencyConsent?.givenConsent ?: all
            }.orEmpty(),
            publisher?.legIntPurposes.orEmpty().toSet().takeIf {
                // Without a publisher choice, legitimate-interest purposes are kept on accept, and
                // on deny too unless legIntToo is set.
                consentData?.publisherTransparencyConsent?.givenLegIntConsent ?: (all || !legIntToo)
            }.orEmpty(),
            emptySet(),
            emptySet()
        )
    }

    private fun save(content: TcStringContent, eventOrigin: EventOrigin) {
        // Without preferences nothing is encoded, stored, logged or reported.
        val storage = preferenceReader ?: return
        val tcString = try {
            builder.build(content)
        } catch (e: RuntimeException) {
            Timber.e("TC string could not be encoded: ${e.message}")
            if (isCustom) consentStringUpdateCallback?.customVendorStringUpdateFailed()
            else consentStringUpdateCallback?.vendorStringUpdateFailed()
            return
        }
        val prefs = storage.preferences
        if (isCustom) {
            storage.putString(prefs, Key.LR_TC_STRING_KEY.value, tcString)
        } else {
            storage.putString(prefs, Key.IABTCF_TC_STRING_KEY.value, tcString)
            storeIabKeys(storage, content)
            // A stored decision is the user's last interaction with the consent wall.
            ConsentWallController.finish(storage)
        }
        // The log reads the strings back from storage, so it has to come after they are written.
        log(storage, content, eventOrigin)
        // The callback hears of the new string only after it is stored and logged.
        if (isCustom) consentStringUpdateCallback?.customVendorStringUpdated(tcString)
        else consentStringUpdateCallback?.vendorStringUpdated(tcString)
    }

    /** The IAB TCF keys that other SDKs read instead of decoding the TC string. */
    private fun storeIabKeys(storage: TcfPreferenceReader, content: TcStringContent) {
        val prefs = storage.preferences
        // Flags are stored as 1 or 0 ints, and id sets as bit strings from bits.
        storage.putInt(prefs, Key.IABTCF_CMP_SDK_ID_KEY.value, content.cmpId)
        storage.putInt(prefs, Key.IABTCF_CMP_SDK_VERSION_KEY.value, content.cmpVersion)
        storage.putInt(prefs, Key.IABTCF_POLICY_VERSION_KEY.value, content.tcfPolicyVersion)
        storage.putInt(prefs, Key.IABTCF_USE_NON_STANDARD_STACKS_KEY.value, if (content.useNonStandardStacks) 1 else 0)
        storage.putInt(prefs, Key.IABTCF_PURPOSE_ONE_TREATMENT_KEY.value, if (content.purposeOneTreatment) 1 else 0)
        storage.putString(prefs, Key.IABTCF_PUBLISHER_CC_KEY.value, content.publisherCC)
        // bits({1, 3}) is "101"; an empty set gives an empty string.
        storage.putString(prefs, Key.IABTCF_PURPOSE_CONSENTS_KEY.value, bits(content.purposesConsent))
        storage.putString(prefs, Key.IABTCF_PURPOSE_LEGITIMATE_INTERESTS_KEY.value, bits(content.purposesLITransparency))
        storage.putString(prefs, Key.IABTCF_VENDOR_CONSENTS_KEY.value, bits(content.vendorConsent))
        storage.putString(prefs, Key.IABTCF_VENDOR_LEGITIMATE_INTERESTS_KEY.value, bits(content.vendorLegitimateInterest))
        storage.putString(prefs, Key.IABTCF_SPECIAL_FEATURES_OPT_INS_KEY.value, bits(content.specialFeatureOptIns))
        storage.putString(prefs, Key.IABTCF_PUBLISHER_CONSENT_KEY.value, bits(content.pubPurposesConsent))
        storage.putString(prefs, Key.IABTCF_PUBLISHER_LEGITIMATE_INTERESTS_KEY.value, bits(content.pubPurposesLITransparency))
        storage.putString(prefs, Key.IABTCF_PUBLISHER_CUSTOM_PURPOSES_CONSENTS_KEY.value, bits(content.customPurposesConsent))
        storage.putString(prefs, Key.IABTCF_PUBLISHER_CUSTOM_PURPOSES_LEGITIMATE_INTERESTS_KEY.value,
            bits(content.customPurposesLITransparency))
        // One key a purpose: a character a vendor, its restriction type, or '_' for none.
        content.publisherRestrictions.filter { it.isValid() }.groupBy { it.purposeId!! }.forEach { (purpose, entries) ->
            val types = entries.flatMap { e -> e.vendors!!.map { it to e.restrictionType!! } }.toMap()
            // E.g. one entry for purpose 2 with vendors 1 and 4 and restriction type 1 gives
            // "1__1", stored under the prefix plus 2; a vendor named twice keeps the last entry's
            // type. Only entries that pass isValid reach the !! reads.
            val text = (1..(types.keys.maxOrNull() ?: 0)).joinToString("") { types[it]?.toString() ?: "_" }
            storage.putString(prefs, Key.IABTCF_PUBLISHER_RESTRICTIONS_PREFIX.value + purpose, text)
        }
    }

    /** '1' at the position of each id (1-based), '0' elsewhere. */
    private fun bits(ids: Set<Int>) = (1..(ids.maxOrNull() ?: 0)).joinToString("") { if (it in ids) "1" else "0" }

    /** The audit log of consent decisions, in the database. */
    private fun log(storage: TcfPreferenceReader, content: TcStringContent, eventOrigin: EventOrigin) {
        val configuration = configurationProvider?.configuration
        val logData = LogData().apply {
            // A missing audit id or TC string is logged as an empty string.
            auditId = storage.auditId() ?: ""
            deviceType = "mobile"
            osFamily = "Android"
            consentString = storage.iabTcString() ?: ""
            customConsentString = storage.lrTcString() ?: ""
            configVersion = configuration?.configurationVersion
            libraryVersion = configuration?.libraryVersion?.toString()
            appId = configuration?.appId
            this.eventOrigin = eventOrigin.name
            // REVOKE whenever both purpose and vendor consents are empty, so an accept that grants
            // nothing is logged as REVOKE too.
            eventName = if (content.purposesConsent.isEmpty() && content.vendorConsent.isEmpty()) "REVOKE" else "CONSENT"
            // The creation time fills both timestamp fields; the two null slots carry no data
            // here.
            consentData = TCStringDataRequest(
                CoreTCStringData(
                    content.created.toEpochMilli(), content.created.toEpochMilli(), content.cmpId, content.cmpVersion,
                    content.consentLanguage, content.vendorListVersion, content.purposeOneTreatment, content.publisherCC,
                    content.specialFeatureOptIns, content.purposesConsent, content.purposesLITransparency,
                    content.vendorConsent, content.vendorLegitimateInterest
                ),
                null,
                null,
                PublisherTCStringData(content.pubPurposesConsent, content.pubPurposesLITransparency,
                    content.customPurposesConsent, content.customPurposesLITransparency)
            )
        }
        // With no id source or no database, nothing is logged.
        consentIdSource?.database?.logDataDao()?.insert(logData)
    }
}
