/*
 * Holds process-wide build settings: the active Dtap sits in the mutable DTAP field, and every
 * read of backend builds a fresh Backend from it. The flavour flags return constants or
 * combinations of them. The selected Dtap can be kept in the GLOBAL preferences under
 * selectedDtap, but both reading and writing it pass through isDtapSelectable first.
 */
package com.priverix.sportlinked.constants

import android.content.Context
import com.priverix.sportlinked.BuildConfig
import com.priverix.sportlinked.networking.Backend

object Config {
    /**
     * PRODUCTION_STAGING is left out of the offered choices.
     */
    private val selectableDtaps: List<Dtap> = listOf(
        Dtap.PRODUCTION,
        Dtap.ACCEPTANCE,
        Dtap.TEST,
        Dtap.LOCAL_DEVELOPMENT
    )


    @JvmField
    var DTAP: Dtap = BuildConfig.DEFAULT_DTAP

    @JvmStatic
    val backend: Backend get() = DTAP.makeBackend()

    // Loads the selected Dtap from SharedPreferences when selection is enabled
    @JvmStatic
    fun getSelectedDtap(context: Context): Dtap {
        // This only returns the value; callers must assign DTAP themselves to switch the backend.
        return if (isDtapSelectable()) {
            val sharedPreferences = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE)
            // -1 marks that no choice was stored; a stored code that matches no entry falls back
            // to ACCEPTANCE in Dtap.valueFromCode, not to the build default.
            val selectedIndex = sharedPreferences.getInt("selectedDtap", -1)
            if (selectedIndex != -1) Dtap.valueFromCode(selectedIndex) else BuildConfig.DEFAULT_DTAP
        } else {
            BuildConfig.DEFAULT_DTAP
        }
    }
    @JvmStatic
    fun setSelectedDtap(context: Context, dtap: Dtap) {
        if (!isDtapSelectable()) {
            return
        }
        DTAP = dtap
        val sharedPreferences = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE)
        // apply writes asynchronously, so DTAP is updated first and the new backend is in use
        // before the write reaches disk.
        sharedPreferences.edit().putInt("selectedDtap", dtap.code).apply()
    }

    @JvmStatic
    fun getSelectableDTAPcases(): List<Dtap> {
        return selectableDtaps
    }

    @JvmStatic
    fun isDtapSelectable(): Boolean {
        // With false here, getSelectedDtap always returns the build default and setSelectedDtap
        // changes nothing.
        return false
    }

    @JvmStatic
    fun isDebug(): Boolean {
        return false
    }

    @JvmStatic
    fun isProduction(): Boolean {
        // Staging counts as production here, so code gated on this treats both alike.
        return DTAP == Dtap.PRODUCTION || DTAP == Dtap.PRODUCTION_STAGING
    }

    @JvmStatic
    fun isBeta(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean("beta", false)
    }

    @JvmStatic
    val isNHV: Boolean get() = false

    @JvmStatic
    val isKBHB: Boolean get() = false

    @JvmStatic
    val isKNBSB: Boolean get() = false

    @JvmStatic
    val isInAppPurchasesEnabled: Boolean get() = isVoetbalnlApp

    @JvmStatic
    val isGeneric: Boolean get() = false

    @JvmStatic
    val isKNKV: Boolean get() = false

    @JvmStatic
    val isNBB: Boolean get() = false

    @JvmStatic
    val isKNZB: Boolean get() = false

    @JvmStatic
    val isVoetbalnlApp: Boolean get() = true

    @JvmStatic
    val isWedstrijdzakenApp: Boolean get() = false

    /**
     * This is true whenever either flag is true; with isVoetbalnlApp true it is true, while
     * isLiveEnabled below is false.
     */
    @JvmStatic
    val isKNVB: Boolean get() = isWedstrijdzakenApp || isVoetbalnlApp

    @JvmStatic
    val isLiveEnabled: Boolean get() = isKBHB || isKNZB

    /**
     * The flavours that show ads on the older ad views: Voetbalnl (sports ads) and NHV (DFP ads).
     */
    @JvmStatic
    val isAdsEnabled: Boolean get() = isVoetbalnlApp || isNHV


}
