/*
 * Renders one favourite store in a PlaceHolderView list. The library inflates favstor_view, binds
 * the @View fields and runs the @Resolve method to fill them from the dataDTO passed to the
 * constructor. A click on the root is handed to the hosting Fav_StoreActivity.
 */
package com.drarovel.all_in_one.grocery.ui.main;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.ModelGetFav;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

@Layout(R.layout.favstor_view)
public class FavPlaceHolderGrocery {

    @View(R.id.img_store)
    ImageView img_store;
    @View(R.id.txt_store)
    TextView txt_store;
    @View(R.id.txt_store_style)
    TextView txt_store_style;
    @View(R.id.txt_store_rating)
    TextView txt_store_rating;
    @View(R.id.card_rating)
    CardView card_rating;
    @View(R.id.txt_delivery_distance)
    TextView txt_delivery_distance;

    ModelGetFav.DataDTO dataDTO;
    /**
     * Kept only for the click callback below.
     */
    Context context;

    public FavPlaceHolderGrocery(Context context, ModelGetFav.DataDTO dataDTO) {
        this.context=context;
        this.dataDTO = dataDTO;
    }

    @Resolve
    private void SetDataAccordingly() {
        Glide.with(img_store.getContext())
                .load(dataDTO.getImage())
                .override(600, 600)
                .into(img_store);
        txt_store.setText(dataDTO.getTitle());
        // An empty rating hides the rating card.
        if (!dataDTO.getRating().equals("")) {
            card_rating.setVisibility(android.view.View.VISIBLE);
            txt_store_rating.setText("" + dataDTO.getRating());
        } else {
            card_rating.setVisibility(android.view.View.GONE);
        }
        if (dataDTO.getStyle() != null) {
            // Unlike the home list cell, an empty style list shows "-" instead of hiding the line,
            // and a null list leaves the text untouched. Styles are joined with a bare comma.
            if (dataDTO.getStyle().size() == 0) {
                txt_store_style.setText("-");

            } else {

                String myString = TextUtils.join(",", dataDTO.getStyle());
                txt_store_style.setText(myString);
            }
        }
        txt_delivery_distance.setText(dataDTO.getDistance());
    }
    @Click(R.id.root)
    public void onClick(){
        // Any other context makes the click do nothing. The store's id, image, time and title go
        // to onClickroot, which opens that store.
        if(context instanceof Fav_StoreActivity ){
            ((Fav_StoreActivity)context).onClickroot(dataDTO.getBusinessSegmentId(),dataDTO.getImage(),dataDTO.getTime(),dataDTO.getTitle() );
        }
    }
}
