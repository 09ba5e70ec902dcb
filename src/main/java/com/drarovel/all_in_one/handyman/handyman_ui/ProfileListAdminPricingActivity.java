/*
 * Shows the service providers for a segment, lets the user pick one provider or automatic
 * assignment plus a date and time slot, and then moves on to address search and checkout. When the
 * screen is created it requests favourite providers first. The all-providers request is always
 * started from that response, and later pages load as the user scrolls to the end of the list.
 * Picking a provider, or auto assign with id 0, opens a bottom sheet that loads a week of time
 * slots. Book runs only after a slot is chosen: it saves the choice in `selection`, opens
 * SearchLocationActivity, and the address it returns starts CheckoutHandyManActivity. When FLAG is
 * "1" the screen instead returns the picked provider id to its caller with result code 111. Paging
 * flags, slot-choice fields and the static selected_provider_id and selected_date are shared
 * across these callbacks.
 */
package com.drarovel.all_in_one.handyman.handyman_ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.searchLocation.SearchLocationActivity;
import com.drarovel.all_in_one.handyman.Models.ModelProfileList;
import com.drarovel.all_in_one.handyman.Models.ModelTimeSlots;
import com.drarovel.all_in_one.handyman.adapters.GridViewTimeSlotAdapter;
import com.drarovel.all_in_one.handyman.apis.ApiClientHandyMan;
import com.drarovel.all_in_one.handyman.apis.HandyManApiService;
import com.drarovel.all_in_one.handyman.apis.requestbodies.DriveProfileListRequestBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.ProfileListRequestBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.TimeSlotReqeustBody;
import com.drarovel.all_in_one.handyman.fragements.BottomSheetSortProviders;
import com.drarovel.all_in_one.handyman.viewholders.AllTextHolder;
import com.drarovel.all_in_one.handyman.viewholders.AutomaticAssignPlaceHolder;
import com.drarovel.all_in_one.handyman.viewholders.CommonTextHolder;
import com.drarovel.all_in_one.handyman.viewholders.DateItemPlaceHolder;
import com.drarovel.all_in_one.handyman.viewholders.NoProviderAvailableHolder;
import com.drarovel.all_in_one.handyman.viewholders.ProfileListItemAdminPlaceHolder;
import com.drarovel.all_in_one.handyman.viewholders.ProgressBarHolder;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mindorks.placeholderview.PlaceHolderView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Each implemented listener is handed to the list, date or sort holders as `this`, so their clicks
 * come back to the callback methods below, which all run on the main thread.
 */
public class ProfileListAdminPricingActivity extends BaseActivity implements AllTextHolder.OnNearByLoutClickListner, ProfileListItemAdminPlaceHolder.OnSelectButtonClickListner, ProfileListItemAdminPlaceHolder.OnProfileItemClickListner, DateItemPlaceHolder.OnDateTimeSelectedListner, BottomSheetSortProviders.OnRadioClickListner, AutomaticAssignPlaceHolder.OnAutoSelectedListner {

    /**
     * These view fields stay null until ButterKnife.bind runs in onCreate, so nothing may touch
     * them before that call.
     */
    @BindView(R.id.placeholder_profilelist)
    PlaceHolderView placeholder_profilelist;
    @BindView(R.id.back_arrow)
    AppCompatImageButton back_arrow;
    @BindView(R.id.open_map_btn)
    TextView open_map_btn;
    @BindView(R.id.service_agents)
    TextView service_agents;
    @BindView(R.id.top_layout)
    RelativeLayout top_layout;
    @BindView(R.id.spin_kit)
    SpinKitView spin_kit;

    @BindView(R.id.placeholder_dayslots)
    PlaceHolderView placeholder_dayslots;

    @BindView(R.id.gridview_timeslot)
    GridView gridview_timeslot;

    @BindView(R.id.no_slot_text)
    TextView no_slot_textview;

    @BindView(R.id.bottomsheet_rlout)
    LinearLayout bottomsheet_rlout;
    @BindView(R.id.btn_book_slot)
    Button btn_book_slot;

    /**
     * isScrolling is set by a finger drag and loadnow by a successful page load; both must be true
     * before the scroll listener asks for another page.
     */
    boolean isScrolling = false;
    boolean isProgressShowing = false;
    /**
     * These are refreshed on every onScrolled call and compared to decide whether the last list
     * row is visible.
     */
    int currentItems, scrolledOutItems, totalItems;
    ApiClientHandyMan apiClientHandyMan;
    /**
     * Static, so the value is shared by every instance and outlives this screen; onResume puts it
     * back to 0 and checkProviderIdAndOpenCheckout sets it to the booked provider.
     */
    public static int selected_provider_id;
    /**
     * The page number sent with getAllProviders; it is raised before a page request and lowered
     * again if that request fails.
     */
    int pageno = 1;
    /**
     * Turns false once the current page equals total_pages, which stops all further page requests.
     */
    boolean loadmore = true;
    boolean loadnow = false;
    BottomSheetDialogFragment bottomSheetSortingFragment;
    ProfileListRequestBody profileListRequestBody;
    DriveProfileListRequestBody driveProfileListRequestBody;
    TimeSlotReqeustBody timeSlotReqeustBody;

