/*
 * Collects a mobile number (or an email, depending on app config), posts a wallet top-up payment
 * request, then polls a payment-status endpoint until it answers success or failed. The country
 * chosen, from either a picker limited to the configured countries or a dialog list, fixes the
 * maximum phone length through setCountryCodeWithValidation, which then rebuilds the input mode in
 * setLoginMethodViaConfig. ApiManagerNew reports progress through onAPIRunningState and answers
 * through onFetchComplete, where the task string picks the branch. A successful payment answer
 * stores the transaction reference in id, and callStatusapi queues a status request on the handler
 * 3 seconds later; each pending answer queues another. The outcome reaches the caller as a STATUS
 * extra under RESULT_OK, and onDestroy drops any queued poll.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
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
import com.drarovel.all_in_one.common.paymentGateways.data.MGurushModel;
import com.drarovel.all_in_one.common.paymentGateways.data.Paygostatus;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.hbb20.CountryCodePicker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

/**
 * Registered with ApiManagerNew as its callback receiver; both request types come back through the
 * same callbacks and are told apart by their task string.
 */
public class MGurushPaymentGatewayActivity extends BaseActivity implements ApiManagerNew.APIFETCHER  {
    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.countryLayout)
    LinearLayout countryLayout;
    @BindView(R.id.countyCode)
    CountryCodePicker country_code_picker;
    @BindView(R.id.phoneLayout)
    LinearLayout phoneLayout;
    @BindView(R.id.edt_phone_login)
    EditText edt_phone_login;
    @BindView(R.id.Proceed)
    Button Proceed;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.country_code_dialog)
    TextView country_code_dialog;
    @BindView(R.id.backIcon)
    ImageView backIcon;

    ApiManagerNew apiManagerNew;
    Context context;
    SessionManager sessionManager;
    String countryIso;
    /**
     * Index into the app-config country list of the current selection, set alongside each call
     * that applies a country.
     */
    int Selected_country_postion;
    /**
     * Starts at 10 and is replaced by the selected country's limit; it only takes effect once
     * setLoginMethodViaConfig installs it as a LengthFilter.
     */
    private int MAX_PHONE_LENGTH = 10;
    /**
     * Transaction reference from the payment answer, sent as transaction_id by every status poll.
     */
    String id="";

    /**
     * The no-argument Handler binds to the looper of the constructing thread, here the main
     * thread, so queued polls run on the UI thread.
     */
    final android.os.Handler ha = new android.os.Handler();
    /**
     * Holds only the most recently queued poll; each callStatusapi call replaces it, so
     * removeCallbacks can cancel only that one.
     */
    Runnable mRunnable;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgurush_payment_gateway);
        // Must come before initData, which uses every bound view.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        context = this;
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        // Color.parseColor throws IllegalArgumentException unless the stored primary color is a
        // valid color string such as "#RRGGBB".
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        Proceed.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        countryLayout.setBackground(AppUtils.getRoundCornerOutline("" + sessionManager.getPrimaryColor()));
        phoneLayout.setBackground(AppUtils.getRoundCornerOutline("" + sessionManager.getPrimaryColor()));



        // Session ISO code, used by setCountrieCode to pick the starting country.
        countryIso = sessionManager.getCountryCode();
        country_code_dialog.setOnClickListener(view -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.select_country);
            // Entries are added in config-list order, so the dialog position "which" indexes the
            // same country list.
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice);

            for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
            }

            builder.setNegativeButton(context.getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());

            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Applies that country's length limit and clears any typed number before the
                    // shown code changes.
                    setCountryCodeWithValidation(which);
                    country_code_dialog.setText("" + sessionManager.getAppConfig().getData().getCountries().get(which).getPhonecode());
                    Selected_country_postion = which;
                    dialog.dismiss();
                }
            });
            builder.show();
        });




        // Picker mode lets the library widget handle selection; dialog mode uses the list built
        // above.
        if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
            country_code_picker.setVisibility(View.VISIBLE);
            country_code_dialog.setVisibility(View.GONE);
            setCountrieCode();
        } else {
            country_code_picker.setVisibility(View.GONE);
            country_code_dialog.setVisibility(View.VISIBLE);
            // Dialog mode starts on the first configured country; get(0) on the next line throws
            // IndexOutOfBoundsException if the list is empty.
            setCountryCodeWithValidation(0);
            country_code_dialog.setText("" + sessionManager.getAppConfig().getData().getCountries().get(0).getPhonecode());
            Selected_country_postion = 0;
        }


        Proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only emptiness is checked here; the maximum length is already enforced by the
                // input filter.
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

    /**
     * Builds the make-payment form from intent extras, the session currency and the typed number;
     * a missing payment_option extra is sent as the text "null" because of the string
     * concatenation.
     */
    private void callApiWithValidation() {
        HashMap<String, String> data = new HashMap<>();
        data.put("payment_method_id", "4");
        data.put("payment_option_id", ""+getIntent().getStringExtra("payment_option"));
        data.put("calling_from", "USER");
        data.put("amount", getIntent().getStringExtra("TOP_UP_AMOUNT"));
        data.put("currency", sessionManager.getUserDetails().get("currency"));
        data.put("mobile_number", edt_phone_login.getText().toString()); 
        try{
            // The "ONLINE_PAYMENT_WALLET" tag routes the answer to the matching case in
            // onFetchComplete.
            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", data, sessionManager);
        }catch (Exception e){
            e.printStackTrace();
        }
        
    }


    /**
     * The pos argument indexes the config country list; the size check skips everything when the
     * list is empty.
     */
    private void setCountryCodeWithValidation(int pos) {
        if (sessionManager.getAppConfig().getData().getCountries().size() > 0) {

            // The limit is turned to text and parsed, so it must be numeric; for example, a
            // country with a limit of 9 makes MAX_PHONE_LENGTH 9 and the field accepts nine
            // digits.
            MAX_PHONE_LENGTH = Integer.parseInt(sessionManager.getAppConfig().getData().getCountries().get(pos).getMaxNumPhone() + "");
            // Cleared because a number typed under the old limit could be longer than the new one.
            edt_phone_login.setText("");

            setLoginMethodViaConfig();
        }
    }




    /**
     * Builds a comma-separated ISO list such as "KE,TZ," so the picker shows only configured
     * countries, then preselects the session's country.
     */
    private void setCountrieCode() {
        final String[] countrycodes = new String[sessionManager.getAppConfig().getData().getCountries().size()];
        String countriesCode = "";
        String counytrycodeselected = "";
        for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
            counytrycodeselected = sessionManager.getCountryCode();
            String res = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
            countriesCode = countriesCode + res + ",";
            countrycodes[i] = res;
        }
        country_code_picker.setCustomMasterCountries(countriesCode);
        country_code_picker.setCountryForNameCode(counytrycodeselected);

        // Maps the picker's ISO code back to its config index with a case-insensitive compare; the
        // loop checks every entry, so with duplicate codes the last match wins.
        country_code_picker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                for (int i = 0; i < countrycodes.length; i++) {
                    if (country_code_picker.getSelectedCountryNameCode().equalsIgnoreCase(sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code() + "")) {
                        setCountryCodeWithValidation(i);
                        Selected_country_postion = i;
                    }
                }
            }
        });

        // Applies the starting country; if no entry matches countryIso, no limit or input mode is
        // applied on this path.
        for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
            if (countryIso.equalsIgnoreCase(sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                setCountryCodeWithValidation(i);
                Selected_country_postion = i;
            }
        }
    }

    /**
     * Email mode hides both country controls and switches the field to email input; phone mode
     * shows the control that matches the config and restricts input to digits.
     */
    protected void setLoginMethodViaConfig() {
        if (sessionManager.getAppConfig().getData().getLogin().isEmail()) {
            country_code_dialog.setVisibility(View.GONE);
            country_code_picker.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
            );
            edt_phone_login.setHint(getResources().getString(R.string.enter_email));
            edt_phone_login.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            LinearLayout.LayoutParams newTextViewParams = (LinearLayout.LayoutParams) edt_phone_login.getLayoutParams();
            // setMargins takes pixels, so this 50 px left inset varies in physical size across
            // screen densities.
            newTextViewParams.setMargins(50, 0, 0, 0);
            edt_phone_login.setLayoutParams(newTextViewParams);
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
            // setFilters replaces the whole filter array, so repeated country changes swap the
            // length limit instead of stacking filters.
            edt_phone_login.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});



        }
    }



    @Override
    public void onAPIRunningState(int state, String task) {
 
        // State 0 shows the spinner and state 2 hides it; any other state leaves it unchanged.
        if (state == 0) {
            progressIndicator.smoothToShow();
        }


        if (state == 2) {
            progressIndicator.smoothToHide();
        }


    }

    @Override   
    public void onFetchComplete(Object responsedata, String task) {
        switch (task) {

            case "ONLINE_PAYMENT_WALLET":

                try {

                    // The response object is turned into text and parsed; any exception while
                    // parsing or reading fields ends this case with no message.
                    MGurushModel model = SingletonGson.getInstance().fromJson("" + responsedata, MGurushModel.class);
                    // The result is compared as the string "1".
                    if(model.result.equals("1"))
                    {
                        // Read before the status poll starts, so the poll has a reference. A failure
                        // answer carries no transaction data and is shown below instead.
                        id = model.data.message.txnRefNumber;
                        Toast.makeText(this, ""+model.message+"", Toast.LENGTH_SHORT).show();
                        callStatusapi();

                    }else{
                        // A non-"1" result shows the raw response text.
                        Toast.makeText(context, ""+responsedata+"", Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e)
                {

                }

                break;


            // Only "success" and "failed" end the flow; both return RESULT_OK, so the caller must
            // read the STATUS extra.
            case "PAYMENTSTATUS":

                Paygostatus paygostatus = SingletonGson.getInstance().fromJson(""+responsedata+"",Paygostatus.class);
                if(paygostatus.data.request_status.equals("success"))
                {
                    Toast.makeText(MGurushPaymentGatewayActivity.this, "success", Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("STATUS","SUCCESS");
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    // finish() only requests closing, so this line still runs and cancels any
                    // queued poll.
                    ha.removeCallbacks(mRunnable);
                }else if(paygostatus.data.request_status.equals("failed")){
                    Toast.makeText(MGurushPaymentGatewayActivity.this, "failed", Toast.LENGTH_SHORT).show();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("STATUS","FAILED");
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    ha.removeCallbacks(mRunnable);
                }else{
                    // Any other status queues exactly one more request 3 seconds later, so at most
                    // one poll is pending and polling continues while the answer stays pending.
                    callStatusapi();

                }


                break;

 
        }
    }

 

    /**
     * No further poll is queued here, so a zero result to a status request stops polling while the
     * screen stays open.
     */
    @Override  
    public void onFetchResultZero(String response, String task) { 
        Toast.makeText(context, ""+response+"", Toast.LENGTH_SHORT).show();  
    }

    /**
     * Each call creates a new runnable; it reads id and the payment_option extra when it runs, not
     * when it is queued.
     */
    void callStatusapi(){
        mRunnable=new Runnable()
        {
            public void run() {  
                try{ 
                    HashMap<String,String> data= new HashMap<>();
                    data.put("calling_from","USER");  
                    data.put("payment_option_id", ""+getIntent().getStringExtra("payment_option"));
                    data.put("transaction_id",id); 
                    try{ 
                        apiManagerNew._post("PAYMENTSTATUS","https://payments.example/public/api/user/online/payment-status",data,sessionManager);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }



            }
        };

        ha.postDelayed(mRunnable, 3000);

    }


    @Override
    protected void onDestroy() {
        // Cancels the pending poll so no request starts after the activity is destroyed.
        ha.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
