package sdk.internal.core.storage

typealias TcfPreferenceReader = sdk.privacy.core.storage.TcfPreferenceReader
