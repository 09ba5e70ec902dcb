/*
 * Copies views from a layout root onto the fields of a ModuleSelectionScreen, and clears them
 * again. bind looks up each view by resource id and casts it to its field's type, so the fields
 * hold views only after bind has run. unbind drops every reference that bind sets, so the two
 * lists must change together whenever a field is added or removed.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.view.View;

import com.drarovel.all_in_one.R;

/**
 * Binds the module screen's views onto its fields (which stay non-private): the drawer with its
 * user header and menu rows, the top bar with the location and profile button, and the modules.
 */
public class ModuleSelectionScreen$$ViewBinder<T extends com.drarovel.all_in_one.taxi.activities.ModuleSelectionScreen> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The source is the root the finder searches, and the target receives the views. Every field is
   * required: an id missing from the layout makes findRequiredView fail, with the quoted field
   * text in its message, and a view of the wrong type fails in castView.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; only the cast result is kept on the target.
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.modulePlaceholder, "field 'modulePlaceholder'");
    target.modulePlaceholder = finder.castView(view, R.id.modulePlaceholder, "field 'modulePlaceholder'");
    view = finder.findRequiredView(source, R.id.nav_placeholder, "field 'nav_placeholder'");
    target.nav_placeholder = finder.castView(view, R.id.nav_placeholder, "field 'nav_placeholder'");
    view = finder.findRequiredView(source, R.id.llProfile, "field 'llProfile'");
    target.llProfile = finder.castView(view, R.id.llProfile, "field 'llProfile'");
    view = finder.findRequiredView(source, R.id.profile_menu_btn, "field 'profileMenuBtn'");
    target.profileMenuBtn = finder.castView(view, R.id.profile_menu_btn, "field 'profileMenuBtn'");
    view = finder.findRequiredView(source, R.id.llDrawerBtn, "field 'llDrawerBtn'");
    target.llDrawerBtn = finder.castView(view, R.id.llDrawerBtn, "field 'llDrawerBtn'");
    view = finder.findRequiredView(source, R.id.ivProfilePic, "field 'ivProfilePic'");
    target.ivProfilePic = finder.castView(view, R.id.ivProfilePic, "field 'ivProfilePic'");
    view = finder.findRequiredView(source, R.id.cvUserImage, "field 'cvUserImage'");
    target.cvUserImage = finder.castView(view, R.id.cvUserImage, "field 'cvUserImage'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tvLocation, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.banner_image, "field 'banner_image'");
    target.banner_image = finder.castView(view, R.id.banner_image, "field 'banner_image'");
  }

  /**
   * Nulling each bound field releases the screen's references to its views; a field added to bind
   * needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.modulePlaceholder = null;
    target.nav_placeholder = null;
    target.llProfile = null;
    target.profileMenuBtn = null;
    target.llDrawerBtn = null;
    target.ivProfilePic = null;
    target.cvUserImage = null;
    target.tvName = null;
    target.tvLocation = null;
    target.tvPhoneNumber = null;
    target.banner_image = null;
  }
}
