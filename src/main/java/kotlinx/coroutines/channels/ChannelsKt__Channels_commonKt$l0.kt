/*
 * Singleton two-argument function that returns its arguments as a Pair, p1 first.
 */
package kotlinx.coroutines.channels

import kotlin.jvm.internal.Lambda

object `ChannelsKt__Channels_commonKt$l0` : Lambda<Pair<Any?, Any?>>(2),
    Function2<Any?, Any?, Pair<Any?, Any?>> {
    override fun invoke(p1: Any?, p2: Any?): Pair<Any?, Any?> {
        return p1 to p2
    }

}
