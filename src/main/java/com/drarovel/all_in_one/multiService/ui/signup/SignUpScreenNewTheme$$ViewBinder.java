/*
 * Wires the sign-up screen's views into fields of a SignUpScreenNewTheme instance and later drops
 * them again. ButterKnife calls bind with a Finder and a source object. For each layout id, the
 * Finder looks the view up in the source and casts it to the type of the matching target field,
 * and the result is stored straight into that field. unbind then sets each of the same fields to
 * null. The two methods must stay in step: a field added to bind but left out of unbind keeps its
 * view reference after unbinding.
 */
package com.drarovel.all_in_one.multiService.ui.signup;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by SignUpScreenNewTheme, so subclasses can be bound too. Fields are written
 * directly on the target, so each of them must be visible from this package and cannot be private.
 */
public class SignUpScreenNewTheme$$ViewBinder<T extends SignUpScreenNewTheme> implements ButterKnife.ViewBinder<T> {
  /**
   * Performs one findRequiredView and one castView per field, fifty pairs in a fixed sequence. The
   * third argument of each call is only a description that ButterKnife puts into its error
   * message. A missing id or a view of the wrong class stops binding with an exception at that
   * point, and fields assigned before it stay set.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup. It holds the untyped View only between
    // the find and the cast of one field.
    View view;
    // Each pair passes the same id to both calls. Changing one without the other would look up one
    // view but name a different id if the cast fails.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.your_first_name_edit, "field 'your_first_name_edit'");
    target.your_first_name_edit = finder.castView(view, R.id.your_first_name_edit, "field 'your_first_name_edit'");
    view = finder.findRequiredView(source, R.id.your_last_name_edit, "field 'your_last_name_edit'");
    target.your_last_name_edit = finder.castView(view, R.id.your_last_name_edit, "field 'your_last_name_edit'");
    view = finder.findRequiredView(source, R.id.email_edttt, "field 'email_edttt'");
    target.email_edttt = finder.castView(view, R.id.email_edttt, "field 'email_edttt'");
    view = finder.findRequiredView(source, R.id.edt_pass_signup, "field 'edt_pass_signup'");
    target.edt_pass_signup = finder.castView(view, R.id.edt_pass_signup, "field 'edt_pass_signup'");
    view = finder.findRequiredView(source, R.id.edt_confirm_pass_signup, "field 'edt_confirm_pass_signup'");
    target.edt_confirm_pass_signup = finder.castView(view, R.id.edt_confirm_pass_signup, "field 'edt_confirm_pass_signup'");
    // The description names the field, not the id: ll_register is stored in llRegister. Renaming
    // the field means updating the string as well as the assignment, or error messages will point
    // at a name that no longer exists.
    view = finder.findRequiredView(source, R.id.ll_register, "field 'llRegister'");
    target.llRegister = finder.castView(view, R.id.ll_register, "field 'llRegister'");
    view = finder.findRequiredView(source, R.id.driver_image, "field 'driver_image'");
    target.driver_image = finder.castView(view, R.id.driver_image, "field 'driver_image'");
    view = finder.findRequiredView(source, R.id.ivDriverImage, "field 'ivDriverImage'");
    target.ivDriverImage = finder.castView(view, R.id.ivDriverImage, "field 'ivDriverImage'");
    view = finder.findRequiredView(source, R.id.tv_heading_referral, "field 'tv_heading_referral'");
    target.tv_heading_referral = finder.castView(view, R.id.tv_heading_referral, "field 'tv_heading_referral'");
    view = finder.findRequiredView(source, R.id.passwordshow, "field 'passwordshow'");
    target.passwordshow = finder.castView(view, R.id.passwordshow, "field 'passwordshow'");
    view = finder.findRequiredView(source, R.id.passwordhide, "field 'passwordhide'");
    target.passwordhide = finder.castView(view, R.id.passwordhide, "field 'passwordhide'");
    // Here the id and the field name differ in underscores. R.id.confirm_passwordshow goes to
    // confirmpasswordshow and R.id.confirm_passwordhide to confirmpasswordhide, while the plain
    // password pair above keeps matching names.
    view = finder.findRequiredView(source, R.id.confirm_passwordshow, "field 'confirmpasswordshow'");
    target.confirmpasswordshow = finder.castView(view, R.id.confirm_passwordshow, "field 'confirmpasswordshow'");
    view = finder.findRequiredView(source, R.id.confirm_passwordhide, "field 'confirmpasswordhide'");
    target.confirmpasswordhide = finder.castView(view, R.id.confirm_passwordhide, "field 'confirmpasswordhide'");
    // The id radio_group maps to radioGroup, and smoker_radio_group below maps to
    // smokerRadioGroup. Their surrounding layouts, llShowGenderLayout and llShowSmokerLayout, are
    // bound as separate fields with their own required ids.
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.llShowGenderLayout, "field 'llShowGenderLayout'");
    target.llShowGenderLayout = finder.castView(view, R.id.llShowGenderLayout, "field 'llShowGenderLayout'");
    view = finder.findRequiredView(source, R.id.smoker_radio_group, "field 'smokerRadioGroup'");
    target.smokerRadioGroup = finder.castView(view, R.id.smoker_radio_group, "field 'smokerRadioGroup'");
    view = finder.findRequiredView(source, R.id.llShowSmokerLayout, "field 'llShowSmokerLayout'");
    target.llShowSmokerLayout = finder.castView(view, R.id.llShowSmokerLayout, "field 'llShowSmokerLayout'");
    view = finder.findRequiredView(source, R.id.tvText, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tvText, "field 'tvText'");
    // The country and area code views use five distinct ids: country_code_layout,
    // country_code_dialog, country_code_area_dialog, sub_area_code_layout and
    // sub_area_code_dialog. Each is bound to a same-named field. Lookup order does not matter,
    // because each find-and-cast pair is independent of the others.
    view = finder.findRequiredView(source, R.id.country_code_layout, "field 'country_code_layout'");
    target.country_code_layout = finder.castView(view, R.id.country_code_layout, "field 'country_code_layout'");
    view = finder.findRequiredView(source, R.id.edt_enter_phone, "field 'edt_enter_phone'");
    target.edt_enter_phone = finder.castView(view, R.id.edt_enter_phone, "field 'edt_enter_phone'");
    view = finder.findRequiredView(source, R.id.llLogin, "field 'llLogin'");
    target.llLogin = finder.castView(view, R.id.llLogin, "field 'llLogin'");
    view = finder.findRequiredView(source, R.id.loaderView, "field 'loaderView'");
    target.loaderView = finder.castView(view, R.id.loaderView, "field 'loaderView'");
    view = finder.findRequiredView(source, R.id.edt_referral_code, "field 'edt_referral_code'");
    target.edt_referral_code = finder.castView(view, R.id.edt_referral_code, "field 'edt_referral_code'");
    view = finder.findRequiredView(source, R.id.ll_referral_code, "field 'll_referral_code'");
    target.ll_referral_code = finder.castView(view, R.id.ll_referral_code, "field 'll_referral_code'");
    view = finder.findRequiredView(source, R.id.email_layout, "field 'email_layout'");
    target.email_layout = finder.castView(view, R.id.email_layout, "field 'email_layout'");
    view = finder.findRequiredView(source, R.id.refer_layout, "field 'refer_layout'");
    target.refer_layout = finder.castView(view, R.id.refer_layout, "field 'refer_layout'");
    // radio1 and radio2 are bound as their own fields in addition to the radio groups, so the
    // target holds direct references to these two buttons.
    view = finder.findRequiredView(source, R.id.radio1, "field 'radio1'");
    target.radio1 = finder.castView(view, R.id.radio1, "field 'radio1'");
    view = finder.findRequiredView(source, R.id.radio2, "field 'radio2'");
    target.radio2 = finder.castView(view, R.id.radio2, "field 'radio2'");
    view = finder.findRequiredView(source, R.id.sub_area_code_layout, "field 'sub_area_code_layout'");
    target.sub_area_code_layout = finder.castView(view, R.id.sub_area_code_layout, "field 'sub_area_code_layout'");
    view = finder.findRequiredView(source, R.id.sub_area_code_dialog, "field 'sub_area_code_dialog'");
    target.sub_area_code_dialog = finder.castView(view, R.id.sub_area_code_dialog, "field 'sub_area_code_dialog'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.signup_text, "field 'signup_text'");
    target.signup_text = finder.castView(view, R.id.signup_text, "field 'signup_text'");
    view = finder.findRequiredView(source, R.id.country_code_dialog, "field 'country_code_dialog'");
    target.country_code_dialog = finder.castView(view, R.id.country_code_dialog, "field 'country_code_dialog'");
    view = finder.findRequiredView(source, R.id.top_email_layout_linear, "field 'top_email_layout_linear'");
    target.top_email_layout_linear = finder.castView(view, R.id.top_email_layout_linear, "field 'top_email_layout_linear'");
    view = finder.findRequiredView(source, R.id.first_name_text, "field 'first_name_text'");
    target.first_name_text = finder.castView(view, R.id.first_name_text, "field 'first_name_text'");
    view = finder.findRequiredView(source, R.id.last_name_text, "field 'last_name_text'");
    target.last_name_text = finder.castView(view, R.id.last_name_text, "field 'last_name_text'");
    view = finder.findRequiredView(source, R.id.country_code_text, "field 'country_code_text'");
    target.country_code_text = finder.castView(view, R.id.country_code_text, "field 'country_code_text'");
    view = finder.findRequiredView(source, R.id.phone_number_text, "field 'phone_number_text'");
    target.phone_number_text = finder.castView(view, R.id.phone_number_text, "field 'phone_number_text'");
    view = finder.findRequiredView(source, R.id.email_text, "field 'email_text'");
    target.email_text = finder.castView(view, R.id.email_text, "field 'email_text'");
    view = finder.findRequiredView(source, R.id.password_text, "field 'password_text'");
    target.password_text = finder.castView(view, R.id.password_text, "field 'password_text'");
    view = finder.findRequiredView(source, R.id.confirm_password_text, "field 'confirm_password_text'");
    target.confirm_password_text = finder.castView(view, R.id.confirm_password_text, "field 'confirm_password_text'");
    view = finder.findRequiredView(source, R.id.gender_text_view, "field 'gender_text_view'");
    target.gender_text_view = finder.castView(view, R.id.gender_text_view, "field 'gender_text_view'");
    view = finder.findRequiredView(source, R.id.already_login_text, "field 'already_login_text'");
    target.already_login_text = finder.castView(view, R.id.already_login_text, "field 'already_login_text'");
    view = finder.findRequiredView(source, R.id.login_text, "field 'login_text'");
    target.login_text = finder.castView(view, R.id.login_text, "field 'login_text'");
    view = finder.findRequiredView(source, R.id.ll_phone_layout, "field 'll_phone_layout'");
    target.ll_phone_layout = finder.castView(view, R.id.ll_phone_layout, "field 'll_phone_layout'");
    view = finder.findRequiredView(source, R.id.ll_countryCodeWithareaCode, "field 'll_countryCodeWithareaCode'");
    target.ll_countryCodeWithareaCode = finder.castView(view, R.id.ll_countryCodeWithareaCode, "field 'll_countryCodeWithareaCode'");
    view = finder.findRequiredView(source, R.id.country_code_area_dialog, "field 'country_code_area_dialog'");
    target.country_code_area_dialog = finder.castView(view, R.id.country_code_area_dialog, "field 'country_code_area_dialog'");
    // progressIndicator and loaderView are looked up by different ids, so the layout must contain
    // both views or binding fails.
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
    // This is the last binding. Because every lookup is required, a layout missing any of the
    // fifty ids fails somewhere in this sequence rather than leaving a field silently null.
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
  }

  /**
   * Clears all fifty fields that bind assigned, in the same sequence, so the target no longer
   * holds references to these views. Any later dereference of one of these fields on the target
   * finds null and throws NullPointerException.
   */
  @Override
  public void unbind(T target) {
    // No lookups happen here, so unbind uses neither a Finder nor a source and does not depend on
    // the layout.
    target.back = null;
    target.your_first_name_edit = null;
    target.your_last_name_edit = null;
    target.email_edttt = null;
    target.edt_pass_signup = null;
    target.edt_confirm_pass_signup = null;
    target.llRegister = null;
    target.driver_image = null;
    target.ivDriverImage = null;
    target.tv_heading_referral = null;
    target.passwordshow = null;
    target.passwordhide = null;
    target.confirmpasswordshow = null;
    target.confirmpasswordhide = null;
    target.radioGroup = null;
    target.llShowGenderLayout = null;
    target.smokerRadioGroup = null;
    target.llShowSmokerLayout = null;
    target.tvText = null;
    target.country_code_layout = null;
    target.edt_enter_phone = null;
    target.llLogin = null;
    target.loaderView = null;
    target.edt_referral_code = null;
    target.ll_referral_code = null;
    target.email_layout = null;
    target.refer_layout = null;
    target.radio1 = null;
    target.radio2 = null;
    target.sub_area_code_layout = null;
    target.sub_area_code_dialog = null;
    target.checkBox = null;
    target.signup_text = null;
    target.country_code_dialog = null;
    target.top_email_layout_linear = null;
    target.first_name_text = null;
    target.last_name_text = null;
    target.country_code_text = null;
    target.phone_number_text = null;
    target.email_text = null;
    target.password_text = null;
    target.confirm_password_text = null;
    target.gender_text_view = null;
    target.already_login_text = null;
    target.login_text = null;
    target.ll_phone_layout = null;
    target.ll_countryCodeWithareaCode = null;
    target.country_code_area_dialog = null;
    target.progressIndicator = null;
    // This is the final field cleared. Keep this list matching bind so that every field bound
    // there is also released here.
    target.root_view = null;
  }
}
