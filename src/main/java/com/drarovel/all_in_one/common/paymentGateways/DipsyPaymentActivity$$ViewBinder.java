/*
 * Works as a ButterKnife view binder for DipsyPaymentActivity. bind looks up each view by id in
 * the source and casts it into the matching field of the target, and unbind nulls those same
 * fields. Every lookup uses findRequiredView, so a layout missing any of these ids fails during
 * bind rather than leaving a field null. The two methods must stay in step: a field added to bind
 * needs its matching null in unbind.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Assigns each view field of DipsyPaymentActivity from the layout by id when ButterKnife.bind runs.
 * The card number and expiry fields carry the ids that the activity's text watchers compare.
 */
public class DipsyPaymentActivity$$ViewBinder<T extends DipsyPaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; only the cast result is kept in the target.
    View view;
    // The last argument is the description ButterKnife puts in its error when the view is missing
    // or has the wrong type.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.<ImageView>castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.<Button>castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.cardaddbutton, "field 'cardaddbutton'");
    target.cardaddbutton = finder.<Button>castView(view, R.id.cardaddbutton, "field 'cardaddbutton'");
    view = finder.findRequiredView(source, R.id.toolbarLL, "field 'toolbarLL'");
    target.toolbarLL = finder.<LinearLayout>castView(view, R.id.toolbarLL, "field 'toolbarLL'");
    view = finder.findRequiredView(source, R.id.carddetails_layout, "field 'carddetails_layout'");
    target.carddetails_layout = finder.<LinearLayout>castView(view, R.id.carddetails_layout, "field 'carddetails_layout'");
    view = finder.findRequiredView(source, R.id.visaBtn, "field 'visaBtn'");
    target.visaBtn = finder.<RadioButton>castView(view, R.id.visaBtn, "field 'visaBtn'");
    view = finder.findRequiredView(source, R.id.masterCardBtn, "field 'masterCardBtn'");
    target.masterCardBtn = finder.<RadioButton>castView(view, R.id.masterCardBtn, "field 'masterCardBtn'");
    // Cast to the library's loading indicator type, so the layout view must be that class.
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.<AVLoadingIndicatorView>castView(view, R.id.progressIndicator, "field 'progressIndicator'");
    // Field names and ids differ from here on: month reads date_month, year reads date_year, and
    // cardnumber reads edt_card_number.
    view = finder.findRequiredView(source, R.id.date_month, "field 'month'");
    target.month = finder.<EditText>castView(view, R.id.date_month, "field 'month'");
    view = finder.findRequiredView(source, R.id.date_year, "field 'year'");
    target.year = finder.<EditText>castView(view, R.id.date_year, "field 'year'");
    view = finder.findRequiredView(source, R.id.edt_card_number, "field 'cardnumber'");
    target.cardnumber = finder.<EditText>castView(view, R.id.edt_card_number, "field 'cardnumber'");
    view = finder.findRequiredView(source, R.id.cardholdername, "field 'cardholdername'");
    target.cardholdername = finder.<EditText>castView(view, R.id.cardholdername, "field 'cardholdername'");
    view = finder.findRequiredView(source, R.id.cvv, "field 'cvv'");
    target.cvv = finder.<EditText>castView(view, R.id.cvv, "field 'cvv'");
  }

  @Override
  public void unbind(T target) {
    // After unbind all thirteen fields are null, so activity code that touches them later gets
    // null.
    target.back = null;
    target.cancel = null;
    target.cardaddbutton = null;
    target.toolbarLL = null;
    target.carddetails_layout = null;
    target.visaBtn = null;
    target.masterCardBtn = null;
    target.progressIndicator = null;
    target.month = null;
    target.year = null;
    target.cardnumber = null;
    target.cardholdername = null;
    target.cvv = null;
  }
}
