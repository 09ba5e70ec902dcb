/*
 * Collects card details, starts a card payment with the backend and routes the reply either to an
 * OTP prompt or to a WebView authentication screen. The pay button posts the card type, amount and
 * card fields under the tag "interswitch". onFetchComplete stores the returned transaction id and
 * auth data in fields, because the OTP dialog built afterwards reads them from there. An OTP
 * confirmation comes back under "interswitchconfirmation", which asks the backend to add the
 * amount to the wallet and moves to the wallet screen. The spinner keeps cardType in step with the
 * selection and shows the PIN field for two of the three types, while ExpiryWatcher normalises
 * expiry input.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.model.ModelResultCheck;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;

import java.util.Calendar;
import java.util.HashMap;

public class InterswitchActivity extends AppCompatActivity implements ApiManagerNew.APIFETCHER, AdapterView.OnItemSelectedListener, View.OnClickListener {

    private static final String TAG = "InterswitchActivity";
    private static final int GROUP_LEN = 6;

    private EditText mEditCardNumber, mEditExpiryMonth, mEditExpiryYear, mEditCVV,edit_pin;
    private RelativeLayout pay_layout;
    private ImageView backpress;
    ApiManagerNew apiManagerNew;
    SessionManager sessionmanager;
    View view;
    LinearLayout pin_layout;
    /**
     * Starts as "visa", matching spinner position 0, so a payment sent before any selection
     * callback still carries a listed type.
     */
    String cardType = "visa";
    private Spinner spinner;
    /**
     * Default value, replaced in onCreate by the amount extra.
     */
    String amount = "1";
    ProgressDialog loading_dialouge;

    /**
     * The order must match the positions handled in onItemSelected, which sets cardType by index
     * rather than reading this array.
     */
    private static final String[] paths = {"visa", "master", "verve"};
    ProgressDialog progressDialog;
    ApiManagerNew apiManager;
    /**
     * Filled from the initiate reply and read back by the OTP dialog's confirmation request.
     */
    String transaction_id;
    String auth_data;
int result;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interswitch);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
       setContentView(R.layout.activity_interswitch);
        try {
            amount = getIntent().getStringExtra("amount");
        }catch (Exception e){
            amount = "1";
        }
        sessionmanager = new SessionManager(InterswitchActivity.this);
        apiManagerNew = new ApiManagerNew(this, this);
        this.view = view;

        progressDialog = new ProgressDialog(InterswitchActivity.this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
      spinner = (Spinner) findViewById(R.id.spinner_card);
      mEditCardNumber = findViewById(R.id.edit_card_number);

      mEditExpiryMonth = findViewById(R.id.edit_expiry_month);

      mEditExpiryYear = findViewById(R.id.edit_expiry_year);

      mEditCVV = findViewById(R.id.edit_cvv);

      edit_pin = findViewById(R.id.edit_pin);


        pay_layout = findViewById(R.id.payLayouty);
        pin_layout = findViewById(R.id.pin_layout);
        backpress = findViewById(R.id.backpress);


      mEditCardNumber.addTextChangedListener(cardWatcher);

    // One ExpiryWatcher per field; the watcher tells them apart by view id, and each moves focus
    // onward once two digits are entered.
    mEditExpiryMonth.addTextChangedListener(new ExpiryWatcher(mEditExpiryMonth));

    mEditExpiryYear.addTextChangedListener(new ExpiryWatcher(mEditExpiryYear));


pay_layout.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // The progress dialog stays up until onFetchComplete dismisses it.
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
params.put("card_type",cardType);
        params.put("amount",""+amount);
        // Spaces are removed from the card number, so a grouped entry such as "1234 5678" is sent
        // as "12345678".
        params.put("pan", ""+mEditCardNumber.getText().toString().trim().replace(" ",""));
        params.put("cvv",""+mEditCVV.getText().toString());
        // The PIN is read for every card type, including visa, where pin_layout is hidden, so
        // whatever the field holds is sent.
        params.put("pin",""+edit_pin.getText().toString());
        params.put("month",""+mEditExpiryMonth.getText().toString());
        params.put("year",""+mEditExpiryYear.getText().toString());
        try {
            // The reply comes back through onFetchComplete under the tag "interswitch".
            apiManagerNew._post("interswitch", "https://api.rideapp.example/public/api/user/interswitch/payment-initiate/user", params, new SessionManager(InterswitchActivity.this));
        }catch (Exception e){
            e.printStackTrace();
        }

    }
});

