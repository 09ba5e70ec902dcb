/*
 * Card entry screen that charges a card through the Paystack SDK and then records the payment on
 * the backend. onCreate binds the views, reads the public key and amount extras, initialises the
 * SDK and attaches watchers. One watcher groups the card number into blocks, and two keep the
 * expiry month and year in range. Tapping the add button parses the fields into a Card, and
 * createToken charges it. On success, the transaction reference and card details are posted to
 * save-card under the SEND_STRIPE_TOKEN tag. onFetchComplete closes the screen when the reply's
 * result is "1". A single progressDialog is shared by the tap, the charge and the post.
 */
package com.drarovel.all_in_one.multiService.customization.paystack;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import co.paystack.android.Paystack;
import co.paystack.android.PaystackSdk;
import co.paystack.android.Transaction;
import co.paystack.android.model.Card;
import co.paystack.android.model.Charge;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelGetStripeToken;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.HashMap;

public class PayWithPayStackActivity extends BaseActivity implements View.OnClickListener, ApiManagerNew.APIFETCHER {
    private static final String TAG = "PayWithPaystackActivity";

    /**
     * Used as the result code, not a request code, by finilalizeActivity.
     */
    private static final int REQUEST_CODE_PAYMENT = 133;
    private static final int REQUEST_RENTAL_CODE_PAYMENT = 144;

    /**
     * Block size handed to Utils_Paystack.formatForViewing by the card-number watcher.
     */
    private static final int GROUP_LEN = 4;
    /**
     * Replaced in onCreate by the "amount" extra.
     */
    String amount = "1";
    /**
     * status and result are sent back to the caller by finilalizeActivity.
     */
    int status;
    int result;
    LinearLayout carddetailstrip;
    EditText mEditCardNumber;
    TextView cardholdername;
    EditText mEditExpiryMonth;
    EditText mEditExpiryYear;
    EditText mEditCVV;
    Button cancel;
    Button cardaddbutton;
    LinearLayout llBack;
    SessionManager sessionmanager;
    /**
     * Filled from the "PUBLIC_KEY" extra and given to the SDK each time createToken runs.
     */
    String PUBLIC_KEY = "";
    Gson gson;
    GsonBuilder gsonBuilder;
    ApiManagerNew apiManagerNew;
    private String tokenVal;
    private String tokenAdd;

