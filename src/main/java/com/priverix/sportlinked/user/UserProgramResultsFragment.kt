/*
 * Shows one list that holds, for each UserChildPerspective, program items and match results, with
 * a filter header, a problems row and a calendar-sync icon above it. The view model fetches one
 * season at a time and delivers a pair of lists. That pair is stored in the view model's
 * current-season or previous-season slots, chosen by isCurrentSeasonSelected. updateUI then
 * rebuilds the header, the adapter sections and the problems row from that same slot. Filter
 * selections arrive as fragment results and are kept per season in this fragment; the adapter
 * keeps only entries that match both a selected person and a selected activity. refreshImpl
 * fetches only while the selected season's stored lists are empty, and otherwise redraws from
 * them.
 */
package com.priverix.sportlinked.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priverix.sportlinked.R
import com.priverix.sportlinked.ad.AdvertisingContext
import com.priverix.sportlinked.ad.IAdvertisingContext
import com.priverix.sportlinked.club.event.service.ClubEventPresenceListService
import com.priverix.sportlinked.club.training.service.ClubTrainingPresenceListService
import com.priverix.sportlinked.club.volunteer.service.ClubVolunteerTaskPresenceListService
import com.priverix.sportlinked.constants.Config
import com.priverix.sportlinked.databinding.FragmentProgramResultsBinding
import com.priverix.sportlinked.featuretoggle.FeatureToggle
import com.priverix.sportlinked.match.datamodel.MatchResultsEntity
import com.priverix.sportlinked.match.logic.MatchResult
import com.priverix.sportlinked.match.logic.MatchResults
import com.priverix.sportlinked.match.service.MatchLiveStatusService
import com.priverix.sportlinked.match.viewholder.MatchResultViewHolder
import com.priverix.sportlinked.match.viewmodel.MatchResultViewModel
import com.priverix.sportlinked.networking.ErrorDialogUtil
import com.priverix.sportlinked.networking.HttpApiCaller
import com.priverix.sportlinked.networking.HttpApiCallerFactory
import com.priverix.sportlinked.official.logic.OfficialBlackOutDay
import com.priverix.sportlinked.pool.logic.Pool
import com.priverix.sportlinked.pool.logic.PoolCompetitionData
import com.priverix.sportlinked.program.logic.ProgramItem
import com.priverix.sportlinked.program.logic.ProgramItemAnnouncement
import com.priverix.sportlinked.program.logic.ProgramItemClubEvent
import com.priverix.sportlinked.program.logic.ProgramItemClubTournament
import com.priverix.sportlinked.program.logic.ProgramItemMatch
import com.priverix.sportlinked.program.viewholder.ProgramItemAnnouncementViewHolder
import com.priverix.sportlinked.program.viewholder.ProgramItemBlackOutDayViewHolder
import com.priverix.sportlinked.program.viewholder.ProgramItemClubEventViewHolder
import com.priverix.sportlinked.program.viewholder.ProgramItemClubPieChartViewHolder
import com.priverix.sportlinked.program.viewholder.ProgramItemClubTournamentViewHolder
import com.priverix.sportlinked.program.viewholder.ProgramItemMatchViewHolder
import com.priverix.sportlinked.program.viewholder.ProgramItemTrainingViewHolder
import com.priverix.sportlinked.program.viewholder.ProgramItemUnionActivityViewHolder
import com.priverix.sportlinked.program.viewmodel.ProgramItemAnnouncementViewModel
import com.priverix.sportlinked.program.viewmodel.ProgramItemBlackOutDayViewModel
import com.priverix.sportlinked.program.viewmodel.ProgramItemClubEventViewModel
import com.priverix.sportlinked.program.viewmodel.ProgramItemClubTournamentViewModel
import com.priverix.sportlinked.program.viewmodel.ProgramItemMatchViewModel
import com.priverix.sportlinked.program.viewmodel.ProgramItemTrainingViewModel
import com.priverix.sportlinked.program.viewmodel.ProgramItemUnionActivityViewModel
import com.priverix.sportlinked.program.viewmodel.ProgramItemViewModel
import com.priverix.sportlinked.program.viewmodel.ProgramItemVolunteerTaskViewModel
import com.priverix.sportlinked.user.calendar.helper.CalendarPurchaseUtil
import com.priverix.sportlinked.user.helper.UserChildPerspective
import com.priverix.sportlinked.user.logic.UserCompetitionData
import com.priverix.sportlinked.user.logic.UserProgram
import com.priverix.sportlinked.user.service.UserCalendarLinkService
import com.priverix.sportlinked.user.viewmodel.SpinnerFilterBaseModel
import com.priverix.sportlinked.user.viewmodel.UserProgramResultsViewModel
import com.priverix.sportlinked.util.BaseActivity
import com.priverix.sportlinked.util.BundleExtension
import com.priverix.sportlinked.util.DateUtil
import com.priverix.sportlinked.util.fragments.AdsReloadable
import com.priverix.sportlinked.util.fragments.RefreshableSubFragment
import com.priverix.sportlinked.util.fragments.ScrollFragment
import com.priverix.sportlinked.util.ui.AdapterSection
import com.priverix.sportlinked.util.ui.AdvancedRecyclerViewAdapter
import com.priverix.sportlinked.util.ui.ProgressDialog
import com.priverix.sportlinked.util.ui.SimpleDividerItemDecoration
import com.priverix.sportlinked.util.ui.StickyHeaderItemDecoration
import com.priverix.sportlinked.util.viewholder.ViewHolder
import com.priverix.sportlinked.viewholder.NoResultsViewHolder
import com.priverix.sportlinked.viewholder.viewmodel.NoResultsLargeModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.Locale
import java.util.stream.Collectors

/**
 * Holds per-season filter state and redraws from the lists stored in the view model. View-bound
 * members such as binding and getScrollRecyclerView are only usable between onCreateView and
 * onDestroyView.
 */
class UserProgramResultsFragment : RefreshableSubFragment(), ScrollFragment, AdsReloadable {
    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter uses !!, so reading it
     * outside that window throws a NullPointerException.
     */
    private var _binding: FragmentProgramResultsBinding? = null
    private val binding get() = _binding!!
    /**
     * Created in initUI. reloadAds and updateUI call it through ?., so they do nothing before
     * initUI has run.
     */
    private var resultsAdapter: ProgramResultsAdapter? = null
    /**
     * Recomputed by every notifySectionsChanged as the number of match-result rows plus one per
     * result group. The result observer and refreshImpl pass it to scrollToPosition, and it also
     * places the ad cells.
     */
    private var scrollTargetPosition = 0
    /**
     * Decided once in onCreate. It is then passed both to getProgramAndResults and to the filter
     * dialog.
     */
    private var historicalSeasonsShown = false
    /**
     * Set when a filter result arrives and handed to getProgramAndResults. It is cleared again as
     * soon as a result pair is delivered, so later fetches pass false until the filters change
     * again.
     */
    private var filtersChanged = false
    /**
     * At most one loading dialog exists at a time. The isLoading observer creates one only while
     * this field is null, and sets it back to null after dismissing it.
     */
    private var loadingDialog: ProgressDialog? = null
    /**
     * Renewed in onResume and by each refresh that does not force the network. It is passed as a
     * string to the match, club event, training and volunteer task view models built while
     * binding.
     */
    private var resumeTimestamp = System.currentTimeMillis().toString()
    /**
     * This default depends on a Config flag. initUI overwrites it with the stored "resultsMode"
     * value from the "GLOBAL" preferences, when one exists.
     */
    private var resultsMode = if (Config.isWedstrijdzakenApp) 1 else 0