    /**
     * The field initializer both stores the shared client in apiClientHandyMan and builds the
     * Retrofit service from it, so every request in this class uses that one service.
     */
    HandyManApiService handyManApiService = (apiClientHandyMan = ApiClientHandyMan.getInstance()).retrofit.create(HandyManApiService.class);
    Single<ModelProfileList> modelProfileListSingle;
    Single<ModelTimeSlots> modelTimeSlotsSingle;
    /**
     * modelProfileListData holds the latest all-providers page and its total_pages limits paging;
     * modelProfileListFavoriteData holds the favourites response.
     */
    ModelProfileList modelProfileListData, modelProfileListFavoriteData;
    /**
     * Every request subscription is added here so onDestroy, or a new sort via clear, can cancel
     * the requests still running.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    AppCompatImageView btn_close_sheet;
    BottomSheetBehavior bottomSheetBehavior;
    SessionManager sessionManager;
    Double lat, lng;
    ArrayList<Integer> day_numbers = new ArrayList<>();
    String segment_id, sortby_text, slug;
    /**
     * Holds the saved date and slot choice; it comes from the intent, from ManProfileActivity
     * results, or is filled by checkProviderIdAndOpenCheckout before checkout.
     */
    Selection selection;
    String send_date;
    SelectedAddress selectedAddress;

    /**
     * The time_slots list from the response, read by weekday index, so entry 0 belongs to Sunday,
     * as DAY_OF_WEEK minus one.
     */
    List<ModelTimeSlots.DataBean.TimeSlotsBean> modelTimeSlots;

    List<ModelTimeSlots.DataBean.TimeSlotsBean.ServiceTimeSlotBean> serviceTimeSlotBeans;
    String slot_id, slot_data = "";
    /**
     * time_id of -1 means no slot is chosen yet, and the Book button refuses to continue in that
     * case; date_id is the id of the marked day entry and date_data its day of month.
     */
    int time_id = -1, date_id = 0, date_data;
    /**
     * Provider name, image and position are filled from the driver details of the time-slot
     * response and passed to checkout.
     */
    String provider_name = "", provider_image_url = "", marked_date = "", provider_lat = "", provider_lng = "", timeSlotid;
    GridViewTimeSlotAdapter gridViewTimeSlotAdapter;
    LinearLayout progress_date_lout, progress_timeslot_lout;
    JSONArray jsonArray;
    int provider_id;
    /**
     * Set to "auto_assign" for provider id 0 and "perticular" otherwise, then sent to checkout as
     * the "assign" extra.
     */
    String assign = "";

    /**
     * "1" means the screen only returns a provider id to its caller instead of booking; it
     * defaults to "0" when the extra is missing.
     */
    String FLAG = "0";

