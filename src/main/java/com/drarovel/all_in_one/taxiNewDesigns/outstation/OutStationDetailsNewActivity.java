/*
 * Shows the outstation vehicle options parsed from a JSON string in the launching intent, and
 * books the chosen one through a checkout request. onCreate reads the pickup, drop and date
 * extras, parses the SCRIPT payload, and fills either the round-trip list or the one-way list
 * depending on SELECTED_TYPE. List holders call back into onHolderSendData or
 * onHolderSendRoundData to record the chosen index. The continue button then builds a form map
 * from that index and posts it under the name CHECK_OUT_RIDE_NOW. ApiManagerNew reports progress
 * and results through the APIFETCHER callbacks, and a successful result opens
 * OutStationReviewActivity.
 */
package com.drarovel.all_in_one.taxiNewDesigns.outstation;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.holders.HolderOutStationPackage;
import com.drarovel.all_in_one.taxi.holders.HolderOutStationRoundPackage;
import com.drarovel.all_in_one.taxi.models.ModelOutStationDetails;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutStationDetailsNewActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    ProgressDialog progressDialog;
    public static Activity activity;
    String SCRIPT = "";
    PlaceHolderView placeHolderSingle;
    private ApiManagerNew apiManagerNew;
    /**
     * Shared by both request builders, which clear it first. Without the clear, return_date and
     * return_time from an earlier round-trip request would still be sent with a later one-way
     * request.
     */
    private HashMap<String, String> data = new HashMap<>();
    SessionManager sessionManager;
    ModelOutStationDetails modelOutStationDetails;
    /**
     * "1" selects the round-trip path, and any other value selects the one-way path. It is set
     * from the intent and later overwritten by whichever holder callback runs last.
     */
    String SELECTED_TYPE = "" ;
    TextView tv_PickUpCity;
    TextView tv_destCity;
    TextView tvPickDate;
    TextView tvPickTime;
    TextView tvDropDate;
    TextView tvDropTime;
    LinearLayout llDropOn;
    PlaceHolderView placeHolderRound;
    
    /**
     * These four values are the ones sent to the server. The LEAVE_DATE, LEAVE_TIME, RETURN_DATE
     * and RETURN_TIME extras are only shown in the text views.
     */
    String SEND_LEAVE_ON = "";
    String SEND_LEAVE_ON_TIME = "";
    String SEND_RETURN_BY = "";
    String SEND_RETURN_BY_TIME = "";
    String PICK_LOCATION = "";
    String PICK_LATITUDE;
    String PICK_LONGITUDE;
    String DROP_LOCATION = "";
    String DROP_LATITUDE;
    String DROP_LONGITUDE;
    /**
     * Rebuilt on every request, so it always holds the single drop point of the latest request,
     * and reset to null after a successful checkout.
     */
    JSONArray jsonArray;
    /**
     * Index into the round or single list of the parsed model. It defaults to 0, so the first
     * vehicle is booked if the user taps continue without choosing one.
     */
    int position = 0;
    /**
     * Starts as the first listed vehicle's description, to match position 0. It is replaced by the
     * holder callbacks and passed on to the review screen.
     */
    String veehicleDescription ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_station_details_new);
        ButterKnife.bind(this);
        // The static reference points at the latest instance and is cleared when it is destroyed.
        activity = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        apiManagerNew = new ApiManagerNew(this, getApplicationContext());
        sessionManager = new SessionManager(this);
        changeStatusbarColour(sessionManager.getPrimaryColor() + "");
        findViewById(R.id.llContinue).setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()+""));

        PICK_LOCATION = getIntent().getStringExtra("PICK_LOCATION");
        PICK_LATITUDE = getIntent().getStringExtra("PICK_LAT");
        PICK_LONGITUDE = getIntent().getStringExtra("PICK_LNG");
        DROP_LOCATION = getIntent().getStringExtra("DROP_LOCATION");
        DROP_LATITUDE = getIntent().getStringExtra("DROP_LAT");
        DROP_LONGITUDE = getIntent().getStringExtra("DROP_LNG");
        SEND_LEAVE_ON = getIntent().getStringExtra("SEND_LEAVE_ON");
        SEND_LEAVE_ON_TIME = getIntent().getStringExtra("SEND_LEAVE_ON_TIME");
        SEND_RETURN_BY = getIntent().getStringExtra("SEND_RETURN_BY");
        SEND_RETURN_BY_TIME = getIntent().getStringExtra("SEND_RETURN_BY_TIME");
        // The launching intent must supply this extra, because the branch below and the continue
        // handler both call equals on it.
        SELECTED_TYPE = getIntent().getStringExtra("SELECTED_TYPE");



        // JSON text for ModelOutStationDetails. The parsed model is kept in a field because the
        // request builders read service, vehicle and area ids from its lists later.
        SCRIPT =  getIntent().getExtras().getString("SCRIPT");


        modelOutStationDetails = SingletonGson.getInstance().fromJson(SCRIPT + "", ModelOutStationDetails.class);
        tvPickDate.setText(getIntent().getStringExtra("LEAVE_DATE"));
        tvPickTime.setText(getIntent().getStringExtra("LEAVE_TIME"));
        tvDropDate.setText(getIntent().getStringExtra("RETURN_DATE"));
        tvDropTime.setText(getIntent().getStringExtra("RETURN_TIME"));
        tv_PickUpCity.setText(modelOutStationDetails.getData().getPickup_city());
        tv_destCity.setText(modelOutStationDetails.getData().getDestination_city());



        // For example, "1" hides the one-way list and shows the return-date row with the
        // round-trip vehicles, while "2" shows the one-way list and hides the return row.
        if (SELECTED_TYPE.equals("1")) {
            placeHolderSingle.setVisibility(View.GONE);
            placeHolderRound.setVisibility(View.VISIBLE);
            llDropOn.setVisibility(View.VISIBLE);
            placeHolderRound.getViewAdapter().notifyDataSetChanged();

            // An empty list opens a message dialog that closes this screen on OK or back, so the
            // user cannot continue with no vehicle.
            if (modelOutStationDetails.getData().getRound().size() > 0) {
                placeHolderRound.refresh();
                // Seeds the description from entry 0 so it agrees with the default position.
                veehicleDescription = modelOutStationDetails.getData().getRound().get(0).getVechile_description();

                for (int i = 0; i < modelOutStationDetails.getData().getRound().size(); i++) {
                    placeHolderRound.addView(new HolderOutStationRoundPackage(placeHolderRound, this, getApplicationContext(), modelOutStationDetails.getData().getRound().get(i)));
                }
            } else {
                showOutStationMessage(getString(R.string.no_vehicle_available));
            }
        }

        else {
            llDropOn.setVisibility(View.GONE);
            placeHolderSingle.setVisibility(View.VISIBLE);
            placeHolderRound.setVisibility(View.GONE);
            placeHolderSingle.getViewAdapter().notifyDataSetChanged();

            if (modelOutStationDetails.getData().getSingle().size() > 0) {
                placeHolderSingle.refresh();
                // Removes any holders already in the one-way list before adding, so each vehicle
                // appears once.
                placeHolderSingle.removeAllViews();
                veehicleDescription = modelOutStationDetails.getData().getSingle().get(0).getVechile_description();
                for (int i = 0; i < modelOutStationDetails.getData().getSingle().size(); i++) {
                    placeHolderSingle.addView(new HolderOutStationPackage(placeHolderSingle, this, getApplicationContext(), modelOutStationDetails.getData().getSingle().get(i)));
                }
            } else {
                showOutStationMessage(getString(R.string.no_vehicle_available));
            }
        }

        findViewById(R.id.cardViewBack).setOnClickListener(v -> {
            finish();
        });
        // Guest users get the login prompt and no request is made. Otherwise, the branch follows
        // SELECTED_TYPE, which reflects the kind of the last holder tapped.
        findViewById(R.id.llContinue).setOnClickListener(v -> {
            if (sessionManager.isguestUser()) {
                showDailog();
            } else
            {
                if (SELECTED_TYPE.equals("1")) {
                    callAPiForRoundWay();
                }
                else {
                    callAPiForOneWay();
                }
            }

        });


    }

    /**
     * Full-screen, transparent and not cancelable, so back does nothing and the user must pick a
     * button. The cross closes only the dialog, "do it later" also closes this screen, and
     * continue logs the user out and restarts at the splash screen.
     */
    private void showDailog() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setTitle(null);
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_dailog);

        CardView btnContinue = (CardView) dialog.findViewById(R.id.btnContinue);
        CardView btnDoItLater = (CardView) dialog.findViewById(R.id.doitlater);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnDoItLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the logged-in flag and the stored access token before leaving, so the
                // restarted flow starts without a session.
                sessionManager.makUserLoggedIn(false);
                sessionManager.cleartAccessToken("");
                finish();
                // CLEAR_TASK and NEW_TASK with the splash screen drop the whole back stack, so back
                // cannot return to the booking screens.
                startActivity(new Intent(OutStationDetailsNewActivity.this, MultiServiceSplashScreen.class)
                        .putExtra("FLAG", "1")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            }
        });
        dialog.show();
    }

    /**
     * Builds the round-trip form from the vehicle at position in the round list. It sends both the
     * leave and return date and time, and an empty service_package_id.
     */
    private void callAPiForRoundWay() {

        data.clear();
        data.put("service_type", modelOutStationDetails.getData().getRound().get(position).getService_type_id()+ "");
        data.put("vehicle_type", modelOutStationDetails.getData().getRound().get(position).getVehicle_type_id()+ "");
        data.put("area", modelOutStationDetails.getData().getRound().get(position).getCountry_area_id()+ "");
        data.put("pick_up_location", PICK_LOCATION + "");
        data.put("return_date", SEND_RETURN_BY + "");
        data.put("return_time", SEND_RETURN_BY_TIME + "");
        data.put("later_date", SEND_LEAVE_ON + "");
        data.put("later_time",  SEND_LEAVE_ON_TIME+ "");
        data.put("pickup_latitude", PICK_LATITUDE+"");
        data.put("pickup_longitude", PICK_LONGITUDE + "");
        // JSONObject.put declares a checked JSONException, hence the try. The array is created
        // before the object, so it is non-null afterwards even if a put fails.
        try
        {
            jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stop", "1");
            jsonObject.put("drop_latitude",  DROP_LATITUDE+"");
            jsonObject.put("drop_longitude", DROP_LONGITUDE+"");
            jsonObject.put("drop_location", DROP_LOCATION);
            jsonObject.put("status", "1");
            jsonArray.put(jsonObject);
        }
        catch (Exception ee)
        {

        }
        data.put("service_package_id", "");
        // The array is sent as its JSON text, for example
        // [{"stop":"1","drop_latitude":...,"status":"1"}]. Because it holds one entry,
        // total_drop_location is "1".
        data.put("drop_location",  jsonArray+ "");
        data.put("segment_id", "1");
        data.put("total_drop_location",  jsonArray.length()+ "");


        data.put("booking_type", "2"+ "");



        try {
                        // The name passed here is the key that onAPIRunningState and
                        // onFetchComplete switch on, so the two must match exactly.
                        apiManagerNew._post("CHECK_OUT_RIDE_NOW", "https://api.ridehub.example/public/api/user/checkout", data, sessionManager);

        } catch (Exception e)
        {
             e.printStackTrace();
        }
    }

    /**
     * Same form as the round-trip request, but it reads from the single list, sends no return date
     * or time, and fills service_package_id from the selected package.
     */
    private void callAPiForOneWay() {

        data.clear();
        data.put("service_type", modelOutStationDetails.getData().getSingle().get(position).getService_type_id()+ "");
        data.put("vehicle_type", modelOutStationDetails.getData().getSingle().get(position).getVehicle_type_id()+ "");
        data.put("area", modelOutStationDetails.getData().getSingle().get(position).getCountry_area_id()+ "");
        data.put("pick_up_location", PICK_LOCATION + "");
        data.put("later_date", SEND_LEAVE_ON + "");
        data.put("later_time", SEND_LEAVE_ON_TIME + "");
        data.put("pickup_latitude", PICK_LATITUDE+"");
        data.put("pickup_longitude", PICK_LONGITUDE + "");
        try
        {
            jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stop", "1");
            jsonObject.put("drop_latitude",  DROP_LATITUDE+"");
            jsonObject.put("drop_longitude", DROP_LONGITUDE+"");
            jsonObject.put("drop_location", DROP_LOCATION);
            jsonObject.put("status", "1");
            jsonArray.put(jsonObject);
        }
        catch (Exception ee)
        {

        }


        data.put("booking_type", "2"+ "");
        data.put("segment_id", "1");
        data.put("drop_location",  jsonArray+ "");
        data.put("total_drop_location",  jsonArray.length()+ "");

        if ((String.valueOf(modelOutStationDetails.getData().getSingle().get(position).getPackage_id())) == null) {
            data.put("service_package_id", "");
        } else {
            // Takes the package id of the selected one-way vehicle, turned into text by the
            // concatenation.
            data.put("service_package_id", modelOutStationDetails.getData().getSingle().get(position).getPackage_id()+"");
        }

        data.put("segment_id", "1");

        try {
            apiManagerNew._post("CHECK_OUT_RIDE_NOW", "https://api.ridehub.example/public/api/user/checkout", data, sessionManager);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Every way out of this dialog finishes the activity: back through the cancel listener, and OK
     * through cancel followed by finish.
     */
    public void showOutStationMessage(String message) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // Back dismisses this message and finishes the activity, as the OK button does.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(d -> finish());
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_outstation_message);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        tvMessage.setText(message);

        // Colours the OK button with the session's primary colour, as onCreate does for the
        // continue button.
        dialog.findViewById(R.id.btnOkay).setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()+""));

        dialog.findViewById(R.id.btnOkay).setOnClickListener(v -> {
            dialog.cancel();
            finish();
        });

        dialog.show();
    }


    /**
     * Called for one-way vehicles, since it takes a SingleBean. It records the description and the
     * index into the single list, and sets the type to "2" so continue posts the one-way request.
     */
    public void onHolderSendData(String vehicle_description, int position, int seat, ModelOutStationDetails.DataBean.SingleBean mPackage) {
        veehicleDescription = vehicle_description;
        this.position = position;
        SELECTED_TYPE = "2";
    }

    /**
     * Round-trip counterpart: it stores the index into the round list and sets the type to "1" so
     * continue posts the round-trip request.
     */
    public void onHolderSendRoundData(String vehicle_description, int position, int seat, ModelOutStationDetails.DataBean.RoundBean mPackage) {
        veehicleDescription = vehicle_description;
        this.position = position;
        SELECTED_TYPE = "1";
    }

    @Override
    public void onAPIRunningState(int state, String apiName) {
        switch (apiName) {
            case "CHECK_OUT_RIDE_NOW":
                // State 0 marks a request starting; any other state dismisses the progress dialog.
                if (state == 0) {
                    progressDialog.show();
                } else {
                    progressDialog.dismiss();
                }
                break;
        }

    }

    @Override
    public void onFetchComplete(Object data, String apiName) {
        // Exceptions are caught and ignored, so a failure to start the review screen leaves the
        // user on this screen with no message.
        try {
            switch (apiName) {
                case "CHECK_OUT_RIDE_NOW":
                    // On success, the raw response is passed as text in the SCRIPT extra,
                    // alongside the stored vehicle description, to the review screen.
                    jsonArray = null;
                    startActivity(new Intent(this, OutStationReviewActivity.class).putExtra("Vehicle_description",veehicleDescription).putExtra("SCRIPT", data+""));
                    break;
            }
        }
        catch (Exception e)
        {

        }

    }

    @Override
    public void onFetchResultZero(String data, String apiName) {
        // This uses this activity's own context and shows the server's message.
        Toast.makeText(this, "" + data, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points at this instance, so destroying an
        // older instance does not wipe the reference to a newer one.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
