/*
 * Connects a SearchLocationActivity to its layout. bind looks up each required view by id and
 * casts it into the target field of the same role, then attaches click handlers to the
 * current-location and add-address rows; unbind clears the same eleven fields. bind has to run
 * after the activity's layout is in place, because findRequiredView throws when an id is absent.
 * After unbind the fields stay null until bind runs again.
 */
package com.drarovel.all_in_one.common.searchLocation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarovel.all_in_one.R;

/**
 * ButterKnife view binder of the delivery location screen: its views by id; "current location" to
 * oncurrentLocationClick and "add address" to onaddAddressClick.
 */
public class SearchLocationActivity$$ViewBinder<T extends SearchLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is used only in the error message when the id is missing or the view does
    // not match the field's type; castView performs that type check.
    view = finder.findRequiredView(source, R.id._txt_toolbar, "field 'txt_toolbar'");
    target.txt_toolbar = finder.castView(view, R.id._txt_toolbar, "field 'txt_toolbar'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.swipe_to_refresh, "field 'swipeToRefresh'");
    target.swipeToRefresh = finder.castView(view, R.id.swipe_to_refresh, "field 'swipeToRefresh'");
    view = finder.findRequiredView(source, R.id.rv_addresslist, "field 'rv_addresslist'");
    target.rv_addresslist = finder.castView(view, R.id.rv_addresslist, "field 'rv_addresslist'");
    view = finder.findRequiredView(source, R.id.llout_addAddress, "field 'llout_addAddress'");
    target.llout_addAddress = finder.castView(view, R.id.llout_addAddress, "field 'llout_addAddress'");
    view = finder.findRequiredView(source, R.id.llout_current_location, "field 'llout_current_location'");
    target.llout_current_location = finder.castView(view, R.id.llout_current_location, "field 'llout_current_location'");
    view = finder.findRequiredView(source, R.id.recent_search_placeholder, "field 'recent_search_placeholder'");
    target.recent_search_placeholder = finder.castView(view, R.id.recent_search_placeholder, "field 'recent_search_placeholder'");
    view = finder.findRequiredView(source, R.id.recent_location, "field 'recent_location'");
    target.recent_location = finder.castView(view, R.id.recent_location, "field 'recent_location'");
    view = finder.findRequiredView(source, R.id.fav_location_holder, "field 'fav_location_holder'");
    target.fav_location_holder = finder.castView(view, R.id.fav_location_holder, "field 'fav_location_holder'");
    view = finder.findRequiredView(source, R.id.fav_view, "field 'fav_view'");
    target.fav_view = finder.castView(view, R.id.fav_view, "field 'fav_view'");
    view = finder.findRequiredView(source, R.id.fav_location_text, "field 'fav_location_text'");
    target.fav_location_text = finder.castView(view, R.id.fav_location_text, "field 'fav_location_text'");
    // The current-location row is looked up again by id for its click handler rather than read
    // from the field set above; the "method" text names the handler in any error.
    view = finder.findRequiredView(source, R.id.llout_current_location, "method 'oncurrentLocationClick'");
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it
    // after a click, so a quick double tap calls oncurrentLocationClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oncurrentLocationClick();
      }
    });
    // Same pattern for the add-address row: it is found again by id and debounced, so one tap
    // calls onaddAddressClick once.
    view = finder.findRequiredView(source, R.id.llout_addAddress, "method 'onaddAddressClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onaddAddressClick();
      }
    });
  }

  /**
   * Only the view fields are cleared; the two rows keep their click listeners, which still call
   * the target.
   */
  @Override
  public void unbind(T target) {
    target.txt_toolbar = null;
    target.back = null;
    target.swipeToRefresh = null;
    target.rv_addresslist = null;
    target.llout_addAddress = null;
    target.llout_current_location = null;
    target.recent_search_placeholder = null;
    target.recent_location = null;
    target.fav_location_holder = null;
    target.fav_view = null;
    target.fav_location_text = null;
  }
}
