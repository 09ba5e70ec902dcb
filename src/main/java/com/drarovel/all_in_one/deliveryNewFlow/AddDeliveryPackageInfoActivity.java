/*
 * Collects package and receiver details for each drop of an existing delivery checkout, lets the
 * user pick a vehicle, and books the delivery now or at a chosen later date and time. Every
 * network call goes through ApiManagerNew and comes back to onFetchComplete, which switches on the
 * request tag: CHECKOUT_DETAILS rebuilds the drop list, STORE_DETAILS (sent by the two save
 * buttons) fetches the details again, VEHICLE_DELIVERY_PACKAGES fills the vehicle sheet, and
 * DELIVERY_CHECK_OUT_API opens NewDeliveryCheckoutActivity. The package form has a predefined mode
 * and a custom mode with per-row dimensions, and each mode has two optional photos taken by camera
 * or picked from the gallery. Shared fields such as FLAG, fromCustomPackage, FLAG_NEW and the
 * image paths carry state between dialogs, activity results and API callbacks, so their values at
 * each callback decide which view or branch is used.
 */
package com.drarovel.all_in_one.deliveryNewFlow;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.InputFilter;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.deliveryNewFlow.holders.HolderSelectedLocations;
import com.drarovel.all_in_one.deliveryNewFlow.model.ModelDeliveryCheckout;
import com.drarovel.all_in_one.deliveryNewFlow.model.ModelDeliveryPackage;
import com.drarovel.all_in_one.deliveryNewFlow.model.ModelDeliveryVehicles;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.models.delivery.response.ModelResponseCheckOut;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.IOUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity implements the API callbacks and both picker listeners itself, so every request and
 * both the date and time pickers report back to this instance.
 */
