/*
 * Runs the grocery store search screen. setupView reads the segment and coordinates from the
 * intent and wires the list, back button and search field; each non-blank edit asks the view model
 * to search. bindObserver shows the view model's rows and a spinner while fetching, and a tapped
 * store starts HomeCategoryActivity.
 */
package com.drarovel.all_in_one.grocery.ui.search;

import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.grocery.HomeCategoryActivity;
import com.drarovel.all_in_one.grocery.base.GroceryBaseActivity;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryHomeModel;
import com.drarovel.all_in_one.grocery.di.components.GroceryActivityComponent;

import javax.inject.Inject;

/**
 * Searches the stores of the "segment_id" segment near "lat"/"longg" as the user types; a store
 * opens its categories for the "delivery_address" address.
 */
public class SearchGroceryActivity extends GroceryBaseActivity<SearchGroceryViewModel> implements RecyclerViewAdapter.OnItemClickListener {

    @Inject
    Geocoder geocoder;

    RecyclerViewAdapter recyclerViewAdapter;
    ProgressBar progress_bar;
    int segment_id;
    /**
     * Boxed Doubles read with getSerializableExtra, so either is null when its extra is missing
     * and is passed to the search as null.
     */
    Double lat, longg;

    @Override
    protected int provideId() {
        return R.layout.activity_search_grocery;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // segment_id falls back to 0 when the intent has no such extra.
        segment_id = getIntent().getIntExtra("segment_id", 0);
        lat = (Double) getIntent().getSerializableExtra("lat");
        longg = (Double) getIntent().getSerializableExtra("longg");
        progress_bar = findViewById(R.id.progress_bar);
        RecyclerView rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(recyclerViewAdapter = new RecyclerViewAdapter(this));
        findViewById(R.id.back).setOnClickListener(view -> finish());
        ((EditText) findViewById(R.id.edit_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text sends nothing and leaves the previous results on screen.
                // Otherwise the trimmed text is sent once per edit, so "  milk " searches for
                // "milk".
                if (s.toString().trim().length() > 0) {
                    viewModel.search(segment_id, lat, longg, s.toString().trim());
                }
            }
        });
    }

    @Override
    protected void bindObserver() {
        super.bindObserver();
        // Both observers are tied to this activity's lifecycle, so updates reach the views only
        // while it is active, and each emission replaces the list whole.
        viewModel.items.observe(this, rows -> recyclerViewAdapter.swapItemsAndNotify(rows));
        viewModel.status.observe(this, status -> progress_bar.setVisibility(Status.FETCHING.equals(status) ? View.VISIBLE : View.GONE));
    }

    @Override
    protected void getDependancies(GroceryActivityComponent component) {
        component.injection(this);
    }

    @Override
    public void onItemClick(ListItemViewModel itemModel) {
        // Every row in the list must carry a CellContentsBean payload, or this cast throws.
        GroceryHomeModel.ResponseBean.DataBean.CellContentsBean store = (GroceryHomeModel.ResponseBean.DataBean.CellContentsBean) itemModel.payload();
        // Extras are fetched by key, so the names, including the spellings "selected_addrees" and
        // "isbussiness", must match what the receiving screen reads. The address is forwarded from
        // this screen's own "delivery_address" extra.
        startActivity(new Intent(this, HomeCategoryActivity.class)
                .putExtra("segment_id", segment_id)
                .putExtra("selected_addrees", (SelectedAddress) getIntent().getSerializableExtra("delivery_address"))
                .putExtra("business_segment_id", store.getBusiness_segment_id())
                .putExtra("isbussiness", store.is_business_segment_open)
                .putExtra("title", store.getTitle()));
    }
}
