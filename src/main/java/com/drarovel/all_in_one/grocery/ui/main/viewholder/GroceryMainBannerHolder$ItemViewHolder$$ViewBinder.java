/*
 * On bind, looks up the banner row's required slider view and stores it in the holder's slider
 * field; on unbind, clears that field so the holder stops referencing the view.
 */
package com.drarovel.all_in_one.grocery.ui.main.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * ButterKnife view binder of the grocery home's banner row: its card slider.
 */
public class GroceryMainBannerHolder$ItemViewHolder$$ViewBinder<T extends GroceryMainBannerHolder.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slider, "field 'slider'");
    target.slider = finder.castView(view, R.id.slider, "field 'slider'");
  }

  @Override
  public void unbind(T target) {
    target.slider = null;
  }
}
