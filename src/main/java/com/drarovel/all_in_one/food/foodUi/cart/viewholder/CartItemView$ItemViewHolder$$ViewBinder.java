/*
 * Looks up each view of a cart row by id and stores it on the holder, then attaches click
 * listeners that call the holder's remove, add and delete handlers. unbind later clears the fields
 * that bind set.
 */
package com.drarovel.all_in_one.food.foodUi.cart.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarovel.all_in_one.R;

/**
 * Binds ItemViewHolder's views by id from the cart row and wires the add, remove and delete
 * buttons to their handlers.
 */
public class CartItemView$ItemViewHolder$$ViewBinder<T extends CartItemView.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks the id; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.llout_img, "field 'llout_img'");
    target.llout_img = finder.castView(view, R.id.llout_img, "field 'llout_img'");
    view = finder.findRequiredView(source, R.id.img_resto, "field 'img_resto'");
    target.img_resto = finder.castView(view, R.id.img_resto, "field 'img_resto'");
    view = finder.findRequiredView(source, R.id.dish_type, "field 'dish_type'");
    target.dish_type = finder.castView(view, R.id.dish_type, "field 'dish_type'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'item_name'");
    target.item_name = finder.castView(view, R.id.item_name, "field 'item_name'");
    view = finder.findRequiredView(source, R.id.item_price, "field 'item_price'");
    target.item_price = finder.castView(view, R.id.item_price, "field 'item_price'");
    view = finder.findRequiredView(source, R.id.txt_out_of_stock, "field 'txt_out_of_stock'");
    target.txt_out_of_stock = finder.castView(view, R.id.txt_out_of_stock, "field 'txt_out_of_stock'");
    view = finder.findRequiredView(source, R.id.txt_customization, "field 'txt_customization'");
    target.txt_customization = finder.castView(view, R.id.txt_customization, "field 'txt_customization'");
    view = finder.findRequiredView(source, R.id.discounted_amount, "field 'discounted_amount'");
    target.discounted_amount = finder.castView(view, R.id.discounted_amount, "field 'discounted_amount'");
    view = finder.findRequiredView(source, R.id.item_total, "field 'item_total'");
    target.item_total = finder.castView(view, R.id.item_total, "field 'item_total'");
    view = finder.findRequiredView(source, R.id.img_remove, "field 'img_remove' and method 'OnremoveClick'");
    target.img_remove = finder.castView(view, R.id.img_remove, "field 'img_remove'");
    // Debounced: a second tap before the main thread runs again is dropped, so a fast double tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnremoveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.img_add, "field 'img_add' and method 'onaddClick'");
    target.img_add = finder.castView(view, R.id.img_add, "field 'img_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onaddClick();
      }
    });
    // The delete icon has no field; only its listener is set, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.img_delete, "method 'OnDeleteClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnDeleteClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only view fields are cleared; the click listeners stay on the views.
    target.llout_img = null;
    target.img_resto = null;
    target.dish_type = null;
    target.item_name = null;
    target.item_price = null;
    target.txt_out_of_stock = null;
    target.txt_customization = null;
    target.discounted_amount = null;
    target.item_total = null;
    target.img_remove = null;
    target.img_add = null;
  }
}
