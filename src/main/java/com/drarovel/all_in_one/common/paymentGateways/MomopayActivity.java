/*
 * Takes a phone number with a country dialing code and posts it, with an amount and currency, to a
 * make-payment endpoint. It then checks a payment-status endpoint until the transaction ends. The
 * flow is Proceed, then callApiWithValidation, then onFetchComplete with the MOMO_PAY tag, then
 * callstatusAPI, then onFetchComplete with the PAYMENTSTATUS tag, which either finishes with a
 * STATUS extra or asks again. Selected_country_postion is shared across these steps and picks the
 * row of the configured country list that supplies the dialing code and the length limit. EventBus
 * events and zero-result replies can also close the screen.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.events.EventNotification;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.hbb20.CountryCodePicker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ApiManagerNew was built with this activity as its listener, so every request reports back here,
 * and the replies are told apart only by the TAG string passed with each call.
 */
public class MomopayActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.Proceed)
    Button Proceed;
    @BindView(R.id.countryLayout)
    LinearLayout countryLayout;
    @BindView(R.id.country_code_picker)
    CountryCodePicker country_code_picker;
    @BindView(R.id.country_code_dialog)
    TextView country_code_dialog;
    @BindView(R.id.edt_phone_login)
    EditText edt_phone_login;
    @BindView(R.id.phoneLayout)
    LinearLayout phoneLayout;
    @BindView(R.id.backIcon)
    ImageView backIcon;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    /**
     * ISO code from the session; setCountrieCode compares it with each configured country's code
     * to choose the starting selection.
     */
    String countryIso;
    /**
     * Index into the config's country list; callApiWithValidation reads the dialing code at this
     * index, so it must stay within that list's size.
     */
    int Selected_country_postion;
    /**
     * Maximum digits for the phone field; it is replaced by the chosen country's maximum before
     * setLoginMethodViaConfig builds the length filter from it.
     */
    private int MAX_PHONE_LENGTH = 10;
    /**
     * Saved from the make-payment reply so that every later status check sends the same
     * transaction id and token.
     */
    String transactionID ,accessToken ;

    /**
     * ButterKnife.bind must run before any bound view is used, and the session manager must exist
     * before colours and country settings are read from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_momopay);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        // Registered here and unregistered in onDestroy so that onMessageEvent can close the
        // screen on wallet or payment events.
        EventBus.getDefault().register(this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        changeStatusbarColour(sessionManager.getPrimaryColor() + "");
        Proceed.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor() + ""));
        countryLayout.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor() + ""));
        phoneLayout.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor() + ""));
        countryIso = sessionManager.getCountryCode();
        // The dialog is rebuilt on each click and lists the configured countries in config order
        // as code then name, so a clicked position is also the list index.
        country_code_dialog.setOnClickListener(view -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(MomopayActivity.this);
            builder.setTitle(R.string.select_country);
            final ArrayAdapter<String> arrayAdapter =
                    new ArrayAdapter<String>(MomopayActivity.this, android.R.layout.select_dialog_singlechoice);

            for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
            }
            builder.setNegativeButton(getResources().getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.dismiss());

            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    // Resets the length limit and clears the typed number before the new code is
                    // shown and the index stored.
                    setCountryCodeWithValidation(position);
                    country_code_dialog.setText("" + sessionManager.getAppConfig().getData().getCountries().get(position).getPhonecode());
                    Selected_country_postion = position;
                    dialog.dismiss();
                }

            });

            builder.show();
        });


        // The config flag chooses between the library picker and the plain dialog text. In the
        // dialog case the first configured country is the default, and get(0) needs at least one
        // country in the list.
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
            public void onClick(View v) {
                callApiWithValidation();
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs on the main thread. A WALLET_UPDATE or PAYMENT_COMPLETE type, compared without case,
     * closes the screen without setting a result, and any exception is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventNotification event) {

        try {
            if (event.type.equalsIgnoreCase("WALLET_UPDATE")
                    || event.type.equalsIgnoreCase("PAYMENT_COMPLETE")) {
                finish();
            }
        } catch (Exception e) {
            Log.d("AzamPayActivity", "" + e);
        }
    }


    /**
     * Joins the selected country's dialing code and the typed number into one phone value. For
     * example, code "+255" with input "712345678" gives "255712345678".
     */
    private void callApiWithValidation() {
        HashMap<String, String> map = new HashMap<>();
        String phnCode;
        // Every plus sign is removed so that the code is sent as digits only.
        if (sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode().contains("+")) {
            phnCode = sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode().replace("+", "");
        } else {
            phnCode = sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode();
        }

        if (!edt_phone_login.getText().toString().equalsIgnoreCase("") && !edt_phone_login.getText().toString().equalsIgnoreCase("")) {

            map.put("phone", phnCode + edt_phone_login.getText().toString());
            // The amount comes from the launching intent's "amount" extra, and the currency comes
            // from the stored user details.
            map.put("amount", "" + getIntent().getStringExtra("amount"));
            map.put("type","1");
            map.put("currency", "" + sessionManager.getUserDetails().get("currency"));
            try {
                // The reply arrives in onFetchComplete under the MOMO_PAY tag, or in
                // onFetchResultZero. An exception thrown while sending is only printed.
                apiManagerNew._post("MOMO_PAY", "https://api.example/public/api/user/momopay/make-payment", map, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
                // An empty field only shows a message and sends no request.
                Toast.makeText(this, "Please enter phone number", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Applies a country's maximum phone length, clears the field and reapplies the input mode. It
     * does nothing when the country list is empty, and parseInt throws if the configured maximum
     * is not an integer.
     */
    private void setCountryCodeWithValidation(int positionClicked) {
        if (sessionManager.getAppConfig().getData().getCountries().size() > 0) {
            MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(positionClicked).getMaxNumPhone());
            edt_phone_login.setText("");
            setLoginMethodViaConfig();
        }
    }


    /**
     * Limits the library picker to the configured countries through a comma-joined code list, so
     * codes TZ and KE give "TZ,KE,". It then preselects the session country and keeps the stored
     * index in step with the picker.
     */
    private void setCountrieCode() {
        String[] country_codes = new String[sessionManager.getAppConfig().getData().getCountries().size()];
        String customCountries = "";
        String name_code = "";
        int i;
        for (i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
            // Each pass assigns the same session value, so after the loop this holds the session
            // country code, or stays empty when the list is empty.
            name_code = sessionManager.getCountryCode();
            String countrycode = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
            customCountries = customCountries + countrycode + ",";
            country_codes[i] = countrycode;
        }
        country_code_picker.setCustomMasterCountries(customCountries);
        country_code_picker.setCountryForNameCode(name_code);
        // When the user changes country, the picker's name code is matched back to its config
        // index so that the length rule and the stored index follow it.
        country_code_picker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                for (int j = 0; j < country_codes.length; j++) {
                    if (country_code_picker.getSelectedCountryNameCode().equalsIgnoreCase("" + sessionManager.getAppConfig().getData().getCountries().get(j).getCountry_code())) {
                        setCountryCodeWithValidation(j);
                        Selected_country_postion = j;
                    }
                }
            }
        });

        // Applies the session country's rules at start. With no match, the index stays at its
        // current value and no length filter is set here.
        for (i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
            if (countryIso.equalsIgnoreCase(sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                setCountryCodeWithValidation(i);
                Selected_country_postion = i;
            }
        }

    }

    /**
     * Sends one status check for the given transaction under the PAYMENTSTATUS tag, and its reply
     * decides the next step in onFetchComplete. The payment option id comes from the intent extra
     * "pyamnetoptionid". Exceptions while building or sending are swallowed.
     */
    public void callstatusAPI(String transactionID, String access_token) {

        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("transaction_id", "" + transactionID);
            map.put("payment_option_id", "" + getIntent().getStringExtra("pyamnetoptionid"));
            map.put("calling_from", "USER");
            map.put("access_token", access_token);


            // Status checks use the tracking variant of the post call rather than _post.
            apiManagerNew._postForTracking("PAYMENTSTATUS", "https://api.example/public/api/user/online/payment-status", map, sessionManager);

        } catch (Exception e) {

        }
    }

    /**
     * Reshapes the single input field from the config's login mode. Email mode hides both country
     * controls and takes email text. Otherwise the control chosen by the config flag is shown and
     * input is numeric.
     */
    protected void setLoginMethodViaConfig() {

        if (sessionManager.getAppConfig().getData().getLogin().isEmail()) {
            country_code_dialog.setVisibility(View.GONE);
            country_code_picker.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.0f
            );
            edt_phone_login.setHint(getResources().getString(R.string.enter_email));
            edt_phone_login.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) edt_phone_login.getLayoutParams();
            // setMargins takes pixels, so the 50 is not scaled by screen density.
            lp.setMargins(50, 0, 0, 0);
            edt_phone_login.setLayoutParams(lp);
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
            // setFilters replaces any earlier filters, so calling this again after
            // MAX_PHONE_LENGTH changes swaps in the new limit.
            edt_phone_login.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
        }
    }

    /**
     * A Handler made with no argument uses the looper of the thread that creates the activity.
     */
    Handler mHandelerDrivers = new Handler();
    Runnable mRunnableDrivers;

    /**
     * Shows the progress bar whenever a request starts, whatever the flag or tag.
     */
    @Override
    public void onAPIRunningState(int flag, String TAG) {
        progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Sorts replies by tag. The payment reply stores the transaction details and starts the status
     * checks, and each status reply either ends the screen or asks again.
     */
    @Override
    public void onFetchComplete(Object response, String TAG) {

        if (TAG.equals("MOMO_PAY")) {
            progressbar.setVisibility(View.GONE);
            MomoModel  momoModel = SingletonGson.getInstance().fromJson("" + response, MomoModel.class);
           // Kept in fields because the pending branch below re-sends these values rather than
           // re-reading the first reply.
           transactionID = momoModel.getData().getTransaction_id();
           accessToken = momoModel.getData().getAccess_token();
            callstatusAPI( momoModel.getData().getTransaction_id(),momoModel.getData().getAccess_token());
        }
        if (TAG.equals("PAYMENTSTATUS")) {
            ModelTranscationStatus modelTranscationStatus = SingletonGson.getInstance().fromJson("" + response, ModelTranscationStatus.class);
            // Statuses 3 and 2 both end the screen with RESULT_OK. The caller must read the STATUS
            // extra, FAILED or SUCCESS, to tell them apart.
            if(modelTranscationStatus.getData().getTransaction_status() == 3){
                Toast.makeText(MomopayActivity.this, "Transaction failed", Toast.LENGTH_LONG).show();
                mHandelerDrivers.removeCallbacks(mRunnableDrivers);
                progressbar.setVisibility(View.GONE);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("STATUS","FAILED");
                setResult(RESULT_OK, returnIntent);
                finish();
            }else if(modelTranscationStatus.getData().getTransaction_status() == 2) {
                Toast.makeText(MomopayActivity.this, "Transaction Successful", Toast.LENGTH_LONG).show();

                mHandelerDrivers.removeCallbacks(mRunnableDrivers);
                progressbar.setVisibility(View.GONE);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("STATUS","SUCCESS");
                setResult(RESULT_OK, returnIntent);
                finish();
            }else {
                // Still pending: ask for the status again
                callstatusAPI( transactionID,accessToken);
            }
        }

    }

    /**
     * Forwards the id and token unchanged to callstatusAPI.
     */
    private void fetchStatus(String transactionID, String accessToken) {
            callstatusAPI( transactionID,accessToken);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the parent teardown means no event reaches the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * A zero result from either request shows its message and closes the screen without setting a
     * result, which also stops the status checks.
     */
    @Override
    public void onFetchResultZero(String result, String TAG) {
        progressbar.setVisibility(View.GONE);
        mHandelerDrivers.removeCallbacks(mRunnableDrivers);
        Toast.makeText(MomopayActivity.this, result, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Parsed from each status reply; onFetchComplete reads only data.transaction_status from it.
     * With no annotations, the field names serve as the JSON keys.
     */
    public class ModelTranscationStatus {

        public String version;
        public String result;
        public String message;
        public DataBean data;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public class DataBean {

            public int payment_status;
            public String request_status;
            public int transaction_status;

            /**
             * Returns the integer payment status as received; nothing in this activity reads it.
             */
            public int isPayment_status() {
                return payment_status;
            }

            public void setPayment_status(int payment_status) {
                this.payment_status = payment_status;
            }

            public String getRequest_status() {
                return request_status;
            }

            public void setRequest_status(String request_status) {
                this.request_status = request_status;
            }

            public int getTransaction_status() {
                return transaction_status;
            }

            public void setTransaction_status(int transaction_status) {
                this.transaction_status = transaction_status;
            }
        }
    }




    /**
     * Parsed from the make-payment reply. Its data carries the transaction id and access token
     * that every later status check sends.
     */
    public class MomoModel  {

        public DataBean data;
        public String version;
        public String result;
        public String message;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public class DataBean {

            public String transaction_id;
            public String access_token;

            public String getTransaction_id() {
                return transaction_id;
            }

            public void setTransaction_id(String transaction_id) {
                this.transaction_id = transaction_id;
            }

            public String getAccess_token() {
                return access_token;
            }

            public void setAccess_token(String access_token) {
                this.access_token = access_token;
            }
        }
    }
}
