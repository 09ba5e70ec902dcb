/*
 * Shows one category (its image and name) as a row in a PlaceHolderView and highlights the row
 * whose position equals the static MainScreenActivity.Loader.SelectedItem. On resolve, the cards
 * take the session's secondary colour if this row is selected and white if it is not. On a click,
 * the row stores its position in that shared field and refreshes the categories list so every row
 * re-resolves with the new highlight. It then passes the chosen position to the hosting
 * MainScreenActivity.
 */
package com.drarovel.all_in_one.taxi;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.delivery.MainScreenActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.models.ModelViewServcesAndCars;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

@Layout(R.layout.categories_layout_placeholder)
public class HolderCategoriesLayout {
    Context context;
    ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean  arrCategoryBean;
    /**
     * categories_layout is the list this row belongs to; onClick refreshes it so the other rows
     * drop their highlight.
     */
    PlaceHolderView categories_layout , vehicle_details_layout;

    @View(R.id.carName)
    TextView carName;
    @View(R.id.carImage)
    ImageView carImage;
    @View(R.id.carDesc)
    TextView carDesc;
    /**
     * The library injects the adapter position here before onSetView runs; it is the index
     * compared with, and written to, the shared selection.
     */
    @Position
    public int position;
    @View(R.id.root)
    CardView root;
    @View(R.id.root_second)
    CardView root_second;
    SessionManager sessionManager;

    public HolderCategoriesLayout(Context context, ModelViewServcesAndCars.DataBean.ResponseDataBean.ServiceTypesBean.ArrCategoryBean arrCategoryBean,
                                  PlaceHolderView categories_layout, PlaceHolderView vehicle_details_layout){
        this.context=context;
        this.arrCategoryBean=arrCategoryBean;
        this.categories_layout=categories_layout;
        this.vehicle_details_layout = vehicle_details_layout;
        sessionManager=new SessionManager(context);

    }

    @Resolve
    public void onSetView(){

        // The selection is a single static index shared by every row, so at most one position
        // matches and gets the highlighted colours.
        if(position == MainScreenActivity.Loader.SelectedItem){

            // The secondary colour must be a string Color.parseColor accepts, such as "#RRGGBB";
            // both cards get the same colour and the name turns white for contrast.
            root_second.setCardBackgroundColor(ColorStateList.valueOf((Color.parseColor("" + sessionManager.getSecondaryColor()))));
            root.setCardBackgroundColor(ColorStateList.valueOf((Color.parseColor("" + sessionManager.getSecondaryColor()))));
            carName.setTextColor(ColorStateList.valueOf(Color.parseColor("#ffffff")));
        }else{
            // Rows that are not selected are reset to white with black text, because a recycled
            // view may still carry the highlight from another position.
            root_second.setCardBackgroundColor(ColorStateList.valueOf((Color.parseColor("#ffffff"))));
            root.setCardBackgroundColor(ColorStateList.valueOf((Color.parseColor("#ffffff"))));
            carName.setTextColor(ColorStateList.valueOf(Color.parseColor("#000000")));
        }
        // Binding failures here are only logged; the colours above are already applied.
        try {


            // The description view is hidden for every category.
            carDesc.setVisibility(android.view.View.GONE);
            Glide.with(context).load(arrCategoryBean.getCategory_image()).into(carImage);
            carName.setText(""+ arrCategoryBean.getName());
        }catch (Exception e){
            Log.d("Hello",""+e.getMessage());
        }

    }
    @Click(R.id.root_second)
    public void onClick(){
        // The selection is stored before refresh() so each row, when it re-resolves, compares
        // against the new index.
        MainScreenActivity.Loader.SelectedItem = position;
        categories_layout.refresh();

        // Only a MainScreenActivity host is told about the chosen category; any other host gets
        // just the highlight change.
        if(context instanceof MainScreenActivity) {
            ((MainScreenActivity) context).onSetCatVehicle(position);

        }


    }
}
