/*
 * Posts PROVIDER_PROFILE on create with the provider id, segment and position from the intent.
 * onFetchComplete fills the header, the service list and the favourite button from the first
 * provider in the answer. When KEY_PRICING_TAG is PRICING_PROVIDER_TAG, it then fetches the
 * provider's weekly slots with RxJava and shows seven day items. Choosing a day fills the slot
 * grid, and choosing a slot records it in selection. The book button requires a slot and asks for
 * an address, and onActivityResult then hands everything to the checkout before closing.
 * favoriteChanged flips on every favourite answer, so the caller learns whether the state ends up
 * different.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.searchLocation.SearchLocationActivity;
import com.drarovel.all_in_one.handyman.Models.ModelProfileList;
import com.drarovel.all_in_one.handyman.Models.ModelTimeSlots;
import com.drarovel.all_in_one.handyman.adapters.GridViewTimeSlotAdapter;
import com.drarovel.all_in_one.handyman.apis.ApiClientHandyMan;
import com.drarovel.all_in_one.handyman.apis.HandyManApiService;
import com.drarovel.all_in_one.handyman.apis.requestbodies.TimeSlotReqeustBody;
import com.drarovel.all_in_one.handyman.adapters.ServiceListAdapter;
import com.drarovel.all_in_one.handyman.viewholders.DateItemPlaceHolder;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import com.mindorks.placeholderview.PlaceHolderView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A provider's profile, opened from the providers list or map with "provider_id": name, rating and
 * the provider's services with their prices, and a button that adds the provider to the user's
 * favourites or takes it off. Going back returns the caller's "selection" and "favorite" (whether
 * the favourites changed) with RESULT_OK. Under provider pricing (KEY_PRICING_TAG) the provider is
 * booked here: a day of the coming week and one of its slots, then the address
 * (SearchLocationActivity), then CheckoutHandyManActivity.
 */
public class ManProfileActivity extends BaseActivity implements ApiManagerNew.APIFETCHER, DateItemPlaceHolder.OnDateTimeSelectedListner {

    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    private static final int ADDRESS_REQUEST = 112;

    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    ModelProfileList.DataBean provider;
    /**
     * Toggled on every successful favourite call, so two changes bring it back to false; the
     * caller sees true only after an odd number of changes.
     */
    boolean favoriteChanged = false;

