/*
 * Shows the details of one booking, whose id comes from the "BOOKING_ID" intent extra. The screen
 * posts a detail request, and the response fills a PlaceHolderView with holder views and sets
 * which bottom action buttons are shown. All network results come back through the ApiManagerNew
 * callbacks and are routed by a tag string. Cancelling is a chain: the cancel button fetches
 * reasons, a tapped reason posts the cancel, and that success triggers a fresh detail fetch.
 * Requests share the field map `data`, and the EventBus subscription is opened in onResume and
 * closed in onPause.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelCancelReasion;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.holders.holderspecificdetails.HolderBookingDescription;
import com.drarovel.all_in_one.taxi.holders.holderspecificdetails.HolderChildDetails;
import com.drarovel.all_in_one.taxi.holders.holderspecificdetails.HolderDriver;
import com.drarovel.all_in_one.taxi.holders.holderspecificdetails.HolderMapImage;
import com.drarovel.all_in_one.taxi.holders.holderspecificdetails.HolderMetering;
import com.drarovel.all_in_one.taxi.holders.holderspecificdetails.HolderPickDropLocation;
import com.drarovel.all_in_one.taxi.holders.holderspecificdetails.HolderReceipt;
import com.drarovel.all_in_one.taxi.models.ModelMailInvoice;
import com.drarovel.all_in_one.taxi.models.ModelNotificationType;
import com.drarovel.all_in_one.taxi.models.ModelSpecificTripDetails;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for ApiManagerNew (running state, success, zero-result) and for
 * HolderDriver rating submissions, so every reload path ends in callAPI.
 */
public class SpecificTripDetailsActivity extends BaseActivity implements ApiManagerNew.APIFETCHER, HolderDriver.OnratingSubmitted {


