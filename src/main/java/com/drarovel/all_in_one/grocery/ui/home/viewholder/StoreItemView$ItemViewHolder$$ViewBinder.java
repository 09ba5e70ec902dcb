/*
 * Wires a StoreItemView.ItemViewHolder to its layout for ButterKnife. bind looks up each view by
 * id under source, casts it to the holder's field type and stores it. It then puts click listeners
 * on both heart icons and on the root, each calling the holder's matching method. unbind drops the
 * nine view references so the holder no longer holds the views.
 */
package com.drarovel.all_in_one.grocery.ui.home.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarovel.all_in_one.R;

/**
 * T is bounded by ItemViewHolder so bind can assign the holder's package-visible fields and call
 * its methods directly.
 */
public class StoreItemView$ItemViewHolder$$ViewBinder<T extends StoreItemView.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted text names the field or
    // method in that failure's message.
    view = finder.findRequiredView(source, R.id.img_store, "field 'img_store'");
    target.img_store = finder.castView(view, R.id.img_store, "field 'img_store'");
    view = finder.findRequiredView(source, R.id.txt_store, "field 'txt_store'");
    target.txt_store = finder.castView(view, R.id.txt_store, "field 'txt_store'");
    view = finder.findRequiredView(source, R.id.txt_store_style, "field 'txt_store_style'");
    target.txt_store_style = finder.castView(view, R.id.txt_store_style, "field 'txt_store_style'");
    view = finder.findRequiredView(source, R.id.txt_store_rating, "field 'txt_store_rating'");
    target.txt_store_rating = finder.castView(view, R.id.txt_store_rating, "field 'txt_store_rating'");
    view = finder.findRequiredView(source, R.id.txt_delivery_distance, "field 'txt_delivery_distance'");
    target.txt_delivery_distance = finder.castView(view, R.id.txt_delivery_distance, "field 'txt_delivery_distance'");
    view = finder.findRequiredView(source, R.id.card_rating, "field 'card_rating'");
    target.card_rating = finder.castView(view, R.id.card_rating, "field 'card_rating'");
    view = finder.findRequiredView(source, R.id.store_open_text, "field 'store_open_text'");
    target.store_open_text = finder.castView(view, R.id.store_open_text, "field 'store_open_text'");
    view = finder.findRequiredView(source, R.id.heart_outline_icon, "field 'heart_outline_icon' and method 'setHeart_outline_icon'");
    target.heart_outline_icon = finder.castView(view, R.id.heart_outline_icon, "field 'heart_outline_icon'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // handled, so a quick double tap calls setHeart_outline_icon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeart_outline_icon();
      }
    });
    view = finder.findRequiredView(source, R.id.heart_filled_icon, "field 'heart_filled_icon' and method 'setHeart_filled_icon'");
    target.heart_filled_icon = finder.castView(view, R.id.heart_filled_icon, "field 'heart_filled_icon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeart_filled_icon();
      }
    });
    // The root view is looked up only for its click handler and is not kept in a field, which is
    // why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.root, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.img_store = null;
    target.txt_store = null;
    target.txt_store_style = null;
    target.txt_store_rating = null;
    target.txt_delivery_distance = null;
    target.card_rating = null;
    target.store_open_text = null;
    target.heart_outline_icon = null;
    target.heart_filled_icon = null;
  }
}
