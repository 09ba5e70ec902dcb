/*
 * Reviews an outstation ride checkout and confirms the booking with the server. The checkout
 * arrives as a JSON string in the launching intent and is parsed into modelCheckOut, and setData
 * fills every view from it. The coupon, payment and favourite-driver screens are opened for a
 * result, and each checkout they return replaces modelCheckOut and is shown again through setData.
 * The additional-info dialog gathers passenger, bag and comfort choices into shared fields and
 * posts them under the ADD_PARAM_FUNC tag, while confirmation posts under CONFIRM_BOOKING.
 * ApiManagerNew reports back through the three APIFETCHER callbacks, which switch on those tags to
 * drive the progress dialog and to close this and the earlier outstation screens once a booking is
 * confirmed.
 */
package com.drarovel.all_in_one.taxiNewDesigns.outstation;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.CheckOutFavDriver;
import com.drarovel.all_in_one.taxi.activities.CouponActivity;
import com.drarovel.all_in_one.taxi.boltui.PaymentActivity;
import com.drarovel.all_in_one.taxi.holders.HolderShowFareEstimate;
import com.drarovel.all_in_one.taxi.models.ModelCheckOut;
import com.drarovel.all_in_one.taxi.models.ModelConfirm;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;

/**
 * Implements APIFETCHER so the apiManagerNew built in onCreate reports to this activity. Each
 * request passes a tag string that the callbacks compare against, so a new request needs a
 * matching case there.
 */