    /**
     * Filter rows for the current season. They stay empty until a filter result arrives or
     * updateFilterHeader seeds them from the view model.
     */
    private var personFilterCurrentSeason: List<PersonFilterSectionModel> = ArrayList()
    private var activitiesFilterCurrentSeason: List<ActivitiesFilterSectionModel> = ArrayList()

    /**
     * The same filter rows for the previous season, read and written only while
     * isCurrentSeasonSelected is false.
     */
    private var personFilterPreviousSeason: List<PersonFilterSectionModel> = ArrayList()
    private var activitiesFilterPreviousSeason: List<ActivitiesFilterSectionModel> = ArrayList()
    /**
     * Decides which season's filters and stored lists every method reads and writes. Only the
     * filter fragment result changes it.
     */
    private var isCurrentSeasonSelected = true

    /**
     * Read once, when the fragment instance is constructed.
     */
    private val historicalSeasonsEnabled = FeatureToggle.MY_ENVIRONMENT_HISTORICAL_SEASONS.isEnabled

    /**
     * Lazy, so the arguments are first read in onCreate. requireArguments throws
     * IllegalStateException when the fragment has no arguments; newInstance always supplies them.
     */
    private val isLoggedInUserUnionOfficial: Boolean by lazy {
        requireArguments().getBoolean(KEY_IS_LOGGED_IN_USER_UNION_OFFICIAL, false)
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this). The season lists the view model
     * stores therefore belong to this fragment.
     */
    private val viewModel: UserProgramResultsViewModel by lazy {
        ViewModelProvider(this)[UserProgramResultsViewModel::class.java]
    }


    override fun getRootLayout(): Int {
        return R.layout.fragment_program_results
    }

    override fun getTitle() = R.string.program

    /**
     * Reads binding, so it must not be called before onCreateView or after onDestroyView.
     */
    override fun getScrollRecyclerView() = binding.list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Historical seasons show only when both conditions hold. For example, a union official
        // with the feature toggle off gets false.
        historicalSeasonsShown = isLoggedInUserUnionOfficial && historicalSeasonsEnabled


