/*
 * A view binding for the fragment_match_detail_location layout. It holds a typed reference to each
 * view in that layout that this class looks up by ID, and wraps the separator views in their own
 * SeparatorBinding or GroupSeparatorBinding. Both inflate overloads end in bind, which looks the
 * views up one by one in a fixed order. The first missing view stops the lookup and raises a
 * NullPointerException that names its resource, so no half-filled binding is ever returned. After
 * construction every field is final, and the binding is a read-only set of handles into one
 * inflated view tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priverix.sportlinked.R;
import com.google.android.gms.maps.MapView;

/**
 * Instances are meant to come from inflate or bind, which resolve every view before the
 * constructor runs; each public field then points into the one tree rooted at rootView.
 */
public final class FragmentMatchDetailLocationBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts the view it is given to this
   * type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout ad;

  @NonNull
  public final ImageView dressingroomsImageview;

  /**
   * Not a View but a nested binding, built by SeparatorBinding.bind from the view found under
   * dressings_separator's ID, so callers reach the separator's own children through it.
   */
  @NonNull
  public final SeparatorBinding dressingroomsSeparator;

  @NonNull
  public final SeparatorBinding facilityClubInformationSeparator;

  @NonNull
  public final ImageView fieldImageview;

  @NonNull
  public final SeparatorBinding fieldSeparator;

  /**
   * Nested binding of a different type from the other separators, built by
   * GroupSeparatorBinding.bind in the same way.
   */
  @NonNull
  public final GroupSeparatorBinding groupSeparator;

  @NonNull
  public final ImageView imageviewFacilityClubInformation;

  @NonNull
  public final ConstraintLayout layoutDressingroomsSection;

  @NonNull
  public final ConstraintLayout layoutFacilityClubInformationSection;

  @NonNull
  public final ConstraintLayout layoutFieldSection;

  @NonNull
  public final ConstraintLayout layoutLocationSection;

  @NonNull
  public final ImageView locationImageview;

  @NonNull
  public final SeparatorBinding locationSeparator;

  @NonNull
  public final ImageView mapMarker;

  /**
   * The binding only stores this MapView; the Google Maps SDK expects the host to forward
   * lifecycle calls such as onCreate, onResume and onDestroy to it, and nothing in this class does
   * that.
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
  public final TextView textSubtitleType;

  @NonNull
  public final TextView titleDressingroomsTextview;

  @NonNull
  public final TextView titleFieldTextview;

  @NonNull
  public final TextView titleLocationTextview;

  public FragmentMatchDetailLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ad, @NonNull ImageView dressingroomsImageview,
      @NonNull SeparatorBinding dressingroomsSeparator,
      @NonNull SeparatorBinding facilityClubInformationSeparator,
      @NonNull ImageView fieldImageview, @NonNull SeparatorBinding fieldSeparator,
      @NonNull GroupSeparatorBinding groupSeparator,
      @NonNull ImageView imageviewFacilityClubInformation,
      @NonNull ConstraintLayout layoutDressingroomsSection,
      @NonNull ConstraintLayout layoutFacilityClubInformationSection,
      @NonNull ConstraintLayout layoutFieldSection, @NonNull ConstraintLayout layoutLocationSection,
      @NonNull ImageView locationImageview, @NonNull SeparatorBinding locationSeparator,
      @NonNull ImageView mapMarker, @NonNull MapView maps, @NonNull CardView mapsContainer,
      @NonNull LinearLayout nameRowTime, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView quaternaryDressingroomsTextview,
      @NonNull TextView subtitleDressingroomsTextview, @NonNull TextView subtitleFieldTextview,
      @NonNull TextView subtitleLocationTextview, @NonNull TextView tertiaryDressingroomsTextview,
      @NonNull TextView tertiaryLocationTextview,
      @NonNull TextView textFacilityClubInformationSubtitle,
      @NonNull TextView textFacilityClubInformationTitle, @NonNull TextView textSubtitleType,
      @NonNull TextView titleDressingroomsTextview, @NonNull TextView titleFieldTextview,
      @NonNull TextView titleLocationTextview) {
    // Plain field copies in parameter order; the constructor has 32 parameters, so a reordered
    // argument of the same type, for example two TextViews swapped, would compile and silently
    // bind the wrong view.
    this.rootView = rootView;
    this.ad = ad;
    this.dressingroomsImageview = dressingroomsImageview;
    this.dressingroomsSeparator = dressingroomsSeparator;
    this.facilityClubInformationSeparator = facilityClubInformationSeparator;
    this.fieldImageview = fieldImageview;
    this.fieldSeparator = fieldSeparator;
    this.groupSeparator = groupSeparator;
    this.imageviewFacilityClubInformation = imageviewFacilityClubInformation;
    this.layoutDressingroomsSection = layoutDressingroomsSection;
    this.layoutFacilityClubInformationSection = layoutFacilityClubInformationSection;
    this.layoutFieldSection = layoutFieldSection;
    this.layoutLocationSection = layoutLocationSection;
    this.locationImageview = locationImageview;
    this.locationSeparator = locationSeparator;
    this.mapMarker = mapMarker;
    this.maps = maps;
    this.mapsContainer = mapsContainer;
    this.nameRowTime = nameRowTime;
    this.nestedScrollView = nestedScrollView;
    this.quaternaryDressingroomsTextview = quaternaryDressingroomsTextview;
    this.subtitleDressingroomsTextview = subtitleDressingroomsTextview;
    this.subtitleFieldTextview = subtitleFieldTextview;
    this.subtitleLocationTextview = subtitleLocationTextview;
    this.tertiaryDressingroomsTextview = tertiaryDressingroomsTextview;
    this.tertiaryLocationTextview = tertiaryLocationTextview;
    this.textFacilityClubInformationSubtitle = textFacilityClubInformationSubtitle;
    this.textFacilityClubInformationTitle = textFacilityClubInformationTitle;
    this.textSubtitleType = textSubtitleType;
    this.titleDressingroomsTextview = titleDressingroomsTextview;
    this.titleFieldTextview = titleFieldTextview;
    this.titleLocationTextview = titleLocationTextview;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attach, the inflater has no parent to build LayoutParams from, so
   * the root's own layout_ attributes are dropped until a container assigns params later.
   */
  @NonNull
  public static FragmentMatchDetailLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only while attachToParent is false; with true and null,
   * parent.addView at the attach step throws a NullPointerException.
   */
  @NonNull
  public static FragmentMatchDetailLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested, because
    // LayoutInflater returns the parent rather than the new root when it attaches itself; bind
    // needs the layout root.
    View root = inflater.inflate(R.layout.fragment_match_detail_location, parent, false);
    // Attaching happens by hand after inflation, so the returned binding's root is the inflated
    // layout and the parent just gains it as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view makes bind throw here, and the exception passes straight out of inflate.
    return bind(root);
  }

  /**
   * rootView must be an already inflated tree for this layout whose root is a ConstraintLayout;
   * any other root type fails with a ClassCastException at the final cast, after all lookups have
   * passed.
   */
  @NonNull
  public static FragmentMatchDetailLocationBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after any break the error path can report which
    // view was missing.
    int id;
    // Labelled block used as a single exit for failure: every break jumps past the return to the
    // error code below, and only a run in which all lookups succeed returns from inside the block.
    missingId: {
      id = R.id.ad;
      // findChildViewById searches the views under rootView for the ID and returns null if none
      // matches, which is what the null check tests.
      LinearLayout ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      id = R.id.dressingrooms_imageview;
      ImageView dressingroomsImageview = ViewBindings.findChildViewById(rootView, id);
      if (dressingroomsImageview == null) {
        break missingId;
      }

      id = R.id.dressingrooms_separator;
      // Fetched as a plain View because only the nested binding below needs its type.
      View dressingroomsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dressingroomsSeparator == null) {
        break missingId;
      }
      // SeparatorBinding.bind does its own lookups inside this separator and may throw its own
      // exception for a missing child, which then leaves this method before later IDs are checked.
      SeparatorBinding binding_dressingroomsSeparator = SeparatorBinding.bind(dressingroomsSeparator);

      id = R.id.facility_club_information_separator;
      View facilityClubInformationSeparator = ViewBindings.findChildViewById(rootView, id);
      if (facilityClubInformationSeparator == null) {
        break missingId;
      }
      SeparatorBinding binding_facilityClubInformationSeparator = SeparatorBinding.bind(facilityClubInformationSeparator);

      id = R.id.field_imageview;
      ImageView fieldImageview = ViewBindings.findChildViewById(rootView, id);
      if (fieldImageview == null) {
        break missingId;
      }

      id = R.id.field_separator;
      View fieldSeparator = ViewBindings.findChildViewById(rootView, id);
      if (fieldSeparator == null) {
        break missingId;
      }
      SeparatorBinding binding_fieldSeparator = SeparatorBinding.bind(fieldSeparator);

      id = R.id.group_separator;
      View groupSeparator = ViewBindings.findChildViewById(rootView, id);
      if (groupSeparator == null) {
        break missingId;
      }
      // Same pattern with GroupSeparatorBinding, which may also fail on its own missing children.
      GroupSeparatorBinding binding_groupSeparator = GroupSeparatorBinding.bind(groupSeparator);

      id = R.id.imageview_facility_club_information;
      ImageView imageviewFacilityClubInformation = ViewBindings.findChildViewById(rootView, id);
      if (imageviewFacilityClubInformation == null) {
        break missingId;
      }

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

      id = R.id.location_imageview;
      ImageView locationImageview = ViewBindings.findChildViewById(rootView, id);
      if (locationImageview == null) {
        break missingId;
      }

      id = R.id.location_separator;
      View locationSeparator = ViewBindings.findChildViewById(rootView, id);
      if (locationSeparator == null) {
        break missingId;
      }
      SeparatorBinding binding_locationSeparator = SeparatorBinding.bind(locationSeparator);

      id = R.id.map_marker;
      ImageView mapMarker = ViewBindings.findChildViewById(rootView, id);
      if (mapMarker == null) {
        break missingId;
      }

      id = R.id.maps;
      // The generic lookup is cast to MapView by assignment; a view of another type under this ID
      // would fail with a ClassCastException rather than the missing-ID error.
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

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.quaternary_dressingrooms_textview;
      TextView quaternaryDressingroomsTextview = ViewBindings.findChildViewById(rootView, id);
      if (quaternaryDressingroomsTextview == null) {
        break missingId;
      }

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

      // Order of checks decides the error message: if both maps and title_location_textview were
      // missing, the maps check breaks first and only maps is named.
      return new FragmentMatchDetailLocationBinding((ConstraintLayout) rootView, ad,
          dressingroomsImageview, binding_dressingroomsSeparator,
          binding_facilityClubInformationSeparator, fieldImageview, binding_fieldSeparator,
          binding_groupSeparator, imageviewFacilityClubInformation, layoutDressingroomsSection,
          layoutFacilityClubInformationSection, layoutFieldSection, layoutLocationSection,
          locationImageview, binding_locationSeparator, mapMarker, maps, mapsContainer, nameRowTime,
          nestedScrollView, quaternaryDressingroomsTextview, subtitleDressingroomsTextview,
          subtitleFieldTextview, subtitleLocationTextview, tertiaryDressingroomsTextview,
          tertiaryLocationTextview, textFacilityClubInformationSubtitle,
          textFacilityClubInformationTitle, textSubtitleType, titleDressingroomsTextview,
          titleFieldTextview, titleLocationTextview);
    }
    // Reached only through a break; getResourceName turns the int ID into package:type/entry form,
    // so a missing map marker gives com.priverix.sportlinked:id/map_marker.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails loudly instead of returning null, so callers of bind and inflate never hold a binding
    // with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
