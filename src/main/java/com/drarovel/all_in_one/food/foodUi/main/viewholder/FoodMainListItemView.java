/*
 * Supplies one list row per restaurant entry and fills it from that entry: name, delivery time,
 * distance, rating, price for two, open state, style tags, image and favourite heart. Tapping a
 * heart stores the business segment id, the new favourite state and a favourite-click flag in the
 * session. It then flips the two heart icons and passes the row to the shared click listener.
 * Tapping the card clears the flag and passes the row too, so the session flag tells the two taps
 * apart when the listener runs.
 */
package com.drarovel.all_in_one.food.foodUi.main.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.food.data.remote.model.HomePageModel;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FoodMainListItemView extends ListItemViewModel<HomePageModel.Data.CellContents> {

    /**
     * Copied from the view model's latest request and handed to each holder.
     */
    int segment_id;


    public FoodMainListItemView(HomePageModel.Data.CellContents data, int segment_id) {
        super(data, R.layout.holder_for_resto);
        this.segment_id=segment_id;
    }


    @Override
    public ListItemViewHolder<HomePageModel.Data.CellContents, ListItemViewModel<HomePageModel.Data.CellContents>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View parent) {
        return new ItemViewHolder(onClickListener,segment_id,parent);
    }

    static final class ItemViewHolder extends ListItemViewHolder<HomePageModel.Data.CellContents, ListItemViewModel<HomePageModel.Data.CellContents>> {

        @Bind(R.id.txt_dish_name)
        TextView txt_dish_name;
        @Bind(R.id.txt_dish_type)
        TextView txt_dish_type;
        @Bind(R.id.txt_delivery_time)
        TextView txt_delivery_time;
        @Bind(R.id.txt_delivery_distance)
        TextView txt_delivery_distance;
        @Bind(R.id.txt_resto_rating)
        TextView txt_resto_rating;
        @Bind(R.id.txt_minimum_charge)
        TextView txt_minimum_charge;
        @Bind(R.id.img_resto)
        ImageView img_resto;
        @Bind(R.id.card_rating)
        LinearLayout card_rating;
        @Bind(R.id.isopen)
        TextView isopen;
        @Bind(R.id.heart_filled_icon)
        ImageView heart_filled_icon;
        @Bind(R.id.heart_outline_icon)
        ImageView heart_outline_icon;
        OnFavClick fav;
        SimpleDateFormat sdf;
        SimpleDateFormat sdf2;
         int segment_id;
        SessionManager sessionManager;
        public ItemViewHolder(OnClickListener onClickListener, int segment_id, View view) {
            super(onClickListener);
            this.segment_id=segment_id;
            // Each holder builds its own SessionManager from the row view's context.
            sessionManager=new SessionManager(view.getContext());
        }


        @Override
        public void bindModel(ListItemViewModel<HomePageModel.Data.CellContents> listItemViewModel, int pos) {
            super.bindModel(listItemViewModel, pos);

            // A null title is shown as "-".
            String Dish_Name =  listItemViewModel.payload().getTitle() == null
                    ?"-": listItemViewModel.payload().getTitle();
            txt_dish_name.setText(Dish_Name);
            // String concatenation turns the time into text, whatever its type.
            txt_delivery_time.setText(""+listItemViewModel.payload().getTime());
            try {
                // Strips the word "Distance", e.g. "3 km Distance" becomes "3 km ". Without it the
                // field is emptied. A null distance throws and is caught, and the field is
                // emptied.
                if(listItemViewModel.payload().getDistance().contains("Distance")){
                    String a= listItemViewModel.payload().getDistance();
                    a= a.replace("Distance","");
                    txt_delivery_distance.setText(listItemViewModel.payload().getDistance().equals(null) ? "" :a);
                }else {
                    txt_delivery_distance.setText(listItemViewModel.payload().getDistance().equals(null) ? "" :"");
                }

            }catch (Exception e){
                e.printStackTrace();
                txt_delivery_distance.setText("");
            }
            // The whole rating box, not just its text, is hidden when the rating is null.
            if (listItemViewModel.payload().getRating()!=null) {
                card_rating.setVisibility(View.VISIBLE);
                txt_resto_rating.setText("" + listItemViewModel.payload().getRating());
            } else {
                card_rating.setVisibility(View.GONE);
            }
            // E.g. currency "$", amount "20" and amount_for "2" give "$ 20 <for_two text> 2". An
            // empty amount empties the text.
            if (listItemViewModel.payload().getAmount() != null && !listItemViewModel.payload().getAmount().equals("")) {
                txt_minimum_charge.setText(listItemViewModel.payload().getCurrency() + " " + listItemViewModel.payload().getAmount()
                        + " " + txt_minimum_charge.getContext().getString(R.string.for_two) + " " + listItemViewModel.payload().getAmount_for());
            } else {
                txt_minimum_charge.setText("");
            }

            // Closed stores show their opening time; stores closed by the admin show the admin's text
            if (!listItemViewModel.payload().is_business_segment_open()) {
                // The open time is expected as 24-hour text. For example, "18:30" is shown as
                // "Opens at 06:30 PM" in an English locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                try {
                    if (listItemViewModel.payload().getOpen_time() != null &&
                            !(listItemViewModel.payload().getOpen_time().equals(""))) {
                        Date date = simpleDateFormat.parse(listItemViewModel.payload().getOpen_time());
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
                        isopen.setText("Opens at " + sdf.format(date));
                    } else {
                        isopen.setText("");
                    }
                } catch (ParseException e) {
                    // Text that does not parse as HH:mm empties the label instead of failing the
                    // bind.
                    e.printStackTrace();
                    isopen.setText("");
                }
            }else
            {
                // A segment can be open and still be closed by the admin, in which case the
                // admin's text is shown, and a null text shows as "null".
                if (!listItemViewModel.payload().is_admin_business_segment_open()){
                    isopen.setText(""+listItemViewModel.payload().getAdmin_store_text_from_admin());
                }else isopen.setText("");

            }

            // Both branches leave exactly one heart icon visible, chosen by the entry's favourite
            // flag.
            if (listItemViewModel.payload().is_favourite()) {
                heart_outline_icon.setVisibility(View.GONE);
                heart_filled_icon.setVisibility(View.VISIBLE);
            }else {
                heart_outline_icon.setVisibility(View.VISIBLE);
                heart_filled_icon.setVisibility(View.GONE);
            }

            // A null style list leaves the label as it was. An empty list hides the label.
            // Otherwise the tags are joined with commas, so [Pizza, Pasta] shows "Pizza,Pasta".
            if (listItemViewModel.payload().getStyle() != null) {
                if (listItemViewModel.payload().getStyle().size() == 0) {
                    txt_dish_type.setText("-");
                    txt_dish_type.setVisibility(View.GONE);
                } else {
                    txt_dish_type.setVisibility(View.VISIBLE);
                    txt_dish_type.setText(TextUtils.join(",", listItemViewModel.payload().getStyle()));
                }
            }

            // Each image is requested at 600 by 600 pixels.
            Glide.with(img_resto.getContext()).load(listItemViewModel.payload().getImage()).override(600,600).into(img_resto);

            heart_outline_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id, the state and the flag are saved before the listener is called, so
                    // the listener can read this row's values from the session.
                    sessionManager.setBussinessSegmentId(""+listItemViewModel.payload().getBusiness_segment_id());
                    sessionManager.setFav("TRUE");
                    sessionManager.setFavClick(true);
                    heart_outline_icon.setVisibility(View.GONE);
                    heart_filled_icon.setVisibility(View.VISIBLE);
                    // The icons flip at once, before any other result, and the row model then goes
                    // to the shared listener.
                    onClickListener().onClick(itemModel);
                }
            });

            heart_filled_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sessionManager.setBussinessSegmentId(""+listItemViewModel.payload().getBusiness_segment_id());
                    // Mirrors the outline handler, but records "FALSE" and shows the outline heart
                    // again.
                    sessionManager.setFav("FALSE");
                    sessionManager.setFavClick(true);
                    heart_outline_icon.setVisibility(View.VISIBLE);
                    heart_filled_icon.setVisibility(View.GONE);
                    onClickListener().onClick(itemModel);
                }
            });

        }
        @OnClick(R.id.card)
        void onClick() {

            // The flag is cleared so that a card tap is not taken for a heart tap left over from
            // an earlier press.
            sessionManager.setFavClick(false);
            onClickListener().onClick(itemModel);
        }
    }

    @Override
    public boolean equalsById(ListItemViewModel other) {
        // A row of any other type never matches.
        if (other instanceof FoodMainListItemView) {
            HomePageModel.Data.CellContents otherDataItem = ((FoodMainListItemView) other).payload();
            // Two rows match by id exactly when the entries' own equalsById says so.
            return payload().equalsById(otherDataItem);
        }
        return false;
    }


    @Override
    public boolean equalsByContent(ListItemViewModel other) {
        if (other instanceof FoodMainListItemView) {
            HomePageModel.Data.CellContents otherDataItem = ((FoodMainListItemView) other).payload();
            // Content sameness relies on the entry's equals method.
            return payload().equals(otherDataItem);
        }
        return false;
    }


    public interface OnFavClick {
        void onfavclick(boolean action, int bussiness_id);
    }
}
