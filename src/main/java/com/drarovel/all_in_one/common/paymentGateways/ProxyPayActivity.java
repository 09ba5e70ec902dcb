/*
 * Shows a payment-reference screen for a ProxyPay-style gateway. The screen displays the entity
 * code, reference number and amount passed as the "Entity", "Refernces" and "Amount" extras, plus
 * a date/time 24 hours after the screen opened. The header uses the session's primary colour and
 * business logo. The activity registers with the default EventBus in onCreate and unregisters in
 * onDestroy. While registered, a "WALLET_UPDATE" or "PAYMENT_COMPLETE" notification closes the
 * screen. The back button also just finishes, and no result is set for the caller in either case.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.events.EventNotification;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProxyPayActivity extends BaseActivity {

    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.topLayout)
    ConstraintLayout topLayout;
    @BindView(R.id.simplechronometer)
    Chronometer simplechronometer;
    @BindView(R.id.refernces_number)
    TextView refernces_number;
    @BindView(R.id.entity)
    TextView entity;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.dateText)
    TextView dateText;
    String Refernces = "";
    String Entity = "";
    String Amount = "";
    SessionManager sessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy_pay);
        ButterKnife.bind(this);
        sessionManager=new SessionManager(ProxyPayActivity.this);
        // The "" + prefix turns a null colour into the text "null", which Color.parseColor rejects
        // with an IllegalArgumentException, so the session must hold a valid colour string.
        topLayout.setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        Glide.with(ProxyPayActivity.this).load("" + sessionManager.getBusinessLogo()).into(logo);



        // fDate is only written to the log; the date shown on screen is computed separately below
        // with java.time.
        String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        Date cDate = new Date();
        String fDate = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(cDate);
        Log.d("CurrentTime&Date: ", fDate);


        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        System.out.println(dtf.format(now));
        System.out.println(" >> " + dtf.format(now.plusHours(24)));
        // The displayed deadline is the current local time plus 24 hours in the same pattern. For
        // example, a screen opened at 09:15 shows 09:15 on the following day.
        String date = dtf.format(now.plusHours(24));

        // Must stay paired with the unregister in onDestroy; EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);


        Refernces=getIntent().getStringExtra("Refernces");
        Entity=getIntent().getStringExtra("Entity");
        Amount=getIntent().getStringExtra("Amount");


        // Each label is a localized prefix, ": ", then the raw extra. A missing extra is shown as
        // the text "null".
        entity.setText(getResources().getString(R.string.entity_code)+": "+Entity);
        refernces_number.setText(getResources().getString(R.string.reference_no)+": "+Refernces);
        amount.setText(getResources().getString(R.string.amount)+": "+Amount);
        dateText.setText(getResources().getString(R.string.date_time)+": "+date);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Runs on the main thread so finish() can be called directly. The type comparison ignores
     * case, and a null type raises an exception that is caught and logged below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNotification event) {
        try {
            if (event.type.equalsIgnoreCase("WALLET_UPDATE") || event.type.equalsIgnoreCase("PAYMENT_COMPLETE")) {
                finish();
            }
        } catch (Exception e) {
            Log.d("AzamPayActivity", "" + e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