        // Registered on the activity's supportFragmentManager rather than the parent's.
        // triggerRefresh reaches it only when it is given that same manager, and the listener
        // refreshes only when the boolean is true.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "keyRequestRefreshUserProgram",
            this
        ) { requestKey, bundle ->
            if (bundle.getBoolean("refreshUserProgram")) {
                refresh(false)
            }
        }

        // Registered on parentFragmentManager, the same manager updateFilterHeader uses to show
        // UserProgramFilterDialogFragment. The season flag is read first because it decides which
        // pair of lists receives the incoming rows.
        parentFragmentManager.setFragmentResultListener(
            "keyProgramAndResultsMultiSelectFragmentResult",
            this
        ) { requestKey, bundle ->
            isCurrentSeasonSelected = bundle.getBoolean("keyIsCurrentSeasonSelected")
            if (isCurrentSeasonSelected) {
                // Unchecked casts. The bundle must carry ArrayLists under both keys, because a
                // missing entry makes the non-null cast throw.
                personFilterCurrentSeason = BundleExtension.getSerializableCompat(
                    bundle,
                    "keyPersonFilterSectionModelList", ArrayList::class.java
                ) as ArrayList<PersonFilterSectionModel>
                activitiesFilterCurrentSeason = BundleExtension.getSerializableCompat(
                    bundle,
                    "keyActivitiesFilterSectionModelList", ArrayList::class.java
                ) as ArrayList<ActivitiesFilterSectionModel>
            } else {
                // Same keys as above, stored in the previous-season slot instead.
                personFilterPreviousSeason = BundleExtension.getSerializableCompat(
                    bundle,
                    "keyPersonFilterSectionModelList", ArrayList::class.java
                ) as ArrayList<PersonFilterSectionModel>
                activitiesFilterPreviousSeason = BundleExtension.getSerializableCompat(
                    bundle,
                    "keyActivitiesFilterSectionModelList", ArrayList::class.java
                ) as ArrayList<ActivitiesFilterSectionModel>
            }

            // Set before refreshing so that refreshImpl passes true to getProgramAndResults if the
            // season's lists are still empty. When stored lists exist, they are redrawn and the
            // new rows filter them.
            filtersChanged = true
            refresh(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class inflates getRootLayout. If it returns null, _binding stays null and
        // reading binding.root throws.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        _binding = view?.let { FragmentProgramResultsBinding.bind(it) }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped after super so the fragment holds no views between onDestroyView and the next
        // onCreateView.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // A fresh value on every resume, so item view models built afterwards receive a timestamp
        // that differs from the last visit.
        resumeTimestamp = System.currentTimeMillis().toString()
    }

    override fun initUI() {
        val activity = requireActivity()

        val localSettings = activity.getSharedPreferences("GLOBAL", Context.MODE_PRIVATE)
        // The stored value wins, and the default from the field initializer is used only when
        // "resultsMode" is absent.
        resultsMode = localSettings.getInt("resultsMode", resultsMode)

        binding.list.layoutManager = LinearLayoutManager(activity)
        resultsAdapter = ProgramResultsAdapter()
        binding.list.adapter = resultsAdapter
        // Two decorations are added to the list each time initUI runs: simple dividers and sticky
        // headers.
        binding.list.addItemDecoration(SimpleDividerItemDecoration(activity))
        binding.list.addItemDecoration(StickyHeaderItemDecoration())

        // Observed with viewLifecycleOwner, so delivery stops at onDestroyView. The steps run in
        // order: store the pair, broadcast, redraw, then scroll, because scrollTargetPosition is
        // only recomputed inside updateUI.
        viewModel.resultPairUserChildProgramMatchResultsElements.observe(
            viewLifecycleOwner
        ) { pairUserChildProgramElementsUserChildMatchElements ->
            filtersChanged = false
            // Ends the pull-to-refresh state before the lists are stored and redrawn.
            doneRefreshing()

            // The season flag is read when the result arrives, so the pair goes into whichever
            // slot is selected at that moment.
            if (isCurrentSeasonSelected) {
                viewModel.resultCurrentSeasonUserChildProgramElementsList =
                    pairUserChildProgramElementsUserChildMatchElements.first
                viewModel.resultCurrentSeasonUserChildMatchResultsElementList =
                    pairUserChildProgramElementsUserChildMatchElements.second
            } else {
                viewModel.resultPreviousSeasonUserChildProgramElementsList =
                    pairUserChildProgramElementsUserChildMatchElements.first
                viewModel.resultPreviousSeasonUserChildMatchResultsElementList =
                    pairUserChildProgramElementsUserChildMatchElements.second
            }

            // Two local broadcasts are sent before the redraw, one for "USERPROGRAM_UPDATED" and
            // one for "USERCOMPETITIONDATA_UPDATED".
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(Intent("USERPROGRAM_UPDATED"))
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(Intent("USERCOMPETITIONDATA_UPDATED"))
            // Rebuilds the header, the sections and the problems row, and recomputes
            // scrollTargetPosition, which the next line reads.
            updateUI()

            scrollToPosition(scrollTargetPosition)
            // This dialog is also dismissed and set to null by the isLoading observer when loading
            // turns false.
            loadingDialog?.dismiss()
        }

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading: Boolean ->
            if (isLoading) {
                // Repeated true values reuse the dialog already shown instead of stacking new
                // ones.
                if (loadingDialog == null) {
                    loadingDialog = ProgressDialog(requireContext()).apply {
                        setMessage(getString(R.string.loading))
                        setCancelable(false)
                        show()
                    }
                }
            } else {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        }

        // On a network error the loading dialog is dismissed, the refresh state ends, and
        // ErrorDialogUtil shows the error.
        viewModel.networkError.observe(viewLifecycleOwner) { throwable: Throwable ->
            loadingDialog?.dismiss()
            doneRefreshing()
            ErrorDialogUtil.handleNetworkException(requireContext(), throwable)
        }
    }

    override fun refreshFor(): Array<String> {
        // The names this fragment reports to RefreshableSubFragment, including
        // USER_PROGRAM_EXPIRED from the companion.
        return arrayOf("FINALIZE", "UPDATEMATCH", USER_PROGRAM_EXPIRED)
    }

    override fun refreshImpl(forceNetwork: Boolean, activity: Activity) {
        // A refresh that may answer from the cache drops the cached presence lists and live status,
        // and renews resumeTimestamp, which every item view model receives.
        if (!forceNetwork) {
            // Each cache is cleared per service class.
            val context = requireContext()
            HttpApiCaller.clearCache(context, ClubVolunteerTaskPresenceListService::class.java)
            HttpApiCaller.clearCache(context, ClubTrainingPresenceListService::class.java)
            HttpApiCaller.clearCache(context, ClubEventPresenceListService::class.java)
            HttpApiCaller.clearCache(context, MatchLiveStatusService::class.java)

            resumeTimestamp = System.currentTimeMillis().toString()
        }
        // Both stored lists are taken from the selected season's slot.
        val currentSeasonUserChildProgramElementsList =
            if (isCurrentSeasonSelected) viewModel.resultCurrentSeasonUserChildProgramElementsList else viewModel.resultPreviousSeasonUserChildProgramElementsList
        val currentSeasonUserChildMatchResultsElementList =
            if (isCurrentSeasonSelected) viewModel.resultCurrentSeasonUserChildMatchResultsElementList else viewModel.resultPreviousSeasonUserChildMatchResultsElementList
        // The network fetch happens only when both stored lists for the selected season are empty.
        // Otherwise the stored data is shown again, and a refresh that does not force the network
        // also restores the scroll position.
        if (currentSeasonUserChildProgramElementsList.isEmpty() && currentSeasonUserChildMatchResultsElementList.isEmpty()) {
            // The answer does not return here; it arrives later through the result observer set up
            // in initUI, or through networkError.
            viewModel.getProgramAndResults(
                activity,
                forceNetwork,
                historicalSeasonsShown,
                isCurrentSeasonSelected,
                filtersChanged
            )
        } else {
            // Redraws from the stored lists without any network call.
            doneRefreshing()
            updateUI()
            if (!forceNetwork) {
                scrollToPosition(scrollTargetPosition)
            }
        }
    }

    override fun reloadAds() {
        // Does nothing before initUI has created the adapter.
        resultsAdapter?.reloadAds()
    }

    /**
     * Synchronized on the fragment. The order matters: updateFilterHeader seeds empty filter lists
     * that notifySectionsChanged then filters with. If the order were reversed, a first draw would
     * filter against empty lists and show no rows.
     */
    @Synchronized
    override fun updateUI() {
        updateFilterHeader()
        resultsAdapter?.notifySectionsChanged()
        updateProblems()
    }

    @Synchronized
    private fun updateProblems() {

        // When this Config flag is set, the problems container is left exactly as it was.
        if (Config.isVoetbalnlApp) {
            return
        }

        val activity = requireActivity()
        // findViewById comes from the base class, and the layout must contain R.id.problems.
        val problemsContainer = findViewById(R.id.problems) as ViewGroup
        // The listener is reset first, so no stale dialog listener remains when there are no
        // problems.
        problemsContainer.setOnClickListener(null)
        val layoutInflater = LayoutInflater.from(activity)
        var validProblems = false
        var nonFinalizedMatchesTotal = 0

        val pairUserChildProgramElementsList =
            if (isCurrentSeasonSelected) viewModel.resultCurrentSeasonUserChildProgramElementsList else viewModel.resultPreviousSeasonUserChildProgramElementsList
        // The count covers every program element of the selected season, before filters are
        // applied. For example, two perspectives with pastMatchItemsSize 2 and 3 show "5".
        // Elements with a null programElement add nothing to the count.
        for (userChildProgramElement in pairUserChildProgramElementsList) {
            val programElement = userChildProgramElement.programElement
            if (programElement != null) {
                nonFinalizedMatchesTotal += programElement.userProgram.pastMatchItemsSize
            }
        }

        if (nonFinalizedMatchesTotal > 0) {
            validProblems = true
            val view = layoutInflater.inflate(R.layout.table_row_problem, problemsContainer, false)
            val image = view.findViewById<ImageView>(R.id.icon)
            image.setImageResource(R.drawable.alert_circle_negative_color)
            val tv = view.findViewById<TextView>(R.id.text)
            tv.text = getString(R.string.non_finalized_matches, nonFinalizedMatchesTotal.toString())
            // The row replaces the one before, so repeated updates never stack rows.
            problemsContainer.removeAllViews()
            problemsContainer.addView(view, 0)
            problemsContainer.setOnClickListener { view ->
                showNonFinalizedMatchesDialog(
                    activity, view
                )
            }
        } else {
            problemsContainer.removeAllViews()
        }
        // The outer container is visible only when a problem row was added above.
        findViewById(R.id.problems_container).visibility =
            if (validProblems) View.VISIBLE else View.GONE
    }

    /**
     * Shows a fixed title and message with an OK button that only closes the dialog.
     */
    private fun showNonFinalizedMatchesDialog(activity: Activity, view: View?) {

        val builder = AlertDialog.Builder(
            activity
        )
        builder.setTitle(R.string.non_finalized_matches_title)
            .setMessage(activity.getString(R.string.non_finalized_matches_message))
            .setPositiveButton(R.string.ok, null).create().show()
    }

    /**
     * For example, position 7 scrolls to item 6 and position 0 to item 0, both with a top offset
     * of size_48dp. Negative positions are ignored. scrollTargetPosition starts at 0 and only
     * grows, so it is never negative.
     */
    private fun scrollToPosition(position: Int) {
        if (position > 0) {
            // initUI installs a LinearLayoutManager, so this cast holds while the view exists.
            val layoutManager = scrollRecyclerView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(
                position - 1,
                resources.getDimensionPixelSize(R.dimen.size_48dp)
            )
        } else if (position == 0) {
            val layoutManager = scrollRecyclerView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(
                position,
                resources.getDimensionPixelSize(R.dimen.size_48dp)
            )
        }
    }

    /**
     * Takes one of two paths: the purchase flow when in-app purchases are enabled, or a dialog
     * that fetches the calendar link directly.
     */
    private fun showSyncCalendarDialog(activity: BaseActivity) {
        if (Config.isInAppPurchasesEnabled) {
            // The purchase flow is started with a null second argument.
            CalendarPurchaseUtil.purchaseCalendarStep1(activity, null)
        } else {
            AlertDialog.Builder(activity)
                .setTitle(R.string.sync_calendar)
                .setMessage(R.string.sync_calendar_message)
                .setPositiveButton(R.string.retrieve_calendar_link) { _, _ ->
                    val dialog = ProgressDialog(activity)
                    dialog.setCancelable(false)
                    dialog.setMessage(activity.getString(R.string.loading))
                    dialog.show()
                    // The call runs on Schedulers.io(), its results are observed on the main
                    // thread, and the subscription is wrapped with autoDisposeConverter() from the
                    // base class.
                    HttpApiCallerFactory
                        .entity(context, true)
                        .create(UserCalendarLinkService::class.java)
                        .getUserCalendarLink()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).`as`(autoDisposeConverter())
                        .subscribe(
                            SyncCalendarObserver(dialog, activity, this)
                        )
                }
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show()
        }
    }

    /**
     * Seeds missing filter rows for the selected season, saves activity selections, sets the
     * header text and the dialog click, and decides whether the sync icon is visible.
     */
    private fun updateFilterHeader() {
        val filterHeaderViewBinding = binding.includeFilter

        val filterHeaderView = filterHeaderViewBinding.includeFilterContainer

        var tempPersonSectionModelArrayList: List<PersonFilterSectionModel> = ArrayList()
        var tempActivitiesSectionModelArrayList: List<ActivitiesFilterSectionModel> = ArrayList()

        if (isCurrentSeasonSelected) {

            // ifEmpty asks the view model only when the list is empty, so rows returned by the
            // filter dialog are kept across redraws. The first draw seeds the defaults.
            personFilterCurrentSeason =
                personFilterCurrentSeason.ifEmpty {
                    viewModel.createPersonFilterSectionData(
                        requireContext(),
                        isCurrentSeasonSelected
                    )
                }
            activitiesFilterCurrentSeason =
                activitiesFilterCurrentSeason.ifEmpty {
                    viewModel.createActivitiesSectionData(
                        requireContext(),
                        isCurrentSeasonSelected
                    )
                }

            tempPersonSectionModelArrayList = personFilterCurrentSeason
            tempActivitiesSectionModelArrayList = activitiesFilterCurrentSeason

        } else {

            // Same seeding as above for the previous season, with isCurrentSeasonSelected passed
            // as false.
            personFilterPreviousSeason =
                personFilterPreviousSeason.ifEmpty {
                    viewModel.createPersonFilterSectionData(
                        requireContext(),
                        isCurrentSeasonSelected
                    )
                }
            activitiesFilterPreviousSeason =
                activitiesFilterPreviousSeason.ifEmpty {
                    viewModel.createActivitiesSectionData(
                        requireContext(),
                        isCurrentSeasonSelected
                    )
                }

            tempPersonSectionModelArrayList = personFilterPreviousSeason
            tempActivitiesSectionModelArrayList = activitiesFilterPreviousSeason

        }

        // Saves only activity rows tied to a UserChildPerspective, keyed by preferencePrefix; rows
        // without a prefix are skipped. The value is true only for isSelected == true, so both
        // false and null store false. apply() updates the in-memory "GLOBAL" preferences at once,
        // before notifySectionsChanged passes the same preferences to
        // applyFiltersForProgramResults.
        requireActivity().getSharedPreferences("GLOBAL", Context.MODE_PRIVATE).edit()
            .apply {
                tempActivitiesSectionModelArrayList.filter { it.userChildPerspectiveOrMatchResultsElement is UserChildPerspective }
                    .forEach { it.preferencePrefix?.let { prefix -> putBoolean(prefix, it.isSelected == true) } }
            }
            .apply()


        // Both "all" rows are found by comparing titles with the localized strings. A missing row
        // and a row whose isSelected is null both give true here.
        val isThereNoActiveFilter =
            tempPersonSectionModelArrayList.firstOrNull { it.title == getString(R.string.user_program_filter_all_persons) }?.isSelected == null
        val isThereActivitiesActiveFilter =
            tempActivitiesSectionModelArrayList.firstOrNull { it.title == getString(R.string.user_program_filter_all_activities) }?.isSelected == null

        // These two are true only when the matching "all" row exists and its isSelected is exactly
        // true.
        val isThereAnyPersonFilter =
            tempPersonSectionModelArrayList.firstOrNull { it.title == getString(R.string.user_program_filter_all_persons) }?.isSelected == true
        val isThereAnyActivityFilter =
            tempActivitiesSectionModelArrayList.firstOrNull { it.title == getString(R.string.user_program_filter_all_activities) }?.isSelected == true

        // Worked cases: both "all" rows true gives "no filters". Both null gives two filters, and
        // only one null gives the matching one-filter text. For example, all-persons true and
        // all-activities false matches none of the branches and leaves both texts empty.
        val (sectionTitle, sectionSubTitle) = if (isThereAnyPersonFilter && isThereAnyActivityFilter) {
            Pair(
                getString(R.string.user_program_filter_no_filters_applied),
                getString(R.string.user_program_filter_everything_is_shown)
            )
        } else if (isThereNoActiveFilter && isThereActivitiesActiveFilter) {
            Pair(
                getString(R.string.user_program_filter_two_filters_applied),
                getString(R.string.user_program_filter_persons_activities)
            )
        } else if (isThereNoActiveFilter) {
            Pair(
                getString(R.string.user_program_filter_one_filter_applied),
                getString(R.string.user_program_filter_persons)
            )
        } else if (isThereActivitiesActiveFilter) {
            Pair(
                getString(R.string.user_program_filter_one_filter_applied),
                getString(R.string.user_program_filter_activities)
            )
        } else {
            Pair("", "")
        }

        filterHeaderView.textTitle.text = sectionTitle
        filterHeaderView.textSubTitle.text = sectionSubTitle

        // Opens the dialog only when both row lists are non-empty. The listener captures the lists
        // and the season flag as they are at this draw.
        filterHeaderView.root.setOnClickListener {
            if (tempPersonSectionModelArrayList.isNotEmpty() && tempActivitiesSectionModelArrayList.isNotEmpty()) {
                val userProgramFilterDialogFragment = UserProgramFilterDialogFragment.newInstance(
                    tempPersonSectionModelArrayList,
                    tempActivitiesSectionModelArrayList,
                    isCurrentSeasonSelected,
                    historicalSeasonsShown
                )
                userProgramFilterDialogFragment.show(
                    parentFragmentManager,
                    userProgramFilterDialogFragment.tag
                )
            }
        }


        // The icon is hidden first and then shown again below when the conditions hold.
        val imageSyncCalendar = filterHeaderViewBinding.imageSyncCalendar
        imageSyncCalendar.visibility = View.GONE

        if (!Config.isWedstrijdzakenApp) {
            val currentSeasonUserChildProgramElementsList =
                if (isCurrentSeasonSelected) viewModel.resultCurrentSeasonUserChildProgramElementsList else viewModel.resultPreviousSeasonUserChildProgramElementsList

            // Any perspective with a non-null person makes the icon visible, unless the Config
            // flag above is set.
            for (userChildProgramElement in currentSeasonUserChildProgramElementsList) {
                if (userChildProgramElement.userChildPerspective.person != null) {
                    filterHeaderViewBinding.imageSyncCalendar.visibility = View.VISIBLE
                }
            }
        }

        // The activity must be a BaseActivity, or this cast throws.
        imageSyncCalendar.setOnClickListener {
            showSyncCalendarDialog(requireActivity() as BaseActivity)
        }
    }

    /**
     * One row of the activity filter. The adapter accepts two kinds of element: a
     * MatchResultsElement, matched against results by pool id, or a UserChildPerspective, matched
     * against program elements through the person ids in filterConfigUserModelList. Only
     * isSelected == true counts as selected.
     */
    data class ActivitiesFilterSectionModel(
        val title: String,
        val subTitle: String?,
        val userChildPerspectiveOrMatchResultsElement: Any?,
        var isSelected: Boolean? = false,
        val preferencePrefix: String?,
        val filterConfigUserModelList: List<UserProgram.FilterConfigUserModel>?
    ) : UserProgramFilterBaseModel() {
        /**
         * Implements the base class's no-argument copy by calling the data class copy with all
         * current values. The result is a new row, so changing its isSelected leaves this one
         * unchanged, while the perspective and list references inside are shared.
         */
        override fun copy(): ActivitiesFilterSectionModel {
            return copy(
                title,
                subTitle,
                userChildPerspectiveOrMatchResultsElement,
                isSelected,
                preferencePrefix,
                filterConfigUserModelList
            )
        }
    }

    /**
     * One row of the person filter. The adapter matches it to elements by
     * userChildPerspective.personId.
     */
    data class PersonFilterSectionModel(
        val title: String,
        val subTitle: String?,
        val userChildPerspective: UserChildPerspective?,
        var isSelected: Boolean? = false,
        val preferencePrefix: String?
    ) : UserProgramFilterBaseModel() {
        /**
         * Same shallow copy as in ActivitiesFilterSectionModel, with all five values carried over.
         */
        override fun copy(): PersonFilterSectionModel {
            return copy(title, subTitle, userChildPerspective, isSelected, preferencePrefix)
        }
    }

    /**
     * Holds both MatchResultItemElement and ProgramItemElement sections in one list, with content
     * rows built through the custom view-holder path.
     */
    private inner class ProgramResultsAdapter : AdvancedRecyclerViewAdapter<RecyclerView.ViewHolder, Any>(false) {

        /**
         * getViewType maps elements to these numbers and onCreateCustomContentViewHolder maps them
         * back to holders, so the two must stay distinct and in step.
         */
        private val blackOutDayViewType = 0
        private val clubEventViewType = 1
        private val matchViewType = 2
        private val trainingViewType = 3
        private val volunteerTaskViewType = 4
        private val unionActivityViewType = 5
        private val clubTournamentViewType = 6
        private val announcementViewType = 7
        private val matchResultViewType = 8

        /**
         * The empty state shows the program no-results image, title and message.
         */
        override fun onBindNoResultsViewHolder(noResultsViewHolder: NoResultsViewHolder) {
            val title = getString(R.string.no_results_program)
            val description = getString(R.string.no_results_program_message)
            noResultsViewHolder.fillWith(
                NoResultsLargeModel(
                    R.drawable.no_results_program,
                    title,
                    description
                )
            )
        }

        override fun onCreateCustomContentViewHolder(
            parent: ViewGroup,
            contentViewType: Int
        ): RecyclerView.ViewHolder {
            return when (contentViewType) {
                blackOutDayViewType -> ProgramItemBlackOutDayViewHolder(parent)
                clubEventViewType -> ProgramItemClubEventViewHolder(parent)
                matchViewType -> ProgramItemMatchViewHolder(parent, false, true)
                trainingViewType -> ProgramItemTrainingViewHolder(parent)
                // Volunteer tasks use the pie-chart view holder.
                volunteerTaskViewType -> ProgramItemClubPieChartViewHolder(parent)
                unionActivityViewType -> ProgramItemUnionActivityViewHolder(parent)
                clubTournamentViewType -> ProgramItemClubTournamentViewHolder(parent)
                announcementViewType -> ProgramItemAnnouncementViewHolder(parent)
                matchResultViewType -> MatchResultViewHolder(parent)
                else -> super.onCreateCustomContentViewHolder(parent, contentViewType)
            }
        }

        /**
         * Returns null so that every content row goes through onCreateCustomContentViewHolder
         * instead.
         */
        override fun onCreateContentViewHolder(parent: ViewGroup) = null

        override fun getNoResultsLayout(): Int {
            return R.layout.no_results_large
        }

        override fun getSectionHeaderLayout(): Int {
            return R.layout.item_section_header
        }

        /**
         * Every content object must be a ProgramResultItemElementBaseModel. notifySectionsChanged
         * only builds sections from those two subclasses.
         */
        override fun getContentItemViewType(`object`: Any) =
            getViewType(`object` as ProgramResultItemElementBaseModel)

        /**
         * The id comes from getElementId, which uses hash codes.
         */
        override fun getItemId(`object`: Any): Long {
            return getElementId(`object` as ProgramResultItemElementBaseModel)
        }

        override fun onBindContentViewHolder(
            viewHolder: RecyclerView.ViewHolder,
            `object`: Any
        ) {
            // This unchecked cast requires each custom holder to accept Any in fillWith.
            bindViewHolder(viewHolder as ViewHolder<Any>, `object` as ProgramResultItemElementBaseModel)
        }

        /**
         * Rebuilds every section from the selected season: match-result day groups first, then
         * program day groups. It then sets the ad cells. Any IllegalStateException, such as from
         * requireContext or getString once the fragment is detached, abandons the rebuild.
         */
        fun notifySectionsChanged() {
            try {
                val newSections = ArrayList<AdapterSection<*>>()

                var tempPersonSectionModelArrayList: List<PersonFilterSectionModel> =
                    ArrayList()
                var tempActivitiesSectionModelArrayList: List<ActivitiesFilterSectionModel> =
                    ArrayList()

                var tempPairUserChildProgramElementsList: List<UserChildProgramElement> =
                    ArrayList()

                var tempPairUserChildMatchElementsList: List<UserChildMatchResultsElement> =
                    ArrayList()

                // Lists and filter rows are all taken from the same season slot.
                if (isCurrentSeasonSelected) {
                    tempPairUserChildProgramElementsList =
                        viewModel.resultCurrentSeasonUserChildProgramElementsList
                    tempPairUserChildMatchElementsList =
                        viewModel.resultCurrentSeasonUserChildMatchResultsElementList
                    tempPersonSectionModelArrayList = personFilterCurrentSeason
                    tempActivitiesSectionModelArrayList =
                        activitiesFilterCurrentSeason
                } else {
                    tempPairUserChildProgramElementsList =
                        viewModel.resultPreviousSeasonUserChildProgramElementsList
                    tempPairUserChildMatchElementsList =
                        viewModel.resultPreviousSeasonUserChildMatchResultsElementList
                    tempPersonSectionModelArrayList = personFilterPreviousSeason
                    tempActivitiesSectionModelArrayList =
                        activitiesFilterPreviousSeason
                }

                val matchResultElements = ArrayList<MatchResultItemElement>()

                // Drops the "all" rows and keeps only rows whose isSelected is exactly true. An
                // empty result here means that no element passes in the loops below.
                val filteredPersonSectionModelArrayList: List<PersonFilterSectionModel> =
                    tempPersonSectionModelArrayList.filter {
                        it.title != getString(
                            R.string.user_program_filter_all_persons
                        ) && it.isSelected == true
                    }
                val filteredActivitiesSectionModelArrayList: List<ActivitiesFilterSectionModel> =
                    tempActivitiesSectionModelArrayList.filter {
                        it.title != getString(
                            R.string.user_program_filter_all_activities
                        ) && it.isSelected == true
                    }

                val matchResultsElementList = ArrayList<UserChildMatchResultsElement>()

                // A results element is kept when a selected person shares its personId and a
                // selected MatchResultsElement activity shares its pool's poolId. For example, a
                // child with personId "7" in pool "A" shows only if person "7" and the pool "A"
                // activity are both selected.
                for (userChildMatchResultsElement in tempPairUserChildMatchElementsList) {

                    val foundMatchResult =
                        filteredPersonSectionModelArrayList.firstOrNull { it.userChildPerspective?.personId == userChildMatchResultsElement.userChildPerspective.personId }
                    val foundActivity =
                        filteredActivitiesSectionModelArrayList.firstOrNull { it.userChildPerspectiveOrMatchResultsElement is MatchResultsElement && it.isSelected == true && it.userChildPerspectiveOrMatchResultsElement.pool.poolId == userChildMatchResultsElement.matchResultsElement?.pool?.poolId }

                    if (foundMatchResult != null && foundActivity != null) {
                        matchResultsElementList.add(userChildMatchResultsElement)
                    }
                }

                matchResultsElementList.forEach { userChildMatchResultsElement: UserChildMatchResultsElement ->
                    val matchResultsElement =
                        userChildMatchResultsElement.matchResultsElement

                    // Elements without a matchResultsElement add no rows.
                    matchResultsElement?.let { matchResultsElementData ->
                        var matchResults: MatchResultsEntity =
                            matchResultsElementData.matchResults
                        // PoolCompetitionData is first narrowed with filterOnOwnMatches and the
                        // element's userCompetitionData. Other MatchResultsEntity types are used
                        // whole.
                        if (matchResults is PoolCompetitionData) {
                            matchResults =
                                matchResults.filterOnOwnMatches(
                                    1,
                                    matchResultsElementData.userCompetitionData
                                )
                        }

                        // Each MatchResult becomes one row that keeps its results element, so
                        // binding can look up the own-team flags.
                        val matchResultItems = matchResults.matchResultList.stream()
                            .map { matchResult: MatchResult ->
                                MatchResultItemElement(matchResult, matchResultsElementData)
                            }.collect(Collectors.toList())
                        matchResultElements.addAll(matchResultItems)
                    }
                }

                // Reset and rebuilt here. For example, two result days with 3 and 2 results give
                // 3+1+2+1 = 7. The observer then scrolls to item 6, and ads are placed at 9.
                scrollTargetPosition = 0
                // Results are grouped per day, and each group becomes one section titled by
                // formatSectionTitle.
                val groupedMatchResultItems = MatchResult.groupPerDays(matchResultElements)
                for (round in groupedMatchResultItems) {
                    newSections.add(AdapterSection(formatSectionTitle(round), round))
                    scrollTargetPosition += round.size + 1
                }

                // A program element is kept when a selected person shares its personId and any
                // selected UserChildPerspective activity lists a filter model with that same
                // personId.
                val userChildProgramElementsList = ArrayList<UserChildProgramElement>()

                tempPairUserChildProgramElementsList.forEach { userChildProgramElement: UserChildProgramElement ->

                    val foundProgramItem =
                        filteredPersonSectionModelArrayList.firstOrNull { it.userChildPerspective?.personId == userChildProgramElement.userChildPerspective.personId }
                    val foundActivity = filteredActivitiesSectionModelArrayList.firstOrNull {
                        it.userChildPerspectiveOrMatchResultsElement is UserChildPerspective && it.isSelected == true
                                && it.filterConfigUserModelList?.firstOrNull { filter -> filter.userChildPerspective.personId == userChildProgramElement.userChildPerspective.personId } != null
                    }

                    if (foundProgramItem != null && foundActivity != null) {
                        userChildProgramElementsList.add(userChildProgramElement)
                    }
                }

                // Read on every rebuild, because the flag becomes part of the preference filter
                // key below.
                val isMergeEnabled = FeatureToggle.MERGE_MY_ENVIRONMENT.isEnabled

                val programItemList = ArrayList<ProgramItemElement>()

                for (userChildProgramElement in userChildProgramElementsList) {
                    // Perspectives without a programElement add no program rows.
                    userChildProgramElement.programElement?.let { programElement: ProgramElement ->

                        val person =
                            if (userChildProgramElement.userChildPerspective.isUser) null else userChildProgramElement.userChildPerspective.person

                        // For example, a child whose preferencePrefix is "p" gives "ptrue-" with
                        // merge enabled. The user's own perspective gives "true-" or "false-".
                        val filterKey = (if (person == null) "" else person.preferencePrefix) + isMergeEnabled + "-"
                        // Program items are narrowed using this key and the "GLOBAL" preferences
                        // that updateFilterHeader has just written.
                        val filteredProgramItems =
                            programElement.userProgram.applyFiltersForProgramResults(
                                filterKey,
                                requireActivity()
                                    .getSharedPreferences("GLOBAL", Context.MODE_PRIVATE)
                            )
                        for (programItem in filteredProgramItems) {
                            // A black-out day expands into one row per function detail, all
                            // sharing the same programItem. For example, three details give three
                            // rows, and none gives a single row with null details.
                            if (programItem is UserProgram.ProgramItemOfficialBlackOutDay) {
                                val functionDetailsList =
                                    programItem.officialBlackOutDay.functionDetailsList
                                if (!functionDetailsList.isNullOrEmpty()) {
                                    for (functionDetails in functionDetailsList) {
                                        programItemList.add(
                                            ProgramItemElement(
                                                programItem,
                                                userChildProgramElement,
                                                functionDetails
                                            )
                                        )
                                    }
                                } else {
                                    programItemList.add(
                                        ProgramItemElement(
                                            programItem,
                                            userChildProgramElement,
                                            null
                                        )
                                    )
                                }
                            } else {
                                programItemList.add(
                                    ProgramItemElement(
                                        programItem,
                                        userChildProgramElement,
                                        null
                                    )
                                )
                            }
                        }
                    }
                }

                // Items are grouped per day. Each group is copied into a mutable list and sorted
                // with compareItems.
                val groupedProgramElementsPerDay =
                    ProgramItem.groupPerDayHasProgramItem(programItemList)
                for (list in groupedProgramElementsPerDay) {
                    val programItemElements = list.map { it as ProgramItemElement }.toMutableList()
                    programItemElements.sortWith { b1, b2 ->
                        compareItems(
                            b1,
                            b2
                        )
                    }
                    // The title comes from list[0] of the group as returned by
                    // groupPerDayHasProgramItem, not from the sorted copy. If that item's end
                    // timestamp falls on another day, the title becomes a "start - end" range.
                    var sectionTitle = DateUtil.createClientDateString(
                        list[0].programItem.timestamp,
                        "EEEE d MMMM"
                    )

                    val firstTimestamp = list[0].programItem.timestamp
                    val firstEndTimestamp = list[0].programItem.endTimestamp

                    if (!firstEndTimestamp.isNullOrEmpty() && !DateUtil.isSameDay(
                            firstTimestamp,
                            firstEndTimestamp
                        )
                    ) {
                        val startTimeStampString =
                            DateUtil.createClientDateString(firstTimestamp, "EEEE d MMMM")
                        val endTimeStampString =
                            DateUtil.createClientDateString(firstEndTimestamp, "EEEE d MMMM")
                        sectionTitle = "$startTimeStampString - $endTimeStampString"
                    }

                    newSections.add(
                        AdapterSection(
                            sectionTitle,
                            programItemElements,
                            false
                        )
                    )
                }

                // All sections are replaced in one call, after both loops.
                setSections(newSections)

                // Ad cells for USER_RESULTS are requested at scrollTargetPosition + 2, which
                // depends on the match-result count computed above.
                setAds(
                    AdvertisingContext.adCellsForPosition(
                        IAdvertisingContext.Location.USER_RESULTS,
                        null,
                        null,
                        scrollTargetPosition + 2
                    )
                )
            } catch (e: IllegalStateException) {
                // fragment is no longer attached
            }
        }


        /**
         * Sorts by the program items' own order and breaks ties with the perspective sortOrder.
         * For example, two trainings at the same time for perspectives with sortOrder 1 and 0 put
         * the sortOrder 0 one first.
         */
        private fun compareItems(lhs: ProgramItemElement, rhs: ProgramItemElement): Int {
            return if (lhs.programItem.compareTo(rhs.programItem) == 0) {
                lhs.userChildProgramElement.userChildPerspective.sortOrder.compareTo(rhs.userChildProgramElement.userChildPerspective.sortOrder)

            } else {
                lhs.programItem.compareTo(rhs.programItem)
            }
        }

        /**
         * Match results get matchResultViewType. Program items are mapped by their class, and
         * unknown classes fall back to the base adapter's view type.
         */
        private fun getViewType(`match`: ProgramResultItemElementBaseModel): Int {
            return when (`match`) {
                is MatchResultItemElement -> matchResultViewType
                is ProgramItemElement -> when (`match`.programItem) {
                    is UserProgram.ProgramItemOfficialBlackOutDay -> blackOutDayViewType
                    is ProgramItemClubEvent -> clubEventViewType
                    is ProgramItemMatch -> matchViewType
                    is UserProgram.ProgramItemTraining -> trainingViewType
                    is UserProgram.ProgramItemVolunteerTask -> volunteerTaskViewType
                    is UserProgram.ProgramItemUnionActivity -> unionActivityViewType
                    is UserProgram.ProgramItemClubTournamentParticipant -> clubTournamentViewType
                    is ProgramItemAnnouncement -> announcementViewType
                    else -> super.getContentItemViewType(`match`)
                }
            }
        }

        /**
         * The sealed base class lets this when cover both subclasses without an else. Elements
         * with equal hash codes get equal ids.
         */
        private fun getElementId(`match`: ProgramResultItemElementBaseModel): Long {
            val elementId = when (`match`) {
                is MatchResultItemElement -> {
                    `match`.matchResult.hashCode()
                }

                is ProgramItemElement -> {
                    `match`.programItem.hashCode()
                }

            }
            return elementId.toLong()
        }

        /**
         * Uses the first and last results in list order. For example, results on two days give
         * "START - END" and results on one day give a single date. The title is uppercased with
         * the default locale, while program section titles are not.
         */
        fun formatSectionTitle(round: List<MatchResultItemElement>): String {
            // -1 marks firstTs as unset, so only the first element in the loop sets it.
            var firstTs: Long = -1
            var lastTs: Long = -1
            for (matchResult: MatchResultItemElement in round) {
                if (firstTs == -1L) {
                    firstTs = DateUtil.toUnixTimestampFromServerTimestamp(
                        matchResult.matchResult.matchDateTime
                    )
                }
                lastTs = DateUtil.toUnixTimestampFromServerTimestamp(matchResult.matchResult.matchDateTime)
            }
            val startDate = DateUtil.createClientDateString(firstTs, "EEEE d MMMM")
            val endDate = DateUtil.createClientDateString(lastTs, "EEEE d MMMM")
            val sectionTitle =
                if (startDate == endDate) ("$startDate") else ("$startDate - $endDate")
            return sectionTitle.uppercase(Locale.getDefault())
        }

        /**
         * Builds the view model for a program row by matching the item's class. Unmatched classes
         * get the plain ProgramItemViewModel.
         */
        private fun createProgramItemViewModel(
            programItemElement: ProgramItemElement
        ): ProgramItemViewModel {
            val context = requireContext()
            when (programItemElement.programItem) {
                is ProgramItemMatch -> {
                    // Both flags stay false when the program element or its competition data is
                    // missing.
                    var isTeamHome = false
                    var isTeamAway = false
                    val userCompetitionData =
                        programItemElement.userChildProgramElement.programElement?.userCompetitionData
                    if (userCompetitionData != null) {
                        isTeamHome = userCompetitionData.isOwnTeam(
                            programItemElement.programItem.match.homeTeam.publicTeamId
                        )
                        isTeamAway = userCompetitionData.isOwnTeam(
                            programItemElement.programItem.match.awayTeam.publicTeamId
                        )
                    }
                    return ProgramItemMatchViewModel(
                        requireActivity(),
                        programItemElement.programItem,
                        isTeamHome,
                        isTeamAway,
                        isScrolling,
                        programItemElement.userChildProgramElement.userChildPerspective,
                        resumeTimestamp
                    )
                }

                is UserProgram.ProgramItemOfficialBlackOutDay -> {
                    // Three outcomes are possible: false without a programElement, null when the
                    // programElement has no competition data, or else the isUnionOfficial value
                    // from that data.
                    var isUnionOfficial: Boolean? = null
                    val programElement = programItemElement.userChildProgramElement.programElement
                    if (programElement != null) {
                        isUnionOfficial = programElement.userCompetitionData?.isUnionOfficial
                    } else {
                        isUnionOfficial = false
                    }

                    return ProgramItemBlackOutDayViewModel(
                        context,
                        programItemElement.programItem,
                        isUnionOfficial,
                        programItemElement.functionDetails
                    )
                }

                is ProgramItemClubEvent -> {
                    return ProgramItemClubEventViewModel(
                        context,
                        programItemElement.programItem,
                        isScrolling,
                        programItemElement.userChildProgramElement.userChildPerspective,
                        resumeTimestamp
                    )
                }

                is UserProgram.ProgramItemTraining -> {
                    return ProgramItemTrainingViewModel(
                        context,
                        programItemElement.programItem,
                        isScrolling,
                        programItemElement.userChildProgramElement.userChildPerspective,
                        resumeTimestamp
                    )
                }

                is UserProgram.ProgramItemVolunteerTask -> {
                    return ProgramItemVolunteerTaskViewModel(
                        context,
                        programItemElement.programItem,
                        isScrolling,
                        programItemElement.userChildProgramElement.userChildPerspective,
                        resumeTimestamp
                    )
                }

                is UserProgram.ProgramItemUnionActivity -> {
                    return ProgramItemUnionActivityViewModel(
                        context,
                        programItemElement.programItem,
                        programItemElement.userChildProgramElement.userChildPerspective
                    )
                }

                is ProgramItemClubTournament -> {
                    return ProgramItemClubTournamentViewModel(
                        context,
                        programItemElement.programItem,
                        isScrolling,
                        programItemElement.userChildProgramElement.userChildPerspective
                    )
                }

                is ProgramItemAnnouncement -> {
                    return ProgramItemAnnouncementViewModel(
                        context,
                        programItemElement.programItem,
                        isScrolling
                    )
                }

                else -> return ProgramItemViewModel(programItemElement.programItem)
            }
        }

        /**
         * Match-result rows get a MatchResultViewModel and program rows get the view model from
         * createProgramItemViewModel. Anything else is left unbound.
         */
        private fun bindViewHolder(
            viewHolder: ViewHolder<Any>,
            `object`: ProgramResultItemElementBaseModel
        ) {
            if (`object` is MatchResultItemElement) {
                val `match` = `object`.matchResult
                val matchResultsElement = `object`.selectedMatchResultsElement
                // The own-team flags come from the competition data of the results element this
                // row came from.
                viewHolder.fillWith(
                    MatchResultViewModel(
                        `match`,
                        isScrolling,
                        matchResultsElement.userCompetitionData.isOwnTeam(`match`.homeTeam.publicTeamId),
                        matchResultsElement.userCompetitionData.isOwnTeam(`match`.awayTeam.publicTeamId)
                    )
                )
            } else if (`object` is ProgramItemElement) {
                viewHolder.fillWith(createProgramItemViewModel(`object`))
            }
        }

    }

    /**
     * Pairs a program item with its perspective. functionDetails is set only on the rows a
     * black-out day expands into. HasProgramItem lets ProgramItem.groupPerDayHasProgramItem group
     * these rows.
     */
    class ProgramItemElement(
        override val programItem: ProgramItem,
        val userChildProgramElement: UserChildProgramElement,
        val functionDetails: OfficialBlackOutDay.FunctionDetails?
    ) : ProgramResultItemElementBaseModel(), ProgramItem.HasProgramItem {

        /**
         * Two ProgramItemElements are equal when their items share a detailsKey, whatever their
         * perspective or function details. Comparisons with other types fall back to the base
         * equals.
         */
        override fun equals(other: Any?): Boolean {
            if (other is ProgramItemElement) {
                return programItem.detailsKey == other.programItem.detailsKey
            }
            return super.equals(other)
        }
    }

    /**
     * A single result row, which keeps the results element needed for the own-team lookup in
     * bindViewHolder.
     */
    class MatchResultItemElement(
        val matchResult: MatchResult,
        val selectedMatchResultsElement: MatchResultsElement
    ) : ProgramResultItemElementBaseModel()

    /**
     * A perspective's program together with optional competition data. When that data is null, no
     * own team is marked and the black-out isUnionOfficial flag is null.
     */
    class ProgramElement(
        val userProgram: UserProgram,
        val userCompetitionData: UserCompetitionData?
    )

    /**
     * The results of one pool for one perspective. pool.poolId is what the activity filter matches
     * on.
     */
    class MatchResultsElement(
        var userCompetitionData: UserCompetitionData,
        var pool: Pool,
        var matchResults: MatchResults,
        var personId: String?
    ) : SpinnerFilterBaseModel()

    /**
     * A perspective with its optional program. A null programElement adds no rows and no problem
     * count, but a non-null person still makes the sync icon visible.
     */
    class UserChildProgramElement(
        val userChildPerspective: UserChildPerspective,
        val programElement: ProgramElement?
    )

    /**
     * The two subclasses shown here are what the adapter holds as content rows.
     */
    sealed class ProgramResultItemElementBaseModel

    /**
     * Serializable because the filter row lists travel through Bundles and are read back with
     * getSerializableCompat in onCreate.
     */
    abstract class UserProgramFilterBaseModel : Serializable {
        abstract fun copy(): UserProgramFilterBaseModel
    }

    /**
     * A perspective paired with its optional pool results. Elements whose matchResultsElement is
     * null add no rows.
     */
    class UserChildMatchResultsElement(
        var userChildPerspective: UserChildPerspective,
        var matchResultsElement: MatchResultsElement?
    )

    companion object {
        /**
         * Argument key, read lazily by isLoggedInUserUnionOfficial.
         */
        private const val KEY_IS_LOGGED_IN_USER_UNION_OFFICIAL = "keyIsLoggedInUserUnionOfficial"

        /**
         * Always sets the arguments bundle, so requireArguments in isLoggedInUserUnionOfficial
         * does not throw for fragments created here.
         */
        @JvmStatic
        fun newInstance(
            isLoggedInUserUnionOfficial: Boolean
        ): UserProgramResultsFragment = UserProgramResultsFragment().apply {
            arguments = bundleOf(
                KEY_IS_LOGGED_IN_USER_UNION_OFFICIAL to isLoggedInUserUnionOfficial
            )
        }

        /**
         * Posts a refresh request on the given manager. It reaches the listener registered in
         * onCreate only when that manager is the activity's supportFragmentManager, and the
         * listener acts on the true value put here.
         */
        fun triggerRefresh(fragmentManager: FragmentManager) {
            val bundle = Bundle()
            bundle.putBoolean("refreshUserProgram", true)
            fragmentManager.setFragmentResult("keyRequestRefreshUserProgram", bundle)
        }

        /**
         * Listed in refreshFor.
         */
        const val USER_PROGRAM_EXPIRED = "UserProgramExpired"
    }
}
