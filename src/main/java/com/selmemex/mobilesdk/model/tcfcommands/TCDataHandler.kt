/*
 * Builds the TCF getTCData response for an SDK callback from the IABTCF values in the app's
 * default shared preferences. executeCommand creates a preference reader and a consent id source
 * from the context, checks the callback type, the GDPR status and any vendor ids, then calls
 * getTcData. getTcData reads stored bit strings through parseBinary and reads the parsed TC string
 * through parseOOBData and parsePublisherRestrictions, narrowing the vendor maps when vendor ids
 * are given. Event and CMP status come from shared state on LRPrivacyManager.
 */
package com.selmemex.mobilesdk.model.tcfcommands

import sdk.privacy.core.database.ConsentIdSource
import sdk.privacy.core.storage.TcfPreferenceReader
import sdk.privacy.core.tcstring.TcStringParser
import sdk.privacy.core.util.TcfKeys.Key.*
import android.content.Context
import androidx.preference.PreferenceManager
import com.selmemex.mobilesdk.LRPrivacyManager
import com.selmemex.mobilesdk.lrcallbacks.tcfcommands.TcDataCallback
import timber.log.Timber

/**
 * Holds no state, so every call reads the preferences again and parses the TC string again, up to
 * three times per getTcData.
 */
class TCDataHandler {

    /**
     * Maps each vendor id to whether it appears in the consent section (isConsents true) or the
     * legitimate-interest section of the parsed TC string. For example, with allowed vendors {3,
     * 7} and source ids [3, 4], the result is {"3": true, "4": false}.
     */
    private fun parseOOBData(
        isConsents: Boolean,
        sourceVendorIds: IntArray?,
        consentIdSource: ConsentIdSource?,
        preferenceReader: TcfPreferenceReader?,
    ): Map<String, Boolean> {
        val tcString = preferenceReader?.iabTcString()
        val section = tcString
            ?.let { TcStringParser().parse(it) }
            ?.let { if (isConsents) it.vendorConsents else it.vendorLegitimateInterests }

        // A missing reader, a missing TC string, a missing section or an empty vendor set all give
        // an empty map before any ids are looked at.
        val allowedVendors = section?.vendorIds?.takeIf { it.isNotEmpty() } ?: return emptyMap()

        return when {
            // Explicit source ids take priority, so consentIdSource is only asked when no
            // non-empty array was passed.
            sourceVendorIds != null && sourceVendorIds.isNotEmpty() -> sourceVendorIds
                .associate { id -> id.toString() to (id in allowedVendors) }

            consentIdSource != null ->
                consentIdSource.getIds()?.associate { it.toInt().toString() to (it.toInt() in allowedVendors) }
                    ?: emptyMap()

            else -> emptyMap()
        }
    }

    /**
     * Returns purpose id to (vendor id to restriction type), with 3 used when an entry has no
     * type. When two entries share a purpose id, associate keeps the later one.
     */
    private fun parsePublisherRestrictions(
        sourceVendorIds: IntArray?,
        preferenceReader: TcfPreferenceReader?,
    ): Map<String, Map<String, Int>> {
        val tcString = preferenceReader?.iabTcString()
        // A null sourceVendorIds keeps every vendor, while an empty array keeps none and leaves
        // each purpose with an empty map.
        return tcString
            ?.let { TcStringParser().parse(it) }
            ?.publisherRestrictions
            ?.restrictions
            ?.takeIf { it.isNotEmpty() }
            ?.associate { entry ->
                entry.purposeId.toString() to (entry.vendors
                    ?.filter { sourceVendorIds == null || it.toInt() in sourceVendorIds }
                    ?.associate { it.toInt().toString() to (entry.restrictionType?.toInt() ?: 3) }
                    ?: emptyMap())
            }
            ?: emptyMap()
    }

