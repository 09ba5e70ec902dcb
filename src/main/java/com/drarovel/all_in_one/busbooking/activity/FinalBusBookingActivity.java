/*
 * Confirmation screen shown at the end of a bus booking, offering two exits. One opens
 * BookingDetailsActivity with the booking, segment and service-type ids taken from this screen's
 * Intent. The other replaces MultiHomeScreenActivity with a fresh instance. Both exits finish this
 * screen. The live instance is exposed through the static activity field, and onDestroy clears
 * that field only while it still points at this instance.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

public class FinalBusBookingActivity extends BaseActivity {
    SessionManager sessionManager;

    @BindView(R.id.tex1) TextView tex1;

    @BindView(R.id.mainLayout) ConstraintLayout mainLayout;

    @BindView(R.id.viewTicketsBtn) Button viewTicketsBtn;
    @BindView(R.id.bookTicketsBtn) Button bookTicketsBtn;

    @BindView(R.id.onBackClick) ImageView onBackClick;

    @BindView(R.id.toolbar) RelativeLayout toolbar;

    /**
     * Set in initiliazation and cleared in onDestroy.
     */
    public static  Activity  activity;
    int service_type_id;
    /**
     * Each id falls back to 0 when its extra is missing, and 0 is forwarded as-is.
     */
    int bus_booking_id = 0,segment_id ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_bus_booking);
        ButterKnife.bind(this);
        initiliazation();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the reference, so only a reference to this
        // instance is cleared.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }


    public void initiliazation(){
        activity = this;
        sessionManager = new SessionManager(FinalBusBookingActivity.this);
        setTheme(sessionManager.getPrimaryColor(),sessionManager.getSecondaryColor());

        bus_booking_id = getIntent().getIntExtra("BUS_BOOKING_ID",0);
        segment_id = getIntent().getIntExtra("SEGMENT_ID",0);
        service_type_id = getIntent().getIntExtra("SERVICE_TYPE_ID",0);



        onBackClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewTicketsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(new Intent (FinalBusBookingActivity.this,BookingDetailsActivity.class)
               .putExtra("BUS_BOOKING_ID",bus_booking_id)
               .putExtra("SEGMENT_ID",segment_id)
               .putExtra("SERVICE_TYPE_ID",service_type_id));
                // Finishing after starting the details screen keeps this screen out of the back
                // stack.
                finish();
            }
        });

        bookTicketsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The existing home instance is finished first, so the new one does not sit on top
                // of the old one.
                if (MultiHomeScreenActivity.activity != null) {
                    MultiHomeScreenActivity.activity.finish();
                }
                startActivity(new Intent (FinalBusBookingActivity.this,MultiHomeScreenActivity.class));
                finish();
            }
        });

    }
    /**
     * The primary color goes to the status bar, toolbar tint, both buttons and tex1. The secondary
     * color is used only for the main background.
     */
    public void setTheme(String primary_color, String secondaryColor) {
        changeStatusbarColour(primary_color);
        toolbar.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primary_color)));
        viewTicketsBtn.setBackground(AppUtils.getRoundCornerBackground(primary_color));
        tex1.setTextColor(Color.parseColor(primary_color));
        bookTicketsBtn.setBackground(AppUtils.getRoundCornerBackground(primary_color));
        mainLayout.setBackgroundColor(Color.parseColor(secondaryColor));
    }


}
