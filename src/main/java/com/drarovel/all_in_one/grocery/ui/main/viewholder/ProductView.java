/*
 * Builds a row holding a horizontal RecyclerView of product tiles. Binding the row makes a new
 * adapter filled with one ProductItemView per product, all sharing the row's slug. Between onStart
 * and onStop the holder observes the cart database's product LiveData and redraws the tiles on
 * each change, so counts changed elsewhere show up. Taps on tiles go to the row's own click
 * listener.
 */
package com.drarovel.all_in_one.grocery.ui.main.viewholder;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewHolder;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.grocery.data.remote.model.ProductsModel;
import com.drarovel.all_in_one.grocery.di.components.DaggerGroceryItemHolderComponent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A horizontal row of product tiles (ProductItemView) on a grocery home; the tiles are redrawn
 * while the row is on screen whenever the cart changes.
 */
public class ProductView extends ListItemViewModel<List<ProductsModel.DataBean>> {
    final String slug;

    public ProductView(List<ProductsModel.DataBean> products, String slug) {
        super(products, R.layout.fragment_grocery_list);
        this.slug = slug;
    }

    @Override
    public ListItemViewHolder<List<ProductsModel.DataBean>, ListItemViewModel<List<ProductsModel.DataBean>>> createViewHolder(ListItemViewHolder.OnClickListener onClickListener, View view) {
        return new ItemViewHolder(onClickListener, view, slug);
    }

    public static final class ItemViewHolder extends ListItemViewHolder<List<ProductsModel.DataBean>, ListItemViewModel<List<ProductsModel.DataBean>>>
            implements RecyclerViewAdapter.OnItemClickListener, Observer<FoodDataBaseManager.Product> {
        @Bind(R.id.rv_list)
        RecyclerView rv_list;
        @Inject
        FoodDataBaseManager foodDataBaseManager;
        final String slug;
        RecyclerViewAdapter adapter;

        public ItemViewHolder(OnClickListener onClickListener, View view, String slug) {
            super(onClickListener);
            this.slug = slug;
            // Injected in the constructor so foodDataBaseManager is set before onStart subscribes
            // to it.
            DaggerGroceryItemHolderComponent.builder()
                    .applicationComponent(((MyApplication) view.getContext().getApplicationContext()).applicationComponent)
                    .build()
                    .injection(this);
        }

        @Override
        public void bindModel(ListItemViewModel<List<ProductsModel.DataBean>> model, int position) {
            super.bindModel(model, position);
            // A new layout manager and adapter are set on every bind, so a recycled row drops the
            // previous list's tiles and scroll position instead of mixing them in.
            rv_list.setLayoutManager(new LinearLayoutManager(rv_list.getContext(), LinearLayoutManager.HORIZONTAL, false));
            rv_list.setAdapter(adapter = new RecyclerViewAdapter(this));
            List<ListItemViewModel> tiles = new ArrayList<>();
            for (ProductsModel.DataBean product : model.payload()) {
                tiles.add(new ProductItemView(product, slug));
            }
            adapter.swapItemsAndNotify(tiles);
        }

        @Override
        public void onStart() {
            // observeForever has no lifecycle owner, so the matching removeObserver in onStop is
            // what detaches this holder. A second onStart before onStop registers nothing new,
            // since LiveData ignores an observer it already holds forever.
            foodDataBaseManager.product.observeForever(this);
        }

        @Override
        public void onStop() {
            foodDataBaseManager.product.removeObserver(this);
        }

        @Override
        public void onChanged(FoodDataBaseManager.Product product) {
            // adapter stays null until the first bind, and a change can arrive before that.
            // Redrawing the tiles makes their binding read the counts again from the cart table.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        /** A tapped tile is reported as a tap on this row's list's item. */
        @Override
        public void onItemClick(ListItemViewModel itemModel) {
            onClickListener().onClick(itemModel);
        }
    }
}
