package com.drarovel.all_in_one.grocery.ui.cart;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.CartRequest;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartPaymentView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartReceiptItemView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TipItemView;
import com.drarovel.all_in_one.common.searchLocation.SearchLocationActivity;
import com.drarovel.all_in_one.grocery.base.GroceryBaseActivity;
import com.drarovel.all_in_one.grocery.di.components.GroceryActivityComponent;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.sam.placer.PlaceHolderView;
import com.wang.avi.AVLoadingIndicatorView;

import javax.inject.Inject;

/**
 * Cart and checkout screen for grocery-type segments. It renders cart rows, tips, coupons and
 * payment choices from GroceryCartViewModel, and reacts to its status and address updates.
 */
public class GroceryCartActivity extends GroceryBaseActivity<GroceryCartViewModel> implements
        ApiManagerNew.APIFETCHER,RecyclerViewAdapter.OnItemClickListener, CartPaymentView.OnPaymentSelect, GroceryCartItemView.OnItemUpdate,TipItemView.OnTipAdded, CartReceiptItemView.OnRemoveCoupan {

    @Inject
    LinearLayoutManager layoutManager;
    RecyclerView rv_cart;
    AVLoadingIndicatorView progressIndicator;
    RecyclerViewAdapter recyclerViewAdapter;
    LinearLayout top_layout;
    TextView txt_address;
    TextView txt_change;
    Button place_order;
    LinearLayout delivery_details;
    LinearLayout store_details;
    TextView store_address;
    TextView store_name;
    PlaceHolderView container_service_type;

    SelectedAddress selectedAddress;
    int updated_product_id;
    int position, type;
    String slug;
    String final_amount = "";
    String tip_amount ;
    int FLAG_NEW = 0;
    int payment_id = -1;
    private static final int RC_CAMERA_PERM = 123;
    private ContentValues values;
    private Uri imageUri;
    public static Bitmap image_path;
    CartResponse.DataBean.Selection selection = new CartResponse.DataBean.Selection();
    String card_id = "";
    Dialog dialogOTP;
    public String image = "";
    String coupan = "";
    String SelectedAaddress = "";
    String bussiness_segment_id = "";
    String serviceid = "";
    String payment_status = "";
    String PAYMENT_ID;
    String SLUG_NEW;
    String payment_option_id = "";
    ProgressDialog progressDialog;
    private ApiManagerNew apiManagerNew;

    @Override
    protected void getDependancies(GroceryActivityComponent component) {
        component.injection(this);
    }

    @Override
    protected void bindObserver() {
        super.bindObserver();
        viewModel.items.observe(this, modelFoodCartList -> {
            // An emptied cart closes the screen rather than showing an empty list.
            if (modelFoodCartList.size() == 0) {
                finish();
            } else {
                recyclerViewAdapter.swapItemsAndNotify(modelFoodCartList);
            }
        });
        // The row to replace comes from viewModel.position. It must be set before cartitems emits,
        // or the wrong row is overwritten.
        viewModel.cartitems.observe(this, postitem -> recyclerViewAdapter.refreshByPosition(viewModel.position, postitem));
        viewModel.status.observe(this, status -> {
            if (status.equals(Status.COMPLETED)) {
                progressIndicator.smoothToHide();
            } else if (status.equals(Status.ERROR)) {
                // An error also closes the screen after hiding the loader.
                progressIndicator.smoothToHide();
                finish();
            } else if (status.equals(Status.FETCHING)) {
                progressIndicator.smoothToShow();
            }
        });

        viewModel.selected_addrees.observe(this, selectedAddress -> {
            Log.e("###", "@@" + selectedAddress.address);
            // The field is replaced as well as the label, so later checkout calls use the newly
            // picked address.
            this.selectedAddress = selectedAddress;
            txt_address.setText(selectedAddress.address);
        });

        viewModel.placeOrder.observe(this, message -> showDialog(message, true));
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // getExtras() is dereferenced directly, so this screen must be started with extras. A
        // missing or empty slug falls back to "GROCERY".
        slug = getIntent().getExtras().getString("slug");
        if (slug == null || slug.equals("")) {
            slug = "GROCERY";
        }
        progressDialog = new ProgressDialog(this);
        apiManagerNew = new ApiManagerNew(this, this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        // The session's primary color must be a string Color.parseColor accepts, or this throws
        // IllegalArgumentException.
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        changeStatusbarColour(sessionManager.getPrimaryColor() + "");
        top_layout.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor() + ""));
        place_order.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor() + ""));

        try {
            // Each pass overwrites the value, so this ends up holding the id of the last
            // configured payment option. An empty list leaves it as "", and any exception while
            // reading the config also resets it to "".
            for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                payment_option_id = String.valueOf(sessionManager.getAppConfig().getData().getPaymentOption().get(i).getId());
            }
        } catch (Exception e) {
            payment_option_id = "";
        }
        rv_cart.setLayoutManager(layoutManager);
        recyclerViewAdapter = new RecyclerViewAdapter(this);
        ((SimpleItemAnimator) rv_cart.getItemAnimator()).setSupportsChangeAnimations(false);
        rv_cart.getItemAnimator().setChangeDuration(0);
        // Stable ids must be set before the adapter is attached at setAdapter below. RecyclerView
        // rejects this change once the adapter has observers.
        recyclerViewAdapter.setHasStableIds(true);

        // Appending "" turns a missing extra into the text "null" rather than a null reference.
        bussiness_segment_id = getIntent().getStringExtra("bussiness_segment_id") + "";
        selectedAddress = (SelectedAddress) getIntent().getSerializableExtra("delivery_address");
        if (selectedAddress == null) {
            SelectedAaddress = (sessionManager.getSelectedAddress());
            txt_address.setText(SelectedAaddress);
        } else {
            txt_address.setText(selectedAddress.address);
        }
        serviceid = sessionManager.getServiceId() + "";
        type = sessionManager.getServicetype();
        // Service type 6 swaps the delivery address block for the store's name and address.
        if (sessionManager.getServicetype() == 6) {
            delivery_details.setVisibility(View.GONE);
            store_details.setVisibility(View.VISIBLE);
            store_address.setText(sessionManager.getStoreAddress());
            store_name.setText("Store Name: " + sessionManager.getStoreName());
        }
        container_service_type.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Only the "ALL_SERVICE_HIDDEN" cell is scanned. With segment_id 4, entries titled
        // "GROCERY" are used; otherwise "PHARMACY" and "LAUNDRY_SERVICE " are used. Titles must
        // match exactly, including the trailing space. One chip is added for every service whose
        // type equals the session's service type.
        for (int i = 0; i < MultiHomeScreenActivity.modelMultService.getData().size(); i++) {
            if (MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_title().equals("ALL_SERVICE_HIDDEN")) {
                for (int k = 0; k < MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().size(); k++) {
                    if (getIntent().getExtras().getInt("segment_id") == 4){
                        if (MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(k).getTitle().equals("GROCERY")) {
                            for (int l = 0; l < MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(k).getArr_services().size(); l++) {
                                if (MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(k).getArr_services().get(l).getType() == type){
                                    container_service_type.addView(new HolderServiceType(MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(k).getArr_services().get(l).getLocale_service_name()));
                                }
                            }
                        }
                    }else{
                        if (MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(k).getTitle().equals("PHARMACY")) {
                            for (int l = 0; l < MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(k).getArr_services().size(); l++) {
                                if (MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(k).getArr_services().get(l).getType() == type){
                                    container_service_type.addView(new HolderServiceType(MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(k).getArr_services().get(l).getLocale_service_name()));
                                }
                            }
                        } else if (MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(k).getTitle().equals("LAUNDRY_SERVICE ")) {
                            for (int l = 0; l < MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(k).getArr_services().size(); l++) {
                                if (MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(k).getArr_services().get(l).getType() == type){
                                    container_service_type.addView(new HolderServiceType(MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(k).getArr_services().get(l).getLocale_service_name()));
                                }
                            }
                        }
                    }
                }
            }
        }


        rv_cart.setAdapter(recyclerViewAdapter);
        // The first checkout uses payment_id -1 and the default updated_product_id of 0, since
        // nothing has been chosen yet. Latitude and longitude are parsed from strings, so
        // non-numeric values throw NumberFormatException.
        viewModel.createCheckout(new CartRequest(getIntent().getExtras().getInt("segment_id"), serviceid, "", getIntent().getExtras().getString("products"), Double.valueOf(selectedAddress.latitude), Double.valueOf(selectedAddress.longitude), "NO"), payment_id, updated_product_id, selection, slug);
        // Request code 2 identifies the address-search result when it comes back to this activity.
        txt_change.setOnClickListener(view -> startActivityForResult(new Intent(this, SearchLocationActivity.class), 2));
        findViewById(R.id_2.back).setOnClickListener(view -> finish());
    }
}
