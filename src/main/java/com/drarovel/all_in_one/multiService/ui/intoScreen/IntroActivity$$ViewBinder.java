/*
 * Connects IntroActivity's view fields to the views of its inflated layout, and releases them
 * again. ButterKnife finds this class by its name when the activity calls ButterKnife.bind. bind
 * looks up each required view by resource id through the finder, casts it to the field's type and
 * assigns it to the target. unbind later sets the same eighteen fields back to null. Because the
 * fields are package-private, this binder must stay in the activity's package.
 */
package com.drarovel.all_in_one.multiService.ui.intoScreen;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * The type parameter lets the same binder serve IntroActivity or any subclass of it, since every
 * field it writes is declared on IntroActivity.
 */
public class IntroActivity$$ViewBinder<T extends com.drarovel.all_in_one.multiService.ui.intoScreen.IntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each found view is cast and stored right away.
    View view;
    // findRequiredView fails with an exception naming the quoted field when the id is not in the
    // layout, so a layout without any of these ids stops binding at that point. The quoted text
    // only labels the error message.
    view = finder.findRequiredView(source, R.id.llLogin, "field 'btnLogin'");
    // The field named btnLogin is filled from the llLogin id and cast to LinearLayout, so the
    // layout element with that id has to be a LinearLayout or castView fails.
    target.btnLogin = (LinearLayout) finder.castView(view, R.id.llLogin, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.btnSignUp, "field 'btnSignUp'");
    target.btnSignUp = (Button) finder.castView(view, R.id.btnSignUp, "field 'btnSignUp'");
    view = finder.findRequiredView(source, R.id.tvEnglish, "field 'tvEnglish'");
    target.tvEnglish = (TextView) finder.castView(view, R.id.tvEnglish, "field 'tvEnglish'");
    view = finder.findRequiredView(source, R.id.llGoogle, "field 'llGoogle'");
    target.llGoogle = (LinearLayout) finder.castView(view, R.id.llGoogle, "field 'llGoogle'");
    view = finder.findRequiredView(source, R.id.llFacebook, "field 'llFacebook'");
    target.llFacebook = (LinearLayout) finder.castView(view, R.id.llFacebook, "field 'llFacebook'");
    // The misspelled id and field name must match the layout and the activity exactly as written,
    // or the lookup or the assignment breaks.
    view = finder.findRequiredView(source, R.id.spinnerLanugage, "field 'spinnerLanugage'");
    target.spinnerLanugage = (LinearLayout) finder.castView(view, R.id.spinnerLanugage, "field 'spinnerLanugage'");
    view = finder.findRequiredView(source, R.id.tvText, "field 'tvText'");
    target.tvText = (TextView) finder.castView(view, R.id.tvText, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.btnLoginDemo, "field 'btnLoginDemo'");
    target.btnLoginDemo = (Button) finder.castView(view, R.id.btnLoginDemo, "field 'btnLoginDemo'");
    view = finder.findRequiredView(source, R.id.llDemo, "field 'llDemo'");
    target.llDemo = (LinearLayout) finder.castView(view, R.id.llDemo, "field 'llDemo'");
    view = finder.findRequiredView(source, R.id.app_logo, "field 'app_logo'");
    target.app_logo = (ImageView) finder.castView(view, R.id.app_logo, "field 'app_logo'");
    view = finder.findRequiredView(source, R.id.languageImage, "field 'languageImage'");
    target.languageImage = (ImageView) finder.castView(view, R.id.languageImage, "field 'languageImage'");
    view = finder.findRequiredView(source, R.id.merchant_logout, "field 'merchant_logout'");
    target.merchant_logout = (ImageView) finder.castView(view, R.id.merchant_logout, "field 'merchant_logout'");
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.mainLayout = (LinearLayout) finder.castView(view, R.id.mainLayout, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.login_text, "field 'login_text'");
    target.login_text = (TextView) finder.castView(view, R.id.login_text, "field 'login_text'");
    view = finder.findRequiredView(source, R.id.Skip_Layout, "field 'Skip_Layout'");
    target.Skip_Layout = (LinearLayout) finder.castView(view, R.id.Skip_Layout, "field 'Skip_Layout'");
    view = finder.findRequiredView(source, R.id.skip_button, "field 'skip_button'");
    target.skip_button = (TextView) finder.castView(view, R.id.skip_button, "field 'skip_button'");
    view = finder.findRequiredView(source, R.id.linear_layout_viewpager, "field 'linear_layout_viewpager'");
    target.linear_layout_viewpager = (LinearLayout) finder.castView(view, R.id.linear_layout_viewpager, "field 'linear_layout_viewpager'");
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    // The progress indicator comes from the AVLoadingIndicatorView library; the cast only succeeds
    // if the layout declares that widget class for this id.
    target.progressIndicator = (AVLoadingIndicatorView) finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
  }

  @Override
  public void unbind(T target) {
    // Each field is cleared so the activity stops referring to views after they are detached; any
    // use of these fields after unbind will see null.
    target.btnLogin = null;
    target.btnSignUp = null;
    target.tvEnglish = null;
    target.llGoogle = null;
    target.llFacebook = null;
    target.spinnerLanugage = null;
    target.tvText = null;
    target.btnLoginDemo = null;
    target.llDemo = null;
    target.app_logo = null;
    target.languageImage = null;
    target.merchant_logout = null;
    target.mainLayout = null;
    target.login_text = null;
    target.Skip_Layout = null;
    target.skip_button = null;
    target.linear_layout_viewpager = null;
    target.progressIndicator = null;
  }
}
