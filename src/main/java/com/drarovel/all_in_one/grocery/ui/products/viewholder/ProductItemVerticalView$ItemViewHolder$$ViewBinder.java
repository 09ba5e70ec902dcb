/*
 * Binds eleven views of a product row to the holder's same-named fields. bind looks each id up in
 * the source view, fails with an error naming the field if the id is absent or the view has
 * another type, and casts it to the field's type. unbind sets the same eleven fields back to null.
 */
package com.drarovel.all_in_one.grocery.ui.products.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/** Copies the product row's views into the holder's fields; the holder wires its clicks itself. */
public class ProductItemVerticalView$ItemViewHolder$$ViewBinder<T extends ProductItemVerticalView.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each line needs the row layout to have a view with that id. A layout change that drops or
    // retypes one breaks binding for the whole holder, since the first failure stops bind before
    // the remaining fields are set.
    target.add_product = (Button) finder.castView((View) finder.findRequiredView(source, R.id.add_product, "field 'add_product'"), R.id.add_product, "field 'add_product'");
    target.img_add = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_add, "field 'img_add'"), R.id.img_add, "field 'img_add'");
    target.img_remove = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_remove, "field 'img_remove'"), R.id.img_remove, "field 'img_remove'");
    target.img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img, "field 'img'"), R.id.img, "field 'img'");
    // add_remove_btn_group is a ConstraintLayout Group, which sets the visibility of the views it
    // references together.
    target.add_remove_btn_group = (Group) finder.castView((View) finder.findRequiredView(source, R.id.add_remove_btn_group, "field 'add_remove_btn_group'"), R.id.add_remove_btn_group, "field 'add_remove_btn_group'");
    target.top_layout = (ConstraintLayout) finder.castView((View) finder.findRequiredView(source, R.id.top_layout, "field 'top_layout'"), R.id.top_layout, "field 'top_layout'");
    target.txtQuantity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtQuantity, "field 'txtQuantity'"), R.id.txtQuantity, "field 'txtQuantity'");
    target.txtName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtName, "field 'txtName'"), R.id.txtName, "field 'txtName'");
    target.txtAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txtAmount, "field 'txtAmount'"), R.id.txtAmount, "field 'txtAmount'");
    target.discounted_amount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.discounted_amount, "field 'discounted_amount'"), R.id.discounted_amount, "field 'discounted_amount'");
    target.txt_count = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_count, "field 'txt_count'"), R.id.txt_count, "field 'txt_count'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field keeps a detached holder from retaining the old view tree; any holder code
    // that runs after unbind must expect these fields to be null.
    target.add_product = null;
    target.img_add = null;
    target.img_remove = null;
    target.img = null;
    target.add_remove_btn_group = null;
    target.top_layout = null;
    target.txtQuantity = null;
    target.txtName = null;
    target.txtAmount = null;
    target.discounted_amount = null;
    target.txt_count = null;
  }
}
