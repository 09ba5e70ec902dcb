/*
 * Fetches one order, its cancel reasons and the cancellation through GroceryNetworkService. Each
 * call posts FETCHING first, then COMPLETED or ERROR with postValue from the io thread it
 * subscribes on. getHistoryDetails keeps the whole answer in foodOrderDetail and turns its data
 * into plain title rows through rows. A cancellation answer is read as raw text and parsed with
 * Gson. canceled carries only whether its result is "1", while
 * foodCancelOrderResponseMutableLiveData carries the full answer.
 */
package com.drarovel.all_in_one.grocery.ui.history;

import android.content.res.Resources;

import androidx.lifecycle.MutableLiveData;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.BaseViewModel;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TitleListItemView;
import com.drarovel.all_in_one.food.foodUi.order.FoodCancelOrderResponse;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryOrderDetailsModel;
import com.drarovel.all_in_one.multiService.model.ModelCancelReasion;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * One grocery order: its details (foodOrderDetail, set before the rows are posted on items), the
 * cancel reasons the user may pick from, and the cancellation itself.
 */
public class GroceryHistoryDetailsViewModel extends BaseViewModel {

    SessionManager sessionManager;
    GroceryNetworkService groceryNetworkService;
    Resources resources;
    public GroceryOrderDetailsModel foodOrderDetail;
    public MutableLiveData<List<ListItemViewModel>> items = new MutableLiveData<>();
    public MutableLiveData<Status> status = new MutableLiveData<>();
    public MutableLiveData<ModelCancelReasion> cancelReasonse = new MutableLiveData<>();
    public MutableLiveData<Boolean> canceled = new MutableLiveData<>();
    public MutableLiveData<FoodCancelOrderResponse> foodCancelOrderResponseMutableLiveData = new MutableLiveData<>();

    public GroceryHistoryDetailsViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection, SessionManager sessionManager,
                                          GroceryNetworkService groceryNetworkService, Resources resources) {
        super(compositeDisposable, networkConnection);
        this.sessionManager = sessionManager;
        this.groceryNetworkService = groceryNetworkService;
        this.resources = resources;
    }

    public void getHistoryDetails(int order_id) {
        status.postValue(Status.FETCHING);
        compositeDisposable.add(groceryNetworkService.getOrderDetails(order_id, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .subscribe(model -> {
                    // COMPLETED is posted even for a result other than "1"; that case only posts
                    // the server message and leaves foodOrderDetail and items unchanged.
                    status.postValue(Status.COMPLETED);
                    if (!"1".equals(model.getResult())) {
                        message.postValue(model.getMessage());
                        return;
                    }
                    // Stored before items is posted, so an observer of items can read the whole
                    // answer from foodOrderDetail.
                    foodOrderDetail = model;
                    items.postValue(rows(model.getData()));
                }, throwable -> {
                    status.postValue(Status.ERROR);
                    message.postValue(throwable.getMessage());
                }));
    }

    /** The store, each product line ("2 x Milk  KES 120"), the status and the total. */
    List<ListItemViewModel> rows(GroceryOrderDetailsModel.DataBean order) {
        List<ListItemViewModel> rows = new ArrayList<>();
        // Concatenating with "" shows a null store name as the text "null".
        rows.add(new TitleListItemView("" + order.getStore_name()));
        for (GroceryOrderDetailsModel.DataBean.ProductBean product : order.getProduct_details()) {
            // Each product line uses the order's currency, with quantity and price as the server
            // sent them.
            rows.add(new TitleListItemView(product.getQuantity() + " x " + product.getProduct_name() + "  "
                    + order.getCurrency() + " " + product.getPrice()));
        }
        // The status and total lines follow the products, so an order with three products gives
        // six rows: store, three products, status, total.
        rows.add(new TitleListItemView("" + order.getOrder_status()));
        rows.add(new TitleListItemView(resources.getString(R.string.total) + " " + order.getCurrency() + " " + order.getFinal_amount()));
        return rows;
    }

    /** The cancel reasons of this type of order, posted on cancelReasonse. */
    public void callForCancelReason(int type) {
        status.postValue(Status.FETCHING);
        compositeDisposable.add(groceryNetworkService.getCancelReasons(type, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .subscribe(reasons -> {
                    status.postValue(Status.COMPLETED);
                    cancelReasonse.postValue(reasons);
                }, throwable -> {
                    status.postValue(Status.ERROR);
                    message.postValue(throwable.getMessage());
                }));
    }

    public void callForCancelTrip(double latitude, double longitude, int order_id, int cancel_reason_id) {
        status.postValue(Status.FETCHING);
        compositeDisposable.add(groceryNetworkService.doCallForCancelOrder(order_id, cancel_reason_id, latitude, longitude,
                        sessionManager.getAccessToken(), sessionManager.getLanguage())
                .map(body -> SingletonGson.getInstance().fromJson(body.string(), FoodCancelOrderResponse.class))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    status.postValue(Status.COMPLETED);
                    // Any result other than "1" posts false here; the full response is still
                    // posted next, with its message.
                    canceled.postValue(response.getResult().equals("1"));
                    foodCancelOrderResponseMutableLiveData.postValue(response);
                }, throwable -> {
                    status.postValue(Status.ERROR);
                    message.postValue(throwable.getMessage());
                }));
    }
}
