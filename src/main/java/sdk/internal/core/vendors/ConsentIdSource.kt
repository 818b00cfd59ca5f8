package sdk.internal.core.vendors

typealias ConsentIdSource = sdk.privacy.core.database.ConsentIdSource
