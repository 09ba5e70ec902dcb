/*
 * Loads one page of products for a subcategory request and turns each product into a list row,
 * posting the rows and the fetch status through the LiveData fields inherited from the paginated
 * base. When the app config enables grocery product search and a keyword has been set, only
 * products whose lowercased title contains that keyword become rows. The keyword lives on the view
 * model, so it has to be set through onSearchedKeywords before the fetch it should filter, and it
 * stays in force for later fetches. A page that yields no rows is replaced by a single text row.
 */
package com.drarovel.all_in_one.grocery.ui.products;

import android.util.Log;

import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.BasePaginatedViewModel;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.grocery.data.remote.request.SubcategoryRequest;
import com.drarovel.all_in_one.grocery.ui.products.viewholder.ProductItemVerticalView;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProductsViewModel extends BasePaginatedViewModel<ListItemViewModel, SubcategoryRequest> {

  GroceryNetworkService groceryNetworkService;
  SessionManager sessionManager;
  FoodDataBaseManager foodDataBaseManager;
  String lowerCase_Title;
  /**
   * Stays null until onSearchedKeywords runs, and null means no keyword filtering.
   */
  String searched_keyword;
  /**
   * Overwritten for each product compared with the keyword, so after a fetch it reflects only the
   * last product checked.
   */
  Boolean no_product_found = false;

  public ProductsViewModel(CompositeDisposable compositeDisposable,
      NetworkConnection networkConnection, SessionManager sessionManager,
      GroceryNetworkService groceryNetworkService, FoodDataBaseManager foodDao) {
    super(compositeDisposable, networkConnection);
    this.groceryNetworkService = groceryNetworkService;
    this.sessionManager = sessionManager;
    this.foodDataBaseManager = foodDao;
  }

  @Override public DisposableSingleObserver<List<ListItemViewModel>> onFetchData(
      SubcategoryRequest subcategoryRequest, String slug) {
    // Posted before the request is built so observers show loading while the call runs.
    status.postValue(Status.FETCHING);
    return groceryNetworkService.getProducts(subcategoryRequest, sessionManager.getAccessToken(),
        sessionManager.getLanguage()).subscribeOn(Schedulers.io()).map(responseBodyResponse -> {
      List<ListItemViewModel> dataBeanList = new ArrayList<>();
      for (int i = 0; i < responseBodyResponse.getData().size(); i++) {
        // Each product is stamped with the request's business segment id, which add and remove in
        // the product row later pass to the cart store.
        responseBodyResponse.getData().get(i).setStore_id(subcategoryRequest.business_segment_id);

        // Lowercasing the title to match the lowercased keyword gives a case-insensitive match:
        // title "Fresh Milk" with keyword "milk" is kept.
        lowerCase_Title = responseBodyResponse.getData().get(i).getTitle().toLowerCase();
        // With the search flag off, every product becomes a row whatever keyword is stored.
        if (sessionManager.getAppConfig().getData().getGeneral_config().isGrocery_product_search()) {
          try {
            if (searched_keyword == null) {
              dataBeanList.add(new ProductItemVerticalView(responseBodyResponse.getData().get(i), slug));
            } else if (lowerCase_Title.contains(searched_keyword)) {
              no_product_found = false;
              dataBeanList.add(new ProductItemVerticalView(responseBodyResponse.getData().get(i), slug));
            } else {
              no_product_found = true;
            }
          } catch (Exception e) {
            Log.e("EXCEPTION", "" + e);
          }
        } else {
          dataBeanList.add(new ProductItemVerticalView(responseBodyResponse.getData().get(i), slug));
        }
      }
      // With a keyword of "tea" and no titles containing it, this placeholder row is the only row
      // in the list.
      if (dataBeanList.isEmpty()) {
        dataBeanList.add(new TextItemView());
      }
      return dataBeanList;
    }).subscribeWith(new DisposableSingleObserver<List<ListItemViewModel>>() {
      @Override public void onSuccess(List<ListItemViewModel> listItemViewModel) {
        // The rows are posted before COMPLETED, so an observer reacting to the status already has
        // the data.
        dataResponse.postValue(listItemViewModel);
        status.postValue(Status.COMPLETED);
      }

      @Override public void onError(Throwable e) {
        // The error text is posted before ERROR for the same reason.
        message.postValue(e.getMessage());
        status.postValue(Status.ERROR);
      }
    });
  }

    public void onSearchedKeywords(String subRequest){
      // Stores the keyword lowercased so the contains check in onFetchData ignores case; a null
      // argument throws here.
      searched_keyword = subRequest.toLowerCase();
    }
}
