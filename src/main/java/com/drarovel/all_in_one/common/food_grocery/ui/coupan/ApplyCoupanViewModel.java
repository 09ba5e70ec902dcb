/*
 * Loads a store's coupons and applies a chosen code to a food or grocery cart, reporting each
 * request's progress through status. Both requests set FETCHING right away on the calling thread,
 * then run on the io scheduler without switching back, which is why every result goes out through
 * postValue. A result field of "1" marks success; any other result, or a thrown error, puts its
 * message into the base class's message and ends in ERROR. Each subscription joins the shared
 * compositeDisposable, so clearing it cancels a request still in flight.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.coupan;

import androidx.lifecycle.MutableLiveData;

import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.BaseViewModel;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartReceiptItemView;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupons of a store, as rows on items, and applying a code to the cart: the cart's new receipt
 * row goes to cartitems; a refusal's message goes to message.
 */
public class ApplyCoupanViewModel extends BaseViewModel {
    NetworkService networkService;
    GroceryNetworkService groceryNetworkService;
    SessionManager sessionManager;
    /**
     * Shared by both requests, so overlapping calls interleave their FETCHING, COMPLETED and ERROR
     * states here.
     */
    public MutableLiveData<Status> status = new MutableLiveData<>();
    public MutableLiveData<List<ListItemViewModel>> items = new MutableLiveData<>();
    /**
     * Holds one receipt row, built from the cart returned for the last accepted code.
     */
    public MutableLiveData<ListItemViewModel> cartitems = new MutableLiveData<>();

    public ApplyCoupanViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection, SessionManager sessionManager,
                                NetworkService networkService, GroceryNetworkService groceryNetworkService) {
        super(compositeDisposable, networkConnection);
        this.sessionManager = sessionManager;
        this.networkService = networkService;
        this.groceryNetworkService = groceryNetworkService;
    }

    /**
     * Fetches the coupons for the segment near the given point; each entry of data becomes one
     * CoupanItemView, in the order the server sent them.
     */
    public void getRestoCoupans(int segment_id, double latitude, double longitude) {
        status.setValue(Status.FETCHING);
        compositeDisposable.add(networkService.doCallForCoupans(segment_id, latitude, longitude, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .subscribe(coupanList -> {
                    // Checked before getData is read, so a refusal shows its message instead of
                    // building a list.
                    if (coupanList.getResult().equals("1")) {
                        List<ListItemViewModel> list = new ArrayList<>();
                        for (int i = 0; i < coupanList.getData().size(); i++) {
                            list.add(new CoupanItemView(coupanList.getData().get(i)));
                        }
                        items.postValue(list);
                        status.postValue(Status.COMPLETED);
                    } else {
                        message.postValue(coupanList.getMessage());
                        status.postValue(Status.ERROR);
                    }
                }, throwable -> {
                    // A network or parse failure reports the throwable's own message, which Java
                    // allows to be null.
                    message.postValue(throwable.getMessage());
                    status.postValue(Status.ERROR);
                }));
    }

    /** A type of "food" applies the code to a food cart, any other to a grocery cart. */
    public void applyCoupans(int cart_id, int segment_id, double latitude, double longitude, String coupanCode, String type) {
        status.setValue(Status.FETCHING);
        // Only the exact lowercase "food" picks the food service; null or any other text, such as
        // "grocery" or "Food", goes to the grocery service, which takes the same arguments.
        Single<CartResponse> call = "food".equals(type)
                ? networkService.doCallForApplyCoupans(cart_id, segment_id, latitude, longitude, coupanCode, sessionManager.getAccessToken(), sessionManager.getLanguage())
                : groceryNetworkService.doCallForApplyCoupans(cart_id, segment_id, latitude, longitude, coupanCode, sessionManager.getAccessToken(), sessionManager.getLanguage());
        compositeDisposable.add(call.subscribeOn(Schedulers.io())
                .subscribe(cartResponse -> {
                    if (cartResponse.getResult().equals("1")) {
                        status.postValue(Status.COMPLETED);
                        // Only the receipt and the two time-charge settings of the returned cart
                        // reach the screen, and COMPLETED is posted just before this row.
                        cartitems.postValue(new CartReceiptItemView(cartResponse.getData().getReceipt(), cartResponse.getData().isTime_charges_enable(),
                                cartResponse.getData().getTime_charges_placeholder()));
                    } else {
                        message.postValue(cartResponse.getMessage());
                        status.postValue(Status.ERROR);
                    }
                }, throwable -> {
                    message.postValue(throwable.getMessage());
                    status.postValue(Status.ERROR);
                }));
    }
}
