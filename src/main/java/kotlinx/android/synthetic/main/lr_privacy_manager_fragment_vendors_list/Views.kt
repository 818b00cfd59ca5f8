// The views of layout/lr_privacy_manager_fragment_vendors_list.xml by id, as Kotlin's synthetic view accessors named them (no build
// here generates those): each looks the view up in the fragment's view.
package kotlinx.android.synthetic.main.lr_privacy_manager_fragment_vendors_list

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selmemex.mobilesdk.R

val Fragment.pmVlParentLayout: View get() = requireView().findViewById(R.id.pmVlParentLayout)
val Fragment.pmVlRecyclerView: RecyclerView get() = requireView().findViewById(R.id.pmVlRecyclerView)
val Fragment.pmVlConsentAllTv: TextView get() = requireView().findViewById(R.id.pmVlConsentAllTv)
