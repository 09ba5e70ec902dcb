/*
 * bind looks up each of the home's required views by id in the source and stores it on the
 * matching field of the activity, and unbind clears the same seven fields. The lookups run in a
 * fixed sequence and each one is required, so bind must run after the layout holding all these ids
 * is set, or it stops at the first missing one.
 */
package com.drarovel.all_in_one.multiService.ui;

import android.view.View;

import com.drarovel.all_in_one.R;

/**
 * Binds the home's views onto its fields (which stay non-private): the bottom bar, the tab
 * container, the loading screen with its indicator and message, and the outstanding-payment banner.
 */
public class MultiHomeScreenActivity$$ViewBinder<T extends com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error quoting the given field name when the layout has no
   * view under that id; castView takes its target type from the field it is assigned to, so no
   * explicit cast is written.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation, "field 'mBottomNav'");
    target.mBottomNav = finder.castView(view, R.id.navigation, "field 'mBottomNav'");
    view = finder.findRequiredView(source, R.id.container, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.container, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
    view = finder.findRequiredView(source, R.id.no_Service_text, "field 'no_Service_text'");
    target.no_Service_text = finder.castView(view, R.id.no_Service_text, "field 'no_Service_text'");
    view = finder.findRequiredView(source, R.id.mesaagetext, "field 'mesaagetext'");
    target.mesaagetext = finder.castView(view, R.id.mesaagetext, "field 'mesaagetext'");
    view = finder.findRequiredView(source, R.id.payNowBtn, "field 'payNowBtn'");
    target.payNowBtn = finder.castView(view, R.id.payNowBtn, "field 'payNowBtn'");
  }

  /**
   * Nulls all seven fields that bind set, so the activity no longer holds its views; any later use
   * of them meets null.
   */
  @Override public void unbind(T target) {
    target.mBottomNav = null;
    target.frameLayout = null;
    target.loading_view = null;
    target.progressIndicator = null;
    target.no_Service_text = null;
    target.mesaagetext = null;
    target.payNowBtn = null;
  }
}
