/*
 * Shows one store cell of the grocery home list. StoreItemView pairs a CellContentsBean payload
 * with the holder_for_store layout and builds an ItemViewHolder for it. bindModel fills the image,
 * title, rating, style, opening time, favourite hearts and distance from the payload. Heart taps
 * write the new favourite state into SessionManager, flip the icons at once and pass the item to
 * the list's click listener. A tap elsewhere on the row only passes the item on.
 */
package com.drarovel.all_in_one.grocery.ui.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryHomeModel;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StoreItemView extends ListItemViewModel<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean> {

    public StoreItemView(GroceryHomeModel.ResponseBean.DataBean.CellContentsBean payload) {
        super(payload, R.layout.holder_for_store);
    }

    @Override
    public ListItemViewHolder<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean, ListItemViewModel<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view);
    }

    static final class ItemViewHolder extends ListItemViewHolder<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean, ListItemViewModel<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean>> {

        // Views are bound by the generated ViewBinder
        ImageView img_store;
        TextView txt_store;
        TextView txt_store_style;
        TextView txt_store_rating;
        TextView txt_delivery_distance;
        LinearLayout card_rating;
        TextView store_open_text;

        ImageView heart_outline_icon;
        ImageView heart_filled_icon;

        SessionManager sessionManager;

        public ItemViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
            super(onClickListener);
        }

        @Override
        public void bindModel(ListItemViewModel<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean> listViewItemModel, int position) {
            super.bindModel(listViewItemModel, position);
            // A SessionManager is made from the image view's context on each bind; the heart
            // handlers below use it.
            sessionManager = new SessionManager(img_store.getContext());

            // override(600, 600) makes Glide load the image at that size before fitting it into
            // img_store.
            Glide.with(img_store.getContext())
                    .load(listViewItemModel.payload().getImage())
                    .override(600, 600)
                    .into(img_store);

            // Reset on every bind, so favClick reads true only after a heart tap since the item
            // was last bound.
            sessionManager.setFavClick(false);
            txt_store.setText(listViewItemModel.payload().getTitle());
            // An empty rating hides the whole rating card rather than showing an empty value.
            if (!listViewItemModel.payload().getRating().equals("")) {
                card_rating.setVisibility(View.VISIBLE);
                txt_store_rating.setText("" + listViewItemModel.payload().getRating());
            } else {
                card_rating.setVisibility(View.GONE);
            }
            if (listViewItemModel.payload().getStyle() != null) {
                // An empty style list hides the line; a null list leaves its text and visibility
                // as they were. Styles are joined with a bare comma, so [Veg, Bakery] shows as
                // Veg,Bakery.
                if (listViewItemModel.payload().getStyle().size() == 0) {
                    txt_store_style.setText("-");
                    txt_store_style.setVisibility(View.GONE);
                } else {
                    txt_store_style.setVisibility(View.VISIBLE);
                    String myString = TextUtils.join(",", listViewItemModel.payload().getStyle());
                    txt_store_style.setText(myString);
                }
            }
            // A closed store shows the open-time line. If open_time is missing, the text keeps
            // whatever it held before; if it fails to parse as HH:mm, the line is hidden.
            if (!listViewItemModel.payload().is_business_segment_open) {
                // The time is read as 24-hour and shown as 12-hour: an open_time of 18:30 becomes
                // Opens at 06:30 PM, with the AM/PM marker in the device's default locale.
                SimpleDateFormat f24Hour = new SimpleDateFormat("HH:mm"); // 24 hour
                store_open_text.setVisibility(View.VISIBLE);
                try {
                    if (listViewItemModel.payload().getOpen_time() != null && !listViewItemModel.payload().getOpen_time().equals("")) {
                        Date date = f24Hour.parse(listViewItemModel.payload().getOpen_time());
                        SimpleDateFormat f12Hours = new SimpleDateFormat("hh:mm aa");
                        store_open_text.setText("Opens at " + f12Hours.format(date));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    store_open_text.setVisibility(View.GONE);
                }
            } else {
                store_open_text.setVisibility(View.GONE);
            }

            // Exactly one heart is visible, chosen by is_favourite.
            if (listViewItemModel.payload().is_favourite) {
                heart_outline_icon.setVisibility(View.GONE);
                heart_filled_icon.setVisibility(View.VISIBLE);
            } else {
                heart_outline_icon.setVisibility(View.VISIBLE);
                heart_filled_icon.setVisibility(View.GONE);
            }

            // Set on every bind, these listeners replace any click listener the icon had before
            // and read the payload of the item bound last. The session values are written before
            // the list listener runs, and the icons flip without waiting for any reply.
            heart_outline_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sessionManager.setBussinessSegmentId("" + listViewItemModel.payload().getBusiness_segment_id());
                    sessionManager.setFav("TRUE");
                    sessionManager.setFavClick(true);
                    heart_outline_icon.setVisibility(View.GONE);
                    heart_filled_icon.setVisibility(View.VISIBLE);
                    onClickListener().onClick(itemModel);
                }
            });
            heart_filled_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sessionManager.setBussinessSegmentId("" + listViewItemModel.payload().getBusiness_segment_id());
                    sessionManager.setFav("FALSE");
                    sessionManager.setFavClick(true);
                    heart_outline_icon.setVisibility(View.VISIBLE);
                    heart_filled_icon.setVisibility(View.GONE);
                    onClickListener().onClick(itemModel);
                }
            });

            // Distance text is shown exactly as the payload gives it.
            txt_delivery_distance.setText(listViewItemModel.payload().getDistance());
        }

        /**
         * Passes the bound item to the listener given at construction; nothing is written to the
         * session.
         */
        void onClick() {

            onClickListener().onClick(itemModel);
        }

        /**
         * Same steps as the outline icon's listener in bindModel, except that no business segment
         * id is stored in the session.
         */
        void setHeart_outline_icon() {

            sessionManager.setFav("TRUE");
            sessionManager.setFavClick(true);
            heart_outline_icon.setVisibility(View.GONE);
            heart_filled_icon.setVisibility(View.VISIBLE);
            onClickListener().onClick(itemModel);

        }

        void setHeart_filled_icon() {
            sessionManager.setFav("FALSE");
            sessionManager.setFavClick(true);
            heart_outline_icon.setVisibility(View.VISIBLE);
            heart_filled_icon.setVisibility(View.GONE);
            onClickListener().onClick(itemModel);
        }
    }
}
