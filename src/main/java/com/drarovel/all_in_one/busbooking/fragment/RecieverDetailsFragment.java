/*
 * Collects contact details for a bus package booking, checks them, and posts a checkout request
 * built from the route and stop ids passed in through newInstance. newInstance stores the ids in
 * the arguments, onCreate copies them into fields, and onCreateView creates the session and API
 * managers before initialization wires the views and the checkout button. A valid checkout click
 * calls callCheckoutAPI, whose result comes back through the APIFETCHER callbacks; on success the
 * confirmation screen opens and the host activity finishes. The static instance and the static
 * phone length bounds are shared by every use of this class.
 */
package com.drarovel.all_in_one.busbooking.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.activity.BusRoutesActivity;
import com.drarovel.all_in_one.busbooking.activity.ConfirmBusBookingActivity;
import com.drarovel.all_in_one.busbooking.interfaces.OnChangeFragment;
import com.drarovel.all_in_one.busbooking.models.ModelCheckoutBusBooking;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.hbb20.CountryCodePicker;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class RecieverDetailsFragment extends Fragment implements ApiManagerNew.APIFETCHER {
    /**
     * Shared instance that newInstance reuses. onDestroy clears it only when it still points at
     * the instance being destroyed.
     */
    public static RecieverDetailsFragment frag;
    /**
     * Every call returns the current static instance and replaces its whole arguments bundle, so the
     * last call's ids are the ones onCreate reads. The Double parameters are unboxed by putDouble,
     * so a null coordinate throws NullPointerException here.
     */
    public static RecieverDetailsFragment newInstance(int busStopId, int endBusStopId, int segmentId, int serviceTypeId,
                                                      String bookingDate, int busRouteId, int busId, int timeSlotDetailId,
                                                      int seatCount, Double pickupLat, Double pickUpLng,
                                                      Double dropLat, Double dropLng, int pickupPointId, int dropPointId) {
        if (frag == null) {
            frag = new RecieverDetailsFragment();
        }
        Bundle args = new Bundle();
        args.putInt("BUS_STOP_ID", busStopId);
        args.putInt("END_BUS_STOP_ID", endBusStopId);
        args.putInt("SEGMENT_ID", segmentId);
        args.putInt("SERVICE_TYPE_ID", serviceTypeId);
        args.putInt("BUS_ROUTE_ID", busRouteId);
        args.putInt("BUS_ID", busId);
        args.putInt("TIME_SLOT_DETAIL_ID", timeSlotDetailId);
        args.putString("BOOKING_DATE", bookingDate);
        args.putInt("SEAT_COUNT", seatCount);
        args.putDouble("PICKUP_LAT", pickupLat);
        args.putDouble("PICKUP_LNG", pickUpLng);
        args.putDouble("DROP_LAT", dropLat);
        args.putDouble("DROP_LNG", dropLng);
        args.putInt("PICKUP_POINT_ID", pickupPointId);
        args.putInt("DROP_POINT_ID", dropPointId);
        frag.setArguments(args);
        return frag;
    }

    RelativeLayout bottomLayout, loaderView;
    Button changeLocations;
    TextView totalAmount, country_code_dialog, dropText, pickupText;
    OnChangeFragment onChangeFragment;
    SessionManager sessionManager;
    Button checkoutBtn;
    EditText phooneEdt, emailEdt, nameEdt;
    AVLoadingIndicatorView progressIndicator;
    ApiManagerNew apiManagerNew;
    ColorStateList colorStateList;

    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.[a-zA-Z]+";
    CountryCodePicker country_code_picker;
    /**
     * Index into the app config countries list of the country whose phone rules were last applied.
     */
    int SELECTED_COUNTRY_POSITION = 0;

    /**
     * Static, so every instance shares one value. setCountryCodeWithValidation overwrites it, and
     * the static isValidPhoneNumber reads it. It stays 10 until a country is applied.
     */
    private static int MAX_PHONE_LENGTH = 10;
    private static int MIN_PHONE_LENGTH = 6;
    int bus_id;
    int bus_route_id;
    String selected_date;
    /**
     * Starts at 0, and callCheckoutAPI sends it unchanged. It is public so code outside this class
     * can set it before checkout.
     */
    public int total_amount = 0;
    int service_time_slot_detail_id;
    int busStopID,endStopID,segment_id,service_type_id,count;
    int pickup_point_id,drop_point_id;
    /**
     * Filled by unboxing getDouble in onCreate. If the fragment had no arguments, these stay null
     * and the checkout map carries the text null for them.
     */
    Double lat, lng;
    Double dropLat, dropLng;
    String jsonPackageDetails;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                // Reads this fragment's own arguments. A missing int key reads as 0, and a
                // missing date reads as null. A 0 pickup or drop point id later stops checkout.
                busStopID = getArguments().getInt("BUS_STOP_ID");
                endStopID = getArguments().getInt("END_BUS_STOP_ID");
                segment_id = getArguments().getInt("SEGMENT_ID");
                service_type_id = getArguments().getInt("SERVICE_TYPE_ID");
                bus_route_id = getArguments().getInt("BUS_ROUTE_ID");
                bus_id = getArguments().getInt("BUS_ID");
                service_time_slot_detail_id = getArguments().getInt("TIME_SLOT_DETAIL_ID");
                selected_date = getArguments().getString("BOOKING_DATE");
                count = getArguments().getInt("SEAT_COUNT");
                lat = getArguments().getDouble("PICKUP_LAT");
                lng = getArguments().getDouble("PICKUP_LNG");
                dropLat = getArguments().getDouble("DROP_LAT");
                dropLng = getArguments().getDouble("DROP_LNG");
                pickup_point_id = getArguments().getInt("PICKUP_POINT_ID");
                drop_point_id = getArguments().getInt("DROP_POINT_ID");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Comparing with this keeps a different instance that was stored later from being dropped.
        if (frag == this) {
            frag = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reciever_details, container, false);
        // Keeps this instance across configuration changes, so the ids read in onCreate survive
        // rotation.
        setRetainInstance(true);
        sessionManager = new SessionManager(getContext());
        apiManagerNew = new ApiManagerNew(this, getContext());
        // Color.parseColor throws IllegalArgumentException if the stored primary color is not a
        // colour string it accepts.
        colorStateList = ColorStateList.valueOf(Color.parseColor("" + sessionManager.getPrimaryColor()));
        // Order matters here. initialization reads sessionManager, which must already exist, and
        // setAppTheme styles views that initialization has just found.
        initialization(view);
        setAppTheme();
        // The host must implement OnChangeFragment, or this cast throws ClassCastException.
        onChangeFragment = (OnChangeFragment) getContext();
        return view;
    }

    public void setAppTheme() {
        changeLocations.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getSecondaryColor()));
        checkoutBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        bottomLayout.setBackground(AppUtils.getTopRoundBackground(sessionManager.getSecondaryColor()));
        totalAmount.setTextColor(Color.parseColor(sessionManager.getPrimaryColor()));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
    }

    private void initialization(View view) {
        changeLocations = (Button) view.findViewById(R.id.changeLocations);
        checkoutBtn = (Button) view.findViewById(R.id.checkoutBtn);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.bottomLayout);
        totalAmount = (TextView) view.findViewById(R.id.totalAmount);

        phooneEdt = (EditText) view.findViewById(R.id.phooneEdt);
        country_code_dialog = (TextView) view.findViewById(R.id.country_code_dialog);
        country_code_picker = (CountryCodePicker) view.findViewById(R.id.country_code);
        emailEdt = (EditText) view.findViewById(R.id.emailEdt);
        nameEdt = (EditText) view.findViewById(R.id.nameEdt);
        dropText = (TextView) view.findViewById(R.id.dropText);
        pickupText = (TextView) view.findViewById(R.id.pickupText);
        loaderView = (RelativeLayout) view.findViewById(R.id.loaderView);
        progressIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.progressIndicator);
        changeLocations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing locations closes the routes screen, when its static reference is set,
                // and this host activity, so the user goes back past both.
                if (BusRoutesActivity.activity != null) {
                    BusRoutesActivity.activity.finish();
                }
                getActivity().finish();
            }
        });
        // Shows the user's currency and the session total, for example a currency of USD with a
        // total of 250 shows USD 250.
        totalAmount.setText(sessionManager.getUserDetails().get("currency") + " " + sessionManager.getAmountTotal());
        // An empty stored point name means none was chosen, so the selected drop text is shown
        // instead. The same rule applies to pickup below.
        if (sessionManager.getDropPointName().equals("")) {
            dropText.setText("" + sessionManager.getSelectedDrop());
        } else {
            dropText.setText("" + sessionManager.getDropPointName());
        }

        if (sessionManager.getPickUpPointName().equals("")) {
            pickupText.setText("" + sessionManager.getSelectedPickup());
        } else {
            pickupText.setText("" + sessionManager.getPickUpPointName());
        }
        country_code_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.select_country);

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_singlechoice);
                // Each entry reads as phone code, a space, then name. Adapter positions match list
                // indices, so the click handler can use position directly as a countries index.
                for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                    arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
                }
                builder.setNegativeButton(getContext().getResources().getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                });

                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int position) {
                        // This clears the typed phone number and resets its length limit, so
                        // picking a country wipes any number already entered.
                        setCountryCodeWithValidation(position);
                        country_code_dialog.setText("" + sessionManager.getAppConfig().getData().getCountries().get(position).getPhonecode());
                        SELECTED_COUNTRY_POSITION = position;

                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        // A config flag chooses between the library picker and the custom dialog, and only one of
        // them is shown. The dialog path applies the first country by default, so it needs a
        // non-empty countries list, or get(0) throws IndexOutOfBoundsException.
        if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
            country_code_picker.setVisibility(View.VISIBLE);
            country_code_dialog.setVisibility(View.GONE);
            setCountryCodes();
        } else {
            country_code_picker.setVisibility(View.GONE);
            country_code_dialog.setVisibility(View.VISIBLE);
            setCountryCodeWithValidation(0);
            SELECTED_COUNTRY_POSITION = 0;
            country_code_dialog.setText("" + sessionManager.getAppConfig().getData().getCountries().get(0).getPhonecode());
        }
        checkoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order: pickup point, drop point, contact fields present,
                // email format, phone length and pattern, then the static price flag from
                // PackageDetailsFragment. The first failure shows a toast and stops. The email is
                // trimmed only for matching and is sent untrimmed.
                if (pickup_point_id == 0) {
                    Toast.makeText(getContext(), "Please select Pickup point", Toast.LENGTH_SHORT).show();
                } else if (drop_point_id == 0) {
                    Toast.makeText(getContext(), "Please select Drop point", Toast.LENGTH_SHORT).show();
                } else if (emailEdt == null || emailEdt.getText().toString().equals("") || phooneEdt == null || phooneEdt.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "Please enter contact information", Toast.LENGTH_SHORT).show();
                } else if (!emailEdt.getText().toString().trim().matches(emailPattern)) {
                    Toast.makeText(getContext(), "Please enter correct email format", Toast.LENGTH_SHORT).show();
                } else if (!isValidPhoneNumber(phooneEdt.getText().toString())) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.valid_phone), Toast.LENGTH_SHORT).show();
                }
                else if(!PackageDetailsFragment.isPriceCalculated)
                {
                    Toast.makeText(getContext(), "Please calculate your estimate first.", Toast.LENGTH_SHORT).show();
                }
                else {
                    callCheckoutAPI();
                }
            }
        });
    }

    /**
     * Every value is prefixed with an empty string, so ints become decimal text and a null becomes
     * the text null. The request is posted with tag BOKING_CHECKOUT. Its outcome arrives through
     * onAPIRunningState, onFetchComplete or onFetchResultZero, and any exception thrown while
     * building it is caught and only printed.
     */
    public void callCheckoutAPI() {
        try {
            HashMap<String, String> data = new HashMap<>();
            data.put("bus_stop_id", "" + busStopID);
            data.put("end_bus_stop_id", "" + endStopID);
            data.put("service_type_id", "" + service_type_id);
            data.put("segment_id", "" + segment_id);
            data.put("latitude", "" + lat);
            data.put("longitude", "" + lng);
            data.put("drop_latitude", "" + dropLat);
            data.put("drop_longitude", "" + dropLng);
            data.put("booking_date", "" + selected_date);
            data.put("bus_route_id", "" + bus_route_id);
            data.put("service_time_slot_detail_id", "" + service_time_slot_detail_id);
            data.put("bus_id", "" + bus_id);
            data.put("email", "" + emailEdt.getText().toString());
            data.put("phone_number", "" + phooneEdt.getText().toString());
            data.put("number_of_rider", "" + count);
            // Package details come from the session and are cleared there after a successful
            // checkout.
            data.put("package_details", "" + sessionManager.getPackageDetails());
            data.put("total_amount", "" + total_amount);
            data.put("pickup_point_id", "" + pickup_point_id);
            data.put("drop_point_id", "" + drop_point_id);
            data.put("booking_for", "PACKAGE");
            apiManagerNew._post("BOKING_CHECKOUT", "https://api.example/public/api/user/bus-booking/checkout", data, sessionManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // The state value is ignored, so any running state shows the loader. Only onFetchComplete
        // and onFetchResultZero hide it.
        loaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFetchComplete(Object result, String tag) {
        loaderView.setVisibility(View.GONE);
        // The tag is not checked, so any completed call is treated as the checkout result. Gson
        // parses the result before navigation, so malformed JSON throws before the next screen
        // starts.
        ModelCheckoutBusBooking checkoutModel = SingletonGson.getInstance().fromJson("" + result, ModelCheckoutBusBooking.class);
        // The raw response text is passed on as DATA, together with the segment, service type and
        // both coordinate pairs.
        startActivity(new Intent(getContext(), ConfirmBusBookingActivity.class).putExtra("DATA", "" + result).putExtra("SEGMENT_ID", segment_id).putExtra("PICKUP_LAT", lat).putExtra("PICKUP_LNG", lng).putExtra("DROP_LAT", dropLat).putExtra("DROP_LNG", dropLng).putExtra("SERVICE_TYPE_ID", service_type_id));
        // Clearing the stored point names and package details makes the next booking fall back to
        // the selected pickup and drop text shown by initialization.
        sessionManager.setPickupPointName("");
        sessionManager.setDropPointName("");
        sessionManager.setPackageDetails("");
        getActivity().finish();
    }

    @Override
    public void onFetchResultZero(String msg, String tag) {
        // Only the loader is hidden; the entered fields stay, so the user can press checkout
        // again.
        loaderView.setVisibility(View.GONE);
    }


    private void setCountryCodeWithValidation(int position) {

        // The max length comes from the chosen config country. Text that is not a number throws
        // NumberFormatException. For example, a max of 9 caps typing at 9 characters, and
        // isValidPhoneNumber then accepts 6 to 9.
        MAX_PHONE_LENGTH = Integer.parseInt("" + sessionManager.getAppConfig().getData().getCountries().get(position).getMaxNumPhone());
        phooneEdt.setText("");
        // These filters replace any existing ones rather than adding to them.
        phooneEdt.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
    }

    /**
     * The length must fall between MIN_PHONE_LENGTH and the current static MAX_PHONE_LENGTH, both
     * inclusive, before Patterns.PHONE is tried. With a max of 10, 98765 (length 5) fails, and
     * 9876543210 (length 10) goes on to the pattern check.
     */
    public static final boolean isValidPhoneNumber(CharSequence target) {
        if (target == null || target.length() < MIN_PHONE_LENGTH || target.length() > MAX_PHONE_LENGTH) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }

    private void setCountryCodes() {
        // Sized to the countries list, and the change listener uses its length as the loop bound.
        String[] country_codes = new String[sessionManager.getAppConfig().getData().getCountries().size()];
        String countryCodesList = "";
        String selectedCountryNameCode = "";
        for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
            selectedCountryNameCode = sessionManager.getCountryCode();
            String country_code = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
            // Builds a comma-separated list with a trailing comma. For example, codes in and us
            // give in,us, for the picker's master list.
            countryCodesList = countryCodesList + "" + country_code + ",";
            country_codes[i] = country_code;
        }
        // Limits the picker to the config countries, then preselects the session country. The
        // listener is attached afterwards, so this preselection does not apply length limits, and
        // MAX_PHONE_LENGTH keeps its current static value until the user changes country.
        country_code_picker.setCustomMasterCountries(countryCodesList);
        country_code_picker.setCountryForNameCode(selectedCountryNameCode);
        country_code_picker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // Maps the picker's choice back to a config index by comparing country codes,
                // ignoring case. If nothing matches, nothing changes. If several entries match,
                // each is applied in turn and the last one wins.
                for (int i = 0; i < country_codes.length; i++) {
                    if (country_code_picker.getSelectedCountryNameCode().equalsIgnoreCase("" + sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code())) {
                        setCountryCodeWithValidation(i);
                        SELECTED_COUNTRY_POSITION = i;
                    }
                }
            }
        });
    }

}
