/*
 * Renders one service cell from the multi-service home data as a PlaceHolderView item, in either a
 * circle style or a card style. The constructor stores the cell and list size and runs Dagger
 * member injection, which sets foodDataBaseManager. onSetData needs that field for sub group 2
 * cells, so injection must come before the view is resolved. onSetData picks the style from the
 * app config, tints and fills both styles, and sets the pending-services badge. It also marks the
 * last cell with a right-hand shadow. A click hands the cell's title and bean to the
 * fragment-change callback.
 */
package com.drarovel.all_in_one;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.grocery.di.components.DaggerGroceryItemHolderComponent;
import com.drarovel.all_in_one.handyman.database.DataBaseStore;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.MultiHomeFragment;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.FacebookSdk;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import javax.inject.Inject;

@Layout(R.layout.service_options_view_handy)
public class ServiceOptionsViewHandyman {
    public static String segment_id = "";
    /**
     * Set by the Dagger injection call in the constructor and used only for segment sub group 2
     * cells.
     */
    @Inject
    FoodDataBaseManager foodDataBaseManager;
    @View(R.id.ivCategory)
    ImageView ivCategory;
    @View(R.id.progressBar)
    ProgressBar progressBar;
    @View(R.id.tvServiceName)
    TextView tvServiceName;
    @View(R.id.driver_layout)
    LinearLayout driver_layout;
    @View(R.id.circle_layout)
    LinearLayout circle_layout;
    @View(R.id.circle_layout_image)
    LinearLayout circle_layout_image;
    @View(R.id.viewShadowright)
    android.view.View viewShadowright;
    @View(R.id.ivCategory_circle)
    ImageView ivCategory_circle;
    @View(R.id.tvServiceName_circle)
    TextView tvServiceName_circle;
    @View(R.id.frame_service_number)
    FrameLayout frame_service_number;
    @View(R.id.frame_service_number_circle)
    FrameLayout frame_service_number_circle;
    @View(R.id.number_of_Services)
    TextView number_of_services;
    @View(R.id.number_of_Services_circle)
    TextView number_of_Services_circle;
    Context context;

    ModelMultService.DataBean.CellContentsBean cellContentsBean;
    /**
     * Filled by PlaceHolderView with this item's index in the list, and compared against size to
     * find the last cell.
     */
    @Position
    int position;
    Double lat;
    Double lng;
    MultiHomeFragment.OnFrgamentChange onFrgamentChange;
    int size;
    String service_agent;
    SessionManager sessionManager;
    DataBaseStore dataBaseStore;

    /**
     * size is the total number of cells in the list; onSetData needs it to decide whether this
     * cell is the last one.
     */
    public ServiceOptionsViewHandyman(Context context, ModelMultService.DataBean.CellContentsBean cellContentsBean, Double lat, Double lng, MultiHomeFragment.OnFrgamentChange onFrgamentChange, int size) {
        this.context = context;
        this.cellContentsBean = cellContentsBean;
        this.lat = lat;
        this.lng = lng;
        this.onFrgamentChange = onFrgamentChange;
        this.size = size;
        sessionManager = new SessionManager(context);

        // The application component comes from the application context held by FacebookSdk, not
        // from the context argument, and the cast requires that application to be a MyApplication.
        DaggerGroceryItemHolderComponent.builder().applicationComponent(((MyApplication) FacebookSdk.getApplicationContext()).applicationComponent).build().injection(this);



    }


    @Resolve
    public void onSetData() {

        // A cell_layout of 2 selects the circle style and any other value selects the card style,
        // so exactly one of the two is visible.
        if (sessionManager.getAppConfig().getData().cell_layout == 2) {
            circle_layout.setVisibility(android.view.View.VISIBLE);
            driver_layout.setVisibility(android.view.View.GONE);
        } else {
            circle_layout.setVisibility(android.view.View.GONE);
            driver_layout.setVisibility(android.view.View.VISIBLE);
        }

        // Both tints parse the same string, so either both are applied or the first throws and
        // neither is. A null colour becomes the text "null", which Color.parseColor rejects, and
        // the views keep their layout colour.
        try {
            circle_layout_image.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("" + cellContentsBean.getBackground_color())));
            driver_layout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("" + cellContentsBean.getBackground_color())));
        } catch (Exception e) {

        }
        tvServiceName.setText(cellContentsBean.getName());
        // Both listener methods return false, so Glide still sets the loaded drawable, or the
        // error handling, on the target itself.
        Glide.with(context).load(cellContentsBean.getImage()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                return false;
            }
        }).into(ivCategory);

        tvServiceName_circle.setText(cellContentsBean.getName());
        Glide.with(context).load(cellContentsBean.getImage()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                return false;
            }
        }).into(ivCategory_circle);
        // Both badges start hidden so that they appear only when the count read below is positive.
        frame_service_number.setVisibility(android.view.View.GONE);
        frame_service_number_circle.setVisibility(android.view.View.GONE);

        // For group 2 the count comes from a DataBaseStore keyed by the cell title; a count of 3,
        // for example, shows "3" on both the card and circle badges.
        if (cellContentsBean.getSegment_group_id() == 2) {
            dataBaseStore = new DataBaseStore(context, "" + cellContentsBean.getTitle());
            if (dataBaseStore.getNumberOfServices() > 0) {
                frame_service_number.setVisibility(android.view.View.VISIBLE);
                number_of_services.setText("" + dataBaseStore.getNumberOfServices());
                frame_service_number_circle.setVisibility(android.view.View.VISIBLE);
                number_of_Services_circle.setText("" + dataBaseStore.getNumberOfServices());
            } else {
                frame_service_number_circle.setVisibility(android.view.View.GONE);
                frame_service_number.setVisibility(android.view.View.GONE);
            }
        } else if (cellContentsBean.getSegment_sub_group()!= null && cellContentsBean.getSegment_sub_group() == 2) {
            foodDataBaseManager.createTable(cellContentsBean.getTitle());
        }

        // With size 5, only position 4 gets the shadow.
        if (position == size - 1) {
            viewShadowright.setVisibility(android.view.View.VISIBLE);
        } else {
            viewShadowright.setVisibility(android.view.View.GONE);
        }


    }


    @Click(R.id.frame_main)
    public void onClick() {


        // Only the title and the bean vary from cell to cell; the other four arguments are the
        // same for every click.
        onFrgamentChange.fragmentChangeListner(cellContentsBean.getTitle(), cellContentsBean, "", 0, false, "");

    }

}
