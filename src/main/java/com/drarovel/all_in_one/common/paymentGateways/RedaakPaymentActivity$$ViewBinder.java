/*
 * Wires the six view fields of RedaakPaymentActivity for ButterKnife by resource id, and clears
 * them again. bind looks up each view with findRequiredView and casts it to the field's type; the
 * quoted field name only appears in the error raised when a view is missing or of the wrong type.
 * unbind sets every one of those fields back to null.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

public class RedaakPaymentActivity$$ViewBinder<T extends RedaakPaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back field is bound from the onBackClick id rather than an id named back.
    view = finder.findRequiredView(source, R.id.onBackClick, "field 'back'");
    target.back = finder.castView(view, R.id.onBackClick, "field 'back'");
    view = finder.findRequiredView(source, R.id.amountEdt, "field 'amountEdt'");
    target.amountEdt = finder.castView(view, R.id.amountEdt, "field 'amountEdt'");
    view = finder.findRequiredView(source, R.id.commentsEdt, "field 'commentsEdt'");
    target.commentsEdt = finder.castView(view, R.id.commentsEdt, "field 'commentsEdt'");
    view = finder.findRequiredView(source, R.id.requestBtn, "field 'requestBtn'");
    target.requestBtn = finder.castView(view, R.id.requestBtn, "field 'requestBtn'");
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
    view = finder.findRequiredView(source, R.id.loaderView, "field 'loaderView'");
    target.loaderView = finder.castView(view, R.id.loaderView, "field 'loaderView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the activity's references to its views.
    target.back = null;
    target.amountEdt = null;
    target.commentsEdt = null;
    target.requestBtn = null;
    target.progressIndicator = null;
    target.loaderView = null;
  }
}
