/*
 * A banner item that turns the image fields of the cell contents into cards in a
 * CardSliderViewPager. onSetView runs on resolve: it maps each bean to an image URL string and
 * installs a MyAdapter. MyAdapter inflates one card per string and uses Glide to load only the
 * strings that are not empty.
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
public class HolderOffers {


    Context context;
    List<ModelBusBookingHomeScreen.DataBean.RESPONSEBEAN.CellContentsBean> data;

    @Resolve
    public void onSetView() {
        // An empty list leaves the slider with no adapter.
        if (data.size() != 0) {
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // A null image becomes an empty string, so bindVH never calls equals on
                // null and skips loading it.
                images.add(data.get(i).getImage() == null ? "" : "" + data.get(i).getImage());
            }
            slider.setAdapter(new MyAdapter(images));
        }
    }

    @Click(2131365027)
    public void onBannerClick() {

    }

    public HolderOffers(Context context, List<ModelBusBookingHomeScreen.DataBean.RESPONSEBEAN.CellContentsBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * The slider is bound from the holder layout before onSetView uses it.
     */
    @View(R.id.slider)
    CardSliderViewPager slider;


    /**
     * A static adapter that keeps only the list of URL strings, not the beans or the context.
     */
    public static class MyAdapter extends CardSliderAdapter<MyAdapter.BannerViewHolderOne> {
        private ArrayList<String> data;


        public MyAdapter(ArrayList<String> data) {
            this.data = data;
        }


        @Override
        public BannerViewHolderOne onCreateViewHolder(ViewGroup parent, int viewType) {


            android.view.View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_for_banner_item, parent, false);
            return new BannerViewHolderOne(v);


        }

        @Override
        public void bindVH(BannerViewHolderOne holder, int position) {

            // The empty string that stands for a missing image leaves the card's ImageView as
            // inflated, with no load.
            String url = data.get(position);
            if (!url.equals("")) {
                // Glide loads the image asynchronously and asks for a 1280 by 720 decode size
                // instead of the full source size.
                Glide.with(holder.imageView.getContext())
                        .load(url).override(1280, 720)
                        .into(holder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            // One card is shown for each URL that is passed.
            return data.size();
        }


        public static class BannerViewHolderOne extends RecyclerView.ViewHolder {
            ImageView imageView;


            public BannerViewHolderOne(android.view.View itemView) {
                super(itemView);
                // The image view is looked up once per holder and reused by each bindVH call.
                imageView = (ImageView) itemView.findViewById(R.id.img);
            }
        }
    }


}