    private Bundle bundle;
    String email;
    String reference_number;
    String received_token;
    ProgressDialog progressDialog;
    ApiManagerNew apiManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pay_with_pay_stack2);
        // Fills the view fields through the generated binder. It must come after setContentView
        // and before any field is used below.
        ButterKnife.bind(this);

        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        PUBLIC_KEY = getIntent().getStringExtra("PUBLIC_KEY");
        try {
            amount = getIntent().getStringExtra("amount");
        }
        catch (Exception e){
            amount = "1"; }
            sessionmanager = new SessionManager(this);
            apiManagerNew = new ApiManagerNew(this, this);
            // The SDK must be initialised before PaystackSdk.chargeCard is called in createToken.
            PaystackSdk.initialize(getApplicationContext());
            progressDialog = new ProgressDialog(PayWithPayStackActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only clears the four inputs; closing the screen is done by llBack.
                    clearCardHolder();
                }
            });
            changeStatusbarColour("" + sessionmanager.getPrimaryColor());
            mEditCardNumber.addTextChangedListener(cardWatcher);
            mEditExpiryMonth.addTextChangedListener(new ExpiryWatcher(mEditExpiryMonth));
            mEditExpiryYear.addTextChangedListener(new ExpiryWatcher(mEditExpiryYear));
            String user_email = sessionmanager.getUserDetails().get("user_email");
            // An empty stored email shows a prompt in place of an address.
            if (user_email.equals("")) {
                cardholdername.setText("Email ID is required");
            }
            else {
                cardholdername.setText(sessionmanager.getUserDetails().get("user_email"));
            }
            // The add button is the only view routed to this activity's onClick.
            cardaddbutton.setOnClickListener(this);
            llBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

        }

        /**
         * The dialog is shown first. Any exception while parsing or building the card dismisses it
         * and shows the exception message. For example, an empty month field gives a
         * NumberFormatException.
         */
        @Override
        public void onClick(View view) {
            progressDialog.show();
            try {
                // The watcher inserts spaces, so they are stripped before the number reaches the
                // SDK: "4111 1111" becomes "41111111".
                String cardNumber = Utils_Paystack.cleanNumber(mEditCardNumber.getText().toString().trim());
                int expMonth = Integer.parseInt(mEditExpiryMonth.getText().toString().trim());
                int expYear = Integer.parseInt(mEditExpiryYear.getText().toString().trim());
                String cvc = mEditCVV.getText().toString().trim();
                Card card = new Card.Builder(cardNumber, expMonth, expYear, cvc).build();
                // The charge is asynchronous, and the dialog stays up until a callback from
                // createToken dismisses it.
                createToken(card);
                Log.d("createToken", "click");


            } catch (Exception e) {
                Log.e("**PayWithPaystackActivity", "" + e.getMessage());
                progressDialog.dismiss();
                Toast.makeText(PayWithPayStackActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // Send token to server
        private void SendTokenToServer(String email, String received_token, String amount) {
            Log.e("USER_EMAIL---", email);
            Log.e("USER_TOKEN---", received_token);
            Log.e("USER_PAYAMOUNT---", amount);
            this.received_token = received_token;
            HashMap<String, String> hashMap = new HashMap();
            hashMap.put("reference_token", this.received_token);
            hashMap.put("", email);
            hashMap.put("amount", amount);

            Log.d("**HASHMAP===", String.valueOf(hashMap));
            HashMap<String, String> data = new HashMap();
            data.put("payment_option", "PAYSTACK");
            data.put("token", "" + received_token);
            try {
                progressDialog.show();
                apiManagerNew._post("SEND_STRIPE_TOKEN", "https://backend.example/public/api/user/save-card", data, sessionmanager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAPIRunningState(int state, String message_tag) {
        }

        @Override
        public void onFetchComplete(Object result, String message_tag) {
            switch (message_tag) {
                case "SEND_STRIPE_TOKEN":
                    progressDialog.dismiss();
                    ModelGetStripeToken modelGetStripeToken = SingletonGson.getInstance().fromJson("" + result, ModelGetStripeToken.class);
                    // Only a result of "1" closes the screen. Any other value shows the server
                    // message and leaves the form open so the user can try again.
                    if (modelGetStripeToken.getResult().equals("1")) {
                        Toast.makeText(this, "" + modelGetStripeToken.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, "" + modelGetStripeToken.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        /**
         * The caller receives the code 133 from REQUEST_CODE_PAYMENT, so it must compare
         * resultCode against that value and not RESULT_OK.
         */
        private void finilalizeActivity() {
            Intent intent = new Intent();
            intent.putExtra("response", status);
            intent.putExtra("payment_result", result);
            setResult(REQUEST_CODE_PAYMENT, intent);
            finish();
        }

        @Override
        public void onFetchResultZero(String message, String tag) {
            // A zero-result reply only dismisses the dialog and leaves the form as it is.
            progressDialog.dismiss();
        }

        private void createToken(Card card) {
            Log.d("createToken", "createToken");
            // The key is set again on every attempt, just before the charge is built.
            PaystackSdk.setPublicKey(PUBLIC_KEY);
            final Charge charge = new Charge();
            // The charge amount is the fixed value 100.
            int amount_val = 100;

            charge.setAmount(amount_val);
            Log.d("createToken", "currency");
            Log.e("Currency", sessionmanager.getUserDetails().get("currency"));
            charge.setCurrency(sessionmanager.getUserDetails().get("currency"));
            // A missing stored email becomes an empty string, so the charge never receives null.
            if (sessionmanager.getUserDetails().get("user_email") == null) {
                charge.setEmail("");
            } else {
                charge.setEmail(sessionmanager.getUserDetails().get("user_email"));
            }
            charge.setCard(card);


            // chargeCard takes the activity and reports back through exactly one of onSuccess or
            // onError, after an optional beforeValidate.
            PaystackSdk.chargeCard(this, charge, new Paystack.TransactionCallback() {
                @Override
                public void onSuccess(Transaction transaction) {
                    progressDialog.dismiss();
                    Log.d("*** onsucess", "suc" + transaction.getReference() + "card_last4=" + card.getLast4digits() + " card_month" + card.getExpiryMonth() + "card_year" + card.getExpiryYear());

                    HashMap<String, String> data = new HashMap();
                    data.put("payment_option", "PAYSTACK");
                    // The transaction reference goes to the backend as the token. cc_number is the
                    // field's displayed text, including the spaces the watcher inserted.
                    data.put("token", "" + transaction.getReference());
                    data.put("cc_number", mEditCardNumber.getText().toString());
                    data.put("exp_month", mEditExpiryMonth.getText().toString());
                    data.put("exp_year", mEditExpiryYear.getText().toString());
                    if (sessionmanager.getUserDetails().get("user_email") == null) {
                        data.put("payment_email", "");
                    } else {
                        data.put("payment_email", sessionmanager.getUserDetails().get("user_email"));
                    }
                    try {
                        // Shown again because it was dismissed at the start of onSuccess.
                        // onFetchComplete or onFetchResultZero dismisses it after the post.
                        progressDialog.show();
                        apiManagerNew._post("SEND_STRIPE_TOKEN", "https://backend.example/public/api/user/save-card", data, sessionmanager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("*** onsucess", "suc" + transaction.getReference() +" ddd"+card.getType());
                }

                @Override
                public void beforeValidate(Transaction transaction) {
                    Log.d("*** before validate", "befor" + transaction.getReference());
                }

                @Override
                public void onError(Throwable error, Transaction transaction) {
                    // On failure the dialog is closed and the SDK's message is shown. Nothing is
                    // posted to the backend.
                    progressDialog.dismiss();
                    Toast.makeText(PayWithPayStackActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.d("*** error", "err" + transaction.getReference() + "trow" + error);
                }

            });
        }


        /**
         * Regroups the card number each time it changes. It detaches itself before setText,
         * because setText would otherwise call afterTextChanged again from inside itself.
         */
        private TextWatcher cardWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String initial = editable.toString();
                // Fewer than four characters are left as typed.
                if (initial.length() >= GROUP_LEN) {
                    // group the card number into blocks separated by spaces
                    String processed = Utils_Paystack.formatForViewing(initial, GROUP_LEN);
                    if (!initial.equalsIgnoreCase(processed)) {
                        mEditCardNumber.removeTextChangedListener(cardWatcher);
                        mEditCardNumber.setText(processed);
                        // setText moves the cursor to the start, so it is moved back to the end
                        // for further typing.
                        mEditCardNumber.setSelection(processed.length());
                        mEditCardNumber.addTextChangedListener(cardWatcher);
                    }
                }
            }

        };

        /**
         * Each expiry field gets its own instance, and the field's id picks the rule. Corrections
         * call setText without detaching the watcher, so the watcher runs again on the corrected
         * text. This stops because the corrected text passes every check.
         */
        private class ExpiryWatcher implements TextWatcher {
            private EditText editText;

            public ExpiryWatcher(EditText editText) {
                this.editText = editText;
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // After deletion the text is empty, and parseInt throws. The catch below then
                    // leaves the field unchanged.
                    int num = Integer.parseInt(s.toString());
                    final int length = s.length();
                    switch (editText.getId()) {
                        case R.id.date_month:
                            if (length == 1) {
                                // A first digit from 2 to 9 can only be a single-digit month, so
                                // "5" becomes "05". The rerun sees two digits and moves focus to
                                // the year field. "1" and "0" are left to wait for a second digit.
                                if (num > 1) {
                                    // move 1 to second digit
                                    setText("0" + num);
                                }
                            } else {
                                // Two digits are clamped into 01 to 12: "13" becomes "12" and "00"
                                // becomes "01". Focus then moves to the year field.
                                if (num > 12) {
                                    // limit month to 12
                                    setText("12");
                                } else if (num < 1) {
                                    setText("01");
                                }
                                mEditExpiryYear.requestFocus();
                            }
                            break;
                        case R.id.date_year:
                            // two-digit current year
                            int year = Integer.parseInt(("" + Calendar.getInstance().get(Calendar.YEAR)).substring(2));
                            if (length == 1) {
                                String sYear = String.valueOf(year);
                                // The tens digit of the current two-digit year. If that year is
                                // 37, the ruler is 3, and typing "2" is replaced by "3".
                                int yearRuler = Integer.parseInt(sYear.substring(0, length));

                                if (num < yearRuler) {
                                    setText(yearRuler + "");
                                }
                            } else {
                                // A complete year below the current one is raised to it. When the
                                // current year is 37, "31" becomes "37". Focus then moves to the
                                // CVV field.
                                if (num < year) {
                                    // limit year to minimum
                                    setText(year + "");
                                }
                                mEditCVV.requestFocus();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (NumberFormatException obj) {
                    obj.printStackTrace();
                }
            }

            /**
             * Puts the cursor after the new text. The attached watcher also runs again on that
             * text.
             */
            private void setText(String byText) {
                editText.setText(byText);
                editText.setSelection(editText.getText().toString().trim().length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        }

        /**
         * Each setText("") fires the watchers. The expiry watchers hit the empty-text
         * NumberFormatException, and the card watcher ignores text shorter than four characters,
         * so clearing causes no corrections.
         */
        public void clearCardHolder() {
            mEditCardNumber.setText("");
            mEditExpiryYear.setText("");
            mEditCVV.setText("");
            mEditExpiryMonth.setText("");

        }
    }
