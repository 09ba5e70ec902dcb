/*
 * Fetches one store's menu, turns it into list rows, and builds the option picker's rows for a
 * product. fetchData keeps the answer in productResponse and posts rows(false) to items. setFilter
 * later rebuilds the rows from that same answer into filterData, so it does nothing until a fetch
 * has succeeded. Each call to rows also refills hashMap with each category's position, so hashMap
 * always matches the last list built.
 */
package com.drarovel.all_in_one.food.foodUi.product;

import androidx.lifecycle.MutableLiveData;

import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.BaseViewModel;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TitleListItemView;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.food.data.remote.model.ProductResponse;
import com.drarovel.all_in_one.food.data.remote.request.ProductRequest;
import com.drarovel.all_in_one.food.foodUi.main.viewholder.FoodFilterView;
import com.drarovel.all_in_one.food.foodUi.product.viewholder.FoodMainItemBanners;
import com.drarovel.all_in_one.food.foodUi.product.viewholder.FoodOptionItemView;
import com.drarovel.all_in_one.food.foodUi.product.viewholder.FoodProductsItemView;
import com.drarovel.all_in_one.food.foodUi.product.viewholder.MultiItemViewSecond;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Menu of one store: its rows are the banner slider, the veg switch, then each category's title
 * followed by its products. hashMap gives each category's row for the jump menu. The veg switch
 * rebuilds the rows (filterData) from the menu already fetched.
 */
public class FoodMainDescriptionViewModel extends BaseViewModel {
    NetworkService networkService;
    SessionManager sessionManager;
    FoodDataBaseManager foodDataBaseManager;
    public MutableLiveData<Status> status = new MutableLiveData<>();
    /** True when the store has banners, which then stand in for its header image. */
    public MutableLiveData<Boolean> booleanByValue = new MutableLiveData<>();
    public MutableLiveData<List<ListItemViewModel>> items = new MutableLiveData<>();
    /**
     * Holds the rows after a veg switch, kept apart from items so a first load and a filter change
     * can be told apart.
     */
    public MutableLiveData<List<ListItemViewModel>> filterData = new MutableLiveData<>();
    /**
     * Maps a category name to its row position in the last built list. A category left with no
     * products has no entry.
     */
    public HashMap<String, Integer> hashMap = new HashMap<>();
    /**
     * The last successful menu answer. It is null until then, and every rebuild reads from it.
     */
    ProductResponse productResponse;

