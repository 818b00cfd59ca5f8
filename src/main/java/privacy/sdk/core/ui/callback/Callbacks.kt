/*
 * Callbacks the consent activity hands to the SDK and to its dialogs. The confirm callbacks
 * forward to the activity's accept-all or deny-all exit, the vendor list callback copies a
 * received list into ConsentState, and ConfigurationCallback sets up the screen from the
 * configuration: ConsentState, the activity's flags and start page, its navigation controller, the
 * navigation bar's constraint sets and the header buttons.
 */
package privacy.sdk.core.ui.callback

import android.content.res.Configuration as AndroidConfiguration
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ncapdevi.fragnav.FragNavController
import com.selmemex.mobilesdk.Error
import com.selmemex.mobilesdk.LRPrivacyManager
import com.selmemex.mobilesdk.R
import com.selmemex.mobilesdk.lrcallbacks.LRConfigurationCallback
import com.selmemex.mobilesdk.lrcallbacks.LRGlobalVendorListCallback
import com.selmemex.mobilesdk.model.VendorList
import com.selmemex.mobilesdk.model.configuration.Configuration
import com.selmemex.mobilesdk.ui.activity.ParentHomeScreen
import sdk.privacy.core.ConsentState
import privacy.sdk.core.ui.dialog.ConsentDialog

/** Confirms accept all. */
internal class AcceptAllCallback(private val activity: ParentHomeScreen) : ConsentDialog.ConsentDialogListener {
    override fun onConfirm() = activity.acceptAllAndExit()
}

/** Confirms deny all. */
internal class DenyAllCallback(private val activity: ParentHomeScreen) : ConsentDialog.ConsentDialogListener {
    override fun onConfirm() = activity.denyAllAndExit()
}

/** Keeps the global vendor list for the screens. */
internal class GlobalVendorListCallback : LRGlobalVendorListCallback {
    /**
     * An error or a null list is ignored, leaving any earlier list in ConsentState.
     */
    override fun invoke(vendorList: VendorList?, error: Error?) {
        vendorList?.let { ConsentState.vendorList = it }
    }
}

/**
 * Builds the consent screens once the configuration is there: the state they show (colours of
 * the device's mode, texts, stored choices), the tabs, the navigation and the header's buttons.
 */
internal class ConfigurationCallback(
    private val activity: ParentHomeScreen,
    private val savedInstanceState: Bundle?
) : LRConfigurationCallback {
    override fun invoke(configuration: Configuration?, error: Error?) {
        // Without a configuration there is nothing to show, so the activity closes.
        if (configuration == null) {
            activity.finish()
            return
        }
        val night = activity.resources.configuration.uiMode and AndroidConfiguration.UI_MODE_NIGHT_MASK ==
                AndroidConfiguration.UI_MODE_NIGHT_YES
        LRPrivacyManager.gvlProvider?.currentVendorList?.let { ConsentState.vendorList = it }
        ConsentState.load(configuration, activity.buildUiConfig(night, configuration.uiConfig))
        val global = configuration.uiConfig?.globalUiConfig
        with(activity) {
            // A missing flag counts as true; only an explicit false turns a feature off.
            hasHomeScreen = configuration.displayNotice != false
            homeTabEnabled = global?.denyBtnVisibility != false
            privacyTabEnabled = global?.rejectAllSecondLayerVisibility != false
            backNavVisible = global?.backToNoticeVisibility != false
            // Pages 0 to 3: with the notice shown, 0 if the home tab is on, else 1; without it, 2
            // if the privacy tab is on, else 3. E.g. displayNotice false and
            // rejectAllSecondLayerVisibility false give 3.
            currentPage = if (hasHomeScreen) (if (homeTabEnabled) 0 else 1) else (if (privacyTabEnabled) 2 else 3)
            navController = FragNavController(supportFragmentManager, R.id.pmHsContainer).apply {
                rootFragmentListener = activity
                fragmentHideStrategy = FragNavController.DETACH_ON_NAVIGATE_HIDE_ON_SWITCH
                // Passing savedInstanceState lets the controller restore its fragments after
                // recreation instead of starting anew on TAB1.
                initialize(FragNavController.TAB1, savedInstanceState)
            }
            val navigation = findCachedView(R.id.clHomeScreenNavigation) as ConstraintLayout
            // Both constraint sets start as copies of the navigation bar as it is now; only the
            // collapsed one then hides the third button.
            expandedLayout.clone(navigation)
            collapsedLayout.clone(navigation)
            // collapsed: only the first and the accept button, side by side
            collapsedLayout.setVisibility(R.id.pmThirdTv, View.GONE)
            applyUiConfig()
            updateNavigationLayout()
            syncTitleTextSize()
            findCachedView(R.id.pmSecondTv)?.setOnClickListener { showAcceptAllDialog() }
            findCachedView(R.id.pmHeaderCloseIv)?.setOnClickListener {
                // The flag is set before saveConsentAndExit so that call can tell the close button
                // caused it.
                exitButtonClicked = true
                saveConsentAndExit()
            }
        }
    }
}
