/*
 * Lists the grocery segment's home around a given point and routes taps on its stores. setupView
 * reads the arguments, resolves an address for the point through the view model and requests the
 * home rows. Observers tied to the view lifecycle fill the adapter and toggle the progress bar. A
 * store tap saves the store's favourite flag when the session says the heart was tapped. Otherwise
 * it opens HomeCategoryActivity with the point, the resolved address and the store.
 * onFetchResultZero passes the server's message to the view model.
 */
package com.drarovel.all_in_one.grocery;

import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.grocery.base.GroceryBaseFragment;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryHomeModel;
import com.drarovel.all_in_one.grocery.data.remote.request.GroceryHomeRequest;
import com.drarovel.all_in_one.grocery.di.components.GroceryFragmentComponent;
import com.drarovel.all_in_one.grocery.ui.main.GroceryMainViewModel;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.android.gms.location.FusedLocationProviderClient;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * The grocery segment on the multi-service home: the segment's home (banners, stores) around the
 * "lat"/"lng" arguments. A store opens its categories (HomeCategoryActivity); its heart marks or
 * unmarks it as a favourite.
 */
public class HomeFragmentGrocery extends GroceryBaseFragment<GroceryMainViewModel> implements RecyclerViewAdapter.OnItemClickListener, ApiManagerNew.APIFETCHER {

    @Inject
    NetworkConnection networkConnection;
    @Inject
    Geocoder geocoder;
    @Inject
    LinearLayoutManager layoutManager;
    @Inject
    FoodDataBaseManager foodDataBaseManager;
    @Inject
    FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Besides giving the login token, the session carries the heart-tap flag and the favourite
     * value that onItemClick reads.
     */
    @Inject
    SessionManager sessionManager;

    RecyclerViewAdapter recyclerViewAdapter;
    ProgressBar progress_bar;
    int segment_id;
    /**
     * The point the home is fetched around. It is passed to HomeCategoryActivity as the selected
     * address.
     */
    double lat, lng;

    @Override
    protected int provideId() {
        return R.layout.fragment_grocery_list;
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when the fragment was given no arguments.
        // Missing keys read as 0 or 0.0.
        Bundle args = requireArguments();
        segment_id = args.getInt("segment_id");
        lat = args.getDouble("lat");
        lng = args.getDouble("lng");
        progress_bar = view.findViewById(R.id.progress_bar);
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(recyclerViewAdapter = new RecyclerViewAdapter(this));
        // The resolved address is read later from viewModel.address when a store is opened. It may
        // still be null by then.
        viewModel.getAddress(lat, lng, geocoder);
        // Four-argument request: only the segment and the point, no business segment id.
        viewModel.fetchDataIfNecessary(new GroceryHomeRequest(segment_id, lat, lng, 0));
    }

    @Override
    protected void bindObserver() {
        super.bindObserver();
        // Observers bound to the view lifecycle stop when the view is destroyed. A recreated view
        // therefore does not also get updates through the old view's observers.
        viewModel.dataResponse.observe(getViewLifecycleOwner(), rows -> recyclerViewAdapter.swapItemsAndNotify(rows));
        viewModel.status.observe(getViewLifecycleOwner(), status ->
                progress_bar.setVisibility(Status.FETCHING.equals(status) ? View.VISIBLE : View.GONE));
    }

    @Override
    protected void getDependancies(GroceryFragmentComponent component) {
        component.injection(this);
    }

    @Override
    public void onItemClick(ListItemViewModel itemModel) {
        // A null payload fails instanceof as well, so only store rows go further.
        if (!(itemModel.payload() instanceof GroceryHomeModel.ResponseBean.DataBean.CellContentsBean)) {
            return;
        }
        GroceryHomeModel.ResponseBean.DataBean.CellContentsBean store = (GroceryHomeModel.ResponseBean.DataBean.CellContentsBean) itemModel.payload();
        // The session flag marks that the tap hit the heart rather than the row. It is cleared
        // first so the next plain tap opens the store.
        if (sessionManager.isFavClick()) {
            sessionManager.setFavClick(false);
            // Only the exact string "TRUE" marks the store as a favourite. Any other value, or
            // null, unmarks it.
            store.is_favourite = "TRUE".equals(sessionManager.getFav());
            HashMap<String, String> params = new HashMap<>();
            params.put("business_segment_id", "" + store.getBusiness_segment_id());
            params.put("segment_id", "" + segment_id);
            // Sent as text, for example a session value of "TRUE" gives favourite=1 and anything
            // else gives favourite=0.
            params.put("favourite", store.is_favourite ? "1" : "0");
            // The answer returns through this fragment's APIFETCHER callbacks under the
            // SAVE_FAVOURITE_STORE tag. The tap stops here without opening the store.
            new ApiManagerNew(this, requireContext())._post("SAVE_FAVOURITE_STORE", "api/user/save-favourite-business-segment", params, sessionManager);
            return;
        }
        // If the address has not resolved yet, it is null and is replaced by an empty string in
        // SelectedAddress.
        String address = viewModel.address.getValue();
        // The keys must match what HomeCategoryActivity reads, including the spelling
        // "selected_addrees". Renaming one side alone loses the address.
        startActivity(new Intent(getContext(), HomeCategoryActivity.class)
                .putExtra("segment_id", segment_id)
                .putExtra("slug", requireArguments().getString("slug"))
                .putExtra("selected_addrees", new SelectedAddress("", lat, lng, address == null ? "" : address))
                .putExtra("business_segment_id", store.getBusiness_segment_id())
                .putExtra("isbussiness", store.is_business_segment_open)
                .putExtra("title", store.getTitle()));
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object response, String tag) {
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // LiveData setValue must be called on the main thread.
        viewModel.message.setValue(message);
    }
}
