package privacy.sdk.core

typealias CmpStatus = sdk.privacy.core.CmpStatus
