/*
 * Binds the views of the fragment_announcement_match layout to typed fields, so callers can reach
 * each view without looking it up again. Callers either use an inflate overload, which builds the
 * view tree from the layout and passes it to bind, or call bind directly on a tree that already
 * exists. bind looks up every required child by its ID and wraps each included sub-layout in that
 * sub-layout's own binding class. If any lookup comes back empty, bind throws a
 * NullPointerException naming the ID it could not find. The finished object only stores references
 * to views that the tree itself owns, and does no work after construction.
 */
package com.priverix.sportlinked.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priverix.sportlinked.R;
import com.google.android.gms.maps.MapView;

/**
 * Holds one final field per bound view, all set once in the constructor. rootView and
 * rootContainer point to the same object, because bind casts the root itself into rootContainer
 * instead of searching for it.
 */
public final class FragmentAnnouncementMatchBinding implements ViewBinding {
  /**
   * The top of the inflated tree. getRoot returns it, and it is what a fragment would hand back as
   * its content view.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerInfo;

  @NonNull
  public final LinearLayout containerLocation;

  @NonNull
  public final LinearLayout containerNestedScrollViewContent;

  /**
   * Separators and icon blocks are typed as bindings, not views, because each one is an included
   * layout. Their inner views are reached through these nested binding objects.
   */
  @NonNull
  public final SeparatorBinding dressingroomsSeparator;

  @NonNull
  public final SeparatorBinding facilityClubInformationSeparator;

  @NonNull
  public final SeparatorBinding fieldSeparator;

  @NonNull
  public final ImageView imageArrowRightUp;

  @NonNull
  public final ImageView imageArrowUp;

  /**
   * Four fields share this binding type: the club information, dressing room, field and location
   * icons. Each is bound to a different include ID, so they are separate instances over separate
   * subtrees.
   */
  @NonNull
  public final IncludeGreyBackgroundRoundedIconBinding includeClubInformationIcon;

  @NonNull
  public final IncludeGreyBackgroundRoundedIconBinding includeDressingRoomIcon;

  @NonNull
  public final IncludeGreyBackgroundRoundedIconBinding includeFieldIcon;

  /**
   * The location header is the one include bound through ItemSectionHeaderBinding rather than the
   * icon or separator types.
   */
  @NonNull
  public final ItemSectionHeaderBinding includeHeaderLocation;

  @NonNull
  public final IncludeGreyBackgroundRoundedIconBinding includeLocationIcon;

  @NonNull
  public final ConstraintLayout layoutDressingroomsSection;

  @NonNull
  public final ConstraintLayout layoutFacilityClubInformationSection;

  @NonNull
  public final ConstraintLayout layoutFieldSection;

  @NonNull
  public final ConstraintLayout layoutLocationSection;

  @NonNull
  public final RecyclerView listInfo;

  @NonNull
  public final SeparatorBinding locationSeparator;

  /**
   * The binding only holds this MapView reference. Nothing here forwards the lifecycle callbacks
   * that the Google Maps MapView expects from its host, so the hosting code has to do that.
   */
  @NonNull
  public final MapView maps;

  @NonNull
  public final CardView mapsContainer;

  @NonNull
  public final LinearLayout nameRowTime;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView quaternaryDressingroomsTextview;

