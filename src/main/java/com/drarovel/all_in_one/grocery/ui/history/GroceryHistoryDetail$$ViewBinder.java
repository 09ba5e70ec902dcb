/*
 * Fills this activity's view fields from its inflated layout and clears them again. bind looks up
 * each required view by resource id through the finder, casts it to the field's declared type and
 * stores it on the target. unbind nulls the same six fields so the target no longer holds the
 * views. bind has to run before the activity touches any of these fields.
 */
package com.drarovel.all_in_one.grocery.ui.history;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.wang.avi.AVLoadingIndicatorView;

public class GroceryHistoryDetail$$ViewBinder<T extends GroceryHistoryDetail> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The layout id rv_orderDetails differs from the field name rv_list; the quoted field
    // description is what the finder uses to name the field when the view is absent or of the
    // wrong type.
    target.rv_list = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_orderDetails,
        "field 'rv_list'"), R.id.rv_orderDetails, "field 'rv_list'");
    target.tracking_btn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tracking_btn,
        "field 'tracking_btn'"), R.id.tracking_btn, "field 'tracking_btn'");
    target.cancel_trip_btn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cancel_trip_btn,
        "field 'cancel_trip_btn'"), R.id.cancel_trip_btn, "field 'cancel_trip_btn'");
    target.order_no = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.order_no,
        "field 'order_no'"), R.id.order_no, "field 'order_no'");
    target.tv_cancel_text = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cancel_text,
        "field 'tv_cancel_text'"), R.id.tv_cancel_text, "field 'tv_cancel_text'");
    target.progressIndicator = (AVLoadingIndicatorView) finder.castView((View) finder.findRequiredView(source,
        R.id.progressIndicator, "field 'progressIndicator'"), R.id.progressIndicator,
        "field 'progressIndicator'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the set bind fills, so a field added to bind needs a matching null assignment
    // here.
    target.rv_list = null;
    target.tracking_btn = null;
    target.cancel_trip_btn = null;
    target.order_no = null;
    target.tv_cancel_text = null;
    target.progressIndicator = null;
  }
}
