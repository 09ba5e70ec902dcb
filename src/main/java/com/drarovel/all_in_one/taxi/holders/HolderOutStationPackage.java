/*
 * Binds one SingleBean into the shared outstation package layout. The chosen row is kept as the
 * PlaceHolderView's tag instead of in each row, so every row of one list reads the same value.
 * onResolve reads the tag each time a row is bound. onClick writes the tag, redraws the whole list
 * and passes the package's description, position, seat count and bean to
 * OutStationDetailsNewActivity.onHolderSendData.
 */
package com.drarovel.all_in_one.taxi.holders;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.taxi.models.ModelOutStationDetails;
import com.drarovel.all_in_one.taxiNewDesigns.outstation.OutStationDetailsNewActivity;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

/**
 * A one-way vehicle, with its package, of the outstation details screen. The chosen row (the
 * list's tag, the first row until one is tapped) is highlighted; tapping a row tells the screen.
 */
@Layout(R.layout.holder_outstation_package)
public class HolderOutStationPackage {

    @View(R.id.root_package)
    LinearLayout root_package;
    @View(R.id.iv_vehicle)
    ImageView iv_vehicle;
    @View(R.id.tv_vehicle_name)
    TextView tv_vehicle_name;
    @View(R.id.tv_package_name)
    TextView tv_package_name;
    @View(R.id.tv_seats)
    TextView tv_seats;
    @View(R.id.tv_package_amount)
    TextView tv_package_amount;
    /**
     * Set by the PlaceHolderView library to the row's index in the list; it is compared with the
     * tag to decide the highlight.
     */
    @Position
    int position;

    /**
     * Shared by all rows of the list; its tag holds the chosen row's position as an Integer.
     */
    private final PlaceHolderView placeHolderView;
    private final OutStationDetailsNewActivity activity;
    private final Context context;
    private final ModelOutStationDetails.DataBean.SingleBean mPackage;

    public HolderOutStationPackage(PlaceHolderView placeHolderView, OutStationDetailsNewActivity activity, Context context,
            ModelOutStationDetails.DataBean.SingleBean mPackage) {
        this.placeHolderView = placeHolderView;
        this.activity = activity;
        this.context = context;
        this.mPackage = mPackage;
    }

    @Resolve
    public void onResolve() {
        tv_vehicle_name.setText("" + mPackage.getVehicle_type());
        tv_package_name.setText("" + mPackage.getPackage_name());
        tv_seats.setText(context.getString(R.string.outstation_seats, mPackage.getSeat()));
        tv_package_amount.setText("" + mPackage.getAmount());
        Glide.with(context).load(mPackage.getVehicle_image()).into(iv_vehicle);
        // A null tag means nothing has been tapped yet, so row 0 counts as chosen. With tag 2,
        // only the third row gets cat_select. A tag that is not an Integer would fail the cast.
        Object chosen = placeHolderView.getTag();
        root_package.setBackgroundResource(position == (chosen == null ? 0 : (int) chosen) ? R.drawable.cat_select : R.drawable.cat_nonselect);
    }

    @Click(R.id.root_package)
    public void onClick() {
        // The tag is stored before the refresh so that every rebind already sees the new choice.
        placeHolderView.setTag(position);
        // Rebinding every row is what removes the highlight from the row chosen before.
        placeHolderView.getViewAdapter().notifyDataSetChanged();
        activity.onHolderSendData(mPackage.getVechile_description(), position, mPackage.getSeat(), mPackage);
    }
}
