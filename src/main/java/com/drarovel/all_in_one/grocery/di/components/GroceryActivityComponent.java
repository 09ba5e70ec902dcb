/*
 * Declares which grocery screens can have their @Inject fields set; building it needs an
 * ApplicationComponent and a GroceryActivityModule made with the screen's activity. The receipt
 * and tracking screens from the shared food and grocery package are included, so their view models
 * are built with the grocery network service.
 */
package com.drarovel.all_in_one.grocery.di.components;

import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.common.food_grocery.ui.reciept.ReciptActivity;
import com.drarovel.all_in_one.common.food_grocery.ui.track.TrackingOrder;
import com.drarovel.all_in_one.grocery.HomeCategoryActivity;
import com.drarovel.all_in_one.grocery.di.modules.GroceryActivityModule;
import com.drarovel.all_in_one.grocery.ui.cart.GroceryCartActivity;
import com.drarovel.all_in_one.grocery.ui.history.GroceryHistoryDetail;
import com.drarovel.all_in_one.grocery.ui.main.GroceryMainActivity;
import com.drarovel.all_in_one.grocery.ui.search.SearchGroceryActivity;

import dagger.Component;

/**
 * Component of the grocery screens: their view models come from GroceryActivityModule, the
 * services, cart database and session from the application component.
 */
@Component(
  dependencies = {ApplicationComponent.class},
  modules = {GroceryActivityModule.class}
)
public interface GroceryActivityComponent {
    // The overload is chosen by the argument's static type, so the caller must pass its concrete
    // screen type for the right fields to be set.
    void injection(GroceryMainActivity groceryMainActivity);

    void injection(GroceryCartActivity groceryCartActivity);

    void injection(HomeCategoryActivity homeCategoryActivity);

    void injection(SearchGroceryActivity searchGroceryActivity);

    void injection(ReciptActivity reciptActivity);

    void injection(TrackingOrder trackingOrder);

    void injection(GroceryHistoryDetail groceryHistoryDetail);
}
