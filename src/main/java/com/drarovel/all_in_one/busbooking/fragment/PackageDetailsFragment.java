/*
 * Collects the sizes of parcels to ship on a bus trip, asks the server for a price estimate, and
 * allows the next step only after an estimate succeeds. newInstance reuses one static instance and
 * puts the route ids, booking date and pickup and drop coordinates into its arguments, and
 * onCreate copies them into fields. The view starts with one package form; the add button appends
 * more forms. The estimate button turns every form into a JSON array, saves it in the session and
 * posts it with the trip details. A successful reply shows the amounts, stores the final amount
 * and sets isPriceCalculated, which the continue button checks.
 */
package com.drarovel.all_in_one.busbooking.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.holders.PackageHolderBusBooking;
import com.drarovel.all_in_one.busbooking.interfaces.OnChangeFragment;
import com.drarovel.all_in_one.busbooking.models.ModelPackageEstimate;
import com.drarovel.all_in_one.multiService.baseClass.BaseFragment;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Through APIFETCHER, ApiManagerNew reports the estimate request's progress and result to this
 * fragment.
 */
public class PackageDetailsFragment extends BaseFragment implements ApiManagerNew.APIFETCHER {
    /**
     * Copied from the arguments in onCreate; any key that is absent leaves its field at 0.
     */
    int busStopID, endStopID, segment_id, service_type_id, bus_route_id, bus_id, service_time_slot_detail_id, pickup_point_id, drop_point_id;
    /**
     * The shared instance that newInstance returns; onDestroy clears it only when it still points
     * at the instance being destroyed.
     */
    public static PackageDetailsFragment frag;
    LinearLayout bottomLayout;
    LinearLayout amountDetailsLayout;
    TextView packageTotal;
    Button enterDetailsLayout;
    PlaceHolderView packageHolder;
    LinearLayout addNewPackageBtn, calEstimateBtn;
    String selected_date;
    /**
     * Rebuilt by each validation pass; after a successful pass it holds one object per package
     * form.
     */
    JSONArray jsonArray;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    RelativeLayout loaderView;
    TextView totalAmount, tax;
    OnChangeFragment onChangeFragment;
    /**
     * Static, so the flag is shared by every instance. init, the add-package button and
     * onFetchResultZero clear it, and only onFetchComplete sets it.
     */
    static Boolean isPriceCalculated = false;
    Double lat, lng, dropLat, dropLng;
    RelativeLayout fareBreakUpLayout, amountLayout;

    /**
     * As long as frag is non-null, every call returns the same object and replaces its arguments
     * with the new values.
     */
    public static PackageDetailsFragment newInstance(int boardingPointStopID, int endPointStopID,
                                                     int segment_id, int service_type_id,
                                                     String selected_date, int bus_route_id,
                                                     int bus_id, int service_time_slot_detail_id,
                                                     int no_of_seat_selected, int pickup_point_id,
                                                     int drop_point_id, Boolean isLowerSeatAvailable,
                                                     Double currentPickupLat, Double currentPickupLng,
                                                     Double currentDropLat, Double currentDropLng) {
        if (frag == null) {
            frag = new PackageDetailsFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("BUS_STOP_ID", boardingPointStopID);
        bundle.putInt("END_BUS_STOP_ID", endPointStopID);
        bundle.putInt("SEGMENT_ID", segment_id);
        bundle.putInt("SERVICE_TYPE_ID", service_type_id);
        bundle.putInt("BUS_ROUTE_ID", bus_route_id);
        bundle.putInt("BUS_ID", bus_id);
        bundle.putInt("TIME_SLOT_DETAIL_ID", service_time_slot_detail_id);
        bundle.putString("BOOKING_DATE", selected_date);
        bundle.putInt("SEAT_COUNT", no_of_seat_selected);
        bundle.putInt("PICKUP_POINT_ID", pickup_point_id);
        bundle.putInt("DROP_POINT_ID", drop_point_id);
        bundle.putBoolean("IS_LOWER_SEAT", isLowerSeatAvailable);
        // putDouble takes a primitive, so the four Double coordinates are unboxed here and must
        // not be null.
        bundle.putDouble("PICKUP_LAT", currentPickupLat);
        bundle.putDouble("PICKUP_LNG", currentPickupLng);
        bundle.putDouble("DROP_LAT", currentDropLat);
        bundle.putDouble("DROP_LNG", currentDropLng);

        frag.setArguments(bundle);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay at 0, or null for the date and coordinates. An
        // exception partway through leaves the remaining fields unset.
        if (getArguments() != null) {
            try {
                // Reads this instance's own arguments, which are the same bundle when the
                // fragment came from newInstance.
                busStopID = getArguments().getInt("BUS_STOP_ID");
                endStopID = getArguments().getInt("END_BUS_STOP_ID");
                segment_id = getArguments().getInt("SEGMENT_ID");
                service_type_id = getArguments().getInt("SERVICE_TYPE_ID");
                bus_route_id = getArguments().getInt("BUS_ROUTE_ID");
                bus_id = getArguments().getInt("BUS_ID");
                service_time_slot_detail_id = getArguments().getInt("TIME_SLOT_DETAIL_ID");
                selected_date = getArguments().getString("BOOKING_DATE");
                pickup_point_id = getArguments().getInt("PICKUP_POINT_ID");
                drop_point_id = getArguments().getInt("DROP_POINT_ID");
                // getDouble returns 0.0 for a missing key, and the result is boxed into the Double
                // field.
                lat = getArguments().getDouble("PICKUP_LAT");
                lng = getArguments().getDouble("PICKUP_LNG");
                dropLat = getArguments().getDouble("DROP_LAT");
                dropLng = getArguments().getDouble("DROP_LNG");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_package_details, container, false);
        // Keeps the instance and its fields across configuration changes, while the view is
        // rebuilt each time.
        setRetainInstance(true);
        ButterKnife.bind(this, view);
        sessionManager = new SessionManager(getContext());
        apiManagerNew = new ApiManagerNew(this, getContext());
        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor()));
        // The host context must implement OnChangeFragment; otherwise this cast throws
        // ClassCastException.
        onChangeFragment = (OnChangeFragment) getContext();
        // init must run before setAppTheme, because setAppTheme styles views that init looks up.
        init(view);
        // The arguments are passed secondary color first, matching the parameter order of
        // setAppTheme.
        setAppTheme(sessionManager.getSecondaryColor(), sessionManager.getPrimaryColor());
        return view;
    }

