/*
 * Connects the store menu screen's fields to the views of its layout, connects its cart bar to its
 * onClick method, and clears the fields again. bind looks up each view by id in the source, fails
 * if the view is absent or of the wrong type, and stores it on the target. It then finds the cart
 * bar a second time to attach a click listener. unbind nulls every field that bind set but leaves
 * the listener on the view.
 */
package com.drarovel.all_in_one.food.foodUi.product;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarovel.all_in_one.R;

/**
 * ButterKnife view binder of the store menu: its views by id, and the cart bar to onClick (which
 * opens the cart).
 */
public class FoodMainDescriptionActivity$$ViewBinder<T extends FoodMainDescriptionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the screen's layout is in place. Every lookup is required, so a missing id
   * stops binding with an error that names the field.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each view is stored on its field right after it is
    // found.
    View view;
    // The quoted text only names the field in the error raised when the view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.txt_total, "field 'txt_total'");
    // castView casts to the field's declared type, so a layout view of another type fails here
    // rather than later.
    target.txt_total = finder.castView(view, R.id.txt_total, "field 'txt_total'");
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv_list'");
    target.rv_list = finder.castView(view, R.id.rv_list, "field 'rv_list'");
    view = finder.findRequiredView(source, R.id.txt_itemCount, "field 'txt_itemCount'");
    target.txt_itemCount = finder.castView(view, R.id.txt_itemCount, "field 'txt_itemCount'");
    view = finder.findRequiredView(source, R.id.bg_img, "field 'bg_img'");
    target.bg_img = finder.castView(view, R.id.bg_img, "field 'bg_img'");
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
    view = finder.findRequiredView(source, R.id.fav_location, "field 'fav_location'");
    target.fav_location = finder.castView(view, R.id.fav_location, "field 'fav_location'");
    view = finder.findRequiredView(source, R.id.rv_customization, "field 'rv_customization'");
    target.rv_customization = finder.castView(view, R.id.rv_customization, "field 'rv_customization'");
    view = finder.findRequiredView(source, R.id.rv_customization2, "field 'rv_customization2'");
    target.rv_customization2 = finder.castView(view, R.id.rv_customization2, "field 'rv_customization2'");
    view = finder.findRequiredView(source, R.id.llout_viewCart, "field 'llout_viewCart'");
    target.llout_viewCart = finder.castView(view, R.id.llout_viewCart, "field 'llout_viewCart'");
    view = finder.findRequiredView(source, R.id.txt_product, "field 'txt_product'");
    target.txt_product = finder.castView(view, R.id.txt_product, "field 'txt_product'");
    view = finder.findRequiredView(source, R.id.txt_product_option, "field 'txt_product_option'");
    target.txt_product_option = finder.castView(view, R.id.txt_product_option, "field 'txt_product_option'");
    view = finder.findRequiredView(source, R.id.txt_count, "field 'txt_count'");
    target.txt_count = finder.castView(view, R.id.txt_count, "field 'txt_count'");
    view = finder.findRequiredView(source, R.id.tvNoProductFound, "field 'tvNoProductFound'");
    target.tvNoProductFound = finder.castView(view, R.id.tvNoProductFound, "field 'tvNoProductFound'");
    view = finder.findRequiredView(source, R.id.img_add, "field 'img_add'");
    target.img_add = finder.castView(view, R.id.img_add, "field 'img_add'");
    view = finder.findRequiredView(source, R.id.img_remove, "field 'img_remove'");
    target.img_remove = finder.castView(view, R.id.img_remove, "field 'img_remove'");
    view = finder.findRequiredView(source, R.id.btn_menu, "field 'btn_menu'");
    target.btn_menu = finder.castView(view, R.id.btn_menu, "field 'btn_menu'");
    view = finder.findRequiredView(source, R.id.bottom_sheet, "field 'bottom_sheet'");
    target.bottom_sheet = finder.castView(view, R.id.bottom_sheet, "field 'bottom_sheet'");
    view = finder.findRequiredView(source, R.id.bottom_sheet2, "field 'bottom_sheet2'");
    target.bottom_sheet2 = finder.castView(view, R.id.bottom_sheet2, "field 'bottom_sheet2'");
    view = finder.findRequiredView(source, R.id.bg, "field 'bg'");
    target.bg = finder.castView(view, R.id.bg, "field 'bg'");
    view = finder.findRequiredView(source, R.id.close_bottomsheet, "field 'close_bottomsheet'");
    target.close_bottomsheet = finder.castView(view, R.id.close_bottomsheet, "field 'close_bottomsheet'");
    view = finder.findRequiredView(source, R.id.close_bottomsheet2, "field 'close_bottomsheet2'");
    target.close_bottomsheet2 = finder.castView(view, R.id.close_bottomsheet2, "field 'close_bottomsheet2'");
    view = finder.findRequiredView(source, R.id.add_variant, "field 'add_variant'");
    target.add_variant = finder.castView(view, R.id.add_variant, "field 'add_variant'");
    view = finder.findRequiredView(source, R.id.add_new_variant, "field 'add_new_variant'");
    target.add_new_variant = finder.castView(view, R.id.add_new_variant, "field 'add_new_variant'");
    // swipeToRefresh is required like every view here, so a layout without it stops the whole
    // bind, not only this field.
    view = finder.findRequiredView(source, R.id.swipeToRefresh, "field 'swipeToRefresh'");
    target.swipeToRefresh = finder.castView(view, R.id.swipeToRefresh, "field 'swipeToRefresh'");
    // The field bck is bound to the view with id back, so here the field name and the id differ.
    view = finder.findRequiredView(source, R.id.back, "field 'bck'");
    target.bck = finder.castView(view, R.id.back, "field 'bck'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.ll_main = finder.castView(view, R.id.ll_main, "field 'll_main'");
    // This is the same cart bar view as llout_viewCart, found again for the method binding. Its
    // text names the method for the error message.
    view = finder.findRequiredView(source, R.id.llout_viewCart, "method 'onClick'");
    // The debouncing listener ignores clicks that arrive before its posted reset runs on the main
    // thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no argument, so the screen is not told which view was tapped; only the
        // cart bar leads here.
        target.onClick();
      }
    });
  }

  /**
   * Nulls the fields in the same order bind set them. The views themselves and the cart bar's
   * click listener are left as they are.
   */
  @Override
  public void unbind(T target) {
    target.txt_total = null;
    target.rv_list = null;
    target.txt_itemCount = null;
    target.bg_img = null;
    target.progressIndicator = null;
    target.fav_location = null;
    target.rv_customization = null;
    target.rv_customization2 = null;
    target.llout_viewCart = null;
    target.txt_product = null;
    target.txt_product_option = null;
    target.txt_count = null;
    target.tvNoProductFound = null;
    target.img_add = null;
    target.img_remove = null;
    target.btn_menu = null;
    target.bottom_sheet = null;
    target.bottom_sheet2 = null;
    target.bg = null;
    target.close_bottomsheet = null;
    target.close_bottomsheet2 = null;
    target.add_variant = null;
    target.add_new_variant = null;
    target.swipeToRefresh = null;
    target.bck = null;
    target.ll_main = null;
  }
}
