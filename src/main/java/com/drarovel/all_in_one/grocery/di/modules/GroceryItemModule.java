package com.drarovel.all_in_one.grocery.di.modules;

import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;

/**
 * Module of the grocery list rows' component; the rows take everything they need from the
 * application component, so it holds only the row it was made for.
 */
@dagger.Module
public class GroceryItemModule {
    private final ListItemViewHolder holder;

    public GroceryItemModule(ListItemViewHolder holder) {
        this.holder = holder;
    }
}
