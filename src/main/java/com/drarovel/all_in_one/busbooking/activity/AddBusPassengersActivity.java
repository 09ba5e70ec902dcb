/*
 * Lists the bus passengers kept as a JSON array string in SessionManager, and lets the user
 * filter, delete and add passengers, or pick one for a calling screen. createlist reparses the
 * saved string into passengers and rebuilds int_pos, which maps each visible row to its index in
 * that array. Each HolderAddedPassengers row reads passengers through int_pos by its own position.
 * Every change to the saved list therefore has to be followed by createlist so that rows,
 * passengers and int_pos stay aligned. New passengers are added on EnterSavePassengerDetails under
 * request code 101, and the list reloads when that screen returns RESULT_OK.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.github.clans.fab.FloatingActionButton;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AddBusPassengersActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, and bind before init, because init uses
        // the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bus_passengers);

        ButterKnife.bind(this);
        init();
    }

    @BindView(R.id.editBtn)
    ImageView editBtn;
    @BindView(R.id.passengersHolder)
    PlaceHolderView passengersHolder;
    @BindView(R.id.floating_menu)
    FloatingActionButton floating_menu;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.onBackClick)
    ImageView  onBackClick;
    /**
     * Sent as the "Position" extra to the add screen; nothing in this class changes it from 0.
     */
    int position = 0;
    @BindView(R.id.searchEdt)
    EditText searchEdt;
    @BindView(R.id.close)
    ImageView close;
    /** The index among the saved passengers of each listed row. */
    ArrayList<Integer> int_pos = new ArrayList<>();
    /**
     * Array parsed from the saved passengers on each createlist; deletes change it and then write
     * it back to SessionManager.
     */
    JSONArray passengers;

    public void init() {

        sessionManager = new SessionManager(this);
        // Both managers are created before setTheme, which reads its colours from sessionManager.
        apiManagerNew = new ApiManagerNew(this, this);
        setTheme(sessionManager.getPrimaryColor(), sessionManager.getSecondaryColor());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the search shows every passenger again, and the delete buttons are
                // hidden.
                searchEdt.setText("");
                createlist(false);
            }
        });
        onBackClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        floating_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 must match the check in onActivityResult, or the list will not
                // reload after a passenger is added.
                startActivityForResult(new Intent(AddBusPassengersActivity.this, EnterSavePassengerDetails.class).putExtra("Position", position), 101);
            }
        });
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only delete mode changes here; the current search text still filters the rows.
                createlist(true);
            }
        });
        createlist(false);
    }

    /**
     * The three ApiManagerNew callbacks do nothing, and no request is started from this class.
     */
    @Override
    public void onAPIRunningState(int state, String tag) {

    }

    @Override
    public void onFetchComplete(Object response, String tag) {

    }

    @Override
    public void onFetchResultZero(String message, String tag) {

    }

    /**
     * Lists the saved passengers whose name holds the searched text (all when it is empty), with
     * delete buttons when showedit is true.
     */
    public void createlist(Boolean showedit) {
        try {
            // If the saved string is not a JSON array, the exception is thrown before
            // removeAllViews, so the old rows, passengers and int_pos stay as they were.
            passengers = new JSONArray(sessionManager.getSavedPassengers());
            String searched = searchEdt.getText().toString().trim();
            // Views and int_pos are cleared together so that row n always matches int_pos[n].
            passengersHolder.removeAllViews();
            int_pos.clear();
            for (int i = 0; i < passengers.length(); i++) {
                // The match is a case-insensitive substring test on "first last", and an empty
                // search matches every passenger. For the search "an", "Anna Lee" at index 0 and
                // "Ravi Khan" at index 2 match, giving int_pos [0, 2], so row 1 shows saved
                // passenger 2.
                if (name(passengers.getJSONObject(i)).toLowerCase().contains(searched.toLowerCase())) {
                    int_pos.add(i);
                    // Highlighting is turned on only when there is search text.
                    passengersHolder.addView(new HolderAddedPassengers(this, showedit, !searched.isEmpty(), searched));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String name(JSONObject passenger) throws JSONException {
        // getString throws if either name field is missing, and createlist then stops adding rows
        // at that passenger.
        return passenger.getString("first_name") + " " + passenger.getString("last_name");
    }

    /** Full years from the passenger's date of birth (yyyy-MM-dd) to today. */
    private static int age(JSONObject passenger) throws JSONException {
        // The year difference is cut by one when today's month and day come before the birthday.
        // With a difference of 24, the same month, today's day 10 and a birth day of 15, the age
        // is 23.
        Calendar born = Calendar.getInstance();
        try {
            born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(passenger.getString("dob")));
        } catch (ParseException e) {
            // The parse failure is rethrown as a JSONException so that callers handle one
            // exception type.
            throw new JSONException("dob: " + e.getMessage());
        }
        Calendar today = Calendar.getInstance();
        int years = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        boolean beforeBirthday = today.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH));
        return beforeBirthday ? years - 1 : years;
    }
    /**
     * primarycolor must be text that Color.parseColor accepts, since the floating button colour is
     * parsed from it.
     */
    public void setTheme(String primarycolor,String secondrycolor) {
        changeStatusbarColour(primarycolor);
        toolbar.setBackground(AppUtils.getBottomRoundBackground(primarycolor));
        floating_menu.setColorNormal(Color.parseColor(primarycolor));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves the list as it is. A reload turns delete mode
        // off and keeps the search.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            createlist(false);
        }
    }

    /**
     * Only exact, case-sensitive matches of the filter's first character are coloured. With the
     * filter "an", "Anna Lee" gets yellow only on the lower-case a at index 3.
     */
    private SpannableString highlightLetter(String filter, String listStrings) {
        SpannableString ss = new SpannableString(listStrings);
        if (!filter.isEmpty()) {
            char highlightedCharacter = filter.charAt(0);
            int color = Color.YELLOW;

            // Colour every occurrence of the first filter character
            for (int i = 0; i < listStrings.length(); i++) {
                if (listStrings.charAt(i) == highlightedCharacter) {
                    ss.setSpan(new ForegroundColorSpan(color), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ss;
    }

    /**
     * An inner class, so every row reads the activity's shared passengers, int_pos and
     * sessionManager.
     */
    @Layout(R.layout.holder_added_passengers)
    public class HolderAddedPassengers {
        @com.mindorks.placeholderview.annotations.View(R.id.ageText)
        TextView ageText;
        @com.mindorks.placeholderview.annotations.View(R.id.nameText)
        TextView nameText;
        @com.mindorks.placeholderview.annotations.View(R.id.emailText)
        TextView emailText;
        @com.mindorks.placeholderview.annotations.View(R.id.phoneNumbertext)
        TextView phoneNumbertext;
        @com.mindorks.placeholderview.annotations.View(R.id.deleteBtn)
        ImageView deleteBtn;
        @Position
        int pos;
        Boolean showDeleteIcon = false;
        @com.mindorks.placeholderview.annotations.View(R.id.genderLayout)
        LinearLayout genderLayout;

        Context context;
        @com.mindorks.placeholderview.annotations.View(R.id.maleGender)
        RelativeLayout maleGender;
        @com.mindorks.placeholderview.annotations.View(R.id.femaleGender)
        RelativeLayout femaleGender;

        Boolean spannable;
        String searchedChar;

        public HolderAddedPassengers(Context context, Boolean showeditIcon, Boolean val, String searchedChar) {
            this.context = context;
            showDeleteIcon = showeditIcon;
            this.spannable = val;
            this.searchedChar = searchedChar;
        }

        @Resolve
        public void onSetData() {

            // The delete button is only ever made visible here; otherwise it keeps the visibility
            // set in the layout.
            if(showDeleteIcon){
                deleteBtn.setVisibility(View.VISIBLE);
            }
            try {
                // pos is the row index, and int_pos turns it into the index in the saved array.
                JSONObject passenger = passengers.getJSONObject(int_pos.get(pos));
                nameText.setText(spannable ? highlightLetter(searchedChar, name(passenger)) : name(passenger));
                ageText.setText("" + age(passenger));
                emailText.setText(passenger.getString("email"));
                phoneNumbertext.setText(passenger.getString("phone_number"));
                // Only the title "Mr" shows the male icon; any other title shows the female one.
                boolean male = passenger.getString("title").equals("Mr");
                maleGender.setVisibility(male ? View.VISIBLE : View.GONE);
                femaleGender.setVisibility(male ? View.GONE : View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Click(R.id.deleteBtn)
        public void onDeleteClick() {
            // The saved-array index is removed, not the row index. The save and reload follow at
            // once so the rows and int_pos match the shorter array, and delete mode with the
            // current search stays on.
            passengers.remove(int_pos.get(pos));
            sessionManager.setSavedPassengers(passengers.toString());
            createlist(true);
        }

        /** A screen that asked for a passenger gets the tapped one back. */
        @Click(R.id.passengerRow)
        public void onPassengerClick() {
            // getCallingActivity is non-null only when this screen was started for a result;
            // otherwise a tap on the row does nothing.
            if (getCallingActivity() != null) {
                try {
                    JSONObject passenger = passengers.getJSONObject(int_pos.get(pos));
                    // The returned JSON adds a computed "age" field, and put also adds it to the
                    // in-memory object, not to the saved string.
                    setResult(RESULT_OK, new Intent().putExtra("PASSENGER", passenger.put("age", age(passenger)).toString()));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
