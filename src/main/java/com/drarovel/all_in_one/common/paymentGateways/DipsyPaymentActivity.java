/*
 * Collects card details for a wallet top-up, formats them while they are typed, and posts them as
 * an online payment request. onCreate colours the screen from SessionManager, reads the amount,
 * payment option id and currency from the launching intent, and wires up the watchers and the
 * submit button. The card number watcher adds a hyphen after every four digits. It rolls back bad
 * input through previousCardNumber and the keyDel flag. ExpiryWatcher clamps the month and year
 * fields. A successful API reply opens PaymentGatewayWebView with request code 112, and
 * onActivityResult passes that page's STATUS back to the caller before finishing.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Serves as the ApiManagerNew callback for its own request and as the TextWatcher for the card
 * number field.
 */
public class DipsyPaymentActivity  extends BaseActivity implements ApiManagerNew.APIFETCHER, View.OnClickListener,TextWatcher {
    ImageView back;
    Button cancel,cardaddbutton;
    LinearLayout toolbarLL,carddetails_layout;
    RadioButton visaBtn,masterCardBtn;
    AVLoadingIndicatorView progressIndicator;
    EditText month,year,cardnumber,cardholdername,cvv;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    /**
     * Filled from the TOP_UP_AMOUNT extra and sent both in the payment request and to the web
     * page.
     */
    String AMOUNT="";
    String payment_id;
    String card_number="";
    String expiry_month="";
    String expiry_year="";
    String cvv_number="";
    String newcard="";
    String payment_option;
    String currency;
    String type;
    String KEY = "0";
    /**
     * The key listener sets this to 1 when delete is pressed; the next text change reads it to
     * skip auto-hyphenation and then resets it to 0.
     */
    int keyDel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dipsy_payment);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(DipsyPaymentActivity.this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        apiManagerNew = new ApiManagerNew(DipsyPaymentActivity.this, this);
        carddetails_layout.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
        cardaddbutton.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        toolbarLL.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
        changeStatusbarColour(sessionManager.getPrimaryColor());
        visaBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
        masterCardBtn.setButtonTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
        cancel.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
        cancel.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Prefixing with "" turns a missing extra into the text "null" instead of a null
        // reference, but getExtras() itself must be non-null or onCreate throws.
        AMOUNT=""+getIntent().getExtras().getString("TOP_UP_AMOUNT");
        payment_id= ""+getIntent().getExtras().getString("PAYMENT_ID");
        currency= ""+getIntent().getExtras().getString("CURRENCY");
        // Only the card number field uses this activity's own TextWatcher methods; month and year
        // each get a separate ExpiryWatcher that knows which field it guards.
        cardnumber.addTextChangedListener(this);
        month.addTextChangedListener(new DipsyPaymentActivity.ExpiryWatcher(month));
        year.addTextChangedListener(new DipsyPaymentActivity.ExpiryWatcher(year));
        cardaddbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card_number=cardnumber.getText().toString();
                expiry_month=month.getText().toString();
                expiry_year=year.getText().toString();
                cvv_number=cvv.getText().toString();
                // All five fields must be non-empty; there is no format or length check here
                // beyond what the watchers enforced while typing.
                if (card_number.equals("") || expiry_month.equals("") || expiry_year.equals("")
                        || cardholdername.getText().toString().equals("") || cvv_number.equals("") ) {
                    Toast.makeText(DipsyPaymentActivity.this, "Please Enter Details first", Toast.LENGTH_SHORT).show();

                } else {
                    // Keeps at most the last two digits, so "2031" becomes "31", while a single
                    // digit "7" stays "7" because Math.max keeps the start index from going
                    // negative.
                    expiry_year=expiry_year.substring(Math.max(0, expiry_year.length() - 2));
                    String [] split_string=card_number.split("-");
                    // Removes the hyphens added by the formatter, so "1234-5678-9012-3456" is sent
                    // as sixteen plain digits.
                    newcard=card_number.replace("-", "");
                    expiry_year=expiry_year.substring(Math.max(0, expiry_year.length() - 2));
                    HashMap<String, String> params = new HashMap<>();
                    params.put("currency", ""+currency);
                    params.put("calling_from", "USER");
                    params.put("amount", "" + AMOUNT);
                    params.put("card_expiry_year", "" + expiry_year);
                    params.put("card_expiry_month", "" + expiry_month);
                    params.put("card_number", newcard);
                    params.put("card_holder", "" + cardholdername.getText().toString());
                    params.put("card_cvv", "" + cvv_number);
                    // Constant method id sent with every request from this screen;
                    // payment_option_id comes from the PAYMENT_ID extra.
                    params.put("payment_method_id", "4");
                    params.put("payment_option_id", "" + payment_id);
                    try {
                        // The ONLINE_PAYMENT_WALLET tag comes back as apiName in the callbacks; an
                        // exception thrown while starting the call is only logged, so the user
                        // sees nothing.
                        apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://wallet-api.example/public/api/user/online/make-payment", params, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
    @Override
    public void onAPIRunningState(int state, String apiName) {
        // The indicator is shown for any reported state and hidden again by either result
        // callback.
        progressIndicator.smoothToShow();
    }

    @Override
    public void onFetchComplete(Object data, String apiName) {
        progressIndicator.smoothToHide();
        // The reply is parsed as ModelWipay without checking apiName, since this screen issues
        // only this one request; a reply without data makes the getData() calls below throw.
        ModelWipay modelWipay = SingletonGson.getInstance().fromJson("" + data, ModelWipay.class);
        // Request code 112 links the web page's result to onActivityResult; the success and fail
        // URLs let the web view tell how the payment ended.
        startActivityForResult(new Intent(DipsyPaymentActivity.this, PaymentGatewayWebView.class)
                        .putExtra("url", modelWipay.getData().getUrl())
                        .putExtra("successUrl", modelWipay.getData().getSuccess_url())
                        .putExtra("failUrl", modelWipay.getData().getFail_url())
                        .putExtra("transid", modelWipay.getData().getTransaction_id())
                        .putExtra("amount", AMOUNT).putExtra("pyamnetoptionid", "" + payment_id)
                , 112);
    }


    @Override
    public void onFetchResultZero(String message, String apiName) {
        progressIndicator.smoothToHide();
        // A zero result shows the server's message and leaves the form filled, so the user can
        // submit again.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Last card number text that passed the group-length check, restored when an edit makes a
     * group longer than four digits; it starts as null.
     */
    String previousCardNumber;
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Formatting acts on the view found by R.id.edt_card_number, not on the characters passed
        // to this callback.
        EditText edt_card_number = this.findViewById(R.id.edt_card_number);
        onTextChangedEditText(edt_card_number);
    }

    private void onTextChangedEditText(EditText editText) {
        // Only a focused field is formatted, so text set while the field lacks focus is left
        // unchanged.
        if (editText.hasFocus()) {

            String card_number = editText.getText().toString();

            boolean willApply = true;

            //Split into the groups between hyphens
            //No group may be longer than four digits
            String[] split1 = card_number.split("-");

            // Any group longer than four digits rejects the edit; for example "1234-56789" has a
            // five-digit group and is replaced by the saved text.
            for (int i = 0; i < split1.length; i++) {
                if (split1[i].length() > 4) {
                    willApply = false;
                }
            }

            //If we're not satisfied, set the EditText to its previous iteration, which was acceptable
            if (willApply == false) {
                // setText re-enters onTextChanged, but the restored text passes the check, so the
                // recursion ends after one round.
                editText.setText(previousCardNumber);
            }

            //Add the hyphens for the user if they did not press delete before
            if (willApply) {
                // The listener is installed again on every accepted edit; it only records the
                // delete key and returns false, so the key still deletes as usual.
                editText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        //The user pressed delete, and we shouldn't attempt to add a hypen again
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            keyDel = 1;
                        }
                        return false;
                    }
                });
                // Without this guard, deleting the hyphen from "1234-" would leave "1234", whose
                // length meets the rule below, and the hyphen would be added again at once.
                if (keyDel == 0) {
                    //Add a hyphen after each group of four digits, at most three hyphens
                    if ((editText.getText().length() + 1) % (4 + 1) == 0 && editText.getText().toString().split("-").length <= 3) {
                        editText.setText(editText.getText() + "-");
                        // Moves the cursor past the new hyphen so the next digits land after it.
                        editText.setSelection(editText.getText().length());
                    }
                    //Save the card number in case the user enters something bad
                    previousCardNumber = editText.getText().toString();
                } else {
                    //The user pressed delete: save the current text and reset the delete key indicator
                    previousCardNumber = editText.getText().toString();
                    keyDel = 0;
                }
            }
        }
    }


    /**
     * Clamps an expiry field after every edit; the id of the EditText passed in decides whether
     * the month or the year rules apply.
     */
    private class ExpiryWatcher implements TextWatcher {

        private EditText editText;
        public ExpiryWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Empty text, such as after clearing the field, fails to parse and lands in the
                // catch below with nothing changed.
                int value=Integer.parseInt(s.toString());
                int id = editText.getId();
                int length=s.length();
                if (id== R.id.date_month){

                    // A single digit above 1 cannot start a valid month, so "3" becomes "03"; "0"
                    // or "1" is left alone to wait for a second digit.
                    if (length==1){
                        if (value>1){
                            setText("0"+value);
                        }
                    }
                    else {
                        // With two digits, "15" becomes "12" and "00" becomes "01"; setText fires
                        // this watcher again on the clamped text, which then passes unchanged.
                        if (value > 12) {
                            setText("12");
                        } else if (value < 1) {
                            setText("01");
                        }
                        // Focus moves to the year once the month has two digits, including after
                        // "03" padding, because that setText re-enters with length 2.
                        year.requestFocus();
                    }
                }
                else  if (id== R.id.date_year){
                    int year = Integer.parseInt(Calendar.getInstance().get(Calendar.YEAR)+"");
                    if (length==1){
                        // The local int year hides the year EditText field in this branch. The
                        // first digit of the current year is the lowest first digit allowed, so if
                        // the year begins with 2, typing "1" becomes "2".
                        int firstDigitYear = Integer.parseInt(String.valueOf(year).substring(0, length));
                        if (value<firstDigitYear){
                            setText(firstDigitYear+"");
                        }
                    }
                    else if (length==4){
                        // Lengths 2 and 3 are not checked; a four-digit year earlier than the
                        // current one is raised to the current year, and then focus moves to the
                        // CVV.
                        if (value<year){
                            setText(year+"");
                        }
                        cvv.requestFocus();
                    }
                }
            }
            catch (NumberFormatException e){
                e.printStackTrace();
            }

        }

        /**
         * Sets the text and puts the cursor at its end; the new text passes through
         * afterTextChanged again.
         */
        private void setText(String text){
            editText.setText(text);
            editText.setSelection(editText.getText().toString().trim().length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 112 is the request code used when opening PaymentGatewayWebView.
        if (requestCode == 112) {
            if (resultCode == RESULT_OK) {
                if (resultCode == RESULT_OK) {
                    try {
                        Log.e("SUCCES ", "PEACH");
                        // A null result intent or a missing STATUS extra throws here and is
                        // caught, which leaves this screen open.
                        String status = data.getExtras().getString("STATUS");
                        // SUCCESS and FAILED are both returned with RESULT_OK, so the caller must
                        // read the STATUS extra to tell them apart; any other status keeps the
                        // activity open.
                        if (status.equals("SUCCESS")) {
                            Intent intent = new Intent();
                            intent.putExtra("STATUS", "SUCCESS");
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (status.equals("FAILED")) {
                            Intent intent = new Intent();
                            intent.putExtra("STATUS", "FAILED");
                            setResult(RESULT_OK, intent);
                            finish();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }
}
