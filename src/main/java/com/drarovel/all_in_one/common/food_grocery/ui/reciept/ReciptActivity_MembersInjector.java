package com.drarovel.all_in_one.common.food_grocery.ui.reciept;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Dagger members injector of ReciptActivity's own field: the list's layout manager, which the grocery
 * activity component makes. The base screen's fields go through BaseActivity_MembersInjector.
 */
public final class ReciptActivity_MembersInjector {
  private ReciptActivity_MembersInjector() {
  }

  public static void injectLayoutManager(ReciptActivity instance, LinearLayoutManager layoutManager) {
    instance.layoutManager = layoutManager;
  }
}
