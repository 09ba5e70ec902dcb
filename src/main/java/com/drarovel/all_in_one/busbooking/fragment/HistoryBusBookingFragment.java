/*
 * Lists the user's bus bookings under two tabs, active and past, fetched from the bus-booking
 * service. onCreate reads the segment and service ids from the arguments and creates the session
 * and API managers. onCreateView then binds the views, applies the theme colors, shows a sign-in
 * prompt to guest users and loads the active list. Each tab button restyles both buttons and posts
 * to the same endpoint with type ACTIVE or PAST. The API manager reports back through
 * onAPIRunningState, onFetchComplete or onFetchResultZero, which switch between the loader, the
 * empty-state layout and the booking list.
 */
package com.drarovel.all_in_one.busbooking.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.holders.HolderHistoryBusBookings;
import com.drarovel.all_in_one.busbooking.models.ModelAllBookings;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

/**
 * Implements APIFETCHER so the ApiManagerNew created in onCreate delivers request state and
 * results back to this fragment.
 */
public class HistoryBusBookingFragment extends Fragment implements ApiManagerNew.APIFETCHER {

    @BindView(R.id.activeBtn) Button activeBtn;
    @BindView(R.id.pastBtn) Button pastBtn;
    @BindView(R.id.bookingHistoryHolder) PlaceHolderView bookingHistoryHolder;
    @BindView(R.id.progress) AVLoadingIndicatorView progressIndicator;
    SessionManager sessionManager;
    @BindView(R.id.topLayout) RelativeLayout topLayout;
    @BindView(R.id.optionSelectRL) LinearLayout optionSelectRL;
    /**
     * Bundle keys shared by newInstance, which writes the ids, and onCreate, which reads them
     * back.
     */
    private static final String BUS_BOOKING_SEGMENT_ID = "segment_id";
    private static final String BUS_BOOKING_SERVICE_TYPE_ID = "service_type_id";
    int bus_booking_segment_id,bus_booking_service_id;
    ApiManagerNew apiManagerNew;
    @BindView(R.id.no_orders_found) LinearLayout no_orders_found;

    /**
     * The ids go into the arguments bundle rather than fields, so the framework restores them when
     * it recreates the fragment.
     */
    public static HistoryBusBookingFragment newInstance(int bus_booking_segment_id,int bus_booking_service_id) {
        HistoryBusBookingFragment fragment = new HistoryBusBookingFragment();
        Bundle args = new Bundle();
        args.putInt(BUS_BOOKING_SEGMENT_ID, bus_booking_segment_id);
        args.putInt(BUS_BOOKING_SERVICE_TYPE_ID, bus_booking_service_id);
        fragment.setArguments(args);
        return  fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids keep their default of 0, and segment_id is then sent as "0".
        if (getArguments() != null) {
            bus_booking_segment_id = getArguments().getInt(BUS_BOOKING_SEGMENT_ID);
            bus_booking_service_id = getArguments().getInt(BUS_BOOKING_SERVICE_TYPE_ID);

        }
        sessionManager=new SessionManager(getActivity());
        // The manager is given this fragment as its callback, and onCreateView needs
        // sessionManager, so both must be set up here first.
        apiManagerNew=new ApiManagerNew(this,getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_history_bus_booking,container,false);
        // Keeps this instance and its fields across configuration changes, although the view is
        // still inflated and bound again each time.
        setRetainInstance(true);
        // Binding has to come before setAppTheme and initialize, because both use the bound views.
        ButterKnife.bind(this,view);
        setAppTheme(sessionManager.getPrimaryColor(),sessionManager.getSecondaryColor());
        // Guest users get the blocking dialog, but initialize still runs behind it, so the active
        // list loads anyway.
        if (sessionManager.isguestUser()) {
            showDailog();
        }
        initialize();
        return view;
    }

