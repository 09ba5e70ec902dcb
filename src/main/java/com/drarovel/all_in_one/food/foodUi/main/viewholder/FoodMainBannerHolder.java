/*
 * Supplies one list row that shows a banner cell's contents as a swipeable card slider. Binding
 * wraps each content entry in a CollectionItems, builds a new MyAdapter over them and sets it on
 * the slider, so every bind replaces the slides. Each slide loads its image with Glide. When a
 * slide's redirect link is not empty, tapping it opens BannerWebActivity with that link.
 */
package com.drarovel.all_in_one.food.foodUi.main.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.food.data.remote.model.HomePageModel;
import com.drarovel.all_in_one.multiService.ui.BannerWebActivity;
import com.bumptech.glide.Glide;
import com.github.islamkhsh.CardSliderAdapter;
import com.github.islamkhsh.CardSliderViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The payload is the full list of a banner cell's contents, one entry for each slide.
 */
public class FoodMainBannerHolder extends ListItemViewModel<List<HomePageModel.Data.CellContents>> {

    public FoodMainBannerHolder(List<HomePageModel.Data.CellContents> cellContents) {
        super(cellContents, R.layout.holder_for_banner);
     }

    @Override
    public ListItemViewHolder<List<HomePageModel.Data.CellContents>, ListItemViewModel<List<HomePageModel.Data.CellContents>>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View parent) {
        return new ItemViewHolder(onClickListener,parent);
    }


    final class ItemViewHolder extends ListItemViewHolder<List<HomePageModel.Data.CellContents>, ListItemViewModel<List<HomePageModel.Data.CellContents>>>{

        @Bind(R.id.slider) CardSliderViewPager slider;
        /**
         * Recreated on every bind rather than updated in place.
         */
        MyAdapter adapter;

        public ItemViewHolder(OnClickListener onClickListener, View parent) {
            super(onClickListener);
        }

        @Override
    public void bindModel(ListItemViewModel<List<HomePageModel.Data.CellContents>> listItemViewModel,int pos) {
            super.bindModel(listItemViewModel, pos);


        // Entries keep payload order, so slide position j shows content entry j.
        ArrayList<CollectionItems> collectionItemsArrayList = new ArrayList<>();
        for (int j = 0; j < listItemViewModel.payload().size(); j++) {
            collectionItemsArrayList.add(new CollectionItems(listItemViewModel.payload().get(j)));
        }

        // The holder's click listener and the model are both passed in, but the adapter keeps only
        // the listener and the items.
        adapter = new MyAdapter(collectionItemsArrayList, onClickListener(), listItemViewModel);
        slider.setAdapter(adapter);
        }
    }

    /**
     * Feeds the wrapped entries to the card slider, and its item count is the size of the list.
     */
    public class   MyAdapter extends CardSliderAdapter<MyAdapter.MyViewHolder  > {

        private final ListItemViewHolder.OnClickListener onClickListener;
        private final List<CollectionItems>             items;

        public MyAdapter(List<CollectionItems> items, ListItemViewHolder.OnClickListener onClickListener, ListItemViewModel<List<HomePageModel.Data.CellContents>> listItemViewModel) {
            this.items = items;
            this.onClickListener=onClickListener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.holder_item_for_banner, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void bindVH(MyViewHolder holder, int position) {


            CollectionItems Collectionitem = items.get(position);

            // Each image is requested at 1280 by 720 pixels, whatever the view's size.
            Glide.with(holder.imageView.getContext())
                    .load(Collectionitem.cellContents.getImage())
                    .override(1280,720)
                    .into(holder.imageView);

            // Banners with a redirect link open it in the web screen
            holder.imageView.setOnClickListener(view -> {
                // Only an empty link is checked, so getRedirect_url must not return null, because
                // isEmpty is called on it directly.
                if (!Collectionitem.cellContents.getRedirect_url().isEmpty()){
                    holder.imageView.getContext()
                            .startActivity(new Intent(holder.imageView.getContext(), BannerWebActivity.class)
                                    .putExtra("web_url",Collectionitem.cellContents.getRedirect_url()));
                }
            });

        }
        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView ;


            public MyViewHolder (View itemView) {
                super(itemView);
                // The image view is looked up once for each created holder, so bindVH can reuse
                // it.
                imageView = itemView.findViewById(R.id.image);
            }
        }
    }

    /**
     * Wraps a single banner content entry for the slider adapter.
     */
    class CollectionItems{
        HomePageModel.Data.CellContents cellContents;

        public CollectionItems(HomePageModel.Data.CellContents cellContents) {
            this.cellContents = cellContents;
        }
    }

}
