/*
 * Builds its view model by hand from the application component, reads the segment and point from
 * the arguments, and loads page one into a list. A scroll helper calls onNextPage, and a swipe
 * restarts the load. A row tap either posts a favourite change, when the session flag says the
 * heart was hit, or opens the store menu. In that case it looks up the food service id in the
 * home's static service list and geocodes the point off the main thread. The pending lookup is
 * held in the fragment's disposables and dropped on destroy.
 */
package com.drarovel.all_in_one.food.foodUi.main;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.MyApplication;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.di.components.ApplicationComponent;
import com.drarovel.all_in_one.common.food_grocery.utils.ViewUtils;
import com.drarovel.all_in_one.food.data.remote.model.HomePageModel;
import com.drarovel.all_in_one.food.data.remote.request.HomeRequest;
import com.drarovel.all_in_one.food.foodUi.base.FoodBaseFragment;
import com.drarovel.all_in_one.food.foodUi.product.FoodMainDescriptionActivity;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Food home of the multi-service screen: banners, popular brands and the stores near the
 * arguments' point (lat, lng) for the segment, a page at a time. A store opens its menu; its heart
 * adds or removes it from the favourites.
 */
public class FoodMainFragment extends FoodBaseFragment<FoodMainViewModel> implements RecyclerViewAdapter.OnItemClickListener, ViewUtils.OnNextPageListener, ApiManagerNew.APIFETCHER {
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    RecyclerViewAdapter recyclerViewAdapter;
    SessionManager sessionManager;
    ApiManagerNew apiManagerNew;
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    int segment_id;
    double lat;
    double lng;

    /** The view model is made from the application's services. */
    @Override
    protected void inject() {
        // No component injection here: each service comes from the application component's
        // getters.
        ApplicationComponent component = ((MyApplication) requireActivity().getApplication()).applicationComponent;
        viewModel = new FoodMainViewModel(component.getCompositeDisposable(), component.getNetworkConnection(),
                component.getNetworkService(), component.getSessionManager());
    }

    @Override
    protected int provideId() {
        return R.layout.fragment_food_main;
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        sessionManager = new SessionManager(requireContext());
        apiManagerNew = new ApiManagerNew(this, requireContext());
        // requireArguments throws when the fragment has no arguments; segment_id, lat and lng are
        // read once and reused for every page and for the menu's address.
        segment_id = requireArguments().getInt("segment_id");
        lat = requireArguments().getDouble("lat");
        lng = requireArguments().getDouble("lng");
        recyclerViewAdapter = new RecyclerViewAdapter(this);
        rv_list.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_list.setAdapter(recyclerViewAdapter);
        // The helper only calls onNextPage, which decides whether a page is due.
        ViewUtils.setOnNextPageListener(rv_list, 1, this);
        swipeToRefresh.setOnRefreshListener(() -> {
            // Reset comes before page 1 so the view model starts its paging over.
            viewModel.onReset();
            viewModel.fetchDataIfNecessary(new HomeRequest(segment_id, lat, lng, 1));
        });
        viewModel.fetchDataIfNecessary(new HomeRequest(segment_id, lat, lng, 1));
    }

    @Override
    protected void bindObserver() {
        super.bindObserver();
        // Observers are tied to the view's lifecycle, so they stop with the view while the
        // fragment itself may live on.
        viewModel.items.observe(getViewLifecycleOwner(), rows -> recyclerViewAdapter.swapItemsAndNotify(rows));
        viewModel.status.observe(getViewLifecycleOwner(), status -> swipeToRefresh.setRefreshing(status == Status.FETCHING));
    }

    @Override
    public void onNextPage() {
        // Checking FETCHING and setting it before the call lets only one page load at a time. With
        // current_page 2 and totalPages 3, page 3 is requested; once current_page is 3, 3 < 3
        // fails and no more requests go out.
        if (viewModel.status.getValue() != Status.FETCHING && viewModel.current_page < viewModel.totalPages) {
            viewModel.status.setValue(Status.FETCHING);
            viewModel.fetchNextPagedata(new HomeRequest(segment_id, lat, lng, viewModel.current_page + 1));
        }
    }

    /**
     * A heart tap (the row stored the wanted state first) sends the favourite; any other tap on a
     * store opens its menu.
     */
    @Override
    public void onItemClick(ListItemViewModel itemModel) {
        // Only store cells react; taps on other rows do nothing.
        if (!(itemModel.payload() instanceof HomePageModel.Data.CellContents)) {
            return;
        }
        HomePageModel.Data.CellContents store = (HomePageModel.Data.CellContents) itemModel.payload();
        if (sessionManager.getFavClick()) {
            // The flag is cleared before the request, so the next tap opens the menu unless the
            // heart sets it again.
            sessionManager.setFavClick(false);
            HashMap<String, String> params = new HashMap<>();
            params.put("segment_id", "" + segment_id);
            params.put("business_segment_id", "" + store.getBusiness_segment_id());
            // "1" when the stored wanted state is "TRUE", "2" for any other value.
            params.put("action", sessionManager.getFav().equals("TRUE") ? "1" : "2");
            try {
                // The answer comes back through the APIFETCHER callbacks below; an exception here
                // is only printed, and the tap ends either way.
                apiManagerNew._post("FAV_STORE", "https://api.example/public/api/user/favourite-business-segment", params, sessionManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // As the home's popular restaurants do: the FOOD cell's service and the home's point.
        String service_id = "";
        // MultiHomeScreenActivity.modelMultService must already be loaded. Every matching cell is
        // scanned, so the last FOOD content found wins; with none, service_id stays "".
        for (ModelMultService.DataBean cell : MultiHomeScreenActivity.modelMultService.getData()) {
            if (cell.getCell_title().equals("ALL SERVICES") || cell.getCell_title().equals("ALL_SERVICE_HIDDEN")) {
                for (ModelMultService.DataBean.CellContentsBean content : cell.getCell_contents()) {
                    if (content.getTitle().equals("FOOD")) {
                        service_id = String.valueOf(content.getArr_services().get(0).getId());
                    }
                }
            }
        }
        // The geocoder may wait on the network, so it runs off the main thread and the menu opens
        // when it answers.
        Geocoder geocoder = new Geocoder(requireContext(), Locale.getDefault());
        // The loop reassigns service_id, so a lambda cannot capture it; this copy is effectively
        // final.
        String service = service_id;
        // The address is built with an empty id and the geocoded line, and the intent is started
        // on the main thread once it arrives.
        compositeDisposable.add(Single.fromCallable(() -> new SelectedAddress("", lat, lng, address(geocoder)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> startActivity(new Intent(requireContext(), FoodMainDescriptionActivity.class)
                .putExtra("FLAG", "2")
                .putExtra("resto_data", store)
                .putExtra("segment_id", segment_id)
                .putExtra("service_id", service)
                .putExtra("delivery_address", address))));
    }

    /** The first address line of the home's point, or "" when the geocoder finds none. */
    private String address(Geocoder geocoder) {
        try {
            // Asks for at most one result. An IOException, such as one thrown with no network, is
            // printed and gives "" just as no match does.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes a lookup still in flight, so no menu opens after the fragment is gone,
        // and it leaves the container usable.
        compositeDisposable.clear();
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
    }

    @Override
    public void onFetchResultZero(String data, String tag) {
        // The server's message is shown as it comes; "" + turns a null message into "null".
        Toast.makeText(requireContext(), "" + data, Toast.LENGTH_SHORT).show();
    }
}
