/*
 * Binds one drop-location row of a delivery checkout, showing the drop location and whether its
 * details are filled. The fill status picks both the arrow's visibility and the tick drawable.
 * Tapping a row whose details are not filled, while the host is AddDeliveryPackageInfoActivity,
 * first stores that drop's id in the session and then asks the activity to open its bottom sheet
 * for the same id. Filled rows, and rows hosted by any other activity, do nothing on tap.
 */
package com.drarovel.all_in_one.deliveryNewFlow.holders;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.deliveryNewFlow.AddDeliveryPackageInfoActivity;
import com.drarovel.all_in_one.deliveryNewFlow.model.ModelDeliveryCheckout;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

@Layout(R.layout.holder_selected_delivery_locations)
public class HolderSelectedLocations {
    Activity context;
    @View(R.id.tv_drop_point)
    TextView tv_drop_point;
int checkOutId;
    @View(R.id.arrow)
    ImageView arrow;
String countryCode;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;
    ModelDeliveryCheckout.DataBean deliveryDataBean;
    @View(R.id.ll_main)
    ConstraintLayout ll_main;
    @View(R.id.iv_tick)
    ImageView iv_tick;
    @Position
    int pos ;
    ModelDeliveryCheckout.DataBean.DeliveryDropDetailsBean deliveryDropDetailsBean;
    public HolderSelectedLocations(Activity context, int checkOutId, String countryCode, ModelDeliveryCheckout.DataBean.DeliveryDropDetailsBean deliveryDropDetailsBean, ModelDeliveryCheckout.DataBean deliveryDataBean) {
        this.context = context;
        this.checkOutId = checkOutId;
        this.deliveryDropDetailsBean = deliveryDropDetailsBean;
        this.countryCode=countryCode;
        this.deliveryDataBean = deliveryDataBean;
        // Built once from the hosting activity so that onCLick can write the chosen drop id
        // without creating a new session object.
        sessionManager = new SessionManager(context);

    }
    @Resolve
    private void setData(){
        // Concatenating with an empty string shows a null location as the text null instead of
        // throwing.
        tv_drop_point.setText(""+deliveryDropDetailsBean.getDrop_location());
// A filled drop hides the arrow and shows the tick vector. An unfilled drop keeps the arrow
// visible with the other check drawable, marking it as the row that onCLick will act on.
if (deliveryDropDetailsBean.isDetails_fill_status()){
    arrow.setVisibility(android.view.View.GONE);
    iv_tick.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tick_vector));

}else {
    arrow.setVisibility(android.view.View.VISIBLE);
    iv_tick.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_check_circle_greyk_24dp));
}


    }
    @Click(R.id.ll_main)
    public void onCLick(){
        if (!deliveryDropDetailsBean.isDetails_fill_status()) {
            if (context instanceof AddDeliveryPackageInfoActivity) {

                // The session is written before the sheet opens, so the stored id already matches
                // the one passed to OpenBottomSheet when the sheet appears.
                sessionManager.setDeliveryDetailsId(deliveryDropDetailsBean.getId());
                ((AddDeliveryPackageInfoActivity) context).OpenBottomSheet(deliveryDropDetailsBean.getId());

            }

        }


    }



}
