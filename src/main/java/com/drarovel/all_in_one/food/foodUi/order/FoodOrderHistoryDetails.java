/*
 * Shows one food order's details and lets the user track it, cancel it with a reason, or navigate
 * to a self-pickup spot. setupView reads the intent extras and wires the buttons, and onResume
 * asks the view model for the details. The items observer in bindObserver then fills the list and
 * decides which buttons show. Cancelling runs as a chain: confirmation dialog, reason request,
 * reason picker, last known location, cancel call, then a reload through the canceled or response
 * observer. The order id comes from the order_id string extra when FLAG is "1" and from the
 * serialized data extra otherwise.
 */
package com.drarovel.all_in_one.food.foodUi.order;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.local.OrderNotification;
import com.drarovel.all_in_one.common.food_grocery.ui.reciept.ReciptActivity;
import com.drarovel.all_in_one.common.food_grocery.ui.track.TrackingOrder;
import com.drarovel.all_in_one.food.data.remote.model.FoodOrderHistoryModel;
import com.drarovel.all_in_one.food.di.components.ActivityComponent;
import com.drarovel.all_in_one.food.foodUi.base.FoodBaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelCancelReasion;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodOrderHistoryDetails extends FoodBaseActivity<FoodOrderHistoryDetailsViewModel> implements RecyclerViewAdapter.OnItemClickListener {

    RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Filled only when FLAG is not "1"; otherwise it stays null and order-id lookups must use
     * order_id.
     */
    FoodOrderHistoryModel.DataBean data;

    @Bind(R.id.rv_orderDetails) RecyclerView rv_orderDetails;
    @Bind(R.id.cancel_trip_btn) TextView cancel_trip_btn;
    @Bind(R.id.tracking_btn) TextView tracking_btn;
    @Bind(R.id.order_no) TextView order_no;
    @Bind(R.id.tv_cancel_text) TextView tv_cancel_text;
    @Bind(R.id.Track_order_map) Button Track_order_map;

    @Bind(R.id.progressIndicator) AVLoadingIndicatorView progressIndicator;
    /**
     * Pickup coordinates, set by the items observer only for self-pickup orders, in the same step
     * that shows Track_order_map, and read when that button is clicked.
     */
    String LAT;
    String LONG;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Whether Google Maps and Waze are installed, checked once in setupView;
     * goTonavigationApplication and startNavigation branch on these flags.
     */
    boolean isInstalled = false;
    boolean isInstalled1 = false;

    String FLAG = "";
    String order_id = "";


    @Override
    protected int provideId() {
        return R.layout.activity_food_order_details;
    }

    @Override
    protected void getDependancies(ActivityComponent activityComponent) {
        activityComponent.injection(this);
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {

        PackageManager packageManager = getPackageManager();
        isInstalled = isPackageInstalled("com.google.android.apps.maps", packageManager);
        isInstalled1 = isPackageInstalled("com.waze", packageManager);

        // Concatenating with "" turns a missing extra into the text "null", so FLAG and order_id
        // are never null; a missing FLAG reads as "null", which is not "1", so the data extra is
        // used.
        FLAG = "" + getIntent().getStringExtra("FLAG");
        // When FLAG is "1", order_id must hold digits, since onResume and the tracking button pass
        // it to Integer.parseInt, which throws NumberFormatException on anything else.
        order_id = "" + getIntent().getStringExtra("order_id");

        // Registering here, and in onResume only if not already registered, avoids a second
        // registration, which EventBus rejects with an exception.
        EventBus.getDefault().register(this);

        // Stays hidden until the items observer finds a self-pickup order.
        Track_order_map.setVisibility(View.GONE);

        if (!FLAG.equalsIgnoreCase("1")) {
            data = (FoodOrderHistoryModel.DataBean) getIntent().getSerializableExtra("data");
        }
        rv_orderDetails.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewAdapter = new RecyclerViewAdapter(this);
        rv_orderDetails.setAdapter(recyclerViewAdapter);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        // parseColor expects a colour string such as "#FF5722" and throws IllegalArgumentException
        // on other text.
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));

        cancel_trip_btn.setOnClickListener(view -> showCancelDialog());
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        findViewById(com.drarovel.all_in_one.R.id.back).setOnClickListener(view -> finish());

        tracking_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens TrackingOrder with the slug passed into this screen and the order id as an
                // int, taken by the same FLAG rule as onResume.
                if (FLAG.equalsIgnoreCase("1")) {
                    startActivity(new Intent(FoodOrderHistoryDetails.this, TrackingOrder.class)
                            .putExtra("slug", getIntent().getExtras().getString("slug"))
                            .putExtra("order_id", Integer.parseInt(order_id)));
                } else {
                    startActivity(new Intent(FoodOrderHistoryDetails.this, TrackingOrder.class)
                            .putExtra("slug", getIntent().getExtras().getString("slug"))
                            .putExtra("order_id", data.getOrder_id()));
                }
            }
        });

        Track_order_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the LAT and LONG stored by the items observer.
                goTonavigationApplication(LAT, LONG, false);
            }
        });

    }

    /**
     * Runs on the main thread for each OrderNotification posted while subscribed, and acts only
     * when the session's order status equals 11.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderNotification orderNotification) {
        if (sessionManager.getOrder_status() == 11) {
            // If starting the receipt with the notification's order id throws, it retries with
            // this screen's order_id string. Either way it finishes, so going back does not return
            // here.
            try {
                startActivity(new Intent(FoodOrderHistoryDetails.this, ReciptActivity.class)
                        .putExtra("slug", "FOOD")
                        .putExtra("order_id", orderNotification.getOrder_id()));
                finish();
            } catch (Exception e) {
                startActivity(new Intent(FoodOrderHistoryDetails.this, ReciptActivity.class)
                        .putExtra("slug", "FOOD")
                        .putExtra("order_id", order_id));
                finish();
            }
        }
    }

    @Override
    public void onItemClick(ListItemViewModel item) {

    }

    /**
     * Subscribes to five LiveData streams of the view model, all tied to this activity's
     * lifecycle.
     */
    @Override
    protected void bindObserver() {
        super.bindObserver();
        viewModel.items.observe(this, listItemViewModels -> {
            recyclerViewAdapter.swapItemsAndNotify(listItemViewModels);
            // Unlike the checks below, this one is not in a try block, so foodOrderDetail with its
            // data and arr_action must be present whenever items emits.
            if (viewModel.foodOrderDetail.getData().getArr_action().isTracking()) {
                tracking_btn.setVisibility(View.VISIBLE);
            } else {
                tracking_btn.setVisibility(View.GONE);
            }

            // An exception while reading the cancel flags leaves both cancel views as they were.
            try {
                if (viewModel.foodOrderDetail.getData().getArr_action().isCancel_order()) {
                    cancel_trip_btn.setVisibility(View.VISIBLE);
                    tv_cancel_text.setVisibility(View.VISIBLE);
                    tv_cancel_text.setText(viewModel.foodOrderDetail.getData().getArr_action().getCancel_text());
                } else {
                    cancel_trip_btn.setVisibility(View.GONE);
                    tv_cancel_text.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }

            // A self-pickup order shows the map button and stores its coordinates; any exception
            // while reading these fields hides the button.
            try {
                if (viewModel.foodOrderDetail.getData().isSelf_pickup()) {
                    Track_order_map.setVisibility(View.VISIBLE);
                    LAT = viewModel.foodOrderDetail.getData().getLatitude();
                    LONG = viewModel.foodOrderDetail.getData().getLongitude();

                } else {
                    Track_order_map.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Track_order_map.setVisibility(View.GONE);
            }
            order_no.setText("" + viewModel.foodOrderDetail.getData().getOrder_no());
        });
        viewModel.status.observe(this, status -> {
            // The loading dialog shows while FETCHING and hides on COMPLETED or ERROR; any other
            // status leaves it unchanged.
            if (status.equals(Status.COMPLETED) || status.equals(Status.ERROR)) {
                hideDialog();
            } else if (status.equals(Status.FETCHING)) {
                showDialog();
            }
        });
        // Emitted after callForCancelReason. The list positions follow response_data, so the
        // clicked index which picks the same reason's id.
        viewModel.cancelReasonse.observe(this, new Observer<ModelCancelReasion>() {
            @Override
            public void onChanged(ModelCancelReasion modelCancelReasion) {

                AlertDialog.Builder builder = new AlertDialog.Builder(FoodOrderHistoryDetails.this);
                builder.setTitle(getString(R.string.cancel_reasons));

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(FoodOrderHistoryDetails.this, android.R.layout.select_dialog_singlechoice);
                for (int i = 0; i < modelCancelReasion.getData().getResponse_data().size(); i++) {
                    arrayAdapter.add("" + modelCancelReasion.getData().getResponse_data().get(i).getReason());
                }

                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Without fine or coarse location permission the choice does nothing,
                            // since the cancel request carries the device position.
                            if (ActivityCompat.checkSelfPermission(FoodOrderHistoryDetails.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(FoodOrderHistoryDetails.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                                return;
                            }
                            mFusedLocationClient.getLastLocation()
                                    .addOnSuccessListener(FoodOrderHistoryDetails.this, new OnSuccessListener<Location>() {
                                        @Override
                                        public void onSuccess(Location location) {
                                            // If the data extra is absent, getOrder_id throws a
                                            // NullPointerException and the catch sends the parsed
                                            // order_id instead.
                                            FoodOrderHistoryModel.DataBean Order_id = (FoodOrderHistoryModel.DataBean) getIntent().getSerializableExtra("data");
                                            // A null last location, for example when none is
                                            // cached, drops the cancel request without feedback.
                                            if (location == null) {
                                                return;
                                            }
                                            try{
                                                viewModel.callForCancelTrip(location.getLatitude(), location.getLongitude(), Order_id.getOrder_id(), modelCancelReasion.getData().getResponse_data().get(which).getId());
                                            }catch (Exception e){
                                                viewModel.callForCancelTrip(location.getLatitude(), location.getLongitude(), Integer.parseInt(order_id), modelCancelReasion.getData().getResponse_data().get(which).getId());
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            // Errors while starting the location lookup are shown as a toast with
                            // the exception message.
                            Toast.makeText(FoodOrderHistoryDetails.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });

                builder.show();

            }
        });
        // After a cancel, this observer refetches the details, so the items observer works out
        // again which buttons show.
        viewModel.canceled.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                FoodOrderHistoryModel.DataBean Order_id = (FoodOrderHistoryModel.DataBean) getIntent().getSerializableExtra("data");
                try{
                    viewModel.getHistoryDetails(Order_id.getOrder_id());
                }catch (Exception e){
                    viewModel.getHistoryDetails(Integer.parseInt(order_id));
                }

            }
        });
        viewModel.foodCancelOrderResponseMutableLiveData.observe(this, new Observer<FoodCancelOrderResponse>() {
            @Override
            public void onChanged(FoodCancelOrderResponse cancelOrderResponse) {
                // Only a result of "1" counts as success and triggers a refetch; any other value
                // shows the server's message and keeps the current details.
                if (cancelOrderResponse.getResult().equals("1")) {
                    FoodOrderHistoryModel.DataBean Order_id = (FoodOrderHistoryModel.DataBean) getIntent().getSerializableExtra("data");
                    try{
                        viewModel.getHistoryDetails(Order_id.getOrder_id());
                    }catch (Exception e){
                        viewModel.getHistoryDetails(Integer.parseInt(order_id));
                    }
                } else {
                    Toast.makeText(FoodOrderHistoryDetails.this, "" + cancelOrderResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * With both Google Maps and Waze installed the user picks from a two-item list; otherwise
     * startNavigation runs directly.
     */
    public void goTonavigationApplication(String lat, String lng, boolean isCurrentLocationSame) {

        Log.e("install", String.valueOf(isInstalled));
        final ArrayList<String> type = new ArrayList<>();
        type.add("Google Map");
        type.add("Waze Map");
        if (isInstalled == true && isInstalled1 == true) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle("Select");

            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < type.size(); i++) {
                arrayAdapter.add("" + type.get(i));
            }

            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String strName = type.get(which);
                    // The choice is matched by label text, so the strings added to type and these
                    // comparisons must stay identical.
                    if (strName.equalsIgnoreCase("Google Map")) {
                        startNavigation(lat, lng, isCurrentLocationSame);
                    } else if (strName.equalsIgnoreCase("Waze Map")) {
                    }
                }
            });
            builder.show();
        } else {
            startNavigation(lat,lng, isCurrentLocationSame);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which maps to false.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            Log.e("installed", String.valueOf(isInstalled));

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("notinstall", String.valueOf(isInstalled));

            return false;
        }
    }

    /**
     * Without Google Maps it fires a generic geo intent; with it, it opens a maps.google.com
     * directions URL starting from the last known position.
     */
    private void startNavigation(String lat, String lng, boolean isCurrentLAtLongSameAsDropoff) {

        Log.e("installing", String.valueOf(isInstalled));
        try {
            if (isInstalled == false) {
                Uri intentUri = null;

                try {
                    // For lat "12.9" and lng "77.6" this yields "geo:12.9,77.6?q=12.9,77.6", which
                    // both centres on and queries the destination.
                    String url = String.format(
                            Locale.ENGLISH,
                            "geo:" + lat + "," + lng + "?q=" + lat + "," + lng);
                    intentUri = Uri.parse(url);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                    mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mapIntent);
                } catch (ActivityNotFoundException exception) {
                    // The retry drops FLAG_ACTIVITY_NEW_TASK; if no app handles the geo URI either
                    // way, nothing happens.
                    try {
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException ex) {
                    }
                }
            } else {
                // Without either location permission, navigation silently does nothing.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mFusedLocationClient.getLastLocation()
                        .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {

                                String strAddress = "http://maps.google.com/maps?" +
                                        (location != null ? "saddr=" +
                                        location.getLatitude() + "," + location.getLongitude() + "&" : "")
                                        + "daddr=" + lat + "," + lng;
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strAddress));
                                startActivity(intent);
                            }
                        });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Confirms with the order's cancel text. Yes asks the view model for cancel reasons with the
     * argument 3, and the reply reaches the cancelReasonse observer; setCancelable(true) lets back
     * or an outside tap close the dialog.
     */
    private void showCancelDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.cancel) + "?")
                .setMessage("" + viewModel.foodOrderDetail.getData().getArr_action().getCancel_text())

                .setCancelable(true)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        viewModel.callForCancelReason(3);
                        dialog.dismiss();
                    }
                })

                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Order notifications that arrive while the screen is paused are not received.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause unregisters, so coming back to the screen must subscribe again
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs on every resume, so the details are fetched again each time the screen returns to
        // the foreground.
        if (FLAG.equalsIgnoreCase("1")) {
            viewModel.getHistoryDetails(Integer.parseInt(order_id));

        } else {
            viewModel.getHistoryDetails(data.getOrder_id());
        }
    }
}
