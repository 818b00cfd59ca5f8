/*
 * Lists the deployment environments, each with a stored numeric code and a display title, and maps
 * each one to a Backend made of an API host, a binaries host and an API key.
 */
package com.priverix.sportlinked.constants

import com.priverix.sportlinked.networking.Backend

enum class Dtap(val code: Int, val title: String) {
    PRODUCTION(1, "Production"),
    PRODUCTION_STAGING(2, "Production Staging"),
    ACCEPTANCE(3, "Acceptance"),
    TEST(5, "Test"),
    LOCAL_DEVELOPMENT(6, "Local Development");

    /**
     * The when is exhaustive over this enum, so adding an entry forces a branch here. ACCEPTANCE
     * and TEST pick their host from Config.isGeneric, and only TEST and LOCAL_DEVELOPMENT use the
     * playground key.
     */
    fun makeBackend(): Backend {
        return when (this) {
            PRODUCTION -> Backend(
                "https://app-" + appSlug() + "-production.sportlink.com",
                "https://binaries.sportlink.com",
                productionApiKey)
            PRODUCTION_STAGING -> Backend(
                "https://app-" + appSlug() + "-staging.sportlink.com",
                "https://binaries.sportlink.com",
                productionApiKey)
            ACCEPTANCE -> {
                val environment = if (Config.isGeneric) "knkv" else "voetbalnl"
                Backend(
                    "https://" + environment + ".acceptance.sportlink.com",
                    "https://binaries.acceptance.sportlink.com",
                    productionApiKey)
            }
            TEST -> Backend(
                "https://" + (if (Config.isGeneric) "knkv" else "voetbalnl") + ".devnl.sportlink.com",
                "https://binaries-playground.sportlink.com",
                playgroundApiKey)
            // The same host serves both the API and the binaries here.
            LOCAL_DEVELOPMENT -> Backend(
                localDevelopmentHost,
                localDevelopmentHost,
                playgroundApiKey)
        }
    }

    companion object {
        /**
         * Config stores these codes, so they must stay stable; 4, and any other unknown code, maps
         * to ACCEPTANCE.
         */
        fun valueFromCode(code: Int): Dtap {
            return when (code) {
                1 -> PRODUCTION
                2 -> PRODUCTION_STAGING
                3 -> ACCEPTANCE
                5 -> TEST
                6 -> LOCAL_DEVELOPMENT
                else -> ACCEPTANCE
            }
        }
    }
}
