/*
 * Connects OutStationDetailsNewActivity's fields to nine views of its layout through ButterKnife.
 * bind finds each id in source, casts the view to the field's type and stores it; unbind sets the
 * same nine fields back to null. The fields are assigned directly from this package, so they must
 * be at least package visible.
 */
package com.drarovel.all_in_one.taxiNewDesigns.outstation;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * Binds the views of OutStationDetailsNewActivity's layout to its fields; each field that the code reads without
 * setting it has the field's name as its view id, the annotated ones keep their ids.
 */
public class OutStationDetailsNewActivity$$ViewBinder<T extends OutStationDetailsNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Stops at the first id missing from source, or the first view of the wrong type, with
   * ButterKnife naming the field; earlier fields stay set. placeHolderSingle and placeHolderRound
   * are both required, so the layout must hold both ids at once.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.placeHolderSingle, "field 'placeHolderSingle'");
    target.placeHolderSingle = finder.castView(view, R.id.placeHolderSingle, "field 'placeHolderSingle'");
    view = finder.findRequiredView(source, R.id.tv_PickUpCity, "field 'tv_PickUpCity'");
    target.tv_PickUpCity = finder.castView(view, R.id.tv_PickUpCity, "field 'tv_PickUpCity'");
    view = finder.findRequiredView(source, R.id.tv_destCity, "field 'tv_destCity'");
    target.tv_destCity = finder.castView(view, R.id.tv_destCity, "field 'tv_destCity'");
    view = finder.findRequiredView(source, R.id.tvPickDate, "field 'tvPickDate'");
    target.tvPickDate = finder.castView(view, R.id.tvPickDate, "field 'tvPickDate'");
    view = finder.findRequiredView(source, R.id.tvPickTime, "field 'tvPickTime'");
    target.tvPickTime = finder.castView(view, R.id.tvPickTime, "field 'tvPickTime'");
    view = finder.findRequiredView(source, R.id.tvDropDate, "field 'tvDropDate'");
    target.tvDropDate = finder.castView(view, R.id.tvDropDate, "field 'tvDropDate'");
    view = finder.findRequiredView(source, R.id.tvDropTime, "field 'tvDropTime'");
    target.tvDropTime = finder.castView(view, R.id.tvDropTime, "field 'tvDropTime'");
    view = finder.findRequiredView(source, R.id.llDropOn, "field 'llDropOn'");
    target.llDropOn = finder.castView(view, R.id.llDropOn, "field 'llDropOn'");
    view = finder.findRequiredView(source, R.id.placeHolderRound, "field 'placeHolderRound'");
    target.placeHolderRound = finder.castView(view, R.id.placeHolderRound, "field 'placeHolderRound'");
  }

  /**
   * Each field set in bind is cleared here; a field added to bind without a line here would keep
   * its view after unbind.
   */
  @Override public void unbind(T target) {
    target.placeHolderSingle = null;
    target.tv_PickUpCity = null;
    target.tv_destCity = null;
    target.tvPickDate = null;
    target.tvPickTime = null;
    target.tvDropDate = null;
    target.tvDropTime = null;
    target.llDropOn = null;
    target.placeHolderRound = null;
  }
}
