/*
 * Collects a passenger's title, names, date of birth, phone number and email, and on submit turns
 * them into one JSON object. The object is appended to the JSON array of saved passengers held by
 * SessionManager and returned as the PASSENGER extra with RESULT_OK. The title spinner writes into
 * selectedOption, which is read only when the form is submitted.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.hbb20.CountryCodePicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Random;

/**
 * Form for one passenger's details. Saving keeps the passenger among the saved passengers on the
 * device and hands it back. The API callbacks are present only to satisfy ApiManagerNew.APIFETCHER
 * and do nothing.
 */
public class EnterSavePassengerDetails extends BaseActivity implements ApiManagerNew.APIFETCHER {
    @BindView(R.id.title)
    Spinner titleText;
    @BindView(R.id.firstName)
    EditText firstNameEdt;
    @BindView(R.id.lastName)
    EditText lastNameEdt;
    @BindView(R.id.dob)
    EditText dobEdt;
    @BindView(R.id.country_code_dialog)
    TextView country_code_dialog;
    @BindView(R.id.country_code_picker)
    CountryCodePicker country_code_picker;
    @BindView(R.id.phoneNumber)
    EditText phoneNumberEdt;
    @BindView(R.id.email)
    EditText emailEdt;
    @BindView(R.id.submitBtn)
    Button submitBtn;

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    @BindView(R.id.onBackClick)
    ImageView onBackClick;

    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    private Calendar selectedDate = Calendar.getInstance();
    /**
     * Stays empty until the spinner reports a selection; it holds the text of the chosen array
     * item.
     */
    private String selectedOption = "";
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_save_passenger_details);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(EnterSavePassengerDetails.this);
        apiManagerNew = new ApiManagerNew(this, this);
        init();
    }

    public void init() {
        setTheme();

        // Defaults to 0 when the caller gives no "Position" extra.
        position = getIntent().getIntExtra("Position", 0);
        onBackClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ArrayAdapter<CharSequence> adaptertitle = ArrayAdapter.createFromResource(EnterSavePassengerDetails.this,
                R.array.title_array, android.R.layout.simple_spinner_item);
        adaptertitle.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        titleText.setAdapter(adaptertitle);
        titleText.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                selectedOption = parent.getItemAtPosition(pos).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the five text fields are checked; the title is not.
                if (firstNameEdt.getText().toString().equals("") || lastNameEdt.getText().toString().equals("") || dobEdt.getText().toString().equals("")
                        || phoneNumberEdt.getText().toString().equals("") || emailEdt.getText().toString().equals("")) {
                    Toast.makeText(EnterSavePassengerDetails.this, "Please enter all details", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The id is a random four-digit number, and the phone value joins the
                        // picker's code and the number, e.g. "+1" and "5550100" give "+15550100".
                        JSONObject passenger = new JSONObject()
                                .put("id", generate_random(1000, 9999))
                                .put("title", selectedOption)
                                .put("first_name", firstNameEdt.getText().toString().trim())
                                .put("last_name", lastNameEdt.getText().toString().trim())
                                .put("dob", dobEdt.getText().toString().trim())
                                .put("phone_number", country_code_picker.getSelectedCountryCodeWithPlus() + phoneNumberEdt.getText().toString().trim())
                                .put("email", emailEdt.getText().toString().trim());
                        // Saved passengers are kept as one JSON array string; text that does not
                        // parse as an array throws JSONException, so nothing is saved and the
                        // screen stays open.
                        JSONArray saved = new JSONArray(sessionManager.getSavedPassengers());
                        saved.put(passenger);
                        sessionManager.setSavedPassengers(saved.toString());
                        // The caller gets the same object that was just saved.
                        setResult(RESULT_OK, new Intent().putExtra("PASSENGER", passenger.toString()));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Takes its colours from the session, so it needs sessionManager, which onCreate creates
     * before init.
     */
    private void setTheme() {
        submitBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        changeStatusbarColour(sessionManager.getPrimaryColor());
        toolbar.setBackground(AppUtils.getBottomRoundBackground(sessionManager.getPrimaryColor()));
    }

    @Override
    public void onAPIRunningState(int state, String apiTag) {

    }

    @Override
    public void onFetchComplete(Object result, String apiTag) {

    }

    @Override
    public void onFetchResultZero(String message, String apiTag) {

    }

    /**
     * Both bounds are included: for 1000 and 9999, nextInt(9000) gives 0 to 8999, and adding 1000
     * gives 1000 to 9999.
     */
    public int generate_random(int min, int max) {
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }


}
