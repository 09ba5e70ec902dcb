/*
 * Shows the banner cells as a card slider. On resolve, the holder collects each cell's image URL
 * into a string list and hands it to MyAdapter. The adapter uses Glide to load each URL into a
 * card image sized 1280 by 720. An empty cell list leaves the slider without an adapter. Slider
 * clicks are caught but do nothing.
 */
package com.drarovel.all_in_one.busbooking.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.models.ModelBusBookingHomeScreen;
import com.bumptech.glide.Glide;
import com.github.islamkhsh.CardSliderAdapter;
import com.github.islamkhsh.CardSliderViewPager;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.holder_banner)
public  class HolderBanners {
    @View(R.id.slider)
    CardSliderViewPager slider;

    Context context;
    List<ModelBusBookingHomeScreen.DataBean.RESPONSEBEAN.CellContentsBean> data;

    public HolderBanners(Context context, List<ModelBusBookingHomeScreen.DataBean.RESPONSEBEAN.CellContentsBean> data) {
        this.context = context;
        this.data = data;
    }


    @Resolve
    public void onSetView() {
        // With no cells, no adapter is set and the slider stays empty.
        if (data.size()!=0) {
            ArrayList<String> slideList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // A null image becomes an empty string, so bindVH never calls equals on
                // null and skips loading it.
                slideList.add(data.get(i).getImage() == null ? "" : "" + data.get(i).getImage());
            }
            slider.setAdapter(new MyAdapter(slideList));
        }

    }

    @Click(R.id.slider)
    public void onBannerClick() {

    }

    /**
     * A static adapter that holds only URL strings, so it keeps no reference to the holder or its
     * context.
     */
    public static class MyAdapter extends CardSliderAdapter<MyAdapter.BannerViewHolderOne> {

        private ArrayList<String> data;
        public MyAdapter(ArrayList<String> data){
            this.data = data;
        }

        @Override
        public BannerViewHolderOne onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each card is inflated from holder_item_for_banner1 and not attached at once; the
            // slider attaches it itself.
            android.view.View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_item_for_banner1, viewGroup, false);
            return new BannerViewHolderOne(v);
        }

        @Override
        public void bindVH(BannerViewHolderOne viewHolder, int position) {
            String imageUrl = data.get(position);

            // An empty URL skips loading, and the recycled view's earlier image is cleared.
            if (!imageUrl.equals("")) {
                Glide.with(viewHolder.imageView.getContext())
                        .load(imageUrl).override(1280, 720).into(viewHolder.imageView);
            } else {
                Glide.with(viewHolder.imageView.getContext()).clear(viewHolder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            // One card per collected URL, including entries made empty by a missing image.
            return data.size();
        }

        /**
         * Caches the img ImageView so each bind skips a findViewById lookup.
         */
        public static class BannerViewHolderOne extends RecyclerView.ViewHolder {

            ImageView imageView;

            public BannerViewHolderOne(android.view.View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.img);
            }
        }
    }
}
