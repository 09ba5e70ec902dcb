/*
 * Collects a card number, expiry and CVV, then sends them to the payment back end named by the
 * "slug" intent extra. On the Next button, onClick checks the fields and either posts the details
 * to the server (POWERTRANZ, FLUTTERWAVE, SERFINSA) or first gets a Stripe token and posts that.
 * Replies come back through ApiManagerNew to onFetchComplete or onFetchResultZero, keyed by the
 * type string sent with each request. The activity also watches its own card-number and expiry
 * fields, inserting dashes every four digits and a slash after the month.
 */
package com.drarovel.all_in_one.taxi.activities.enterCardDetails;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.customization.FlutterWavePaymentGateway;
import com.drarovel.all_in_one.multiService.model.ModelFlutterway;
import com.drarovel.all_in_one.multiService.model.ModelGetStripeToken;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.bumptech.glide.Glide;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.HashMap;

/**
 * Acts as both the API callback target and the single TextWatcher shared by the card-number and
 * expiry fields, so the watcher methods cannot tell which field changed and decide by focus
 * instead.
 */
public class EnterCardDetailsActivity extends BaseActivity implements ApiManagerNew.APIFETCHER, View.OnClickListener,TextWatcher {
  /**
   * Length of the expiry field just before each change, set in beforeTextChanged; the formatter
   * reads it to tell whether the user just deleted the slash (length was 3).
   */
  public  int pos=0;
    EditText edt_card_number, cvv_edit, edt_card_holder_name;
    LinearLayout llBack,name_layout;
    Button btnNext;
    ImageView card_accept_image;
    SessionManager sessionmanager;
    ProgressDialog progressDialog;
    TextView title_head, information_text;
    LinearLayout lllayouttop;
    ApiManagerNew apiManagerNew;
    /**
     * Publishable key handed to the Stripe SDK in the default branch of onClick.
     */
    String PUBLIC_KEY = "";
    /**
     * Starts empty, so a missing extra leaves it non-null and sends onClick to the Stripe branch.
     */
    String slug="" ;
    /**
     * Taken from the intent, but the Stripe branch may replace it with an auth token from the
     * stored payment options.
     */
    String AUTH_TOKEN = "";
    /**
     * Set to 1 by the key listener when delete is pressed; the formatter reads it once to skip
     * dash insertion and then resets it to 0.
     */
    int keyDel;
    /**
     * Last card-number text that passed the four-digit group check; restored whenever a group
     * grows past four characters.
     */
    String previousCardText;
    EditText date_edit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_card_details);
        initialization();
    }

    private void initialization() {
        ButterKnife.bind(this);
        edt_card_number = findViewById(R.id.edt_card_number);
        cvv_edit = findViewById(R.id.cvv_edit);
        edt_card_holder_name = findViewById(R.id.edt_card_holder_name);
        llBack = findViewById(R.id.llBack);
        name_layout = findViewById(R.id.name_layout);
        btnNext = findViewById(R.id.btnNext);
        card_accept_image = findViewById(R.id.card_accept_image);
        title_head = findViewById(R.id.title_head);
        information_text = findViewById(R.id.information_text);
        lllayouttop = findViewById(R.id.lllayouttop);
        date_edit = findViewById(R.id.date_edit);
        sessionmanager = new SessionManager(EnterCardDetailsActivity.this);
        apiManagerNew = new ApiManagerNew(EnterCardDetailsActivity.this, this);
        progressDialog = new ProgressDialog(EnterCardDetailsActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        PUBLIC_KEY = getIntent().getStringExtra("PUBLIC_KEY");
        AUTH_TOKEN = getIntent().getStringExtra("AUTH_TOKEN");
        btnNext.setOnClickListener(this);
        llBack.setOnClickListener(this);
        // Any exception while reading the font config or parsing its sizes is swallowed here, so
        // the views keep their layout styling.
        try
        {
            if (sessionmanager.getAppConfig().
                    getData().getTheme_cofig().getFont_config()) {
                TextViewStyle();
                ButtonStyle();
                EditTextStyle();
            }
        }catch (Exception e)
        {

        }
        // Only overwrites the default when the extra exists, so later equalsIgnoreCase calls never
        // run on null.
        if(getIntent().getStringExtra("slug")!=null) {
            slug=getIntent().getStringExtra("slug");

        }
        // The holder-name row is shown only for POWERTRANZ, the one branch that sends a name.
        if(slug.equalsIgnoreCase("POWERTRANZ")){
        name_layout.setVisibility(View.VISIBLE);
        }
        // Both fields share this watcher, so a change in either runs beforeTextChanged and
        // onTextChanged.
        edt_card_number.addTextChangedListener(this);
        date_edit.addTextChangedListener(this);
        changeStatusbarColour(sessionmanager.getPrimaryColor() + "");
        btnNext.setBackgroundColor(Color.parseColor(sessionmanager.getPrimaryColor() + ""));
        lllayouttop.setBackgroundColor(Color.parseColor(sessionmanager.getPrimaryColor() + ""));
        // An empty payment image URL in the config hides the accepted-cards image instead of
        // loading it with Glide.
        if (!sessionmanager.getAppConfig().getData().getGeneral_config().getPayment_image().equalsIgnoreCase("")) {
            card_accept_image.setVisibility(View.VISIBLE);
            Glide.with(this).load(sessionmanager.getAppConfig().getData().getGeneral_config().getPayment_image() + "").into(card_accept_image);
        } else {
            card_accept_image.setVisibility(View.GONE);
        }
    }

    /**
     * Font sizes are stored as strings in the config; Float.parseFloat throws on a non-numeric
     * size, and the try block in initialization catches that.
     */
    public void TextViewStyle()
    {
        AppUtils.setTextViewStyle(title_head, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"BOLD",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family,this);
        AppUtils.setTextViewStyle(information_text, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.x_large),"BOLD",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family,this);
    }
    public void ButtonStyle()
    {
        AppUtils.setButtonText(btnNext, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.normal),"BOLD",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family,this);
    }
    public void EditTextStyle()
    {
        AppUtils.setEditTextViewStyle(edt_card_number, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.medium),"MEDIUM",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family,this);
        AppUtils.setEditTextViewStyle(date_edit, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.medium),"MEDIUM",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family,this);
        AppUtils.setEditTextViewStyle(cvv_edit, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.medium),"MEDIUM",sessionmanager.getAppConfig().getData().getTheme_cofig().font_family,this);

    }
    /**
     * Result code 2 (used when launching the Flutterwave gateway) closes this screen too; code 3
     * re-requests the card list with an empty parameter map.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == 2) {
                try {
                    finish();

                } catch (Exception e) {

                }
            } else if (resultCode == 3) {
                try {

                    HashMap<String, String> hashMap = new HashMap<>();
                    apiManagerNew._post("VIEW_CARDS", "https://backend.example/public/api/user/cards", hashMap, sessionmanager);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Routes each reply by the type string given to _post. SEND_STRIPE_TOKEN serves both the
     * Stripe and POWERTRANZ save-card calls: a result of "1" shows the message and closes,
     * anything else shows it and stays open.
     */
    @Override
    public void onFetchComplete(Object response, String type) {
        switch (type) {
            case "SEND_STRIPE_TOKEN":
                progressDialog.dismiss();
                ModelGetStripeToken modelGetStripeToken = SingletonGson.getInstance().fromJson(response + "", ModelGetStripeToken.class);
                if (modelGetStripeToken.getResult().equals("1")) {
                    Toast.makeText(this, modelGetStripeToken.getMessage() + "", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, modelGetStripeToken.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
                break;
            // Success is a result of "1" or "success" in any case. The fields are read again and
            // split: "1234-5678-9012-3456" with "08/27" becomes cardnumber "1234567890123456",
            // month "08", year "27". These are passed with the returned redirect URL to the
            // gateway screen.
            case "FLUTTERWAVE":
                ModelFlutterway modelFlutterway = SingletonGson.getInstance().fromJson(response + "", ModelFlutterway.class);
                if(modelFlutterway.getResult().equals("1") || modelFlutterway.getResult().equalsIgnoreCase("success")) {
                    String card_number = edt_card_number.getText().toString();
                    String expirydate = date_edit.getText().toString();
                    String cvv = cvv_edit.getText().toString();
                    String card_number_ = card_number.replace("-", "");
                    String[] expirydatearray = expirydate.split("/");
                    String Month = expirydatearray[0];
                    String year = expirydatearray[1];
                    Intent intent = new Intent(EnterCardDetailsActivity.this, FlutterWavePaymentGateway.class);
                    intent.putExtra("amount", sessionmanager.getUserDetails().get("currency") + "");
                    intent.putExtra("URL", modelFlutterway.getRedirect() + "");
                    intent.putExtra("cardnumber", card_number_ + "");
                    intent.putExtra("cvv", cvv + "");
                    intent.putExtra("expirymonth", Month + "");
                    intent.putExtra("expiryyear", year + "");
                    intent.putExtra("PAYMENT_ID", "" + getIntent().getExtras().getString("PAYMENT_ID"));
                    // Request code 2 matches the resultCode 2 check in onActivityResult, which
                    // closes this screen when the gateway finishes that way.
                    startActivityForResult(intent, 2);
                }
                    break;
                // A successful SERFINSA payment returns STATUS "SUCCESS" to the caller and closes.
                case "SERFINSA":
                Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("STATUS", "SUCCESS");
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onFetchResultZero(String msg, String type) {


        // SERFINSA failures also return RESULT_OK, with STATUS "FAILED", so callers must read the
        // STATUS extra rather than the result code.
        if(type.equalsIgnoreCase("SERFINSA"))
        {
            Toast.makeText(this, msg + "", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("STATUS", "FAILED");
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        else {
            // Other failures only hide the dialog and show the message, so the user can edit the
            // fields and try again.
            try {
                progressDialog.hide();
                Toast.makeText(this, msg + "", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onAPIRunningState(int executionState, String type) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                // The dialog is shown before validation, so the invalid-input branch below has to
                // hide it again.
                progressDialog.show();
                String[] expiryarray;
                String card_number =edt_card_number.getText().toString();
                String expirydate = date_edit.getText().toString();
                String cvv = cvv_edit.getText().toString();
                // The expiry must split on "/" into at least two parts. String.split drops
                // trailing empty strings, so "08/" gives ["08"] (length 1) and is rejected, while
                // "08/27" passes.
                if (!card_number.equals("") && !expirydate.equals("") && !cvv.equals("") && expirydate.split("/").length > 1) {
                // POWERTRANZ sends the raw card fields straight to the save-card endpoint without
                // tokenizing.
                if(slug.equalsIgnoreCase("POWERTRANZ")){
                  String   name=edt_card_holder_name.getText().toString();
                    String card_number_ = card_number.replace("-","");

                    String[] expirydatearray = expirydate.split("/");
                    String Month = expirydatearray[0];
                    String year = expirydatearray[1];
                    System.out.println("**Card"+Month);
                    System.out.println("**Card"+year);

                    String payment_option= String.valueOf( sessionmanager.getAppConfig().getData().getPaymentOption().get(0).getId());

                    HashMap<String,String>  hashMap = new HashMap<>();
                 hashMap.put("payment_option","POWERTRANZ");
                 hashMap.put("name",name);
                   hashMap.put("cc_number", card_number_ + "");
                   hashMap.put("cc_exp", cvv + "");
                   hashMap.put("exp_month",  Month + "");
                   hashMap.put("exp_year",  year + "");

                    try {
                       progressDialog.show();
                        // Tagged SEND_STRIPE_TOKEN, so its reply is handled exactly like a Stripe
                        // save.
                        apiManagerNew._post("SEND_STRIPE_TOKEN", "https://backend.example/public/api/user/save-card", hashMap, sessionmanager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(slug.equalsIgnoreCase("FLUTTERWAVE")) {
                        String[] number = card_number.split("-");
                        String card_number_ = card_number.replace("-", "");
                        String[] expirydatearray = expirydate.split("/");
                        String Month = expirydatearray[0];
                        String year = expirydatearray[1];
                    if (getIntent().getStringExtra("AMOUNT").equals("")) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("currency", sessionmanager.getUserDetails().get("currency") + "");
                        hashMap.put("amount", "1");
                        hashMap.put("expiry_year", year + "");
                        hashMap.put("expiry_month", Month + "");
                        hashMap.put("card_number", card_number_ + "");
                        hashMap.put("cvv", cvv + "");
                        try {
                            apiManagerNew._post("FLUTTERWAVE", "https://backend.example/public/api/user/flutterwavePaymentRequest", hashMap, sessionmanager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("currency", sessionmanager.getUserDetails().get("currency") + "");
                        hashMap.put("amount", getIntent().getStringExtra("AMOUNT") + "");
                        hashMap.put("expiry_year", year + "");
                        hashMap.put("expiry_month", Month + "");
                        hashMap.put("card_number", card_number_ + "");
                        hashMap.put("cvv", cvv + "");
                        try {
                            apiManagerNew._post("FLUTTERWAVE", "https://backend.example/public/api/user/flutterwavePaymentRequest", hashMap, sessionmanager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }else  if(slug.equalsIgnoreCase("SERFINSA")) {
                    String card_number_ = card_number.replace("-", "");
                    String[] expirydatearray = expirydate.split("/");
                    String Expire_date = expirydatearray[0];
                    String year = expirydatearray[1];
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("type","USER");
                    hashMap.put("amount", getIntent().getStringExtra("AMOUNT"));
                    hashMap.put("card_number", card_number_ + "");
                    hashMap.put("cvv", cvv + "");
                    hashMap.put("expire_date", Expire_date + "");
                    hashMap.put("expire_year", year + "");
                    try {
                        progressDialog.show();
                        apiManagerNew._post("SERFINSA", "https://backend.example/public/api/user/serfinsa/make-payment", hashMap, sessionmanager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    expiryarray = expirydate.split("/");
                    String Month = expiryarray[0];
                    String year = expiryarray[1];
                    try {
                        // Integer.parseInt throws on a non-numeric month or year such as "Ab/27";
                        // the outer catch hides the dialog and shows the exception text.
                        Card card = new Card(card_number, Integer.valueOf(Integer.parseInt(Month)), Integer.valueOf(Integer.parseInt(year)), cvv);

                        Stripe stripe = new Stripe(getApplicationContext(), PUBLIC_KEY);
                        // A Stripe payment option with an auth token makes the token go to that connected account
                        for (int i = 0; i < sessionmanager.getAppConfig().getData().getPaymentOption().size(); i++) {
                            if (sessionmanager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equalsIgnoreCase("STRIPE")) {
                                if(!sessionmanager.getAppConfig().getData().getPaymentOption().get(i).getParams_arr().getAuth_token().equalsIgnoreCase(""))
                                {
                                     AUTH_TOKEN = sessionmanager.getAppConfig().getData().getPaymentOption().get(i).getParams_arr().getAuth_token();

                                }
                            }
                        }
                        // The account header is set only for a non-empty token; otherwise the
                        // token is created under the key's own account.
                        if (!AUTH_TOKEN.equalsIgnoreCase("")) {
                            stripe.setStripeAccount(AUTH_TOKEN);
                        }
                        // Tokenization runs asynchronously, and its result arrives in one of the
                        // callbacks below, not in this method.
                        stripe.createToken(
                                card,
                                new TokenCallback() {
                                    // Posts the token with the dashless number, CVV, month and
                                    // year; the reply lands in the SEND_STRIPE_TOKEN case of
                                    // onFetchComplete.
                                    public void onSuccess(Token token) {
                                        final String stripe_token = token.getId() + "";
                                        DrarovelLog.logE("Id  ", token.getId() + "");
                                        progressDialog.hide();
                                        Log.e("Id  ", token.getId() + "");
                                        String card_numbers;
                                        if (card_number.contains("-")) {
                                            card_numbers = card_number.replace("-", "");
                                        } else {
                                            card_numbers = card_number;
                                        }

                                        HashMap<String, String> hashMap = new HashMap<>();
                                        hashMap.put("stripe_card_number", card_numbers + "");
                                        hashMap.put("stripe_card_cvv", cvv + "");
                                        hashMap.put("stripe_card_month", Month + "");
                                        hashMap.put("stripe_card_year", year + "");
                                        hashMap.put("payment_option", "STRIPE");
                                        hashMap.put("token", "" + stripe_token);
                                        try {
                                            progressDialog.show();
                                            apiManagerNew._post("SEND_STRIPE_TOKEN", "https://backend.example/public/api/user/save-card", hashMap, sessionmanager);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Any tokenization error shows the generic card-number
                                    // message; the error detail goes only to the log.
                                    public void onError(Exception error) {
                                        progressDialog.hide();
                                        Toast.makeText(EnterCardDetailsActivity.this, getString(R.string.enter_card_number), Toast.LENGTH_SHORT).show();
                                        DrarovelLog.logE("err", error.toString());
                                    }
                                }

                        );

                    } catch (Exception e) {
                        progressDialog.hide();
                        Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                        DrarovelLog.logE("exception ", e.toString());
                    }
                }

                } else {
                    // Reached when any field is empty or the expiry has no "/" with text after it.
                    try {
                        progressDialog.hide();
                        Toast.makeText(this, "Please Enter Details first", Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e)
                    {

                    }

                }


                break;
            case R.id.llBack:
                finish();
                break;
        }

    }

    /**
     * Runs for changes in either field but always records the expiry field's length, which the
     * slash logic compares against 3.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        EditText editText=(EditText)findViewById(R.id.date_edit);
         pos = editText.getText().length();


    }

    /**
     * Looks both fields up by id on every change and leaves it to the formatter to decide which
     * one to format.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        EditText edittext=(EditText)findViewById(R.id.edt_card_number);
        EditText saverdate=(EditText)findViewById(R.id.date_edit);
        onTextChangedEditText(edittext,saverdate);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
    // Groups the card number in blocks of four separated by dashes and adds a slash after the expiry month
    private void onTextChangedEditText(EditText editText,EditText savedate){

        // Only the focused field is formatted; the expiry branch runs only when the card field
        // lacks focus.
        if (editText.hasFocus())
        {


            String input = editText.getText().toString();
            // Splits on dashes and rejects any group over four characters. For example,
            // "1234-56789" has group "56789", so the text reverts to previousCardText. That
            // setText re-enters this watcher with valid text, which stops the recursion.
            String[] part2 = input.split("-");
            boolean ok=true;
            for (int i=0;i<part2.length;i++)
            {
                if (part2[i].length()>4)
                ok=false;
            }
            if (ok)
            {


                // Replaced on every change; it only flags delete presses and returns false, so the
                // key is still processed normally.
                editText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DEL ) {
                            keyDel = 1;
                        }
                        return false;
                    }
                });

                if (keyDel == 0) {

                    // Appends a dash when the length is 4, 9 or 14, for example "1234" gives 5 % 5
                    // == 0 and becomes "1234-". The split check stops after the fourth group:
                    // "1234-5678-9012-3456" splits into 4 parts, so no dash is added. The setText
                    // re-enters the watcher at length 5, where 6 % 5 != 0, so no second dash is
                    // added.
                    if( ((editText.getText().length()+1) % 5) == 0){

                        if( editText.getText().toString().split("-").length<=3 ){
                            editText.setText(editText.getText()+"-");
                            // setText puts the cursor at the start, so it is moved back to the
                            // end.
                            editText.setSelection(editText.getText().length());
                        }
                    }
                    previousCardText=editText.getText().toString();
                }
                else{
                    previousCardText=editText.getText().toString();
                    keyDel =0;
                }

            }
            else
            {
                editText.setText(previousCardText);
            }
        }
        else
        {

        if (savedate.hasFocus())
        {
            // Adds the slash once the month is two characters, for example typing "08" (pos was 1)
            // gives "08/". Deleting from "08/" to "08" has pos 3, so the slash is not re-added.
            // The re-entrant call sees length 3 and does nothing.
            if(savedate.getText().length()==2&&pos!=3)
            {

                savedate.setText(savedate.getText().toString()+"/");

                // Index 3 is the end of "MM/", so typing continues after the slash.
                savedate.setSelection(3);

            }
        }
        }

    }
}
