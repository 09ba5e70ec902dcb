/*
 * Shows a restaurant's list of banners as one list row that uses layout holder_for_banner. When
 * the row is bound, ItemViewHolder wraps each banner in a CollectionItems and builds a new
 * MyAdapter for a CardSliderViewPager. That adapter inflates holder_item_for_banner for each card
 * and loads the banner image with Glide. The click listener given when the holder is created is
 * passed on to the adapter.
 */
package com.drarovel.all_in_one.food.foodUi.product.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.food.data.remote.model.ProductResponse;
import com.bumptech.glide.Glide;
import com.github.islamkhsh.CardSliderAdapter;
import com.github.islamkhsh.CardSliderViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole banner list is the payload of this one row, so the slider sits in the list as a single
 * item.
 */
public class FoodMainItemBanners extends ListItemViewModel<List<ProductResponse.Restaurant.Banners>> {
    public FoodMainItemBanners(List<ProductResponse.Restaurant.Banners> banners) {
        super(banners, R.layout.holder_for_banner);
    }

    @Override
    public ListItemViewHolder<List<ProductResponse.Restaurant.Banners>, ListItemViewModel<List<ProductResponse.Restaurant.Banners>>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view);
    }

    final class ItemViewHolder extends ListItemViewHolder<List<ProductResponse.Restaurant.Banners>, ListItemViewModel<List<ProductResponse.Restaurant.Banners>>> {
        CardSliderViewPager slider;
        MyAdapter adapter;

        public ItemViewHolder(OnClickListener onClickListener, View view) {
            super(onClickListener);
        }

        @Override
        public void bindModel(ListItemViewModel<List<ProductResponse.Restaurant.Banners>> listItemViewModel, int position) {
            super.bindModel(listItemViewModel, position);
            // A fresh list is built on every bind, so a recycled row shows only the banners of the
            // model now being bound, and an empty payload gives a slider with no cards.
            List<CollectionItems> items_list = new ArrayList<CollectionItems>();
            for (int i = 0; i < listItemViewModel.payload().size(); i++) {
                items_list.add(new FoodMainItemBanners.CollectionItems(listItemViewModel.payload().get(i)));
            }
            // A new adapter replaces the slider's old one on each bind instead of updating it in
            // place.
            adapter = new MyAdapter(items_list, onClickListener(), itemModel);
            slider.setAdapter(adapter);

        }
    }

    /**
     * Slider adapter whose card count is the number of wrapped banners.
     */
    public static class MyAdapter extends CardSliderAdapter<FoodMainItemBanners.MyAdapter.MyViewHolder> {
        private final List<FoodMainItemBanners.CollectionItems> items;
        private final ListItemViewHolder.OnClickListener onClickListener;

        public MyAdapter(List<FoodMainItemBanners.CollectionItems> items, ListItemViewHolder.OnClickListener onClickListener, ListItemViewModel<List<ProductResponse.Restaurant.Banners>>
                listItemViewModel) {
            this.items = items;
            this.onClickListener = onClickListener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public FoodMainItemBanners.MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_item_for_banner, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void bindVH(FoodMainItemBanners.MyAdapter.MyViewHolder myViewHolder, int position) {
            FoodMainItemBanners.CollectionItems item = items.get(position);
            // Glide is tied to the image view's context, and override(1280, 720) asks it to decode
            // the banner at that size whatever the source size is.
            Glide.with(myViewHolder.imageView.getContext())
                    .load(item.cellContents.getImage())
                    .override(1280, 720)
                    .into(myViewHolder.imageView);
        }

        public static class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewHolder(View itemView) {
                super(itemView);
                // The image view is looked up once per card holder, so bindVH only loads into it.
                imageView = itemView.findViewById(R.id.image);
            }
        }
    }

    /**
     * Holds one banner for the slider; as a non-static inner class, each instance is created
     * through an enclosing FoodMainItemBanners.
     */
    class CollectionItems {
        ProductResponse.Restaurant.Banners cellContents;

        public CollectionItems(ProductResponse.Restaurant.Banners cellContents) {
            this.cellContents = cellContents;
        }
    }
}
