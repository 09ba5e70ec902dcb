/*
 * Shows the checkout for a rental booking and lets the user confirm it, change the payment method,
 * apply a coupon, pick a favourite driver, or send extra ride details. The checkout arrives as
 * ModelCheckOut JSON in the "SCRIPT" intent extra, and setData renders it. The coupon and payment
 * screens return a new checkout JSON that replaces modelCheckOut and is rendered again, while the
 * favourite-driver screen returns a driver id and sends the confirm request at once. Network calls
 * go through ApiManagerNew, which reports back through onAPIRunningState, onFetchComplete and
 * onFetchResultZero, keyed by "CONFIRM_BOOKING" or "ADD_PARAM_FUNC". Counts and seat toggles for
 * the additional-info dialog live in activity fields, so reopening the dialog shows the last
 * values.
 */
package com.drarovel.all_in_one.taxiNewDesigns.rental;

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
import android.view.WindowManager;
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
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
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

public class RentalCheckoutActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    PlaceHolderView placeHolderView;
    SessionManager sessionManager;
    private ApiManagerNew apiManagerNew;
    /**
     * Raw checkout JSON taken from the launching intent, kept only to build the first
     * modelCheckOut.
     */
    private String SCRIPT = "";
    /**
     * The checkout currently shown. It is replaced wholesale after a coupon or payment result, and
     * every request reads its id from here.
     */
    private ModelCheckOut modelCheckOut;
    ProgressDialog progressDialog;
    LinearLayout cardViewBack;
    RelativeLayout llAddInfo;
    TextView tvVehicleType, tvDescription, tvAmount, tvPaymentMethod, tv_package_name, tvCutAmount;
    ImageView iv_car;
    /**
     * Favourite driver id, set only from the request-112 result and sent as fav_driver_id when it
     * is non-null and non-empty.
     */
    String DriverId = "";
    Button llBtnConfirm, llBtnFavDriver;
    LinearLayout llChangePayment, llChangeDate;
    View viewBottomAdditional, viewTopAdditional;
    RelativeLayout rl_apply_coupon;
    TextView tv_coupon_ame, tv_date, pick_up_location_txt;
    /**
     * Raised at most once, in onCreate, and read once to decide whether the additional-info row
     * gets its visibility from config.
     */
    int count = 0;
    /**
     * Passenger, children and bag counts edited by the dialog's plus and minus buttons. The minus
     * buttons never take them below 0.
     */
    int countPerson = 0, countChildren = 0, countBags = 0;
    /**
     * 0/1 flags mirrored from the wheelchair and baby-seat switches and sent as wheel_chair_enable
     * and baby_seat_enable.
     */
    int wheel_chair = 0, baby_seats = 0;
    /**
     * Sent as ac_nonac. The AC switch sets 1 when checked and 0 when unchecked, and each dialog
     * opening resets it to 2, so 2 is sent if the switch is not touched during that opening.
     */
    int ac_enabled = 2;
    /**
     * 1 for the first gender radio button, 2 for the second, 0 until one is picked. It is not
     * reset when the dialog reopens.
     */
    int radioSelectedValue = 0;
    /**
     * Request code for CouponActivity. The payment and favourite-driver screens use the literal
     * codes 500 and 112.
     */
    private int COUPON_ACTIVITY = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_checkout);
        ButterKnife.bind(this);
        // Non-cancelable, so the user cannot dismiss it while a request runs. It is shown and
        // hidden by onAPIRunningState for confirm and manually for the additional-info post.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("" + getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        apiManagerNew = new ApiManagerNew(this, getApplicationContext());
        sessionManager = new SessionManager(this);
        String color = "" + sessionManager.getPrimaryColor();
        changeStatusbarColour(color);
        llBtnConfirm.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        llBtnFavDriver.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        // The launcher must supply extras holding a "SCRIPT" string with ModelCheckOut JSON,
        // because setData dereferences the parsed model right away.
        Bundle bundle = getIntent().getExtras();
        SCRIPT = bundle.getString("SCRIPT");
        modelCheckOut = SingletonGson.getInstance().fromJson("" + SCRIPT, ModelCheckOut.class);
        setData();

        // Guests get the login prompt, and an empty selected payment id is rejected with a toast.
        // Otherwise the checkout id, segment_id "1" and any chosen favourite driver are posted,
        // and the outcome arrives in onFetchComplete or onFetchResultZero. The request-112 branch
        // of onActivityResult repeats these same checks.
        llBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.isguestUser()) {
                    showDailog();
                } else if (modelCheckOut.getData().getSelectedPaymentMethod().getId().equals("")) {
                    Toast.makeText(RentalCheckoutActivity.this, R.string.please_select_method, Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> jsonParams = new HashMap<>();
                    jsonParams.put("checkout", "" + modelCheckOut.getData().getId());
                    jsonParams.put("segment_id", "1");
                    if (DriverId != null && !DriverId.equals("")) {
                        jsonParams.put("fav_driver_id", "" + DriverId);
                    }
                    try {
                        // A failure to start the request is only printed; nothing is retried and
                        // the progress dialog is not touched here.
                        apiManagerNew._post("CONFIRM_BOOKING", "https://backend.example/public/api/user/confirm", jsonParams, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        llChangePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 500: PaymentActivity gets the current payment option, card and
                // checkout ids, and its result is expected to carry the updated checkout JSON
                // under "SCRIPT".
                startActivityForResult(new Intent(RentalCheckoutActivity.this, PaymentActivity.class).putExtra("chnage_payment", "1").
                        putExtra("PAYMENT_OPTION_ID", "" + modelCheckOut.getData().getSelectedPaymentMethod().getId()).
                        putExtra("CREDIT_CARD_ID", "" + modelCheckOut.getData().getCard_id()).
                        putExtra("NAVIGATION", "!").putExtra("CHECKOUT_ID", "" + modelCheckOut.getData().getId()), 500);
            }
        });

        // Request code 112: the chosen driver comes back as "driver_id", and onActivityResult then
        // confirms the booking without a second tap.
        llBtnFavDriver.setOnClickListener(v -> startActivityForResult(
                new Intent(RentalCheckoutActivity.this, CheckOutFavDriver.class).putExtra("checkout", "" + modelCheckOut.getData().getId()), 112));

        // count becomes 1 only when user_gender is not "1" and gender matching is on. For example,
        // user_gender "2" with matching enabled gives count 1, and the row then follows the
        // additional_info flag; in every other case the three views keep their layout visibility.
        if (!sessionManager.getUserDetails().get("user_gender").equals("1") && sessionManager.getAppConfig().getData().getRide_config().isGender_matching()) {
            countAdditionalParameters();
        }

        if (count > 0) {
            llAddInfo.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isAdditional_info() ? View.VISIBLE : View.GONE);
            viewBottomAdditional.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isAdditional_info() ? View.VISIBLE : View.GONE);
            viewTopAdditional.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isAdditional_info() ? View.VISIBLE : View.GONE);
        }
        // The click listener is attached whether or not the row is visible.
        llAddInfo.setOnClickListener(v -> showAdditionalFeatureDialog());

        rl_apply_coupon.setOnClickListener(v -> startActivityForResult(new Intent(RentalCheckoutActivity.this, CouponActivity.class).putExtra("CHECKOUT_ID", "" + modelCheckOut.getData().getId()), COUPON_ACTIVITY));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted. When a child screen returns no data intent, the first data
        // access throws and the outer catch swallows it, leaving modelCheckOut and DriverId
        // unchanged.
        try {
            if (requestCode == COUPON_ACTIVITY) {
                String script = data.getExtras().getString("COUPON_RESPONSE");
                modelCheckOut = SingletonGson.getInstance().fromJson("" + script, ModelCheckOut.class);
                // The original amount is struck through and the discounted amount is revealed.
                // Nothing clears this flag, so it stays on if a later payment change calls setData
                // again.
                tvAmount.setPaintFlags(tvAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                setData();
                tvCutAmount.setVisibility(View.VISIBLE);
            } else if (requestCode == 500) {
                String response = data.getStringExtra("SCRIPT");
                modelCheckOut = SingletonGson.getInstance().fromJson("" + response, ModelCheckOut.class);
                setData();
            } else if (requestCode == 112) {
                // The driver id is stored before the guest and payment checks, so if the request
                // is blocked here, the confirm button will still send this driver later.
                DriverId = data.getExtras().getString("driver_id");
                if (sessionManager.isguestUser()) {
                    showDailog();
                    return;
                } else if (modelCheckOut.getData().getSelectedPaymentMethod().getId().equals("")) {
                    Toast.makeText(RentalCheckoutActivity.this, R.string.please_select_method, Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> jsonParams = new HashMap<>();
                jsonParams.put("checkout", "" + modelCheckOut.getData().getId());
                jsonParams.put("segment_id", "1");
                if (DriverId != null && !DriverId.equals("")) {
                    jsonParams.put("fav_driver_id", "" + DriverId);
                }
                try {
                    apiManagerNew._post("CONFIRM_BOOKING", "https://backend.example/public/api/user/confirm", jsonParams, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Full-screen, non-cancelable prompt for guest users. The cross only closes it, "do it later"
     * closes it and leaves checkout, and continue logs the user out and restarts at the splash
     * screen.
     */
    private void showDailog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setTitle(null);
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_dailog);
        final CardView btnContinue = dialog.findViewById(R.id.btnContinue);
        final CardView doItLater = dialog.findViewById(R.id.doitlater);
        final ImageView imageView = dialog.findViewById(R.id.cross);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        doItLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged-in flag and access token are cleared before the splash activity is
                // started.
                sessionManager.makUserLoggedIn(false);
                sessionManager.cleartAccessToken("");
                dialog.dismiss();
                finish();
                // FLAG_ACTIVITY_CLEAR_TASK together with FLAG_ACTIVITY_NEW_TASK empties the back
                // stack, so the user cannot return to this checkout afterwards.
                startActivity(new Intent(RentalCheckoutActivity.this, MultiServiceSplashScreen.class)
                        .putExtra("FLAG", "1").
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        dialog.show();
    }

    /**
     * Refills every view from modelCheckOut. It is called from onCreate and after coupon and
     * payment results, so it must stay safe to run repeatedly.
     */
    public void setData() {

        pick_up_location_txt.setText(modelCheckOut.getData().getPickup_location());
        // Date and time are joined by a comma only, e.g. date D and time T display as "D,T".
        tv_date.setText(modelCheckOut.getData().getLater_date() + "," + modelCheckOut.getData().getLater_time());
        tvVehicleType.setText(modelCheckOut.getData().getVehicleTypeName());
        tvDescription.setText(modelCheckOut.getData().getService_type_name());
        tv_package_name.setText(modelCheckOut.getData().getService_package());
        tvAmount.setText(modelCheckOut.getData().getEstimate_bill());
        // tvCutAmount is filled on every call, but it is only made visible after a coupon result.
        tvCutAmount.setText("" + modelCheckOut.getData().getDiscounted_amout());
        Glide.with(this).load("" + modelCheckOut.getData().getVehicleTypeImage()).into(iv_car);
        tvPaymentMethod.setText(modelCheckOut.getData().getSelectedPaymentMethod().getName());
        // The listener is reassigned on each call, which has the same effect as assigning it once.
        cardViewBack.setOnClickListener(view -> finish());
        // Old holders are removed first, so repeated setData calls show a single fare receipt
        // rather than stacking them.
        placeHolderView.removeAllViews();
        placeHolderView.addView(new HolderShowFareEstimate(getApplicationContext(), modelCheckOut.getData().getEstimate_receipt()));
        llBtnFavDriver.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isFavourite_driver_module() ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onAPIRunningState(int flag, String apiName) {
        try {
            switch (apiName) {
                case "CONFIRM_BOOKING":
                    if (flag == 0) {
                        progressDialog.show();
                    } else {
                        progressDialog.dismiss();
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Raises count by one and logs the new value. onCreate's single call means count is either 0
     * or 1.
     */
    private void countAdditionalParameters() {
        count++;
        Log.e("Countparemterd", "" + count);
    }

    /**
     * Builds a dialog in which each section is shown only when its general-config flag is on. The
     * bag weight field follows the bags flag. Submit posts everything to the additional-info
     * endpoint and closes immediately, without waiting for the reply.
     */
    public void showAdditionalFeatureDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = dialog.getWindow();
        dialog.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_add_parameters);

        final LinearLayout llNoOfPerson = dialog.findViewById(R.id.llNoOfPerson);
        final LinearLayout llNoOfChildrens = dialog.findViewById(R.id.llNoOfChildrens);
        final LinearLayout llNoOfBags = dialog.findViewById(R.id.llNoOfBags);
        final LinearLayout llNoOfPersonToggle = dialog.findViewById(R.id.llNoOfPersonToggle);
        final LinearLayout llNoOfChildrenToggle = dialog.findViewById(R.id.llNoOfChildrenToggle);
        final LinearLayout llNoOfBagsToggle = dialog.findViewById(R.id.llNoOfBagsToggle);
        final EditText edtMaxWeightBags = dialog.findViewById(R.id.edtMaxWeightBags);

        SwitchCompat switchBtn = dialog.findViewById(R.id.switch_btn);
        RelativeLayout rlWheelChair = dialog.findViewById(R.id.rlWheelChair);
        SwitchCompat switchBtnBaby = dialog.findViewById(R.id.switch_btn_baby);
        RelativeLayout rlBabySeat = dialog.findViewById(R.id.rlBabySeat);
        RadioGroup genderGroup = dialog.findViewById(R.id.radio_group);
        LinearLayout llGenderLayout = dialog.findViewById(R.id.llGenderLayout);
        RelativeLayout rlAC = dialog.findViewById(R.id.rlAC);
        TextView select_driver_text = dialog.findViewById(R.id.select_driver_text);
        FrameLayout person_btn_minus = dialog.findViewById(R.id.person_btn_minus);
        FrameLayout person_btn_plus = dialog.findViewById(R.id.person_btn_plus);
        FrameLayout children_btn_minus = dialog.findViewById(R.id.children_btn_minus);
        FrameLayout children_btn_plus = dialog.findViewById(R.id.children_btn_plus);
        FrameLayout bags_btn_minus = dialog.findViewById(R.id.bags_btn_minus);
        FrameLayout bags_btn_plus = dialog.findViewById(R.id.bags_btn_plus);
        TextView tv_person_count = dialog.findViewById(R.id.tv_person_count);
        TextView tv_children_count = dialog.findViewById(R.id.tv_children_count);
        TextView tv_bags_count = dialog.findViewById(R.id.tv_bags_count);
        SwitchCompat switchAc = dialog.findViewById(R.id.switch_AC);

        select_driver_text.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        dialog.findViewById(R.id.btnCancel).setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        dialog.findViewById(R.id.btnSubmit).setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));


        llNoOfPerson.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_person() ? View.VISIBLE : View.GONE);
        llNoOfChildrens.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_children() ? View.VISIBLE : View.GONE);
        llNoOfBags.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags() ? View.VISIBLE : View.GONE);
        llNoOfPersonToggle.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_person() ? View.VISIBLE : View.GONE);
        llNoOfChildrenToggle.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_children() ? View.VISIBLE : View.GONE);
        llNoOfBagsToggle.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags() ? View.VISIBLE : View.GONE);
        edtMaxWeightBags.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isNo_of_bags() ? View.VISIBLE : View.GONE);
        rlWheelChair.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isWheel_chair_enable() ? View.VISIBLE : View.GONE);
        rlBabySeat.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isBaby_seat_enable() ? View.VISIBLE : View.GONE);
        rlAC.setVisibility(sessionManager.getAppConfig().getData().getGeneral_config().isVehicle_ac_enable() ? View.VISIBLE : View.GONE);
        // Reset on every opening, so an AC choice from an earlier opening is not carried over.
        ac_enabled = 2;
        // Hidden for user_gender "1". For any other value, the next statement overrides this line
        // and shows the section only when gender matching is enabled.
        llGenderLayout.setVisibility(sessionManager.getUserDetails().get("user_gender").equals("1") ? View.GONE : View.VISIBLE);
        if (!sessionManager.getUserDetails().get("user_gender").equals("1")) {
            llGenderLayout.setVisibility(sessionManager.getAppConfig().getData().getRide_config().isGender_matching() ? View.VISIBLE : View.GONE);
        }
        // Maps the checked button's child index to the value sent: index 0 gives 1 and index 1
        // gives 2. Any other index leaves radioSelectedValue unchanged.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                int index = group.indexOfChild(radioButton);
                switch (index) {
                    case 0: // first button
                        radioSelectedValue = 1;
                        break;
                    case 1: // second button
                        radioSelectedValue = 2;
                        break;
                }
            }
        });

        switchAc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ac_enabled = 1;
                } else {
                    ac_enabled = 0;
                }
            }
        });

        // The saved states are applied before the switch listeners are attached, so restoring them
        // does not fire those listeners.
        switchBtnBaby.setChecked(baby_seats == 1);
        switchBtn.setChecked(wheel_chair == 1);
        tv_person_count.setText(String.valueOf(countPerson));
        tv_children_count.setText(String.valueOf(countChildren));
        tv_bags_count.setText(String.valueOf(countBags));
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

        person_btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps the count at 0 or above; the matching plus button has no upper
                // bound.
                if (countPerson > 0) {
                    countPerson--;
                }
                tv_person_count.setText(String.valueOf(countPerson));
            }
        });

        person_btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countPerson++;
                tv_person_count.setText(String.valueOf(countPerson));
            }
        });

        children_btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countChildren > 0) {
                    countChildren--;
                }
                tv_children_count.setText(String.valueOf(countChildren));
            }
        });

        children_btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countChildren++;
                tv_children_count.setText(String.valueOf(countChildren));
            }
        });

        bags_btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countBags > 0) {
                    countBags--;
                }
                tv_bags_count.setText(String.valueOf(countBags));
            }
        });

        bags_btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countBags++;
                tv_bags_count.setText(String.valueOf(countBags));
            }
        });


        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel zeroes only the three counts. The wheelchair, baby-seat and gender
                // choices survive into the next opening.
                countPerson = 0;
                countChildren = 0;
                countBags = 0;
                dialog.cancel();
            }
        });


        dialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //checkout_id, wheel_chair_enable , baby_seat_enable , bags_weight_kg, ac_nonac(0:Non Ac, 1: Ac),
                HashMap<String, String> jsonParams = new HashMap<>();
                // Every value is sent as a string. Bag weight is read from the field even when the
                // bags section is hidden.
                jsonParams.put("no_of_person", "" + countPerson);
                jsonParams.put("no_of_children", "" + countChildren);
                jsonParams.put("no_of_bags", "" + countBags);
                jsonParams.put("bags_weight_kg", "" + edtMaxWeightBags.getText().toString());
                jsonParams.put("checkout_id", "" + modelCheckOut.getData().getId());
                jsonParams.put("wheel_chair_enable", "" + wheel_chair);
                jsonParams.put("baby_seat_enable", "" + baby_seats);
                jsonParams.put("ac_nonac", "" + ac_enabled);
                // Example: with registration gender on, user_gender "2" and matching on, the
                // request gets gender = radioSelectedValue and gender_match "1". With matching
                // off, neither key is sent. With user_gender "1" or registration gender off,
                // gender_match is "2".
                if (sessionManager.getAppConfig().getData().getRegister().isGender()) {
                    if (!sessionManager.getUserDetails().get("user_gender").equals("1")) {
                        if (sessionManager.getAppConfig().getData().getRide_config().isGender_matching()) {
                            jsonParams.put("gender", "" + radioSelectedValue);
                            jsonParams.put("gender_match", "1");
                        }
                    } else {
                        jsonParams.put("gender_match", "2");
                    }
                } else {
                    jsonParams.put("gender_match", "2");
                }
                // Bags do not count toward the seat check: 0 persons and 2 children give "1",
                // while 0 persons and 0 children give "0".
                if (countPerson == 0 && countChildren == 0) {
                    jsonParams.put("no_seat_check", "0");
                } else {
                    jsonParams.put("no_seat_check", "1");
                }
                try {
                    // Shown here because onAPIRunningState ignores ADD_PARAM_FUNC. It is dismissed
                    // in onFetchComplete or onFetchResultZero.
                    progressDialog.show();
                    apiManagerNew._post("ADD_PARAM_FUNC", "https://backend.example/public/api/user/checkout-additional-info", jsonParams, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.cancel();
            }
        });

        dialog.show();
    }


    @Override
    public void onFetchComplete(Object response, String apiName) {
        try {
            switch (apiName) {
                case "CONFIRM_BOOKING":
                    String script = "" + response;
                    ModelConfirm successModel = SingletonGson.getInstance().fromJson(script, ModelConfirm.class);
                    Toast.makeText(RentalCheckoutActivity.this, "" + successModel.getMessage(), Toast.LENGTH_SHORT).show();
                    // Closes RentalMainActivity through its static activity field before closing
                    // this screen, so neither remains after a confirmed booking.
                    RentalMainActivity.activity.finish();
                    finish();
                    break;
                case "ADD_PARAM_FUNC":
                    // The reply is not parsed, so modelCheckOut and the shown fare stay as they
                    // were before the additional info was sent.
                    progressDialog.dismiss();
                    Log.d("Additional Info:", "Success");
                    break;
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onFetchResultZero(String response, String apiName) {
        try {
            progressDialog.dismiss();
            Toast.makeText(this, "" + response, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

}
