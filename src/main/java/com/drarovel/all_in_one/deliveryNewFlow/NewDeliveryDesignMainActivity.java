/*
 * Runs the delivery section's main screen: a fragment container switched by a bottom navigation
 * bar, plus a dispatcher that turns action strings into dialogs or other activities. init creates
 * the SessionManager, ApiManagerNew and FragmentManager, then selects a starting menu item;
 * selectFragmentAgain picks the fragment for that item and replaceFragment swaps it into the
 * container. onNavigationMenuClick handles flag strings; its logout and account-delete dialogs
 * post requests through ApiManagerNew, and the matching tag in onFetchComplete ends the session.
 * SessionManager colours are read throughout, so it must exist before any of these methods run.
 */
package com.drarovel.all_in_one.deliveryNewFlow;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.delivery.fragments.TripHistoryDeliveryFragment;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.multiService.ui.WalletFragment;
import com.drarovel.all_in_one.multiService.ui.setting.AboutActivity;
import com.drarovel.all_in_one.multiService.ui.setting.NotificationActivity;
import com.drarovel.all_in_one.multiService.ui.setting.ReferAndEarnActivity;
import com.drarovel.all_in_one.multiService.ui.setting.TermsAndConditionActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import com.drarovel.all_in_one.taxi.activities.CustomerSupportActivity;
import com.drarovel.all_in_one.taxi.activities.EditProfileActivity;
import com.drarovel.all_in_one.taxi.activities.FavouriteDriverActivity;
import com.drarovel.all_in_one.taxi.activities.PriceCardActivity;
import com.drarovel.all_in_one.taxi.activities.SplashActivity;
import com.drarovel.all_in_one.taxi.activities.TripHistoryActivity;
import com.drarovel.all_in_one.taxi.activities.WalletActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class NewDeliveryDesignMainActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    /**
     * Menu item id read back from a bundle under SELECTED_ITEM; it is only set when that bundle is
     * non-null.
     */
    private int mSelectedItem;
    private static final String SELECTED_ITEM = "arg_selected_item";
    @butterknife.BindView(R.id.navigation)
    BottomNavigationView mBottomNav;
    /**
     * Empty-string placeholders; SELECTED_AREA_ID is used as an extra name when starting
     * PriceCardActivity.
     */
    private String SELECTED_SERVICE_ID = "";
    private String SELECTED_AREA_ID = "";
    private FragmentManager fragmentManager;
    /**
     * Holds the last fragment chosen by selectFragmentAgain and keeps that value between
     * selections, so an item id that matches no case reuses the previous fragment.
     */
    private Fragment frag;
    FragmentTransaction transaction;
    Bundle bundle;
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    String TAG =  NewDeliveryDesignMainActivity.class.getSimpleName();

    /**
     * ButterKnife.bind must run after setContentView so mBottomNav is found in the inflated
     * layout, and before init, which uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_delivery_main);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Order matters: sessionManager and fragmentManager are used inside onBottomNavigationMethod,
     * so both must be set first. The wallet item is removed before any selection, so getItem(0)
     * and the listener only see the remaining items.
     */
    private void init() {
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this,this);
        fragmentManager = getSupportFragmentManager();
        mBottomNav.getMenu().removeItem(R.id.menu_wallet);
        // The field bundle is passed here, not onCreate's savedInstanceState; when it is null the
        // first remaining menu item is shown.
        onBottomNavigationMethod(bundle);
        changeStatusbarColour(sessionManager.getSecondaryColor());
        mBottomNav.setBackground(AppUtils.getTopRoundBackground(sessionManager.getColorLighter()));
    }

    /**
     * Installs the selection listener, which always returns true so the tapped item is drawn as
     * checked, then shows an initial fragment without waiting for a tap. With a non-null bundle
     * the stored id is looked up with findItem; an id not in the menu gives a null item, and the
     * resulting exception is caught inside selectFragmentAgain.
     */
    private void onBottomNavigationMethod(Bundle savedInstanceState) {
        MultiHomeScreenActivity.BottomNavigationViewHelper.disableShiftMode(mBottomNav);
        mBottomNav.setOnNavigationItemSelectedListener(
                item -> {
                    selectFragmentAgain(item);
                    return true;
                });
        MenuItem selectedItem;
        if (savedInstanceState != null) {
            mSelectedItem = savedInstanceState.getInt(SELECTED_ITEM, 0);
            selectedItem = mBottomNav.getMenu().findItem(mSelectedItem);
        } else {
            selectedItem = mBottomNav.getMenu().getItem(0);
        }
        selectFragmentAgain(selectedItem);
    }

    /**
     * Chooses a new fragment instance for the item id, recolours the bar and hands the fragment to
     * replaceFragment. A fresh instance is created on each call, but replaceFragment may reuse an
     * existing back-stack entry instead.
     */
    public void selectFragmentAgain(MenuItem item) {
        // ColorStateList uses the first state set that matches: unchecked items (minus
        // state_checked) get grey, checked items get the session's primary colour.
        int states[][] = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        // These parses sit before the try block, so an unparseable primary colour string throws
        // out of this method to the caller instead of being logged.
        int colors[] = {Color.parseColor("#7e7e7e"),
                Color.parseColor(sessionManager.getPrimaryColor())};
        ColorStateList myList = new ColorStateList(states, colors);
        try {
            switch (item.getItemId()) {
                case R.id.menu_home:
                    try {
                        frag = new DeliveryHomeScreenFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


                case R.id.menu_order:
                    try {
                        frag = new TripHistoryDeliveryFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.menu_profile:
                    try {
                        frag = new DeliverySettingsFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.menu_wallet:
                    try {
                        frag = new WalletFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Tint is reapplied on each selection so a changed session colour takes effect. If no
            // case matched and frag was still null, frag.getClass() in replaceFragment throws and
            // the outer catch logs it, leaving the container unchanged.
            mBottomNav.setItemTextColor(myList);
            mBottomNav.setItemIconTintList(myList);
            replaceFragment(frag);
        } catch (Exception e) {
            Log.e("\u00c2\u00a3gdfg", e.getMessage());
        }
    }

    /**
     * The fragment's class name is the back-stack name: if an entry with that name exists,
     * popBackStackImmediate with flag 0 returns to it, keeping that entry, and nothing new is
     * committed. Only when no entry is found is the container's content replaced, without adding
     * to the back stack.
     */
    private void replaceFragment(Fragment frag) {
        final String backStateName = frag.getClass().getName();
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStateName, 0);
        if (!fragmentPopped) {
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, frag);
            transaction.commit();
        }
    }

    /**
     * Left empty, so request progress changes do not update this screen.
     */
    @Override
    public void onAPIRunningState(int state, String tag) {

    }

    @Override
    public void onFetchComplete(Object responseMessage, String tag) {
        // Only the LOGOUT and ACCOUNT_DELETE tags are handled here; responses with any other tag
        // have no effect on this screen.
        switch (tag) {
            case "ACCOUNT_DELETE":
            case "LOGOUT":
                sessionManager.logoutUser();
                sessionManager.cleartAccessToken("");
                // NEW_TASK together with CLEAR_TASK discards the existing task, so Back from the
                // splash screen cannot return to this signed-out screen; finish also closes this
                // activity directly.
                startActivity(new Intent(this, MultiServiceSplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
                break;
        }
    }

    /**
     * Left empty: a zero-result response for any tag is ignored here.
     */
    @Override
    public void onFetchResultZero(String message, String tag) {

    }

    /**
     * Dispatches on the exact flag string; an unknown flag matches no case and does nothing.
     */
    public void onNavigationMenuClick(String flagt) {
        switch (flagt) {

            case "logout":
                // Not cancelable, so only OK or Cancel closes it; Cancel's listener is empty and
                // simply dismisses.
                AlertDialog.Builder logout = new AlertDialog.Builder(this);
                logout.setCancelable(false);
                logout.setTitle(R.string.logout_small);
                logout.setMessage(R.string.are_you_sure_to_log_out)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The "LOGOUT" tag matches a case in onFetchComplete, which
                                    // clears the session and returns to the splash screen; a
                                    // thrown exception is only logged, so the user stays signed
                                    // in.
                                    apiManagerNew._post("LOGOUT", "https://app.example/public/api/user/logout", null, sessionManager);
                                } catch (Exception e) {
                                    DrarovelLog.logE("" + TAG, "Exception caught while calling API " + e.getMessage());
                                }
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alert = logout.create();
                alert.show();
                // Buttons are fetched after show because the dialog's buttons are not available
                // before it is shown; the "" + prefix turns a null colour into the text null,
                // which parseColor rejects with an exception.
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                break;


            case "account-delete":
                AlertDialog.Builder deleteaccount = new AlertDialog.Builder(this);
                deleteaccount.setCancelable(false);
                deleteaccount.setTitle(getResources().getString(R.string.account_delete));
                deleteaccount.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_delete_account))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The "ACCOUNT_DELETE" tag shares the logout branch in
                                    // onFetchComplete; an exception here is shown to the user as a
                                    // toast instead.
                                    apiManagerNew._post("ACCOUNT_DELETE","https://app.example/public/api/user/account-delete",null,sessionManager);
                                } catch (Exception e) {
                                    Toast.makeText(NewDeliveryDesignMainActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog alert1 = deleteaccount.create();
                alert1.show();
                alert1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                alert1.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));

                break;
            case "trip-history":
                Intent tripsin = new Intent(this, TripHistoryActivity.class).putExtra("selctedModule","22");
                startActivity(tripsin);
                break;
            case "language":
                try {
                    // The whole block is wrapped so that a missing app config or language list
                    // ends silently with no dialog shown.
                    AlertDialog.Builder builderlanguage = new AlertDialog.Builder(this);
                    builderlanguage.setTitle(R.string.select_language);
                    final ArrayAdapter<String> arrayAdapterLanguage = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
                    // List rows follow the configured languages' order, so the tapped index which
                    // maps straight back to the same entry's locale below.
                    for (int i = 0; i < sessionManager.getAppConfig().getData().getLanguages().size(); i++) {
                        arrayAdapterLanguage.add("" + sessionManager.getAppConfig().getData().getLanguages().get(i).getName());
                    }
                    builderlanguage.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
                    builderlanguage.setAdapter(arrayAdapterLanguage, (dialog, which) -> {
                        // The chosen locale is saved, then this activity and the home screen are
                        // finished and SplashActivity is started so the UI is rebuilt from the
                        // start in the new language.
                        sessionManager.setLanguage("" + sessionManager.getAppConfig().getData().getLanguages().get(which).getLocale());
                        finish();
                        if (MultiHomeScreenActivity.activity != null) {
                            MultiHomeScreenActivity.activity.finish();
                        }
                        startActivity(new Intent(this, SplashActivity.class));
                        dialog.dismiss();
                    });
                    AlertDialog alertlanguage = builderlanguage.create();
                    alertlanguage.show();
                    // Only a negative button is set on this builder; both buttons are still
                    // recoloured.
                    alertlanguage.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                    alertlanguage.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
                } catch (Exception e) {

                }
                break;
            case "profile":
                Intent profile = new Intent(this, EditProfileActivity.class);
                startActivity(profile);
                break;
            case "customer-support":
                Intent customer_support = new Intent(this, CustomerSupportActivity.class);
                startActivity(customer_support);
                break;
            case "contact-us":
                try {
                    // Opens a mailto chooser addressed to the configured support mail; a missing
                    // config throws and is swallowed, so nothing opens.
                    Intent contactus = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "" + sessionManager.getAppConfig().getData().getCustomer_support().getMail(), null));
                    contactus.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.report_issue));
                    contactus.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(contactus, "" + getResources().getString(R.string.send_email)));
                    contactus.setType("text/plain");
                } catch (Exception e) {
                }
                break;
            case "promotion-views":
                Intent promotion_view = new Intent(this, NotificationActivity.class);
                startActivity(promotion_view);
                break;
            case "card-list":
                Intent cardlist = new Intent(this, CardListActivity.class);
                startActivity(cardlist);

                break;
            case "refer-and-earn":
                Intent refer_and_earn = new Intent(this, ReferAndEarnActivity.class);
                startActivity(refer_and_earn);
                break;
            case "privacy-policy":
                // Privacy policy, help centre and refund policy all open AboutActivity and differ
                // only in the from extra.
                Intent privacy_policy = new Intent(this, AboutActivity.class).putExtra("from", "2");
                startActivity(privacy_policy);
                break;
            case "help_center":
                Intent helps = new Intent(this, AboutActivity.class).putExtra("from", "9");
                startActivity(helps);
                break;
            case "refund-policy":
                Intent terms_and_con = new Intent(this, AboutActivity.class).putExtra("from", "5");
                startActivity(terms_and_con);
                break;
            case "terms-and-condition":
                Intent terms = new Intent(this, TermsAndConditionActivity.class).putExtra("from", "1");
                startActivity(terms);
                break;
            case "favourite-driver":
                Intent favourite_driver = new Intent(this, FavouriteDriverActivity.class);
                startActivity(favourite_driver);
                break;
            case "price-card":
                Intent price_card = new Intent(this, PriceCardActivity.class).putExtra("" + SELECTED_AREA_ID, "").putExtra("segment", "2");
                startActivity(price_card);
                break;
            case "wallet-activity":
                Intent wallet_activity = new Intent(this, WalletActivity.class);
                startActivity(wallet_activity);
                break;
            case "about-us":
                // The app_version extra is copied from the intent that started this activity; when
                // it is absent, the "" + prefix passes the text null.
                Intent about = new Intent(this, AboutActivity.class).putExtra("from", "1").putExtra("app_version", "" + getIntent().getStringExtra("app_version"));
                startActivity(about);
                break;
        }
    }


}
