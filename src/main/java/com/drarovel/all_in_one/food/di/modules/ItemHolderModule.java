package com.drarovel.all_in_one.food.di.modules;

import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;

import dagger.Provides;

/**
 * Module of the food list rows, built with the holder being injected.
 */
@dagger.Module
public class ItemHolderModule {
    private final ListItemViewHolder holder;

    public ItemHolderModule(ListItemViewHolder holder) {
        this.holder = holder;
    }

    @Provides
    public ListItemViewHolder provideHolder() {
        return holder;
    }
}
