/*
 * Home screen that lists the service segments from the stored app configuration, fills a
 * navigation drawer from the same configuration, and shows the user's name, phone, photo and a
 * reverse-geocoded address. onCreate must run initialization first, because it creates the session
 * and API managers that every later setup step reads. Network results come back asynchronously
 * through the ApiManagerNew.APIFETCHER callbacks, and onFetchComplete routes them by the tag
 * string given to _post ("REVERSE_GEOCODE" or "LOGOUT"). Drawer entries call onNavigationMenuClick
 * with a key string, which opens a screen, a dialog or the logout flow.
 */
package com.drarovel.all_in_one.taxi.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.model.ModelReverseGeocode;
import com.drarovel.all_in_one.multiService.ui.WalletFragment;
import com.drarovel.all_in_one.multiService.ui.setting.AboutActivity;
import com.drarovel.all_in_one.multiService.ui.setting.NotificationActivity;
import com.drarovel.all_in_one.multiService.ui.setting.ReferAndEarnActivity;
import com.drarovel.all_in_one.multiService.ui.setting.TermsAndConditionActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.drarovel.all_in_one.taxi.Holder_Navigation;
import com.drarovel.all_in_one.taxi.Holder_Navigation_Drawer;
import com.drarovel.all_in_one.taxi.holders.HolderModule;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.mindorks.placeholderview.PlaceHolderView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModuleSelectionScreen extends BaseActivity implements View.OnClickListener , ApiManagerNew.APIFETCHER{
    private final String TAG = "ModuleSelectionScreen";
    /**
     * Last known device location, or null when the provider returned none.
     */
    Location userLocation;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Set only in the location success callback, just before callReverGeoCodeApi reads it, so that
     * method must not run before a location exists.
     */
    private LatLng CURRENT_LOCATION;
    DrawerLayout drawerLayout;
    PlaceHolderView modulePlaceholder , nav_placeholder;
    private List<String> dataList = new ArrayList<>();
    LinearLayout llProfile , profileMenuBtn , llDrawerBtn;
    CircleImageView ivProfilePic , cvUserImage;
    TextView tvName , tvLocation  , tvPhoneNumber;
    ImageView banner_image ;

    private ApiManagerNew mApiManager ;
    private SessionManager mSessionManager ;
    private Holder_Navigation_Drawer holder_navigation_drawer ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_selection_screen);
        // Order matters: the later steps dereference mSessionManager, which is created here.
        initialization();
        setContentToNavHeader();
        setContentToNavBody();
        setSegmentDataToScreen();
        initListeners();
    }

    private void initialization()
    {
        ButterKnife.bind(this);
        // This activity is passed as the callback, so every _post result arrives in
        // onFetchComplete or onFetchResultZero, tagged with the first argument of _post.
        mApiManager = new ApiManagerNew(this , this);
        mSessionManager = new SessionManager(this);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        holder_navigation_drawer = new Holder_Navigation_Drawer(this ,this);

        // The last-location lookup is asynchronous, and binding the listener to this activity
        // drops it when the activity stops. The address label is therefore filled some time after
        // onCreate returns, or not at all.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(ModuleSelectionScreen.this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // With no cached fix the location is null, no geocode request is sent, and
                // tvLocation keeps its layout text.
                if (location != null) {
                    // Logic to handle location object
                    userLocation = location;
                    CURRENT_LOCATION = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
                    callReverGeoCodeApi();

                } else {
                    userLocation = null;
                }
            }
        });
    }

    private void callReverGeoCodeApi()
    {
        // Coordinates are sent as decimal strings made by concatenation, e.g. a latitude of 12.5
        // becomes "12.5".
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("latitude", "" + CURRENT_LOCATION.latitude);
        postParams.put("longitude", "" + CURRENT_LOCATION.longitude);

        try
        {
            // Any exception from _post is only printed, so on failure the location label simply
            // stays unchanged.
            mApiManager._post("REVERSE_GEOCODE" , "https://api.example/public/api/user/location" , postParams , mSessionManager);
        }catch (Exception e){e.printStackTrace();}
    }

    private void setContentToNavHeader()
    {
        // The literal string "null" counts as no image. Any other value is loaded as the same
        // image into both the header avatar and the drawer avatar.
        if (!mSessionManager.getUserDetails().get("user_image").equals("null")) {
            Glide.with(this)
                    .load("" + mSessionManager.getUserDetails().get("user_image"))
                    .into(ivProfilePic);
            Glide.with(this)
                    .load("" + mSessionManager.getUserDetails().get("user_image"))
                    .into(cvUserImage);
        }
        // The "" + concatenation turns a missing value into the text "null" instead of failing.
        tvPhoneNumber.setText("" + mSessionManager.getUserDetails().get("user_phone_number"));
        tvName.setText(mSessionManager.getUserDetails().get("user_first_name") + " " +
                mSessionManager.getUserDetails().get("user_last_name"));
    }

    private void setContentToNavBody()
    {
        // Adds one Holder_Navigation per configured drawer entry, in list order, passing its index
        // i together with the session manager and this activity.
        for (int i = 0; i < mSessionManager.getAppConfig().getData().getNavigation_drawer().size(); i++) {
            nav_placeholder.addView(new Holder_Navigation(this, this.mSessionManager,i,this));
        }
    }

    private void setSegmentDataToScreen()
    {
        // The layout manager is set before any views are added.
        modulePlaceholder.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        for (int i = 0; i < mSessionManager.getAppConfig().getData().getSegments().size(); i++)
        {
            // Adds one HolderModule per configured segment, in configuration order.
            modulePlaceholder.addView(new HolderModule(this , mSessionManager.getAppConfig().getData().getSegments().get(i)));
        }
    }

    private void initListeners() {
        llDrawerBtn.setOnClickListener(this);
        profileMenuBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // When the stored language is "ar" the drawer opens from the right, and for every other
        // language it opens from the left.
        if (id == R.id.llDrawerBtn)
        {
            if(mSessionManager.getLanguage().equals("ar"))
                drawerLayout.openDrawer(Gravity.RIGHT);
            else
                drawerLayout.openDrawer(Gravity.LEFT);
        }
        else if (id == R.id.profile_menu_btn)
        {
            startActivity(new Intent(this , EditProfileActivity.class));
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Dispatches a drawer action by its key string. A key not listed falls to default and does
     * nothing.
     */
    public void onNavigationMenuClick(String navigationIcon)
    {
        switch (navigationIcon) {
            case "price-card":
                // Full-screen translucent dialog with two choices. Both open PriceCardActivity
                // with an empty SELECTED_AREA_ID, and type "1" or "2" tells the two apart.
                final Dialog dialogue = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
                dialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialogue.getWindow();
                dialogue.setCancelable(true);
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogue.setContentView(R.layout.select_price_card);
                LinearLayout taxi_price_card = (LinearLayout) dialogue.findViewById(R.id.taxi_price_card);
                LinearLayout delivery_price_card = (LinearLayout) dialogue.findViewById(R.id.delivery_price_card);
                LinearLayout ll_cancel = (LinearLayout) dialogue.findViewById(R.id.ll_cancel);
                taxi_price_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(ModuleSelectionScreen.this, PriceCardActivity.class).putExtra("SELECTED_AREA_ID", "").putExtra("type", "1"));
                    }
                });
                delivery_price_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(ModuleSelectionScreen.this, PriceCardActivity.class).putExtra("SELECTED_AREA_ID", "").putExtra("type", "2"));
                    }
                });
                ll_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogue.cancel();
                    }
                });
                dialogue.show();
                break;
            case "language":
                // The drawer is closed before the language picker is shown.
                drawerLayout.closeDrawers();
                try
                {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.select_language);
                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_singlechoice);
                    // The adapter is filled in the same order as the configured languages, so a
                    // clicked position maps straight back to the same index for getLocale.
                    for (int i = 0; i < mSessionManager.getAppConfig().getData().getLanguages().size(); i++)
                    {
                        adapter.add("" + mSessionManager.getAppConfig().getData().getLanguages().get(i).getName());
                    }
                    builder.setNegativeButton(getResources().getString(R.string.cancel),
                            (dialog, which) -> dialog.dismiss());
                    builder.setAdapter(adapter, (dialog, position) ->
                    {
                        // After saving the chosen locale, this activity and MainActivity's static
                        // activity are finished and SplashActivity is started, so the whole UI is
                        // rebuilt in the new language.
                        mSessionManager.setLanguage("" + mSessionManager.getAppConfig().getData().getLanguages().get(position).getLocale());
                        finish();
                        MainActivity.activity.finish();
                        startActivity(new Intent(this, SplashActivity.class));
                        dialog.dismiss();
                    });
                    builder.show();
                } catch (Exception e) {
                    Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case "trip-history":
            {
                startActivity(new Intent(this, TripHistoryActivity.class));
                drawerLayout.closeDrawers();
                break;
            }
            case "favourite-driver":
            {
                startActivity(new Intent(this, FavouriteDriverActivity.class));
                break;
            }
            case "card-list":
            {
                startActivity(new Intent(this, CardListActivity.class));
                drawerLayout.closeDrawers();
                break;
            }
            case "wallet-activity":
            {
                startActivity(new Intent(this, WalletFragment.class));
                drawerLayout.closeDrawers();
                break;
            }
            case "promotion-views":
            {
                startActivity(new Intent(this, NotificationActivity.class));
                drawerLayout.closeDrawers();
                break;
            }
            case "refer-and-earn":
            {
                startActivity(new Intent(this, ReferAndEarnActivity.class));
                drawerLayout.closeDrawers();
                break;
            }
            case "terms-and-condition":
            {
                drawerLayout.closeDrawers();
                // The "from" extra selects the content: terms use "1", privacy policy opens
                // AboutActivity with "2", and about-us opens AboutActivity with "1".
                startActivity(new Intent(this, TermsAndConditionActivity.class).putExtra("from", "1"));
                break;
            }
            case "privacy-policy":
            {
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, AboutActivity.class).putExtra("from", "2"));
                break;
            }
            case "customer-support":
            {
                drawerLayout.closeDrawers();
                startActivity(new Intent(this, CustomerSupportActivity.class));
                break;
            }
            case "contact-us":
            {
                drawerLayout.closeDrawers();
                try
                {
                    // SENDTO with a mailto URI addressed to the configured support mail, a subject
                    // from resources and an empty body, offered through a chooser.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.fromParts("mailto", "" + mSessionManager.getAppConfig().getData().getCustomer_support().getMail(), null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.report_issue));
                    intent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(intent, "" + getResources().getString(R.string.send_email)));
                    intent.setType("text/plain");
                } catch (Exception e) {
                    Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case "about-us":
            {
                drawerLayout.closeDrawers();
                // Forwards the app_version extra this activity was started with. When it is
                // absent, concatenation sends the text "null".
                startActivity(new Intent(this, AboutActivity.class).putExtra("from", "1").putExtra("app_version", "" + getIntent().getStringExtra("app_version")));
                break;
            }
            case "logout":
            {
                // The dialog cannot be cancelled, so the user must answer OK or cancel. OK only
                // sends the LOGOUT request, and the session is cleared later in onFetchComplete
                // when the response arrives.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle(R.string.logout_small);
                builder.setMessage(R.string.are_you_sure_to_log_out)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                try
                                {
                                    // Logout is posted with no parameters. If it throws, the error
                                    // is shown as a toast and logged, and the user stays logged
                                    // in.
                                    mApiManager._post("LOGOUT" , "https://api.example/public/api/user/logout" , null , mSessionManager);
                                } catch (Exception e) {
                                    Toast.makeText(ModuleSelectionScreen.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    DrarovelLog.logE(TAG, "Exception caught while calling API " + e.getMessage());
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) { }
                        });
                drawerLayout.closeDrawers();
                AlertDialog alert = builder.create();
                alert.show();
                break;
            }
            default:
                break;
        }
    }
    private void showPackageSelectorDialog()
    {

    }

    @Override
    public void onAPIRunningState(int state, String webField) {

    }

    @Override
    public void onFetchComplete(Object data, String webField)
    {
        // The tags here must match the first argument given to _post.
        switch (webField)
        {
            case "LOGOUT":
                // Clears the session and the access token, then restarts at SplashActivity with
                // NEW_TASK and CLEAR_TASK, so the back stack is emptied and Back cannot return to
                // logged-in screens.
                mSessionManager.logoutUser();
                mSessionManager.cleartAccessToken("");
                finish();
                startActivity(new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case "REVERSE_GEOCODE":
                // The response is turned into a string and parsed with the shared Gson instance,
                // and its address is shown in the header.
                ModelReverseGeocode modelReverseGeocode = SingletonGson.getInstance().fromJson("" + data, ModelReverseGeocode.class);
                tvLocation.setText("" + modelReverseGeocode.getData().getAddress());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFetchResultZero(String message, String webField) {

    }
}
