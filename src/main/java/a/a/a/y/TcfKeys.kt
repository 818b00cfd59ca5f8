package a.a.a.y

typealias TcfKeys = sdk.privacy.core.util.TcfKeys
