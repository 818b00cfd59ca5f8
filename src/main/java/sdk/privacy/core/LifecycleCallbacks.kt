/*
 * Counts started activities to notice when the app leaves the foreground and comes back; on each
 * return, if the SDK is ready, LRPrivacyManager.updateData runs.
 */
package sdk.privacy.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.selmemex.mobilesdk.LRPrivacyManager

/** When the app comes back to the foreground, the SDK's data is updated silently. */
class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    private var started = 0
    private var wasInBackground = false

    override fun onActivityStarted(activity: Activity) {
        // started++ == 0 holds only for the first start after the count fell to zero; the first
        // launch doesn't update, because wasInBackground is still false then.
        if (started++ == 0 && wasInBackground && LRPrivacyManager.isSDKReady) LRPrivacyManager.updateData()
    }

    override fun onActivityStopped(activity: Activity) {
        if (--started == 0) wasInBackground = true
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
