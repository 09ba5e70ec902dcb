/*
 * Wires one menu product row to its holder. bind looks up each required view by id inside source
 * and casts it to the type of the holder field it fills. It also hangs a debounced click on the
 * root view that calls the holder's onClick. unbind clears the eleven view fields again. The
 * holder must not read these fields before bind or after unbind.
 */
package com.drarovel.all_in_one.food.foodUi.product.viewholder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarovel.all_in_one.R;

/**
 * ButterKnife view binder of a menu product row: its views by id, and a tap on the row to onClick.
 */
public class FoodProductsItemView$FoodProductsViewHolder$$ViewBinder<T extends FoodProductsItemView.FoodProductsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error when source has no view with this id, and the quoted
    // text names the field in that error. A row layout without dish_type therefore fails here
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.dish_type, "field 'dish_type'");
    // castView casts the found view to the field's declared type. A layout whose view under this
    // id has another type fails here, again naming the field.
    target.dish_type = finder.castView(view, R.id.dish_type, "field 'dish_type'");
    view = finder.findRequiredView(source, R.id.img_resto, "field 'img_resto'");
    target.img_resto = finder.castView(view, R.id.img_resto, "field 'img_resto'");
    view = finder.findRequiredView(source, R.id.cardViewImage, "field 'cardViewImage'");
    target.cardViewImage = finder.castView(view, R.id.cardViewImage, "field 'cardViewImage'");
    view = finder.findRequiredView(source, R.id.dish_name, "field 'dish_name'");
    target.dish_name = finder.castView(view, R.id.dish_name, "field 'dish_name'");
    view = finder.findRequiredView(source, R.id.dish_price, "field 'dish_price'");
    target.dish_price = finder.castView(view, R.id.dish_price, "field 'dish_price'");
    view = finder.findRequiredView(source, R.id.discounted_amount, "field 'discounted_amount'");
    target.discounted_amount = finder.castView(view, R.id.discounted_amount, "field 'discounted_amount'");
    view = finder.findRequiredView(source, R.id.add_product, "field 'add_product'");
    target.add_product = finder.castView(view, R.id.add_product, "field 'add_product'");
    view = finder.findRequiredView(source, R.id.llout_add_remove, "field 'llout_add_remove'");
    target.llout_add_remove = finder.castView(view, R.id.llout_add_remove, "field 'llout_add_remove'");
    view = finder.findRequiredView(source, R.id.img_add, "field 'img_add'");
    target.img_add = finder.castView(view, R.id.img_add, "field 'img_add'");
    view = finder.findRequiredView(source, R.id.img_remove, "field 'img_remove'");
    target.img_remove = finder.castView(view, R.id.img_remove, "field 'img_remove'");
    view = finder.findRequiredView(source, R.id.txt_count, "field 'txt_count'");
    target.txt_count = finder.castView(view, R.id.txt_count, "field 'txt_count'");
    // The root is looked up only to attach the listener. No field keeps it, so unbind has nothing
    // of it to clear.
    view = finder.findRequiredView(source, R.id.root, "method 'onClick'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap on the row calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are nulled. The click listener set on the root in bind stays attached
    // to that view.
    target.dish_type = null;
    target.img_resto = null;
    target.cardViewImage = null;
    target.dish_name = null;
    target.dish_price = null;
    target.discounted_amount = null;
    target.add_product = null;
    target.llout_add_remove = null;
    target.img_add = null;
    target.img_remove = null;
    target.txt_count = null;
  }
}
