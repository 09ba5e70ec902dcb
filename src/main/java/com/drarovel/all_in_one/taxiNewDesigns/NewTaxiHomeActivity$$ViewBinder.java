/*
 * Connects NewTaxiHomeActivity's fields to views in its layout through ButterKnife. bind looks up
 * each id in source, casts the view to the type of the field it is assigned to, and stores it on
 * the target; unbind later clears the same fields. The binder writes the fields directly, so each
 * must stay visible to this package. bind can only succeed once a layout holding all these ids is
 * in place, and every field stays null until it does; after unbind, code reading them gets null
 * again.
 */
package com.drarovel.all_in_one.taxiNewDesigns;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * Binds the views of NewTaxiHomeActivity's layout to its fields; each field that the code reads without
 * setting it has the field's name as its view id, the annotated ones keep their ids.
 */
public class NewTaxiHomeActivity$$ViewBinder<T extends NewTaxiHomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Goes through the fields one id at a time in a fixed order. findRequiredView fails when an id
   * is absent from source, and castView fails when the view is not of the field's type; each error
   * names the field through the text argument. A failure ends the method, so fields earlier in the
   * list keep their views and later ones keep their old value. Adding a field here needs a
   * matching line in unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view holds only the latest lookup and is overwritten by the next one, so no view is kept
    // beyond its own pair of lines.
    View view;
    // The third argument is only the text for the failure message; rename it along with the field
    // so errors keep pointing at the right one.
    view = finder.findRequiredView(source, R.id.cat_bottom_sheet, "field 'cat_bottom_sheet'");
    // The cast type is inferred from the declared type of cat_bottom_sheet, so changing that
    // field's type changes what the view in the layout must be.
    target.cat_bottom_sheet = finder.castView(view, R.id.cat_bottom_sheet, "field 'cat_bottom_sheet'");
    view = finder.findRequiredView(source, R.id.normal_bottom_sheet, "field 'normal_bottom_sheet'");
    target.normal_bottom_sheet = finder.castView(view, R.id.normal_bottom_sheet, "field 'normal_bottom_sheet'");
    view = finder.findRequiredView(source, R.id.book_now_button, "field 'book_now_button'");
    target.book_now_button = finder.castView(view, R.id.book_now_button, "field 'book_now_button'");
    view = finder.findRequiredView(source, R.id.heading_text, "field 'heading_text'");
    target.heading_text = finder.castView(view, R.id.heading_text, "field 'heading_text'");
    view = finder.findRequiredView(source, R.id.gift_one, "field 'gift_one'");
    target.gift_one = finder.castView(view, R.id.gift_one, "field 'gift_one'");
    view = finder.findRequiredView(source, R.id.gift_two, "field 'gift_two'");
    target.gift_two = finder.castView(view, R.id.gift_two, "field 'gift_two'");
    view = finder.findRequiredView(source, R.id.gift_three, "field 'gift_three'");
    target.gift_three = finder.castView(view, R.id.gift_three, "field 'gift_three'");
    view = finder.findRequiredView(source, R.id.bottom_button, "field 'bottom_button'");
    target.bottom_button = finder.castView(view, R.id.bottom_button, "field 'bottom_button'");
    view = finder.findRequiredView(source, R.id.bottomSheetBackgroundLayer, "field 'bottomSheetBackgroundLayer'");
    target.bottomSheetBackgroundLayer = finder.castView(view, R.id.bottomSheetBackgroundLayer, "field 'bottomSheetBackgroundLayer'");
    view = finder.findRequiredView(source, R.id.currentLocBtn, "field 'currentLocBtn'");
    target.currentLocBtn = finder.castView(view, R.id.currentLocBtn, "field 'currentLocBtn'");
    view = finder.findRequiredView(source, R.id.dynamic_menu_layout, "field 'dynamic_menu_layout'");
    target.dynamic_menu_layout = finder.castView(view, R.id.dynamic_menu_layout, "field 'dynamic_menu_layout'");
    view = finder.findRequiredView(source, R.id.static_menu_layout, "field 'static_menu_layout'");
    target.static_menu_layout = finder.castView(view, R.id.static_menu_layout, "field 'static_menu_layout'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
    target.main_layout = finder.castView(view, R.id.main_layout, "field 'main_layout'");
    view = finder.findRequiredView(source, R.id.nav_placeholder, "field 'nav_placeholder'");
    target.nav_placeholder = finder.castView(view, R.id.nav_placeholder, "field 'nav_placeholder'");
    view = finder.findRequiredView(source, R.id.ivProfilePic, "field 'ivProfilePic'");
    target.ivProfilePic = finder.castView(view, R.id.ivProfilePic, "field 'ivProfilePic'");
    view = finder.findRequiredView(source, R.id.menuBtn, "field 'menuBtn'");
    target.menuBtn = finder.castView(view, R.id.menuBtn, "field 'menuBtn'");
    view = finder.findRequiredView(source, R.id.profileMenuBtn, "field 'profileMenuBtn'");
    target.profileMenuBtn = finder.castView(view, R.id.profileMenuBtn, "field 'profileMenuBtn'");
    view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
    // bottom_sheet, cat_bottom_sheet, normal_bottom_sheet and placeholderBottomSheet are four
    // separate ids, each looked up on its own; all four must be findable in source for bind to
    // finish.
    view = finder.findRequiredView(source, R.id.bottom_sheet, "field 'bottom_sheet'");
    target.bottom_sheet = finder.castView(view, R.id.bottom_sheet, "field 'bottom_sheet'");
    view = finder.findRequiredView(source, R.id.badge_chat_tv, "field 'badge_chat_tv'");
    target.badge_chat_tv = finder.castView(view, R.id.badge_chat_tv, "field 'badge_chat_tv'");
    // The id is matched with its exact spelling and case, so renaming Top_header_menu means
    // changing the layout id too.
    view = finder.findRequiredView(source, R.id.Top_header_menu, "field 'Top_header_menu'");
    target.Top_header_menu = finder.castView(view, R.id.Top_header_menu, "field 'Top_header_menu'");
    view = finder.findRequiredView(source, R.id.placeHolderServices, "field 'placeHolderServices'");
    target.placeHolderServices = finder.castView(view, R.id.placeHolderServices, "field 'placeHolderServices'");
    view = finder.findRequiredView(source, R.id.service_type_list, "field 'service_type_list'");
    target.service_type_list = finder.castView(view, R.id.service_type_list, "field 'service_type_list'");
    view = finder.findRequiredView(source, R.id.place_holder2, "field 'place_holder2'");
    target.place_holder2 = finder.castView(view, R.id.place_holder2, "field 'place_holder2'");
    view = finder.findRequiredView(source, R.id.categoryPlaceholder, "field 'categoryPlaceholder'");
    target.categoryPlaceholder = finder.castView(view, R.id.categoryPlaceholder, "field 'categoryPlaceholder'");
    view = finder.findRequiredView(source, R.id.notification_icon_new, "field 'notification_icon_new'");
    target.notification_icon_new = finder.castView(view, R.id.notification_icon_new, "field 'notification_icon_new'");
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.tv_product_image, "field 'tv_product_image'");
    target.tv_product_image = finder.castView(view, R.id.tv_product_image, "field 'tv_product_image'");
    view = finder.findRequiredView(source, R.id.selected, "field 'selected'");
    target.selected = finder.castView(view, R.id.selected, "field 'selected'");
    view = finder.findRequiredView(source, R.id.pick_pin, "field 'pick_pin'");
    target.pick_pin = finder.castView(view, R.id.pick_pin, "field 'pick_pin'");
    view = finder.findRequiredView(source, R.id.drop_pin, "field 'drop_pin'");
    target.drop_pin = finder.castView(view, R.id.drop_pin, "field 'drop_pin'");
    view = finder.findRequiredView(source, R.id.llServices, "field 'llServices'");
    target.llServices = finder.castView(view, R.id.llServices, "field 'llServices'");
    view = finder.findRequiredView(source, R.id.llServiceAvailable, "field 'llServiceAvailable'");
    target.llServiceAvailable = finder.castView(view, R.id.llServiceAvailable, "field 'llServiceAvailable'");
    view = finder.findRequiredView(source, R.id.tvNoServiceName, "field 'tvNoServiceName'");
    target.tvNoServiceName = finder.castView(view, R.id.tvNoServiceName, "field 'tvNoServiceName'");
    // Last lookup: once this one succeeds, every field in the list is set.
    view = finder.findRequiredView(source, R.id.placeholderBottomSheet, "field 'placeholderBottomSheet'");
    target.placeholderBottomSheet = finder.castView(view, R.id.placeholderBottomSheet, "field 'placeholderBottomSheet'");
  }

  /**
   * Sets back to null every field that bind assigned, in the same order, so the target no longer
   * holds these views; the views themselves are left untouched. It does not check that bind ran,
   * and a second call changes nothing further.
   */
  @Override public void unbind(T target) {
    // A field bound in bind but missing here keeps its view after unbind, so this list must follow
    // bind's list one for one.
    target.cat_bottom_sheet = null;
    target.normal_bottom_sheet = null;
    target.book_now_button = null;
    target.heading_text = null;
    target.gift_one = null;
    target.gift_two = null;
    target.gift_three = null;
    target.bottom_button = null;
    target.bottomSheetBackgroundLayer = null;
    target.currentLocBtn = null;
    target.dynamic_menu_layout = null;
    target.static_menu_layout = null;
    target.tvName = null;
    target.tvPhoneNumber = null;
    target.main_layout = null;
    target.nav_placeholder = null;
    target.ivProfilePic = null;
    target.menuBtn = null;
    target.profileMenuBtn = null;
    target.drawerLayout = null;
    target.bottom_sheet = null;
    target.badge_chat_tv = null;
    target.Top_header_menu = null;
    target.placeHolderServices = null;
    target.service_type_list = null;
    target.place_holder2 = null;
    target.categoryPlaceholder = null;
    target.notification_icon_new = null;
    target.back_ll = null;
    target.tv_product_image = null;
    target.selected = null;
    target.pick_pin = null;
    target.drop_pin = null;
    target.llServices = null;
    target.llServiceAvailable = null;
    target.tvNoServiceName = null;
    // After this last line none of the bound fields refers to a view; activity code touching them
    // must run before unbind or check for null.
    target.placeholderBottomSheet = null;
  }
}