    public void setAppTheme(String secondaryColor, String primaryColor) {
        amountLayout.setBackground(AppUtils.getTopRoundBackground(secondaryColor));
        totalAmount.setTextColor(Color.parseColor(primaryColor));
        fareBreakUpLayout.setBackground(AppUtils.getTopRoundBackgroundWithPrimaryOutline(sessionManager.getColorLighter(), primaryColor));
        enterDetailsLayout.setBackground(AppUtils.getRoundCornerBackground(primaryColor));
        addNewPackageBtn.setBackground(AppUtils.getRoundCornerOutlineSecondaryColorFill(sessionManager.getPrimaryColor(), sessionManager.getSecondaryColor()));
        calEstimateBtn.setBackground(AppUtils.getRoundCornerOutlineSecondaryColorFill(sessionManager.getSecondaryColor(), sessionManager.getPrimaryColor()));
    }

    /**
     * Finds the views by id, resets the estimate flag, adds the first package form and hides the
     * amount panel until an estimate arrives.
     */
    private void init(View view) {
        packageHolder = (PlaceHolderView) view.findViewById(R.id.packageHolder);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        amountDetailsLayout = (LinearLayout) view.findViewById(R.id.amountDetailsLayout);
        totalAmount = (TextView) view.findViewById(R.id.totalAmount);
        enterDetailsLayout = (Button) view.findViewById(R.id.enterDetailsLayout);
        addNewPackageBtn = (LinearLayout) view.findViewById(R.id.addNewPackageBtn);
        calEstimateBtn = (LinearLayout) view.findViewById(R.id.calEstimateBtn);
        loaderView = (RelativeLayout) view.findViewById(R.id.loaderView);
        fareBreakUpLayout = (RelativeLayout) view.findViewById(R.id.fareBreakUpLayout);
        packageTotal = (TextView) view.findViewById(R.id.packageTotal);
        tax = (TextView) view.findViewById(R.id.tax);
        amountLayout = (RelativeLayout) view.findViewById(R.id.amountLayout);

        // Cleared on every new view, because the static flag may still be true from an earlier
        // instance.
        isPriceCalculated = false;
        // Starts with one empty form, so validation always has at least one entry to check.
        packageHolder.addView(new PackageHolderBusBooking(getContext(), packageHolder));
        amountDetailsLayout.setVisibility(View.GONE);

        addNewPackageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new package makes the current estimate stale. The fare breakup is hidden and
                // the flag cleared, so continuing needs a fresh estimate, although the previous
                // total stays on screen.
                if (fareBreakUpLayout.getVisibility() == View.VISIBLE) {
                    fareBreakUpLayout.setVisibility(View.GONE);
                }
                isPriceCalculated = false;
                packageHolder.addView(new PackageHolderBusBooking(getContext(), packageHolder));
            }
        });

        calEstimateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callGetEstimateApi();
            }
        });

        enterDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continues only after a successful estimate, asking the host to switch with the
                // values 3, 0 and the pickup and drop point ids.
                if (isPriceCalculated) {
                    onChangeFragment.changeFragmentListnere(3, 0, pickup_point_id, drop_point_id);

                } else {
                    Toast.makeText(getContext(), "Please calculate your estimate.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends nothing when validation fails. The package JSON is saved in the session before the
     * request is posted, so the session holds it even if the request then fails.
     */
    private void callGetEstimateApi() {
        if (onClickCustomPackageSaveBtn()) {
            try {
                Log.e("Passenger Arraylist", "" + jsonArray);
                sessionManager.setPackageDetails("" + jsonArray);
                HashMap<String, String> params = new HashMap<>();
                params.put("bus_stop_id", "" + busStopID);
                params.put("end_bus_stop_id", "" + endStopID);
                params.put("service_type_id", "" + service_type_id);
                params.put("segment_id", "" + segment_id);
                // Concatenation turns the Double into text, for example 12.5 becomes "12.5", and a
                // null field becomes "null".
                params.put("latitude", "" + lat);
                params.put("longitude", "" + lng);
                params.put("drop_latitude", "" + dropLat);
                params.put("drop_longitude", "" + dropLng);
                params.put("booking_date", "" + selected_date);
                params.put("bus_route_id", "" + bus_route_id);
                params.put("service_time_slot_detail_id", "" + service_time_slot_detail_id);
                params.put("bus_id", "" + bus_id);
                // Email and phone come from the session's user-details map; a missing entry is
                // sent as "null".
                params.put("email", "" + sessionManager.getUserDetails().get("user_email"));
                params.put("phone_number", "" + sessionManager.getUserDetails().get("user_phone_number"));
                params.put("pickup_point_id", "" + pickup_point_id);
                params.put("drop_point_id", "" + drop_point_id);
                // The array is sent as JSON text, for example
                // [{"name":"Box","length":"10","width":"5","height":"5","weight":"2","quantity":"1"}].
                params.put("package_details", "" + jsonArray);
                apiManagerNew._post("GET_PACKAGE_ESTIMATE",
                        "https://bus-service.example/public/api/user/bus-booking/shipping-price-estimate", params, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks each form in display order; the first form with an empty field shows a toast and
     * returns false, leaving jsonArray partly filled. The cast assumes every resolver in
     * packageHolder is a PackageHolderBusBooking.
     */
    private boolean onClickCustomPackageSaveBtn() {
        jsonArray = new JSONArray();
        for (int i = 0; i < packageHolder.getAllViewResolvers().size(); i++) {
            PackageHolderBusBooking tripHolder = (PackageHolderBusBooking) packageHolder.getAllViewResolvers().get(i);

            // Only an exactly empty string counts as missing, so a value made only of spaces
            // passes.
            if(tripHolder.getProductname().equals("") ||tripHolder.getProductLength().equals("") ||tripHolder.getWidth().equals("") ||
                    tripHolder.getHeight().equals("") ||tripHolder.getWeight().equals("") || tripHolder.getNoOfBoxes().equals("")){
                Toast.makeText(getContext(), "Please fill all the details", Toast.LENGTH_LONG).show();
                return false;
            }
            else {
                try {
                    JSONObject obj = new JSONObject();
                    // Each value is stored as a string, so numbers typed in the form reach the
                    // server as text, for example "10".
                    obj.put("name", "" + tripHolder.getProductname());
                    obj.put("length", "" + tripHolder.getProductLength());
                    obj.put("width", "" + tripHolder.getWidth());
                    obj.put("height", "" + tripHolder.getHeight());
                    obj.put("weight", "" + tripHolder.getWeight());
                    obj.put("quantity", "" + tripHolder.getNoOfBoxes());
                    // Two filled forms give an array of two objects, in the same order as the
                    // forms.
                    jsonArray.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // valid only when at least one package was collected
        return jsonArray.length() > 0;
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // Shows the loader for any request state or tag; onFetchComplete and onFetchResultZero
        // hide it again.
        loaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        loaderView.setVisibility(View.GONE);
        // Parsing is outside any try block, so a malformed reply throws here with the loader
        // already hidden.
        ModelPackageEstimate pojo = SingletonGson.getInstance().fromJson("" + data, ModelPackageEstimate.class);
        amountDetailsLayout.setVisibility(View.VISIBLE);
        // Each amount is shown with the session's currency text in front, for example "USD
        // 150.00".
        totalAmount.setText(sessionManager.getUserDetails().get("currency") + " " + pojo.getData().getFinal_amount());
        fareBreakUpLayout.setVisibility(View.VISIBLE);
        tax.setText(sessionManager.getUserDetails().get("currency") + " " + pojo.getData().getTax());
        packageTotal.setText(sessionManager.getUserDetails().get("currency") + " " + pojo.getData().getAll_packages_total_amount());

        // The flag is set before the amount is parsed, so if the next line throws, the flag is
        // already true.
        isPriceCalculated = true;
        // Float.parseFloat turns "150.00" into 150.0f and throws NumberFormatException on text
        // that is not a number.
        sessionManager.setAmountTotal(Float.parseFloat(pojo.getData().getFinal_amount()));
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The loader is hidden and isPriceCalculated is cleared, so an earlier estimate no longer
        // counts.
        loaderView.setVisibility(View.GONE);
        isPriceCalculated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checking identity means a newer instance already stored in frag is not cleared by an
        // older one being destroyed.
        if (frag == this) {
            frag = null;
        }
    }
}
