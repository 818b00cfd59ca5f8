/*
 * Hosts a two-page ViewPager, with purposes on page 0 and vendors on page 1, plus two tab labels
 * and a sliding indicator under them. onViewCreated styles the tabs from ConsentState, builds the
 * pager adapter and wires the tab clicks. The go-back and go-to methods drive each page's parent
 * screen through its currentTab depth, its navController tab and its mapOfIds stack of NavPairs.
 * They do nothing until onViewCreated has set adapter.
 */
package com.selmemex.mobilesdk.ui.fragment

import sdk.privacy.core.ConsentState
import privacy.manager.core.screens.adapter.PreferencesPagerAdapter
import sdk.consent.core.ui.applyBackgroundColor
import sdk.consent.core.ui.applyTextColor
import sdk.consent.core.ui.applyTint
import sdk.consent.core.ui.applyFont
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.selmemex.mobilesdk.R
import com.selmemex.mobilesdk.model.configuration.NavPairs

internal class ManagePreferencesScreen : BaseFragment() {
    override fun getLayout(): Int =
        R.layout.lr_privacy_manager_fragment_manage_preferences

    /**
     * Stays null until onViewCreated runs; while it is null, the go-back methods return false and
     * goToPurposeDetails changes nothing but the indicator.
     */
    var adapter: PreferencesPagerAdapter? = null
    /**
     * The order of this list fixes the page indices (0 for purposes, 1 for vendors), and the casts
     * in the navigation methods rely on that order.
     */
    private var fragmentList = mutableListOf<BaseFragment>()

    /**
     * Handles the back logic in respect to child fragments
     * @return A boolean that tells if child fragment handled the back logic
     */
    fun goBackToPurposeList(): Boolean {
        // Stays false when no parent screen is found or the list is already showing, so the caller
        // handles back itself.
        var backLogicDelegated = false
        // Falls back to page 0 when the view or pager is missing. The hard cast below expects this
        // page to be the purposes screen.
        val currentFragment = adapter?.getItem(view?.findViewById<ViewPager>(R.id.vpManagePreferences)?.currentItem ?: 0)

        (currentFragment as PurposesParentScreen?)?.apply {
            // Depth 1 is the first details screen, so one step back returns to the list at tab 0.
            if (currentTab == 1) {
                currentTab--
                navController?.switchTab(0)
                purposeVendorCallback.selectPreferenceTab(true)
            } else {
                // Depth 0 is the list itself, and Kotlin's % keeps the sign, so the final else is
                // reached at depth 0 and when currentTab is negative and odd.
                if (currentTab > 0 && currentTab % 2 == 0) {
                    // Stepping back from an even depth lands on an odd one, shown with tab 1. For
                    // example, depth 2 becomes 1, tab 1 opens, and the NavPairs stored under key 1
                    // refill it.
                    currentTab--
                    navController?.switchTab(1)
                    mapOfIds[currentTab]?.also {
                        (navController?.currentFrag as PurposeDetailsScreen).setData(it.id ?: -1, it.listOf, it.position)
                    }
                    // Drops the entry just restored, so the map holds no keys at or above the new
                    // depth.
                    mapOfIds.remove(currentTab)
                    purposeVendorCallback.selectPreferenceTab(true)
                } else if (currentTab % 2 == 1) {
                    // Stepping back from an odd depth lands on an even one, shown with tab 2. For
                    // example, depth 3 becomes 2, and the entry under key 2 refills the vendor
                    // details.
                    currentTab--
                    navController?.switchTab(2)
                    mapOfIds[currentTab]?.also {
                        (navController?.currentFrag as VendorsDetailsScreen).setData(it.id ?: -1, it.position)
                    }
                    mapOfIds.remove(currentTab)
                    purposeVendorCallback.selectPreferenceTab(false)
                } else {
                    // Depth 0 means nothing was popped, so false is returned.
                    return backLogicDelegated
                }
                backLogicDelegated = true
            }
        }

        return backLogicDelegated
    }

    /**
     * Mirrors goBackToPurposeList for the vendors page, where tab 1 holds vendor details and tab 2
     * purpose details. Safe casts here skip setData when the shown screen has another type.
     */
    fun goBackToVendorList(): Boolean {
        var backLogicDelegated = false
        // Falls back to page 1 when the pager cannot be read.
        val currentFragment = adapter?.getItem(view?.findViewById<ViewPager>(R.id.vpManagePreferences)?.currentItem ?: 1)

        (currentFragment as VendorsParentScreen?)?.apply {
            if (currentTab == 1) {
                currentTab--
                navController?.switchTab(0)
                purposeVendorCallback.selectPreferenceTab(false)
            } else {
                // As above, depth 0 reaches the final else.
                if (currentTab > 0 && currentTab % 2 == 0) {
                    currentTab--
                    navController?.switchTab(1)
                    mapOfIds[currentTab]?.also {
                        (navController?.currentFrag as? VendorsDetailsScreen)?.setData(it.id ?: -1, it.position)
                    }
                    mapOfIds.remove(currentTab)
                    purposeVendorCallback.selectPreferenceTab(false)
                } else if (currentTab % 2 == 1) {
                    currentTab--
                    navController?.switchTab(2)
                    mapOfIds[currentTab]?.also {
                        (navController?.currentFrag as? PurposeDetailsScreen)?.setData(it.id ?: -1, it.listOf, it.position)
                    }
                    mapOfIds.remove(currentTab)
                    purposeVendorCallback.selectPreferenceTab(true)
                } else {
                    return backLogicDelegated
                }
                backLogicDelegated = true
            }
        }
        return backLogicDelegated
    }

