/*
 * Binds one service cell. The constructor stores the cell and listener and injects
 * foodDataBaseManager straight away, so the manager is ready before onSetData runs on resolve.
 * onSetData sets the name, image, background tint and coming-soon label, and creates the cart
 * table for sub group 2. onClick passes the cell to the home's listener; ServiceOptionsViewzaaou
 * and ServicesAteleHolder reuse all of this with the same layout.
 */
package com.drarovel.all_in_one.multiService.ui.fragments.holders;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.grocery.di.components.DaggerGroceryItemHolderComponent;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.MultiHomeFragment;
import com.facebook.FacebookSdk;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import javax.inject.Inject;

/**
 * One service cell of the home: its name and picture on its colour.
 * A store segment (sub group 2) gets its cart table before it can be opened; a tap asks the home
 * to open the segment.
 */
@Layout(R.layout.service_options_view)
public class ServiceOptionsView {
    @Inject
    public FoodDataBaseManager foodDataBaseManager;
    @View(R.id.cell_background)
    LinearLayout cell_background;
    @View(R.id.ivCategory)
    ImageView ivCategory;
    @View(R.id.tvServiceName)
    TextView tvServiceName;
    @View(R.id.tvComingSoon)
    TextView tvComingSoon;
    Context context;
    ModelMultService.DataBean.CellContentsBean cellContentsBean;
    MultiHomeFragment.OnFrgamentChange onFrgamentChange;

    public ServiceOptionsView(Context context, ModelMultService.DataBean.CellContentsBean cellContentsBean, MultiHomeFragment.OnFrgamentChange onFrgamentChange) {
        this.context = context;
        this.cellContentsBean = cellContentsBean;
        this.onFrgamentChange = onFrgamentChange;
        // Injection goes through the application component read from FacebookSdk's application
        // context, which must be a MyApplication or the cast throws.
        DaggerGroceryItemHolderComponent.builder().applicationComponent(((MyApplication) FacebookSdk.getApplicationContext()).applicationComponent).build().injection(this);
    }

    @Resolve
    public void onSetData() {
        tvServiceName.setText(cellContentsBean.getName());
        Glide.with(context).load(cellContentsBean.getImage()).into(ivCategory);
        try {
            // Prefixing "" turns a null colour into the text "null". Any parse failure is caught
            // and leaves the layout's own background.
            cell_background.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("" + cellContentsBean.getBackground_color())));
        } catch (Exception e) {
        }
        // Null is checked before unboxing, and only exactly 1 shows the label.
        tvComingSoon.setVisibility(cellContentsBean.getIs_coming_soon() != null && cellContentsBean.getIs_coming_soon() == 1 ? android.view.View.VISIBLE : android.view.View.GONE);
        if (cellContentsBean.getSegment_sub_group() != null && cellContentsBean.getSegment_sub_group() == 2) {
            // The table is named after the cell title and is requested on every resolve of such a
            // cell.
            foodDataBaseManager.createTable(cellContentsBean.getTitle());
        }
    }

    @Click(R.id.frame_main)
    public void onClick() {
        // The title serves as the slug, and false asks the host for the normal rather than the
        // list view.
        onFrgamentChange.fragmentChangeListner(cellContentsBean.getTitle(), cellContentsBean, "", 0, false, "");
    }
}
