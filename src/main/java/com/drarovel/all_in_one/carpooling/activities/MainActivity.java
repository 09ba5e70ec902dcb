/*
 * Hosts the carpooling screen. A bottom navigation bar swaps fragments into fragment_container,
 * and a menu icon opens the side drawer; colors come from SessionManager. A MAIN_SCREEN request is
 * posted in onCreate and again on every resume, and onFetchComplete parses the reply into
 * mainScreen. mainScreen gates the Offer tab and supplies the text of the blocking dialog. The
 * activity is also the date and time picker listener: onDateSet stores the date and todayDate,
 * then opens a time picker, and onTimeSet combines both and hands text plus a timestamp to
 * whichever of OfferFragment or MainFragment is showing.
 */
package com.drarovel.all_in_one.carpooling.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.fragments.MainFragment;
import com.drarovel.all_in_one.carpooling.fragments.OfferFragment;
import com.drarovel.all_in_one.carpooling.fragments.ProfileFragment;
import com.drarovel.all_in_one.carpooling.fragments.RidesFragment;
import com.drarovel.all_in_one.carpooling.models.ModelMainScreen;
import com.drarovel.all_in_one.carpooling.utils.ApiManager;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wang.avi.AVLoadingIndicatorView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as listener for the navigation bar, the four fragments, ApiManager callbacks and both
 * pickers, so those components call back into the shared state here.
 */
