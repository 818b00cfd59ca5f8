/*
 * Holds typed references to the views of the fragment_match_details_match layout, so callers can
 * reach them without repeated lookups. Callers get an instance from inflate, which builds the view
 * tree and hands it to bind, or they call bind directly on a tree that already exists. bind looks
 * up each required child by ID in a fixed order and wraps each included layout in its own binding
 * object. It then passes everything to the constructor, and if any lookup fails it throws instead
 * of returning a partial binding. After construction the instance only stores these references, so
 * its fields stay fixed for its lifetime.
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
 * Every field is public and final. A binding made through bind has every field non-null, because
 * bind throws before construction when any lookup comes back empty; the constructor itself copies
 * its arguments without checking them.
 */
public final class FragmentMatchDetailsMatchBinding implements ViewBinding {
  /**
   * When built by bind this is the same object as rootContainer, since both come from the single
   * root view that bind receives; getRoot returns this field.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adOfficials;

  @NonNull
  public final LinearLayout containerInfo;

  @NonNull
  public final LinearLayout containerLocation;

  @NonNull
  public final LinearLayout containerNestedScrollViewContent;

  @NonNull
  public final LinearLayout containerOfficials;

  /**
   * Separator and include fields hold binding objects for included layouts rather than views, so
   * the views inside an include are reached through that nested binding's own fields.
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
   * Four fields share this type, one per section icon; bind fills each from a different include
   * found by its own ID, so each icon is reached through its own field.
   */
  @NonNull
  public final IncludeGreyBackgroundRoundedIconBinding includeClubInformationIcon;

  @NonNull
  public final IncludeGreyBackgroundRoundedIconBinding includeDressingRoomIcon;

  @NonNull
  public final IncludeGreyBackgroundRoundedIconBinding includeFieldIcon;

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

  /**
   * bind only locates this list and the officials list below it and sets nothing on them; any
   * adapter is attached by whoever uses the binding.
   */
  @NonNull
  public final RecyclerView listInfo;

  @NonNull
  public final RecyclerView listOfficials;

  @NonNull
  public final SeparatorBinding locationSeparator;

