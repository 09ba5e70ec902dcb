// PENDING (food): the intended ActivityComponent, with the store menu and order details once the start cycle lands in the build (it names classes of
// the cycle's closure, so the built file cannot change before): replace src/main/java/com/drarovel/all_in_one/food/di/components/ActivityComponent.java with this file.
package com.drarovel.all_in_one.food.di.components;

import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.common.food_grocery.ui.coupan.ApplyCoupan;
import com.drarovel.all_in_one.food.di.modules.ActivityModule;
import com.drarovel.all_in_one.food.foodUi.cart.CartActivity;
import com.drarovel.all_in_one.food.foodUi.order.FoodOrderHistoryDetails;
import com.drarovel.all_in_one.food.foodUi.product.FoodMainDescriptionActivity;

import dagger.Component;

/**
 * Component of the food screens: their view models come from ActivityModule, the services, cart
 * database and session from the application component.
 */
@Component(
  dependencies = {ApplicationComponent.class},
  modules = {ActivityModule.class}
)
public interface ActivityComponent {
    void injection(ApplyCoupan applyCoupan);

    void injection(CartActivity cartActivity);

    void injection(FoodMainDescriptionActivity foodMainDescriptionActivity);

    void injection(FoodOrderHistoryDetails foodOrderHistoryDetails);
}