public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, MainFragment.OnFragmentInteractionListener, OfferFragment.OnFragmentInteractionListener, RidesFragment.OnFragmentInteractionListener, ProfileFragment.OnFragmentInteractionListener ,ApiManager.APIFETCHER, DatePickerDialog.OnDateSetListener , TimePickerDialog.OnTimeSetListener {
    BottomNavigationView navigation;
    BottomNavigationView bottomNavigationView;
    DrawerLayout drawerLayout;
    ImageView menu;
    FrameLayout fragment_container;
    RelativeLayout loaderView;
    AVLoadingIndicatorView progressIndicator;

    Toolbar toolbar_main;
    RelativeLayout mainLayout;

    ActionBarDrawerToggle mDrawerToggle;
    /**
     * Set to "179" in onCreate and passed to every fragment it creates and to
     * UploadDocumentActivity as the "segment_id" extra.
     */
    String segement_id ="";
    SessionManager manager;
    ProgressDialog progressDialog ;
    Toolbar toolbar;
    boolean offer = false;
    ApiManager apiManager;
    /**
     * Stays null until the first MAIN_SCREEN reply parses. While it is null, choosing the Offer
     * tab loads nothing.
     */
    ModelMainScreen mainScreen;
    /**
     * Assigned only after the menu click listener is set. This works because a click can only run
     * once onCreate has finished.
     */
    private DrawerLayout mDrawerLayout;

    OfferFragment offerFragment;
    MainFragment mainFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_carpooling);
        // Must run before any bound field is touched; progressIndicator is used on the next lines.
        ButterKnife.bind(MainActivity.this);
        apiManager = new ApiManager(MainActivity.this,MainActivity.this);
        manager = new SessionManager(MainActivity.this);
        // Color.parseColor throws if the stored primary color is not a valid color string, which
        // would abort onCreate.
        progressIndicator.setIndicator(manager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(manager.getPrimaryColor()));
        segement_id = "179";
        // Loads the search fragment first and marks the search item checked below, so the selected
        // tab matches the visible fragment.
        loadFragment(new MainFragment(segement_id));
        setupToolbar();

        navigation.setOnNavigationItemSelectedListener(this);
        MenuItem  menuItem = navigation.getMenu().findItem(R.id.search);
        menuItem.setChecked(true);

        changeStatusbarColour("" + manager.getSecondaryColor());
        progressIndicator.setIndicatorColor( Color.parseColor("" + manager.getPrimaryColor()));
        toolbar_main.setBackgroundColor(Color.parseColor("" + manager.getPrimaryColor()));
        navigation.setBackground(AppUtils.getTopRoundBackground( manager.getColorLighter()));

        offer = false;


        // The reply arrives later through onAPIRunningState and onFetchComplete with tag
        // MAIN_SCREEN. An exception thrown while posting is only printed, leaving mainScreen as it
        // was.
        try {
            apiManager._post("MAIN_SCREEN","https://carpool-api.example/public/api/user/carpooling/main-screen",null,manager);
        }catch (Exception e){
            e.printStackTrace();
        }
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mDrawerLayout.openDrawer(Gravity.LEFT);

            }
        });
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Needs both toolbar, set in setupToolbar, and mDrawerLayout, assigned just above, so this
        // call must stay after both.
        setupDrawerToggle();
        mDrawerLayout.setDrawerListener(mDrawerToggle);

            mDrawerLayout.setBackgroundDrawable(AppUtils.getGradientColorWithWhite(manager.getSecondaryColor(),manager.getColorLighter()));

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on each resume, including returns from the activities the blocking dialog
        // starts, so mainScreen reflects their results.
        offer = false;
        try {
            apiManager._post("MAIN_SCREEN","https://carpool-api.example/public/api/user/carpooling/main-screen",null,manager);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * toolbar is the same view as the bound toolbar_main. It becomes the action bar, and
     * onNavigationItemSelected later changes its title.
     */
    void setupToolbar(){  toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setTitle( getResources().getString(R.string.find_a_ride));


    }
    void setupDrawerToggle(){
        // The two string resources are the toggle's open and close descriptions. syncState draws
        // the icon to match the drawer's current state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,R.string.camera, R.string.alert);
        mDrawerToggle.syncState();
    }

    /**
     * Returns false for a null fragment. onNavigationItemSelected passes that on, so a blocked
     * Offer tap does not show the Offer item as selected.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }
    /**
     * Requires a non-null mainScreen. The message is picked by the first failing check in this
     * order: document expired, no vehicle, no vehicle documents, low balance. If all four pass,
     * the caller was blocked only by can_user_offer_ride, and the vehicle message is shown.
     */
    private void showAppmaintainanceDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        if (mainScreen.getData().isIs_user_vehicle_document_expired()){
            builder.setMessage( mainScreen.getData().getIs_user_vehicle_document_expired_text());
        }else if (!mainScreen.getData().isIs_vehicle_uploaded()){
            builder.setMessage( "Please upload vehicle first");
        }else if (!mainScreen.getData().isIs_vehicle_document_upload()){
            builder.setMessage( "Please upload vehicle document");
        }else if (!mainScreen.getData().isIs_user_minimum_balance()){
            builder.setMessage( mainScreen.getData().getIs_user_minimum_balance_text());
        } else {
            builder.setMessage( "Please upload vehicle first");
        }
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button checks in a different order than the message, with a missing vehicle
                // first. For example, an expired document plus no vehicle shows the expiry text
                // but opens AddCarActivity. When every check passes, the button only dismisses.
                if (!mainScreen.getData().isIs_vehicle_uploaded()){
                    startActivity(new Intent(MainActivity.this, AddCarActivity.class));
                    dialog.dismiss();
                }else if (!mainScreen.getData().isIs_vehicle_document_upload() || mainScreen.getData().isIs_user_vehicle_document_expired() ){
                    startActivity(new Intent(MainActivity.this, UploadDocumentActivity.class) .putExtra("for" , "driver") .putExtra("segment_id" , segement_id));
                    dialog.dismiss();
                }else if (!mainScreen.getData().isIs_user_minimum_balance()){
                    startActivity(new Intent(MainActivity.this, WalletActivity.class));
                    dialog.dismiss();
                }
                else{
                    dialog.dismiss();
                }
            }
        });

        AlertDialog dialog = builder.create();

        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(""+ manager.getPrimaryColor()));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(""+ manager.getPrimaryColor()));
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        Fragment fragment = null;

        // Rebuilt on each selection: unchecked items are gray, and the checked item uses the
        // current primary color.
        ColorStateList iconList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{
                        // the check state is false
                        Color.parseColor("#7c7979"),
                        // the check state is true
                        Color.parseColor("" +manager.getPrimaryColor())
                }
        );
        switch (menuItem.getItemId()) {
            case R.id.search:
                offer =false;
                fragment = new MainFragment(segement_id);
                toolbar.setTitle( getResources().getString(R.string.find_ride));
                break;
            case R.id.Rides:
                offer =false;
                fragment = new RidesFragment(segement_id);
                toolbar.setTitle( getResources().getString(R.string.rides));


                break;
            // Any failed condition calls showAppmaintainanceDialog and leaves fragment null, so
            // nothing loads. When documents are about to expire, OfferFragment loads right away
            // under the notice, and the title changes only once OK is pressed.
            case R.id.offer:

                offer =true;

                    if (mainScreen !=null){
                        if (mainScreen.getData().isCan_user_offer_ride() && mainScreen.getData().isIs_user_minimum_balance() && ! mainScreen.getData().isIs_user_vehicle_document_expired() ){
                            if (mainScreen.getData().isIs_user_vehicle_document_going_to_expire()){
                                fragment = new OfferFragment(segement_id);
                                AlertDialog.Builder builder= new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(mainScreen.getData().getIs_user_vehicle_document_going_to_expire_text());
                                builder.setCancelable(false);
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        toolbar.setTitle( getResources().getString(R.string.offer_ride));
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }else {
                                fragment = new OfferFragment(segement_id);
                                toolbar.setTitle( getResources().getString(R.string.offer_ride));
                            }
                        }else {
                            showAppmaintainanceDialog();
                        }
                    }



                break;
            case R.id.profile:
                offer =false;
                fragment = new ProfileFragment();
                toolbar.setTitle( getResources().getString(R.string.profile));

                break;
        }
        // The tint is applied after the switch, so every selection re-applies the same color list.
        navigation.setItemIconTintList(
                iconList
        );
        navigation.setItemTextColor(iconList);

        return loadFragment(fragment);

    }

    /**
     * Wraps the icon so DrawableCompat tinting also works on older platform versions. An item
     * without an icon is left unchanged.
     */
    private void setMenuItemIconColor(BottomNavigationView bv, int itemId, String hexColor) {
        MenuItem item;
        item = bv.getMenu().findItem(itemId);
        Drawable icon = item.getIcon();
        if(icon == null) {
            return;
        }
        icon = DrawableCompat.wrap(icon);
        DrawableCompat.setTint(icon, Color.parseColor(""+ hexColor));
        item.setIcon(icon);

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then finish ends this activity.
        super.onBackPressed();
        finish();


    }

    @Override
    public void onAPIRunningState(int state, String apicallingTag) {
        loaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFetchComplete(Object object, String apicallingTag) {
        loaderView.setVisibility(View.GONE);
        // A LOGOUT reply clears the session and token, then restarts at the splash screen in a
        // fresh task with this one cleared.
        if (apicallingTag.equals("LOGOUT")) {
            manager.logoutUser();
            manager.cleartAccessToken("");
            finish();
            startActivity(new Intent(MainActivity.this, MultiServiceSplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }else {
            try {

                // Every non-LOGOUT reply is parsed as ModelMainScreen. If parsing fails, the
                // previous mainScreen is kept.
                mainScreen = SingletonGson.getInstance().fromJson("" + object, ModelMainScreen.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFetchResultZero(String error, String apicallingTag) {
        loaderView.setVisibility(View.GONE);

    }

    /**
     * These fields carry the picked date from onDateSet over to onTimeSet.
     */
    String RETUENDATE = "";

    String RETUENTIME = "";
    String DEPARTUREDATE = "";
    String DEPARTURETIME = "";

    /**
     * mnt is stored 1-based, so monthOfYear 0 is saved as 1 for AppUtils.createTimestamp.
     */
    int yer, mnt, day;
    boolean todayDate = false;
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        yer = year;
        mnt = monthOfYear + 1;
        day = dayOfMonth;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM", Locale.US);
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        // c keeps the current time of day, so the picked date is compared with now at that same
        // clock time.
        c.set(year, monthOfYear, dayOfMonth);


         DEPARTUREDATE = sdf.format(c.getTime());  //  Convert to String first
        Date today = c.getTime();
        Log.e("EROR", "");
        // Today's date gives a c a moment earlier than new Date(), so todayDate becomes true. A
        // future date gives false, and a past date also gives true.
        if (new Date().before(today))
            todayDate = false;
        else
            todayDate = true;

        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        com.wdullaer.materialdatetimepicker.time.TimePickerDialog mTimePicker;
        // The final false opens the picker in 12-hour mode, starting at the current hour and
        // minute.
        mTimePicker = TimePickerDialog.newInstance(this, hour, minute, false);
        // Only a picked date equal to today gets the current time as its minimum.
        if (mcurrentTime.get(Calendar.YEAR) == year && mcurrentTime.get(Calendar.MONTH) == monthOfYear && mcurrentTime.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {

            Date d = Calendar.getInstance().getTime();
            try {

                Timepoint t = new Timepoint(d.getHours(), d.getMinutes(), d.getSeconds());
                Log.e("SECONDS", "" + t);
                mTimePicker.setMinTime(t);
            } catch (Exception e) {

            }
        }

        mTimePicker.setOkText( getResources().getString(R.string.ok));
        mTimePicker.setCancelText( getResources().getString(R.string.cancel));
        mTimePicker.setAccentColor(manager.getPrimaryColor());
        // Cancelling the time picker does nothing, so the stored date stays set but no fragment
        // receives data.
        mTimePicker.setOnCancelListener(dialogInterface -> {


        });
        mTimePicker.show(getSupportFragmentManager(), "Time Picker Dialog");
    }
    String pickTimestamp="" , returnTimestamp="";
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

        // datetime keeps today's date with only the hour and minute replaced, so the check below
        // compares clock times only, whatever date was picked.
        Calendar datetime = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        datetime.set(Calendar.MINUTE, minute);
        Log.e("EROR", "");
        // The cached fragment fields are refreshed only for the matching type. If another fragment
        // is showing, no data is passed on.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (f instanceof OfferFragment)
            offerFragment = (OfferFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        else if (f instanceof MainFragment)
            mainFragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (todayDate) {
            // today date

            if (datetime.getTimeInMillis() >= c.getTimeInMillis()) {
                //it's after current
                int hour = hourOfDay % 12;
                // Zero-pads both parts. For example, hourOfDay 9 and minute 5 give "09:05", while
                // 14 and 30 give "14:30".
                DEPARTURETIME = (hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay) + ":" +
                        (minute < 10 ? "0" + minute : "" + minute);

                 // Arguments go in the order month (1-based), day, year, hour, minute, using the
                 // values stored by onDateSet.
                 pickTimestamp = AppUtils.createTimestamp(mnt ,day , yer ,hourOfDay , minute  );


                if (f instanceof OfferFragment)
                    offerFragment.setData(DEPARTUREDATE + " " + DEPARTURETIME , pickTimestamp);
                else if (f instanceof MainFragment)
                    mainFragment.setData(DEPARTUREDATE + " " + DEPARTURETIME ,pickTimestamp);

            } else {
                //it's before current
                Toast.makeText(MainActivity.this, getString(R.string.invalid_time), Toast.LENGTH_LONG).show();
            }

        } else {
            // Dates not flagged as today skip the past-time check and always pass the picked time
            // on.
            DEPARTURETIME = (hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay) + ":" +
                    (minute < 10 ? "0" + minute : "" + minute);
            pickTimestamp = AppUtils.createTimestamp(mnt ,day , yer ,hourOfDay , minute  );

            if (f instanceof OfferFragment)
                offerFragment.setData(DEPARTUREDATE + " " + DEPARTURETIME ,pickTimestamp);
            else if (f instanceof MainFragment)
                mainFragment.setData(DEPARTUREDATE + " " + DEPARTURETIME , pickTimestamp);


        }
    }

}
