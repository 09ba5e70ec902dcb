/*
 * Loads and then follows one order's tracking state for the tracking screen. getRideInfo does the
 * first full load: it stores the order, its status and ats id, and publishes the info row and the
 * two map points. trackOrder repeats the same request for polling and compares it with the stored
 * currentStatus, so getRideInfo has to run first. Both stop at an ended order by publishing its
 * status text on cancelRide. addTip and callApiForAddPolyLine are separate requests feeding
 * tipAdded and getPolyLineData; every subscription observes on the main thread, publishes with
 * setValue and joins the shared compositeDisposable.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.track;

import androidx.lifecycle.MutableLiveData;

import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.BaseViewModel;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.DirectionModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.TrackingOrderModel;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TrackingInfoItenView;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracking of one food or grocery order. getRideInfo loads the order: its info row, the two map
 * points (the driver, or the store while none is assigned, and the destination: the store while
 * the driver goes to it (status 6), else the drop point) and, once the order is delivered (11) or
 * cancelled, the message that ends the screen. trackOrder only moves the driver.
 */
public class TrackingOrderViewModel extends BaseViewModel {
    public static final int STATUS_GOING_TO_STORE = 6;
    public static final int STATUS_DELIVERED = 11;
    GroceryNetworkService groceryNetworkService;
    SessionManager sessionManager;
    FoodDataBaseManager foodDataBaseManager;
    /**
     * The last full response; replaced on a successful first load and whenever polling sees a new
     * status.
     */
    public TrackingOrderModel trackingOrder;
    /**
     * Stays 0 until getRideInfo sets it; trackOrder rebuilds the info row only when the polled
     * status differs from this value.
     */
    public int currentStatus;
    public String atsid;
    public MutableLiveData<Status> status = new MutableLiveData<>();
    public MutableLiveData<List<ListItemViewModel>> items = new MutableLiveData<>();
    public MutableLiveData<String> tipAdded = new MutableLiveData<>();
    public MutableLiveData<String> cancelRide = new MutableLiveData<>();
    /**
     * Holds two points when set: the start (driver or store) first, then the destination.
     */
    public MutableLiveData<List<LatLng>> latlngdata = new MutableLiveData<>();
    public MutableLiveData<DirectionModel> getPolyLineData = new MutableLiveData<>();
    /**
     * Only trackOrder sets it; the destination stays whatever latlngdata last gave.
     */
    public MutableLiveData<LatLng> driverLocation = new MutableLiveData<>();

