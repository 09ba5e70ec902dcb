/*
 * Builds a handyman checkout from the extras the booking screens pass and from the services stored
 * for the category's slug in DataBaseStore, then posts the order. onCreate fills in the provider,
 * the day and slot, the address and one line per stored service. Tapping the payment text opens
 * PaymentModeActivity, and its answer in onActivityResult sets payment_method_id. confirmBooking
 * posts nothing until that id is non-zero; it then sends the stored services as a JSON array
 * together with the slot, date and address. On success onFetchComplete zeroes every stored count,
 * saves the order id in the session and opens the order's details.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.handyman.database.DataBaseStore;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The checkout of an admin-priced handyman booking, as ProfileListAdminPricingActivity passes it:
 * the provider (or automatic assignment), the chosen day and slot, the address and the services
 * kept for the category (slug). The user picks the payment mode (PaymentModeActivity) and books;
 * the booked order opens in HandyManSpecificTripDetails.
 */
public class CheckoutHandyManActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    /**
     * Request code that lets onActivityResult tell the payment-mode answer apart from any other
     * result.
     */
    private static final int PAYMENT_MODE_REQUEST = 131;
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    DataBaseStore dataBaseStore;
    SelectedAddress address;
    /**
     * 0 means no payment mode has been chosen, and confirmBooking refuses to post while it stays
     * 0.
     */
    int payment_method_id = 0;
    TextView paymentModeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_handyman);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour(sessionManager.getPrimaryColor());
        // The same slug-scoped store is read for display, read again to build the request, and
        // reset after booking, so all three steps see the same rows.
        dataBaseStore = new DataBaseStore(this, getIntent().getStringExtra("slug"));
        // May be null: the address line then stays blank, and the request falls back to the lat
        // and lng extras for its coordinates.
        address = (SelectedAddress) getIntent().getSerializableExtra("address");
        findViewById(R.id.back_arrow).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.provider_name)).setText("perticular".equals(getIntent().getStringExtra("assign"))
                ? getIntent().getStringExtra("provider_name") : getString(R.string.handyman_auto_assign));
        ((TextView) findViewById(R.id.date_time)).setText(getIntent().getStringExtra("selected_date") + "  " + getIntent().getStringExtra("selected_time"));
        ((TextView) findViewById(R.id.address_text)).setText(address == null ? "" : address.address);
        LinearLayout servicesLayout = findViewById(R.id.services_layout);
        // Adds one TextView per stored row, filled through the service_count format with the row's
        // name and count.
        for (DataBaseStore.ServiceRow row : dataBaseStore.getDataValue()) {
            TextView text = new TextView(this);
            text.setTextSize(14);
            text.setText(getString(R.string.service_count, row.getName(), row.getCount()));
            servicesLayout.addView(text);
        }
        paymentModeText = findViewById(R.id.payment_mode_text);
        // The segment arrives as a String extra and is parsed to int for PaymentModeActivity; lat
        // and lng go on as text and read 0 when absent.
        paymentModeText.setOnClickListener(v -> startActivityForResult(new Intent(this, PaymentModeActivity.class)
                .putExtra("segment_id", Integer.parseInt("" + getIntent().getStringExtra("segment_id")))
                .putExtra("latitude", "" + getIntent().getDoubleExtra("lat", 0))
                .putExtra("longitude", "" + getIntent().getDoubleExtra("lng", 0))
                .putExtra("payment_type", ""), PAYMENT_MODE_REQUEST));
        TextView bookBtn = findViewById(R.id.book_btn);
        bookBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        bookBtn.setOnClickListener(v -> confirmBooking());
    }

    /**
     * Posts the order only after a payment mode is chosen; the answer comes back tagged
     * CONFIRM_HANDYMAN_ORDER in onFetchComplete or onFetchResultZero.
     */
    void confirmBooking() {
        if (payment_method_id == 0) {
            Toast.makeText(this, R.string.handyman_choose_payment_mode, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Each stored row becomes one object; for example, a row with id 5 and count 2 gives
            // service_type_id 5 and quantity 2, plus its price-card detail id.
            JSONArray services = new JSONArray();
            for (DataBaseStore.ServiceRow row : dataBaseStore.getDataValue()) {
                services.put(new JSONObject().put("service_type_id", row.getId()).put("quantity", row.getCount())
                        .put("segment_price_card_detail_id", row.getSegment_price_card_detail_id()));
            }
            HashMap<String, String> params = new HashMap<>();
            // Concatenating with "" turns a missing String extra into the text null rather than
            // throwing.
            params.put("segment_id", "" + getIntent().getStringExtra("segment_id"));
            // Read as an int extra, so it posts 0 when the caller did not set it.
            params.put("segment_price_card_id", "" + getIntent().getIntExtra("segment_price_id", 0));
            params.put("provider_id", "" + getIntent().getStringExtra("provider_id"));
            // Posts 0 only when a particular provider was chosen ("perticular"), otherwise 1; this
            // matches the provider line shown in onCreate.
            params.put("auto_assign", "perticular".equals(getIntent().getStringExtra("assign")) ? "0" : "1");
            params.put("service_time_slot_detail_id", "" + getIntent().getStringExtra("slot_id"));
            params.put("booking_date", "" + getIntent().getStringExtra("send_date"));
            params.put("drop_location", address == null ? "" : address.address);
            // The chosen address supplies both coordinates; without one, the lat and lng extras
            // are used, each defaulting to 0.
            params.put("drop_latitude", "" + (address == null ? getIntent().getDoubleExtra("lat", 0) : address.latitude));
            params.put("drop_longitude", "" + (address == null ? getIntent().getDoubleExtra("lng", 0) : address.longitude));
            params.put("payment_method_id", "" + payment_method_id);
            params.put("additional_notes", ((EditText) findViewById(R.id.description_edt)).getText().toString());
            // The services go as a single form field holding the JSON array's text.
            params.put("services", services.toString());
            apiManagerNew._post("CONFIRM_HANDYMAN_ORDER", "https://backend.example/public/api/user/handyman/confirm-order", params, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment-mode request with returned data counts; leaving PaymentModeActivity
        // without data keeps the earlier choice.
        if (requestCode == PAYMENT_MODE_REQUEST && data != null) {
            // Defaults to 0 when the answer lacks the id, which keeps booking blocked.
            payment_method_id = data.getIntExtra("payment_method_id", 0);
            paymentModeText.setText(data.getStringExtra(""));
            // Black text marks that a mode has now been chosen.
            paymentModeText.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 means a request is running and shows the loader; any other state hides it.
        findViewById(R.id.loaderlayout).setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object result, String tag) {
        findViewById(R.id.loaderlayout).setVisibility(View.GONE);
        try {
            // Reads data.order_id; if the key is missing this throws into the catch block, leaving
            // the stored counts and the screen unchanged.
            int orderId = new JSONObject("" + result).getJSONObject("data").getInt("order_id");
            // Rewrites each stored row with count 0 but the same id, name, amount and detail id,
            // so the next checkout for this slug starts with no services.
            for (DataBaseStore.ServiceRow row : dataBaseStore.getDataValue()) {
                dataBaseStore.setServiceCount(row.getId(), row.getName(), 0, row.getAmount(), row.getSegment_price_card_detail_id());
            }
            // The order id is saved in the session before the details screen starts.
            sessionManager.setHandymanOrderId(orderId);
            startActivity(new Intent(this, HandyManSpecificTripDetails.class)
                    .putExtra("segment_id", Integer.parseInt("" + getIntent().getStringExtra("segment_id"))));
            // Closes the checkout so that going back from the details screen does not return here.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        findViewById(R.id.loaderlayout).setVisibility(View.GONE);
        // Shows the server's message; a null message appears as the text null.
        Toast.makeText(this, "" + message, Toast.LENGTH_LONG).show();
    }
}
