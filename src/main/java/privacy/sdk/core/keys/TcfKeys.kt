package privacy.sdk.core.keys

import sdk.privacy.core.util.TcfKeys as SdkKeys

/** The CMP keys that ping reads, the same stored keys as sdk.privacy.core.util.TcfKeys. */
object TcfKeys {
    enum class TcfKey(val value: String) {
        IABTCF_CMP_SDK_VERSION_KEY(SdkKeys.Key.IABTCF_CMP_SDK_VERSION_KEY.value),
        IABTCF_CMP_SDK_ID_KEY(SdkKeys.Key.IABTCF_CMP_SDK_ID_KEY.value),
        IABTCF_POLICY_VERSION_KEY(SdkKeys.Key.IABTCF_POLICY_VERSION_KEY.value)
    }
}
