/*
 * Connects NewCheckoutActivity's fields to views of its layout through ButterKnife. bind finds
 * each id in source, casts the view to the field's declared type and stores it on the target;
 * unbind nulls the same fields. Fields are written directly from this package, so they must not be
 * private. Each field is null before bind and after unbind.
 */
package com.drarovel.all_in_one.taxiNewDesigns.newCheckout;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * Binds the views of NewCheckoutActivity's layout to its fields; each field that the code reads without
 * setting it has the field's name as its view id, the annotated ones keep their ids.
 */
public class NewCheckoutActivity$$ViewBinder<T extends NewCheckoutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order. A missing id or a view of the wrong type makes ButterKnife
   * fail with the field's text, which ends the method with earlier fields set and later ones left
   * as they were. bind needs a layout that holds all of these ids together.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // shimmer_view_container is looked up first, so a layout without it fails before any other
    // field is set.
    view = finder.findRequiredView(source, R.id.shimmer_view_container, "field 'shimmer_view_container'");
    target.shimmer_view_container = finder.castView(view, R.id.shimmer_view_container, "field 'shimmer_view_container'");
    view = finder.findRequiredView(source, R.id.serviceNameTwo, "field 'serviceNameTwo'");
    target.serviceNameTwo = finder.castView(view, R.id.serviceNameTwo, "field 'serviceNameTwo'");
    view = finder.findRequiredView(source, R.id.genderLayout, "field 'genderLayout'");
    target.genderLayout = finder.castView(view, R.id.genderLayout, "field 'genderLayout'");
    view = finder.findRequiredView(source, R.id.gender_view, "field 'gender_view'");
    target.gender_view = finder.castView(view, R.id.gender_view, "field 'gender_view'");
    view = finder.findRequiredView(source, R.id.ivGender, "field 'ivGender'");
    target.ivGender = finder.castView(view, R.id.ivGender, "field 'ivGender'");
    view = finder.findRequiredView(source, R.id.ivCarType, "field 'ivCarType'");
    target.ivCarType = finder.castView(view, R.id.ivCarType, "field 'ivCarType'");
    view = finder.findRequiredView(source, R.id.ivPaymentImage, "field 'ivPaymentImage'");
    target.ivPaymentImage = finder.castView(view, R.id.ivPaymentImage, "field 'ivPaymentImage'");
    // est_amount_txt, est_cut_amount_txt and offer_price_text are three distinct ids, each
    // required; a layout that lacks any one of them stops bind at that line.
    view = finder.findRequiredView(source, R.id.est_amount_txt, "field 'est_amount_txt'");
    target.est_amount_txt = finder.castView(view, R.id.est_amount_txt, "field 'est_amount_txt'");
    view = finder.findRequiredView(source, R.id.est_cut_amount_txt, "field 'est_cut_amount_txt'");
    target.est_cut_amount_txt = finder.castView(view, R.id.est_cut_amount_txt, "field 'est_cut_amount_txt'");
    view = finder.findRequiredView(source, R.id.offer_price_text, "field 'offer_price_text'");
    target.offer_price_text = finder.castView(view, R.id.offer_price_text, "field 'offer_price_text'");
    view = finder.findRequiredView(source, R.id.serviceEstimateTime, "field 'serviceEstimateTime'");
    target.serviceEstimateTime = finder.castView(view, R.id.serviceEstimateTime, "field 'serviceEstimateTime'");
    view = finder.findRequiredView(source, R.id.tvPaymentName, "field 'tvPaymentName'");
    target.tvPaymentName = finder.castView(view, R.id.tvPaymentName, "field 'tvPaymentName'");
    view = finder.findRequiredView(source, R.id.tvScheduleRideText, "field 'tvScheduleRideText'");
    target.tvScheduleRideText = finder.castView(view, R.id.tvScheduleRideText, "field 'tvScheduleRideText'");
    view = finder.findRequiredView(source, R.id.offerpricelayout, "field 'offerpricelayout'");
    target.offerpricelayout = finder.castView(view, R.id.offerpricelayout, "field 'offerpricelayout'");
    view = finder.findRequiredView(source, R.id.tvScheduleRide, "field 'tvScheduleRide'");
    target.tvScheduleRide = finder.castView(view, R.id.tvScheduleRide, "field 'tvScheduleRide'");
    view = finder.findRequiredView(source, R.id.llcheckoutTop, "field 'llcheckoutTop'");
    target.llcheckoutTop = finder.castView(view, R.id.llcheckoutTop, "field 'llcheckoutTop'");
    view = finder.findRequiredView(source, R.id.llAddInfo, "field 'llAddInfo'");
    target.llAddInfo = finder.castView(view, R.id.llAddInfo, "field 'llAddInfo'");
    view = finder.findRequiredView(source, R.id.rl_fav_driver, "field 'rl_fav_driver'");
    target.rl_fav_driver = finder.castView(view, R.id.rl_fav_driver, "field 'rl_fav_driver'");
    view = finder.findRequiredView(source, R.id.fare_breakup_info_btn, "field 'fare_breakup_info_btn'");
    target.fare_breakup_info_btn = finder.castView(view, R.id.fare_breakup_info_btn, "field 'fare_breakup_info_btn'");
    view = finder.findRequiredView(source, R.id.iv_coupon, "field 'iv_coupon'");
    target.iv_coupon = finder.castView(view, R.id.iv_coupon, "field 'iv_coupon'");
    view = finder.findRequiredView(source, R.id.arrow3, "field 'arrow3'");
    target.arrow3 = finder.castView(view, R.id.arrow3, "field 'arrow3'");
    // progressIndicator is the last lookup; the same id name in other screens' layouts does not
    // clash, since the search stays within this source.
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
  }

  /**
   * Nulls each field bind set, in bind's order, so the activity drops its references to the views;
   * a field added to bind needs its line here or it keeps its view. It does not touch the views or
   * check that bind ran.
   */
  @Override public void unbind(T target) {
    target.shimmer_view_container = null;
    target.serviceNameTwo = null;
    target.genderLayout = null;
    target.gender_view = null;
    target.ivGender = null;
    target.ivCarType = null;
    target.ivPaymentImage = null;
    target.est_amount_txt = null;
    target.est_cut_amount_txt = null;
    target.offer_price_text = null;
    target.serviceEstimateTime = null;
    target.tvPaymentName = null;
    target.tvScheduleRideText = null;
    target.offerpricelayout = null;
    target.tvScheduleRide = null;
    target.llcheckoutTop = null;
    target.llAddInfo = null;
    target.rl_fav_driver = null;
    target.fare_breakup_info_btn = null;
    target.iv_coupon = null;
    target.arrow3 = null;
    // Last field cleared; from here on, code reading any of these fields gets null.
    target.progressIndicator = null;
  }
}
