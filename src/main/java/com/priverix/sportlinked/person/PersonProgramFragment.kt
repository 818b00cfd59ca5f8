/*
 * Shows a person's program as a list of match results followed by program items, each grouped per
 * day under sticky date headers. Refreshing asks PersonProgramViewModel for the program of the
 * person id stored in the arguments. The personProgram observer stores the answer and calls
 * updateUI, which rebuilds the adapter sections and then scrolls to a position counted during that
 * rebuild. Network errors also end the refresh and are passed to ErrorDialogUtil. The view binding
 * exists only between onCreateView and onDestroyView, so everything that reads it must run inside
 * that window.
 */
package com.priverix.sportlinked.person

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priverix.sportlinked.R
import com.priverix.sportlinked.databinding.FragmentPersonProgramBinding
import com.priverix.sportlinked.match.logic.MatchResult
import com.priverix.sportlinked.match.viewholder.MatchResultViewHolder
import com.priverix.sportlinked.match.viewmodel.MatchResultViewModel
import com.priverix.sportlinked.networking.ErrorDialogUtil
import com.priverix.sportlinked.person.logic.PersonProgram
import com.priverix.sportlinked.person.viewmodel.PersonProgramBaseHolderModel
import com.priverix.sportlinked.person.viewmodel.PersonProgramModel
import com.priverix.sportlinked.person.viewmodel.PersonProgramResultModel
import com.priverix.sportlinked.person.viewmodel.PersonProgramViewModel
import com.priverix.sportlinked.program.logic.ProgramItem
import com.priverix.sportlinked.program.logic.ProgramItemMatch
import com.priverix.sportlinked.program.viewholder.ProgramItemMatchViewHolder
import com.priverix.sportlinked.program.viewmodel.ProgramItemMatchViewModel
import com.priverix.sportlinked.util.DateUtil
import com.priverix.sportlinked.util.fragments.RefreshableSubFragment
import com.priverix.sportlinked.util.fragments.ScrollFragment
import com.priverix.sportlinked.util.ui.AdapterSection
import com.priverix.sportlinked.util.ui.AdvancedRecyclerViewAdapter
import com.priverix.sportlinked.util.ui.SimpleDividerItemDecoration
import com.priverix.sportlinked.util.ui.StickyHeaderItemDecoration
import com.priverix.sportlinked.util.viewholder.ViewHolder
import com.priverix.sportlinked.viewholder.NoResultsViewHolder
import com.priverix.sportlinked.viewholder.viewmodel.NoResultsLargeModel
import java.util.Locale