public class AddDeliveryPackageInfoActivity extends BaseActivity implements ApiManagerNew.APIFETCHER, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

  /**
   * Inclusive phone length bounds read by the static isValidPhoneNumber. They start at 6 and 10
   * and are replaced by the chosen country's limits in setCountryCodeWithValidation. Being static,
   * they are shared by every instance of this activity.
   */
  private static int MIN_PHONE_LENGTH = 6;
  private static int MAX_PHONE_LENGTH = 10;
  @BindView(R.id.main)
  ConstraintLayout main;
  @BindView(R.id.backIcon)
  ImageView backIcon;
  @BindView(R.id.buttonlayout)
  LinearLayout buttonlayout;
  @BindView(R.id.btnNextScreen)
  Button btnNextScreen;
  @BindView(R.id.existingPackageLayout)
  NestedScrollView existingPackageLayout;
  @BindView(R.id.definedPackagesHolder)
  PlaceHolderView definedPackagesHolder;
  @BindView(R.id.deleteImage1)
  ImageView secondImageIcon;
  @BindView(R.id.deleteImage11)
  ImageView firstImageIcon;
  @BindView(R.id.carBottomSheetLayout)
  LinearLayout carBottomSheetLayout;
  @BindView(R.id.addPhotosLayout)
  LinearLayout addPhotosLayout;
  @BindView(R.id.packagDimensionHolder)
  PlaceHolderView packagDimensionHolder;
  @BindView(R.id.addNewPackageBtn)
  LinearLayout addNewPackageBtn;
  @BindView(R.id.btnSaveExistingPackage)
  Button btnSaveExistingPackage;
  @BindView(R.id.customPackageLayout)
  NestedScrollView customPackageLayout;
  @BindView(R.id.firstImageCustomPAckage)
  ImageView firstImageCustom;
  @BindView(R.id.secondImageCustomPAckage)
  ImageView secondImageIconCustom;
  @BindView(R.id.btnSaveCustom)
  Button btnSaveCustom;
  @BindView(R.id.productDetailsBottomSheet)
  LinearLayout productDetailsBottomSheet;
  @BindView(R.id.carsPlaceHolder)
  PlaceHolderView carsPlaceHolder;
  @BindView(R.id.closeCarsBtmSheet)
  ImageView closeCarsBtmSheet;
  @BindView(R.id.loadingView)
  RelativeLayout loadingView;
  @BindView(R.id.rootView)
  CoordinatorLayout rootView;
  /**
   * Found with findViewById in additionalMoversFunc rather than bound, so they stay null until
   * init has called it.
   */
  TextView country_code, tv_mover_count;
  @BindView(R.id.iv_first_iamge)
  ImageView iv_first_iamge;
  @BindView(R.id.iv_second_image)
  ImageView iv_second_image;
  @BindView(R.id.et_receiver_name)
  EditText et_receiver_name;
  @BindView(R.id.country_code_custom)
  TextView country_code_custom;
  @BindView(R.id.et_receiver_name_Custom)
  EditText et_receiver_name_Custom;
  @BindView(R.id.iv_first_iamge_custom)
  ImageView iv_first_iamge_custom;
  @BindView(R.id.iv_second_image_custom)
  ImageView iv_second_image_custom;
  @BindView(R.id.et_additional_notes)
  EditText et_additional_notes;
  @BindView(R.id.et_additional_notes_custom)
  EditText et_additional_notes_custom;
  @BindView(R.id.et_receiver_phone)
  EditText et_receiver_phone;
  @BindView(R.id.et_receiver_phone_custom)
  EditText et_receiver_phone_custom;
  @BindView(R.id.progressIndicator)
  AVLoadingIndicatorView progressIndicator;
  @BindView(R.id.definedPackageBtn)
  Button definedPackageBtn;
  @BindView(R.id.customPackageBtn)
  Button customPackageBtn;
  @BindView(R.id.btn_ride_now)
  Button rideNow;
  @BindView(R.id.btn_ride_later)
  Button rideLater;
  @BindView(R.id.ll_addtional_mover)
  RelativeLayout ll_addtional_mover;
  ImageView imgDecreaseMover, imgIncreaseMover;
  @BindView(R.id.placeHolderView)
  PlaceHolderView placeHolderView;
  LinearLayout recieversDetailsLayout;
  /**
   * The user's own phone code from the session, handed to each HolderSelectedLocations row; it is
   * separate from the receiver code shown in country_code.
   */
  String countryCode = "";
  /**
   * Photo slot for the next image: 1 is set by onCLickFirstImageUpload and 2 by
   * onCLickSecondImageUpload. onRequestPermissionsResult and comppressImageFile both read it, so
   * it must be set before any camera or gallery request starts.
   */
  int FLAG = 0;
  JSONArray customArray;
  File file;
  ModelDeliveryCheckout modelDeliveryDetails;
  /**
   * Checkout step state: 0 by default, 1 when the vehicle type module is on at start, and 2 after
   * a drop is stored with that module on. A CHECKOUT_DETAILS reply opens the next screen only at
   * 2; at 0 or 1 it loads vehicles once every drop is filled.
   */
  int FLAG_NEW=0;
  JSONObject customDeets;
  /**
   * The last chosen photo paths per slot. comppressImageFile sets them together with image1 and
   * image2, and OpenBottomSheet resets them to empty.
   */
  String imagePro1 = "";
  String imagePro2 = "";
  /**
   * Photo paths sent by the save buttons: image1 and image2 belong to the predefined form, image3
   * and image4 to the custom form. OpenBottomSheet resets all four to empty strings, and the save
   * methods treat empty as no photo.
   */
  String image1, image2, image3, image4;
  /**
   * True while the custom form is active. The image click listeners also set it, and
   * comppressImageFile uses it to choose which preview views and path fields receive a photo.
   */
  Boolean fromCustomPackage = false;
  SessionManager sessionManager;
  ModelResponseCheckOut modelResponseCheckOut;
  String countryCodeVal = "";
  ModelDeliveryPackage modelDeliveryPackage;
  ApiManagerNew apiManagerNew;
  /**
   * The predefined package the user tapped, null until the first tap; ItemDefinedPackages compares
   * its id to highlight the selected card.
   */
  SelectedPackageDetails selectedPackageDetails;
  View customChildLayout;
  int current_movers;
  ArrayList<CustomPackageData.CustomPackageDetails> customPackageDetails;
  /**
   * A value of -1 means no vehicle is chosen. CarsItemView sets it together with vehicleId, and
   * both ride buttons require it. selectLocationId holds the id passed to OpenBottomSheet.
   */
  int selected_car_position = -1, selectLocationId = 0;
  String vehicleId;
  private BottomSheetBehavior mBottomSheetBehavior;
  private BottomSheetBehavior carsBottomSheetBehavior;
  String TAG = "AddDeliveryPackageInfoActivity";
  /**
   * Ride later state shared by onDateSet and onTimeSet. LATERTIME_NEW is the earliest allowed time
   * as HH:mm, dynamic_time is the configured offset in seconds, CURRENT_DATE is today and
   * later_date the picked date (both yyyy-MM-dd), and LATERTIME is the picked time sent to the
   * API.
   */
  String LATERTIME_NEW = "";
  int dynamic_time;
  String CURRENT_DATE = "";
  String later_date;
  String later_time;
  String LATERTIME = "";
  /**
   * Request codes for permissions and activity results. Camera results use PRODUCT_IMAGE_1 or
   * PRODUCT_IMAGE_2 and gallery results use GALLERY_PICKER or GALLERY_PICKER1.
   * onRequestPermissionsResult treats any request code other than RC_CAMERA_PERM as a gallery
   * permission result.
   */
  private static final int RC_CAMERA_PERM = 123;
  private static final int PRODUCT_IMAGE_1 = 109;
  private static final int PRODUCT_IMAGE_2 = 101;
  private static final int GALLERY_PICKER = 124;
  private static final int GALLERY_PICKER1 = 125;
  int itemCount=1;


  /**
   * ButterKnife binding must come before init, because init reads the bound views right away.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_delivery_package_info);
    ButterKnife.bind(this);
    init();
  }

  /**
   * Builds the screen state and wires every listener. It reads both intent extras, then starts the
   * CHECKOUT_DETAILS request whose reply later fills placeHolderView. The DELIVERY_PACKAGE extra
   * must be present, because the predefined package list is built from it in this same call.
   */
  private void init() {
    sessionManager = new SessionManager(this);
    apiManagerNew = new ApiManagerNew(this, this);
    setTheme();
    if (getIntent() != null) {
      modelResponseCheckOut = (ModelResponseCheckOut) getIntent().getSerializableExtra("CHECK_OUT_RESPONSE");
      modelDeliveryPackage = (ModelDeliveryPackage) getIntent().getSerializableExtra("DELIVERY_PACKAGE");
    }
    customArray = new JSONArray();
    customDeets = new JSONObject();

    // Both branches fetch checkout details; they differ only in FLAG_NEW, which becomes 1 when the
    // vehicle type module is on. That value is not 2, so the first CHECKOUT_DETAILS reply still
    // takes the vehicle loading path.
    if(sessionManager.getAppConfig().getData().getRide_config().isCategory_delivery_vehicle_type_module())
    {
      FLAG_NEW=1;
      getCheckOutDetails();

    }else
    {
      getCheckOutDetails();

    }

    customPackageDetails = new ArrayList<>();
    // The user's own code is read from the session map and passed to each drop row; the receiver
    // phone does not use it.
    countryCode = sessionManager.getUserDetails().get("user_phone_code");

    // Both sheets start hidden. The product sheet opens through OpenBottomSheet, and the vehicle
    // sheet opens when vehicles arrive. Dragging is turned off for the vehicle sheet, so the user
    // cannot drag it closed.
    mBottomSheetBehavior = BottomSheetBehavior.from(productDetailsBottomSheet);
    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

    carsBottomSheetBehavior = BottomSheetBehavior.from(carBottomSheetLayout);
    carsBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    carsBottomSheetBehavior.setDraggable(false);

    closeCarsBtmSheet.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    closeCarsBtmSheet.setVisibility(View.GONE);

    backIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // Switches to the predefined form and restyles the two tabs: the active tab is filled with the
    // primary color and the other is outlined. The custom listener below mirrors this.
    definedPackageBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        fromCustomPackage = false;
        existingPackageLayout.setVisibility(View.VISIBLE);
        customPackageLayout.setVisibility(View.GONE);
        definedPackageBtn.setTextColor(Color.parseColor("#ffffff"));
        customPackageBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        definedPackageBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        customPackageBtn.setBackground(AppUtils.getTopRoundBackgroundWithPrimaryOutline("#ffffff", sessionManager.getPrimaryColor()));
      }
    });

    customPackageBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        fromCustomPackage = true;
        customPackageLayout.setVisibility(View.VISIBLE);
        existingPackageLayout.setVisibility(View.GONE);
        customPackageBtn.setTextColor(Color.parseColor("#ffffff"));
        definedPackageBtn.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        customPackageBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        definedPackageBtn.setBackground(AppUtils.getTopRoundBackgroundWithPrimaryOutline("#ffffff", sessionManager.getPrimaryColor()));
      }
    });

    // Appends another empty dimension row; each row is numbered from its position when it binds.
    addNewPackageBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        packagDimensionHolder.addView(new ItemPackageHolder(AddDeliveryPackageInfoActivity.this));
      }
    });

    btnNextScreen.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(AddDeliveryPackageInfoActivity.this, NewDeliveryCheckoutActivity.class);
        startActivity(intent);
        finish();
      }
    });

    // The button is hidden here, and nothing else in this class shows it again, so the next screen
    // is reached only through the API callbacks.
    btnNextScreen.setVisibility(View.GONE);

    // One row exists from the start, so the custom form is never empty when first shown.
    packagDimensionHolder.addView(new ItemPackageHolder(AddDeliveryPackageInfoActivity.this));

    customPackageLayout.setVisibility(View.GONE);

    // Predefined packages come from the DELIVERY_PACKAGE extra, one card per package in a
    // horizontal list.
    definedPackagesHolder.setLayoutManager(new LinearLayoutManager(AddDeliveryPackageInfoActivity.this, LinearLayoutManager.HORIZONTAL, false));

    for (int i = 0; i < modelDeliveryPackage.getData().getPackages().size(); i++) {
      definedPackagesHolder.addView(new ItemDefinedPackages(AddDeliveryPackageInfoActivity.this, modelDeliveryPackage.getData().getPackages().get(i)));
    }

    carsPlaceHolder.setLayoutManager(new LinearLayoutManager(AddDeliveryPackageInfoActivity.this, LinearLayoutManager.HORIZONTAL, false));
    additionalMoversFunc();

    // Each image listener sets fromCustomPackage before opening the chooser, because the chosen
    // photo is routed by that flag and not by which view was tapped.
    firstImageIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        fromCustomPackage = false;
        onCLickFirstImageUpload(1);
      }
    });

    secondImageIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        fromCustomPackage = false;
        onCLickSecondImageUpload(2);
      }
    });

    firstImageCustom.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        fromCustomPackage = true;
        onCLickFirstImageUpload(1);
      }
    });

    secondImageIconCustom.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        fromCustomPackage = true;
        onCLickSecondImageUpload(2);
      }
    });

    btnSaveExistingPackage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickExistingPackageSaveBtn();
      }
    });

    btnSaveCustom.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickCustomPackageSaveBtn();
      }
    });
  }

  /**
   * Wires the mover counter, the two country code pickers and the ride now and ride later buttons.
   * The mover count lives only in the text of tv_mover_count. It is read back on every tap and
   * later sent as the MOVERS extra.
   */
  private void additionalMoversFunc() {
    country_code = findViewById(R.id.country_code);
    tv_mover_count = findViewById(R.id.tv_mover_count);
    imgDecreaseMover = findViewById(R.id.imgDecreaseMover);
    imgIncreaseMover = findViewById(R.id.imgIncreaseMover);



    // The count never goes below zero. When the text is "0", a tap only disables this button, and
    // an increase enables it again. For example, from 1 one tap gives 0, and a second tap disables
    // the button.
    imgDecreaseMover.setOnClickListener(view -> {
      current_movers = Integer.parseInt(tv_mover_count.getText().toString());
      imgIncreaseMover.setEnabled(true);
      if (tv_mover_count.getText().toString().equals("0")) {
        imgDecreaseMover.setEnabled(false);
      } else {
        current_movers--;
        tv_mover_count.setText(current_movers + "");
      }
    });
    imgIncreaseMover.setOnClickListener(view -> {
      current_movers = Integer.parseInt(tv_mover_count.getText().toString());
      imgDecreaseMover.setEnabled(true);
      current_movers++;
      tv_mover_count.setText(current_movers + "");
    });

    // Both code pickers list every configured country as phone code plus name and call
    // setCountryCodeWithValidation with the tapped index, so a choice in either dialog updates
    // both forms. Arabic uses its own dialog style.
    country_code.setOnClickListener(view -> {
      AlertDialog.Builder builder;
      if (sessionManager.getLanguage().equalsIgnoreCase("ar")) {
        builder = new AlertDialog.Builder(AddDeliveryPackageInfoActivity.this, R.style.AlertDialogCustom444);
      } else {
        builder = new AlertDialog.Builder(AddDeliveryPackageInfoActivity.this, R.style.AlertDialogCustom4441);
      }
      builder.setTitle(R.string.select_country);
      final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AddDeliveryPackageInfoActivity.this, android.R.layout.select_dialog_singlechoice);
      for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
        arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
      }
      builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
      builder.setAdapter(arrayAdapter, (dialog, which) -> {
        setCountryCodeWithValidation(which);
        dialog.dismiss();
      });
      builder.show();

    });
    country_code_custom.setOnClickListener(view -> {
      AlertDialog.Builder builder;
      if (sessionManager.getLanguage().equalsIgnoreCase("ar")) {
        builder = new AlertDialog.Builder(AddDeliveryPackageInfoActivity.this, R.style.AlertDialogCustom444);
      } else {
        builder = new AlertDialog.Builder(AddDeliveryPackageInfoActivity.this, R.style.AlertDialogCustom4441);
      }
      builder.setTitle(R.string.select_country);
      final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(AddDeliveryPackageInfoActivity.this, android.R.layout.select_dialog_singlechoice);
      for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
        arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
      }
      builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
      builder.setAdapter(arrayAdapter, (dialog, which) -> {
        setCountryCodeWithValidation(which);
        dialog.dismiss();
      });
      builder.show();

    });
    // Both code views start on the first configured country, so the two forms share one code from
    // the start. The custom save reads country_code and relies on that.
    country_code_custom.setText(sessionManager.getAppConfig().getData().getCountries().get(0).getPhonecode() + "");

    country_code.setText(sessionManager.getAppConfig().getData().getCountries().get(0).getPhonecode() + "");

    // Ride now needs a selected vehicle, meaning a position and a non-empty vehicleId, both set by
    // CarsItemView. The booking is sent as type 1.
    rideNow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (selected_car_position != -1 && vehicleId != null && !vehicleId.equals("")) {
          callInstantCheckoutApi();
        } else {
          Toast.makeText(AddDeliveryPackageInfoActivity.this, "Please select required Vehicle", Toast.LENGTH_LONG).show();
        }
      }
    });


    // Ride later opens a date picker that runs from today to today plus the configured maximum
    // number of days, and its answer arrives in onDateSet. If that maximum is missing or not a
    // number, the exception is swallowed and no upper bound is set.
    rideLater.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (selected_car_position != -1 && vehicleId != null && !vehicleId.equals("")) {
          sessionManager.setLanguage(sessionManager.getLanguage());
          Calendar now = Calendar.getInstance();
          DatePickerDialog dpd = DatePickerDialog.newInstance(
            AddDeliveryPackageInfoActivity.this,
            now.get(Calendar.YEAR),
            now.get(Calendar.MONTH),
            now.get(Calendar.DAY_OF_MONTH)
          );
          dpd.setMinDate(now);
          try {
          Calendar maxCal=Calendar.getInstance();
            maxCal.add(Calendar.DAY_OF_MONTH,
              Integer.parseInt(sessionManager.getAppConfig().getData().getRide_later().
                getRide_later_max_num_days()));
            dpd.setMaxDate(maxCal);
          } catch (Exception e) {
          }
          dpd.setCancelText("" + getResources().getString(R.string.cancel));
          dpd.setOkText("" + getResources().getString(R.string.ok));
          dpd.setAccentColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
          dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
              dpd.dismiss();
            }
          });
          dpd.show(getSupportFragmentManager(), "Date Picker Dialog");
        } else {
          Toast.makeText(AddDeliveryPackageInfoActivity.this, "Please select required Vehicle", Toast.LENGTH_LONG).show();
        }
      }
    });
  }

  /**
   * Second step of ride later: stores the picked date, works out the earliest allowed time and
   * opens the time picker, whose answer goes to onTimeSet. Dates are formatted as yyyy-MM-dd.
   * Under Arabic the formatted digits are converted to ASCII, so the date strings compare and send
   * as plain digits.
   */
  @Override
  public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
    DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Calendar calendar = Calendar.getInstance();
    // calendar.set changes only the date and keeps the current time of day, and only the date part
    // is formatted.
    calendar.set(year, monthOfYear, dayOfMonth);
    later_date = simpleDateFormat.format(calendar.getTime());
    CURRENT_DATE = simpleDateFormat.format(new Date().getTime());
    if (sessionManager.getLanguage().equals("ar")) {
      later_date = arabicToDecimal(later_date);
      CURRENT_DATE = arabicToDecimal(CURRENT_DATE);
    }

    Calendar c1 = Calendar.getInstance();
    Log.e("LAter Time", "" + sessionManager.getAppConfig().getData().getRide_later().
      getRide_later_hours());
    // The ride later setting is added to the current time in seconds, and an empty setting means
    // zero. For example, 1800 at 14:10 gives LATERTIME_NEW "14:40". A non-numeric value makes
    // parseInt throw.
    if (sessionManager.getAppConfig().getData().getRide_later().getRide_later_hours().equals("")) {
      dynamic_time = 0;
    } else {
      dynamic_time = Integer.parseInt("" + sessionManager.getAppConfig().getData().getRide_later().
        getRide_later_hours());
    }
    c1.add(Calendar.SECOND, dynamic_time);
    Date currentTime = c1.getTime();
    SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
    String currentTime1 = formatter2.format(currentTime);
    // arabicToDecimal runs here for every language; it leaves ASCII digits unchanged.
    LATERTIME_NEW = arabicToDecimal(currentTime1);

    // The time picker opens at the earliest allowed time and uses 12-hour mode.
    Calendar now = c1;
    TimePickerDialog dpd = TimePickerDialog.newInstance(
      AddDeliveryPackageInfoActivity.this,
      now.get(Calendar.HOUR_OF_DAY),
      now.get(Calendar.MINUTE),
      false
    );
    final Calendar c = Calendar.getInstance();
    int sel_date = dayOfMonth;

    // On today's date, times before now cannot be picked
    if (later_date.equals(CURRENT_DATE)) {

      Date date = Calendar.getInstance().getTime();
      try {
        // The minimum is the current time, not LATERTIME_NEW. Times between now and the offset can
        // still be picked, and onTimeSet rejects them.
        dpd.setMinTime(new Timepoint(date.getHours(), date.getMinutes(), date.getSeconds()));
      } catch (Exception e) {
      }
    }

    dpd.setOkText("" + getResources().getString(R.string.ok));
    dpd.setCancelText("" + getResources().getString(R.string.cancel));
    dpd.setAccentColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
    dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {

      }
    });
    dpd.show(getSupportFragmentManager(), "Time Picker Dialog");
  }

  // Converts Arabic-Indic and extended Arabic-Indic digits to ASCII digits
  private static String arabicToDecimal(String arabicString) {
    char[] charArr = new char[arabicString.length()];
    for (int i = 0; i < arabicString.length(); i++) {
      char ch = arabicString.charAt(i);
      // Subtracting the block start and adding '0' maps each digit to ASCII; for example, 0x0662
      // minus 0x0660 is 2, so it becomes '2'. Every other character is copied unchanged, and the
      // result keeps the input's length.
      if (ch >= 0x0660 && ch <= 0x0669)
        ch -= 0x0660 - '0';
      else if (ch >= 0x06f0 && ch <= 0x06F9)
        ch -= 0x06f0 - '0';
      charArr[i] = ch;
    }
    return new String(charArr);
  }

  /**
   * Last step of ride later: formats the picked time and books only if that time is allowed. Any
   * date other than today goes straight to the booking. yyyy-MM-dd strings compare in date order,
   * so compareTo gives their order directly.
   */
  @Override
  public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
    // Zero padding builds HH:mm; for example, hour 9 and minute 5 become "09:05", which is the
    // form the HH:mm formatter parses.
    LATERTIME = (hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay) + ":" + (minute < 10 ? "0" + minute : "" + minute);
    final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
    final LocalTime local_time = LocalTime.parse(LATERTIME, formatter);
    // LATERTIME_NEW is set in onDateSet, so this parse relies on a date having been picked first.
    // It runs even when the picked date is not today.
    final LocalTime later_time = LocalTime.parse(LATERTIME_NEW, formatter);

    int result = CURRENT_DATE.compareTo(later_date);

    if (result < 0) {
      callLaterCheckoutAPI();
    } else if (result > 0) {
      callLaterCheckoutAPI();
    } else {
      // On the same day the picked time must not be earlier than LATERTIME_NEW, which is now plus
      // the configured offset. A time equal to it is accepted. An earliest time that falls on a
      // later day rules out every time today.
      Calendar minimumTime = Calendar.getInstance();
      minimumTime.add(Calendar.SECOND, dynamic_time);
      int results = minimumTime.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? -1 : local_time.compareTo(later_time);
      // For example, with LATERTIME_NEW "15:20", picking 15:00 shows the toast, while 15:20 or
      // 16:00 books.
      if (results < 0) {
        Toast.makeText(AddDeliveryPackageInfoActivity.this, "You can't book ride before " + LATERTIME_NEW, Toast.LENGTH_SHORT).show();
      } else if (results == 0) {
        callLaterCheckoutAPI();
      } else {
        callLaterCheckoutAPI();
      }


    }


  }

  /**
   * Applies the country at index which to both forms. It sets both code views, clears both phone
   * fields, and replaces the static length limits with that country's minimum and maximum. The
   * maximum also becomes a length filter on both phone fields, next to AppUtils.filter, so typing
   * stops at that length.
   */
  private void setCountryCodeWithValidation(int which) {
    if (sessionManager.getAppConfig().getData().getCountries().size() > 0) {
      country_code.setText("" + sessionManager.getAppConfig().getData().getCountries().get(which).
        getPhonecode());
      
      et_receiver_phone.setText("");
      country_code_custom.setText("" + sessionManager.getAppConfig().getData().getCountries().get(which).
        getPhonecode());
      et_receiver_phone_custom.setText("");
    }

    MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(which).getMaxNumPhone());
    MIN_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(which).getMinNumPhone());
    Log.e("max_len - min_len", MAX_PHONE_LENGTH + " - " + MIN_PHONE_LENGTH);

    et_receiver_phone.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
    et_receiver_phone_custom.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
  }

  /**
   * Colors every themed view from the session's primary, secondary and lighter colors. It runs
   * from init before the first request and ends by starting the loading indicator animation.
   */
  private void setTheme() {
    changeStatusbarColour(sessionManager.getSecondaryColor());
    btnNextScreen.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
    backIcon.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
    main.setBackgroundDrawable(AppUtils.getGradientColorWithWhite(sessionManager.getSecondaryColor(), sessionManager.getColorLighter()));

    btnSaveExistingPackage.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
    btnSaveExistingPackage.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
    addNewPackageBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
    productDetailsBottomSheet.setBackgroundDrawable(AppUtils.getGradientColorWithTopCurve(sessionManager.getSecondaryColor(), sessionManager.getColorLighter()));

    definedPackageBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));

    carBottomSheetLayout.setBackground(AppUtils.getTopRoundBackgroundWithPrimaryOutline("#f3f3f3", sessionManager.getPrimaryColor()));
    customPackageBtn.setBackground(AppUtils.getTopRoundBackgroundWithPrimaryOutline("#ffffff", sessionManager.getPrimaryColor()));

    rideLater.setBackground(AppUtils.getRoundCornerOutline(sessionManager.getPrimaryColor()));
    rideLater.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
    rideNow.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));

    progressIndicator.setIndicator(sessionManager.getLoadingBar());
    progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
    progressIndicator.smoothToShow();
  }

  /**
   * Asks for the checkout's current drops, using the id from the CHECK_OUT_RESPONSE extra; the
   * reply arrives in onFetchComplete under CHECKOUT_DETAILS. Any exception while building the
   * request, such as a missing extra, is only printed.
   */
  private void getCheckOutDetails() {
    try {
      HashMap<String, String> params = new HashMap<>();
      params.put("checkout_id", modelResponseCheckOut.getData().getId() + "");
      apiManagerNew._post("CHECKOUT_DETAILS", "https://api.delivery-host.example/public/api/user/delivery/checkout-details", params, sessionManager);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Any state change shows the loading overlay; only the two result callbacks hide it.
   */
  @Override
  public void onAPIRunningState(int state, String tag) {
    loadingView.setVisibility(View.VISIBLE);
  }

  /**
   * Single result handler for every request, keyed by tag. It always hides the overlay first, then
   * parses the raw response with the shared Gson instance into the model that belongs to that tag.
   */
  @Override
  public void onFetchComplete(Object response, String tag) {
    loadingView.setVisibility(View.GONE);
    switch (tag) {
      // A CHECKOUT_DETAILS reply closes the product sheet and redraws one HolderSelectedLocations
      // row per drop from the fresh data. The old rows are cleared first, so repeated fetches do
      // not stack them.
      case "CHECKOUT_DETAILS":
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        modelDeliveryDetails = SingletonGson.getInstance().fromJson("" + response, ModelDeliveryCheckout.class);
        if (modelDeliveryDetails.getResult().equals("1")) {

          placeHolderView.removeAllViews();
          placeHolderView.getViewAdapter().notifyDataSetChanged();
          try {
            for (int i = 0; i < modelDeliveryDetails.getData().getDelivery_drop_details().size(); i++) {
              placeHolderView.addView(new HolderSelectedLocations(AddDeliveryPackageInfoActivity.this, modelResponseCheckOut.getData().getId(), countryCode, modelDeliveryDetails.getData().getDelivery_drop_details().get(i), modelDeliveryDetails.getData()));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          // With FLAG_NEW at 2 and the module on, a store has just succeeded, so the user moves to
          // NewDeliveryCheckoutActivity. The SCRIPT extra goes along as the checkout response,
          // with the mover count and, when it is not empty, the extra mover charge.
          if (FLAG_NEW==2)
          {
            if(sessionManager.getAppConfig().getData().getRide_config().isCategory_delivery_vehicle_type_module())
            {

              Intent dfd = new Intent(this, NewDeliveryCheckoutActivity.class);
              dfd.putExtra("CHECK_OUT_RESPONSE", "" + getIntent().getStringExtra("SCRIPT"));
              dfd.putExtra("MOVERS", "" + tv_mover_count.getText().toString());

              if (!modelResponseCheckOut.getData().getAdditional_mover_charge().equals(""))
              dfd.putExtra("charges",modelResponseCheckOut.getData().getAdditional_mover_charge());
              startActivity(dfd);
            }


          }else {
            // Vehicles are loaded only once every drop has its details filled
            Boolean status = false;
            // An empty drop list leaves status false, so no vehicles are requested. The first
            // unfilled drop breaks the loop with false.
            for (int i = 0; i < modelDeliveryDetails.getData().getDelivery_drop_details().size(); i++) {
              if (modelDeliveryDetails.getData().getDelivery_drop_details().get(i).isDetails_fill_status()) {
                status = true;
              } else {
                status = false;
                break;
              }
            }

            if (status) {
              getDeliveryCars();
            }
          }
        }
        break;

      // STORE_DETAILS follows a successful save of one drop: the rows are cleared and the details
      // are fetched again. With the module on, FLAG_NEW becomes 2, so the next fetch leads
      // straight to the checkout screen instead of to vehicles.
      case "STORE_DETAILS":
        placeHolderView.removeAllViews();
        placeHolderView.getViewAdapter().notifyDataSetChanged();
        if(sessionManager.getAppConfig().getData().getRide_config().isCategory_delivery_vehicle_type_module())
        {
          FLAG_NEW=2;

          getCheckOutDetails();
        }else {
          getCheckOutDetails();

        }
        break;

      // DELIVERY_CHECK_OUT_API answers either ride button. Result "1" opens
      // NewDeliveryCheckoutActivity with the raw response, the mover count and any extra mover
      // charge, and "0" shows the server message. The local model shadows the field, so the
      // intent's checkout response stays as it was.
      case "DELIVERY_CHECK_OUT_API":
        try {
          ModelResponseCheckOut modelResponseCheckOut = SingletonGson.getInstance().fromJson("" + response, ModelResponseCheckOut.class);
          if (modelResponseCheckOut == null) {
            Toast.makeText(this, "" + response, Toast.LENGTH_SHORT).show();
            return;
          }
          if (modelResponseCheckOut.getResult().equalsIgnoreCase("1")) {
            Intent dfd = new Intent(this, NewDeliveryCheckoutActivity.class);
            dfd.putExtra("CHECK_OUT_RESPONSE", "" + response);
            dfd.putExtra("MOVERS", "" + tv_mover_count.getText().toString());

            if (!modelResponseCheckOut.getData().getAdditional_mover_charge().equals(""))
            dfd.putExtra("charges",modelResponseCheckOut.getData().getAdditional_mover_charge());
            startActivity(dfd);
          } else if (modelResponseCheckOut.getResult().equalsIgnoreCase("0")) {
            Log.d("***","Else part");
            Toast.makeText(this, "" + modelResponseCheckOut.getMessage(), Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e) {
          Log.d("**EXCEPTION",e.toString());
        }

        break;


      // Vehicles are appended to carsPlaceHolder and the sheet is expanded. The mover section's
      // visibility comes from the checkout response passed in the intent, not from this reply.
      case "VEHICLE_DELIVERY_PACKAGES":
        ModelDeliveryVehicles modelDeliveryPackages = SingletonGson.getInstance().fromJson("" + response, ModelDeliveryVehicles.class);

        if(modelResponseCheckOut.getData().getAdditional_mover_enable())
        {
          ll_addtional_mover.setVisibility(View.VISIBLE);
        }
        else {
          ll_addtional_mover.setVisibility(View.GONE);
        }
        for (int i = 0; i < modelDeliveryPackages.getData().getResponse_data().size(); i++) {
          carsPlaceHolder.addView(new CarsItemView(AddDeliveryPackageInfoActivity.this, modelDeliveryPackages.getData().getResponse_data().get(i)));
        }

        carsBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        break;
    }
  }

  /**
   * Handles a result of zero by hiding the overlay and showing the server text in a Snackbar over
   * rootView.
   */
  @Override
  public void onFetchResultZero(String res, String tag) {
    loadingView.setVisibility(View.GONE);
    Snackbar.make(rootView, "" + res, Snackbar.LENGTH_LONG).show();
  }

  /**
   * Validates the custom form and stores it for the current drop. Each dimension row becomes one
   * JSON object in customPackageArray, which is sent as the vehicle_delivery_package string. The
   * photo flag is true when either custom photo path is set.
   */
  private void onClickCustomPackageSaveBtn() {

    JSONArray customPackageArray = new JSONArray();
    Boolean status = false;
    for (int i = 0; i < packagDimensionHolder.getAllViewResolvers().size(); i++) {
      ItemPackageHolder holder = (ItemPackageHolder) packagDimensionHolder.getAllViewResolvers().get(i);
      // A row with any empty field stops the save, with a toast.
      if (!holder.getProductname().equals("") && !holder.getProductLength().equals("") &&
        !holder.getWidth().equals("") && !holder.getHeight().equals("") && !holder.getWeight().equals("") &&
        !holder.getNoOfBoxes().equals("")) {

        try {
          JSONObject customPack = new JSONObject();
          customPack.put("product_name", "" + holder.getProductname());
          customPack.put("length", "" + holder.getProductLength());
          customPack.put("width", "" + holder.getWidth());
          customPack.put("height", "" + holder.getHeight());
          customPack.put("weight", "" + holder.getWeight());
          customPack.put("no_of_box", "" + holder.getNoOfBoxes());
          customPackageArray.put(customPack);
        } catch (JSONException e) {
          e.printStackTrace();
        }

      } else {
        Toast.makeText(AddDeliveryPackageInfoActivity.this, "Please fill all the details", Toast.LENGTH_LONG).show();
        return;
      }
    }

    // Receiver name and phone are both required, and then the phone must pass isValidPhoneNumber.
    // The code comes from country_code, which setCountryCodeWithValidation keeps equal to
    // country_code_custom, and it is joined to the number with no separator; for example, 44 and
    // 7700900 give 447700900. The drop detail id comes from the session, not from
    // selectLocationId.
    status = !image3.equals("") || !image4.equals("");
    if (!et_receiver_name_Custom.getText().toString().equals("") && !et_receiver_phone_custom.getText().toString().equals("")) {
      if (isValidPhoneNumber(et_receiver_phone_custom.getText().toString())) {
        onHolderSave(status, image3, image4, modelResponseCheckOut.getData().getId(), sessionManager.getDeliveryDetailsId(), "" + customPackageArray,
          "" + et_receiver_name_Custom.getText().toString().trim(), country_code.getText().toString()+et_receiver_phone_custom.getText().toString().trim(), "" + et_additional_notes_custom.getText().toString());
      } else
      {
        Toast.makeText(AddDeliveryPackageInfoActivity.this, getResources().getString(R.string.valid_phone), Toast.LENGTH_SHORT).show();
      }
    } else {
      Toast.makeText(AddDeliveryPackageInfoActivity.this, R.string.receiver_details_are_must, Toast.LENGTH_SHORT).show();
    }

  }

  /**
   * Stores the predefined package for the current drop as a one-element JSON array built from
   * selectedPackageDetails, with no_of_box fixed at "1". Photos come from image1 and image2, and
   * the receiver checks are the same as in the custom form.
   */
  private void onClickExistingPackageSaveBtn() {

    JSONArray existingPackages = new JSONArray();
    try {

      JSONObject existingPack = new JSONObject();
      existingPack.put("product_name", "" + selectedPackageDetails.getName());
      existingPack.put("length", "" + selectedPackageDetails.getLength());
      existingPack.put("width", "" + selectedPackageDetails.getWidth());
      existingPack.put("height", "" + selectedPackageDetails.getHeight());
      existingPack.put("weight", "" + selectedPackageDetails.getWeight());
      existingPack.put("no_of_box", "1");
      existingPackages.put(existingPack);
    } catch (Exception e) {
      e.printStackTrace();
    }

    Boolean status = !image1.equals("") || !image2.equals("");
    if (!et_receiver_name.getText().toString().equals("") && !et_receiver_phone.getText().toString().equals("")) {
      if (isValidPhoneNumber(et_receiver_phone.getText().toString())) {
        onHolderSave(status, image1, image2, modelResponseCheckOut.getData().getId(), sessionManager.getDeliveryDetailsId(), "" + existingPackages, "" + et_receiver_name.getText().toString().trim(),
          country_code.getText().toString()+et_receiver_phone.getText().toString().trim(), "" + et_additional_notes.getText().toString());
      } else {
        Toast.makeText(AddDeliveryPackageInfoActivity.this, getResources().getString(R.string.valid_phone), Toast.LENGTH_SHORT).show();

      }
    } else {
      Toast.makeText(AddDeliveryPackageInfoActivity.this, R.string.receiver_details_are_must, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Rejects null, then requires a length within MIN_PHONE_LENGTH and MAX_PHONE_LENGTH inclusive,
   * and only then tries Android's PHONE pattern. With the defaults 6 and 10, "12345" fails on
   * length and "5550100" goes on to the pattern.
   */
  public static final boolean isValidPhoneNumber(CharSequence target) {
    if (target == null || target.length() < MIN_PHONE_LENGTH || target.length() > MAX_PHONE_LENGTH) {
      return false;
    } else {
      return Patterns.PHONE.matcher(target).matches();
    }
  }

  /**
   * Public entry that opens the product sheet for a drop and resets both forms: the receiver
   * fields, the text of every dimension row, all photo paths (set to empty) and every preview
   * (back to its add icon). The id is kept in selectLocationId. Rows added earlier are kept; only
   * their text is cleared.
   */
  public void OpenBottomSheet(int id) {

    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    //clearing all the details
    et_receiver_phone.setText(null);
    et_receiver_name.setText(null);
    et_additional_notes.setText(null);
    imagePro1 = "";
    imagePro2 = "";
    image1 = "";
    image2 = "";
    image3 = "";
    image4 = "";

    for (int i = 0; i < packagDimensionHolder.getAllViewResolvers().size(); i++) {
      ItemPackageHolder holder = (ItemPackageHolder) packagDimensionHolder.getAllViewResolvers().get(i);
      holder.widthEdt.setText(null);
      holder.lengthEdt.setText(null);
      holder.heightEdt.setText(null);
      holder.noOfBoxesEdt.setText(null);
      holder.perBoxWeightEdt.setText(null);
      holder.productNameEdt.setText(null);
    }
    secondImageIcon.setVisibility(View.VISIBLE);
    iv_second_image.setVisibility(View.GONE);

    firstImageIcon.setVisibility(View.VISIBLE);
    iv_first_iamge.setVisibility(View.GONE);

    secondImageIconCustom.setVisibility(View.VISIBLE);
    iv_second_image_custom.setVisibility(View.GONE);

    firstImageCustom.setVisibility(View.VISIBLE);
    iv_first_iamge_custom.setVisibility(View.GONE);

    et_receiver_phone_custom.setText(null);
    et_additional_notes_custom.setText(null);
    et_receiver_name_Custom.setText(null);


    selectLocationId = id;
  }

  /**
   * Offers camera or gallery for photo slot 1. FLAG is set first, because the permission and
   * result paths read it to pick the slot. The camera uses request code PRODUCT_IMAGE_1. The
   * gallery uses ACTION_PICK on the media store from Android 10 (Q) and ACTION_GET_CONTENT below
   * it, both with GALLERY_PICKER.
   */
  public void onCLickFirstImageUpload(int i) {
    FLAG = 1;
    AlertDialog.Builder builder;
    builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.upload_photo_1);
    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
    arrayAdapter.add(getString(R.string.camera));
    arrayAdapter.add(getString(R.string.gallery));
    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

      public void onClick(DialogInterface dialog, int which) {

        if (which == 0) {
          try {
            cameraTask(PRODUCT_IMAGE_1);
          } catch (Exception e) {

          }
        } else if (which == 1) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, GALLERY_PICKER);

          } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, GALLERY_PICKER);
          }
        }
        dialog.dismiss();
      }
    });
    builder.show();
  }

  /**
   * Starts the camera when the CAMERA permission is held; otherwise it asks for the permission
   * with a rationale under RC_CAMERA_PERM. The grant then reaches onRequestPermissionsResult,
   * which calls this method again with the code chosen by FLAG. If no camera app is found, the
   * start fails quietly.
   */
  @AfterPermissionGranted(RC_CAMERA_PERM)
  public void cameraTask(int code) throws Exception {

    if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
      try {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);


        try {
          startActivityForResult(cameraIntent, code);
        } catch (ActivityNotFoundException ex) {

        }

      } catch (Exception ex) {

      }
    } else {
      // Ask for one permission
      EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
        RC_CAMERA_PERM, Manifest.permission.CAMERA);
    }
  }

  /**
   * The same chooser for photo slot 2, with FLAG 2, camera code PRODUCT_IMAGE_2 and gallery code
   * GALLERY_PICKER1; the dialog title string is shared with slot 1.
   */
  public void onCLickSecondImageUpload(int i) {
    FLAG = 2;
    AlertDialog.Builder builder;

    builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.upload_photo_1);
    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
    arrayAdapter.add(getString(R.string.camera));
    arrayAdapter.add(getString(R.string.gallery));
    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

      public void onClick(DialogInterface dialog, int which) {

        if (which == 0) {
          try {
            cameraTask(PRODUCT_IMAGE_2);
          } catch (Exception e) {

          }
        } else if (which == 1) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, GALLERY_PICKER1);

          } else {


            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, GALLERY_PICKER1);
          }
        }
        dialog.dismiss();
      }
    });
    builder.show();
  }

  /**
   * Resumes the action that needed a permission. For RC_CAMERA_PERM a grant starts the camera for
   * the slot in FLAG. For any other code a grant opens the gallery for that slot, with the same
   * Android 10 split as the choosers. A denial or an empty result only shows a toast.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    try {
      if (requestCode == RC_CAMERA_PERM) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          if (FLAG == 1) {
            cameraTask(PRODUCT_IMAGE_1);
          } else if (FLAG == 2) {
            cameraTask(PRODUCT_IMAGE_2);
          }
        } else {
          Toast.makeText(this, "Please allow required permission", Toast.LENGTH_SHORT).show();
        }
      } else {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          if (FLAG == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

              Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
              intent.setType("image/*");
              startActivityForResult(intent, GALLERY_PICKER);

            } else {
              Intent intent = new Intent();
              intent.setType("image/*");
              intent.setAction(Intent.ACTION_GET_CONTENT);
              startActivityForResult(intent, GALLERY_PICKER);
            }
          } else if (FLAG == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

              Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
              intent.setType("image/*");
              startActivityForResult(intent, GALLERY_PICKER1);

            } else {
              Intent intent = new Intent();

              intent.setType("image/*");
              intent.setAction(Intent.ACTION_GET_CONTENT);
              startActivityForResult(intent, GALLERY_PICKER1);
            }
          }
        } else {
          Toast.makeText(this, "Please allow required permission", Toast.LENGTH_SHORT).show();
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * Copy of the tapped predefined package's name, dimensions, weight and id, made in
   * ItemDefinedPackages. The save button reads the text fields, and the list reads the id for
   * highlighting.
   */
  private class SelectedPackageDetails {
    String height, name, length, weight, width;
    int id;

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getLength() {
      return length;
    }

    public void setLength(String length) {
      this.length = length;
    }

    public String getWidth() {
      return width;
    }

    public void setWidth(String width) {
      this.width = width;
    }

    public String getHeight() {
      return height;
    }

    public void setHeight(String height) {
      this.height = height;
    }

    public String getWeight() {
      return weight;
    }

    public void setWeight(String weight) {
      this.weight = weight;
    }

    SelectedPackageDetails(String name, String length, String width, String height, String weight, int id) {
      this.height = height;
      this.name = name;
      this.length = length;
      this.weight = weight;
      this.width = width;
      this.id = id;
    }
  }

  /**
   * Requests vehicles for the pickup point of the checkout passed in the intent, with segment id
   * "2" like the other booking calls. The reply fills the vehicle sheet under
   * VEHICLE_DELIVERY_PACKAGES.
   */
  private void getDeliveryCars() {
    try {
      HashMap<String, String> params = new HashMap<>();
      params.put("latitude", "" + modelResponseCheckOut.getData().getLocation().getPickup().getAddress().getLatitude());
      params.put("longitude", "" + modelResponseCheckOut.getData().getLocation().getPickup().getAddress().getLongitude());
      params.put("segment_id", "2");
      params.put("checkout_id", "" + modelResponseCheckOut.getData().getId());


      apiManagerNew._post("VEHICLE_DELIVERY_PACKAGES", "https://api.delivery-host.example/public/api/user/delivery/checkout/vehicle-delivery-package", params, sessionManager);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * One editable dimension row in packagDimensionHolder. PlaceHolderView binds its fields; the
   * save button reads them as plain text and OpenBottomSheet clears them. pos is the row's bound
   * position.
   */
  @Layout(R.layout.ietm_package_dimension)
  public class ItemPackageHolder extends BaseActivity {

    Context context;

    @com.mindorks.placeholderview.annotations.View(R.id.productNameEdt)
    EditText productNameEdt;
    @com.mindorks.placeholderview.annotations.View(R.id.lengthEdt)
    EditText lengthEdt;
    @com.mindorks.placeholderview.annotations.View(R.id.widthEdt)
    EditText widthEdt;
    @com.mindorks.placeholderview.annotations.View(R.id.heightEdt)
    EditText heightEdt;
    @com.mindorks.placeholderview.annotations.View(R.id.noOfBoxesEdt)
    EditText noOfBoxesEdt;
    @com.mindorks.placeholderview.annotations.View(R.id.perBoxWeightEdt)
    EditText perBoxWeightEdt;
    @com.mindorks.placeholderview.annotations.View(R.id.boxDetailsLL)
    LinearLayout boxDetailsLL;

    @com.mindorks.placeholderview.annotations.View(R.id.deletPackage)
    ImageView deletPackage;
    @com.mindorks.placeholderview.annotations.View(R.id.packageNumber)
    TextView packageNumber;
    @com.mindorks.placeholderview.annotations.View(R.id.boxWeightLayout)
    LinearLayout boxWeightLayout;
    @com.mindorks.placeholderview.annotations.View(R.id.noOfBoxesLayout)
    LinearLayout noOfBoxesLayout;
    @com.mindorks.placeholderview.annotations.View(R.id.plusIcon)
    ImageView plusIcon;
    @com.mindorks.placeholderview.annotations.View(R.id.minusIcon)
    ImageView minusIcon;

    @Position
    int pos;
    int number;
    int count = 0;

    ItemPackageHolder(Context context) {
      this.context = context;
    }

    /**
     * Runs on each bind and labels the row with its 1-based position; for example, the first row
     * shows "1" followed by the package string.
     */
    @Resolve
    private void setData() {
      number = pos + 1;
      packageNumber.setText(number + " " + context.getResources().getString(R.string.package_));
    }

    public String getProductname() {
      return productNameEdt.getText().toString();
    }

    public String getProductLength() {
      return lengthEdt.getText().toString();
    }

    public String getWidth() {
      return widthEdt.getText().toString();
    }

    public String getHeight() {
      return heightEdt.getText().toString();
    }

    public String getWeight() {
      return perBoxWeightEdt.getText().toString();
    }

    public String getNoOfBoxes() {
      return noOfBoxesEdt.getText().toString();
    }

    /**
     * The plus and minus icons move a per-row counter that starts at 0 and never goes below 0, and
     * write it into the box count field.
     */
    @Click(R.id.minusIcon)
    private void minus() {
      if (count != 0) {
        count--;
        noOfBoxesEdt.setText(count + "");
      }
    }

    @Click(R.id.plusIcon)
    private void plus() {
      count++;
      noOfBoxesEdt.setText(count + "");
    }
    

    /**
     * Removes this row from the holder by its bound position.
     */
    @Click(R.id.deletPackage)
    private void deleteView() {
      packagDimensionHolder.removeView(pos);
    }
  }

  /**
   * Card for one predefined package in definedPackagesHolder. Binding shows the image, the name
   * and L * W * H, and highlights the card whose id matches selectedPackageDetails.
   */
  @Layout(R.layout.item_package_view)
  public class ItemDefinedPackages {

    Context context;
    ModelDeliveryPackage.DataBean.PackagesBean packagesBean;

    @com.mindorks.placeholderview.annotations.View(R.id.mainLayout)
    ConstraintLayout mainLayout;
    @com.mindorks.placeholderview.annotations.View(R.id.imageView)
    ImageView imageView;
    @com.mindorks.placeholderview.annotations.View(R.id.packageName)
    TextView packageName;
    @com.mindorks.placeholderview.annotations.View(R.id.packageDim)
    TextView packageDim;

    @Position
    int pos;
    int number;

    ItemDefinedPackages(Context context, ModelDeliveryPackage.DataBean.PackagesBean packagesBean) {
      this.context = context;
      this.packagesBean = packagesBean;
    }

    @Resolve
    private void setData() {
      Glide.with(context)
        .load(packagesBean.getPackage_image())
        .into(imageView);

      packageName.setText("" + packagesBean.getPackage_name());
      packageDim.setText(packagesBean.getPackage_length() + " * " + packagesBean.getPackage_width() + " * " + packagesBean.getPackage_height());

      if (selectedPackageDetails != null && selectedPackageDetails.getId() == packagesBean.getId()) {
        mainLayout.setBackground(AppUtils.getRoundCornerOutlineSecondaryColorFill(sessionManager.getPrimaryColor(), sessionManager.getColorLighter()));
      } else {
        mainLayout.setBackground(AppUtils.getRoundCornerOutline("#E2E5E6"));
      }
    }

    /**
     * A tap stores the package, using its dead weight as the weight that is sent, and refreshes
     * the list so every card rebinds and only the new one is highlighted.
     */
    @Click(R.id.mainLayout)
    private void onCLick() {
      selectedPackageDetails = new SelectedPackageDetails(packagesBean.getPackage_name(), packagesBean.getPackage_length(), packagesBean.getPackage_width(), packagesBean.getPackage_height(), packagesBean.getDead_weight(), packagesBean.getId());
      definedPackagesHolder.refresh();
    }
  }


  /**
   * Card for one vehicle in the vehicle sheet; the highlighted card is the one whose position
   * equals selected_car_position.
   */
  @Layout(R.layout.item_cars_view)
  public class CarsItemView {

    Context context;
    ModelDeliveryVehicles.DataBean.ResponseBean responseBean;

    @com.mindorks.placeholderview.annotations.View(R.id.root)
    ConstraintLayout root;
    @com.mindorks.placeholderview.annotations.View(R.id.carImage)
    ImageView carImage;
    @com.mindorks.placeholderview.annotations.View(R.id.carName)
    TextView carName;
    @com.mindorks.placeholderview.annotations.View(R.id.carDesc)
    TextView carDesc;

    @Position
    int pos;

    CarsItemView(Context context, ModelDeliveryVehicles.DataBean.ResponseBean responseBean) {
      this.context = context;
      this.responseBean = responseBean;
    }

    @Resolve
    private void setData() {

      if (selected_car_position == pos) {
        root.setBackground(AppUtils.getRoundCornerOutlineSecondaryColorFill(sessionManager.getPrimaryColor(), sessionManager.getColorLighter()));
      } else {
        root.setBackground(AppUtils.getRoundCornerOutline("#E2E5E6"));
      }

      Glide.with(context)
        .load(responseBean.getVehicleTypeImage())
        .into(carImage);

      carName.setText("" + responseBean.getVehicleTypeName());

    }

    /**
     * A tap records the position and the vehicle id that is later sent as vehicle_type, then
     * refreshes so the highlight moves.
     */
    @Click(R.id.root)
    private void onRootClick() {
      selected_car_position = pos;

      vehicleId = "" + responseBean.getId();
      carsPlaceHolder.refresh();
    }
  }

  /**
   * Holder for a list of custom package entries, each with dimensions, weight, id and box count;
   * the activity's customPackageDetails list uses the inner type.
   */
  private static class CustomPackageData {
    ArrayList<CustomPackageDetails> customPackageDetailsArrayList;

    public ArrayList<CustomPackageDetails> getCustomPackageDetailsArrayList() {
      return customPackageDetailsArrayList;
    }

    public void setCustomPackageDetailsArrayList(ArrayList<CustomPackageDetails> customPackageDetailsArrayList) {
      this.customPackageDetailsArrayList = customPackageDetailsArrayList;
    }

    private static class CustomPackageDetails {
      String height, name, length, weight, width, number_of_box;
      int id;

      public String getNumber_of_box() {
        return number_of_box;
      }

      public void setNumber_of_box(String number_of_box) {
        this.number_of_box = number_of_box;
      }

      public int getId() {
        return id;
      }

      public void setId(int id) {
        this.id = id;
      }

      public String getName() {
        return name;
      }

      public void setName(String name) {
        this.name = name;
      }

      public String getLength() {
        return length;
      }

      public void setLength(String length) {
        this.length = length;
      }

      public String getWidth() {
        return width;
      }

      public void setWidth(String width) {
        this.width = width;
      }

      public String getHeight() {
        return height;
      }

      public void setHeight(String height) {
        this.height = height;
      }

      public String getWeight() {
        return weight;
      }

      public void setWeight(String weight) {
        this.weight = weight;
      }

      CustomPackageDetails(String name, String length, String width, String height, String weight, int id, String number_of_box) {
        this.height = height;
        this.name = name;
        this.length = length;
        this.weight = weight;
        this.width = width;
        this.id = id;
        this.number_of_box = number_of_box;
      }
    }
  }

  /**
   * Stores receiver and package details for one drop under tag STORE_DETAILS. When status is true,
   * each non-blank path is attached as product_image_one or product_image_two in a multipart
   * request; otherwise a plain post is sent. Any exception is only printed.
   */
  public void onHolderSave(boolean status, String path, String path2, int id, int delivery_checkout_detail_id,
                           String packaages, String name, String phone, String command) {
    try {
      HashMap<String, String> params = new HashMap<>();
      params.put("checkout_id", "" + id);
      params.put("delivery_checkout_detail_id", "" + delivery_checkout_detail_id);
      params.put("package_type", "delivery_package");
      params.put("receiver_name", "" + name);
      params.put("receiver_phone", "" + phone);
      params.put("additional_notes", "" + command);
      params.put("vehicle_delivery_package", "" + packaages);


      if (status) {
        HashMap<String, File> images = new HashMap<>();
        if (!path.trim().equals(""))
          images.put("product_image_one", new File(path));

        if (!path2.trim().equals(""))
          images.put("product_image_two", new File(path2));

        apiManagerNew._post_image("STORE_DETAILS", "https://api.delivery-host.example/public/api/user/delivery/checkout/store-drop-details", params, images, sessionManager);
      } else {
        apiManagerNew._post("STORE_DETAILS", "https://api.delivery-host.example/public/api/user/delivery/checkout/store-drop-details", params, sessionManager);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Books now (booking_type "1") for the selected vehicle. Area and service type come from the
   * DELIVERY_PACKAGE extra; pickup and drops come from the last CHECKOUT_DETAILS reply. Vehicles
   * load only after that reply, so it has arrived by the time a vehicle can be chosen.
   */
  private void callInstantCheckoutApi() {
    try {
      HashMap<String, String> params = new HashMap<>();
      params.put("area", "" + modelDeliveryPackage.getData().getDetails().getArea());
      params.put("pickup_latitude", "" + modelDeliveryDetails.getData().getLocation().getPickup().getAddress().getLatitude());
      params.put("pickup_longitude", "" + modelDeliveryDetails.getData().getLocation().getPickup().getAddress().getLongitude());
      params.put("pick_up_location", "" + modelDeliveryDetails.getData().getLocation().getPickup().getAddress().getName());
      params.put("drop_location", "" + getJsonObject());
      params.put("booking_type", "1");
      params.put("total_drop_location", "" + modelDeliveryDetails.getData().getDelivery_drop_details().size());
      params.put("vehicle_type", "" + vehicleId);
      params.put("service_type_id", "" + modelDeliveryPackage.getData().getDetails().getService_type_id());
      params.put("segment_id", "2");
      params.put("package_type", "delivery_package");
      params.put("delivery_package_data", "true");


      apiManagerNew._post("DELIVERY_CHECK_OUT_API", "https://api.delivery-host.example/public/api/user/delivery/checkout", params, sessionManager);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * The same request as callInstantCheckoutApi, but with booking_type "2" and the picked
   * later_time (HH:mm) and later_date (yyyy-MM-dd) from onTimeSet and onDateSet.
   */
  private void callLaterCheckoutAPI() {
    try {
      HashMap<String, String> params = new HashMap<>();
      params.put("area", "" + modelDeliveryPackage.getData().getDetails().getArea());
      params.put("pickup_latitude", "" + modelDeliveryDetails.getData().getLocation().getPickup().getAddress().getLatitude());
      params.put("pickup_longitude", "" + modelDeliveryDetails.getData().getLocation().getPickup().getAddress().getLongitude());
      params.put("pick_up_location", "" + modelDeliveryDetails.getData().getLocation().getPickup().getAddress().getName());
      params.put("drop_location", "" + getJsonObject());
      params.put("booking_type", "2");
      params.put("total_drop_location", "" + modelDeliveryDetails.getData().getDelivery_drop_details().size());
      params.put("vehicle_type", "" + vehicleId);
      params.put("service_type_id", "" + modelDeliveryPackage.getData().getDetails().getService_type_id());
      params.put("segment_id", "2");
      params.put("package_type", "delivery_package");
      params.put("delivery_package_data", "true");

      params.put("later_time", LATERTIME);
      params.put("later_date", later_date);


      apiManagerNew._post("DELIVERY_CHECK_OUT_API", "https://api.delivery-host.example/public/api/user/delivery/checkout", params, sessionManager);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Serializes every drop from the last checkout details as a JSON array string with stop number,
   * coordinates, location text and status "1". For example, two drops give "[{...},{...}]", which
   * matches a total_drop_location of "2".
   */
  private String getJsonObject() {
    JSONArray array = new JSONArray();

    for (int i = 0; i < modelDeliveryDetails.getData().getDelivery_drop_details().size(); i++) {
      JSONObject object = new JSONObject();
      try {
        object.put("stop", "" + modelDeliveryDetails.getData().getDelivery_drop_details().get(i).getStop_no());
        object.put("drop_latitude", "" + modelDeliveryDetails.getData().getDelivery_drop_details().get(i).getDrop_latitude());
        object.put("drop_longitude", "" + modelDeliveryDetails.getData().getDelivery_drop_details().get(i).getDrop_longitude());
        object.put("drop_location", "" + modelDeliveryDetails.getData().getDelivery_drop_details().get(i).getDrop_location());
        object.put("status", "1");
        array.put(object);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return array + "";
  }

  /**
   * Turns each picker result into a file in app storage and hands it to comppressImageFile, where
   * FLAG, not the request code, decides the photo slot. Gallery results are copied with
   * fileAccessForAndroidQ. A failure there, including a null file, is swallowed, and no preview
   * changes.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent image) {
    super.onActivityResult(requestCode, resultCode, image);
    switch (requestCode) {
      case GALLERY_PICKER1:
        if (resultCode == RESULT_OK) {
          try {
            file = null;
            file = fileAccessForAndroidQ(image.getData());
            comppressImageFile(file.toURI());
          } catch (Exception e) {

          }
        }
        break;

      case GALLERY_PICKER:
        try {
          if (resultCode == RESULT_OK) {

            file = null;

            file = fileAccessForAndroidQ(image.getData());
            comppressImageFile(file.toURI());
          }
        } catch (Exception e) {

        }
        break;

      // With no output file given, the camera returns only the small bitmap in the data extra. It
      // is saved as docs.jpg or docs2.jpg, so each new capture replaces the earlier file for that
      // code.
      case PRODUCT_IMAGE_1:

        if (resultCode == RESULT_OK) {
          file = savebitmap((Bitmap) image.getExtras().get("data"), "docs");
          Uri contentURI = image.getData();
          comppressImageFile(file.toURI());
        }
        break;

      case PRODUCT_IMAGE_2:

        if (resultCode == RESULT_OK) {
          file = savebitmap((Bitmap) image.getExtras().get("data"), "docs2");
          Uri contentURI = image.getData();
          comppressImageFile(file.toURI());
        }
        break;
    }
  }

  /**
   * Writes the bitmap as a quality-100 JPEG named imageName.jpg in the app's files directory. The
   * file is returned even when writing fails; the error is only logged.
   */
  public File savebitmap(Bitmap bmp, String imageName) {
    String extStorageDirectory = getApplicationContext().getFilesDir().toString();
    OutputStream outStream = null;
    File file = new File(extStorageDirectory, imageName + ".jpg");
    try {
      outStream = new FileOutputStream(file);
      bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
      outStream.flush();
      outStream.close();
    } catch (Exception e) {
      Log.e(this.getClass().getSimpleName(), "Error writing bitmap", e);
    }
    return file;
  }

  /**
   * Records the file's path for the slot in FLAG and shows it. Slot 1 always sets image1 and
   * imagePro1, and in custom mode image3 too; slot 2 does the same with image2, imagePro2 and
   * image4. The preview replaces the add icon in the form chosen by fromCustomPackage.
   */
  private void comppressImageFile(URI uri) {
    File file = new File(uri.getPath());
    Handler mainHandler = new Handler(Looper.getMainLooper());

    Runnable myRunnable = () -> {
      try {

        //displaying selected image to imageview
        if (FLAG == 1) {
          image1 = imagePro1 = file.getPath();
          try {
            if (fromCustomPackage) {
              image3 = imagePro1;
              Glide.with(this)
                .load(imagePro1)
                .into(iv_first_iamge_custom);

              firstImageCustom.setVisibility(View.GONE);
              iv_first_iamge_custom.setVisibility(View.VISIBLE);
            } else {
              Glide.with(this)
                .load(imagePro1)
                .into(iv_first_iamge);

              firstImageIcon.setVisibility(View.GONE);
              iv_first_iamge.setVisibility(View.VISIBLE);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else if (FLAG == 2) {
          image2 = imagePro2 = file.getPath();
          try {
            if (fromCustomPackage) {
              image4 = imagePro2;
              secondImageIconCustom.setVisibility(View.GONE);
              iv_second_image_custom.setVisibility(View.VISIBLE);
              Glide.with(this)
                .load(imagePro2)
                .into(iv_second_image_custom);
            } else {
              secondImageIcon.setVisibility(View.GONE);
              iv_second_image.setVisibility(View.VISIBLE);
              Glide.with(this)
                .load(imagePro2)
                .into(iv_second_image);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      } catch (Exception e) {
      }
    };
    // Posting to the main looper runs the view and Glide updates on the main thread after the
    // current message.
    mainHandler.post(myRunnable);
  }

  /**
   * Copies the content behind a picked URI into the app's files directory under its display name
   * and returns that file. new File(fileName).getName() keeps only the last name segment, so the
   * copy stays in that directory. The descriptor, stream and cursor close when the try block ends.
   * Any failure shows the exception message in a toast, and null is returned if the failure comes
   * before the output file is named.
   */
  public File fileAccessForAndroidQ(Uri contentProviderUri) {
    File outputFile = null;
    try (
      //getting the content file descriptor
      ParcelFileDescriptor fileDescriptor = getContentResolver().openFileDescriptor(contentProviderUri, "r", null);
//getting input stream from file descriptor
      InputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
//getting cursor object from content resolver
      Cursor returnCursor = getContentResolver().query(contentProviderUri, null, null, null, null)) {
//getting the file name from cursor using OpenableColumns.DISPLAY_NAME
      int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
      // moveToFirst places the cursor on the row that describes the URI, so the display name can
      // be read from it.
      returnCursor.moveToFirst();
      String fileName = returnCursor.getString(nameIndex);

      //creating file in app's internal directory  as a ouputfile
      outputFile = new File(getFilesDir(), new File(fileName).getName());
//copying file from content provider
      try (OutputStream outputStream = new FileOutputStream(outputFile)) {
        IOUtils.copyStream(inputStream, outputStream);
      }

    } catch (Exception e) {

      Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
    return outputFile;
  }
}
