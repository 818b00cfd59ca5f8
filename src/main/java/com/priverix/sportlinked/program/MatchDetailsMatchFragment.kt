/*
 * Shows the match tab of a match detail screen: venue with a live map, field, dressing rooms, a
 * club information link, the list of match officials, and a sectioned info list with an optional
 * web banner, club kit rows and interleaved ads. All data comes from the parent fragment's
 * MatchDetailsFragmentViewModel. refreshImpl asks it to load, and the initialMatchFacility
 * observer stores facility, officials and info in fields before updateUI redraws the sections and
 * rebuilds both adapters. Cancelling an official goes round the view model: the cancel button
 * requests reasons, their emission opens a picker, the chosen code is posted as a
 * MatchOfficialStatus, and that emission forces a network refresh. The binding lives only between
 * onCreateView and onDestroyView, while the MapView is replaced on each location render and
 * destroyed with the fragment.
 */
package com.priverix.sportlinked.program

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.priverix.sportlinked.R
import com.priverix.sportlinked.ad.AdvertisingContext
import com.priverix.sportlinked.ad.IAdvertisingContext
import com.priverix.sportlinked.ad.viewholder.AdViewHolder
import com.priverix.sportlinked.club.logic.Outfit
import com.priverix.sportlinked.club.tournament.logic.ClubTournamentProgram
import com.priverix.sportlinked.constants.Config
import com.priverix.sportlinked.databinding.ActionsMatchOfficialBinding
import com.priverix.sportlinked.databinding.ClubColorsSectionBinding
import com.priverix.sportlinked.databinding.FragmentMatchBinding
import com.priverix.sportlinked.databinding.IncludeBannerBinding
import com.priverix.sportlinked.databinding.ItemPersonBinding
import com.priverix.sportlinked.databinding.ListItemMatchInfoBinding
import com.priverix.sportlinked.facility.FacilityFragment
import com.priverix.sportlinked.facility.logic.Facility
import com.priverix.sportlinked.featuretoggle.FeatureToggle
import com.priverix.sportlinked.match.logic.MatchFacility
import com.priverix.sportlinked.match.logic.MatchInfo
import com.priverix.sportlinked.match.logic.MatchOfficial
import com.priverix.sportlinked.match.logic.MatchOfficialStatus
import com.priverix.sportlinked.match.logic.MatchOfficials
import com.priverix.sportlinked.networking.ErrorDialogUtil
import com.priverix.sportlinked.official.logic.OfficialCancelReasons
import com.priverix.sportlinked.official.viewholder.OfficialItemViewHolder
import com.priverix.sportlinked.official.viewmodel.OfficialItemViewModel
import com.priverix.sportlinked.person.PersonFragment
import com.priverix.sportlinked.person.logic.Person
import com.priverix.sportlinked.program.viewholder.MatchDetailsClubColorsViewHolder
import com.priverix.sportlinked.program.viewholder.MatchDetailsInfoBannerHolderModel
import com.priverix.sportlinked.program.viewholder.MatchDetailsInfoBannerViewHolder
import com.priverix.sportlinked.program.viewholder.MatchDetailsInfoBaseHolderModel
import com.priverix.sportlinked.program.viewholder.MatchDetailsInfoClubColorsHolderModel
import com.priverix.sportlinked.program.viewholder.MatchDetailsInfoHolderModel
import com.priverix.sportlinked.program.viewholder.MatchDetailsInfoViewHolder
import com.priverix.sportlinked.util.AlertUtil
import com.priverix.sportlinked.util.ArgsUtil
import com.priverix.sportlinked.util.fragments.AdsReloadable
import com.priverix.sportlinked.util.fragments.InternalWebViewFragment
import com.priverix.sportlinked.util.fragments.RefreshableSubFragment
import com.priverix.sportlinked.util.ui.AdapterSection
import com.priverix.sportlinked.util.ui.AdvancedRecyclerViewAdapter
import com.priverix.sportlinked.util.ui.ProgressDialog
import com.priverix.sportlinked.util.ui.SimpleDividerItemDecoration
import com.priverix.sportlinked.util.ui.StickyHeaderItemDecoration
import com.priverix.sportlinked.util.viewholder.ViewHolder
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng

import de.keyboardsurfer.android.widget.crouton.Style

import java.io.IOException
import java.util.ArrayList
import java.util.logging.Level
import java.util.logging.Logger
import java.util.stream.Collectors

