/*
 * Hosts the consent manager screens in one activity: a FragNav controller switches between up to
 * three root fragments (home, manage preferences, privacy information), and a shared navigation
 * bar under them is rebound whenever the page changes. Colors, fonts, texts and dialog switches
 * come from the shared ConsentState, while currentPage records which page and layout variant is
 * shown; updateNavigationLayout applies the matching ConstraintSet and then rebinds the nav links
 * and the three bottom buttons. Accept all, deny all and save and exit either confirm through a
 * ConsentDialog or act at once, then launch the work on GlobalScope and finish the activity. Child
 * fragments call back through the listener methods to open purpose or vendor details, and
 * onBackPressed closes those details before it pops the fragment stack.
 */
package com.selmemex.mobilesdk.ui.activity

import sdk.privacy.core.ConsentState
import sdk.consent.core.ui.ViewStyler
import privacy.sdk.core.ui.ManagerListener
import privacy.sdk.core.ui.PurposeDetailsListener
import privacy.sdk.core.ui.callback.AcceptAllCallback
import privacy.sdk.core.ui.callback.ConfigurationCallback
import privacy.sdk.core.ui.callback.DenyAllCallback
import privacy.sdk.core.ui.callback.GlobalVendorListCallback
import privacy.sdk.core.ui.dialog.ConsentDialog

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.selmemex.mobilesdk.Error
import com.selmemex.mobilesdk.LRPrivacyManager
import com.selmemex.mobilesdk.R
import com.selmemex.mobilesdk.events.LREvent
import com.selmemex.mobilesdk.lrcallbacks.LRCompletionHandlerCallback
import com.selmemex.mobilesdk.model.ConsentData
import com.selmemex.mobilesdk.model.EventOrigin
import com.selmemex.mobilesdk.model.configuration.ButtonConfig
import com.selmemex.mobilesdk.model.configuration.NavPairs
import com.selmemex.mobilesdk.model.configuration.UiConfig
import com.selmemex.mobilesdk.model.configuration.UiConfigTypes
import com.selmemex.mobilesdk.tcstring.publishertc.PublisherConsent
import com.selmemex.mobilesdk.ui.fragment.HomeScreen
import com.selmemex.mobilesdk.ui.fragment.ManagePreferencesScreen
import com.selmemex.mobilesdk.ui.fragment.PrivacyInformationScreen
import com.selmemex.mobilesdk.ui.fragment.PurposesListScreen
import com.selmemex.mobilesdk.ui.fragment.PurposesParentScreen
import com.selmemex.mobilesdk.ui.fragment.VendorsDetailsScreen
import com.selmemex.mobilesdk.ui.fragment.VendorsListScreen
import com.selmemex.mobilesdk.ui.fragment.VendorsParentScreen
import com.selmemex.mobilesdk.util.AutoFitTextView
import com.ncapdevi.fragnav.FragNavController
import com.squareup.picasso.Picasso

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Serves as its own FragNav root provider and as the listener that the preference fragments use to
 * open details and to sync purpose switches, so this activity and those fragments are tightly
 * bound.
 */
