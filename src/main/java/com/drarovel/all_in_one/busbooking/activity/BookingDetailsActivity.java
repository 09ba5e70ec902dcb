/*
 * Shows one bus booking fetched from the server and offers actions on it. onCreate binds the
 * views, and initialization applies theme colours, reads three int extras, posts the details
 * request through ApiManagerNew, and wires the click listeners and the map. ApiManagerNew answers
 * through the APIFETCHER callbacks. A running state shows a shimmer; a completed fetch keeps the
 * raw text in script_booking_details, parses it into modelCheckoutBusBooking, and fills the views
 * and PlaceHolderView rows. The ticket-format toggle and the map tap read modelCheckoutBusBooking,
 * so they expect a completed fetch before they are used.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.fragment.CancelReasonsBottomFragment;
import com.drarovel.all_in_one.busbooking.models.ModelBookingDetails;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BookingDetailsActivity extends BaseActivity implements OnMapReadyCallback, ApiManagerNew.APIFETCHER, GoogleMap.OnMapClickListener {

    TextView NoOFholds;
    ConstraintLayout mainLayout;
    RelativeLayout toolbar;
    ImageView onBackClick;
    TextView bookingId;
    RelativeLayout busDetailsLayout;
    TextView busServiceName;
    TextView busServiceAddress;
    ImageView ratingStar;
    TextView ratings;
    ImageView acIcon;
    TextView acnonac;
    ConstraintLayout pickDropLayout;
    TextView pickLocEdt;
    TextView dropLocEdt;
    ConstraintLayout timingsLayout;
    TextView pickupTime;
    TextView journeyHours;
    TextView dropTime;
    RelativeLayout contacntInfoRl;
    TextView emailEdt;
    TextView phooneEdt;
    RelativeLayout passengerInfoRl;
    PlaceHolderView passengerInfoHoDler;
    RelativeLayout paymentDetailSRL;
    TextView bookingStatus;
    PlaceHolderView paymentDetailSHolder;
    RelativeLayout barcodeRl;
    ImageView qrcode;
    LinearLayout btnLL;
    Button cancel;
    Button chat;
    CardView cardView1;
    CardView cardView2;
    ShimmerFrameLayout shimmerLayout;
    NestedScrollView scrollView;
    TextView barcodeText;
    RatingBar ratingBar;
    TextView headerText;
    Button writeReviewBTn;
    RelativeLayout ratingsLayout;
    RelativeLayout packageInfoLayout;
    PlaceHolderView packageInfoHolder;
    Button ticketOptionBtn;
     /**
      * All three ids come from intent extras and default to 0 when an extra is absent. They are
      * sent as strings in the request and passed on to the cancel dialog and the route screen.
      */
     int bus_booking_id = 0, segment_id, service_type_id;
    SupportMapFragment mapFragment;
     /**
      * Null until onFetchComplete parses the response. The ticket toggle and onMapClick
      * dereference it when the user acts.
      */
     ModelBookingDetails modelCheckoutBusBooking;
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    private GoogleMap mMap;
    private FusedLocationProviderClient mFusedLocationClient;
    Location userLocation;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 858;
    /**
     * The rating exactly as the bar reported it, unrounded. It stays 0 until the user moves the
     * bar, and is sent with the review intent.
     */
    float rating_value = 0;
    /**
     * The raw response text, forwarded unparsed to the review screen as "SCRIPT".
     */
    String script_booking_details = "";
    /**
     * Chooses the format generateQRCode draws. It starts true, so the first render after loading
     * is a QR code.
     */
    Boolean isQRCode = true;

    /**
     * Parses a 24-hour "HH:mm" string and reformats it as 12-hour time with a marker, both in the
     * default locale. For example, "14:05" becomes "02:05 PM" in an English locale. Trailing text
     * such as seconds is ignored, because parse(String) need not consume the whole input.
     * Unparseable input is rethrown as a RuntimeException, which leaves setDataonView partway
     * through.
     */
    public static String convertYourTime(String inputTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        Date date;
        try {
            date = sdf.parse(inputTime);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        SimpleDateFormat newSdf = new SimpleDateFormat("hh:mm a");
        return newSdf.format(date);
    }

    /**
     * Order matters here. The content view must exist before ButterKnife.bind looks the views up,
     * and initialization dereferences the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_details);
        ButterKnife.bind(BookingDetailsActivity.this);
        initialization();
    }

    /**
     * Colours arrive as strings for Color.parseColor. A malformed string throws, and because
     * initialization catches everything in one block, the request and listeners after setTheme are
     * then skipped. sessionManager must already be set for the background colour lookup.
     */
    public void setTheme(String primaryColor, String secondaryColor) {
        changeStatusbarColour(primaryColor);
        mainLayout.setBackgroundColor(Color.parseColor(sessionManager.getColorLighter()));
        bookingStatus.setTextColor(Color.parseColor(primaryColor));
        bookingStatus.setBackground(AppUtils.getRoundCornerBackground(secondaryColor));
        toolbar.setBackground(AppUtils.getBottomRoundBackground(primaryColor));
        bookingId.setTextColor(Color.parseColor(primaryColor));
        busServiceName.setTextColor(Color.parseColor(primaryColor));
        journeyHours.setBackground(AppUtils.getRoundCornerBackground(primaryColor));
        chat.setBackground(AppUtils.getRoundCornerOutline(primaryColor));
        chat.setTextColor(Color.parseColor(primaryColor));
        cancel.setBackground(AppUtils.getRoundCornerBackground(primaryColor));
        cardView1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryColor)));
        cardView2.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryColor)));
        headerText.setTextColor(Color.parseColor(primaryColor));
        writeReviewBTn.setTextColor(Color.parseColor("#ffffff"));
        writeReviewBTn.setBackground(AppUtils.getRoundCornerBackground(primaryColor));
        ticketOptionBtn.setBackground(AppUtils.getRoundCornerBackground(primaryColor));
    }


    /**
     * Every step shares one try block, so an exception at any step skips all the steps after it.
     * The request is posted before the listeners are attached; its results arrive later through
     * the callbacks.
     */
    public void initialization() {
        try {
            sessionManager = new SessionManager(BookingDetailsActivity.this);
            apiManagerNew = new ApiManagerNew(BookingDetailsActivity.this, BookingDetailsActivity.this);
            setTheme(sessionManager.getPrimaryColor(), sessionManager.getSecondaryColor());
            bus_booking_id = getIntent().getIntExtra("BUS_BOOKING_ID", 0);
            segment_id = getIntent().getIntExtra("SEGMENT_ID", 0);
            service_type_id = getIntent().getIntExtra("SERVICE_TYPE_ID", 0);
            callBookingDetailsAPI();
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // With the usual RatingBar progress drawable, layer 2 is the filled stars,
                    // layer 1 the secondary progress and layer 0 the background. The rounded
                    // rating picks the fill colour. For example, 3.5 rounds to 4 and gives
                    // lightGreen. A rating of 0 matches no case, so the fill keeps its previous
                    // tint.
                    LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();

                    switch (Math.round(rating)) {
                        case 1:
                            setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(BookingDetailsActivity.this, R.color.light_red));
                            break;
                        case 2:
                            setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(BookingDetailsActivity.this, R.color.light_orange));
                            break;
                        case 3:
                            setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(BookingDetailsActivity.this, R.color.light_yellow));
                            break;
                        case 4:
                            setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(BookingDetailsActivity.this, R.color.lightGreen));
                            break;
                        case 5:
                            setRatingStarColor(stars.getDrawable(2), ContextCompat.getColor(BookingDetailsActivity.this, R.color.green_dark));
                            break;
                    }
                    // The secondary and background layers are reset on every change, whatever the
                    // rating was.
                    setRatingStarColor(stars.getDrawable(1), ContextCompat.getColor(BookingDetailsActivity.this, R.color.transparent));
                    setRatingStarColor(stars.getDrawable(0), ContextCompat.getColor(BookingDetailsActivity.this, R.color.text_color_light));
                    rating_value = rating;
                }
            });
            pickDropLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BookingDetailsActivity.this, AddBusPassengersActivity.class));
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottomDialog(v);
                }
            });
            chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BookingDetailsActivity.this, FAQActivity.class));
                }
            });
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(BookingDetailsActivity.this);

            // The map arrives later through getMapAsync, in onMapReady; until then mMap stays
            // null.
            mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map_frag_main);
            mapFragment.getMapAsync(BookingDetailsActivity.this);

            onBackClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            writeReviewBTn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BookingDetailsActivity.this, RatingReviewBusActivity.class)
                            .putExtra("SCRIPT", script_booking_details)
                            .putExtra("RATING", rating_value));
                }
            });
            ticketOptionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the format, then redraws from the stored model. This needs
                    // onFetchComplete to have run, since the booking id is read from
                    // modelCheckoutBusBooking.
                    if (isQRCode){
                        isQRCode=false;
                    }else {
                        isQRCode=true;
                    }
                    generateQRCode(modelCheckoutBusBooking.data.booking_details.merchant_bus_booking_id, qrcode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From Lollipop on, the drawable is tinted through DrawableCompat. Older versions apply an
     * SRC_IN colour filter instead, which gives the same solid recolouring.
     */
    private void setRatingStarColor(Drawable drawable, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }


    /**
     * Sends the three ids as strings under the request name "GET_BOOKING_DETAILS". ApiManagerNew
     * reports back through onAPIRunningState, onFetchComplete or onFetchResultZero. None of those
     * callbacks here checks the request name, so every response is treated as booking details.
     */
    public void callBookingDetailsAPI() {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("service_type_id",service_type_id+"");
            hashMap.put("bus_booking_id", bus_booking_id + "");
            hashMap.put("segment_id", segment_id + "");
            apiManagerNew._post("GET_BOOKING_DETAILS", "https://bookings.example/public/api/user/bus-booking/get-booking", hashMap, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the raw map style, caps zoom at 20 and routes map taps to onMapClick. If no location
     * permission is held, checkPermission requests it, and the answer comes back in
     * onRequestPermissionsResult.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this,R.raw.style_uber));
        mMap.setMaxZoomPreference(20);
        googleMap.setOnMapClickListener(this);
        if (checkPermission()) {
            onLocationPermissionGranted();
        }
    }

    /**
     * Checks the permission again, because setMyLocationEnabled needs it and this method is also
     * reached from the permission result.
     */
    private void onLocationPermissionGranted() {
        // Check whether permission is granted
        if (!checkPermission()) {
            return;
        }

        // Enable the my location layer
        mMap.setMyLocationEnabled(true);

        // Get the last known location
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, location -> {
                    // getLastLocation can return null when the device has no recent fix. The
                    // camera then stays where it was.
                    if (location != null) {
                        userLocation = location;
                        // Zoom 17 sits below the cap of 20 set in onMapReady.
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()))
                                .zoom(17)
                                .build();
                        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } else {
                        userLocation = null;
                    }
                });
    }

    /**
     * Returns true if either fine or coarse location is granted. Only when both are missing does
     * it request fine location and return false, so calling it also has the side effect of showing
     * the permission prompt.
     */
    private boolean checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request the missing permissions
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only the first grant result is examined. mMap must be non-null because
     * onLocationPermissionGranted uses it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && mMap != null) {
            onLocationPermissionGranted();
        }
    }

    /**
     * The view argument is not read; the dialog only receives the segment and booking ids.
     */
    public void showBottomDialog(View view) {
        CancelReasonsBottomFragment dialog = new CancelReasonsBottomFragment(segment_id, bus_booking_id);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }


    /**
     * Copies the parsed booking into the views and appends one PlaceHolderView row per seat, bill
     * line and package. Each call adds rows to those already in the holders.
     */
    public  void setDataonView(ModelBookingDetails modelBookingDetails) {

        bookingStatus.setText(modelBookingDetails.data.booking_details.status);
        bookingId.setText("Booking ID #" + modelBookingDetails.data.booking_details.id);
        busServiceName.setText(modelBookingDetails.data.bus_details.traveller_name);
        busServiceAddress.setText(modelBookingDetails.data.bus_details.bus_name);
        acnonac.setText(modelBookingDetails.data.bus_details.ac_nonac);
        pickLocEdt.setText(modelBookingDetails.data.booking_details.from_address);
        dropLocEdt.setText(modelBookingDetails.data.booking_details.to_adderss);
        // Both times pass through convertYourTime, so a time the server sends in another format
        // throws here.
        pickupTime.setText(convertYourTime(modelBookingDetails.data.booking_details.time));
        dropTime.setText(convertYourTime(modelBookingDetails.data.booking_details.end_time));
        journeyHours.setText(modelBookingDetails.data.booking_details.duration);
        // Without contact details, the whole contact block is hidden instead of showing empty
        // fields.
        if (modelBookingDetails.data.user_contact_details != null) {
            contacntInfoRl.setVisibility(View.VISIBLE);
            emailEdt.setText("" + modelBookingDetails.data.user_contact_details.getUser_email());
            phooneEdt.setText("" + modelBookingDetails.data.user_contact_details.getUser_phone_number());

        } else {
            contacntInfoRl.setVisibility(View.GONE);
        }
        // This only hides the button. A status of 1 leaves it as the layout set it.
        if (modelBookingDetails.data.booking_details.booking_status != 1) {
            cancel.setVisibility(View.GONE);
        }

        // Status 3 is the only value that reveals the rating section; any other value leaves the
        // layout's visibility unchanged.
        if (modelBookingDetails.data.booking_details.booking_status == 3) {
            ratingsLayout.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < modelBookingDetails.data.seat_details.size(); i++) {
            passengerInfoHoDler.addView(new HolderPassengerDetails(BookingDetailsActivity.this, modelBookingDetails.data.seat_details.get(i)));
        }
        for (int i = 0; i < modelBookingDetails.data.bill_details.size(); i++) {
            paymentDetailSHolder.addView(new HolderBillDetails(BookingDetailsActivity.this, modelBookingDetails.data.bill_details.get(i)));
        }

        // Drawn in the current isQRCode format, which starts as QR.
        generateQRCode(modelBookingDetails.data.booking_details.merchant_bus_booking_id, qrcode);

        // The passenger section is hidden when the list is empty, so no empty card shows.
        if (modelBookingDetails.data.seat_details.size() != 0) {
            passengerInfoRl.setVisibility(View.VISIBLE);
        } else {
            passengerInfoRl.setVisibility(View.GONE);
        }
        if (modelBookingDetails.data.package_details.size() != 0) {
            packageInfoLayout.setVisibility(View.VISIBLE);
        } else {
            packageInfoLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < modelBookingDetails.data.package_details.size(); i++) {
            packageInfoHolder.addView(new HolderPackageDetails(BookingDetailsActivity.this, modelBookingDetails.data.package_details.get(i)));
        }
    }

    /**
     * A QR code is encoded at 720x720 and a CODE_128 barcode at 820x180. BarcodeEncoder turns the
     * BitMatrix into a bitmap. On a WriterException, only the stack trace is printed, and the
     * image and caption keep their previous content.
     */
    private void generateQRCode(String barcodeText, ImageView imageView) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix=null;
            if (isQRCode){
                bitMatrix = multiFormatWriter.encode(barcodeText, BarcodeFormat.QR_CODE, 720, 720);
            }else {
                bitMatrix = multiFormatWriter.encode(barcodeText, BarcodeFormat.CODE_128, 820, 180);

            }
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            imageView.setImageBitmap(bitmap);
            // The parameter shadows the field, so this.barcodeText refers to the caption TextView
            // while barcodeText is the encoded string.
            this.barcodeText.setText("Ticket ID : " + barcodeText);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the content while the shimmer runs; stopLoading reverses both changes.
     */
    public void startLoading() {
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        scrollView.setVisibility(View.GONE);
    }

    public void stopLoading() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Any running-state report shows the shimmer; the state value is not examined.
     */
    @Override
    public void onAPIRunningState(int state, String requestName) {
        startLoading();
    }

    /**
     * The shimmer stops before parsing. The response is converted to text, kept raw for the review
     * screen, then parsed with the shared Gson instance into the model the other handlers read.
     */
    @Override
    public void onFetchComplete(Object response, String requestName) {
        stopLoading();
        script_booking_details = "" + response;
        modelCheckoutBusBooking = SingletonGson.getInstance().fromJson("" + response, ModelBookingDetails.class);
        setDataonView(modelCheckoutBusBooking);
    }

    /**
     * Shows the server's message, and the shimmer stays visible because nothing here calls
     * stopLoading.
     */
    @Override
    public void onFetchResultZero(String resultStr, String requestName) {

        startLoading();
        Toast.makeText(BookingDetailsActivity.this, resultStr, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every value comes from modelCheckoutBusBooking, so a tap before the fetch completes has no
     * model to read from.
     */
    @Override
    public void onMapClick(@NonNull LatLng latLng) {
        // Opens the route's stops screen from the loaded booking. The tap position itself is not
        // used.
        startActivity(new Intent(BookingDetailsActivity.this, RouteDetailsActivity.class)
                .putExtra("BUS_STOP_ID", modelCheckoutBusBooking.data.bus_details.bus_stop_id)
                .putExtra("END_BUS_STOP_ID", modelCheckoutBusBooking.data.bus_details.end_bus_stop_id)
                .putExtra("SEGMENT_ID", segment_id)
                .putExtra("SERVICE_TYPE_ID", service_type_id)
                .putExtra("BOOKING_DATE", modelCheckoutBusBooking.data.booking_details.date)
                .putExtra("BUS_ROUTE_ID", modelCheckoutBusBooking.data.bus_details.bus_route_id)
        );
    }

    /**
     * One PlaceHolderView row per bill line. The library fills the annotated views from the layout
     * and calls onSetData when the row is shown. A line flagged bold makes both its heading and
     * its value bold.
     */
    @Layout(R.layout.holder_bill_details)
    public class HolderBillDetails {
        @com.mindorks.placeholderview.annotations.View(R.id.heading)
        TextView heading;
        @com.mindorks.placeholderview.annotations.View(R.id.value)
        TextView value;
        ModelBookingDetails.DataBean.BillDetailsBean billDetailsBean;
        Context context;

        public HolderBillDetails(Context context, ModelBookingDetails.DataBean.BillDetailsBean billDetailsBean) {
            this.billDetailsBean = billDetailsBean;
            this.context = context;
        }

        @Resolve
        public void onSetData() {
            heading.setText(billDetailsBean.name);
            value.setText(billDetailsBean.value);
            if (billDetailsBean.bold) {
                heading.setTypeface(null, Typeface.BOLD);
                value.setTypeface(null, Typeface.BOLD);
            }
        }
    }


    /**
     * One row per package. The class is an inner class so onSetData can read the activity's
     * sessionManager for the currency. Dimensions read length*width*height; for example, 10, 20
     * and 5 show as "10*20*5".
     */
    @Layout(R.layout.package_details_item)
    public class HolderPackageDetails {

        @com.mindorks.placeholderview.annotations.View(R.id.name)
        TextView name;
        @com.mindorks.placeholderview.annotations.View(R.id.id)
        TextView id;
        @com.mindorks.placeholderview.annotations.View(R.id.quantity)
        TextView quantity;
        @com.mindorks.placeholderview.annotations.View(R.id.dimensions)
        TextView dimensions;
        @com.mindorks.placeholderview.annotations.View(R.id.weight)
        TextView weight;
        @com.mindorks.placeholderview.annotations.View(R.id.amount)
        TextView amount;

        ModelBookingDetails.DataBean.PackageDetailsBean packageDetailsBean;
        Context context;
        @Position
        int pos;

        public HolderPackageDetails(Context context, ModelBookingDetails.DataBean.PackageDetailsBean packageDetailsBean) {
            this.packageDetailsBean = packageDetailsBean;
            this.context = context;
        }

        @Resolve
        public void onSetData() {

            name.setText("" + packageDetailsBean.getName());
            id.setText("#" + packageDetailsBean.getId());
            quantity.setText("" + packageDetailsBean.getQuantity());
            dimensions.setText(packageDetailsBean.getLength() + "*" + packageDetailsBean.getWidth() + "*" + packageDetailsBean.getHeight());
            weight.setText("" + packageDetailsBean.getWeight());
            // The amount is prefixed with the "currency" entry of the stored user details,
            // separated by a space.
            amount.setText(sessionManager.getUserDetails().get("currency") + " " + packageDetailsBean.getAmount());


        }
    }

    /**
     * One row per seat. pos is injected by PlaceHolderView as the row's index, so the label is
     * 1-based: pos 0 shows "Passenger 1". Any gender other than "male", in any letter case, shows
     * the female marker.
     */
    @Layout(R.layout.holder_passenger_entered_details)
    public class HolderPassengerDetails {
        @com.mindorks.placeholderview.annotations.View(R.id.nameEdt)
        TextView nameEdt;
        @com.mindorks.placeholderview.annotations.View(R.id.ageEdt)
        TextView ageEdt;
        @com.mindorks.placeholderview.annotations.View(R.id.PassengerNumber)
        TextView PassengerNumber;
        @com.mindorks.placeholderview.annotations.View(R.id.seatNumber)
        TextView seatNumber;
        @com.mindorks.placeholderview.annotations.View(R.id.genderLayout)
        LinearLayout genderLayout;
        @com.mindorks.placeholderview.annotations.View(R.id.femaleGender)
        RelativeLayout femaleGender;
        @com.mindorks.placeholderview.annotations.View(R.id.maleGender)
        RelativeLayout maleGender;

        ModelBookingDetails.DataBean.SeatDetailsBean seatDetailsBean;
        Context context;
        @Position
        int pos;

        public HolderPassengerDetails(Context context, ModelBookingDetails.DataBean.SeatDetailsBean seatDetailsBean) {
            this.seatDetailsBean = seatDetailsBean;
            this.context = context;
        }

        @Resolve
        public void onSetData() {

            PassengerNumber.setText("Passenger " + (pos + 1));
            seatNumber.setText("Seat No:- " + seatDetailsBean.seat_number);
            nameEdt.setText("Name:- " + seatDetailsBean.name);
            ageEdt.setText("Age:- " + seatDetailsBean.age);
            if (seatDetailsBean.gender.equalsIgnoreCase("Male")) {
                maleGender.setVisibility(View.VISIBLE);
                femaleGender.setVisibility(View.GONE);
            } else {
                maleGender.setVisibility(View.GONE);
                femaleGender.setVisibility(View.VISIBLE);
            }

        }
    }
}
