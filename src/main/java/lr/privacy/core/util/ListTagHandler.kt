package lr.privacy.core.util

typealias ListTagHandler = privacy.sdk.core.util.ListTagHandler
