package com.drarovel.all_in_one.grocery.ui.cart;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Sets the @Inject fields that GroceryCartActivity declares itself (the grocery components call these after the
 * base class's fields).
 */
public final class GroceryCartActivity_MembersInjector {
    private GroceryCartActivity_MembersInjector() {
    }

    public static void injectLayoutManager(GroceryCartActivity instance, LinearLayoutManager layoutManager) {
        instance.layoutManager = layoutManager;
    }
}
