/*
 * Shows one match's result details: score, status, events, line-ups, officials, photos, video,
 * man-of-the-match cards, ads and an options menu for goal assignment, formations, complaints and
 * a downloadable form. refreshImpl fetches the match details and, for some app configs, the match
 * photos in parallel; each reply fills a shared field (matchDetails or matchPhotos) and then calls
 * updateUI or refreshMediaCard to redraw. initUIAfterRefresh wires the RecyclerViews to the inner
 * adapters, which read those same fields on every bind, so the fields must be set before the
 * adapters are notified. Tapping teams, people, formations or menu items opens other fragments,
 * passing matchDetails or the fragment's own arguments in a Bundle.
 */
package com.priverix.sportlinked.match;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.ad.helper.DFPAd;
import com.priverix.sportlinked.ad.helper.SportlinkClubAd;
import com.priverix.sportlinked.ad.helper.SportsAd;
import com.priverix.sportlinked.ad.viewholder.AdViewHolder;
import com.priverix.sportlinked.ad.viewmodel.AdViewModel;
import com.priverix.sportlinked.constants.Config;
import com.priverix.sportlinked.constants.Dtap;
import com.priverix.sportlinked.home.viewholder.ManOfTheMatchRequestToVoteUserNotificationViewHolder;
import com.priverix.sportlinked.home.viewholder.ManOfTheMatchVotedUserNotificationViewHolder;
import com.priverix.sportlinked.home.viewholder.ManOfTheMatchWinnerUserNotificationViewHolder;
import com.priverix.sportlinked.home.viewholder.UserNotificationTextViewHolder;
import com.priverix.sportlinked.home.viewmodel.HomeViewModel;
import com.priverix.sportlinked.home.viewmodel.ManOfTheMatchRequestToVoteNotificationViewModel;
import com.priverix.sportlinked.home.viewmodel.ManOfTheMatchVotedNotificationViewModel;
import com.priverix.sportlinked.home.viewmodel.ManOfTheMatchWinnerNotificationViewModel;
import com.priverix.sportlinked.match.logic.Match;
import com.priverix.sportlinked.match.logic.MatchGoalScorers;
import com.priverix.sportlinked.match.logic.MatchOfficial;
import com.priverix.sportlinked.match.logic.MatchPWF;
import com.priverix.sportlinked.match.logic.MatchPhotos;
import com.priverix.sportlinked.match.logic.MatchResult;
import com.priverix.sportlinked.match.logic.MatchResultDetails;
import com.priverix.sportlinked.match.logic.MatchResultTeamPerson;
import com.priverix.sportlinked.match.service.MatchGoalScorersService;
import com.priverix.sportlinked.match.service.MatchPWFService;
import com.priverix.sportlinked.match.service.MatchPhotosService;
import com.priverix.sportlinked.match.service.MatchResultDetailsService;
import com.priverix.sportlinked.match.viewholder.MatchEventMatchResultViewHolder;
import com.priverix.sportlinked.match.viewholder.MatchEventViewHolder;
import com.priverix.sportlinked.match.viewmodel.MatchEventViewModel;
import com.priverix.sportlinked.media.MediaPreviewFragment;
import com.priverix.sportlinked.networking.BaseObserver;
import com.priverix.sportlinked.networking.HttpApiCallerFactory;
import com.priverix.sportlinked.official.viewholder.OfficialViewHolder;
import com.priverix.sportlinked.official.viewmodel.MatchOfficialViewModel;
import com.priverix.sportlinked.person.PersonFragment;
import com.priverix.sportlinked.person.logic.Person;
import com.priverix.sportlinked.program.ResultDetailsVideoFragment;
import com.priverix.sportlinked.team.TeamFragment;
import com.priverix.sportlinked.team.logic.Team;
import com.priverix.sportlinked.team.viewholder.MatchResultTeamPersonViewHolder;
import com.priverix.sportlinked.team.viewholder.TeamPersonViewHolder;
import com.priverix.sportlinked.team.viewmodel.ClubLogoViewModel;
import com.priverix.sportlinked.team.viewmodel.MatchResultTeamPersonViewModel;
import com.priverix.sportlinked.user.homecontent.datamodel.UserNotificationEntity;
import com.priverix.sportlinked.user.homecontent.logic.UserHomeContent;
import com.priverix.sportlinked.user.homecontent.logic.UserNotification;
import com.priverix.sportlinked.util.AlertUtil;
import com.priverix.sportlinked.util.ArgsUtil;
import com.priverix.sportlinked.util.DateUtil;
import com.priverix.sportlinked.util.ImagePicker;
import com.priverix.sportlinked.util.Shareable;
import com.priverix.sportlinked.util.Util;
import com.priverix.sportlinked.util.fragments.BaseFragment;
import com.priverix.sportlinked.util.fragments.DetailFragment;
import com.priverix.sportlinked.util.fragments.RefreshFragment;
import com.priverix.sportlinked.util.ui.AdapterSection;
import com.priverix.sportlinked.util.ui.AdvancedRecyclerViewAdapter;
import com.priverix.sportlinked.util.ui.ProgressDialog;
import com.priverix.sportlinked.util.ui.SimpleDividerItemDecoration;
import com.priverix.sportlinked.util.ui.StickyHeaderItemDecoration;
import com.priverix.sportlinked.util.viewholder.ImageViewHolder;
import com.priverix.sportlinked.viewholder.MediaViewHolder;
import com.google.android.gms.ads.AdSize;

