/*
 * Lets the user add a family member by entering a name, a phone number or email, an age, a gender,
 * optional notes and a date of birth, and posts them to an add-family-member endpoint. onCreate
 * binds the views, builds the dialog and API manager and wires the listeners. It then selects the
 * first configured country, which sets the code label, the phone length limit, and whether the
 * contact field takes a phone number or an email according to the app configuration. Submit
 * validates the fields and posts under tag ADD_CHILD, and onFetchComplete parses the reply and
 * closes the screen on result "1". The date picker callback stores the chosen date in DOB_DATE,
 * which submit sends as it is.
 */
package com.drarovel.all_in_one.taxi;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.ui.setting.TermsAndConditionActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class AddChildDetail extends BaseActivity implements ApiManagerNew.APIFETCHER, DatePickerDialog.OnDateSetListener {
    @BindView(R.id.country_Code)
    TextView countryCode;
    @BindView(R.id.et_child_name)
    EditText et_child_name;
    @BindView(R.id.et_child_phone)
    EditText et_child_phone;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.et_child_age)
    EditText et_child_age;
    @BindView(R.id.ll_submit)
    LinearLayout ll_submit;
    @BindView(R.id.child_terms)
    CheckBox child_terms;
    String child_age = "";
    String child_name = "";
    String child_phone = "";
    /**
     * Gender code sent to the server: 0 means nothing has been chosen yet and blocks submit, 1 is
     * the first radio button and 2 the second.
     */
    int radioSelectedValue = 0;
    /**
     * Stays empty until a date is picked and is sent empty in that case; submit does not require a
     * date.
     */
    String DOB_DATE = "";

    ProgressDialog progressDialog;

    Model_Add_Family model_add_family;
    @BindView(R.id.llDOB)
    EditText llDOB;
    @BindView(R.id.edNotes)
    EditText edNotes;

    private SessionManager sessionManager;
    private ApiManagerNew api_manager;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.drarovel.all_in_one.R.layout.activity_add_child_detail);
        ButterKnife.bind(this);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(getResources().getString(com.drarovel.all_in_one.R.string.loading));
        sessionManager = new SessionManager(this);
        api_manager = new ApiManagerNew(this, this);
        this.iv_back.setOnClickListener((view) -> {
            finish();
        });

        // Maps by the button's position in the group, not by its view id: tapping the second
        // button gives index 1 and stores 2. Any position past the second leaves the previous
        // value.
        this.radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (radioGroup.indexOfChild(radioGroup.findViewById(i))) {
                case 0:
                    this.radioSelectedValue = 1;
                    return;
                case 1:
                    this.radioSelectedValue = 2;
            }
        });
        // Any change of the box, checking or unchecking, opens the terms screen; the box state
        // itself is read only at submit, to decide whether child_terms is sent.
        child_terms.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Intent intent = new Intent(AddChildDetail.this, TermsAndConditionActivity.class);
            intent.putExtra("from", "2");
            startActivity(intent);
        });

        llDOB.setOnClickListener(v -> {
            Calendar now = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(AddChildDetail.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            // a date of birth cannot lie in the future
            dpd.setMaxDate(now);
            dpd.setCancelText("" + getResources().getString(R.string.cancel));
            dpd.setOkText("" + getResources().getString(R.string.ok));
            dpd.setAccentColor(getResources().getColor(R.color.colorPrimary));
            dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            dpd.show(getSupportFragmentManager(), "Date Picker Dialog");
        });

        this.countryCode.setOnClickListener((view) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(AddChildDetail.this);
            builder.setTitle(com.drarovel.all_in_one.R.string.select_country);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
            // Entries are added in country-list order, so the index the dialog reports below is
            // the same position in the configured country list.
            for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                arrayAdapter.add((sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode()) + " " + (sessionManager.getAppConfig().getData().getCountries().get(i).getName()));
            }
            builder.setNegativeButton(AddChildDetail.this.getResources().getString(R.string
                    .cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    AddChildDetail.this.setCountryCodeWithValidation(i);
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        });
        this.ll_submit.setOnClickListener((view) -> {
            this.child_age = et_child_age.getText().toString();
            // The country code is prepended here only while it is shown. The number field itself
            // must be non-empty.
            String phoneInput = et_child_phone.getText().toString();
            this.child_phone = (countryCode.getVisibility() == View.VISIBLE ? countryCode.getText().toString() : "") + phoneInput;
            this.child_name = et_child_name.getText().toString();
            // The three required fields are compared without trimming, so input made only of
            // spaces counts as filled; notes and date of birth are optional.
            if (!child_name.equals("") && !phoneInput.equals("") && !child_age.equals("")) {
                // Gender is checked after the text fields, so an empty field shows the general
                // message first.
                if (this.radioSelectedValue == 0) {
                    Toast.makeText(this, com.drarovel.all_in_one.R.string.select_gender, Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> apiParams = new HashMap<>();
                // Example: a code label of "+1" and a number of "5550100" give phoneNumber
                // "+15550100"; in email mode the label is hidden and the email is sent alone.
                apiParams.put("phoneNumber", this.child_phone);
                apiParams.put("name", this.child_name);
                apiParams.put("age", this.child_age);
                apiParams.put("gender", String.valueOf(radioSelectedValue));
                apiParams.put("notes", edNotes.getText().toString());
                apiParams.put("dob", DOB_DATE);

                if (child_terms.isChecked()) {
                    apiParams.put("child_terms", "1");
                }

                try {
                    api_manager._post("ADD_CHILD", "https://backend.example/public/api/user/AddFamilyMember", apiParams, sessionManager);
                    progressDialog.show();
                } catch (Exception e) {
                }

                return;
            }
            Toast.makeText(this, "Please fill out the details first !", Toast.LENGTH_SHORT).show();
        });
        // With no configured countries nothing changes, so the label keeps its layout text and the
        // input mode is never set from the configuration.
        setCountryCodeWithValidation(0);
    }

    /**
     * pos indexes the configured country list; both callers pass 0 or a choice from that list. The
     * method clears the number field and then reapplies the input mode so that the new length
     * limit takes effect.
     */
    private void setCountryCodeWithValidation(int pos) {
        if (sessionManager.getAppConfig().getData().getCountries().size() > 0) {
            this.countryCode.setText("" + sessionManager.getAppConfig().getData().getCountries().get(pos).getPhonecode());
            // parseInt throws NumberFormatException if the configured maximum is not a whole
            // number; a value of "9" gives 9.
            MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(pos).getMaxNumPhone());
            this.et_child_phone.setText("");
            setLoginMethodViaConfig();
        }
    }

    /**
     * Used only by the phone-mode length filter; it holds 10 until a country is applied.
     */
    private int MAX_PHONE_LENGTH = 10;

    /**
     * Email mode hides the code label and gives the field a 50-pixel left margin in its place.
     * Phone mode shows the label and sets numeric input with AppUtils.filter and a length filter
     * of MAX_PHONE_LENGTH, so a country whose maximum is 9 allows at most 9 characters.
     */
    protected void setLoginMethodViaConfig() {
        if (sessionManager.getAppConfig().getData().getLogin().isEmail()) {
            this.countryCode.setVisibility(View.GONE);
            this.et_child_phone.setHint(getResources().getString(R.string.enter_email));
            this.et_child_phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // The cast requires the field's parent to be a LinearLayout; any other parent would
            // throw ClassCastException here.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) et_child_phone
                    .getLayoutParams();
            param.setMargins(50, 0, 0, 0);
            et_child_phone.setLayoutParams(param);
        } else {
            this.countryCode.setVisibility(View.VISIBLE);
            this.et_child_phone.setHint(getResources().getString(R.string.enter_phone));
            this.et_child_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
            this.et_child_phone.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter
                    .LengthFilter(MAX_PHONE_LENGTH)});
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        if (state == 0) {
            this.progressDialog.show();
        } else if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        Log.d("**script", "" + response);
        this.model_add_family = SingletonGson.getInstance().fromJson("" + response,
                Model_Add_Family.class);
        // The tag is not checked because ADD_CHILD is the only request this screen sends; any
        // result other than "1" leaves the screen open without a message.
        if (this.model_add_family.getResult().equals("1")) {
            Toast.makeText(this, "" + this.model_add_family.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onFetchResultZero(String s, String tag) {
        try {
            Toast.makeText(this, "" + s, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like Calendar.MONTH, which the picker was opened with, so it
        // goes into Calendar.set unchanged: picking 5 March 2015 gives monthOfYear 2 and DOB_DATE
        // "2015/03/05".
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Calendar cal = Calendar.getInstance();
        cal.set(year, monthOfYear, dayOfMonth);
        DOB_DATE = format.format(cal.getTime());
        llDOB.setText("" + DOB_DATE);
    }
}
