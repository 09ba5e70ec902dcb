/*
 * Lets the rider add a tip for a finished trip. It shows the driver's rating, name and photo from
 * intent extras, along with three preset amounts taken from app config for the user's country.
 * tip_amnt holds the amount to send: a preset tap or typing in the field overwrites it, and the
 * last action wins. Submit posts booking id, tip and optional payment method through
 * ApiManagerNew. That class reports back through the APIFETCHER callbacks, and on result "1" this
 * screen returns RESULT_OK with a "tip_done" extra to its caller.
 */
package com.drarovel.all_in_one.taxi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.TipModel;
import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * ApiManagerNew is built with this activity as its listener, so loader state and server replies
 * arrive in the callbacks at the bottom.
 */
public class TipActivity extends BaseActivity implements View.OnClickListener, ApiManagerNew.APIFETCHER {


    EditText et_amount;
    LinearLayout ll_amnt_three, ll_amnt_two, ll_amnt_one, ll_back, ll_choose_amnt, ll_compliment, ll_skip;
    TextView tv_amnt_three, tv_amnt_two, ll_choose_amount, tv_amnt_one, tv_currency, tv_driver_name, tv_add_tip;
    RelativeLayout rl_submit;
    ApiManagerNew apiManagerNew;
    /**
     * An empty string means no tip is chosen yet, and submit then refuses with a toast.
     */
    String tip_amnt = "";
    SessionManager sessionmanager;

    CircleImageView cv_driver_img;
    ProgressDialog progressDialog;

    RatingBar rating_bar;


