/*
 * bind fetches eight views by id from the source, casts each to the class of its field and stores
 * it on the splash activity, and unbind sets those eight fields back to null. Every lookup is
 * required, so bind has to run after the layout with all eight ids is in place; a missing id stops
 * binding with an error naming the field.
 */
package com.drarovel.all_in_one.multiService.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.wang.avi.AVLoadingIndicatorView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/** Binds the view fields of MultiServiceSplashScreen, which ButterKnife.bind(this) fills, to the ids of its layout. */
public class MultiServiceSplashScreen$$ViewBinder<T extends MultiServiceSplashScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view just long enough to cast and store it before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.splash_logo, "field 'splash_logo'");
    // The explicit cast fixes the view's type to the field's; a view of another class under that
    // id fails the bind here rather than at some later use of the field.
    target.splash_logo = (ImageView) finder.castView(view, R.id.splash_logo, "field 'splash_logo'");
    view = finder.findRequiredView(source, R.id.splash_screen, "field 'splash_screen'");
    target.splash_screen = (ImageView) finder.castView(view, R.id.splash_screen, "field 'splash_screen'");
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = (AVLoadingIndicatorView) finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
    view = finder.findRequiredView(source, R.id.splash_progress, "field 'splash_progress'");
    target.splash_progress = (ProgressBar) finder.castView(view, R.id.splash_progress, "field 'splash_progress'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = (FrameLayout) finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.traslayout_top, "field 'traslayout_top'");
    target.traslayout_top = (LinearLayout) finder.castView(view, R.id.traslayout_top, "field 'traslayout_top'");
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = (TextView) finder.castView(view, R.id.version, "field 'version'");
    view = finder.findRequiredView(source, R.id.loadingTxt, "field 'loadingTxt'");
    target.loadingTxt = (TextView) finder.castView(view, R.id.loadingTxt, "field 'loadingTxt'");
  }

  /**
   * Clearing the eight fields drops the activity's hold on its views; any use of them afterwards
   * meets null.
   */
  @Override
  public void unbind(T target) {
    target.splash_logo = null;
    target.splash_screen = null;
    target.progressIndicator = null;
    target.splash_progress = null;
    target.root = null;
    target.traslayout_top = null;
    target.version = null;
    target.loadingTxt = null;
  }
}
