/*
 * bind stores four EditText fields and attaches DebouncingOnClickListener instances that forward
 * taps on the back, demo and skip buttons to the activity's handlers; unbind clears only the four
 * fields, since the buttons have no fields.
 */
package com.drarovel.all_in_one.multiService.ui.demo;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.drarovel.all_in_one.R;

/** Binds the fields of DemoActivity that ButterKnife.bind fills and wires its @OnClick methods to the ids of its layout. */
public class DemoActivity$$ViewBinder<T extends DemoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: a layout without this id stops bind with an error naming the field.
    view = finder.findRequiredView(source, R.id.demo_namel, "field 'demo_namel'");
    target.demo_namel = (EditText) finder.castView(view, R.id.demo_namel, "field 'demo_namel'");
    view = finder.findRequiredView(source, R.id.demo_last, "field 'demo_last'");
    target.demo_last = (EditText) finder.castView(view, R.id.demo_last, "field 'demo_last'");
    view = finder.findRequiredView(source, R.id.demo_email, "field 'demo_email'");
    target.demo_email = (EditText) finder.castView(view, R.id.demo_email, "field 'demo_email'");
    view = finder.findRequiredView(source, R.id.demo_phone, "field 'demo_phone'");
    target.demo_phone = (EditText) finder.castView(view, R.id.demo_phone, "field 'demo_phone'");
    // The debouncing listener ignores further taps until the first one has been handled on the
    // main thread, so a quick double tap calls the handler once.
    finder.findRequiredView(source, R.id.back, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    finder.findRequiredView(source, R.id.demobutton, "method 'onClickDemoButton'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDemoButton();
      }
    });
    finder.findRequiredView(source, R.id.skipbutton, "method 'onCLickSkipButton'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickSkipButton();
      }
    });
  }

  /**
   * The button listeners are left in place; they keep a reference to the activity for as long as
   * the views exist.
   */
  @Override
  public void unbind(T target) {
    target.demo_namel = null;
    target.demo_last = null;
    target.demo_email = null;
    target.demo_phone = null;
  }
}