  /**
   * The binding only holds the reference; the Maps library expects the hosting code to forward
   * lifecycle calls such as onCreate and onResume to a MapView before it renders.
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
   * Not found by ID: bind takes it straight from the root view, so changes made through this field
   * and through rootView affect the same view.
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

  /**
   * Argument order must match the single call in bind. Many neighbouring parameters share a type,
   * for example the run of TextViews at the end, so a swapped pair would still compile and
   * silently bind the wrong view to a field.
   */
  public FragmentMatchDetailsMatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adOfficials, @NonNull LinearLayout containerInfo,
      @NonNull LinearLayout containerLocation,
      @NonNull LinearLayout containerNestedScrollViewContent,
      @NonNull LinearLayout containerOfficials, @NonNull SeparatorBinding dressingroomsSeparator,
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
      @NonNull ConstraintLayout layoutFieldSection,
      @NonNull ConstraintLayout layoutLocationSection, @NonNull RecyclerView listInfo,
      @NonNull RecyclerView listOfficials,
      @NonNull SeparatorBinding locationSeparator, @NonNull MapView maps,
      @NonNull CardView mapsContainer, @NonNull LinearLayout nameRowTime,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView quaternaryDressingroomsTextview,
      @NonNull ConstraintLayout rootContainer, @NonNull TextView subtitleDressingroomsTextview,
      @NonNull TextView subtitleFieldTextview, @NonNull TextView subtitleLocationTextview,
      @NonNull TextView tertiaryDressingroomsTextview,
      @NonNull TextView tertiaryLocationTextview,
      @NonNull TextView textFacilityClubInformationSubtitle,
      @NonNull TextView textFacilityClubInformationTitle,
      @NonNull TextView textQuaternaryField, @NonNull TextView textSubtitleType,
      @NonNull TextView titleDressingroomsTextview, @NonNull TextView titleFieldTextview,
      @NonNull TextView titleLocationTextview) {
    this.rootView = rootView;
    this.adOfficials = adOfficials;
    this.containerInfo = containerInfo;
    this.containerLocation = containerLocation;
    this.containerNestedScrollViewContent = containerNestedScrollViewContent;
    this.containerOfficials = containerOfficials;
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
    this.listOfficials = listOfficials;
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the View return type of ViewBinding to ConstraintLayout, so callers get the layout
    // type without casting; the value is exactly the view that bind received.
    return rootView;
  }

  @NonNull
  public static FragmentMatchDetailsMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is attached nowhere; the
    // caller must place getRoot into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMatchDetailsMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params for the root from it, but the
    // false flag stops it from attaching. Attaching happens below instead, so bind always receives
    // the layout's own root rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_match_details_match, parent, false);
    // A true flag needs a non-null parent; with a null parent the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root added just above stays attached to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMatchDetailsMatchBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that when a lookup fails and control leaves the labeled block, it
    // still holds the ID that was not found.
    int id;
    // Every successful path ends in the return inside this block, so reaching the code after it
    // means some lookup came back null. The checks run in a fixed order, so when several views are
    // absent only the first one in that order is reported.
    missingId: {
      id = R.id.ad_officials;
      // findChildViewById searches the descendants of rootView, not rootView itself, and a root
      // that is not a ViewGroup yields null here, so it fails on this first ID. If two descendants
      // share an ID, the one under the earlier child wins. The result is cast to the declared
      // type, so a view with this ID but another class fails with ClassCastException rather than
      // the missing-view error.
      LinearLayout adOfficials = ViewBindings.findChildViewById(rootView, id);
      if (adOfficials == null) {
        break missingId;
      }

      id = R.id.container_info;
      LinearLayout containerInfo = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.container_officials;
      LinearLayout containerOfficials = ViewBindings.findChildViewById(rootView, id);
      if (containerOfficials == null) {
        break missingId;
      }

      id = R.id.dressingrooms_separator;
      // Included layouts are fetched as a plain View because the nested binding decides the root
      // type. The wrapping call just below turns the view into a SeparatorBinding whose fields
      // point into that include.
      View dressingroomsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dressingroomsSeparator == null) {
        break missingId;
      }
      // Wrapping runs only after the null check, so the nested bind is never handed null from
      // here.
      SeparatorBinding binding_dressingroomsSeparator = SeparatorBinding.bind(dressingroomsSeparator);

      id = R.id.facility_club_information_separator;
      View facilityClubInformationSeparator = ViewBindings.findChildViewById(rootView, id);
      if (facilityClubInformationSeparator == null) {
        break missingId;
      }
      SeparatorBinding binding_facilityClubInformationSeparator = SeparatorBinding.bind(facilityClubInformationSeparator);

      id = R.id.field_separator;
      View field_separator = ViewBindings.findChildViewById(rootView, id);
      if (field_separator == null) {
        break missingId;
      }
      SeparatorBinding binding_field_separator = SeparatorBinding.bind(field_separator);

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
      // Same nested binding type as the dressing-room, field and location icons below; each call
      // is given a different include view, found by its own ID.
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
      // This include uses a section-header binding rather than the icon or separator types, so its
      // child views differ from those of the other includes.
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

      id = R.id.list_officials;
      RecyclerView listOfficials = ViewBindings.findChildViewById(rootView, id);
      if (listOfficials == null) {
        break missingId;
      }

      id = R.id.location_separator;
      View locationSeparator = ViewBindings.findChildViewById(rootView, id);
      if (locationSeparator == null) {
        break missingId;
      }
      SeparatorBinding binding_locationSeparator = SeparatorBinding.bind(locationSeparator);

      id = R.id.maps;
      // Only located here; nothing in this class creates or starts the map.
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

      // The root view itself is the root container
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      // The remaining lookups are TextViews using the same find, check and break steps. Adding a
      // view means adding a step here, a constructor parameter and a field, kept in matching
      // order.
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

      id = R.id.title_location_textview;
      TextView titleLocationTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleLocationTextview == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the rootView
      // argument, so a root that is not a ConstraintLayout has already failed at the earlier cast
      // with ClassCastException.
      return new FragmentMatchDetailsMatchBinding((ConstraintLayout) rootView, adOfficials,
          containerInfo, containerLocation, containerNestedScrollViewContent, containerOfficials,
          binding_dressingroomsSeparator, binding_facilityClubInformationSeparator,
          binding_field_separator, imageArrowRightUp, imageArrowUp,
          binding_includeClubInformationIcon, binding_includeDressingRoomIcon,
          binding_includeFieldIcon, binding_includeHeaderLocation, binding_includeLocationIcon,
          layoutDressingroomsSection, layoutFacilityClubInformationSection, layoutFieldSection,
          layoutLocationSection, listInfo, listOfficials, binding_locationSeparator, maps,
          mapsContainer, nameRowTime, nestedScrollView, quaternaryDressingroomsTextview,
          rootContainer, subtitleDressingroomsTextview, subtitleFieldTextview,
          subtitleLocationTextview, tertiaryDressingroomsTextview, tertiaryLocationTextview,
          textFacilityClubInformationSubtitle, textFacilityClubInformationTitle,
          textQuaternaryField, textSubtitleType, titleDressingroomsTextview, titleFieldTextview,
          titleLocationTextview);
    }
    // getResourceName returns the full "package:type/entry" form, e.g.
    // "com.priverix.sportlinked:id/maps" when the MapView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a binding with absent views. The
    // message carries the resource name of the ID that failed, which id still holds because
    // nothing assigns it after the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
