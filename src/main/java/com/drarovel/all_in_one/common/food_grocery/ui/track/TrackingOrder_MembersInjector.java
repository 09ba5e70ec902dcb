package com.drarovel.all_in_one.common.food_grocery.ui.track;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Dagger members injector of TrackingOrder's own field: the list's layout manager, which the grocery
 * activity component makes. The base screen's fields go through BaseActivity_MembersInjector.
 */
public final class TrackingOrder_MembersInjector {
  private TrackingOrder_MembersInjector() {
  }

  public static void injectLayoutManager(TrackingOrder instance, LinearLayoutManager layoutManager) {
    instance.layoutManager = layoutManager;
  }
}
