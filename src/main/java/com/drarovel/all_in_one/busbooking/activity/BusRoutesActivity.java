/*
 * Lists the bus routes and buses between a pickup and a drop point for a chosen day, all loaded
 * from one POST endpoint and shown in two PlaceHolderView lists. initialization reads coordinates,
 * addresses, a date string, segment and service type from the launching Intent and sends a first
 * request with no filter fields. Every later date change, filter toggle, filter-screen result or
 * route tap sends the same request again, this time with the filter fields. Replies come back
 * through ApiManagerNew's callbacks: the running state shows a shimmer, a completed fetch is
 * parsed into ModelBusesAndRoutes and passed to setViewData, and a zero result closes the screen.
 * The selected date, route id, stop ids, isSelectedRoute and filter values are fields shared with
 * the two inner holder classes, which read them to open the route, bus detail or seat flows.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.fragment.SelectSeatsFragment;
import com.drarovel.all_in_one.busbooking.models.ModelBusesAndRoutes;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

public class BusRoutesActivity extends BaseActivity implements View.OnClickListener, ApiManagerNew.APIFETCHER, DatePickerDialog.OnDateSetListener {

    /**
     * Set to the running instance in initialization. onDestroy clears it only while it still
     * points at that instance, so an older instance being destroyed cannot wipe a newer one's
     * reference.
     */
    public static Activity activity;
    /**
     * Read from the Intent with 0 as the default, and sent as text such as "0.0" when the extra
     * was missing.
     */
    Double pickupLat, pickupLng;
    Double dropLat, dropLng;
    String pickupAddress;
    String dropAddress;
    /**
     * Day being searched. It starts from the DATE extra and moves with the arrows or the picker,
     * and every request sends it formatted as yyyy-MM-dd.
     */
    Date selectedDate;
    int segment_id;
    int service_type_id;
    /**
     * Route whose buses are listed. It stays 0 until a route tap or setViewData sets it, and
     * setViewData overwrites it from the header route on every response.
     */
    public int bus_route_id = 0;
    String TAG = "BusRoutesActivity";
    ModelBusesAndRoutes modelBusesAndRoutes;
    /**
     * Becomes true only when a route row is tapped, and is reset to false on any date change.
     * While true, setViewData keeps the route list as it is and each request carries bus_route_id.
     */
    Boolean isSelectedRoute = false;
    /**
     * Filled from data-level fields on a single-route response or from a tapped route. They are
     * forwarded to the route details, bus details and seat flows.
     */
    public int busStopId, endBusStopId;

    @BindView(R.id.date)
    TextView date;
    /**
     * Label format: full weekday name, short month name, a comma, then the two-digit day of month.
     * The year is not shown.
     */
    DateFormat dateFormat = new SimpleDateFormat("EEEE MMM, dd", Locale.US);
    @BindView(R.id.backIcon)
    ImageView backIcon;
    @BindView(R.id.backwardArrow)
    ImageView backwardArrow;

    @BindView(R.id.forwardArrow)
    ImageView forwardArrow;
    @BindView(R.id.available_bus_route_layout)
    ConstraintLayout available_bus_route_layout;
    @BindView(R.id.no_records_found_layout)
    ConstraintLayout no_records_found_layout;
    @BindView(R.id.bus_holder)
    PlaceHolderView bus_holder;

    @BindView(R.id.upButton)
    ImageView upButton;
    @BindView(R.id.dropDownButton)
    ImageView dropDownButton;
    @BindView(R.id.shimmerLayout)
    ShimmerFrameLayout shimmerLayout;
    @BindView(R.id.mainLayout)
    ConstraintLayout mainLayout;
    @BindView(R.id.filterIcon)
    ImageView filterIcon;
    @BindView(R.id.filterView)
    LinearLayout filterView;
    @BindView(R.id.acIV)
    ImageView acIV;
    @BindView(R.id.nonacIV)
    ImageView nonacIV;
    @BindView(R.id.sleeperIV)
    ImageView sleeperIV;
    @BindView(R.id.seaterIV)
    ImageView seaterIV;
    @BindView(R.id.moreIV)
    ImageView moreIV;
    @BindView(R.id.available_routes_view)
    PlaceHolderView available_routes_view;
    @BindView(R.id.pickupText)
    TextView pickupText;
    @BindView(R.id.dropText)
    TextView dropText;
    @BindView(R.id.routeTitle)
    TextView routeTitle;
    @BindView(R.id.noOfShuttle)
    TextView noOfShuttle;
    @BindView(R.id.noofBuses)
    TextView noofBuses;
    @BindView(R.id.pickUpLocation)
    TextView pickUpLocation;
    @BindView(R.id.dropLocation)
    TextView dropLocation;
    @BindView(R.id.timeRange)
    TextView timeRange;
    @BindView(R.id.dropsubLayout)
    ConstraintLayout dropsubLayout;
    @BindView(R.id.viewRouteButton)
    Button viewRouteButton;
    @BindView(R.id.go_back_btn)
    Button go_back_btn;
    @BindView(R.id.topLayout)
    ConstraintLayout topLayout;
    @BindView(R.id.no_route_found_text)
    TextView no_route_found_text;
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    @BindView(R.id.noOfRoutes)
    TextView noOfRoutes;

    /**
     * Parses the DATE extra. The text must hold short weekday, short month, day, a 12-hour time
     * with seconds, a numeric zone offset and the year, in that order.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("E MMM dd hh:mm:ss Z yyyy", Locale.ENGLISH);
    String storedDate;
    /**
     * Filter state. It is sent only when callBusesAndRoutesAPI gets flag true, and it travels to
     * FilterActivity and back under request code 101.
     */
    String sortBy = "";
    String minDiscount = "0", maxDiscount = "0", minPrice = "0", maxPrice = "0";
    /**
     * Each flag is 0 or 1. The icon listeners flip it, or onActivityResult copies it from the
     * filter screen.
     */
    int is_ac = 0, is_nonac = 0, is_sleeper = 0, is_seater = 0;
    /**
     * Amenity ids chosen in FilterActivity. They are sent as JSON array text, for example [3,7].
     */
    ArrayList<Integer> services;
    /**
     * Passed to FilterActivity and read back from it so the filter screen can show the current
     * sort choice.
     */
    int sort_by_id = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bus_routes);
        // Binding must happen before initialization, because initialization uses the bound views
        // at once.
        ButterKnife.bind(this);
        initialization();
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Everything sits in one try, so any exception (a bad colour string, say) only prints a stack
     * trace and leaves the screen partly set up.
     */
    public void initialization() {
        try {
            activity = this;
            sessionManager = new SessionManager(this);
            apiManagerNew = new ApiManagerNew(this, this);
            services = new ArrayList<>();
            setAppTheme();
            // Each time the screen opens, the stored pick and drop point ids are reset to 0.
            sessionManager.setPickPointID(0);
            sessionManager.setDropPointID(0);
            pickupLat = this.getIntent().getDoubleExtra("PICKUP_LAT", 0);
            pickupLng = this.getIntent().getDoubleExtra("PICKUP_LNG", 0);
            dropLat = this.getIntent().getDoubleExtra("DROP_LAT", 0);
            dropLng = this.getIntent().getDoubleExtra("DROP_LNG", 0);
            pickupAddress = this.getIntent().getStringExtra("PICKUP_ADDRESS");
            dropAddress = this.getIntent().getStringExtra("DROP_ADDRESS");
            // Kept as raw text and parsed further down with formatter.
            storedDate = this.getIntent().getStringExtra("DATE");
            segment_id = this.getIntent().getIntExtra("SEGMENT_ID", 0);
            service_type_id = this.getIntent().getIntExtra("SERVICE_TYPE_ID", 0);
            pickupText.setText(pickupAddress);
            dropText.setText(dropAddress);
            changeStatusbarColour(sessionManager.getPrimaryColor());

            backwardArrow.setOnClickListener(this);
            forwardArrow.setOnClickListener(this);
            // moreIV and filterIcon both open FilterActivity with the same extras.
            moreIV.setOnClickListener(this);
            // onFilterIconsClick replaces this listener with its own toggle. acIV clicks therefore
            // never reach onClick, and nonacIV, seaterIV and sleeperIV only ever get the toggle
            // listeners.
            acIV.setOnClickListener(this);
            date.setOnClickListener(this);
            backIcon.setOnClickListener(this);
            upButton.setOnClickListener(this);
            dropDownButton.setOnClickListener(this);
            filterIcon.setOnClickListener(this);
            go_back_btn.setOnClickListener(this);
            viewRouteButton.setOnClickListener(this);
            onFilterIconsClick();

            try {
                // If parsing fails, selectedDate stays null and only a debug line is logged. The
                // request below then fails while formatting the date, inside its own try.
                selectedDate = formatter.parse(storedDate);
                date.setText(dateFormat.format(selectedDate));
            } catch (ParseException e) {
                Log.d("Exception", "" + e);
            }
            // flag false means the first request sends only location, service, segment and date,
            // with no filter fields.
            callBusesAndRoutesAPI(0, false, false);
            // For the INTRACITY service type the sleeper and seater toggles are hidden, so
            // is_sleeper and is_seater stay 0 unless FilterActivity sets them.
            if (sessionManager.getServiceTypeBusBooking().equals("INTRACITY")) {
                sleeperIV.setVisibility(View.GONE);
                seaterIV.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs a toggle on each of the four filter icons. Each toggle flips its 0/1 flag, restyles
     * the icon the same way selectedImageView and unSelectedImageView do, then sends a new request
     * with the current route id, selection state and all filters.
     */
    public void onFilterIconsClick() {

        acIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_ac == 0) {
                    is_ac = 1;
                    acIV.setImageTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
                    acIV.setBackground(getResources().getDrawable(R.drawable.white_bg_corner));

                } else {
                    is_ac = 0;
                    acIV.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    acIV.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
                }
                // Uses the field values, so the bus_route_id filter is added only if a route was
                // tapped earlier.
                callBusesAndRoutesAPI(bus_route_id, isSelectedRoute, true);
            }
        });
        nonacIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_nonac == 0) {
                    is_nonac = 1;

                    nonacIV.setImageTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
                    nonacIV.setBackground(getResources().getDrawable(R.drawable.white_bg_corner));

                } else {
                    is_nonac = 0;
                    nonacIV.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    nonacIV.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
                }
                callBusesAndRoutesAPI(bus_route_id, isSelectedRoute, true);
            }
        });
        seaterIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_seater == 0) {
                    is_seater = 1;
                    seaterIV.setImageTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
                    seaterIV.setBackground(getResources().getDrawable(R.drawable.white_bg_corner));

                } else {
                    is_seater = 0;
                    seaterIV.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    seaterIV.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
                }
                callBusesAndRoutesAPI(bus_route_id, isSelectedRoute, true);
            }
        });
        sleeperIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_sleeper == 0) {
                    is_sleeper = 1;
                    sleeperIV.setImageTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
                    sleeperIV.setBackground(getResources().getDrawable(R.drawable.white_bg_corner));

                } else {
                    is_sleeper = 0;
                    sleeperIV.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    sleeperIV.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
                }
                callBusesAndRoutesAPI(bus_route_id, isSelectedRoute, true);
            }
        });
    }

    /**
     * Called for every request. Hiding no_records_found_layout here clears an earlier empty result
     * while the new one loads.
     */
    public void startLoading() {
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        mainLayout.setVisibility(View.GONE);
        no_records_found_layout.setVisibility(View.GONE);
    }

    /**
     * Leaves no_records_found_layout alone. onFetchComplete decides whether to show it.
     */
    public void stopLoading() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Turns a 24-hour "HH:mm" start into 12-hour text with an AM/PM marker. For example, "14:05"
     * becomes "02:05 PM" in an English default locale. Text after the minutes is ignored, so
     * "14:05:30" gives the same result. Input that does not start with HH:mm throws a
     * RuntimeException, which is not caught here.
     */
    public static  String convertYourTime( String yourDate) {
        SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat rightFormat = new SimpleDateFormat("hh:mm a");
        Date myDate = null;
        try {
            myDate = displayFormat.parse(yourDate);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        String finalDate = rightFormat.format(myDate);
        return finalDate;
    }
    /**
     * The reply reaches onFetchComplete under the name "BUSES_AND_ROUTES". If anything throws,
     * nothing is sent, the stack trace is printed and the shimmer is never started.
     */
    public void callBusesAndRoutesAPI(int bus_route_id, Boolean isSelectedRoute, Boolean flag) {
        try {
            // A null selectedDate makes this line throw, and the request is skipped.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate);
            HashMap<String, String> map = new HashMap<>();
            map.put("latitude", pickupLat + "");
            map.put("longitude", pickupLng + "");
            map.put("drop_latitude", dropLat + "");
            map.put("drop_longitude", dropLng + "");
            map.put("service_type_id", service_type_id + "");
            map.put("segment_id", segment_id + "");
            map.put("booking_date", date);
            // The parameters hide the same-named fields. The field is only ever set to true here;
            // callers reset it to false themselves before passing false.
            if (isSelectedRoute) {
                this.isSelectedRoute = isSelectedRoute;
                map.put("bus_route_id", bus_route_id + "");
            }

            if (flag) {
                // A list holding 3 and 7 becomes the text [3,7].
                JSONArray jsonArray = new JSONArray(services);
                map.put("sort_by", sortBy);
                map.put("min_discount", minDiscount);
                map.put("min_price_range", minPrice);
                map.put("max_price_range", maxPrice);
                map.put("is_ac", is_ac + "");
                map.put("is_non_ac", is_nonac + "");
                map.put("is_seater", is_seater + "");
                map.put("is_sleeper", is_sleeper + "");
                // An empty amenity list is sent as an empty string, not as "[]".
                if (jsonArray.length() == 0) {
                    map.put("bus_service_id", "");
                } else {
                    map.put("bus_service_id", jsonArray + "");
                }
            }
            apiManagerNew._post("BUSES_AND_ROUTES", "https://bus.example/public/api/user/bus-booking/route-and-buses", map, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Color.parseColor needs the stored primary colour as a "#RRGGBB" or "#AARRGGBB" string. Any
     * other value throws, and initialization catches it.
     */
    private void setAppTheme() {
        changeStatusbarColour(sessionManager.getPrimaryColor());
        topLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
        viewRouteButton.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        filterView.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        no_route_found_text.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        go_back_btn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        routeTitle.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
    }

    /**
     * Uses separate ifs. Each view matches at most one branch, since every branch compares against
     * a different view.
     */
    @Override
    public void onClick(View view) {

        if (view == go_back_btn) {
            finish();
        }
        if (view == viewRouteButton) {
            // BOOKING_DATE goes here as a serialized Date object. The bus holders send it instead
            // as a yyyy-MM-dd string.
            startActivity(new Intent(BusRoutesActivity.this, RouteDetailsActivity.class).putExtra("BUS_STOP_ID", busStopId).putExtra("END_BUS_STOP_ID",endBusStopId).putExtra("SEGMENT_ID", segment_id).putExtra("SERVICE_TYPE_ID", service_type_id).putExtra("BOOKING_DATE", selectedDate).putExtra("BUS_ROUTE_ID", bus_route_id).putExtra("FLAG", 1));
        }
        if (view == moreIV) {
            // Request code 101 must match the check in onActivityResult.
            startActivityForResult(new Intent(BusRoutesActivity.this, FilterActivity.class).putExtra("SORTBY", sortBy).putExtra("MIN_PRICE", minPrice).putExtra("MAX_PRICE", maxPrice).putExtra("MIN_DISCOUNT", minDiscount).putExtra("MAX_DISCOUNT", maxDiscount).putExtra("IS_AC", is_ac).putExtra("IS_NON_AC", is_nonac).putExtra("SORT_BY_ID", sort_by_id).putExtra("IS_SEATER", is_seater).putExtra("BUS_AMENITIES", services).putExtra("IS_SLEEPER", is_sleeper), 101);
        }
        if (view == backwardArrow) {
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            // Moves back only while the current moment is not after selectedDate. If selectedDate
            // is tomorrow at 10:00 and it is now 15:00 today, one tap moves it to today at 10:00.
            // A second tap is refused, because 15:00 is after 10:00.
            if (!calendar.getTime().after(selectedDate)) {
                Log.d("Date:", "" + selectedDate);
                calendar.setTime(selectedDate);
                calendar.add(Calendar.DATE, -1);
                Date newDate = calendar.getTime();
                String newlyDate = dateFormat.format(newDate);
                date.setText(newlyDate);
                selectedDate = calendar.getTime();
                // Changing the date clears the route selection, so the next response rebuilds the
                // route list. This request carries the current filter values.
                isSelectedRoute = false;
                callBusesAndRoutesAPI(0, false, true);
            }
        }
        if (view == filterIcon) {
            startActivityForResult(new Intent(BusRoutesActivity.this, FilterActivity.class).putExtra("SORTBY", sortBy).putExtra("MIN_PRICE", minPrice).putExtra("MAX_PRICE", maxPrice).putExtra("MIN_DISCOUNT", minDiscount).putExtra("MAX_DISCOUNT", maxDiscount).putExtra("IS_AC", is_ac).putExtra("IS_NON_AC", is_nonac).putExtra("SORT_BY_ID", sort_by_id).putExtra("IS_SEATER", is_seater).putExtra("BUS_AMENITIES", services).putExtra("IS_SLEEPER", is_sleeper), 101);
        }
        if (view == upButton) {
            // Before any route has been tapped, the route list cannot be collapsed, and a toast
            // asks for a route first.
            if (isSelectedRoute) {
                dropDownButton.setVisibility(View.VISIBLE);
                upButton.setVisibility(View.GONE);
                available_bus_route_layout.setVisibility(View.GONE);
            } else {
                Toast.makeText(BusRoutesActivity.this, "Please select desired Bus route", Toast.LENGTH_SHORT).show();
            }
        }
        if (view == dropDownButton) {
            upButton.setVisibility(View.VISIBLE);
            dropDownButton.setVisibility(View.GONE);
            available_bus_route_layout.setVisibility(View.VISIBLE);
        }
        if (view == backIcon) {
            finish();
        }
        // There is no upper limit; each tap adds one day and keeps the time of day.
        if (view == forwardArrow) {
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            calendar.setTime(selectedDate);
            calendar.add(Calendar.DATE, 1);
            Date newDate = calendar.getTime();
            String newlyDate = dateFormat.format(newDate);
            date.setText(newlyDate);
            selectedDate = calendar.getTime();
            isSelectedRoute = false;
            callBusesAndRoutesAPI(0, false, true);
        }
        if (view == date) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // newInstance registers the activity as the callback, but setOnDateSetListener below
            // replaces it. The activity's own onDateSet is therefore not used by this picker.
            final DatePickerDialog dpd = DatePickerDialog.newInstance(
                    this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
            );
            // Days before today cannot be picked.
            dpd.setMinDate(calendar);
            dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                    DateFormat f = new SimpleDateFormat("EEEE MMM, dd", Locale.US);
                    Calendar c = Calendar.getInstance(Locale.ENGLISH);
                    // Only year, month and day are replaced, so the new date keeps the current
                    // time of day. That time matters to the backwardArrow check.
                    c.set(year, monthOfYear, dayOfMonth);
                    date.setText(f.format(c.getTime()));
                    selectedDate = c.getTime();
                    isSelectedRoute = false;
                    // isSelectedRoute was just set to false, so no route id is sent and the next
                    // response rebuilds the route list.
                    callBusesAndRoutesAPI(0, isSelectedRoute, true);
                }
            });
            dpd.setCancelText(getResources().getString(R.string.cancel) + "");
            dpd.setOkText(getResources().getString(R.string.ok) + "");
            dpd.setAccentColor(sessionManager.getPrimaryColor());
            dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dpd.dismiss();
                }
            });
            dpd.show(getSupportFragmentManager(), "Date Picker Dialog");
        }
    }


    /**
     * Every state value shows the shimmer; state itself is not read.
     */
    @Override
    public void onAPIRunningState(int state, String apiName) {
        startLoading();
    }

    @Override
    public void onFetchComplete(Object response, String apiName) {
        // The shimmer stops before parsing. A parse failure then leaves the previous content
        // visible, and the error is only logged.
        stopLoading();
        switch (apiName) {

            case "BUSES_AND_ROUTES": {
                try {
                    modelBusesAndRoutes = SingletonGson.getInstance().fromJson(response + "", ModelBusesAndRoutes.class);
                    // Zero routes hides the main layout and shows the no-records view. Null data
                    // throws here and is caught below.
                    if (modelBusesAndRoutes.getData().getRoutes().size() != 0) {
                        setViewData(modelBusesAndRoutes);
                    } else {
                        mainLayout.setVisibility(View.GONE);
                        no_records_found_layout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "" + e);
                }
            }
            break;
        }
    }


    /**
     * Shows the server's message as a toast and closes the screen, returning the user to the
     * previous one.
     */
    @Override
    public void onFetchResultZero(String response, String apiName) {
        startLoading();
        Toast.makeText(BusRoutesActivity.this, response, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Left empty. The date picker in onClick supplies its own listener.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

    }

    /**
     * Runs only for request 101 with RESULT_OK and a non-null Intent. FilterActivity must return
     * the four flags as numeric strings and SORT_BY_ID as an int. A missing or non-numeric flag
     * throws NumberFormatException, which is not caught here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    is_ac = Integer.parseInt(data.getStringExtra("IS_AC"));
                    is_nonac = Integer.parseInt(data.getStringExtra("IS_NON_AC"));
                    is_sleeper = Integer.parseInt(data.getStringExtra("IS_SLEEPER"));
                    is_seater = Integer.parseInt(data.getStringExtra("IS_SEATER"));
                    minPrice = data.getStringExtra("MIN_PRICE");
                    maxPrice = data.getStringExtra("MAX_PRICE");
                    minDiscount = data.getStringExtra("MIN_DISCOUNT");
                    maxDiscount = data.getStringExtra("MAX_DISCOUNT");
                    sortBy = data.getStringExtra("SORTBY");
                    sort_by_id = data.getIntExtra("SORT_BY_ID", 0);
                    services = data.getIntegerArrayListExtra("BUS_AMENITIES");
                    // Brings each icon's look in line with the flag it just received, then sends a
                    // new request with the updated filters.
                    if (is_ac == 1) {
                        selectedImageView(acIV);
                    } else {
                        unSelectedImageView(acIV);
                    }

                    if (is_nonac == 1) {
                        selectedImageView(nonacIV);
                    } else {
                        unSelectedImageView(nonacIV);

                    }
                    if (is_sleeper == 1) {
                        selectedImageView(sleeperIV);
                    } else {
                        unSelectedImageView(sleeperIV);
                    }
                    if (is_seater == 1) {
                        selectedImageView(seaterIV);
                    } else {
                        unSelectedImageView(seaterIV);
                    }

                    callBusesAndRoutesAPI(bus_route_id, isSelectedRoute, true);
                }

            }
        }
    }

    /**
     * Selected look: primary-colour tint on a white rounded background.
     */
    public void selectedImageView(ImageView image) {
        image.setImageTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
        image.setBackground(getResources().getDrawable(R.drawable.white_bg_corner));

    }

    /**
     * Unselected look: white tint on a primary-colour background.
     */
    public void unSelectedImageView(ImageView image) {
        image.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
        image.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
    }

    /**
     * Fills the route section and the bus list from a response that has at least one route. Any
     * exception only prints a stack trace.
     */
    public void setViewData(ModelBusesAndRoutes modelBusesAndRoutes) {
        try {
            // The route list is only rebuilt when no route has been picked yet
            if (!isSelectedRoute) {
                // With exactly one route, the route picker is hidden and the stop ids come from
                // the data-level fields. With several routes, the stop ids stay as they were until
                // a row is tapped.
                if (modelBusesAndRoutes.getData().getRoutes().size() == 1) {
                    dropsubLayout.setVisibility(View.GONE);
                    available_bus_route_layout.setVisibility(View.GONE);
                    busStopId = modelBusesAndRoutes.getData().getBus_stop_id();
                    endBusStopId = modelBusesAndRoutes.getData().getEnd_bus_stop_id();
                } else {
                    if (modelBusesAndRoutes.getData().getRoutes().size() != 0) {
                        available_routes_view.removeAllViews();
                        noOfRoutes.setText(modelBusesAndRoutes.getData().getRoutes().size() + " Routes");
                        dropDownButton.setVisibility(View.GONE);
                        upButton.setVisibility(View.VISIBLE);
                        dropsubLayout.setVisibility(View.VISIBLE);
                        available_bus_route_layout.setVisibility(View.VISIBLE);

                        routeTitle.setText(modelBusesAndRoutes.getData().getRoutes().get(0).getRoute_title());
                        pickUpLocation.setText(modelBusesAndRoutes.getData().getRoutes().get(0).getPickup_stop_point());
                        dropLocation.setText(modelBusesAndRoutes.getData().getRoutes().get(0).getDrop_stop_point());
                        noOfShuttle.setText(modelBusesAndRoutes.getData().getRoutes().get(0).getNumber_of_buses() + " Buses");
                        timeRange.setText(modelBusesAndRoutes.getData().getRoutes().get(0).getTime_duration());
                        for (int i = 0; i < modelBusesAndRoutes.getData().getRoutes().size(); i++) {
                            // Each holder binds its views in its @Resolve method.
                            available_routes_view.addView(new AvailableRoutesHolder(modelBusesAndRoutes.getData().getRoutes().get(i), available_routes_view, BusRoutesActivity.this));
                        }
                    }
                }
            }

            // Counts the buses in this response, which are not limited to the header route.
            noofBuses.setText(modelBusesAndRoutes.getData().getBuses().size() + " Buses");
            // The header and bus_route_id come from the picked route, or from the first route when
            // none was picked. The bus list is cleared and rebuilt on every response.
            ModelBusesAndRoutes.DataBean.RoutesBean headerRoute = modelBusesAndRoutes.getData().getRoutes().get(0);
            if (isSelectedRoute) {
                // If more than one route matches, the last match wins. If none matches, for
                // example because a filter removed the tapped route with id 12 from a list of 5
                // and 12, the header falls back to route 5 and bus_route_id becomes 5.
                for (int i = 0; i < modelBusesAndRoutes.getData().getRoutes().size(); i++) {
                    if (modelBusesAndRoutes.getData().getRoutes().get(i).getBus_route_id() == bus_route_id) {
                        headerRoute = modelBusesAndRoutes.getData().getRoutes().get(i);
                    }
                }
            }
            routeTitle.setText(headerRoute.getRoute_title());
            pickUpLocation.setText(headerRoute.getPickup_stop_point());
            dropLocation.setText(headerRoute.getDrop_stop_point());
            noOfShuttle.setText(headerRoute.getNumber_of_buses() + " Buses");
            timeRange.setText(headerRoute.getTime_duration());
            // A later filter request sends this id only while isSelectedRoute is true.
            bus_route_id = headerRoute.getBus_route_id();
            bus_holder.removeAllViews();
            for (int i = 0; i < modelBusesAndRoutes.getData().getBuses().size(); i++) {
                bus_holder.addView(new AvailableBusesHolder(BusRoutesActivity.this, modelBusesAndRoutes.getData().getBuses().get(i), bus_holder));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Layout(R.layout.holder_available_routes)
    class AvailableRoutesHolder {
        PlaceHolderView available_routes_view;
        ModelBusesAndRoutes.DataBean.RoutesBean routesBean;
        Context context;

        @com.mindorks.placeholderview.annotations.View(R.id.dropLocation)
        TextView dropLocation;

        @com.mindorks.placeholderview.annotations.View(R.id.noOfShuttle)
        TextView noOfShuttle;

        @com.mindorks.placeholderview.annotations.View(R.id.pickUpLocation)
        TextView pickUpLocation;

        @com.mindorks.placeholderview.annotations.View(R.id.rootView)
        ConstraintLayout rootView;

        @com.mindorks.placeholderview.annotations.View(R.id.routeTitle)
        TextView routeTitle;

        @com.mindorks.placeholderview.annotations.View(R.id.timeRange)
        TextView timeRange;

        AvailableRoutesHolder(ModelBusesAndRoutes.DataBean.RoutesBean routesBean, PlaceHolderView available_routes_view, Context context) {
            this.available_routes_view = available_routes_view;
            this.routesBean = routesBean;
            this.context = context;
        }

        @Resolve
        private void setdata() {
            routeTitle.setText(routesBean.getRoute_title());
            pickUpLocation.setText(routesBean.getPickup_stop_point());
            dropLocation.setText(routesBean.getDrop_stop_point());
            noOfShuttle.setText(routesBean.getNumber_of_buses() + " Buses");
            // Passes the time through convertYourTime, so a value such as "14:05" shows as "02:05
            // PM". The activity header shows the raw value instead.
            timeRange.setText(convertYourTime(routesBean.getTime_duration()+""));

        }

        /**
         * Stores the tapped route and its stop ids, and collapses the list. Because
         * isSelectedRoute becomes true, the next response keeps the list as it is and only
         * refreshes the header and buses.
         */
        @Click(R.id.rootView)
        private void onClickRootView() {
            bus_route_id = routesBean.getBus_route_id();
            busStopId = routesBean.getBus_stop_id();
            endBusStopId = routesBean.getEnd_bus_stop_id();
            dropDownButton.setVisibility(View.VISIBLE);
            dropsubLayout.setVisibility(View.VISIBLE);
            available_bus_route_layout.setVisibility(View.GONE);
            upButton.setVisibility(View.GONE);
            isSelectedRoute = true;
            // Sends the current filters plus this route id.
            callBusesAndRoutesAPI(bus_route_id, isSelectedRoute, true);
        }
    }

    @Layout(R.layout.holder_avalaible_bus)
    class AvailableBusesHolder {
        PlaceHolderView bus_holder;
        ModelBusesAndRoutes.DataBean.BusesBean busesBean;
        Context context;
        SessionManager sessionManager;

        @com.mindorks.placeholderview.annotations.View(R.id.busBrand)
        TextView busBrand;

        @com.mindorks.placeholderview.annotations.View(R.id.busInfoButton)
        TextView busInfoButton;

        @com.mindorks.placeholderview.annotations.View(R.id.busServiceOwner)
        TextView busServiceOwner;

        @com.mindorks.placeholderview.annotations.View(R.id.busType)
        TextView busType;

        @com.mindorks.placeholderview.annotations.View(R.id.dropTime)
        TextView dropTime;

        @com.mindorks.placeholderview.annotations.View(R.id.journeyHours)
        TextView journeyHours;

        @com.mindorks.placeholderview.annotations.View(R.id.NoOFholds)
        TextView NoOFholds;


        @com.mindorks.placeholderview.annotations.View(R.id.pickupTime)
        TextView pickupTime;

        @com.mindorks.placeholderview.annotations.View(R.id.priceRange)
        TextView priceRange;

        @com.mindorks.placeholderview.annotations.View(R.id.rating)
        TextView rating;

        @com.mindorks.placeholderview.annotations.View(R.id.seatsLeft)
        TextView seatsLeft;
        @com.mindorks.placeholderview.annotations.View(R.id.ratingIcon)
        ImageView ratingIcon;
        @com.mindorks.placeholderview.annotations.View(R.id.ratingLayout)
        LinearLayout ratingLayout;

        AvailableBusesHolder(Context context, ModelBusesAndRoutes.DataBean.BusesBean busesBean, PlaceHolderView bus_holder) {
            this.context = context;
            this.bus_holder = bus_holder;
            this.busesBean = busesBean;
        }

        @Resolve
        private void setdata() {
            // A new SessionManager is created on each bind. It hides the activity's field of the
            // same name inside this holder.
            sessionManager = new SessionManager(context);
            busBrand.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
            busType.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getSecondaryColor()));
            journeyHours.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
            busType.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
            busBrand.setText(busesBean.getTraveller_name());
            busType.setText(busesBean.getSeat_type());
            busServiceOwner.setText(busesBean.getBus_name());
            // Start and end times must begin with HH:mm, or convertYourTime throws during binding.
            pickupTime.setText(convertYourTime(busesBean.getStart_time()));
            dropTime.setText(convertYourTime(busesBean.getEnd_time()));
            journeyHours.setText(busesBean.getTravel_time());
            // The rating goes through a string and a float, so a whole number such as 4 shows as
            // "4.0".
            rating.setText(Float.parseFloat(busesBean.getRating() + "") + "");
            seatsLeft.setText(busesBean.getAvailable_seats() + "");
            // The per-seat charge string is parsed as a float and placed after the user's currency
            // and a space, so "250" shows as "250.0". A non-numeric charge throws
            // NumberFormatException.
            priceRange.setText(sessionManager.getUserDetails().get("currency") + " " + Float.parseFloat(busesBean.getPer_seat_charges()));
            NoOFholds.setText(busesBean.getTotal_stops() + " Stops");
            busInfoButton.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
            // setCompoundDrawableTintList needs API level 23, so older devices keep the default
            // icon colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                busInfoButton.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
            }
            // Ratings above 2 and below 4, such as 3.5, are yellow. Ratings of 2 or less are red,
            // and 4 or more are green. Each background uses the same colour with 0x40 alpha.
            if (busesBean.getRating() < 4 && busesBean.getRating() > 2) {
                rating.setTextColor(Color.parseColor("#ffcb2b"));
                ratingIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffcb2b")));
                ratingLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#40ffcb2b")));

            } else if (busesBean.getRating() <= 2) {
                rating.setTextColor(Color.parseColor("#ff0808"));
                ratingIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ff0808")));
                ratingLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#40ff0808")));
            } else {
                rating.setTextColor(Color.parseColor("#0fc300"));
                ratingIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor("#0fc300")));
                ratingLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#400fc300")));
            }
        }

        @Click(R.id.busInfoButton)
        public void onInfoButtonCLick() {
            // Writes the bus's route id into the activity's field. A later filter request then
            // sends it if a route was selected.
            bus_route_id = busesBean.getBus_route_id();
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate);
            // busStopId and endBusStopId are still 0 when several routes came back and none has
            // been tapped.
            startActivity(new Intent(context, BusDetailsActivity.class).putExtra("BUS_STOP_ID", busStopId).putExtra("END_BUS_STOP_ID", endBusStopId).putExtra("SEGMENT_ID", segment_id).putExtra("SERVICE_TYPE_ID", service_type_id).putExtra("BOOKING_DATE", date).putExtra("BUS_ROUTE_ID", bus_route_id).putExtra("BUS_ID", busesBean.getBus_id()).putExtra("TIME_SLOT_DETAIL_ID", busesBean.getService_time_slot_detail_id()).putExtra("PICKUP_LAT", pickupLat).putExtra("PICKUP_LNG", pickupLng).putExtra("DROP_LAT", dropLat).putExtra("DROP_LNG", dropLng));
        }

        /**
         * Only when the stored seat count exceeds this bus's available seats does the alert show
         * and the seat flow stay closed. Otherwise the earlier pick/drop points, the running total
         * and the static seat lists in SelectSeatsFragment are cleared, so no earlier selection
         * carries into InformationGatheringActivity.
         */
        @Click(2131365014)
        public void onRootViewClick() {
            // A stored count of 3 against 2 available seats shows the alert. A count of 2 against
            // 2 proceeds.
            if (sessionManager.getSeatsCount() > busesBean.getAvailable_seats()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(BusRoutesActivity.this);
                builder.setTitle("" + getResources().getString(R.string.alert));
                builder.setMessage("This Bus does not have " + sessionManager.getSeatsCount() + " available.");
                builder.setPositiveButton("" + getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                // Updates the activity's bus_route_id from this bus before the seat flow starts,
                // as the info button does.
                bus_route_id = busesBean.getBus_route_id();
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate);
                sessionManager.setDropPointID(0);
                sessionManager.setPickPointID(0);
                sessionManager.setAmountTotal(0f);
                SelectSeatsFragment.selectedSeatsList.clear();
                SelectSeatsFragment.amount = 0;
                SelectSeatsFragment.selectedSeatsPriceList.clear();
                // context is the activity passed in from setViewData, so this starts the seat flow
                // from the activity.
                context.startActivity(new Intent(context, InformationGatheringActivity.class).putExtra("BUS_STOP_ID", busStopId).putExtra("END_BUS_STOP_ID", endBusStopId).putExtra("SEGMENT_ID", segment_id).putExtra("SERVICE_TYPE_ID", service_type_id).putExtra("BOOKING_DATE", date).putExtra("BUS_ROUTE_ID", bus_route_id).putExtra("BUS_ID", busesBean.getBus_id()).putExtra("TIME_SLOT_DETAIL_ID", busesBean.getService_time_slot_detail_id()).putExtra("PICKUP_LAT", pickupLat).putExtra("PICKUP_LNG", pickupLng).putExtra("DROP_LAT", dropLat).putExtra("DROP_LNG", dropLng));

            }
        }
    }
}
