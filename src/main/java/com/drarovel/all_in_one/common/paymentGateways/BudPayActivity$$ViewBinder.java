/*
 * Binds the ten views that BudPayActivity uses to fields on the target activity, and clears them
 * again. bind looks up each view by its layout id in the given source through the finder, then
 * casts it to the field's declared type. The text passed with each call names the field in the
 * error raised when a view is missing or has the wrong type. unbind sets the same ten fields to
 * null, so it should run only once the views are no longer needed.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.hbb20.CountryCodePicker;
import com.wang.avi.AVLoadingIndicatorView;

public class BudPayActivity$$ViewBinder<T extends BudPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes every one of these views mandatory: if the layout lacks any of these
    // ids, bind fails instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.<Spinner>castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.edt_enter_phone, "field 'edt_enter_phone'");
    target.edt_enter_phone = finder.<EditText>castView(view, R.id.edt_enter_phone, "field 'edt_enter_phone'");
    view = finder.findRequiredView(source, R.id.validate_phone_number, "field 'validate_phone_number'");
    target.validate_phone_number = finder.<CardView>castView(view, R.id.validate_phone_number, "field 'validate_phone_number'");
    view = finder.findRequiredView(source, R.id.backicon, "field 'backicon'");
    target.backicon = finder.<ImageView>castView(view, R.id.backicon, "field 'backicon'");
    view = finder.findRequiredView(source, R.id.countryCode, "field 'countryCode'");
    target.countryCode = finder.<TextView>castView(view, R.id.countryCode, "field 'countryCode'");
    view = finder.findRequiredView(source, R.id.country_code, "field 'country_code'");
    target.country_code = finder.<CountryCodePicker>castView(view, R.id.country_code, "field 'country_code'");
    view = finder.findRequiredView(source, R.id.messageText, "field 'messageText'");
    target.messageText = finder.<TextView>castView(view, R.id.messageText, "field 'messageText'");
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.<AVLoadingIndicatorView>castView(view, R.id.progressIndicator, "field 'progressIndicator'");
    view = finder.findRequiredView(source, R.id.loaderView, "field 'loaderView'");
    target.loaderView = finder.<RelativeLayout>castView(view, R.id.loaderView, "field 'loaderView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.<RelativeLayout>castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field drops the activity's references to its view hierarchy, and any later use
    // of these fields will see null.
    target.spinner = null;
    target.edt_enter_phone = null;
    target.validate_phone_number = null;
    target.backicon = null;
    target.countryCode = null;
    target.country_code = null;
    target.messageText = null;
    target.progressIndicator = null;
    target.loaderView = null;
    target.toolbar = null;
  }
}
