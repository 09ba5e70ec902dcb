/*
 * Collects a new card's name, number and expiry and saves it for PayU through a save-card request,
 * closing once the server accepts it. The activity is its own click listener and its own
 * TextWatcher on the expiry field, which inserts the slash after four characters. On submit, the
 * expiry is split at the slash into year then month, and GetCreditCardType guesses the card type
 * from the number. The request is then posted under the api name SEND_STRIPE_TOKEN, the only name
 * onFetchComplete handles.
 */
package com.drarovel.all_in_one.taxi.activities.payu;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelGetStripeToken;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.util.HashMap;

import kotlin.text.Regex;

public class EnterCardPayu extends BaseActivity implements ApiManagerNew.APIFETCHER, View.OnClickListener, TextWatcher {


    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.edt_card_name)
    EditText edt_card_name;
    @BindView(R.id.edt_card_number)
    EditText edt_card_number;
    @BindView(R.id.date_edit)
    EditText date_edit;
    @BindView(R.id.cvv_edit)
    EditText cvv_edit;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.add_card_text)
    TextView add_card_text;
    /**
     * Shown before the save request and dismissed or hidden in the response callbacks, because
     * onAPIRunningState does nothing.
     */
    ProgressDialog progressDialog;
    ApiManagerNew apiManagerNew;
    SessionManager sessionmanager;
    String amount;
    int keyDel;
    /**
     * Length of the expiry text just before each edit. beforeTextChanged writes it and
     * onTextChangedEditText reads it to tell typing from deleting.
     */
    public int pos = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_card_payu);
        initialization();

    }

    private void initialization() {
        ButterKnife.bind(this);
        sessionmanager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        btnNext.setOnClickListener(this);
        llBack.setOnClickListener(this);
        date_edit.addTextChangedListener(this);
        // Theme errors are swallowed, leaving the default styles.
        try {
            if (sessionmanager.getAppConfig().getData().getTheme_cofig().getFont_config()) {
                TextviewStyle();
                EditTextViewStyle();
                ButtontextStyle();
            }
        } catch (Exception e) {

        }
    }

    public void TextviewStyle() {
        AppUtils.setTextViewStyle(add_card_text, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "BOLD", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, this);
    }

    public void EditTextViewStyle() {
        AppUtils.setEditTextViewStyle(edt_card_name, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.medium), "MEDIUM", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, this);
        AppUtils.setEditTextViewStyle(edt_card_number, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.medium), "MEDIUM", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, this);
        AppUtils.setEditTextViewStyle(date_edit, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.medium), "MEDIUM", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, this);
    }

    public void ButtontextStyle() {
        AppUtils.setButtonText(btnNext, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.medium), "BOLD", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, this);
    }

    @Override
    public void onAPIRunningState(int state, String apiName) {
    }

    @Override
    public void onFetchComplete(Object response, String apiName) {
        switch (apiName) {
            case "SEND_STRIPE_TOKEN": {
                progressDialog.dismiss();
                ModelGetStripeToken modelGetStripeToken = SingletonGson.getInstance().fromJson("" + response, ModelGetStripeToken.class);
                // A result of 1 closes the form, and CardListPayYou then reloads its list in
                // onResume. Any other result keeps the form open so the user can retry.
                if (modelGetStripeToken.getResult().equals("1")) {
                    Toast.makeText(this, "" + modelGetStripeToken.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, "" + modelGetStripeToken.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public void onFetchResultZero(String message, String apiName) {
        try {
            // Hides the spinner and shows the server message so the user can correct the details
            // and submit again.
            progressDialog.hide();
            Toast.makeText(this, message + "", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext: {
                String cc_number = edt_card_number.getText().toString();
                String date = date_edit.getText().toString();
                // An empty number or expiry stops here. The name is not checked and may be sent
                // empty.
                if (cc_number.equals("") || date.equals("")) {
                    Toast.makeText(this, "Please Enter Details first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // split drops trailing empty strings, so "1234/" yields one element and is
                // rejected just like text with no slash. By contrast, "1234/56" gives year 1234
                // and month 56.
                String[] date_array = date.split("/");
                if (date_array.length < 2) {
                    Toast.makeText(this, "Please Enter Details first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Year comes first because the watcher inserts the slash after the fourth
                // character.
                String exp_year = date_array[0];
                String exp_month = date_array[1];
                HashMap<String, String> map = new HashMap<>();
                map.put("payment_option", "PAYU");
                map.put("name", "" + edt_card_name.getText().toString());
                map.put("cc_number", "" + cc_number);
                map.put("card_type", "" + GetCreditCardType(cc_number));
                map.put("exp_year", "" + exp_year);
                map.put("exp_month", "" + exp_month);
                try {
                    progressDialog.show();
                    apiManagerNew._post("SEND_STRIPE_TOKEN", "https://api.taxi.example/public/api/user/save-card", map, sessionmanager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.llBack : {
                finish();
                break;
            }
        }
    }


    /**
     * Checks the patterns in order and returns the first match. Regex.matches needs the whole
     * string to match, so a number with spaces or dashes matches none and falls back to VISA, as
     * null does. For example, 16 digits starting with 4 give VISA, 16 digits starting with 53 give
     * MASTER, and 15 digits starting with 37 give AEXPRESS.
     */
    public String GetCreditCardType(String CardNumber) {
        if (CardNumber == null) {
            return "VISA";
        }
        if (new Regex("^4[0-9]{12}(?:[0-9]{3})?$").matches(CardNumber)) {
            return "VISA";
        } else if (new Regex("^5[1-5][0-9]{14}$").matches(CardNumber)) {
            return "MASTER";
        } else if (new Regex("^3[47][0-9]{13}$").matches(CardNumber)) {
            return "AEXPRESS";
        } else if (new Regex("^3(?:0[0-5]|[68][0-9])[0-9]{11}$").matches(CardNumber)) {
            return "DINERS";
        } else if (new Regex("^6(?:011|5[0-9]{2})[0-9]{12}$").matches(CardNumber)) {
            return "DISCOVERS";
        } else if (new Regex("^(?:2131|1800|35\\d{3})\\d{11}$").matches(CardNumber)) {
            return "JCB";
        } else {
            return "VISA";
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        EditText edit = findViewById(R.id.date_edit);
        pos = edit.getText().length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        EditText cardEdit = findViewById(R.id.edt_card_number);
        EditText dateEdit = findViewById(R.id.date_edit);
        onTextChangedEditText(cardEdit, dateEdit);
    }

    // Appends the separator after the four-digit year while typing forward
    private void onTextChangedEditText(EditText cardEdit, EditText dateEdit) {
        if (dateEdit.hasFocus()) {
            // Typing the fourth character (pos 3, new length 4) appends the slash and moves the
            // cursor after it. Deleting the slash (pos 5, new length 4) does not add it back, so
            // the user can backspace past it. The nested setText re-enters this watcher with
            // length 5, so it does not loop.
            if (dateEdit.getText().length() == 4 && pos != 5) {
                dateEdit.setText(dateEdit.getText() + "/");
                dateEdit.setSelection(dateEdit.getText().length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
