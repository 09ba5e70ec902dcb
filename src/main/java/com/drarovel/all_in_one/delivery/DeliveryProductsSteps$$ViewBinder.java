/*
 * Binds eleven views of DeliveryProductsSteps by id into fields of the same names, and makes the
 * Next button call onNextScreen; unbind nulls the same eleven fields. bind has to follow the
 * activity's setContentView, because findRequiredView throws for any id missing from the layout.
 */
package com.drarovel.all_in_one.delivery;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarovel.all_in_one.R;

/**
 * Binds the views of DeliveryProductsSteps' layout to its fields (each view's id is its field's
 * name), and the Next button to onNextScreen.
 */
public class DeliveryProductsSteps$$ViewBinder<T extends DeliveryProductsSteps> implements ButterKnife.ViewBinder<T> {
  /**
   * castView checks each found view against the field's declared type, and the quoted field text
   * appears only in the error message for a missing or mismatched view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_arrow, "field 'back_arrow'");
    target.back_arrow = finder.castView(view, R.id.back_arrow, "field 'back_arrow'");
    view = finder.findRequiredView(source, R.id.imgIncreaseMover, "field 'imgIncreaseMover'");
    target.imgIncreaseMover = finder.castView(view, R.id.imgIncreaseMover, "field 'imgIncreaseMover'");
    view = finder.findRequiredView(source, R.id.imgDecreaseMover, "field 'imgDecreaseMover'");
    target.imgDecreaseMover = finder.castView(view, R.id.imgDecreaseMover, "field 'imgDecreaseMover'");
    view = finder.findRequiredView(source, R.id.stage_text, "field 'stage_text'");
    target.stage_text = finder.castView(view, R.id.stage_text, "field 'stage_text'");
    view = finder.findRequiredView(source, R.id.tvMover, "field 'tvMover'");
    target.tvMover = finder.castView(view, R.id.tvMover, "field 'tvMover'");
    view = finder.findRequiredView(source, R.id.tv_additional_cost, "field 'tv_additional_cost'");
    target.tv_additional_cost = finder.castView(view, R.id.tv_additional_cost, "field 'tv_additional_cost'");
    view = finder.findRequiredView(source, R.id.btnNextScreen, "field 'btnNextScreen'");
    target.btnNextScreen = finder.castView(view, R.id.btnNextScreen, "field 'btnNextScreen'");
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
    view = finder.findRequiredView(source, R.id.ll_addtional_mover, "field 'll_addtional_mover'");
    target.ll_addtional_mover = finder.castView(view, R.id.ll_addtional_mover, "field 'll_addtional_mover'");
    view = finder.findRequiredView(source, R.id.ll_frame, "field 'll_frame'");
    target.ll_frame = finder.castView(view, R.id.ll_frame, "field 'll_frame'");
    view = finder.findRequiredView(source, R.id.placeHolderView, "field 'placeHolderView'");
    target.placeHolderView = finder.castView(view, R.id.placeHolderView, "field 'placeHolderView'");
    // The listener is set through the field assigned a few lines above rather than through a
    // second lookup, so this step has to stay after the btnNextScreen binding; placed earlier, the
    // field would still be null.
    target.btnNextScreen.setOnClickListener(new DebouncingOnClickListener() {
      // Debouncing ignores a second tap that comes before the main thread re-enables clicks, so a
      // double tap calls onNextScreen once.
      @Override
      public void doClick(View p0) {
        target.onNextScreen();
      }
    });
  }

  /**
   * Only the fields are cleared; the Next button keeps its listener, which still refers to the
   * target.
   */
  @Override public void unbind(T target) {
    target.back_arrow = null;
    target.imgIncreaseMover = null;
    target.imgDecreaseMover = null;
    target.stage_text = null;
    target.tvMover = null;
    target.tv_additional_cost = null;
    target.btnNextScreen = null;
    target.progressIndicator = null;
    target.ll_addtional_mover = null;
    target.ll_frame = null;
    target.placeHolderView = null;
  }
}
