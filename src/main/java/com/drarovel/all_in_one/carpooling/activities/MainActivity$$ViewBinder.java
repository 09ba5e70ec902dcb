/*
 * Binds MainActivity's view fields to views found by resource id, and later clears them. bind
 * walks eight ids in turn: findRequiredView fails if a view is missing, and castView converts each
 * view to its field's type. The quoted field name is what ButterKnife puts in that failure
 * message. unbind sets the same eight fields back to null.
 */
package com.drarovel.all_in_one.carpooling.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wang.avi.AVLoadingIndicatorView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source and cast before the next one. Any missing id stops binding at
   * that point, so later fields stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom_navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.bottom_navigation, "field 'navigation'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.menu, "field 'menu'");
    target.menu = finder.castView(view, R.id.menu, "field 'menu'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragment_container'");
    target.fragment_container = finder.castView(view, R.id.fragment_container, "field 'fragment_container'");
    view = finder.findRequiredView(source, R.id.loaderView, "field 'loaderView'");
    target.loaderView = finder.castView(view, R.id.loaderView, "field 'loaderView'");
    view = finder.findRequiredView(source, R.id.progressIndicator, "field 'progressIndicator'");
    target.progressIndicator = finder.castView(view, R.id.progressIndicator, "field 'progressIndicator'");
    view = finder.findRequiredView(source, R.id.toolbar_main, "field 'toolbar_main'");
    target.toolbar_main = finder.castView(view, R.id.toolbar_main, "field 'toolbar_main'");
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.mainLayout, "field 'mainLayout'");
  }

  /**
   * Clears exactly the fields bind assigned, so the activity no longer holds those views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.navigation = null;
    target.drawerLayout = null;
    target.menu = null;
    target.fragment_container = null;
    target.loaderView = null;
    target.progressIndicator = null;
    target.toolbar_main = null;
    target.mainLayout = null;
  }
}
