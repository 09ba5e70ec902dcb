/*
 * Connects the products fragment to the views in its layout, and disconnects it again. bind looks
 * up each view by resource id with findRequiredView, casts it to the type of the matching fragment
 * field with castView, and stores it in that field. The cart button also gets a click listener
 * that calls the fragment's onCartClick. unbind sets the same nine fields back to null, so the
 * fragment must not use them after unbinding.
 */
package com.drarovel.all_in_one.grocery.ui.products;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarovel.all_in_one.R;

public class ProductsFragment$$ViewBinder<T extends ProductsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup. Each lookup result is used before the next
    // lookup overwrites it.
    View view;
    // The quoted text describes the field being bound, and ButterKnife uses it in the error it
    // reports when a required view is missing from the layout.
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, R.id.progress_bar, "field 'progress_bar'");
    view = finder.findRequiredView(source, R.id.txt_price, "field 'txt_price'");
    target.txt_price = finder.castView(view, R.id.txt_price, "field 'txt_price'");
    view = finder.findRequiredView(source, R.id.txt_quantity, "field 'txt_quantity'");
    target.txt_quantity = finder.castView(view, R.id.txt_quantity, "field 'txt_quantity'");
    // The description names both the field and the click method because this one view supplies
    // both.
    view = finder.findRequiredView(source, R.id.btn_cart, "field 'btn_cart' and method 'onCartClick'");
    target.btn_cart = finder.castView(view, R.id.btn_cart, "field 'btn_cart'");
    // The listener goes on the view that was just found, before the variable is reused for the
    // next lookup. DebouncingOnClickListener drops repeated clicks that arrive while it is still
    // disabled from the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCartClick();
      }
    });
    view = finder.findRequiredView(source, R.id.llout_viewCart, "field 'llout_viewCart'");
    target.llout_viewCart = finder.castView(view, R.id.llout_viewCart, "field 'llout_viewCart'");
    view = finder.findRequiredView(source, R.id.searchlayout, "field 'searchlayout'");
    target.searchlayout = finder.castView(view, R.id.searchlayout, "field 'searchlayout'");
    view = finder.findRequiredView(source, R.id.searchEdt, "field 'searchEdt'");
    target.searchEdt = finder.castView(view, R.id.searchEdt, "field 'searchEdt'");
    view = finder.findRequiredView(source, R.id.clearText, "field 'clearText'");
    target.clearText = finder.castView(view, R.id.clearText, "field 'clearText'");
  }

  @Override
  public void unbind(T target) {
    // The fields are cleared in the same order they were bound. After this, the fragment holds no
    // references to its views.
    target.rv_list = null;
    target.progress_bar = null;
    target.txt_price = null;
    target.txt_quantity = null;
    target.btn_cart = null;
    target.llout_viewCart = null;
    target.searchlayout = null;
    target.searchEdt = null;
    target.clearText = null;
  }
}
