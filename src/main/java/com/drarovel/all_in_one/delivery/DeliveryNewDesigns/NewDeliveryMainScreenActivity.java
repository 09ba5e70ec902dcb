/*
 * Sets up the delivery home. It applies the configured status-bar colour, shows the user's name,
 * adds one Holder_Navigation drawer row per entry in the app config's navigation_drawer list, and
 * makes the menu button open the drawer from the start edge. DeliveryHomeScreenFragment goes into
 * the container only on first creation. A drawer row calls back into onNavigationMenuClick, which
 * closes the drawer and hands the slug to MainScreenActivity.openMenu with "2".
 */
package com.drarovel.all_in_one.delivery.DeliveryNewDesigns;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.delivery.MainScreenActivity;
import com.drarovel.all_in_one.deliveryNewFlow.DeliveryHomeScreenFragment;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.Holder_Navigation;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.Map;

/**
 * The delivery home of the second delivery design: the delivery home screen (pickup, drops,
 * saved places, checkout) under a navigation drawer whose rows come back through
 * onNavigationMenuClick.
 */
public class NewDeliveryMainScreenActivity extends BaseActivity {

    DrawerLayout drawer_layout;
    PlaceHolderView nav_placeholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_delivery_main_screen);
        SessionManager sessionManager = new SessionManager(this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        drawer_layout = findViewById(R.id.drawer_layout);
        nav_placeholder = findViewById(R.id.nav_placeholder);
        // The first and last names are joined with a space and trimmed, so an empty last name
        // shows only the first name.
        Map<String, String> user = sessionManager.getUserDetails();
        ((TextView) findViewById(R.id.tv_name)).setText((user.get("user_first_name") + " " + user.get("user_last_name")).trim());
        // Rows are added in config order, and each one receives its index i and this activity so
        // it can call onNavigationMenuClick.
        for (int i = 0; i < sessionManager.getAppConfig().getData().getNavigation_drawer().size(); i++) {
            nav_placeholder.addView(new Holder_Navigation(this, sessionManager, i, this));
        }
        findViewById(R.id.menu_btn).setOnClickListener(view -> drawer_layout.openDrawer(Gravity.START));
        // On recreation the fragment manager restores the existing fragment itself; replacing it
        // again would discard that fragment's restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new DeliveryHomeScreenFragment()).commit();
        }
    }

    /** Opens what the drawer row's slug names (the trips are the delivery ones). */
    public void onNavigationMenuClick(String slug) {
        // The drawer is closed first so it is not left open when the user comes back from the
        // screen that openMenu starts.
        drawer_layout.closeDrawers();
        MainScreenActivity.openMenu(this, slug, "2");
    }
}