backpress.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        finish();
    }
});


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(InterswitchActivity.this,
                android.R.layout.simple_spinner_item, paths);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(InterswitchActivity.this);


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Positions follow the order of paths: visa hides the PIN row, while master and verve show
        // it; any other position leaves cardType unchanged.
        switch (position){
            case 0:
                cardType = "visa";
                pin_layout.setVisibility(View.GONE);

                break;
            case 1:
                cardType = "master";
                pin_layout.setVisibility(View.VISIBLE);
                break;

            case 2:
                cardType = "verve";
                pin_layout.setVisibility(View.VISIBLE);

                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private TextWatcher cardWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    };

    @Override
    public void onFetchComplete(Object result, String from) {
        switch (from){
            case "interswitch" :
                progressDialog.dismiss();
                // If data is absent from the reply, Gson leaves it null and the dereferences below
                // throw a NullPointerException.
                InterswitchResponse response = SingletonGson.getInstance().fromJson(""+result, InterswitchResponse.class);

                Toast.makeText(InterswitchActivity.this, ""+response.message, Toast.LENGTH_SHORT).show();

            // Kept in fields because the button in openDialogForCancel reads them later, after
            // this callback has returned.
            transaction_id = ""+response.data.transaction_id;
                auth_data = ""+response.data.auth_data;

                // "T0" means the payment has to be confirmed with an OTP
                if (response.data.response_code.equals("T0")){
                openDialogForCancel();
                }else {
                    // Otherwise the WebView screen takes over, with everything it needs passed as
                    // extras, including response_code, which it checks again when its callback
                    // page loads.
                    startActivity(new Intent(InterswitchActivity.this, InterSwitchWebviewActivity.class)
                            .putExtra("url", response.data.payment_url)
                            .putExtra("transaction_id", ""+response.data.transaction_id)
                            .putExtra("auth_data", response.data.auth_data)
                            .putExtra("amount", ""+amount)
                            .putExtra("response_code", response.data.response_code));
                }
                break;

            // Reached only through this activity's OTP dialog; the WebView path confirms inside
            // its own activity.
            case "interswitchconfirmation" :
                ModelResultCheck resultCheck = SingletonGson.getInstance().fromJson(""+result, ModelResultCheck.class);
                HashMap<String, String> params = new HashMap<>();
                params.put("amount",""+amount);
                progressDialog.dismiss();
                try {
                    // The wallet screen is opened and this activity finished without waiting for
                    // the top-up reply, which would match no case in this switch anyway.
                    apiManagerNew._post("ADD_MONEY_IN_WALLET", "https://api.rideapp.example/public/api/user/wallet/addMoney", params, new SessionManager(InterswitchActivity.this));

                }catch (Exception e){
                    e.printStackTrace();
                }
                startActivity(new Intent(InterswitchActivity.this, WalletActivity.class));

                finish();

                break;
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {

    }

    @Override
    public void onClick(View v) {
        progressDialog.show();

    }

    @Override
    public void onAPIRunningState(int progress, String from) {

    }

    /**
     * Same OTP prompt as on the WebView screen, but the confirmation uses the fields saved from
     * the initiate reply.
     */
    void openDialogForCancel() {
        AlertDialog.Builder alert = new AlertDialog.Builder(InterswitchActivity.this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(InterswitchActivity.this).inflate(R.layout.dialog_otpl, viewGroup, false);
        alert.setView(dialogView);
        final AlertDialog alertDialog = alert.create();
        Button btn_ok = dialogView.findViewById(R.id.btn_ok);
        EditText otp = dialogView.findViewById(R.id.et_otp);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                HashMap<String, String> params = new HashMap<>();
                params.put("transaction_id",transaction_id);
                params.put("auth_data",""+auth_data);
                params.put("otp",""+otp.getText().toString());
                try {
                    apiManagerNew._post("interswitchconfirmation", "https://api.rideapp.example/public/api/user/interswitch/payment-confirmation/user", params, new SessionManager(InterswitchActivity.this));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        alertDialog.show();

    }

    // Clamps the typed expiry month/year and moves focus to the next field
    private class ExpiryWatcher implements TextWatcher {

      private EditText editText;

      public ExpiryWatcher(EditText editText) {
        this.editText = editText;
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        try {
          // Parsing comes first, so empty or non-numeric text throws NumberFormatException, which
          // is caught below, and the text is left as is; clearing a field is never corrected.
          int number = Integer.parseInt(s.toString());
          int length = s.length();
          int maxMonth = 12;
          int currentYear;
          switch (this.editText.getId()) {
            case R.id.edit_expiry_month:
              // A single digit above 1 cannot start a two-digit month, so it is padded: typing 5
              // gives "05". That setText runs this watcher again with length 2, which passes the
              // range check and moves focus to the year. A typed 0 or 1 is left alone because it
              // may still become 01 to 12.
              if (length == 1) {
                if(number>1)
                setText("0" + number);
              } else {
                // Two or more digits are clamped to 1..12, so "15" becomes "12" and "00" becomes
                // "01"; focus then moves on whether or not a change was made.
                if (number > maxMonth)
                  setText("" + maxMonth);
                else if (number < 1)
                  setText("01");
                mEditExpiryYear.requestFocus();
              }
              break;
            case R.id.edit_expiry_year:
              currentYear = Calendar.getInstance().get(Calendar.YEAR);
              // Keeps the digits after the first two of the four-digit year, so a year ending in
              // 31 gives 31.
              currentYear = Integer.parseInt(("" + currentYear).substring(2));
              if (length == 1) {
                // With one digit typed, it is compared with the tens digit of the current
                // two-digit year: with 31, typing 2 is raised to 3, while 3 or higher stays.
                int currentRemainingDigits = Integer.parseInt(String.valueOf(currentYear).substring(0, length));
                int typedDigit = number;
                if (typedDigit < currentRemainingDigits)
                  setText("" + currentRemainingDigits);
              } else {
                // A full year earlier than the current one is raised to it, so 28 becomes 31 when
                // the current two-digit year is 31; focus then jumps to the CVV field.
                if (number < currentYear) {
                  setText("" + currentYear);
                }
                mEditCVV.requestFocus();
              }
              break;
          }
        } catch (NumberFormatException nfe) {
          nfe.printStackTrace();
        }
      }

      /**
       * Replaces the text and puts the cursor at its end so further typing appends; because it
       * edits the watched field, afterTextChanged runs again on the new value.
       */
      private void setText(String s) {
        editText.setText(s);
        editText.setSelection(editText.getText().toString().trim().length());
      }
    }

}
