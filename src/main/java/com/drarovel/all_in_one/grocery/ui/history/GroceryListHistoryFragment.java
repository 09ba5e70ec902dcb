/*
 * Shows the segment's order history in a RecyclerView. setupView attaches the adapter and asks the
 * view model for the orders. bindObserver swaps each posted list into the adapter, and a tapped
 * row starts the detail screen.
 */
package com.drarovel.all_in_one.grocery.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.grocery.base.GroceryBaseFragment;
import com.drarovel.all_in_one.grocery.di.components.GroceryFragmentComponent;

import javax.inject.Inject;

/**
 * The user's grocery orders of the segment in the "segment_id" argument; an order opens in
 * GroceryHistoryDetail (with its "slug" argument).
 */
public class GroceryListHistoryFragment extends GroceryBaseFragment<GroceryListHistoryViewModel> implements RecyclerViewAdapter.OnItemClickListener {

    @Inject
    LinearLayoutManager linearLayoutManager;

    RecyclerViewAdapter recyclerViewAdapter;

    @Override
    protected int provideId() {
        return R.layout.fragment_grocery_list;
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(linearLayoutManager);
        // The adapter is created here, before the history request, so the items observer has an
        // adapter to fill; this fragment is its click listener.
        rv_list.setAdapter(recyclerViewAdapter = new RecyclerViewAdapter(this));
        // requireArguments throws if the fragment was created without arguments; a missing
        // segment_id reads as 0.
        viewModel.getHistory(requireArguments().getInt("segment_id"));
    }

    @Override
    protected void bindObserver() {
        super.bindObserver();
        viewModel.items.observe(getViewLifecycleOwner(), rows -> recyclerViewAdapter.swapItemsAndNotify(rows));
    }

    @Override
    protected void getDependancies(GroceryFragmentComponent component) {
        component.injection(this);
    }

    @Override
    public void onItemClick(ListItemViewModel itemModel) {
        // The row's payload is passed as the "data" extra through the Serializable overload, so
        // the payload has to be Serializable for the cast to succeed.
        startActivity(new Intent(getContext(), GroceryHistoryDetail.class)
                .putExtra("data", (java.io.Serializable) itemModel.payload())
                .putExtra("slug", requireArguments().getString("slug")));
    }
}
