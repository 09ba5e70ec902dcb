package com.drarovel.all_in_one.carpooling.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.models.ModelStepOne;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

/**
 * The offered ride after its route was chosen: shows the ride as the first offer step saved it,
 * from the step-one answer the route screen passes as "script".
 */
public class AddStopsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carpool_add_stops);
        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(v -> finish());
        ModelStepOne stepOne = SingletonGson.getInstance().fromJson(getIntent().getStringExtra("script"), ModelStepOne.class);
        ((TextView) findViewById(R.id.ride_message)).setText(stepOne.getMessage());
        ((TextView) findViewById(R.id.ride_pickup)).setText(stepOne.getData().getPickup_location());
        ((TextView) findViewById(R.id.ride_drop)).setText(stepOne.getData().getDrop_location());
    }
}
