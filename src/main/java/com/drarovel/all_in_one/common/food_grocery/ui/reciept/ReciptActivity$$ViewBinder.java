/*
 * ButterKnife view binder for ReciptActivity. bind looks up the three views by id in the source
 * and assigns them to the activity's fields, and unbind clears those fields again.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.reciept;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

public class ReciptActivity$$ViewBinder<T extends ReciptActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is missing from the layout; castView then
    // casts to the field's type.
    view = finder.findRequiredView(source, R.id.rv_reciept, "field 'rv_reciept'");
    target.rv_reciept = finder.castView(view, R.id.rv_reciept, "field 'rv_reciept'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
  }

  @Override
  public void unbind(T target) {
    target.rv_reciept = null;
    target.back = null;
    target.progressIndicator = null;
  }
}
