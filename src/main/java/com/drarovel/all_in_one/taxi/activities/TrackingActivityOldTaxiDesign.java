/*
 * Runs a polling loop for one booking while the screen is resumed, and turns each answer into the
 * bottom sheet and the map. onResume sends the first request. Each TRACK_RIDE answer, or zero
 * result, reaches schedulePoll, which posts the next request POLL_INTERVAL_MS later, and onPause
 * removes the pending one, so only one chain of requests runs. The latest answer is kept in ride,
 * which every click handler reads. The map and the first answer can arrive in either order, so
 * both the map callback and showRide draw once both exist. routeDrawn and driverMarker keep the
 * route drawn once and the marker only moved; a drop change resets both.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelCancelReasion;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.QR_Payment_activity;
import com.drarovel.all_in_one.taxi.TipActivity;
import com.drarovel.all_in_one.taxi.boltui.PaymentActivity;
import com.drarovel.all_in_one.taxi.models.ModelTracking;
import com.drarovel.all_in_one.taxi.utils.API_S;
import com.drarovel.all_in_one.taxi.utils.Constants;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Follows a booked ride (the "BOOKING_ID" extra) on the map: while the screen is in front it asks
 * the backend for the ride every POLL_INTERVAL_MS and moves the driver's marker to the position
 * answered. Before the ride starts it shows the pickup, the ride's OTP (masked until the user
 * checks it) and, while the backend allows it, cancelling with a reason; once started it shows the
 * drop, which the user can change. An ended ride opens its details, a cancelled one closes the
 * screen. Call, chat and share reach the driver or others; SOS and the panic button send their
 * request for the ride and where it is; a tip, the QR payment and another payment method open their
 * screens for the ride.
 */
public class TrackingActivityOldTaxiDesign extends BaseActivity implements ApiManagerNew.APIFETCHER {

    /**
     * Delay between one tracking answer and the next request, in milliseconds. With 5000, a new
     * request goes out about every five seconds plus the time each request takes.
     */
    static final long POLL_INTERVAL_MS = 5000;
    /**
     * Text shown in place of the OTP while it is masked, both on each refresh and when the user
     * hides it again.
     */
    private static final String OTP_MASK = "* * * *";
    /**
     * Request code for the drop picker. onActivityResult checks it, so results from other screens
     * are ignored.
     */
    private static final int PICK_DROP = 1;

