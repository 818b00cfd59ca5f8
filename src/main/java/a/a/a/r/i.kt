package a.a.a.r

typealias i = privacy.sdk.core.storage.ConsentTypeConverters
