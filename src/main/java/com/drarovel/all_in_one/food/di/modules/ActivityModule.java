package com.drarovel.all_in_one.food.di.modules;

import android.app.Activity;

import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.ui.coupan.ApplyCoupanViewModel;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.food.foodUi.cart.CartViewModel;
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
}
