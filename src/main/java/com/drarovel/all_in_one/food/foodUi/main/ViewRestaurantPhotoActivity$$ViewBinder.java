/*
 * Binds the photo screen's close icon and web view from the layout into the activity's fields, and
 * nulls both fields on unbind so the views are released.
 */
package com.drarovel.all_in_one.food.foodUi.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

public class ViewRestaurantPhotoActivity$$ViewBinder<T extends ViewRestaurantPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.closeIcon, "field 'closeIcon'");
    target.closeIcon = finder.<ImageView>castView(view, R.id.closeIcon, "field 'closeIcon'");
    // The view with id image is bound to the webView field and cast to WebView.
    view = finder.findRequiredView(source, R.id.image, "field 'webView'");
    target.webView = finder.<WebView>castView(view, R.id.image, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.closeIcon = null;
    target.webView = null;
  }
}
