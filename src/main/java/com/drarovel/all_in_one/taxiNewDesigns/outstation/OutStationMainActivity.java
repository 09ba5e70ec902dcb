/*
 * Collects an outstation trip and fetches what is offered for it. onCreate wires the views, the
 * drop comes back from the Places autocomplete screen in onActivityResult, and pick fills the
 * leave and back calendars through a date dialog followed by a time dialog. search checks these
 * values in order and posts them, and ApiManagerNew answers through onAPIRunningState,
 * onFetchComplete or onFetchResultZero. The state shared across these steps is drop, the two
 * calendars with their set flags, and the trip-type radio group, which is read afresh each time.
 */
package com.drarovel.all_in_one.taxiNewDesigns.outstation;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.utils.API_S;
import com.drarovel.all_in_one.taxi.utils.Config;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * An outstation trip from the taxi home's pickup (PICK_LAT, PICK_LNG, PICKUP_ADDRESS, AREA_ID):
 * the destination, one way or round trip, when to leave and (round trip) when to come back. The
 * area's outstation vehicles for it open in the details screen; a booking made there closes this
 * screen too (activity).
 */
public class OutStationMainActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /**
     * Request code for the autocomplete screen; onActivityResult accepts only results carrying it.
     */
    private static final int DROP = 1;
    /** "1" round trip, "2" one way, as the details screen reads SELECTED_TYPE. */
    private static final String ROUND_TRIP = "1", ONE_WAY = "2";

    /** This screen while it is open, for the screens that finish the booking. */
    public static Activity activity;

    private ApiManagerNew apiManagerNew;
    private SessionManager sessionManager;
    private Place drop;
    /**
     * Both calendars start at the creation time, so they always hold a value; leaveSet and backSet
     * tell a chosen time from that default, and search checks the flags, not the calendars.
     */
    private final Calendar leave = Calendar.getInstance(), back = Calendar.getInstance();
    private boolean leaveSet, backSet;
    TextView pickup_address, drop_address, leave_on, return_by;
    RadioGroup trip_type;
    Button search_cabs;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_station_main);
        // Static, so other screens can reach this one; it holds whichever instance was created
        // last.
        activity = this;
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        // The Places SDK must be initialized before Autocomplete can open the drop picker; the
        // guard skips this when another screen already did it in this process.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), "" + Config.getEncodedApiKey(this));
        }
        pickup_address = findViewById(R.id.pickup_address);
        drop_address = findViewById(R.id.drop_address);
        leave_on = findViewById(R.id.leave_on);
        return_by = findViewById(R.id.return_by);
        trip_type = findViewById(R.id.trip_type);
        search_cabs = findViewById(R.id.search_cabs);
        progress = findViewById(R.id.progress);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("SERVICE_NAME"));
        pickup_address.setText(getIntent().getStringExtra("PICKUP_ADDRESS"));
        findViewById(R.id.back).setOnClickListener(view -> finish());
        // Only the fields in this list are filled on the returned Place; search and
        // onFetchComplete read its address and lat/lng, so removing ADDRESS or LAT_LNG would leave
        // those null.
        drop_address.setOnClickListener(view -> startActivityForResult(new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY,
                Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)).build(this), DROP));
        // Hiding return_by keeps back and backSet as they were; search and onFetchComplete look at
        // them only when round_trip is checked.
        trip_type.setOnCheckedChangeListener((group, id) -> return_by.setVisibility(id == R.id.round_trip ? View.VISIBLE : View.GONE));
        leave_on.setOnClickListener(view -> pick(leave, leave_on, () -> leaveSet = true));
        return_by.setOnClickListener(view -> pick(back, return_by, () -> backSet = true));
        search_cabs.setOnClickListener(view -> search());
    }

    @Override
    protected void onDestroy() {
        // Clear only while it still points here: a newer instance may already have replaced it,
        // and clearing unconditionally would lose that instance's reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /** Asks for a date, then a time, into the calendar, and shows them on the view. */
    private void pick(Calendar when, TextView view, Runnable picked) {
        // Both dialogs open at the calendar's current value, so a second pick starts from the
        // first choice; the date is written into the calendar before the time dialog appears.
        new DatePickerDialog(this, (datePicker, year, month, day) -> {
            // DatePickerDialog's month is zero based like Calendar's, so it goes in unchanged.
            when.set(year, month, day);
            new TimePickerDialog(this, (timePicker, hour, minute) -> {
                when.set(Calendar.HOUR_OF_DAY, hour);
                when.set(Calendar.MINUTE, minute);
                // Shows the day without padding, the short month name in the device's language,
                // the year, and the time in 24-hour form, such as 14:05.
                view.setText(String.format(Locale.getDefault(), "%1$te %1$tb %1$tY, %1$tH:%1$tM", when));
                // The flag is set only here, after a time is chosen, so closing the time dialog
                // does not count as a pick.
                picked.run();
            }, when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE), true).show();
        }, when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or missing data keeps the earlier drop, which may still be null.
        if (requestCode == DROP && resultCode == RESULT_OK && data != null) {
            drop = Autocomplete.getPlaceFromIntent(data);
            drop_address.setText(drop.getAddress());
        }
    }

    private boolean roundTrip() {
        // With no radio button checked this is false, so the trip counts as one way.
        return trip_type.getCheckedRadioButtonId() == R.id.round_trip;
    }

    private void search() {
        // Checks run in order and only the first failure shows a message: first the drop, then the
        // times the trip type needs, then the return coming after leaving. Equal times fail that
        // last check, because after is strict.
        if (drop == null) {
            Toast.makeText(this, R.string.choose_drop, Toast.LENGTH_SHORT).show();
        } else if (!leaveSet || (roundTrip() && !backSet)) {
            Toast.makeText(this, R.string.choose_trip_times, Toast.LENGTH_SHORT).show();
        } else if (roundTrip() && !back.after(leave)) {
            Toast.makeText(this, R.string.return_after_leaving, Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> data = new HashMap<>();
            // A missing extra is sent as the text null, since it is concatenated to an empty
            // string.
            data.put("area", "" + getIntent().getStringExtra("AREA_ID"));
            data.put("pickup_latitude", "" + getIntent().getStringExtra("PICK_LAT"));
            data.put("pickup_longitude", "" + getIntent().getStringExtra("PICK_LNG"));
            data.put("drop_latitude", "" + drop.getLatLng().latitude);
            data.put("drop_longitude", "" + drop.getLatLng().longitude);
            data.put("later_date", date(leave));
            data.put("later_time", time(leave));
            data.put("return_date", roundTrip() ? date(back) : "");
            data.put("return_time", roundTrip() ? time(back) : "");
            // This is the only request the screen makes, so the callbacks below do not check the
            // tag.
            apiManagerNew._post("OUTSTATION_DETAILS", API_S.Endpoints.OUTSTATION_DETAILS_API, data, sessionManager);
        }
    }

    private static String date(Calendar when) {
        // Locale.US keeps ASCII digits whatever the device language, with zero-padded month and
        // day, such as 03 for the month; time does the same in 24-hour form, so 9:05 at night
        // becomes 21:05.
        return String.format(Locale.US, "%1$tY-%1$tm-%1$td", when);
    }

    private static String time(Calendar when) {
        return String.format(Locale.US, "%1$tH:%1$tM", when);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 shows the spinner and any other value hides it.
        progress.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
        // The trip type is read again when the response arrives rather than kept from search. The
        // SEND_ extras repeat the request's formats, while LEAVE_DATE and RETURN_DATE use the
        // display form.
        boolean round = roundTrip();
        startActivity(new Intent(this, OutStationDetailsNewActivity.class).putExtra("SCRIPT", "" + response)
                .putExtra("SELECTED_TYPE", round ? ROUND_TRIP : ONE_WAY)
                .putExtra("PICK_LOCATION", getIntent().getStringExtra("PICKUP_ADDRESS"))
                .putExtra("PICK_LAT", getIntent().getStringExtra("PICK_LAT")).putExtra("PICK_LNG", getIntent().getStringExtra("PICK_LNG"))
                .putExtra("DROP_LOCATION", drop.getAddress())
                .putExtra("DROP_LAT", "" + drop.getLatLng().latitude).putExtra("DROP_LNG", "" + drop.getLatLng().longitude)
                .putExtra("SEND_LEAVE_ON", date(leave)).putExtra("SEND_LEAVE_ON_TIME", time(leave))
                .putExtra("SEND_RETURN_BY", round ? date(back) : "").putExtra("SEND_RETURN_BY_TIME", round ? time(back) : "")
                .putExtra("LEAVE_DATE", String.format(Locale.getDefault(), "%1$te %1$tb %1$tY", leave)).putExtra("LEAVE_TIME", time(leave))
                .putExtra("RETURN_DATE", round ? String.format(Locale.getDefault(), "%1$te %1$tb %1$tY", back) : "")
                .putExtra("RETURN_TIME", round ? time(back) : ""));
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
