/*
 * Looks up the note field of the special-instruction row by id, stores it on the holder, and
 * clears it again on unbind.
 */
package com.drarovel.all_in_one.food.foodUi.cart.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * Binds ItemViewHolder's instruction field by id from the row.
 */
public class CartSpecialInstruction$ItemViewHolder$$ViewBinder<T extends CartSpecialInstruction.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_instruction, "field 'add_instruction'");
    target.add_instruction = finder.castView(view, R.id.add_instruction, "field 'add_instruction'");
  }

  @Override
  public void unbind(T target) {
    target.add_instruction = null;
  }
}