import de.keyboardsurfer.android.widget.crouton.Style;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResultDetailsFragment extends RefreshFragment implements DetailFragment, Shareable {

	/**
	 * Lists the home or away line-up in sections. The side is fixed by isHome when the adapter is
	 * built, and each row is bound from the person plus the match's event list.
	 */
	public class PlayerAdapter extends AdvancedRecyclerViewAdapter<TeamPersonViewHolder<MatchResultTeamPersonViewModel>, MatchResultTeamPerson> {

		public boolean isHome;

		public PlayerAdapter(boolean isHome) {
			super(false);
			this.isHome = isHome;
		}

		@Override
		public void onBindContentViewHolder(TeamPersonViewHolder<MatchResultTeamPersonViewModel> teamPersonViewHolder, final MatchResultTeamPerson person) {
			// isScrolling() is passed into the view model at bind time, so each row is built with
			// the scroll state of the moment it is bound.
			teamPersonViewHolder.fillWith(new MatchResultTeamPersonViewModel(person,  matchDetails.matchEvents, isScrolling()));
			teamPersonViewHolder.itemView.setOnClickListener(v -> openPersonPage(person, v));
		}

		@Override
		public int getSectionHeaderLayout() {
			return R.layout.list_item_header_white;
		}

		@Override
		public TeamPersonViewHolder<MatchResultTeamPersonViewModel> onCreateContentViewHolder(ViewGroup parent) {
			return new MatchResultTeamPersonViewHolder(R.layout.list_item_detail_small, parent);
		}

		/**
		 * Rebuilds the sections from matchDetails, so it must only run after matchDetails is set.
		 * With allowsBasePlayers the lists are base players, then substitutes, then staff. Without
		 * it the lists are players, then staff.
		 */
		public void notifySectionsChanged() {
			List<AdapterSection<MatchResultTeamPerson>> sections = new ArrayList<>();
			if(matchDetails.allowsBasePlayers) {
				sections.add(new AdapterSection<>(getString(R.string.base_players_allcaps), matchDetails.getBasePlayers(isHome)));
				sections.add(new AdapterSection<>(getString(R.string.substitutes_allcaps), matchDetails.getSubstitutes(isHome), false));
			} else {
				sections.add(new AdapterSection<>(getString(R.string.players_allcaps), matchDetails.getPlayers(isHome)));
			}
			sections.add(new AdapterSection<>(getString(R.string.staff_allcaps), matchDetails.getStaff(isHome), false));
			setSections(sections);
		}

		/**
		 * Opens the person page unless Config.isWedstrijdzakenApp() holds. The new bundle starts
		 * as a copy of this fragment's arguments, so publicMatchId and the highlight flags travel
		 * along, and the person's fields are added on top.
		 */
		private void openPersonPage(MatchResultTeamPerson person, View v) {
			if(!Config.isWedstrijdzakenApp()) {
				Fragment fragment = new PersonFragment();
				Bundle bundle = new Bundle(getArguments());
				bundle.putAll(ArgsUtil.asBundle(person, Person.class));
				fragment.setArguments(bundle);
				openFragment(fragment);
			}
		}
	}

	/**
	 * Shows the match officials as a single section without a header title. Tapping one opens the
	 * same person page used for players.
	 */
	public class OfficialAdapter extends AdvancedRecyclerViewAdapter<OfficialViewHolder<MatchOfficialViewModel>, MatchOfficial> {

		public OfficialAdapter() {
			super(false);
		}

		@Override
		public void onBindContentViewHolder(OfficialViewHolder<MatchOfficialViewModel> officialViewModelViewHolder, final MatchOfficial official) {
			officialViewModelViewHolder.fillWith(new MatchOfficialViewModel(official, false, false));
			officialViewModelViewHolder.itemView.setOnClickListener(v -> openOfficialPage(official, v));
		}

		@Override
		public OfficialViewHolder<MatchOfficialViewModel> onCreateContentViewHolder(ViewGroup parent) {
			return new OfficialViewHolder<>(parent, false);
		}

		public void notifySectionsChanged() {
			List<AdapterSection<MatchOfficial>> sections = new ArrayList<>();
			// nonEmptyOfficialList() supplies the rows, and setSections replaces any previous
			// list, so calling this again after a refresh leaves no duplicates.
			sections.add(new AdapterSection<>(matchDetails.nonEmptyOfficialList()));
			setSections(sections);
		}

		/**
		 * Unlike openPersonPage, this starts from an empty bundle, so the person page gets only
		 * the official's fields and none of this fragment's arguments.
		 */
		private void openOfficialPage(MatchOfficial official, View v) {
			if(!Config.isWedstrijdzakenApp()) {
				Fragment fragment = new PersonFragment();
				Bundle bundle = new Bundle();
				bundle.putAll(ArgsUtil.asBundle(official, Person.class));
				fragment.setArguments(bundle);
				openFragment(fragment);
			}
		}
	}

	/**
	 * Horizontal strip of match photos. When the user may upload, position 0 holds an add button
	 * and every photo moves one slot to the right.
	 */
	public class MediaAdapter extends RecyclerView.Adapter<MediaViewHolder> {

		@Override
		public void onBindViewHolder(MediaViewHolder holder, int position) {
			// With upload permission, position 0 is the add button. Otherwise positions map
			// straight onto photoList.
			if(hasUploadPermission() && (matchPhotos == null || position == 0)) {
				holder.fillWithAddButton(ResultDetailsFragment.this, matchPhotos);
			} else {
				// Example: 3 photos with upload permission give 4 items; position 2 maps to photo
				// index 1. Without permission, position 2 is photo index 2.
				int photoPosition = position - (hasUploadPermission() ? 1 : 0);
				holder.fillWith(ResultDetailsFragment.this, matchPhotos, matchPhotos.photoList.get(photoPosition), hasUploadPermission(), false);
			}
		}

		@Override
		public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MediaViewHolder(parent);
		}

		@Override
		public int getItemCount() {
			// Returns 0 until the photos have loaded, so nothing is bound before matchPhotos is
			// set.
			if(matchPhotos == null) {
				return 0;
			} else {
				return matchPhotos.photoList.size() + (hasUploadPermission() ? 1 : 0);
			}
		}
	}

	/**
	 * Shows the compact list of match events. Until "show more" is pressed, only the first two are
	 * shown.
	 */
	public class MatchEventAdapter extends RecyclerView.Adapter<MatchEventViewHolder> {

		@Override
		public void onBindViewHolder(MatchEventViewHolder holder, int position) {
			// The view model gets the event, the full compact list, its period, both squads and
			// teams, plus half of duration and half of extraTime. For example, a duration of 90
			// gives 45. A null extraTime gives 0 and 30 gives 15.
			MatchEventViewModel matchEventViewModel = new MatchEventViewModel(getContext(),matchDetails.matchEvents.getMatchEventsCompact().get(position), matchDetails.matchEvents.getMatchEventsCompact(),
					matchDetails.findPeriod(matchDetails.matchEvents.getMatchEventsCompact().get(position).periodId),
					matchDetails.homeTeamPersonList, matchDetails.awayTeamPersonList, matchDetails.homeTeam, matchDetails.awayTeam,
					matchDetails.duration / 2, matchDetails.extraTime == null ? 0 : matchDetails.extraTime / 2);
			holder.fillWith(matchEventViewModel);
			// Rows alternate colours: even positions are white and odd positions are
			// grey_lightest.
			holder.itemView.setBackgroundColor(getResources().getColor(position % 2 == 0 ? R.color.white : R.color.grey_lightest));
		}

		@Override
		public MatchEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Type 0 marks an event of the home team, and the view holder gets that as a boolean
			// so it can lay the row out for the home side.
			return new MatchEventMatchResultViewHolder(parent, viewType == 0);
		}

		@Override
		public int getItemCount() {
			if(matchDetails == null) {
				return 0;
			}
			// Caps the count at 2 until showAllEvents is set. Example: 5 events show 2, then 5
			// after "show more". A single event shows 1 either way.
			return Math.min(matchDetails.matchEvents.getMatchEventsCompact().size(), showAllEvents ? matchDetails.matchEvents.getMatchEventsCompact().size() : 2);
		}

		@Override
		public int getItemViewType(int position) {
			// Compares the event's publicTeamId with the home team's. Any event not from the home
			// team gets type 1.
			return matchDetails.matchEvents.getMatchEventsCompact().get(position).publicTeamId.equals(matchDetails.homeTeam.publicTeamId) ? 0 : 1;
		}
	}

	/**
	 * These flags stay true while the matching request is in flight. doneRefreshing only ends the
	 * refresh once both are false.
	 */
	public boolean loadingDetails;
	public boolean loadingPhotos;

	/**
	 * Null until the photo request succeeds. hasUploadPermission, MediaAdapter and
	 * refreshMediaCard all treat null as "no photos".
	 */
	public MatchPhotos matchPhotos;

	/**
	 * Null until the first details request succeeds. updateUI, the team handlers, the menu and
	 * MatchEventAdapter.getItemCount check for null before use.
	 */
	public MatchResultDetails matchDetails;

	/**
	 * Set by the "show more" button and read by MatchEventAdapter.getItemCount and updateUI.
	 * Nothing in this class sets it back to false.
	 */
	public boolean showAllEvents = false;

	/**
	 * Read from the arguments in setArguments. Util.highlight applies them to the home and away
	 * team names.
	 */
	public boolean highlightHome;
	public boolean highlightAway;

	public String publicMatchId;

	/**
	 * Created along with the fragment and shared by initUIAfterRefresh, which adds it as a child,
	 * and getSubFragments, which reports it.
	 */
	public Fragment videoFragment = new ResultDetailsVideoFragment();
	public List<Fragment> subFragments = new ArrayList<>();

	public ResultDetailsFragment() {
		// Required empty public constructor
		// refresh receiver; created but never registered
		new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ResultDetailsFragment.this.refreshImpl(true, ResultDetailsFragment.this.getActivity());
			}
		};
		// Needed so the host calls the options menu callbacks that onCreateOptionsMenuImpl and
		// onOptionsItemSelected rely on.
		setHasOptionsMenu(true);
	}

	@Override
	public void initUIAfterRefresh() {
		Activity activity = getActivity();

		// The media card needs both a matching app config and a regular match, the same test
		// refreshImpl uses to decide whether to fetch photos.
		findViewById(R.id.media_card).setVisibility((Config.isVoetbalnlApp() || Config.isNHV()) && Match.isRegularMatch(publicMatchId) ? View.VISIBLE : View.GONE);
		findViewById(R.id.motm_home).setVisibility(Config.isVoetbalnlApp() || Config.isNHV() ? View.VISIBLE : View.GONE);
		findViewById(R.id.motm_away).setVisibility(Config.isVoetbalnlApp() || Config.isNHV() ? View.VISIBLE : View.GONE);

		findViewById(R.id.show_more).setOnClickListener(this::showAllEvents);
		findViewById(R.id.assign_goals).setOnClickListener(this::onAssignGoalsClicked);

		// The video child is added only when no child fragments exist yet and Config.isBeta holds,
		// so re-running this method does not add it twice. commitAllowingStateLoss lets the commit
		// go through even after state was saved, and executePendingTransactions runs it at once.
		if ((getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().size() == 0) && Config.isBeta(getActivity())) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			videoFragment.setArguments(this.getArguments());
			ft.add(R.id.media_fragment, videoFragment, videoFragment.getClass().toString());
			ft.commitAllowingStateLoss();
			getChildFragmentManager().executePendingTransactions();
		}

		// The first ad slot is filled only for regular matches when ads are enabled. The ad view
		// depends on the app config, and configs other than the two tested get an AdViewHolder
		// with nothing filled in.
		if (Config.isAdsEnabled() && Match.isRegularMatch(publicMatchId)) {
			ViewGroup adContainer = (ViewGroup) findViewById(R.id.ad);
			if (adContainer.getVisibility() == View.VISIBLE) return;

			adContainer.setVisibility(View.VISIBLE);
			adContainer.removeAllViews();
			AdViewHolder viewHolder = new AdViewHolder(adContainer);

			if (Config.isVoetbalnlApp()) {
				viewHolder.fillWith(new AdViewModel(new SportsAd(0, "wedstrijddetails"), false));
			} else if (Config.isNHV()) {
				viewHolder.fillWith(new AdViewModel(new DFPAd(0, "YOUR_AD_UNIT_ID", new AdSize(320, 100), new AdSize(320, 50)), false));
			}

			adContainer.addView(viewHolder.itemView);
		}

		// The team logos become links only outside Config.isWedstrijdzakenApp() and only for
		// regular matches.
		if (!Config.isWedstrijdzakenApp() && Match.isRegularMatch(publicMatchId)) {
			findViewById(R.id.home_logo_container).setOnClickListener(this::openHomeTeam);
			findViewById(R.id.away_logo_container).setOnClickListener(this::openAwayTeam);
		}

		((RecyclerView) findViewById(R.id.media)).setNestedScrollingEnabled(false);
		((RecyclerView) findViewById(R.id.media)).setLayoutManager(new StaggeredGridLayoutManager(1,  RecyclerView.HORIZONTAL));
		((RecyclerView) findViewById(R.id.media)).setAdapter(new MediaAdapter());

		// The media strip scrolls horizontally, so its divider is a horizontal
		// DividerItemDecoration drawn with the horizontal_divider drawable.
		DividerItemDecoration itemDecoration = new DividerItemDecoration(((RecyclerView) findViewById(R.id.media)).getContext(),
				DividerItemDecoration.HORIZONTAL);
		itemDecoration.setDrawable(getResources().getDrawable(R.drawable.horizontal_divider));
		((RecyclerView) findViewById(R.id.media)).addItemDecoration(itemDecoration);

		((RecyclerView) findViewById(R.id.officials)).setNestedScrollingEnabled(false);
		((RecyclerView) findViewById(R.id.officials)).setLayoutManager(new LinearLayoutManager(getActivity()));
		((RecyclerView) findViewById(R.id.officials)).setAdapter(new OfficialAdapter());

		((RecyclerView) findViewById(R.id.officials)).addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

		((RecyclerView) findViewById(R.id.officials)).addItemDecoration(new StickyHeaderItemDecoration());

		((RecyclerView) findViewById(R.id.match_events)).setNestedScrollingEnabled(false);
		((RecyclerView) findViewById(R.id.match_events)).setLayoutManager(new LinearLayoutManager(getActivity()));
		((RecyclerView) findViewById(R.id.match_events)).setAdapter(new MatchEventAdapter());

		((RecyclerView) findViewById(R.id.match_events)).addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

		((RecyclerView) findViewById(R.id.match_events)).addItemDecoration(new StickyHeaderItemDecoration());

		((RecyclerView) findViewById(R.id.players_home)).setNestedScrollingEnabled(false);
		((RecyclerView) findViewById(R.id.players_home)).setLayoutManager(new LinearLayoutManager(getActivity()));
		((RecyclerView) findViewById(R.id.players_home)).setAdapter(new PlayerAdapter(true));

		((RecyclerView) findViewById(R.id.players_home)).addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
		((RecyclerView) findViewById(R.id.players_home)).addItemDecoration(new StickyHeaderItemDecoration());

		((RecyclerView) findViewById(R.id.players_away)).setNestedScrollingEnabled(false);
		((RecyclerView) findViewById(R.id.players_away)).setLayoutManager(new LinearLayoutManager(getActivity()));
		((RecyclerView) findViewById(R.id.players_away)).setAdapter(new PlayerAdapter(false));

		((RecyclerView) findViewById(R.id.players_away)).addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
		((RecyclerView) findViewById(R.id.players_away)).addItemDecoration(new StickyHeaderItemDecoration());
	}

	@Override
	public int getTitle() {
		return R.string.results_title;
	}

	@Override
	public int getRootLayout() {
		return R.layout.fragment_result_details;
	}

	@Override
	public void setArguments(Bundle args, boolean viewReset) {
		super.setArguments(args, viewReset);

		// A missing key gives null for publicMatchId and false for either highlight flag. Every
		// request in this class sends publicMatchId.
		publicMatchId = args.getString("publicMatchId");
		highlightHome = args.getBoolean("highlightHome");
		highlightAway = args.getBoolean("highlightAway");
	}

	/**
	 * False while the photos have not loaded, so upload controls and the video stay hidden until
	 * the photo reply arrives.
	 */
	public final boolean hasUploadPermission() {
		return matchPhotos != null && matchPhotos.isAllowedToUpload;
	}

	/**
	 * The video is hidden first on every call. It is shown again only when Config.isVoetbalnlApp()
	 * holds and the user has upload permission. Other configs, and the NHV config, return with it
	 * hidden.
	 */
	public final void loadVideo() {
		WebView webview = (WebView) findViewById(R.id.video);
		webview.setVisibility(View.GONE);
		if (!Config.isVoetbalnlApp() && !Config.isNHV()) return;
		if (!hasUploadPermission()) return;


		if (Config.isVoetbalnlApp()) {
			webview.setVisibility(View.VISIBLE);
			// Returning true for ACTION_MOVE consumes drag events, so the WebView does not scroll
			// its content. Other touches go through.
			webview.setOnTouchListener((v, event) -> (event.getAction() == MotionEvent.ACTION_MOVE));

			webview.setWebViewClient(new WebViewClient() {
				// onPageFinished can run more than once for a page. This flag limits the margin
				// and padding reset to the first call.
				private boolean pageFinishedHandled = false;

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if (pageFinishedHandled) return;
					pageFinishedHandled = true;

					findViewById(R.id.video).setVisibility(View.VISIBLE);
					// These javascript: URLs set the body's left and right margin and padding to
					// 0% so the page fills the view's width. The trailing void 0 keeps the WebView
					// from replacing the page with the script's result.
					view.loadUrl("javascript:document.body.style.marginLeft=\"0%\"; void 0");
					view.loadUrl("javascript:document.body.style.marginRight=\"0%\"; void 0");
					view.loadUrl("javascript:document.body.style.paddingLeft=\"0%\"; void 0");
					view.loadUrl("javascript:document.body.style.paddingRight=\"0%\"; void 0");
					view.requestLayout();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(i);

					return true;
				}

			});

			// On API level 11 and above, the view is drawn with a software layer rather than a
			// hardware one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			webview.setScrollContainer(false);
			webview.loadUrl("https://video.example/video.php?matchid=" + publicMatchId);
		}
	}

	/**
	 * Sets the flag and then redraws through updateUI, which hides the button and refreshes the
	 * event list so all events appear.
	 */
	private void showAllEvents(View v) {
		showAllEvents = true;
		updateUI();
	}

	private void onAssignGoalsClicked(View v) {
		openAssignGoals();
	}

	private void openHomeTeam(View v) {
		// Ignores taps that arrive before the details have loaded, since homeTeam comes from
		// matchDetails.
		if (matchDetails == null) return;

		Fragment fragment = new TeamFragment();
		// Like openPersonPage, this copies this fragment's arguments and then adds the team's
		// fields.
		Bundle bundle = new Bundle(getArguments());
		bundle.putAll(ArgsUtil.asBundle(matchDetails.homeTeam, Team.class));
		fragment.setArguments(bundle);
		openFragment(fragment);
	}

	private void openAwayTeam(View v) {
		if (matchDetails == null) return;

		Fragment fragment = new TeamFragment();
		Bundle bundle = new Bundle(getArguments());
		bundle.putAll(ArgsUtil.asBundle(matchDetails.awayTeam, Team.class));
		fragment.setArguments(bundle);
		openFragment(fragment);
	}

	/**
	 * Passes matchDetails to the complaint editor as a MatchResult. It is only reachable through
	 * the complaint menu item, which is visible only once matchDetails is set.
	 */
	private void openComplaint(DialogInterface dialog, int which) {
		Fragment fragment = new ComplaintEditFragment();
		Bundle bundle = new Bundle();
		bundle.putAll(ArgsUtil.asBundle(matchDetails, MatchResult.class));
		fragment.setArguments(bundle);
		openFragment(fragment);
	}

	@Override
	public View getShareView() {
		return findViewById(R.id.share);
	}

	@Override
	public List<Fragment> getSubFragments() {
		// Adds videoFragment once, guarded by the contains check, and only when not
		// Config.isWedstrijdzakenApp() and Config.isBeta holds. Otherwise the list is returned as
		// it stands.
		if (!Config.isWedstrijdzakenApp() && Config.isBeta(getActivity()) && !subFragments.contains(videoFragment)) subFragments.add(videoFragment);
		return subFragments;
	}

	public final void openAssignGoals() {
		// The non-cancelable dialog blocks the screen until the goal-scorer request answers.
		// onBeforeCallback then dismisses it.
		ProgressDialog pd = new ProgressDialog(getContext());
		pd.setMessage(getString(R.string.loading));
		pd.setCancelable(false);
		pd.show();

		// Here forceRefresh is false, the same slot refreshImpl fills from its own argument,
		// unlike the form download, which passes true.
		HttpApiCallerFactory.entity(getContext(), false).create(MatchGoalScorersService.class)
				.getMatchGoalScorers(publicMatchId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe( new BaseObserver<MatchGoalScorers>() {
					@Override
					public Context getContextForObserver() {
						return getContext();
					}

					@Override
					public void onBeforeCallback() {
						pd.dismiss();
					}

					@Override
					public void onDone(MatchGoalScorers goalScorers) {
						// The assign-goals screen receives both the fetched scorers and the
						// current matchDetails in one bundle.
						Fragment fragment = new AssignGoalsFragment();

						Bundle bundle = new Bundle();
						bundle.putAll(ArgsUtil.asBundle(goalScorers, MatchGoalScorers.class));
						bundle.putAll(ArgsUtil.asBundle(matchDetails, MatchResultDetails.class));

						fragment.setArguments(bundle);
						openFragment(fragment);
					}
				});
	}

	private void onHomeFormationClicked(View v) {
		openFormation(true);
	}

	private void onAwayFormationClicked(View v) {
		openFormation(false);
	}

	/**
	 * Used by the home and away formation buttons. The formation screen gets the full matchDetails
	 * and an "isHome" flag that chooses the side.
	 */
	public final void openFormation(boolean isHome) {
		BaseFragment fragment = new MatchResultFormationFragment();
		Bundle bundle = new Bundle();
		bundle.putAll(ArgsUtil.asBundle(matchDetails, MatchResultDetails.class));
		bundle.putBoolean("isHome", isHome);
		fragment.setArguments(bundle);
		openFragment(fragment);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
			// picked image to upload as match photo
			case 1337:
				// A cancelled or failed pick ends here without opening the preview. Any other
				// request code also falls through and does nothing.
				if(resultCode != Activity.RESULT_OK) {
					return;
				}
				// The picked bitmap and the current matchPhotos go to the preview screen together,
				// so that screen knows which match the photo belongs to.
				Bitmap bitmap = ImagePicker.getImageFromResult(getContext(), resultCode, data);

				Fragment fragment = new MediaPreviewFragment();
				Bundle args = new Bundle();
				args.putParcelable("bitmap", bitmap);
				args.putAll(ArgsUtil.asBundle(matchPhotos, MatchPhotos.class));
				fragment.setArguments(args);
				openFragment(fragment);
				return;
		}
	}

	/**
	 * The status line is skipped only for a regular match with no penalty text, no extension and
	 * no automatic result. Any one of these makes the container visible, with the status,
	 * extension, penalty and suspension strings joined in that order.
	 */
	public final void updateDisciplineStatus() {
		FragmentActivity activity = getActivity();

		if (matchDetails.isRegular() && TextUtils.isEmpty(matchDetails.getPenaltyString(activity)) && !matchDetails.hasExtension() && !matchDetails.shouldShowAutoResult()) {
			return; // regular match without penalties, extension or automatic result
		}

		findViewById(R.id.discipline_status_container).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.discipline_status)).setText(
				matchDetails.getStatusString()
						+ matchDetails.getExtensionString(activity)
						+ matchDetails.getPenaltyString(activity)
						+ matchDetails.getSuspendedString(activity)
		);
	}

	/**
	 * Shows at most one man-of-the-match card for the given side, taken from the cached home
	 * content. If no notification matches this match and team, the container is hidden.
	 */
	public final void updateMotm(boolean isHome) {
		ViewGroup container = (ViewGroup) findViewById(isHome ? R.id.motm_home : R.id.motm_away);
		UserHomeContent content = HomeViewModel.getInstance(getActivity()).getHomeContent();
		if (content != null) for (UserNotification notification : content.getNotifications()) {
			// The cast assumes every notification in the home content is a UserNotificationEntity.
			UserNotificationEntity notificationEntity = (UserNotificationEntity) notification;

			// The part of detailsKey before the first comma is compared with this match's id. For
			// example, "abc,123" gives "abc".
			String notificationPublicMatchId = notificationEntity.detailsKey.split(",")[0];

			if (publicMatchId.equals(notificationPublicMatchId)) {
				UserNotificationTextViewHolder viewHolder = null;

				Team team = null;
				if (notification instanceof UserHomeContent.Notifications.ManOfTheMatchWinnerNotification) {
					team = ((UserHomeContent.Notifications.ManOfTheMatchWinnerNotification) notification).team;
				} else if (notification instanceof UserHomeContent.Notifications.ManOfTheMatchVotedNotification) {
					team = ((UserHomeContent.Notifications.ManOfTheMatchVotedNotification) notification).team;
				} else if (notification instanceof UserHomeContent.Notifications.ManOfTheMatchRequestToVoteNotification) {
					team = ((UserHomeContent.Notifications.ManOfTheMatchRequestToVoteNotification) notification).team;
				} else {
					// other notification types are ignored
					continue;
				}

				// A notification for the other team is skipped, so the home and away cards each
				// show only their own team's notification.
				if (!team.equals(isHome ? matchDetails.homeTeam : matchDetails.awayTeam)) continue;

				if (notification instanceof UserHomeContent.Notifications.ManOfTheMatchWinnerNotification) {
					viewHolder = new ManOfTheMatchWinnerUserNotificationViewHolder(container);
					viewHolder.fillWith(new ManOfTheMatchWinnerNotificationViewModel(getContext(), (UserHomeContent.Notifications.ManOfTheMatchWinnerNotification) notification, false));
				} else if (notification instanceof UserHomeContent.Notifications.ManOfTheMatchVotedNotification) {
					viewHolder = new ManOfTheMatchVotedUserNotificationViewHolder(container);
					viewHolder.fillWith(new ManOfTheMatchVotedNotificationViewModel(getContext(), (UserHomeContent.Notifications.ManOfTheMatchVotedNotification) notification, false));
				} else if (notification instanceof UserHomeContent.Notifications.ManOfTheMatchRequestToVoteNotification) {
					viewHolder = new ManOfTheMatchRequestToVoteUserNotificationViewHolder(container);
					viewHolder.fillWith(new ManOfTheMatchRequestToVoteNotificationViewModel(getContext(), (UserHomeContent.Notifications.ManOfTheMatchRequestToVoteNotification) notification, false));
				}

				// Old views are removed first, so repeated updateUI calls replace the card instead
				// of stacking copies.
				container.removeAllViews();
				container.setVisibility(View.VISIBLE);
				container.addView(viewHolder.itemView);


				// The card's title row is hidden in this screen.
				viewHolder.itemView.findViewById(R.id.title_container).setVisibility(View.GONE);

				// The first matching notification wins, and any later ones in the list are
				// ignored.
				return;
			}
		}

		// Reached when no matching notification exists or the home content is null.
		container.setVisibility(View.GONE);
	}

	public final void refreshMatchEvents() {
		((RecyclerView) findViewById(R.id.match_events)).getAdapter().notifyDataSetChanged();
	}

	/**
	 * Called when the photo reply arrives. It hides the spinner, shows "no results" if matchPhotos
	 * is still null, and redraws the strip. Then loadVideo runs, because the video also depends on
	 * the upload permission that matchPhotos carries.
	 */
	public final void refreshMediaCard() {
		findViewById(R.id.media_card).findViewById(R.id.loading).setVisibility(View.GONE);
		findViewById(R.id.media_card).findViewById(R.id.no_results).setVisibility(matchPhotos == null ? View.VISIBLE : View.GONE);
		((RecyclerView) findViewById(R.id.media)).getAdapter().notifyDataSetChanged();
		loadVideo();
	}

	public final void refreshOfficials() {
		((OfficialAdapter) ((RecyclerView) findViewById(R.id.officials)).getAdapter()).notifySectionsChanged();
	}

	@Override
	public void doneRefreshing() {
		// Both requests call this from onBeforeCallback. Only the last one to finish reaches
		// super, so the refresh indicator stops once. Example: with photos not fetched,
		// loadingPhotos is false from the start and the details reply alone ends the refresh.
		if(loadingDetails || loadingPhotos) {
			// do nothing
		} else {
			super.doneRefreshing();
		}
	}


	@Override
	public void refreshImpl(boolean forceRefresh, Activity activity) {
		// Both flags are set before either request starts, so an early reply can't end the refresh
		// while the other request is still running.
		loadingDetails = true;
		// Photos are fetched only for the same configs and regular matches that show the media
		// card in initUIAfterRefresh.
		loadingPhotos = (Config.isVoetbalnlApp() || Config.isNHV()) && Match.isRegularMatch(publicMatchId);

		HttpApiCallerFactory.entity(activity, forceRefresh).create(MatchResultDetailsService.class)
				.getMatchResultDetails(publicMatchId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<MatchResultDetails>() {
					@Override
					public Context getContextForObserver() {
						return activity;
					}

					@Override
					public void onBeforeCallback() {
						// The flag is cleared before doneRefreshing so the check there sees this
						// request as finished.
						loadingDetails = false;
						doneRefreshing();
					}
					@Override
					public void onDone(final MatchResultDetails details) {
						matchDetails = details;

						// The menu is rebuilt because onCreateOptionsMenuImpl reads the
						// authorization flags on matchDetails.
						invalidateOptionsMenu();
						updateUI();
					}
				});

		if(loadingPhotos) {
			HttpApiCallerFactory.entity(activity, forceRefresh).create(MatchPhotosService.class)
					.getMatchPhotos(publicMatchId)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new BaseObserver<MatchPhotos>() {
						@Override
						public Context getContextForObserver() {
							return activity;
						}

						@Override
						public void onBeforeCallback() {
							loadingPhotos = false;
							doneRefreshing();
						}
						@Override
						public void onDone(final MatchPhotos details) {
							matchPhotos = details;

							invalidateOptionsMenu();
							refreshMediaCard();
						}
					});
		}
	}

	/**
	 * Does nothing until matchDetails is set. It redraws every details-driven view and is safe to
	 * call again after each refresh or after "show more".
	 */
	public final void updateUI() {
		if (matchDetails == null) return;

		// Formation buttons never appear when Config.isVoetbalnlApp() holds. Otherwise each side
		// needs edit or view rights.
		boolean showHomeFormation = !Config.isVoetbalnlApp() && (matchDetails.homeFormationEdit || matchDetails.homeFormationView);
		boolean showAwayFormation = !Config.isVoetbalnlApp() && (matchDetails.awayFormationEdit || matchDetails.awayFormationView);

		// A hidden button is INVISIBLE so it keeps its place in the row. The whole row is GONE
		// only when neither side shows a button.
		findViewById(R.id.formation_home).setVisibility(showHomeFormation ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.formation_away).setVisibility(showAwayFormation ? View.VISIBLE : View.INVISIBLE);
		int formationRowVisibility = showHomeFormation || showAwayFormation ? View.VISIBLE : View.GONE;
		findViewById(R.id.formation_row).setVisibility(formationRowVisibility);
		findViewById(R.id.formation_home).setOnClickListener(this::onHomeFormationClicked);
		findViewById(R.id.formation_away).setOnClickListener(this::onAwayFormationClicked);

		findViewById(R.id.home_score_penalties).setVisibility(matchDetails.shouldShowPenalties() ? View.VISIBLE : View.GONE);
		findViewById(R.id.away_score_penalties).setVisibility(matchDetails.shouldShowPenalties() ? View.VISIBLE : View.GONE);
		findViewById(R.id.vs_penalties).setVisibility(matchDetails.shouldShowPenalties() ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.home_score_penalties)).setText(String.valueOf(matchDetails.homeResult.penaltyScore));
		((TextView) findViewById(R.id.away_score_penalties)).setText(String.valueOf(matchDetails.awayResult.penaltyScore));

		((TextView) findViewById(R.id.home)).setText(matchDetails.homeTeam.teamName);
		Util.highlight(highlightHome, (TextView) findViewById(R.id.home), getResources());
		((TextView) findViewById(R.id.home_score)).setText(matchDetails.getHomeTeamScoreString());
		new ImageViewHolder(findViewById(R.id.home_logo)).fillWith(new ClubLogoViewModel(matchDetails.homeTeam.club, false));

		((TextView) findViewById(R.id.away)).setText(matchDetails.awayTeam.teamName);
		Util.highlight(highlightAway, (TextView) findViewById(R.id.away), getResources());
		((TextView) findViewById(R.id.away_score)).setText(matchDetails.getAwayTeamScoreString());
		new ImageViewHolder(findViewById(R.id.away_logo)).fillWith(new ClubLogoViewModel(matchDetails.awayTeam.club, false));

		// "vs" is replaced by the cancelled or suspended label. The dummy views below turn
		// INVISIBLE instead of VISIBLE, so they take up room without being drawn.
		findViewById(R.id.vs).setVisibility(!matchDetails.isCancelled() && !matchDetails.isSuspended() ? View.VISIBLE : View.GONE);
		findViewById(R.id.cancelled).setVisibility(matchDetails.isCancelled() ? View.VISIBLE : View.GONE);
		findViewById(R.id.suspended).setVisibility(matchDetails.isSuspended() ? View.VISIBLE : View.GONE);
		findViewById(R.id.extension).setVisibility(matchDetails.shouldShowExtension() ? View.VISIBLE : View.GONE);
		findViewById(R.id.extension_dummy).setVisibility(matchDetails.shouldShowExtension() ? View.INVISIBLE : View.GONE);
		findViewById(R.id.auto_result).setVisibility(matchDetails.shouldShowAutoResult() ? View.VISIBLE : View.GONE);
		findViewById(R.id.auto_result_dummy).setVisibility(matchDetails.shouldShowAutoResult() ? View.INVISIBLE : View.GONE);

		// The events card is made visible when there are formations, events or goal-assignment
		// rights. This method never hides it.
		if (formationRowVisibility == View.VISIBLE || matchDetails.matchEvents.getMatchEventsCompact().size() != 0
				|| matchDetails.isAwayGoalsAssignmentAuthorized || matchDetails.isHomeGoalsAssignmentAuthorized) {
			findViewById(R.id.match_events_card).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.assign_goals).setVisibility(!Config.isVoetbalnlApp() && (matchDetails.isAwayGoalsAssignmentAuthorized || matchDetails.isHomeGoalsAssignmentAuthorized) ? View.VISIBLE : View.GONE);

		// only the first two events are shown until "show more" is pressed
		int hiddenEventCount = matchDetails.matchEvents.getMatchEventsCompact().size() - 2;
		((TextView) findViewById(R.id.show_more).findViewById(R.id.show_more)).setText(getString(R.string.show_more, String.valueOf(hiddenEventCount)));
		// Example: 5 events give a count of 3 and the button reads with "3". With 2 or fewer
		// events the count is 0 or less and the button stays hidden.
		findViewById(R.id.show_more).setVisibility(!showAllEvents && hiddenEventCount > 0 ? View.VISIBLE : View.GONE);

		if (Config.isVoetbalnlApp() || Config.isNHV()) {
			updateMotm(true);
			updateMotm(false);
		}

		// The selections block appears when either team has at least one person. The adapters are
		// notified either way.
		if (matchDetails.homeTeamPersonList.size() + matchDetails.awayTeamPersonList.size() > 0) {
			findViewById(R.id.selections).setVisibility(View.VISIBLE);
		}
		((PlayerAdapter) ((RecyclerView) findViewById(R.id.players_home)).getAdapter()).notifySectionsChanged();
		((PlayerAdapter) ((RecyclerView) findViewById(R.id.players_away)).getAdapter()).notifySectionsChanged();

		((TextView) findViewById(R.id.match_title)).setText(getString(R.string.match_details_subtitle,
				String.valueOf(matchDetails.externalMatchId) + (matchDetails.isSportlinkClubMatch ? " " + getString(R.string.sportlinkclubmatch) : "")));

		// This must run after matchDetails is set, since the discipline strings come from it.
		updateDisciplineStatus();

		((TextView) findViewById(R.id.match_day)).setText(Util.firstCharAsCap(DateUtil.createClientTimestampString(matchDetails.matchDateTime, "EEEE d MMMM, HH:mm") + " " + getString(R.string.hour)));

		// The event and official lists are notified last, after the fields they read have been
		// filled.
		refreshMatchEvents();
		refreshOfficials();

		// The second ad slot is filled only once: after its first fill the container is VISIBLE
		// and later calls return here. The ad is tied to the home team's club.
		if (!Config.isWedstrijdzakenApp()) {
			ViewGroup adContainer = (ViewGroup) findViewById(R.id.ad_2);
			if (adContainer.getVisibility() == View.VISIBLE) return;

			adContainer.setVisibility(View.VISIBLE);
			adContainer.removeAllViews();
			AdViewHolder viewHolder = new AdViewHolder(adContainer);

			if (Config.isVoetbalnlApp()) {
				viewHolder.fillWith(new AdViewModel(new SportsAd(0, "clubhoofdsponsor", matchDetails.homeTeam.club.clubId), false));
			} else {
				viewHolder.fillWith(new AdViewModel(new SportlinkClubAd(0, matchDetails.homeTeam.club.clubId), false));
			}

			adContainer.addView(viewHolder.itemView);
		}
	}

	@Override
	public void onCreateOptionsMenuImpl(Menu menu, MenuInflater inflater) {
		// Clearing first keeps repeated invalidateOptionsMenu calls from adding the menu twice.
		menu.clear();
		super.onCreateOptionsMenuImpl(menu, inflater);

		inflater.inflate(R.menu.match_details_menu, menu);

		MenuItem downloadPWF = menu.findItem(R.id.download_pwf);
		MenuItem complaint = menu.findItem(R.id.complaint);
		// Both items start hidden and are shown only when details have loaded, the app config is
		// one of those listed, and the matching authorization flag is set.
		downloadPWF.setVisible(false);
		complaint.setVisible(false);

		if(matchDetails != null && (Config.isWedstrijdzakenApp() || Config.isKNBSB() || Config.isNHV() || Config.isNBB() || Config.isKBHB())) {
			if (matchDetails.isPWFAuthorized) downloadPWF.setVisible(true);
			if (matchDetails.isComplaintAuthorized) complaint.setVisible(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final Activity activity = getActivity();

		switch(item.getItemId()) {
			case R.id.complaint:
				// A confirmation dialog comes first. Only the OK button opens the complaint
				// editor, and cancel just closes the dialog.
				new AlertDialog.Builder(activity)
						.setTitle(activity.getString(R.string.complaints_title_formatted))
						.setMessage(R.string.complaints_message)
						.setPositiveButton(android.R.string.ok, (dialog, which) -> openComplaint(dialog, which))
						.setNegativeButton(android.R.string.cancel, null)
						.create()
						.show();
				break;
			case R.id.download_pwf:
				final ProgressDialog progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage(activity.getString(R.string.loading));
				progressDialog.show();

				// forceRefresh is true here, so the form is requested again on every download.
				HttpApiCallerFactory.entity(getContext(), true).create(MatchPWFService.class)
						.getMatchPWF(publicMatchId)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new BaseObserver<MatchPWF>() {
							@Override
							public Context getContextForObserver() {
								return getContext();
							}

							@Override
							public void onBeforeCallback() {
								progressDialog.dismiss();
							}

							@Override
							public void onDone(MatchPWF matchPWF) {
								try {
									// The name joins the team names and match date with dashes,
									// for example "-Home-Away-" followed by matchDateTime. The
									// form arrives Base64-encoded and is decoded before it is
									// shown.
									String name = "-" + matchDetails.homeTeam.teamName + "-" + matchDetails.awayTeam.teamName + "-" + matchDetails.matchDateTime;
									Util.readAndShowPdf(Base64.decode(matchPWF.pwf, Base64.DEFAULT), activity, name);
								} catch (IOException | ActivityNotFoundException e) {
									// A failure to show the document is told to the user, and
									// printed outside production.
									AlertUtil.showText(activity, R.string.error_pwf, Style.ALERT);
									// The stack trace is printed only when Config.DTAP is not
									// PRODUCTION.
									if(Config.DTAP != Dtap.PRODUCTION) {
										e.printStackTrace();
									}
								}
							}
						});
				break;
		}
		// Both handled items fall through to the superclass result, so the menu item is not
		// reported here as consumed.
		return super.onOptionsItemSelected(item);
	}
}