class PersonProgramFragment : RefreshableSubFragment(), ScrollFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; read through requireBinding.
     */
    private var binding: FragmentPersonProgramBinding? = null

    /**
     * Assigned in initUI, which must run before updateUI touches it.
     */
    private lateinit var personProgramAdapter: PersonProgramAdapter
    /**
     * Latest program delivered by the view model; while it is null, updateUI does nothing.
     */
    private var personProgram: PersonProgram? = null
    /**
     * Recomputed by updateSections as one per result row plus one per result day. For example,
     * days with 3 and 2 results give 3+1+2+1 = 7, so scrollToPosition targets position 6. With no
     * results it stays 0 and no scroll happens.
     */
    var scrollToRecyclerViewPosition = 0
    /**
     * Epoch milliseconds as a string, handed to every ProgramItemMatchViewModel built in bindItem.
     */
    private var refreshTimestamp = System.currentTimeMillis().toString()

    /**
     * Obtained from a ViewModelProvider scoped to this fragment, so it survives view recreation.
     */
    private val viewModel: PersonProgramViewModel by lazy {
        ViewModelProvider(this).get(PersonProgramViewModel::class.java)
    }

    /**
     * Reads the key written by newInstance; when the key is missing it is null and refreshImpl
     * sends no request.
     */
    private val personId: String? by lazy {
        arguments?.getString("keyPersonId")
    }

    /**
     * Throws when no view exists, that is before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): FragmentPersonProgramBinding {
        return binding!!
    }

    // Scrolls so that the item before the given position sits just below the sticky header
    private fun scrollToPosition(position: Int) {
        // Position 0 means there are no result rows, so the list keeps its current place.
        if (position > 0) {
            (getScrollRecyclerView().layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(position - 1, resources.getDimensionPixelSize(R.dimen.size_48dp))
        }
    }

    override fun getRootLayout(): Int {
        return R.layout.fragment_person_program
    }

    override fun getTitle(): Int {
        return R.string.program_allcaps
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The superclass inflates getRootLayout; if it returns no view, binding stays null and the
        // next line throws.
        binding = view?.let { FragmentPersonProgramBinding.bind(it) }
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not keep the destroyed view hierarchy.
        binding = null
    }

    override fun initUI() {
        requireBinding().list.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            addItemDecoration(SimpleDividerItemDecoration(requireActivity()))
            // Draws the section titles built in updateSections as headers that stay pinned while
            // scrolling.
            addItemDecoration(StickyHeaderItemDecoration())
            personProgramAdapter = PersonProgramAdapter()
            this@apply.adapter = personProgramAdapter
        }

        viewModel.personProgram.observe(viewLifecycleOwner, Observer {
            // Both observers stop the refresh indicator before handling their value.
            doneRefreshing()
            personProgram = it
            updateUI()
        })

        viewModel.networkError.observe(viewLifecycleOwner, Observer {
            doneRefreshing()
            // Assumes the error LiveData never emits null.
            ErrorDialogUtil.handleNetworkException(requireContext(), it!!)
        })
    }

    override fun onResume() {
        super.onResume()
        // The timestamp is renewed on every resume and on every refresh that may answer from the
        // cache. Refreshes that force the network keep the previous value, which is passed to each
        // ProgramItemMatchViewModel.
        refreshTimestamp = System.currentTimeMillis().toString()
    }

    override fun refreshImpl(forceNetwork: Boolean, activity: Activity) {
        // Only refreshes that may answer from the cache renew the timestamp.
        if (!forceNetwork) {
            refreshTimestamp = System.currentTimeMillis().toString()
        }
        personId?.let {
            viewModel.getPersonProgram(activity, forceNetwork, it)
        }
    }

    override fun updateUI() {
        personProgram?.let {
            personProgramAdapter.updateSections(it)
            scrollToPosition(scrollToRecyclerViewPosition)
        }
    }

    override fun getScrollRecyclerView(): RecyclerView {
        return requireBinding().list
    }

    inner class PersonProgramAdapter
        : AdvancedRecyclerViewAdapter<RecyclerView.ViewHolder, Any>(false) {
        private val programItemViewType = 0
        private val matchResultViewType = 1

        override fun onCreateCustomContentViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // Builds the holder for program rows; bindItem later casts to this type.
                programItemViewType -> ProgramItemMatchViewHolder(viewGroup, false, true)
                matchResultViewType -> MatchResultViewHolder(viewGroup)
                else -> super.onCreateCustomContentViewHolder(viewGroup, viewType)
            }
        }

        override fun getContentItemViewType(element: Any?): Int {
            // Every content element must be a PersonProgramBaseHolderModel, or this cast throws.
            return getViewTypeFor(element as PersonProgramBaseHolderModel)
        }

        private fun getViewTypeFor(element: PersonProgramBaseHolderModel): Int {
            // Subclasses other than the two known models fall back to the base adapter's view
            // type.
            return when (element) {
                is PersonProgramModel -> programItemViewType
                is PersonProgramResultModel -> matchResultViewType
                else -> super.getContentItemViewType(element)
            }
        }

        override fun onCreateContentViewHolder(parent: ViewGroup): ViewHolder<*>? {
            // Content view holders are created in onCreateCustomContentViewHolder
            return null
        }

        override fun getSectionHeaderLayout(): Int {
            return R.layout.item_section_header
        }

        override fun getNoResultsLayout(): Int {
            return R.layout.no_results_large
        }

        override fun onBindNoResultsViewHolder(holder: NoResultsViewHolder) {
            // Shown when setSections receives no content.
            holder.fillWith(
                NoResultsLargeModel(
                    R.drawable.no_results_program,
                    getString(R.string.no_results_program),
                    getString(R.string.no_results_program_message)
                )
            )
        }

        override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder?, element: Any?) {
            // The holder must be a ViewHolder<*> from this package; bindItem casts it further by
            // model type.
            bindItem(holder as ViewHolder<*>, element as PersonProgramBaseHolderModel)
        }

        override fun getItemId(element: Any?): Long {
            return getItemIdFor(element as PersonProgramBaseHolderModel)
        }

        private fun getItemIdFor(element: PersonProgramBaseHolderModel): Long {
            // Ids come from the hashCode of the wrapped item, so two items with equal hashes get
            // the same id.
            return when (element) {
                is PersonProgramModel -> element.programItem.hashCode().toLong()
                is PersonProgramResultModel -> element.matchResult.hashCode().toLong()
                else -> super.getItemId(element)
            }
        }

        // Rebuilds every section from scratch: first all result days, then all program days, and
        // replaces the adapter content in one setSections call.
        fun updateSections(resultPersonProgram: PersonProgram) {
            try {
                val sections: MutableList<AdapterSection<*>> = ArrayList()

                // The three result lists are concatenated before grouping, so results from all
                // sources share day sections.
                val list = ArrayList<MatchResult>()
                list.addAll(resultPersonProgram.personMatchResultsList)
                list.addAll(resultPersonProgram.officialMatchResultsList)
                list.addAll(resultPersonProgram.sportlinkClubMatchResultsList)

                // Build the model for the results
                val resultMap = MatchResult.groupPerDay(list)
                // Reset here so the count reflects only this rebuild.
                scrollToRecyclerViewPosition = 0

                for (resultsPerDay in resultMap) {
                    val matchModels: MutableList<PersonProgramResultModel> = ArrayList()
                    for (result in resultsPerDay) {
                        matchModels.add(PersonProgramResultModel(result))
                        // One for each result row.
                        scrollToRecyclerViewPosition++
                    }
                    val date = buildSectionTitle(resultsPerDay)
                    sections.add(AdapterSection(date, matchModels, false))
                    // One for the header row of each result day.
                    scrollToRecyclerViewPosition++
                }

                // Build the model for the matches
                val matches = mutableListOf<ProgramItem.HasProgramItem>()
                // Official, club and team-person program items are merged into a single list
                // before grouping.
                matches.addAll(resultPersonProgram.programItemMatchOfficialList)
                matches.addAll(resultPersonProgram.programItemMatchSportlinkClubList)
                matches.addAll(resultPersonProgram.programItemMatchTeamPersonList)
                val matchMap = ProgramItem.groupPerDay(matches)
                for (matchesPerDay in matchMap) {
                    val programModels: MutableList<PersonProgramModel> = ArrayList()
                    for (match in matchesPerDay) {
                        programModels.add(PersonProgramModel(match.programItem))
                    }

                    // The section title uses only the first item of each day group.
                    val firstProgramItem = matchesPerDay[0].programItem

                    var date = DateUtil.createClientDateString(firstProgramItem.timestamp, "EEEE d MMMM")

                    var firstTimestamp = firstProgramItem.timestamp
                    val lastTimestamp = firstProgramItem.endTimestamp

                    // A first item whose end falls on another day gets a range title, for example
                    // "start day - end day". Program titles are not uppercased, unlike result
                    // titles.
                    if (!lastTimestamp.isNullOrEmpty()
                        && !DateUtil.isSameDay(
                            firstTimestamp,
                            lastTimestamp
                        )
                    ) {
                        val firstDate = DateUtil.createClientDateString(firstTimestamp, "EEEE d MMMM")
                        val lastDate = DateUtil.createClientDateString(lastTimestamp, "EEEE d MMMM")
                        date = "$firstDate - $lastDate"
                    }

                    sections.add(AdapterSection(date, programModels, false))
                }

                // Installs the complete list, with result sections first.
                setSections(sections)
            } catch (e: IllegalStateException) {
                // Ignored; the sections stay as they are
            }
        }

        // Titles a result day from the times of the first and last result in the group. If both
        // format to the same text, a single date is shown; otherwise a "first - last" range. Both
        // forms are uppercased in the default locale.
        private fun buildSectionTitle(resultsPerDay: MutableList<MatchResult>): String {
            var firstTimestamp: Long = -1
            var lastTimestamp: Long = -1

            // First and last value is needed to compose the section title
            for (result in resultsPerDay) {
                // -1 marks that the first time has not been taken yet; every later result
                // overwrites only the last time.
                if (firstTimestamp == -1L) {
                    firstTimestamp = DateUtil.toUnixTimestampFromServerTimestamp(result.matchDateTime)
                }
                lastTimestamp = DateUtil.toUnixTimestampFromServerTimestamp(result.matchDateTime)
            }
            val firstDate = DateUtil.createClientDateString(firstTimestamp, "EEEE d MMMM")
            val lastDate = DateUtil.createClientDateString(lastTimestamp, "EEEE d MMMM")
            // Compares the formatted day strings, so any two times on the same calendar day give a
            // single date.
            return if (firstDate == lastDate) {
                firstDate!!.toUpperCase(Locale.getDefault())
            } else {
                "$firstDate - $lastDate".toUpperCase(Locale.getDefault())
            }
        }

        private fun bindItem(
            viewHolder: ViewHolder<*>,
            item: PersonProgramBaseHolderModel
        ) {
            // Only PersonProgramModel entries that wrap a ProgramItemMatch are filled with a
            // program view model.
            if (item is PersonProgramModel) {
                if (item.programItem is ProgramItemMatch) {
                    // A new view model is built on every bind. It receives the current isScrolling
                    // state and refreshTimestamp.
                    val programViewModel = ProgramItemMatchViewModel(
                        requireActivity(),
                        item.programItem,
                        false,
                        false,
                        isScrolling,
                        null,
                        refreshTimestamp
                    )
                    // Rows in this list are not clickable.
                    programViewModel.onClickListener = null
                    val matchViewHolder = viewHolder as ProgramItemMatchViewHolder

                    matchViewHolder.fillWith(programViewModel)
                }
            } else if (item is PersonProgramResultModel) {
                val matchResultViewModel = MatchResultViewModel(
                    item.matchResult,
                    isScrolling,
                    false,
                    false
                )
                // Result rows are likewise not clickable.
                matchResultViewModel.onClickListener = null
                val resultViewHolder = viewHolder as MatchResultViewHolder

                // The cast matches the holder created for matchResultViewType.
                resultViewHolder.fillWith(matchResultViewModel)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(personId: String): PersonProgramFragment {
            // Stores the id under the key that the lazy personId property reads.
            return PersonProgramFragment().apply {
                arguments = bundleOf(
                    "keyPersonId" to personId
                )
            }
        }
    }
}
