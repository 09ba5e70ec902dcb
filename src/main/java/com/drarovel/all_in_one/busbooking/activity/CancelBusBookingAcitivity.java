/*
 * Lets a user pick a cancellation reason and cancel a bus booking. On creation it reads the
 * segment and booking ids from the launching intent and posts a request for reasons. Each returned
 * reason becomes a radio-button holder in a PlaceHolderView. Tapping a reason stores its id in
 * cancel_id and redraws the holders, so the one whose id matches is checked and the rest are
 * cleared. The cancel button posts that id with the booking id. Both requests answer through the
 * APIFETCHER callbacks, which tell them apart by the api code string.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.models.ModelCancelReasons;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class CancelBusBookingAcitivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    @BindView(R.id.iv_first_iamge) ImageView iv_first_iamge;
    @BindView(R.id.onBackClick) ImageView onBackClick;
    @BindView(R.id.toolbar) RelativeLayout toolbar;
    @BindView(R.id.mainLayout) ConstraintLayout mainLayout;
    @BindView(R.id.progressIndicator) AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.loaderView) RelativeLayout loaderView;
    @BindView(R.id.commentsEDt) EditText commentsEDt;
    @BindView(R.id.iv_second_image) ImageView iv_second_image;
    @BindView(R.id.ll_show_image_second) LinearLayout ll_show_image_second;
    @BindView(R.id.ll_show_image_first) LinearLayout ll_show_image_first;
    @BindView(R.id.reasonsHolderView) PlaceHolderView reasonsHolderView;
    @BindView(R.id.cancelBtn) Button cancelBtn;
    String segment_id;
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    /**
     * Holds the int default 0 until a reason is tapped, so pressing cancel before any tap posts
     * "0" as the reason id.
     */
    int cancel_id ;
    String booking_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_bus_booking_acitivity);
        ButterKnife.bind(this);
        sessionManager=new SessionManager(this);
        apiManagerNew=new ApiManagerNew(this,this);
        // Both extras come from the launching intent; getStringExtra yields null when a key is
        // absent, and that null goes into the request map as is.
        segment_id=getIntent().getStringExtra("SEGMENT_ID");
        booking_id=getIntent().getStringExtra("BUS_BOOKING_ID");
        cancelReasonsAPI();
        // The session colors are strings given to Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse.
        setTheme(sessionManager.getPrimaryColor(),sessionManager.getColorLighter());
        onBackClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelBookingAPI(cancel_id);
            }
        });
    }

    public void setTheme(String color, String colorLight) {
        changeStatusbarColour(color);
        mainLayout.setBackgroundColor(Color.parseColor(colorLight));
        toolbar.setBackground(AppUtils.getBottomRoundBackground(color));
        cancelBtn.setBackground(AppUtils.getRoundCornerBackground(color));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
    }

    public void cancelReasonsAPI() {


        try {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("segment_id", segment_id);

            // The first argument is the api code that comes back in onFetchComplete or
            // onFetchResultZero to show which request answered. Exceptions thrown while building
            // or starting the request are only printed, so the screen stays with no reasons
            // listed.
            apiManagerNew._post("BUSES_CANCEL_REASONS", "https://api.example/public/api/user/cancel-reasons", parameters, sessionManager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelBookingAPI(int resonID) {


        try {

            HashMap<String, String> parameters = new HashMap<>();
            // The map takes only strings, so the int id is joined to an empty string; for example,
            // 3 becomes "3".
            parameters.put("cancel_reason_id",""+resonID);
            parameters.put("bus_booking_id", booking_id);
            apiManagerNew._post("BUSES_CANCEL", "https://api.example/public/api/user/bus-booking/cancel-booking", parameters, sessionManager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAPIRunningState(int state, String apiCode)
    {
        // Shows the loader whatever the state value is; both result callbacks hide it again.
        loaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFetchComplete(Object response, String apiCode)
    {
        loaderView.setVisibility(View.GONE);
        // Any code other than the reasons code is taken as the cancel request succeeding.
        if(apiCode.equals("BUSES_CANCEL_REASONS"))
        {
            // Joining the response to an empty string turns the Object into text for Gson to
            // parse.
            ModelCancelReasons reasons=     SingletonGson.getInstance().fromJson(""+response,ModelCancelReasons.class);
            // Adds one holder per reason, in the order the response lists them.
            for(int i=0;i<reasons.getData().getResponse_data().size();i++)
            {
                reasonsHolderView.addView(new HolderReasons(this,reasons.getData().getResponse_data().get(i)));
            }
        }
         else
        {
            doneDialog();
        }
    }

    @Override
    public void onFetchResultZero(String message, String apiCode)
    {
        loaderView.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Closes the screen on a zero result from either request, after showing the server's
        // message.
        finish();
    }

    /**
     * An inner, non-static class, so every holder reads the activity's current cancel_id and
     * sessionManager instead of keeping its own selection.
     */
    @Layout(R.layout.cancel_reasons_holder)
    public class HolderReasons {
        ModelCancelReasons.DataBean.ResponseDataBean responseDataBean;
        Context context;
        @Position
        int position;
        @com.mindorks.placeholderview.annotations.View(R.id.radioBtn)RadioButton radioBtn;

        public HolderReasons(Context context, ModelCancelReasons.DataBean.ResponseDataBean responseDataBean) {
            this.context = context;
            this.responseDataBean = responseDataBean;
        }

        @Resolve
        public void setData() {
            radioBtn.setText(responseDataBean.getReason());
            radioBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
            // Compared again each time the holder is resolved, so after a refresh only a holder
            // whose id equals the stored selection shows as checked.
            if(responseDataBean.getId()==cancel_id)
            {
                radioBtn.setChecked(true);
            }
            else
            {
                radioBtn.setChecked(false);
            }
        }
        @Click(R.id.radioBtn)
        public void onClick() {
                cancel_id=responseDataBean.getId();
                // Rebinds every holder so the previously checked button runs setData again and
                // clears itself.
                reasonsHolderView.getViewAdapter().notifyDataSetChanged();
        }
    }

    void doneDialog() {
        // A translucent theme together with the transparent window background lets only the
        // layout's own content show over the screen.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        // Being cancelable, the back key closes only the dialog and leaves this screen open; only
        // the done button also finishes the activity.
        dialog.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.done_dialog);
        ImageView imageView=dialog.findViewById(R.id.tick_image);
        Button doneBtn=dialog.findViewById(R.id.doneBtn);
        doneBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        imageView.setImageTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog first, then finishes the activity, so the user returns to
                // the previous screen.
                dialog.cancel();
                finish();
            }
        });
        dialog.show();
    }
}
