/*
 * Supplies the view pager's pages from a replaceable fragment list, page N being fragmentList[N];
 * only the current page is resumed.
 */
package privacy.manager.core.screens.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.selmemex.mobilesdk.ui.fragment.BaseFragment

/** The pages of manage preferences: purposes and vendors. */
class PreferencesPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var fragmentList: MutableList<BaseFragment> = mutableListOf()
        set(value) {
            // Assigning a new list notifies the pager; adding to the current list in place does
            // not.
            field = value
            notifyDataSetChanged()
        }

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount() = fragmentList.size
}
