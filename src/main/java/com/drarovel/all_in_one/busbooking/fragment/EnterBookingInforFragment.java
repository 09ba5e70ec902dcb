/*
 * Passenger details step of a bus booking. newInstance packs the route ids, coordinates and seat
 * lists into the arguments, and onCreate copies them into fields. onCreateView builds one form row
 * per seat and shows the sum of the seat prices. A saved passenger picked in
 * AddBusPassengersActivity comes back through onActivityResult, with the row index as the request
 * code. checkout validates the form and posts it; on success, onFetchComplete opens
 * ConfirmBusBookingActivity, resets the seat selection held statically in SelectSeatsFragment, and
 * finishes the host activity.
 */
package com.drarovel.all_in_one.busbooking.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.activity.AddBusPassengersActivity;
import com.drarovel.all_in_one.busbooking.activity.ConfirmBusBookingActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The passenger details step: a name, age and gender for each chosen seat (typed, or a saved
 * passenger chosen on AddBusPassengersActivity), and the contact email and phone. The checkout it asks for opens the checkout screen, which closes this flow.
 */
public class EnterBookingInforFragment extends Fragment implements ApiManagerNew.APIFETCHER {
    /**
     * Filled only in onCreate from the arguments. A point id of 0 means no point was chosen, which
     * checkout rejects.
     */
    int busStopId, endBusStopId, segmentId, serviceTypeId, busRouteId, busId, timeSlotDetailId, count, pickupPointId, dropPointId;
    double pickupLat, pickupLng, dropLat, dropLng;
    String bookingDate;
    /**
     * seats and seatPrices run in parallel: index i holds one seat's id and its price, and row i
     * of passengersLayout belongs to that seat.
     */
    ArrayList<Integer> seats;
    ArrayList<Integer> seatPrices;
    SessionManager sessionManager;
    LinearLayout passengersLayout;
    EditText emailEdt, phoneEdt;
    TextView totalAmount;
    Button checkoutBtn;
    RelativeLayout loaderView;

