package privacy.sdk.core

typealias ConsentState = sdk.privacy.core.ConsentState
