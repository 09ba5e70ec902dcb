/*
 * Attaches the delivery home screen fragment's views to its fields and later detaches them, in the
 * ButterKnife binder pattern. bind searches the given source for each view by resource id, checks
 * it against the field's widget type and stores it on the target fragment. unbind sets the same
 * fields back to null. The two methods must list the same fields: a field added to bind but not to
 * unbind keeps its view referenced after unbinding. bind has to run before the fragment reads any
 * of these fields.
 */
package com.drarovel.all_in_one.deliveryNewFlow;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * The type parameter lets the binder fill a DeliveryHomeScreenFragment or any subclass of it; the
 * fields are assigned directly, so they cannot be private.
 */
public class DeliveryHomeScreenFragment$$ViewBinder<T extends DeliveryHomeScreenFragment> implements ButterKnife.ViewBinder<T> {


  /**
   * source is an Object because the Finder decides how to search it. The assignments run one after
   * another, so if a lookup fails, the fields bound before it stay set and the ones after it stay
   * unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView returns the view for the id, castView checks it against the declared type,
    // and the quoted field description is what appears in the error if either step fails.
    target.rootLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rootLayout, "field 'rootLayout'"), R.id.rootLayout, "field 'rootLayout'");


    target.proceedBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.proceedBtn, "field 'proceedBtn'"), R.id.proceedBtn, "field 'proceedBtn'");
    // navigationIcon is bound as a PlaceHolderView, not an image, so the layout element with this
    // id must be that widget type or castView rejects it.
    target.navigationIcon = (PlaceHolderView) finder.castView((View) finder.findRequiredView(source, R.id.navigationIcon, "field 'navigationIcon'"), R.id.navigationIcon, "field 'navigationIcon'");
    target.locationlayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.locationlayout, "field 'locationlayout'"), R.id.locationlayout, "field 'locationlayout'");
    target.pickLocationlayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.pickLocationlayout, "field 'pickLocationlayout'"), R.id.pickLocationlayout, "field 'pickLocationlayout'");
    target.pickUpLocationTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pickUpLocationTV, "field 'pickUpLocationTV'"), R.id.pickUpLocationTV, "field 'pickUpLocationTV'");
    target.favLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.favLayout, "field 'favLayout'"), R.id.favLayout, "field 'favLayout'");
    target.dropLocationLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.dropLocationLayout, "field 'dropLocationLayout'"), R.id.dropLocationLayout, "field 'dropLocationLayout'");
    target.dropLocationTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dropLocationTv, "field 'dropLocationTv'"), R.id.dropLocationTv, "field 'dropLocationTv'");
    target.favLayoutDrop = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.favLayoutDrop, "field 'favLayoutDrop'"), R.id.favLayoutDrop, "field 'favLayoutDrop'");
    // Despite its prefix, llStops is cast to ImageView, so the view with this id in the layout
    // must be an ImageView.
    target.llStops = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.llStops, "field 'llStops'"), R.id.llStops, "field 'llStops'");
    target.clearLocation = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.clearLocation, "field 'clearLocation'"), R.id.clearLocation, "field 'clearLocation'");
    // The field name and the resource id are both spelled stopsPlaceHolerView, so renaming one
    // without the other breaks this lookup.
    target.stopsPlaceHolerView = (PlaceHolderView) finder.castView((View) finder.findRequiredView(source, R.id.stopsPlaceHolerView, "field 'stopsPlaceHolerView'"), R.id.stopsPlaceHolerView, "field 'stopsPlaceHolerView'");
    // The progress indicator and its enclosing loadingView are bound as separate fields, so
    // showing or hiding the loading state can touch either one independently.
    target.progressIndicator = (AVLoadingIndicatorView) finder.castView((View) finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'"), R.id.progressIndicator, "field 'progressIndicator'");
    target.loadingView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'"), R.id.loadingView, "field 'loadingView'");

    // The pickup and drop favourite icons are plain ImageViews, separate from the favLayout and
    // favLayoutDrop containers bound above.
    target.pick_fav_image_new = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.pick_fav_image_new, "field 'pick_fav_image_new'"), R.id.pick_fav_image_new, "field 'pick_fav_image_new'");
    target.drop_fav_image_new = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.drop_fav_image_new, "field 'drop_fav_image_new'"), R.id.drop_fav_image_new, "field 'drop_fav_image_new'");

    target.save_places = (LinearLayout)finder.castView((View) finder.findRequiredView(source, R.id.save_places, "field 'save_places'"), R.id.save_places, "field 'save_places'");
    // saved_place_gradient is cast to CardView, the only card widget in this binder.
    target.saved_place_gradient  =(CardView)finder.castView((View) finder.findRequiredView(source, R.id.saved_place_gradient, "field 'saved_place_gradient'"), R.id.saved_place_gradient, "field 'saved_place_gradient'");

    target.btnSave  =(Button)finder.castView((View) finder.findRequiredView(source, R.id.btnSave, "field 'btnSave'"), R.id.btnSave, "field 'btnSave'");

    // home, work and others are three LinearLayouts bound one after another, each with its own
    // image and text view bound below.
    target.home = (LinearLayout)finder.castView((View) finder.findRequiredView(source, R.id.home, "field 'home'"), R.id.home, "field 'home'");
    target.work = (LinearLayout)finder.castView((View) finder.findRequiredView(source, R.id.work, "field 'work'"), R.id.work, "field 'work'");
    target.others = (LinearLayout)finder.castView((View) finder.findRequiredView(source, R.id.others, "field 'others'"), R.id.others, "field 'others'");
    target.name_layout = (LinearLayout)finder.castView((View) finder.findRequiredView(source, R.id.name_layout, "field 'name_layout'"), R.id.name_layout, "field 'name_layout'");
    target.crossImageView = (ImageView)finder.castView((View) finder.findRequiredView(source, R.id.crossImageView, "field 'crossImageView'"), R.id.crossImageView, "field 'crossImageView'");
    target.home_image = (ImageView)finder.castView((View) finder.findRequiredView(source, R.id.home_image, "field 'home_image'"), R.id.home_image, "field 'home_image'");
    target.home_text = (TextView)finder.castView((View) finder.findRequiredView(source, R.id.home_text, "field 'home_text'"), R.id.home_text, "field 'home_text'");
    target.work_image = (ImageView)finder.castView((View) finder.findRequiredView(source, R.id.work_image, "field 'work_image'"), R.id.work_image, "field 'work_image'");
    target.work_text = (TextView)finder.castView((View) finder.findRequiredView(source, R.id.work_text, "field 'work_text'"), R.id.work_text, "field 'work_text'");
    target.other_image = (ImageView)finder.castView((View) finder.findRequiredView(source, R.id.other_image, "field 'other_image'"), R.id.other_image, "field 'other_image'");
    target.other_text = (TextView)finder.castView((View) finder.findRequiredView(source, R.id.other_text, "field 'other_text'"), R.id.other_text, "field 'other_text'");
    target.enter_address = (TextView)finder.castView((View)finder.findRequiredView(source,R.id.enter_address,"field 'enter_address'"),R.id.enter_address,"field 'enter_address'");
    // address_name is the only EditText here; every other text field is a TextView.
    target.address_name = (EditText)finder.castView((View)finder.findRequiredView(source,R.id.address_name,"field 'address_name'"),R.id.address_name,"field 'address_name'");

    // address_placeholder is the third PlaceHolderView bound, after navigationIcon and
    // stopsPlaceHolerView.
    target.address_placeholder = (PlaceHolderView)finder.castView((View) finder.findRequiredView(source,R.id.address_placeholder,"field 'address_placeholder'"),R.id.address_placeholder,"field 'address_placeholder'");
    target.home_layout = (LinearLayout)finder.castView((View)finder.findRequiredView(source,R.id.home_layout,"field 'home_layout'"),R.id.home_layout,"field 'home_layout'");
    target.saved_layout = (LinearLayout)finder.castView((View)finder.findRequiredView(source,R.id.saved_layout,"field 'saved_layout'"),R.id.saved_layout,"field 'saved_layout'");
    target.recent_layout = (LinearLayout)finder.castView((View)finder.findRequiredView(source,R.id.recent_layout,"field 'recent_layout'"),R.id.recent_layout,"field 'recent_layout'");
    // work_layout is the last lookup; a view added to the layout needs a matching line here and a
    // matching null assignment in unbind.
    target.work_layout = (LinearLayout)finder.castView((View)finder.findRequiredView(source,R.id.work_layout,"field 'work_layout'"),R.id.work_layout,"field 'work_layout'");




  }

  /**
   * Sets each of the 38 fields assigned in bind back to null, so the fragment keeps no references
   * to views from an unbound hierarchy. Fields are cleared without any lookup, so this cannot fail
   * on a missing id. The fragment must not use these fields again until bind runs.
   */
  @Override
  public void unbind(T target) {


    // The order of these assignments does not matter, because each one only clears a field and
    // none reads another.
    target.rootLayout =null;
    target.proceedBtn = null;
    target.navigationIcon = null;
    target.locationlayout = null;
    target.pickLocationlayout = null;
    target.pickUpLocationTV = null;
    target.favLayout = null;
    target.dropLocationLayout = null;
    target.dropLocationTv = null;
    target.favLayoutDrop = null;
    target.llStops = null;
    target.clearLocation = null;
    target.stopsPlaceHolerView = null;
    target.progressIndicator = null;
    target.loadingView =null;
    target.pick_fav_image_new = null;
    target.drop_fav_image_new = null;
    target.save_places = null;
    target.saved_place_gradient =null;
    target.btnSave =null;
    target.home = null;
    target.work = null;
    target.others = null;
    target.name_layout = null;
    target.crossImageView = null;
    target.home_image = null;
    target.home_text = null;
    target.work_image = null;
    target.work_text = null;
    target.other_image = null;
    target.other_text = null;
    target.enter_address = null;
    target.address_name = null;
    target.address_placeholder = null;
    target.home_layout = null;
    target.saved_layout = null;
    target.recent_layout = null;
    // work_layout mirrors the last lookup in bind, which keeps the two methods covering the same
    // fields.
    target.work_layout = null;



  }
}
