package com.drarovel.all_in_one.food.di.components;

import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.common.food_grocery.ui.coupan.ApplyCoupan;
import com.drarovel.all_in_one.food.di.modules.ActivityModule;
import com.drarovel.all_in_one.food.foodUi.cart.CartActivity;

import dagger.Component;

/**
 * Component of the food screens: their view models come from ActivityModule, the services, cart
 * database and session from the application component. The store menu
 * (FoodMainDescriptionActivity) and the order details (FoodOrderHistoryDetails) add their
 * injection methods when they come into the build.
 */
@Component(
  dependencies = {ApplicationComponent.class},
  modules = {ActivityModule.class}
)
public interface ActivityComponent {
    void injection(ApplyCoupan applyCoupan);

    void injection(CartActivity cartActivity);
}
