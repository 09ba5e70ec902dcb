/*
 * Runs a grocery store search through GroceryNetworkService on an io thread and reports the
 * outcome through three LiveData fields. status moves from FETCHING to COMPLETED or ERROR, items
 * gets the flattened store rows, and message gets the server's or the throwable's text. No
 * observeOn is applied, so the callbacks run off the main thread, which is why every update uses
 * postValue.
 */
package com.drarovel.all_in_one.grocery.ui.search;

import androidx.lifecycle.MutableLiveData;

import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.BaseViewModel;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryHomeModel;
import com.drarovel.all_in_one.grocery.ui.home.viewholder.StoreItemView;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/** Searches a grocery segment's stores (by name or product) near a location; one row per store. */
public class SearchGroceryViewModel extends BaseViewModel {

    SessionManager sessionManager;
    GroceryNetworkService groceryNetworkService;
    /**
     * Posted after every reply that parses, including an empty list when result is not "1", so
     * observers lose the previous rows in that case.
     */
    public MutableLiveData<List<ListItemViewModel>> items = new MutableLiveData<>();
    public MutableLiveData<Status> status = new MutableLiveData<>();

    public SearchGroceryViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                  SessionManager sessionManager, GroceryNetworkService groceryNetworkService) {
        super(compositeDisposable, networkConnection);
        this.sessionManager = sessionManager;
        this.groceryNetworkService = groceryNetworkService;
    }

    /** A new search drops the answer of one still running. */
    public void search(int segment_id, Double latitude, Double longitude, String keyword) {
        // clear() disposes every subscription held in the composite shared with BaseViewModel, not
        // only earlier searches, but unlike dispose() it leaves the composite usable for the add
        // below.
        compositeDisposable.clear();
        status.postValue(Status.FETCHING);
        compositeDisposable.add(groceryNetworkService.doCallForSearch(segment_id, latitude, longitude, keyword,
                        sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .subscribe(model -> {
                    // COMPLETED is posted even when result is not "1"; that failure is reported
                    // only through message.
                    status.postValue(Status.COMPLETED);
                    List<ListItemViewModel> rows = new ArrayList<>();
                    // The constant-first equals also copes with a null result. The two loops
                    // flatten cells into stores in reply order, e.g. two cells holding 3 and 1
                    // stores give 4 rows.
                    if ("1".equals(model.getResult())) {
                        for (GroceryHomeModel.ResponseBean.DataBean cell : model.getResponse().getData()) {
                            for (GroceryHomeModel.ResponseBean.DataBean.CellContentsBean store : cell.getCell_contents()) {
                                rows.add(new StoreItemView(store));
                            }
                        }
                    } else {
                        message.postValue(model.getMessage());
                    }
                    // Posted in both branches, so a non-"1" result replaces the list with an empty
                    // one.
                    items.postValue(rows);
                }, throwable -> {
                    // items is not posted on an error, so the last list stays shown.
                    status.postValue(Status.ERROR);
                    message.postValue(throwable.getMessage());
                }));
    }
}
