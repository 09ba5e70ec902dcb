/*
 * Shows one grocery store's home list and sends the user on to a chosen category's products.
 * setupView reads the intent extras, sets up the list and asks the view model for the store's home
 * rows. bindObserver then pushes the rows into the adapter and shows the progress bar while
 * fetching. It also starts ProductsScreenNew each time sub categories arrive. A tap on a cell
 * content row asks for that category's sub categories, and the answer returns through tabData.
 */
package com.drarovel.all_in_one.grocery;

import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.grocery.base.GroceryBaseActivity;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryHomeModel;
import com.drarovel.all_in_one.grocery.data.remote.request.GroceryHomeRequest;
import com.drarovel.all_in_one.grocery.di.components.GroceryActivityComponent;
import com.drarovel.all_in_one.grocery.ui.main.GroceryMainViewModel;
import com.drarovel.all_in_one.grocery.ui.products.ProductsScreenNew;
import com.google.android.gms.location.FusedLocationProviderClient;

import java.io.Serializable;

import javax.inject.Inject;

/**
 * A grocery store's home: its banners and categories (the "business_segment_id" extra, in the
 * "segment_id" segment, for the "selected_addrees" address). A category opens its products,
 * one tab per sub category.
 */
public class HomeCategoryActivity extends GroceryBaseActivity<GroceryMainViewModel> implements RecyclerViewAdapter.OnItemClickListener {

    @Inject
    NetworkConnection networkConnection;
    @Inject
    Geocoder geocoder;
    /**
     * Set on rv_list in setupView. A LinearLayoutManager can be attached to only one RecyclerView
     * at a time.
     */
    @Inject
    LinearLayoutManager layoutManager;
    @Inject
    FoodDataBaseManager foodDataBaseManager;
    @Inject
    FusedLocationProviderClient fusedLocationProviderClient;

    RecyclerViewAdapter recyclerViewAdapter;
    ProgressBar progress_bar;
    SelectedAddress selectedAddress;
    /**
     * Read once from the intent, then reused for the category fetch and passed on to the products
     * screen.
     */
    int segment_id, business_segment_id;

    @Override
    protected int provideId() {
        return R.layout.activity_grocery_main;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // A missing extra reads as 0, and that 0 is sent on in the request unchanged.
        segment_id = getIntent().getIntExtra("segment_id", 0);
        business_segment_id = getIntent().getIntExtra("business_segment_id", 0);
        // Can be null when the extra is absent. The request then carries null coordinates instead
        // of failing here.
        selectedAddress = (SelectedAddress) getIntent().getSerializableExtra("selected_addrees");
        progress_bar = findViewById(R.id.progress_bar);
        ((TextView) findViewById(R.id.txt_address)).setText(getIntent().getStringExtra("title"));
        RecyclerView rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(layoutManager);
        // Kept in a field because the dataResponse observer swaps rows into this same adapter.
        rv_list.setAdapter(recyclerViewAdapter = new RecyclerViewAdapter(this));
        // The cart bar stays hidden on this screen.
        findViewById(R.id.llout_viewCart).setVisibility(View.GONE);
        // Concatenating with "" turns whatever getPrimaryColor returns into a String. A null
        // becomes the text "null".
        changeStatusbarColour(sessionManager.getPrimaryColor() + "");
        // With no address, both coordinates go out as null. The fourth argument is 0 and the
        // store's business segment id goes last.
        viewModel.fetchDataIfNecessary(new GroceryHomeRequest(segment_id, selectedAddress == null ? null : selectedAddress.latitude,
                selectedAddress == null ? null : selectedAddress.longitude, 0, business_segment_id));
    }

    @Override
    protected void bindObserver() {
        super.bindObserver();
        // Each emission replaces the whole list shown by the adapter.
        viewModel.dataResponse.observe(this, rows -> recyclerViewAdapter.swapItemsAndNotify(rows));
        // Only FETCHING shows the bar. Any other status, including null, hides it.
        viewModel.status.observe(this, status -> progress_bar.setVisibility(Status.FETCHING.equals(status) ? View.VISIBLE : View.GONE));
        // Each tabData emission starts a new products screen, so two emissions open two screens.
        // category is read from the view model at that moment. The cast fails at runtime unless
        // the emitted list is Serializable.
        viewModel.tabData.observe(this, subCategories -> startActivity(new Intent(this, ProductsScreenNew.class)
                .putExtra("sub_categories", (Serializable) subCategories)
                .putExtra("category", viewModel.category)
                .putExtra("segment_id", segment_id)
                .putExtra("slug", getIntent().getStringExtra("slug"))
                .putExtra("business_segment_id", business_segment_id)
                .putExtra("delivery_address", selectedAddress)
                .putExtra("title", getIntent().getStringExtra("title"))));
    }

    @Override
    protected void getDependancies(GroceryActivityComponent component) {
        component.injection(this);
    }

    @Override
    public void onItemClick(ListItemViewModel itemModel) {
        // instanceof is false for null, so a row with no payload or another payload type does
        // nothing.
        if (itemModel.payload() instanceof GroceryHomeModel.ResponseBean.DataBean.CellContentsBean) {
            // The row's id is sent as the category id. The sub categories come back later through
            // the tabData observer above.
            viewModel.fetchCategories(segment_id, ((GroceryHomeModel.ResponseBean.DataBean.CellContentsBean) itemModel.payload()).getId());
        }
    }
}
