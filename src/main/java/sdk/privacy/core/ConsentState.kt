package sdk.privacy.core

import com.google.gson.Gson
import com.selmemex.mobilesdk.LRPrivacyManager
import com.selmemex.mobilesdk.model.Category
import com.selmemex.mobilesdk.model.ConsentData
import com.selmemex.mobilesdk.model.ConsentNotice
import com.selmemex.mobilesdk.model.Description
import com.selmemex.mobilesdk.model.Purpose
import com.selmemex.mobilesdk.model.Stack
import com.selmemex.mobilesdk.model.Vendor
import com.selmemex.mobilesdk.model.VendorList
import com.selmemex.mobilesdk.model.configuration.Configuration
import com.selmemex.mobilesdk.model.configuration.LangLocalization
import com.selmemex.mobilesdk.model.configuration.UiConfig

/**
 * What the consent screens show and the user's choices while they are open: one store, which the
 * screens of every package read and write.
 */
object ConsentState {
    var configuration: Configuration? = null
    var uiConfig: UiConfig? = null
    var langLocalization: LangLocalization? = null
    var vendorList: VendorList? = null
    /** The consent stored when the screens opened; null when none was. */
    var consentData: ConsentData? = null

    val purposeIds: MutableSet<Int> = mutableSetOf()
    val specialFeatureIds: MutableSet<Int> = mutableSetOf()
    val vendorIds: MutableSet<Int> = mutableSetOf()
    val legIntPurposeIds: MutableSet<Int> = mutableSetOf()
    val legIntVendorIds: MutableSet<Int> = mutableSetOf()
    val customVendorIds: MutableSet<Int> = mutableSetOf()
    var publisherConsent = false
    var publisherLegInt = false

    val publisherConfiguration get() = configuration?.consentDataConfig?.publisher

    /** Purposes that vendors ask consent for. */
    val restrictedIds: Set<Int> get() = vendorList?.vendorsList.orEmpty().flatMap { it.purposes.orEmpty() }.toSet()
    /** Purposes that vendors process under legitimate interest. */
    val forcedIds: Set<Int> get() = vendorList?.vendorsList.orEmpty().flatMap { it.legIntPurposes.orEmpty() }.toSet()

    /** The configuration, its texts in the consent language, and the stored choices (vendorList set first). */
    fun load(configuration: Configuration?, uiConfig: UiConfig?) {
        this.configuration = configuration
        this.uiConfig = uiConfig
        langLocalization = Gson().toJsonTree(configuration?.localization ?: Any()).asJsonObject
            .get(LRPrivacyManager.currentLocale())?.let { Gson().fromJson(it, LangLocalization::class.java) }
        consentData = LRPrivacyManager.getIABTCString()?.let { LRPrivacyManager.getConsentData() }
        listOf(purposeIds, specialFeatureIds, vendorIds, legIntPurposeIds, legIntVendorIds, customVendorIds).forEach { it.clear() }
        consentData?.let {
            purposeIds.addAll(it.purposesAllowed)
            specialFeatureIds.addAll(it.specialFeaturesAllowed)
            vendorIds.addAll(it.vendorsAllowed)
            legIntPurposeIds.addAll(it.purposesLegIntAllowed)
            legIntVendorIds.addAll(it.vendorLegIntAllowed)
        }
        // Nothing stored yet: the legitimate interests stand until the user objects, as accept and
        // deny all leave them.
        if (consentData == null) vendorList?.let { list ->
            legIntPurposeIds.addAll(list.purposesList.orEmpty().map { it.id } - 1)
            legIntVendorIds.addAll(list.vendorsList.orEmpty().filter { !it.legIntPurposes.isNullOrEmpty() }.map { it.id })
        }
        publisherConsent = consentData?.publisherTransparencyConsent?.givenConsent ?: false
        publisherLegInt = consentData?.publisherTransparencyConsent?.givenLegIntConsent ?: true
    }

    fun isPublisherRestricted(id: Int) =
        configuration?.consentDataConfig?.publisherRestrictions.orEmpty().any { it.purposeId == id }

    /** Every purpose and special feature of the vendor list and every vendor has consent. */
    fun isAllConsented() = purposeIds.containsAll(vendorList?.purposesList.orEmpty().map { it.id }) &&
            specialFeatureIds.containsAll(vendorList?.specialFeaturesList.orEmpty().map { it.id }) &&
            vendorIds.containsAll(vendorList?.vendorsList.orEmpty().map { it.id })

    fun isLegIntEnabled() = !publisherConfiguration?.legIntPurposes.isNullOrEmpty()

    fun isVendorLegIntEnabled(vendor: Vendor) = !vendor.legIntPurposes.isNullOrEmpty()

    fun isConsentEnabled() = publisherConsent

    /** The vendor uses a purpose that the publisher locked. */
    fun isVendorLocked(vendor: Vendor) =
        publisherConfiguration?.lockedPurposes.orEmpty().any { vendor.purposes.orEmpty().contains(it) }

    fun shouldShowSwitches() = publisherConfiguration?.enabled == true

    fun isVendorVisible(vendor: Vendor) = !vendor.purposes.isNullOrEmpty() || !vendor.legIntPurposes.isNullOrEmpty()

    /** The purposes and special features of a stack, as categories. */
    fun stackCategories(stack: Stack): MutableList<Category> {
        val locale = LRPrivacyManager.currentLocale()
        val purposes = vendorList?.purposesList.orEmpty().filter { stack.purposes.orEmpty().contains(it.id) }
            .map { it.getTranslated(locale).let { p -> Category(p.name.orEmpty(), Purpose.Icons.getIconById(p.id), mutableListOf(Description(p.description, ""))) } }
        val features = vendorList?.specialFeaturesList.orEmpty().filter { stack.specialFeatures.orEmpty().contains(it.id) }
            .map { it.getTranslated(locale).let { f -> Category(f.name.orEmpty(), 0, mutableListOf(Description(f.description, ""))) } }
        return (purposes + features).toMutableList()
    }

    /** The special features, which no stack lists. */
    fun additionalCategories(): List<Category> {
        val inStacks = vendorList?.stacksList.orEmpty().flatMap { it.specialFeatures.orEmpty() }
        return vendorList?.specialFeaturesList.orEmpty().filter { !inStacks.contains(it.id) }
            .map { it.getTranslated(LRPrivacyManager.currentLocale()).let { f -> Category(f.name.orEmpty(), 0, mutableListOf(Description(f.description, ""))) } }
    }

    /** The purposes, as entries that open their details (type 96). */
    fun purposeCategories(): MutableList<ConsentNotice> =
        vendorList?.purposesList.orEmpty().mapIndexed { position, purpose ->
            ConsentNotice(purpose.getTranslated(LRPrivacyManager.currentLocale()).name, Purpose.Icons.getIconById(purpose.id), purpose.id, 96, position)
        }.toMutableList()
}
