package privacy.manager.core

typealias ConsentState = sdk.privacy.core.ConsentState
