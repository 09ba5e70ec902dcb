/*
 * Fills the cart activity's view fields from a layout: bind looks up each id in the source, casts
 * the view to the field's type and stores it, and gives the place-order button a click listener;
 * unbind sets the same fields back to null. Views must be present: a missing id or a wrong view
 * type makes bind throw with the field name in the message, so layout and fields must change
 * together.
 */
package com.drarovel.all_in_one.grocery.ui.cart;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Copies the cart layout's views into the activity's fields and sends a tap on the place-order
 * button to OnClick (the checkout checks).
 */
public class GroceryCartActivity$$ViewBinder<T extends GroceryCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Kept in a local because place_order needs its view twice, for the field and for the
    // listener.
    View view;
    target.rv_cart = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_cart, "field 'rv_cart'"), R.id.rv_cart, "field 'rv_cart'");
    target.progressIndicator = (AVLoadingIndicatorView) finder.castView((View) finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'"), R.id.progressIndicator, "field 'progressIndicator'");
    target.top_layout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.top_layout, "field 'top_layout'"), R.id.top_layout, "field 'top_layout'");
    target.txt_address = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_address, "field 'txt_address'"), R.id.txt_address, "field 'txt_address'");
    target.txt_change = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_change, "field 'txt_change'"), R.id.txt_change, "field 'txt_change'");
    view = finder.findRequiredView(source, R.id.place_order, "field 'place_order' and method 'OnClick'");
    target.place_order = (Button) finder.castView(view, R.id.place_order, "field 'place_order'");
    // Taps that arrive before the listener re-enables itself on the next main-thread turn are
    // dropped, so a quick double tap makes one OnClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the activity's no-argument OnClick, so the clicked view itself is not passed on.
        target.OnClick();
      }
    });
    target.delivery_details = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.delivery_details, "field 'delivery_details'"), R.id.delivery_details, "field 'delivery_details'");
    target.store_details = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.store_details, "field 'store_details'"), R.id.store_details, "field 'store_details'");
    target.store_address = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.store_address, "field 'store_address'"), R.id.store_address, "field 'store_address'");
    target.store_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.store_name, "field 'store_name'"), R.id.store_name, "field 'store_name'");
    target.container_service_type = (PlaceHolderView) finder.castView((View) finder.findRequiredView(source, R.id.container_service_type, "field 'container_service_type'"), R.id.container_service_type, "field 'container_service_type'");
  }

  @Override
  public void unbind(T target) {
    // After unbind every field is null, so code running later on the activity must not touch these
    // views without a check.
    target.rv_cart = null;
    target.progressIndicator = null;
    target.top_layout = null;
    target.txt_address = null;
    target.txt_change = null;
    target.place_order = null;
    target.delivery_details = null;
    target.store_details = null;
    target.store_address = null;
    target.store_name = null;
    target.container_service_type = null;
  }
}
