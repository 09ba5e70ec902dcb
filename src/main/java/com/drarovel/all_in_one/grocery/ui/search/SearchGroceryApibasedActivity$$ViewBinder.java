/*
 * Fills the search screen's view fields from its inflated layout and empties them again. bind
 * looks up eight views by id and casts each one to its field's type, and unbind sets the same
 * eight fields back to null. The two methods must change together whenever a bound field is added
 * to or removed from the activity.
 */
package com.drarovel.all_in_one.grocery.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.PlaceHolderView;

public class SearchGroceryApibasedActivity$$ViewBinder<T extends SearchGroceryApibasedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks one of these ids, or holds a view of another
   * type there, fails at once with the quoted field name in the message rather than leaving a null
   * field. The reused view local only carries each result to its cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_text, "field 'edit_text'");
    target.edit_text = finder.<EditText>castView(view, R.id.edit_text, "field 'edit_text'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.<ProgressBar>castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.product_holder, "field 'product_holder'");
    target.product_holder = finder.<PlaceHolderView>castView(view, R.id.product_holder, "field 'product_holder'");
    view = finder.findRequiredView(source, R.id.llout_viewCart, "field 'llout_viewCart'");
    target.llout_viewCart = finder.<RelativeLayout>castView(view, R.id.llout_viewCart, "field 'llout_viewCart'");
    view = finder.findRequiredView(source, R.id.txt_price, "field 'txt_price'");
    target.txt_price = finder.<TextView>castView(view, R.id.txt_price, "field 'txt_price'");
    view = finder.findRequiredView(source, R.id.txt_quantity, "field 'txt_quantity'");
    target.txt_quantity = finder.<TextView>castView(view, R.id.txt_quantity, "field 'txt_quantity'");
    view = finder.findRequiredView(source, R.id.btn_cart, "field 'btn_cart'");
    target.btn_cart = finder.<TextView>castView(view, R.id.btn_cart, "field 'btn_cart'");
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.<Spinner>castView(view, R.id.spinner, "field 'spinner'");
  }

  /**
   * Dropping the references lets the views be released with the screen, so the fields must not be
   * read after this call.
   */
  @Override public void unbind(T target) {
    target.edit_text = null;
    target.progress = null;
    target.product_holder = null;
    target.llout_viewCart = null;
    target.txt_price = null;
    target.txt_quantity = null;
    target.btn_cart = null;
    target.spinner = null;
  }
}
