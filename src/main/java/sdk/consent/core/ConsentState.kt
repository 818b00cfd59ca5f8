package sdk.consent.core

typealias ConsentState = sdk.privacy.core.ConsentState
