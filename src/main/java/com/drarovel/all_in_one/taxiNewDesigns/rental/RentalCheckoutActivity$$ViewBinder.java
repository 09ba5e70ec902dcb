/*
 * Copies the views of the rental checkout layout into the fields of a RentalCheckoutActivity, and
 * clears them again. bind looks up each view by its id in source and assigns it to the matching
 * field. unbind sets the same eighteen fields back to null. The fields are written directly, so
 * they must be non-private and visible from this package, and each field's declared type must fit
 * the view found under its id.
 */
package com.drarovel.all_in_one.taxiNewDesigns.rental;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * Binds the views of RentalCheckoutActivity's layout to its fields; each field that the code reads without
 * setting it has the field's name as its view id, the annotated ones keep their ids.
 */
public class RentalCheckoutActivity$$ViewBinder<T extends RentalCheckoutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is bound in two steps. findRequiredView fetches the view by id from source and
   * fails, with the quoted field description in its message, when the layout lacks it. castView
   * then returns the view as the field's type, a cast target inferred from the assignment. A
   * single missing or mistyped view stops binding at that field and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries a view from the find step to the cast step.
    View view;
    // The id, not the field name, decides which view is found; the string only appears in error
    // messages.
    view = finder.findRequiredView(source, R.id.placeHolderView, "field 'placeHolderView'");
    target.placeHolderView = finder.castView(view, R.id.placeHolderView, "field 'placeHolderView'");
    view = finder.findRequiredView(source, R.id.cardViewBack, "field 'cardViewBack'");
    target.cardViewBack = finder.castView(view, R.id.cardViewBack, "field 'cardViewBack'");
    view = finder.findRequiredView(source, R.id.llAddInfo, "field 'llAddInfo'");
    target.llAddInfo = finder.castView(view, R.id.llAddInfo, "field 'llAddInfo'");
    view = finder.findRequiredView(source, R.id.tvVehicleType, "field 'tvVehicleType'");
    target.tvVehicleType = finder.castView(view, R.id.tvVehicleType, "field 'tvVehicleType'");
    view = finder.findRequiredView(source, R.id.tvDescription, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tvDescription, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.tvAmount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tvAmount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tvPaymentMethod, "field 'tvPaymentMethod'");
    target.tvPaymentMethod = finder.castView(view, R.id.tvPaymentMethod, "field 'tvPaymentMethod'");
    view = finder.findRequiredView(source, R.id.tv_package_name, "field 'tv_package_name'");
    target.tv_package_name = finder.castView(view, R.id.tv_package_name, "field 'tv_package_name'");
    view = finder.findRequiredView(source, R.id.tvCutAmount, "field 'tvCutAmount'");
    target.tvCutAmount = finder.castView(view, R.id.tvCutAmount, "field 'tvCutAmount'");
    view = finder.findRequiredView(source, R.id.iv_car, "field 'iv_car'");
    target.iv_car = finder.castView(view, R.id.iv_car, "field 'iv_car'");
    view = finder.findRequiredView(source, R.id.llBtnConfirm, "field 'llBtnConfirm'");
    target.llBtnConfirm = finder.castView(view, R.id.llBtnConfirm, "field 'llBtnConfirm'");
    view = finder.findRequiredView(source, R.id.llBtnFavDriver, "field 'llBtnFavDriver'");
    target.llBtnFavDriver = finder.castView(view, R.id.llBtnFavDriver, "field 'llBtnFavDriver'");
    view = finder.findRequiredView(source, R.id.llChangePayment, "field 'llChangePayment'");
    target.llChangePayment = finder.castView(view, R.id.llChangePayment, "field 'llChangePayment'");
    view = finder.findRequiredView(source, R.id.viewBottomAdditional, "field 'viewBottomAdditional'");
    target.viewBottomAdditional = finder.castView(view, R.id.viewBottomAdditional, "field 'viewBottomAdditional'");
    view = finder.findRequiredView(source, R.id.viewTopAdditional, "field 'viewTopAdditional'");
    target.viewTopAdditional = finder.castView(view, R.id.viewTopAdditional, "field 'viewTopAdditional'");
    view = finder.findRequiredView(source, R.id.rl_apply_coupon, "field 'rl_apply_coupon'");
    target.rl_apply_coupon = finder.castView(view, R.id.rl_apply_coupon, "field 'rl_apply_coupon'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.pick_up_location_txt, "field 'pick_up_location_txt'");
    target.pick_up_location_txt = finder.castView(view, R.id.pick_up_location_txt, "field 'pick_up_location_txt'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the activity no longer holds the
   * layout's views; any of them reads null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.placeHolderView = null;
    target.cardViewBack = null;
    target.llAddInfo = null;
    target.tvVehicleType = null;
    target.tvDescription = null;
    target.tvAmount = null;
    target.tvPaymentMethod = null;
    target.tv_package_name = null;
    target.tvCutAmount = null;
    target.iv_car = null;
    target.llBtnConfirm = null;
    target.llBtnFavDriver = null;
    target.llChangePayment = null;
    target.viewBottomAdditional = null;
    target.viewTopAdditional = null;
    target.rl_apply_coupon = null;
    target.tv_date = null;
    target.pick_up_location_txt = null;
  }
}
