package lr.privacy.core

typealias ConsentState = sdk.privacy.core.ConsentState
