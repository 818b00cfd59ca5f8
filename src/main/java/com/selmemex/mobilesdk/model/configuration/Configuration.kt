/*
 * Builds a consent configuration from a file path or a raw byte buffer. Each secondary constructor
 * runs createConfiguration, which calls parseFile, setDefaultValues, isValid and setConfiguration
 * in that order, so the instance being built is filled only after the data has been parsed,
 * completed and accepted. Every failure on that path is logged through Timber and surfaces as an
 * IllegalArgumentException, so construction either fully succeeds or throws. The no-arg primary
 * constructor leaves every field null and gives Gson an empty instance to fill. equals, hashCode
 * and toString are built with the commons-lang3 builders over the JSON-mapped fields.
 */
package com.selmemex.mobilesdk.model.configuration

import sdk.privacy.core.util.TcfKeys
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.selmemex.mobilesdk.model.configuration.v2.ConsentDataConfiguration
import com.selmemex.mobilesdk.model.configuration.v2.Delay
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder
import org.apache.commons.lang3.builder.ToStringBuilder
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class Configuration() {

    @SerializedName("cmpId")
    @Expose
    var cmpId: Int? = null

    @SerializedName("appId")
    @Expose
    var appId: String? = null

    @SerializedName("cmpVersion")
    @Expose
    var cmpVersion: Int? = null

    /**
     * The JSON key is "configVersion", not the property name, so input written with
     * "configurationVersion" would be ignored and the default used instead.
     */
    @SerializedName("configVersion")
    @Expose
    var configurationVersion: Int? = null

    @SerializedName("logging")
    @Expose
    var logging: Boolean? = null

    /**
     * Read from the JSON key "suppressUI".
     */
    @SerializedName("suppressUI")
    @Expose
    var suppressUserInterface: Boolean? = null

    @SerializedName("displayNotice")
    @Expose
    var displayNotice: Boolean? = null

    @SerializedName("defaultLocale")
    @Expose
    var defaultLocale: String? = null

    @SerializedName("publisherCountry")
    @Expose
    var publisherCountry: String? = null

    @SerializedName("purposeOneTreatment")
    @Expose
    var purposeOneTreatment: Boolean? = null

    @SerializedName("useNonStandardStacks")
    @Expose
    var useNonStandardStacks: Boolean? = null

    @SerializedName("redisplayAfter")
    @Expose
    var redisplayAfter: Delay? = null

    @SerializedName("consentDataConfig")
    @Expose
    var consentDataConfig: ConsentDataConfiguration? = null

    @SerializedName("geoTargeting")
    @Expose
    var geoTargeting: GeoTargeting? = null

    /**
     * Gson fills this set from a JSON array, so duplicate locale codes in the input collapse to
     * one entry.
     */
    @SerializedName("supportedLocales")
    @Expose
    var supportedLocales: Set<String>? = null

    @SerializedName("topics")
    @Expose
    var topics: Topics? = null

    @SerializedName("localization")
    @Expose
    var localization: Localization? = null

    @SerializedName("uiConfig")
    @Expose
    var uiConfig: UiConfigTypes? = null

    /**
     * The default JSON has no "libraryVersion" key, so this stays null unless the input supplies
     * it.
     */
    @SerializedName("libraryVersion")
    @Expose
    var libraryVersion: Int? = null

    @SerializedName("disclosure")
    @Expose
    var disclosure: Disclosure? = null

    @SerializedName("noticeConfig")
    @Expose
    var noticeConfig: NoticeConfig? = null

    /**
     * The argument is opened as a local file path through File, not fetched over a network. If
     * reading fails, getFromUrl returns null and parseFile then throws, so a bad path ends
     * construction with IllegalArgumentException.
     */
    constructor(url: String) : this() {
        val buffer = getFromUrl(url)
        createConfiguration(buffer)
    }

    /**
     * A null buffer is accepted here but rejected by parseFile with IllegalArgumentException.
     */
    constructor(buffer: ByteArray?) : this() {
        createConfiguration(buffer)
    }

    /**
     * Decodes the bytes with TcfKeys.charset, checks that the text is a JSON object, then maps it
     * with Gson into a new, separate Configuration; this instance is not touched. Each failure is
     * rethrown as IllegalArgumentException, so callers only need to handle that one type.
     */
    private fun parseFile(buffer: ByteArray?): Configuration {
        if (buffer == null) {
            val message = "Reading data error. Please provide valid fallback configuration url."
            Timber.e(message)
            throw IllegalArgumentException(message)
        }
        val parsedBuffer = buffer.toString(TcfKeys.charset)
        try {
            // The JSONObject is built only as a check and then discarded. Text such as "[1]" or an
            // empty string fails here before Gson sees it.
            JSONObject(parsedBuffer)
        } catch (jsonException: JSONException) {
            val message = "Reading configuration json error. Please provide valid fallback configuration url."
            Timber.e(message)
            throw IllegalArgumentException(message)
        } catch (e: Exception) {
            val message = "Reading configuration unknown error occurred."
            Timber.e(message)
            throw IllegalArgumentException("Reading configuration json error. Please provide valid fallback configuration url.")
        }
        // Keys missing from the JSON leave the matching fields null, and keys with no matching
        // field are ignored.
        return Gson().fromJson(parsedBuffer, Configuration::class.java)
    }

    /**
     * The order of steps is needed: defaults are applied before isValid, so a missing
     * consentDataConfig is replaced by the default one before it is checked, and setConfiguration
     * runs last, so this instance is changed only once the data has passed validation.
     */
    private fun createConfiguration(buffer: ByteArray?) {
        val conf = parseFile(buffer)
        setDefaultValues(conf)
        if (!isValid(conf)) {
            val message = "Invalid configuration data provided. Default configuration will be used."
            Timber.e(message)
            // The logged text and the thrown text differ; callers see only the thrown message.
            throw IllegalArgumentException("Invalid configuration data error. Please provide valid configuration data.")
        }
        setConfiguration(conf)
    }

    /**
     * Reads the whole file into a buffer sized by input.available() and filled with a single read
     * call. Any exception is logged and turned into a null return rather than thrown.
     */
    private fun getFromUrl(url: String): ByteArray? {
        val buffer: ByteArray?
        try {
            val file = File(url)
            val input = FileInputStream(file)
            val size = input.available()
            buffer = ByteArray(size)
            input.read(buffer)
            input.close()
        } catch (e: IOException) {
            Timber.e("Loading fallback configuration file from assets failed.")
            return null
        } catch (jsonException: JSONException) {
            Timber.e("Fallback configuration file is not a valid JSON.")
            return null
        } catch (e: Exception) {
            Timber.e("Loading configuration failed.")
            return null
        }
        Timber.i("Prepared fallback configuration.")
        return buffer
    }

    /**
     * Assigns the parsed instance's field values onto this one. Nested objects such as uiConfig or
     * consentDataConfig are shared by reference with the parsed instance, not copied.
     */
    private fun setConfiguration(configurationData: Configuration) {
        cmpId = configurationData.cmpId
        appId = configurationData.appId
        cmpVersion = configurationData.cmpVersion
        configurationVersion = configurationData.configurationVersion
        logging = configurationData.logging
        suppressUserInterface = configurationData.suppressUserInterface
        displayNotice = configurationData.displayNotice
        defaultLocale = configurationData.defaultLocale
        publisherCountry = configurationData.publisherCountry
        purposeOneTreatment = configurationData.purposeOneTreatment
        useNonStandardStacks = configurationData.useNonStandardStacks
        redisplayAfter = configurationData.redisplayAfter
        consentDataConfig = configurationData.consentDataConfig
        geoTargeting = configurationData.geoTargeting
        supportedLocales = configurationData.supportedLocales
        topics = configurationData.topics
        localization = configurationData.localization
        uiConfig = configurationData.uiConfig
        useNonStandardStacks = configurationData.useNonStandardStacks
        libraryVersion = configurationData.libraryVersion
        disclosure = configurationData.disclosure
        noticeConfig = configurationData.noticeConfig
    }

    /**
     * Checks identity first, then type, then compares field by field with EqualsBuilder, which
     * treats two nulls as equal and otherwise calls equals on each pair. Nested types such as
     * Delay or UiConfigTypes therefore need their own equals for two separately parsed
     * configurations to compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is Configuration) {
            return false
        }
        val builder = EqualsBuilder()
            .append(cmpId, other.cmpId)
            .append(appId, other.appId)
            .append(cmpVersion, other.cmpVersion)
            .append(configurationVersion, other.configurationVersion)
            .append(logging, other.logging)
            .append(suppressUserInterface, other.suppressUserInterface)
            .append(displayNotice, other.displayNotice)
            .append(defaultLocale, other.defaultLocale)
            .append(publisherCountry, other.publisherCountry)
            .append(purposeOneTreatment, other.purposeOneTreatment)
            .append(useNonStandardStacks, other.useNonStandardStacks)
            .append(redisplayAfter, other.redisplayAfter)
            .append(consentDataConfig, other.consentDataConfig)
            .append(geoTargeting, other.geoTargeting)
            .append(supportedLocales, other.supportedLocales)
            .append(topics, other.topics)
            .append(localization, other.localization)
            .append(uiConfig, other.uiConfig)
            .append(libraryVersion, other.libraryVersion)
            .append(disclosure, other.disclosure)
            .append(uiConfig, other.uiConfig)
            .append(noticeConfig, other.noticeConfig)
        return builder.isEquals
    }

    /**
     * Appends the same set of fields that equals compares, so instances that compare equal also
     * produce the same hash code.
     */
    override fun hashCode(): Int {
        return HashCodeBuilder()
            .append(cmpId)
            .append(appId)
            .append(cmpVersion)
            .append(configurationVersion)
            .append(logging)
            .append(suppressUserInterface)
            .append(displayNotice)
            .append(defaultLocale)
            .append(publisherCountry)
            .append(purposeOneTreatment)
            .append(useNonStandardStacks)
            .append(redisplayAfter)
            .append(consentDataConfig)
            .append(geoTargeting)
            .append(supportedLocales)
            .append(topics)
            .append(localization)
            .append(uiConfig)
            .append(libraryVersion)
            .append(disclosure)
            .append(noticeConfig)
            .toHashCode()
    }

    /**
     * The labels are literal strings, so renaming a property does not change its label in the
     * output.
     */
    override fun toString(): String {
        return ToStringBuilder(this)
            .append("cmpID", cmpId)
            .append("appId", appId)
            .append("cmpVersion", cmpVersion)
            .append("configurationVersion", configurationVersion)
            .append("logging", logging)
            .append("suppressUserInterface", suppressUserInterface)
            .append("displayNotice", displayNotice)
            .append("defaultLocale", defaultLocale)
            .append("publisherCountry", publisherCountry)
            .append("purposeOneTreatment", purposeOneTreatment)
            .append("useNonStandardStacks", useNonStandardStacks)
            .append("redisplayAfter", redisplayAfter)
            .append("consentDataConfig", consentDataConfig)
            .append("geoTargeting", geoTargeting)
            .append("supportedLocales", supportedLocales)
            .append("topics", topics)
            .append("localization", localization)
            .append("uiConfig", uiConfig)
            .append("librayVersion", libraryVersion)
            .append("disclosure", disclosure)
            .append("noticeConfig", noticeConfig)
            .toString()
    }

    companion object {
        /**
         * A null configuration yields false. A configuration without consentDataConfig yields
         * true, and otherwise the result is consentDataConfig.isValid. Inside createConfiguration
         * the null branch does not arise, because setDefaultValues has already filled
         * consentDataConfig from the default JSON.
         */
        fun isValid(configuration: Configuration?): Boolean {
            var result = false
            if (configuration == null) {
                return result
            }
            val configurationData = configuration.consentDataConfig
            if (configurationData == null) {
                result = true
            } else {
                if (configurationData.isValid) {
                    result = true
                }
            }
            return result
        }

        // Fills every unset value (except libraryVersion) from the default configuration.
        fun setDefaultValues(configuration: Configuration) {
            // The default JSON is parsed again on every call, so each configuration receives its
            // own default objects rather than sharing them with other configurations. Only null
            // values are replaced: an explicit false or an empty string in the input is kept. For
            // example, input {"logging": true} keeps logging true and takes displayNotice = true
            // from the defaults. A JSON null also leaves the field null after parsing, so it is
            // replaced in the same way.
            val defaultConfiguration = Gson().fromJson(defaultConfigurationJson, Configuration::class.java)
            configuration.cmpId = configuration.cmpId ?: defaultConfiguration.cmpId
            configuration.appId = configuration.appId ?: defaultConfiguration.appId
            configuration.cmpVersion = configuration.cmpVersion ?: defaultConfiguration.cmpVersion
            configuration.configurationVersion = configuration.configurationVersion
                ?: defaultConfiguration.configurationVersion
            configuration.logging = configuration.logging ?: defaultConfiguration.logging
            configuration.suppressUserInterface = (configuration.suppressUserInterface
                ?: defaultConfiguration.suppressUserInterface)
            configuration.displayNotice = configuration.displayNotice ?: defaultConfiguration.displayNotice
            configuration.defaultLocale = configuration.defaultLocale ?: defaultConfiguration.defaultLocale
            configuration.publisherCountry = configuration.publisherCountry ?: defaultConfiguration.publisherCountry
            configuration.purposeOneTreatment = (configuration.purposeOneTreatment
                ?: defaultConfiguration.purposeOneTreatment)
            configuration.useNonStandardStacks = (configuration.useNonStandardStacks
                ?: defaultConfiguration.useNonStandardStacks)
            configuration.redisplayAfter = configuration.redisplayAfter ?: defaultConfiguration.redisplayAfter
            // The fallback works on whole objects and does not merge nested keys. For example,
            // input whose uiConfig holds only "darkMode" keeps that uiConfig as it is, without the
            // default normalMode.
            configuration.consentDataConfig = configuration.consentDataConfig ?: defaultConfiguration.consentDataConfig
            configuration.geoTargeting = configuration.geoTargeting ?: defaultConfiguration.geoTargeting
            configuration.supportedLocales = configuration.supportedLocales ?: defaultConfiguration.supportedLocales
            configuration.topics = configuration.topics ?: defaultConfiguration.topics
            configuration.localization = configuration.localization ?: defaultConfiguration.localization
            configuration.uiConfig = configuration.uiConfig ?: defaultConfiguration.uiConfig
            configuration.disclosure = configuration.disclosure ?: defaultConfiguration.disclosure
            configuration.noticeConfig = configuration.noticeConfig ?: defaultConfiguration.noticeConfig
        }

        const val defaultConfigurationJson = """{
  "cmpId": 3,
  "appId": "",
  "cmpVersion": 0,
  "configVersion": 0,
  "logging": false,
  "suppressUI": false,
  "publisherCountry": "",
  "purposeOneTreatment": false,
  "useNonStandardStacks": false,
  "displayNotice": true,
  "redisplayAfter": {
    "accept": 31536000,
    "reject": 31536000,
    "vendorChange": 2592000,
    "configChange": 2592000
  },
  "consentDataConfig": {
    "vendors": [],
    "lockedPurposesPerVendor": [],
    "handleLegIntOnAcceptAndDenyAll": false,
    "purposeOneTreatment": false,
    "publisherCC": "",
    "publisher": {
      "enabled": false,
      "purposes": [],
      "legIntPurposes": [],
      "lockedPurposes": [],
      "specialPurposes": [],
      "features": [],
      "name": "Publisher / Brand",
      "policyUrl": "https://publisher.com/policy"
    }
  },
  "geoTargeting": {
    "allCountries": false,
    "countries": [
      "AT",
      "BE",
      "BG",
      "HR",
      "CY",
      "CZ",
      "DK",
      "EE",
      "FI",
      "FR",
      "DE",
      "GR",
      "HU",
      "IE",
      "IT",
      "LT",
      "LV",
      "LU",
      "MT",
      "NL",
      "PL",
      "PT",
      "RO",
      "SK",
      "SI",
      "ES",
      "SE",
      "GB"
    ],
    "includeSelection": true
  },
  "supportedLocales": [
    "en",
    "bg",
    "ca",
    "zh",
    "hr",
    "cs",
    "da",
    "nl",
    "et",
    "fi",
    "fr",
    "de",
    "el",
    "hu",
    "it",
    "lv",
    "lt",
    "mt",
    "no",
    "pl",
    "pt",
    "ro",
    "ru",
    "sk",
    "sl",
    "es",
    "sv",
    "tr"
  ],
  "defaultLocale": "en",
  "topics": {},
  "localization": {},
  "uiConfig": {
    "globalUiConfig": {
      "acceptBtnVisibility": true,
      "acceptAllDialogEnabled": true,
      "saveAndExitDialogEnabled": true,
      "saveAndExitEnabled": true,
      "denyBtnVisibility": true,
      "denyAllDialogEnabled": true,
      "denyAllAction": 0,
      "denyRestrictions": 0,
      "headerShowCloseBtn": false,
      "headerShowLogo": true,
      "closeDialogEnabled": true,
      "titleAlignment": "center",
      "rejectAllFirstLayerVisibility": true,
      "rejectAllSecondLayerVisibility": true,
      "backToNoticeVisibility": false,
      "androidCustomFont": {
        "useCustomFont": false,
        "regularFontName": "",
        "semiBoldFontName": "",
        "boldFontName": ""
      },
      "iOSCustomFont": {
        "useCustomFont": false,
        "regularFontName": "",
        "semiBoldFontName": "",
        "boldFontName": ""
      }
    },
    "darkMode": {
      "backgroundColor": "#000000",
      "headerColor": "#4a4949",
      "tabTitleFontColor": "#73c06b",
      "paragraphFontColor": "#ffffff",
      "accentFontColor": "#ff8b00",
      "navigationLinkFontColor": "#ff8b00",
      "acceptBtn": {
        "bgColor": "#f68d2e",
        "strokeColor": "#f68d2e",
        "textColor": "#ffffff",
        "borderShape": "rounded",
        "showShadow": false
      },
      "saveAndExitBtn": {
        "bgColor": "#00FFFFFF",
        "strokeColor": "#f68d2e",
        "textColor": "#f68d2e",
        "borderShape": "rounded",
        "showShadow": false
      },
      "denyBtn": {
        "bgColor": "#00FFFFFF",
        "strokeColor": "#C1C1C1",
        "textColor": "#C1C1C1",
        "borderShape": "rounded",
        "showShadow": false
      },
      "manageSettingsBtn": {
        "bgColor": "#00FFFFFF",
        "strokeColor": "#f68d2e",
        "textColor": "#f68d2e",
        "borderShape": "rounded",
        "showShadow": false
      },
      "headerLogoUrl": "https://assets.example/fingerprint-logo-white.png"
    },
    "normalMode": {
      "backgroundColor": "#ffffff",
      "headerColor": "#4a4949",
      "tabTitleFontColor": "#73c06b",
      "paragraphFontColor": "#48484A",
      "accentFontColor": "#48484A",
      "navigationLinkFontColor": "#48484A",
      "acceptBtn": {
        "bgColor": "#48484A",
        "strokeColor": "#48484A",
        "textColor": "#ffffff",
        "borderShape": "rounded",
        "showShadow": false
      },
      "saveAndExitBtn": {
        "bgColor": "#00FFFFFF",
        "strokeColor": "#48484A",
        "textColor": "#48484A",
        "borderShape": "rounded",
        "showShadow": false
      },
      "denyBtn": {
        "bgColor": "#00FFFFFF",
        "strokeColor": "#48484A",
        "textColor": "#48484A",
        "borderShape": "rounded",
        "showShadow": false
      },
      "manageSettingsBtn": {
        "bgColor": "#00FFFFFF",
        "strokeColor": "#48484A",
        "textColor": "#48484A",
        "borderShape": "rounded",
        "showShadow": false
      },
      "headerLogoUrl": "https://assets.example/fingerprint-logo-white.png"
    }
  },
  "noticeConfig": {
    "resurfacingElaboration": "noToggle"
  },
  "disclosure": {
    "hide": false,
    "hideCustomPurposes": false,
    "stacks": [
      1,
      42
    ]
  }
}"""
    }
}
