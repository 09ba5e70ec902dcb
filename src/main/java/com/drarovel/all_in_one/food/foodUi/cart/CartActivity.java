/*
 * Builds the cart screen from the launching intent, asks the view model for a checkout from the
 * products extra, and redraws the list as the view model's items, single rows, status and order
 * message change. Row callbacks feed the screen's own state. Quantity changes go straight back to
 * the view model, while payment, tip, coupon and note are only stored and are sent together when
 * the order is placed. Placing needs a payment choice and no out-of-stock flag; the answer is
 * shown in a dialog that closes the screen.
 */
package com.drarovel.all_in_one.food.foodUi.cart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.CartRequest;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.PlaceOrderRequest;
import com.drarovel.all_in_one.common.food_grocery.ui.coupan.ApplyCoupan;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartPaymentView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartReceiptItemView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TipItemView;
import com.drarovel.all_in_one.food.di.components.ActivityComponent;
import com.drarovel.all_in_one.food.foodUi.base.FoodBaseActivity;
import com.drarovel.all_in_one.food.foodUi.cart.viewholder.CartItemView;
import com.drarovel.all_in_one.food.foodUi.cart.viewholder.CartSpecialInstruction;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * The food cart of one restaurant, opened from its menu with the products kept on the device
 * ("products": [{product_variant_id, quantity, options}]): the server makes the cart from them and
 * works out the receipt. Quantities, coupon, tip, delivery mode, payment method and a note for the
 * restaurant are chosen here, then the order is placed.
 */
