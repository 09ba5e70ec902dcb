/*
 * ButterKnife binder for PayWithPayStackActivity. bind finds nine views in the inflated layout by
 * id and stores each in the activity's matching package-visible field. unbind sets the same nine
 * fields back to null. ButterKnife.bind(this) in the activity runs bind, so the fields are usable
 * only after that call.
 */
package com.drarovel.all_in_one.multiService.customization.paystack;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * The type parameter lets the same binder fill the fields of any subclass of the activity.
 */
public class PayWithPayStackActivity$$ViewBinder<T extends PayWithPayStackActivity> implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // One local is reused for each lookup. The assigned fields are the only lasting result.
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks this id, so a
    // renamed or removed id shows up when bind runs.
    view = finder.findRequiredView(source, R.id.carddetails_layout, "field 'carddetailstrip'");
    // castView applies the cast and reports the same field description if the view has a different
    // type.
    target.carddetailstrip = (LinearLayout) finder.castView(view, R.id.carddetails_layout, "field 'carddetailstrip'");
    view = finder.findRequiredView(source, R.id.edt_card_number, "field 'mEditCardNumber'");
    target.mEditCardNumber = (EditText) finder.castView(view, R.id.edt_card_number, "field 'mEditCardNumber'");
    view = finder.findRequiredView(source, R.id.edt_card_holder_name, "field 'cardholdername'");
    // The card-holder view is bound as a TextView, and the activity writes the user's email into
    // it.
    target.cardholdername = (TextView) finder.castView(view, R.id.edt_card_holder_name, "field 'cardholdername'");
    view = finder.findRequiredView(source, R.id.date_month, "field 'mEditExpiryMonth'");
    target.mEditExpiryMonth = (EditText) finder.castView(view, R.id.date_month, "field 'mEditExpiryMonth'");
    view = finder.findRequiredView(source, R.id.date_year, "field 'mEditExpiryYear'");
    target.mEditExpiryYear = (EditText) finder.castView(view, R.id.date_year, "field 'mEditExpiryYear'");
    view = finder.findRequiredView(source, R.id.cvv_edit, "field 'mEditCVV'");
    target.mEditCVV = (EditText) finder.castView(view, R.id.cvv_edit, "field 'mEditCVV'");
    view = finder.findRequiredView(source, R.id.button_cancle, "field 'cancel'");
    target.cancel = (Button) finder.castView(view, R.id.button_cancle, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.addcardbutton, "field 'cardaddbutton'");
    target.cardaddbutton = (Button) finder.castView(view, R.id.addcardbutton, "field 'cardaddbutton'");
    view = finder.findRequiredView(source, R.id.llBack, "field 'llBack'");
    target.llBack = (LinearLayout) finder.castView(view, R.id.llBack, "field 'llBack'");
  }

  @Override
  public void unbind(T target)
  {
    // Clearing every field stops the activity from holding references to views after unbinding.
    target.carddetailstrip = null;
    target.mEditCardNumber = null;
    target.cardholdername = null;
    target.mEditExpiryMonth = null;
    target.mEditExpiryYear = null;
    target.mEditCVV = null;
    target.cancel = null;
    target.cardaddbutton = null;
    target.llBack = null;
  }
}