    public FoodMainDescriptionViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection,
                                        NetworkService networkService, SessionManager sessionManager, FoodDataBaseManager foodDataBaseManager) {
        super(compositeDisposable, networkConnection);
        this.networkService = networkService;
        this.sessionManager = sessionManager;
        this.foodDataBaseManager = foodDataBaseManager;
    }

    /**
     * Loads the store's menu. The store's favourite flag goes to the session (the heart reads it);
     * in a closed store no product can be added.
     */
    public void fetchData(ProductRequest productRequest, Boolean business_segment_open) {
        status.setValue(Status.FETCHING);
        compositeDisposable.add(networkService.doCallForProducts(productRequest, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Every answer first sets COMPLETED. A result other than "1" then turns it to
                    // ERROR with the server's message and leaves productResponse and the rows as
                    // they were.
                    status.setValue(Status.COMPLETED);
                    if (!"1".equals(response.getResult())) {
                        status.setValue(Status.ERROR);
                        message.setValue(response.getMessage());
                        return;
                    }
                    // Stored before the rows are built, because rows reads this field rather than
                    // the response.
                    productResponse = response;
                    ProductResponse.Restaurant restaurant = response.getData().getRestaurant();
                    // For a closed store every product is marked unavailable in the stored answer
                    // itself, so later filter rebuilds keep that state.
                    if (!business_segment_open) {
                        for (ProductResponse.Data.ProductList productList : response.getData().getArr_product()) {
                            for (ProductResponse.Data.ProductList.Product product : productList.getProduct()) {
                                product.setProduct_availability(false);
                            }
                        }
                    }
                    // A null is_favourite and a false one both store "FALSE".
                    sessionManager.setFav(Boolean.TRUE.equals(restaurant.getIs_favourite()) ? "TRUE" : "FALSE");
                    booleanByValue.setValue(restaurant.getBanners() != null && !restaurant.getBanners().isEmpty());
                    items.setValue(rows(false));
                }, t -> {
                    status.setValue(Status.ERROR);
                    message.setValue(t.getMessage());
                }));
    }

    /** Filter 1 shows only veg products (food type 1), any other shows them all. */
    public void setFilter(int filter, boolean veg) {
        if (productResponse != null) {
            // Only filter 1 with veg true narrows the list. For example, filter 1 with veg false,
            // or filter 2 with either veg value, shows every product.
            filterData.setValue(rows(filter == 1 && veg));
        }
    }

    List<ListItemViewModel> rows(boolean vegOnly) {
        List<ListItemViewModel> list = new ArrayList<>();
        // Positions from an earlier build would point at the wrong rows, so the map is emptied
        // first.
        hashMap.clear();
        List<ProductResponse.Restaurant.Banners> banners = productResponse.getData().getRestaurant().getBanners();
        // A store without banners still gets the banner row, with an empty list.
        list.add(new FoodMainItemBanners(banners != null ? banners : new ArrayList<>()));
        list.add(new FoodFilterView(vegOnly));
        for (ProductResponse.Data.ProductList productList : productResponse.getData().getArr_product()) {
            List<ListItemViewModel> products = new ArrayList<>();
            for (ProductResponse.Data.ProductList.Product product : productList.getProduct()) {
                if (!vegOnly || product.getFood_type() == 1) {
                    products.add(new FoodProductsItemView(product));
                }
            }
            if (!products.isEmpty()) {
                // The position is the list size before the title is added. With the banner row at
                // 0 and the veg switch at 1, a first category with two products gets 2, its
                // products take 3 and 4, and the next category gets 5. If a category name repeats,
                // only its last position is kept.
                hashMap.put(productList.getCategory_name(), list.size());
                list.add(new TitleListItemView(productList.getCategory_name()));
                list.addAll(products);
            }
        }
        return list;
    }

    /**
     * The option picker's rows: one per choice of the product's variant groups, then one per add-on
     * of its option groups, all unticked.
     */
    public Single<List<ListItemViewModel>> getVarientList(ListItemViewModel<ProductResponse.Data.ProductList.Product> data) {
        // fromCallable builds the rows only when the Single is subscribed, on whatever scheduler
        // the caller picks.
        return Single.fromCallable(() -> {
            List<ListItemViewModel> list = new ArrayList<>();
            for (ProductResponse.Data.ProductList.Product.ArrVariantBean variant : data.payload().getArr_variant()) {
                // Counts and ticks are reset on the product itself, so each opening of the picker
                // starts with nothing selected.
                variant.setNo_of_selection(0);
                for (ProductResponse.Data.ProductList.Product.ArrVariantBean.CellContentsBean cell : variant.getCell_contents()) {
                    cell.setSelected(false);
                    // One row is added per choice, and each row is given the whole variant group
                    // rather than that choice.
                    list.add(new MultiItemViewSecond(data, foodDataBaseManager, variant, data.payload().getCurrency()));
                }
            }
            for (ProductResponse.Data.ProductList.Product.ArrOptionBean option : data.payload().getArr_option()) {
                option.setNo_of_selection(0);
                for (ProductResponse.Data.ProductList.Product.ArrOptionBean.CellContentsBeanX cell : option.getCell_contents()) {
                    cell.setSelected(false);
                    list.add(new FoodOptionItemView(option, cell, data.payload().getCurrency()));
                }
            }
            return list;
        });
    }

    /** Joins the ids with commas, as the cart table keeps a row's options: [4, 9] gives "4,9". */
    public String GetStringArray(ArrayList<Integer> arr) {
        StringBuilder ids = new StringBuilder();
        for (Integer id : arr) {
            // The comma goes before every id except the first, so there is no trailing separator;
            // a null id is appended as "null".
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(id);
        }
        return ids.toString();
    }
}
