package privacy.manager.core.html

typealias ListTagHandler = privacy.sdk.core.util.ListTagHandler