    public TrackingOrderViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection, SessionManager sessionManager,
                                  GroceryNetworkService groceryNetworkService, FoodDataBaseManager foodDataBaseManager) {
        super(compositeDisposable, networkConnection);
        this.sessionManager = sessionManager;
        this.groceryNetworkService = groceryNetworkService;
        this.foodDataBaseManager = foodDataBaseManager;
    }

    public void getRideInfo(int order_id) {
        status.setValue(Status.FETCHING);
        compositeDisposable.add(groceryNetworkService.doCallForTrackOrder(order_id, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // COMPLETED is set first and then replaced by ERROR on a refused result, so an
                    // active observer sees both in turn.
                    status.setValue(Status.COMPLETED);
                    if (!"1".equals(model.getResult())) {
                        status.setValue(Status.ERROR);
                        message.setValue(model.getMessage());
                        return;
                    }
                    // Stored only on success, so a refusal keeps the previous order, status and
                    // ats id.
                    trackingOrder = model;
                    TrackingOrderModel.DataBean data = model.getData();
                    currentStatus = data.getOrder_status();
                    atsid = data.getAts_id();
                    List<ListItemViewModel> list = new ArrayList<>();
                    list.add(new TrackingInfoItenView(data));
                    items.setValue(list);
                    // The info row is published before this check, so an ended order still shows
                    // its details, but no map points are sent for it.
                    if (ended(data)) {
                        cancelRide.setValue(data.getStatus_text());
                        return;
                    }
                    List<LatLng> points = new ArrayList<>();
                    // A null or empty driver latitude means no driver yet, so the route starts at
                    // the store; only the latitude is checked. For example, status 6 with a driver
                    // position gives driver then store, and status 8 with no driver gives store
                    // then drop point.
                    points.add(data.getDriver_latitude() != null && !data.getDriver_latitude().isEmpty()
                            ? point(data.getDriver_latitude(), data.getDriver_longitude())
                            : point(data.getStore_latitude(), data.getStore_longitude()));
                    points.add(currentStatus == STATUS_GOING_TO_STORE
                            ? point(data.getStore_latitude(), data.getStore_longitude())
                            : point(data.getDrop_latitude(), data.getDrop_longitude()));
                    latlngdata.setValue(points);
                }, t -> {
                    status.setValue(Status.ERROR);
                    message.setValue(t.getMessage());
                }));
    }

    /** Polled while the order runs: moves the driver, or ends the screen once the order has. */
    public void trackOrder(int order_id) {
        compositeDisposable.add(groceryNetworkService.doCallForTrackOrder(order_id, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // A refused poll is dropped without touching status or message.
                    if (!"1".equals(model.getResult())) {
                        return;
                    }
                    TrackingOrderModel.DataBean data = model.getData();
                    // When the status is unchanged, the info row and the stored model are both
                    // left as they were, so trackingOrder can be older than the latest poll.
                    if (data.getOrder_status() != currentStatus) {
                        currentStatus = data.getOrder_status();
                        trackingOrder = model;
                        List<ListItemViewModel> list = new ArrayList<>();
                        list.add(new TrackingInfoItenView(data));
                        items.setValue(list);
                    }
                    // Checked on every poll, so an order that ends between polls ends the screen
                    // on the next one. Only the driver point moves here; latlngdata and its
                    // destination are not recomputed, even when the status moves away from 6.
                    if (ended(data)) {
                        cancelRide.setValue(data.getStatus_text());
                    } else if (data.getDriver_latitude() != null && !data.getDriver_latitude().isEmpty()) {
                        driverLocation.setValue(point(data.getDriver_latitude(), data.getDriver_longitude()));
                    }
                }, t -> message.setValue(t.getMessage())));
    }

    /** Adds the tip to the order; tipAdded gets the order's new amount. */
    public void addTip(int order_id, String tip, String slug) {
        // This FETCHING goes to the same status that getRideInfo uses.
        status.setValue(Status.FETCHING);
        compositeDisposable.add(groceryNetworkService.doCallForAddTip(order_id, tip, slug, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // COMPLETED is set even for a refused tip; the refusal shows only through
                    // message.
                    status.setValue(Status.COMPLETED);
                    if ("1".equals(model.getResult())) {
                        // Publishes the order price in the string form the server returns.
                        tipAdded.setValue(model.getData().getOrder_details().getOrder_price());
                    } else {
                        message.setValue(model.getMessage());
                    }
                }, t -> {
                    status.setValue(Status.ERROR);
                    message.setValue(t.getMessage());
                }));
    }

    public void callApiForAddPolyLine(LatLng source, LatLng destination, String slug) {
        // Coordinates go as decimal strings, 12.97 becoming "12.97". A result other than "1"
        // publishes nothing, so getPolyLineData keeps its last value.
        compositeDisposable.add(groceryNetworkService.doCallForDirection("" + source.latitude, "" + source.longitude,
                        "" + destination.latitude, "" + destination.longitude, slug, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(direction -> {
                    if ("1".equals(direction.getResult())) {
                        getPolyLineData.setValue(direction);
                    }
                }, t -> message.setValue(t.getMessage())));
    }

    private static boolean ended(TrackingOrderModel.DataBean data) {
        // Ended means delivered (11) or flagged cancelled by the server; any other status counts
        // as running.
        return data.getOrder_status() == STATUS_DELIVERED || data.isOrder_cancelled();
    }

    private static LatLng point(String latitude, String longitude) {
        // Parses the server's string coordinates, so both strings must hold plain decimal numbers.
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }
}