  /**
   * Same instance as rootView. It is exposed a second time because the layout gives the root
   * element its own ID.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView subtitleDressingroomsTextview;

  @NonNull
  public final TextView subtitleFieldTextview;

  @NonNull
  public final TextView subtitleLocationTextview;

  @NonNull
  public final TextView tertiaryDressingroomsTextview;

  @NonNull
  public final TextView tertiaryLocationTextview;

  @NonNull
  public final TextView textFacilityClubInformationSubtitle;

  @NonNull
  public final TextView textFacilityClubInformationTitle;

  @NonNull
  public final TextView textQuaternaryField;

  @NonNull
  public final TextView textSubtitleType;

  @NonNull
  public final TextView titleDressingroomsTextview;

  @NonNull
  public final TextView titleFieldTextview;

  @NonNull
  public final TextView titleLocationTextview;

  public FragmentAnnouncementMatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerInfo, @NonNull LinearLayout containerLocation,
      @NonNull LinearLayout containerNestedScrollViewContent,
      @NonNull SeparatorBinding dressingroomsSeparator,
      @NonNull SeparatorBinding facilityClubInformationSeparator,
      @NonNull SeparatorBinding fieldSeparator, @NonNull ImageView imageArrowRightUp,
      @NonNull ImageView imageArrowUp,
      @NonNull IncludeGreyBackgroundRoundedIconBinding includeClubInformationIcon,
      @NonNull IncludeGreyBackgroundRoundedIconBinding includeDressingRoomIcon,
      @NonNull IncludeGreyBackgroundRoundedIconBinding includeFieldIcon,
      @NonNull ItemSectionHeaderBinding includeHeaderLocation,
      @NonNull IncludeGreyBackgroundRoundedIconBinding includeLocationIcon,
      @NonNull ConstraintLayout layoutDressingroomsSection,
      @NonNull ConstraintLayout layoutFacilityClubInformationSection,
      @NonNull ConstraintLayout layoutFieldSection, @NonNull ConstraintLayout layoutLocationSection,
      @NonNull RecyclerView listInfo, @NonNull SeparatorBinding locationSeparator,
      @NonNull MapView maps, @NonNull CardView mapsContainer, @NonNull LinearLayout nameRowTime,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView quaternaryDressingroomsTextview,
      @NonNull ConstraintLayout rootContainer, @NonNull TextView subtitleDressingroomsTextview,
      @NonNull TextView subtitleFieldTextview, @NonNull TextView subtitleLocationTextview,
      @NonNull TextView tertiaryDressingroomsTextview,
      @NonNull TextView tertiaryLocationTextview,
      @NonNull TextView textFacilityClubInformationSubtitle,
      @NonNull TextView textFacilityClubInformationTitle, @NonNull TextView textQuaternaryField,
      @NonNull TextView textSubtitleType, @NonNull TextView titleDressingroomsTextview,
      @NonNull TextView titleFieldTextview, @NonNull TextView titleLocationTextview) {
    this.rootView = rootView;
    this.containerInfo = containerInfo;
    this.containerLocation = containerLocation;
    this.containerNestedScrollViewContent = containerNestedScrollViewContent;
    this.dressingroomsSeparator = dressingroomsSeparator;
    this.facilityClubInformationSeparator = facilityClubInformationSeparator;
    this.fieldSeparator = fieldSeparator;
    this.imageArrowRightUp = imageArrowRightUp;
    this.imageArrowUp = imageArrowUp;
    this.includeClubInformationIcon = includeClubInformationIcon;
    this.includeDressingRoomIcon = includeDressingRoomIcon;
    this.includeFieldIcon = includeFieldIcon;
    this.includeHeaderLocation = includeHeaderLocation;
    this.includeLocationIcon = includeLocationIcon;
    this.layoutDressingroomsSection = layoutDressingroomsSection;
    this.layoutFacilityClubInformationSection = layoutFacilityClubInformationSection;
    this.layoutFieldSection = layoutFieldSection;
    this.layoutLocationSection = layoutLocationSection;
    this.listInfo = listInfo;
    this.locationSeparator = locationSeparator;
    this.maps = maps;
    this.mapsContainer = mapsContainer;
    this.nameRowTime = nameRowTime;
    this.nestedScrollView = nestedScrollView;
    this.quaternaryDressingroomsTextview = quaternaryDressingroomsTextview;
    this.rootContainer = rootContainer;
    this.subtitleDressingroomsTextview = subtitleDressingroomsTextview;
    this.subtitleFieldTextview = subtitleFieldTextview;
    this.subtitleLocationTextview = subtitleLocationTextview;
    this.tertiaryDressingroomsTextview = tertiaryDressingroomsTextview;
    this.tertiaryLocationTextview = tertiaryLocationTextview;
    this.textFacilityClubInformationSubtitle = textFacilityClubInformationSubtitle;
    this.textFacilityClubInformationTitle = textFacilityClubInformationTitle;
    this.textQuaternaryField = textQuaternaryField;
    this.textSubtitleType = textSubtitleType;
    this.titleDressingroomsTextview = titleDressingroomsTextview;
    this.titleFieldTextview = titleFieldTextview;
    this.titleLocationTextview = titleLocationTextview;
  }

  /**
   * Meets the ViewBinding contract and narrows the return type to ConstraintLayout, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Without a parent, the root element's layout_
   * attributes have no container to turn them into LayoutParams; those are applied only once
   * something adds the view to a parent.
   */
  @NonNull
  public static FragmentAnnouncementMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument overload so both paths share a single inflate-then-bind
    // sequence.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnnouncementMatchBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here and attaches by hand afterward. This way the inflater returns the
    // layout's own root rather than the parent, which is the view bind must receive. parent still
    // supplies LayoutParams for the root when it is non-null.
    View root = inflater.inflate(R.layout.fragment_announcement_match, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView is called on null and
    // throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree is checked the same way as a tree bound directly, so a layout
    // missing any expected ID fails here too.
    return bind(root);
  }

