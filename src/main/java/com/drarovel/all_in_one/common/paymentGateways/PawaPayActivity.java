/*
 * Runs a mobile-money payment screen. On creation it requests the available payment correspondents
 * and shows them in a picker dialog, while the user chooses a country dial code and enters a phone
 * number. Proceed posts the phone number, the amount and the chosen correspondent as a payment
 * request, and the transaction id in the reply starts a status poll every six seconds. All three
 * requests return through the APIFETCHER callbacks, routed by the api code string each call
 * passes. Selected_country_postion and correspondent_name are state that the dialogs write and the
 * payment request reads, and a status of 2 or 3 ends the screen with SUCCESS or FAILED.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the "amount" and "pyamnetoptionid" string extras from the launching intent, and the
 * payment and status requests forward them unchanged.
 */
public class PawaPayActivity extends BaseActivity implements ApiManagerNew.APIFETCHER
{
    @BindView(R.id.backIcon)
    ImageView backIcon;
    SessionManager sessionManager;
    /**
     * Index into the app config country list. The payment request reads the dial code at this
     * index, so it has to stay in step with the country shown on screen.
     */
    int Selected_country_postion;
    @BindView(R.id.countryLayout)
    LinearLayout countryLayout;
    @BindView(R.id.phoneLayout)
    LinearLayout phoneLayout;
    @BindView(R.id.country_code)
    CountryCodePicker country_code_picker;
    /**
     * ISO code taken from the session, used by setCountrieCode to preselect the matching config
     * country.
     */
    String countryIso;
    @BindView(R.id.edt_phone_login)
    EditText edt_phone_login;
    @BindView(R.id.country_code_dialog)
    TextView country_code_dialog;
    @BindView(R.id.Proceed)
    Button Proceed;
    @BindView(R.id.progressBar_cyclic)
    ProgressBar progressBar_cyclic;
    ApiManagerNew apiManagerNew;
    /**
     * This handler and the runnable below drive status polling. The runnable is assigned only in
     * fetchStatus, and removeCallbacks on a final status or in onDestroy stops the reposting.
     */
    Handler mHandelerDrivers = new Handler();
    Runnable mRunnableDrivers;
    /**
     * Stays empty until the user picks an option in openDialog. Proceed refuses to submit while it
     * is empty, so closing that dialog with Cancel blocks payment on this screen.
     */
    String correspondent_name="";
    /**
     * Overwritten with the selected country's getMaxNumPhone value each time
     * setCountryCodeWithValidation runs.
     */
    private int MAX_PHONE_LENGTH = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pawa_pay);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        // Sent before the views are styled. The options dialog opens later, from onFetchComplete,
        // when the reply arrives.
        callGetPyamentOptionsAPI();
        changeStatusbarColour(sessionManager.getPrimaryColor());
        Proceed.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        countryLayout.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
        phoneLayout.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
        countryIso = sessionManager.getCountryCode();

        country_code_dialog.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.select_country);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
            // Each entry is "phonecode name" in config order, so the clicked index i is also the
            // index into the config country list used below.
            for(int i=0; i<sessionManager.getAppConfig().getData().getCountries().size(); i++)
            {
                arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode()+" "+sessionManager.getAppConfig().getData().getCountries().get(i).getName());
            }

            builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());

            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Resets the phone field as well as the length value, so switching country
                    // clears any number typed so far.
                    setCountryCodeWithValidation(i);
                    country_code_dialog.setText(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode());
                    Selected_country_postion = i;
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        });
        // The app config picks the country UI: either the library picker limited to the config
        // countries, or the plain dialog text defaulting to the first config country. The else
        // branch reads index 0 directly, so it expects at least one country.
        if(sessionManager.getAppConfig().getData().isApp_isocode_list()){
            country_code_picker.setVisibility(View.VISIBLE);
            country_code_dialog.setVisibility(View.GONE);
            setCountrieCode();}else{
            country_code_picker.setVisibility(View.GONE);
            country_code_dialog.setVisibility(View.VISIBLE);
            setCountryCodeWithValidation(0);
            country_code_dialog.setText(sessionManager.getAppConfig().getData().getCountries().get(0).getPhonecode());
            Selected_country_postion = 0;}

        Proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Needs both a phone text and a chosen correspondent. Disabling Proceed before the
                // request stops double submissions, and onFetchResultZero enables it again when
                // the server rejects the request.
                if(edt_phone_login.getText().toString().equals("") || correspondent_name.equals("")){
                    Toast.makeText(PawaPayActivity.this, ""+getResources().getString(R.string.please_enter_mobile_number), Toast.LENGTH_LONG).show();}else{
                    Proceed.setEnabled(false);
                    callApiWithValidation();
                }
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

    }
    /**
     * Lists each option's correspondent_name, and a tap stores that name for the payment request.
     * The dialog is not cancelable, so Cancel is the only way to leave it without a choice.
     */
    private void openDialog(ModelPaymentOptions modelPaymentOptions)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PawaPayActivity.this);
        builder.setTitle(R.string.select_payment_option);
        builder.setCancelable(false);
        builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        for(int i=0; i<modelPaymentOptions.getData().size(); i++)
        {
            arrayAdapter.add(""+modelPaymentOptions.getData().get(i).getCorrespondent_name());
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                correspondent_name = modelPaymentOptions.getData().get(i).getCorrespondent_name();
                dialogInterface.dismiss();
            }
        });
        builder.show();


    }
    private void callApiWithValidation()
    {
        // Removes any '+' from the selected dial code so the phone number is sent as bare digits.
        // For example, code "+12" and input "3456" give "123456".
        String phone = sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode().contains("+") ? sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode().replace("+", "") : sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode();

        HashMap<String, String> param = new HashMap<>();
        param.put("phone", phone+edt_phone_login.getText().toString());
        param.put("amount", getIntent().getStringExtra("amount"));
        param.put("calling_from", "USER");
        param.put("payment_option_id", getIntent().getStringExtra("pyamnetoptionid"));
        param.put("payment_method_id", "4");
        param.put("correspondent_name", correspondent_name);
        try {
            // The reply comes back to onFetchComplete under "ONLINE_PAYMENT_WALLET". An exception
            // thrown while sending is printed and swallowed.
            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://payments.example/public/api/user/online/make-payment", param, sessionManager);
        }catch (Exception e){ e.printStackTrace(); }
    }
    /**
     * Acts only when the config has countries, and i must be a valid index into that list.
     * Integer.parseInt throws NumberFormatException if the max length text is not an integer.
     */
    private void setCountryCodeWithValidation(int i)
    {
        if(sessionManager.getAppConfig().getData().getCountries().size()>0){
            MAX_PHONE_LENGTH = Integer.parseInt(""+sessionManager.getAppConfig().getData().getCountries().get(i).getMaxNumPhone());
            edt_phone_login.setText("");
        }
    }
    /**
     * Joins the config country codes into a comma-separated string such as "AA,BB," and uses it to
     * restrict the picker to those countries. It then preselects the session's country. isoCode
     * gets the same session value on every pass of the loop.
     */
    private void setCountrieCode()
    {
        String str = "";
        String isoCode = "";
        String[] country_codes = new String[sessionManager.getAppConfig().getData().getCountries().size()];
        for(int i=0; i<sessionManager.getAppConfig().getData().getCountries().size(); i++)
        {
            isoCode = sessionManager.getCountryCode();
            str = str + sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code() + ",";
            country_codes[i] = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
        }
        country_code_picker.setCustomMasterCountries(str);
        country_code_picker.setCountryForNameCode(isoCode);
        // The picker reports a country code rather than an index, so this listener maps it back to
        // the config list index by a case-insensitive code match.
        country_code_picker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener()
        {
            @Override
            public void onCountrySelected() {
                for(int i=0; i<country_codes.length; i++)
                {
                    if(country_code_picker.getSelectedCountryNameCode().equalsIgnoreCase(sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code()))
                    {
                        setCountryCodeWithValidation(i);
                        Selected_country_postion = i;
                    }
                }
            }
        });
        // Sets the starting index and length value for the session country. With no match,
        // Selected_country_postion keeps its default of 0.
        for(int i=0; i<sessionManager.getAppConfig().getData().getCountries().size(); i++)
        {
            if(countryIso.equalsIgnoreCase(sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code()))
            {
                setCountryCodeWithValidation(i);
                Selected_country_postion = i;
            }
        }
    }
    /**
     * Gson target for the payment options reply. Only data is read, one entry per correspondent.
     */
    public class ModelPaymentOptions
    {
        /**
         * result : 1
         * data : [{"correspondent_name":"AIRTEL_MWI"},{"correspondent_name":"TNM_MWI"}]
         */

        private String result;
        private String message;
        private String version;
        private ArrayList<DataBean> data;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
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

        public ArrayList<DataBean> getData() {
            return data;
        }

        public void setData(ArrayList<DataBean> data) {
            this.data = data;
        }

        public class DataBean {
            /**
             * correspondent_name : AIRTEL_MWI
             */

            private String correspondent_name;

            public String getCorrespondent_name() {
                return correspondent_name;
            }

            public void setCorrespondent_name(String correspondent_name) {
                this.correspondent_name = correspondent_name;
            }
        }
    }
    /**
     * Sends one status query keyed by the transaction id through _postForTracking, and the reply
     * returns under "PAYMENTSTATUS". Any exception is swallowed, so a failed send does not stop
     * the polling runnable from rescheduling.
     */
    public void callstatusAPI( String mrefrense ) {
        try {
            HashMap<String, String> param = new HashMap<>();
            param.put("transaction_id", mrefrense);
            param.put("payment_option_id", getIntent().getStringExtra("pyamnetoptionid"));
            param.put("calling_from", "USER");
            apiManagerNew._postForTracking("PAYMENTSTATUS", "https://payments.example/public/api/user/online/payment-status", param, sessionManager);
        } catch (Exception e) {
        }
    }
    @Override
    public void onAPIRunningState(int flag, String apicode) {
        // Shows the spinner whenever a request runs. Only the completion handlers hide it, and a
        // non-final status reply leaves it showing.
        progressBar_cyclic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFetchComplete(Object data, String apicode) {
        if (apicode.equals("PAWAPAY_PAYMENT_OPTIONS"))
        {
            progressBar_cyclic.setVisibility(View.GONE);
            // Each reply object is converted to its string form and parsed by Gson into the model
            // that matches its api code.
            ModelPaymentOptions modelPaymentOptions = SingletonGson.getInstance().fromJson(data + "", ModelPaymentOptions.class);
            openDialog(modelPaymentOptions);
        }
        if (apicode.equals("ONLINE_PAYMENT_WALLET"))
        {
            progressBar_cyclic.setVisibility(View.GONE);
            // Hides Proceed once the payment request succeeds, so a second payment cannot start
            // while polling is running.
            Proceed.setVisibility(View.GONE);
            ModelWipay modelWipay = SingletonGson.getInstance().fromJson(data + "", ModelWipay.class);
            // This transaction id becomes the key for every later status query.
            String mRefrence = modelWipay.getData().getTransaction_id();
            fetchStatus(mRefrence );

        }

        if (apicode.equals("PAYMENTSTATUS"))
        {
            ModelTranscationStatus modelTranscationStatus = SingletonGson.getInstance().fromJson(data + "", ModelTranscationStatus.class);
            // A status of 3 ends the screen with FAILED and 2 ends it with SUCCESS. Any other
            // value, such as the 4 in the model's sample, leaves polling running.
            if(modelTranscationStatus.getData().getTransaction_status() == 3)
            {
                progressBar_cyclic.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("STATUS", "FAILED");
                // Both outcomes return RESULT_OK, so the caller tells them apart only by the
                // STATUS extra.
                setResult(RESULT_OK, intent);
                // Removing the callback before finish cancels the next scheduled poll.
                mHandelerDrivers.removeCallbacks(mRunnableDrivers);
                finish();
            }
            else if(modelTranscationStatus.getData().getTransaction_status() == 2)
            {
                progressBar_cyclic.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("STATUS", "SUCCESS");
                setResult(RESULT_OK, intent);
                mHandelerDrivers.removeCallbacks(mRunnableDrivers);
                finish();
            }
        }
    }
    @Override
    public void onFetchResultZero(String response, String apiCode) {
        // Any request whose reply has a zero result lands here. The server message is shown in a
        // toast and Proceed is enabled again for another try.
        progressBar_cyclic.setVisibility(View.GONE);
        Proceed.setEnabled(true);
        Toast.makeText(this, response, Toast.LENGTH_LONG).show();
    }
    @Override
    protected void onDestroy() {
        // Stops polling whenever the screen is destroyed, including when the back icon finishes
        // it.
        mHandelerDrivers.removeCallbacks(mRunnableDrivers);
        super.onDestroy();
    }
    /**
     * Called on the main thread, runOnUiThread runs the runnable at once. The runnable sends a
     * status query and then reposts itself 6 * 1000 = 6000 ms later, repeating until
     * removeCallbacks clears it.
     */
    private void fetchStatus(String ref )
    {
        try
        {
            // Polls the payment status every 6 seconds until a final status arrives
            runOnUiThread(mRunnableDrivers = () -> {
                callstatusAPI(ref);
                try {
                    mHandelerDrivers.postDelayed(mRunnableDrivers, 6 * 1000);
                } catch (Exception ex) {

                }
            });


        } catch (Exception ex)
        {

        }

    }
    /**
     * Gson target for the status reply. Only data.transaction_status decides the outcome.
     */
    public class ModelTranscationStatus
    {
        /**
         * data : {"payment_status":0,"request_status":"WAITING","transaction_status":4}
         * result : 1
         * message : Latest Status !
         */

        public String result;
        public String message;
        public String version;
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

        public class DataBean
        {
            /**
             * payment_status : 0
             * request_status : WAITING
             * transaction_status : 4
             */

            public int payment_status;
            public String request_status;
            public int transaction_status;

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
     * Requests the USER options for the fixed slug. The reply is routed to onFetchComplete under
     * "PAWAPAY_PAYMENT_OPTIONS", which opens the selection dialog.
     */
    private void callGetPyamentOptionsAPI() {
        HashMap<String, String> param = new HashMap<>();
        param.put("for", "USER");
        param.put("slug", "PAWAPAY");
        try {
            apiManagerNew._post("PAWAPAY_PAYMENT_OPTIONS", "api/user/pawa-pay/get-payment-options", param, sessionManager);
        }catch (Exception e){ e.printStackTrace(); }
    }
}
