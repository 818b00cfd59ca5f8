package lr.privacy.core.util

typealias TcfKeys = privacy.sdk.core.util.TcfKeys
