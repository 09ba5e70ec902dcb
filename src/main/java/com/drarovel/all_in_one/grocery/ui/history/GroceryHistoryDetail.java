/*
 * Shows one grocery order's details and lets the user open its tracking screen or cancel it with a
 * chosen reason. setupView reads the launch extras: FLAG "1" means only an order_id string was
 * passed, otherwise a serialized order bean supplies the id. It then wires the list, spinner and
 * buttons. Each onResume fetches the details, and the observers set up in bindObserver react to
 * the view model: items drive the list and button visibility, status drives the spinner, and a
 * reasons response opens a picker that sends a cancel request with the last known location. A
 * successful cancel response refetches the details.
 */
package com.drarovel.all_in_one.grocery.ui.history;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.ui.track.TrackingOrder;
import com.drarovel.all_in_one.food.foodUi.order.FoodCancelOrderResponse;
import com.drarovel.all_in_one.grocery.base.GroceryBaseActivity;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryOrderHistoryModel;
import com.drarovel.all_in_one.grocery.di.components.GroceryActivityComponent;
import com.drarovel.all_in_one.multiService.model.ModelCancelReasion;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class GroceryHistoryDetail extends GroceryBaseActivity<GroceryHistoryDetailsViewModel> implements RecyclerViewAdapter.OnItemClickListener {

    /**
     * Set by the view binder's bind from the layout and nulled again by its unbind.
     */
    RecyclerView rv_list;

    TextView tracking_btn;
    TextView cancel_trip_btn;
    TextView order_no;

    TextView tv_cancel_text;

    /**
     * Created in setupView and refilled whenever the view model's items change.
     */
    RecyclerViewAdapter recyclerViewAdapter;
    AVLoadingIndicatorView progressIndicator;
    /**
     * Created in setupView and queried for the last location when a cancel reason is picked.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * The serialized order passed when FLAG is not "1"; stays null when FLAG is "1".
     */
    GroceryOrderHistoryModel.DataBean data;
    /**
     * Holds "1" when the screen is opened by order id only; setupView builds it as "" + extra, so
     * a missing extra becomes the text "null", which selects the bean path.
     */
    String FLAG="";
    /**
     * Order id as text, turned into a number with Integer.parseInt where needed; a missing extra
     * gives "null", which parseInt rejects with NumberFormatException.
     */
    String order_id="";


    @Override
    protected int provideId() {
        // Every view id the view binder looks up has to exist in this layout.
        return R.layout.activity_food_order_details;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // Concatenating with "" means FLAG and order_id are never null, so the equalsIgnoreCase
        // checks below never see null.
        FLAG=""+getIntent().getStringExtra("FLAG");
        order_id=""+getIntent().getStringExtra("order_id");
        // With FLAG "1" no bean is read, so data stays null and later code falls back to order_id.
        if(!FLAG.equalsIgnoreCase("1"))
        {
            data = ((GroceryOrderHistoryModel.DataBean) getIntent().getSerializableExtra("data"));
        }
        rv_list.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is kept in a field so the items observer can swap its contents; this
        // activity is its click listener.
        rv_list.setAdapter(recyclerViewAdapter = new RecyclerViewAdapter(this));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        // Color.parseColor throws IllegalArgumentException if the session's primary color string
        // is not a valid color.
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));

        findViewById(R.id.back).setOnClickListener(view -> {
            finish();
        });
        // Cancelling starts with a confirmation; reasons are only requested once the user
        // confirms.
        cancel_trip_btn.setOnClickListener(view -> {
            showCancelDialog();
        });



        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);


        tracking_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches open TrackingOrder with the slug extra; the order id comes from
                // parsing order_id when FLAG is "1", otherwise from the bean.
                if(FLAG.equalsIgnoreCase("1")){
                    startActivity(new Intent(GroceryHistoryDetail.this, TrackingOrder.class)
                            .putExtra("slug", getIntent().getExtras().getString("slug"))
                            .putExtra("order_id", Integer.parseInt(order_id))
                    );
                }else {
                    startActivity(new Intent(GroceryHistoryDetail.this, TrackingOrder.class)
                            .putExtra("slug", getIntent().getExtras().getString("slug"))
                            .putExtra("order_id", data.getOrder_id())
                    );

                }


            }
        });
    }

    @Override
    protected void getDependancies(GroceryActivityComponent activityComponent) {
        // Asks the grocery component to inject this activity's dependencies.
        activityComponent.injection(this);

    }

    @Override
    protected void bindObserver() {
        // Calling super first keeps the observers registered by the base class.
        super.bindObserver();
        viewModel.items.observe(this, new Observer<List<ListItemViewModel>>() {
            @Override
            public void onChanged(List<ListItemViewModel> listItemViewModels) {
                // The button and order-number updates below read viewModel.foodOrderDetail, so it
                // must already hold the fetched order when items are posted.
                recyclerViewAdapter.swapItemsAndNotify(listItemViewModels);
                if(viewModel.foodOrderDetail.getData().getArr_action().isTracking()){
                    tracking_btn.setVisibility(View.VISIBLE);
                }else {
                    tracking_btn.setVisibility(View.GONE);
                }
                // The cancel button and its text are shown or hidden together; an exception while
                // reading the cancel flags is swallowed and leaves both as they were.
                try {
                    if (viewModel.foodOrderDetail.getData().getArr_action().isCancel_order()) {
                        cancel_trip_btn.setVisibility(View.VISIBLE);
                        tv_cancel_text.setVisibility(View.VISIBLE);
                        tv_cancel_text.setText(viewModel.foodOrderDetail.getData().getArr_action().getCancel_text());
                    } else {
                        cancel_trip_btn.setVisibility(View.GONE);
                        tv_cancel_text.setVisibility(View.GONE);
                    }
                }catch (Exception ex){

                }
                // Prefixing with "" turns the order number into text, and a null becomes "null".
                order_no.setText(""+viewModel.foodOrderDetail.getData().getOrder_no());
            }
        });

        // COMPLETED and ERROR hide the spinner and FETCHING shows it; any other status leaves it
        // unchanged.
        viewModel.status.observe(this, apiStatus -> {
            if(apiStatus.equals(Status.COMPLETED) || apiStatus.equals(Status.ERROR))
                progressIndicator.smoothToHide();
            else if(apiStatus.equals(Status.FETCHING))
                progressIndicator.smoothToShow();
        });

        // Each reasons response builds a new single-choice dialog whose rows are in response_data
        // order, so the clicked position maps straight back to that reason's id.
        viewModel.cancelReasonse.observe(this, new Observer<ModelCancelReasion>() {
            @Override
            public void onChanged(ModelCancelReasion modelCancelReasion) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GroceryHistoryDetail.this);
                builder.setTitle(getString(R.string.cancel_reasons));
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                        GroceryHistoryDetail.this,
                        android.R.layout.select_dialog_singlechoice);
                for (int i = 0; i < modelCancelReasion.getData().getResponse_data().size(); i++) {
                    arrayAdapter.add("" + modelCancelReasion.getData().getResponse_data().get(i).getReason());
                }
                builder.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // Picking a reason checks location permission, reads the last location
                // asynchronously and only then sends the cancel request.
                builder.setAdapter(arrayAdapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {




                                try {
                                    // With neither fine nor coarse location granted, it returns at
                                    // once: no cancel request is sent and the dismiss call below
                                    // is skipped.
                                    if (ActivityCompat.checkSelfPermission(GroceryHistoryDetail.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(GroceryHistoryDetail.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    // The listener is bound to this activity, so the result is
                                    // delivered to it and the request continues after the dialog
                                    // closes.
                                    mFusedLocationClient.getLastLocation().addOnSuccessListener(GroceryHistoryDetail.this, new OnSuccessListener<Location>() {
                                                @Override
                                                public void onSuccess(final Location location) {
                                                    // Without a last known location no cancel request is
                                                    // sent and nothing is shown to the user.
                                                    if (location == null) {
                                                        return;
                                                    }
                                                    // Read again from the intent; null when the screen
                                                    // was opened with FLAG "1", which makes
                                                    // data.getOrder_id() throw below.
                                                    GroceryOrderHistoryModel.DataBean data=((GroceryOrderHistoryModel.DataBean)getIntent().getSerializableExtra("data"));

                                                    // Without a serialized order, the order id extra is used instead
                                                    try {
                                                        viewModel.callForCancelTrip(location.getLatitude(), location.getLongitude(), data.getOrder_id(), modelCancelReasion.getData().getResponse_data().get(which).getId());
                                                    }catch (Exception ex){
                                                        // Any exception from the first attempt leads here,
                                                        // not only a missing bean; the same reason position
                                                        // which is used in both attempts.
                                                        viewModel.callForCancelTrip(location.getLatitude(), location.getLongitude(), Integer.parseInt(order_id), modelCancelReasion.getData().getResponse_data().get(which).getId());
                                                    }




                                                }
                                            });


                                } catch (Exception ex) {
                                    // Exceptions from the permission check or from starting the
                                    // location request are shown as a toast with their message.
                                    Toast.makeText(GroceryHistoryDetail.this, ""+ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                                // Dismissing happens right after the location request starts,
                                // before its result arrives.
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });

        viewModel.canceled.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

            }
        });

        viewModel.foodCancelOrderResponseMutableLiveData.observe(this, new Observer<FoodCancelOrderResponse>() {
            @Override
            public void onChanged(FoodCancelOrderResponse response) {


                // A result of "1" counts as success and refetches the details so the list and
                // buttons reflect the cancelled order; any other result shows the server message.
                if(response.getResult().equals("1")){
                    GroceryOrderHistoryModel.DataBean data=((GroceryOrderHistoryModel.DataBean)getIntent().getSerializableExtra("data"));
                    try {


                        // The same pattern as the cancel request: a null bean throws here, and the
                        // catch parses order_id instead.
                        viewModel.getHistoryDetails(data.getOrder_id());

                    }catch (Exception ex){
                        viewModel.getHistoryDetails(Integer.parseInt(order_id));
                    }
                }else {
                    Toast.makeText(GroceryHistoryDetail.this, ""+response.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Confirmation built from the order's cancel text; the only button, yes, requests the cancel
     * reasons with the fixed value 4, and tapping outside or pressing back just closes it.
     */
    private void showCancelDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.cancel) + "?")
                .setMessage("" + viewModel.foodOrderDetail.getData().getArr_action().getCancel_text())
                .setCancelable(true)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        viewModel.callForCancelReason(4);
                        dialog.dismiss();
                    }
                }).setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from TrackingOrder, so the details are
        // refetched each time; on the FLAG "1" path an unparsable order_id is swallowed and no
        // request is made.
        if(FLAG.equalsIgnoreCase("1")){
            try {
                viewModel.getHistoryDetails(Integer.parseInt(order_id));
            }catch (Exception ex){

            }
        }else {
            viewModel.getHistoryDetails(data.getOrder_id());

        }
    }

    @Override
    public void onItemClick(ListItemViewModel listItemViewModel) {

    }
}
