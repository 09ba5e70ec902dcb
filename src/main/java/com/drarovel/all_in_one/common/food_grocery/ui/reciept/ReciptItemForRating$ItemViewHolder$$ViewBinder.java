/*
 * Wires the rating row's holder: binds rating_bar to ratingBar and makes btn_submit call onClick,
 * failing at bind time if either view is missing from the layout.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.reciept;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarovel.all_in_one.R;

/**
 * ButterKnife view binder of the rating row: the stars, and the submit button to onClick.
 */
public class ReciptItemForRating$ItemViewHolder$$ViewBinder<T extends ReciptItemForRating.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rating_bar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    // DebouncingOnClickListener drops a tap that comes right after another, so a quick double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared; the button keeps its click listener.
    target.ratingBar = null;
  }
}
