/*
 * Takes a phone number and a provider chosen from a JSON list passed in the "script" extra, and
 * posts a payment request tagged ONLINE_PAYMENT_WALLET. It then polls the payment status under the
 * tag PAYMENTSTATUS until the status is success or failed, and returns the outcome to the caller
 * through setResult. ApiManagerNew reports back through the three callbacks, which branch on the
 * tag. The Handler and Runnable fields are the shared polling state: they are cancelled on a final
 * status, on a zero result from a status call, and in onDestroy. Picking a country resets the
 * phone field's length filter from that country's configured maximum.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.paymentGateways.models.ModelBudPayProviders;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.hbb20.CountryCodePicker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

public class BudPayActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    Spinner spinner;
    /**
     * NETWORK and NAME hold the code and name of the provider chosen in the spinner; an empty
     * NETWORK blocks the payment request.
     */
    String NETWORK = "";
    String NAME = "";
    String TOP_UP_AMOUNT = "";
    EditText edt_enter_phone;
    CardView validate_phone_number;
    ImageView backicon;
    TextView countryCode;
    CountryCodePicker country_code;
    TextView messageText;
    AVLoadingIndicatorView progressIndicator;
    RelativeLayout loaderView;
    RelativeLayout toolbar;
    ArrayList<String> arrayList = null;
    /**
     * Static, so all instances share it; setCountryCodeWithValidation overwrites it with the
     * chosen country's maximum.
     */
    private static int MAX_PHONE_LENGTH = 10;
    /**
     * Written by both the country dialog and the picker listener, and holds the index of the last
     * chosen country.
     */
    int SELECTED_COUNTRY_POSITION = 0;
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    String phone_numer = "";
    ModelBudPayProviders modelBudPayProviders;
    /**
     * Set from the make-payment response and sent by every status poll; as a null it would be sent
     * as the text "null", because of the + "" concatenation.
     */
    String transaction_id;

    String providers_script;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bud_pay);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        edt_enter_phone.setText(sessionManager.getUserDetails().get("user_phone_number")+"");
        TOP_UP_AMOUNT = getIntent().getStringExtra("TOP_UP_AMOUNT")+"";
        providers_script = getIntent().getStringExtra("script");
        // The provider list parsed here feeds the spinner below, so the "script" extra must be
        // JSON that parses to a ModelBudPayProviders with a data list.
        modelBudPayProviders = SingletonGson.getInstance().fromJson(providers_script+"", ModelBudPayProviders.class);
        changeStatusbarColour(""+sessionManager.getPrimaryColor());
        validate_phone_number.setCardBackgroundColor(Color.parseColor(""+sessionManager.getPrimaryColor()));
        countryCode.setText(""+sessionManager.getUserDetails().get("user_phone_code"));
        toolbar.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The dialog lists every configured country as "phonecode name" in list order, so the
        // chosen item index is also that country's index in getCountries().
        countryCode.setOnClickListener((View view) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(BudPayActivity.this);
            builder.setTitle(R.string.select_country);
            final ArrayAdapter<String> m_adapter = new ArrayAdapter<String>(BudPayActivity.this, android.R.layout.select_dialog_singlechoice);
            for (int s = 0; s < sessionManager.getAppConfig().getData().getCountries().size(); s++) {
                m_adapter.add(sessionManager.getAppConfig().getData().getCountries().get(s).getPhonecode() + " " +
                        sessionManager.getAppConfig().getData().getCountries().get(s).getName());
            }
            builder.setNegativeButton(getResources().getString(R.string.cancel), (DialogInterface dialog, int which) -> {
                dialog.dismiss();
            });
            builder.setAdapter(m_adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Applies the chosen country's length filter, moves the picker to that country
                    // and shows its phone code in the label.
                    setCountryCodeWithValidation(item);
                    country_code.setCountryForNameCode(sessionManager.getAppConfig().getData().getCountries().get(item).getCountry_code() + "");
                    countryCode.setText("" + sessionManager.getAppConfig().getData().getCountries().get(item).getPhonecode());
                    SELECTED_COUNTRY_POSITION = item;
                    dialog.dismiss();
                }
            });
            builder.show();
        });


        // Limits the picker to the configured countries and preselects the country stored in the
        // session.
        setCountryCodes();

        validate_phone_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The empty phone check runs first, then the network check, so at most one toast
                // appears per tap.
                if (edt_enter_phone.getText().toString().equals("")) {
                    Toast.makeText(BudPayActivity.this, "Please enter phone number", Toast.LENGTH_SHORT).show();
                } else {
                    if (NETWORK.equalsIgnoreCase("")) {
                        Toast.makeText(BudPayActivity.this, "Please Select valid network",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        try {

                            try {
                                // phone_numer keeps the text with leading zeros removed, or the
                                // raw text if trimming throws. The request's phone field is built
                                // separately, from the picker's code plus the raw text: code "234"
                                // and text "0801" give "2340801".
                                phone_numer = trimLeadingZeros(edt_enter_phone.getText().toString());
                            } catch (Exception e) {
                                phone_numer = edt_enter_phone.getText().toString();
                            }
                            HashMap<String, String> map = new HashMap<>();
                            map.put("bank_code", NETWORK + "");
                            map.put("bank_name", NAME + "");
                            map.put("currency", sessionManager.getUserDetails().get("currency")+"");
                            map.put("phone", country_code.getSelectedCountryCode() + edt_enter_phone.getText().toString());
                            map.put("amount", TOP_UP_AMOUNT + "");
                            map.put("payment_method_id", "4");
                            map.put("payment_option_id", getIntent().getStringExtra("payment_option")+"");
                            map.put("calling_from", "USER");
                            // The response comes back through onFetchComplete or onFetchResultZero
                            // under the ONLINE_PAYMENT_WALLET tag.
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.example/public/api/user/online/make-payment", map, sessionManager);
                        } catch (Exception e) {
                            Toast.makeText(BudPayActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        arrayList = new ArrayList<>();

        // Spinner entries follow the order of the provider data, so a spinner position indexes the
        // same provider in the listener below.
        for (int i = 0; i < modelBudPayProviders.data.size(); i++) {
            arrayList.add(modelBudPayProviders.data.get(i).getName());
        }

        ArrayAdapter adp = new ArrayAdapter(BudPayActivity.this, android.R.layout.simple_spinner_item, arrayList);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adp);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NETWORK = modelBudPayProviders.getData().get(position).getCode() + "";
                NAME = modelBudPayProviders.getData().get(position).getName() + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // When nothing is selected, the first provider is used.
                NETWORK = modelBudPayProviders.getData().get(0).getCode() + "";
                NAME = modelBudPayProviders.getData().get(0).getName() + "";
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Removes any scheduled poll so that no status call fires after the activity is destroyed.
        mHandelerDrivers.removeCallbacks(mRunnableDrivers);
        super.onDestroy();
    }

    @Override
    public void onAPIRunningState(int state, String tag) {

        // The loader is shown for every state and tag. Only the ONLINE_PAYMENT_WALLET branch and
        // onFetchResultZero hide it again.
        loaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFetchComplete(Object object, String tag) {

        if (tag.equals("ONLINE_PAYMENT_WALLET")) {
            loaderView.setVisibility(View.GONE);
            try {
                // The transaction id must be stored before fetchStatus runs, because each status
                // poll sends it. If parsing fails, a toast shows the error and polling never
                // starts.
                ModelMakePayment modelMakePayment = SingletonGson.getInstance().fromJson(object + "", ModelMakePayment.class);
                transaction_id = modelMakePayment.getData().getTransaction_is();
                messageText.setText(modelMakePayment.data.message+"");
                fetchStatus();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        // "success" is matched with exact case and "failed" ignoring case. Any other value, such
        // as "pending", leaves the runnable scheduled, so polling goes on. Both final outcomes
        // return RESULT_OK, so the caller must read the STATUS extra.
        if (tag.equals("PAYMENTSTATUS")) {
            Root root = SingletonGson.getInstance().fromJson(object + "", Root.class);
            if (root.data.request_status.equals("success")) {
                progressIndicator.setVisibility(View.GONE);
                Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("STATUS", "SUCCESS");
                setResult(RESULT_OK, intent);
                mHandelerDrivers.removeCallbacks(mRunnableDrivers);
                finish();
            } else if(root.data.request_status.equalsIgnoreCase("failed")) {
                    progressIndicator.setVisibility(View.GONE);
                    Intent intent = new Intent();
                    intent.putExtra("STATUS", "FAILED");
                    setResult(RESULT_OK, intent);
                    mHandelerDrivers.removeCallbacks(mRunnableDrivers);
                    finish();
                }
            }
        }

    @Override
    public void onFetchResultZero(String result, String tag) {
        loaderView.setVisibility(View.GONE);
        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        // A zero result on a status call stops polling. On the payment request it only hides the
        // loader and shows the message.
        if (tag.equals("PAYMENTSTATUS")) mHandelerDrivers.removeCallbacks(mRunnableDrivers);
    }


    /**
     * Returns the text from the first non-zero character: "00123" gives "123". A string made only
     * of zeros, such as "000", is returned unchanged, and "" returns "".
     */
    public static String trimLeadingZeros(String str) {
        for (int i = 0; i < str.length(); i++)
            if (str.charAt(i) != '0') {
                return str.substring(i);
            }
        return str + "";
    }

    private void setCountryCodeWithValidation(int position) {
        // Parses the country's maxNumPhone as an int, so a non-numeric value throws
        // NumberFormatException here.
        MAX_PHONE_LENGTH = Integer.parseInt(sessionManager.getAppConfig().getData().getCountries().get(position).getMaxNumPhone() + "");
        InputFilter[] filters = new InputFilter[2];
        filters[0] = AppUtils.filter;
        filters[1] = new InputFilter.LengthFilter(MAX_PHONE_LENGTH);
        // Replaces all existing filters with these two, so a maximum of 10 cuts typed or pasted
        // input at 10 characters.
        edt_enter_phone.setFilters(filters);
    }

    private void setCountryCodes() {
        String ACCOUNT_COUNTRY = "";
        String SESSION_COUNTRY = "";
        String[] country_codes = new String[sessionManager.getAppConfig().getData().getCountries().size()];
        for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
            SESSION_COUNTRY = sessionManager.getCountryCode();
            String country_code = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
            // Builds a comma-separated list of name codes, for example "NG,GH,", which the picker
            // takes as its allowed countries.
            ACCOUNT_COUNTRY = ACCOUNT_COUNTRY + country_code + ",";
            country_codes[i] = country_code;
        }
        country_code.setCustomMasterCountries(ACCOUNT_COUNTRY);
        country_code.setCountryForNameCode(SESSION_COUNTRY);
        country_code.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // Matches the picker's name code against each configured country, ignoring case.
                // If more than one country matches, the last match sets the filter and position.
                for (int i = 0; i < country_codes.length; i++) {
                    if (country_code.getSelectedCountryNameCode().equalsIgnoreCase(sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code() + "")) {
                        setCountryCodeWithValidation(i);
                        SELECTED_COUNTRY_POSITION = i;
                    }
                }
            }
        });
    }

    Handler mHandelerDrivers = new Handler();
    Runnable mRunnableDrivers;

    // Polls the payment status every 6 seconds until a final status is received
    private void fetchStatus() {
        try {
            // The runnable is stored in the field before it runs, so postDelayed can reschedule
            // the same object and removeCallbacks can cancel it. The first status call happens at
            // once, then about every 6000 ms after each call.
            runOnUiThread(mRunnableDrivers = new Runnable() {
                @Override
                public void run() {
                    callStausAPI();
                    try {
                        mHandelerDrivers.postDelayed(mRunnableDrivers, 6000);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Gson target for the make-payment response. Only data's transaction id and message are read
     * in this activity.
     */
    public class ModelMakePayment {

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

        /**
         * Gson fills these private fields by name, so the JSON keys must match transaction_id,
         * message, success_url and fail_url.
         */
        public class DataBean {
            private String transaction_id;
            private String message;
            private String success_url;
            private String fail_url;

            public String getTransaction_is() {
                return transaction_id;
            }

            public void setTransaction_is(String transaction_id) {
                this.transaction_id = transaction_id;
            }

            public String getSuccess_url() {
                return success_url;
            }

            public void setSuccess_url(String success_url) {
                this.success_url = success_url;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getFail_url() {
                return fail_url;
            }

            public void setFail_url(String fail_url) {
                this.fail_url = fail_url;
            }
        }
    }

    public void callStausAPI() {
        HashMap<String, String> map = new HashMap<>();
        map.put("transaction_id", transaction_id + "");
        map.put("payment_option_id", getIntent().getStringExtra("payment_option")+"");
        map.put("calling_from", "USER");
        try {
            // A failure here is only printed, and the runnable still reschedules itself, so the
            // next poll tries again.
            apiManagerNew._post("PAYMENTSTATUS", "https://api.example/public/api/user/online/payment-status", map, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson target for the status response. Only data.request_status decides whether polling ends.
     */
    public class Root {

        public class Data {
            public String request_status;
            public int payment_status;
        }

        public Data data;
        public String message;
        public String result;
        public String version;
    }
}
