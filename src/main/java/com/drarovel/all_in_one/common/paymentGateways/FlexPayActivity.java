/*
 * Takes a phone number and a country dial code, posts a wallet payment request, then polls the
 * payment status every four seconds until the server reports success or failure. The outcome goes
 * back to the caller as a STATUS extra. Selected_country_postion is set by the country dialog, by
 * the country picker or by the default branch, and callOnlinePaymentAPI reads it to build the
 * phone prefix. The first response fills modelFlexpay, which callstatusAPI needs, so status
 * polling can only start after onFetchComplete has handled the payment tag. One handler and
 * runnable carry the polling, and a terminal status or onDestroy removes them.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.hbb20.CountryCodePicker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class FlexPayActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    /**
     * Set from the ONLINE_PAYMENT_WALLET response; callstatusAPI reads its order number and
     * transaction id, so it is null until that response arrives.
     */
    ModelFlexpay modelFlexpay;
    Button Proceed;
    ImageView backIcon;
    TextView country_code_dialog;
    CountryCodePicker country_code_picker;
    EditText edt_phone_login;
    AVLoadingIndicatorView progressIndicator;
    LinearLayout phoneLayout;
    LinearLayout countryLayout;
    RelativeLayout loaderView;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    /**
     * Index into the configured countries list; the int default is 0 until a dialog click, a
     * picker change or onCreate assigns it.
     */
    int Selected_country_postion;
    /**
     * Created on the thread that builds the activity, so the polling runnable runs there too.
     */
    Handler mHandelerDrivers = new Handler();
    Runnable mRunnableDrivers;
    String countryIso;
    CardView topll;
    /**
     * Overwritten with the chosen country's getMaxNumPhone each time a country is applied.
     */
    private int MAX_PHONE_LENGTH = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flex_pay);
        // Must follow setContentView so the binder can find the views; every later line in
        // onCreate uses bound fields.
        ButterKnife.bind(this);

        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        this.changeStatusbarColour(sessionManager.getPrimaryColor());
        Proceed.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        countryLayout.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
        phoneLayout.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
        // Read later by setCountrieCode to preselect the country that matches the session.
        countryIso = sessionManager.getCountryCode();

        country_code_dialog.setOnClickListener(view -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(FlexPayActivity.this);
            builder.setTitle(R.string.select_country);

            // Rows are added in list order as "phonecode name", for example "+243 Congo". A
            // clicked row's position is therefore also the index into the countries list.
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(FlexPayActivity.this,
                    android.R.layout.select_dialog_singlechoice);
            for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " "
                        + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
            }

            builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    setCountryCodeWithValidation(position);
                    country_code_dialog.setText(sessionManager.getAppConfig().getData().getCountries().get(position).getPhonecode());
                    Selected_country_postion = position;
                    dialog.dismiss();
                }
            });
            builder.show();
        });

        // The configuration flag picks one of two country inputs: the library picker, or the plain
        // text field that opens the dialog above.
        if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
            country_code_picker.setVisibility(View.VISIBLE);
            country_code_dialog.setVisibility(View.GONE);
            setCountrieCode();
        } else {
            country_code_picker.setVisibility(View.GONE);
            country_code_dialog.setVisibility(View.VISIBLE);
            // In dialog mode the first configured country is the default until the user picks
            // another.
            setCountryCodeWithValidation(0);
            country_code_dialog.setText(sessionManager.getAppConfig().getData().getCountries().get(0).getPhonecode());
            Selected_country_postion = 0;
        }

        Proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callOnlinePaymentAPI();
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        topll.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
    }


    /**
     * Removes any "+" from the selected dial code and puts it in front of the typed number: "+243"
     * and "812345678" become "243812345678". Amount and payment_option_id come from the launching
     * intent and currency from the user details. An empty number only shows a toast and sends
     * nothing.
     */
    public void callOnlinePaymentAPI() {
        String phonecode;
        if (sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode().contains("+")) {
            phonecode = sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode().replace("+", "");
        } else {
            phonecode = sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode();
        }
        if (edt_phone_login.getText().toString().equalsIgnoreCase("") || edt_phone_login.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(FlexPayActivity.this, getString(R.string.please_enter_your_phone), Toast.LENGTH_LONG).show();
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", phonecode + edt_phone_login.getText().toString());
            map.put("amount", getIntent().getStringExtra("amount"));
            map.put("payment_method_id", "4");
            map.put("currency", sessionManager.getUserDetails().get("currency"));
            map.put("payment_option_id", getIntent().getStringExtra("payment_option_id"));
            map.put("calling_from", "USER");
            // A thrown exception is only printed; the loader and the screen stay as they are.
            try {
                apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.wallet-gateway.example/public/api/user/online/make-payment", map, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Any running state shows the loader, whatever the tag; the other callbacks hide it.
     */
    @Override
    public void onAPIRunningState(int state, String tag) {
        loaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFetchComplete(Object serverResponse, String tag) {
        // The tag tells the first payment response apart from status polls; any tag other than
        // ONLINE_PAYMENT_WALLET is parsed as a status response.
        if (tag.equals("ONLINE_PAYMENT_WALLET")) {
            loaderView.setVisibility(View.GONE);
            modelFlexpay = SingletonGson.getInstance().fromJson(serverResponse + "", ModelFlexpay.class);
            // Starts polling only after modelFlexpay is set, because each status request reads its
            // fields.
            fetchStatus();
        } else {
            AirtelMoneyPaymentGateway.ModelTranscationStatus model = SingletonGson.getInstance().fromJson(serverResponse + "", AirtelMoneyPaymentGateway.ModelTranscationStatus.class);
            // Status 3 returns FAILED and status 2 returns SUCCESS, both with RESULT_OK, so the
            // caller has to read the STATUS extra. Any other value keeps the loader shown, and the
            // runnable that is already scheduled polls again.
            if (model.getData().getTransaction_status() == 3) {
                loaderView.setVisibility(View.GONE);
                Intent data = new Intent();
                data.putExtra("STATUS", "FAILED");
                setResult(Activity.RESULT_OK, data);
                // Removing the runnable before finishing stops the request that was already queued
                // for four seconds later.
                mHandelerDrivers.removeCallbacks(mRunnableDrivers);
                finish();
            } else if (model.getData().getTransaction_status() == 2) {
                loaderView.setVisibility(View.GONE);
                Intent data = new Intent();
                data.putExtra("STATUS", "SUCCESS");
                setResult(Activity.RESULT_OK, data);
                mHandelerDrivers.removeCallbacks(mRunnableDrivers);
                finish();
            } else {
                loaderView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // Hides the loader and shows the server message; a runnable that is already scheduled is
        // not removed here, so polling goes on.
        loaderView.setVisibility(View.GONE);
        Toast.makeText(FlexPayActivity.this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the max phone length of country i through string concatenation, so any value type is
     * accepted; a non-numeric value throws NumberFormatException. The guard checks only that the
     * list is not empty, not that i is in range.
     */
    private void setCountryCodeWithValidation(int i) {
        if (sessionManager.getAppConfig().getData().getCountries().size() > 0) {
            MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(i).getMaxNumPhone());
        }
    }

    /**
     * Limits the picker to the configured codes through a comma-joined string such as "CD,CG,".
     * The picker's selection is mapped back to a list index by matching the country code. If
     * several entries match, the last match wins; if none does, the index keeps its earlier value.
     */
    private void setCountrieCode() {
        final String[] country_codes = new String[sessionManager.getAppConfig().getData().getCountries().size()];
        String masterCountries = "";
        String selectedCountry_ISO = "";
        for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
            selectedCountry_ISO = sessionManager.getCountryCode();
            String code = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
            masterCountries += code + ",";
            country_codes[i] = code;
        }
        country_code_picker.setCustomMasterCountries(masterCountries);
        country_code_picker.setCountryForNameCode(selectedCountry_ISO);
        country_code_picker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                for (int i = 0; i < country_codes.length; i++) {
                    if (country_code_picker.getSelectedCountryNameCode().equalsIgnoreCase(sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                        setCountryCodeWithValidation(i);
                        Selected_country_postion = i;
                    }
                }
            }
        });
        // Preselects the index of the session's country; this must run for the picker path,
        // because the dialog path sets its default in onCreate.
        for (int j = 0; j < sessionManager.getAppConfig().getData().getCountries().size(); j++) {
            if (countryIso.equalsIgnoreCase(sessionManager.getAppConfig().getData().getCountries().get(j).getCountry_code())) {
                setCountryCodeWithValidation(j);
                Selected_country_postion = j;
            }
        }
    }

    /**
     * Requires modelFlexpay from the first response; sends its order number and transaction id
     * with the same payment_option_id extra.
     */
    public void callstatusAPI() {
        HashMap<String, String> map = new HashMap<>();
        map.put("calling_from", "USER");
        map.put("payment_option_id", getIntent().getStringExtra("payment_option_id"));
        map.put("order_number", modelFlexpay.getData().getOrder_number());
        map.put("transaction_id", modelFlexpay.getData().getTransaction_id());
        try {
            apiManagerNew._post("PAYMENTSTATUS", "https://api.wallet-gateway.example/public/api/user/online/payment-status", map, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Polls the payment status every 4 seconds until it succeeds or fails
    private void fetchStatus() {
        try {
            // The runnable first schedules itself again 4000 ms later and then sends the status
            // request, so polls keep coming whatever each response says until removeCallbacks
            // runs. Called from the main thread, runOnUiThread runs it at once, so the first poll
            // is immediate.
            runOnUiThread(mRunnableDrivers = () -> {
                try {
                    mHandelerDrivers.postDelayed(mRunnableDrivers, 4000);
                    callstatusAPI();
                } catch (Exception e) {
                    mHandelerDrivers.removeCallbacks(mRunnableDrivers);
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Stops polling so that no status request or callback is handled after the activity is
        // destroyed.
        mHandelerDrivers.removeCallbacks(mRunnableDrivers);
        super.onDestroy();
    }
}
