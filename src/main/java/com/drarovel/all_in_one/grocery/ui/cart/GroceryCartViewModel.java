/*
 * Drives the grocery cart screen through GroceryNetworkService. createCheckout, deleteProductCart,
 * placeOrder and applyCoupans each post FETCHING and call the server on the io scheduler. Their
 * callbacks run on that background thread, so results reach the LiveData fields through postValue.
 * Cart answers of createCheckout, deleteProductCart and applyCoupans are unwrapped by dataOf,
 * which turns a result other than "1" into an error. createCheckout, deleteProductCart and an
 * out-of-stock placeOrder answer are then rebuilt into rows, which also refreshes cart_id, amount,
 * isOutOfStock and datatimeSlot and writes the store details into SessionManager.
 */
package com.drarovel.all_in_one.grocery.ui.cart;

import android.content.res.Resources;

import androidx.lifecycle.MutableLiveData;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.BaseViewModel;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.CartRequest;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartPaymentView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartReceiptItemView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TipItemView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TitleListItemView;
import com.drarovel.all_in_one.grocery.data.remote.GroceryNetworkService;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The grocery cart: creates or updates the server cart from the products kept on the device, keeps
 * the local cart table ("TABLE_FOR_" + slug) in step with the server's quantities, and places the
 * order. The rows are posted on items, a single refreshed receipt row on cartitems.
 */
public class GroceryCartViewModel extends BaseViewModel {

    SessionManager sessionManager;
    GroceryNetworkService groceryNetworkService;
    FoodDataBaseManager foodDataBaseManager;
    Resources resources;
    /** The cart's final amount as the server last computed it. */
    String amount;
    /**
     * Set by rows from the server's cart_out_of_stock flag, and by placeOrder: true for an
     * out-of-stock answer, false for an accepted order.
     */
    boolean isOutOfStock;
    /** Whether the cart asks for a delivery day and time; set by the cart's slot selection. */
    boolean datatimeSlot;
    /** Receipt row to replace when cartitems is posted. */
    int position;
    /**
     * Server cart id; stays 0 until rows copies it from a cart answer.
     */
    public int cart_id = 0;
    public MutableLiveData<String> placeOrder = new MutableLiveData<>();
    public MutableLiveData<Status> status = new MutableLiveData<>();
    public MutableLiveData<List<ListItemViewModel>> items = new MutableLiveData<>();
    public MutableLiveData<ListItemViewModel> cartitems = new MutableLiveData<>();
    public MutableLiveData<SelectedAddress> selected_addrees = new MutableLiveData<>();

    public GroceryCartViewModel(CompositeDisposable compositeDisposable, NetworkConnection networkConnection, SessionManager sessionManager,
                                GroceryNetworkService groceryNetworkService, FoodDataBaseManager foodDataBaseManager, Resources resources) {
        super(compositeDisposable, networkConnection);
        this.sessionManager = sessionManager;
        this.groceryNetworkService = groceryNetworkService;
        this.foodDataBaseManager = foodDataBaseManager;
        this.resources = resources;
    }

