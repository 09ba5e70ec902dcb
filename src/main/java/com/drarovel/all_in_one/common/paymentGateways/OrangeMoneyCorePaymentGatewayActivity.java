/*
 * Takes a phone number for an online wallet top-up, sends a make-payment request, then polls a
 * payment-status endpoint until it reports success or failure, returning that outcome to the
 * caller through setResult. initData themes the views, fills the country choice from a
 * CountryCodePicker or a dialog list built from the config's countries, and sets a per-country
 * phone length cap. ApiManagerNew delivers responses to the APIFETCHER callbacks, where apiName
 * selects the step. The parsed make-payment response is kept in orangeMoneyCoreModel because each
 * status poll reads its tokens, and polls queued on the Handler ha are removed on finish and in
 * onDestroy.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.paymentGateways.models.OrangeMoneyCoreModel;
import com.drarovel.all_in_one.common.paymentGateways.models.OrangeMoneyStatusModel;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.hbb20.CountryCodePicker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class OrangeMoneyCorePaymentGatewayActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    @BindView(R.id.backIcon)
    ImageView backIcon;
    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.top_title)
    TextView top_title;
     Context context;
     SessionManager sessionManager;
    @BindView(R.id.country_code_picker)
     CountryCodePicker country_code_picker ;
    @BindView(R.id.edt_phone_login)
     EditText edt_phone_login ;
    @BindView(R.id.country_code_dialog)
     TextView country_code_dialog;
     ApiManagerNew apiManagerNew;
     String countryIso;
    int Selected_country_postion;
    @BindView(R.id.Proceed)
    Button Proceed;
    @BindView(R.id.phoneLayout)
    LinearLayout phoneLayout;
    @BindView(R.id.countryLayout)
    LinearLayout countryLayout;
    /**
     * Upper bound on typed characters, used by the LengthFilter in setLoginMethodViaConfig; it
     * stays 10 until a country is selected and that country's getMaxNumPhone value replaces it.
     */
    private int MAX_PHONE_LENGTH = 10;
    String id="";
    /**
     * Assigned from the make-payment response and read later by each scheduled status poll, so it
     * must be set before callStatusapi's runnable runs.
     */
    OrangeMoneyCoreModel orangeMoneyCoreModel;
    /**
     * Created during construction on the main thread, so every posted poll runs on the UI thread;
     * mRunnable holds the most recently scheduled poll for removeCallbacks.
     */
    final Handler ha=new Handler();
    Runnable mRunnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orange_money_core_payment_gateway);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        context = this;
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        changeStatusbarColour(""+sessionManager.getPrimaryColor());
        Proceed.setBackground(AppUtils.getRoundCornerBackground(""+sessionManager.getPrimaryColor()));
        countryLayout.setBackground(AppUtils.getRoundCornerOutline(""+sessionManager.getPrimaryColor()));
        phoneLayout.setBackground(AppUtils.getRoundCornerOutline(""+sessionManager.getPrimaryColor()));
        countryIso = sessionManager.getCountryCode();
        // Any exception while setting the title is swallowed, so the screen still opens.
        try {
            top_title.setText("" + getIntent().getStringExtra("TITLE"));
        } catch (Exception e) {
        }
        country_code_dialog.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.select_country);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_singlechoice);

            // Each row reads as the phone code, a space, then the country name; row positions
            // match indices in the config country list, which the click handler below relies on.
            for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
            }

            builder.setNegativeButton(context.getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    // setCountryCodeWithValidation clears the phone field and reapplies the length
                    // filter for the new country before the code label and selected index are
                    // updated.
                    setCountryCodeWithValidation(position);
                    country_code_dialog.setText("" + sessionManager.getAppConfig().getData().getCountries().get(position).getPhonecode());
                    Selected_country_postion = position;
                    dialog.dismiss();
                }
            });
            builder.show();
        });

        // The config flag picks one of two selectors: the library picker limited to configured
        // countries, or the plain dialog list, which starts on the first configured country.
        if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
            country_code_picker.setVisibility(View.VISIBLE);
            country_code_dialog.setVisibility(View.GONE);
            setCountrieCode();

        } else {
            country_code_picker.setVisibility(View.GONE);
            country_code_dialog.setVisibility(View.VISIBLE);
            setCountryCodeWithValidation(0);
            country_code_dialog.setText("" + sessionManager.getAppConfig().getData().getCountries().get(0).getPhonecode());
            Selected_country_postion = 0;

        }
        Proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here; the maximum length is already capped by the
                // input filter, and a shorter number is still posted.
                if (edt_phone_login.getText().toString().isEmpty()) {
                    Toast.makeText(context, "Please Enter Mobile Number Fist", Toast.LENGTH_SHORT).show();
                } else {
                    callApiWithValidation();
                }
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void callApiWithValidation() {
        HashMap<String, String> params = new HashMap<>();
        // The method id is a fixed value, while the payment option and amount come from the
        // launching intent's extras; the phone value is the raw field text with no country code
        // prefixed.
        params.put("payment_method_id", "4");
        params.put("payment_option_id",""+getIntent().getStringExtra("payment_option"));
        params.put("calling_from", "USER");
        params.put("amount", getIntent().getStringExtra("TOP_UP_AMOUNT"));
        params.put("phone", edt_phone_login.getText().toString());
        try {
            apiManagerNew._post("ONLINE_PAYMENT_WALLET","https://payments.example/public/api/user/online/make-payment", params, sessionManager);
        } catch (Exception e) {
            // A failure to post is only printed with printStackTrace; nothing is shown to the
            // user.
            e.printStackTrace();
        }
    }


    private void setCountryCodeWithValidation(int position) {
        // The size check covers only the empty list; position must still be a valid index into the
        // config countries.
        if (sessionManager.getAppConfig().getData().getCountries().size() > 0) {
            // For example, a country whose getMaxNumPhone is 9 sets MAX_PHONE_LENGTH to 9, and the
            // field is cleared so a longer number typed for the previous country cannot remain.
            MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(position).getMaxNumPhone());
            edt_phone_login.setText("");
            setLoginMethodViaConfig();
        }
    }

    private void setCountrieCode() {
        // countryCodeList becomes a comma-separated string of the configured codes, such as
        // "IN,US,", which restricts the picker to those countries.
        String countryCodes[] = new String[sessionManager.getAppConfig().getData().getCountries().size()];
        String countryCodeList = "";
        String defaultCountryCode = "";
        for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
            defaultCountryCode = sessionManager.getCountryCode();
            String countryCode = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
            countryCodeList = countryCodeList + countryCode + ",";
            countryCodes[i] = countryCode;
        }
        country_code_picker.setCustomMasterCountries(countryCodeList);
        country_code_picker.setCountryForNameCode(defaultCountryCode);
        // Maps the picker's selected name code back to an index in the config list by
        // case-insensitive comparison, then applies that country's length rule.
        country_code_picker.setOnCountryChangeListener(() -> {
            for (int i = 0; i < countryCodes.length; i++) {
                if (country_code_picker.getSelectedCountryNameCode().equalsIgnoreCase("" + sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                    setCountryCodeWithValidation(i);
                    Selected_country_postion = i;
                }
            }
        });
        // Selects the session's country at startup; the loop does not break, so if several entries
        // share the code, the last match wins.
        for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
            if (countryIso.equalsIgnoreCase(sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                setCountryCodeWithValidation(i);
                Selected_country_postion = i;
            }
        }
    }


    protected void setLoginMethodViaConfig() {
        // Email login hides both country selectors and turns the field into an email input with a
        // 50-pixel left margin; the phone branch restores whichever selector the iso-list flag
        // chooses.
        if (sessionManager.getAppConfig().getData().getLogin().isEmail()) {
            country_code_dialog.setVisibility(View.GONE);
            country_code_picker.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            edt_phone_login.setHint(getResources().getString(R.string.enter_email));
            edt_phone_login.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) edt_phone_login.getLayoutParams();
            layoutParams.setMargins(50, 0, 0, 0);
            edt_phone_login.setLayoutParams(layoutParams);
        } else {
            if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
                country_code_picker.setVisibility(View.VISIBLE);
                country_code_dialog.setVisibility(View.GONE);
            } else {
                country_code_picker.setVisibility(View.GONE);
                country_code_dialog.setVisibility(View.VISIBLE);
            }
            edt_phone_login.setHint(getResources().getString(R.string.enter_phone));
            edt_phone_login.setInputType(InputType.TYPE_CLASS_NUMBER);
            // setFilters replaces the field's whole filter array, so each country change rebuilds
            // AppUtils.filter and the length cap instead of stacking caps.
            edt_phone_login.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
        }
    }

    @Override
    public void onAPIRunningState(int state, String apiName) {
        // 0: request started, 2: request finished
        if (state == 0) {
            progressIndicator.smoothToShow();
        }
        // Any other state value leaves the indicator as it is.
        if (state == 2) {
            progressIndicator.smoothToHide();
        }
    }

    @Override
    public void onFetchComplete(Object result, String apiName) {
        switch (apiName){
            case "ONLINE_PAYMENT_WALLET":
                try {
                    orangeMoneyCoreModel=SingletonGson.getInstance().fromJson(""+result,OrangeMoneyCoreModel.class);
                    // A result of "1" means the payment was accepted and polling begins; any other
                    // result, or a response Gson cannot map, shows the raw response text instead.
                    if(orangeMoneyCoreModel.result.equals("1")){
                        Toast.makeText(this, ""+orangeMoneyCoreModel.message, Toast.LENGTH_SHORT).show();
                        callStatusapi();
                    }
                    else{
                        Toast.makeText(context, ""+result, Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e){
                    Toast.makeText(context, ""+result, Toast.LENGTH_SHORT).show();
                }
                break;
            case "PAYMENTSTATUS":
                OrangeMoneyStatusModel orangeMoneyStatusModel=SingletonGson.getInstance().fromJson(""+result, OrangeMoneyStatusModel.class);
                // Both final statuses return RESULT_OK, so the caller must read the STATUS extra
                // ("SUCCESS" or "FAILED") to tell them apart; removeCallbacks after finish drops
                // any poll still queued.
                if(orangeMoneyStatusModel.data.request_status.equals("success")){
                    Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();
                    Intent i=new Intent();
                    i.putExtra("STATUS","SUCCESS");
                    setResult(RESULT_OK,i);
                    finish();
                    ha.removeCallbacks(mRunnable);
                }
                else if(orangeMoneyStatusModel.data.request_status.equals("failed")){
                    Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
                    Intent i=new Intent();
                    i.putExtra("STATUS","FAILED");
                    setResult(RESULT_OK,i);
                    finish();
                    ha.removeCallbacks(mRunnable);
                }
               else {
                    // Still pending: poll again
                    callStatusapi();
                }
                break;
        }
    }
    @Override
    public void onFetchResultZero(String message, String apiName) {
        // No poll is scheduled from here, so a zero result on a status request ends polling while
        // the screen stays open.
        Toast.makeText(context, ""+message, Toast.LENGTH_SHORT).show();
    }

    // Queries the payment status after a 3 second delay
    void callStatusapi(){
        // Each call builds a new runnable and overwrites mRunnable, so removeCallbacks(mRunnable)
        // targets the latest poll; token and id values are read from orangeMoneyCoreModel when the
        // runnable runs, not when it is created.
        mRunnable=new Runnable() {
            @Override
            public void run() {
                try{
                    HashMap<String, String> params = new HashMap<>();
                    params.put("pay_token", "" + orangeMoneyCoreModel.data.payToken);
                    params.put("transaction_id" , "" + orangeMoneyCoreModel.data.transaction_id);
                    params.put("bearer_token", "" + orangeMoneyCoreModel.data.bearer_token);
                    params.put("calling_from", "USER");
                    // The same payment option extra sent with make-payment is repeated here, so
                    // the status request refers to the same option.
                    params.put("payment_option_id",""+getIntent().getStringExtra("payment_option"));
                    try {
                        apiManagerNew._post("PAYMENTSTATUS","https://payments.example/public/api/user/online/payment-status", params, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        ha.postDelayed(mRunnable, 3000);

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on ha, so no status poll fires
        // after the activity is gone.
        ha.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
