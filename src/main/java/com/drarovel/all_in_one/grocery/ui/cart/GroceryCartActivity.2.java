package com.drarovel.all_in_one.grocery.ui.cart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartPaymentView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartReceiptItemView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TipItemView;
import com.drarovel.all_in_one.grocery.base.GroceryBaseActivity;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.multiService.ui.NewCardListActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;

public class GroceryCartActivity extends GroceryBaseActivity<GroceryCartViewModel> implements ApiManagerNew.APIFETCHER, RecyclerViewAdapter.OnItemClickListener, CartPaymentView.OnPaymentSelect, GroceryCartItemView.OnItemUpdate, TipItemView.OnTipAdded, CartReceiptItemView.OnRemoveCoupan {


    String tip_amount;
    String final_amount = "";
    int payment_id = -1;
    /**
     * Starts non-null with no date or time chosen, so the slot checks can read it before any
     * selection is made.
     */
    CartResponse.DataBean.Selection selection = new CartResponse.DataBean.Selection();
    String card_id = "";

    /**
     * Checkout entry point. Guests get a login prompt. Everyone else must pass the delivery-slot,
     * stock and payment checks before a card screen opens or an order is placed.
     */
    public void OnClick() {
        final_amount = "";
        try {
            // A null or empty tip_amount means no tip was added.
            if (tip_amount != null && !tip_amount.equalsIgnoreCase("")) {
                // Adds the tip to viewModel.amount as floats, so tip "5" with amount "20" gives
                // "25.0" and tip "2.5" with "10.25" gives "12.75".
                final_amount = String.valueOf(Float.parseFloat(tip_amount) + Float.parseFloat(viewModel.amount));
            } else {
                final_amount = viewModel.amount;
            }
        } catch (Exception e) {
            final_amount = viewModel.amount;
        }


        if (sessionManager.isguestUser()) {

            showDailog();

        } else {
            // delivery type 1 skips the delivery slot checks
            if (sessionManager.getSelectedDeliveryType() != 1) {
                // Date and time indexes of -1 mean nothing was picked. They only block checkout
                // when viewModel.datatimeSlot is set.
                if (selection == null && viewModel.datatimeSlot) {
                    Toast.makeText(this, getResources().getString(R.string.select_delivey_date), Toast.LENGTH_SHORT).show();
                } else if (selection.getDate().equalsIgnoreCase("")) {
                    Toast.makeText(this, getResources().getString(R.string.select_delivey_date), Toast.LENGTH_SHORT).show();
                } else if (selection.getSelectedDate() == -1 && viewModel.datatimeSlot) {
                    Toast.makeText(this, getResources().getString(R.string.select_delivey_date), Toast.LENGTH_SHORT).show();
                } else if (selection.getSelectedTime() == -1 && viewModel.datatimeSlot) {
                    Toast.makeText(this, getResources().getString(R.string.select_delivey_time), Toast.LENGTH_SHORT).show();
                } else if (viewModel.isOutOfStock) {
                    showDialog(getResources().getString(R.string.some_items_are_out_of_stock), false);
                } else {
                    // payment_id stays -1 until a payment option is selected.
                    if (payment_id != -1) {
                        if (payment_id == 2) {

                            // An empty card_id means no card has been chosen yet, so one must be
                            // picked or added before ordering.
                            if (card_id.equals("")) {
                                // The first configured option whose slug matches wins, in config
                                // order. If no slug matches, the loop ends without placing an
                                // order or showing a message.
                                for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("STRIPE")) {
                                        startActivityForResult(new Intent(GroceryCartActivity.this, NewCardListActivity.class)
                                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                                .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                                .addCategory("FROM_CHECKOUT"), 100);
                                        // Returning here keeps the order from being placed until
                                        // the card screen reports back under request code 100.
                                        return;
                                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("PAYRIFF_CARD_SAVE")) {
                                        startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                                .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                                .addCategory("FROM_CHECKOUT"), 100);
                                        return;
                                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("PAYSTACK")) {
                                        startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                                .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                                .putExtra("FLAG", "0")
                                                .addCategory("FROM_CHECKOUT"), 100);
                                        return;
                                    }
                                }
                            } else {
                                placeOrderCall();
                            }
                        } else if (payment_id == 4) {
                            // Payment id 4 opens the payment-method chooser instead of ordering
                            // directly.
                            onSelectMethodPaymentMethods();
                        } else {
                            // Any selected id other than 2 or 4 places the order at once.
                            placeOrderCall();
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.Please_select_payment_option), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Delivery type 1 has no delivery slot, so only the stock and payment checks
                // apply.
                if (viewModel.isOutOfStock) {
                    showDialog(getResources().getString(R.string.some_items_are_out_of_stock), false);
                } else {

                    if (payment_id != -1) {

                        if (payment_id == 2) {


                            if (card_id.equals("")) {


                                // Same card-screen selection as the other delivery branch, except
                                // PAYSTACK is started here without the FLAG extra.
                                for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("STRIPE")) {


                                        startActivityForResult(new Intent(GroceryCartActivity.this, NewCardListActivity.class)
                                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                                .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                                .addCategory("FROM_CHECKOUT"), 100);
                                        return;
                                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("PAYRIFF_CARD_SAVE")) {
                                        startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                                .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                                .addCategory("FROM_CHECKOUT"), 100);
                                        return;
                                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("PAYSTACK")) {
                                        startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                                .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                                .addCategory("FROM_CHECKOUT"), 100);
                                        return;
                                    }
                                }
                            } else {
                                placeOrderCall();
                            }
                        } else if (payment_id == 4) {
                            onSelectMethodPaymentMethods();
                        } else {
                            placeOrderCall();
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.Please_select_payment_option), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    }

    /**
     * Show dailog for the guest user.......
     */
    private void showDailog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
        dialog.requestWindowFeature(1);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // -1 is MATCH_PARENT in both directions, so the translucent dialog covers the whole
        // screen.
        window.setLayout(-1, -1);
        dialog.setTitle(null);
        // Back and outside taps do nothing. The dialog closes only through the cross, "do it
        // later" or continue.
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_dailog);
        CardView btnContinue = (CardView) dialog.findViewById(R.id.btnContinue);
        CardView doitlater = (CardView) dialog.findViewById(R.id.doitlater);
        ImageView cross = (ImageView) dialog.findViewById(R.id.cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        doitlater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Leaving the cart is the guest's way out, since the dialog cannot be cancelled.
                finish();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ends the guest session and clears the access token before relaunching the splash
                // screen with FLAG "1" and the task-clearing flags.
                sessionManager.makUserLoggedIn(false);
                sessionManager.cleartAccessToken("");
                finish();
                startActivity(new Intent(GroceryCartActivity.this, MultiServiceSplashScreen.class).putExtra("FLAG", "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }
        });
        dialog.show();

    }


}
