/*
 * Shows live tracking for the one order named by the "order_id" extra. Once the map is ready it
 * asks the view model for the order's details, and the view model's LiveData streams then fill the
 * list, draw the markers and route, and move the bike marker. The driver's position arrives in one
 * of two ways, chosen by the app config: from an ATS socket listener, or by calling trackOrder
 * every 10 seconds. Matching push events refresh the order and cancel their notification. Calls go
 * through an in-app call API or a CALL_PHONE intent. onDestroy stops the polling, removes the ATS
 * listeners and unregisters from EventBus.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.track;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.customviews.map.MapView;
import com.drarovel.all_in_one.common.food_grocery.data.local.OrderNotification;
import com.drarovel.all_in_one.common.food_grocery.ui.reciept.ReciptActivity;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TrackingInfoItenView;
import com.drarovel.all_in_one.grocery.base.GroceryBaseActivity;
import com.drarovel.all_in_one.grocery.di.components.GroceryActivityComponent;
import com.drarovel.all_in_one.multiService.model.ModelDriverTracking;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.OneSignalServiceClass;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.apporioinfolabs.ats_sdk.ATS;
import com.apporioinfolabs.ats_sdk.AtsOnAddMessageListener;
import com.apporioinfolabs.ats_sdk.AtsOnRemoveMessageListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the callback target for list clicks, for phone and tip actions raised by the tracking
 * item views, and for ApiManagerNew results.
 */
public class TrackingOrder extends GroceryBaseActivity<TrackingOrderViewModel> implements RecyclerViewAdapter.OnItemClickListener, TrackingInfoItenView.OnPhoneCall, TrackingInfoItenView.OnTipAdded, ApiManagerNew.APIFETCHER {



    /**
     * Filled by component.injection in getDependancies, which must run before setupView hands it
     * to rv_tracking.
     */
    @Inject
    LinearLayoutManager layoutManager;


    MapView mapView;

    /**
     * Set from the second point of each latlngdata emission. Until then, the polyline edits in the
     * driverLocation observer and the socket listener throw, and the exception is caught and
     * logged.
     */
    LatLng destinationLaLng;


    AVLoadingIndicatorView progressIndicator;


    RecyclerViewAdapter recyclerViewAdapter;

    RecyclerView rv_tracking;

    LinearLayout slider_layout;


    private BottomSheetBehavior sheetBehavior;

    ApiManagerNew apiManagerNew;

    /**
     * The 10-second polling stream. It is disposed on cancellation, before each re-subscription
     * and in onDestroy.
     */
    Disposable subscription;

    private MapView.OnMapViewListeners onMapViewListeners = new MapView.OnMapViewListeners() {

        // The first fetch waits for map readiness, so the marker and route observers always have a
        // map to draw on. Like every other extra lookup here, it needs getExtras() to be non-null.
        @Override
        public void onMapReady() {
            fetchRideInfo(getIntent().getExtras().getInt("order_id"));
        }


        @Override
        public void OnException(String type, Exception e) {
        }
    };


    private MapView.OnFetchRoute onFetchRoute = new MapView.OnFetchRoute() {
        @Override
        public void onFetchRouteMethod(LatLng source_latlng, LatLng dest_latlng) {
            // Route requests from the map are forwarded to the view model along with the "slug"
            // extra.
            viewModel.callApiForAddPolyLine(source_latlng,dest_latlng,getIntent().getExtras().getString("slug"));
        }
    };

    @Override
    protected void getDependancies(GroceryActivityComponent component) {
        component.injection(this);
    }