/**
 * One tab inside the match detail pager; it exposes a title and root layout to
 * RefreshableSubFragment and reloads its two ad spots on request through AdsReloadable.
 */
class MatchDetailsMatchFragment : RefreshableSubFragment(), AdsReloadable, MatchSubFragmentWithActionButtons {
    private var binding: FragmentMatchBinding? = null
    /**
     * Scoped to the parent fragment, so this tab shares one view model with its sibling tabs. Lazy
     * creation defers requireParentFragment until first use, when the fragment is attached.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(requireParentFragment()).get(MatchDetailsFragmentViewModel::class.java)
    }
    private val viewModel get() = viewModelLazy.value

    private var progressDialog: ProgressDialog? = null

    /**
     * These three fields are overwritten together on every initialMatchFacility emission and are
     * read later by updateUI and by both adapters' notifySectionsChanged.
     */
    private var matchFacility: MatchFacility? = null
    /**
     * Holds the map created by the latest setupLocationSection run, so that it can be paused and
     * destroyed before a replacement is inflated and when the fragment is destroyed.
     */
    private var mapView: MapView? = null
    private var matchOfficials: MatchOfficials? = null
    private var matchInfo: MatchInfo? = null

    private val officialAdapter = OfficialAdapter()
    private val infoAdapter = InfoAdapter()

    /**
     * Throws if called before onCreateView has bound the view or after onDestroyView has cleared
     * it.
     */
    private fun getBinding(): FragmentMatchBinding = binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The emission carries three Optionals; absent parts become null. A null facility later
        // hides the location container, and a null info or officials value leaves that adapter's
        // previous sections in place.
        viewModel.initialMatchFacility.observe(viewLifecycleOwner) {
            // Ends the pull-to-refresh indicator before rendering the new data.
            doneRefreshing()
            matchFacility = if (it.first.isPresent) it.first.get() else null
            matchOfficials = if (it.second.isPresent) it.second.get() else null
            matchOfficials?.setVisitedOfficials()
            matchInfo = if (it.third.isPresent) it.third.get() else null
            updateUI()
        }

        viewModel.initialOfficialCancelReasons.observe(viewLifecycleOwner) {
            // Unchecked casts: the pair must carry the reasons in x and the tapped official in y,
            // or this throws ClassCastException.
            val officialCancelResult = it.x as OfficialCancelReasons
            val matchOfficial = it.y as MatchOfficial
            showCancelOfficialDialog(officialCancelResult, matchOfficial, requireContext())
        }

        // Any posted status change forces a network reload, so the officials list shows the
        // cancellation instead of cached data.
        viewModel.initialMatchOfficialStatus.observe(viewLifecycleOwner) {
            refresh(true)
        }

