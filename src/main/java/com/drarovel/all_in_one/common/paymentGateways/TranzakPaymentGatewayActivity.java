/*
 * Collects a mobile wallet number with its country dial code and posts a payment request for the
 * top-up amount to the send-payment-request endpoint. It then shows the server's message and moves
 * on to AddMoneyToWalletActivity. initData sets colours and listeners and, following the app
 * configuration, shows either a CountryCodePicker or a plain dial-code list. Choosing a country
 * goes through setCountryCodeWithValidation, which sets MAX_PHONE_LENGTH, clears the input and
 * reapplies setLoginMethodViaConfig, and Selected_country_postion is recorded alongside.
 * callApiWithValidation later reads that index to prefix the number, and the ApiManagerNew
 * callbacks drive the loading indicator and the result dialog.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.models.ModelAddMoney;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.ui.AddMoneyToWalletActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.hbb20.CountryCodePicker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class TranzakPaymentGatewayActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    Button Proceed;
    ImageView backIcon;
    TextView country_code_dialog;
    CountryCodePicker country_code_picker;
    EditText edt_phone_login;
    AVLoadingIndicatorView progressIndicator;
    LinearLayout phoneLayout;
    LinearLayout countryLayout;
    TextView top_title;
    ApiManagerNew  apiManagerNew;
    /**
     * Country code from the session, used to preselect a country in picker mode.
     */
    String countryIso;
    /**
     * Index into the configured countries list whose dial code prefixes the number at submit; it
     * stays 0 unless a selection or match changes it.
     */
    int  Selected_country_postion;
    Context  context;
    /**************************OtherObjects*******************************/
    SessionManager sessionManager;
    /**
     * Number of characters allowed in the phone field; it is 10 until a country's max length
     * replaces it.
     */
    private int MAX_PHONE_LENGTH = 10;
    /**************************OtherObjects*******************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tranzak_payment_gateway);
        // Views must be bound before initData, which uses them right away.
        ButterKnife.bind(this);
        initData();
    }

    /**************************InitialiseData*******************************/
    private void initData() {
        context = this;
        sessionManager = new SessionManager(this);
        apiManagerNew  = new ApiManagerNew(this, this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        changeStatusbarColour(""+sessionManager.getPrimaryColor());
        Proceed.setBackground(AppUtils.getRoundCornerBackground(""+sessionManager.getPrimaryColor()));
        countryLayout.setBackground(AppUtils.getRoundCornerOutline(""+sessionManager.getPrimaryColor()));
        phoneLayout.setBackground(AppUtils.getRoundCornerOutline(""+sessionManager.getPrimaryColor()));
        countryIso = sessionManager.getCountryCode();
        try {
            // With no TITLE extra the header reads "null", because string concatenation turns null
            // into that text.
            top_title.setText(""+getIntent().getStringExtra("TITLE"));
        }catch (Exception e){}

        country_code_dialog.setOnClickListener(view -> {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
            builderSingle.setTitle(R.string.select_country);
            final ArrayAdapter< String> arrayAdapter = new ArrayAdapter<String>(context,android.R.layout.select_dialog_singlechoice);
            // Each row is a phone code, a space and a name, in list order, so the clicked position
            // indexes the countries list directly.
            for (int i=0; i<sessionManager.getAppConfig().getData().getCountries().size(); i++){
                arrayAdapter.add(""+sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode()+" "+sessionManager.getAppConfig().getData().getCountries().get(i).getName());
            }
            builderSingle.setNegativeButton(context.getResources().getString(R.string.cancel), ( dialog,  which) -> dialog.dismiss());
            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sets the length limit and clears the field before the code label and the
                    // index are updated.
                    setCountryCodeWithValidation(which);
                    country_code_dialog.setText(""+sessionManager.getAppConfig().getData().getCountries().get(which).getPhonecode());
                    Selected_country_postion  = which;
                    dialog.dismiss();
                }
            });
            builderSingle.show();
        });
        /***************For CountryCode Selector**************/
        if (sessionManager.getAppConfig().getData().isApp_isocode_list()){
            country_code_picker.setVisibility(View.VISIBLE);
            country_code_dialog.setVisibility(View.GONE);
            setCountrieCode();
        }else {
            country_code_picker.setVisibility(View.GONE);
            country_code_dialog.setVisibility(View.VISIBLE);
            setCountryCodeWithValidation(0);
            country_code_dialog.setText(""+sessionManager.getAppConfig().getData().getCountries().get(0).getPhonecode());
            Selected_country_postion  = 0;
        }
        /***************For CountryCode Selector**************/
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
    /**************************InitialiseData*******************************/

    private void callApiWithValidation() {
        // Only an empty field blocks the request; longer input is bounded by the length filter
        // instead.
        if (edt_phone_login.getText().toString().equalsIgnoreCase("")
                && edt_phone_login.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please enter phone number", Toast.LENGTH_LONG).show();
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            // Dial code and input are joined with no separator; for example, a code of 237 and
            // input 650000000 give 237650000000.
            hashMap.put("mobileWalletNumber", sessionManager.getAppConfig().getData().getCountries().get(Selected_country_postion).getPhonecode()+edt_phone_login.getText().toString());
            // Without a TOP_UP_AMOUNT extra, the string "null" is sent as the amount.
            hashMap.put("amount", ""+getIntent().getStringExtra("TOP_UP_AMOUNT"));
            hashMap.put("type", "USER");
            hashMap.put("calling_for", "Wallet");
            try {
                // The reply is routed to onFetchComplete, which does not check this tag.
                apiManagerNew._post("TRANZAK", "https://api.example/public/api/user/tranzak/send-payment-request", hashMap, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ----------------------------------------Set Country Code Rules.------------------------------------//
    private void setCountryCodeWithValidation(int which) {
        String check_length;
        // An empty countries list leaves both the length limit and the input untouched.
        if (sessionManager.getAppConfig().getData().getCountries().size() > 0) {
            check_length = sessionManager.getAppConfig().getData().getCountries().get(which).getMaxNumPhone();
            // Throws NumberFormatException if the configured maximum is not a plain integer; "9"
            // gives a nine-character limit.
            MAX_PHONE_LENGTH = Integer.parseInt("" + check_length);
            // Clearing first keeps text typed for the previous country from exceeding the new
            // limit, and setLoginMethodViaConfig then installs a filter with the updated value.
            edt_phone_login.setText("");
            setLoginMethodViaConfig();
        }
    }

    private void setCountrieCode() {
        String country_codes[] = new String[sessionManager.getAppConfig().getData().getCountries().size()];
        String priority = "";
        String code_am = "";
        for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
            // code_am is always the session country code; the loop builds a comma-separated list,
            // so CM and NG give "CM,NG,", which is then passed as the picker's master countries.
            code_am = sessionManager.getCountryCode();
            String isoCode_ = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
            priority = priority + isoCode_ + ",";
            country_codes[i] = isoCode_;
        }

        country_code_picker.setCustomMasterCountries(priority);
        // Preselects the session country before the listener is attached, so this selection is
        // applied by the loop below rather than by the listener.
        country_code_picker.setCountryForNameCode(code_am);
        country_code_picker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // Compares the picker's name code with each configured country, ignoring case, and
                // applies whichever one matches.
                for (int i = 0; i < country_codes.length; i++) {
                    if (country_code_picker.getSelectedCountryNameCode().equalsIgnoreCase(""+sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                        setCountryCodeWithValidation(i);
                        Selected_country_postion = i;

                    }
                }
            }
        });

        // Applies the session country's length limit and index at startup; with no match, the
        // index keeps its earlier value.
        for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
            if (countryIso.equalsIgnoreCase(sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                setCountryCodeWithValidation(i);
                Selected_country_postion = i;
            }
        }
    }
    // ----------------------------------------Set Country Code Rules.------------------------------------//


    //  ---------------------------------------- Configuaration For Phone Login And Email Login------------------------------------//
    protected void setLoginMethodViaConfig() {
        // Email mode hides both code views and switches the field to email text; otherwise the
        // code view shown follows the same config flag as initData.
        if (sessionManager.getAppConfig().getData().getLogin().isEmail()) {
            country_code_dialog.setVisibility(View.GONE);
            country_code_picker.setVisibility(View.GONE);
            LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            edt_phone_login.setHint(getResources().getString(R.string.enter_email));
            edt_phone_login.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) edt_phone_login.getLayoutParams();
            // These margins are raw pixels, not dp.
            lp3.setMargins(50, 0, 0, 0);
            edt_phone_login.setLayoutParams(lp3);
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
            // setFilters replaces the earlier filters, so each country change swaps in one new
            // length limit rather than stacking them.
            edt_phone_login.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
        }
    }
    //  ---------------------------------------- Configuaration For Phone Login And Email Login------------------------------------//

    /************************************************************CallBacks*******************************************************************/
    @Override
    public void onAPIRunningState(int state, String tag) {
        // Only states 0 and 2 change the indicator; any other state leaves it as it is.
        if (state == 0){
            progressIndicator.smoothToShow();
        }
        if (state == 2){
            progressIndicator.smoothToHide();
        }

    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        // Every completed response is parsed as ModelAddMoney whatever its tag, and its message is
        // shown.
        progressIndicator.smoothToHide();
        ModelAddMoney  modelAddMoney = SingletonGson.getInstance().fromJson(""+response, ModelAddMoney.class);
        showAlertDialog(""+modelAddMoney.getMessage());
    }

    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(context.getResources().getString(R.string.alert));
        // The dialog is not cancelable, so the only way out is OK, which opens
        // AddMoneyToWalletActivity and finishes this screen.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.ok), (dialog, which) -> {
            startActivity(new Intent(context, AddMoneyToWalletActivity.class));
            finish();

        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // Shows the message, not the request tag.
        progressIndicator.smoothToHide();
        Toast.makeText(context, ""+message, Toast.LENGTH_SHORT).show();
    }
    /************************************************************CallBacks*******************************************************************/
}
