package privacy.sdk.core.vendorlist

typealias ConsentIdSource = sdk.privacy.core.database.ConsentIdSource
