/*
 * Connects sixteen view fields of GoogleSignUpActivity to the views of its layout. bind looks each
 * id up in source through ButterKnife's Finder, casts the view to the field's declared type and
 * stores it on the target, one field after another in a fixed order. unbind sets the same sixteen
 * fields back to null, so the activity may use them only between the two calls.
 */
package com.drarovel.all_in_one.multiService.ui.signup;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/** Binds the view fields of GoogleSignUpActivity, which ButterKnife.bind fills, to the ids of its layout. */
public class GoogleSignUpActivity$$ViewBinder<T extends GoogleSignUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. Each lookup is required, so a layout without one of these
    // ids stops bind with an exception whose text names the field, and the fields after it in the
    // list stay unset.
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (LinearLayout) finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (LinearLayout) finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.llShowGenderLayout, "field 'llShowGenderLayout'");
    target.llShowGenderLayout = (LinearLayout) finder.castView(view, R.id.llShowGenderLayout, "field 'llShowGenderLayout'");
    view = finder.findRequiredView(source, R.id.llSmokerLayout, "field 'llSmokerLayout'");
    target.llSmokerLayout = (LinearLayout) finder.castView(view, R.id.llSmokerLayout, "field 'llSmokerLayout'");
    view = finder.findRequiredView(source, R.id.llPhoneVerifyLayout, "field 'llPhoneVerifyLayout'");
    target.llPhoneVerifyLayout = (LinearLayout) finder.castView(view, R.id.llPhoneVerifyLayout, "field 'llPhoneVerifyLayout'");
    view = finder.findRequiredView(source, R.id.llAllowSmoker, "field 'llAllowSmoker'");
    target.llAllowSmoker = (LinearLayout) finder.castView(view, R.id.llAllowSmoker, "field 'llAllowSmoker'");
    view = finder.findRequiredView(source, R.id.phoneEdt, "field 'phoneEdt'");
    // phoneEdt is cast to TextView, not EditText: the view with this id only has to be a TextView
    // or a subclass of it, and castView fails with the field's name if it is not.
    target.phoneEdt = (TextView) finder.castView(view, R.id.phoneEdt, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.edt_enter_phone, "field 'edt_enter_phone'");
    target.edt_enter_phone = (EditText) finder.castView(view, R.id.edt_enter_phone, "field 'edt_enter_phone'");
    view = finder.findRequiredView(source, R.id.edt_referral_code, "field 'edt_referral_code'");
    target.edt_referral_code = (EditText) finder.castView(view, R.id.edt_referral_code, "field 'edt_referral_code'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = (RadioGroup) finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.smoker_radio_group, "field 'smoker_radio_group'");
    target.smoker_radio_group = (RadioGroup) finder.castView(view, R.id.smoker_radio_group, "field 'smoker_radio_group'");
    view = finder.findRequiredView(source, R.id.llRegister, "field 'llRegister'");
    // llRegister is likewise a TextView, so a layout that made this id a LinearLayout would fail
    // the cast here.
    target.llRegister = (TextView) finder.castView(view, R.id.llRegister, "field 'llRegister'");
    view = finder.findRequiredView(source, R.id.socialNameTxt, "field 'socialNameTxt'");
    target.socialNameTxt = (TextView) finder.castView(view, R.id.socialNameTxt, "field 'socialNameTxt'");
    view = finder.findRequiredView(source, R.id.socialEmailTxt, "field 'socialEmailTxt'");
    target.socialEmailTxt = (TextView) finder.castView(view, R.id.socialEmailTxt, "field 'socialEmailTxt'");
    view = finder.findRequiredView(source, R.id.googleImage, "field 'googleImage'");
    // googleImage must be a CircleImageView from the hdodenhof library; a plain ImageView fails
    // the cast.
    target.googleImage = (CircleImageView) finder.castView(view, R.id.googleImage, "field 'googleImage'");
    view = finder.findRequiredView(source, R.id.tvSelectPhone, "field 'tvSelectPhone'");
    target.tvSelectPhone = (TextView) finder.castView(view, R.id.tvSelectPhone, "field 'tvSelectPhone'");
  }

  @Override
  public void unbind(T target) {
    // unbind drops every reference bind stored, so the activity no longer holds the old view tree;
    // any use of these fields afterwards meets null until bind runs again.
    target.root = null;
    target.back = null;
    target.llShowGenderLayout = null;
    target.llSmokerLayout = null;
    target.llPhoneVerifyLayout = null;
    target.llAllowSmoker = null;
    target.phoneEdt = null;
    target.edt_enter_phone = null;
    target.edt_referral_code = null;
    target.radioGroup = null;
    target.smoker_radio_group = null;
    target.llRegister = null;
    target.socialNameTxt = null;
    target.socialEmailTxt = null;
    target.googleImage = null;
    target.tvSelectPhone = null;
  }
}