    @Override
    protected void bindObserver() {
        super.bindObserver();

        // Each new list also schedules a cancel of the pending notification, 2 seconds later.
        viewModel.items.observe(this, groceryOrders -> {
            clearNotification();
            recyclerViewAdapter.swapItemsAndNotify(groceryOrders);
        });

        viewModel.tipAdded.observe(this, tips -> {
            // An empty string means there is nothing to apply. Otherwise the price text becomes
            // currency, a space, then the tip, so "USD" and "5" give "USD 5". Tip status is then
            // cleared and only row 0 is redrawn.
            if (tips.equals(""))
                return;
            viewModel.trackingOrder.getData().getOrder_details().setOrder_price(sessionManager.getUserDetails().get("currency")+" "+tips);
            viewModel.trackingOrder.getData().setTip_status(false);
            recyclerViewAdapter.notifyItemChanged(0);
            Toast.makeText(TrackingOrder.this, "Tip added successfully.", Toast.LENGTH_SHORT).show();

        });

        viewModel.cancelRide.observe(this, s -> {
            // Polling is stopped before the dialog appears, so trackOrder is not called again for
            // a cancelled order.
            clearNotification();
            if (subscription != null && !subscription.isDisposed())
                subscription.dispose();
            showDialog(s);

        });


        viewModel.latlngdata.observe(this, latLngList -> {
            try {
                // Index 0 is the starting point and index 1 the destination. The destination
                // marker uses resto_marker when currentStatus is 6 and home_marker otherwise. A
                // list with fewer than two points ends up in the empty catch.
                destinationLaLng = latLngList.get(1);
                mapView.setDobleMarker(latLngList.get(0), -1, latLngList.get(1), viewModel.currentStatus == 6 ? R.layout.resto_marker : R.layout.home_marker,
                        "mkklD_ejuMgC_Jm@eC{BoIXML\\\\`@zAvBtInDdMlDtMjFtR`FtQjDpLnBnFZ~@lAbFv@tC~@pF|@|DT`AHp@?f@FpAKrFTnRFpB^nHf@fKPhENhGd@lM?nACd@c@n_@Ef]KpYG~`@CzCCfAKtBGrCQrCs@tK]bExAdA~FfE`Z|SbFtDn@\\\\l@RbDh@rGjApJtAhFx@bLdCbJxB~JjC|C`A`A\\\\~@d@nDbCrEzCPXB`@G\\\\_AvAqAzAkDpEeDtEkCzDw@vAk@t@q@ZcBl@yD`BiErByDzB}@h@a@ZQNSd@e@tBW|Aa@lFSrFKjBMt@]x@gA|BSb@W\\\\WT]Ta@NoAn@aBv@aAbAa@p@Y\\\\i@|@y@nAzAvAzDtDrDxD~ArAfDdDlFdFDDQ`@a@x@i@dAcDpEi@r@o@l@mBbBaBlAMUBk@Cw@m@wBW_Aa@g@iCiBeE_Dq@_@I@uFbHCD?NcArAyDvEaJ~KKOf@k@s@{@qByBQEq@?",false);
                mapView.updateCarLocation(new LatLng(latLngList.get(0).latitude, latLngList.get(0).longitude), R.drawable.bike);
                // A value of 2 selects the socket listener; any other value selects polling.
                if (sessionManager.getAppConfig().getData().getGeneral_config().getLat_long_storing_at() == 2) {
                    registerListenerForAtsId(viewModel.atsid);
                } else {

                    // Disposing the old stream first keeps repeated emissions from stacking
                    // several intervals.
                    if (subscription != null) subscription.dispose();
                    // The first tick comes after 10 seconds, then every 10 seconds on the io
                    // scheduler. Results are observed on the main thread, so trackOrder is always
                    // called from there.
                    subscription = Observable.interval(10L, TimeUnit.SECONDS, Schedulers.io()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
                        Log.e("###", "run after 10 sec");
                        viewModel.trackOrder(getIntent().getExtras().getInt("order_id"));
                    });
                }

            } catch (Exception e) {

            }


        });

        viewModel.getPolyLineData.observe(this, direction -> {
            try {
                // Route drawing errors are only logged, so a bad direction response leaves the map
                // without a route but keeps the screen running.
                mapView.createStillPolyline(direction, direction.getData().getPoly_point());
            } catch (Exception e) {
                Log.e("Polyline Exception", "" + e.getMessage());
            }

        });

        viewModel.driverLocation.observe(this, latLng -> {
            // This path passes a bearing of 0 to editPolyLine, whereas the socket path passes the
            // driver's reported bearing.
            mapView.updateCarLocation(new LatLng(latLng.latitude, latLng.longitude), R.drawable.bike);
            try {
                mapView.editPolyLine(new LatLng(Double.parseDouble("" + latLng.latitude), Double.parseDouble("" + latLng.longitude)),
                        new LatLng(destinationLaLng.latitude, destinationLaLng.longitude), Float.parseFloat("" + 0));
            } catch (Exception e) {
                Log.e("Socket Exception", "" + e.getMessage());
            }
        });



