package sdk.consent.core.html

typealias ListTagHandler = privacy.sdk.core.util.ListTagHandler
