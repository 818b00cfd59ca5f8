/*
 * Hosts a nested FragNavController in the layout's frame container with three root tabs: the
 * purposes list, purpose details and vendor details. onViewCreated builds the controller over
 * childFragmentManager and registers this screen as its root-fragment source. It also sets a
 * unique-tab-history strategy whose tab switches go back to the same controller, then initializes
 * on tab 0 and restores from savedInstanceState when it is present. mapOfIds and currentTab are
 * public mutable fields that this class never reads.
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

class PurposesParentScreen : BaseFragment(), FragNavController.RootFragmentListener {
    override fun getLayout(): Int {
        return R.layout.lr_privacy_manager_fragment_with_frame
    }

    override fun getNumberOfRootFragments(): Int {
        // Must match the size of rootFragments, or getRootFragment would index out of range.
        return 3
    }

    override fun getRootFragment(index: Int): Fragment {
        return rootFragments[index]
    }

    /**
     * The getter builds a new list of new fragments on every access, so each getRootFragment call
     * creates all three and keeps only one.
     */
    val rootFragments: List<Fragment>
        get() = listOf<BaseFragment>(
            PurposesListScreen(),
            PurposeDetailsScreen(),
            VendorsDetailsScreen()
        )
    var mapOfIds: MutableMap<Int, NavPairs> = mutableMapOf()
    var navController: FragNavController? = null
    var currentTab: Int = 0

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        navController = FragNavController(childFragmentManager, R.id.pmFrameContainer).apply {
            rootFragmentListener = this@PurposesParentScreen
            defaultTransactionOptions = FragNavTransactionOptions.newBuilder().build()
            fragmentHideStrategy = 2
            navigationStrategy = UniqueTabHistoryStrategy(object : FragNavSwitchController {
                override fun switchTab(
                    index: Int,
                    transactionOptions: FragNavTransactionOptions?
                ) {
                    // transactionOptions is ignored and the switch goes through the navController
                    // field.
                    navController?.switchTab(index)
                }
            })
        }
        // Called only after the listener and strategies are set; tab 0 is PurposesListScreen.
        navController?.initialize(0, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
