/*
 * Loads one food order's details and turns them into list rows. It also runs the two calls of the
 * cancel flow: fetching the cancel reasons and cancelling the order. Each call sets status to
 * FETCHING, runs on the io scheduler and delivers on the main thread into its own LiveData.
 * Failures set status to ERROR and put the error text in the inherited message. Every call is
 * added to the shared CompositeDisposable, so all of them can be disposed together.
 */
package com.drarovel.all_in_one.food.foodUi.order;

import android.content.res.Resources;

import androidx.lifecycle.MutableLiveData;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.BaseViewModel;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.Reciept;
import com.drarovel.all_in_one.common.food_grocery.ui.reciept.ReciptItemView;
import com.drarovel.all_in_one.common.food_grocery.ui.reciept.RecieptProductsItemView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TitleListItemView;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.food.data.remote.model.FoodOrderDetail;
import com.drarovel.all_in_one.multiService.model.ModelCancelReasion;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * One food order: its products and amounts as list rows (foodOrderDetail keeps the whole answer
 * for the screen's buttons), its cancel reasons and its cancellation.
 */
public class FoodOrderHistoryDetailsViewModel extends BaseViewModel {
    NetworkService networkService;
    SessionManager sessionManager;
    Resources resources;
    /**
     * Set only after a successful answer, so while loading or after an error it is null or still
     * holds the previous order.
     */
    public FoodOrderDetail foodOrderDetail;
    public MutableLiveData<Status> status = new MutableLiveData<>();
    /**
     * Rows for the order screen: a title, one row per product, a receipt title, then the receipt
     * summary.
     */
    public MutableLiveData<List<ListItemViewModel>> items = new MutableLiveData<>();
    public MutableLiveData<ModelCancelReasion> cancelReasonse = new MutableLiveData<>();
    public MutableLiveData<Boolean> canceled = new MutableLiveData<>();
    /**
     * Holds the latest cancel answer, and it is posted even when the server refused the
     * cancellation.
     */
    public MutableLiveData<FoodCancelOrderResponse> foodCancelOrderResponseMutableLiveData = new MutableLiveData<>();

    public FoodOrderHistoryDetailsViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                            NetworkService networkService, SessionManager sessionManager, Resources resources) {
        super(compositeDisposable, networkConnection);
        this.networkService = networkService;
        this.sessionManager = sessionManager;
        this.resources = resources;
    }

    /**
     * Every answer first sets COMPLETED. An answer whose result is not "1" then turns it to ERROR
     * with the server's message and leaves items untouched.
     */
    public void getHistoryDetails(int order_id) {
        status.setValue(Status.FETCHING);
        compositeDisposable.add(networkService.doCallForOrderDetails(order_id, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detail -> {
                    status.setValue(Status.COMPLETED);
                    // Calling equals on the literal also treats a null result as a failure instead
                    // of throwing.
                    if (!"1".equals(detail.getResult())) {
                        status.setValue(Status.ERROR);
                        message.setValue(detail.getMessage());
                        return;
                    }
                    foodOrderDetail = detail;
                    // All product and receipt rows share the currency taken from the order's
                    // highlights.
                    String currency = detail.getData().getHighlights().getCurrency();
                    List<ListItemViewModel> list = new ArrayList<>();
                    list.add(new TitleListItemView(resources.getString(R.string.items) + " : "));
                    for (Reciept.DataBean.DetailsBean product : detail.getData().getDetails()) {
                        list.add(new RecieptProductsItemView(product, currency));
                    }
                    list.add(new TitleListItemView(resources.getString(R.string.receipt)));
                    // The receipt row also gets whether time charges apply and the label to show
                    // for them.
                    list.add(new ReciptItemView(detail.getData().getSummary(), currency,
                            detail.getData().getHighlights().isTime_charges_enable(), detail.getData().getHighlights().getTime_charges_placeholder()));
                    items.setValue(list);
                }, t -> {
                    // Network and parsing errors land here, and the thrown message is shown as it
                    // is.
                    status.setValue(Status.ERROR);
                    message.setValue(t.getMessage());
                }));
    }

    /** Asks the cancel reasons of the segment (3 food). */
    public void callForCancelReason(int segment_id) {
        // Uses the same status as the other calls, so fetching reasons shows the same progress
        // state as loading the order.
        status.setValue(Status.FETCHING);
        compositeDisposable.add(networkService.doCallForCancelReasons(segment_id, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reasons -> {
                    // The reasons are posted whole, without filtering.
                    status.setValue(Status.COMPLETED);
                    cancelReasonse.setValue(reasons);
                }, t -> {
                    status.setValue(Status.ERROR);
                    message.setValue(t.getMessage());
                }));
    }

    /** Cancels the order for the chosen reason, from where the user stands. */
    public void callForCancelTrip(double latitude, double longitude, int order_id, int cancel_reason_id) {
        status.setValue(Status.FETCHING);
        compositeDisposable.add(networkService.doCallForCancelOrder(order_id, cancel_reason_id, latitude, longitude,
                        sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // COMPLETED only means an answer came back. Whether the order was cancelled is
                    // in the posted response's result.
                    status.setValue(Status.COMPLETED);
                    foodCancelOrderResponseMutableLiveData.setValue(response);
                }, t -> {
                    status.setValue(Status.ERROR);
                    message.setValue(t.getMessage());
                }));
    }
}
