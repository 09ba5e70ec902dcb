/*
 * Shows an order's booking from intent extras alone, without any request. The header texts come
 * straight from extras; the service rows are parsed from SCRIPT, the order's JSON. Each service
 * gets one line with its name, quantity and amount in the given currency. If SCRIPT is missing or
 * cannot be read, the services block is hidden and the rest still shows.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.handyman.Models.ModelSpecificOrderDetail;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

/**
 * The booking of a handyman order as HandyManSpecificTripDetails passes it: the service, the slot,
 * the address, the services booked (read from the order's whole answer, SCRIPT) and the amount.
 */
public class ViewDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_details_handyman);
        SessionManager sessionManager = new SessionManager(this);
        changeStatusbarColour(sessionManager.getPrimaryColor() + "");
        ((ImageView) findViewById(R.id.back_arrow)).setOnClickListener(v -> finish());
        // The currency prefixes both the total and each service amount; a missing extra shows as
        // the text null.
        String currency = getIntent().getStringExtra("currency");
        ((TextView) findViewById(R.id.service_name)).setText(getIntent().getStringExtra("service_name"));
        ((TextView) findViewById(R.id.date_time)).setText(getIntent().getStringExtra("date") + "  " + getIntent().getStringExtra("time"));
        ((TextView) findViewById(R.id.address_text)).setText(getIntent().getStringExtra("address"));
        ((TextView) findViewById(R.id.amount_text)).setText(currency + " " + getIntent().getStringExtra("amount"));
        String message = getIntent().getStringExtra("message");
        TextView messageText = findViewById(R.id.message_text);
        // The message line is hidden when the message is missing or empty.
        messageText.setVisibility(message == null || message.equals("") ? View.GONE : View.VISIBLE);
        messageText.setText(message);
        LinearLayout servicesLayout = findViewById(R.id.services_layout);
        try {
            // Any failure here, such as a missing SCRIPT or an order without data, is caught and
            // hides the whole services block, including rows already added.
            ModelSpecificOrderDetail order = SingletonGson.getInstance().fromJson(getIntent().getStringExtra("SCRIPT"), ModelSpecificOrderDetail.class);
            for (ModelSpecificOrderDetail.DataBean.ServiceTypeBean service : order.getData().getService_type()) {
                TextView row = new TextView(this);
                row.setTextSize(14);
                row.setPadding(0, 4, 0, 4);
                // Each line is the service_count text for name and quantity, followed by the
                // currency and the service's amount.
                row.setText(getString(R.string.service_count, service.getName(), service.getQuantity()) + "   " + currency + " " + service.getAmount());
                servicesLayout.addView(row);
            }
        } catch (Exception e) {
            servicesLayout.setVisibility(View.GONE);
        }
    }
}
