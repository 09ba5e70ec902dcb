/*
 * Wires the views of the add-stops screen into fields of an AddStopsActivity and clears them
 * again. bind looks up each id in source through ButterKnife's Finder, which throws if a required
 * view is missing or has the wrong type. It then stores the view on target. unbind sets the same
 * fields back to null. bind must run before the activity reads these fields, and unbind drops the
 * references once the layout is no longer in use.
 */
package com.drarovel.all_in_one.taxi.activities.addStops;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * The type parameter lets this binder serve AddStopsActivity or any subclass, because every field
 * is reached only through target.
 */
public class AddStopsActivity$$ViewBinder<T extends AddStopsActivity>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * source is the object the views are searched in, normally the activity or its root view, and
   * the string passed with each id names the field in the error raised when a lookup or cast
   * fails. Assignments run top to bottom, so an exception partway through leaves the earlier
   * fields set and the later ones untouched.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView locates the view by id, and castView narrows it to the field's declared
    // type, here Button, reporting the id and field name if the view is some other class.
    target.btnDone = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.btnDone, "field 'btnDone'"), R.id.btnDone, "field 'btnDone'"));
    target.bck = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.bck, "field 'bck'"), R.id.bck, "field 'bck'"));
    target.lldrop_point_one = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lldrop_point_one, "field 'lldrop_point_one'"), R.id.lldrop_point_one, "field 'lldrop_point_one'"));
    target.tv_drop_one = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.tv_drop_one, "field 'tv_drop_one'"), R.id.tv_drop_one, "field 'tv_drop_one'"));
    // Fields declared as plain View skip castView, because the lookup result already has that type
    // and needs no narrowing.
    target.edit_text_view_one = ((View)finder.findRequiredView(source, R.id.edit_text_view_one, "field 'edit_text_view_one'"));
    target.view_one = ((View)finder.findRequiredView(source, R.id.view_one, "field 'view_one'"));
    target.circle_one = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.circle_one, "field 'circle_one'"), R.id.circle_one, "field 'circle_one'"));
    target.tv_pick_up = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_pick_up, "field 'tv_pick_up'"), R.id.tv_pick_up, "field 'tv_pick_up'"));
    target.tvDestination = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvDestination, "field 'tvDestination'"), R.id.tvDestination, "field 'tvDestination'"));
    // The three PlaceHolderView fields bound here and the one further down are separate list
    // containers, each with its own id, so the activity can fill them independently.
    target.placeholder = ((PlaceHolderView)finder.castView((View)finder.findRequiredView(source, R.id.placeholder, "field 'placeholder'"), R.id.placeholder, "field 'placeholder'"));
    target.placeholderRecent = ((PlaceHolderView)finder.castView((View)finder.findRequiredView(source, R.id.placeholderRecent, "field 'placeholderRecent'"), R.id.placeholderRecent, "field 'placeholderRecent'"));
    target.view_oe = ((View)finder.findRequiredView(source, R.id.view_oe, "field 'view_oe'"));
    target.fav_layout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fav_layout, "field 'fav_layout'"), R.id.fav_layout, "field 'fav_layout'"));
    target.saved_address_view = ((View)finder.findRequiredView(source, R.id.saved_address_view, "field 'saved_address_view'"));
    target.placeholder_search_address = ((PlaceHolderView)finder.castView((View)finder.findRequiredView(source, R.id.placeholder_search_address, "field 'placeholder_search_address'"), R.id.placeholder_search_address, "field 'placeholder_search_address'"));
    target.add_location_header = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.add_location_header, "field 'add_location_header'"), R.id.add_location_header, "field 'add_location_header'"));
    target.destinationTextView = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.destinationTextView, "field 'destinationTextView'"), R.id.destinationTextView, "field 'destinationTextView'"));
    target.location_one = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.location_one, "field 'location_one'"), R.id.location_one, "field 'location_one'"));
    target.confirm_destination = ((Button)finder.castView((View)finder.findRequiredView(source, R.id.confirm_destination, "field 'confirm_destination'"), R.id.confirm_destination, "field 'confirm_destination'"));
    target.search = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.search, "field 'search'"), R.id.search, "field 'search'"));
    target.text_related = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.text_related, "field 'text_related'"), R.id.text_related, "field 'text_related'"));
    target.additionalAddresslayout = ((PlaceHolderView)finder.castView((View)finder.findRequiredView(source, R.id.additionalAddresslayout, "field 'additionalAddresslayout'"), R.id.additionalAddresslayout, "field 'additionalAddresslayout'"));
    target.progressIndicator = ((AVLoadingIndicatorView)finder.castView((View)finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'"), R.id.progressIndicator, "field 'progressIndicator'"));
    target.plus = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.plus, "field 'plus'"), R.id.plus, "field 'plus'"));
    target.scroll_bar = ((ScrollView)finder.castView((View)finder.findRequiredView(source, R.id.scroll_bar, "field 'scroll_bar'"), R.id.scroll_bar, "field 'scroll_bar'"));
    // layout_destination is cast to the androidx CardView, so the layout must use that class for
    // this id or the cast fails at bind time.
    target.layout_destination = ((CardView)finder.castView((View)finder.findRequiredView(source, R.id.layout_destination, "field 'layout_destination'"), R.id.layout_destination, "field 'layout_destination'"));
    target.currentLocBtn = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.currentLocBtn, "field 'currentLocBtn'"), R.id.currentLocBtn, "field 'currentLocBtn'"));
  }

  /**
   * Clears every field that bind assigned, one per assignment and in the same order, so the
   * activity keeps no references to views of a layout that is gone.
   */
  public void unbind(T target)
  {
    // After unbind, any code reading these fields gets null and must check for it before touching
    // the views.
    target.btnDone = null;
    target.bck = null;
    target.lldrop_point_one = null;
    target.tv_drop_one = null;
    target.edit_text_view_one = null;
    target.view_one = null;
    target.circle_one = null;
    target.tv_pick_up = null;
    target.tvDestination = null;
    target.placeholder = null;
    target.placeholderRecent = null;
    target.view_oe = null;
    target.fav_layout = null;
    target.saved_address_view = null;
    target.placeholder_search_address = null;
    target.add_location_header = null;
    target.destinationTextView = null;
    target.location_one = null;
    target.confirm_destination = null;
    target.search = null;
    target.text_related = null;
    target.additionalAddresslayout = null;
    target.progressIndicator = null;
    target.plus = null;
    target.scroll_bar = null;
    target.layout_destination = null;
    target.currentLocBtn = null;
  }
}