    public static EnterBookingInforFragment newInstance(int busStopId, int endBusStopId, int segmentId, int serviceTypeId,
                                                        String bookingDate, int busRouteId, int busId, int timeSlotDetailId,
                                                        int count, Double pickupLat, Double pickupLng, Double dropLat, Double dropLng,
                                                        int pickupPointId, int dropPointId,
                                                        ArrayList<Integer> seats, ArrayList<Integer> seatPrices) {
        EnterBookingInforFragment fragment = new EnterBookingInforFragment();
        // The keys written by PointsFragment.arguments must match the ones onCreate reads, such as
        // BUS_STOP_ID and SEAT_COUNT.
        Bundle args = PointsFragment.arguments(busStopId, endBusStopId, segmentId, serviceTypeId, bookingDate, busRouteId,
                busId, timeSlotDetailId, count, pickupPointId, dropPointId);
        // The Double parameters are unboxed here, so none of them may be null.
        args.putDouble("PICKUP_LAT", pickupLat);
        args.putDouble("PICKUP_LNG", pickupLng);
        args.putDouble("DROP_LAT", dropLat);
        args.putDouble("DROP_LNG", dropLng);
        args.putIntegerArrayList("SEATS_ID_LIST", seats);
        args.putIntegerArrayList("SEATS_PRICE_LIST", seatPrices);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the bundle built by newInstance; every later read depends on those keys.
        Bundle args = getArguments();
        busStopId = args.getInt("BUS_STOP_ID");
        endBusStopId = args.getInt("END_BUS_STOP_ID");
        segmentId = args.getInt("SEGMENT_ID");
        serviceTypeId = args.getInt("SERVICE_TYPE_ID");
        bookingDate = args.getString("BOOKING_DATE");
        busRouteId = args.getInt("BUS_ROUTE_ID");
        busId = args.getInt("BUS_ID");
        timeSlotDetailId = args.getInt("TIME_SLOT_DETAIL_ID");
        count = args.getInt("SEAT_COUNT");
        pickupPointId = args.getInt("PICKUP_POINT_ID");
        dropPointId = args.getInt("DROP_POINT_ID");
        pickupLat = args.getDouble("PICKUP_LAT");
        pickupLng = args.getDouble("PICKUP_LNG");
        dropLat = args.getDouble("DROP_LAT");
        dropLng = args.getDouble("DROP_LNG");
        seats = args.getIntegerArrayList("SEATS_ID_LIST");
        seatPrices = args.getIntegerArrayList("SEATS_PRICE_LIST");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enter_booking_info, container, false);
        sessionManager = new SessionManager(getContext());
        passengersLayout = view.findViewById(R.id.passengersLayout);
        emailEdt = view.findViewById(R.id.emailEdt);
        phoneEdt = view.findViewById(R.id.phoneEdt);
        totalAmount = view.findViewById(R.id.totalAmount);
        checkoutBtn = view.findViewById(R.id.checkoutBtn);
        loaderView = view.findViewById(R.id.loaderView);
        checkoutBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        // The contact fields start out with the logged-in user's email and phone from the session.
        emailEdt.setText(sessionManager.getUserDetails().get("user_email"));
        phoneEdt.setText(sessionManager.getUserDetails().get("user_phone_number"));
        int total = 0;
        for (int i = 0; i < seats.size(); i++) {
            View row = inflater.inflate(R.layout.holder_passenger_form, passengersLayout, false);
            ((TextView) row.findViewById(R.id.passengerTitle)).setText(getString(R.string.bus_passenger_seat, i + 1,
                    sessionManager.getUserDetails().get("currency") + " " + seatPrices.get(i)));
            // i is copied into an effectively final local for the lambda. It becomes the request
            // code, which is how the result finds its row again.
            int seat = i;
            row.findViewById(R.id.savedPassengerBtn).setOnClickListener(v ->
                    startActivityForResult(new Intent(getContext(), AddBusPassengersActivity.class), seat));
            passengersLayout.addView(row);
            // The total is the int sum of the seat prices, so 300 and 450 show as currency + "
            // 750".
            total += seatPrices.get(i);
        }
        totalAmount.setText(sessionManager.getUserDetails().get("currency") + " " + total);
        checkoutBtn.setOnClickListener(v -> checkout());
        return view;
    }

    /** A chosen saved passenger fills the row of the seat it was chosen for (the request code). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bounds check makes sure a request code from any other request cannot point past the
        // last passenger row.
        if (resultCode == android.app.Activity.RESULT_OK && data != null && requestCode < passengersLayout.getChildCount()) {
            View row = passengersLayout.getChildAt(requestCode);
            try {
                // Reads the JSON passenger in the PASSENGER extra. A missing key throws at that
                // field, and fields filled before it keep their new values.
                JSONObject passenger = new JSONObject(data.getStringExtra("PASSENGER"));
                ((EditText) row.findViewById(R.id.nameEdt)).setText(passenger.getString("first_name") + " " + passenger.getString("last_name"));
                ((EditText) row.findViewById(R.id.ageEdt)).setText("" + passenger.getInt("age"));
                ((RadioButton) row.findViewById(passenger.getString("title").equals("Mr") ? R.id.maleBtn : R.id.femaleBtn)).setChecked(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Checks the form in order, showing only the first problem; all being well, asks for the checkout. */
    private void checkout() {
        // The checks run in this order and stop at the first failure, so only one toast ever
        // appears.
        if (pickupPointId == 0 || dropPointId == 0) {
            Toast.makeText(getContext(), R.string.bus_choose_points_first, Toast.LENGTH_SHORT).show();
            return;
        }
        if (seats.isEmpty()) {
            Toast.makeText(getContext(), R.string.bus_choose_seats, Toast.LENGTH_SHORT).show();
            return;
        }
        JSONArray passengers = new JSONArray();
        try {
            // Rows are walked in order, so row i is paired with seats.get(i) as its seat_id.
            for (int i = 0; i < passengersLayout.getChildCount(); i++) {
                View row = passengersLayout.getChildAt(i);
                String name = ((EditText) row.findViewById(R.id.nameEdt)).getText().toString().trim();
                String age = ((EditText) row.findViewById(R.id.ageEdt)).getText().toString().trim();
                // A single row with an empty name or age stops the whole checkout. Age is sent as
                // the typed text, not parsed.
                if (name.isEmpty() || age.isEmpty()) {
                    Toast.makeText(getContext(), R.string.bus_fill_passengers, Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject passenger = new JSONObject();
                passenger.put("seat_id", seats.get(i));
                passenger.put("name", name);
                passenger.put("age", age);
                // Gender comes from the male button alone, so a row with neither button checked is
                // sent as "Female".
                passenger.put("gender", ((RadioButton) row.findViewById(R.id.maleBtn)).isChecked() ? "Male" : "Female");
                passengers.put(passenger);
            }
        } catch (JSONException e) {
            // A JSONException here ends the checkout without any message to the user.
            return;
        }
        // The email must match Android's EMAIL_ADDRESS pattern; the phone only has to be
        // non-empty.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailEdt.getText().toString().trim()).matches()) {
            Toast.makeText(getContext(), R.string.bus_valid_email, Toast.LENGTH_SHORT).show();
            return;
        }
        if (phoneEdt.getText().toString().trim().isEmpty()) {
            Toast.makeText(getContext(), R.string.bus_valid_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // Every value is sent as text. seat_details is the passenger array serialized to a JSON
        // string, and number_of_rider is the seat count.
        HashMap<String, String> data = new HashMap<>();
        data.put("bus_stop_id", "" + busStopId);
        data.put("end_bus_stop_id", "" + endBusStopId);
        data.put("service_type_id", "" + serviceTypeId);
        data.put("segment_id", "" + segmentId);
        data.put("latitude", "" + pickupLat);
        data.put("longitude", "" + pickupLng);
        data.put("drop_latitude", "" + dropLat);
        data.put("drop_longitude", "" + dropLng);
        data.put("booking_date", "" + bookingDate);
        data.put("bus_route_id", "" + busRouteId);
        data.put("service_time_slot_detail_id", "" + timeSlotDetailId);
        data.put("bus_id", "" + busId);
        data.put("email", emailEdt.getText().toString().trim());
        data.put("phone_number", phoneEdt.getText().toString().trim());
        data.put("number_of_rider", "" + seats.size());
        data.put("seat_details", passengers.toString());
        data.put("pickup_point_id", "" + pickupPointId);
        data.put("drop_point_id", "" + dropPointId);
        data.put("booking_for", "PASSENGER");
        // Posts to a fixed absolute URL under the tag BOKING_CHECKOUT; the reply comes back
        // through the callbacks below.
        new ApiManagerNew(this, getContext())._post("BOKING_CHECKOUT",
                "https://bus-api.example/public/api/user/bus-booking/checkout", data, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 shows the loader over the form; any other state hides it.
        loaderView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    /** The checkout opens the checkout screen; the chosen points and seats are then forgotten. */
    @Override
    public void onFetchComplete(Object result, String tag) {
        // The raw reply goes on as text in DATA. The ids and coordinates travel as int and double
        // extras, not strings.
        startActivity(new Intent(getContext(), ConfirmBusBookingActivity.class).putExtra("DATA", "" + result)
                .putExtra("SEGMENT_ID", segmentId).putExtra("PICKUP_LAT", pickupLat).putExtra("PICKUP_LNG", pickupLng)
                .putExtra("DROP_LAT", dropLat).putExtra("DROP_LNG", dropLng).putExtra("SERVICE_TYPE_ID", serviceTypeId));
        // The chosen points, seats, prices and amount kept in shared state are reset, so the next
        // booking starts with an empty selection.
        sessionManager.setPickupPointName("");
        sessionManager.setDropPointName("");
        SelectSeatsFragment.selectedSeatsList.clear();
        SelectSeatsFragment.selectedSeatsPriceList.clear();
        SelectSeatsFragment.amount = 0;
        // Finishing the host activity ends the booking flow, leaving the checkout screen on top.
        getActivity().finish();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The server's message is shown as a toast, and the form stays filled so the user can try
        // again.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