    private final String TAG = SpecificTripDetailsActivity.class.getSimpleName();
    @BindView(R.id.rootLayout)
    LinearLayout root;
    @BindView(R.id.placeholder)
    PlaceHolderView placeholder;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.swiperefreshLayout)
    SwipeRefreshLayout swiperefreshLayout;
    @BindView(R.id.view_details_button)
    Button view_details_button;

    @BindView(R.id.trackingBtn)
    TextView trackingBtn;
    @BindView(R.id.mailInvoiceBtn)
    TextView mailInvoiceBtn;
    @BindView(R.id.canceTripBtn)
    TextView canceTripBtn;
    @BindView(R.id.supportBtn)
    TextView supportBtn;
    @BindView(R.id.applyCouponBtn)
    TextView couponBtn;


    /**
     * Built with this activity as both context and listener, so each _post result returns to
     * onFetchComplete or onFetchResultZero with the tag given to _post.
     */
    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    /**
     * Request parameters shared by the detail, cancel-reason and cancel-ride posts; callAPI and
     * the reason-selection handler clear it before filling it.
     */
    private HashMap<String, String> data = new HashMap<>();
    /**
     * Last cancel-reason response; the reason-selection handler reads reason ids from it by list
     * position.
     */
    private ModelCancelReasion modelCancelReasion;
    /**
     * Null until the first TRIP_SPECIFIC_DETAIL response is parsed, then replaced on each reload.
     */
    private ModelSpecificTripDetails modelSpecificTripDetails;


    /**
     * Shown only while a SEND_INVOVE request runs; all other requests use the swipe-refresh
     * spinner instead.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_trip_details);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("" + getString(R.string.sending_invoice));

        // The activity is passed twice: once as the context and once as the callback target for
        // request results.
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);

        back.setOnClickListener(view -> finish());

        // Concatenating with "" turns a null colour into the text "null" rather than passing null.
        changeStatusbarColour("" + sessionManager.getPrimaryColor());

        // A pull clears the holders and refetches; a failure such as missing intent extras is only
        // logged, and the spinner is driven by onAPIRunningState.
        swiperefreshLayout.setOnRefreshListener(() -> {
            try {
                placeholder.removeAllViews();
                callAPI();
            } catch (Exception ex) {

                DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
            }
        });


        // Always visible, but the click does nothing until the details model has been loaded.
        view_details_button.setVisibility(View.VISIBLE);
        view_details_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (modelSpecificTripDetails == null) {
                    return;
                }
                // Passes the proof-of-delivery product image, receiver name, delivery image and
                // receiver phone, in that order, to showDailog.
                showDailog(modelSpecificTripDetails.getData().getProof_of_delivery().getProduct_image(),
                        modelSpecificTripDetails.getData().getProof_of_delivery().getReceiver_name(),
                        modelSpecificTripDetails.getData().getProof_of_delivery().getUpload_delivery_image(),
                        modelSpecificTripDetails.getData().getProof_of_delivery().getReceiver_phone());
            }
        });

        // The app config flag picks between the two tracking screens; both receive the same
        // booking id and segment "1". Any exception, for example a missing config or extras, is
        // swallowed and nothing opens.
        trackingBtn.setOnClickListener(view -> {

            try {
                if (sessionManager.getAppConfig().getData().getRide_config().isCategory_vehicle_type_module()) {
                    startActivity(new Intent(SpecificTripDetailsActivity.this, TrackingActivity.class)
                            .putExtra("BOOKING_ID", "" + getIntent().getExtras().getString("BOOKING_ID"))
                            .putExtra("SEGMENT", "1"));
                } else {
                    startActivity(new Intent(SpecificTripDetailsActivity.this, TrackingActivityOldTaxiDesign.class)
                            .putExtra("BOOKING_ID", "" + getIntent().getExtras().getString("BOOKING_ID"))
                            .putExtra("SEGMENT", "1"));
                }
            } catch (Exception ex) {

            }
        });
        mailInvoiceBtn.setOnClickListener(view -> showMainInvoiceDalog());
        // This only requests the cancel reasons; the reason dialog is built when the
        // CANCEL_REASION response arrives in onFetchComplete.
        canceTripBtn.setOnClickListener(view -> {

            try {
                data.put("booking_id", "" + getIntent().getExtras().getString("BOOKING_ID"));
                data.put("segment_id", "1");
                apiManagerNew._post("CANCEL_REASION", "https://taxi-backend.example/public/api/user/cancel-reasons", data, sessionManager);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
        couponBtn.setOnClickListener(view -> showCouponDialog());
        supportBtn.setOnClickListener(view -> startActivity(new Intent(SpecificTripDetailsActivity.this, CustomerSupportActivity.class)));


    }

    /**
     * Builds a full-screen, transparent-background dialog from the given proof-of-delivery values.
     * The first image argument goes to the "image" view and the delivery image to the
     * "upload_image" view.
     */
    private void showDailog(String upload_image, String receiver_name, String upload_delivery_image, String receiver_phone) {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setTitle(null);
        // Back presses and outside touches do not close it, so the close icon's listener is the
        // only way out.
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.xobo_show_dailog);


        ImageView close_icon = (ImageView) dialog.findViewById(R.id.close_icon);
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        ImageView upload_iamge = (ImageView) dialog.findViewById(R.id.upload_image);
        TextView recever_name = (TextView) dialog.findViewById(R.id.receiver_name);
        TextView recever_phone = (TextView) dialog.findViewById(R.id.receiver_phone_name);
        Glide.with(this).load(upload_image).into(image);
        Glide.with(this).load(upload_delivery_image).into(upload_iamge);
        // "" + null yields the text "null", so a missing name or phone is shown as that word.
        recever_name.setText("" + receiver_name);
        recever_phone.setText("" + receiver_phone);

        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Refetches every time the screen returns to the foreground, so edits made elsewhere show up.
     * Registration must stay paired with the unregister in onPause, because EventBus rejects
     * registering the same subscriber twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            callAPI();
        } catch (Exception ex) {

            DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for every String event posted while the screen is resumed. Only a
     * parsed notification of type 1 triggers a reload; unparseable messages and other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {

        try {
            ModelNotificationType modelNotificationType = SingletonGson.getInstance().fromJson("" + message, ModelNotificationType.class);
            if (modelNotificationType.getType() == 1) {
                callAPI();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Prefills the stored user email and, on OK, posts it with the SEND_INVOVE tag. That tag makes
     * onAPIRunningState show and hide the progress dialog, and onFetchComplete show the server
     * message in a snackbar.
     */
    private void showMainInvoiceDalog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("" + getString(R.string.mail_invoice));
            builder.setMessage(R.string.please_enter_your_mail_on_which_you_want_to_send_mail);
            final EditText editText = new EditText(this);
            // If the session map has no user_email entry, the field is prefilled with the text
            // "null".
            editText.setText("" + sessionManager.getUserDetails().get("user_email"));
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            builder.setView(editText);

            builder.setPositiveButton("" + getString(R.string.ok), (dialog, which) -> {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("email", "" + editText.getText().toString());
                    // The booking id is appended to the invoice path, so missing extras throw here
                    // and the error is only logged.
                    apiManagerNew._post("SEND_INVOVE", "https://taxi-backend.example/public/api/user/booking/invoice/" + getIntent().getExtras().getString("BOOKING_ID"), map, sessionManager);
                } catch (Exception ex) {

                    DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
                }
            });

            builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel());

            builder.show();
        } catch (Exception ex) {

        }
    }

    /**
     * Collects a text entry with words capitalised; on Apply the entered text is shown back in a
     * short toast.
     */
    private void showCouponDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.apply_coupon));
        builder.setMessage(R.string.enter_coupon_text_for_ride_details_screen);
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        builder.setView(editText);

        builder.setPositiveButton(getString(R.string.apply), (dialog, which) -> {

            Toast.makeText(SpecificTripDetailsActivity.this, "" + editText.getText().toString(), Toast.LENGTH_SHORT).show();
        });

        builder.setNegativeButton("" + getString(R.string.cancel), (dialog, which) -> dialog.cancel());

        builder.show();
    }


    /**
     * Needs modelCancelReasion to be already loaded; otherwise getData throws, and the declared
     * exception passes that to the caller. The reason list keeps the order of response_data.
     */
    private void showCancelDialog() throws Exception {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cancel Charger  " + modelCancelReasion.getData().getCancel_charges());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        for (int i = 0; i < modelCancelReasion.getData().getResponse_data().size(); i++) {
            arrayAdapter.add("" + modelCancelReasion.getData().getResponse_data().get(i).getReason());
        }
        builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());

        // Selecting any reason re-posts the cancel-reasons request with the booking id and segment
        // "1", then closes the dialog.
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            try {
                data.put("booking_id", "" + getIntent().getExtras().getString("BOOKING_ID"));
                data.put("segment_id", "1");
                apiManagerNew._post("CANCEL_REASION", "https://taxi-backend.example/public/api/user/cancel-reasons", data, sessionManager);
            } catch (Exception ex) {

                DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
            }
            dialog.dismiss();
        });
        builder.show();

    }

    /**
     * Clears the shared map so keys left by a cancel request are not sent with the detail request.
     * It also removes holders right away, so stale rows vanish while loading; the response handler
     * removes them again before adding new ones.
     */
    private void callAPI() throws Exception {
        data.clear();
        // A missing extras bundle throws a NullPointerException here, which each caller catches.
        data.put("booking_id", "" + getIntent().getExtras().getString("BOOKING_ID"));
        apiManagerNew._post("TRIP_SPECIFIC_DETAIL", "https://taxi-backend.example/public/api/user/booking/history/detail", data, sessionManager);
        placeholder.removeAllViews();
    }

    /**
     * State 0 is treated as "request started" and any other value as "finished". SEND_INVOVE uses
     * the progress dialog; every other tag toggles the swipe-refresh spinner.
     */
    @Override
    public void onAPIRunningState(int state, String tag) {
        // The isShowing check avoids dismissing a dialog that was never shown for this request.
        if (tag.equals("SEND_INVOVE")) {
            if (state == 0) {
                progressDialog.show();
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } else {
            if (state == 0) {
                swiperefreshLayout.setRefreshing(true);
            } else {
                swiperefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Dispatches on the request tag. Any parse or view-building failure lands in the outer catch,
     * is logged, and leaves whatever was already on screen.
     */
    @Override
    public void onFetchComplete(Object response, String tag) {


        try {
            switch (tag) {
                case "SEND_INVOVE":
                    ModelMailInvoice modelMailInvoice = SingletonGson.getInstance().fromJson("" + response, ModelMailInvoice.class);
                    Snackbar.make(root, modelMailInvoice.getMessage(), Snackbar.LENGTH_SHORT).show();
                    break;

                case "TRIP_SPECIFIC_DETAIL":
                    // Kept in the field so the view-details button can read proof-of-delivery data
                    // later.
                    modelSpecificTripDetails = SingletonGson.getInstance().fromJson("" + response, ModelSpecificTripDetails.class);

                    placeholder.removeAllViews();
                    addHolder(modelSpecificTripDetails);
                    // Bottom buttons follow the server's flags on every reload, so a cancelled
                    // trip can hide its cancel button.
                    setVisibilityOfBottomButton(modelSpecificTripDetails.getData().getButton_visibility());


                    break;

                case "CANCEL_REASION":
                    modelCancelReasion = SingletonGson.getInstance().fromJson("" + response, ModelCancelReasion.class);


                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The title shows the cancellation charge text; the check below blanks it when
                    // the charge is exactly the string "0".
                    builder.setTitle("Cancel Charger  " + modelCancelReasion.getData().getCancel_charges());
                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
                    for (int i = 0; i < modelCancelReasion.getData().getResponse_data().size(); i++) {
                        arrayAdapter.add("" + modelCancelReasion.getData().getResponse_data().get(i).getReason());
                    }
                    if (modelCancelReasion.getData().getCancel_charges().equals("0")) {

                        builder.setTitle("");
                    }

                    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // Here `which` is the tapped row index. The adapter was filled in
                    // response_data order, so tapping the third row sends the id of
                    // response_data.get(2).
                    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                // Clearing drops the segment_id left by the reason request, so the
                                // cancel post carries only booking_id and cancel_reason_id.
                                data.clear();
                                data.put("booking_id", "" + getIntent().getExtras().getString("BOOKING_ID"));
                                data.put("cancel_reason_id", "" + modelCancelReasion.getData().getResponse_data().get(which).getId());
                                apiManagerNew._post("CANCEL_RIDE", "https://taxi-backend.example/public/api/user/booking/cancel", data, sessionManager);

                            } catch (Exception ex) {

                                DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
                            }

                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    break;

                // After a successful cancel the details are fetched again, so holders and buttons
                // show the new state.
                case "CANCEL_RIDE":
                    callAPI();
                    break;


            }
        } catch (Exception ex) {

            DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
        }
    }

    /**
     * Handles a zero result for any tag by toasting the server error; the loading indicators are
     * reset through onAPIRunningState.
     */
    @Override
    public void onFetchResultZero(String error, String tag) {
        Toast.makeText(this, "" + error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds holders in a fixed order: map, description, pick/drop, family member, driver, metering,
     * receipt, each only when its visibility flag is true. Only the family-member block swallows
     * its own exceptions. A failure in any other block propagates to onFetchComplete's catch and
     * leaves a partly built list.
     */
    private void addHolder(ModelSpecificTripDetails modelSpecificTripDetails) {


        if (modelSpecificTripDetails.getData().getHolder_map_image().isVisibility()) {
            placeholder.addView(new HolderMapImage(this,
                    this,
                    modelSpecificTripDetails.getData()
                            .getHolder_map_image()
                            .getData()
                            .getMap_image()));
        }

        if (modelSpecificTripDetails.getData().getHolder_booking_description().isVisibility()) {
            placeholder.addView(new HolderBookingDescription(modelSpecificTripDetails.getData().getHolder_booking_description().getData()));
        }


        if (modelSpecificTripDetails.getData().getHolder_pickdrop_location().isVisibility()) {
            placeholder.addView(new HolderPickDropLocation(modelSpecificTripDetails.getData().getHolder_pickdrop_location().getData()));
        }

        try {
            if (modelSpecificTripDetails.getData().getHolder_family_member().getVisibility()) {
                placeholder.addView(new HolderChildDetails(modelSpecificTripDetails.getData().getHolder_family_member()));
            }
        } catch (Exception ex) {

        }

        if (modelSpecificTripDetails.getData().getHolder_driver().isVisibility()) {
            // Passes this activity as the rating listener, so a submitted rating calls onRate and
            // reloads the details.
            placeholder.addView(new HolderDriver(this, modelSpecificTripDetails.getData().getHolder_driver(), "" + getIntent().getExtras().getString("BOOKING_ID"), this, modelSpecificTripDetails.getData().getProof_of_delivery().getUpload_delivery_image()));
        }

        if (modelSpecificTripDetails.getData().getHolder_metering().isVisibility()) {
            placeholder.addView(new HolderMetering(modelSpecificTripDetails.getData().getHolder_metering()));
        }
        if (modelSpecificTripDetails.getData().getHolder_receipt().isVisibility()) {
            placeholder.addView(new HolderReceipt(this, modelSpecificTripDetails.getData().getHolder_receipt()));
        }

    }

    /**
     * GONE, not INVISIBLE, is used, so hidden buttons also give up their space in the bottom bar.
     */
    private void setVisibilityOfBottomButton(ModelSpecificTripDetails.DataBeanXXXXXX.ButtonVisibilityBean button_visibility) {
        trackingBtn.setVisibility(button_visibility.isTrack() ? View.VISIBLE : View.GONE);
        canceTripBtn.setVisibility(button_visibility.isCancel() ? View.VISIBLE : View.GONE);
        mailInvoiceBtn.setVisibility(button_visibility.isMail_invoice() ? View.VISIBLE : View.GONE);
        supportBtn.setVisibility(button_visibility.isSupport() ? View.VISIBLE : View.GONE);
        couponBtn.setVisibility(button_visibility.isCoupon() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reloads after a rating so the driver holder shows the submitted state; a failure is shown in
     * a snackbar as well as logged.
     */
    @Override
    public void onRate() {
        try {
            callAPI();
        } catch (Exception ex) {
            Snackbar.make(root, "" + ex.getMessage(), Snackbar.LENGTH_SHORT).show();
            DrarovelLog.logE(TAG, "Exception caught while calling API " + ex.getMessage());
        }
    }


}
