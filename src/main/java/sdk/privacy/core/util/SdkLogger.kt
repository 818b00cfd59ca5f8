package sdk.privacy.core.util

import android.util.Log
import timber.log.Timber

/** The SDK's log, written only while enabled (the configuration's logging). */
class SdkLogger : Timber.Tree() {
    var enabled = false

    override fun isLoggable(tag: String?, priority: Int) = enabled

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Log.println(priority, tag ?: "LRPrivacyManager", if (t == null) message else message + "\n" + Log.getStackTraceString(t))
    }
}
