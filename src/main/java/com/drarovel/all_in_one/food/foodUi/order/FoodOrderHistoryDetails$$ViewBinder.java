/*
 * Connects the seven @Bind fields of the order details activity to views in its inflated layout.
 * bind looks up each id in source through the Finder, which fails with the quoted field name when
 * the view is missing. It then casts the view to the field's declared type and stores it on the
 * target, and unbind clears the same seven fields. The ids and fields here must match the @Bind
 * annotations in the activity one for one, or a view is left unassigned.
 */
package com.drarovel.all_in_one.food.foodUi.order;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

public class FoodOrderHistoryDetails$$ViewBinder<T extends FoodOrderHistoryDetails> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view variable is reused, so each findRequiredView and castView pair must
    // use the same id for the cast to apply to the view just found.
    view = finder.findRequiredView(source, R.id.rv_orderDetails, "field 'rv_orderDetails'");
    target.rv_orderDetails = finder.castView(view, R.id.rv_orderDetails, "field 'rv_orderDetails'");
    view = finder.findRequiredView(source, R.id.cancel_trip_btn, "field 'cancel_trip_btn'");
    target.cancel_trip_btn = finder.castView(view, R.id.cancel_trip_btn, "field 'cancel_trip_btn'");
    view = finder.findRequiredView(source, R.id.tracking_btn, "field 'tracking_btn'");
    target.tracking_btn = finder.castView(view, R.id.tracking_btn, "field 'tracking_btn'");
    view = finder.findRequiredView(source, R.id.order_no, "field 'order_no'");
    target.order_no = finder.castView(view, R.id.order_no, "field 'order_no'");
    view = finder.findRequiredView(source, R.id.tv_cancel_text, "field 'tv_cancel_text'");
    target.tv_cancel_text = finder.castView(view, R.id.tv_cancel_text, "field 'tv_cancel_text'");
    view = finder.findRequiredView(source, R.id.Track_order_map, "field 'Track_order_map'");
    target.Track_order_map = finder.castView(view, R.id.Track_order_map, "field 'Track_order_map'");
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the activity drop its references to the views after teardown.
    target.rv_orderDetails = null;
    target.cancel_trip_btn = null;
    target.tracking_btn = null;
    target.order_no = null;
    target.tv_cancel_text = null;
    target.Track_order_map = null;
    target.progressIndicator = null;
  }
}
