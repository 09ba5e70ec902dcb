package com.drarovel.all_in_one.grocery.ui.history;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Sets the @Inject fields that GroceryListHistoryFragment declares itself (the grocery components call these after the
 * base class's fields).
 */
public final class GroceryListHistoryFragment_MembersInjector {
    private GroceryListHistoryFragment_MembersInjector() {
    }

    public static void injectLinearLayoutManager(GroceryListHistoryFragment instance, LinearLayoutManager linearLayoutManager) {
        instance.linearLayoutManager = linearLayoutManager;
    }
}