  /**
   * Every view is required: the checks run in a fixed order and the first missing one ends the
   * method. For example, if both container_location and maps were absent, only container_location
   * is reported, because it is looked up first. A view that exists but has a different class than
   * its local variable causes a ClassCastException at the assignment instead of a break.
   */
  @NonNull
  public static FragmentAnnouncementMatchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labelled block acts as a single failure exit. Each break skips the return at the bottom
    // and lands on the exception code, and id still holds the last ID tried, which is the missing
    // one.
    missingId: {
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. That is why the root is handled separately further down.
      id = R.id.container_info;
      LinearLayout containerInfo = ViewBindings.findChildViewById(rootView, id);
      // A null result means the ID is absent from this tree, not that the view is hidden.
      // Visibility does not affect the lookup.
      if (containerInfo == null) {
        break missingId;
      }

      id = R.id.container_location;
      LinearLayout containerLocation = ViewBindings.findChildViewById(rootView, id);
      if (containerLocation == null) {
        break missingId;
      }

      id = R.id.container_nested_scroll_view_content;
      LinearLayout containerNestedScrollViewContent = ViewBindings.findChildViewById(rootView, id);
      if (containerNestedScrollViewContent == null) {
        break missingId;
      }

      id = R.id.dressingrooms_separator;
      // An included layout is fetched as a plain View because its root type belongs to the
      // included file. The matching binding class then interprets it.
      View dressingroomsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dressingroomsSeparator == null) {
        break missingId;
      }
      // Wrapping happens right after the null check. SeparatorBinding.bind can itself throw if the
      // included layout lacks its own required IDs, so a failure here may name an ID from the
      // separator layout rather than from this one.
      SeparatorBinding binding_dressingroomsSeparator = SeparatorBinding.bind(dressingroomsSeparator);

      id = R.id.facility_club_information_separator;
      View facilityClubInformationSeparator = ViewBindings.findChildViewById(rootView, id);
      if (facilityClubInformationSeparator == null) {
        break missingId;
      }
      SeparatorBinding binding_facilityClubInformationSeparator = SeparatorBinding.bind(facilityClubInformationSeparator);

      id = R.id.field_separator;
      View fieldSeparator = ViewBindings.findChildViewById(rootView, id);
      if (fieldSeparator == null) {
        break missingId;
      }
      SeparatorBinding binding_fieldSeparator = SeparatorBinding.bind(fieldSeparator);

