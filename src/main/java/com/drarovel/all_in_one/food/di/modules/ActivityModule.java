// PENDING (food): the intended ActivityModule, making the store menu and order details view models once the start cycle lands in the build (it names classes of
// the cycle's closure, so the built file cannot change before): replace src/main/java/com/drarovel/all_in_one/food/di/modules/ActivityModule.java with this file.
package com.drarovel.all_in_one.food.di.modules;

import android.app.Activity;

import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.ui.coupan.ApplyCoupanViewModel;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.food.foodUi.cart.CartViewModel;
import com.drarovel.all_in_one.food.foodUi.order.FoodOrderHistoryDetailsViewModel;
import com.drarovel.all_in_one.food.foodUi.product.FoodMainDescriptionViewModel;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Makes the view models of the food screens for the activity it is built with; each screen gets
 * its own view model.
 */
@dagger.Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        // One module per activity: the caller passes itself, so every view model made here sees
        // that activity's resources.
        this.activity = activity;
    }

    @Provides
    public Activity provideActivity() {
        return activity;
    }

    @Provides
    public ApplyCoupanViewModel provideApplyCoupanViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                                            SessionManager sessionManager, NetworkService networkService,
                                                            GroceryNetworkService groceryNetworkService) {
        return new ApplyCoupanViewModel(compositeDisposable, networkConnection, sessionManager, networkService, groceryNetworkService);
    }

    @Provides
    public CartViewModel provideCartViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                              NetworkService networkService, GroceryNetworkService groceryNetworkService,
                                              FoodDataBaseManager foodDataBaseManager, SessionManager sessionManager) {
        return new CartViewModel(compositeDisposable, networkConnection, networkService, groceryNetworkService,
                foodDataBaseManager, sessionManager, activity.getResources());
    }

    @Provides
    public FoodMainDescriptionViewModel provideFoodMainDescriptionViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                                                            NetworkService networkService, SessionManager sessionManager,
                                                                            FoodDataBaseManager foodDataBaseManager) {
        return new FoodMainDescriptionViewModel(compositeDisposable, networkConnection, networkService, sessionManager, foodDataBaseManager);
    }

    @Provides
    public FoodOrderHistoryDetailsViewModel provideFoodOrderHistoryDetailsViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                                                                    NetworkService networkService, SessionManager sessionManager) {
        return new FoodOrderHistoryDetailsViewModel(compositeDisposable, networkConnection, networkService, sessionManager, activity.getResources());
    }
}
