package com.drarovel.all_in_one.common;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.taxi.boltui.BoltMainActivity;
import com.drarovel.all_in_one.taxiNewDesigns.NewTaxiHomeActivity;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * A menu entry of the dynamic navigation drawer. Without a title of its own it shows its type as
 * words ("trip-history": "Trip history"); a tap hands the slug (its type when none is given) to
 * the taxi home screen that hosts the drawer, as the static drawer's rows do.
 */
@Layout(R.layout.holder_title_dynamic_menu)
public class HolderTitleDynamicMenu {
    @View(R.id.menu_item)
    LinearLayout menu_item;
    @View(R.id.menu_icon)
    ImageView menu_icon;
    @View(R.id.menu_title)
    TextView menu_title;

    private final Activity activity;
    private final String type, title, icon, slug;

    /**
     * @param address   the place the host serves, for entries that open a service there
     * @param segmentId the segment the entry belongs to
     */
    public HolderTitleDynamicMenu(Activity activity, ModelAppConfiguration.DataBean.DynamicNavigationDrawerBean item, String type,
                                  String title, String icon, String slug, SelectedAddress address, String segmentId) {
        this.activity = activity;
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.slug = slug;
    }

    @Resolve
    public void onResolve() {
        menu_title.setText(title.isEmpty() ? words(type) : title);
        if (icon.isEmpty()) {
            menu_icon.setVisibility(android.view.View.GONE);
        } else {
            Glide.with(activity).load(icon).into(menu_icon);
        }
    }

    /** "trip-history" and "TRIP_HISTORY" both read "Trip history". */
    static String words(String type) {
        String text = type.replace('-', ' ').replace('_', ' ').trim().toLowerCase();
        return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    @Click(R.id.menu_item)
    public void onClick() {
        String menu = slug.isEmpty() ? type : slug;
        if (activity instanceof BoltMainActivity) {
            ((BoltMainActivity) activity).onNavigationMenuClick(menu);
        } else if (activity instanceof NewTaxiHomeActivity) {
            ((NewTaxiHomeActivity) activity).onNavigationMenuClick(menu);
        }
    }
}
