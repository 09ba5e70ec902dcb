/*
 * Loads one bidding order from the server and redraws its services and provider offers whenever a
 * fresh copy arrives. onCreate and onNewIntent take the order id from the intent, save it in the
 * session and call callOrderDetail, which posts through ApiManagerNew. That manager answers
 * through onAPIRunningState, onFetchComplete and onFetchResultZero. onFetchComplete keeps the raw
 * reply in script, parses it and hands the data to setData, which rebuilds both lists. While the
 * screen is started, EventBus notifications for the same order trigger another fetch, and tapping
 * an offer passes script and that provider to the checkout screen.
 */
package com.drarovel.all_in_one.handyman.bidding_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.NotificationClass;
import com.drarovel.all_in_one.handyman.Models.ModelSpecificBidding;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * One bidding order (order_id, from a bidding notification): its services and the offers the
 * providers made. Choosing an offer opens CheckOutBiddingHandyManActivity with that provider. A new
 * bidding notification for the order reloads it.
 */
public class SpeicifcOrderBiddingDetailsActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    String orderId;
    /**
     * Raw text of the latest successful reply, which the checkout screen receives whole. Offer
     * rows are built only from that reply, so script is already set by the time any row can be
     * tapped.
     */
    String script = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speicifc_order_bidding_details);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour(sessionManager.getPrimaryColor());
        findViewById(R.id.back_arrow).setOnClickListener(v -> finish());
        orderId = getIntent().getStringExtra("order_id");
        sessionManager.setOrder_id(orderId);
        callOrderDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent rather than the one that first
        // started the screen. The order id is then replaced and the order reloaded in place.
        setIntent(intent);
        orderId = intent.getStringExtra("order_id");
        sessionManager.setOrder_id(orderId);
        callOrderDetail();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so reloads from notifications happen only
        // while the screen is visible, and each register is matched by one unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivered on the main thread, so the fetch and any view updates start there. The ids are
     * compared as text: a notification for order 42 reloads the screen only when orderId is "42".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceived(NotificationClass notificationClass) {
        if (String.valueOf(notificationClass.getSegment_data().getOrder_id()).equals(orderId)) {
            callOrderDetail();
        }
    }

    void callOrderDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("handyman_bidding_order_id", "" + orderId);
        // A failure to start the request is only printed, and the screen keeps what it last
        // showed.
        try {
            apiManagerNew._post("GET_BIDDING_DETAILS", "https://backend.example/public/api/user/handyman/bidding/get-order-detail", params, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setData(ModelSpecificBidding.DataBean data) {
        ((TextView) findViewById(R.id.segment_name)).setText(data.segment_name + "  " + data.handyman_order_id);
        ((TextView) findViewById(R.id.order_status)).setText(data.order_status);
        ((TextView) findViewById(R.id.date_time)).setText(data.booking_date + "  " + (data.slot_time_text == null ? "" : data.slot_time_text));
        ((TextView) findViewById(R.id.address_text)).setText(data.drop_location);
        ((TextView) findViewById(R.id.offer_price)).setText(getString(R.string.handyman_your_offer, data.currency + " " + data.user_offer_price));
        LinearLayout servicesLayout = findViewById(R.id.services_layout);
        // Both lists are cleared first so that a reload replaces rows instead of appending to
        // them.
        servicesLayout.removeAllViews();
        if (data.getService_type() != null) {
            for (ModelSpecificBidding.DataBean.ServiceTypeBean service : data.getService_type()) {
                TextView row = new TextView(this);
                row.setTextSize(14);
                row.setText(getString(R.string.service_count, service.getName(), service.getQuantity()));
                servicesLayout.addView(row);
            }
        }
        LinearLayout offersLayout = findViewById(R.id.offers_layout);
        offersLayout.removeAllViews();
        // A null or empty offer list shows the no-offers text and returns before any offer row is
        // built.
        boolean noOffers = data.getActioned_drivers() == null || data.getActioned_drivers().isEmpty();
        findViewById(R.id.no_offers_text).setVisibility(noOffers ? View.VISIBLE : View.GONE);
        if (noOffers) {
            return;
        }
        for (ModelSpecificBidding.DataBean.ActionDriverbean driver : data.getActioned_drivers()) {
            View row = LayoutInflater.from(this).inflate(R.layout.holder_bidding_offer, offersLayout, false);
            ((TextView) row.findViewById(R.id.driver_name)).setText(driver.getFull_name());
            ((TextView) row.findViewById(R.id.driver_status)).setText(driver.getStatus() + (driver.getRating() == null ? "" : "  ★ " + driver.getRating()));
            // Boolean.TRUE.equals counts a null flag as false. With a user offer of 100 and a
            // counter offer of 120 flagged to show, the row shows and passes 120; unflagged, it
            // shows 100.
            String offer = Boolean.TRUE.equals(driver.getShow_counter_offer()) ? driver.getCounter_offer() : data.user_offer_price;
            TextView offerText = row.findViewById(R.id.driver_offer);
            offerText.setText(data.currency + " " + offer);
            offerText.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
            // The click lambda captures this row's driver and offer, so each row opens checkout
            // for its own provider.
            row.setOnClickListener(v -> startActivity(new Intent(this, CheckOutBiddingHandyManActivity.class)
                    .putExtra("script", script)
                    .putExtra("driverName", driver.getFull_name())
                    .putExtra("driverImage", driver.getImage())
                    .putExtra("driverRating", driver.getRating())
                    .putExtra("driverOffer", offer)
                    .putExtra("driverId", "" + driver.getDriver_id())));
            offersLayout.addView(row);
        }
    }

    @Override
    public void onAPIRunningState(int state, String apiName) {
        // State 0 shows the loader; any other state hides it.
        findViewById(R.id.loaderlayout).setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object result, String apiName) {
        findViewById(R.id.loaderlayout).setVisibility(View.GONE);
        script = "" + result;
        ModelSpecificBidding model = SingletonGson.getInstance().fromJson(script, ModelSpecificBidding.class);
        setData(model.getData());
    }

    @Override
    public void onFetchResultZero(String message, String apiName) {
        findViewById(R.id.loaderlayout).setVisibility(View.GONE);
        Toast.makeText(this, "" + message, Toast.LENGTH_LONG).show();
    }
}