    /**
     * Only the first branch is taken when the reader is null, because gdprStatus is then null.
     */
    fun getTcData(
        consentIdSource: ConsentIdSource?,
        preferenceReader: TcfPreferenceReader?,
        sourceVendorIds: IntArray? = null,
    ): TCData {
        val tcString = preferenceReader?.iabTcString()
        val gdprApplies = preferenceReader?.gdprStatus()
        return when {
            // Any status other than 1, including 0 and null, yields a response with only the fixed
            // values and gdprApplies false. In the full branch, an unset non-standard-stacks flag
            // or purpose-one-treatment flag reads as -1 and becomes false.
            gdprApplies != 1 -> TCData(
                null, 2, 3, 1, false, null, null, null, null, null, null, null, null, null, null, null, null
            )
            else -> TCData(
                tcString,
                2,
                3,
                1,
                true,
                LRPrivacyManager.sdkTcfEventStatus,
                LRPrivacyManager.sdkTcfCmpStatus,
                true,
                preferenceReader?.preferences
                    ?.getInt(IABTCF_USE_NON_STANDARD_STACKS_KEY.value, -1)
                    .takeIf { it != -1 } == 1,
                preferenceReader?.preferences
                    ?.getString(IABTCF_PUBLISHER_CC_KEY.value, null),
                preferenceReader?.preferences
                    ?.getInt(IABTCF_PURPOSE_ONE_TREATMENT_KEY.value, -1) == 1,
                OutOfBand(
                    parseOOBData(true, sourceVendorIds, consentIdSource, preferenceReader),
                    parseOOBData(false, sourceVendorIds, consentIdSource, preferenceReader)
                ),
                PairConsents(
                    parseBinary(preferenceReader?.preferences
                        ?.getString(IABTCF_PURPOSE_CONSENTS_KEY.value, null)),
                    parseBinary(preferenceReader?.preferences
                        ?.getString(IABTCF_PURPOSE_LEGITIMATE_INTERESTS_KEY.value, null)),
                ),
                PairConsents(
                    parseBinary(preferenceReader?.preferences
                        ?.getString(IABTCF_VENDOR_CONSENTS_KEY.value, null), sourceVendorIds),
                    parseBinary(preferenceReader?.preferences
                        ?.getString(IABTCF_VENDOR_LEGITIMATE_INTERESTS_KEY.value, null),
                        sourceVendorIds)
                ),
                parseBinary(preferenceReader?.preferences
                    ?.getString(IABTCF_SPECIAL_FEATURES_OPT_INS_KEY.value, null)),
                Publisher(
                    parseBinary(preferenceReader?.preferences
                        ?.getString(IABTCF_PUBLISHER_CONSENT_KEY.value, null)),
                    parseBinary(preferenceReader?.preferences
                        ?.getString(IABTCF_PUBLISHER_LEGITIMATE_INTERESTS_KEY.value, null)),
                    PairConsents(
                        parseBinary(preferenceReader?.preferences
                            ?.getString(IABTCF_PUBLISHER_CUSTOM_PURPOSES_CONSENTS_KEY.value, null)),
                        parseBinary(preferenceReader?.preferences
                            ?.getString(IABTCF_PUBLISHER_CUSTOM_PURPOSES_LEGITIMATE_INTERESTS_KEY.value, null)),
                    ),
                    parsePublisherRestrictions(sourceVendorIds, preferenceReader),
                ),
                "",
            )
        }
    }

    /**
     * Turns a '0'/'1' string into 1-based id keys. For example, "101" gives {"1": true, "2":
     * false, "3": true}.
     */
    private fun parseBinary(binaryString: String?, filteredIds: IntArray? = null): Map<String, Boolean> {
        if (binaryString.isNullOrEmpty()) return emptyMap()
        return when {
            // Ids past the string's end map to false. With "101" and ids [2, 5], the result is
            // {"2": false, "5": false}. An id of 0 or below would index before the string, so
            // callers must pass only positive ids.
            filteredIds != null && filteredIds.isNotEmpty() -> filteredIds.associate { id ->
                id.toString() to (id <= binaryString.length && binaryString[id - 1] == '1')
            }
            else -> binaryString.toList()
                .mapIndexed { idx, ch -> (idx + 1).toString() to (ch == '1') }
                .toMap()
        }
    }

    /**
     * The callback is invoked at most once, and it is never invoked when GDPR status is -1.
     */
    fun executeCommand(callback: Any?, ids: Any?, context: Context?) {
        // A null context leaves both the reader and the id source null, and getTcData then returns
        // the minimal response.
        val preferenceReader = context?.let {
            TcfPreferenceReader(PreferenceManager.getDefaultSharedPreferences(it.applicationContext))
        }

        val consentIdSource = context?.let { ConsentIdSource(it.applicationContext) }

        val tcDataCallback = (callback as? TcDataCallback)
        if (tcDataCallback == null) {
            Timber.e("__tcfapi: getTCFData unexpected callback type.")
            return
        }

        // Only -1 stops the call here. A null reader still passes, because null is not equal to
        // -1.
        if (preferenceReader?.gdprStatus() != -1) {
            // Passes the TC data to the callback, filtered by the given vendor ids if any were passed.
            if (ids is IntArray && ids.isNotEmpty()) {
                // If any invalid ids were passed in the parameters then getTCData is never called,
                // null is passed to the callback instead and false as the status.
                // However, for valid id results are passed through.
                ids.filter { it <= 0 }
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        tcDataCallback.invoke(null, false)
                        Timber.e("__tcfapi: Invalid number found in getTCData parameters.")
                        return
                    }
                // Reached only when every id is positive, which the index arithmetic in
                // parseBinary depends on.
                tcDataCallback.invoke(getTcData(consentIdSource, preferenceReader, ids), true)
                Timber.i("__tcfapi: Sent callback for filtered getTCFData.")
            } else {
                tcDataCallback.invoke(getTcData(consentIdSource, preferenceReader), true)
                Timber.i("__tcfapi: Sent callback for getTCFData.")
            }
        } else {
            Timber.e("__tcfapi: GDPR applies is unknown.")
        }
    }
}
