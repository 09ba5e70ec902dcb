/*
 * Fills the nine view fields of TranzakPaymentGatewayActivity from its layout by resource id, and
 * clears them again. bind looks up each view with findRequiredView, which fails with an error
 * naming the field when the id is absent, then casts the view to the field's type. unbind sets
 * every one of those fields back to null. bind must run after the layout is set, as the activity
 * does right after setContentView.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.hbb20.CountryCodePicker;
import com.wang.avi.AVLoadingIndicatorView;

@SuppressWarnings({
    "unchecked",
    "UnusedParameters"
})
public class TranzakPaymentGatewayActivity$$ViewBinder<T extends TranzakPaymentGatewayActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object object) {
    target.Proceed = (Button) finder.castView((View) finder.findRequiredView(object, R.id.Proceed, "field 'Proceed'"), R.id.Proceed, "field 'Proceed'");
    target.backIcon = (ImageView) finder.castView((View) finder.findRequiredView(object, R.id.backIcon, "field 'backIcon'"), R.id.backIcon, "field 'backIcon'");
    target.country_code_dialog = (TextView) finder.castView((View) finder.findRequiredView(object, R.id.country_code_dialog, "field 'country_code_dialog'"), R.id.country_code_dialog, "field 'country_code_dialog'");
    // The picker field is filled from R.id.country_code, not from an id that matches its name.
    target.country_code_picker = (CountryCodePicker) finder.castView((View) finder.findRequiredView(object, R.id.country_code, "field 'country_code_picker'"), R.id.country_code, "field 'country_code_picker'");
    target.edt_phone_login = (EditText) finder.castView((View) finder.findRequiredView(object, R.id.edt_phone_login, "field 'edt_phone_login'"), R.id.edt_phone_login, "field 'edt_phone_login'");
    target.progressIndicator = (AVLoadingIndicatorView) finder.castView((View) finder.findRequiredView(object, R.id.progressIndicator, "field 'progressIndicator'"), R.id.progressIndicator, "field 'progressIndicator'");
    target.phoneLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(object, R.id.phoneLayout, "field 'phoneLayout'"), R.id.phoneLayout, "field 'phoneLayout'");
    target.countryLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(object, R.id.countryLayout, "field 'countryLayout'"), R.id.countryLayout, "field 'countryLayout'");
    target.top_title = (TextView) finder.castView((View) finder.findRequiredView(object, R.id.top_title, "field 'top_title'"), R.id.top_title, "field 'top_title'");
  }

  @Override
  public void unbind(T target) {
    // Nulling drops the activity's references to the views, so they are not held after unbinding.
    target.Proceed = null;
    target.backIcon = null;
    target.country_code_dialog = null;
    target.country_code_picker = null;
    target.edt_phone_login = null;
    target.progressIndicator = null;
    target.phoneLayout = null;
    target.countryLayout = null;
    target.top_title = null;
  }
}
