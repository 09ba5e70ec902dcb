package com.drarovel.all_in_one.common.paymentGateways;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/** Assigns the web view of CashPayWebViewActivity from the layout by id when ButterKnife.bind runs. */
public class CashPayWebViewActivity$$ViewBinder<T extends CashPayWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv1, "field 'wv1'");
    target.wv1 = finder.<WebView>castView(view, R.id.wv1, "field 'wv1'");
  }

  @Override
  public void unbind(T target) {
    target.wv1 = null;
  }
}
