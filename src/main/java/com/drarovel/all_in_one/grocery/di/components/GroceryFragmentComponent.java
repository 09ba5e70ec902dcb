package com.drarovel.all_in_one.grocery.di.components;

import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.grocery.HomeFragmentGrocery;
import com.drarovel.all_in_one.grocery.di.modules.GroceryFragmentModule;
import com.drarovel.all_in_one.grocery.ui.history.GroceryListHistoryFragment;
import com.drarovel.all_in_one.grocery.ui.products.ProductsFragment;

import dagger.Component;

/**
 * Component of the grocery fragments: their view models come from GroceryFragmentModule, the
 * services, cart database and session from the application component.
 */
@Component(
  dependencies = {ApplicationComponent.class},
  modules = {GroceryFragmentModule.class}
)
public interface GroceryFragmentComponent {
    void injection(ProductsFragment target);

    void injection(HomeFragmentGrocery target);

    void injection(GroceryListHistoryFragment target);
}