public class CartActivity extends FoodBaseActivity<CartViewModel> implements RecyclerViewAdapter.OnItemClickListener,
        CartItemView.OnItemUpdate, CartSpecialInstruction.onSpecialIntractionAdd, CartPaymentView.OnPaymentSelect,
        TipItemView.OnTipAdded, CartReceiptItemView.OnRemoveCoupan {

    /**
     * Request code for the coupon picker; onActivityResult reads a result only when the code
     * matches and the picker returned RESULT_OK.
     */
    private static final int APPLY_COUPAN = 102;

    @Bind(R.id.top_layout)
    LinearLayout top_layout;
    @Bind(R.id.txt_address)
    TextView txt_address;
    @Bind(R.id.txt_delivery_time)
    TextView txt_delivery_time;
    @Bind(R.id.rv_cart)
    RecyclerView rv_cart;
    @Bind(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    @Bind(R.id.place_order)
    Button place_order;

    RecyclerViewAdapter recyclerViewAdapter;
    SelectedAddress selectedAddress;
    int segment_id;
    String service_id;
    /**
     * -1 means no payment method has been picked; placeOrder refuses to send while it stays -1,
     * and only setPaymentSelection changes it.
     */
    int payment_id = -1;
    /**
     * Tip, coupon and note start empty and are sent as they stand when the order is placed, so an
     * untouched value goes out as "".
     */
    String tip_amount = "";
    String coupan = "";
    String special_instruction = "";

    @Override
    protected int provideId() {
        return R.layout.activity_cart;
    }

    @Override
    protected void getDependancies(ActivityComponent activityComponent) {
        activityComponent.injection(this);
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // The extras must be present: segment_id, service_id, delivery_address, delivery_time and
        // products are all read from them, and a missing bundle or address fails during setup.
        segment_id = getIntent().getExtras().getInt("segment_id");
        service_id = getIntent().getExtras().getString("service_id");
        selectedAddress = (SelectedAddress) getIntent().getSerializableExtra("delivery_address");
        txt_address.setText(selectedAddress.address);
        txt_delivery_time.setText(getString(R.string.delivery_in, getIntent().getStringExtra("delivery_time")));
        // The session's primary colour must be a string Color.parseColor accepts, for example
        // "#FF5722"; anything else throws while the screen is set up.
        changeStatusbarColour(sessionManager.getPrimaryColor());
        top_layout.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
        place_order.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));

        rv_cart.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewAdapter = new RecyclerViewAdapter(this);
        rv_cart.setAdapter(recyclerViewAdapter);

        // The first checkout sends the products string from the menu with an empty third field and
        // "NO", where later updates send the cart id and "YES". payment_id is still -1 here, and
        // the last argument is 0 where onUpdate passes the changed variant id.
        viewModel.createCheckOut(new CartRequest(segment_id, service_id, "", getIntent().getExtras().getString("products"),
                selectedAddress.latitude, selectedAddress.longitude, "NO"), payment_id, 0);
        place_order.setOnClickListener(view -> placeOrder());
        findViewById(R.id.back).setOnClickListener(view -> finish());
    }

    @Override
    protected void bindObserver() {
        super.bindObserver();
        viewModel.items.observe(this, items -> {
            // The last product taken out empties the cart, and the screen closes.
            if (items.isEmpty()) {
                finish();
            } else {
                recyclerViewAdapter.swapItemsAndNotify(items);
            }
        });
        // Replaces one row without rebuilding the list; the view model's position must name the
        // row that the new model belongs to.
        viewModel.cartitems.observe(this, receipt -> recyclerViewAdapter.refreshByPosition(viewModel.position, receipt));
        viewModel.status.observe(this, status -> {
            if (status == Status.FETCHING) {
                progressIndicator.smoothToShow();
            } else {
                progressIndicator.smoothToHide();
            }
        });
        // The dialog cannot be dismissed by back or by a tap outside, so the user has to press OK,
        // which closes the cart.
        viewModel.placeOrder.observe(this, message -> new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                .show());
    }

    void placeOrder() {
        // Checks run in order: a missing payment choice is reported first, then out-of-stock
        // items, and only when both pass is the request built.
        if (payment_id == -1) {
            Toast.makeText(this, R.string.Please_select_payment_option, Toast.LENGTH_SHORT).show();
        } else if (viewModel.isOutOfStock) {
            new AlertDialog.Builder(this).setMessage(R.string.some_items_are_out_of_stock)
                    .setPositiveButton(R.string.ok, null).show();
        } else {
            // The delivery mode is read from the session, where the delivery-type row writes it.
            viewModel.placeOrder(new PlaceOrderRequest(viewModel.cart_id, segment_id, service_id, payment_id, "", "", coupan,
                    selectedAddress.latitude, selectedAddress.longitude, selectedAddress.address_id, selectedAddress.address,
                    tip_amount, sessionManager.getDeliveryMode(), special_instruction));
        }
    }

    /** A quantity of 0 takes the line out of the cart; any other sets it. */
    @Override
    public void onUpdate(int product_variant_id, int quantity, int product_id, String option) {
        if (quantity == 0) {
            // Zero quantity goes to the delete call with the cart id and the address point, the
            // quantity as the text "0", and the option string twice.
            viewModel.deleteProductCart(product_variant_id, viewModel.cart_id, selectedAddress.latitude, selectedAddress.longitude,
                    payment_id, product_id, "" + quantity, option, option);
        } else {
            // Details are null when the line has no options; otherwise the option text is pasted
            // inside the brackets as it is. For variant 12, quantity 3 and option text "5,7" the
            // string is [{"product_variant_id":12,"quantity":3,"options":[5,7]}].
            String details = option.isEmpty() ? null
                    : "[{\"product_variant_id\":" + product_variant_id + ",\"quantity\":" + quantity + ",\"options\":[" + option + "]}]";
            // The cart id goes as a string here, and the changed variant id is also passed as the
            // last argument.
            viewModel.createCheckOut(new CartRequest("" + viewModel.cart_id, segment_id, service_id, "YES", product_variant_id, quantity,
                    selectedAddress.latitude, selectedAddress.longitude, details), payment_id, product_variant_id);
        }
    }

    /** The receipt's coupon line: pick a coupon for the cart. */
    @Override
    public void onItemClick(ListItemViewModel itemModel) {
        // Only rows whose payload is a receipt open the picker; taps on other rows are ignored.
        // The row's position goes with the intent, and onActivityResult reads a position back to
        // know which row to replace.
        if (itemModel.payload() instanceof CartResponse.DataBean.Receipt) {
            startActivityForResult(new Intent(this, ApplyCoupan.class)
                    .putExtra("type", "food")
                    .putExtra("segment_id", segment_id)
                    .putExtra("cart_id", viewModel.cart_id)
                    .putExtra("latitude", selectedAddress.latitude)
                    .putExtra("longitude", selectedAddress.longitude)
                    .putExtra("position", itemModel.position()), APPLY_COUPAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APPLY_COUPAN && resultCode == RESULT_OK) {
            // The returned coupon is kept for placeOrder, and the row at the returned position is
            // swapped for the result's model, which must be a ListItemViewModel. A cancelled
            // picker leaves both unchanged.
            coupan = data.getExtras().getString("coupan");
            recyclerViewAdapter.refreshByPosition(data.getExtras().getInt("position"), (ListItemViewModel) data.getExtras().get("result"));
        }
    }

    @Override
    public void onCoupanRemove(ListItemViewModel<CartResponse.DataBean.Receipt> model) {
        // Clearing the stored coupon first keeps placeOrder from sending it; the view model is
        // then asked to apply an empty coupon to the food cart for this row's position.
        coupan = "";
        viewModel.applyCoupans(viewModel.cart_id, segment_id, selectedAddress.latitude, selectedAddress.longitude, "", "food", model.position());
    }

    @Override
    public void onSpecialAdd(String spInstruction) {
        // Stored only; nothing goes to the server until placeOrder.
        special_instruction = spInstruction;
    }

    @Override
    public void setPaymentSelection(int payment_id) {
        // Any id other than -1 lets placeOrder past its first check.
        this.payment_id = payment_id;
    }

    @Override
    public void onTipchange(String amount) {
        // The amount stays a string and is sent unparsed.
        tip_amount = amount;
    }
}