    /**
     * Creates the cart, or updates the quantity of one product variant; the local row of that
     * variant takes the server's quantity.
     */
    public void createCheckout(CartRequest cartRequest, int payment_method_id, int product_variant_id,
                               CartResponse.DataBean.Selection selection, String slug) {
        status.postValue(Status.FETCHING);
        // dataOf runs inside map, so a result other than "1" becomes an error carrying the server
        // message and ends in onError instead of the success lambda.
        compositeDisposable.add(groceryNetworkService.doCallForCreateCart(cartRequest, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .map(this::dataOf)
                .subscribeOn(Schedulers.io())
                .subscribe(data -> {
                    status.postValue(Status.COMPLETED);
                    for (CartResponse.DataBean.ProductDetailsBean product : data.getProduct_details()) {
                        // Only the row of the variant just changed is synced: if the answer lists
                        // that variant with quantity 3, the table stores 3 whatever was requested,
                        // and other variants' rows are left as they are.
                        if (product.getProduct_variant_id() == product_variant_id) {
                            foodDataBaseManager.updateProduct(product_variant_id, product.getQuantity(),
                                    data.getBusiness_segment_id(), "TABLE_FOR_" + slug);
                        }
                    }
                    // The whole list is rebuilt from the answer rather than patched.
                    items.postValue(rows(data, payment_method_id, selection));
                }, this::onError));
    }

    /** Takes a product variant out of the cart, here and on the server. */
    public void deleteProductCart(int product_id, int cart_id, CartResponse.DataBean.Selection selection, String slug,
                                  double latitude, double longitude, int payment_method_id, String bussiness_segment_id) {
        int store_id;
        // The segment id arrives as text; a value that does not parse, such as "" or "abc",
        // reaches the table deletion as -1.
        try {
            store_id = Integer.parseInt(bussiness_segment_id);
        } catch (NumberFormatException e) {
            store_id = -1;
        }
        // The local row is deleted before the request is sent, so it is gone from the table
        // whatever the server then answers.
        foodDataBaseManager.deletionInServiceTable(product_id, store_id, "TABLE_FOR_" + slug);
        status.postValue(Status.FETCHING);
        compositeDisposable.add(groceryNetworkService.doCallForDeleteCartProduct(cart_id, product_id, "" + latitude, "" + longitude,
                        sessionManager.getAccessToken(), sessionManager.getLanguage())
                .map(this::dataOf)
                .subscribeOn(Schedulers.io())
                .subscribe(data -> {
                    status.postValue(Status.COMPLETED);
                    // A cart with no products left (null or empty list) posts an empty list
                    // instead of building rows, so neither the titles nor the receipt are shown.
                    if (data.getProduct_details() == null || data.getProduct_details().isEmpty()) {
                        items.postValue(new ArrayList<>());
                    } else {
                        items.postValue(rows(data, payment_method_id, selection));
                    }
                }, this::onError));
    }

    /**
     * Places the order with its form fields and, when one was taken, the image at this path. An
     * accepted order empties the local cart and posts the server's message on placeOrder; an
     * out-of-stock cart is shown again.
     */
    public void placeOrder(Map<String, RequestBody> partMap, String slug, String image) {
        // part stays null when no image path is given, and the request then carries the form
        // fields alone.
        MultipartBody.Part part = null;
        if (image != null && !image.equals("")) {
            File file = new File(image);
            part = MultipartBody.Part.createFormData("prescription_image", file.getName(),
                    RequestBody.create(MediaType.parse("image/*"), file));
        }
        status.postValue(Status.FETCHING);
        // This answer is checked here rather than through dataOf, because the out-of-stock branch
        // needs both the data and the message with a non-error status.
        compositeDisposable.add(groceryNetworkService.doCallForPlaceOrder(partMap, part, sessionManager.getAccessToken(), sessionManager.getLanguage())
                .subscribeOn(Schedulers.io())
                .subscribe(cartResponse -> {
                    if (!"1".equals(cartResponse.getResult())) {
                        status.postValue(Status.ERROR);
                        message.postValue(cartResponse.getMessage());
                    } else if (cartResponse.getData() != null && cartResponse.getData().isCart_out_of_stock()) {
                        status.postValue(Status.COMPLETED);
                        isOutOfStock = true;
                        // Rebuilt with payment id -1 and no selection, so datatimeSlot becomes
                        // false and a method is marked selected only if its id is -1.
                        items.postValue(rows(cartResponse.getData(), -1, null));
                        message.postValue(cartResponse.getMessage());
                    } else {
                        status.postValue(Status.COMPLETED);
                        isOutOfStock = false;
                        // Only an accepted order clears the local table for this slug.
                        foodDataBaseManager.deletionOfCategory("TABLE_FOR_" + slug);
                        placeOrder.postValue(cartResponse.getMessage());
                    }
                }, this::onError));
    }

    /** Applies the coupon (an empty code takes it off) and posts the refreshed receipt row. */
    public void applyCoupans(int cart_id, int segment_id, Double latitude, Double longitude, String coupanCode, String type, int productPosition) {
        status.postValue(Status.FETCHING);
        // Stored before the request, so position already holds this value when cartitems is
        // posted.
        position = productPosition;
        compositeDisposable.add(groceryNetworkService.doCallForApplyCoupans(cart_id, segment_id, latitude, longitude, coupanCode,
                        sessionManager.getAccessToken(), sessionManager.getLanguage())
                .map(this::dataOf)
                .subscribeOn(Schedulers.io())
                .subscribe(data -> {
                    status.postValue(Status.COMPLETED);
                    // amount is refreshed here as well as in rows, since the coupon answer posts
                    // only the receipt and rows is not called.
                    amount = data.getReceipt().getFinal_amount() + "";
                    // The applied flag is set on the client from the code that was sent: any
                    // non-empty code marks the receipt as having a coupon, "" marks it as having
                    // none.
                    data.getReceipt().setCoupan_applied(!coupanCode.equals(""));
                    cartitems.postValue(new CartReceiptItemView(data.getReceipt(), data.isTime_charges_enable(), data.getTime_charges_placeholder()));
                }, throwable -> {
                    // A failure here posts COMPLETED rather than ERROR, with the failure's message
                    // on message.
                    status.postValue(Status.COMPLETED);
                    message.postValue(throwable.getMessage());
                }));
    }

    /**
     * Unwraps a cart answer inside map. A result other than "1", including null, throws with the
     * server message, and Rx delivers that to the subscriber's error callback.
     */
    CartResponse.DataBean dataOf(CartResponse cartResponse) {
        if (!"1".equals(cartResponse.getResult())) {
            throw new RuntimeException(cartResponse.getMessage());
        }
        return cartResponse.getData();
    }

    /**
     * Shared error callback. For dataOf failures the throwable's message is the server's own text.
     */
    void onError(Throwable throwable) {
        status.postValue(Status.ERROR);
        message.postValue(throwable.getMessage());
    }

    /** The cart's rows: its products, the bill, the tip and the payment methods. */
    List<ListItemViewModel> rows(CartResponse.DataBean data, int payment_method_id, CartResponse.DataBean.Selection selection) {
        isOutOfStock = data.isCart_out_of_stock();
        cart_id = data.getId();
        amount = data.getReceipt().getFinal_amount() + "";
        // A delivery slot counts as chosen only when a selection is given and its date is not the
        // empty string.
        datatimeSlot = selection != null && !selection.getDate().equals("");
        sessionManager.setStoreName("" + data.getStore_name());
        sessionManager.setStoreAddress("" + data.getStore_address());
        sessionManager.setServicetype(data.getService_type());
        sessionManager.setServiceId(data.getService_type_id());
        // Row order is: items title, one row per product, receipt, optional tip, payment title,
        // payment methods. Two products with tips enabled give 7 rows.
        List<ListItemViewModel> rows = new ArrayList<>();
        rows.add(new TitleListItemView(resources.getString(R.string.cart_items)));
        for (CartResponse.DataBean.ProductDetailsBean product : data.getProduct_details()) {
            rows.add(new GroceryCartItemView(product));
        }
        rows.add(new CartReceiptItemView(data.getReceipt(), data.isTime_charges_enable(), data.getTime_charges_placeholder()));
        if (data.isTip_status()) {
            rows.add(new TipItemView(data.getReceipt().getCurrency()));
        }
        rows.add(new TitleListItemView(resources.getString(R.string.payment_option)));
        // Every method's selected flag is rewritten, so with payment_method_id 3 only the method
        // with id 3 ends up true and any earlier choice is cleared.
        for (CartResponse.DataBean.PaymentMethod method : data.getPayment_method()) {
            method.setSelected_index(method.getId() == payment_method_id);
        }
        rows.add(new CartPaymentView(data.getPayment_method(), payment_method_id));
        return rows;
    }
}
