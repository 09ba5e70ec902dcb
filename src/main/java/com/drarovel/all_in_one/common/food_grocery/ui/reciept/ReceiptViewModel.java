/*
 * View model for the receipt screen that loads an order's receipt and submits the rating for it.
 * Both calls post FETCHING, subscribe on the io scheduler and post COMPLETED when a response
 * arrives. They then check the response's result field, where only "1" counts as success. On
 * success receiptData posts a list of rows to items, and rateDriver posts the server message to
 * ratingSuccess. On any other result, or on a thrown error, both post ERROR and put the message on
 * the inherited message LiveData. There is no observeOn, so callbacks may run off the main thread;
 * postValue is what hands the values to main-thread observers.
 */
package com.drarovel.all_in_one.common.food_grocery.ui.reciept;

import android.content.res.Resources;

import androidx.lifecycle.MutableLiveData;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.BaseViewModel;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.Reciept;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TitleListItemView;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ReceiptViewModel extends BaseViewModel {
    GroceryNetworkService groceryNetworkService;
    SessionManager sessionManager;
    public MutableLiveData<Status> status = new MutableLiveData<>();
    public MutableLiveData<String> ratingSuccess = new MutableLiveData<>();
    public MutableLiveData<List<ListItemViewModel>> items = new MutableLiveData<>();
    FoodDataBaseManager foodDataBaseManager;
    Resources resources;
    boolean isOutOfStock;
    int cart_id;
    private final CompositeDisposable disposables;
    public ReceiptViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection, SessionManager sessionManager, GroceryNetworkService groceryNetworkService, FoodDataBaseManager foodDataBaseManager, Resources resources) {
        super(compositeDisposable, networkConnection);
        // Holds the same composite that was given to the base class, so each subscription added
        // here is tracked alongside the base's.
        this.disposables = compositeDisposable;
        this.groceryNetworkService = groceryNetworkService;
        this.sessionManager = sessionManager;
        this.foodDataBaseManager = foodDataBaseManager;
        this.resources = resources;
    }

    public void receiptData(int order_id) {
        status.postValue(Status.FETCHING);
        disposables.add(groceryNetworkService.doCallForReceipt(order_id,sessionManager.getAccessToken(),sessionManager.getLanguage()).subscribeOn(Schedulers.io()).subscribe(reciept -> {
            // COMPLETED is posted before the result is checked, so a failed result posts COMPLETED
            // and then ERROR. LiveData postValue keeps only the last pending value, so observers
            // may see just ERROR.
            status.postValue(Status.COMPLETED);
            if (reciept.getResult().equals("1")) {
                // Raw list so rows of different ListItemViewModel subclasses can share it before
                // it is posted as List<ListItemViewModel>.
                List list = new ArrayList();
                list.add(new TitleListItemView(resources.getString(R.string.items)+" : "));
                // One product row per detail, all using the highlights currency. For example, 3
                // details give 7 rows: items title, 3 products, receipt title, summary, rating.
                for(int i =0;i<reciept.getData().getDetails().size();i++){
                    list.add(new RecieptProductsItemView(reciept.getData().getDetails().get(i),reciept.getData().getHighlights().getCurrency()));
                }
                list.add(new TitleListItemView(resources.getString(R.string.receipt)));
                // The summary row also takes the time-charge flag and placeholder from highlights,
                // alongside the currency.
                list.add(new ReciptItemView(reciept.getData().getSummary(),reciept.getData().getHighlights().getCurrency(),reciept.getData().getHighlights().isTime_charges_enable(),reciept.getData().getHighlights().getTime_charges_placeholder()));
                // The rating row's payload is just an empty string; the row reports the chosen
                // rating back through its host activity.
                list.add(new ReciptItemForRating(""));
                items.postValue(list);

            } else {
                status.postValue(Status.ERROR);
                message.postValue(reciept.getMessage());
            }


        }, t -> {
            status.postValue(Status.ERROR);
            message.postValue(t.getMessage());
        }));

    }

    public void rateDriver(String slug,String rating,int order_id, String comment, String tiped_amount) {
        status.postValue(Status.FETCHING);
        // The callback variable is the rating response; it is named reciept but is not a receipt.
        disposables.add(groceryNetworkService.doCallForRating(slug,rating,order_id,comment,tiped_amount,sessionManager.getAccessToken(),sessionManager.getLanguage()).subscribeOn(Schedulers.io()).subscribe(reciept -> {
            status.postValue(Status.COMPLETED);
            if (reciept.getResult().equals("1")) {
                ratingSuccess.postValue(reciept.getMessage());
            } else {
                status.postValue(Status.ERROR);
                message.postValue(reciept.getMessage());
            }
        }, t -> {
            status.postValue(Status.ERROR);
            message.postValue(t.getMessage());
        }));

    }

}