internal class ParentHomeScreen : AppCompatActivity(), ManagerListener, PurposeDetailsListener,
    FragNavController.RootFragmentListener, LRCompletionHandlerCallback {

    /**
     * Null until assigned; most calls on it are safe calls, but several methods cast currentFrag
     * to ManagePreferencesScreen directly and throw if another root tab is current.
     */
    var navController: FragNavController? = null

    // Even pages use the expanded navigation layout, odd pages the collapsed one.
    var currentPage: Int = 0
    /**
     * Set when purpose details open and cleared by onPurposeDetailsClosed or by the result of
     * goBackToPurposeList; onBackPressed reads it to close details before leaving the screen.
     */
    var purposeDetailsShown: Boolean = false
    /**
     * Counterpart of purposeDetailsShown for the vendors page of the manage preferences pager.
     */
    var vendorDetailsShown: Boolean = false
    /**
     * Read only inside the giveConsent callback of saveConsentAndExit, where it takes priority
     * over saveAndExitClicked when choosing which click event to dispatch.
     */
    var exitButtonClicked: Boolean = false
    /**
     * Set just before saveConsentAndExit on both save-and-exit paths so the completion callback
     * dispatches the save-and-exit click event.
     */
    var saveAndExitClicked: Boolean = false
    var isConsentSaved: Boolean = false
    var isDialogShowing: Boolean = false
    var isSettingsVisible: Boolean = false
    /**
     * Created lazily by findCachedView; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * When true the home page shows deny all in the first button and manage settings in the third;
     * when false the first button becomes manage settings. handleBackNavigation also uses it to
     * pick page 0 or 1.
     */
    var homeTabEnabled: Boolean = true
    /**
     * Chooses the even or odd page number for the manage preferences and privacy pages, and
     * whether those pages show both deny all and save and exit or only save and exit.
     */
    var privacyTabEnabled: Boolean = true
    /**
     * Controls whether the back link on the manage preferences pages is visible, both when the bar
     * is rebuilt and after details are closed.
     */
    var backNavVisible: Boolean = true

    /**
     * Applied by updateNavigationLayout to the navigation bar for pages 0, 2 and 4;
     * collapsedLayout is used for 1, 3 and 5.
     */
    val expandedLayout: ConstraintSet = ConstraintSet()
    val collapsedLayout: ConstraintSet = ConstraintSet()

    /**
     * Decides whether HomeScreen is a root tab. With it the tab indices are home 0, preferences 1,
     * privacy 2; without it every index shifts down by one, which is why each switchTab call
     * branches on this flag.
     */
    var hasHomeScreen: Boolean = true

    /**
     * Builds the UiConfig for the chosen mode, taking each color from the configured mode and
     * falling back to a built-in hex value when it is null or empty. Missing buttons fall back to
     * ButtonConfig defaults for the same mode. The selected mode object must be present, or the
     * non-null assertion throws.
     */
    fun buildUiConfig(
        isNightMode: Boolean,
        defaultNoticeUiConfig: UiConfigTypes?
    ): UiConfig {
        // Picks darkMode when isNightMode is true, otherwise normalMode; the !! turns an absent
        // mode into a NullPointerException rather than a UiConfig with no colors.
        val defaultUiConfig =
            (if (isNightMode) defaultNoticeUiConfig?.darkMode else defaultNoticeUiConfig?.normalMode)!!
        // Read separately with safe calls so that a missing logo URL falls through to the built-in
        // default below.
        val headerLogoUrl =
            (if (isNightMode) defaultNoticeUiConfig?.darkMode?.headerLogoUrl else defaultNoticeUiConfig?.normalMode?.headerLogoUrl)

        return UiConfig(
            isNightMode,
            defaultUiConfig.backgroundColor.takeUnless { it.isNullOrEmpty() }
                ?: if (isNightMode) "#000000" else "#ffffff",
            defaultUiConfig.headerColor.takeUnless { it.isNullOrEmpty() }
                ?: "#4a4949",
            defaultUiConfig.tabTitleFontColor.takeUnless { it.isNullOrEmpty() }
                ?: "#73c06b",
            defaultUiConfig.paragraphFontColor.takeUnless { it.isNullOrEmpty() }
                ?: if (isNightMode) "#ffffff" else "#737373",
            defaultUiConfig.accentFontColor.takeUnless { it.isNullOrEmpty() }
                ?: "#ff8b00",
            defaultUiConfig.navigationLinkFontColor.takeUnless { it.isNullOrEmpty() }
                ?: "#ff8b00",
            defaultUiConfig.acceptButton
                ?: ButtonConfig.DefaultButton.getAcceptButton(isNightMode),
            defaultUiConfig.saveAndExitButton
                ?: ButtonConfig.DefaultButton.getSaveAndExitButton(isNightMode),
            defaultUiConfig.denyButton
                ?: ButtonConfig.DefaultButton.getDenyButton(isNightMode),
            defaultUiConfig.manageSettingsBtn
                ?: ButtonConfig.DefaultButton.getManageSettingsButton(isNightMode),
            headerLogoUrl.takeUnless { it.isNullOrEmpty() }
                ?: "https://i.postimg.cc/65WHLrM8/white-Logo.png",
            ""
        )
    }

    /**
     * Returns new fragment instances on each call, so getRootFragment creates a fresh list every
     * time it is asked for one index. The order must agree with the tab indices used by switchTab
     * across this class and with getNumberOfRootFragments.
     */
    fun getRootFragments(): List<Fragment> {
        return if (hasHomeScreen) {
            listOf(
                HomeScreen(),
                ManagePreferencesScreen(),
                PrivacyInformationScreen())
        } else {
            listOf(
                ManagePreferencesScreen(),
                PrivacyInformationScreen())
        }
    }

    /**
     * Sets the layout first so later view lookups succeed, then starts the vendor list and
     * configuration requests; both take callback objects, and the configuration callback receives
     * this activity and the saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lr_privacy_manager_activity_home_screen)

        LRPrivacyManager.getGlobalVendorList(GlobalVendorListCallback())
        LRPrivacyManager.getConfiguration(ConfigurationCallback(this, savedInstanceState))
    }

    /**
     * Makes the three bottom buttons share one text size: it reads each auto-fitted size in
     * pixels, takes the smallest and applies it to all three. For sizes 42, 36 and 40 px all three
     * end at 36 px. The first reads use non-null casts, so all three views must exist.
     */
    fun syncTitleTextSize() {
        val minTextSize = arrayListOf(
            (findCachedView(R.id.pmFirstTv) as AutoFitTextView).textSize,
            (findCachedView(R.id.pmSecondTv) as AutoFitTextView).textSize,
            (findCachedView(R.id.pmThirdTv) as AutoFitTextView).textSize
        ).min()!!
        (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            minTextSize
        )
        (findCachedView(R.id.pmSecondTv) as AutoFitTextView?)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            minTextSize
        )
        (findCachedView(R.id.pmThirdTv) as AutoFitTextView?)?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            minTextSize
        )
    }

    /**
     * Rebinds the two nav links and the bottom buttons for currentPage. Each branch covers an
     * expanded and a collapsed page number. Returns early without changes when no localization is
     * loaded, and does nothing for page numbers outside 0 to 5.
     */
    fun updateNavigationButtons() {
        val translations = ConsentState.langLocalization ?: return

        currentPage.let { position ->
            when (position) {
                // Home pages: the back link is hidden and the second link leads to the vendors
                // list of the manage preferences screen.
                0, 1 -> {
                    (findCachedView(R.id.pmHsFirstNavLink) as TextView?)?.visibility = View.INVISIBLE
                    (findCachedView(R.id.pmHsSecondNavLink) as TextView?)?.let {
                        ViewStyler.setLinkText(it, translations.manageVendors)
                    }
                    (findCachedView(R.id.pmHsSecondNavLink) as TextView?)?.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_34,
                        0,
                        0,
                        0
                    )
                    (findCachedView(R.id.pmHsSecondNavLink) as TextView?)?.setOnClickListener {
                        // The manage preferences tab is index 1 with a home screen and index 0
                        // without one.
                        if (hasHomeScreen) {
                            navController?.switchTab(1)
                        } else {
                            navController?.switchTab(0)
                        }
                        // The pager is read after switchTab so currentFrag is the manage
                        // preferences screen; page 1 of that pager is the vendors list.
                        val pagerVendors =
                            (navController?.currentFrag as ManagePreferencesScreen).view
                                ?.findViewById<ViewPager>(R.id.vpManagePreferences)
                        pagerVendors?.setCurrentItem(1, true)
                        // Moving from home to preferences keeps the layout choice in step with
                        // privacyTabEnabled: 2 for expanded, 3 for collapsed.
                        currentPage = if (!privacyTabEnabled) 3 else 2
                        updateNavigationLayout()
                    }
                    // Tinting runs after setCompoundDrawablesWithIntrinsicBounds because
                    // compoundDrawables[0] is the left icon just set; Color.parseColor throws
                    // IllegalArgumentException on a malformed non-blank value, and nothing here
                    // catches it.
                    ConsentState.uiConfig?.paragraphFontColor?.let { color ->
                        if (color.isNotBlank()) {
                            with(DrawableCompat.wrap((findCachedView(R.id.pmHsSecondNavLink) as TextView).compoundDrawables[0])) {
                                DrawableCompat.setTint(
                                    this,
                                    Color.parseColor(ConsentState.uiConfig?.paragraphFontColor)
                                )
                            }
                        }
                    }
                    // pmThirdTv is only rebound in this branch; when homeTabEnabled is false it
                    // keeps whatever text, listener and style it had before.
                    if (homeTabEnabled) {
                        (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.text = translations.denyAll
                        (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.setOnClickListener {
                            showDenyAllDialog()
                        }
                        styleDenyButton(findCachedView(R.id.pmFirstTv) as AutoFitTextView)

                        (findCachedView(R.id.pmThirdTv) as AutoFitTextView?)?.text =
                            translations.manageSettings
                        (findCachedView(R.id.pmThirdTv) as AutoFitTextView?)?.setOnClickListener {
                            openManagePreferences()
                        }
                        styleManageSettingsButton(findCachedView(R.id.pmThirdTv) as AutoFitTextView)
                    } else {
                        (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.text =
                            translations.manageSettings
                        (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.setOnClickListener {
                            openManagePreferences()
                        }
                        styleManageSettingsButton(findCachedView(R.id.pmFirstTv) as AutoFitTextView)
                    }
                }
                // Manage preferences pages: the first link becomes a back link, visible only when
                // backNavVisible is true, and the second link leads to the privacy information
                // tab.
                2, 3 -> {
                    (findCachedView(R.id.pmHsFirstNavLink) as TextView?)?.visibility =
                        if (backNavVisible) View.VISIBLE else View.INVISIBLE
                    (findCachedView(R.id.pmHsFirstNavLink) as TextView?)?.let {
                        ViewStyler.setLinkText(it, translations.backToNotice)
                    }
                    (findCachedView(R.id.pmHsFirstNavLink) as TextView?)?.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.lr_privacy_manager_ic_arrow_left,
                        0,
                        0,
                        0
                    )
                    ConsentState.uiConfig?.paragraphFontColor?.let { color ->
                        if (color.isNotBlank()) {
                            with(DrawableCompat.wrap((findCachedView(R.id.pmHsFirstNavLink) as TextView).compoundDrawables[0])) {
                                DrawableCompat.setTint(
                                    this,
                                    Color.parseColor(ConsentState.uiConfig?.paragraphFontColor)
                                )
                            }
                        }
                    }
                    (findCachedView(R.id.pmHsFirstNavLink) as TextView?)?.setOnClickListener {
                        // Routes the link through onBackPressed so open purpose or vendor details
                        // close first, just as with the system back button.
                        this@ParentHomeScreen.onBackPressed()
                    }
                    (findCachedView(R.id.pmHsSecondNavLink) as TextView?)?.let {
                        ViewStyler.setLinkText(it, translations.privacyInformation)
                    }
                    (findCachedView(R.id.pmHsSecondNavLink) as TextView?)?.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_33,
                        0,
                        0,
                        0
                    )
                    (findCachedView(R.id.pmHsSecondNavLink) as TextView?)?.setOnClickListener {
                        if (hasHomeScreen) {
                            // Privacy information is tab 2 with a home screen and tab 1 without.
                            navController?.switchTab(2)
                        } else {
                            navController?.switchTab(1)
                        }
                        // The condition here is the reverse of the one used for pages 2 and 3:
                        // privacyTabEnabled true gives page 4, otherwise 5.
                        currentPage = if (privacyTabEnabled) 4 else 5
                        updateNavigationLayout()
                    }
                    ConsentState.uiConfig?.paragraphFontColor?.let { color ->
                        if (color.isNotBlank()) {
                            with(DrawableCompat.wrap((findCachedView(R.id.pmHsSecondNavLink) as TextView).compoundDrawables[0])) {
                                DrawableCompat.setTint(
                                    this,
                                    Color.parseColor(ConsentState.uiConfig?.paragraphFontColor)
                                )
                            }
                        }
                    }
                    // With privacyTabEnabled the first button is deny all and the third save and
                    // exit; otherwise the first button alone becomes save and exit and pmThirdTv
                    // is not rebound.
                    if (privacyTabEnabled) {
                        (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.text = translations.denyAll
                        (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.setOnClickListener {
                            showDenyAllDialog()
                        }
                        styleDenyButton(findCachedView(R.id.pmFirstTv) as AutoFitTextView)

                        (findCachedView(R.id.pmThirdTv) as AutoFitTextView?)?.text = translations.saveAndExit
                        (findCachedView(R.id.pmThirdTv) as AutoFitTextView?)?.setOnClickListener {
                            showSaveAndExitDialog()
                        }
                        styleSaveAndExitButton(findCachedView(R.id.pmThirdTv) as AutoFitTextView)
                    } else {
                        (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.text =
                            ConsentState.langLocalization?.saveAndExit
                        (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.setOnClickListener {
                            showSaveAndExitDialog()
                        }
                        styleSaveAndExitButton(findCachedView(R.id.pmFirstTv) as AutoFitTextView)
                    }
                }
                // Privacy information pages: the back link is hidden and the second link returns
                // to the manage preferences purposes page.
                4, 5 -> {
                    (findCachedView(R.id.pmHsFirstNavLink) as TextView?)?.visibility = View.INVISIBLE
                    (findCachedView(R.id.pmHsSecondNavLink) as TextView?)?.let {
                        ViewStyler.setLinkText(it, translations.manageSettings)
                    }
                    (findCachedView(R.id.pmHsSecondNavLink) as TextView?)?.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_35,
                        0,
                        0,
                        0
                    )
                    (findCachedView(R.id.pmHsSecondNavLink) as TextView?)?.setOnClickListener {
                        openManagePreferences()
                    }
                    ConsentState.uiConfig?.paragraphFontColor?.let { color ->
                        if (color.isNotBlank()) {
                            with(DrawableCompat.wrap((findCachedView(R.id.pmHsSecondNavLink) as TextView).compoundDrawables[0])) {
                                DrawableCompat.setTint(
                                    this,
                                    Color.parseColor(ConsentState.uiConfig?.paragraphFontColor)
                                )
                            }
                        }
                    }
                    if (privacyTabEnabled) {
                        (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.text = translations.denyAll
                        (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.setOnClickListener {
                            showDenyAllDialog()
                        }
                        styleDenyButton(findCachedView(R.id.pmFirstTv) as AutoFitTextView)

                        (findCachedView(R.id.pmThirdTv) as AutoFitTextView?)?.text = translations.saveAndExit
                        (findCachedView(R.id.pmThirdTv) as AutoFitTextView?)?.setOnClickListener {
                            showSaveAndExitDialog()
                        }
                        styleSaveAndExitButton(findCachedView(R.id.pmThirdTv) as AutoFitTextView)
                    } else {
                        (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.text = translations.saveAndExit
                        (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.setOnClickListener {
                            showSaveAndExitDialog()
                        }
                        styleSaveAndExitButton(findCachedView(R.id.pmFirstTv) as AutoFitTextView)
                    }
                }
            }
        }
    }

    /**
     * Applies colors, fonts and the accept text from ConsentState to the header, navigation bar
     * and bottom buttons. Each of the three blocks is skipped when its source object is null, so a
     * partly loaded state leaves the remaining views as the layout defines them.
     */
    fun applyUiConfig() {
        ConsentState.uiConfig?.let { uiConfig ->
            if (ConsentState.configuration?.uiConfig?.globalUiConfig?.headerShowCloseBtn == true) {
                (findCachedView(R.id.pmHeaderCloseIv) as ImageView?)?.visibility = View.VISIBLE
            } else {
                (findCachedView(R.id.pmHeaderCloseIv) as ImageView?)?.visibility = View.INVISIBLE
            }

            // A light header gets the dark close icon so it stays visible; isLightColor is called
            // outside the try below, so a malformed header color throws here.
            if (isLightColor(uiConfig.headerColor)) {
                (findCachedView(R.id.pmHeaderCloseIv) as ImageView?)
                    ?.setImageResource(R.drawable.lr_privacy_manager_ic_close_24px_dark)
            }

            // The logo is only made visible and loaded when the flag is exactly true; otherwise
            // the view keeps its layout visibility.
            if (ConsentState.configuration?.uiConfig?.globalUiConfig?.headerShowLogo == true) {
                (findCachedView(R.id.pmHeaderLogoIv) as ImageView?)?.visibility = View.VISIBLE
                Picasso.get().load(uiConfig.headerLogoUrl)
                    .into(findCachedView(R.id.pmHeaderLogoIv) as ImageView?)
            }

            (findCachedView(R.id.pmHsParentLayout) as ConstraintLayout?)?.let {
                ViewStyler.applyBackgroundColor(it, uiConfig.backgroundColor)
            }

            findCachedView(R.id.clHomeScreenNavigation)?.let {
                ViewStyler.applyBackgroundColor(it, uiConfig.backgroundColor)
            }

            findCachedView(R.id.pmHsHeaderLayout)?.let {
                ViewStyler.applyBackgroundColor(it, uiConfig.headerColor)
            }

            (findCachedView(R.id.pmHsFirstNavLink) as TextView?)?.let {
                ViewStyler.applyTextColor(it, uiConfig.paragraphFontColor)
            }

            (findCachedView(R.id.pmHsSecondNavLink) as TextView?)?.let {
                ViewStyler.applyTextColor(it, uiConfig.paragraphFontColor)
            }

            // Window bar colors need API 21; the try catches the IllegalArgumentException that
            // Color.parseColor throws on a malformed color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    if (!uiConfig.headerColor.isNullOrBlank()) {
                        window?.statusBarColor = Color.parseColor(uiConfig.headerColor)
                        window?.navigationBarColor = Color.parseColor(uiConfig.headerColor)
                    }
                    if (isLightColor(uiConfig.headerColor)) {
                        // Assigning the flag replaces every other system UI visibility flag on the
                        // decor view; it makes status bar icons dark for a light header.
                        window?.decorView?.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }

                } catch (e: IllegalArgumentException) {
                    Timber.d("Status bar color error: $e")
                } catch (e: NullPointerException) {
                    Timber.d("Status bar color null: $e")
                }
            }

            (findCachedView(R.id.pmSecondTv) as AutoFitTextView?)?.let {
                ViewStyler.applyTextColor(it, uiConfig.acceptButton?.textColor)
            }
            // The accept button background and stroke are styled here only, since
            // updateNavigationButtons never rebinds pmSecondTv.
            styleAcceptButton(findCachedView(R.id.pmSecondTv) as AutoFitTextView)

            (findCachedView(R.id.pmSecondTv) as AutoFitTextView?)?.let {
                ViewStyler.applyTint(it, uiConfig.acceptButton?.textColor)
            }

            (findCachedView(R.id.pmThirdTv) as AutoFitTextView?)?.let {
                ViewStyler.applyTint(it, uiConfig.saveAndExitButton?.textColor)
            }

            (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.let {
                ViewStyler.applyTint(it, uiConfig.denyButton?.textColor)
            }

            // Shadows change only when showShadow is non-null, so an absent value leaves the
            // previous shadow in place.
            uiConfig.acceptButton?.showShadow?.let { hasShadow ->
                (findCachedView(R.id.pmSecondTv) as AutoFitTextView?)?.let {
                    ViewStyler.setShadow(it, hasShadow)
                }
            }

            uiConfig.denyButton?.showShadow?.let { hasShadow ->
                (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.let {
                    ViewStyler.setShadow(it, hasShadow)
                }
            }

            uiConfig.saveAndExitButton?.showShadow?.let { hasShadow ->
                (findCachedView(R.id.pmThirdTv) as AutoFitTextView?)?.let {
                    ViewStyler.setShadow(it, hasShadow)
                }
            }
        }

        // Nav links use the bold custom font and the three buttons the semi-bold one; a null
        // androidCustomFont passes null to applyFont.
        ConsentState.configuration?.uiConfig?.globalUiConfig?.let { globalUi ->
            (findCachedView(R.id.pmHsFirstNavLink) as TextView?)?.let {
                ViewStyler.applyFont(it, globalUi.androidCustomFont?.androidBoldFontName)
            }

            (findCachedView(R.id.pmHsSecondNavLink) as TextView?)?.let {
                ViewStyler.applyFont(it, globalUi.androidCustomFont?.androidBoldFontName)
            }

            (findCachedView(R.id.pmFirstTv) as AutoFitTextView?)?.let {
                ViewStyler.applyFont(it, globalUi.androidCustomFont?.androidSemiBoldFontName)
            }

            (findCachedView(R.id.pmSecondTv) as AutoFitTextView?)?.let {
                ViewStyler.applyFont(it, globalUi.androidCustomFont?.androidSemiBoldFontName)
            }

            (findCachedView(R.id.pmThirdTv) as AutoFitTextView?)?.let {
                ViewStyler.applyFont(it, globalUi.androidCustomFont?.androidSemiBoldFontName)
            }

        }

        // pmSecondTv always shows accept all; its click handling is not set in this class.
        ConsentState.langLocalization?.let {
            (findCachedView(R.id.pmSecondTv) as AutoFitTextView?)?.text = it.acceptAll
        }
    }

    /**
     * Forwards an accepted purpose to the vendor list: manage preferences pager page 1, then the
     * root fragment of the vendors host's first stack. Each step is a safe cast, so the call is
     * dropped silently when any screen in that chain is not present.
     */
    override fun onPurposeAccepted(id: Int?, type: Int?) {
        (navController?.currentFrag as? ManagePreferencesScreen)?.let { preferencesScreen ->
            (preferencesScreen.adapter?.getItem(1) as? VendorsParentScreen)?.let { vendorsScreen ->
                (vendorsScreen.navController?.getStack(0)?.get(0) as? VendorsListScreen)
                    ?.onPurposeAcceptedNotifyVendorListScreen(id, type)
            }
        }
    }

    /**
     * Switches on every purpose, and for a vendor every special feature, that the given vendor
     * uses. It reaches the purposes list through pager page 0 and the root of that host's first
     * stack, records each id in ConsentState and updates its switch. A vendorId that matches no
     * vendor changes nothing.
     */
    override fun applyPurposeSwitches(vendorId: Int?) {
        (navController?.currentFrag as? ManagePreferencesScreen)?.adapter?.getItem(0)?.let {
            (it as? PurposesParentScreen)?.navController?.getStack(0)?.get(0)?.let {
                (it as? PurposesListScreen)?.apply {
                    // -5 selects the purposes listed in the publisher configuration instead of
                    // looking up a vendor.
                    if (vendorId != null && vendorId == -5) {
                        //Publisher Purposes
                        ConsentState.publisherConfiguration?.purposes?.forEach { purposeId ->
                            ConsentState.vendorList?.purposesList?.find { it.id == purposeId }
                                ?.let { purpose ->
                                    ConsentState.purposeIds.add(purpose.id)
                                    // Only ids that also appear in the global purposes list are
                                    // recorded; an id the vendor list does not know is skipped.
                                    updatePurposeSwitch(purpose.id, 96)
                                }
                        }
                    } else {
                        ConsentState.vendorList?.vendorsList?.find { it.id == vendorId }
                            ?.let { vendor ->
                                vendor.purposes?.forEach { purposeId ->
                                    ConsentState.vendorList?.purposesList?.find { it.id == purposeId }
                                        ?.let { purpose ->
                                            ConsentState.purposeIds.add(purpose.id)
                                            updatePurposeSwitch(purpose.id, 96)
                                        }
                                }
                            }

                        // The vendor is looked up again for its special features; those ids go
                        // into specialFeatureIds and use the second switch type.
                        ConsentState.vendorList?.vendorsList?.find { it.id == vendorId }?.specialFeatures?.forEach { specialFeatureId ->
                            ConsentState.vendorList?.specialFeaturesList?.find { it.id == specialFeatureId }
                                ?.let { specialFeature ->
                                    ConsentState.specialFeatureIds.add(specialFeature.id)
                                    updatePurposeSwitch(specialFeature.id, 100)
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or false acceptAllDialogEnabled accepts at once. With the flag on, the dialog needs
     * localization; when langLocalization is null nothing happens at all.
     */
    fun showAcceptAllDialog() {
        if (!(ConsentState.configuration?.uiConfig?.globalUiConfig?.acceptAllDialogEnabled
                ?: false)
        ) {
            acceptAllAndExit()
        } else {
            ConsentState.langLocalization?.let {
                ConsentDialog(
                    this,
                    it.acceptAll ?: "",
                    it.acceptAllDescription ?: "",
                    it.accept ?: "",
                    it.cancel ?: "",
                    AcceptAllCallback(this)
                ).show()
            }
        }
    }

    fun acceptAllAndExit() {
        // finish() runs without waiting for this coroutine. GlobalScope lets it outlive the
        // activity, and AcceptAllAction reports the click and the completed user action.
        GlobalScope.launch {
            AcceptAllAction()()
        }
        // Called right after launch, so the activity closes without waiting for the accept action.
        finish()
    }

    /**
     * Same rule as showAcceptAllDialog: a null or false flag denies at once, and with the flag on
     * a null localization shows nothing. The dialog reuses the deny all text as its confirm label.
     */
    fun showDenyAllDialog() {
        if (!(ConsentState.configuration?.uiConfig?.globalUiConfig?.denyAllDialogEnabled
                ?: false)
        ) {
            denyAllAndExit()
        } else {
            ConsentState.langLocalization?.let {
                ConsentDialog(
                    this,
                    it.denyAll ?: "",
                    it.denyAllDescription ?: "",
                    it.denyAll ?: "",
                    it.cancel ?: "",
                    DenyAllCallback(this)
                ).show()
            }
        }
    }

    /**
     * Runs the revoke action on GlobalScope and closes the activity without waiting for it.
     */
    fun denyAllAndExit() {
        GlobalScope.launch {
            RevokeAllAction()()
        }
        finish()
    }

    /**
     * Without the dialog flag it saves at once; with it, the dialog is shown even when
     * localization is null, using empty strings, and saving waits for onConfirm.
     */
    fun showSaveAndExitDialog() {
        if (!(ConsentState.configuration?.uiConfig?.globalUiConfig?.saveAndExitDialogEnabled
                ?: false)
        ) {
            saveAndExitClicked = true
            saveConsentAndExit()
        } else {
            ConsentDialog(this,
                ConsentState.langLocalization?.saveAndExit ?: "",
                ConsentState.langLocalization?.saveAndExitDescription
                    ?: "",
                ConsentState.langLocalization?.saveAndExit ?: "",
                ConsentState.langLocalization?.cancel ?: "",
                object : ConsentDialog.ConsentDialogListener {
                    override fun onConfirm() {
                        // Cleared before saving; onStop clears the same flag when the activity
                        // stops after finish.
                        LRPrivacyManager.uiShown = false
                        saveAndExitClicked = true
                        saveConsentAndExit()
                    }
                }).show()
        }
    }

    /**
     * Styles the accept button's background shape: fill and a 3 px stroke only when those colors
     * are non-blank, and corners from the rounded resource only when borderShape is exactly
     * "rounded". The cast to GradientDrawable runs before the try, so a background of another type
     * throws instead of being logged.
     */
    fun styleAcceptButton(view: TextView) {
        val drawable = view.background.current as GradientDrawable
        try {
            with(drawable) {
                if (!ConsentState.uiConfig?.acceptButton?.bgColor.isNullOrBlank()) {
                    this.setColor(Color.parseColor(ConsentState.uiConfig?.acceptButton?.bgColor))
                }

                if (!ConsentState.uiConfig?.acceptButton?.strokeColor.isNullOrBlank()) {
                    this.setStroke(3,
                        Color.parseColor(ConsentState.uiConfig?.acceptButton?.strokeColor))
                }
                this.setCornerRadius(resources.getInteger(
                    if (ConsentState.uiConfig?.acceptButton?.borderShape == "rounded") R.integer.btn_corner_radius
                    else R.integer.btn_corner_radius_none
                ).toFloat())
            }
        } catch (e: IllegalArgumentException) {
            Timber.d("Accept all btn color error: $e")
        } catch (e: Exception) {
            Timber.e("Error occurred during setting accept button.")
        }
    }

    /**
     * Same steps as styleAcceptButton for the deny button, plus the text color, which is applied
     * after the try so it still runs when a background color fails to parse.
     */
    fun styleDenyButton(view: TextView) {
        val drawable = view.background.current as GradientDrawable
        try {
            with(drawable) {
                if (!ConsentState.uiConfig?.denyButton?.bgColor.isNullOrBlank()) {
                    this.setColor(Color.parseColor(ConsentState.uiConfig?.denyButton?.bgColor))
                }

                if (!ConsentState.uiConfig?.denyButton?.strokeColor.isNullOrBlank()) {
                    this.setStroke(3,
                        Color.parseColor(ConsentState.uiConfig?.denyButton?.strokeColor))
                }
                this.setCornerRadius(resources.getInteger(
                    if (ConsentState.uiConfig?.denyButton?.borderShape == "rounded") R.integer.btn_corner_radius
                    else R.integer.btn_corner_radius_none
                ).toFloat())
            }
        } catch (e: IllegalArgumentException) {
            Timber.d("Deny btn color error: $e")
        } catch (e: Exception) {
            Timber.e("Error occurred during setting deny button.")
        }
        ViewStyler.applyTextColor(view,
            ConsentState.uiConfig?.denyButton?.textColor)
    }

    /**
     * Same pattern for the save-and-exit button, including the text color set after the try.
     */
    fun styleSaveAndExitButton(view: TextView) {
        val drawable = view.background.current as GradientDrawable
        try {
            with(drawable) {
                if (!ConsentState.uiConfig?.saveAndExitButton?.bgColor.isNullOrBlank()) {
                    this.setColor(Color.parseColor(ConsentState.uiConfig?.saveAndExitButton?.bgColor))
                }

                if (!ConsentState.uiConfig?.saveAndExitButton?.strokeColor.isNullOrBlank()) {
                    this.setStroke(3,
                        Color.parseColor(ConsentState.uiConfig?.saveAndExitButton?.strokeColor))
                }
                this.setCornerRadius(resources.getInteger(
                    if (ConsentState.uiConfig?.saveAndExitButton?.borderShape == "rounded") R.integer.btn_corner_radius
                    else R.integer.btn_corner_radius_none
                ).toFloat())
            }
        } catch (e: IllegalArgumentException) {
            Timber.d("Save and exit btn color error: $e")
        } catch (e: Exception) {
            Timber.e("Error occurred during setting save and exit button.")
        }
        ViewStyler.applyTextColor(view,
            ConsentState.uiConfig?.saveAndExitButton?.textColor)
    }

    /**
     * Same pattern for the manage settings button; it also sets the shadow, treating a missing
     * showShadow as false so an earlier shadow is removed.
     */
    fun styleManageSettingsButton(view: TextView) {
        val drawable = view.background.current as GradientDrawable
        try {
            with(drawable) {
                if (!ConsentState.uiConfig?.manageSettingsBtn?.bgColor.isNullOrBlank()) {
                    this.setColor(Color.parseColor(ConsentState.uiConfig?.manageSettingsBtn?.bgColor))
                }

                if (!ConsentState.uiConfig?.manageSettingsBtn?.strokeColor.isNullOrBlank()) {
                    this.setStroke(3,
                        Color.parseColor(ConsentState.uiConfig?.manageSettingsBtn?.strokeColor))
                }
                this.setCornerRadius(resources.getInteger(
                    if (ConsentState.uiConfig?.manageSettingsBtn?.borderShape == "rounded") R.integer.btn_corner_radius
                    else R.integer.btn_corner_radius_none
                ).toFloat())
            }
        } catch (e: IllegalArgumentException) {
            Timber.d("Save and exit btn color error: $e")
        } catch (e: Exception) {
            Timber.e("Error occurred during setting manage settings button.")
        }
        ViewStyler.setShadow(view, ConsentState.uiConfig?.manageSettingsBtn?.showShadow
            ?: false)
        ViewStyler.applyTextColor(view,
            ConsentState.uiConfig?.manageSettingsBtn?.textColor)
    }

    /**
     * Opens vendor details inside whichever pager page is showing. On the purposes page (item 0)
     * the details go to tab 2 of the purposes host; on any other item, or when the pager is
     * missing, they go to tab 1 of the vendors host. Either way the vendor tab header is selected
     * afterwards, and the !! throws if that tab view is absent.
     */
    override fun openVendorDetails(id: Int, type: Int) {
        vendorDetailsShown = true
        (findCachedView(R.id.pmHsFirstNavLink) as TextView?)?.visibility = View.INVISIBLE

        // A direct cast: calling this while another root tab is current throws ClassCastException.
        val currentFragment = navController?.currentFrag as ManagePreferencesScreen
        val pager = currentFragment.view?.findViewById<ViewPager>(R.id.vpManagePreferences)
        if (pager != null && pager.currentItem == 0) {
            (currentFragment.adapter?.getItem(
                currentFragment.view?.findViewById<ViewPager>(R.id.vpManagePreferences)?.currentItem
                    ?: 0
            ) as PurposesParentScreen?)?.apply {
                this.navController?.switchTab(2)
                // Pre-increments currentTab and stores the id and type under the new value, e.g.
                // currentTab 0 becomes 1 and mapOfIds[1] holds this vendor.
                mapOfIds[++currentTab] = NavPairs(id, null, type)

                (this.navController?.currentFrag as VendorsDetailsScreen).setData(id, type)
            }
        } else {
            (currentFragment.adapter?.getItem(
                currentFragment.view?.findViewById<ViewPager>(R.id.vpManagePreferences)?.currentItem
                    ?: 1
            ) as VendorsParentScreen?)?.apply {
                // Here currentFrag uses a safe cast, so setData is skipped if tab 1 does not hold
                // a details screen; the purposes branch above casts directly.
                this.navController?.switchTab(1)
                mapOfIds[++currentTab] = NavPairs(id, null, type)

                (this.navController?.currentFrag as? VendorsDetailsScreen)?.setData(id, type)
            }
        }
        currentFragment.selectTab(currentFragment.view?.findViewById<TextView>(R.id.pmVendorTab)!!)
    }

    /**
     * Hides the back link and lets the manage preferences screen show the purpose details; it
     * expects that screen to be the current root fragment.
     */
    override fun openPurposeDetails(purposeId: Int, purposeType: Int, previousPage: Int) {
        purposeDetailsShown = true
        (findCachedView(R.id.pmHsFirstNavLink) as TextView?)?.visibility = View.INVISIBLE
        (navController?.currentFrag as ManagePreferencesScreen).goToPurposeDetails(
            purposeId,
            purposeType,
            previousPage
        )
    }

    override fun openPurposeDetailsAfterPreferences(
        purposeId: Int,
        purposeType: Int,
        previousPage: Int
    ) {
        (findCachedView(R.id.pmHsFirstNavLink) as TextView?)?.visibility = View.INVISIBLE
        // Switching to manage preferences first makes the cast below succeed when called from the
        // home or privacy page; it also resets currentPage and rebinds the bar.
        openManagePreferences()
        purposeDetailsShown = true
        (navController?.currentFrag as ManagePreferencesScreen).goToPurposeDetails(
            purposeId,
            purposeType,
            previousPage
        )
    }

    // A color counts as light when its YIQ brightness is at least 128.
    fun isLightColor(hexColor: String?): Boolean {
        hexColor?.let {
            if (hexColor.isBlank()) return false
            var color = Color.parseColor(hexColor)
            var r = Color.red(color)
            var b = Color.blue(color)
            var g = Color.green(color)
            var yiq = ((r * 299) + (g * 587) + (b * 114)) / 1000
            return yiq >= 128
        }
        return false
    }

    /**
     * Selects the purposes or vendors tab header of the current manage preferences screen; the
     * cast and the !! both require that screen and the tab view to exist.
     */
    override fun selectPreferenceTab(isPurposeTab: Boolean) {
        with(navController?.currentFrag as ManagePreferencesScreen) {
            if (isPurposeTab) this.selectTab(this.view?.findViewById<TextView>(R.id.pmPurposeTab)!!)
            else this.selectTab(this.view?.findViewById<TextView>(R.id.pmVendorTab)!!)
        }
    }

    /**
     * Builds ConsentData from the id collections held in ConsentState at this moment, sends it on
     * GlobalScope and closes the activity without waiting for the result.
     */
    fun saveConsentAndExit() {
        val publisherConsent = PublisherConsent(
            ConsentState.publisherConsent,
            ConsentState.publisherLegInt)
        val consentData = ConsentData(
            ConsentState.specialFeatureIds,
            ConsentState.purposeIds,
            ConsentState.legIntPurposeIds,
            ConsentState.vendorIds,
            ConsentState.legIntVendorIds,
            publisherConsent
        )
        GlobalScope.launch {
            LRPrivacyManager.giveConsent(
                object : LRCompletionHandlerCallback {
                    // The events are dispatched whether or not giveConsent reports success; the
                    // click event comes first, then USER_ACTION_COMPLETE.
                    override fun invoke(success: Boolean, error: Error?) {
                        if (exitButtonClicked) {
                            LRPrivacyManager.dispatchEvent(
                                LREvent.EXIT_BUTTON_CLICKED
                            )
                        } else if (saveAndExitClicked) {
                            LRPrivacyManager.dispatchEvent(
                                LREvent.SAVE_AND_EXIT_BUTTON_CLICKED
                            )
                        }
                        LRPrivacyManager.dispatchEvent(
                            LREvent.USER_ACTION_COMPLETE
                        )
                    }
                },
                consentData,
                EventOrigin.MANAGER
            )
        }
        finish()
    }

    /**
     * Must equal the size of the list from getRootFragments, or getRootFragment would be asked for
     * an index that list lacks.
     */
    override fun getNumberOfRootFragments(): Int {
        return if (hasHomeScreen) 3 else 2
    }

    override fun getRootFragment(index: Int): Fragment = getRootFragments()[index]

    override fun onPurposeDetailsClosed() {
        purposeDetailsShown = false
    }

    override fun onVendorDetailsClosed() {
        vendorDetailsShown = false
    }

    /**
     * Closes open details before leaving: on pager page 0 with purpose details shown, or page 1
     * with vendor details shown, it returns to the list and stops. Any other case falls through to
     * handleBackNavigation. A missing pager counts as page 0.
     */
    override fun onBackPressed() {
        val currentFragment = navController?.currentFrag
        // Recognises the preferences screen by its fragment tag text rather than by type, then
        // casts it.
        if (currentFragment?.tag?.contains("ManagePreferences") == true) {
            val preferencesScreen = currentFragment as ManagePreferencesScreen
            if ((preferencesScreen.view?.findViewById<ViewPager>(R.id.vpManagePreferences)?.currentItem
                    ?: 0) == 0 && purposeDetailsShown
            ) {
                // The flag takes whatever goBackToPurposeList returns, so the screen decides
                // whether details are still shown.
                purposeDetailsShown =
                    (navController?.currentFrag as ManagePreferencesScreen).goBackToPurposeList()
                (findCachedView(R.id.pmHsFirstNavLink) as TextView?)?.visibility =
                    if (backNavVisible) View.VISIBLE else View.INVISIBLE
                return
            }
            if ((preferencesScreen.view?.findViewById<ViewPager>(R.id.vpManagePreferences)?.currentItem
                    ?: 0) == 1 && vendorDetailsShown
            ) {
                vendorDetailsShown =
                    (navController?.currentFrag as ManagePreferencesScreen).goBackToVendorList()
                (findCachedView(R.id.pmHsFirstNavLink) as TextView?)?.visibility =
                    if (backNavVisible) View.VISIBLE else View.INVISIBLE
                return
            }
        }
        handleBackNavigation()
    }

    fun handleBackNavigation() {
        // When the controller has nothing left to pop, back leaves through save and exit, which
        // may save at once and finish if its dialog is disabled.
        if (navController?.popFragment() == false) {
            showSaveAndExitDialog()
        }
        // Recomputes currentPage from the fragment now on top; any other fragment type keeps the
        // previous page number.
        when (navController?.currentFrag) {
            is HomeScreen -> { currentPage = if (homeTabEnabled) 0 else 1 }
            is ManagePreferencesScreen -> {
                currentPage = if (privacyTabEnabled) 2 else 3
            }
            is PrivacyInformationScreen -> {
                currentPage = if (privacyTabEnabled) 4 else 5
            }
        }
        updateNavigationLayout()
    }

    /**
     * Goes to the manage preferences tab, resets its pager to the purposes page and sets page 2,
     * or 3 when privacyTabEnabled is false. The cast throws if the switched-to tab is not the
     * preferences screen.
     */
    fun openManagePreferences() {
        if (hasHomeScreen) navController?.switchTab(1) else navController?.switchTab(0)
        val pagerVendors = (navController?.currentFrag as ManagePreferencesScreen).view
            ?.findViewById<ViewPager>(R.id.vpManagePreferences)
        pagerVendors?.setCurrentItem(0, true)
        currentPage = if (!privacyTabEnabled) 3 else 2
        updateNavigationLayout()
    }

    /**
     * Animates the navigation bar into the expanded or collapsed constraint set for currentPage,
     * then rebinds its links and buttons. The transition needs API 19. For a page number outside 0
     * to 5 it returns after starting the transition, without applying a set or rebinding.
     */
    fun updateNavigationLayout() {
        val parent = (findCachedView(R.id.clHomeScreenNavigation) as ConstraintLayout?)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(parent)
        }

        val consSet = when (currentPage) {
            0, 2, 4 -> expandedLayout
            1, 3, 5 -> collapsedLayout
            else -> return
        }

        consSet.applyTo(parent)
        updateNavigationButtons()
    }

    /**
     * This activity's own completion callback does nothing with the result.
     */
    override fun invoke(success: Boolean, error: Error?) {}

    /**
     * Clears the shared uiShown flag whenever the activity stops, including after finish closes
     * it.
     */
    override fun onStop() {
        super.onStop()
        LRPrivacyManager.uiShown = false
    }

    /**
     * Looks a view up once and reuses it afterwards. A null result is stored too, but since a
     * stored null reads the same as an absent key, ids not in the layout are searched again on
     * every call.
     */
    internal fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        val cache = viewCache!!
        val view = cache[id]

        if (view == null) {
            val newView = findViewById<View?>(id)
            cache[id] = newView
            return newView
        }

        return view
    }
}