      id = R.id.image_arrow_right_up;
      ImageView imageArrowRightUp = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowRightUp == null) {
        break missingId;
      }

      id = R.id.image_arrow_up;
      ImageView imageArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowUp == null) {
        break missingId;
      }

      id = R.id.include_club_information_icon;
      View includeClubInformationIcon = ViewBindings.findChildViewById(rootView, id);
      if (includeClubInformationIcon == null) {
        break missingId;
      }
      // Each icon include is bound independently. Changing one include's content in the layout
      // affects only the binding built from that subtree.
      IncludeGreyBackgroundRoundedIconBinding binding_includeClubInformationIcon = IncludeGreyBackgroundRoundedIconBinding.bind(includeClubInformationIcon);

      id = R.id.include_dressing_room_icon;
      View includeDressingRoomIcon = ViewBindings.findChildViewById(rootView, id);
      if (includeDressingRoomIcon == null) {
        break missingId;
      }
      IncludeGreyBackgroundRoundedIconBinding binding_includeDressingRoomIcon = IncludeGreyBackgroundRoundedIconBinding.bind(includeDressingRoomIcon);

      id = R.id.include_field_icon;
      View includeFieldIcon = ViewBindings.findChildViewById(rootView, id);
      if (includeFieldIcon == null) {
        break missingId;
      }
      IncludeGreyBackgroundRoundedIconBinding binding_includeFieldIcon = IncludeGreyBackgroundRoundedIconBinding.bind(includeFieldIcon);

      id = R.id.include_header_location;
      View includeHeaderLocation = ViewBindings.findChildViewById(rootView, id);
      if (includeHeaderLocation == null) {
        break missingId;
      }
      // The header include follows the same fetch-then-wrap pattern, only with the section header
      // binding type.
      ItemSectionHeaderBinding binding_includeHeaderLocation = ItemSectionHeaderBinding.bind(includeHeaderLocation);

      id = R.id.include_location_icon;
      View includeLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (includeLocationIcon == null) {
        break missingId;
      }
      IncludeGreyBackgroundRoundedIconBinding binding_includeLocationIcon = IncludeGreyBackgroundRoundedIconBinding.bind(includeLocationIcon);

      id = R.id.layout_dressingrooms_section;
      ConstraintLayout layoutDressingroomsSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutDressingroomsSection == null) {
        break missingId;
      }

      id = R.id.layout_facility_club_information_section;
      ConstraintLayout layoutFacilityClubInformationSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutFacilityClubInformationSection == null) {
        break missingId;
      }

      id = R.id.layout_field_section;
      ConstraintLayout layoutFieldSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutFieldSection == null) {
        break missingId;
      }

      id = R.id.layout_location_section;
      ConstraintLayout layoutLocationSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocationSection == null) {
        break missingId;
      }

      id = R.id.list_info;
      RecyclerView listInfo = ViewBindings.findChildViewById(rootView, id);
      if (listInfo == null) {
        break missingId;
      }

      id = R.id.location_separator;
      View locationSeparator = ViewBindings.findChildViewById(rootView, id);
      if (locationSeparator == null) {
        break missingId;
      }
      SeparatorBinding binding_locationSeparator = SeparatorBinding.bind(locationSeparator);

      id = R.id.maps;
      // The MapView is only located here. Whether the map is created and shown depends on the
      // lifecycle calls made by the code that owns this binding.
      MapView maps = ViewBindings.findChildViewById(rootView, id);
      if (maps == null) {
        break missingId;
      }

      id = R.id.maps_container;
      CardView mapsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapsContainer == null) {
        break missingId;
      }

      id = R.id.name_row_Time;
      LinearLayout nameRowTime = ViewBindings.findChildViewById(rootView, id);
      if (nameRowTime == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.quaternary_dressingrooms_textview;
      TextView quaternaryDressingroomsTextview = ViewBindings.findChildViewById(rootView, id);
      if (quaternaryDressingroomsTextview == null) {
        break missingId;
      }

      // The root is cast, not searched for, since findChildViewById never returns the view it
      // starts from. There is no null check on this step: a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.subtitle_dressingrooms_textview;
      TextView subtitleDressingroomsTextview = ViewBindings.findChildViewById(rootView, id);
      if (subtitleDressingroomsTextview == null) {
        break missingId;
      }

      id = R.id.subtitle_field_textview;
      TextView subtitleFieldTextview = ViewBindings.findChildViewById(rootView, id);
      if (subtitleFieldTextview == null) {
        break missingId;
      }

      id = R.id.subtitle_location_textview;
      TextView subtitleLocationTextview = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLocationTextview == null) {
        break missingId;
      }

      id = R.id.tertiary_dressingrooms_textview;
      TextView tertiaryDressingroomsTextview = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryDressingroomsTextview == null) {
        break missingId;
      }

      id = R.id.tertiary_location_textview;
      TextView tertiaryLocationTextview = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryLocationTextview == null) {
        break missingId;
      }

      id = R.id.text_facility_club_information_subtitle;
      TextView textFacilityClubInformationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textFacilityClubInformationSubtitle == null) {
        break missingId;
      }

      id = R.id.text_facility_club_information_title;
      TextView textFacilityClubInformationTitle = ViewBindings.findChildViewById(rootView, id);
      if (textFacilityClubInformationTitle == null) {
        break missingId;
      }

      id = R.id.text_quaternary_field;
      TextView textQuaternaryField = ViewBindings.findChildViewById(rootView, id);
      if (textQuaternaryField == null) {
        break missingId;
      }

      id = R.id.text_subtitle_type;
      TextView textSubtitleType = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitleType == null) {
        break missingId;
      }

      id = R.id.title_dressingrooms_textview;
      TextView titleDressingroomsTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleDressingroomsTextview == null) {
        break missingId;
      }

      id = R.id.title_field_textview;
      TextView titleFieldTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleFieldTextview == null) {
        break missingId;
      }

      // The last required lookup. Passing this check is the only way to reach the constructor call
      // below.
      id = R.id.title_location_textview;
      TextView titleLocationTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleLocationTextview == null) {
        break missingId;
      }

      // Reached only when every lookup and nested bind succeeded. rootView is cast again to fill
      // the rootView field, so that field and rootContainer end up referring to the same view.
      return new FragmentAnnouncementMatchBinding((ConstraintLayout) rootView, containerInfo,
          containerLocation, containerNestedScrollViewContent, binding_dressingroomsSeparator,
          binding_facilityClubInformationSeparator, binding_fieldSeparator, imageArrowRightUp,
          imageArrowUp, binding_includeClubInformationIcon, binding_includeDressingRoomIcon,
          binding_includeFieldIcon, binding_includeHeaderLocation, binding_includeLocationIcon,
          layoutDressingroomsSection, layoutFacilityClubInformationSection, layoutFieldSection,
          layoutLocationSection, listInfo, binding_locationSeparator, maps, mapsContainer,
          nameRowTime, nestedScrollView, quaternaryDressingroomsTextview, rootContainer,
          subtitleDressingroomsTextview, subtitleFieldTextview, subtitleLocationTextview,
          tertiaryDressingroomsTextview, tertiaryLocationTextview,
          textFacilityClubInformationSubtitle, textFacilityClubInformationTitle, textQuaternaryField,
          textSubtitleType, titleDressingroomsTextview, titleFieldTextview, titleLocationTextview);
    }
    // Turns the numeric ID into its full resource name, in the package:id/entry form, so the
    // message is readable. For example, a tree without list_info produces a message ending in
    // id/list_info.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name rather than the number, so the message points
    // straight to the layout entry that is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
