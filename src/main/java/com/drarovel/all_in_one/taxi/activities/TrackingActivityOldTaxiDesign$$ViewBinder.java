/*
 * Connects the views of an inflated layout to the fields of a TrackingActivityOldTaxiDesign and
 * later releases them. bind walks a fixed list of view IDs. It looks each one up in the source,
 * casts it to the type of the matching target field, and attaches one click handler that forwards
 * to the target's onClickCheckOto. unbind sets every field that bind assigned back to null. bind
 * must run after the layout holding these IDs is in place, because each lookup is required and
 * fails rather than leaving a field null.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarovel.all_in_one.R;

/**
 * The bound on T lets one binder serve TrackingActivityOldTaxiDesign or any subclass of it,
 * writing the fields by direct assignment.
 */
public class TrackingActivityOldTaxiDesign$$ViewBinder<T extends TrackingActivityOldTaxiDesign> implements ButterKnife.ViewBinder<T> {
  /**
   * finder abstracts how views are looked up and source is the object searched, so the same steps
   * work for whatever root is passed in. Lookups run in the order written; the first missing ID
   * stops the method with an exception, leaving the fields before it set and the rest untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; it only carries the found view from
    // findRequiredView to castView.
    View view;
    // findRequiredView throws IllegalStateException when source has no view with this ID; the
    // quoted text only feeds that error message so it names the field that could not be filled.
    view = finder.findRequiredView(source, R.id.btn_tip, "field 'btn_tip'");
    // castView takes its result type from the field being assigned, so a view whose class does not
    // match the field's declared type fails here with an IllegalStateException rather than later
    // at use.
    target.btn_tip = finder.castView(view, R.id.btn_tip, "field 'btn_tip'");
    view = finder.findRequiredView(source, R.id.location_color, "field 'locationColor'");
    target.locationColor = finder.castView(view, R.id.location_color, "field 'locationColor'");
    view = finder.findRequiredView(source, R.id.location_name, "field 'locationName'");
    target.locationName = finder.castView(view, R.id.location_name, "field 'locationName'");
    view = finder.findRequiredView(source, R.id.location_edit_icon, "field 'locationEditIcon'");
    target.locationEditIcon = finder.castView(view, R.id.location_edit_icon, "field 'locationEditIcon'");
    view = finder.findRequiredView(source, R.id.driver_image, "field 'driverImage'");
    target.driverImage = finder.castView(view, R.id.driver_image, "field 'driverImage'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.car_model_and_make, "field 'carModelAndMake'");
    target.carModelAndMake = finder.castView(view, R.id.car_model_and_make, "field 'carModelAndMake'");
    // Adding a bound view takes three changes kept in step: the field on the target, a
    // find-and-cast pair here and a matching null assignment in unbind.
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.rating_text, "field 'ratingText'");
    target.ratingText = finder.castView(view, R.id.rating_text, "field 'ratingText'");
    view = finder.findRequiredView(source, R.id.veicle_nuber_text, "field 'veicleNuberText'");
    target.veicleNuberText = finder.castView(view, R.id.veicle_nuber_text, "field 'veicleNuberText'");
    view = finder.findRequiredView(source, R.id.payment_method_name, "field 'paymentMethodName'");
    target.paymentMethodName = finder.castView(view, R.id.payment_method_name, "field 'paymentMethodName'");
    view = finder.findRequiredView(source, R.id.cancel_ride, "field 'cancelRide'");
    target.cancelRide = finder.castView(view, R.id.cancel_ride, "field 'cancelRide'");
    view = finder.findRequiredView(source, R.id.slider_image, "field 'sliderImage'");
    target.sliderImage = finder.castView(view, R.id.slider_image, "field 'sliderImage'");
    view = finder.findRequiredView(source, R.id.layout_sliing_button, "field 'layoutSliingButton'");
    target.layoutSliingButton = finder.castView(view, R.id.layout_sliing_button, "field 'layoutSliingButton'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.riding_text, "field 'ridingText'");
    target.ridingText = finder.castView(view, R.id.riding_text, "field 'ridingText'");
    view = finder.findRequiredView(source, R.id.call_btn, "field 'callBtn'");
    target.callBtn = finder.castView(view, R.id.call_btn, "field 'callBtn'");
    view = finder.findRequiredView(source, R.id.qr_code_btn, "field 'qr_code_btn'");
    target.qr_code_btn = finder.castView(view, R.id.qr_code_btn, "field 'qr_code_btn'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.service_and_car_type_text, "field 'serviceAndCarTypeText'");
    target.serviceAndCarTypeText = finder.castView(view, R.id.service_and_car_type_text, "field 'serviceAndCarTypeText'");
    view = finder.findRequiredView(source, R.id.destination_btn, "field 'destinationBtn'");
    target.destinationBtn = finder.castView(view, R.id.destination_btn, "field 'destinationBtn'");
    view = finder.findRequiredView(source, R.id.sos_btn, "field 'sosBtn'");
    target.sosBtn = finder.castView(view, R.id.sos_btn, "field 'sosBtn'");
    view = finder.findRequiredView(source, R.id.chat_btn, "field 'chatBtn'");
    target.chatBtn = finder.castView(view, R.id.chat_btn, "field 'chatBtn'");
    // otp_view and otp are separate IDs bound to separate fields; changing either ID in the layout
    // breaks only its own lookup, and the message names that field.
    view = finder.findRequiredView(source, R.id.otp_view, "field 'otp_view'");
    target.otp_view = finder.castView(view, R.id.otp_view, "field 'otp_view'");
    view = finder.findRequiredView(source, R.id.otp, "field 'otp'");
    target.otp = finder.castView(view, R.id.otp, "field 'otp'");
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.cardView, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.eta_tv, "field 'etaTV'");
    target.etaTV = finder.castView(view, R.id.eta_tv, "field 'etaTV'");
    view = finder.findRequiredView(source, R.id.call_track_btn, "field 'call_track_btn'");
    target.call_track_btn = finder.castView(view, R.id.call_track_btn, "field 'call_track_btn'");
    view = finder.findRequiredView(source, R.id.chat_btn_track, "field 'chat_btn_track'");
    target.chat_btn_track = finder.castView(view, R.id.chat_btn_track, "field 'chat_btn_track'");
    view = finder.findRequiredView(source, R.id.share_button_track, "field 'share_button_track'");
    target.share_button_track = finder.castView(view, R.id.share_button_track, "field 'share_button_track'");
    view = finder.findRequiredView(source, R.id.cacel_btn_track, "field 'cacel_btn_track'");
    target.cacel_btn_track = finder.castView(view, R.id.cacel_btn_track, "field 'cacel_btn_track'");
    view = finder.findRequiredView(source, R.id.badge_chat_tv, "field 'badge_chat_tv'");
    target.badge_chat_tv = finder.castView(view, R.id.badge_chat_tv, "field 'badge_chat_tv'");
    // The description names both the field and the click method because this one view serves both,
    // so a missing btnCheckOtp view is reported in those terms.
    view = finder.findRequiredView(source, R.id.btnCheckOtp, "field 'btnCheckOtp' and method 'onClickCheckOto'");
    target.btnCheckOtp = finder.castView(view, R.id.btnCheckOtp, "field 'btnCheckOtp'");
    // DebouncingOnClickListener drops further clicks until the main thread has run the re-enable
    // it posts, so a rapid double tap reaches onClickCheckOto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        // The target captured here is the one passed to bind; the call takes no argument, so which
        // view was clicked is not passed on.
        target.onClickCheckOto();
      }
    });
    // Binding continues after the listener is set; if a later lookup throws, the handler above
    // stays attached to btnCheckOtp.
    view = finder.findRequiredView(source, R.id.est_distance, "field 'est_distance'");
    target.est_distance = finder.castView(view, R.id.est_distance, "field 'est_distance'");
    view = finder.findRequiredView(source, R.id.ll_estimate, "field 'll_estimate'");
    target.ll_estimate = finder.castView(view, R.id.ll_estimate, "field 'll_estimate'");
    view = finder.findRequiredView(source, R.id.edit_icon, "field 'edit_icon'");
    target.edit_icon = finder.castView(view, R.id.edit_icon, "field 'edit_icon'");
    view = finder.findRequiredView(source, R.id.logoLayout, "field 'logoLayout'");
    target.logoLayout = finder.castView(view, R.id.logoLayout, "field 'logoLayout'");
    view = finder.findRequiredView(source, R.id.app_logo, "field 'app_logo'");
    target.app_logo = finder.castView(view, R.id.app_logo, "field 'app_logo'");
    view = finder.findRequiredView(source, R.id.go_to_home, "field 'go_to_home'");
    target.go_to_home = finder.castView(view, R.id.go_to_home, "field 'go_to_home'");
    view = finder.findRequiredView(source, R.id.zoom_btn, "field 'zoom_btn'");
    target.zoom_btn = finder.castView(view, R.id.zoom_btn, "field 'zoom_btn'");
    view = finder.findRequiredView(source, R.id.timer_btn, "field 'timer_btn'");
    target.timer_btn = finder.castView(view, R.id.timer_btn, "field 'timer_btn'");
    // paidMinuteLayout and freeWaitingMinuteLayout are both required, so any layout used with this
    // binder must include each of them for bind to finish.
    view = finder.findRequiredView(source, R.id.paidMinuteLayout, "field 'paidMinuteLayout'");
    target.paidMinuteLayout = finder.castView(view, R.id.paidMinuteLayout, "field 'paidMinuteLayout'");
    view = finder.findRequiredView(source, R.id.freeWaitingMinuteLayout, "field 'freeWaitingMinuteLayout'");
    target.freeWaitingMinuteLayout = finder.castView(view, R.id.freeWaitingMinuteLayout, "field 'freeWaitingMinuteLayout'");
    view = finder.findRequiredView(source, R.id.timer, "field 'timer'");
    target.timer = finder.castView(view, R.id.timer, "field 'timer'");
    view = finder.findRequiredView(source, R.id.top_card_view, "field 'top_card_view'");
    target.top_card_view = finder.castView(view, R.id.top_card_view, "field 'top_card_view'");
    view = finder.findRequiredView(source, R.id.back_button, "field 'back_button'");
    target.back_button = finder.castView(view, R.id.back_button, "field 'back_button'");
    view = finder.findRequiredView(source, R.id.panic_button, "field 'panic_button'");
    target.panic_button = finder.castView(view, R.id.panic_button, "field 'panic_button'");
    view = finder.findRequiredView(source, R.id.floating_menu, "field 'floating_menu'");
    // This is the last lookup; bind returns normally only when every ID above was found and cast.
    target.floating_menu = finder.castView(view, R.id.floating_menu, "field 'floating_menu'");
  }

  /**
   * Clears each field that bind assigned, in the same order, so the target no longer holds the
   * views; the fields must not be read again until bind runs once more.
   */
  @Override public void unbind(T target) {
    target.btn_tip = null;
    target.locationColor = null;
    target.locationName = null;
    target.locationEditIcon = null;
    target.driverImage = null;
    target.driverName = null;
    target.carModelAndMake = null;
    target.ratingBar = null;
    target.ratingText = null;
    target.veicleNuberText = null;
    target.paymentMethodName = null;
    target.cancelRide = null;
    target.sliderImage = null;
    target.layoutSliingButton = null;
    target.bottomLayout = null;
    target.root = null;
    target.ridingText = null;
    target.callBtn = null;
    target.qr_code_btn = null;
    target.btnShare = null;
    target.serviceAndCarTypeText = null;
    target.destinationBtn = null;
    target.sosBtn = null;
    target.chatBtn = null;
    target.otp_view = null;
    target.otp = null;
    target.cardView = null;
    target.etaTV = null;
    target.call_track_btn = null;
    target.chat_btn_track = null;
    target.share_button_track = null;
    target.cacel_btn_track = null;
    target.badge_chat_tv = null;
    // Only the field is cleared; the click listener set in bind stays on the view itself.
    target.btnCheckOtp = null;
    target.est_distance = null;
    target.ll_estimate = null;
    target.edit_icon = null;
    target.logoLayout = null;
    target.app_logo = null;
    target.go_to_home = null;
    target.zoom_btn = null;
    target.timer_btn = null;
    target.paidMinuteLayout = null;
    target.freeWaitingMinuteLayout = null;
    target.timer = null;
    target.top_card_view = null;
    target.back_button = null;
    target.panic_button = null;
    target.floating_menu = null;
  }
}
