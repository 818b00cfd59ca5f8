/*
 * Hosts a FragNavController inside pmFrameContainer with three root tabs: the vendor list, vendor
 * details and purpose details. The controller gets its root fragments from this class through
 * RootFragmentListener, looked up by tab index. It starts on TAB1, the list, and restores its
 * state from savedInstanceState when the view is recreated.
 */
package com.selmemex.mobilesdk.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.selmemex.mobilesdk.R
import com.selmemex.mobilesdk.model.configuration.NavPairs
import com.ncapdevi.fragnav.FragNavController
import com.ncapdevi.fragnav.FragNavSwitchController
import com.ncapdevi.fragnav.FragNavTransactionOptions
import com.ncapdevi.fragnav.tabhistory.UniqueTabHistoryStrategy

class VendorsParentScreen : BaseFragment(), FragNavController.RootFragmentListener {
    var currentTab: Int = 0

    var mapOfIds = mutableMapOf<Int, NavPairs>()

    var navController: FragNavController? = null

    override fun getLayout(): Int {
        return R.layout.lr_privacy_manager_fragment_with_frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Using childFragmentManager ties the tab fragments to this fragment rather than the
        // activity.
        navController =
            FragNavController(childFragmentManager, R.id.pmFrameContainer)
        navController?.rootFragmentListener = this
        navController?.defaultTransactionOptions =
            FragNavTransactionOptions.newBuilder().build()
        navController?.fragmentHideStrategy = 2
        navController?.navigationStrategy =
            UniqueTabHistoryStrategy(object : FragNavSwitchController {
                override fun switchTab(index: Int, transactionOptions: FragNavTransactionOptions?) {
                    navController?.switchTab(index)
                }
            })

        // Must come after the listener and strategies are set, since initialize uses them to
        // create and restore tabs.
        navController?.initialize(FragNavController.TAB1, savedInstanceState)
    }


    override fun getNumberOfRootFragments(): Int {
        return 3
    }

    override fun getRootFragment(index: Int): Fragment {
        return getRootFragments()[index]
    }

    fun getRootFragments(): List<Fragment> {
        // A new list of fragments is built on every call, so each lookup returns fresh instances;
        // the valid indexes are 0 to 2, matching getNumberOfRootFragments.
        return listOf(VendorsListScreen(), VendorsDetailsScreen(), PurposeDetailsScreen())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
