/*
 * Lets the signed-in user view and edit their profile: name, email, phone, gender, smoking
 * preferences, photo and reward points. onCreate styles the screen from the session's app config
 * and asks the server for user details. Each response (USER_DETAILS, EDIT_PROFILE, REDEEM_REWARDS)
 * is handled in onFetchComplete, which writes the returned profile back into the session with
 * createLoginSession. setDataonView then refills the views from the session, so the session, not
 * the views, is what edits are compared against. Save builds a form map from the views, encrypted
 * when the config asks, and posts it, adding the picked photo file when one was chosen.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.DecryptUtils;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.database.ApiLogActivity;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelEditProfile;
import com.drarovel.all_in_one.multiService.model.ModelUserDetails;
import com.drarovel.all_in_one.multiService.ui.otpScreen.OTPVerifierActivity;
import com.drarovel.all_in_one.multiService.ui.setting.ChangePasswordActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.material.snackbar.Snackbar;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.onesignal.OneSignal;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.HashMap;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registers itself as the ApiManagerNew callback, so every request started here reports progress
 * to onAPIRunningState and its result to onFetchComplete or onFetchResultZero, told apart by the
 * key string passed with the request.
 */
public class EditProfileActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    /**
     * Request code for the camera capture intent. onActivityResult switches on it next to
     * GALLERY_PICKER, KEY_REGISTER, KEY_EMAIL and the ImagePicker code 100, so all of these must
     * stay distinct.
     */
    private static final int CAMERS_PICKER = 122;
    TextView save;
    TextView header_title;
    LinearLayout back;
    LinearLayout changePasswordLout;
    RadioGroup radioGroup;
    RadioGroup smoke_radio_group;
    CheckBox smoker_ckbx;
    RadioButton radio1;
    TextView first_name_text, last_name_text, user_email_text, email_description, mobile_number_text, emergency_text;
    RadioButton radio2;
    EditText first_name_txt;
    EditText last_name_txt;
    EditText emailAddressTxt;
    private Uri imageUri;
    private Bitmap thumbnail;
    CircleImageView ivProfilePicUpload;
    ApiManagerNew apiManagerNew;
    /**
     * Set only when a country is picked in the phone code dialog, where the same id is also stored
     * in the session.
     */
    int country_id;
    LinearLayout chnage_phone;
    EditText edt_enter_phone;
    LinearLayout edtLayout;
    LinearLayout editPhoneBtn;
    TextView tvSelectPhone;
    TextView phoneTxt;
    CardView progressBar;
    ProgressDialog progressDialog;
    /**
     * Local number without the dial code. editProfile fills it from the phone box before checking
     * its length and appends it to the selected code when sending.
     */
    String phone_numer = "";

    LinearLayout llGenderLayout, llSmokerLayout, llAllowSmokerLayout;
    AVLoadingIndicatorView progressIndicator;
    /**
     * Path of the chosen photo. An empty string means no new photo, so save posts without an image
     * part; comppressImageFile sets it together with imagePathCompressed.
     */
    private String COMPRESSES_IMAGE = "";
    SessionManager sessionmanager;
    private final String TAG = "EditProfileActivity";
    /**
     * Defaults that setCountryCodeWithValidation replaces with the matched country's limits; MIN
     * is checked on save and MAX caps typing in the phone box.
     */
    private int MAX_PHONE_LENGTH = 10, MIN_PHONE_LENGTH = 10;
    ModelUserDetails modelUserDetails;
    ModelEditProfile modelEditProfile;
    private static final int RC_CAMERA_PERM = 123;
    private static final int KEY_REGISTER = 110;
    private static final int KEY_EMAIL = 111;
    private static final int GALLERY_PICKER = 124;
    /**
     * Gender code sent as user_gender: 1 or 2 once setDataonView or the gender group listener sets
     * it, 0 before that.
     */
    int radioSelectedValue;
    private ContentValues values;
    /**
     * Smoker code sent as smoker_type: -1 until setDataonView or the smoker group sets it to 1 or
     * 2.
     */
    int radioSmokerSelectedValue = -1;
    LinearLayout root;
    /**
     * Last image file taken from the camera or gallery result, kept between onActivityResult and
     * comppressImageFile.
     */
    File file;
    int radioSelectedValueSmoker;
    LinearLayout reward_layout, redeem_reward;
    TextView points_text;
    LinearLayout  llPhoneVerifyLayout, rlEmergencyContacts;
    RadioButton radio_non_smoker, radio_smoke;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session manager must exist before the next lines, since the loading bar, colours,
        // country list and stored user fields all come from it.
        sessionmanager = new SessionManager(EditProfileActivity.this);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        apiManagerNew = new ApiManagerNew(this, this);
        progressIndicator.setIndicator(sessionmanager.getLoadingBar());
        // Color.parseColor throws on a string it cannot read, so the session's primary colour must
        // be a valid colour string for the screen to open.
        progressIndicator.setIndicatorColor(Color.parseColor(sessionmanager.getPrimaryColor()));
        changeStatusbarColour(""+sessionmanager.getPrimaryColor());
        ivProfilePicUpload.setBorderColor(Color.parseColor(""+sessionmanager.getPrimaryColor()));
        redeem_reward.setBackgroundColor(Color.parseColor(""+sessionmanager.getPrimaryColor()));
        radio1.setVisibility(View.VISIBLE);
        // Both gender buttons are disabled and the group is made unclickable further down, so
        // gender is shown here but not changed from this screen.
        radio1.setEnabled(false);
        radio2.setEnabled(false);

         ivProfilePicUpload.setOnClickListener(v -> {
          openPickerDialog();
        });


        // Long-pressing the photo opens the API log screen instead of the picker, and returning
        // true stops the tap listener from firing as well.
        ivProfilePicUpload.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(EditProfileActivity.this, ApiLogActivity.class));
                return true;
            }
        });

        if (sessionmanager.getAppConfig().getData().getGeneral_config().isEmergency_contact()){
            rlEmergencyContacts.setVisibility(View.VISIBLE);
        }else {
            rlEmergencyContacts.setVisibility(View.GONE);
        }

        rlEmergencyContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditProfileActivity.this, EmergencyContatcsActivity.class));
            }
        });



        // The callback stores the push player id in PLAYER_ID, which viewProfileApi sends with the
        // details request.
        OneSignal.idsAvailable((playerId, registrationId) -> PLAYER_ID = playerId);
        Log.e("***PlayerId", "" + PLAYER_ID);

        // Starts the details request; its USER_DETAILS reply refreshes the session and then the
        // views through setDataonView.
        viewProfileApi();

        // Runs before the radio group listeners below are attached, so checking the buttons here
        // changes neither radioSelectedValue nor the save button.
        setDefaultGender();

        // Finds the country whose dial code matches the stored user_phone_code and applies its
        // length limits. If several countries share a code, the last match in the list wins,
        // because each match calls setCountryCodeWithValidation again.
        for (int i = 0; i < sessionmanager.getAppConfig().getData().getCountries().size(); i++) {

            if (sessionmanager.getAppConfig().getData().getCountries().get(i).getPhonecode().equalsIgnoreCase(""+ sessionmanager.getUserDetails().get("user_phone_code"))) {
                setCountryCodeWithValidation(i);
            }
        }

        // Any error while applying the custom font sizes, such as a size that does not parse as a
        // float, is swallowed and the default styles stay.
        try {
            if (sessionmanager.getAppConfig().getData().getTheme_cofig().getFont_config()){
                TextviewStyle();
                EditTextViewStyle();
            }
        }catch (Exception e){ }


        back.setOnClickListener(v -> finish());

        changePasswordLout.setOnClickListener(v -> startActivity(new Intent(this, ChangePasswordActivity.class)));

        // Fills a single choice list from the session's country list in order, so the tapped
        // position `which` is also the index into that list.
        tvSelectPhone.setOnClickListener(v -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.select_country);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);


            for (int i = 0; i < sessionmanager.getAppConfig().getData().getCountries().size(); i++) {
                arrayAdapter.add(sessionmanager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " +
                        sessionmanager.getAppConfig().getData().getCountries().get(i).getName());
            }

            builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
            builder.setAdapter(arrayAdapter, (dialog, which) -> {

                // Example: if the third country has dial code +44, `which` is 2 and the box shows
                // +44; country_id and the session get that country's id, and the phone limits
                // switch to its min and max.
                tvSelectPhone.setText("" + sessionmanager.getAppConfig().getData().getCountries().get(which).getPhonecode());
                int id = sessionmanager.getAppConfig().getData().getCountries().get(which).getId();
                country_id = id;
                sessionmanager.setcountryid(id);
                setCountryCodeWithValidation(which);
                dialog.dismiss();
            });
            builder.show();

        });

        // Maps the tapped child's position to a code: the first button gives 1, the second gives
        // 2. A child that is not a direct child of the group gives index -1, which matches no case
        // and leaves the value as it is.
        smoke_radio_group.setOnCheckedChangeListener((group, checkedId) -> {

            View radioButton = smoke_radio_group.findViewById(checkedId);
            int index = smoke_radio_group.indexOfChild(radioButton);
            switch (index) {

                case 0:
                    radioSmokerSelectedValue = 1;
                    save.setVisibility(View.VISIBLE);

                    break;
                case 1:

                    radioSmokerSelectedValue = 2;
                    save.setVisibility(View.VISIBLE);

                    break;

            }

        });


        // Changing the phone goes through OTPVerifierActivity only when phone OTP is on; the
        // verified number comes back in onActivityResult under KEY_REGISTER. Firebase or phone
        // mode is chosen from the general config.
        editPhoneBtn.setOnClickListener(v -> {

              if (sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                  save.setVisibility(View.VISIBLE);
                  if (sessionmanager.getAppConfig().getData().getGeneral_config().isOtp_from_firebase()) {
                      startActivityForResult(new Intent(EditProfileActivity.this, OTPVerifierActivity.class).putExtra("VERIFIER_MODE", "FIREBASE").putExtra("VERIFIER_TYPE", OTPVerifierActivity.SIGNUP_VERIFIER + ""), KEY_REGISTER);
                  } else {
                      startActivityForResult(new Intent(EditProfileActivity.this, OTPVerifierActivity.class).putExtra("VERIFIER_MODE", "PHONE").putExtra("VERIFIER_TYPE", OTPVerifierActivity.SIGNUP_VERIFIER + ""), KEY_REGISTER);
                  }

              }
        });


        // With email OTP on, tapping the email row opens the verifier in EMAIL mode and the result
        // comes back under KEY_EMAIL; otherwise the tap does nothing.
        edtLayout.setOnClickListener(v -> {
            if (sessionmanager.getAppConfig().getData().getRegister().isUser_email_otp()) {

                save.setVisibility(View.VISIBLE);
                startActivityForResult(new Intent(EditProfileActivity.this, OTPVerifierActivity.class).putExtra("VERIFIER_MODE", "EMAIL").putExtra("VERIFIER_TYPE", OTPVerifierActivity.SIGNUP_VERIFIER + ""), KEY_EMAIL);
            }
        });


        radioGroup.setClickable(false);
        radioGroup.setEnabled(false);
        // Same position mapping as the smoker group: first button gives 1, second gives 2. Because
        // the buttons are disabled, this mainly runs when code checks a button.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            View radioButton = radioGroup.findViewById(checkedId);
            int index = radioGroup.indexOfChild(radioButton);
            switch (index) {

                case 0:
                    save.setVisibility(View.VISIBLE);

                    radioSelectedValue = 1;
                    break;
                case 1:

                    radioSelectedValue = 2;

                    save.setVisibility(View.VISIBLE);
                    break;

            }

        });


        // Each name, phone and email watcher compares only its own field with the value stored in
        // the session. Retyping the stored first name hides save, whatever the other fields hold,
        // and any other text shows it.
        first_name_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("" + sessionmanager.getUserDetails().get("user_first_name"))) {
                    save.setVisibility(View.VISIBLE);
                } else {
                    save.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        edt_enter_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("" + sessionmanager.getUserDetails().get("user_phone_number"))) {
                    save.setVisibility(View.VISIBLE);
                } else {
                    save.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        last_name_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("" + sessionmanager.getUserDetails().get("user_last_name"))) {
                    save.setVisibility(View.VISIBLE);
                } else {
                    save.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        emailAddressTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("" + sessionmanager.getUserDetails().get("user_email"))) {
                    save.setVisibility(View.VISIBLE);
                } else {
                    save.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // COMPRESSES_IMAGE decides whether editProfile posts a plain form or a form with the photo
        // file.
        save.setOnClickListener(v -> {
            if (!COMPRESSES_IMAGE.equals("")) {
                editProfile(COMPRESSES_IMAGE);
            } else {
                editProfile("");
            }

        });


    }

    /**
     * Opens the third-party image picker with request code 100, which onActivityResult also
     * handles. The tap on the photo uses openPickerDialog instead.
     */
    private void openPickerDialog2() {
        save.setVisibility(View.VISIBLE);
        ImagePicker.with(EditProfileActivity.this)
                .setToolbarColor("#212121")
                .setStatusBarColor("#000000")
                .setToolbarTextColor("#FFFFFF")
                .setToolbarIconColor("#FFFFFF")
                .setProgressBarColor("#4CAF50")
                .setBackgroundColor("#212121")
                .setCameraOnly(false)
                .setMultipleMode(false)
                .setFolderMode(false)
                .setShowCamera(true)
                .setFolderTitle(getResources().getString(R.string.albums))
                .setImageTitle(getResources().getString(R.string.albums))
                .setDoneTitle(getResources().getString(R.string.done))
                .setLimitMessage("You have reached selection limit")
                .setMaxSize(1)
                .setSavePath("ImagePicker")
                .setAlwaysShowDoneButton(true)
                .setRequestCode(100)
                .setKeepScreenOn(true)
                .start();
    }

    /**
     * Push player id sent as player_id; the OneSignal callback in onCreate assigns it, and until
     * then it is the initial value.
     */
    private String PLAYER_ID = "";

    /**
     * Builds the details request from device facts (SDK level, maker, model, ANDROID_ID) plus the
     * player id, and posts it under the key USER_DETAILS. It is called from onCreate, after a
     * profile edit and after a reward redemption, so every change is followed by a fresh read from
     * the server.
     */
    private void viewProfileApi() {
        HashMap<String, String> hashMap = new HashMap<>();
        Log.e("**PlayerId*****", "" + PLAYER_ID);
        hashMap.put("player_id", "" + PLAYER_ID);
        hashMap.put("apk_version", "2.7");
        hashMap.put("device", "1");
        hashMap.put("operating_system", "" + Build.VERSION.SDK_INT);
        hashMap.put("manufacture", "" + Build.MANUFACTURER);
        hashMap.put("model", "" + Build.MODEL);
        hashMap.put("unique_no", "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        hashMap.put("package_name", "com.example.user");

        Log.e("**PlayerId2", "" + PLAYER_ID);
        Log.e("**HashMap", "" + hashMap.toString());


        // A failure while starting the request is only printed, so the screen keeps showing what
        // the session already holds.
        try {
            apiManagerNew._post("USER_DETAILS", "https://app-host.example/public/api/user/UserDetail", hashMap, sessionmanager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the gender and smoker buttons and the allow-smoker box from the session's stored
     * strings. get(...) returns the stored value, and calling equals on a missing key throws.
     */
    private void setDefaultGender() {
        radio1.setChecked(sessionmanager.getUserDetails().get("user_gender").equals("1"));
        radio2.setChecked(sessionmanager.getUserDetails().get("user_gender").equals("2"));

        // A stored smoker type other than "1" or "2" leaves both smoker buttons unchecked.
        radio_smoke.setChecked(sessionmanager.getUserDetails().get("user_smoker_type").equals("1"));
        radio_non_smoker.setChecked(sessionmanager.getUserDetails().get("user_smoker_type").equals("2"));

        if(sessionmanager.getUserDetails().get("user_allow_smoker").equals("1")) {
            smoker_ckbx.setChecked(true);
        }
        else {
            smoker_ckbx.setChecked(false);
        }
    }

    /**
     * Skips every leading '0' and returns the rest. Example: "0098" moves the index to 2 and
     * returns "98", "000" returns an empty string, and an empty input comes back empty.
     */
    public static String trimLeadingZeros(String str) {
        int index = 0;
        while (index < str.length() && str.charAt(index) == '0') {
            index++;
        }
        return str.substring(index);
    }

    /*
    -------------------Text view styleMapping--------------------------------
     */
    public void TextviewStyle() {
        // Every style call parses a font size string from the theme config with Float.parseFloat;
        // a value that does not parse throws out of this method, and onCreate's catch then stops
        // the remaining styling.
        AppUtils.setTextViewStyle(header_title, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.medium), "BOLD", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, EditProfileActivity.this);
        AppUtils.setTextViewStyle(save, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.medium), "BOLD", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, EditProfileActivity.this);

        
        AppUtils.setTextViewStyle(first_name_text, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, EditProfileActivity.this);
        AppUtils.setTextViewStyle(last_name_text, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, EditProfileActivity.this);
        AppUtils.setTextViewStyle(user_email_text, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, EditProfileActivity.this);
        AppUtils.setTextViewStyle(email_description, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, EditProfileActivity.this);
        AppUtils.setTextViewStyle(mobile_number_text, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, EditProfileActivity.this);
        AppUtils.setTextViewStyle(emergency_text, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.m_small), "MEDIUM", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, EditProfileActivity.this);

       }


    /*
    -------------------Edit text style for this page--------------------------------
     */
    public void EditTextViewStyle() {
        AppUtils.setEditTextViewStyle(first_name_txt, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.medium), "MEDIUM", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, EditProfileActivity.this);
        AppUtils.setEditTextViewStyle(last_name_txt, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.medium), "MEDIUM", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, EditProfileActivity.this);
        AppUtils.setEditTextViewStyle(emailAddressTxt, Float.parseFloat(sessionmanager.getAppConfig().getData().getTheme_cofig().font_size.medium), "MEDIUM", sessionmanager.getAppConfig().getData().getTheme_cofig().font_family, EditProfileActivity.this);

    }


    /**
     * File path uploaded as profile_image; set together with COMPRESSES_IMAGE when a photo is
     * picked.
     */
    String imagePathCompressed;
    String imagePath = "";


    /**
     * Builds the edit-profile form and posts it under the key EDIT_PROFILE. With phone OTP on, the
     * phone is the verified text in phoneTxt and no length check runs. Otherwise the typed number
     * is cleaned, checked against MIN_PHONE_LENGTH and joined to the selected dial code. A
     * non-empty imageName sends the same fields as a multipart request with the photo file.
     */
    private void editProfile(String imageName) {

        try {

            // In this branch the inner phone OTP checks always hold, so the phone field always
            // comes from phoneTxt here.
            if (sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                HashMap<String, String> headers = new HashMap<>();
                try {
                    // With encryption on, first name, last name, email and phone are encrypted
                    // with the session's key and IV; gender, smoker type and the allow-smoker flag
                    // go as plain strings.
                    if (sessionmanager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                        headers.put("first_name", "" + DecryptUtils.encrypt("" + first_name_txt.getText().toString(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                        headers.put("last_name", "" + DecryptUtils.encrypt("" + last_name_txt.getText().toString(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                        headers.put("user_gender", "" + radioSelectedValue);
                        headers.put("email", "" + DecryptUtils.encrypt("" + emailAddressTxt.getText().toString(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));

                        if (sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                            headers.put("phone", DecryptUtils.encrypt("" + phoneTxt.getText().toString(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                        } else {
                            headers.put("phone", DecryptUtils.encrypt(tvSelectPhone.getText().toString() + phone_numer, DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                        }

                        // The smoker fields are added only when the register config enables smoker
                        // options, matching the layouts setDataonView shows.
                        if (sessionmanager.getAppConfig().getData().getRegister().isSmoker()) {
                            headers.put("smoker_type", String.valueOf(radioSmokerSelectedValue));
                            headers.put("allow_other_smoker", getPrefrenceSmoker());
                        }
                    } else {
                        headers.put("first_name", "" + first_name_txt.getText().toString());
                        headers.put("last_name", "" + last_name_txt.getText().toString());
                        headers.put("user_gender", "" + radioSelectedValue);
                        headers.put("email", "" + emailAddressTxt.getText().toString());


                        if (sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                            headers.put("phone", phoneTxt.getText().toString());
                        } else {
                            headers.put("phone", tvSelectPhone.getText().toString() + phone_numer);
                        }


                        if (sessionmanager.getAppConfig().getData().getRegister().isSmoker()) {
                            headers.put("smoker_type", String.valueOf(radioSmokerSelectedValue));
                            headers.put("allow_other_smoker", getPrefrenceSmoker());
                        }
                    }
                } catch (Exception e) {
                     headers.put("first_name", "" + first_name_txt.getText().toString());
                    headers.put("last_name", "" + last_name_txt.getText().toString());
                    headers.put("user_gender", "" + radioSelectedValue);
                    headers.put("email", "" + emailAddressTxt.getText().toString());


                    if (sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                        headers.put("phone", phoneTxt.getText().toString());
                    } else {
                        headers.put("phone", tvSelectPhone.getText().toString() + phone_numer);
                    }


                    if (sessionmanager.getAppConfig().getData().getRegister().isSmoker()) {
                        headers.put("smoker_type", String.valueOf(radioSmokerSelectedValue));
                        headers.put("allow_other_smoker", getPrefrenceSmoker());
                    }
                }

                // No new photo means a plain form post; otherwise the file at imagePathCompressed
                // goes as the profile_image part.
                if (imageName.equals("")) {
                    apiManagerNew._post("EDIT_PROFILE", "https://app-host.example/public/api/user/edit-profile", headers, sessionmanager);
                } else {
                    HashMap<String, File> paramsss = new HashMap<>();
                    try {
                        if (sessionmanager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                            paramsss.put("profile_image", new File(imagePathCompressed));
                        } else {
                            paramsss.put("profile_image", new File(imagePathCompressed));
                        }
                    } catch (Exception e) {
                        paramsss.put("profile_image", new File(imagePathCompressed));
                    }

                    apiManagerNew._post_image("EDIT_PROFILE", "https://app-host.example/public/api/user/edit-profile", headers, paramsss, sessionmanager);
                }

            } else {

                // When the config flag is false, leading zeros are trimmed before the length
                // check. Example: with a minimum of 10, typing "0123456789" becomes "123456789",
                // which has 9 digits, so the valid-phone toast shows and nothing is sent.
                try {
                    if (!sessionmanager.getAppConfig().getData().getAccept_mobile_number_without_zero()) {
                        phone_numer = trimLeadingZeros(edt_enter_phone.getText().toString());
                    } else {
                        phone_numer = edt_enter_phone.getText().toString();
                    }

                } catch (Exception e) {
                    phone_numer = edt_enter_phone.getText().toString();
                }

                if (phone_numer.length() < MIN_PHONE_LENGTH) {
                    Toast.makeText(this, "" + getResources().getString(R.string.valid_phone), Toast.LENGTH_SHORT).show();
                } else {
                    // Same field layout as the OTP branch, but here the inner phone OTP checks are
                    // false, so the phone is the selected dial code followed by phone_numer, such
                    // as "+44" plus "7700900123".
                    HashMap<String, String> headers = new HashMap<>();
                    try {
                        if (sessionmanager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                            headers.put("first_name", "" + DecryptUtils.encrypt("" + first_name_txt.getText().toString(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                            headers.put("last_name", "" + DecryptUtils.encrypt("" + last_name_txt.getText().toString(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                            headers.put("user_gender", "" + radioSelectedValue);
                            headers.put("email", "" + DecryptUtils.encrypt("" + emailAddressTxt.getText().toString(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                            if (sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                                headers.put("phone", DecryptUtils.encrypt("" + phoneTxt.getText().toString(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                            } else {
                                headers.put("phone", DecryptUtils.encrypt(tvSelectPhone.getText().toString() + phone_numer, DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())));
                            }

                            if (sessionmanager.getAppConfig().getData().getRegister().isSmoker()) {
                                headers.put("smoker_type", String.valueOf(radioSmokerSelectedValue));
                                headers.put("allow_other_smoker", getPrefrenceSmoker());
                            }
                        } else {
                            headers.put("first_name", "" + first_name_txt.getText().toString());
                            headers.put("last_name", "" + last_name_txt.getText().toString());
                            headers.put("user_gender", "" + radioSelectedValue);
                            headers.put("email", "" + emailAddressTxt.getText().toString());

                            if (sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                                headers.put("phone", phoneTxt.getText().toString());
                            } else {
                                headers.put("phone", tvSelectPhone.getText().toString() + phone_numer);
                            }


                            if (sessionmanager.getAppConfig().getData().getRegister().isSmoker()) {
                                headers.put("smoker_type", String.valueOf(radioSmokerSelectedValue));
                                headers.put("allow_other_smoker", getPrefrenceSmoker());
                            }
                        }
                    } catch (Exception e) {
                        headers.put("first_name", "" + first_name_txt.getText().toString());
                        headers.put("last_name", "" + last_name_txt.getText().toString());
                        headers.put("user_gender", "" + radioSelectedValue);
                        headers.put("email", "" + emailAddressTxt.getText().toString());

                        if (sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
                            headers.put("phone", phoneTxt.getText().toString());
                        } else {
                            headers.put("phone", tvSelectPhone.getText().toString() + phone_numer);
                        }


                        if (sessionmanager.getAppConfig().getData().getRegister().isSmoker()) {
                            headers.put("smoker_type", String.valueOf(radioSmokerSelectedValue));
                            headers.put("allow_other_smoker", getPrefrenceSmoker());
                        }
                    }
                    if (imageName.equals("")) {
                        apiManagerNew._post("EDIT_PROFILE", "https://app-host.example/public/api/user/edit-profile", headers, sessionmanager);
                    } else {
                        HashMap<String, File> paramsss = new HashMap<>();
                        try {
                            if (sessionmanager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                                paramsss.put("profile_image", new File(imagePathCompressed));
                            } else {
                                paramsss.put("profile_image", new File(imagePathCompressed));
                            }
                        } catch (Exception e) {
                            paramsss.put("profile_image", new File(imagePathCompressed));
                        }

                        apiManagerNew._post_image("EDIT_PROFILE", "https://app-host.example/public/api/user/edit-profile", headers, paramsss, sessionmanager);
                    }
                }

            }
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
        }
    }



    /*
    -----------------------------------------------Method to launch dialog picker to upload image-----------------------------------------------
     */
    private void openPickerDialog() {
        // Two fixed entries: position 0 starts the camera path and position 1 the gallery path,
        // both ending in onActivityResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.upload_photo);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(getString(R.string.camera));
        arrayAdapter.add(getString(R.string.gallery));
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.dismiss());
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            if (which == 0) {
                // Errors from starting the camera are swallowed, so a failed launch just closes
                // the dialog.
                try {
                    cameraTask();
                } catch (Exception e) {
                }
            } else if (which == 1) {

                // From SDK 29 the gallery is opened with ACTION_PICK on external images, and below
                // that with ACTION_GET_CONTENT. Both return a content Uri under GALLERY_PICKER,
                // which fileAccessForAndroidQ copies into app storage.
                if (Build.VERSION.SDK_INT >= 29) {
                    Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    i.setType("image/*");
                    startActivityForResult(i, GALLERY_PICKER);
                } else {
                    Intent i = new Intent();
                    i.setType("image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(i, GALLERY_PICKER);
                }

            }
            dialog.dismiss();
        });
        builder.show();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs again through EasyPermissions when the camera permission request with RC_CAMERA_PERM is
     * granted, so the capture starts without another tap.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask() {

        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            try {
                // With no EXTRA_OUTPUT, the capture app returns only a small thumbnail Bitmap in
                // the result's "data" extra, and that is what onActivityResult saves.
                Intent Camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // If no camera app can handle the intent, the launch is dropped without a
                    // message.
                    startActivityForResult(Camera, CAMERS_PICKER);
                } catch (ActivityNotFoundException e) {
                }
            } catch (Exception e) {
                Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
            }

        } else {
            // Without the permission, EasyPermissions shows the rationale and requests CAMERA with
            // RC_CAMERA_PERM.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions runs cameraTask again only when RC_CAMERA_PERM is granted; a denial
        // does not request the permission again.
        try {
            // Hands the result to EasyPermissions so it can call the @AfterPermissionGranted
            // method; any exception it throws is ignored.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } catch (Exception e) {
        }


    }

    /**
     * Handles every result by request code alone, without checking resultCode. A cancelled pick
     * usually comes back with null data, so the exception that follows is caught in that case and
     * nothing on screen changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case CAMERS_PICKER:

                try {
                    // The thumbnail is written to docs.jpg in the app files dir, replacing the
                    // last capture, and that file's path becomes the photo to preview and upload.
                    file = savebitmap((Bitmap) data.getExtras().get("data"), "docs");
                    data.getData();
                    comppressImageFile(file.toURI());
                } catch (Exception e) {
                }
                break;
            case GALLERY_PICKER:
                try {
                    // Cleared first so that a failed copy leaves no earlier file behind; a null
                    // result then throws on toURI and is caught.
                    file = null;
                    file = fileAccessForAndroidQ(data.getData());
                    comppressImageFile(file.toURI());
                } catch (Exception e) {

                }

                break;
            case KEY_REGISTER:
                try {
                    // The verifier returns the verified number in the phone_number extra; showing
                    // it in phoneTxt puts it into the next save's phone field.
                    phoneTxt.setText("" + data.getExtras().getString("phone_number"));
                    save.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
                break;
            case KEY_EMAIL:

                try {
                    // Reads the same phone_number extra key from the verifier result and places it
                    // in the email field, then shows save.
                    emailAddressTxt.setText("" + data.getExtras().getString("phone_number"));
                    save.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
                break;

            // Request code 100 is the one openPickerDialog2 gives ImagePicker.
            case 100:

                try {
                    data.getParcelableArrayListExtra("ImagePickerImages");
                } catch (Exception e) {
                }

                break;


            default:
                break;
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to filename + ".jpg" in internal storage,
     * overwriting any file with that name. Write errors are only logged and the File is returned
     * anyway, so the caller may get a path that was never written.
     */
    public File savebitmap(Bitmap bmp, String filename) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getFilesDir();
        File imageFile = new File(directory, filename + ".jpg");
        OutputStream fOut = null;

        try {
            fOut = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
        }
        return imageFile;
    }

    /**
     * Reads the MediaStore DATA column from the first row the resolver returns for the Uri.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
    }


    /**
     * Rotates the whole bitmap by angle degrees about the origin, with filtering on. Example: a
     * 200x100 image at 90 degrees gives a new 100x200 bitmap.
     */
    public static Bitmap rotateImage(Bitmap img, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
    }


    /**
     * ApiManagerNew reports 0 when a request starts and another value when it ends; the loading
     * indicator follows that.
     */
    @Override
    public void onAPIRunningState(int apiStatus, String key) {
        if (apiStatus == 0) {
            progressIndicator.smoothToShow();
        } else {
            progressIndicator.smoothToHide();
        }
    }

    /**
     * Parses the JSON with the shared Gson instance by request key. Any exception, such as a parse
     * error or a null data block, is shown in a snackbar and logged, and the session is left as it
     * was before that step.
     */
    @Override
    public void onFetchComplete(Object data, String apiKeyName) {

        try {

            switch (apiKeyName) {
                case "EDIT_PROFILE":

                    // The server message is shown before the session is updated, so it appears
                    // even if storing the profile fails below.
                    modelEditProfile = SingletonGson.getInstance().fromJson("" + data, ModelEditProfile.class);
                    Snackbar.make(root, "" + modelEditProfile.getMessage(), Snackbar.LENGTH_SHORT).show();

                    try {
                        // With encryption on, names, email, phone and image path are decrypted
                        // before storing, while the password and the smoker and gender codes are
                        // stored as received. The dial code goes as an empty string; login type
                        // and currency are carried over from the current session.
                        if (sessionmanager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                            sessionmanager.createLoginSession("" + modelEditProfile.getData().getId(),
                                    DecryptUtils.decrypt("" + modelEditProfile.getData().getFirst_name(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())),
                                    DecryptUtils.decrypt("" + modelEditProfile.getData().getLast_name(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())),
                                    DecryptUtils.decrypt("" + modelEditProfile.getData().getEmail(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())),
                                    modelEditProfile.getData().getPassword(),
                                    DecryptUtils.decrypt("" + modelEditProfile.getData().getUserPhone(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())), "", "" + DecryptUtils.decrypt("" + modelEditProfile.getData().getUserProfileImage(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())),

                                    "" + modelEditProfile.getData().getUser_gender(),
                                    "" + modelEditProfile.getData().getSmoker_type(),
                                    "" + modelEditProfile.getData().getAllow_other_smoker(), "" + sessionmanager.getUserDetails().get("logintype"), "", sessionmanager.getUserDetails().get("currency"));
                        } else {
                            sessionmanager.createLoginSession("" + modelEditProfile.getData().getId(),
                                    "" + modelEditProfile.getData().getFirst_name(),
                                    modelEditProfile.getData().getLast_name(),
                                    "" + modelEditProfile.getData().getEmail(),
                                    "" + modelEditProfile.getData().getPassword(),
                                    "" + modelEditProfile.getData().getUserPhone(),
                                    "",
                                    "" + modelEditProfile.getData().getUserProfileImage(),
                                    "" + modelEditProfile.getData().getUser_gender(),
                                    modelEditProfile.getData().getSmoker_type(),
                                    modelEditProfile.getData().getAllow_other_smoker(), "" + sessionmanager.getUserDetails().get("logintype"), "", sessionmanager.getUserDetails().get("currency"));

                        }
                    } catch (Exception e) {
                        sessionmanager.createLoginSession("" + modelEditProfile.getData().getId(),
                                "" + modelEditProfile.getData().getFirst_name(),
                                modelEditProfile.getData().getLast_name(),
                                "" + modelEditProfile.getData().getEmail(),
                                "" + modelEditProfile.getData().getPassword(),
                                "" + modelEditProfile.getData().getUserPhone(),
                                "",
                                "" + modelEditProfile.getData().getUserProfileImage(),
                                "" + modelEditProfile.getData().getUser_gender(),
                                modelEditProfile.getData().getSmoker_type(),
                                modelEditProfile.getData().getAllow_other_smoker(), "" + sessionmanager.getUserDetails().get("logintype"), "", sessionmanager.getUserDetails().get("currency"));
                    }

                    // Fetches the details again, so the session later also gets the fields this
                    // reply leaves out, such as the dial code and reward points, before
                    // setDataonView runs once more.
                    viewProfileApi();
                    setDataonView();


                    break;
                case "USER_DETAILS":
                    modelUserDetails = SingletonGson.getInstance().fromJson("" + data, ModelUserDetails.class);

                    try {
                        if (sessionmanager.getAppConfig().getData().getGeneral_config().isEncrypt_decrypt_configuration()) {
                            // Unlike the edit reply, this one also carries the dial code
                            // (decrypted here), the signup type stored as login type, and the ISO
                            // code as the last argument.
                            sessionmanager.createLoginSession("" + modelUserDetails.getData().getId(),
                                    DecryptUtils.decrypt("" + modelUserDetails.getData().getFirst_name(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())),
                                    DecryptUtils.decrypt("" + modelUserDetails.getData().getLast_name(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())),
                                    DecryptUtils.decrypt("" + modelUserDetails.getData().getEmail(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())),
                                    modelUserDetails.getData().getPassword(),
                                    DecryptUtils.decrypt("" + modelUserDetails.getData().getUserPhone(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())), "" + DecryptUtils.decrypt("" + modelUserDetails.getData().getPhone_code(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())), "" + DecryptUtils.decrypt("" + modelUserDetails.getData().getUserProfileImage(), DecryptUtils.generateSecretKeynew(sessionmanager.getSecretKeyNew()), DecryptUtils.generateIVnew(sessionmanager.getIv())),

                                    "" + modelUserDetails.getData().getUser_gender(),
                                    "" + modelUserDetails.getData().getSmoker_type(),
                                    "" + modelUserDetails.getData().getAllow_other_smoker(),
                                    "" + modelUserDetails.getData().getUserSignupType(),"", modelUserDetails.getData().getIsoCode());
                        } else {
                            sessionmanager.createLoginSession("" + modelUserDetails.getData().getId(),
                                    modelUserDetails.getData().getFirst_name(),
                                    modelUserDetails.getData().getLast_name(),
                                    modelUserDetails.getData().getEmail(),
                                    modelUserDetails.getData().getPassword(),
                                    modelUserDetails.getData().getUserPhone(),
                                    "" + modelUserDetails.getData().getPhone_code(),
                                    "" + modelUserDetails.getData().getUserProfileImage(),
                                    "" + modelUserDetails.getData().getUser_gender(),
                                    "" + modelUserDetails.getData().getSmoker_type(),
                                    "" + modelUserDetails.getData().getAllow_other_smoker(), "" + modelUserDetails.getData().getUserSignupType(),"",  modelUserDetails.getData().getIsoCode());
                        }
                    } catch (Exception e) {
                        sessionmanager.createLoginSession("" + modelUserDetails.getData().getId(),
                                modelUserDetails.getData().getFirst_name(),
                                modelUserDetails.getData().getLast_name(),
                                modelUserDetails.getData().getEmail(),
                                modelUserDetails.getData().getPassword(),
                                modelUserDetails.getData().getUserPhone(),
                                "" + modelUserDetails.getData().getPhone_code(),
                                "" + modelUserDetails.getData().getUserProfileImage(),
                                "" + modelUserDetails.getData().getUser_gender(),
                                "" + modelUserDetails.getData().getSmoker_type(),
                                "" + modelUserDetails.getData().getAllow_other_smoker(), "" + modelUserDetails.getData().getUserSignupType(),"", modelUserDetails.getData().getIsoCode());
                    }

                    // Refills the views from the session just written; setting the text fields
                    // makes each watcher match the session and hide save.
                    setDataonView();

                    break;

                // A redeem reply only triggers a fresh details fetch, which updates the points
                // shown.
                case "REDEEM_REWARDS":
                    viewProfileApi();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {

            Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
            DrarovelLog.logE(TAG, "Exception caught while parsing " + e.getMessage());

        }
    }

    /**
     * Shows the server's message text as a toast; the session and views are not touched.
     */
    @Override
    public void onFetchResultZero(String s, String apiKeyName) {
        Toast.makeText(this, "" + s, Toast.LENGTH_SHORT).show();
    }


    /**
     * Same DATA column lookup as getRealPathFromURI, through the activity-managed managedQuery and
     * getColumnIndexOrThrow.
     */
    public  String getPath(Uri uri)
    {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Shows the country's dial code and parses its min and max phone lengths as integers; a
     * non-numeric value throws NumberFormatException. The new filters replace the phone box's old
     * ones, keeping AppUtils.filter and capping input at the new max.
     */
    private void setCountryCodeWithValidation(int which) {
        tvSelectPhone.setText("" + sessionmanager.getAppConfig().getData().getCountries().get(which).getPhonecode());
        MIN_PHONE_LENGTH = Integer.parseInt("" + sessionmanager.getAppConfig().getData().getCountries().get(which).getMinNumPhone());
        MAX_PHONE_LENGTH = Integer.parseInt("" + sessionmanager.getAppConfig().getData().getCountries().get(which).getMaxNumPhone());
        edt_enter_phone.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
    }

    /**
     * Posts to the main looper so the preview is set on the UI thread whatever thread calls this.
     * The sampled, rotated bitmap is only shown; the stored paths point to the original file, and
     * that file is what save uploads.
     */
    private void comppressImageFile(URI path) {
        File imagefile = new File(path.getPath());
        Handler handler=new Handler(Looper.getMainLooper());
        handler.post(() -> {
            try {

                // Decoding comes first, so if it throws, neither path is set and the save button
                // stays as it was.
                ivProfilePicUpload.setImageBitmap(AppUtils.handleSamplingAndRotationBitmap(EditProfileActivity.this, imagefile.getPath()));
                imagePathCompressed = imagefile.getPath();

                COMPRESSES_IMAGE = imagefile.getPath();
                save.setVisibility(View.VISIBLE);
            }catch (Exception e){

            }
        });
    }

    /**
     * Copies the picked content into the app files dir under its display name and returns that
     * File, or null if anything fails, after a toast with the error. new File(name).getName()
     * drops any folder part of the name, and the canonical path check rejects any name whose file
     * would land outside filesDir.
     */
    public File fileAccessForAndroidQ(Uri uri){
        File file  = null;
        // the file selected
        try (ParcelFileDescriptor mInputPFD = getContentResolver().openFileDescriptor(uri, "r", null);
             FileInputStream fis = new FileInputStream(mInputPFD.getFileDescriptor());
             Cursor returnCursor = getContentResolver().query(uri, null, null, null, null)) {
            int nameIndex =    returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            // The display name is taken from the first row of the resolver's query for this Uri.
            String filename = new File(returnCursor.getString(nameIndex)).getName();
            returnCursor.close();
            File filesDir = getFilesDir();
            file = new File(filesDir, filename);
            if (!file.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
                throw new SecurityException("Invalid file name: " + filename);
            }
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                IOUtils.copyStream(fis, outputStream);
            }
        }catch (Exception e){
            Toast.makeText(EditProfileActivity.this,""+e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        return file;
    }


    /**
     * Fills the screen from the session and config after each details or edit reply. Field setText
     * calls fire the text watchers, which match the session values and hide save.
     */
    private void setDataonView() {

        // With email OTP on, the email box cannot take focus, so a new email comes only from the
        // verifier result.
        if (sessionmanager.getAppConfig().getData().getRegister().isUser_email_otp()) {
            emailAddressTxt.setFocusable(false);
        } else {
            emailAddressTxt.setFocusable(true);
        }


        if (sessionmanager.getAppConfig().getData().isMileage_reward()) {
            reward_layout.setVisibility(View.VISIBLE);
            // Reward points come from the last USER_DETAILS reply held in modelUserDetails, not
            // from the session.
            points_text.setText(modelUserDetails.getData().getReward_points() + " Points");
        } else {
            reward_layout.setVisibility(View.GONE);
        }

        // Replaces any listener set on an earlier call, so one tap opens one dialog.
        redeem_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDailog();
            }
        });


        // Phone OTP shows the stored code and number as fixed text; otherwise only the number goes
        // into the editable box and the code is shown in tvSelectPhone below.
        if (sessionmanager.getAppConfig().getData().getRegister().isUser_phone_otp()) {
            llPhoneVerifyLayout.setVisibility(View.GONE);
            phoneTxt.setVisibility(View.VISIBLE);
            phoneTxt.setText("" + sessionmanager.getUserDetails().get("user_phone_code") + sessionmanager.getUserDetails().get("user_phone_number"));
        } else {
            edt_enter_phone.setText("" + sessionmanager.getUserDetails().get("user_phone_number"));
            llPhoneVerifyLayout.setVisibility(View.VISIBLE);
            phoneTxt.setVisibility(View.GONE);
            edt_enter_phone.setVisibility(View.VISIBLE);
        }


        // Any stored smoker type other than "1" becomes 2, and any gender other than "1" becomes
        // 2, so these values are always 1 or 2 after this runs.
        if (sessionmanager.getUserDetails().get("user_smoker_type").equals("1")) {
            radioSmokerSelectedValue = 1;
        } else {
            radioSmokerSelectedValue = 2;
        }

        if (sessionmanager.getUserDetails().get("user_gender").equals("1")) {
            radioSelectedValue = 1;
        } else {
            radioSelectedValue = 2;
        }


        // Gender and smoker sections follow the register config. Change password shows only when a
        // password is stored, since an empty stored value hides it.
        try {
            llGenderLayout.setVisibility(sessionmanager.getAppConfig().getData().getRegister().isGender() ? View.VISIBLE : View.GONE);
            llSmokerLayout.setVisibility(sessionmanager.getAppConfig().getData().getRegister().isSmoker() ? View.VISIBLE : View.GONE);
            llAllowSmokerLayout.setVisibility(sessionmanager.getAppConfig().getData().getRegister().isSmoker() ? View.VISIBLE : View.GONE);

            changePasswordLout.setVisibility(sessionmanager.getUserDetails().get("user_password").equals("") ? View.GONE : View.VISIBLE);

            tvSelectPhone.setText("" + sessionmanager.getUserDetails().get("user_phone_code"));

        } catch (Exception e) {

        }

        try {

            first_name_txt.setText("" + sessionmanager.getUserDetails().get("user_first_name"));
            last_name_txt.setText("" + sessionmanager.getUserDetails().get("user_last_name"));
            emailAddressTxt.setText("" + sessionmanager.getUserDetails().get("user_email"));

            Log.d("**ImageUrl", "https://app-host.example/public/" + sessionmanager.getUserDetails().get("user_image")+"-ph="+ sessionmanager.getUserDetails().get("user_phone_number"));
            // The image loads unless the stored value is the text "null"; Glide is given the
            // stored value as is.
            if (!sessionmanager.getUserDetails().get("user_image").equals("null")) {
                Glide.with(this).load("" + sessionmanager.getUserDetails().get("user_image")).into(ivProfilePicUpload);
            }
        } catch (Exception e) {
            Snackbar.make(root, "" + e.getMessage(), Snackbar.LENGTH_SHORT).show();
            DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
        }
    }

    /**
     * A dialog that cannot be dismissed by back or outside taps; retry restarts at SplashActivity
     * and closes this screen.
     */
    private void showPlayerIdNullDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(R.string.it_seems_you_are_out_of_internet_connection).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                startActivity(new Intent(EditProfileActivity.this, SplashActivity.class));
                finish();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Reads the checkbox by id each time and returns "1" when checked and "0" otherwise, the
     * format sent as allow_other_smoker.
     */
    protected String getPrefrenceSmoker() {
        CheckBox opt = (CheckBox) findViewById(R.id.smoker_ckbx);

        if (opt.isChecked()) {
            return "1";
        }
        return "0";
    }

    /**
     * Full-screen translucent dialog for entering reward points. Only the cross closes it without
     * sending, since it cannot be cancelled.
     */
    private void showDailog() {
        final Dialog dialog = new Dialog(EditProfileActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setTitle(null);
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.reedem_reward);
        final EditText enter_name = (EditText) dialog.findViewById(R.id.enter_name);
        final CardView btnContinue = (CardView) dialog.findViewById(R.id.btnContinue);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        btnContinue.setCardBackgroundColor(Color.parseColor(""+sessionmanager.getPrimaryColor()));
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only empty input is refused; any other text is sent as reward_points unchanged,
                // and the server reply decides what happens.
                if (enter_name.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(EditProfileActivity.this, "Please Enter reward points u want to redeem", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("reward_points", "" + enter_name.getText().toString());
                        // The reply comes back under REDEEM_REWARDS, which triggers a details
                        // refresh; the dialog closes only if the post starts without throwing.
                        apiManagerNew._post("REDEEM_REWARDS", "https://app-host.example/public/api/user/redeem-reward-points", hashMap, sessionmanager);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        });
        dialog.show();
    }

}
