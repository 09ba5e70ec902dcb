/*
 * Creates the shared objects the application graph hands out, all from one Application passed in
 * at construction. The constructor builds a single Retrofit client with a response cache under the
 * app's cache directory, and each service provider turns that client into a typed API interface.
 * Methods marked @Singleton have their result cached by the component, while
 * provideCompositeDisposable is unscoped and returns a new instance per call.
 */
package com.drarovel.all_in_one.common.di.modules;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.drarovel.all_in_one.common.ApiClient;
import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.handyman.apis.HandyManApiService;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@dagger.Module
public class ApplicationModule {
	private Context context;
    private Retrofit retrofit;

	public ApplicationModule(Application context) {
        this.context = context;
        // The cache limit is 10L * 1024 * 1024 = 10,485,760 bytes (10 MiB), and the L keeps the
        // product in long arithmetic. The client is built eagerly here, so constructing the module
        // already calls getCacheDir().
        retrofit = new ApiClient().create("https://api.shop.example/public/", this.context.getCacheDir(), 10L * 1024 * 1024);
    }

    @Provides
    @Singleton
    public NotificationManager provideNotifcationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Provides
	@Singleton
	public Context provideApplicationContext() {
		return this.context;
	}

	@Provides
	@Singleton
	public NetworkConnection providNetworkConnection() {
		return new NetworkConnection(this.context);
	}

	@Provides
	@Singleton
	public FoodDataBaseManager provideFoodDataBaseManager() {
		return new FoodDataBaseManager(context);
	}

	@Provides
	public CompositeDisposable provideCompositeDisposable(){
		return new CompositeDisposable();
	}

	@Provides
	@Singleton
	public NetworkService provideNetworkService() {
		// All services share one client with the same base URL, cache directory and cache
		// size.
		return retrofit.create(NetworkService.class);
	}

	@Provides
	@Singleton
	public HandyManApiService provideHandymanService() {
		return retrofit.create(HandyManApiService.class);
	}

	@Provides
	@Singleton
	public GroceryNetworkService provideGroceryNetworkService() {
		return retrofit.create(GroceryNetworkService.class);
	}

	@Provides
	@Singleton
	public SessionManager provideSessionManager() {
		return new SessionManager(context);
	}




}
