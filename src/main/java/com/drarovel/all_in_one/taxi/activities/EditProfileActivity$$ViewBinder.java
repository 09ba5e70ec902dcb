/*
 * Connects EditProfileActivity's view fields to the views of its inflated layout, and later lets
 * go of them. ButterKnife calls bind with a Finder that searches the given source. Each field is
 * filled by a required lookup of the id with the same name, followed by a cast to the field's
 * declared type. unbind sets each of those fields back to null in the same order as bind, so the
 * two methods must be edited together: a field that is bound but never cleared keeps holding its
 * view after unbind.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * Binds the views of EditProfileActivity's layout to its fields; each field's view has the
 * field's name as its id.
 */
public class EditProfileActivity$$ViewBinder<T extends EditProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the first missing id stops binding with that field's description
   * as the message; the fields before it stay set and the ones after it are left untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch reference reused by every lookup; it only carries each found view from
    // findRequiredView into castView.
    View view;
    // The screen's header: the save, title and back views.
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'header_title'");
    target.header_title = finder.castView(view, R.id.header_title, "field 'header_title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The change-password entry, the gender group, and the smoking group and checkbox, followed by
    // radio1 and radio2; each is a separate lookup by its own id.
    view = finder.findRequiredView(source, R.id.changePasswordLout, "field 'changePasswordLout'");
    target.changePasswordLout = finder.castView(view, R.id.changePasswordLout, "field 'changePasswordLout'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.smoke_radio_group, "field 'smoke_radio_group'");
    target.smoke_radio_group = finder.castView(view, R.id.smoke_radio_group, "field 'smoke_radio_group'");
    view = finder.findRequiredView(source, R.id.smoker_ckbx, "field 'smoker_ckbx'");
    target.smoker_ckbx = finder.castView(view, R.id.smoker_ckbx, "field 'smoker_ckbx'");
    view = finder.findRequiredView(source, R.id.radio1, "field 'radio1'");
    target.radio1 = finder.castView(view, R.id.radio1, "field 'radio1'");
    view = finder.findRequiredView(source, R.id.radio2, "field 'radio2'");
    target.radio2 = finder.castView(view, R.id.radio2, "field 'radio2'");
    // Name, email, phone and emergency texts. Ids such as first_name_text and first_name_txt are
    // different ids, so they bind different views.
    view = finder.findRequiredView(source, R.id.first_name_text, "field 'first_name_text'");
    target.first_name_text = finder.castView(view, R.id.first_name_text, "field 'first_name_text'");
    view = finder.findRequiredView(source, R.id.last_name_text, "field 'last_name_text'");
    target.last_name_text = finder.castView(view, R.id.last_name_text, "field 'last_name_text'");
    view = finder.findRequiredView(source, R.id.user_email_text, "field 'user_email_text'");
    target.user_email_text = finder.castView(view, R.id.user_email_text, "field 'user_email_text'");
    view = finder.findRequiredView(source, R.id.email_description, "field 'email_description'");
    target.email_description = finder.castView(view, R.id.email_description, "field 'email_description'");
    view = finder.findRequiredView(source, R.id.mobile_number_text, "field 'mobile_number_text'");
    target.mobile_number_text = finder.castView(view, R.id.mobile_number_text, "field 'mobile_number_text'");
    view = finder.findRequiredView(source, R.id.emergency_text, "field 'emergency_text'");
    target.emergency_text = finder.castView(view, R.id.emergency_text, "field 'emergency_text'");
    view = finder.findRequiredView(source, R.id.first_name_txt, "field 'first_name_txt'");
    target.first_name_txt = finder.castView(view, R.id.first_name_txt, "field 'first_name_txt'");
    view = finder.findRequiredView(source, R.id.last_name_txt, "field 'last_name_txt'");
    target.last_name_txt = finder.castView(view, R.id.last_name_txt, "field 'last_name_txt'");
    view = finder.findRequiredView(source, R.id.emailAddressTxt, "field 'emailAddressTxt'");
    target.emailAddressTxt = finder.castView(view, R.id.emailAddressTxt, "field 'emailAddressTxt'");
    // The profile picture upload and the phone editing views. A cast into the wrong view type
    // fails here with the field named in the message.
    view = finder.findRequiredView(source, R.id.ivProfilePicUpload, "field 'ivProfilePicUpload'");
    target.ivProfilePicUpload = finder.castView(view, R.id.ivProfilePicUpload, "field 'ivProfilePicUpload'");
    view = finder.findRequiredView(source, R.id.edt_enter_phone, "field 'edt_enter_phone'");
    target.edt_enter_phone = finder.castView(view, R.id.edt_enter_phone, "field 'edt_enter_phone'");
    view = finder.findRequiredView(source, R.id.edtLayout, "field 'edtLayout'");
    target.edtLayout = finder.castView(view, R.id.edtLayout, "field 'edtLayout'");
    view = finder.findRequiredView(source, R.id.editPhoneBtn, "field 'editPhoneBtn'");
    target.editPhoneBtn = finder.castView(view, R.id.editPhoneBtn, "field 'editPhoneBtn'");
    view = finder.findRequiredView(source, R.id.tvSelectPhone, "field 'tvSelectPhone'");
    target.tvSelectPhone = finder.castView(view, R.id.tvSelectPhone, "field 'tvSelectPhone'");
    view = finder.findRequiredView(source, R.id.phoneTxt, "field 'phoneTxt'");
    target.phoneTxt = finder.castView(view, R.id.phoneTxt, "field 'phoneTxt'");
    // The containers for the gender and smoking sections, the progress indicator and the root
    // view.
    view = finder.findRequiredView(source, R.id.llGenderLayout, "field 'llGenderLayout'");
    target.llGenderLayout = finder.castView(view, R.id.llGenderLayout, "field 'llGenderLayout'");
    view = finder.findRequiredView(source, R.id.llSmokerLayout, "field 'llSmokerLayout'");
    target.llSmokerLayout = finder.castView(view, R.id.llSmokerLayout, "field 'llSmokerLayout'");
    view = finder.findRequiredView(source, R.id.llAllowSmokerLayout, "field 'llAllowSmokerLayout'");
    target.llAllowSmokerLayout = finder.castView(view, R.id.llAllowSmokerLayout, "field 'llAllowSmokerLayout'");
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    // The reward points, phone verification and emergency contact rows.
    view = finder.findRequiredView(source, R.id.reward_layout, "field 'reward_layout'");
    target.reward_layout = finder.castView(view, R.id.reward_layout, "field 'reward_layout'");
    view = finder.findRequiredView(source, R.id.redeem_reward, "field 'redeem_reward'");
    target.redeem_reward = finder.castView(view, R.id.redeem_reward, "field 'redeem_reward'");
    view = finder.findRequiredView(source, R.id.points_text, "field 'points_text'");
    target.points_text = finder.castView(view, R.id.points_text, "field 'points_text'");
    view = finder.findRequiredView(source, R.id.llPhoneVerifyLayout, "field 'llPhoneVerifyLayout'");
    target.llPhoneVerifyLayout = finder.castView(view, R.id.llPhoneVerifyLayout, "field 'llPhoneVerifyLayout'");
    view = finder.findRequiredView(source, R.id.rlEmergencyContacts, "field 'rlEmergencyContacts'");
    target.rlEmergencyContacts = finder.castView(view, R.id.rlEmergencyContacts, "field 'rlEmergencyContacts'");
    // radio_non_smoker and radio_smoke are looked up on their own; nothing in this binder ties
    // them to smoke_radio_group.
    view = finder.findRequiredView(source, R.id.radio_non_smoker, "field 'radio_non_smoker'");
    target.radio_non_smoker = finder.castView(view, R.id.radio_non_smoker, "field 'radio_non_smoker'");
    view = finder.findRequiredView(source, R.id.radio_smoke, "field 'radio_smoke'");
    target.radio_smoke = finder.castView(view, R.id.radio_smoke, "field 'radio_smoke'");
  }

  /**
   * Clears exactly the fields bind set. Afterwards the target's view fields read null until bind
   * runs again, so nothing should touch them in between.
   */
  @Override public void unbind(T target) {
    target.save = null;
    target.header_title = null;
    target.back = null;
    target.changePasswordLout = null;
    target.radioGroup = null;
    target.smoke_radio_group = null;
    target.smoker_ckbx = null;
    target.radio1 = null;
    target.radio2 = null;
    target.first_name_text = null;
    target.last_name_text = null;
    target.user_email_text = null;
    target.email_description = null;
    target.mobile_number_text = null;
    target.emergency_text = null;
    target.first_name_txt = null;
    target.last_name_txt = null;
    target.emailAddressTxt = null;
    target.ivProfilePicUpload = null;
    target.edt_enter_phone = null;
    target.edtLayout = null;
    target.editPhoneBtn = null;
    target.tvSelectPhone = null;
    target.phoneTxt = null;
    target.llGenderLayout = null;
    target.llSmokerLayout = null;
    target.llAllowSmokerLayout = null;
    target.progressIndicator = null;
    target.root = null;
    target.reward_layout = null;
    target.redeem_reward = null;
    target.points_text = null;
    target.llPhoneVerifyLayout = null;
    target.rlEmergencyContacts = null;
    target.radio_non_smoker = null;
    target.radio_smoke = null;
  }
}