    /**
     * Sets the loader style from the session, wires both tab buttons and loads the active tab
     * first.
     */
    public void initialize(){
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        activeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected tab gets a white rounded background and primary-colored text, and
                // the other tab goes transparent with black text; the past handler mirrors this.
                activeBtn.setBackground(AppUtils.getRoundCornerBackground("#ffffff"));
                activeBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
                pastBtn.setBackgroundColor(Color.TRANSPARENT);
                pastBtn.setTextColor(Color.parseColor("#000000"));
                callHistoryActiveAPI();
            }
        });

        pastBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pastBtn.setBackground(AppUtils.getRoundCornerBackground("#ffffff"));
                pastBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
                activeBtn.setBackgroundColor(Color.TRANSPARENT);
                activeBtn.setTextColor(Color.parseColor("#000000"));
                callHistoryPastAPI();
            }
        });
        // Active is the default tab, which matches setAppTheme highlighting activeBtn.
        callHistoryActiveAPI();
    }

    /**
     * Colors are hex strings, for example "#ffffff"; Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse.
     */
    public void setAppTheme(String primaryColor,String secondaryColor){
        optionSelectRL.setBackground(AppUtils.getRoundCornerBackground(secondaryColor));
        topLayout.setBackground(AppUtils.getBottomRoundBackground(primaryColor));
        activeBtn.setBackground(AppUtils.getRoundCornerBackground("#ffffff"));
        activeBtn.setTextColor(Color.parseColor(primaryColor));
    }

    /**
     * service_type_id comes from the session, not from the fragment arguments, while segment_id
     * comes from the arguments. Both tabs use the tag GET_BUS_BOOKINGS, so a callback cannot tell
     * them apart by tag.
     */
    public void callHistoryActiveAPI(){
        HashMap<String,String> params=new HashMap<>();
        // The empty-string concatenation turns the int into text, for example 5 becomes "5".
        params.put("service_type_id",""+sessionManager.getServiceTypeIdBusBooking());
        params.put("segment_id",""+bus_booking_segment_id);
        params.put("type", "ACTIVE");
         try {
             apiManagerNew._post("GET_BUS_BOOKINGS", "https://bus-service.example/public/api/user/bus-booking/get-bookings",params,sessionManager);
             // The old rows are removed as soon as the request is posted, so a tab switch never
             // shows the previous tab's bookings.
             bookingHistoryHolder.removeAllViews();
         } catch (Exception e) {
             // Any exception from posting is rethrown unchecked and is not handled inside this
             // fragment.
             throw new RuntimeException(e);
         }
     }

    public void callHistoryPastAPI(){
        HashMap<String,String> params=new HashMap<>();
        params.put("service_type_id",""+sessionManager.getServiceTypeIdBusBooking());
        params.put("segment_id",""+bus_booking_segment_id);
        // The type value is the only thing that differs from callHistoryActiveAPI.
        params.put("type", "PAST");
        try {
            apiManagerNew._post("GET_BUS_BOOKINGS", "https://bus-service.example/public/api/user/bus-booking/get-bookings",params,sessionManager);
            bookingHistoryHolder.removeAllViews();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Hides both the empty state and the list while the loader shows, regardless of state or tag.
     */
    @Override
    public void onAPIRunningState(int state, String tag) {
        no_orders_found.setVisibility(View.GONE);
        bookingHistoryHolder.setVisibility(View.GONE);
        progressIndicator.smoothToShow();
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        progressIndicator.smoothToHide();
        try{
        // data is turned into a String by concatenation and then parsed by Gson into
        // ModelAllBookings.
        ModelAllBookings model= SingletonGson.getInstance().fromJson(""+data,ModelAllBookings.class);
            // Clears again in case rows were added after the request was posted.
            bookingHistoryHolder.removeAllViews();
            // For example, an empty list shows the no-orders layout, and three bookings add three
            // HolderHistoryBusBookings rows in list order.
            if(model.data.size()==0){
                no_orders_found.setVisibility(View.VISIBLE);
                bookingHistoryHolder.setVisibility(View.GONE);
            }else {
                no_orders_found.setVisibility(View.GONE);
                bookingHistoryHolder.setVisibility(View.VISIBLE);
                for (int i = 0; i < model.data.size(); i++) {
                    bookingHistoryHolder.addView(new HolderHistoryBusBookings(getContext(), model.data.get(i)));
                }
            }
        }catch (Exception e){
            DrarovelLog.logE("","Exception caught while calling API "+e.getMessage());
        }
    }

    /**
     * Only hides the loader, so the list and the empty-state layout both stay hidden from
     * onAPIRunningState.
     */
    @Override
    public void onFetchResultZero(String message, String tag) {
        progressIndicator.smoothToHide();
    }

    /**
     * Builds a full-screen dialog with a transparent background from R.layout.layout_dailog,
     * offering three actions: close, relaunch, and log out.
     */
    private void showDailog() {
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();

        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setTitle(null);
        // Back presses and outside touches cannot close it; only the three controls wired below
        // can.
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_dailog);

        CardView SignUP_btn_continue, Cardlaunch;
        SignUP_btn_continue = (CardView) dialog.findViewById(R.id.btnContinue);
        Cardlaunch = (CardView) dialog.findViewById(R.id.doitlater);
        ((ImageView) dialog.findViewById(R.id.cross)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the prompt and leaves the guest on this screen.
                dialog.dismiss();
            }
        });
        Cardlaunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this activity, and the home activity too through its static reference
                // when one is set, then starts the splash screen without extra flags.
                dialog.dismiss();
                getActivity().finish();
                if (MultiHomeScreenActivity.activity != null) {
                    MultiHomeScreenActivity.activity.finish();
                }
                startActivity(new Intent(getContext(), MultiServiceSplashScreen.class));
            }
        });
        // Logs the session out and clears the token before relaunching the splash screen with FLAG
        // "1". The clear-task and new-task flags drop the existing back stack.
        SignUP_btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.makUserLoggedIn(false);
                sessionManager.cleartAccessToken("");
                dialog.dismiss();
                getActivity().finish();
                startActivity(new Intent(getContext(), MultiServiceSplashScreen.class).putExtra("FLAG", "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        dialog.show();
    }
}
