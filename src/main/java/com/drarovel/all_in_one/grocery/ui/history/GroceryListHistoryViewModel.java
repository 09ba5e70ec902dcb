/*
 * Loads the order history of one segment through GroceryNetworkService on the io thread. It posts
 * the result on items, one GroceryOrderItemView per order, while status tracks the request.
 */
package com.drarovel.all_in_one.grocery.ui.history;

import androidx.lifecycle.MutableLiveData;

import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.BaseViewModel;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryOrderHistoryModel;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/** The user's grocery orders of a segment, one row each. */
public class GroceryListHistoryViewModel extends BaseViewModel {

    SessionManager sessionManager;
    GroceryNetworkService groceryNetworkService;
    public MutableLiveData<List<ListItemViewModel>> items = new MutableLiveData<>();
    public MutableLiveData<Status> status = new MutableLiveData<>();

    public GroceryListHistoryViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                       SessionManager sessionManager, GroceryNetworkService groceryNetworkService) {
        super(compositeDisposable, networkConnection);
        this.sessionManager = sessionManager;
        this.groceryNetworkService = groceryNetworkService;
    }

    public void getHistory(int segment_id) {
        status.postValue(Status.FETCHING);
        compositeDisposable.add(groceryNetworkService.getOrderHistory(segment_id, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .subscribe(model -> {
                    // COMPLETED is posted for any answer the server returns, even one whose result
                    // is not "1".
                    status.postValue(Status.COMPLETED);
                    // rows starts empty and is posted in both branches, so a failed result clears
                    // any orders shown before and also posts the server message.
                    List<ListItemViewModel> rows = new ArrayList<>();
                    if ("1".equals(model.getResult())) {
                        // Orders keep the order they were received in: two orders in the answer
                        // give two rows in the same sequence.
                        for (GroceryOrderHistoryModel.DataBean order : model.getData()) {
                            rows.add(new GroceryOrderItemView(order));
                        }
                    } else {
                        message.postValue(model.getMessage());
                    }
                    items.postValue(rows);
                }, throwable -> {
                    // Only a transport or parsing failure reaches this callback; items is then not
                    // posted, so the last list stays.
                    status.postValue(Status.ERROR);
                    message.postValue(throwable.getMessage());
                }));
    }
}
