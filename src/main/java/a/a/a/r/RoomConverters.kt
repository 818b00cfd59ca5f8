package a.a.a.r

typealias RoomConverters = privacy.sdk.core.storage.ConsentTypeConverters
