/*
 * Binds one favorite-store card from a ModelGetFav.DataDTO, filling title, delivery time,
 * distance, rating, minimum charge, opening status, style list and image. Each field has its own
 * fallback for null or empty data. The whole binding sits in one try block that logs under the tag
 * HolderActiveRide. Because of that, an exception stops binding partway and leaves the later views
 * untouched. A tap on the root forwards the store's business segment id, image and time to a
 * Favorite_restro_Activity host.
 */
package com.drarovel.all_in_one.food;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.Favorite_restro_Activity;
import com.drarovel.all_in_one.common.ModelGetFav;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@Layout(R.layout.fav_stores)
public class FavPlaceHolderView {
    @View(R.id.img_resto)
    ImageView img_resto;
    @View(R.id.txt_dish_name) TextView txt_dish_name;
    @View(R.id.txt_dish_type)
    TextView txt_dish_type;
    @View(R.id.txt_resto_rating) TextView txt_resto_rating;
    @View(R.id.txt_delivery_time) TextView txt_delivery_time;
    @View(R.id.card_rating)
    LinearLayout card_rating;
    @View(R.id.txt_minimum_charge) TextView txt_minimum_charge;
    @View(R.id.txt_delivery_distance) TextView txt_delivery_distance;
    @View(R.id.isopen)
    TextView isopen;
    SimpleDateFormat sdf2,sdf;
    int segment_id;


    Context context;
    ModelGetFav.DataDTO dataDTO;



    public FavPlaceHolderView(Context context, ModelGetFav.DataDTO dataDTO) {
        this.context = context;
        this.dataDTO = dataDTO;


    }

    @Resolve
    private void SetDataAccordingly() {
        try {
            // A null title or a null time is shown as a dash.
            txt_dish_name.setText(dataDTO.getTitle() == null ? "-" : dataDTO.getTitle());
            txt_delivery_time.setText(dataDTO.getTime() == null ? "-" : dataDTO.getTime());
            try {
                String dist = dataDTO.getDistance();
                // distwithoutfilter stays empty unless the text contains Distance. So "2 km"
                // displays as empty, while "Distance 2 km" becomes " 2 km" with its leading space
                // kept.
                String distwithoutfilter = "";
                if (dist.contains("Distance")) {
                    distwithoutfilter = dist.replace("Distance", "");
                }
                // A null distance throws at contains and is caught below, and the distance text
                // is emptied.
                txt_delivery_distance.setText(dataDTO.getDistance().equals(null) ? "" : distwithoutfilter);
            } catch (Exception e) {
                e.printStackTrace();
                txt_delivery_distance.setText("");
            }

            // A null rating hides the whole rating card instead of showing blank text.
            if (dataDTO.getRating() != null) {
                card_rating.setVisibility(android.view.View.VISIBLE);

                txt_resto_rating.setText("" + dataDTO.getRating());
            } else {
                card_rating.setVisibility(android.view.View.GONE);

            }
            // The minimum charge is written only for a non-empty amount; an empty one empties it.
            // It reads as currency, amount, the for_two string, two spaces, then amountFor.
            if (dataDTO.getAmount() != null && !dataDTO.getAmount().equals("")) {

                txt_minimum_charge.setText(dataDTO.getCurrency() + " " + dataDTO.getAmount() + " " + txt_minimum_charge.getContext().getString(R.string.for_two) + "  " + dataDTO.getAmountFor());


            } else {
                txt_minimum_charge.setText("");
            }
            // A closed store with an HH:mm opening time shows it in 12-hour form, e.g. 17:05
            // becomes Opens at 05:05 PM in an English locale. A closed store with no opening time,
            // or one that fails to parse, keeps whatever text the view already had.
            if (!dataDTO.getIsBusinessSegmentOpen()) {
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                try {
                    if (dataDTO.getOpenTime()!=null&&!dataDTO.getOpenTime().equals("")) {
                        Date dt2 = sdf2.parse((String) dataDTO.getOpenTime());
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
                        isopen.setText("Opens at "+sdf.format(dt2));
                    }

                } catch (final ParseException e) {
                    e.printStackTrace();
                }

            } else {
                isopen.setText("");
            }

            // A null style list leaves the type view as it was. An empty list hides it. Otherwise
            // the styles are joined with commas and no spaces, e.g. Pizza and Thai give
            // Pizza,Thai.
            if(dataDTO.getStyle() != null){
                if (dataDTO.getStyle().size()==0){
                    txt_dish_type.setText("-");
                    txt_dish_type.setVisibility(android.view.View.GONE);

                }else{
                    txt_dish_type.setText(TextUtils.join(",", dataDTO.getStyle()));
                    txt_dish_type.setVisibility(android.view.View.VISIBLE);

                }



            }


            // The context comes from the image view itself, and the image is requested at 600 by
            // 600 pixels.
            Glide.with(img_resto.getContext())
                    .load(dataDTO.getImage()).override(600, 600)
                    .into(img_resto);
        } catch (Exception e) {
            // Views set before the failing step keep their new values, and views after it keep
            // what they showed before.
            DrarovelLog.logE("HolderActiveRide", "" + e.getMessage());
        }
    }

    @Click(R.id.root)
    public void onClick() {
        // Only a Favorite_restro_Activity host receives the tap; with any other context the click
        // is ignored.
        if (context instanceof Favorite_restro_Activity) {
            ((Favorite_restro_Activity) context).onClickroot(dataDTO.getBusinessSegmentId(),dataDTO.getImage(),dataDTO.getTime());

        }

    }
}
