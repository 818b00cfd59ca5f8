// The views of layout/lr_privacy_manager_fragment_vendors_details.xml by id, as Kotlin's synthetic view accessors named them (no build
// here generates those): each looks the view up in the fragment's view.
package kotlinx.android.synthetic.main.lr_privacy_manager_fragment_vendors_details

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selmemex.mobilesdk.R

/**
 * Every property here reads through requireView, so it works only between the fragment's
 * onCreateView and onDestroyView; outside that window requireView throws IllegalStateException.
 * Nothing is cached, and each read searches the view tree again, so code touching one view many
 * times can keep it in a local.
 */
val Fragment.pmVdParentLayout: View get() = requireView().findViewById(R.id.pmVdParentLayout)
val Fragment.pmTitleTv: TextView get() = requireView().findViewById(R.id.pmTitleTv)
val Fragment.pmTitleDescTv: TextView get() = requireView().findViewById(R.id.pmTitleDescTv)
val Fragment.pmPurposeExplanationText: TextView get() = requireView().findViewById(R.id.pmPurposeExplanationText)
val Fragment.pmVdNameTv: TextView get() = requireView().findViewById(R.id.pmVdNameTv)
val Fragment.pmVdViewPrivacyPolicyLink: TextView get() = requireView().findViewById(R.id.pmVdViewPrivacyPolicyLink)
val Fragment.pmVdVendorConsentTv: TextView get() = requireView().findViewById(R.id.pmVdVendorConsentTv)
val Fragment.pmVdLegitimeInterestTv: TextView get() = requireView().findViewById(R.id.pmVdLegitimeInterestTv)
/**
 * The declared type becomes findViewById's type argument, so the view with this id must be a
 * SwitchCompat or subclass, or the read throws ClassCastException.
 */
val Fragment.pmVdVendorConsentSwitch: SwitchCompat get() = requireView().findViewById(R.id.pmVdVendorConsentSwitch)
val Fragment.pmVdLegitimateInterestSwitch: SwitchCompat get() = requireView().findViewById(R.id.pmVdLegitimateInterestSwitch)
/**
 * Typed as RecyclerView so adapters and layout managers can be set directly. The expandable titles
 * below are plain View, so they offer only View methods without a cast.
 */
val Fragment.pmVdFirstRv: RecyclerView get() = requireView().findViewById(R.id.pmVdFirstRv)
val Fragment.pmVdSecondRv: RecyclerView get() = requireView().findViewById(R.id.pmVdSecondRv)
val Fragment.pmVdThirdRv: RecyclerView get() = requireView().findViewById(R.id.pmVdThirdRv)
val Fragment.pmVdFirstExpandableTitle: View get() = requireView().findViewById(R.id.pmVdFirstExpandableTitle)
val Fragment.pmVdSecondExpandableTitle: View get() = requireView().findViewById(R.id.pmVdSecondExpandableTitle)
val Fragment.pmVdThirdExpandableTitle: View get() = requireView().findViewById(R.id.pmVdThirdExpandableTitle)
val Fragment.dividerView: View get() = requireView().findViewById(R.id.dividerView)