public class OutStationReviewActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /**
     * Raw checkout JSON from the "SCRIPT" extra. It is parsed only once, in onCreate; later
     * checkouts come from the result intents.
     */
    private String SCRIPT = "";
    /**
     * Request code for the coupon screen. The payment and favourite-driver screens use the
     * literals 500 and 112, and onActivityResult tells the three apart by these values, so they
     * must stay distinct.
     */
    private int COUPON_ACTIVITY = 123;
    @BindView(R.id.pick_up_location_txt)
    TextView pick_up_location_txt;
    @BindView(R.id.destination_txt)
    TextView destination_txt;
    @BindView(R.id.iv_car)
    ImageView iv_car;
    @BindView(R.id.ll_add_info)
    RelativeLayout llAddInfo;
    @BindView(R.id.ll_change_payment)
    LinearLayout llChangePayment;
    @BindView(R.id.placeHolder)
    PlaceHolderView placeHolder;
    @BindView(R.id.btnViewCabs)
    Button btnViewCabs;
    @BindView(R.id.tv_payment_method)
    TextView tvPaymentMethod;
    @BindView(R.id.tv_vehicle_package)
    TextView tvVehiclePackage;
    @BindView(R.id.tv_desc)
    TextView tvDescription;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.tvCutAmount)
    TextView tvCutAmount;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.viewTop)
    View viewTopAdditional;
    @BindView(R.id.viewBottom)
    View viewBottomAdditional;
    @BindView(R.id.ll_apply_coupon)
    RelativeLayout rl_apply_coupon;
    @BindView(R.id.ll_btn_fav_driver)
    Button llBtnFavDriver;
    /**
     * Favourite driver picked through the 112 result; empty or null means the confirm request
     * carries no fav_driver_id. It is never cleared, so a later confirm from the button still
     * sends the last picked driver.
     */
    String DriverId="";

    /**
     * The coordinates are copied from the checkout on each setData call; the description is read
     * once from the intent and reused on every refresh.
     */
    String vehicleDescription, PICKUP_LAT, PICKUP_LNG, DROP_LAT, DROP_LNG;
    private ApiManagerNew apiManagerNew;
    private ModelCheckOut modelCheckOut;
    ProgressDialog progressDialog;
    SessionManager sessionManager;

    /**
     * Shared between onCreate, the dialog's listeners and its submit handler. count only decides
     * whether the additional-info row is shown; the counters, switch values and radioSelectedValue
     * are what the dialog sends. ac_enabled starts at 2 and stays 2 unless the AC switch is
     * toggled, which sets it to 1 or 0.
     */
    int count = 0, countPerson = 0, countChildren = 0, countBags = 0, wheel_chair = 0,
            baby_seats = 0, ac_enabled = 2, radioSelectedValue = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_station_review);
        ButterKnife.bind(this);
        // The progress dialog cannot be cancelled by the user; it is shown and hidden only by the
        // API callbacks and the submit handler.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        apiManagerNew = new ApiManagerNew(this, getApplicationContext());
        sessionManager = new SessionManager(this);
        vehicleDescription = getIntent().getStringExtra("Vehicle_description");
        // getExtras() is dereferenced directly, so this screen must be launched with extras that
        // carry the checkout.
        SCRIPT = getIntent().getExtras().getString("SCRIPT");
        modelCheckOut = (SingletonGson.getInstance().fromJson("" + SCRIPT, ModelCheckOut.class));
        changeStatusbarColour(sessionManager.getPrimaryColor()+"");
        btnViewCabs.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()+""));
        llBtnFavDriver.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()+""));
        llBtnFavDriver.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isFavourite_driver_module()?View.VISIBLE:View.GONE);
        // The gender value is compared as the string "1" from the session map. For any other
        // value, with gender matching enabled, count becomes 1; otherwise it stays 0.
        if (!sessionManager.getUserDetails().get("user_gender").equals("1")){
            if (sessionManager.getAppConfig().getData().getRide_config().isGender_matching()){
                countAdditionalParameters();
            }

        }

        // With count 0 the additional-info row and its two divider views keep their layout
        // visibility; with count 1 the additional-info config flag decides.
        if (count>0){
            llAddInfo.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isAdditional_info()?View.VISIBLE:View.GONE);
            viewBottomAdditional.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isAdditional_info()?View.VISIBLE:View.GONE);
            viewTopAdditional.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isAdditional_info()?View.VISIBLE:View.GONE);
        }

        setData();
        findViewById(R.id.cardViewBack).setOnClickListener(view -> finish());
        llAddInfo.setOnClickListener(view -> showAdditionalFeatureDialog());
        // The coupon screen gets only the checkout id and must return the updated checkout JSON as
        // COUPON_RESPONSE.
        rl_apply_coupon.setOnClickListener(view -> startActivityForResult(new Intent(OutStationReviewActivity.this, CouponActivity.class).putExtra("CHECKOUT_ID", "" + modelCheckOut.getData().getId()), COUPON_ACTIVITY));
        // Request code 112. The favourite-driver screen must return "driver_id", and that result
        // confirms the booking at once in onActivityResult.
        llBtnFavDriver.setOnClickListener(view -> startActivityForResult(new Intent(OutStationReviewActivity.this, CheckOutFavDriver.class).putExtra("checkout", "" + modelCheckOut.getData().getId()), 112));
        btnViewCabs.setOnClickListener(view -> {
            // An empty payment method id blocks the booking with a toast; no request is sent and
            // no progress is shown.
            if (modelCheckOut.getData().getSelectedPaymentMethod().getId().equals("")) {
                Toast.makeText(this, R.string.please_select_method, Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The same checkout, fixed segment_id and optional driver fields are built in the
                // 112 branch of onActivityResult, so a change to one request should be made in the
                // other too.
                HashMap<String, String> parms = new HashMap<String, String>();
                parms.put("checkout", modelCheckOut.getData().getId() + "");
                parms.put("segment_id", "1");
                if (DriverId != null && !DriverId.equals("")) {
                    parms.put("fav_driver_id", DriverId + "");
                }
                // An exception thrown while posting is only printed; the progress dialog for this
                // tag is driven by onAPIRunningState.
                try {
                    apiManagerNew._post("CONFIRM_BOOKING", "https://taxi-admin.example/public/api/user/confirm", parms, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        llChangePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 500. The payment screen gets the current method and card so it can
                // preselect them, and must return the new checkout JSON as "SCRIPT".
                startActivityForResult(new Intent(OutStationReviewActivity.this, PaymentActivity.class)
                        .putExtra("chnage_payment", "1")
                        .putExtra("PAYMENT_OPTION_ID", "" + modelCheckOut.getData().getSelectedPaymentMethod().getId())
                        .putExtra("CREDIT_CARD_ID", "" + modelCheckOut.getData().getCard_id())
                        .putExtra("NAVIGATION", "!")
                        .putExtra("CHECKOUT_ID", "" + modelCheckOut.getData().getId())
                        , 500);
            }
        });

    }

    /**
     * It is called at most once, from onCreate, so count is either 0 or 1.
     */
    private void countAdditionalParameters() {

        count = count + 1;
        Log.e("Countparemterd", count + "");
    }

    /**
     * Each branch replaces modelCheckOut with the JSON returned by the child screen and refreshes
     * the views. resultCode is not checked. If data is null, for example when the user backs out,
     * the dereference throws and the outer catch swallows it, so the checkout already shown stays
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == COUPON_ACTIVITY) {
                modelCheckOut = (SingletonGson.getInstance().fromJson("" + data.getExtras().getString("COUPON_RESPONSE"), ModelCheckOut.class));
                // The strike-through flag is OR-ed onto the existing paint flags. The full price
                // in tvAmount stays crossed out while tvCutAmount, which setData fills with the
                // discounted amount, becomes visible.
                tvAmount.setPaintFlags(tvAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                setData();
                tvCutAmount.setVisibility(View.VISIBLE);
            }else if (requestCode == 500) {
                // payment method changed
                String script = data.getStringExtra("SCRIPT");
                modelCheckOut = (SingletonGson.getInstance().fromJson("" + script, ModelCheckOut.class));
                setData();
            }
            else if (requestCode == 112){
                // favourite driver picked, confirm the booking with that driver, after the same
                // payment check as the confirm button
                DriverId = data.getExtras().getString("driver_id");
                // Returning here keeps DriverId set, so pressing confirm later still books with
                // that driver.
                if (modelCheckOut.getData().getSelectedPaymentMethod().getId().equals("")) {
                    Toast.makeText(this, R.string.please_select_method, Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> parms = new HashMap<String, String>();
                parms.put("checkout", modelCheckOut.getData().getId() + "");
                parms.put("segment_id", "1");
                if(DriverId!=null&&!DriverId.equals("")){
                    parms.put("fav_driver_id", DriverId + "");
                }
                try {
                    apiManagerNew._post("CONFIRM_BOOKING", "https://taxi-admin.example/public/api/user/confirm", parms, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        } catch (Exception e) {
        }
    }

    /**
     * Builds a new dialog on each call. Its views are local, so the listeners write into the
     * activity fields and the submit handler reads them back. Each section is shown or hidden by
     * its app config flag.
     */
    public void showAdditionalFeatureDialog() {
        // The translucent theme and transparent window background let the layout's own shape show,
        // centred, over this screen.
        final Dialog dialog = new Dialog(OutStationReviewActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        dialog.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        @SuppressLint("ResourceAsColor")
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(cd);
        dialog.setContentView(R.layout.dialog_add_parameters);

        LinearLayout llNoOfPerson = (LinearLayout) dialog.findViewById(R.id.llNoOfPerson);
        LinearLayout llNoOfChildrens = (LinearLayout) dialog.findViewById(R.id.llNoOfChildrens);
        LinearLayout llNoOfBags = (LinearLayout) dialog.findViewById(R.id.llNoOfBags);

        LinearLayout llNoOfPersonToggle = (LinearLayout) dialog.findViewById(R.id.llNoOfPersonToggle);
        LinearLayout llNoOfChildrenToggle = (LinearLayout) dialog.findViewById(R.id.llNoOfChildrenToggle);
        LinearLayout llNoOfBagsToggle = (LinearLayout) dialog.findViewById(R.id.llNoOfBagsToggle);

        EditText edtMaxWeightBags = dialog.findViewById(R.id.edtMaxWeightBags);
        SwitchCompat switchBtn = dialog.findViewById(R.id.switch_btn);
        RelativeLayout relativeLayout = dialog.findViewById(R.id.rlWheelChair);
        SwitchCompat switchBtnBaby = dialog.findViewById(R.id.switch_btn_baby);
        RelativeLayout relativeLayoutBabySeat = dialog.findViewById(R.id.rlBabySeat);
        RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);
        LinearLayout llGenderLayout = dialog.findViewById(R.id.llGenderLayout);
        RelativeLayout rlAC = dialog.findViewById(R.id.rlAC);

        TextView selectDriverText = dialog.findViewById(R.id.select_driver_text);
        FrameLayout person_btn_minus = dialog.findViewById(R.id.person_btn_minus);
        FrameLayout person_btn_plus = dialog.findViewById(R.id.person_btn_plus);

        FrameLayout children_btn_minus = dialog.findViewById(R.id.children_btn_minus);
        FrameLayout children_btn_plus = dialog.findViewById(R.id.children_btn_plus);

        FrameLayout bags_btn_minus = dialog.findViewById(R.id.bags_btn_minus);
        FrameLayout bags_btn_plus = dialog.findViewById(R.id.bags_btn_plus);

        TextView tv_person_count = dialog.findViewById(R.id.tv_person_count);
        TextView tv_children_count = dialog.findViewById(R.id.tv_children_count);
        TextView tv_bags_count = dialog.findViewById(R.id.tv_bags_count);
        SwitchCompat switchAC = dialog.findViewById(R.id.switch_AC);


        selectDriverText.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()+""));
       dialog.findViewById(R.id.btnCancel).setBackgroundColor((Color.parseColor(sessionManager.getPrimaryColor()+"")));
       dialog.findViewById(R.id.btnSubmit).setBackgroundColor((Color.parseColor(sessionManager.getPrimaryColor()+"")));

        // Each counter section and its toggle row share one config flag, and the bag weight field
        // follows the bag flag. Hidden sections still send their reset values on submit.
        llNoOfPerson.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_person()?View.VISIBLE:View.GONE);
        llNoOfChildrens.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_children()?View.VISIBLE:View.GONE);
        llNoOfBags.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags()?View.VISIBLE:View.GONE);

        llNoOfPersonToggle.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_person()?View.VISIBLE:View.GONE);
        llNoOfChildrenToggle.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_children()?View.VISIBLE:View.GONE);
        llNoOfBagsToggle.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags()?View.VISIBLE:View.GONE);
        edtMaxWeightBags.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags()?View.VISIBLE:View.GONE);
        relativeLayout.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isWheel_chair_enable()?View.VISIBLE:View.GONE);
        relativeLayoutBabySeat.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isBaby_seat_enable()?View.VISIBLE:View.GONE);
        rlAC.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isVehicle_ac_enable()?View.VISIBLE:View.GONE);
        // These are reset on every opening because the dialog is rebuilt with the switches and
        // counters in their layout state. Without the reset, a previous choice would be sent while
        // the dialog shows otherwise.
        ac_enabled = 2;
        wheel_chair = 0;
        baby_seats = 0;
        countPerson = 0;
        countChildren = 0;
        countBags = 0;
        // Users whose gender value is "1" never see the gender choice; for other users the
        // gender-matching flag overrides this first setting.
        llGenderLayout.setVisibility(sessionManager.getUserDetails().get("user_gender").equals("1")?View.GONE:View.VISIBLE);
        if (!sessionManager.getUserDetails().get("user_gender").equals("1")){
            llGenderLayout.setVisibility(sessionManager.getAppConfig().getData().getRide_config().isGender_matching()?View.VISIBLE:View.GONE);
        }
        // Maps the position of the checked button to the value sent as "gender": the first child
        // gives 1, the second gives 2, and any other position leaves the previous value.
        // radioSelectedValue is not reset on opening, so it keeps the last choice and stays 0 if
        // nothing was ever picked.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioSelectedButton = group.findViewById(checkedId);
                int selectedValue = radioGroup.indexOfChild(radioSelectedButton);
                switch (selectedValue) {
                    case 0: {
                        radioSelectedValue = 1;
                        break;
                    }
                    case 1: {
                        radioSelectedValue = 2;
                        break;
                    }

                }
            }
        });
        // The three switches map checked to 1 and unchecked to 0. Because the fields are reset
        // above, an untouched AC switch sends 2, and untouched wheelchair and baby-seat switches
        // send 0.
        switchAC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ac_enabled = 1;
                } else {
                    ac_enabled = 0;
                }
            }
        });
        switchBtnBaby.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    baby_seats = 1;
                } else {
                    baby_seats = 0;
                }
            }
        });
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wheel_chair = 1;
                } else {
                    wheel_chair = 0;
                }
            }
        });

        // Minus never goes below zero and plus has no upper limit. For example, starting from 0,
        // minus keeps 0 and two presses of plus give 2; the children and bag buttons below work
        // the same way.
        person_btn_minus.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                if (countPerson > 0) {
                    countPerson--;
                }
                tv_person_count.setText(String.valueOf(countPerson));

            }
        });

        person_btn_plus.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                countPerson++;
                tv_person_count.setText(String.valueOf(countPerson));
            }
        });


        children_btn_minus.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                if (countChildren > 0) {
                    countChildren--;
                }
                tv_children_count.setText(String.valueOf(countChildren));

            }
        });
        children_btn_plus.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                countChildren++;
                tv_children_count.setText(String.valueOf(countChildren));
            }
        });
        bags_btn_minus.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                if (countBags > 0) {
                    countBags--;
                }
                tv_bags_count.setText(String.valueOf(countBags));

            }
        });
        bags_btn_plus.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                countBags++;
                tv_bags_count.setText(String.valueOf(countBags));
            }
        });


        // Cancel clears only the three counters. The switch values are left as they are, but the
        // next opening resets them.
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countPerson = 0;
                countChildren = 0;
                countBags = 0;
                dialog.cancel();
            }
        });

        // Builds the additional-info request from the shared fields. Every value is sent as a
        // string, and the bag weight is sent as typed, even when empty.
        dialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("no_of_person", "" + countPerson);
                param.put("no_of_children", "" + countChildren);
                param.put("no_of_bags", "" + countBags);
                param.put("bags_weight_kg", "" + edtMaxWeightBags.getText().toString());
                param.put("checkout_id", "" + modelCheckOut.getData().getId());
                param.put("wheel_chair_enable", "" + wheel_chair);
                param.put("baby_seat_enable", "" + baby_seats);
                param.put("ac_nonac", "" + ac_enabled);
                // gender_match is 1, together with a gender value, when registration collects
                // gender, the user's value is not "1" and gender matching is on. It is 2 when
                // gender is not collected or the user's value is "1". When gender is collected,
                // the value is not "1" and matching is off, neither key is sent.
                if(sessionManager.getAppConfig().getData().getRegister().isGender()){
                    if (!sessionManager.getUserDetails().get("user_gender").equals("1")){
                        if (sessionManager.getAppConfig().getData().getRide_config().isGender_matching()){
                            param.put("gender", "" + radioSelectedValue);
                            param.put("gender_match", "" + 1);
                        }
                    }else {
                        param.put("gender_match", "" + 2);
                    }
                }else {
                    param.put("gender_match", "" + 2);
                }
                // no_seat_check is 0 only when both the person and children counts are zero; bags
                // are not counted. For example, 0 persons and 1 child give 1.
                if (countPerson == 0 && countChildren == 0) {
                    param.put("no_seat_check", "" + 0);
                } else {
                    param.put("no_seat_check", "" + 1);
                }
                // Progress is shown here because onAPIRunningState handles only CONFIRM_BOOKING.
                // onFetchComplete hides it for ADD_PARAM_FUNC, and onFetchResultZero dismisses it
                // on a failure response.
                try {
                    progressDialog.show();
                    apiManagerNew._post("ADD_PARAM_FUNC", "https://taxi-admin.example/public/api/user/checkout-additional-info", param, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes right after posting, without waiting for the reply. The
                // response does not update modelCheckOut or the views.
                dialog.cancel();

            }
        });

        dialog.show();
    }

    /**
     * Refreshes every checkout view from modelCheckOut. It is called from onCreate and after each
     * result that returns a new checkout, so any field shown here must be reloaded from the model
     * each time.
     */
    public void setData() {
        pick_up_location_txt.setText("" + modelCheckOut.getData().getPickup_location());
        destination_txt.setText("" + modelCheckOut.getData().getDrop_location());
        PICKUP_LAT = modelCheckOut.getData().getPickup_latitude();
        PICKUP_LNG = modelCheckOut.getData().getPickup_longitude();
        DROP_LAT = modelCheckOut.getData().getDrop_latitude();
        DROP_LNG = modelCheckOut.getData().getDrop_longitude();
        tvPaymentMethod.setText(modelCheckOut.getData().getSelectedPaymentMethod().getName());
        tvVehiclePackage.setText(modelCheckOut.getData().getVehicleTypeName());
        tvDescription.setText(vehicleDescription);
        Glide.with(this).load("" + modelCheckOut.getData().getVehicleTypeImage()).into(iv_car);
        // Clearing first keeps a single fare receipt on screen; without it each refresh would add
        // another HolderShowFareEstimate.
        placeHolder.removeAllViews();
        placeHolder.addView(new HolderShowFareEstimate(getApplicationContext(), modelCheckOut.getData().getEstimate_receipt()));
        // tvPrice and tvAmount both show the estimated bill. After a coupon is applied, tvAmount
        // is struck through and tvCutAmount holds the discounted amount.
        tvPrice.setText(modelCheckOut.getData().getEstimate_bill() + "");
        tvAmount.setText(modelCheckOut.getData().getEstimate_bill() + "");
        tvCutAmount.setText(modelCheckOut.getData().getDiscounted_amout() + "");
    }

    /**
     * For a confirm request, state 0 shows the progress dialog and any other state dismisses it.
     * Other tags are ignored here, so their progress is handled where they are posted and in the
     * fetch callbacks.
     */
    @Override
    public void onAPIRunningState(int state, String TAG) {
        try {
            switch (TAG) {
                case "CONFIRM_BOOKING": {
                    if (state == 0) {
                        progressDialog.show();
                    } else {
                        progressDialog.dismiss();
                    }
                    break;
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * The response object is turned into text with + "" and parsed again with Gson. An exception
     * anywhere in the handling is swallowed, which leaves this screen open.
     */
    @Override
    public void onFetchComplete(Object object, String TAG) {

        try {
            switch (TAG) {
                case "CONFIRM_BOOKING": {

                    // The server's message is shown as it comes; a null message is shown as the
                    // text "null", because + "" turns null into that string.
                    ModelConfirm modelConfirm = SingletonGson.getInstance().fromJson(object + "", ModelConfirm.class);
                    Toast.makeText(this, modelConfirm.getMessage()+"", Toast.LENGTH_SHORT).show();
                    // Both earlier screens are closed through their static activity fields; the
                    // details screen only when it is still open. This screen's finish() below
                    // always runs.
                    try {
                        if (OutStationDetailsNewActivity.activity != null) {
                            OutStationDetailsNewActivity.activity.finish();
                        }
                    OutStationMainActivity.activity.finish();
                    }
                    catch (Exception e){
                    }
                    finish();


                    break;
                }
                // hide() keeps the dialog object for reuse, so the next submit shows the same
                // dialog again.
                case "ADD_PARAM_FUNC": {
                    progressDialog.hide();
                    break;
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Every failed request, confirm or additional info, ends here. dismiss is called whatever the
     * tag, and the error text is shown as it comes.
     */
    @Override
    public void onFetchResultZero(String error, String TAG) {
        progressDialog.dismiss();
        Toast.makeText(this, error + "", Toast.LENGTH_SHORT).show();

    }
}