    /**
     * The views below are filled by ButterKnife.bind in onCreate, so they are null until that call
     * has run.
     */
    @Bind(R.id.btn_tip)
    TextView btn_tip;
    @Bind(R.id.location_color)
    View locationColor;
    @Bind(R.id.location_name)
    TextView locationName;
    @Bind(R.id.location_edit_icon)
    ImageView locationEditIcon;
    @Bind(R.id.driver_image)
    ImageView driverImage;
    @Bind(R.id.driver_name)
    TextView driverName;
    @Bind(R.id.car_model_and_make)
    TextView carModelAndMake;
    @Bind(R.id.ratingBar)
    RatingBar ratingBar;
    @Bind(R.id.rating_text)
    TextView ratingText;
    @Bind(R.id.veicle_nuber_text)
    TextView veicleNuberText;
    @Bind(R.id.payment_method_name)
    TextView paymentMethodName;
    @Bind(R.id.cancel_ride)
    TextView cancelRide;
    @Bind(R.id.slider_image)
    ImageView sliderImage;
    @Bind(R.id.layout_sliing_button)
    LinearLayout layoutSliingButton;
    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.root)
    RelativeLayout root;
    @Bind(R.id.riding_text)
    TextView ridingText;
    @Bind(R.id.call_btn)
    ImageView callBtn;
    @Bind(R.id.qr_code_btn)
    ImageView qr_code_btn;
    @Bind(R.id.btn_share)
    ImageView btnShare;
    @Bind(R.id.service_and_car_type_text)
    TextView serviceAndCarTypeText;
    @Bind(R.id.destination_btn)
    LinearLayout destinationBtn;
    @Bind(R.id.sos_btn)
    ImageView sosBtn;
    @Bind(R.id.chat_btn)
    ImageView chatBtn;
    @Bind(R.id.otp_view)
    LinearLayout otp_view;
    @Bind(R.id.otp)
    TextView otp;
    @Bind(R.id.cardView)
    CardView cardView;
    @Bind(R.id.eta_tv)
    TextView etaTV;
    @Bind(R.id.call_track_btn)
    LinearLayout call_track_btn;
    @Bind(R.id.chat_btn_track)
    LinearLayout chat_btn_track;
    @Bind(R.id.share_button_track)
    LinearLayout share_button_track;
    @Bind(R.id.cacel_btn_track)
    LinearLayout cacel_btn_track;
    @Bind(R.id.badge_chat_tv)
    TextView badge_chat_tv;
    @Bind(R.id.btnCheckOtp)
    TextView btnCheckOtp;
    @Bind(R.id.est_distance)
    TextView est_distance;
    @Bind(R.id.ll_estimate)
    LinearLayout ll_estimate;
    @Bind(R.id.edit_icon)
    ImageView edit_icon;
    @Bind(R.id.logoLayout)
    LinearLayout logoLayout;
    @Bind(R.id.app_logo)
    ImageView app_logo;
    @Bind(R.id.go_to_home)
    TextView go_to_home;
    @Bind(R.id.zoom_btn)
    ImageView zoom_btn;
    @Bind(R.id.timer_btn)
    LinearLayout timer_btn;
    @Bind(R.id.paidMinuteLayout)
    LinearLayout paidMinuteLayout;
    @Bind(R.id.freeWaitingMinuteLayout)
    LinearLayout freeWaitingMinuteLayout;
    @Bind(R.id.timer)
    TextView timer;
    @Bind(R.id.top_card_view)
    CardView top_card_view;
    @Bind(R.id.back_button)
    ImageView back_button;
    @Bind(R.id.panic_button)
    ImageView panic_button;
    @Bind(R.id.floating_menu)
    LinearLayout floating_menu;

    /**
     * Bound to the main looper, so the posted poll runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance is kept so that removeCallbacks can find and drop the pending
     * poll.
     */
    private final Runnable poll = this::requestTracking;
    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    private String bookingId;
    /**
     * True between onResume and onPause. schedulePoll posts nothing while it is false, so an
     * answer that arrives after a pause does not restart polling.
     */
    private boolean resumed;
    /**
     * Records whether the user chose to see the OTP. showRide masks the OTP only when this is
     * false, so the choice survives each refresh.
     */
    private boolean otpShown;
    GoogleMap googleMap;
    /**
     * Created the first time the driver is drawn and only moved after that. It becomes null again
     * when a drop change clears the map.
     */
    Marker driverMarker;
    /**
     * Set once the polyline and the pickup and drop markers are added, so later answers do not add
     * them again.
     */
    private boolean routeDrawn;
    /**
     * Latest tracking data, null until the first answer. The call, chat, share, tip, payment, SOS
     * and drop-edit handlers read the driver, vehicle and location from it.
     */
    ModelTracking.DataBean ride;
    /**
     * Last cancel-reason answer. showCancelReasons reads it, and so does the chosen item's index
     * when a reason is picked.
     */
    private ModelCancelReasion modelCancelReasion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking_old_taxi_design);
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        bookingId = "" + getIntent().getStringExtra("BOOKING_ID");
        changeStatusbarColour("" + sessionManager.getPrimaryColor());

        SupportMapFragment mapFragment = new SupportMapFragment();
        // commitNow attaches the fragment at once, so getMapAsync is called on a fragment that is
        // already in place.
        getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commitNow();
        // If a tracking answer with a driver arrived before the map was ready, its route and
        // driver are drawn here. Otherwise showRide draws them when an answer comes.
        mapFragment.getMapAsync(map -> {
            googleMap = map;
            if (ride != null && ride.getDriver() != null) {
                showOnMap(ride);
            }
        });

        back_button.setOnClickListener(view -> finish());
        go_to_home.setOnClickListener(view -> finish());
        // Zooms to level 16 on the driver, one step closer than the 15 used on each update. It
        // does nothing before the marker exists.
        zoom_btn.setOnClickListener(view -> {
            if (driverMarker != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(driverMarker.getPosition(), 16));
            }
        });
        // Both cancel buttons first ask for the cancel reasons. The CANCEL_REASION answer opens
        // the reason dialog, and the ride is cancelled only once a reason is chosen there.
        View.OnClickListener cancel = view -> {
            HashMap<String, String> data = new HashMap<>();
            data.put("booking_id", bookingId);
            data.put("segment_id", "1");
            apiManagerNew._post(API_S.Tags.CANCEL_REASION, API_S.Endpoints.CANCEL_REASION, data, sessionManager);
        };
        cancelRide.setOnClickListener(cancel);
        cacel_btn_track.setOnClickListener(cancel);
        // Opens the dialer with the driver's number but does not place the call. It does nothing
        // until the latest answer has a driver.
        View.OnClickListener call = view -> {
            if (ride != null && ride.getDriver() != null) {
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + ride.getDriver().getPhone())));
            }
        };
        callBtn.setOnClickListener(call);
        call_track_btn.setOnClickListener(call);
        // Opens the chat for this booking with the driver's name. It needs a driver in the latest
        // answer.
        View.OnClickListener chat = view -> {
            if (ride != null && ride.getDriver() != null) {
                startActivity(new Intent(this, ChatActivity.class)
                        .putExtra("DRIVER_NAME", "" + ride.getDriver().getName())
                        .putExtra("from", "1")
                        .putExtra("BOOKING_ID", bookingId));
            }
        };
        chatBtn.setOnClickListener(chat);
        chat_btn_track.setOnClickListener(chat);
        // Shares the driver's name, the vehicle's make and model and number, and the status text
        // through a chooser.
        View.OnClickListener share = view -> {
            if (ride != null && ride.getDriver() != null) {
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_ride_text, ride.getDriver().getName(),
                                ride.getVehicle().getMake_model(), ride.getVehicle().getNumber(), ride.getStatus_text())),
                        getString(R.string.share_ride)));
            }
        };
        btnShare.setOnClickListener(share);
        share_button_track.setOnClickListener(share);
        // Both buttons send the booking and the driver's last reported position. They differ only
        // in tag and endpoint, and onFetchComplete shows the server's message for either.
        sosBtn.setOnClickListener(view -> sendSos(API_S.Tags.SOS_REQUEST, API_S.Endpoints.SOS_REQUEST));
        panic_button.setOnClickListener(view -> sendSos(API_S.Tags.SOS_PANIC_BUTTON, API_S.Endpoints.SOS_PANIC_BUTTON));
        // The tip screen gets the driver's name, image and rating, plus the payment method id, all
        // from the latest answer.
        btn_tip.setOnClickListener(view -> startActivity(new Intent(this, TipActivity.class)
                .putExtra("BOOKING_ID", bookingId)
                .putExtra("DRIVER_NAME", "" + ride.getDriver().getName())
                .putExtra("DRIVER_IMAGE", "" + ride.getDriver().getImage())
                .putExtra("driver_rating", "" + ride.getDriver().getRating())
                .putExtra("payment_method_id", "" + ride.getPayment_method_id())));
        // The QR payment screen gets the booking status from the latest answer.
        qr_code_btn.setOnClickListener(view -> startActivity(new Intent(this, QR_Payment_activity.class)
                .putExtra("status", "" + ride.getBooking_status())));
        // The payment screen is opened with "2" under chnage_payment, plus the booking and the
        // current payment method.
        paymentMethodName.setOnClickListener(view -> startActivity(new Intent(this, PaymentActivity.class)
                .putExtra("chnage_payment", "2")
                .putExtra("booking_id", bookingId)
                .putExtra("payment_method", "" + ride.getPayment_method())));
        // The drop picker opens at the driver's current position. Its result comes back to
        // onActivityResult under PICK_DROP.
        locationEditIcon.setOnClickListener(view -> startActivityForResult(new Intent(this, PlacePickerOldTaxiDesign.class)
                .putExtra("LATITUDE", "" + ride.getDriver_location().getLatitude())
                .putExtra("LONGITUDE", "" + ride.getDriver_location().getLongitude())
                .putExtra("VISIBLE", "1"), PICK_DROP));
    }

    /** Sends an SOS request of this kind for the ride, from where the ride is now. */
    private void sendSos(String tag, String endpoint) {
        // The position sent is the driver's location from the latest tracking answer kept in ride.
        HashMap<String, String> data = new HashMap<>();
        data.put("booking_id", bookingId);
        data.put("latitude", "" + ride.getDriver_location().getLatitude());
        data.put("longitude", "" + ride.getDriver_location().getLongitude());
        apiManagerNew._post(tag, endpoint, data, sessionManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only a successful pick that returns data is sent. A cancelled picker leaves the drop as
        // it was.
        if (requestCode == PICK_DROP && resultCode == RESULT_OK && result != null) {
            HashMap<String, String> data = new HashMap<>();
            data.put("booking_id", bookingId);
            data.put("location", "" + result.getStringExtra("ADDRESS_NAME"));
            data.put("latitude", "" + result.getStringExtra("LATITUDE"));
            data.put("longitude", "" + result.getStringExtra("LONGITUDE"));
            // The answer, tagged CHANGE_ADDRESS, carries the ride again, and onFetchComplete
            // redraws the map with it.
            apiManagerNew._post(API_S.Tags.CHANGE_ADDRESS, API_S.Endpoints.CHANGE_ADDRESS, data, sessionManager);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the request so that its answer is allowed to schedule the next poll.
        resumed = true;
        // Global flag that is set while this screen is in front and cleared in onPause.
        Constants.IS_TRACING_ACTIVITY_OPEN = true;
        requestTracking();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        Constants.IS_TRACING_ACTIVITY_OPEN = false;
        // Drops the pending poll so no requests go out while the screen is hidden. An answer still
        // in flight reaches schedulePoll, sees resumed as false and posts nothing.
        handler.removeCallbacks(poll);
    }

    private void requestTracking() {
        HashMap<String, String> data = new HashMap<>();
        data.put("booking_id", bookingId);
        // The answer arrives in onFetchComplete or in onFetchResultZero under TRACK_RIDE, and both
        // paths keep the loop going.
        apiManagerNew._postForTracking(API_S.Tags.TRACK_RIDE, API_S.Endpoints.TRACK_RIDE, data, sessionManager);
    }

    /** Shows or masks the ride's OTP, which the user tells the driver at pickup. */
    @OnClick(R.id.btnCheckOtp)
    public void onClickCheckOto() {
        // There is no OTP to show before the first answer.
        if (ride == null) {
            return;
        }
        // Toggles the OTP. The first tap shows it and sets the button to hide_otp; the second tap
        // masks it again and restores check_otp.
        otpShown = !otpShown;
        otp.setText(otpShown ? "" + ride.getOtp() : OTP_MASK);
        btnCheckOtp.setText(otpShown ? R.string.hide_otp : R.string.check_otp);
    }

    private void showRide(ModelTracking.DataBean data) {
        // Stored before the status check so the handlers always read the newest answer.
        ride = data;
        // The "" prefix turns a null status into text that matches neither case, so that ride is
        // drawn like any other.
        switch ("" + data.getBooking_status()) {
            case "COMPLETED":
                // A completed ride replaces this screen with its trip details. finish makes
                // isFinishing true, so the schedulePoll that follows posts nothing.
                startActivity(new Intent(this, SpecificTripDetailsActivity.class).putExtra("BOOKING_ID", bookingId));
                finish();
                return;
            case "CANCELLED":
                Toast.makeText(this, "" + data.getStatus_text(), Toast.LENGTH_SHORT).show();
                finish();
                return;
        }
        // Every status other than STARTED counts as not started: the pickup is shown, the OTP may
        // show, and the drop cannot be edited.
        boolean started = "STARTED".equals(data.getBooking_status());
        ridingText.setText("" + data.getStatus_text());
        if (data.getDriver() != null) {
            // until a driver accepts the ride, only its status shows
            driverName.setText("" + data.getDriver().getName());
            Glide.with(this).load("" + data.getDriver().getImage()).into(driverImage);
            ratingText.setText("" + data.getDriver().getRating());
            // The rating arrives as text. A value that does not parse, or is null, gives zero
            // stars while the text view still shows the raw value.
            try {
                ratingBar.setRating(Float.parseFloat(data.getDriver().getRating()));
            } catch (Exception e) {
                ratingBar.setRating(0);
            }
            carModelAndMake.setText("" + data.getVehicle().getMake_model());
            veicleNuberText.setText("" + data.getVehicle().getNumber());
        }
        // The tip button appears only once a driver is on the ride.
        btn_tip.setVisibility(data.getDriver() != null ? View.VISIBLE : View.GONE);
        serviceAndCarTypeText.setText("" + data.getService_type());
        paymentMethodName.setText("" + data.getPayment_method());
        etaTV.setText("" + data.getEta());
        est_distance.setText("" + data.getEst_distance());
        // Once started the drop address is shown; before that, the pickup address.
        locationName.setText("" + (started ? data.getDrop() : data.getPickup()).getAddress());
        // Uses one colour for the drop and another for the pickup, so the marker beside the
        // address shows which one is meant.
        locationColor.setBackgroundColor(started ? Color.parseColor("#E53935") : Color.parseColor("#43A047"));
        locationEditIcon.setVisibility(started ? View.VISIBLE : View.GONE);
        // The OTP row shows only before the ride starts, and only when the OTP is present and not
        // empty.
        otp_view.setVisibility(!started && data.getOtp() != null && !data.getOtp().isEmpty() ? View.VISIBLE : View.GONE);
        // While the OTP is shown, the text from the last tap is kept; a newer OTP appears only
        // after masking and showing it again.
        if (!otpShown) {
            otp.setText(OTP_MASK);
        }
        // The backend's cancelable flag decides both cancel buttons again on each refresh.
        int cancel = data.isCancelable() ? View.VISIBLE : View.GONE;
        cancelRide.setVisibility(cancel);
        cacel_btn_track.setVisibility(cancel);
        // Drawing waits for both the map and a driver. The map callback in onCreate covers the
        // case where the map arrives later.
        if (googleMap != null && data.getDriver() != null) {
            showOnMap(data);
        }
    }

    /** Draws the route and its ends once, then moves the driver's marker and keeps it in view. */
    private void showOnMap(ModelTracking.DataBean data) {
        // The route polyline (width 8, in the primary colour) and the pickup and drop markers are
        // added only once per route.
        if (!routeDrawn) {
            List<LatLng> points = new ArrayList<>();
            for (ModelTracking.DataBean.PointBean point : data.getRoute()) {
                points.add(latLng(point));
            }
            googleMap.addPolyline(new PolylineOptions().addAll(points).width(8)
                    .color(Color.parseColor("" + sessionManager.getPrimaryColor())));
            googleMap.addMarker(new MarkerOptions().position(latLng(data.getPickup())).title("" + data.getPickup().getAddress()));
            googleMap.addMarker(new MarkerOptions().position(latLng(data.getDrop())).title("" + data.getDrop().getAddress()));
            routeDrawn = true;
        }
        LatLng driver = latLng(data.getDriver_location());
        if (driverMarker == null) {
            driverMarker = googleMap.addMarker(new MarkerOptions().position(driver).title("" + data.getDriver().getName()));
        } else {
            driverMarker.setPosition(driver);
        }
        // Recentres on the driver at zoom 15 on every answer. Any panning the user does is undone
        // by the next poll.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(driver, 15));
    }

    private static LatLng latLng(ModelTracking.DataBean.PointBean point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    private void showCancelReasons() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The title is empty when the charge is exactly "0". For any other value, such as "50",
        // the title is the cancel_charges text holding that value.
        builder.setTitle(modelCancelReasion.getData().getCancel_charges().equals("0") ? ""
                : getString(R.string.cancel_charges, modelCancelReasion.getData().getCancel_charges()));
        // Reasons are added in the server's order, so the tapped index matches both the adapter
        // and response_data.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
        for (ModelCancelReasion.DataBean.ResponseDataBean reason : modelCancelReasion.getData().getResponse_data()) {
            arrayAdapter.add("" + reason.getReason());
        }
        // Closes the dialog without cancelling the ride.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            HashMap<String, String> data = new HashMap<>();
            data.put("booking_id", bookingId);
            // The chosen reason's id is sent, and the CANCEL_RIDE answer closes the screen.
            data.put("cancel_reason_id", "" + modelCancelReasion.getData().getResponse_data().get(which).getId());
            apiManagerNew._post(API_S.Tags.CANCEL_RIDE, API_S.Endpoints.CANCEL_RIDE, data, sessionManager);
            dialog.dismiss();
        });
        builder.show();
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        switch (tag) {
            case API_S.Tags.TRACK_RIDE:
                // Each answer updates the screen and then schedules the next poll. If showRide has
                // finished the screen, schedulePoll posts nothing.
                showRide(SingletonGson.getInstance().fromJson("" + response, ModelTracking.class).getData());
                schedulePoll();
                break;
            case API_S.Tags.CANCEL_REASION:
                modelCancelReasion = SingletonGson.getInstance().fromJson("" + response, ModelCancelReasion.class);
                showCancelReasons();
                break;
            case API_S.Tags.CANCEL_RIDE:
                Toast.makeText(this, R.string.ride_cancelled, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case API_S.Tags.SOS_REQUEST:
            case API_S.Tags.SOS_PANIC_BUTTON:
                // Shows the "message" field of the SOS answer.
                Toast.makeText(this, JsonParser.parseString("" + response).getAsJsonObject().get("message").getAsString(),
                        Toast.LENGTH_SHORT).show();
                break;
            case API_S.Tags.CHANGE_ADDRESS:
                // the route now ends at the new drop: it is drawn again
                if (googleMap != null) {
                    // Clearing the map and resetting the marker and the flag make showRide draw
                    // the route, both ends and the driver afresh. If the map is not ready yet, its
                    // callback in onCreate draws them.
                    googleMap.clear();
                }
                driverMarker = null;
                routeDrawn = false;
                showRide(SingletonGson.getInstance().fromJson("" + response, ModelTracking.class).getData());
                break;
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // Any zero result shows its message, whatever the tag.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        // A failed tracking answer still schedules the next one, so a single error does not end
        // the tracking.
        if (API_S.Tags.TRACK_RIDE.equals(tag)) {
            schedulePoll();
        }
    }

    private void schedulePoll() {
        // Removing first keeps at most one poll pending, even when onResume's own request and an
        // older answer both lead here.
        handler.removeCallbacks(poll);
        // Nothing is posted once the screen is paused or finishing.
        if (resumed && !isFinishing()) {
            handler.postDelayed(poll, POLL_INTERVAL_MS);
        }
    }
}
