// Stand-in for FragNav (com.ncapdevi:frag-nav), which is not served here: only the members the
// consent screens call. Tabs are stacks of fragments in one container; switching a tab hides the
// shown one and shows (or adds) the tab's top fragment; transactions are committed at once, so the
// current fragment has its view right after a switch once its host is started.
package com.ncapdevi.fragnav

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ncapdevi.fragnav.tabhistory.UniqueTabHistoryStrategy
import java.util.Stack

class FragNavController(private val fragmentManager: FragmentManager, @IdRes private val containerId: Int) {
    var rootFragmentListener: RootFragmentListener? = null
    var defaultTransactionOptions: FragNavTransactionOptions? = null
    var fragmentHideStrategy: Int = DETACH
    var navigationStrategy: UniqueTabHistoryStrategy? = null

    private val stacks = mutableListOf<Stack<Fragment>>()
    private var currentIndex = 0
    private var tagCount = 0

    val currentFrag: Fragment?
        get() = stacks.getOrNull(currentIndex)?.lastOrNull()

    fun initialize(index: Int, savedInstanceState: Bundle?) {
        repeat(rootFragmentListener?.getNumberOfRootFragments() ?: 0) { stacks.add(Stack()) }
        switchTab(index)
    }

    fun switchTab(index: Int, transactionOptions: FragNavTransactionOptions? = null) {
        val stack = stacks.getOrNull(index) ?: return
        val transaction = fragmentManager.beginTransaction()
        currentFrag?.takeIf { index != currentIndex }?.let { transaction.hide(it) }
        currentIndex = index
        if (stack.isEmpty()) {
            val root = rootFragmentListener!!.getRootFragment(index)
            stack.push(root)
            transaction.add(containerId, root, root.javaClass.name + ++tagCount)
        } else {
            transaction.show(stack.peek())
        }
        transaction.commitNowAllowingStateLoss()
    }

    /** Removes the current tab's top fragment; false at its root. */
    fun popFragment(): Boolean {
        val stack = stacks.getOrNull(currentIndex) ?: return false
        if (stack.size <= 1) return false
        fragmentManager.beginTransaction().remove(stack.pop()).show(stack.peek()).commitNowAllowingStateLoss()
        return true
    }

    fun getStack(index: Int): Stack<Fragment>? = stacks.getOrNull(index)

    interface RootFragmentListener {
        fun getNumberOfRootFragments(): Int
        fun getRootFragment(index: Int): Fragment
    }

    companion object {
        const val TAB1 = 0
        const val DETACH = 0
        const val DETACH_ON_NAVIGATE_HIDE_ON_SWITCH = 2
    }
}

interface FragNavSwitchController {
    fun switchTab(index: Int, transactionOptions: FragNavTransactionOptions?)
}

class FragNavTransactionOptions private constructor() {
    class Builder {
        fun build() = FragNavTransactionOptions()
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