    TextView nameText, ratingText, distanceText;
    ImageView providerImage;
    ListView servicesList;
    Button favouriteBtn;
    PlaceHolderView dayslots;
    GridView timeslots;
    /**
     * Holds the chosen day's slots; the grid's click positions index into this list, and it stays
     * null until a day is picked.
     */
    List<ModelTimeSlots.DataBean.TimeSlotsBean.ServiceTimeSlotBean> daySlots;
    /**
     * Its ints start at Java's default 0, not -1, so before any pick time_id is 0; the book check
     * treats that as no slot.
     */
    Selection selection = new Selection();
    /**
     * Holds the chosen day's date string as the day item passes it; it stays null until a day is
     * picked.
     */
    String sendDate;
    /**
     * Holds the slot request so that onDestroy can dispose of it.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_profile);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this, this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        nameText = findViewById(R.id.name_text);
        ratingText = findViewById(R.id.rating_text);
        distanceText = findViewById(R.id.distance_text);
        providerImage = findViewById(R.id.provider_image);
        servicesList = findViewById(R.id.services_list);
        favouriteBtn = findViewById(R.id.favourite_btn);
        dayslots = findViewById(R.id.placeholder_dayslots);
        dayslots.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        timeslots = findViewById(R.id.gridview_timeslot);
        timeslots.setOnItemClickListener((parent, view, position, id) -> {
            // Compares two strings, both written year first with fixed-width fields, so text order
            // matches time order. For example, at 10:30 on the chosen day, a slot from 09:00 sorts
            // lower and is refused.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Calendar.getInstance().getTime());
            if (now.compareTo(sendDate + " " + daySlots.get(position).getFrom_time()) > 0) {
                Toast.makeText(this, R.string.please_book_future_slots, Toast.LENGTH_SHORT).show();
                return;
            }
            // Keeps the chosen day and replaces time_id and slot_id with the slot's id and
            // timeslot with its text; the grid then highlights that id.
            selection.setdata(selection.date_id, daySlots.get(position).getId(), selection.date,
                    daySlots.get(position).getSlot_time_text(), "" + daySlots.get(position).getId());
            ((GridViewTimeSlotAdapter) timeslots.getAdapter()).setSelectedPos(selection.time_id);
            ((GridViewTimeSlotAdapter) timeslots.getAdapter()).notifyDataSetChanged();
        });
        findViewById(R.id.btn_book_slot).setOnClickListener(view -> {
            // Values below 1 cover both the initial 0 and the -1 that onDateSelected sets, so a
            // new day always needs a new slot.
            if (selection.time_id < 1) {
                Toast.makeText(this, R.string.please_select_time, Toast.LENGTH_SHORT).show();
            } else {
                // The chosen address comes back in onActivityResult, which goes on to checkout.
                startActivityForResult(new Intent(this, SearchLocationActivity.class), ADDRESS_REQUEST);
            }
        });
        // Goes through onBackPressed so that the result for the caller is always set.
        findViewById(R.id.back_arrow).setOnClickListener(view -> onBackPressed());
        favouriteBtn.setOnClickListener(view -> {
            HashMap<String, String> params = new HashMap<>();
            // Only the provider id is sent; the new state is read back from the answer's
            // is_favourite in onFetchComplete.
            params.put("provider_id", "" + provider.getId());
            apiManagerNew._post("FAVOURITE_PROVIDER", "https://backend.example/public/api/user/handyman/favourite-provider", params, sessionManager);
        });

        HashMap<String, String> params = new HashMap<>();
        // The provider id is an int extra and reads 0 when missing; lat and lng read 0.0.
        params.put("provider_id", "" + getIntent().getIntExtra("provider_id", 0));
        params.put("segment_id", "" + getIntent().getStringExtra("segment_id"));
        params.put("latitude", "" + getIntent().getDoubleExtra("lat", 0.0));
        params.put("longitude", "" + getIntent().getDoubleExtra("lng", 0.0));
        apiManagerNew._post("PROVIDER_PROFILE", "https://backend.example/public/api/user/handyman/provider-profile", params, sessionManager);
    }

    /**
     * "1" shows the remove label; any other value, null included, shows the add label.
     */
    private void showFavourite() {
        favouriteBtn.setVisibility(View.VISIBLE);
        favouriteBtn.setText("1".equals(provider.is_favourite) ? R.string.remove_from_favourites : R.string.add_to_favourites);
    }

    /**
     * No loader is shown on this screen, so running-state changes are ignored.
     */
    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Both tags are parsed as ModelProfileList, so the favourite answer must also carry a
        // provider list.
        ModelProfileList profile = SingletonGson.getInstance().fromJson("" + data, ModelProfileList.class);
        if (tag.equals("PROVIDER_PROFILE")) {
            // Only the first provider is used; an empty list throws here.
            provider = profile.getData().get(0);
            nameText.setText(provider.getFirst_name() + " " + provider.getLast_name());
            // A null or empty rating shows the no_rating text instead.
            ratingText.setText(provider.getRating() == null || provider.getRating().equals("") ? getString(R.string.no_rating) : provider.getRating());
            distanceText.setText(provider.getDistance());
            Glide.with(this).load(provider.getImage()).into(providerImage);
            servicesList.setAdapter(new ServiceListAdapter(this, provider.getService_type(), ""));
            showFavourite();
            // Slots load only under provider pricing; otherwise showWeek never runs and the
            // booking area is never made visible.
            if ("PRICING_PROVIDER_TAG".equals(getIntent().getStringExtra("KEY_PRICING_TAG"))) {
                // The request runs on an io thread and its result is observed on the main thread,
                // so showWeek can touch views.
                disposables.add(ApiClientHandyMan.getInstance().retrofit.create(HandyManApiService.class).getTimeSlots(sessionManager.getAccessToken(),
                                new TimeSlotReqeustBody("user", getIntent().getStringExtra("segment_id"), "" + provider.getId(), 0,
                                        getIntent().getDoubleExtra("lat", 0.0), getIntent().getDoubleExtra("lng", 0.0)), sessionManager.getLanguage())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(slots -> showWeek(slots.getData().getTime_slots()), throwable -> {
                            // On failure the error is printed and its message toasted; the booking
                            // area stays hidden.
                            throwable.printStackTrace();
                            Toast.makeText(this, "" + throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }));
            }
        } else if (tag.equals("FAVOURITE_PROVIDER")) {
            // Copies only is_favourite from the answer's first provider and keeps the rest of the
            // loaded profile.
            provider.is_favourite = profile.getData().get(0).is_favourite;
            favoriteChanged = !favoriteChanged;
            showFavourite();
        }
    }

