/*
 * Shows the driver counter offers for the session's current booking and lets the user accept one
 * or cancel the ride. Every request goes through ApiManagerNew under a task name, and every
 * response comes back to onFetchComplete, which branches on that name. Trip detail fills the
 * PlaceHolderView with IndriveActiveHolder rows, cancel reasons open a choice dialog, a cancel
 * result closes the screen, and any other name opens a tracking screen. The offer list is
 * requested again on each onResume, from the public onTimerFinish, and when an EventBus string
 * event carries a counter-offer notification. The booking id is read from
 * SessionManager.getOrder_id() in every request.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelCancelReasion;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.IndriveActiveHolder;
import com.drarovel.all_in_one.taxi.boltui.BoltTrackingActivity;
import com.drarovel.all_in_one.taxi.models.ModelSpecificTripDetails;
import com.drarovel.all_in_one.taxi.utils.NotificationClassForTaxi;
import com.mindorks.placeholderview.PlaceHolderView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndriveSpecficList extends BaseActivity implements ApiManagerNew.APIFETCHER {


    ImageView back_button  ,cancel_button;
    PlaceHolderView placeholder_indrive ;
    LinearLayout top_layout ;
    SessionManager sessionManager ;
    AVLoadingIndicatorView progressIndicator ;
    TextView  not_found_text ,header_title;
    ApiManagerNew apiManagerNew ;
    /**
     * Holds the last parsed trip detail and is replaced on each TRIP_SPECIFIC_DETAIL response.
     */
    ModelSpecificTripDetails modelSpecificTripDetails ;
    /**
     * Kept as a field so the dialog's item click can map the tapped position back to a reason id
     * after the response handler has returned.
     */
    ModelCancelReasion  modelCancelReasion ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indrive_specfic_list);
        apiManagerNew = new ApiManagerNew(this,this);
        sessionManager = new SessionManager(this);
        back_button = (ImageView)findViewById(R.id.back_button) ;
        placeholder_indrive = (PlaceHolderView)findViewById(R.id.placeholder_indrive) ;
        top_layout = (LinearLayout)findViewById(R.id.top_layout) ;
        progressIndicator = (AVLoadingIndicatorView)findViewById(R.id.progressIndicator) ;
        not_found_text = (TextView)findViewById(R.id.not_found_text) ;
        cancel_button = (ImageView)findViewById(R.id.cancel_button) ;
        header_title = (TextView)findViewById(R.id.header_title) ;

        // The session's primary colour string drives the status bar, header and loader;
        // Color.parseColor needs a form such as "#RRGGBB", and these calls are outside any try
        // block.
        changeStatusbarColour(""+sessionManager.getPrimaryColor());
        top_layout.setBackgroundColor(Color.parseColor(""+sessionManager.getPrimaryColor()));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // between those two points.
        EventBus.getDefault().register(this);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
      cancel_button.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              try {
                  // This request only fetches the reasons; the actual cancellation is sent after a
                  // reason is picked in the dialog built from the CANCEL_REASION response.
                  HashMap hashMap = new HashMap();
                  hashMap.put("booking_id" ,""+sessionManager.getOrder_id());
                  hashMap.put("segment_id" ,"1");
                  apiManagerNew._post("CANCEL_REASION" , "https://api.rideservice.example/public/api/user/cancel-reasons" ,hashMap , sessionManager);
              }catch (Exception e){
                  e.printStackTrace();
              }
          }
      });
        // Font styling is optional: a missing part of the config chain throws, and the empty catch
        // leaves the layout's default text styles in place.
        try {
            if(sessionManager.getAppConfig().getData().getTheme_cofig().getFont_config()) {
                TextviewStyle();
            }
        } catch (Exception e) {

        }

    }
    public void TextviewStyle(){
        // Font sizes arrive as strings and are parsed to float; a bad value throws up to the catch
        // in onCreate, so neither view is styled past that point.
        AppUtils.setTextViewStyle(header_title,Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.medium),"BOLD",sessionManager.getAppConfig().getData().getTheme_cofig().font_family,this);
        AppUtils.setTextViewStyle(not_found_text,Float.parseFloat(sessionManager.getAppConfig().getData().getTheme_cofig().font_size.large),"BOLD",sessionManager.getAppConfig().getData().getTheme_cofig().font_family,this);

    }
    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no more events are delivered to this activity
        // once it is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // onResume also runs after onCreate, so this covers the first load as well as each
            // return to the screen.
            callAPI();
        }catch (Exception e){
            e.printStackTrace();
        }
        }

    private void callAPI()throws Exception{
        progressIndicator.smoothToShow();
        HashMap hashMap = new HashMap();
        hashMap.clear();
        hashMap.put("booking_id" ,""+sessionManager.getOrder_id());
        apiManagerNew._post("TRIP_SPECIFIC_DETAIL" , "https://api.rideservice.example/public/api/user/booking/history/detail" , hashMap , sessionManager);
        placeholder_indrive.removeAllViews();
    }

    /**
     * Sends the chosen driver id with the booking id; the IndriveBookingAccept task name has no
     * branch of its own in onFetchComplete, so its response falls into the final else and opens a
     * tracking screen.
     */
    private void callAcceptApi(String id )throws Exception{
        progressIndicator.smoothToShow();
        HashMap hashMap = new HashMap();
        hashMap.clear();
        hashMap.put("booking_id" ,""+sessionManager.getOrder_id());
        hashMap.put("driver_id" , "" + id);
        apiManagerNew._post("IndriveBookingAccept" , "https://api.rideservice.example/public/api/user/in-drive-confirm" , hashMap , sessionManager);
        placeholder_indrive.removeAllViews();
    }

    @Override
    public void onAPIRunningState(int state, String apitaskname) {

    }

    @Override
    public void onFetchComplete(Object response, String apiname) {
        // Every response first hides the loader and resets to the list view; branches with nothing
        // to list switch back to the text view.
        progressIndicator.smoothToHide();
        placeholder_indrive.setVisibility(View.VISIBLE);
        not_found_text.setVisibility(View.GONE);
        if(apiname.equalsIgnoreCase("TRIP_SPECIFIC_DETAIL")){
             modelSpecificTripDetails = SingletonGson.getInstance().fromJson(""+response , ModelSpecificTripDetails.class);
             placeholder_indrive.removeAllViews();
            try {
                // For example, three counter offers produce three IndriveActiveHolder rows, each
                // given the order id and the same shared timer value; an empty list shows "No
                // offers". A null anywhere in this chain throws and lands in the catch below.
                if (modelSpecificTripDetails.getData().getHolder_in_drive().getData().getCounter_offer_drivers().size() != 0) {
                    for (int i = 0; i < modelSpecificTripDetails.getData().getHolder_in_drive().getData().getCounter_offer_drivers().size(); i++) {
                        placeholder_indrive.addView(new IndriveActiveHolder(this, modelSpecificTripDetails.getData().getHolder_in_drive().getData().getCounter_offer_drivers().get(i), sessionManager.getOrder_id() , modelSpecificTripDetails.getData().getHolder_in_drive().getData().timer));
                    }

                } else {
                    not_found_text.setText("No offers");
                    placeholder_indrive.setVisibility(View.GONE);
                    not_found_text.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e){
                // no in-drive offer data left: the booking has already been accepted
                not_found_text.setText("Ride Accepted");
                placeholder_indrive.setVisibility(View.GONE);
                not_found_text.setVisibility(View.VISIBLE);
            }
        }
        else if(apiname.equalsIgnoreCase("CANCEL_REASION")){
            modelCancelReasion = SingletonGson.getInstance().fromJson(""+response , ModelCancelReasion.class);
            AlertDialog.Builder builder = new AlertDialog.Builder(IndriveSpecficList.this);
            builder.setTitle("Cancel Charger  "+modelCancelReasion.getData().getCancel_charges());
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(IndriveSpecficList.this, android.R.layout.select_dialog_singlechoice);
            // Reasons are added in response order, so the index passed to the click handler points
            // at the same entry in response_data.
            for(int i=0 ;i<modelCancelReasion.getData().getResponse_data().size() ;i++){
                arrayAdapter.add(""+modelCancelReasion.getData().getResponse_data().get(i).getReason());
            }
            // The title shows the cancel charge, and is blanked when the charge string is exactly
            // "0".
            if(modelCancelReasion.getData().getCancel_charges().equals("0")){
                builder.setTitle("");
            }
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                    di.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        HashMap hashMap =new HashMap();
                        hashMap.clear();
                        hashMap.put("booking_id" , ""+sessionManager.getOrder_id());
                        // For example, tapping the second row gives which = 1, so the id of
                        // response_data.get(1) is sent.
                        hashMap.put("cancel_reason_id" , ""+modelCancelReasion.getData().getResponse_data().get(which).getId());
                        // The CANCEL_RIDE response is handled below by closing this screen.
                        apiManagerNew._post("CANCEL_RIDE", "https://api.rideservice.example/public/api/user/booking/cancel" , hashMap, sessionManager);
                    }
                    catch (Exception e){

                    }
                    dialog.dismiss();
                }
            });
            builder.show();
        }else if(apiname.equalsIgnoreCase("CANCEL_RIDE")){
            finish();
        }else {
            // any other response opens the tracking screen matching the configured home screen view

            if(new SessionManager(this).getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("1")) {

                startActivity(new Intent(this, TrackingActivity.class).putExtra("BOOKING_ID", "" + sessionManager.getOrder_id()).putExtra("SEGMENT", "1"));
                finish();
            }
            else if(new SessionManager(this).getAppConfig().getData().getRide_config().getHome_screen_view().equalsIgnoreCase("2")){

                startActivity(new Intent(this, TrackingActivityOldTaxiDesign.class).putExtra("BOOKING_ID", "" + sessionManager.getOrder_id()).putExtra("SEGMENT", "1"));
                finish();

            }else {
                startActivity(new Intent(this , BoltTrackingActivity.class).putExtra("BOOKING_ID", "" + sessionManager.getOrder_id()).putExtra("SEGMENT", "1"));
                finish();

            }
        }
    }

    @Override
    public void onFetchResultZero(String result, String apiname) {
        progressIndicator.smoothToHide();
        not_found_text.setText(""+result);
        placeholder_indrive .setVisibility(View.GONE);
        not_found_text.setVisibility(View.VISIBLE);
    }
    /**
     * Public entry that sends the acceptance for the given driver id; failures are only logged.
     */
    public void onClickAccept(String id){
        try {
            callAcceptApi(id);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Public entry that re-requests the offer list, with the same effect as onResume.
     */
    public void onTimerFinish() {
        try {
            callAPI();
        }
        catch (Exception e){
            e.printStackTrace();

        }
    }


    /**
     * Runs on the main thread so it can start activities and change views. The payload is parsed
     * as NotificationClassForTaxi JSON; any parse failure or missing field is swallowed by the
     * outer catch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String messageEvent) {
        try{
        NotificationClassForTaxi notificationClassForTaxi = SingletonGson.getInstance().fromJson("" + messageEvent, NotificationClassForTaxi.class);
        // ACCEPT_BOOKING is matched case-sensitively and opens TrackingActivity regardless of
        // home_screen_view, without finishing this screen; the counter-offer type is matched
        // ignoring case and reloads the list.
        if(notificationClassForTaxi.getNotification_type().equals("ACCEPT_BOOKING")) {
            startActivity(new Intent(this, TrackingActivity.class).putExtra("BOOKING_ID", "" + notificationClassForTaxi.getSegment_data().getBooking_id()).putExtra("SEGMENT", "1"));
        }
        else if(notificationClassForTaxi.getNotification_type().equalsIgnoreCase("IN_DRIVE_BOOKING_COUNTER")){
            try {
                callAPI();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }}catch (Exception e){

        }
    }
}