    /**
     * Pushes a purpose details level onto whichever page is shown. Page 0 shows it in tab 1 and
     * page 1 in tab 2.
     */
    fun goToPurposeDetails(purposeId: Int, listOf: Int, position: Int) {
        if (view?.findViewById<ViewPager>(R.id.vpManagePreferences)?.currentItem == 0) {
            (adapter?.getItem(view?.findViewById<ViewPager>(R.id.vpManagePreferences)?.currentItem ?: 0) as PurposesParentScreen?)?.apply {
                navController?.switchTab(1)
                // The key is the new depth; from the list at depth 0 the entry is stored under key
                // 1, which is what the go-back methods read later.
                mapOfIds[++currentTab] = NavPairs(purposeId, listOf, position)
                (navController?.currentFrag as PurposeDetailsScreen).setData(purposeId, listOf, position)
            }
        } else {
            (adapter?.getItem(view?.findViewById<ViewPager>(R.id.vpManagePreferences)?.currentItem ?: 1) as VendorsParentScreen?)?.apply {
                navController?.switchTab(2)
                mapOfIds[++currentTab] = NavPairs(purposeId, listOf, position)
                (navController?.currentFrag as? PurposeDetailsScreen)?.setData(purposeId, listOf, position)
            }
        }
        // The indicator is moved under the purposes tab in both branches.
        selectTab(requireView().findViewById(R.id.pmPurposeTab))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Styling is applied only when a UI config is loaded; a null config leaves the layout
        // defaults.
        ConsentState.uiConfig?.apply {
            requireView().findViewById<View>(R.id.pmMpTabLayout)?.apply { applyBackgroundColor(backgroundColor) }
            requireView().findViewById<TextView>(R.id.pmVendorTab)?.apply { applyTextColor(paragraphFontColor) }
            requireView().findViewById<TextView>(R.id.pmVendorTab)?.applyTint(paragraphFontColor)
            requireView().findViewById<TextView>(R.id.pmPurposeTab)?.apply { applyTextColor(paragraphFontColor) }
            requireView().findViewById<TextView>(R.id.pmPurposeTab)?.applyTint(paragraphFontColor)
            requireView().findViewById<View>(R.id.pmTabIndicator)?.apply { applyBackgroundColor(navigationLinkFontColor) }
        }

        // Tab labels come from the loaded localization and keep their layout text when none is
        // loaded.
        ConsentState.langLocalization?.also {lang ->
            requireView().findViewById<TextView>(R.id.pmPurposeTab)?.text = lang.purposes
            requireView().findViewById<TextView>(R.id.pmVendorTab)?.text = lang.vendors
        }

        ConsentState.configuration?.uiConfig?.globalUiConfig?.also {
            requireView().findViewById<TextView>(R.id.pmPurposeTab)?.applyFont(it.androidCustomFont?.androidBoldFontName ?: "")
            requireView().findViewById<TextView>(R.id.pmVendorTab)?.applyFont(it.androidCustomFont?.androidBoldFontName ?: "")
        }
        requireView().findViewById<ViewPager>(R.id.vpManagePreferences)?.apply { addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            // Moves the tab indicator under the tab of the page being scrolled
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // position is the index of the leftmost visible page. The indicator snaps to that
                // page's tab instead of following positionOffset.
                when (position) {
                    0 -> {
                        selectTab(requireView().findViewById(R.id.pmPurposeTab))
                    }
                    1 -> {
                        selectTab(requireView().findViewById(R.id.pmVendorTab))
                    }
                    else -> {
                    }
                }
            }

            override fun onPageSelected(position: Int) {
            }

        })
        }

        // Built on childFragmentManager, so both parent screens are children of this fragment.
        adapter = PreferencesPagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.vpManagePreferences)?.apply { this.adapter = this@ManagePreferencesScreen.adapter }

        // Clearing first keeps a recreated view from adding a second pair of pages.
        fragmentList.clear()
        fragmentList.add(PurposesParentScreen())
        fragmentList.add(VendorsParentScreen())

        this.adapter?.fragmentList = fragmentList

        // Tapping the purposes tab resets that page to its list: depth 0, tab 0 and an empty
        // stack, then reports its details closed.
        requireView().findViewById<TextView>(R.id.pmPurposeTab).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.vpManagePreferences)?.setCurrentItem(0)
            (adapter?.getItem(requireView().findViewById<ViewPager>(R.id.vpManagePreferences)?.currentItem ?: 0) as PurposesParentScreen?)?.apply {
                currentTab = 0
                navController?.switchTab(0)
                purposeVendorCallback.selectPreferenceTab(true)
                mapOfIds.clear()
                purposeVendorCallback.onPurposeDetailsClosed()
            }
        }

        // Same reset for the vendors page, which reports vendor details closed instead.
        requireView().findViewById<TextView>(R.id.pmVendorTab).setOnClickListener {
            requireView().findViewById<ViewPager>(R.id.vpManagePreferences)?.setCurrentItem(1)
            (adapter?.getItem(requireView().findViewById<ViewPager>(R.id.vpManagePreferences)?.currentItem ?: 1) as VendorsParentScreen?)?.apply {
                currentTab = 0
                navController?.switchTab(0)
                purposeVendorCallback.selectPreferenceTab(false)
                mapOfIds.clear()
                purposeVendorCallback.onVendorDetailsClosed()
            }
        }
    }

    /**
     * Slides the indicator's x to the given tab's x over 100 ms, so the tab must already be laid
     * out for its x to be meaningful.
     */
    fun selectTab(view: View) {
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(
            requireView().findViewById(R.id.pmTabIndicator),
            "x",
            view.x)
        animator.duration = 100
        animator.start()
    }
}
