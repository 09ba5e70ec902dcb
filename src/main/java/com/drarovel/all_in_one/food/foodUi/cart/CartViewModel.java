/*
 * Drives the food cart screen by calling the cart endpoints to create a checkout, remove a
 * product, apply a coupon and place an order. Each response becomes either a list of row models
 * posted to items or a single receipt row posted to cartitems. Every request first posts FETCHING
 * to status, then COMPLETED or ERROR; postValue is needed because the subscriptions run on the io
 * scheduler. Responses also update the fields shared across calls: cart_id, resto_id, isOutOfStock
 * and amount. The local food product table in the database manager is kept in step with the server
 * cart.
 */
package com.drarovel.all_in_one.food.foodUi.cart;

import android.content.res.Resources;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.BaseViewModel;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.CartRequest;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.PlaceOrderRequest;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartPaymentView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartReceiptItemView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TipItemView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TitleListItemView;
import com.drarovel.all_in_one.database.AnalyticsDbManager;
import com.drarovel.all_in_one.food.data.remote.NetworkService;
import com.drarovel.all_in_one.food.foodUi.cart.viewholder.CancelMessageHolder;
import com.drarovel.all_in_one.food.foodUi.cart.viewholder.CartItemView;
import com.drarovel.all_in_one.food.foodUi.cart.viewholder.CartSpecialInstruction;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CartViewModel extends BaseViewModel {

    NetworkService networkService;
    /**
     * The same container that is passed to the base class; every request subscription is added to
     * it so the subscriptions can be disposed together.
     */
    CompositeDisposable compositeDisposable;
    SessionManager sessionManager;
    /**
     * Copied from the latest response's cart_out_of_stock flag by placeOrder, createCheckOut and
     * deleteProductCart.
     */
    boolean isOutOfStock;
    /**
     * Row index recorded by applyCoupans; the coupon reply handling does not use it.
     */
    int position;
    Resources resources;
    /**
     * Final amount from the latest receipt, kept as text by createCheckOut and deleteProductCart.
     */
    String amount;
    /**
     * Posted with the server message only when placeOrder gets result "1" and the cart is not out
     * of stock.
     */
    public MutableLiveData<String> placeOrder = new MutableLiveData<>();
    public MutableLiveData<Status> status = new MutableLiveData<>();
    /**
     * Full list of cart rows; deleteProductCart posts an empty list when the deletion leaves no
     * products.
     */
    public MutableLiveData<List<ListItemViewModel>> items = new MutableLiveData<>();
    /**
     * Carries a single receipt row after a coupon call instead of a whole new list.
     */
    public MutableLiveData<ListItemViewModel> cartitems = new MutableLiveData<>();

    /**
     * Business segment id of the latest cart response, set by placeOrder and createCheckOut.
     */
    public int resto_id;
    /**
     * Cart id from the latest response; it stays 0 until the first cart reply arrives.
     */
    public int cart_id = 0;
    GroceryNetworkService groceryNetworkService;
    /**
     * Passed to updateProductFoodOptions by createCheckOut; it is public and never set in this
     * class, so it holds whatever a caller last assigned, or 0.
     */
    public int optionId;
    FoodDataBaseManager foodDataBaseManager;
    public CartViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection, NetworkService networkService,
                         GroceryNetworkService groceryNetworkService, FoodDataBaseManager foodDataBaseManager, SessionManager sessionManager, Resources resources) {
        super(compositeDisposable, networkConnection);
        this.compositeDisposable = compositeDisposable;
        this.networkService = networkService;
        this.groceryNetworkService = groceryNetworkService;
        this.foodDataBaseManager = foodDataBaseManager;
        this.sessionManager = sessionManager;
        this.resources = resources;
    }


    /**
     * Posts COMPLETED as soon as any reply arrives, before the result code is checked; a result
     * other than "1" then moves status on to ERROR with the server message.
     */
    public void placeOrder(PlaceOrderRequest placeOrderRequest) {
        status.postValue(Status.FETCHING);
        compositeDisposable.add(networkService.doCallForPlaceOrder(placeOrderRequest, sessionManager.getAccessToken(),
                sessionManager.getLanguage()).subscribeOn(Schedulers.io())
                .subscribe(cartResponse -> {
                    status.postValue(Status.COMPLETED);
                    // Logging is wrapped so that a failure in the analytics store does not stop
                    // the reply from being handled.
                    try {
                        new AnalyticsDbManager().saveApiLog("",
                                "",
                                "",
                                "https://api.example/public/",
                                placeOrderRequest+"");
                    }catch (Exception e ){
                        e.printStackTrace();
                    }

                    if (cartResponse.getResult().equals("1")) {
                        // On out of stock, the cart rows are rebuilt from the reply instead of
                        // posting to placeOrder, and message carries the server text. This path
                        // puts the cancel notice before the receipt and adds no special
                        // instruction row.
                        if (cartResponse.getData().isCart_out_of_stock()) {
                            isOutOfStock = true;
                            cart_id = cartResponse.getData().getId();
                            resto_id = cartResponse.getData().getBusiness_segment_id();
                            List<ListItemViewModel> data = new ArrayList<>();
                            data.add(new TitleListItemView(resources.getString(R.string.cart_items)));
                            for (int i = 0; i < cartResponse.getData().getProduct_details().size(); i++) {
                                data.add(new CartItemView(
                                        cartResponse.getData().getProduct_details().get(i)
                                ));

                            }

                            if(cartResponse.getData().getCancel_text().isCancel_order()){
                                data.add(new CancelMessageHolder(cartResponse.getData().getCancel_text()));
                            }
                            data.add(new CartReceiptItemView(cartResponse.getData().getReceipt(),cartResponse.getData().isTime_charges_enable(),
                                    cartResponse.getData().getTime_charges_placeholder()));
                            if(cartResponse.getData().isTip_status()){
                                data.add(new TipItemView(cartResponse.getData().getReceipt().getCurrency()));
                            }
                            // Any failure reading the app config, such as a missing config or data
                            // object, is handled like contactless delivery being off. Delivery
                            // mode is set to 2 and no delivery type row is added.
                            try {
                                if(sessionManager.getAppConfig().getData().getContactless_delivery()) {
                                    data.add(new DeliveryTypeItemView(cartResponse.getData().getReceipt().getCurrency()));
                                }
                                else {
                                    sessionManager.setDeliveryMode(2);
                                }
                            }catch (Exception e){
                                sessionManager.setDeliveryMode(2);
                            }
                            data.add(new TitleListItemView(resources.getString(R.string.payment_option)));
                            // Preselects the payment method the order was sent with.
                            data.add(new CartPaymentView(cartResponse.getData().getPayment_method(), placeOrderRequest.payment_method_id));
                            items.postValue(data);

                            message.postValue(cartResponse.getMessage());
                        } else {
                            // A placed order clears the whole local food product table before
                            // placeOrder is posted.
                            isOutOfStock = false;
                            removeData();
                            placeOrder.postValue(cartResponse.getMessage());

                        }
                    } else {
                        status.postValue(Status.ERROR);
                        message.postValue(cartResponse.getMessage());
                    }
                }, throwable -> {
                    status.postValue(Status.ERROR);
                    message.postValue(throwable.getMessage());
                }));
    }

    /**
     * Creates or refreshes the server cart and rebuilds the full row list. It writes the server
     * quantity and options for product_variant_id back to the local table and marks
     * payment_method_id as selected.
     */
    public void createCheckOut(CartRequest cartRequest, int payment_method_id, int product_variant_id) {
        status.postValue(Status.FETCHING);
        compositeDisposable.add(networkService.doCallForCreateCart(cartRequest, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .map(new Function<CartResponse, CartResponse.DataBean>() {
                    @Override
                    public CartResponse.DataBean apply(CartResponse cartResponse) {

                        // A result of "0" becomes an exception, so the error consumer posts ERROR
                        // with the server message; any other result passes its data on.
                        if (cartResponse.getResult().equals("0")) {
                            throw new RuntimeException(cartResponse.getMessage());

                        }

                        return cartResponse.getData();
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(data -> {

                    if (data.isCart_out_of_stock()) {
                        isOutOfStock = true;
                    } else {
                        isOutOfStock = false;
                    }
                    status.postValue(Status.COMPLETED);
                    cart_id = data.getId();
                    resto_id = data.getBusiness_segment_id();

                    List<ListItemViewModel> items = new ArrayList<>();
                    items.add(new TitleListItemView(resources.getString(R.string.cart_items)));
                    // Concatenating with an empty string stores the text "null" instead of a null
                    // reference when the field is missing.
                    sessionManager.setStoreName(""+data.getStore_name());
                    sessionManager.setStoreAddress(""+data.getStore_address());
                    sessionManager.setServicetype(data.getService_type());
                    sessionManager.setServiceId(data.getService_type_id());
                    for (int i = 0; i < data.getProduct_details().size(); i++) {
                        items.add(new CartItemView(data.getProduct_details().get(i)));


                        // Only the variant that triggered this checkout is written back locally;
                        // every other product keeps its local row as it is.
                        if(data.getProduct_details().get(i).getProduct_variant_id() == product_variant_id ){

                            if (data.getProduct_details().get(i).getArr_option().size()>0){
                                // comma-separated ids of the product's selected options
                                String storeOptions="";
                                // For options with ids 4 and 9 this builds "4,9"; a comma is added
                                // only before the second and later ids.
                                for (int j=0;j<data.getProduct_details().get(i).getArr_option().size();j++) {
                                    if(!storeOptions.isEmpty()){
                                        storeOptions=storeOptions+",";
                                    }
                                    storeOptions =storeOptions +data.getProduct_details().get(i).getArr_option().get(j).getId();

                                }
                                foodDataBaseManager.updateProductFoodOptions(data.getProduct_details().get(i).getProduct_variant_id(),
                                        data.getProduct_details().get(i).getQuantity(),
                                        data.getBusiness_segment_id(),
                                        "FOOD_TABLE_PRODUCTS",data.getProduct_details().get(i).getProduct_id(),
                                        storeOptions,optionId
                                        );

                            }
                            else {
                                // A variant without options gets the plain quantity update, with
                                // no option string.
                                foodDataBaseManager.updateProduct(data.getProduct_details().get(i).getProduct_variant_id(),
                                        data.getProduct_details().get(i).getQuantity(),
                                        data.getBusiness_segment_id(),
                                        "FOOD_TABLE_PRODUCTS");

                            }


                        }

                    }
                    // String concatenation turns the amount into text; a final amount of 12.5
                    // becomes "12.5".
                    amount = data.getReceipt().getFinal_amount() + "";


                    items.add(new CartReceiptItemView(data.getReceipt(),data.isTime_charges_enable(),data.getTime_charges_placeholder()));
                    if(data.getCancel_text().isCancel_order()){
                        items.add(new CancelMessageHolder(data.getCancel_text()));
                    }

                    items.add(new CartSpecialInstruction(""));
                    if(data.isTip_status()) {
                        items.add(new TipItemView(data.getReceipt().getCurrency()));
                    }
                    try {
                        if(sessionManager.getAppConfig().getData().getContactless_delivery()) {
                            items.add(new DeliveryTypeItemView(data.getReceipt().getCurrency()));
                        }
                        else {
                            sessionManager.setDeliveryMode(2);
                        }
                    }catch (Exception e){
                        sessionManager.setDeliveryMode(2);
                    }
                    items.add(new TitleListItemView(resources.getString(R.string.payment_option)));

                    for (int i = 0; i < data.getPayment_method().size(); i++) {

                        // Sets the selected flag on the matching response objects themselves, in
                        // addition to passing the id to CartPaymentView.
                        if (data.getPayment_method().get(i).getId() == payment_method_id) {
                            data.getPayment_method().get(i).setSelected_index(true);
                        }
                    }

                    CartPaymentView cartPaymentView = new CartPaymentView(data.getPayment_method(), payment_method_id);
                    items.add(cartPaymentView);

                    // this.items names the LiveData field, which the local list of the same name
                    // hides inside this lambda.
                    this.items.postValue(items);
                }, throwable -> {
                    status.postValue(Status.ERROR);
                    message.postValue(throwable.getMessage());


                }));

    }

    /**
     * Removes one product locally, then asks the server to remove it from cart_id and rebuilds the
     * cart from the reply. quantity must be an integer string; otherwise parseInt throws before
     * status changes or any request is sent.
     */
    public void deleteProductCart(int product_id, int cart_id, double latitude, double longitude, int payment_method_id,
                                  int product_variant_id, String quantity, String key,String selectedOption) {
        // Runs synchronously on the calling thread, before the network request starts.
        foodDataBaseManager.deletionInServiceTableFood(product_id,Integer.parseInt(quantity),"FOOD_TABLE_PRODUCTS",product_variant_id);

        status.postValue(Status.FETCHING);
        compositeDisposable.add(networkService.doCallForDeleteCartProduct(cart_id, product_id, "PRODUCT", latitude + "", longitude + "", key, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .map(new Function<CartResponse, CartResponse.DataBean>() {
                    @Override
                    public CartResponse.DataBean apply(CartResponse cartResponse) {

                        if (cartResponse.getResult().equals("0")) {
                            throw new RuntimeException(cartResponse.getMessage());

                        }
                        return cartResponse.getData();
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<CartResponse.DataBean>() {
                    @Override
                    public void accept(CartResponse.DataBean data) {
                        try {
                            if (data.isCart_out_of_stock()) {
                                isOutOfStock = true;
                            } else {
                                isOutOfStock = false;
                            }
                            status.postValue(Status.COMPLETED);
                            // Qualified with CartViewModel.this because the cart_id parameter
                            // hides the field here.
                            CartViewModel.this.cart_id = data.getId();
                            List<ListItemViewModel> items = new ArrayList<>();
                            // A non-empty selectedOption selects the option-aware deletion, which
                            // receives selectedOption for both option arguments; an empty one uses
                            // the plain deletion.
                            if(!selectedOption.isEmpty()){
                                foodDataBaseManager.deletionInServiceTableFoodOption(product_id,
                                        data.getBusiness_segment_id(),
                                        "FOOD_TABLE_PRODUCTS",product_variant_id,selectedOption,selectedOption);
                            }else {
                                foodDataBaseManager.deletionInServiceTableFood(product_id,
                                        data.getBusiness_segment_id(),
                                        "FOOD_TABLE_PRODUCTS",product_variant_id);
                            }
                            // When no products remain, an empty list is posted and no receipt, tip
                            // or payment rows are built; amount keeps its previous value.
                            if (data.getProduct_details().size() == 0) {
                                items = new ArrayList<>();
                                CartViewModel.this.items.postValue(items);
                                return;
                            }

                            items.add(new TitleListItemView(resources.getString(R.string.cart_items)));
                            for (int i = 0; i < data.getProduct_details().size(); i++) {
                                items.add(new CartItemView(data.getProduct_details().get(i)));
                            }

                            amount = data.getReceipt().getFinal_amount() + "";
                            items.add(new CartReceiptItemView(data.getReceipt(),data.isTime_charges_enable(),data.getTime_charges_placeholder()));
                            if(data.getCancel_text().isCancel_order()){
                                items.add(new CancelMessageHolder(data.getCancel_text()));
                            }
                            items.add(new CartSpecialInstruction(""));
                            if(data.isTip_status()) {
                                items.add(new TipItemView(data.getReceipt().getCurrency()));
                            }
                            try {
                                if (sessionManager.getAppConfig().getData().getContactless_delivery()) {
                                    items.add(new DeliveryTypeItemView(data.getReceipt().getCurrency()));
                                } else {
                                    sessionManager.setDeliveryMode(2);
                                }
                            } catch (Exception e) {
                                sessionManager.setDeliveryMode(2);
                            }
                            items.add(new TitleListItemView(resources.getString(R.string.payment_option)));
                            for (int i = 0; i < data.getPayment_method().size(); i++) {
                                if (data.getPayment_method().get(i).getId() == payment_method_id) {
                                    data.getPayment_method().get(i).setSelected_index(true);
                                }
                            }

                            CartPaymentView cartPaymentView = new CartPaymentView(data.getPayment_method(), payment_method_id);
                            items.add(cartPaymentView);

                            CartViewModel.this.items.postValue(items);
                        }catch (Exception e){
                            Log.e("Exception",""+e);
                            status.postValue(Status.ERROR);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Unlike the other requests, a network or "0" result failure here posts
                        // only ERROR and leaves message unchanged.
                        status.postValue(Status.ERROR);

                    }
                }));
    }

    /**
     * Clears the food product category of the local table; placeOrder calls this once an order is
     * accepted without out-of-stock items.
     */
    void removeData(){
        foodDataBaseManager.deletionOfCategory("FOOD_TABLE_PRODUCTS");
    }

    /**
     * Uses the food service when type equals "food" and the grocery service for any other value;
     * type must be non-null. Both branches update only the receipt row through cartitems and never
     * check the result code, so a reply with null data yields COMPLETED and no row.
     */
    public void applyCoupans(int service_Id, int resto_id, Double latitude, Double logitude, String coupanCode, String type,int productPosition) {
        status.postValue(Status.FETCHING);
        position=productPosition;
        if (type.equals("food")) {

            compositeDisposable.add(networkService.doCallForApplyCoupans(service_Id, resto_id, latitude, logitude, coupanCode, sessionManager.getAccessToken(), sessionManager.getLanguage())
                    .map(new Function<CartResponse, CartResponse.DataBean>() {
                        @Override
                        public CartResponse.DataBean apply(CartResponse checkoutResponse) throws Exception {

                            return checkoutResponse.getData();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(data -> {
                                status.postValue(Status.COMPLETED);
                                if (data != null) {
                                    // The receipt's coupon-applied flag is reset to false before
                                    // the receipt row is built.
                                    data.getReceipt().setCoupan_applied(false);
                                    cartitems.postValue(new CartReceiptItemView(data.getReceipt(),data.isTime_charges_enable(),
                                            data.getTime_charges_placeholder()));
                                }
                            }
                            , throwable -> {
                                status.postValue(Status.ERROR);

                                message.postValue(throwable.getMessage());
                            }));
        } else {

            compositeDisposable.add(groceryNetworkService.doCallForApplyCoupans(service_Id, resto_id, latitude, logitude, coupanCode, sessionManager.getAccessToken(), sessionManager.getLanguage())
                    .map(new Function<CartResponse, CartResponse.DataBean>() {
                        @Override
                        public CartResponse.DataBean apply(CartResponse checkoutResponse) throws Exception {
                            return checkoutResponse.getData();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(data -> {
                        status.postValue(Status.COMPLETED);
                        if (data != null) {
                            data.getReceipt().setCoupan_applied(false);
                            cartitems.postValue(new CartReceiptItemView(data.getReceipt(),data.isTime_charges_enable(),
                                    data.getTime_charges_placeholder()));
                        }
                    }, throwable -> {
                        status.postValue(Status.ERROR);
                        message.postValue(throwable.getMessage());
                    }));
        }
    }

}
