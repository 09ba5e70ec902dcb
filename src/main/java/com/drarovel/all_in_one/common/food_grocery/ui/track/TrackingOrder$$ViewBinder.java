package com.drarovel.all_in_one.common.food_grocery.ui.track;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * ButterKnife view binder of the tracking screen: its loading indicator (the map, list and sheet
 * it finds itself).
 */
public class TrackingOrder$$ViewBinder<T extends TrackingOrder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
  }

  @Override
  public void unbind(T target) {
    target.progressIndicator = null;
  }
}