        viewModel.status.observe(this, status -> {

            // COMPLETED or ERROR hides the loader and FETCHING shows it. Any other status leaves
            // it unchanged.
            if (status.equals(Status.COMPLETED) || status.equals(Status.ERROR)) {
                progressIndicator.smoothToHide();

            } else if (status.equals(Status.FETCHING)) {
                progressIndicator.smoothToShow();
            }
        });
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The loader's style and colour come from the session, so they follow the app's configured
        // theme.
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        mapView = findViewById(R.id.map_view);
        slider_layout = findViewById(R.id.slider_layout);
        rv_tracking = findViewById(R.id.rv_tracking);
        apiManagerNew = new ApiManagerNew(this, this);
        // Registering the listeners here is what later triggers onMapReady, and with it the first
        // fetch.
        mapView.setMapView(getSupportFragmentManager(),onMapViewListeners,onFetchRoute);
        recyclerViewAdapter = new RecyclerViewAdapter(this);
        rv_tracking.setLayoutManager(layoutManager);
        rv_tracking.setAdapter(recyclerViewAdapter);
        // The sheet built on slider_layout is the one onPhoneCall expands for non-driver taps.
        sheetBehavior = BottomSheetBehavior.from(slider_layout);
        // Paired with the unregister in onDestroy. Without it, onMessageEvent never receives
        // OrderNotification events.
        EventBus.getDefault().register(TrackingOrder.this);
    }

    @Override
    protected int provideId() {
        return R.layout.activity_tracking_order;
    }


    public void fetchRideInfo(int id) {
        viewModel.getRideInfo(id);
    }

    /**
     * Each socket message is parsed as ModelDriverTracking JSON and moves the bike marker. The
     * route is redrawn with the reported bearing only when show_polyline is enabled. A message
     * that fails to parse or convert is logged and dropped.
     */
    private void registerListenerForAtsId(String atsid) {
        ATS.startListeningAtsID(atsid, new AtsOnAddMessageListener() {
            @Override
            public void onRegistrationSuccess(String s) {
                Log.e("Socket Success", "" + s);
            }

            @Override
            public void onRegistrationFailed(String s) {
                Log.e("Socket Error", "" + s);
            }

            @Override
            public void onMessage(String s) {
                ModelDriverTracking model;
                try {
                    Log.e("Socket response", "" + s);
                    model = SingletonGson.getInstance().fromJson(s, ModelDriverTracking.class);
                    // Prefixing with "" turns the value into a string, so parseDouble accepts it
                    // whatever its declared type is.
                    mapView.updateCarLocation(new LatLng(Double.parseDouble("" + model.getResponse().getLatitude()), Double.parseDouble("" + model.getResponse().getLongitude())), R.drawable.bike);
                    if (sessionManager.getAppConfig().getData().isShow_polyline()) {
                        try {
                            mapView.editPolyLine(new LatLng(Double.parseDouble("" + model.getResponse().getLatitude()), Double.parseDouble("" + model.getResponse().getLongitude())),
                                    new LatLng(destinationLaLng.latitude, destinationLaLng.longitude), Float.parseFloat("" + model.getResponse().getBearing()));
                        } catch (Exception e) {
                            Log.e("Socket Exception", "" + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    Log.e("Socket Exception", "" + e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each cleanup step has its own try block, so a failure in one still lets the EventBus
        // unregister at the end run.
        if (subscription != null) {
            try {
                subscription.dispose();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        try {
            ATS.removeAllListeners(new AtsOnRemoveMessageListener() {
                @Override
                public void onRemoveSuccess(String removedAtsId) {
                }

                @Override
                public void onRemoveFailed(String atsIdRemoveFailed) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(TrackingOrder.this);
    }

    /**
     * Written by onMessageEvent and read by the clearNotification timer when it fires. Null means
     * there is nothing to cancel.
     */
    Integer notification_id;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderNotification event) {
        // Another order's notification leaves this screen's order as it is.
        if (event.getOrder_id() != getIntent().getExtras().getInt("order_id")) {
            return;
        }
        // The id is stored before the refresh, so the items emission that follows cancels this
        // notification through clearNotification.
        notification_id = event.getNotication_id();
        viewModel.getRideInfo(event.getOrder_id());
    }



    /**
     * Sends the four source and destination coordinates as strings under the key "POLYLINE_API".
     * Any response is delivered to onFetchComplete.
     */
    private void fetchRoute(LatLng sourceLatLng, LatLng destinationLatLng, ApiManagerNew apiManagerNew) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("from_latitude", "" + sourceLatLng.latitude);
        hashMap.put("from_longitude", "" + sourceLatLng.longitude);
        hashMap.put("to_latitude", "" + destinationLatLng.latitude);
        hashMap.put("to_longitude", "" + destinationLatLng.longitude);
        try {
            apiManagerNew._postForTracking("POLYLINE_API", "https://api.example/public/api/user/direction-data", hashMap, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void clearNotification() {
        // Runs for 2000 ms. Its 1000 ms ticks do nothing, and only onFinish acts. Each call starts
        // a separate timer, and each reads notification_id when it finishes, not when it was
        // started.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                try {
                    if (notification_id != null) {
                        OneSignalServiceClass.notificationManager.cancel(notification_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    void showDialog(String msg) {
        // The dialog cannot be cancelled, so it closes only through the ll_ok_cancel tap, which
        // always finishes the activity.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_for_cancel_by_driver);
        dialog.setCancelable(false);
        TextView textView = dialog.findViewById(R.id.txt_message);
        textView.setText("" + msg);
        LinearLayout linearLayout = dialog.findViewById(R.id.ll_ok_cancel);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 11 first opens ReciptActivity with the same slug and order_id plus FLAG
                // "1". Any other status simply closes the screen.
                if (viewModel.currentStatus == 11)
                     startActivity(new Intent(TrackingOrder.this, ReciptActivity.class)
                            .putExtra("slug", getIntent().getExtras().getString("slug"))
                            .putExtra("order_id", getIntent().getExtras().getInt("order_id"))
                            .putExtra("FLAG", "1"));
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    private static final int TELEPHONE_PERM = 657;

    /**
     * Invoked by EasyPermissions once CALL_PHONE is granted, and retries the call with the number
     * that callingTask saved.
     */
    @AfterPermissionGranted(TELEPHONE_PERM)
    private void callPendingNumber() throws Exception {
        callingTask(pendingCallNumber);
    }

    private String pendingCallNumber;

    public void callingTask(String msg_phone_call) throws Exception {
        // The number is saved before the permission check so the grant callback can redial it.
        pendingCallNumber = msg_phone_call;
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + msg_phone_call));
                // The call intent is restricted to the com.android.server.telecom package. If
                // starting it throws, the user sees a toast.
                callIntent.setPackage("com.android.server.telecom");
                // When this second check fails, nothing happens and no call is placed.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                } else {
                    startActivity(callIntent);
                }
            } catch (Exception f) {
                Log.e("Call Exception", "" + f.getMessage());
                Toast.makeText(this, "Unable to place the call.", Toast.LENGTH_SHORT).show();
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.this_app_need_telephony_permission), TELEPHONE_PERM, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onPhoneCall(String phone, boolean isdriver) {
        // A driver number goes to the in-app call API when in_app_call_active is set, and to a
        // direct call otherwise. Any other tap ignores the number and expands the bottom sheet if
        // it is not already expanded.
        if (isdriver) {
            try {
                if (sessionManager.getAppConfig().getData().in_app_call_active) {
                    TwilloCalling(phone);
                } else {
                    callingTask(phone);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    private void TwilloCalling(String number) {
        // Posts "for"="USER" and the callee under the key "TWILLO_CALLING". A successful result
        // reaches onFetchComplete, which opens the calling dialog.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("for", "USER");
        hashMap.put("call_to", "" + number);
        try {
            apiManagerNew._post("TWILLO_CALLING", "https://api.example/public/api/user/in-app-call", hashMap, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(ListItemViewModel listItemViewModel) {

    }

    @Override
    public void onTipchange(String tip) {
        // The keyboard is hidden before the request. The outcome comes back through the tipAdded
        // observer.
        hidekeyBoard();
        viewModel.addTip(getIntent().getExtras().getInt("order_id"), tip,getIntent().getExtras().getString("slug"));
    }


    public void hidekeyBoard() {
        // Both the system service and the window token come from the R.id.rootView view, so the
        // layout must contain it.
        InputMethodManager inputManager = (InputMethodManager)
                findViewById(R.id.rootView).getContext().
                        getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(findViewById(R.id.rootView).getWindowToken(), 0);
    }


    @Override
    public void onAPIRunningState(int code, String key) {

    }

    @Override
    public void onFetchResultZero(String message, String tag) {

    }

    @Override
    public void onFetchComplete(Object data, String key) {
        // Every key that reaches this callback, whatever it is, is logged and opens the calling
        // dialog.
        Log.e("TWILLO_CALLING", "" + data);
        showDialogForCalling();
    }

    private void showDialogForCalling() {
        // Full-screen and transparent. It cannot be cancelled, so it closes only when rl_close is
        // tapped.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.calling_layout_ui);
        View closeView = dialog.findViewById(R.id.rl_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });
        dialog.show();
    }
}
