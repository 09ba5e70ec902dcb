/*
 * Builds a services screen from multi-service data stored in the session as JSON. onCreate parses
 * that data into ModelMultService, walks its cells in order and routes each one by its exact cell
 * title. BANNERS contents feed a card slider through MyAdapter. BOTTOM_BANNERS and
 * RECOMMENDED_SERVICE contents become holder views appended to the PlaceHolderView below.
 * MyAdapter wraps each banner in CollectionItems, loads its image with Glide and opens
 * BannerWebActivity with the banner's redirect URL on tap.
 */
package com.drarovel.all_in_one.handyman.bidding_ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.HolderRotatingBanner;
import com.drarovel.all_in_one.common.RecammandedServicesHolderNew;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.ui.BannerWebActivity;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.ui.fragments.MultiHomeFragment;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.bumptech.glide.Glide;
import com.github.islamkhsh.CardSliderAdapter;
import com.github.islamkhsh.CardSliderViewPager;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.ArrayList;

public class HandyManServicesViewActivity extends BaseActivity {
    /**
     * Parsed once in onCreate from the session's stored JSON, and every lookup in the cell loop
     * reads from it.
     */
    ModelMultService multService;
    /**
     * Views are appended in the order their cells appear in the data, so bottom banners and
     * recommended services stack in the order the server lists them.
     */
    public PlaceHolderView placeHolderBelow;

    SessionManager sessionManager;
    /**
     * Handed to every holder built in onCreate and read in onActivityResult, which checks it for
     * null before use.
     */
    MultiHomeFragment.OnFrgamentChange onFrgamentChange;
    MyAdapter adapter;
    CardSliderViewPager slider;

    Double lat;
    Double lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handy_man_services_view);

        ButterKnife.bind(this);
        slider = findViewById(R.id.slider);
        placeHolderBelow = findViewById(R.id.placeHolderBelow);
        sessionManager = new SessionManager(this);
        // Shared across the whole loop. If the data holds more than one BANNERS cell, the items
        // accumulate and the last adapter shows all of them: cells of 3 and 2 banners give a
        // slider of 5.
        ArrayList<CollectionItems> collectionItems = new ArrayList<>();
        multService = SingletonGson.getInstance().fromJson(sessionManager.getMultiServiceData()+"", ModelMultService.class);
        // Each coordinate falls back to 0.0 when the launching intent lacks that extra.
        lat = getIntent().getDoubleExtra("lat", 0.0);
        lng = getIntent().getDoubleExtra("lng", 0.0);
        for (int j = 0; j < multService.getData().size(); j++) {
            // A BANNERS cell with no contents is passed over, so the slider has no adapter unless
            // another BANNERS cell fills it.
            if (multService.getData().get(j).getCell_title().equals("BANNERS") && multService.getData().get(j).getCell_contents().size() > 0) {
                for (int i = 0; i < multService.getData().get(j).getCell_contents().size(); i++) {
                    collectionItems.add(new CollectionItems(multService.getData().get(j).getCell_contents().get(i)));
                }
                // Each qualifying BANNERS cell replaces the slider's adapter with a new one over
                // the same shared list.
                adapter = new MyAdapter(collectionItems);
                slider.setAdapter(adapter);
            }


            // Titles are compared exactly and case-sensitively, so a cell titled "Bottom_Banners"
            // adds nothing.
            if (multService.getData().get(j).getCell_title().equals("BOTTOM_BANNERS")) {
                placeHolderBelow.addView(new HolderRotatingBanner(this, multService.getData().get(j).getCell_contents(), onFrgamentChange));
            }

            if (multService.getData().get(j).getCell_title().equals("RECOMMENDED_SERVICE")) {
                placeHolderBelow.addView(new RecammandedServicesHolderNew(this, multService.getData().get(j).getCell_contents(), multService.getData().get(j).getCell_title_text(), onFrgamentChange));
            }


            if (multService.getData().get(j).getCell_title().equals("RECENTS")) {

            }

            if (multService.getData().get(j).getCell_title().equals("ALL SERVICES")) {

            }

        }
    }

    /**
     * Static, so it holds no activity reference. It keeps the constructor's list by reference, so
     * the count and the bound items always follow that list.
     */
    public static class MyAdapter extends CardSliderAdapter<MyAdapter.BannerViewHolderOne> {
        private final ArrayList<CollectionItems> data;

        public MyAdapter(ArrayList<CollectionItems> data) {
            this.data = data;
        }

        /**
         * Holds the banner ImageView found by the img id in holder_item_for_banner1.
         */
        public static class BannerViewHolderOne extends RecyclerView.ViewHolder {
            ImageView imageView;

            public BannerViewHolderOne(View view) {
                super(view);
                imageView = view.findViewById(R.id.img);
            }
        }

        @Override
        public BannerViewHolderOne onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView inside the slider attaches the view
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_item_for_banner1, parent, false);
            return new BannerViewHolderOne(view);
        }

        @Override
        public void bindVH(BannerViewHolderOne holder, final int position) {
            // A holder can be reused for another position, so both branches below set or reset the
            // image and the click listener.
            final CollectionItems banner = data.get(position);
            // A banner with an empty image path gets no image load, and the holder's image and
            // click handler are cleared.
            if (!banner.cellContents.getImage().equals("")) {
                // override(1280,720) asks Glide for an image of that size, whatever the view
                // measures.
                Glide.with(holder.imageView.getContext())
                        .load(banner.cellContents.getImage())
                        .override(1280,720)
                        .into(holder.imageView);
                holder.imageView.setOnClickListener(v -> {

                });
                // A tap opens BannerWebActivity with the redirect URL under the web_url extra. An
                // empty URL shows the no_url_found toast instead.
                holder.imageView.setOnClickListener(view1 -> {
                    if (!banner.cellContents.getRedirect_url().equals("")) {
                        holder.imageView.getContext().startActivity(new Intent(holder.imageView.getContext(), BannerWebActivity.class).putExtra("web_url", "" + banner.cellContents.getRedirect_url()));
                    } else {
                        Toast.makeText(holder.imageView.getContext(), holder.imageView.getContext().getString(R.string.no_url_found), Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                Glide.with(holder.imageView.getContext()).clear(holder.imageView);
                holder.imageView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            // Follows the shared list's size, so an empty list gives an empty slider.
            return data.size();
        }
    }

    /**
     * Non-static inner class, so each instance also holds a reference to the activity. It wraps
     * one cell content bean for the slider.
     */
    class CollectionItems {
        ModelMultService.DataBean.CellContentsBean cellContents;

        public CollectionItems(ModelMultService.DataBean.CellContentsBean cellContents) {
            this.cellContents = cellContents;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, this expects a "title" string and a serializable "data" CellContentsBean
        // in the extras. The other listener arguments are fixed defaults. This screen is given no
        // listener, so the result then goes nowhere.
        if (resultCode == RESULT_OK && onFrgamentChange != null) {
            onFrgamentChange.fragmentChangeListner(data.getExtras().getString("title"),
                    (ModelMultService.DataBean.CellContentsBean) data.getExtras().getSerializable("data"), "", 0, false, "");
        }
    }

}
