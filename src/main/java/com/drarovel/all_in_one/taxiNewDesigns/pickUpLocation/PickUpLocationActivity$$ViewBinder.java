/*
 * Connects PickUpLocationActivity's fields to eight views of its layout through ButterKnife. bind
 * finds each id in source, casts the view to the field's declared type and assigns it; unbind
 * nulls the same eight fields. Assignment is direct, so the fields must be visible to this
 * package.
 */
package com.drarovel.all_in_one.taxiNewDesigns.pickUpLocation;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * Binds the views of PickUpLocationActivity's layout to its fields; each field that the code reads without
 * setting it has the field's name as its view id, the annotated ones keep their ids.
 */
public class PickUpLocationActivity$$ViewBinder<T extends PickUpLocationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a wrong view type ends binding at that field with ButterKnife's error, and the
   * earlier fields keep their views. progressIndicator and progress are two separate ids, each
   * bound to its own field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dropAddressTxt, "field 'dropAddressTxt'");
    target.dropAddressTxt = finder.castView(view, R.id.dropAddressTxt, "field 'dropAddressTxt'");
    view = finder.findRequiredView(source, R.id.select_loaction, "field 'select_loaction'");
    target.select_loaction = finder.castView(view, R.id.select_loaction, "field 'select_loaction'");
    view = finder.findRequiredView(source, R.id.fav_driver_text, "field 'fav_driver_text'");
    target.fav_driver_text = finder.castView(view, R.id.fav_driver_text, "field 'fav_driver_text'");
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
    view = finder.findRequiredView(source, R.id.tvCancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tvCancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.rlLoadingRequest, "field 'rlLoadingRequest'");
    target.rlLoadingRequest = finder.castView(view, R.id.rlLoadingRequest, "field 'rlLoadingRequest'");
    view = finder.findRequiredView(source, R.id.rlDesBottomSheet, "field 'rlDesBottomSheet'");
    target.rlDesBottomSheet = finder.castView(view, R.id.rlDesBottomSheet, "field 'rlDesBottomSheet'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  /**
   * Clears all eight fields that bind set; after this the activity holds none of these views, and
   * reading a field gives null.
   */
  @Override public void unbind(T target) {
    target.dropAddressTxt = null;
    target.select_loaction = null;
    target.fav_driver_text = null;
    target.progressIndicator = null;
    target.tvCancel = null;
    target.rlLoadingRequest = null;
    target.rlDesBottomSheet = null;
    target.progress = null;
  }
}
