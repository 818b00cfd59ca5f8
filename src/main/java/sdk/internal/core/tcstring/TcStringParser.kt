package sdk.internal.core.tcstring

typealias TcStringParser = sdk.privacy.core.tcstring.TcStringParser
