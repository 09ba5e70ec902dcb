/*
 * Turns a list of banner cells into a single list row whose view holder fills a card slider. Each
 * bind wraps every cell in a CollectionItems entry, builds a new MyAdapter over those entries and
 * sets it on the slider. The adapter loads each banner image with Glide and, when the cell has a
 * redirect URL, opens BannerWebActivity with that URL on tap. The row uses the holder_for_banner
 * layout and each card uses holder_item_for_banner.
 */
package com.drarovel.all_in_one.grocery.ui.main.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryHomeModel;
import com.drarovel.all_in_one.multiService.ui.BannerWebActivity;
import com.bumptech.glide.Glide;
import com.github.islamkhsh.CardSliderAdapter;
import com.github.islamkhsh.CardSliderViewPager;

import java.util.ArrayList;
import java.util.List;

// the ViewModel
public class GroceryMainBannerHolder extends ListItemViewModel<List<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean>> {


    public GroceryMainBannerHolder(List<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean> list) {
        // pass the model and the layout ID to super
        super(list, R.layout.holder_for_banner);
    }

    @Override
    public ListItemViewHolder<List<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean>, ListItemViewModel<List<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean>>> createViewHolder(ListItemViewHolder.OnClickListener clickListener, View view) {
        // return the ViewHolder
        return new ItemViewHolder(clickListener, view);
    }


    /**
     * Holds one banner cell for the slider adapter.
     */
    class CollectionItems {
        GroceryHomeModel.ResponseBean.DataBean.CellContentsBean cellContents;

        public CollectionItems(GroceryHomeModel.ResponseBean.DataBean.CellContentsBean cellContents) {
            this.cellContents = cellContents;
        }
    }

    /**
     * Card slider adapter over the banner entries passed in, with bindVH as the CardSliderAdapter
     * hook that binds one card.
     */
    public class MyAdapter extends CardSliderAdapter<MyAdapter.MyViewHolder> {

        private final List<CollectionItems> items;
        private final ListItemViewHolder.OnClickListener onClickListener;


        public MyAdapter(List<CollectionItems> items, ListItemViewHolder.OnClickListener onClickListener, ListItemViewModel<List<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean>> itemModel) {
            this.items = items;
            this.onClickListener = onClickListener;
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_item_for_banner, parent, false);
            // Each card is inflated without being attached, so the slider adds it itself.
            return new MyViewHolder(v);
        }


        @Override
        public void bindVH(MyViewHolder holder, int position) {
            CollectionItems item = items.get(position);

            // Each image is requested at 1280 by 720 pixels through override, whatever size the
            // card view has.
            Glide.with(holder.imageView.getContext()).load(item.cellContents.getImage()).override(1280, 720).into(holder.imageView);


            holder.imageView.setOnClickListener(view -> {
                // A banner with an empty redirect URL does nothing on tap; any other URL goes to
                // the web screen as the web_url extra.
                if (!item.cellContents.getRedirect_url().equals("")) {
                    holder.imageView.getContext().startActivity(new Intent(holder.imageView.getContext(), BannerWebActivity.class).putExtra("web_url", item.cellContents.getRedirect_url() + ""));
                }
            });

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                // The card image is looked up once per view holder and reused on every bind.
                imageView = itemView.findViewById(R.id.image);
            }
        }
    }

    // the ViewHolder
   final class ItemViewHolder extends ListItemViewHolder<List<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean>, ListItemViewModel<List<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean>>> {

        CardSliderViewPager slider;

        /**
         * Replaced with a new adapter on every bind of this row.
         */
        MyAdapter adapter;

        public ItemViewHolder(OnClickListener listener, View view) {
            // call super
            super(listener);


        }

        @Override
        public void bindModel(ListItemViewModel<List<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean>> itemModel, int index) {
            super.bindModel(itemModel, index);

            ArrayList<CollectionItems> items = new ArrayList<>();

            // Cells are copied in payload order, so the cards follow the server order, and an
            // empty payload gives a slider with no cards.
            for (int i = 0; i < itemModel.payload().size(); i++) {
                items.add(new CollectionItems(itemModel.payload().get(i)));
            }

            // The click listener of the row is passed to the card adapter along with the entries.
            adapter = new MyAdapter(items, onClickListener(), itemModel);
            slider.setAdapter(adapter);
        }
    }
}
