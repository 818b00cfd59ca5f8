package a.a.a.w

typealias TimeProvider = sdk.core.common.time.TimeProvider
