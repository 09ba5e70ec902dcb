/*
 * Binds one vehicle-type card in a PlaceHolderView list, showing its image, name and description.
 * The selected card index lives in the static MainScreenActivity.Loader1.SelectedItem1. The card
 * whose position matches it gets a rounded outline in the session's primary color, and every other
 * card gets a white rounded background. A tap stores the card's position there and refreshes the
 * whole list so every card redraws its background. It then tells a MainScreenActivity host which
 * position was picked.
 */
package com.drarovel.all_in_one.deliveryNewFlow.holders;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.delivery.MainScreenActivity;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.models.ModelViewServcesAndCars;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

@Layout(R.layout.vehicle_screen_holder)
public class HolderVehicleItem {
    @View(R.id.top_card_view)
    LinearLayout top_card_view;
    @Position
    public int position;
    Context context;
    PlaceHolderView placeHolderView;
    SessionManager sessionManager;
    @View(R.id.Vehicle_icon)
    ImageView Vehicle_icon;
    @View(R.id.vehicle_name)
    TextView vehicle_name;
    @View(R.id.description)
    TextView description;
    ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean.VehiclesBean vehiclesBean;

    public HolderVehicleItem(Context context, ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean.VehiclesBean vehiclesBean, PlaceHolderView placeHolderView) {
        this.context=context;
        this.vehiclesBean = vehiclesBean;
        this.placeHolderView=placeHolderView;
        sessionManager=new SessionManager(context);

    }
    @Resolve
    public void onSetView(){

        // Example: with SelectedItem1 at 1, card 1 draws the primary-color outline and cards 0 and
        // 2 the white fill.
        if (position== MainScreenActivity.Loader1.SelectedItem1){
            top_card_view.setBackground(AppUtils.getRoundCornerOutlinemoreroundCorners(""+sessionManager.getPrimaryColor()));
        }else {
            top_card_view.setBackground(AppUtils.getRoundCornerBackgroundmoreroundcorners("#ffffff"));

        }

        // Glide loads the image asynchronously, so the icon may fill in after the texts are set.
        Glide.with(context).load(vehiclesBean.getVehicleTypeImage()).into(Vehicle_icon);
        vehicle_name.setText(""+vehiclesBean.getVehicleTypeName());
        description.setText(""+vehiclesBean.getVehicleTypeDescription());
    }
    @Click(R.id.top_card_view)
    public void onClick() {


        MainScreenActivity.Loader1.SelectedItem1 = position;
        // The refresh must follow the index change, because it re-runs onSetView on every card,
        // and that is how the previously selected card loses its outline.
        placeHolderView.refresh();
        if(context instanceof MainScreenActivity){
            ((MainScreenActivity)context).onSetVehicleitem(position);
        }
    }
}
