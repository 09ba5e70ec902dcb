/*
 * Renders one service cell as a PlaceHolderView item with a loading placeholder image, a name and
 * a pending-services badge. onSetData fills the cell and sets the badge from DataBaseStore for
 * segment group 2, or creates a food table for sub group 2. It also shows the right-hand shadow on
 * the last cell. A click opens MultiHomeScreenActivity with the cell bean and fixed grocery
 * extras.
 */
package com.drarovel.all_in_one;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.handyman.database.DataBaseStore;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import javax.inject.Inject;

@Layout(R.layout.service_options_view)
public class servicesListHandyman {
    public static String segment_id = "";
    @Inject
    FoodDataBaseManager foodDataBaseManager;
    /**
     * Shows a loading placeholder until resetLoader is called when the image arrives.
     */
    @View(R.id.ivCategory)
    LoaderImageView ivCategory;
    @View(R.id.progressBar)
    ProgressBar progressBar;
    @View(R.id.tvServiceName)
    TextView tvServiceName;
    @View(R.id.viewShadowright)
    android.view.View viewShadowright;
    @View(R.id.frame_service_number)
    FrameLayout frame_service_number;
    @View(R.id.number_of_Services)
    TextView number_of_services;
    Context context;

    ModelMultService.DataBean.CellContentsBean cellContentsBean;
    @Position
    int position;
    Double lat;
    Double lng;


    int size;
    String service_agent;
    DataBaseStore dataBaseStore;

    /**
     * size is the total cell count, used to recognise the last position.
     */
    public servicesListHandyman(Context context, ModelMultService.DataBean.CellContentsBean cellContentsBean, Double lat, Double lng, int size) {
        this.context = context;
        this.cellContentsBean = cellContentsBean;
        this.lat = lat;
        this.lng = lng;
        this.size = size;




    }


    @Resolve
    public void onSetData() {
        tvServiceName.setText(cellContentsBean.getName());
        Glide.with(context).load(cellContentsBean.getImage()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide set the failure handling itself; the loader
                // placeholder is not reset on this path.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // resetLoader removes the placeholder once the image is ready; returning false
                // still lets Glide set the drawable.
                ivCategory.resetLoader();
                return false;
            }
        }).into(ivCategory);

        // The badge starts hidden and is shown only for a positive count, for example "2" when
        // DataBaseStore for this title reports 2.
        frame_service_number.setVisibility(android.view.View.GONE);
        if (cellContentsBean.getSegment_group_id() == 2) {
            dataBaseStore = new DataBaseStore(context, "" + cellContentsBean.getTitle());
            if (dataBaseStore.getNumberOfServices() > 0) {
                frame_service_number.setVisibility(android.view.View.VISIBLE);
                number_of_services.setText("" + dataBaseStore.getNumberOfServices());
            }else {
                frame_service_number.setVisibility(android.view.View.GONE);
            }
        } else if (cellContentsBean.getSegment_sub_group()!=null && cellContentsBean.getSegment_sub_group() == 2) {
            foodDataBaseManager.createTable(cellContentsBean.getTitle());
        }



        // For size 4, only position 3 shows the shadow.
        if (position == size - 1) {
            viewShadowright.setVisibility(android.view.View.VISIBLE);
        } else {
            viewShadowright.setVisibility(android.view.View.GONE);
        }


    }


    @Click(R.id.frame_main)
    public void onClick() {
        Intent intent = new Intent(context, MultiHomeScreenActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance of MultiHomeScreenActivity already in the
        // task is reused and the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("notification", false);
        intent.putExtra("FLAG_ONE", "1");
        intent.putExtra("type", 1);
        intent.putExtra("order_status", 1);
        // The bean goes into the Intent as an extra, so its type must be Serializable or
        // Parcelable.
        intent.putExtra("cell_content", cellContentsBean);
        intent.putExtra("slug", cellContentsBean.getTitle());
        // segment_type is always "GROCERY", whatever the cell.
        intent.putExtra("segment_type", "GROCERY");
        intent.putExtra("FLAG", "1");
        context.startActivity(intent);

    }

}
