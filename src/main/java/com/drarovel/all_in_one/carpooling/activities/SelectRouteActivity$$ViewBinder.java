/*
 * Fills the six view fields of a SelectRouteActivity from its layout in bind, and clears the same
 * six in unbind. The two methods must therefore list the same fields.
 */
package com.drarovel.all_in_one.carpooling.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * Binds the six views of SelectRouteActivity by id. findRequiredView throws if an id is absent
 * from the inflated layout.
 */
public class SelectRouteActivity$$ViewBinder<T extends SelectRouteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is first found by id and then cast to its field's type, so a view of the wrong type
   * in the layout fails in castView, not later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loaderView, "field 'loaderView'");
    target.loaderView = finder.castView(view, R.id.loaderView, "field 'loaderView'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'img_back'");
    target.img_back = finder.castView(view, R.id.img_back, "field 'img_back'");
    view = finder.findRequiredView(source, R.id.bottomSheet, "field 'bottomSheet'");
    target.bottomSheet = finder.castView(view, R.id.bottomSheet, "field 'bottomSheet'");
    view = finder.findRequiredView(source, R.id.availableRoutesHolder, "field 'availableRoutesHolder'");
    target.availableRoutesHolder = finder.castView(view, R.id.availableRoutesHolder, "field 'availableRoutesHolder'");
    // The id select_route_btn fills the field named selectBtn; the message text names the field,
    // not the id.
    view = finder.findRequiredView(source, R.id.select_route_btn, "field 'selectBtn'");
    target.selectBtn = finder.castView(view, R.id.select_route_btn, "field 'selectBtn'");
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
  }

  /**
   * After this runs, every field bound above is null, so the activity must not touch them after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.loaderView = null;
    target.img_back = null;
    target.bottomSheet = null;
    target.availableRoutesHolder = null;
    target.selectBtn = null;
    target.progressIndicator = null;
  }
}