    final int REQUEST_CODE_ADDRESS_ACTIVITY = 112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list_admin_pricing);
        ButterKnife.bind(this);
        btn_close_sheet = findViewById(R.id.btn_close_sheet);
        progress_date_lout = findViewById(R.id.progress_date_lout);
        progress_timeslot_lout = findViewById(R.id.progress_timeslot_lout);
        selection = new Selection();
        sortby_text = getResources().getString(R.string.nearby);
        sessionManager = new SessionManager(this);

        // Missing coordinates default to 0, and that 0 is sent in every request body.
        lat = getIntent().getDoubleExtra("lat", 0);
        lng = getIntent().getDoubleExtra("lng", 0);

        segment_id = getIntent().getStringExtra("segment_id");
        slug = getIntent().getStringExtra("slug");
        service_agents.setText(getIntent().getStringExtra("service_agent"));

        // Only a non-null extra replaces the default "0", so FLAG is never null in the code below.
        if (getIntent().getStringExtra("FLAG") != null)
            FLAG = getIntent().getStringExtra("FLAG");

        timeSlotid = getIntent().getStringExtra("timeSlotId");
        try {
            // If the extra is missing or is not a JSON array, the error is logged and jsonArray
            // stays null, so the `"" + jsonArray` in the request bodies then holds the text
            // "null".
            jsonArray = new JSONArray(getIntent().getStringExtra("selected_services"));
        } catch (Exception e){
            e.printStackTrace();
        }

        // The Book and close buttons and onBackPressed all move this behavior between expanded,
        // collapsed and hidden states.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomsheet_rlout);


        LinearLayoutManager linearLayoutManagerDateSlots = new LinearLayoutManager(this);
        linearLayoutManagerDateSlots.setOrientation(LinearLayoutManager.HORIZONTAL);
        placeholder_dayslots.setLayoutManager(linearLayoutManagerDateSlots);

        Log.d("JSONARRAY:", "" + jsonArray);

        // segment_id must be an integer string or parseInt throws here. The fifth to eighth
        // arguments are in the same places as callSortingApi's near_by, popularity and price
        // flags, so the first load uses the near-by sort.
        profileListRequestBody = new ProfileListRequestBody(Integer.parseInt(segment_id), lat, lng, 1, 1, 0, 0, 0,
                "" + jsonArray, timeSlotid);

        driveProfileListRequestBody = new DriveProfileListRequestBody(Integer.parseInt(segment_id), lat, lng, 1, 1, 0, 0, 0,
                "" + jsonArray, timeSlotid, "1");

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        placeholder_profilelist.setLayoutManager(linearLayoutManager);

        // A selection passed by the caller keeps its earlier date and slot; otherwise -1 ids mark
        // an empty choice.
        if (getIntent().getSerializableExtra("selection") != null) {
            selection = (Selection) getIntent().getSerializableExtra("selection");
        } else {
            selection.setdata(-1, -1, -1, "", "");
        }

        // The session's primary color must be a string Color.parseColor accepts, or it throws
        // IllegalArgumentException and the screen fails to open.
        spin_kit.setColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        top_layout.setBackgroundColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
        // statusbar
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        btn_book_slot.setBackground(AppUtils.getRoundCornerBackground("" + sessionManager.getPrimaryColor()));
        // The map screen gets the same segment, pricing and selection extras as the list, so it
        // can carry on the same flow.
        open_map_btn.setOnClickListener(view -> startActivity(new Intent(ProfileListAdminPricingActivity.this, ProvidersMapActivity.class)
                .putExtra("lat", lat)
                .putExtra("lng", lng)
                .putExtra("segment_id", segment_id)

                .putExtra("segment_price_id", getIntent().getExtras().getInt("segment_price_id"))
                .putExtra("minimum_amount", getIntent().getStringExtra("minimum_amount"))
                .putExtra("bill_description", getIntent().getStringExtra("bill_description"))
                .putExtra("slug", slug)
                .putExtra("FLAG", "" + FLAG)
                .putExtra("selection", selection)
                .putExtra("service_agent", getIntent().getStringExtra("service_agent"))
                .putExtra("selected_services", jsonArray.toString())
                .putExtra("KEY_PRICING_TAG", getIntent().getStringExtra("KEY_PRICING_TAG"))));

        // bottom sheet
        btn_close_sheet.setOnClickListener(view -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));

        // Book first needs a chosen time slot. It then checks the shared selected_provider_id
        // before opening address search.
        btn_book_slot.setOnClickListener(view -> {

            if (time_id == -1) {
                Toast.makeText(ProfileListAdminPricingActivity.this, "" +
                        getResources().getString(R.string.please_select_time), Toast.LENGTH_SHORT).show();
            } else {

                // If no provider was recorded (0), or the recorded one is the provider whose slots
                // are shown, the screen goes straight on; a different recorded provider needs
                // confirmation first.
                if (selected_provider_id == provider_id || selected_provider_id == 0) {
                    checkProviderIdAndOpenCheckout();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProfileListAdminPricingActivity.this);
                    builder.setMessage(getResources().getString(R.string.want_change_provider));
                    builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    checkProviderIdAndOpenCheckout() ;
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Declining hides the slot sheet completely rather than
                                    // collapsing it, so the user goes back to the provider list.
                                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                                }
                            });
                    builder.show();
                }

            }


        });

        // Returning -1 with result code 111 tells the caller that no provider was picked, the same
        // as onBackPressed.
        back_arrow.setOnClickListener(view -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("provider_id", -1);
            setResult(111, returnIntent);
            finish();
        });

        // Starts the load chain: favourites first, and that response then starts the first
        // all-providers page.
        compositeDisposable.add(callFavoriteProviderApi());

        placeholder_profilelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // This AbsListView constant has the same value as RecyclerView's dragging state,
                // so isScrolling turns true only when a finger drags the list.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

                    isScrolling = true;

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                currentItems = linearLayoutManager.getChildCount();
                totalItems = linearLayoutManager.getItemCount();
                scrolledOutItems = linearLayoutManager.findFirstVisibleItemPosition();


                // Only downward scrolls can ask for another page; isProgressShowing is read here
                // but never set to true in this class.
                if (dy > 0 && isProgressShowing != true) {

                    // A page is due when the rows on screen reach the end. For example, with 5
                    // child views, first visible position 15 and 20 items in all, 5 + 15 == 20, so
                    // the next page loads. loadnow and isScrolling are cleared at once so the same
                    // scroll cannot fire twice.
                    if (loadnow && isScrolling && (currentItems + scrolledOutItems) == totalItems && loadmore == true) {

                        isScrolling = false;
                        loadnow = false;

                        // The "scrolledtop" path runs only when pageno is 0. Otherwise pages load
                        // while pageno is at most total_pages from the last response.
                        if (pageno == 0) {

                            pageno++;

                            compositeDisposable.add(callAllProviderApi("scrolledtop"));

                        } else if (modelProfileListData != null
                                && pageno <= modelProfileListData.getTotal_pages()) {

                            // pageno is raised before the request, and onError lowers it again if
                            // the request fails.
                            pageno++;

                            compositeDisposable.add(callAllProviderApi("scrolled"));

                        }

                    }

                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground, including the return from address search or the profile
        // screen, clears the recorded provider.
        selected_provider_id = 0;
    }

    void checkProviderIdAndOpenCheckout(){
        // Records the provider now being booked, so a later Book on another provider asks for
        // confirmation.
        selected_provider_id = provider_id;

        // Copies the date and slot the user picked into `selection`, then refreshes the list so
        // its rows can show the new choice.
        selection.setdata(date_id, time_id, date_data, slot_data, slot_id);
        Log.e("#####date", "" + selection.date);
        placeholder_profilelist.refresh();

        Calendar calendar = Calendar.getInstance();
        // selection.date is only a day of month, so a day earlier than today is taken to be in
        // next month. For example, if today is the 28th, day 3 becomes the 3rd of next month and
        // day 30 stays this month's 30th.
        if (selection.date >= calendar.get(Calendar.DATE)) {
            calendar.set(Calendar.DAY_OF_MONTH, selection.date);
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, selection.date);
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        }

        // send_date uses yyyy-MM-dd and selected_date uses dd-MM-yyyy; both are passed to
        // checkout.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sdf_send = new SimpleDateFormat("yyyy-MM-dd");

        send_date = sdf_send.format(calendar.getTime());
        // This overwrites the day title stored by onDateSelected, so checkout always gets this
        // formatted date.
        selected_date = sdf.format(calendar.getTime());

        // The address comes back in onActivityResult under REQUEST_CODE_ADDRESS_ACTIVITY, and that
        // result starts checkout.
        startActivityForResult(new Intent(ProfileListAdminPricingActivity.this, SearchLocationActivity.class),
                REQUEST_CODE_ADDRESS_ACTIVITY);


    }

    Disposable callFavoriteProviderApi() {

        // Called on the main thread, runOnUiThread runs this at once. The list is emptied and the
        // auto-assign row becomes item 0 before the progress row is added; callAllProviderApi
        // relies on that order when it reads view 0.
        runOnUiThread(() -> {
            try {
                placeholder_profilelist.removeAllViews();
                placeholder_profilelist.getAdapter().notifyDataSetChanged();
                placeholder_profilelist.addView(new AutomaticAssignPlaceHolder(ProfileListAdminPricingActivity.this, ProfileListAdminPricingActivity.this));

            } catch (Exception e) {
                Log.e("####@@@","" + e);
                e.printStackTrace();
            }
        });

        // Favourites use driveProfileListRequestBody, which differs from the all-providers body by
        // its extra trailing "1".
        modelProfileListSingle = handyManApiService.getFavoriteProviders(sessionManager.getAccessToken(),
                driveProfileListRequestBody, sessionManager.getLanguage());

        // The progress row is the last item, so both onSuccess and onError remove the last
        // position to take it away.
        placeholder_profilelist.addView(new ProgressBarHolder(ProfileListAdminPricingActivity.this));
        return modelProfileListSingle.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ModelProfileList>() {
                    @Override
                    public void onSuccess(ModelProfileList modelProfileListFavoriteData) {
                        // The progress row is removed before anything is added, so the favourites
                        // rows take its place.
                        placeholder_profilelist.removeView(placeholder_profilelist.getAdapter().getItemCount() - 1);
                        if (modelProfileListFavoriteData != null && modelProfileListFavoriteData.getData().size() > 0) {
                            Log.e("####", "pppp");
                            try {

                                ProfileListAdminPricingActivity.this.modelProfileListFavoriteData = modelProfileListFavoriteData;

                            } catch (Exception e) {
                                Log.e("####", "" + e);
                                e.printStackTrace();
                            }

                            if (modelProfileListFavoriteData != null && modelProfileListFavoriteData.getData().size() > 0) {

                                // Favourites are listed first. The favourites header appears only
                                // when the first entry is a favourite. In both branches the
                                // all-providers list is requested after the favourites are added.
                                if (modelProfileListFavoriteData.getData().size() < modelProfileListFavoriteData.getLimit()) {

                                    for (int i = 0; i < modelProfileListFavoriteData.getData().size(); i++) {

                                        // Only entries whose is_favourite is "1" (any letter case)
                                        // are added, and the favourites header appears only when
                                        // the first entry is one of them.
                                        if (modelProfileListFavoriteData.getData().get(i).is_favourite.equalsIgnoreCase("1")) {
                                            if (i == 0) {
                                                placeholder_profilelist.addView(new CommonTextHolder(ProfileListAdminPricingActivity.this,
                                                        getResources().getString(R.string.favourites)));
                                                placeholder_profilelist.addView(new ProfileListItemAdminPlaceHolder
                                                        (ProfileListAdminPricingActivity.this, modelProfileListFavoriteData.getData().get(i), segment_id, ProfileListAdminPricingActivity.this));
                                            } else {
                                                placeholder_profilelist.addView(new ProfileListItemAdminPlaceHolder
                                                        (ProfileListAdminPricingActivity.this, modelProfileListFavoriteData.getData().get(i), segment_id, ProfileListAdminPricingActivity.this));
                                            }

                                        }
                                        // Starting the request on the last pass of the loop starts
                                        // it exactly once, after every favourite is added, the
                                        // same as the other branch.
                                        if (i == modelProfileListFavoriteData.getData().size() - 1) {
                                            compositeDisposable.add(callAllProviderApi("notscrolled"));
                                        }
                                    }

                                } else {

                                    for (int i = 0; i < modelProfileListFavoriteData.getData().size(); i++) {

                                        if (modelProfileListFavoriteData.getData().get(i).is_favourite.equalsIgnoreCase("1")) {

                                            if (i == 0) {
                                                placeholder_profilelist.addView(new CommonTextHolder(ProfileListAdminPricingActivity.this,
                                                        getResources().getString(R.string.favourites)));
                                                placeholder_profilelist.addView(new ProfileListItemAdminPlaceHolder
                                                        (ProfileListAdminPricingActivity.this, modelProfileListFavoriteData.getData().get(i), segment_id, ProfileListAdminPricingActivity.this));
                                            } else {
                                                placeholder_profilelist.addView(new ProfileListItemAdminPlaceHolder
                                                        (ProfileListAdminPricingActivity.this, modelProfileListFavoriteData.getData().get(i), segment_id, ProfileListAdminPricingActivity.this));
                                            }

                                        }

                                    }
                                    compositeDisposable.add(callAllProviderApi("notscrolled"));

                                }
                            } else {
                                compositeDisposable.add(callAllProviderApi("notscrolled"));
                            }

                        } else {
                            // An empty or null favourites response still goes on to the
                            // all-providers list, so the screen never stops at favourites.
                            compositeDisposable.add(callAllProviderApi("notscrolled"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("###", "" + e.getMessage());
                        // A failure also removes the progress row and offers a retry that restarts
                        // the whole chain from favourites.
                        placeholder_profilelist.removeView(placeholder_profilelist.getAdapter().getItemCount() - 1);
                        showInternetDialog("callFavoriteProviderApi", 0);

                    }
                });
    }

    Disposable callAllProviderApi(String isFrom) {

        // pageno must already be set: callers reset it to 1 for a new load, and the scroll
        // listener raises it.
        modelProfileListSingle = handyManApiService.getAllProviders(pageno, sessionManager.getAccessToken(), profileListRequestBody, sessionManager.getLanguage());

        // Only scrolled pages show a progress row; the first page arrives while the favourites
        // progress row is already gone.
        if (isFrom.equals("scrolled"))
            placeholder_profilelist.addView(new ProgressBarHolder(ProfileListAdminPricingActivity.this));

        return modelProfileListSingle.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ModelProfileList>() {
                    @Override
                    public void onSuccess(ModelProfileList modelProfileListData) {


                        Log.d("entered", "yes");

                        // An empty first page disables the button on the auto-assign row, which
                        // must be view 0 for this cast to work, and adds a "no provider" row.
                        // Empty later pages go to the else branch and add nothing.
                        if (modelProfileListData.getCurrent_page() == 1 && modelProfileListData.getData().size() < 1) {
                            ((AutomaticAssignPlaceHolder)placeholder_profilelist.getAllViewResolvers().get(0)).btn_auto_assign.setEnabled(false);
                            placeholder_profilelist.addView(new NoProviderAvailableHolder());
                        } else {

                            ProfileListAdminPricingActivity.this.modelProfileListData = modelProfileListData;
                            // Allows the scroll listener to ask for the next page again after this
                            // one has loaded.
                            loadnow = true;
                            if (isFrom.equals("scrolled"))
                                placeholder_profilelist.removeView(placeholder_profilelist.getAdapter().getItemCount() - 1);


                            for (int i = 0; i < modelProfileListData.getData().size(); i++) {


                                // The first entry of a page decides the header: a fresh load first
                                // adds the sort header row, while scrolled pages only add rows to
                                // the end.
                                if (i == 0) {
                                    if(isFrom.equals("scrolledtop")){
                                        placeholder_profilelist.addView(new ProfileListItemAdminPlaceHolder
                                                (ProfileListAdminPricingActivity.this, modelProfileListData.getData().get(i), segment_id,ProfileListAdminPricingActivity.this));
                                        placeholder_profilelist.addView(new ProfileListItemAdminPlaceHolder
                                                (ProfileListAdminPricingActivity.this, modelProfileListData.getData().get(i), segment_id,ProfileListAdminPricingActivity.this));
                                    } else if (isFrom.equals("scrolled")) {
                                        placeholder_profilelist.addView(new ProfileListItemAdminPlaceHolder
                                                (ProfileListAdminPricingActivity.this, modelProfileListData.getData().get(i), segment_id,ProfileListAdminPricingActivity.this));
                                    } else {

                                        // The header shows sortby_text, and tapping it calls
                                        // OnNearByCLick to open the sort sheet.
                                        placeholder_profilelist.addView(new AllTextHolder(ProfileListAdminPricingActivity.this, ProfileListAdminPricingActivity.this, sortby_text));
                                        placeholder_profilelist.addView(new ProfileListItemAdminPlaceHolder
                                                (ProfileListAdminPricingActivity.this, modelProfileListData.getData().get(i), segment_id,ProfileListAdminPricingActivity.this));

                                    }

                                } else {
                                    placeholder_profilelist.addView(new ProfileListItemAdminPlaceHolder
                                            (ProfileListAdminPricingActivity.this, modelProfileListData.getData().get(i), segment_id,ProfileListAdminPricingActivity.this));
                                }
                            }
                            // For example, when current_page is 3 and total_pages is 3, loadmore
                            // turns false and scrolling makes no more requests.
                            if (modelProfileListData.getTotal_pages() == modelProfileListData.getCurrent_page())
                                loadmore = false;

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed first page restarts the whole chain from favourites through the
                        // retry dialog, because the list was rebuilt from scratch.
                        if (isFrom.equals("notscrolled")) {
                            showInternetDialog("callFavoriteProviderApi", 0);
                        } else {
                            if (isFrom.equals("scrolled"))
                                placeholder_profilelist.removeView(placeholder_profilelist.getAdapter().getItemCount() - 1);
                            // Taking pageno back and setting loadnow again means the next downward
                            // scroll asks for the same page once more.
                            pageno--;
                            loadnow = true;
                            Toast.makeText(ProfileListAdminPricingActivity.this, "" + getResources().getString(R.string.it_seems_you_are_out_of_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    @Override
    public void OnNearByCLick() {
        // The sort sheet reports back through onCrossSheetClicked and onApplySortingClicked, which
        // use this field.
        bottomSheetSortingFragment = BottomSheetSortProviders.newInstance(5);
        bottomSheetSortingFragment.show(getSupportFragmentManager(), "sometag");
    }

    @Override
    public void onSelectButtonClicked(int provider_id) {

        // With FLAG "1" the provider id, including 0 for auto assign, goes back to the caller and
        // no slots are loaded.
        if (FLAG != null) {
            if (FLAG.equalsIgnoreCase("1")) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("provider_id", provider_id);
                setResult(111, returnIntent);
                finish();
            } else {
                if (provider_id == 0) {
                    assign = "auto_assign";
                } else {
                    assign = "perticular";
                }

                // The sheet opens with both progress layouts showing and the old day items
                // removed, until the time-slot response fills them.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                progress_date_lout.setVisibility(View.VISIBLE);
                placeholder_dayslots.setVisibility(View.GONE);
                progress_timeslot_lout.setVisibility(View.VISIBLE);
                gridview_timeslot.setVisibility(View.GONE);
                no_slot_textview.setVisibility(View.GONE);
                placeholder_dayslots.removeAllViews();

                // Auto assign (id 0) sends an empty provider id and 1 in the fourth argument; a
                // chosen provider sends its id and 0.
                timeSlotReqeustBody = new
                        TimeSlotReqeustBody("user",
                        segment_id,
                        provider_id == 0 ? "" : provider_id + "",
                        provider_id == 0 ? 1 : 0,
                        lat,
                        lng
                );

                modelTimeSlotsSingle = handyManApiService.getTimeSlots(sessionManager.getAccessToken(), timeSlotReqeustBody, sessionManager.getLanguage());

                compositeDisposable.add(modelTimeSlotsSingle.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<ModelTimeSlots>() {
                            @Override
                            public void onSuccess(ModelTimeSlots modelTimeSlots) {

                                try {
                                    // Any missing part of the response makes a getter throw, and
                                    // the catch below shows the "no slot" text instead.
                                    ProfileListAdminPricingActivity.this.modelTimeSlots = modelTimeSlots.getData().getTime_slots();

                                    provider_name = modelTimeSlots.getData().getDriver_details().getFirst_name()
                                            + " " + modelTimeSlots.getData().getDriver_details().getLast_name();
                                    provider_image_url = modelTimeSlots.getData().getDriver_details().getProfile_image();
                                    provider_lat = modelTimeSlots.getData().getDriver_details().getLatitude();
                                    provider_lng = modelTimeSlots.getData().getDriver_details().getLongitude();
                                    // For auto assign, provider_id takes the driver from the
                                    // response, so checkout gets a real id rather than 0.
                                    ProfileListAdminPricingActivity.this.provider_id = modelTimeSlots.getData().getDriver_details().getDriver_id();


                                    Calendar c = Calendar.getInstance();

                                    // Adds one day item for each of the next seven days, starting
                                    // today, and moves the calendar forward one day per pass.
                                    for (int i = 0; i < 7; i++) {

                                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so
                                        // day_no - 1 indexes time_slots from 0 to 6. A list with
                                        // fewer than seven entries throws, and the catch handles
                                        // it.
                                        int day_no = c.get(Calendar.DAY_OF_WEEK);
                                        String date = c.get(Calendar.DAY_OF_MONTH) + "";

                                        if (i == 0) {

                                            // Only on the first pass: if this provider was the one
                                            // last booked, the saved date and slot come back;
                                            // otherwise today's entry is marked and no time is
                                            // chosen.
                                            if (selected_provider_id == ProfileListAdminPricingActivity.this.provider_id) {
                                                date_id = selection.date_id;
                                                time_id = selection.time_id;
                                                date_data = selection.date;
                                                slot_data = selection.timeslot;
                                                slot_id = selection.slot_id;
                                            } else {
                                                date_id = modelTimeSlots.getData().getTime_slots().get(day_no - 1).getId();
                                                time_id = -1;
                                                date_data = Integer.parseInt(date);
                                            }


                                        }


                                        // The day whose entry id equals date_id supplies the slots
                                        // for the grid. If no day matches, serviceTimeSlotBeans
                                        // keeps its earlier value.
                                        if (modelTimeSlots.getData().getTime_slots().get(day_no - 1).getId() == date_id) {
                                            marked_date = date;
                                            serviceTimeSlotBeans = modelTimeSlots.getData().getTime_slots().get(day_no - 1).getService_time_slot();


                                        }


                                        placeholder_dayslots.addView(new DateItemPlaceHolder(ProfileListAdminPricingActivity.this, date, "",
                                                modelTimeSlots.getData().getTime_slots().get(day_no - 1), ProfileListAdminPricingActivity.this, day_no, date_id));


                                        c.add(Calendar.DATE, 1);


                                    }

                                    progress_date_lout.setVisibility(View.GONE);
                                    placeholder_dayslots.setVisibility(View.VISIBLE);

                                    //timeslot
                                    gridViewTimeSlotAdapter = new GridViewTimeSlotAdapter(ProfileListAdminPricingActivity.this, serviceTimeSlotBeans, time_id);
                                    // time_id is passed to the adapter so a restored slot shows as
                                    // selected.
                                    gridview_timeslot.setAdapter(gridViewTimeSlotAdapter);

                                    setgridviewVisibilty(serviceTimeSlotBeans);

                                    gridview_timeslot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long id) {

                                            // Only today's slots are checked against the clock;
                                            // any slot on a later day can be picked.
                                            if (Calendar.getInstance().get(Calendar.DATE) == Integer.parseInt(marked_date)) {

                                                // Hours and minutes are joined without padding; for
                                                // example 14:07 gives "14:7", which the HH:mm parser
                                                // still reads as 14:07. Both values fall on the same
                                                // parsed day, so only the time of day is compared.
                                                Date currentTime = parseDate(new Date().getHours() + ":" + new Date().getMinutes());
                                                Date EnteredTime = parseDate(serviceTimeSlotBeans.get(position).getFrom_time());
                                                Log.e("###", "" + currentTime.getHours() + currentTime.getMinutes() + "   " + EnteredTime.getHours() + EnteredTime.getMinutes());


                                                // A slot whose start time has already passed today
                                                // is refused and the current choice stays as it was.
                                                if (currentTime.after(EnteredTime)) {
                                                    Toast.makeText(ProfileListAdminPricingActivity.this, "" + getResources().getString(R.string.please_book_future_slots),
                                                            Toast.LENGTH_SHORT).show();
                                                } else {
                                                    time_id = serviceTimeSlotBeans.get(position).getId();
                                                    slot_data = serviceTimeSlotBeans.get(position).getSlot_time_text();
                                                    slot_id = serviceTimeSlotBeans.get(position).getId() + "";
                                                    gridViewTimeSlotAdapter.setSelectedPos(time_id);
                                                    gridViewTimeSlotAdapter.notifyDataSetChanged();
                                                    gridview_timeslot.invalidate();
                                                }
                                            } else {
                                                time_id = serviceTimeSlotBeans.get(position).getId();
                                                slot_data = serviceTimeSlotBeans.get(position).getSlot_time_text();
                                                slot_id = serviceTimeSlotBeans.get(position).getId() + "";
                                                gridViewTimeSlotAdapter.setSelectedPos(time_id);
                                                gridViewTimeSlotAdapter.notifyDataSetChanged();
                                                gridview_timeslot.invalidate();
                                            }


                                        }
                                    });
                                } catch (Exception e) {
                                    // On any failure while building the sheet, the progress
                                    // layouts and the grid are hidden and the "no slot" text is
                                    // shown.
                                    Log.e("Exception", "" + e);
                                    progress_date_lout.setVisibility(View.GONE);
                                    progress_timeslot_lout.setVisibility(View.GONE);
                                    gridview_timeslot.setVisibility(View.GONE);
                                    no_slot_textview.setVisibility(View.VISIBLE);
                                }

                            }

                            @Override
                            public void onError(Throwable e) {

                                // Only an unknown-host error offers a retry, which calls this
                                // method again with the same provider id, and the sheet is hidden
                                // until then.
                                if (e.getClass().equals(UnknownHostException.class)) {
                                    showInternetDialog("onSelectButtonClicked", provider_id);
                                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                                }


                            }
                        }));
            }
        }
    }

    void setgridviewVisibilty(List<ModelTimeSlots.DataBean.TimeSlotsBean.ServiceTimeSlotBean> serviceTimeSlotBeans) {
        try {
            // An empty list shows the "no slot" text in place of the grid; in both cases the
            // time-slot progress layout is hidden.
            if (serviceTimeSlotBeans.size() == 0) {

                no_slot_textview.setVisibility(View.VISIBLE);
                progress_timeslot_lout.setVisibility(View.GONE);
                gridview_timeslot.setVisibility(View.GONE);


            } else {
                no_slot_textview.setVisibility(View.GONE);
                progress_timeslot_lout.setVisibility(View.GONE);
                gridview_timeslot.setVisibility(View.VISIBLE);


            }
        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels pending requests so their callbacks cannot touch views after
        // destruction.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onProfieItemCick(int provider_id, int list_position, String provider_lat, String provider_lng) {
        // The profile screen gets the current selection and returns its own selection under
        // request code 100.
        startActivityForResult(new Intent(ProfileListAdminPricingActivity.this, ManProfileActivity.class)
                .putExtra("segment_id", segment_id)
                .putExtra("slug", slug)
                .putExtra("provider_id", provider_id)
                .putExtra("selection", selection)
                .putExtra("provider_lat", provider_lat)
                .putExtra("provider_lng", provider_lng)
                .putExtra("minimum_amount", getIntent().getStringExtra("minimum_amount"))
                .putExtra("bill_description", getIntent().getStringExtra("bill_description"))
                .putExtra("segment_price_id", getIntent().getExtras().getInt("segment_price_id"))
                .putExtra("KEY_PRICING_TAG", getIntent().getStringExtra("KEY_PRICING_TAG"))
                .putExtra("lat", lat)
                .putExtra("lng", lng)
                .putExtra("FLAG", "" + FLAG), 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        bottomSheetBehavior.getState();
        if (data != null) {

            // Code 100 comes from ManProfileActivity: its returned selection replaces this one,
            // and the list refreshes.
            if (requestCode == 100) {
                selection = (Selection) data.getSerializableExtra("selection");
                placeholder_profilelist.refresh();

                // A true "favorite" flag resets paging and rebuilds the list from favourites,
                // since the favourites group may have changed.
                if (data.getBooleanExtra("favorite", false)) {
                    pageno = 1;
                    loadmore = true;
                    loadnow = false;
                    isScrolling = false;
                    isProgressShowing = false;
                    compositeDisposable.add(callFavoriteProviderApi());
                }

            } else if (requestCode == REQUEST_CODE_ADDRESS_ACTIVITY) {

                // The address result is the last step: all values gathered earlier in the flow are
                // put into the checkout intent.
                selectedAddress = (SelectedAddress) data.getSerializableExtra("address");

                Intent intent = new Intent(ProfileListAdminPricingActivity.this, CheckoutHandyManActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("segment_id", segment_id);
                intent.putExtra("slug", slug);
                intent.putExtra("provider_image_url", provider_image_url);

                intent.putExtra("provider_name", provider_name);
                intent.putExtra("minimum_amount", getIntent().getStringExtra("minimum_amount"));
                intent.putExtra("bill_description", getIntent().getStringExtra("bill_description"));
                intent.putExtra("segment_price_id", getIntent().getExtras().getInt("segment_price_id"));
                intent.putExtra("selected_date", selected_date);
                intent.putExtra("selected_time", slot_data);
                intent.putExtra("provider_id", provider_id + "");
                intent.putExtra("provider_lat", provider_lat);
                intent.putExtra("provider_lng", provider_lng);
                intent.putExtra("slot_id", slot_id);
                intent.putExtra("service_agent", getIntent().getStringExtra("service_agent"));
                intent.putExtra("address", selectedAddress);
                intent.putExtra("send_date", send_date);
                intent.putExtra("assign", assign);
                startActivity(intent);
                // Finishing this screen means Back from checkout does not come back to the
                // provider list.
                finish();

            }
        }
    }


    /**
     * Static, so the value is shared across instances; onDateSelected and
     * checkProviderIdAndOpenCheckout both write it.
     */
    static String selected_date = "";

    @Override
    public void onDateSelected(int date_id, int day_id, int itemPosition, ModelTimeSlots.DataBean.TimeSlotsBean timeSlotsBean, String daym, String selectedDate) {
        try {
            marked_date = daym;
            selected_date = timeSlotsBean.getDay_title();
            // Tapping the day already marked does nothing. A new day clears the chosen time and
            // marks the new day on every date item.
            if (this.date_id != date_id) {
                this.date_id = date_id;
                this.date_data = Integer.parseInt(daym);
                time_id = -1;
                for (int i = 0; i < placeholder_dayslots.getAllViewResolvers().size(); i++) {
                    DateItemPlaceHolder view = (DateItemPlaceHolder) placeholder_dayslots.getViewResolverAtPosition(i);
                    view.setdate(date_id);
                }
                placeholder_dayslots.refresh();


                // itemPosition minus one is used as the index into the weekday list.
                serviceTimeSlotBeans = modelTimeSlots.get(itemPosition - 1).getService_time_slot();

                setgridviewVisibilty(serviceTimeSlotBeans);
                // The adapter gets the new list only when it has slots; an empty day shows the "no
                // slot" text from setgridviewVisibilty.
                if (serviceTimeSlotBeans.size() != 0) {
                    gridViewTimeSlotAdapter.setSelectedData(serviceTimeSlotBeans, time_id);
                    gridViewTimeSlotAdapter.notifyDataSetChanged();
                    gridview_timeslot.invalidate();
                }
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e);
        }
    }


    @Override
    public void onBackPressed() {
        // Back first collapses an expanded slot sheet; only then does it leave with provider_id -1
        // and result code 111.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("provider_id", -1);
            setResult(111, returnIntent);
            finish();
        }
    }

    @Override
    public void onRadioButtonClicked(int radio_id) {

    }

    @Override
    public void onCrossSheetClicked() {
        // bottomSheetSortingFragment is assigned only in OnNearByCLick, so this callback needs the
        // sheet to have been opened first.
        bottomSheetSortingFragment.dismiss();
    }

    @Override
    public void onApplySortingClicked(int sort_type) {

        // Paging state is reset because the list is rebuilt from page 1 in the new order.
        pageno = 1;
        loadmore = true;
        loadnow = false;
        isScrolling = false;
        isProgressShowing = false;
        switch (sort_type) {

            case 0:
                // These labels are fixed text, while the first label comes from the
                // R.string.nearby resource.
                sortby_text = "Near by";
                callSortingApi(1, 0, 0, 0);
                break;
            case 1:
                sortby_text = "Popularity";
                callSortingApi(0, 1, 0, 0);
                break;
            case 2:
                sortby_text = "Price : High to Low";
                callSortingApi(0, 0, 1, 0);
                break;
            case 3:
                sortby_text = "Price : Low to High";
                callSortingApi(0, 0, 0, 1);
                break;


        }

    }

    /**
     * Exactly one of the four flags is 1 for each sort type. Both request bodies are rebuilt so
     * that favourites and all-providers use the same order.
     */
    void callSortingApi(int near_by, int popularity, int price_high_to_low, int price_low_to_high) {
        profileListRequestBody = new ProfileListRequestBody(Integer.parseInt(segment_id), lat, lng, 1, near_by, popularity, price_high_to_low, price_low_to_high,
                "" + jsonArray, timeSlotid);

        driveProfileListRequestBody = new DriveProfileListRequestBody(Integer.parseInt(segment_id), lat, lng, 1, near_by, popularity, price_high_to_low, price_low_to_high,
                "" + jsonArray, timeSlotid, "1");
        bottomSheetSortingFragment.dismiss();
        // clear cancels requests that are still running without closing the container, so a late
        // reply in the old order cannot add rows, and the new request below can still be added.
        compositeDisposable.clear();
        compositeDisposable.add(callFavoriteProviderApi());


    }

    @Override
    public void onAOnAutoAssignClicked() {
        // Auto assign goes through the same path with provider id 0.
        onSelectButtonClicked(0);
    }

    /**
     * The dialog cannot be cancelled: Retry runs the named call again, and Cancel closes the
     * screen.
     */
    private void showInternetDialog(String apiname, int provider_id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.it_seems_you_are_out_of_internet_connection)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Only these two names are recognised; any other apiname only
                                // closes the dialog.
                                if (apiname.equals("callFavoriteProviderApi")) {
                                    compositeDisposable.add(callFavoriteProviderApi());
                                } else if (apiname.equals("onSelectButtonClicked")) {
                                    onSelectButtonClicked(provider_id);
                                }

                            }
                        }
                ).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();

                    }
                }).setCancelable(false);
        builder.create().show();

    }

    /**
     * Parses "HH:mm" text so the time-slot click handler can compare the current time with a
     * slot's start time.
     */
    private Date parseDate(String date) {
        Log.e("##", date);
        final String inputFormat = "HH:mm";
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat);
        try {
            return inputParser.parse(date);
        } catch (ParseException e) {
            Log.e("##", e.getMessage());
            // A parse failure returns Date(0) instead of throwing, so the caller always gets a
            // non-null Date to compare.
            return new Date(0);
        }
    }
}
