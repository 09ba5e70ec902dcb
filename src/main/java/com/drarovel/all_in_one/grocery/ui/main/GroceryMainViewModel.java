/*
 * Home-screen pages are requested through GroceryNetworkService. onFetchData checks each answer,
 * records current_page and totalPages, converts the cells with toRows and appends the result to
 * the rows already in dataResponse. fetchDataIfNecessary starts a load only while the list is
 * empty and no load is running, and onReset empties the list so the next call loads afresh.
 * fetchCategories looks the category up among the loaded rows before asking the server for its sub
 * categories, so it can find one only after the home rows are in.
 */
package com.drarovel.all_in_one.grocery.ui.main;

import android.location.Address;
import android.location.Geocoder;

import androidx.lifecycle.MutableLiveData;

import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.BasePaginatedViewModel;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TitleListItemView;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryHomeModel;
import com.drarovel.all_in_one.grocery.data.remote.request.GroceryHomeRequest;
import com.drarovel.all_in_one.grocery.ui.home.viewholder.StoreItemView;
import com.drarovel.all_in_one.grocery.ui.main.viewholder.GroceryCategoryItemView;
import com.drarovel.all_in_one.grocery.ui.main.viewholder.GroceryMainBannerHolder;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Home of a grocery segment, or of one store when the request names it: each page's cells become
 * rows (banners, titles, categories, stores) appended to dataResponse. It also turns the device
 * location into an address and fetches a category's sub categories for the products screen.
 */
public class GroceryMainViewModel extends BasePaginatedViewModel<ListItemViewModel, GroceryHomeRequest> {

    GroceryNetworkService groceryNetworkService;
    SessionManager sessionManager;
    FoodDataBaseManager foodDataBaseManager;
    /**
     * Set from each answer's current_page; 0 after onReset.
     */
    public int current_page;
    /**
     * The answer's last_page value.
     */
    public int totalPages;
    /** The category whose sub categories tabData last delivered. */
    public GroceryHomeModel.ResponseBean.DataBean.CellContentsBean category;
    public MutableLiveData<SelectedAddress> selected_addrees = new MutableLiveData<>();
    public MutableLiveData<String> address = new MutableLiveData<>();
    public MutableLiveData<List<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean>> tabData = new MutableLiveData<>();

