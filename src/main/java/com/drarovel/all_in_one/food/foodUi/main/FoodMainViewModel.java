/*
 * Loads home page cells from the network in pages and turns the accumulated cells into rows for a
 * list. onFetchData calls the home page service on an io thread and records the page counters from
 * the response. It then appends the returned cells to those already held in dataResponse and posts
 * the merged list with a status. The items field maps every new value of dataResponse through
 * test, so each fetched page rebuilds the whole row list. segment_id is copied from the latest
 * request and passed into the restaurant and popular brand rows built after it.
 */
package com.drarovel.all_in_one.food.foodUi.main;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.BasePaginatedViewModel;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TitleListItemView;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.food.data.remote.model.HomePageModel;
import com.drarovel.all_in_one.food.data.remote.request.HomeRequest;
import com.drarovel.all_in_one.food.foodUi.main.viewholder.FoodMainBannerHolder;
import com.drarovel.all_in_one.food.foodUi.main.viewholder.FoodMainListItemView;
import com.drarovel.all_in_one.food.foodUi.main.viewholder.FoodMainPopulerRestoListView;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The type arguments give the cell type held in dataResponse and the request type passed to
 * onFetchData.
 */
public class FoodMainViewModel extends BasePaginatedViewModel<HomePageModel.Data, HomeRequest> {

    NetworkService networkService;
    SessionManager sessionManager;
    /**
     * Written from each response inside the map step, on the io thread, before the success
     * callback runs.
     */
    int current_page;
    int next_page;
    int totalPages;
    int segment_id;
    int service_id;
    /**
     * Picks the status posted after a successful fetch: true gives FETCH_COMPLETED, and the
     * default false gives COMPLETED.
     */
    Boolean fetch_Completed = false;
    String frag="";
    /**
     * Field initializers run after the superclass constructor, so the inherited dataResponse is
     * read only once the base class is built. Transformations.map calls test only while items has
     * an active observer.
     */
    LiveData<ArrayList<ListItemViewModel>> items = Transformations.map(dataResponse, list -> test(list));


    public FoodMainViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection, NetworkService networkService, SessionManager sessionManager) {
        super(compositeDisposable, networkConnection);
        this.networkService = networkService;
        this.sessionManager = sessionManager;
    }

    // Turns the home page cells into list rows according to their cell title
    public ArrayList<ListItemViewModel> test(List<HomePageModel.Data> homePageModelList) {
        ArrayList<ListItemViewModel> finalList = new ArrayList<>();
        finalList.clear();

        // A cell whose title matches none of the four names adds no row.
        for (int i = 0; i < homePageModelList.size(); i++) {

            // A banner cell becomes one row that holds all of its contents as slides.
            if (homePageModelList.get(i).getCell_title().equals("BANNER_CELL")) {
                List<HomePageModel.Data.CellContents> cellContents = homePageModelList.get(i).getCell_contents();
                finalList.add(new FoodMainBannerHolder(cellContents));

            } else if (homePageModelList.get(i).getCell_title().equals("RESTRAURANT_CELL")) {
                // A restaurant cell is flattened so that each content entry gets its own row. For
                // example, a cell with 3 restaurants adds 3 rows.
                for (int j = 0; j < homePageModelList.get(i).getCell_contents().size(); j++) {
                    finalList.add(new FoodMainListItemView(homePageModelList.get(i).getCell_contents().get(j),segment_id));
                }

            } else if (homePageModelList.get(i).getCell_title().equals("POPULAR_BRAND_CELL")) {
               // Popular brands stay together in one row, which also receives this view model and
               // the current segment_id.
               finalList.add(new FoodMainPopulerRestoListView(homePageModelList.get(i).getCell_contents(),this,segment_id));
            } else if(homePageModelList.get(i).getCell_title().equals("TITLE")){
                // Only the first content entry's title is used, so a title cell with no contents
                // throws IndexOutOfBoundsException.
                finalList.add(new TitleListItemView(homePageModelList.get(i).getCell_contents().get(0).getTitle()));
            }

        }

        return finalList;
    }

    /**
     * Compares the page recorded from the last response with the argument. For example, a recorded
     * 2 and an argument of 3 give true.
     */
    public boolean hasNextPage(int current_page) {
        return this.current_page < current_page;
    }


    /**
     * The subscription is added to compositeDisposable so it can be disposed together with the
     * view model's other subscriptions.
     */
    public void fetchNextPagedata(HomeRequest nextPageRequest) {
        compositeDisposable.add(onFetchData(nextPageRequest));
    }

    @Override
            public DisposableSingleObserver<List<HomePageModel.Data>> onFetchData  (@NonNull HomeRequest request){
                // Stored before the call so that rows built from this page's results carry the
                // segment id of this request.
                segment_id = request.segment_id;
                return networkService.doCallForHomePage(request,sessionManager.getAccessToken(),sessionManager.getLanguage())
                        .subscribeOn(Schedulers.io())
                        .map(new Function<HomePageModel, List<HomePageModel.Data>>() {
                            @Override
                            public List<HomePageModel.Data> apply(HomePageModel homePageModel) throws Exception {
                                current_page = homePageModel.getCurrent_page();
                                totalPages = homePageModel.getTotal_pages();
                                return homePageModel.getData();
                            }
                        }).subscribeWith(new DisposableSingleObserver<List<HomePageModel.Data>>() {
                            // No observeOn is applied, so this callback runs on a background
                            // thread, and postValue is used rather than setValue.
                            @Override
                            public void onSuccess(List<HomePageModel.Data> newList) {
                                // Append the new page to the rows already loaded
                                List<HomePageModel.Data> oldList = dataResponse.getValue();
                                // On the first page dataResponse has no value yet, so the new list
                                // is posted unchanged.
                                if (oldList != null) {
                                    // A copy is made so the list currently held by the LiveData is
                                    // not modified in place.
                                    List<HomePageModel.Data> combined = new ArrayList<>(oldList);
                                    try {
                                        combined.addAll(newList);
                                    } catch (Exception e) {
                                    }
                                    newList = combined;
                                }
                                dataResponse.postValue(newList);
                                if (fetch_Completed) {
                                    status.postValue(Status.FETCH_COMPLETED);
                                } else {
                                    status.postValue(Status.COMPLETED);
                                }

                            }


                            @Override
                            public void onError(Throwable e) {
                                // On failure the held list and the page counters keep their
                                // previous values; only the message and the ERROR status are
                                // posted.
                                message.postValue(e.getMessage());
                                status.postValue(Status.ERROR);
                            }
                        });
            }

    }
