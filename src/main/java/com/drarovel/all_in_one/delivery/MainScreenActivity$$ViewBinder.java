/*
 * Binds MainScreenActivity's view fields to views in its inflated layout and clears those fields
 * again. The bind method looks up each field's view id through the ButterKnife Finder, casts the
 * result to the field's declared type and stores it straight on the target. The unbind method
 * later writes null to each field in the same order. The two methods therefore share one rule:
 * every field assigned in bind has a matching null assignment in unbind, and any field added to
 * one must be added to the other.
 */
package com.drarovel.all_in_one.delivery;

import android.view.View;

import com.drarovel.all_in_one.R;

/**
 * ButterKnife finds this class by reflection from the target class name plus the $$ViewBinder
 * suffix, so renaming or moving either class breaks the lookup. The bound on T lets a subclass of
 * MainScreenActivity reuse this binder.
 */
public class MainScreenActivity$$ViewBinder<T extends com.drarovel.all_in_one.delivery.MainScreenActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * When called through ButterKnife.bind(activity), source is the activity itself and the finder
   * searches its content view, so setContentView must run before binding or the first lookup
   * already fails.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup because each view is needed only until it has been cast
    // and stored.
    View view;
    // findRequiredView throws an IllegalStateException when the id is absent from the hierarchy,
    // and the message includes this description string, so the layout must define every id used in
    // this method.
    view = finder.findRequiredView(source, R.id.car_layout, "field 'carLayout'");
    // castView is generic and infers the field's declared type. A view whose class does not match
    // that type is reported as an IllegalStateException naming the field, not as a bare
    // ClassCastException. The target's fields are assigned directly, so none of them can be
    // private in MainScreenActivity.
    target.carLayout = finder.castView(view, R.id.car_layout, "field 'carLayout'");
    view = finder.findRequiredView(source, R.id.recentlaceholder, "field 'recentlaceholder'");
    target.recentlaceholder = finder.castView(view, R.id.recentlaceholder, "field 'recentlaceholder'");
    view = finder.findRequiredView(source, R.id.package_layout, "field 'packageLayout'");
    target.packageLayout = finder.castView(view, R.id.package_layout, "field 'packageLayout'");
    view = finder.findRequiredView(source, R.id.rental_packages, "field 'rentalPackages'");
    target.rentalPackages = finder.castView(view, R.id.rental_packages, "field 'rentalPackages'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
    // Binding stops at the first id that fails and does not roll back. If transfer_packages were
    // missing, carLayout through topLayout would already be set, while transferPackages and every
    // later field would stay at their previous values.
    view = finder.findRequiredView(source, R.id.transfer_packages, "field 'transferPackages'");
    target.transferPackages = finder.castView(view, R.id.transfer_packages, "field 'transferPackages'");
    view = finder.findRequiredView(source, R.id.llBottomBttons, "field 'llBottomBttons'");
    target.llBottomBttons = finder.castView(view, R.id.llBottomBttons, "field 'llBottomBttons'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.llBottomBttonsDelivery, "field 'llBottomBttonsDelivery'");
    target.llBottomBttonsDelivery = finder.castView(view, R.id.llBottomBttonsDelivery, "field 'llBottomBttonsDelivery'");
    view = finder.findRequiredView(source, R.id.favourite_layout, "field 'favouriteLayout'");
    target.favouriteLayout = finder.castView(view, R.id.favourite_layout, "field 'favouriteLayout'");
    view = finder.findRequiredView(source, R.id.bottom_layout_new_one, "field 'bottom_layout_new_one'");
    target.bottom_layout_new_one = finder.castView(view, R.id.bottom_layout_new_one, "field 'bottom_layout_new_one'");
    // Each id is looked up on its own against the same source; no lookup depends on a view found
    // earlier, so these lines can be reordered without changing the result unless an id is
    // missing.
    view = finder.findRequiredView(source, R.id.home, "field 'home'");
    target.home = finder.castView(view, R.id.home, "field 'home'");
    view = finder.findRequiredView(source, R.id.work, "field 'work'");
    target.work = finder.castView(view, R.id.work, "field 'work'");
    view = finder.findRequiredView(source, R.id.others, "field 'others'");
    target.others = finder.castView(view, R.id.others, "field 'others'");
    view = finder.findRequiredView(source, R.id.radio, "field 'radio'");
    target.radio = finder.castView(view, R.id.radio, "field 'radio'");
    view = finder.findRequiredView(source, R.id.fav_address, "field 'favAddress'");
    target.favAddress = finder.castView(view, R.id.fav_address, "field 'favAddress'");
    view = finder.findRequiredView(source, R.id.cancel_fav, "field 'cancelFav'");
    target.cancelFav = finder.castView(view, R.id.cancel_fav, "field 'cancelFav'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    // The description strings follow the field name, not the id. Here both happen to match, but
    // elsewhere they differ and the error text then names the field.
    view = finder.findRequiredView(source, R.id.current_location, "field 'current_location'");
    target.current_location = finder.castView(view, R.id.current_location, "field 'current_location'");
    view = finder.findRequiredView(source, R.id.drop_address_txt_new, "field 'drop_address_txt_new'");
    target.drop_address_txt_new = finder.castView(view, R.id.drop_address_txt_new, "field 'drop_address_txt_new'");
    view = finder.findRequiredView(source, R.id.bottom_layout_new, "field 'bottom_layout_new'");
    target.bottom_layout_new = finder.castView(view, R.id.bottom_layout_new, "field 'bottom_layout_new'");
    view = finder.findRequiredView(source, R.id.pick_address_first_screen, "field 'pick_address_first_screen'");
    target.pick_address_first_screen = finder.castView(view, R.id.pick_address_first_screen, "field 'pick_address_first_screen'");
    view = finder.findRequiredView(source, R.id.bottomSheetSearch, "field 'bottomSheetSearch'");
    target.bottomSheetSearch = finder.castView(view, R.id.bottomSheetSearch, "field 'bottomSheetSearch'");
    view = finder.findRequiredView(source, R.id.top_layout_mainscreen, "field 'top_layout_mainscreen'");
    target.top_layout_mainscreen = finder.castView(view, R.id.top_layout_mainscreen, "field 'top_layout_mainscreen'");
    view = finder.findRequiredView(source, R.id.btnContinue, "field 'btnContinue'");
    target.btnContinue = finder.castView(view, R.id.btnContinue, "field 'btnContinue'");
    view = finder.findRequiredView(source, R.id.categories_layout, "field 'categories_layout'");
    target.categories_layout = finder.castView(view, R.id.categories_layout, "field 'categories_layout'");
    view = finder.findRequiredView(source, R.id.vehicle_details_layout, "field 'vehicle_details_layout'");
    target.vehicle_details_layout = finder.castView(view, R.id.vehicle_details_layout, "field 'vehicle_details_layout'");
    // Every lookup in this method is required; the file binds no optional views, so no field is
    // ever left null on purpose after a successful bind.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.menu_btn, "field 'menuBtn'");
    target.menuBtn = finder.castView(view, R.id.menu_btn, "field 'menuBtn'");
    view = finder.findRequiredView(source, R.id.iv_profile_pic, "field 'ivProfilePic'");
    target.ivProfilePic = finder.castView(view, R.id.iv_profile_pic, "field 'ivProfilePic'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.tv_phone_number, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.nav_placeholder, "field 'nav_placeholder'");
    target.nav_placeholder = finder.castView(view, R.id.nav_placeholder, "field 'nav_placeholder'");
    view = finder.findRequiredView(source, R.id.backBtn, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.backBtn, "field 'backBtn'");
    // Two lines are needed for every field: one to find the view and one to cast and store it. A
    // new binding needs both, plus a matching line in unbind.
    view = finder.findRequiredView(source, R.id.ll_pickup_delivery, "field 'll_pickup_delivery'");
    target.ll_pickup_delivery = finder.castView(view, R.id.ll_pickup_delivery, "field 'll_pickup_delivery'");
    view = finder.findRequiredView(source, R.id.ph_carrier, "field 'ph_carrier'");
    target.ph_carrier = finder.castView(view, R.id.ph_carrier, "field 'ph_carrier'");
    view = finder.findRequiredView(source, R.id.pick_address_txt, "field 'pick_address_txt'");
    target.pick_address_txt = finder.castView(view, R.id.pick_address_txt, "field 'pick_address_txt'");
    view = finder.findRequiredView(source, R.id.tv_drop_point, "field 'tv_drop_point'");
    target.tv_drop_point = finder.castView(view, R.id.tv_drop_point, "field 'tv_drop_point'");
    view = finder.findRequiredView(source, R.id.ll_instant, "field 'll_instant'");
    target.ll_instant = finder.castView(view, R.id.ll_instant, "field 'll_instant'");
    view = finder.findRequiredView(source, R.id.ll_latter_delivery, "field 'll_latter_delivery'");
    target.ll_latter_delivery = finder.castView(view, R.id.ll_latter_delivery, "field 'll_latter_delivery'");
    view = finder.findRequiredView(source, R.id.llStops, "field 'llStops'");
    target.llStops = finder.castView(view, R.id.llStops, "field 'llStops'");
    view = finder.findRequiredView(source, R.id.tvStops, "field 'tvStops'");
    target.tvStops = finder.castView(view, R.id.tvStops, "field 'tvStops'");
    view = finder.findRequiredView(source, R.id.ll_latter_delivery_card, "field 'll_latter_delivery_card'");
    target.ll_latter_delivery_card = finder.castView(view, R.id.ll_latter_delivery_card, "field 'll_latter_delivery_card'");
    // The id placeHolderCars and the field placeHolderCar differ. A missing view is reported under
    // placeHolderCar, but the layout must define placeHolderCars for the lookup to succeed.
    view = finder.findRequiredView(source, R.id.placeHolderCars, "field 'placeHolderCar'");
    target.placeHolderCar = finder.castView(view, R.id.placeHolderCars, "field 'placeHolderCar'");
    view = finder.findRequiredView(source, R.id.tv_checkout_delivery, "field 'tv_checkout_delivery'");
    target.tv_checkout_delivery = finder.castView(view, R.id.tv_checkout_delivery, "field 'tv_checkout_delivery'");
    // Progress views are bound like all other views; their type comes only from the field
    // declaration through castView.
    view = finder.findRequiredView(source, R.id.linearProgress_bar, "field 'linearProgress_bar'");
    target.linearProgress_bar = finder.castView(view, R.id.linearProgress_bar, "field 'linearProgress_bar'");
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
    view = finder.findRequiredView(source, R.id.profile_menu_btn, "field 'profile_menu_btn'");
    target.profile_menu_btn = finder.castView(view, R.id.profile_menu_btn, "field 'profile_menu_btn'");
    view = finder.findRequiredView(source, R.id.loading_ride_type_text, "field 'loadingRideTypeText'");
    target.loadingRideTypeText = finder.castView(view, R.id.loading_ride_type_text, "field 'loadingRideTypeText'");
    view = finder.findRequiredView(source, R.id.green_icon, "field 'green_icon'");
    target.green_icon = finder.castView(view, R.id.green_icon, "field 'green_icon'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    // The pulsator field receives whatever view class the layout declares under this id, and
    // castView checks it against the field's type at bind time, not at compile time.
    view = finder.findRequiredView(source, R.id.pulsator, "field 'pulsator'");
    target.pulsator = finder.castView(view, R.id.pulsator, "field 'pulsator'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.llServiceAvailable, "field 'llServiceAvailable'");
    target.llServiceAvailable = finder.castView(view, R.id.llServiceAvailable, "field 'llServiceAvailable'");
    view = finder.findRequiredView(source, R.id.address_name, "field 'addressName'");
    target.addressName = finder.castView(view, R.id.address_name, "field 'addressName'");
    // The id pick_fav_image_new feeds the field pickFavImage, so searching the layout for the
    // field name will not find this view. The next binding uses the same pattern with
    // drop_fav_image_new and dropFavImage.
    view = finder.findRequiredView(source, R.id.pick_fav_image_new, "field 'pickFavImage'");
    target.pickFavImage = finder.castView(view, R.id.pick_fav_image_new, "field 'pickFavImage'");
    view = finder.findRequiredView(source, R.id.drop_fav_image_new, "field 'dropFavImage'");
    target.dropFavImage = finder.castView(view, R.id.drop_fav_image_new, "field 'dropFavImage'");
    view = finder.findRequiredView(source, R.id.static_menu_layout, "field 'static_menu_layout'");
    target.static_menu_layout = finder.castView(view, R.id.static_menu_layout, "field 'static_menu_layout'");
    view = finder.findRequiredView(source, R.id.dynamic_menu_layout, "field 'dynamic_menu_layout'");
    target.dynamic_menu_layout = finder.castView(view, R.id.dynamic_menu_layout, "field 'dynamic_menu_layout'");
    // Resource id names are case-sensitive, so Top_header_menu must match the layout's id exactly,
    // capital letters included.
    view = finder.findRequiredView(source, R.id.Top_header_menu, "field 'Top_header_menu'");
    target.Top_header_menu = finder.castView(view, R.id.Top_header_menu, "field 'Top_header_menu'");
    view = finder.findRequiredView(source, R.id.back_ll, "field 'back_ll'");
    target.back_ll = finder.castView(view, R.id.back_ll, "field 'back_ll'");
    view = finder.findRequiredView(source, R.id.first_layout, "field 'first_layout'");
    target.first_layout = finder.castView(view, R.id.first_layout, "field 'first_layout'");
    view = finder.findRequiredView(source, R.id.currentLocBtn, "field 'currentLocBtn'");
    target.currentLocBtn = finder.castView(view, R.id.currentLocBtn, "field 'currentLocBtn'");
    // The id Ride_now_cat is also written with capital letters, and the field repeats it
    // unchanged.
    view = finder.findRequiredView(source, R.id.Ride_now_cat, "field 'Ride_now_cat'");
    target.Ride_now_cat = finder.castView(view, R.id.Ride_now_cat, "field 'Ride_now_cat'");
    view = finder.findRequiredView(source, R.id.new_delivery_cardview, "field 'new_delivery_cardview'");
    target.new_delivery_cardview = finder.castView(view, R.id.new_delivery_cardview, "field 'new_delivery_cardview'");
    view = finder.findRequiredView(source, R.id.top_layout_new_design, "field 'top_layout_new_design'");
    target.top_layout_new_design = finder.castView(view, R.id.top_layout_new_design, "field 'top_layout_new_design'");
    view = finder.findRequiredView(source, R.id.bottom_sheet_card, "field 'bottom_sheet_card'");
    target.bottom_sheet_card = finder.castView(view, R.id.bottom_sheet_card, "field 'bottom_sheet_card'");
    view = finder.findRequiredView(source, R.id.ride_later_cardview, "field 'ride_later_cardview'");
    target.ride_later_cardview = finder.castView(view, R.id.ride_later_cardview, "field 'ride_later_cardview'");
    view = finder.findRequiredView(source, R.id.down_btn, "field 'down_btn'");
    // This is the final binding. The method assigns fields only and attaches no click or other
    // listeners, so any behaviour for these views must be set up by the activity after bind
    // returns.
    target.down_btn = finder.castView(view, R.id.down_btn, "field 'down_btn'");
  }

  /**
   * Clearing the fields drops the activity's references to its views, so they can be
   * garbage-collected once the hierarchy is gone. Any later use of these fields throws a
   * NullPointerException until bind runs again. The method only writes null and never touches the
   * views themselves, so calling it twice has no further effect.
   */
  @Override public void unbind(T target) {
    // Fields are cleared in the same order they are bound, which makes it easy to check the two
    // lists against each other when a field is added or removed.
    target.carLayout = null;
    target.recentlaceholder = null;
    target.packageLayout = null;
    target.rentalPackages = null;
    target.topLayout = null;
    target.transferPackages = null;
    target.llBottomBttons = null;
    target.bottomLayout = null;
    target.llBottomBttonsDelivery = null;
    target.favouriteLayout = null;
    target.bottom_layout_new_one = null;
    target.home = null;
    target.work = null;
    target.others = null;
    target.radio = null;
    target.favAddress = null;
    target.cancelFav = null;
    target.save = null;
    target.current_location = null;
    target.drop_address_txt_new = null;
    target.bottom_layout_new = null;
    target.pick_address_first_screen = null;
    target.bottomSheetSearch = null;
    target.top_layout_mainscreen = null;
    target.btnContinue = null;
    target.categories_layout = null;
    target.vehicle_details_layout = null;
    // Nulling the field does not close or detach the drawer; it only removes the target's
    // reference to it.
    target.drawerLayout = null;
    target.menuBtn = null;
    target.ivProfilePic = null;
    target.tvName = null;
    target.tvPhoneNumber = null;
    target.nav_placeholder = null;
    target.backBtn = null;
    target.ll_pickup_delivery = null;
    target.ph_carrier = null;
    target.pick_address_txt = null;
    target.tv_drop_point = null;
    target.ll_instant = null;
    target.ll_latter_delivery = null;
    target.llStops = null;
    target.tvStops = null;
    target.ll_latter_delivery_card = null;
    target.placeHolderCar = null;
    target.tv_checkout_delivery = null;
    target.linearProgress_bar = null;
    target.progressIndicator = null;
    target.profile_menu_btn = null;
    // Each clear is independent, so a field that was never set because bind stopped early is
    // simply written null again.
    target.loadingRideTypeText = null;
    target.green_icon = null;
    target.loadingLayout = null;
    target.pulsator = null;
    target.cancel = null;
    target.llServiceAvailable = null;
    target.addressName = null;
    target.pickFavImage = null;
    target.dropFavImage = null;
    target.static_menu_layout = null;
    target.dynamic_menu_layout = null;
    target.Top_header_menu = null;
    target.back_ll = null;
    // Unbind has no failure path, unlike bind: it performs no lookups or casts and cannot throw
    // for a missing id.
    target.first_layout = null;
    target.currentLocBtn = null;
    target.Ride_now_cat = null;
    target.new_delivery_cardview = null;
    target.top_layout_new_design = null;
    target.bottom_sheet_card = null;
    target.ride_later_cardview = null;
    // After this last assignment, none of the fields listed in bind keeps a view reference from
    // this binder.
    target.down_btn = null;
  }
}