    public GroceryMainViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection, SessionManager sessionManager,
                                GroceryNetworkService groceryNetworkService, FoodDataBaseManager foodDataBaseManager) {
        super(compositeDisposable, networkConnection);
        this.sessionManager = sessionManager;
        this.groceryNetworkService = groceryNetworkService;
        this.foodDataBaseManager = foodDataBaseManager;
    }

    /** Reverse-geocodes the location off the main thread and posts the first address line. */
    public void getAddress(double latitude, double longitude, Geocoder geocoder) {
        // Geocoder lookups block, so the call is wrapped in a Single that runs on the io
        // scheduler.
        compositeDisposable.add(Single.fromCallable(() -> {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // No result gives "", which the subscriber ignores, so address keeps its earlier
            // value.
            return addresses == null || addresses.isEmpty() ? "" : addresses.get(0).getAddressLine(0);
        }).subscribeOn(Schedulers.io()).subscribe(line -> {
            if (line != null && !line.isEmpty()) {
                address.postValue(line);
            }
        }, throwable -> message.postValue(throwable.getMessage())));
    }

    /** Forgets the rows as an empty list, which the home screen's list observer can show. */
    @Override
    public void onReset() {
        current_page = 0;
        // setValue needs the main thread, so onReset has to be called from it.
        dataResponse.setValue(new ArrayList<>());
    }

    /** Fetches while no rows are loaded (none yet, or reset). */
    @Override
    public void fetchDataIfNecessary(GroceryHomeRequest request) {
        // Rows already present, or a load in flight (status FETCHING), mean nothing is requested,
        // which keeps loads from being duplicated. status.setValue here also requires the main
        // thread.
        if ((dataResponse.getValue() == null || dataResponse.getValue().isEmpty()) && status.getValue() != Status.FETCHING) {
            status.setValue(Status.FETCHING);
            compositeDisposable.add(onFetchData(request));
        }
    }

    @Override
    public DisposableSingleObserver<List<ListItemViewModel>> onFetchData(GroceryHomeRequest request, String slug) {
        return groceryNetworkService.getHomeData(request, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .map(model -> {
                    // Throwing inside map sends the server message to onError below.
                    if (!"1".equals(model.getResult())) {
                        throw new RuntimeException(model.getMessage());
                    }
                    // The paging fields are written on the io thread before the rows reach
                    // dataResponse.
                    current_page = model.getResponse().getCurrent_page();
                    totalPages = model.getResponse().getLast_page();
                    return toRows(model.getResponse().getData());
                })
                .subscribeWith(new DisposableSingleObserver<List<ListItemViewModel>>() {
                    @Override
                    public void onSuccess(List<ListItemViewModel> rows) {
                        // Each page is added to a new list copied from the current rows: a first
                        // page of 5 rows and a second of 3 leave 8 in dataResponse.
                        List<ListItemViewModel> all = new ArrayList<>();
                        if (dataResponse.getValue() != null) {
                            all.addAll(dataResponse.getValue());
                        }
                        all.addAll(rows);
                        dataResponse.postValue(all);
                        status.postValue(Status.COMPLETED);
                    }

                    @Override
                    public void onError(Throwable e) {
                        message.postValue(e.getMessage());
                        status.postValue(Status.ERROR);
                    }
                });
    }

    List<ListItemViewModel> toRows(List<GroceryHomeModel.ResponseBean.DataBean> cells) {
        List<ListItemViewModel> rows = new ArrayList<>();
        for (GroceryHomeModel.ResponseBean.DataBean cell : cells) {
            List<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean> contents = cell.getCell_contents();
            // Cells with null or empty contents add no rows, title cells included.
            if (contents == null || contents.isEmpty()) {
                continue;
            }
            // A banner cell becomes one row holding all its contents, a title cell one row from
            // its first content's title, and store and category cells one row per content; any
            // other cell title is skipped. A banner with 3 contents, a title and a store cell with
            // 2 stores give 4 rows.
            if (cell.getCell_title().equals("BANNER_CELL")) {
                rows.add(new GroceryMainBannerHolder(contents));
            } else if (cell.getCell_title().equals("TITLE")) {
                rows.add(new TitleListItemView(contents.get(0).getTitle()));
            } else if (cell.getCell_title().equals("STORE_CELL")) {
                for (GroceryHomeModel.ResponseBean.DataBean.CellContentsBean store : contents) {
                    rows.add(new StoreItemView(store));
                }
            } else if (cell.getCell_title().equals("CATEGORY_CELL")) {
                for (GroceryHomeModel.ResponseBean.DataBean.CellContentsBean item : contents) {
                    rows.add(new GroceryCategoryItemView(item));
                }
            }
        }
        return rows;
    }

    /**
     * Fetches the sub categories of the category with this id (one of the listed rows) and posts
     * them on tabData; a category without sub categories gives an empty list.
     */
    public void fetchCategories(int segment_id, int category_id) {
        // Cleared first, so a category id not found among the loaded rows leaves it null instead
        // of keeping the previous category.
        category = null;
        if (dataResponse.getValue() != null) {
            for (ListItemViewModel row : dataResponse.getValue()) {
                // The scan does not stop at a match, so if two rows share the id the last one is
                // kept.
                if (row instanceof GroceryCategoryItemView && ((GroceryCategoryItemView) row).payload().getId() == category_id) {
                    category = ((GroceryCategoryItemView) row).payload();
                }
            }
        }
        // setValue, so callers have to be on the main thread.
        status.setValue(Status.FETCHING);
        compositeDisposable.add(groceryNetworkService.getSubCategories(segment_id, category_id, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .subscribe(model -> {
                    status.postValue(Status.COMPLETED);
                    if (!"1".equals(model.getResult())) {
                        message.postValue(model.getMessage());
                        return;
                    }
                    List<GroceryHomeModel.ResponseBean.DataBean.CellContentsBean> subCategories = new ArrayList<>();
                    // Contents of every cell are flattened into one list, skipping cells with null
                    // contents; an answer with no cells posts an empty list.
                    for (GroceryHomeModel.ResponseBean.DataBean cell : model.getResponse().getData()) {
                        if (cell.getCell_contents() != null) {
                            subCategories.addAll(cell.getCell_contents());
                        }
                    }
                    tabData.postValue(subCategories);
                }, throwable -> {
                    status.postValue(Status.ERROR);
                    message.postValue(throwable.getMessage());
                }));
    }
}
