package privacy.sdk.core.storage

typealias TcfPreferenceReader = sdk.privacy.core.storage.TcfPreferenceReader
