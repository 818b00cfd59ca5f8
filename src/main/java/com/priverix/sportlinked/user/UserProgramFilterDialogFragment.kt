/*
 * Shows a season radio group and two check box lists, persons and activities, built from the
 * models that newInstance puts in the arguments. On OK it sends the choice through the parent
 * fragment manager, and Cancel sends nothing. onCreateDialog copies the models and lets addChoices
 * write each toggle into those copies. addChoices keeps the first box of each list in step with
 * the others, and tapping that first box checks or clears all of them.
 */
package com.priverix.sportlinked.user

import android.app.Dialog
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.priverix.sportlinked.R
import com.priverix.sportlinked.user.UserProgramResultsFragment.ActivitiesFilterSectionModel
import com.priverix.sportlinked.user.UserProgramResultsFragment.PersonFilterSectionModel
import com.priverix.sportlinked.util.BundleExtension

/**
 * Chooses the season and the persons and activities that the program screen shows. The first
 * entry of each list chooses all of it. The choice goes back as the fragment result
 * "keyProgramAndResultsMultiSelectFragmentResult"; for another season the lists go back empty, to
 * be made anew from that season.
 */
class UserProgramFilterDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        @Suppress("UNCHECKED_CAST")
        val persons = (BundleExtension.getSerializableCompat(args, KEY_PERSONS, ArrayList::class.java) as ArrayList<PersonFilterSectionModel>).map { it.copy() }
        @Suppress("UNCHECKED_CAST")
        val activities = (BundleExtension.getSerializableCompat(args, KEY_ACTIVITIES, ArrayList::class.java) as ArrayList<ActivitiesFilterSectionModel>).map { it.copy() }
        // The season shown when the dialog opened; it preselects a radio button and, on OK, tells
        // whether the season changed.
        val wasCurrentSeason = args.getBoolean(KEY_CURRENT_SEASON)

        val context = requireContext()
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 16, 48, 0) }
        val seasons = RadioGroup(context)
        val current = RadioButton(context).apply { id = R.id.season_current; setText(R.string.user_program_filter_current_season) }
        val previous = RadioButton(context).apply { id = R.id.season_previous; setText(R.string.user_program_filter_previous_season) }
        seasons.addView(current)
        seasons.addView(previous)
        seasons.check(if (wasCurrentSeason) R.id.season_current else R.id.season_previous)
        content.addView(seasons)
        // Each callback writes a box's new state into the copied model at the same index, so box i
        // and persons[i] stay paired.
        addChoices(content, R.string.user_program_filter_persons, persons.map { it.title to it.subTitle }, persons.map { it.isSelected }) { i, on -> persons[i].isSelected = on }
        addChoices(content, R.string.user_program_filter_activities, activities.map { it.title to it.subTitle }, activities.map { it.isSelected }) { i, on -> activities[i].isSelected = on }

        return AlertDialog.Builder(context)
            .setTitle(R.string.user_program_filter_title)
            .setView(ScrollView(context).apply { addView(content) })
            .setPositiveButton(R.string.ok) { _, _ ->
                val isCurrentSeason = seasons.checkedRadioButtonId == R.id.season_current
                // Example: opened with the current season and OK tapped with the previous one
                // checked gives sameSeason false, so both lists go back empty and the toggles made
                // here are dropped.
                val sameSeason = isCurrentSeason == wasCurrentSeason
                // The result keys are the same strings as the argument keys in the companion, and
                // the lists are wrapped in ArrayList so the bundle holds Serializable values.
                parentFragmentManager.setFragmentResult("keyProgramAndResultsMultiSelectFragmentResult", bundleOf(
                    "keyIsCurrentSeasonSelected" to isCurrentSeason,
                    "keyPersonFilterSectionModelList" to ArrayList(if (sameSeason) persons else emptyList()),
                    "keyActivitiesFilterSectionModelList" to ArrayList(if (sameSeason) activities else emptyList())
                ))
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    /**
     * A header and a check box per entry; the first entry's box checks or clears all others, and
     * its choice is then true (all), false (none) or null (some).
     */
    private fun addChoices(content: LinearLayout, header: Int, entries: List<Pair<String, String?>>, selected: List<Boolean?>, choose: (Int, Boolean?) -> Unit) {
        content.addView(TextView(content.context).apply { setText(header); setPadding(0, 24, 0, 8) })
        val boxes = entries.mapIndexed { i, (title, subTitle) ->
            CheckBox(content.context).apply {
                text = if (subTitle == null) title else "$title · $subTitle"
                // A null or false selection starts unchecked; the first box's state set here is
                // overwritten by updateAll at the end.
                isChecked = selected[i] == true
                content.addView(this)
            }
        }
        fun updateAll() {
            // Counts the checked boxes after the first. With four boxes and two of the other three
            // checked, chosen is 2, which is neither 3 nor 0, so all is null and the first box
            // shows unchecked.
            val chosen = boxes.drop(1).count { it.isChecked }
            // With only the first box, size - 1 and 0 are both 0; the first branch wins, so all is
            // true.
            val all = when (chosen) { boxes.size - 1 -> true; 0 -> false; else -> null }
            choose(0, all)
            // The listener is removed while the first box is set, so this change made in code does
            // not check or clear all the others; it is put back right after.
            boxes[0].setOnCheckedChangeListener(null)
            boxes[0].isChecked = all == true
            // Setting each other box fires the listener of each one that changes, which records it
            // and runs updateAll again; a box already in that state fires nothing.
            boxes[0].setOnCheckedChangeListener { _, on -> boxes.drop(1).forEach { it.isChecked = on } }
        }
        boxes.forEachIndexed { i, box ->
            if (i > 0) box.setOnCheckedChangeListener { _, on -> choose(i, on); updateAll() }
        }
        // Guards boxes[0] on an empty list; otherwise syncs the first box and its model with the
        // others before the user touches anything.
        if (boxes.isNotEmpty()) updateAll()
    }

    companion object {
        private const val KEY_PERSONS = "keyPersonFilterSectionModelList"
        private const val KEY_ACTIVITIES = "keyActivitiesFilterSectionModelList"
        private const val KEY_CURRENT_SEASON = "keyIsCurrentSeasonSelected"

        fun newInstance(
            persons: List<PersonFilterSectionModel>,
            activities: List<ActivitiesFilterSectionModel>,
            isCurrentSeasonSelected: Boolean,
            historicalSeasonsShown: Boolean
        ) = UserProgramFilterDialogFragment().apply {
            arguments = bundleOf(
                KEY_PERSONS to ArrayList(persons),
                KEY_ACTIVITIES to ArrayList(activities),
                KEY_CURRENT_SEASON to isCurrentSeasonSelected
            )
        }
    }
}