    /** The coming seven days from today, each with its weekday's slots; no day is chosen yet. */
    private void showWeek(List<ModelTimeSlots.DataBean.TimeSlotsBean> week) {
        // The booking area appears only once slots have arrived.
        findViewById(R.id.book_lout).setVisibility(View.VISIBLE);
        // Clears old day items so that a repeated answer does not add a second week.
        dayslots.removeAllViews();
        Calendar day = Calendar.getInstance();
        // Starts today and moves the calendar one day forward after each item, giving seven
        // consecutive days.
        for (int i = 0; i < 7; i++, day.add(Calendar.DATE, 1)) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so entry 0 of week serves
            // Sunday; for example, Wednesday is 4 and reads week.get(3). The list therefore needs
            // seven entries.
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            dayslots.addView(new DateItemPlaceHolder(this, "" + day.get(Calendar.DAY_OF_MONTH),
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()), week.get(weekday - 1), this, weekday, -1));
        }
    }

    @Override
    public void onDateSelected(int date_id, int day_id, int itemPosition, ModelTimeSlots.DataBean.TimeSlotsBean timeSlotsBean, String daym, String selectedDate) {
        // Clears the time and slot (time -1) so a slot from another day cannot carry over; daym is
        // parsed as the day of the month.
        selection.setdata(date_id, -1, Integer.parseInt(daym), "", "");
        sendDate = selectedDate;
        // Tells every day item which date is chosen; the refresh then redraws the highlight.
        for (int i = 0; i < dayslots.getViewResolverCount(); i++) {
            ((DateItemPlaceHolder) dayslots.getViewResolverAtPosition(i)).setdate(date_id);
        }
        dayslots.refresh();
        // The grid is rebuilt with no slot highlighted (-1).
        daySlots = timeSlotsBean.getService_time_slot();
        timeslots.setAdapter(new GridViewTimeSlotAdapter(this, daySlots, -1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is null when the picker closes without an address, and then nothing happens.
        if (requestCode == ADDRESS_REQUEST && data != null) {
            // Copies every incoming extra first, so the checkout also gets slug, segment_id, lat
            // and lng, then adds the provider and slot. selected_date reorders sendDate from
            // year-month-day to day-month-year using characters from 8 on, 5 to 6 and 0 to 3.
            // "perticular" makes the checkout show this provider and post auto_assign 0.
            startActivity(new Intent(this, CheckoutHandyManActivity.class).putExtras(getIntent())
                    .putExtra("provider_id", "" + provider.getId())
                    .putExtra("provider_name", provider.getFirst_name() + " " + provider.getLast_name())
                    .putExtra("provider_image_url", provider.getImage())
                    .putExtra("selected_date", sendDate.substring(8) + "-" + sendDate.substring(5, 7) + "-" + sendDate.substring(0, 4))
                    .putExtra("selected_time", selection.timeslot)
                    .putExtra("slot_id", selection.slot_id)
                    .putExtra("send_date", sendDate)
                    .putExtra("address", (SelectedAddress) data.getSerializableExtra("address"))
                    .putExtra("assign", "perticular"));
            // Closes the profile at once through onBackPressed, which also sets the caller's
            // result.
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes of a pending slot request so its callback cannot reach this activity's views
        // after destruction.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onFetchResultZero(String data, String tag) {
        // Shows the server's message for either tag.
        Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        // Returns the selection extra it was given, unchanged; this screen's own selection field
        // is not sent back.
        result.putExtra("selection", getIntent().getSerializableExtra("selection"));
        result.putExtra("favorite", favoriteChanged);
        setResult(RESULT_OK, result);
        finish();
    }
}