    /**
     * The only view bound by ButterKnife; every other view comes from findViewById.
     */
    @BindView(R.id.progress_bar)
    AVLoadingIndicatorView progressIndicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip);
        // Must follow setContentView, because binding looks the indicator up in the inflated
        // layout.
        ButterKnife.bind(this);
        et_amount = findViewById(R.id.et_amount);
        ll_amnt_three = findViewById(R.id.ll_amnt_three);
        ll_amnt_two = findViewById(R.id.ll_amnt_two);
        ll_amnt_one = findViewById(R.id.ll_amnt_one);
        ll_back = findViewById(R.id.ll_back);
        ll_choose_amnt = findViewById(R.id.ll_choose_amnt);
        ll_compliment = findViewById(R.id.ll_compliment);
        ll_skip = findViewById(R.id.ll_skip);
        tv_amnt_three = findViewById(R.id.tv_amnt_three);
        tv_amnt_two = findViewById(R.id.tv_amnt_two);
        ll_choose_amount = findViewById(R.id.ll_choose_amount);
        tv_amnt_one = findViewById(R.id.tv_amnt_one);
        tv_currency = findViewById(R.id.tv_currency);
        tv_driver_name = findViewById(R.id.tv_driver_name);
        tv_add_tip = findViewById(R.id.tv_add_tip);
        rl_submit = findViewById(R.id.rl_submit);
        cv_driver_img = findViewById(R.id.cv_driver_img);
        rating_bar = findViewById(R.id.rating_bar);

        apiManagerNew = new ApiManagerNew(this, this);
        sessionmanager = new SessionManager(this);
        progressIndicator.setIndicator(sessionmanager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionmanager.getPrimaryColor()));
        changeStatusbarColour("" + sessionmanager.getPrimaryColor());
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Typing replaces any preset choice: tapping preset two and then typing 5 sets
                    // tip_amnt to "5" and puts all three presets back to outlined black text.
                    tip_amnt = et_amount.getText().toString();
                    ll_amnt_three.setBackground(getResources().getDrawable(R.drawable.black_circle_border));
                    ll_amnt_one.setBackground(getResources().getDrawable(R.drawable.black_circle_border));
                    ll_amnt_two.setBackground(getResources().getDrawable(R.drawable.black_circle_border));
                    tv_amnt_three.setTextColor(getResources().getColor(R.color.pure_black));
                    tv_amnt_two.setTextColor(getResources().getColor(R.color.pure_black));
                    tv_amnt_one.setTextColor(getResources().getColor(R.color.pure_black));



            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        initializeClickListeners();


        try {

            // If the "driver_rating" extra is missing, parseFloat gets "null" and throws. Because
            // all these steps share one try, the name, image and presets are then skipped as well.
            rating_bar.setRating(Float.parseFloat(""+getIntent().getExtras().getString("driver_rating")));
            tv_driver_name.setText(""+getIntent().getExtras().getString("DRIVER_NAME"));
            Glide.with(TipActivity.this).load(""+getIntent().getExtras().getString("DRIVER_IMAGE")).into(cv_driver_img);

            Log.d("**TIP_DRIVER_IMAGE--",""+getIntent().getExtras().getString("DRIVER_IMAGE"));
            // Matches the user's phone code against each country's phonecode, ignoring case. On a
            // match it fills the presets from tip entries 0 to 2, and if several countries match,
            // the last one wins. A list with fewer than three entries throws and is caught,
            // leaving the remaining labels unchanged.
            for (int k=0; k < sessionmanager.getAppConfig().getData().getCountries().size(); k++){
                if(sessionmanager.getUserDetails().get("user_phone_code").equalsIgnoreCase(""+sessionmanager.getAppConfig().getData().getCountries().get(k).getPhonecode())){
                    tv_amnt_one.setText(sessionmanager.getAppConfig().getData().getCountries().get(k).tip_short_amount.get(0).amount);
                    tv_amnt_two.setText(sessionmanager.getAppConfig().getData().getCountries().get(k).tip_short_amount.get(1).amount);
                    tv_amnt_three.setText(sessionmanager.getAppConfig().getData().getCountries().get(k).tip_short_amount.get(2).amount);
                }
            }


        }catch (Exception e){

        }


    }

    /**
     * Every tappable area goes to the single onClick below, which branches on the view id.
     */
    private void initializeClickListeners() {
        ll_back.setOnClickListener(this);
        ll_skip.setOnClickListener(this);
        ll_compliment.setOnClickListener(this);
        ll_amnt_three.setOnClickListener(this);
        ll_amnt_two.setOnClickListener(this);
        ll_amnt_one.setOnClickListener(this);
        rl_submit.setOnClickListener(this);
        ll_choose_amount.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case (R.id.ll_back):
                finish();
                break;

            case (R.id.et_amount):
                tip_amnt = et_amount.getText().toString();
                break;

            // Preset one gets the filled background and white text while the others revert. The
            // tip becomes the label's text, and the preset row is swapped for the choose-amount
            // link.
            case (R.id.ll_amnt_one):
                tv_amnt_three.setTextColor(getResources().getColor(R.color.pure_black));
                tv_amnt_two.setTextColor(getResources().getColor(R.color.pure_black));
                tv_amnt_one.setTextColor(getResources().getColor(R.color.pure_white));
                ll_amnt_one.setBackground(getResources().getDrawable(R.drawable.black_circle_filled_border));
                ll_amnt_two.setBackground(getResources().getDrawable(R.drawable.black_circle_border));
                ll_amnt_three.setBackground(getResources().getDrawable(R.drawable.black_circle_border));
                tip_amnt = tv_amnt_one.getText().toString();
                ll_choose_amount.setVisibility(View.VISIBLE);
                ll_choose_amnt.setVisibility(View.GONE);
                Log.d("**TIP_ANT-1", tip_amnt);

                break;

            case (R.id.ll_amnt_two):
                tv_amnt_three.setTextColor(getResources().getColor(R.color.pure_black));
                tv_amnt_two.setTextColor(getResources().getColor(R.color.pure_white));
                tv_amnt_one.setTextColor(getResources().getColor(R.color.pure_black));
                ll_amnt_two.setBackground(getResources().getDrawable(R.drawable.black_circle_filled_border));
                ll_amnt_one.setBackground(getResources().getDrawable(R.drawable.black_circle_border));
                ll_amnt_three.setBackground(getResources().getDrawable(R.drawable.black_circle_border));
                tip_amnt = tv_amnt_two.getText().toString();
                Log.d("**TIP_ANT-2", tip_amnt);
                ll_choose_amount.setVisibility(View.VISIBLE);
                ll_choose_amnt.setVisibility(View.GONE);

                break;

            case (R.id.ll_amnt_three):
                ll_amnt_three.setBackground(getResources().getDrawable(R.drawable.black_circle_filled_border));
                ll_amnt_one.setBackground(getResources().getDrawable(R.drawable.black_circle_border));
                ll_amnt_two.setBackground(getResources().getDrawable(R.drawable.black_circle_border));
                tv_amnt_three.setTextColor(getResources().getColor(R.color.pure_white));
                tv_amnt_two.setTextColor(getResources().getColor(R.color.pure_black));
                tv_amnt_one.setTextColor(getResources().getColor(R.color.pure_black));
                tip_amnt = tv_amnt_three.getText().toString();
                Log.d("**TIP_ANT-3", tip_amnt);
                ll_choose_amount.setVisibility(View.VISIBLE);
                ll_choose_amnt.setVisibility(View.GONE);

                break;


            // Returns to the preset row with no highlight, but tip_amnt is not cleared, so
            // submitting right away still sends the last preset picked.
            case (R.id.ll_choose_amount):


                ll_choose_amount.setVisibility(View.GONE);
                ll_choose_amnt.setVisibility(View.VISIBLE);
                tv_amnt_three.setTextColor(getResources().getColor(R.color.pure_black));
                tv_amnt_two.setTextColor(getResources().getColor(R.color.pure_black));
                tv_amnt_one.setTextColor(getResources().getColor(R.color.pure_black));
                ll_amnt_one.setBackground(getResources().getDrawable(R.drawable.black_circle_border));
                ll_amnt_two.setBackground(getResources().getDrawable(R.drawable.black_circle_border));
                ll_amnt_three.setBackground(getResources().getDrawable(R.drawable.black_circle_border));

                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Closes any open keyboard, then asks for it to be shown for the amount field.
                imm.hideSoftInputFromWindow(et_amount.getWindowToken(), 0);
                imm.showSoftInput(et_amount, InputMethodManager.SHOW_IMPLICIT);

                break;



            case (R.id.rl_submit):
                // Only an empty amount is rejected; spaces or non-numeric text are sent as typed.
                if(!tip_amnt.equals("")) {
                    try {
                        HashMap<String, String> map = new HashMap<>();

                        map.put("booking_id", "" + getIntent().getExtras().getString("BOOKING_ID"));
                        map.put("tip_amount", "" + tip_amnt);
                        // A method id of "0" leaves the field out of the request. A missing extra
                        // gives null, and .equals throws; the catch then shows the exception
                        // message as a toast.
                        if (!getIntent().getStringExtra("payment_method_id").equals("0")) {
                            map.put("payment_method_id", getIntent().getStringExtra("payment_method_id"));
                        }
                        // "tip_amount" is the request id ApiManagerNew passes back to the
                        // callbacks with this call's results.
                        apiManagerNew._post("tip_amount", "https://api.example/public/api/user/add-tip", map, sessionmanager);
                    } catch (Exception e) {
                        Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this,""+getResources().getString(R.string.select_tip_amount),Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;


        }
    }




    @Override
    public void onAPIRunningState(int state, String requestId) {
        try {

            // state 0 shows the loader, and any other value hides it.
            if (state == 0) {
                progressIndicator.smoothToShow();

            } else {
                progressIndicator.smoothToHide();
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onFetchComplete(Object serverResponse, String requestId) {
        Log.d("**TIP SCRIPT==",""+serverResponse);
        // Any result other than "1" changes nothing here and the screen stays open.
        TipModel model= SingletonGson.getInstance().fromJson(""+serverResponse,TipModel.class);
        if(model.getResult().equals("1")){
            Toast.makeText(this,""+model.getMessage(),Toast.LENGTH_SHORT).show();
            Intent intent=new Intent();
            // The caller can check for RESULT_OK and the "tip_done" extra to learn that the tip
            // went through.
            intent.putExtra("tip_done","tip_done");
            setResult(RESULT_OK,intent);
            finish();

        }
    }

    @Override
    public void onFetchResultZero(String message, String requestId) {
        // Shows the server's message, and the screen stays open so the user can try again.
        Toast.makeText(this,""+message,Toast.LENGTH_SHORT).show();

    }
}
