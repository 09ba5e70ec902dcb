/*
 * Draws one entry of the app config's navigation_drawer list (icon, name and text colour) and
 * sends that entry's slug to the hosting activity when tapped. Two indices are used. The
 * constructor's position chooses which entry is drawn, and the injected pos chooses which entry's
 * slug a tap sends. The click handler tests the host against a series of activity types with
 * instanceof, and the first match gets onNavigationMenuClick. If no type matches, the tap has no
 * effect.
 */
package com.drarovel.all_in_one.taxi;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.delivery.DeliveryNewDesigns.NewDeliveryMainScreenActivity;
import com.drarovel.all_in_one.deliveryNewFlow.NewDeliveryDesignMainActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.activities.MainActivity;
import com.drarovel.all_in_one.taxi.activities.ModuleSelectionScreen;
import com.drarovel.all_in_one.taxi.activities.NewCategoryView.NewMainActivity;
import com.drarovel.all_in_one.taxi.boltui.BoltMainActivity;
import com.drarovel.all_in_one.taxiNewDesigns.NewTaxiHomeActivity;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

@Layout(R.layout.layout_nav_item)
public class Holder_Navigation {
    @View(R.id.tv_item_name)
    TextView tv_item_name;
    @View(R.id.nav_icon)
    ImageView nav_icon;
    @View(R.id.ll_item)
    LinearLayout ll_item;
    Context context;
    /**
     * The library injects the adapter position here; only onItemClick reads it.
     */
    @Position
    int pos;
    SessionManager sessionManager;
    /**
     * This is the drawer-list index given by the caller, used only to draw the row.
     */
    int position;
    Activity activity;

    public Holder_Navigation( Context context , SessionManager sessionManager  , int position , Activity activity) {
        this.context = context;
        this.sessionManager = sessionManager;
        this.position = position;
        this.activity = activity;

    }

    @Resolve
    public void setData(){

        Log.e("Icon",""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(position).getImage());
        // The icon URL comes from the config entry at position; "" + turns a null image into the
        // string "null" before Glide loads it.
        Glide.with(context).load(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(position).getImage()).into(nav_icon);
        tv_item_name.setText(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(position).getName());
        // The entry's text colour must be a string Color.parseColor accepts, such as "#FF0000".
        tv_item_name.setTextColor(Color.parseColor(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(position).getText_colour()));
        try {
            // The icon is tinted with the same colour as the label so both match; if the tint
            // fails, it is only logged and the label colour is already set.
            ImageViewCompat.setImageTintList(nav_icon, ColorStateList.valueOf(Color.parseColor(sessionManager.getAppConfig().getData().getNavigation_drawer().get(position).getText_colour())));
        }catch (Exception e){
            Log.e("Ajcnc",""+e);
        }

    }

    @Click(R.id.ll_item)
    public void onItemClick(){
        // The branches run in order and at most one runs; each sends the slug of the drawer entry
        // at pos, except in the MainActivity case below.
        if(activity instanceof  MainActivity) {
            // When the stored preview pin equals this fixed string, the slug lookup moves back one
            // entry, so list position 3 sends the slug of drawer entry 2; otherwise position 3
            // sends entry 3.
            if ((sessionManager.getPreviewPin().equals("51709327"))) {
                ((MainActivity)activity).onNavigationMenuClick(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(pos-1).getSlug());
            } else {
                ((MainActivity) activity).onNavigationMenuClick(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(pos).getSlug());
            }
        }else if(activity instanceof ModuleSelectionScreen){
            ((ModuleSelectionScreen)activity).onNavigationMenuClick(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(pos).getSlug());
        }else if(activity instanceof NewMainActivity ){
            ((NewMainActivity)activity).onNavigationMenuClick(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(pos).getSlug());
        }else if(activity instanceof NewTaxiHomeActivity){
            ((NewTaxiHomeActivity)activity).onNavigationMenuClick(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(pos).getSlug());
        }else if(activity instanceof com.drarovel.all_in_one.delivery.MainScreenActivity){
            ((com.drarovel.all_in_one.delivery.MainScreenActivity)activity).onNavigationMenuClick(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(pos).getSlug());
        }else if(activity instanceof NewDeliveryMainScreenActivity){
            ((NewDeliveryMainScreenActivity)activity).onNavigationMenuClick(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(pos).getSlug());
        }else if(activity instanceof BoltMainActivity) {
            ((com.drarovel.all_in_one.taxi.boltui.BoltMainActivity)activity).onNavigationMenuClick(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(pos).getSlug());
        }else if(activity instanceof NewDeliveryDesignMainActivity){
            ((NewDeliveryDesignMainActivity)activity).onNavigationMenuClick(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(pos).getSlug());
        }else if(activity instanceof BoltMainActivity) {
        ((com.drarovel.all_in_one.taxi.boltui.BoltMainActivity)activity).onNavigationMenuClick(""+sessionManager.getAppConfig().getData().getNavigation_drawer().get(pos).getSlug());
        }
    }


}
