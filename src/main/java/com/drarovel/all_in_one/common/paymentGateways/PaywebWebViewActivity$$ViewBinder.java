/*
 * Binds and releases PaywebWebViewActivity's webView field: bind finds the required view by id and
 * casts it into the field, and unbind sets it back to null so the activity's view is not held
 * after teardown.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

public class PaywebWebViewActivity$$ViewBinder<T extends com.drarovel.all_in_one.common.paymentGateways.PaywebWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