        // Each true value builds a new non-cancelable dialog; a false value dismisses only the
        // most recently created one.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it) {
                progressDialog = ProgressDialog(requireContext())
                progressDialog!!.setMessage(getString(R.string.loading))
                progressDialog!!.setCancelable(false)
                progressDialog!!.show()
            } else {
                doneRefreshing()
                progressDialog?.dismiss()
            }
        }

        viewModel.networkError.observe(viewLifecycleOwner) {
            doneRefreshing()
            // Assumes the error value is never null; a null emission throws here.
            ErrorDialogUtil.handleNetworkException(requireContext(), it!!)
        }

    }

    /**
     * Only starts the load; results arrive through the observers registered in onViewCreated.
     */
    override fun refreshImpl(forceNetwork: Boolean, activity: Activity) {
        viewModel.getMatchDetails(activity, forceNetwork)
    }

    override fun reloadAds() {
        // The officials ad slot is filled only when the view exists, the slot is present in the
        // layout and the shown item is not a tournament match.
        if (root != null && findViewById(R.id.ad_officials) != null && viewModel.programItemMatch !is ClubTournamentProgram.ProgramItemTournamentMatch) {
            AdViewHolder.create(findViewById(R.id.ad_officials) as ViewGroup)
                    .fillWith(AdvertisingContext.adFor(IAdvertisingContext.Location.MATCH_DETAILS_OFFICIALS, null, null))
        }

        // Shadows the field of the same name; the type check skips the call if the list has no
        // adapter or a different one.
        val infoAdapter = getBinding().listInfo.adapter
        if (infoAdapter is InfoAdapter) {
            infoAdapter.reloadAds()
        }
    }

    override fun initUI() {
        // Both lists have nested scrolling turned off so they do not scroll on their own inside
        // the page. Their decorations are added in opposite orders, which changes which decoration
        // draws first in each list.
        val officialsList = findViewById(R.id.list_officials) as RecyclerView
        officialsList.isNestedScrollingEnabled = false
        officialsList.layoutManager = LinearLayoutManager(requireActivity())
        officialsList.adapter = officialAdapter
        officialsList.addItemDecoration(SimpleDividerItemDecoration(requireActivity()))
        officialsList.addItemDecoration(StickyHeaderItemDecoration())

        val infoList = findViewById(R.id.list_info) as RecyclerView
        infoList.isNestedScrollingEnabled = false
        infoList.layoutManager = LinearLayoutManager(requireActivity())
        infoList.adapter = infoAdapter
        infoList.addItemDecoration(StickyHeaderItemDecoration())
        infoList.addItemDecoration(SimpleDividerItemDecoration(requireActivity()))
    }

    /**
     * Section setup runs on every data emission. The location container is hidden when there is no
     * facility, while the sub-sections below only ever switch themselves to visible.
     */
    override fun updateUI() {
        getBinding().containerLocation.visibility =
            if (matchFacility != null) View.VISIBLE else View.GONE
        // The header text is set unconditionally; setupLocationSection decides whether the header
        // itself becomes visible.
        getBinding().includeHeaderLocation.header.text = getString(R.string.location_allcaps)
        setupLocationSection()
        setupFieldSection()
        setupDressingRoomSection()
        setupClubInfoSection()

        // Both adapters rebuild from the matchOfficials and matchInfo fields just stored by the
        // observer.
        officialAdapter.notifySectionsChanged()
        infoAdapter.notifySectionsChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // The base class inflates getRootLayout; if it returns null, the binding stays null and
        // getBinding throws on the next line.
        this.binding = rootView?.let { FragmentMatchBinding.bind(it) }
        return getBinding().root
    }

    override fun getTitle(): Int {
        return R.string.match_allcaps
    }

    override fun getRootLayout(): Int {
        return R.layout.fragment_match
    }

    /**
     * The map outlives the view and is only torn down here. Exceptions are swallowed so destroying
     * a map in a bad state cannot crash the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()

        try {
            mapView?.onDestroy()
        } catch (e: Exception) {
            // Don't handle me
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view references when the view goes away; any later getBinding call throws
        // until a new view is created.
        this.binding = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Passes the memory warning on to the embedded map.
        mapView?.onLowMemory()
    }

    private fun openFacility() {
        // When Config.isWedstrijdzakenApp is set, tapping the location container does nothing.
        if (!Config.isWedstrijdzakenApp) {
            val args = Bundle()
            // The facility is passed as a Facility-typed argument bundle for FacilityFragment to
            // read.
            args.putAll(ArgsUtil.asBundle(matchFacility, Facility::class.java))

            val fragment = FacilityFragment()
            fragment.arguments = args

            openFragment(fragment)
        }
    }

    /**
     * Builds a status with the public match id and the official's function and role; roleId is
     * sent as text. When officialId is null no status is built and nothing is sent.
     */
    private fun insertOfficialStatus(matchOfficial: MatchOfficial, cancelReason: String) {
        val status: MatchOfficialStatus? = matchOfficial.officialId?.let {
            MatchOfficialStatus(viewModel.programItemMatch.match.publicMatchId, it, matchOfficial.functionId,
                matchOfficial.roleId.toString(), cancelReason)
        }
        if (status != null)
            viewModel.insertMatchOfficialStatus(status, requireContext())
    }

    /*
        Club info ui
     */
    private fun setupClubInfoSection() {
        // Shown only when the facility has a non-empty club information URL; a tap opens that URL
        // in the in-app web view.
        matchFacility?.let { mf ->
            if (!TextUtils.isEmpty(mf.clubInformationUrl)) {
                val containerClubInfo = findViewById(R.id.include_facility_club_info_container) as ViewGroup
                containerClubInfo.visibility = View.VISIBLE
                containerClubInfo.setOnClickListener { view -> onClubInfoClick(mf) }

                val icon = containerClubInfo.findViewById<View>(R.id.include_left_icon).findViewById<ImageView>(R.id.image_icon)
                icon.setImageResource(R.drawable.ic_shield)

                containerClubInfo.findViewById<TextView>(R.id.text_primary).text = getString(R.string.facility_clubinformation_title)
                containerClubInfo.findViewById<TextView>(R.id.text_secondary).text = getString(R.string.facility_clubinformation_subtitle)
                containerClubInfo.findViewById<TextView>(R.id.text_tertiary).visibility = View.GONE
                containerClubInfo.findViewById<TextView>(R.id.text_quaternary).visibility = View.GONE

                // Configure arrow
                val containerActionView = containerClubInfo.findViewById<LinearLayout>(R.id.container_actionview)
                // updateUI can run many times, so the action container is emptied before the arrow
                // is added; otherwise each run would append another arrow.
                containerActionView.removeAllViews()
                containerActionView.visibility = View.VISIBLE
                val icArrow = LayoutInflater.from(requireContext()).inflate(R.layout.layout_arrow_up, containerActionView, false)
                containerActionView.addView(icArrow)
            }
        }
    }

    private fun onClubInfoClick(matchFacility: MatchFacility) {
        matchFacility.clubInformationUrl?.let {
            openFragment(InternalWebViewFragment.newInstance(it, getString(R.string.facility_clubinformation_title)))
        }
    }

    /*
        Field ui
     */
    private fun setupFieldSection() {
        // Shown only with a non-empty sub-facility name. The field type line is hidden when empty,
        // and the fourth text line is never used.
        matchFacility?.let { mf ->
            if (!TextUtils.isEmpty(mf.subFacilityName)) {
                val containerField = findViewById(R.id.include_field_container) as ViewGroup
                containerField.visibility = View.VISIBLE
                val icon = containerField.findViewById<View>(R.id.include_left_icon).findViewById<ImageView>(R.id.image_icon)
                icon.setImageResource(R.drawable.ic_location)
                containerField.findViewById<TextView>(R.id.text_primary).text = getString(R.string.field)
                containerField.findViewById<TextView>(R.id.text_secondary).visibility = if (!TextUtils.isEmpty(mf.subFacilityName)) View.VISIBLE else View.GONE
                containerField.findViewById<TextView>(R.id.text_secondary).text = mf.subFacilityName
                containerField.findViewById<TextView>(R.id.text_tertiary).visibility = if (!TextUtils.isEmpty(mf.fieldType)) View.VISIBLE else View.GONE
                containerField.findViewById<TextView>(R.id.text_tertiary).text = mf.fieldType
                containerField.findViewById<TextView>(R.id.text_quaternary).visibility = View.GONE
            }
        }
    }

    /*
        Location & Map ui
     */
    private fun setupLocationSection() {
        // The whole block shows if at least one of facility name, address, zip code or city is
        // non-empty; each line is then hidden individually when its own value is empty.
        matchFacility?.let { mf ->
            if (!TextUtils.isEmpty(mf.facilityName)
                || !TextUtils.isEmpty(mf.address)
                || !TextUtils.isEmpty(mf.zipCode)
                || !TextUtils.isEmpty(mf.city)
            ) {
                // Makes the header visible whose text updateUI set.
                findViewById(R.id.include_header_location).visibility =
                    View.VISIBLE


                val containerLocation = findViewById(R.id.include_location_container) as ViewGroup
                containerLocation.visibility = View.VISIBLE

                val icon = containerLocation.findViewById<View>(R.id.include_left_icon)
                    .findViewById<ImageView>(R.id.image_icon)
                icon.setImageResource(R.drawable.ic_home)

                val tvName = containerLocation.findViewById<TextView>(R.id.text_primary)
                val tvAddress = containerLocation.findViewById<TextView>(R.id.text_secondary)
                val tvCity = containerLocation.findViewById<TextView>(R.id.text_tertiary)

                containerLocation.findViewById<TextView>(R.id.text_quaternary).visibility = View.GONE

                tvName.visibility = if (TextUtils.isEmpty(mf.facilityName)) View.GONE else View.VISIBLE
                tvName.text = mf.facilityName
                tvAddress.visibility = if (TextUtils.isEmpty(mf.address)) View.GONE else View.VISIBLE
                tvAddress.text = mf.address
                // The city line hides only when both parts are empty.
                tvCity.visibility = if (TextUtils.isEmpty(mf.zipCode) && TextUtils.isEmpty(mf.city)) View.GONE else View.VISIBLE
                // Joins zip code and city with one space, e.g. zip "1234" and city "Town" give
                // "1234 Town".
                tvCity.text = String.format("%s %s", mf.zipCode, mf.city)

                // Setup the map
                try {
                    val containerMapView = containerLocation.findViewById<LinearLayout>(R.id.container_actionview)
                    // updateUI can run again on every data emission. Clearing first keeps repeated
                    // runs from stacking extra map views in the container; the map it replaces is
                    // paused and destroyed.
                    this.mapView?.onPause()
                    this.mapView?.onDestroy()
                    containerMapView.removeAllViews()
                    containerMapView.visibility = View.VISIBLE
                    // A fresh map layout is inflated into the right-hand action slot of the
                    // location row.
                    val mapView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_map_view, containerMapView, false)
                    containerMapView.addView(mapView)

                    // The map is created without saved state and resumed right away through
                    // postMapResume, because the fragment itself does not forward onResume or
                    // onPause to it.
                    this.mapView = mapView.findViewById<View>(R.id.map_view) as MapView?
                    this.mapView?.onCreate(null)
                    postMapResume()
                } catch (e: Exception) {
                    // Don't handle me
                }

                // Taps split two ways: the map view opens external navigation, and the rest of the
                // row opens the facility screen. If map setup failed, only the row listener is
                // set.
                this.mapView?.setOnClickListener {
                    onLocationClick()
                }
                containerLocation.setOnClickListener {
                    onFacilityClick()
                }
            }
        }
    }

    private fun openNavigation() {
        // A missing facility or query becomes an empty string, which shows the unknown destination
        // alert instead of launching anything.
        val query = matchFacility?.navigationQuery ?: ""

        if (TextUtils.isEmpty(query)) {
            AlertUtil.showText(activity, R.string.no_maps_destination_unknown, Style.ALERT)
        } else {
            try {
                // Uses a geo URI with a free-text query, e.g. query "Main St 1" gives
                // "geo:0,0?q=Main St 1"; the fallback alert appears when no installed app handles
                // it.
                requireActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=$query")))
            } catch (e: ActivityNotFoundException) {
                AlertUtil.showText(activity, R.string.no_maps_app, Style.ALERT)
            }
        }
    }

    private fun postMapResume() {
        // Returns quietly if the fragment is no longer attached to an activity.
        val activity = activity ?: return

        // The map is resumed before getMapAsync, and setupMap runs once the GoogleMap is ready.
        activity.runOnUiThread {
            mapView?.onResume()

            mapView?.getMapAsync {
                setupMap(it)
            }
        }
    }

    /**
     * A null map hides the map view but keeps its space in the layout.
     */
    private fun setupMap(googleMap: GoogleMap?) {
        if (googleMap == null) {
            mapView?.visibility = View.INVISIBLE
            return
        }

        val activity = requireActivity()

        // Map taps go to the same navigation as tapping the view; the location and zoom buttons
        // are turned off.
        googleMap.setOnMapClickListener { onMapTapped() }
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.uiSettings.isZoomControlsEnabled = false

        // Starts at a country-wide view at zoom 7, chosen by Config.isKBHB, until geocoding moves
        // the camera.
        if (Config.isKBHB) {
            // Center of Belgium
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(50.5629023, 4.8135963), 7f))
        } else {
            // Center of Netherlands
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(52.1667249, 5.0359476), 7f))
        }

        // Google Maps
        MapsInitializer.initialize(activity)

        // Geocoder lookups block on network I/O, so they run on a separate thread. At most one
        // result is requested, and the camera moves only when exactly one comes back. The move is
        // posted to the UI thread because the map may only be touched there. IOException is logged
        // and the map keeps the country view.
        val updateMapLocationRunnable = Thread {
            try {
                val geocoder = Geocoder(activity)
                val addressList = geocoder.getFromLocationName(matchFacility?.navigationQuery ?: "", 1)

                if (addressList != null && addressList.size == 1) {
                    val address = LatLng(addressList[0].latitude, addressList[0].longitude)
                    activity.runOnUiThread { moveCameraTo(googleMap, address) }
                }
            } catch (e: IOException) {
                LOGGER.log(Level.SEVERE, "Failed to update Map", e)
            }
        }
        updateMapLocationRunnable.start()
    }

    /**
     * Centers instantly at the current zoom, then animates in to street-level zoom 13 around the
     * same point.
     */
    private fun moveCameraTo(googleMap: GoogleMap, latLng: LatLng) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f))
    }

    private fun onMapTapped() {
        openNavigation()
    }

    private fun onLocationClick() {
        openNavigation()
    }

    private fun onFacilityClick() {
        openFacility()
    }

    /*
        Dressing room ui
     */
    private fun setupDressingRoomSection() {
        // Shown if any of the home, away or officials dressing rooms is non-empty; each line is
        // hidden on its own when its value is empty, and each value is placed into its own
        // formatted label.
        matchFacility?.let { mf ->
            if (!TextUtils.isEmpty(mf.homeDressingRoom) || !TextUtils.isEmpty(mf.awayDressingRoom) || !TextUtils.isEmpty(mf.officialDressingRoom)) {
                val containerDressingRoom = findViewById(R.id.include_dressing_room_container) as ViewGroup
                containerDressingRoom.visibility = View.VISIBLE
                val icon = containerDressingRoom.findViewById<View>(R.id.include_left_icon).findViewById<ImageView>(R.id.image_icon)
                icon.setImageResource(R.drawable.ic_hanger)
                containerDressingRoom.findViewById<TextView>(R.id.text_primary).text = getString(R.string.dressing_rooms)

                val tvHome = containerDressingRoom.findViewById<TextView>(R.id.text_secondary)
                val tvAway = containerDressingRoom.findViewById<TextView>(R.id.text_tertiary)
                val tvOfficial = containerDressingRoom.findViewById<TextView>(R.id.text_quaternary)

                tvHome.visibility = if (TextUtils.isEmpty(mf.homeDressingRoom)) View.GONE else View.VISIBLE
                tvHome.text = getString(R.string.dressing_room_home, mf.homeDressingRoom)

                tvAway.visibility = if (TextUtils.isEmpty(mf.awayDressingRoom)) View.GONE else View.VISIBLE
                tvAway.text = getString(R.string.dressing_room_away, mf.awayDressingRoom)

                tvOfficial.visibility = if (TextUtils.isEmpty(mf.officialDressingRoom)) View.GONE else View.VISIBLE
                tvOfficial.text = getString(R.string.dressing_room_officials, mf.officialDressingRoom)
            }
        }
    }

    /**
     * Shows the non-empty match officials under one header. A row tap opens the person screen, and
     * a cancel action appears only on the row of the logged-in official.
     */
    inner class OfficialAdapter : AdvancedRecyclerViewAdapter<OfficialItemViewHolder, MatchOfficial>(false) {

        override fun getNoResultsLayout(): Int {
            return R.layout.no_results_officials_section
        }

        override fun onCreateContentViewHolder(parent: ViewGroup): OfficialItemViewHolder {
            val binding = ItemPersonBinding.inflate(LayoutInflater.from(requireContext()), parent, false)
            val actionsBinding = ActionsMatchOfficialBinding.inflate(LayoutInflater.from(requireContext()), binding.actionview, true)
            return OfficialItemViewHolder(binding, actionsBinding)
        }

        /**
         * Builds one section titled with the officials header from nonEmpty(). When matchOfficials
         * is null, the previous sections stay as they were.
         */
        fun notifySectionsChanged() {
            val matchOfficials = matchOfficials
            if (matchOfficials != null) {
                val adSections = ArrayList<AdapterSection<MatchOfficial>>()
                adSections.add(AdapterSection(getString(R.string.officials_allcaps), matchOfficials.nonEmpty()))
                setSections(adSections)
            }
        }

        override fun onBindContentViewHolder(holder: OfficialItemViewHolder, item: MatchOfficial) {
            // A new row view model is built on each bind and gets the adapter's current scrolling
            // state.
            val viewModel = OfficialItemViewModel(item, false, isScrolling)
            holder.fillWith(viewModel)
            holder.itemView.setOnClickListener { onOfficialClick(item) }

            // The qualified reference is needed because the local val viewModel above shadows the
            // fragment's view model.
            val childPerspective = this@MatchDetailsMatchFragment.viewModel.userChildPerspective
            val person = childPerspective?.person

            // Show or hide the actions based on if the person of this logged in profile is an official or not
            // Also check if this feature is enabled
            val isOfficialCancellationAllowed = person != null && FeatureToggle.OFFICIAL_CANCELLATION_ALLOWED.isEnabled && person == item && item.officialId != null
            holder.itemView.findViewById<View>(R.id.include_actions_cancel).visibility = if (isOfficialCancellationAllowed) View.VISIBLE else View.GONE
            holder.itemView.findViewById<View>(R.id.cancel).visibility = if (isOfficialCancellationAllowed) View.VISIBLE else View.GONE

            // The click listener is attached only when the action is visible and the holder is
            // still bound to a position.
            if (isOfficialCancellationAllowed && holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                holder.itemView.findViewById<View>(R.id.cancel).setOnClickListener { onOfficialCancelClick(item) }
            }

            holder.showCommunicationButtons(requireActivity(), viewModel)
        }

        private fun onOfficialClick(item: MatchOfficial) {
            // When Config.isWedstrijdzakenApp is set, tapping an official does nothing.
            if (!Config.isWedstrijdzakenApp) {
                val fragment = PersonFragment()
                val bundle = Bundle()
                // The official is passed as a Person-typed argument bundle for PersonFragment.
                bundle.putAll(ArgsUtil.asBundle(item, Person::class.java))
                fragment.arguments = bundle

                openFragment(fragment)
            }
        }

        /**
         * Looks up the tapped official by equality in the current non-empty list. Nothing happens
         * if it is no longer there, e.g. after a refresh removed it. Otherwise the reasons are
         * requested, and they come back through initialOfficialCancelReasons.
         */
        private fun onOfficialCancelClick(matchOfficial: MatchOfficial) {
            matchOfficials?.let { matchOfficials ->
                val nonEmptyMatchOfficials = matchOfficials.nonEmpty()
                val indexOfOfficial = nonEmptyMatchOfficials.indexOf(matchOfficial)
                if (indexOfOfficial >= 0 && indexOfOfficial < nonEmptyMatchOfficials.size) {
                    val old = nonEmptyMatchOfficials[indexOfOfficial]
                    old?.let {
                        viewModel.getOfficialCancelReasons(it, requireActivity())
                    }
                }
            }
        }
    }

    private fun showCancelOfficialDialog(officialCancelResult: OfficialCancelReasons, matchOfficial: MatchOfficial, context: Context) {
        // Each reason is shown as one dialog row. The picked index maps back into the same list to
        // get its code, and the negative button just closes the dialog.
        val cancelReasonAdapter = ArrayAdapter(context, android.R.layout.select_dialog_item, officialCancelResult.cancelReasonList)

        AlertDialog.Builder(context)
            .setTitle(R.string.select_official_cancel_reason)
            .setAdapter(cancelReasonAdapter) { _, index ->
                val code = officialCancelResult.cancelReasonList[index].code
                insertOfficialStatus(matchOfficial, code)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
            .show()
    }

    /**
     * Renders match info as sections mixing three row kinds (key and value, club kit, web banner),
     * with ad cells placed among them by the base adapter.
     */
    inner class InfoAdapter : AdvancedRecyclerViewAdapter<ViewHolder<MatchDetailsInfoBaseHolderModel>, MatchDetailsInfoBaseHolderModel>(false) {

        /**
         * These ids link getContentItemViewType to onCreateCustomContentViewHolder, so the two
         * must stay in step.
         */
        private val infoViewType = 0
        private val clubColorsViewType = 1
        private val bannerViewType = 2

        /**
         * Returns null because every row is created by view type in
         * onCreateCustomContentViewHolder.
         */
        override fun onCreateContentViewHolder(parent: ViewGroup): ViewHolder<MatchDetailsInfoBaseHolderModel>? {
            return null
        }

        override fun onCreateCustomContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == infoViewType) {
                val infoBinding = ListItemMatchInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MatchDetailsInfoViewHolder(infoBinding)
            } else if (viewType == clubColorsViewType) {
                val clubColorsBinding = ClubColorsSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MatchDetailsClubColorsViewHolder(clubColorsBinding)
            } else if (viewType == bannerViewType) {
                val bannerSectionBinding = IncludeBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MatchDetailsInfoBannerViewHolder(bannerSectionBinding)
            }

            // Any other view type, such as ad cells, is created by the base adapter.
            return super.onCreateCustomContentViewHolder(parent, viewType)
        }


        override fun getContentItemViewType(content: MatchDetailsInfoBaseHolderModel): Int {
            return when {
                content is MatchDetailsInfoHolderModel -> infoViewType
                content is MatchDetailsInfoClubColorsHolderModel -> clubColorsViewType
                content is MatchDetailsInfoBannerHolderModel -> bannerViewType
                else -> super.getContentItemViewType(content)
            }
        }

        /**
         * Each info category becomes one section. The first category also gets a banner row at its
         * end when the external key string is non-empty. pageSize counts info and banner rows;
         * e.g. categories with 3 and 2 entries plus a banner give 4 + 2 = 6. That count sizes the
         * ad cells, and the kit sections added afterwards are not counted.
         */
        fun notifySectionsChanged() {
            matchInfo?.let { matchInfo ->
                val adSections = ArrayList<AdapterSection<MatchDetailsInfoBaseHolderModel>>()

                var pageSize = 0
                matchInfo.categoryList.forEachIndexed { index, category ->
                    if (index == 0 && getString(R.string.match_info_external_key).isNotEmpty()) {
                        val informationUrl = getString(R.string.match_info_external_url)
                        val categoryInfoList = category.infoList.stream().map(::toInfoHolderModel).collect(Collectors.toList())
                        val bannerItemList = ArrayList<MatchDetailsInfoBaseHolderModel>(categoryInfoList)
                        bannerItemList.add(MatchDetailsInfoBannerHolderModel(informationUrl, getString(R.string.match_info_external_key), getString(R.string.match_info_external_value)))
                        adSections.add(AdapterSection(category.name, bannerItemList))
                        pageSize += bannerItemList.size
                    } else {
                        val items = category.infoList.stream().map(::toInfoHolderModel).collect(Collectors.toList())
                        adSections.add(AdapterSection(category.name, items))
                        pageSize += items.size
                    }
                }

                val adCellVMS = AdvertisingContext.adCellsForPosition(IAdvertisingContext.Location.MATCH_DETAILS_LOCATION, null, null, pageSize)
                setAds(adCellVMS)

                // Kit lists may be null. Each Outfit becomes one row, and a null or empty list
                // adds no section. Home kits come before away kits.
                val homeClubColors = viewModel.programItemMatch.match.homeTeam.club.clubColors?.outFitList
                val awayClubColors = viewModel.programItemMatch.match.awayTeam.club.clubColors?.outFitList

                // Local functions, so they can be used as method references in the stream mapping
                // below.
                fun toHomeClubColorsModel(homeOutfit: Outfit): MatchDetailsInfoClubColorsHolderModel {
                    return MatchDetailsInfoClubColorsHolderModel(viewModel.programItemMatch.match.homeTeam.club, homeOutfit.shirt, homeOutfit.shorts, homeOutfit.stocking)
                }

                fun toAwayClubColorsModel(awayOutfit: Outfit): MatchDetailsInfoClubColorsHolderModel {
                    return MatchDetailsInfoClubColorsHolderModel(viewModel.programItemMatch.match.awayTeam.club, awayOutfit.shirt, awayOutfit.shorts, awayOutfit.stocking)
                }

                homeClubColors?.let {
                    if (it.isNotEmpty()) {
                        adSections.add(AdapterSection(getString(R.string.match_details_info_section_home_club_kits_all_caps), it.stream().map(::toHomeClubColorsModel).collect(Collectors.toList())))
                    }
                }
                awayClubColors?.let {
                    if (it.isNotEmpty()) {
                        adSections.add(AdapterSection(getString(R.string.match_details_info_section_away_club_kits_all_caps), it.stream().map(::toAwayClubColorsModel).collect(Collectors.toList())))
                    }
                }

                setSections(adSections)
            }
        }

        /**
         * Only banner rows get a click listener, which opens the banner URL.
         */
        override fun onBindContentViewHolder(holder: ViewHolder<MatchDetailsInfoBaseHolderModel>, item: MatchDetailsInfoBaseHolderModel) {
            holder.fillWith(item)
            if (item is MatchDetailsInfoBannerHolderModel) {
                holder.itemView.setOnClickListener { onBannerClick(item) }
            }
        }

        private fun onBannerClick(item: MatchDetailsInfoBaseHolderModel) {
            // This is only reached from the banner branch above, so the cast matches the item
            // type.
            val bannerItem = item as MatchDetailsInfoBannerHolderModel
            openFragment(InternalWebViewFragment.newInstance(bannerItem.url, bannerItem.title))
        }

        /**
         * Maps one category entry to a plain key and value row.
         */
        private fun toInfoHolderModel(info: MatchInfo.Category.Info): MatchDetailsInfoHolderModel {
            return MatchDetailsInfoHolderModel(info.key, info.value)
        }
    }

    companion object {
        /**
         * Used only to log geocoding failures from the map thread.
         */
        private val LOGGER: Logger = Logger.getLogger(MatchDetailsMatchFragment::class.java.simpleName)

        /**
         * Takes no arguments; the tab reads everything from the parent's shared view model.
         */
        @JvmStatic
        fun newInstance() = MatchDetailsMatchFragment()
    }
}
