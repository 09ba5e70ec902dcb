/*
 * Binds the activity's fifteen view fields to the views in its layout and clears them again. bind
 * looks up each view by resource id in the given source, casts it to the field's type and assigns
 * it to the target. unbind sets the same fields back to null. bind needs the layout to be in place
 * already, and after unbind every one of these fields reads as null.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;

/**
 * T can be InformationGatheringActivity or any subclass of it, because the fields are reached
 * through target and those subclasses inherit them.
 */
public class InformationGatheringActivity$$ViewBinder<T extends InformationGatheringActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup here is required: a missing id or a view of the wrong type makes the finder throw,
   * and the quoted text names the field in the error message. Binding stops at the first failure,
   * so the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup and only carries the found view into the cast on
    // the next line.
    view = finder.findRequiredView(source, R.id.pickuppointBtn, "field 'pickuppointBtn'");
    target.pickuppointBtn = finder.castView(view, R.id.pickuppointBtn, "field 'pickuppointBtn'");
    view = finder.findRequiredView(source, R.id.toolbarText, "field 'toolbarText'");
    target.toolbarText = finder.castView(view, R.id.toolbarText, "field 'toolbarText'");
    view = finder.findRequiredView(source, R.id.backIcon, "field 'backIcon'");
    target.backIcon = finder.castView(view, R.id.backIcon, "field 'backIcon'");
    view = finder.findRequiredView(source, R.id.selectPointsCardView, "field 'selectPointsCardView'");
    target.selectPointsCardView = finder.castView(view, R.id.selectPointsCardView, "field 'selectPointsCardView'");
    view = finder.findRequiredView(source, R.id.selectSeatsCardView, "field 'selectSeatsCardView'");
    target.selectSeatsCardView = finder.castView(view, R.id.selectSeatsCardView, "field 'selectSeatsCardView'");
    view = finder.findRequiredView(source, R.id.enterInfoCardView, "field 'enterInfoCardView'");
    target.enterInfoCardView = finder.castView(view, R.id.enterInfoCardView, "field 'enterInfoCardView'");
    view = finder.findRequiredView(source, R.id.optionSelectRL, "field 'optionSelectRL'");
    target.optionSelectRL = finder.castView(view, R.id.optionSelectRL, "field 'optionSelectRL'");
    view = finder.findRequiredView(source, R.id.droppointBtn, "field 'droppointBtn'");
    target.droppointBtn = finder.castView(view, R.id.droppointBtn, "field 'droppointBtn'");
    view = finder.findRequiredView(source, R.id.topLayout, "field 'topLayout'");
    target.topLayout = finder.castView(view, R.id.topLayout, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.optionSelectRLLOWERUPPER, "field 'optionSelectRLLOWERUPPER'");
    target.optionSelectRLLOWERUPPER = finder.castView(view, R.id.optionSelectRLLOWERUPPER, "field 'optionSelectRLLOWERUPPER'");
    view = finder.findRequiredView(source, R.id.lowerBtn, "field 'lowerBtn'");
    target.lowerBtn = finder.castView(view, R.id.lowerBtn, "field 'lowerBtn'");
    view = finder.findRequiredView(source, R.id.upperBtn, "field 'upperBtn'");
    target.upperBtn = finder.castView(view, R.id.upperBtn, "field 'upperBtn'");
    view = finder.findRequiredView(source, R.id.infoIcon, "field 'infoIcon'");
    target.infoIcon = finder.castView(view, R.id.infoIcon, "field 'infoIcon'");
    view = finder.findRequiredView(source, R.id.selectOptionLayout, "field 'selectOptionLayout'");
    target.selectOptionLayout = finder.castView(view, R.id.selectOptionLayout, "field 'selectOptionLayout'");
    view = finder.findRequiredView(source, R.id.packageDetailsView, "field 'packageDetailsView'");
    target.packageDetailsView = finder.castView(view, R.id.packageDetailsView, "field 'packageDetailsView'");
  }

  /**
   * Clears the same fields that bind sets, so the target no longer holds references to its views
   * once unbind has run.
   */
  @Override public void unbind(T target) {
    target.pickuppointBtn = null;
    target.toolbarText = null;
    target.backIcon = null;
    target.selectPointsCardView = null;
    target.selectSeatsCardView = null;
    target.enterInfoCardView = null;
    target.optionSelectRL = null;
    target.droppointBtn = null;
    target.topLayout = null;
    target.optionSelectRLLOWERUPPER = null;
    target.lowerBtn = null;
    target.upperBtn = null;
    target.infoIcon = null;
    target.selectOptionLayout = null;
    target.packageDetailsView = null;
  }
}
