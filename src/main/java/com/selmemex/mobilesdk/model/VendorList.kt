/*
 * Holds a consent vendor list in two forms: the raw JSON maps passed to the constructor and typed
 * lists built from them. Room stores only the version fields, lastUpdated and id in the
 * vendor_list table, and skips the JSON maps and typed lists. The typed lists start empty and are
 * filled only when parseVendorList runs, which turns each map's values into objects through Gson.
 * Equality and hashing use only the constructor properties, while toString reports the id, two
 * versions, lastUpdated and the typed lists.
 */
package com.selmemex.mobilesdk.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import unnamed.appendWithLineBreak

@Entity(tableName = "vendor_list")
data class VendorList(
    @Expose
    @SerializedName(value = "gvlSpecificationVersion")
    var gvlSpecificationVersion: Int?,
    @Expose
    @SerializedName(value = "vendorListVersion")
    var vendorListVersion: Int?,
    @Expose
    @SerializedName(value = "tcfPolicyVersion")
    var tcfPolicyVersion: Int?,
    @Expose
    @SerializedName(value = "lastUpdated")
    var lastUpdated: String?,
    @Ignore
    val purposes: JsonObject,
    @Ignore
    val specialPurposes: JsonObject,
    @Ignore
    val features: JsonObject,
    @Ignore
    val specialFeatures: JsonObject,
    @Ignore
    val stacks: JsonObject,
    @Ignore
    val vendors: JsonObject
) {
    /**
     * Row key generated by Room; the init block sets it to 0 for every new instance, whichever
     * constructor is used.
     */
    @Expose
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null

    @Expose
    @SerializedName(value = "purposesList")
    @Ignore
    var purposesList: List<Purpose>? = null

    @Expose
    @SerializedName(value = "specialPurposesList")
    @Ignore
    var specialPurposesList: List<SpecialPurpose>? = null

    @Expose
    @SerializedName(value = "featuresList")
    @Ignore
    var featuresList: List<Feature>? = null

    @Expose
    @SerializedName(value = "specialFeaturesList")
    @Ignore
    var specialFeaturesList: List<SpecialFeature>? = null

    @Expose
    @SerializedName(value = "stacksList")
    @Ignore
    var stacksList: List<Stack>? = null

    @Expose
    @SerializedName(value = "vendorsList")
    @Ignore
    var vendorsList: List<Vendor>? = null

    /**
     * Fills every constructor field with zero, an empty string or an empty JSON object, so a later
     * parseVendorList call on this instance produces six empty lists.
     */
    constructor() : this(
        0, 0, 0, "", JsonObject(), JsonObject(), JsonObject(),
        JsonObject(), JsonObject(), JsonObject()
    )

    /**
     * Runs after either constructor, so the typed lists are empty rather than null until
     * parseVendorList replaces them.
     */
    init {
        id = 0
        purposesList = java.util.ArrayList()
        specialPurposesList = java.util.ArrayList()
        featuresList = java.util.ArrayList()
        specialFeaturesList = java.util.ArrayList()
        stacksList = java.util.ArrayList()
        vendorsList = java.util.ArrayList()
    }

    // Collects the values of the given object, each itself an object, into an array.
    private fun makeJsonArray(jsonObject: JsonObject): JsonArray {
        // The keys are dropped and only the values are kept, in keySet order; for example
        // {"1":{...},"2":{...}} becomes an array of two objects.
        val iterator = jsonObject.keySet().iterator()
        val array = JsonArray()

        while (iterator.hasNext()) {
            val key = iterator.next()
            val element: JsonElement = jsonObject.get(key)
            // asJsonObject throws if a value is not a JSON object, so one array or primitive value
            // stops the whole conversion.
            array.add(element.asJsonObject)
        }

        return array
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VendorList) return false

        // The id and the parsed lists are left out, so two instances with the same raw JSON are
        // equal whether or not either one has been parsed or stored.
        return gvlSpecificationVersion == other.gvlSpecificationVersion &&
                vendorListVersion == other.vendorListVersion &&
                tcfPolicyVersion == other.tcfPolicyVersion &&
                lastUpdated == other.lastUpdated &&
                purposes == other.purposes &&
                specialPurposes == other.specialPurposes &&
                features == other.features &&
                specialFeatures == other.specialFeatures &&
                stacks == other.stacks &&
                vendors == other.vendors
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null value gives 0, so null versions or a null lastUpdated still
        // hash, and the 31 multiplier mixes the fields in order.
        var result = gvlSpecificationVersion.hashCode()
        result = result * 31 + vendorListVersion.hashCode()
        result = result * 31 + tcfPolicyVersion.hashCode()
        result = result * 31 + lastUpdated.hashCode()
        result = result * 31 + purposes.hashCode()
        result = result * 31 + specialPurposes.hashCode()
        result = result * 31 + features.hashCode()
        result = result * 31 + specialFeatures.hashCode()
        result = result * 31 + stacks.hashCode()
        result = result * 31 + vendors.hashCode()
        return result
    }

    /**
     * Each list is rebuilt from its raw map, so calling this again after the maps change replaces
     * the earlier results instead of adding to them.
     */
    fun parseVendorList() {
        // Gson reads the array of objects as a typed array, and asList wraps it as a fixed-size
        // list.
        purposesList = Gson().fromJson(makeJsonArray(purposes), Array<Purpose>::class.java).asList()
        specialPurposesList =
            Gson().fromJson(makeJsonArray(specialPurposes), Array<SpecialPurpose>::class.java)
                .asList()
        featuresList =
            Gson().fromJson(makeJsonArray(features), Array<Feature>::class.java).asList()
        specialFeaturesList =
            Gson().fromJson(makeJsonArray(specialFeatures), Array<SpecialFeature>::class.java)
                .asList()
        stacksList = Gson().fromJson(makeJsonArray(stacks), Array<Stack>::class.java).asList()
        vendorsList = java.util.ArrayList()
        vendorsList =
            Gson().fromJson(makeJsonArray(vendors), Array<Vendor>::class.java).asList()
    }

    override fun toString(): String {
        return StringBuilder().apply {
            appendWithLineBreak("id", id)
            appendWithLineBreak("vendorListVersion", vendorListVersion)
            appendWithLineBreak("gvlSpecificationVersion", gvlSpecificationVersion)
            appendWithLineBreak("lastUpdated", lastUpdated)
            appendWithLineBreak("purposesList", purposesList?.joinToString())
            appendWithLineBreak("specialPurposesList", specialPurposesList?.joinToString())
            appendWithLineBreak("featuresList", featuresList?.joinToString())
            appendWithLineBreak("specialFeaturesList", specialFeaturesList?.joinToString())
            appendWithLineBreak("vendorsList", vendorsList?.joinToString())
            // The label here is "stacks" even though the value comes from stacksList.
            appendWithLineBreak("stacks", stacksList?.joinToString())
        }.toString()
    }
}
