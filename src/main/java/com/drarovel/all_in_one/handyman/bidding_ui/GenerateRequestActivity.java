/*
 * Builds and submits a handyman bidding request. The user picks one of the next seven days and a
 * time slot from the time-slot API, a payment method through PaymentModeActivity, a location
 * through SearchLocationActivity, a work description, an optional price quote and up to four work
 * photos from the camera or gallery. Click handlers and onActivityResult write the choices into
 * shared fields (slot_id, selected_date, payment_method_id, card_id, selectedAddress, imagePro1 to
 * imagePro4), and FLAG decides which photo slot an incoming image fills. On submit, validateField
 * checks those fields in a fixed order. The order is then either created at once or after a
 * provider is picked on another screen. A successful create clears the stored services and shows a
 * dialog that leads to the orders screen.
 */
package com.drarovel.all_in_one.handyman.bidding_ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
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
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.help.ExpandListener;
import com.drarovel.all_in_one.common.searchLocation.SearchLocationActivity;
import com.drarovel.all_in_one.handyman.Models.ModelBiddingRequest;
import com.drarovel.all_in_one.handyman.Models.ModelTimeSlots;
import com.drarovel.all_in_one.handyman.adapters.GridViewTimeSlotAdapter;
import com.drarovel.all_in_one.handyman.apis.ApiClientHandyMan;
import com.drarovel.all_in_one.handyman.apis.HandyManApiService;
import com.drarovel.all_in_one.handyman.apis.requestbodies.ServiceDetailsConfirmBooking;
import com.drarovel.all_in_one.handyman.apis.requestbodies.TimeSlotsHandyManRequestBody;
import com.drarovel.all_in_one.handyman.bidding_ui.interfaces.FirstImageInterface;
import com.drarovel.all_in_one.handyman.bidding_ui.interfaces.FourthImageInterface;
import com.drarovel.all_in_one.handyman.bidding_ui.interfaces.SecondImageInterface;
import com.drarovel.all_in_one.handyman.bidding_ui.interfaces.ThirdImageInterface;
import com.drarovel.all_in_one.handyman.database.DataBaseStore;
import com.drarovel.all_in_one.handyman.handyman_ui.PaymentModeActivity;
import com.drarovel.all_in_one.handyman.handyman_ui.ProfileListAdminPricingActivity;
import com.drarovel.all_in_one.handyman.handyman_ui.Selection;
import com.drarovel.all_in_one.handyman.viewholders.DateItemPlaceHolder;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.android.gms.common.util.IOUtils;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles four kinds of callback: view clicks, ApiManagerNew fetch results for the create-order
 * call, ExpandListener events (both empty here) and day taps from the DateItemPlaceHolder items in
 * the day strip.
 */
public class GenerateRequestActivity extends BaseActivity implements View.OnClickListener, ApiManagerNew.APIFETCHER, ExpandListener , DateItemPlaceHolder.OnDateTimeSelectedListner {
    Activity activity;
    String slug;
    DataBaseStore dataBaseStore;
    /**
     * Holds the label text of the chosen slot. TimeSlotsPlaceHolder sets it together with slot_id.
     */
    String slot_data = "";
    /**
     * Both time strings are captured once in onCreate and are not refreshed while the screen stays
     * open. checkCurrentTime compares slot start times against this frozen time of day.
     */
    String currentTimeString;
    String currentDateString;
    Button payment_option_button;
    /**
     * A value of 0 means no payment method has been chosen yet. Both validateField and
     * callCreaterequestAPI refuse to go on while it is 0, and only the result for request code 888
     * sets it.
     */
    int payment_method_id = 0;
    /**
     * Comes back from the payment screen and may be null there. callCreaterequestAPI sends an
     * empty card_id in that case.
     */
    String card_id = "";
    PlaceHolderView placeholder_dayslots, gridview_timeslot;
    /**
     * Holds one string per stored service, built with ServiceDetailsConfirmBooking.toString. The
     * request sends the whole list as its own toString, for example "[a, b]", under
     * service_details.
     */
    List<String> serviceDetailsList = new ArrayList<>();
    TimeSlotsHandyManRequestBody timeSlotReqeustBody;
    ApiClientHandyMan apiClientHandyMan;
    /**
     * The assignment inside the parentheses stores the shared ApiClientHandyMan instance and
     * builds the Retrofit service from it when the field is initialised, which happens before
     * onCreate runs.
     */
    HandyManApiService handyManApiService = (apiClientHandyMan = ApiClientHandyMan.getInstance()).retrofit.create(HandyManApiService.class);
    ImageView back;
    /**
     * An empty string means no time slot is chosen, and validateField then rejects the submit. It
     * starts from the slot_id extra. callTimeSlotApi clears it once today's slots load,
     * onDateSelected clears it on every day tap, and a slot tap fills it.
     */
    String slot_id = "";
    TextView no_slot_textview;
    GridViewTimeSlotAdapter gridViewTimeSlotAdapter;
    /**
     * This label is hidden together with quotationEDT when user bidding is turned off in the app
     * config.
     */
    @BindView(R.id.text)
    TextView text3;
    @BindView(R.id.ll_image1)
    LinearLayout llImageFirst;
    @BindView(R.id.iv_ifrst)
    ImageView iv_first_iamge;
    @BindView(R.id.ll_show_first_image)
    LinearLayout ll_show_image_first;
    @BindView(R.id.ll_image2)
    LinearLayout llImageSecond;
    @BindView(R.id.iv_second)
    ImageView iv_second_image;
    @BindView(R.id.ll_show_second_image)
    LinearLayout ll_show_image_second;
    @BindView(R.id.ll_image3)
    LinearLayout llImageThird;
    @BindView(R.id.iv_third)
    ImageView iv_third_image;
    @BindView(R.id.ll_show_third_image)
    LinearLayout ll_show_image_third;
    @BindView(R.id.ll_image4)
    LinearLayout llImageFourth;
    @BindView(R.id.iv_fourth)
    ImageView iv_Fourth_image;
    @BindView(R.id.ll_show_fourth_image)
    LinearLayout ll_show_image_Fourth;
    /**
     * The toolbar is painted with the session's primary colour in onCreate.
     */
    @BindView(R.id.view1)
    ConstraintLayout toolbar;

    /**
     * Filled with "" plus the intent extra, so a missing extra gives the literal text null. It is
     * sent as minimum_booking_amount.
     */
    String min_bill_amunt = "";
    AVLoadingIndicatorView progressIndicator;
    /**
     * Weekly slot entries from the API. Every lookup here indexes them by Calendar.DAY_OF_WEEK
     * minus one, so index 0 is read for Sunday and index 6 for Saturday.
     */
    List<ModelTimeSlots.DataBean.TimeSlotsBean> modelTimeSlots;
    /**
     * Holds the slots of the currently selected day. They are passed to setgridviewVisibilty and
     * to each TimeSlotsPlaceHolder.
     */
    List<ModelTimeSlots.DataBean.TimeSlotsBean.ServiceTimeSlotBean> serviceTimeSlotBeans;
    EditText quotationEDT, descriptionEDT;
    /**
     * Request code for SearchLocationActivity. The address result is handled under this case in
     * onActivityResult.
     */
    final int REQUEST_CODE_ADDRESS_ACTIVITY = 200;
    Button selectlocation, submitbtn;
    ProgressDialog progressDialog;
    /**
     * Holds the time-slot subscriptions so that onDestroy can drop them together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * This class only ever sets it to true, when a photo path is attached. Once set, every later
     * create call from this screen takes the multipart upload path.
     */
    boolean uploadImage = false;
    ArrayList<Integer> day_numbers = new ArrayList<>();
    /**
     * The selected day as yyyy-MM-dd. It is sent as booking_date.
     */
    String selected_date = "";
    ApiManagerNew apiManagerNew;
    String segment_id = "";
    Selection selection;
    /**
     * Selects the photo slot, 1 to 4, that the next image fills. It is set before a camera launch
     * and in the gallery results. comppressImageFile reads it only when its posted runnable runs.
     */
    int FLAG = 0;
    boolean readyForNextScreen = false;
    /**
     * Local file paths of the four photo slots. An empty string means that slot has no picture,
     * and the create call skips it.
     */
    String imagePro1 = "", imagePro2 = "", imagePro3 = "", imagePro4 = "", image = "";
    private final static int RC_CAMERA_PERM = 123;
    /**
     * Only PRODUCT_IMAGE_1 is passed to cameraTask in this class. A captured photo therefore
     * returns under that code, and FLAG decides its slot.
     */
    private final static int PRODUCT_IMAGE_2 = 101, PRODUCT_IMAGE_1 = 109, PRODUCT_IMAGE_3 = 110, PRODUCT_IMAGE_4 = 120;
    String countryCode = "";
    private static final int GALLERY_PICKER = 124;
    /**
     * GALLERY_PICKER1 to GALLERY_PICKER4 map one-to-one to photo slots one to four. Each picker
     * result sets FLAG to its own slot.
     */
    private static final int GALLERY_PICKER1 = 125;
    private static final int GALLERY_PICKER2 = 126;
    private static final int GALLERY_PICKER3 = 127;
    private static final int GALLERY_PICKER4 = 128;
    private ContentValues values;
    private Bitmap thumbnail;
    private Uri imageUri;
    ArrayList<FirstImageInterface> firstImageInterfaceArrayList = new ArrayList<>();
    ArrayList<SecondImageInterface> secondImagefaceSecondArrayList = new ArrayList<>();
    ArrayList<ThirdImageInterface> thirdImageInterfaceThirdArrayList = new ArrayList<>();
    ArrayList<FourthImageInterface> fourthImageInterfaceFourthArrayList = new ArrayList<>();
    FirstImageInterface firstImageInterface;
    SecondImageInterface secondImageInterface;
    ThirdImageInterface thirdImageInterface;
    FourthImageInterface fourthImageInterface;
    /**
     * Day-of-month text of the selected day, for example "7". TimeSlotsPlaceHolder compares it
     * with today's day of month to decide whether past start times must be refused.
     */
    String marked_date = "";
    Single<ModelTimeSlots> modelTimeSlotsSingle;
    /**
     * Starts from the address extra and is replaced by the result of SearchLocationActivity. It
     * must be non-null to submit, and the create call takes its coordinates and address text.
     */
    SelectedAddress selectedAddress;
    /**
     * date_id is the id of the selected weekday entry, and DateItemPlaceHolder items highlight by
     * it. time_id is reset to -1 whenever the day changes.
     */
    int time_id = -1, date_data, date_id = 0;
    /**
     * The date that checkCurrentTime treats as the day being filtered. It equals currentDateString
     * only while today is the selected day.
     */
    String todayDate;
    File file;
    /**
     * Default to 0.0 when the extras are absent. They feed the time-slot request and the payment
     * screen, not the create request.
     */
    Double lat, lng;
    SessionManager sessionManager;
    int provider_id = 0;
    int service_price_card_id = 0, current_movers;
    int firstPosition, secondPosition, thirdPostion, fourthPosition;
    String image1 = "", image2 = "", image3 = "", image4 = "";
    /**
     * Holds the reason for the last validateField failure, which onClick shows as a toast.
     */
    String message = "";
    /**
     * The parsed create-order response. The close handler of submitDialog reads the order id and
     * status from it.
     */
    ModelBiddingRequest modelBiddingRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_request);
        // Must run after setContentView and before any @BindView field, such as text3 or toolbar,
        // is touched below.
        ButterKnife.bind(this);
        progressIndicator = findViewById(R.id.progress);
        placeholder_dayslots = findViewById(R.id.placeholder_dayslots);
        back = findViewById(R.id.back_icon);
        gridview_timeslot = findViewById(R.id.gridview_timeslot);
        no_slot_textview = findViewById(R.id.no_slot_textview);
        quotationEDT = findViewById(R.id.quotationEDT);
        descriptionEDT = findViewById(R.id.descriptionEDT);
        selectlocation = findViewById(R.id.selectLocation);
        submitbtn = findViewById(R.id.submitbtn);
        payment_option_button = findViewById(R.id.payment_option_button);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);

        // With user bidding off, the quote field and its label are hidden. validateField only
        // demands a quote while the field is visible.
        if(!sessionManager.getAppConfig().getData().getHandyman_bidding().isUser_bid_enable())
        {
            quotationEDT.setVisibility(View.GONE);
            text3.setVisibility(View.GONE);
        }
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        activity = this;

        ColorStateList.valueOf(Color.parseColor("" + sessionManager.getPrimaryColor()));
        // Color.parseColor needs the stored primary colour in a form such as "#RRGGBB". Otherwise
        // it throws IllegalArgumentException here, during startup.
        submitbtn.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        selectlocation.setBackground(AppUtils.getRoundCornerOutline("" + sessionManager.getPrimaryColor()));
        selectlocation.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));

        payment_option_button.setBackground(AppUtils.getRoundCornerOutline("" + sessionManager.getPrimaryColor()));
        payment_option_button.setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));


        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        Log.d("CUrrentTime", "" + currentLocalTime);

        // The pattern kk numbers hours from 1 to 24, so half past midnight formats as "24:30:00".
        // checkCurrentTime parses this string back with the same pattern.
        SimpleDateFormat date = new SimpleDateFormat("kk:mm:ss", Locale.ENGLISH);
        currentTimeString = date.format(currentLocalTime);

        // yyyy-MM-dd form of today. callTimeSlotApi and checkCurrentTime compare other dates
        // against it to recognise today.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        currentDateString = dateFormat.format(currentLocalTime);

        min_bill_amunt = "" + getIntent().getStringExtra("minimum_amount");
        segment_id = getIntent().getStringExtra("segment_id");
        // Bundle.getInt returns 0 when the key is missing. getExtras itself is null if the
        // activity was started with no extras at all.
        service_price_card_id = getIntent().getExtras().getInt("segment_price_id");
        slug = getIntent().getStringExtra("slug");
        slot_id = getIntent().getStringExtra("slot_id");
        selectedAddress = ((com.drarovel.all_in_one.common.SelectedAddress) getIntent().getSerializableExtra("address"));
        // The store keyed by slug holds the services chosen on earlier screens. Each stored row
        // becomes one ServiceDetailsConfirmBooking string below.
        dataBaseStore = new DataBaseStore(GenerateRequestActivity.this, slug);
        // Clearing first keeps the list equal to the current store contents, with no rows from an
        // earlier run.
        serviceDetailsList.clear();
        for (int i = 0; i < dataBaseStore.getNumberOfServices(); i++) {


            ServiceDetailsConfirmBooking serviceDetailsConfirmBooking = new ServiceDetailsConfirmBooking(
                    dataBaseStore.getDataValue().get(i).getId(),
                    dataBaseStore.getDataValue().get(i).getCount(),
                    dataBaseStore.getDataValue().get(i).getAmount(),
                    "" + dataBaseStore.getDataValue().get(i).getSegment_price_card_detail_id());
            serviceDetailsList.add(serviceDetailsConfirmBooking.toString());

        }
        lat = getIntent().getDoubleExtra("lat", 0.0);
        lng = getIntent().getDoubleExtra("lng", 0.0);
        // Both the day strip and the slot row scroll horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        placeholder_dayslots.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        gridview_timeslot.setLayoutManager(linearLayoutManager1);
        toolbar.setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        progressIndicator.smoothToShow();
        // Slot loading starts immediately. The returned Disposable is kept so that onDestroy can
        // cancel a response that is still pending.
        disposables.add(callTimeSlotApi());

        Log.d("JSONARRAY", getIntent().getStringExtra("selected_services"));

        submitbtn.setOnClickListener(this);
        llImageFirst.setOnClickListener(this);
        llImageFourth.setOnClickListener(this);
        llImageSecond.setOnClickListener(this);
        llImageThird.setOnClickListener(this);
        ll_show_image_Fourth.setOnClickListener(this);
        ll_show_image_first.setOnClickListener(this);
        ll_show_image_third.setOnClickListener(this);
        ll_show_image_second.setOnClickListener(this);
        selectlocation.setOnClickListener(this);
        payment_option_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 888 brings back the payment label, payment_method_id and card_id.
                // The advance-payment flag and the intent coordinates go along to the payment
                // screen.
                startActivityForResult(new Intent(GenerateRequestActivity.this, PaymentModeActivity.class).putExtra("segment_id", segment_id)
                        .putExtra("slug", slug)
                        .putExtra("payment_type", "")
                        .putExtra("outstation_id", "")
                        .putExtra("advance_payment",sessionManager.getAppConfig().getData().getGeneral_config().isAdvance_payment_of_min_bill())
                        .putExtra("latitude", "" + lat)
                        .putExtra("longitude", "" + lng)
                        .putExtra("TOP_UP_AMOUNT", ""), 888);
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the screen without sending anything. Choices made here are not kept.
                finish();
            }
        });
    }

    /**
     * Shows a translucent, title-less confirmation after a successful create. Because the dialog
     * is cancelable, dismissing it with back skips the navigation and leaves this screen open.
     */
    void submitDialog() {
        final Dialog dialog = new Dialog(GenerateRequestActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        dialog.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.submit_dialog);
        TextView text1 = dialog.findViewById(R.id.text1);
        TextView text = dialog.findViewById(R.id.text);
        RelativeLayout rl_close = dialog.findViewById(R.id.rl_close);
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // Opens the orders screen for the new order using the id and status from
                // modelBiddingRequest, then finishes so that back does not return to the filled
                // form.
                Intent intent = new Intent(GenerateRequestActivity.this, AllOrdersBiddingModuleActivity.class).putExtra("Bidding_order_id", "" + modelBiddingRequest.getData().getOrder_id()).putExtra("bidding_order_status", "" + modelBiddingRequest.getData().getOrder_status());
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view by identity. Each photo slot has two views, the
        // empty placeholder and the preview, and both open the same chooser, so tapping a preview
        // replaces that slot's picture.
        if (view == selectlocation) {
            Intent intent = new Intent(this, SearchLocationActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ADDRESS_ACTIVITY);
        }

        if (view == submitbtn) {
            // On failure, validateField has already put the reason into message for the toast
            // below.
            if (validateField()) {
                // In manual bidding mode the user picks a provider first, and result 111 then
                // calls callCreaterequestAPI with that provider's id. In automatic mode the order
                // is created at once with provider 0, which is sent as an empty provider_id.
                if (sessionManager.getAppConfig().getData().getHandyman_bidding().isHandyman_manual_bidding()) {
                    // manual booking flow
                    startActivityForResult(new Intent(this, ProfileListAdminPricingActivity.class)
                            .putExtra("lat", lat)
                            .putExtra("lng", lng)
                            .putExtra("segment_id", segment_id)
                            .putExtra("slug", slug)
                            .putExtra("timeSlotId", slot_id)
                            .putExtra("segment_price_id", service_price_card_id)
                            .putExtra("minimum_amount", getIntent().getStringExtra("minimum_amount"))
                            .putExtra("bill_description", getIntent().getStringExtra("bill_description"))
                            .putExtra("selection", selection)
                            .putExtra("selected_services", getIntent().getStringExtra("selected_services"))
                            .putExtra("KEY_PRICING_TAG", getIntent().getStringExtra("KEY_PRICING_TAG"))
                            .putExtra("service_agent", getIntent().getStringExtra("service_agent"))
                            .putExtra("FLAG", "1"
                            ), 111);
                } else

                    // automatic booking
                    callCreaterequestAPI(0);

            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }

        }


        if (view == llImageFirst) {
            onHolderClickFirstImage(1);

        }

        if (view == ll_show_image_first) {
            onHolderClickFirstImage(1);

        }
        if (view == llImageSecond) {
            onHolderClickSecondImage(2);

        }

        if (view == ll_show_image_second) {
            onHolderClickSecondImage(2);

        }
        if (view == llImageThird) {
            onHolderClickThirdImage(3);

        }

        if (view == ll_show_image_third) {
            onHolderClickThirdImage(3);

        }
        if (view == llImageFourth) {
            onHolderClickFourthImage(4);

        }

        if (view == ll_show_image_Fourth) {
            onHolderClickFourthImage(4);

        }

    }


    /**
     * Runs its checks in this order: time slot, then payment method, then location, then
     * description, then quote (only if visible). The first failing check stores its string in
     * message and returns false. Example: slot, payment and location are set, the description is
     * "Fix tap" and the quote field is visible but empty, so the method returns false with
     * please_quote_your_price.
     */
    public boolean validateField() {
        // Sets the JVM default locale from the session language before strings are read. Every
        // later use of the default locale is affected, including parseDate.
        Locale.setDefault(new Locale("" + sessionManager.getLanguage()));
        if (slot_id.equals("")) {

            message = "" + getResources().getString(R.string.please_select_required_time_slot);
            return false;

        }else if (payment_method_id == 0) {

            message = "" + getResources().getString(R.string.please_choose_payment_method);

            return false;

        }else if (selectlocation.getText() != null && !selectlocation.getText().toString().equalsIgnoreCase("Select your location") && selectedAddress!=null) {
            if (descriptionEDT.getText() != null && !descriptionEDT.getText().toString().equalsIgnoreCase("")) {
                if (quotationEDT.getVisibility() == View.VISIBLE) {
                    // The quote is checked only for emptiness. Any non-empty text passes, numeric
                    // or not.
                    if (quotationEDT.getText().toString().equals("") || quotationEDT.getText().toString() == null) {
                        message = "" + getResources().getString(R.string.please_quote_your_price);
                        return false;
                    } else {
                        return true;
                    }

                } else {
                    return true;
                }
            } else {
                message = getResources().getString(R.string.please_describe_your_work_requirements);
                return false;
            }

        } else {
            message = "" + getResources().getString(R.string.please_select_your_location_string);
            return false;
        }
    }


    /**
     * The stored session flag 1 lets onRequestPermissionsResult resume a capture for this slot
     * after a permission prompt. Chooser item 0 is the camera and item 1 is the gallery.
     */
    public void onHolderClickFirstImage(int postion) {
        firstPosition = postion;
        sessionManager.setFlag(1);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.upload_photo_1);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(getString(R.string.camera));
        arrayAdapter.add(getString(R.string.gallery));
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    try {
                        FLAG = 1;
                        // Every camera launch uses request code PRODUCT_IMAGE_1. Setting FLAG to 1
                        // first is what routes the returned photo into slot one.
                        cameraTask(PRODUCT_IMAGE_1);
                    } catch (Exception e) {
                    }

                } else if (which == 1) {
                    // On Android 10 and later the chooser uses ACTION_PICK on MediaStore images,
                    // and earlier versions use ACTION_GET_CONTENT. Both return a content Uri,
                    // which onActivityResult copies into app storage under GALLERY_PICKER1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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
     * Same chooser as the first slot, but for slot three. The session flag and FLAG are set to 3,
     * and gallery results come back under GALLERY_PICKER3.
     */
    public void onHolderClickThirdImage(int postion) {
        sessionManager.setFlag(3);
        thirdPostion = postion;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.upload_photo_1);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(getString(R.string.camera));
        arrayAdapter.add(getString(R.string.gallery));
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    try {
                        FLAG = 3;
                        // The camera path still uses PRODUCT_IMAGE_1. FLAG 3 routes the captured
                        // photo into slot three.
                        cameraTask(PRODUCT_IMAGE_1);
                    } catch (Exception e) {
                    }

                } else if (which == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, GALLERY_PICKER3);
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, GALLERY_PICKER3);
                    }
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Same chooser for slot two. The session flag and FLAG are set to 2, and gallery results come
     * back under GALLERY_PICKER2.
     */
    public void onHolderClickSecondImage(int postion) {
        sessionManager.setFlag(2);

        secondPosition = postion;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.upload_photo_1);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(getString(R.string.camera));
        arrayAdapter.add(getString(R.string.gallery));
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    try {
                        FLAG = 2;
                        cameraTask(PRODUCT_IMAGE_1);
                    } catch (Exception e) {
                    }

                } else if (which == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, GALLERY_PICKER2);
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, GALLERY_PICKER2);
                    }
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Same chooser for slot four. The session flag and FLAG are set to 4, and gallery results come
     * back under GALLERY_PICKER4.
     */
    public void onHolderClickFourthImage(int postion) {
        fourthPosition = postion;
        sessionManager.setFlag(4);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.upload_photo_1);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(getString(R.string.camera));
        arrayAdapter.add(getString(R.string.gallery));
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    try {
                        FLAG = 4;
                        cameraTask(PRODUCT_IMAGE_1);
                    } catch (Exception e) {
                    }

                } else if (which == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, GALLERY_PICKER4);
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(intent, GALLERY_PICKER4);
                    }
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Offers a retry after a lookup failure. Only the source "callTimeSlotApi" is handled: it
     * re-subscribes and keeps the new Disposable. Cancel closes the screen, and
     * setCancelable(false) forces one of the two choices.
     */
    private void showInternetDialog(final String source, final int timing_id) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(GenerateRequestActivity.this);
        dialog.setMessage(R.string.it_seems_you_are_out_of_internet_connection).setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (source) {


                    case "callTimeSlotApi":

                        disposables.add(callTimeSlotApi());

                        break;


                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GenerateRequestActivity.this.finish();
            }
        }).setCancelable(false);
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // After any permission result, the stored flag 1 to 4 picks the slot. The flag is reset to
        // 0 so a repeat callback does not relaunch the camera. cameraTask then checks the CAMERA
        // permission again and either launches the camera or asks once more. A stored 0 does
        // nothing, and exceptions are swallowed.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (sessionManager.getFlag() == 1) {
                sessionManager.setFlag(0);
                FLAG = 1;
                cameraTask(PRODUCT_IMAGE_1);

            } else if (sessionManager.getFlag() == 2) {
                sessionManager.setFlag(0);
                FLAG = 2;
                cameraTask(PRODUCT_IMAGE_1);

            } else if (sessionManager.getFlag() == 3) {
                sessionManager.setFlag(0);
                FLAG = 3;
                cameraTask(PRODUCT_IMAGE_1);

            } else if (sessionManager.getFlag() == 4) {
                sessionManager.setFlag(0);
                FLAG = 4;
                cameraTask(PRODUCT_IMAGE_1);

            }

        } catch (Exception e) {
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish after super.onBackPressed ensures the activity ends even if the base class
        // overrides back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing the disposables before super cancels a pending time-slot response, so its
        // callbacks never touch views after the screen is destroyed.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Builds the form fields for the create-order call and repeats the payment and location
     * checks, showing a toast if either fails. Coordinates and drop location come from
     * selectedAddress, not from the lat and lng extras. The result arrives through the APIFETCHER
     * callbacks under the name CREATE_BIDDING.
     */
    public void callCreaterequestAPI(int providerid) {
        HashMap<String, String> data = new HashMap();
        HashMap<String, File> image = new HashMap();
        ArrayList<String> stringtype = new ArrayList<>();

        if (!imagePro1.trim().equals("")) {
            stringtype.add(imagePro1);
        }

        if (!imagePro2.trim().equals("")) {
            stringtype.add(imagePro2);
        }
        if (!imagePro3.trim().equals("")) {
            stringtype.add(imagePro3);
        }
        if (!imagePro4.trim().equals("")) {
            stringtype.add(imagePro4);
        }
        String selected_date_1 = selected_date;
        ArrayList<String> custom_quotation_dates = new ArrayList<>();
        custom_quotation_dates.add(selected_date_1);
        try {
            if (payment_method_id != 0) {
                if (selectlocation.getText() != null && !selectlocation.getText().toString().equalsIgnoreCase("Select your location") && selectedAddress!=null ) {

                    data.put("payment_method_id", "" + payment_method_id);
                    data.put("segment_id", segment_id);
                    data.put("service_time_slot_detail_id", "" + slot_id);
                    data.put("minimum_booking_amount", "" + min_bill_amunt);
                    data.put("segment_price_card_id", "" + service_price_card_id);
                    data.put("latitude", "" + selectedAddress.latitude);
                    data.put("longitude", "" + selectedAddress.longitude);
                    data.put("drop_location", "" + selectedAddress.address);
                    data.put("booking_date", selected_date_1);
                    // Provider 0 means the automatic flow, and the server then receives an empty
                    // provider_id.
                    if (providerid == 0) {
                        data.put("provider_id", "");
                    } else {
                        data.put("provider_id", "" + providerid);
                    }
                    if (card_id == null) {
                        data.put("card_id", "");
                    } else {
                        data.put("card_id", "" + card_id);
                    }
                    // Sent as one string, the list's toString, for example "[a, b]".
                    data.put("service_details", "" + serviceDetailsList.toString());
                    // The quote text is sent even when the field is hidden. In that case it is
                    // whatever the hidden field holds, usually empty.
                    data.put("user_offer_price", "" + quotationEDT.getText().toString());
                    data.put("description", "" + descriptionEDT.getText().toString());
                    // Each non-empty slot path is attached under its own key, work_image_one to
                    // work_image_four. Example: with slots one and three filled, only
                    // work_image_one and work_image_three are sent, and uploadImage becomes true.
                    if (imagePro1.equals("")) {

                    } else {
                        uploadImage = true;
                        File myFile = new File(imagePro1);
                        image.put("work_image_one", myFile);
                    }

                    if (imagePro2.equals("")) {

                    } else {
                        uploadImage = true;
                        File myFile = new File(imagePro2);
                        image.put("work_image_two", myFile);
                    }

                    if (imagePro3.equals("")) {

                    } else {
                        File myFile = new File(imagePro3);
                        image.put("work_image_three", myFile);
                        uploadImage = true;
                    }

                    if (imagePro4.equals("")) {

                    } else {
                        File myFile = new File(imagePro4);
                        image.put("work_image_four", myFile);
                        uploadImage = true;
                    }


                    // A true uploadImage sends a multipart request with the files. Otherwise the
                    // plain form post is used. Both go to the same create-order endpoint.
                    if (uploadImage) {
                        try {
                            apiManagerNew._post_image("CREATE_BIDDING", "https://service.example/public/api/user/handyman/bidding/create-order", data, image, sessionManager);
                        } catch (Exception e) {
                            // The rethrown unchecked exception is caught by the outer catch below.
                            // Any failure in this block therefore ends with the
                            // please_add_your_address toast.
                            throw new RuntimeException(e);
                        }

                    } else {
                        try {
                            apiManagerNew._post("CREATE_BIDDING", "https://service.example/public/api/user/handyman/bidding/create-order", data, sessionManager);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.please_add_your_address), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, getResources().getString(R.string.please_choose_payment_method), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.please_add_your_address), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onAPIRunningState(int state, String APIName) {
        // Shows the indicator for every state value. Only onFetchComplete and onFetchResultZero
        // hide it again.
        progressIndicator.smoothToShow();
    }

    @Override
    public void onFetchComplete(Object response, String APIName) {
        // The only call this screen sends through ApiManagerNew is the create order, so every
        // completed fetch is parsed as a ModelBiddingRequest.
        modelBiddingRequest = SingletonGson.getInstance().fromJson(response + "", ModelBiddingRequest.class);
        progressIndicator.smoothToHide();
        Log.d("CountSection", "" + getIntent().getIntExtra("dataID", 0) + getIntent().getIntExtra("count", 0));
        // Removes the stored service rows for the session's data id, so the services are not
        // offered again after the order exists.
        dataBaseStore.deleteInServiceTable(sessionManager.getDataId());
        submitDialog();
    }


    @Override
    public void onFetchResultZero(String message, String APIName) {
        // Hides the indicator and shows the server's message when the create call returns a zero
        // result.
        progressIndicator.smoothToHide();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask(int what) throws Exception {

        // Check for CAMERA permission
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {

            try {
                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // If no app can handle image capture, ActivityNotFoundException is ignored and
                    // nothing happens.
                    startActivityForResult(camera_intent, what);
                } catch (ActivityNotFoundException e) {
                }
            } catch (Exception e) {
            }

        } else {

            // Ask for the camera permission
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), RC_CAMERA_PERM, Manifest.permission.CAMERA);
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Routes each result by request code. Camera codes save the returned Bitmap with
        // savebitmap. Gallery codes copy the picked content with fileAccessForAndroidQ. Both then
        // pass the file to comppressImageFile, which fills the slot chosen by FLAG.
        switch (requestCode) {
            case 100:
                try {
                    returnedIntent.getParcelableArrayListExtra("ImagePickerImages");

                } catch (Exception e) {
                }


                break;
            // PRODUCT_IMAGE_2, PRODUCT_IMAGE_3 and PRODUCT_IMAGE_4 set FLAG themselves before
            // saving the photo.
            case PRODUCT_IMAGE_2:
                if (resultCode == Activity.RESULT_OK) {

                    sessionManager.setFlag(2);
                    FLAG = 2;
                    Bitmap photo = (Bitmap) returnedIntent.getExtras().get("data");
                    File mypath = savebitmap(photo, "docs");
                    comppressImageFile(mypath.toURI());
                }
                break;
            case PRODUCT_IMAGE_3:
                if (resultCode == Activity.RESULT_OK) {

                    sessionManager.setFlag(3);
                    FLAG = 3;
                    Bitmap photo1 = (Bitmap) returnedIntent.getExtras().get("data");
                    File mypath = savebitmap(photo1, "docs");
                    comppressImageFile(mypath.toURI());
                }
                break;
            case PRODUCT_IMAGE_4:
                if (resultCode == Activity.RESULT_OK) {

                    sessionManager.setFlag(4);
                    FLAG = 4;
                    Bitmap photo2 = (Bitmap) returnedIntent.getExtras().get("data");
                    File mypath = savebitmap(photo2, "docs");
                    comppressImageFile(mypath.toURI());
                }
                break;
            // This case leaves FLAG as the chooser or onRequestPermissionsResult set it. A capture
            // started from slot three therefore lands in slot three even though the code is
            // PRODUCT_IMAGE_1.
            case PRODUCT_IMAGE_1:
                if (resultCode == Activity.RESULT_OK) {
                    sessionManager.setFlag(1);
                    Bitmap photo3 = (Bitmap) returnedIntent.getExtras().get("data");
                    Log.d("Bitmap:", "" + photo3);
                    File mypath = savebitmap(photo3, "docs");
                    Uri contentURI = returnedIntent.getData();
                    Log.d("file:", "" + mypath);
                    comppressImageFile(mypath.toURI());
                }
                break;
            // Payment result. Any exception is swallowed, for example when a null intent comes
            // back because the user left the payment screen, and the earlier payment choice stays.
            case 888:
                try {
                    String data = returnedIntent.getStringExtra("");
                    payment_option_button.setText(data);
                    payment_method_id = returnedIntent.getIntExtra("payment_method_id", 0);
                    card_id = returnedIntent.getStringExtra("card_id");
                } catch (Exception E) {
                }
                break;
            case 111:
                // A provider id of -1 means no order is created. A missing extra reads as 0, which
                // callCreaterequestAPI sends as an empty provider_id.
                int data = returnedIntent.getIntExtra("provider_id", 0);
                if (data != -1) {
                    callCreaterequestAPI(data);
                }

                break;
            // If the copy fails, fileAccessForAndroidQ returns null and toURI throws. The catch
            // below swallows that, so the slot keeps its previous picture.
            case GALLERY_PICKER1:
                if (resultCode == Activity.RESULT_OK) {
                    sessionManager.setFlag(1);
                    FLAG = 1;
                    try {
                        file = null;
                        Uri selectedImage = returnedIntent.getData();
                        file = fileAccessForAndroidQ(selectedImage);
                        comppressImageFile(file.toURI());
                    } catch (Exception e) {

                    }


                }
                break;
            case GALLERY_PICKER2:
                if (resultCode == Activity.RESULT_OK) {
                    sessionManager.setFlag(2);
                    FLAG = 2;
                    try {
                        file = null;
                        Uri selectedImage = returnedIntent.getData();
                        file = fileAccessForAndroidQ(selectedImage);
                        comppressImageFile(file.toURI());
                    } catch (Exception e) {

                    }


                }
                break;
            case GALLERY_PICKER3:
                if (resultCode == Activity.RESULT_OK) {
                    sessionManager.setFlag(3);
                    FLAG = 3;
                    try {
                        file = null;
                        Uri selectedImage = returnedIntent.getData();
                        file = fileAccessForAndroidQ(selectedImage);
                        comppressImageFile(file.toURI());
                    } catch (Exception e) {

                    }


                }
                break;
            case GALLERY_PICKER4:
                if (resultCode == Activity.RESULT_OK) {
                    sessionManager.setFlag(4);
                    FLAG = 4;
                    try {
                        file = null;
                        Uri selectedImage = returnedIntent.getData();
                        file = fileAccessForAndroidQ(selectedImage);
                        comppressImageFile(file.toURI());
                    } catch (Exception e) {

                    }


                }
                break;

            case REQUEST_CODE_ADDRESS_ACTIVITY:
                // Runs only when the location screen returned an intent. The button text changes
                // only for a non-empty address, and validateField treats that text as the sign
                // that a location was chosen.
                if (returnedIntent != null) {
                    selectedAddress = ((com.drarovel.all_in_one.common.SelectedAddress) returnedIntent.getSerializableExtra("address"));
                    Log.d("Address", "" + selectedAddress);
                    if (!selectedAddress.address.equals("") && !selectedAddress.address.equals(null)) {
                        selectlocation.setText("" + selectedAddress.address);
                    }
                }
                break;

        }

    }

    /**
     * Writes the Bitmap as a JPEG at full quality into the app's files directory. A write failure
     * is only logged, and the File is still returned, so the caller may get a path to a missing or
     * partial file.
     */
    public File savebitmap(Bitmap bmp, String fileName) {

        File outputFile;
        File filesDir = getApplicationContext().getFilesDir();
        // Each capture gets its own file, for example filesDir/docs_<time>.jpg, so every slot
        // filled from the camera holds its own path.
        outputFile = new File(filesDir, fileName + "_" + System.currentTimeMillis() + ".jpg");
        OutputStream os;
        try {
            os = new FileOutputStream(outputFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
        }
        return outputFile;
    }

    /**
     * Despite the name, this method does not compress anything. It takes the file path from the
     * URI and posts work to the main looper. When that work runs, FLAG picks the slot: the path
     * goes into imagePro1 to imagePro4, the empty placeholder is hidden, and the preview shows a
     * sampled, rotated Bitmap from AppUtils. Any other FLAG value changes nothing.
     */
    private void comppressImageFile(final URI uri) {
        File files = new File(uri.getPath());
        Handler mainHandler;
        mainHandler = new Handler(Looper.getMainLooper());

        // Posting defers the update, so FLAG is read when the runnable runs, not when this method
        // is called.
        mainHandler.post(() -> {
            try {

                Log.d("URI", "" + uri);

                if (FLAG == 1) {

                    imagePro1 = files.getPath();
                    Log.d("URI", "" + files.getPath());
                    try {

                        llImageFirst.setVisibility(View.GONE);
                        ll_show_image_first.setVisibility(View.VISIBLE);
                        iv_first_iamge.setImageBitmap(AppUtils.handleSamplingAndRotationBitmap(this, files.getPath()));
                    } catch (Exception E) {

                        E.printStackTrace();
                    }
                } else if (FLAG == 2) {
                    imagePro2 = files.getPath();
                    try {
                        llImageSecond.setVisibility(View.GONE);
                        ll_show_image_second.setVisibility(View.VISIBLE);
                        iv_second_image.setImageBitmap(AppUtils.handleSamplingAndRotationBitmap(this, files.getPath()));
                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                } else if (FLAG == 3) {
                    imagePro3 = files.getPath();
                    try {
                        llImageThird.setVisibility(View.GONE);
                        ll_show_image_third.setVisibility(View.VISIBLE);
                        iv_third_image.setImageBitmap(AppUtils.handleSamplingAndRotationBitmap(this, files.getPath()));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (FLAG == 4) {
                    imagePro4 = files.getPath();
                    try {
                        llImageFourth.setVisibility(View.GONE);
                        ll_show_image_Fourth.setVisibility(View.VISIBLE);
                        iv_Fourth_image.setImageBitmap(AppUtils.handleSamplingAndRotationBitmap(this, files.getPath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception E) {
            }
        });

    }

    /**
     * Returns the MediaStore DATA column of the first row found for the content Uri.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    /**
     * Copies a picked content Uri into the app's files directory under the provider's display name
     * and returns that File. Any exception shows its message in a toast and returns null. Example:
     * a display name of "IMG_1.jpg" gives filesDir/IMG_1.jpg. Picking two images with the same
     * display name overwrites the first copy, and both slots then point at one path.
     */
    public File fileAccessForAndroidQ(Uri uri) {
        File file = null;
        // try-with-resources closes the cursor, the input stream and the descriptor in reverse
        // order, including on the exception path.
        try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r", null);
             FileInputStream inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
             Cursor returnCursor = getContentResolver().query(uri, null, null, null, null)) {
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            String name = returnCursor.getString(nameIndex);
            File filesDir = GenerateRequestActivity.this.getFilesDir();
            // new File(name).getName keeps only the last path segment, so a display name of
            // "a/b.jpg" becomes b.jpg.
            File target = new File(filesDir, new File(name).getName());
            // The canonical parent of the target must be the files directory itself. Any other
            // location throws and ends in the toast below.
            if (!filesDir.getCanonicalFile().equals(target.getCanonicalFile().getParentFile())) {
                throw new IllegalArgumentException("Invalid file name: " + name);
            }
            // copy the picked content into app storage under its display name
            try (OutputStream outputStream = new FileOutputStream(target)) {
                IOUtils.copyStream(inputStream, outputStream);
            }
            file = target;


        } catch (Exception e) {

            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return file;
    }

    /**
     * Hides and empties both rows, shows the indicator, then requests the weekly slots for the
     * segment at the intent's coordinates. The returned Disposable belongs to the caller, which
     * adds it to disposables.
     */
    Disposable callTimeSlotApi() {
        progressIndicator.smoothToShow();
        placeholder_dayslots.setVisibility(View.GONE);
        gridview_timeslot.setVisibility(View.GONE);
        placeholder_dayslots.removeAllViews();
        gridview_timeslot.removeAllViews();
        timeSlotReqeustBody = new TimeSlotsHandyManRequestBody(segment_id, lat, lng);

        modelTimeSlotsSingle =
                handyManApiService.getTimeSlotsHandyman(
                        sessionManager.getAccessToken(), timeSlotReqeustBody, sessionManager.getLanguage());

        // The request runs on the IO scheduler, and the callbacks run on the main thread, where
        // they change views.
        return modelTimeSlotsSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ModelTimeSlots>() {
                    @Override
                    public void onSuccess(@NonNull ModelTimeSlots modelTimeSlots) {
                        // A result of "1" means success. Any other result only shows the server
                        // message. An empty slot list builds nothing.
                        if (modelTimeSlots.getResult().equals("1")) {

                            if (modelTimeSlots.getData().getTime_slots() != null) {
                                GenerateRequestActivity.this.modelTimeSlots = modelTimeSlots.getData().getTime_slots();
                                if (modelTimeSlots.getData().getTime_slots().size() != 0) {
                                    Calendar cal = Calendar.getInstance();

                                    // one entry per day for the coming week
                                    for (int i = 0; i < 7; i++) {

                                        // Weekday numbers run from 1 for Sunday to 7 for Saturday,
                                        // so the entry index is the number minus one. Example: on
                                        // a Wednesday (4) the seven iterations read indices 3, 4,
                                        // 5, 6, 0, 1, 2. The list therefore needs all seven
                                        // weekday entries.
                                        int today_number = cal.get(Calendar.DAY_OF_WEEK);
                                        String date_index = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                                        String month = String.valueOf((cal.get(Calendar.MONTH) + 1));
                                        String year = String.valueOf(cal.get(Calendar.YEAR));

                                        Log.d("Monthyear", month + year + date_index);
                                        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                        String current_date = dateFormat1.format(cal.getTime());

                                        // Only the first iteration's date can equal
                                        // currentDateString, so todayDate becomes today.
                                        if (currentDateString.equals(current_date)) {
                                            todayDate = current_date;
                                        }

                                        // The first iteration selects today by default: its entry
                                        // id becomes date_id, and no time is chosen yet.
                                        if (i == 0) {
                                            date_id = modelTimeSlots.getData().getTime_slots().get(today_number - 1).getId();
                                            time_id = -1;
                                            date_data = Integer.parseInt(date_index);
                                        }

                                        // Each day whose entry carries the selected id sets the
                                        // marked day, the booking date and the slot list, so with
                                        // today selected they describe today.
                                        if (modelTimeSlots.getData().getTime_slots().get(today_number - 1).getId() == date_id) {
                                            marked_date = date_index;
                                            selected_date = current_date;
                                            serviceTimeSlotBeans = modelTimeSlots.getData().getTime_slots().get(today_number - 1).getService_time_slot();
                                        }
                                        placeholder_dayslots.addView(new DateItemPlaceHolder(GenerateRequestActivity.this, date_index, current_date, modelTimeSlots.getData().getTime_slots().get(today_number - 1), GenerateRequestActivity.this, today_number, date_id));
                                        // Adding one to DAY_OF_WEEK moves the calendar by one day
                                        // and rolls the month and year, so 31 January is followed
                                        // by 1 February.
                                        cal.add(Calendar.DAY_OF_WEEK, 1);
                                    }
                                    progressIndicator.smoothToHide();
                                    placeholder_dayslots.setVisibility(View.VISIBLE);
                                    gridview_timeslot.setVisibility(View.VISIBLE);
                                    // Shows the grid or the no-slot text depending on whether
                                    // today's list is empty.
                                    setgridviewVisibilty(serviceTimeSlotBeans, false);
                                    Calendar cal1 = Calendar.getInstance();
                                    int today_number = cal1.get(Calendar.DAY_OF_WEEK);

                                    for (int i = 0; i < modelTimeSlots.getData().getTime_slots().get(today_number - 1).getService_time_slot().size(); i++) {

                                        // todayDate is today here, so checkCurrentTime drops slots
                                        // whose start time is earlier than the time captured in
                                        // onCreate.
                                        if (checkCurrentTime(modelTimeSlots.getData().getTime_slots().get(today_number - 1).getService_time_slot().get(i))) {
                                            // The grid always shows today's weekday entry here.
                                            // The last argument is the id of the first slot of
                                            // today's entry, not a list position.
                                            gridview_timeslot.addView(new GenerateRequestActivity.TimeSlotsPlaceHolder(GenerateRequestActivity.this, serviceTimeSlotBeans, modelTimeSlots.getData().getTime_slots().get(today_number - 1).getService_time_slot().get(i), modelTimeSlots.getData().getTime_slots().get(today_number - 1).getService_time_slot().get(0).getId()));
                                        } else if (i == modelTimeSlots.getData().getTime_slots().get(today_number - 1).getService_time_slot().size() - 1) {
                                            setgridviewVisibilty(serviceTimeSlotBeans, true);
                                        }

                                    }
                                    // When today has slots, slot_id is cleared, so the intent's
                                    // slot_id is not kept as the selection.
                                    if (modelTimeSlots.getData().getTime_slots().get(today_number - 1).getService_time_slot().size() != 0) {
                                        slot_id = "";
                                    } else {
                                        Toast.makeText(GenerateRequestActivity.this, getResources().getString(R.string.service_time_slots_not_added), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } else {
                            progressIndicator.smoothToHide();
                            Toast.makeText(GenerateRequestActivity.this, "" + modelTimeSlots.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        progressIndicator.smoothToHide();
                        // Only an exact UnknownHostException offers the retry dialog. Any other
                        // error just hides the indicator.
                        if (e.getClass().equals(UnknownHostException.class)) {

                            showInternetDialog("callTimeSlotApi", 0);
                        }


                    }
                });
    }

    /**
     * A true flag always shows the no-slot text and hides the grid. A false flag shows that text
     * only when the list is empty. Every branch hides the progress indicator.
     */
    void setgridviewVisibilty(List<ModelTimeSlots.DataBean.TimeSlotsBean.ServiceTimeSlotBean> serviceTimeSlotBeans, Boolean todayweekend) {
        if (todayweekend) {


            no_slot_textview.setVisibility(View.VISIBLE);
            gridview_timeslot.setVisibility(View.GONE);
            progressIndicator.smoothToHide();
        } else {
            if (serviceTimeSlotBeans.size() == 0) {
                no_slot_textview.setVisibility(View.VISIBLE);
                gridview_timeslot.setVisibility(View.GONE);
                progressIndicator.smoothToHide();
            } else {

                no_slot_textview.setVisibility(View.GONE);
                progressIndicator.smoothToHide();
                gridview_timeslot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns false only when the filtered day is today and the captured current time of day is
     * later than the slot start. Example: with the screen opened at 14:30:00, a slot from 10:00:00
     * on today is dropped and one from 16:00:00 stays. On any other day every slot stays, and an
     * equal time passes.
     */
    public Boolean checkCurrentTime(ModelTimeSlots.DataBean.TimeSlotsBean.ServiceTimeSlotBean serviceTimeSlotBean) {
        SimpleDateFormat sdf = new SimpleDateFormat("kk:mm:ss", Locale.ENGLISH);
        try {
            Date date1 = sdf.parse(currentTimeString);
            Date date2 = sdf.parse(serviceTimeSlotBean.getFrom_time());

            if (currentDateString.equals(todayDate)) {
                if (date1.getTime() > date2.getTime()) {
                    return false;
                }
            }

        } catch (ParseException e) {
            // from_time must parse with kk:mm:ss, seconds included. Any other form ends in an
            // unchecked exception on the main thread.
            throw new RuntimeException(e);
        }
        return true;
    }

    /**
     * Parses hour and minute with the default locale and returns a Date on the epoch day, so two
     * results compare by time of day alone. Numeric fields accept single digits, so "9:5" reads as
     * 09:05. Text that does not parse returns Date(0), which is midnight.
     */
    private java.util.Date parseDate(String date) {
        final String inputFormat = "HH:mm";
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat);
        try {
            return inputParser.parse(date);
        } catch (java.text.ParseException e) {
            return new Date(0);
        }
    }


    /**
     * One clickable slot label in the slot row. Tapping it records slot_id and slot_data in the
     * activity and redraws the row.
     */
    @Layout(R.layout.latout_time_slots)
    public class TimeSlotsPlaceHolder {
        Context context;

        @com.mindorks.placeholderview.annotations.View(R.id.timeslot_text)
        private TextView timeslot_text;
        /**
         * PlaceHolderView injects the item's position in the row. onResolve compares it with
         * Loader.SelectedItem to decide the highlight.
         */
        @Position
        int position;
        SessionManager sessionManager;
        /**
         * Starts as the id of the first slot of the day, not as a list position. It becomes the
         * tapped slot's id on a successful tap.
         */
        int selected_pos;
        List<ModelTimeSlots.DataBean.TimeSlotsBean.ServiceTimeSlotBean> serviceTimeSlotBeans;
        ModelTimeSlots.DataBean.TimeSlotsBean data;

        ModelTimeSlots.DataBean.TimeSlotsBean.ServiceTimeSlotBean serviceTimeSlotBeanList;

        public TimeSlotsPlaceHolder(Context context, List<ModelTimeSlots.DataBean.TimeSlotsBean.ServiceTimeSlotBean> serviceTimeSlotBeans, ModelTimeSlots.DataBean.TimeSlotsBean.ServiceTimeSlotBean serviceTimeSlotBeanList, int selected_pos) {
            this.context = context;
            this.serviceTimeSlotBeans = serviceTimeSlotBeans;
            this.selected_pos = selected_pos;
            this.serviceTimeSlotBeanList = serviceTimeSlotBeanList;
            sessionManager = new SessionManager(context);
        }

        @Resolve
        public void onResolve() {
            timeslot_text.setText("" + serviceTimeSlotBeanList.getSlot_time_text());
            // Loader.SelectedItem is a one-shot marker: the item resolved at that position takes
            // the highlight and resets the marker to -1, so a later re-resolve draws it plain.
            if (position == Loader.SelectedItem) {

                timeslot_text.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
                timeslot_text.setTextColor(context.getResources().getColor(R.color.white));
                Loader.SelectedItem = -1;

            } else {

                timeslot_text.setBackground(context.getResources().getDrawable(R.drawable.time_slots_and_date_bg));
                timeslot_text.setTextColor(context.getResources().getColor(R.color.black));
            }
        }

        @Click(R.id.timeslot_text)
        private void onClick() {
            // Within the seven-day window only today shares today's day of month, since every
            // month has at least 28 days. Example: on the 15th, a marked_date of "15" triggers the
            // time check and "16" skips it.
            int current_day_today=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            int date_data_today=Integer.parseInt(marked_date);
           if(current_day_today==date_data_today)
            {
                Date time = new Date();
               // Builds the current local time as hour and minute, for example "9:5". parseDate
               // reads that as 09:05 on the same epoch day as the slot's start.
               String now =time.getHours()+":"+time.getMinutes();
                Date current= parseDate(now);
                Date selectedtime= parseDate(serviceTimeSlotBeanList.getFrom_time());
                // after is strict, so a slot starting in the current minute is accepted.
                if(current.after(selectedtime))
                {
                    Toast.makeText(GenerateRequestActivity.this, getResources().getString(R.string.please_book_future_slots), Toast.LENGTH_SHORT).show();

                }
                else
                {
                    selected_pos = serviceTimeSlotBeanList.getId();
                    slot_data = serviceTimeSlotBeanList.getSlot_time_text();
                    slot_id = serviceTimeSlotBeanList.getId() + "";
                }
            }
            else {
                selected_pos = serviceTimeSlotBeanList.getId();
                slot_data = serviceTimeSlotBeanList.getSlot_time_text();
                slot_id = serviceTimeSlotBeanList.getId() + "";
            }

            // The highlight position is recorded in both branches. refresh then re-resolves the
            // items, and onResolve applies the highlight.
            Loader.SelectedItem = position;
            gridview_timeslot.refresh();
        }

        /**
         * Both setters only replace the item's stored list and selected id. They do not redraw the
         * item.
         */
        public void setSelectedData(List<ModelTimeSlots.DataBean.TimeSlotsBean.ServiceTimeSlotBean> serviceTimeSlotBeans, int selected_pos) {
            Log.d("SelectedDate", "true");
            this.serviceTimeSlotBeans = serviceTimeSlotBeans;
            this.selected_pos = selected_pos;

        }

        public void setSelectedPos(int selected_pos) {
            this.selected_pos = selected_pos;
        }

    }

    @Override
    public void onDateSelected(int date_index_id, int pos, int
            today_number, ModelTimeSlots.DataBean.TimeSlotsBean data, String date_index, String current_date) {
        // Every tap clears the chosen slot and points the date fields at the tapped day. Setting
        // todayDate to that day means checkCurrentTime filters by time only when the tapped day is
        // today.
        marked_date = date_index;
        selected_date = current_date;
        slot_id = "";
        todayDate = current_date;
        // Tapping the day that is already selected ends here, after the slot has been cleared, and
        // the grid is not rebuilt.
        if (date_id != date_index_id) {
            date_id = date_index_id;
            date_data = Integer.parseInt(date_index);
            time_id = -1;

            for (int j = 0; j < placeholder_dayslots.getAllViewResolvers().size(); j++) {
                DateItemPlaceHolder dateItemPlaceHolder = (DateItemPlaceHolder) placeholder_dayslots.getViewResolverAtPosition(j);


                // Each day item receives the new entry id so its highlight can follow the
                // selection after refresh.
                dateItemPlaceHolder.setdate(date_index_id);

            }
            placeholder_dayslots.refresh();
            // Here today_number is the weekday number the tapped item passed in, so this reads the
            // tapped day's entry, not today's.
            serviceTimeSlotBeans = modelTimeSlots.get(today_number - 1).getService_time_slot();
            setgridviewVisibilty(serviceTimeSlotBeans, false);
            gridview_timeslot.removeAllViews();

            for (int i = 0; i < modelTimeSlots.size(); i++) {

                // The grid is rebuilt from the entry whose id matches the new date_id, and past
                // slots are filtered only when that day is today.
                if (modelTimeSlots.get(i).getId() == date_id) {

                    for (int k = 0; k < modelTimeSlots.get(i).getService_time_slot().size(); k++) {
                        if (checkCurrentTime(modelTimeSlots.get(i).getService_time_slot().get(k))) {
                            gridview_timeslot.addView(new GenerateRequestActivity.TimeSlotsPlaceHolder(GenerateRequestActivity.this, serviceTimeSlotBeans, modelTimeSlots.get(i).getService_time_slot().get(k), modelTimeSlots.get(i).getService_time_slot().get(0).getId()));
                        } else if (k == modelTimeSlots.get(i).getService_time_slot().size() - 1) {
                            setgridviewVisibilty(serviceTimeSlotBeans, true);
                        }
                    }
                }
            }
        }


    }

    /**
     * SelectedItem is static, so every TimeSlotsPlaceHolder shares it, and it outlives any one
     * activity instance. -1 means no item is waiting to be highlighted.
     */
    public static class Loader {
        public static int SelectedItem = -1;
    }


    /**
     * Both ExpandListener callbacks are empty, so expand and collapse events change nothing on
     * this screen.
     */
    @Override
    public void onExpandComplete() {

    }

    @Override
    public void onCollapseComplete() {

    }

    public interface onTimeSelectedListner {

        /**
         * Callback for reporting a chosen time slot: its position, the position to refresh, the
         * slot id, the day's entry and the marked day of month.
         */
        void onTimeSelected(int position, int refreshPosition, int selctedId, ModelTimeSlots.DataBean.TimeSlotsBean timeSlotsBeans, String marked_date);
    }

}
