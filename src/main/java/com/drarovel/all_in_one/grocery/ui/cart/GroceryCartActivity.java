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
import com.mindorks.placeholderview.PlaceHolderView;
import com.wang.avi.AVLoadingIndicatorView;

import javax.inject.Inject;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import com.drarovel.all_in_one.multiService.ui.MultiServiceSplashScreen;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import com.drarovel.all_in_one.common.paymentGateways.BillBoxActivity;
import com.drarovel.all_in_one.common.paymentGateways.DipsyPaymentActivity;
import com.drarovel.all_in_one.common.paymentGateways.EdahabPaymentActivity;
import com.drarovel.all_in_one.common.paymentGateways.FastHubPaymentActivity;
import com.drarovel.all_in_one.common.paymentGateways.FlexPayActivity;
import com.drarovel.all_in_one.common.paymentGateways.IHelaActivity;
import com.drarovel.all_in_one.common.paymentGateways.InterswitchActivity;
import com.drarovel.all_in_one.common.paymentGateways.MidtranceActivity;
import com.drarovel.all_in_one.common.paymentGateways.MomopayActivity;
import com.drarovel.all_in_one.common.paymentGateways.MoovMoneyActivity;
import com.drarovel.all_in_one.common.paymentGateways.NgeniusActivity;
import com.drarovel.all_in_one.common.paymentGateways.OTPOrangeMoneyActivity;
import com.drarovel.all_in_one.common.paymentGateways.OrangeMoneyCorePaymentGatewayActivity;
import com.drarovel.all_in_one.common.paymentGateways.PagoMovilActivity;
import com.drarovel.all_in_one.common.paymentGateways.PawaPayActivity;
import com.drarovel.all_in_one.common.paymentGateways.PayFastPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.PayawActivity;
import com.drarovel.all_in_one.common.paymentGateways.PaygoActivity;
import com.drarovel.all_in_one.common.paymentGateways.PeachEnterCardActivity;
import com.drarovel.all_in_one.common.paymentGateways.SampayActivity;
import com.drarovel.all_in_one.common.paymentGateways.TinggActivity;
import com.drarovel.all_in_one.common.paymentGateways.Webxpay;
import com.drarovel.all_in_one.multiService.customization.FlutterWavePaymentGatewaySDK;
import com.drarovel.all_in_one.multiService.customization.KhaltiActivity;
import com.drarovel.all_in_one.multiService.customization.MaxicashPay;
import com.drarovel.all_in_one.multiService.customization.Ozow;
import com.drarovel.all_in_one.multiService.customization.mpesa.MainMpesa;
import com.drarovel.all_in_one.multiService.customization.payU.PayUPayment;
import com.drarovel.all_in_one.multiService.customization.paytm.PaytmPayment;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.walletTransfer.WalletTransferActivityNew;
import com.drarovel.all_in_one.taxi.activities.enterCardDetails.EnterCardDetailsActivity;
import java.text.DecimalFormat;
import java.util.HashMap;
import android.Manifest;
import android.content.ActivityNotFoundException;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.PlaceOrderRequest;
import com.drarovel.all_in_one.common.food_grocery.ui.coupan.ApplyCoupan;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Calendar;
import java.util.Locale;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import android.database.Cursor;
import com.drarovel.all_in_one.common.paymentGateways.AirtelMoneyPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.BudPayActivity;
import com.drarovel.all_in_one.common.paymentGateways.ModelAirelPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.ModelUni5Pay;
import com.drarovel.all_in_one.common.paymentGateways.ModelWaafiPay;
import com.drarovel.all_in_one.common.paymentGateways.ModelWaafiPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.ModelWipay;
import com.drarovel.all_in_one.common.paymentGateways.PaymentGatewayWebView;
import com.drarovel.all_in_one.common.paymentGateways.PaywebWebViewActivity;
import com.drarovel.all_in_one.common.paymentGateways.Uni5PayActivity;
import com.drarovel.all_in_one.common.paymentGateways.WaafiPaymentGatewayActivity;
import com.drarovel.all_in_one.common.paymentGateways.models.ModelBudPayProviders;
import com.drarovel.all_in_one.multiService.customization.paygate.PayGateActivity;
import com.drarovel.all_in_one.multiService.ui.ModelPayWeb;
import com.drarovel.all_in_one.multiService.ui.ModelRedirectResponse;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import android.widget.EditText;
import android.widget.RadioButton;
import com.drarovel.all_in_one.multiService.customization.cinetpay.MyCinetPayActivity;
import com.hbb20.CountryCodePicker;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import java.util.Date;

public class GroceryCartActivity extends GroceryBaseActivity<GroceryCartViewModel> implements
        ApiManagerNew.APIFETCHER,RecyclerViewAdapter.OnItemClickListener, CartPaymentView.OnPaymentSelect, GroceryCartItemView.OnItemUpdate,TipItemView.OnTipAdded, CartReceiptItemView.OnRemoveCoupan {

    /**
     * Supplied by the component in getDependancies and handed to rv_cart in setupView, so
     * injection has to have happened before setupView runs.
     */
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
    /**
     * Horizontal list of HolderServiceType radio chips; tapping one changes serviceid and asks the
     * view model for a fresh checkout.
     */
    PlaceHolderView container_service_type;

    /**
     * Delivery address whose latitude, longitude, address_id and text go into the checkout,
     * coupon, delete and order requests; the address LiveData observer replaces it when the user
     * picks a new one.
     */
    SelectedAddress selectedAddress;
    /**
     * Product id from the last onUpdate call; it stays 0 until a quantity changes and is passed to
     * every createCheckout call next to the request.
     */
    int updated_product_id;
    /**
     * position is the index of the checked HolderServiceType chip and starts at 0, so the first
     * chip is checked and supplies serviceid; type is the session service type that decides which
     * services become chips.
     */
    int position, type;
    /**
     * Segment slug from the intent, GROCERY when missing or empty; the chips compare it with cell
     * content titles and every view model request receives it.
     */
    String slug;
    /**
     * Amount handed to payment screens and requests; OnClick rebuilds it each time from
     * viewModel.amount plus tip_amount.
     */
    String final_amount = "";
    /**
     * Tip as text, null until onTipchange is called; OnClick adds it into final_amount and
     * placeOrderCall sends it as is.
     */
    String tip_amount ;
    /**
     * Set to 1 just before a WEB_VIEW option posts ONLINE_PAYMENT_WALLET; onFetchComplete tests it
     * before SLUG_NEW, resets it to 0 and opens PaymentGatewayWebView, so the slug-based routing
     * is skipped for that response.
     */
    int FLAG_NEW = 0;
    /**
     * Payment method chosen through setPaymentSelection; -1 means nothing chosen yet, and OnClick
     * then only shows a toast asking for a payment option.
     */
    int payment_id = -1;
    private static final int RC_CAMERA_PERM = 123;
    private ContentValues values;
    private Uri imageUri;
    /**
     * Static bitmap of the captured photo, set by comppressImageFile right before
     * notifyDataSetChanged; onDestroy nulls it because a static field outlives the activity
     * instance.
     */
    public static Bitmap image_path;
    /**
     * Delivery slot choice; it starts as an empty Selection and onItemClick replaces it with the
     * DataBean payload's selection, which OnClick validates and placeOrderCall reads.
     */
    CartResponse.DataBean.Selection selection = new CartResponse.DataBean.Selection();
    /**
     * Saved card returned by the card list; empty means no card, which makes OnClick open the card
     * list for payment_id 2, and setPaymentSelection empties it whenever the method changes.
     */
    String card_id = "";
    /**
     * Phone-number dialog created by numberDialogAirtelMoney; the Airtel_Money response dismisses
     * it, so that response relies on the dialog having been built first.
     */
    Dialog dialogOTP;
    /**
     * File path of the captured photo, empty when no photo was taken; placeOrderCall passes it to
     * viewModel.placeOrder together with the order.
     */
    public String image = "";
    /**
     * Coupon code returned by ApplyCoupan under request 102; it is sent with the order and stays
     * empty until a coupon is applied.
     */
    String coupan = "";
    /**
     * Address text read from the session, used only for the label when the intent carries no
     * delivery_address.
     */
    String SelectedAaddress = "";
    /**
     * Built as the intent extra plus "", so a missing extra becomes the text "null"; only
     * deleteProductCart receives it.
     */
    String bussiness_segment_id = "";
    /**
     * Service id sent with each checkout and the order; it starts from the session and is replaced
     * when a chip resolves at position 0 or is tapped.
     */
    String serviceid = "";
    /**
     * Empty until a gateway result arrives; success paths set "1" and then call placeOrderCall,
     * failure paths set "2" and leave the screen open.
     */
    String payment_status = "";
    /**
     * Id of the option being paid with, set in the non-WEB_VIEW branches of
     * onSelectMethodPaymentMethods; screens opened later from onFetchComplete receive it because
     * the option itself is no longer at hand there.
     */
    String PAYMENT_ID;
    /**
     * Slug of the gateway whose ONLINE_PAYMENT_WALLET request is in flight; every such response
     * carries the same tag, so onFetchComplete uses this field to choose how to parse it.
     */
    String SLUG_NEW;
    /**
     * Id of the last configured payment option, computed in setupView; placeOrderCall sends it as
     * the order's payment_option_id.
     */
    String payment_option_id = "";
    /**
     * Blocking spinner shown while ApiManagerNew runs a request (see onAPIRunningState) and when
     * request 104 starts the PayGate redirect call.
     */
    ProgressDialog progressDialog;
    /**
     * Created in setupView with this activity as both context and listener, so all of its
     * responses arrive at onFetchComplete or onFetchResultZero.
     */
    private ApiManagerNew apiManagerNew;

    @Override
    protected void getDependancies(GroceryActivityComponent component) {
        // Fills the @Inject fields, such as layoutManager, from the grocery activity component.
        component.injection(this);
    }

    @Override
    protected void bindObserver() {
        // The base class binds its own observers first; the ones below depend on the adapter and
        // views that setupView prepares.
        super.bindObserver();
        viewModel.items.observe(this, modelFoodCartList -> {
            // An empty list closes the screen, which is what happens when onUpdate deletes the
            // last product; any other list replaces all rows at once.
            if (modelFoodCartList.size() == 0) {
                finish();
            } else {
                recyclerViewAdapter.swapItemsAndNotify(modelFoodCartList);
            }
        });
        // Single-row updates: the view model stores the row index in its position field before
        // emitting, and only that row is replaced.
        viewModel.cartitems.observe(this, postitem -> recyclerViewAdapter.refreshByPosition(viewModel.position, postitem));
        // COMPLETED and ERROR both hide the spinner, ERROR also closes the cart, and FETCHING
        // shows it; any other Status leaves the spinner as it was.
        viewModel.status.observe(this, status -> {
            if (status.equals(Status.COMPLETED)) {
                progressIndicator.smoothToHide();
            } else if (status.equals(Status.ERROR)) {
                progressIndicator.smoothToHide();
                finish();
            } else if (status.equals(Status.FETCHING)) {
                progressIndicator.smoothToShow();
            }
        });

        // Emits for the address chosen in SearchLocationActivity (request 2); later checkout,
        // coupon, delete and order calls read the new coordinates from selectedAddress.
        viewModel.selected_addrees.observe(this, selectedAddress -> {
            Log.e("###", "@@" + selectedAddress.address);
            this.selectedAddress = selectedAddress;
            txt_address.setText(selectedAddress.address);
        });

        // The order reply message opens the success dialog with finish true, whose OK returns to
        // the home screen with the order extras.
        viewModel.placeOrder.observe(this, message -> showDialog(message, true));
    }

    /**
     * Prepares colours, the spinner, the list and the service chips from the intent and the
     * session, then requests the first checkout; it expects the intent to have extras and
     * MultiHomeScreenActivity.modelMultService to be loaded.
     */
    @Override
    protected void setupView(Bundle savedInstanceState) {
        // getExtras() has to be non-null here; a missing or empty slug falls back to GROCERY so
        // the chip matching and view model calls always get a slug.
        slug = getIntent().getExtras().getString("slug");
        if (slug == null || slug.equals("")) {
            slug = "GROCERY";
        }
        progressDialog = new ProgressDialog(this);
        // The activity passes itself as both context and APIFETCHER, which is why every payment
        // request below reports back through this class's callbacks.
        apiManagerNew = new ApiManagerNew(this, this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        // Color.parseColor throws IllegalArgumentException for a malformed colour, so the
        // session's primary colour has to be a valid colour string such as #RRGGBB.
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        changeStatusbarColour(sessionManager.getPrimaryColor() + "");
        top_layout.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor() + ""));
        place_order.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor() + ""));

        try {
            // Each pass overwrites payment_option_id, so only the last option's id survives:
            // options with ids 3 and 7 leave "7". An empty list leaves "", and any exception, such
            // as a missing config, also resets it to "".
            for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                payment_option_id = String.valueOf(sessionManager.getAppConfig().getData().getPaymentOption().get(i).getId());
            }
        } catch (Exception e) {
            payment_option_id = "";
        }
        rv_cart.setLayoutManager(layoutManager);
        recyclerViewAdapter = new RecyclerViewAdapter(this);
        ((SimpleItemAnimator) rv_cart.getItemAnimator()).setSupportsChangeAnimations(false);
        // The cast above assumes the default item animator, and turning change animations off with
        // a zero duration makes refreshByPosition replace a row without a cross-fade.
        rv_cart.getItemAnimator().setChangeDuration(0);
        // RecyclerView.Adapter throws IllegalStateException if stable ids are changed once
        // observers are registered, so this has to happen before rv_cart.setAdapter further down.
        recyclerViewAdapter.setHasStableIds(true);

        bussiness_segment_id = getIntent().getStringExtra("bussiness_segment_id") + "";
        // When this extra is absent only the label comes from the session text; selectedAddress
        // itself stays null.
        selectedAddress = (SelectedAddress) getIntent().getSerializableExtra("delivery_address");
        if (selectedAddress == null) {
            SelectedAaddress = (sessionManager.getSelectedAddress());
            txt_address.setText(SelectedAaddress);
        } else {
            txt_address.setText(selectedAddress.address);
        }
        serviceid = sessionManager.getServiceId() + "";
        type = sessionManager.getServicetype();
        // Service type 6 hides the delivery block and shows the session's store name and address
        // instead.
        if (sessionManager.getServicetype() == 6) {
            delivery_details.setVisibility(View.GONE);
            store_details.setVisibility(View.VISIBLE);
            store_address.setText(sessionManager.getStoreAddress());
            store_name.setText("Store Name: " + sessionManager.getStoreName());
        }
        container_service_type.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Walks the home screen's static service model. In cells titled ALL_SERVICE_HIDDEN,
        // segment 4 takes the services of the GROCERY content and any other segment takes PHARMACY
        // or the content titled "LAUNDRY_SERVICE " with its trailing space, matched exactly; each
        // service whose type equals the session type becomes one chip labelled with its locale
        // name.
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


        // The adapter is attached only after setHasStableIds, as that call requires.
        rv_cart.setAdapter(recyclerViewAdapter);
        // First checkout with the products extra and flag "NO"; at this point payment_id is -1 and
        // selection is empty. Double.valueOf needs the address latitude and longitude as numeric
        // text and throws NumberFormatException otherwise.
        viewModel.createCheckout(new CartRequest(getIntent().getExtras().getInt("segment_id"), serviceid, "", getIntent().getExtras().getString("products"), Double.valueOf(selectedAddress.latitude), Double.valueOf(selectedAddress.longitude), "NO"), payment_id, updated_product_id, selection, slug);
        // Request code 2 is the one onActivityResult matches to push the picked address into the
        // view model.
        txt_change.setOnClickListener(view -> startActivityForResult(new Intent(this, SearchLocationActivity.class), 2));
        findViewById(R.id.back).setOnClickListener(view -> finish());
    }


    /**
     * Order action: rebuilds final_amount, sends guests to the login dialog, validates slot and
     * stock, then dispatches by payment_id to the card list, the gateway chooser or
     * placeOrderCall.
     */
    public void OnClick() {
        final_amount = "";
        try {
            // Example: tip "10" and amount "140.5" add as floats to 150.5 and are stored as
            // "150.5"; a whole sum such as 150 is stored as "150.0". A tip or amount that fails to
            // parse falls back to viewModel.amount without the tip.
            if (tip_amount != null && !tip_amount.equalsIgnoreCase("")) {
                final_amount = String.valueOf(Float.parseFloat(tip_amount) + Float.parseFloat(viewModel.amount));
            } else {
                final_amount = viewModel.amount;
            }
        } catch (Exception e) {
            final_amount = viewModel.amount;
        }

        // Guests stop here with the login dialog; none of the validation or payment steps run for
        // them.
        if (sessionManager.isguestUser()) {

            showDailog();

        } else {
            // delivery type 1 skips the delivery slot checks
            if (sessionManager.getSelectedDeliveryType() != 1) {
                // The slot checks run in this order and stop at the first failure: no selection,
                // empty date, date index -1, time index -1. None of them apply when
                // viewModel.datatimeSlot is false, and -1 counts as not chosen.
                if (selection == null && viewModel.datatimeSlot) {
                    Toast.makeText(this, getResources().getString(R.string.select_delivey_date), Toast.LENGTH_SHORT).show();
                } else if (viewModel.datatimeSlot && selection.getDate().equalsIgnoreCase("")) {
                    Toast.makeText(this, getResources().getString(R.string.select_delivey_date), Toast.LENGTH_SHORT).show();
                } else if (viewModel.datatimeSlot && selection.getSelectedDate() == -1) {
                    Toast.makeText(this, getResources().getString(R.string.select_delivey_date), Toast.LENGTH_SHORT).show();
                } else if (viewModel.datatimeSlot && selection.getSelectedTime() == -1) {
                    Toast.makeText(this, getResources().getString(R.string.select_delivey_time), Toast.LENGTH_SHORT).show();
                } else if (viewModel.isOutOfStock) {
                    // Ordering is blocked while any item is out of stock; showDialog with finish
                    // false lets OK keep the cart open and No close it.
                    showDialog(getResources().getString(R.string.some_items_are_out_of_stock), false);
                } else {
                    if (payment_id != -1) {
                        // payment_id 2 needs a saved card. With none chosen, the loop opens the
                        // card list for the first option whose slug is STRIPE, PAYRIFF_CARD_SAVE
                        // or PAYSTACK and returns; request 100 then stores the card and places the
                        // order. If no option has one of those slugs, nothing happens.
                        if (payment_id == 2) {

                            if (card_id.equals("")) {
                                for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("STRIPE")) {
                                        startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                                .addCategory("FROM_CHECKOUT"), 100);
                                        return;
                                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("PAYRIFF_CARD_SAVE")) {
                                        startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                                .addCategory("FROM_CHECKOUT"), 100);
                                        return;
                                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("PAYSTACK")) {
                                        // Only in this slot-checked branch does the PAYSTACK card
                                        // list also get FLAG "0"; the matching branch for delivery
                                        // type 1 below leaves that extra out.
                                        startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                                .putExtra("FLAG", "0")
                                                .addCategory("FROM_CHECKOUT"), 100);
                                        return;
                                    }
                                }
                            } else {
                                placeOrderCall();
                            }
                        } else if (payment_id == 4) {
                            // payment_id 4 opens online gateway routing; any other id places the
                            // order straight away, with payment_status left as it is.
                            onSelectMethodPaymentMethods();
                        } else {
                            placeOrderCall();
                        }
                    } else {
                        // With no method chosen, only a toast appears and nothing is sent.
                        Toast.makeText(this, getResources().getString(R.string.Please_select_payment_option), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Same dispatch as the branch above, minus the delivery-slot checks; stock is
                // still checked first.
                if (viewModel.isOutOfStock) {
                    showDialog(getResources().getString(R.string.some_items_are_out_of_stock), false);
                } else {

                    if (payment_id != -1) {

                        if (payment_id == 2) {

                            if (card_id.equals("")) {

                                for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("STRIPE")) {

                                        startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                                .addCategory("FROM_CHECKOUT"), 100);
                                        return;
                                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("PAYRIFF_CARD_SAVE")) {
                                        startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                                .addCategory("FROM_CHECKOUT"), 100);
                                        return;
                                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equals("PAYSTACK")) {
                                        // This PAYSTACK intent carries no FLAG extra, unlike the
                                        // slot-checked branch above.
                                        startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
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
        // The dialog cannot be cancelled with back or an outside tap, so the user has to choose
        // the cross, later, or continue.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        // The no-title feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // -1 is MATCH_PARENT, so with the translucent theme the dialog fills the screen and the
        // layout draws its own card on top.
        window.setLayout(-1, -1);
        dialog.setTitle(null);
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
                // Later closes both the dialog and the cart, returning to whatever started the
                // cart.
                finish();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Continue logs the guest out by clearing the logged-in flag and the access token,
                // closes the cart, and starts the splash screen with FLAG "1" and the clear-task
                // and clear-top flags.
                sessionManager.makUserLoggedIn(false);
                sessionManager.cleartAccessToken("");
                finish();
                startActivity(new Intent(GroceryCartActivity.this, MultiServiceSplashScreen.class).putExtra("FLAG", "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

            }
        });
        dialog.show();

    }



    /**
     * With exactly one configured payment option it routes straight to that option; with none or
     * several it shows a chooser dialog. Routing keys on the option's payment_type first, then
     * mostly on its slug, and for PAYU, M-PESA and PAYTM on its name.
     */
    public void onSelectMethodPaymentMethods() {
        if (sessionManager.getAppConfig().getData().getPaymentOption().size() == 1) {

            // WEB_VIEW options skip slug routing: FLAG_NEW marks the request, and onFetchComplete
            // opens PaymentGatewayWebView with the url, success and fail links from the reply.
            if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getPayment_type().equalsIgnoreCase("WEB_VIEW")) {
                FLAG_NEW = 1;

                HashMap<String, String> params = new HashMap<>();
                params.put("amount", "" + final_amount);
                params.put("payment_method_id", "4");
                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                params.put("calling_from", "USER");
                params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                try {
                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    Log.e("DPO", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug());
                    // PAYMENT_ID is stored before routing so that screens opened later from
                    // onFetchComplete, such as BudPay or the web views, can send the option id.
                    PAYMENT_ID = "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId();

                    // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's reply target to the card
                    // list, and the cart then finishes, so any result goes to the cart's caller
                    // rather than to onActivityResult here.
                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("CONEKTA") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("STRIPE")) {

                        startActivity(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug())
                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                .putExtra("KEY", "").addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAGOPLUX")) {
                        // PAGOPLUX uses the card list in checkout mode; request 100 stores the
                        // returned card and calls placeOrderCall.
                        startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                .putExtra("FLAG", "0")
                                .addCategory("FROM_CHECKOUT"), 100);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("KHALTI")) {
                        // Started without a result, so the outcome never reaches onActivityResult
                        // here.
                        startActivity(new Intent(GroceryCartActivity.this, KhaltiActivity.class)
                                .putExtra("TOP_UP_AMOUNT", final_amount)
                        );
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("SAMPAY")) {
                        // Request code 112 is not one of the codes onActivityResult tests, so no
                        // order call follows from this screen's result in this class.
                        startActivityForResult(new Intent(GroceryCartActivity.this, SampayActivity.class)
                                .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", final_amount), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("BUDPAY")) {
                        // BUDPAY first fetches the provider list under tag "Budpay providers";
                        // onFetchComplete then opens BudPayActivity with the raw reply and request
                        // 203.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                        params.put("slug", "BUDPAY");
                        params.put("for", "USER");
                        try {
                            apiManagerNew._post("Budpay providers", "https://shop-backend.example/public/api/user/bud-pay/get-service-providers", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("SERFINSA")) {
                        // SERFINSA passes the option's public key to the card entry screen;
                        // request 203 with RESULT_OK and STATUS SUCCESS places the order.
                        startActivityForResult(new Intent(GroceryCartActivity.this, EnterCardDetailsActivity.class)
                                .putExtra("PUBLIC_KEY", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key())
                                .putExtra("slug", "SERFINSA")
                                .putExtra("AMOUNT", final_amount), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("FASTHUB")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, FastHubPaymentActivity.class)
                                .putExtra("PAYMENT_OPTION_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", final_amount), 203);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getName().equals("PAYU")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, PayUPayment.class).putExtra("amount", final_amount), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MIDTRANS_MOBILE_SDK")) {

                        startActivityForResult(new Intent(GroceryCartActivity.this, MidtranceActivity.class)
                                .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("a", "2").putExtra("TOP_UP_AMOUNT", "" + final_amount), 203);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("AIRTEL")) {
                        // AIRTEL first asks for a phone number; that dialog posts Airtel_Money,
                        // and the reply opens AirtelMoneyPaymentGateway for request 203.
                        numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug(), "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("FLEX_PAY")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, FlexPayActivity.class).putExtra("amount", "" + final_amount).putExtra("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("WAAFIPAY")) {
                        // SLUG_NEW is set before the phone dialog so the ONLINE_PAYMENT_WALLET
                        // reply it later triggers is read as a WAAFIPAY payment status.
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug(), "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("TINGG")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, TinggActivity.class)
                                .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", "" + final_amount), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYPAY")) {

                        // PAYPAY reuses SampayActivity with an empty Booking_id and callingFrom
                        // "BOOKING".
                        startActivityForResult(new Intent(GroceryCartActivity.this, SampayActivity.class)
                                .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()).putExtra("Booking_id", "")
                                .putExtra("callingFrom", "BOOKING")
                                .putExtra("TOP_UP_AMOUNT", final_amount), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("MOOVMONEY")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, MoovMoneyActivity.class)
                                .putExtra("TOP_UP_AMOUNT", final_amount), 203);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("ORANGEMONEY_PUSH")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, OTPOrangeMoneyActivity.class)
                                .putExtra("TOP_UP_AMOUNT", final_amount), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("BILLBOX")) {
                        startActivity(new Intent(GroceryCartActivity.this, BillBoxActivity.class)
                                .putExtra("TOP_UP_AMOUNT", final_amount));
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("Webxpay")) {
                        startActivity(new Intent(GroceryCartActivity.this, Webxpay.class)
                                .putExtra("TOP_UP_AMOUNT", final_amount));
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("EDAHAB")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, EdahabPaymentActivity.class)
                                .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", final_amount), 203);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("N_GENIUS")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, NgeniusActivity.class)
                                .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", final_amount), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("iHela")) {
                        startActivity(new Intent(GroceryCartActivity.this, IHelaActivity.class)
                                .putExtra("TOP_UP_AMOUNT", final_amount));
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYGO")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, PaygoActivity.class)
                                .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", final_amount), 112);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("ORANGEMONEYCORE") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("ORANGE_MONEY_B2B")) {

                        // Both Orange Money core slugs share one screen, which receives the slug
                        // as TITLE.
                        startActivityForResult(new Intent(GroceryCartActivity.this, OrangeMoneyCorePaymentGatewayActivity.class)
                                .putExtra("TITLE", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug())
                                .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", final_amount), 112);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("CINETPAY") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("Cinetpay") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("CinetPay")) {

                        // Every casing of CINETPAY matches, because all three tests use
                        // equalsIgnoreCase. A trailing ".0" is stripped, so "150.0" is sent as
                        // "150".
                        String amount = final_amount;
                        amount = amount.endsWith(".0") ? amount.substring(0, amount.length() - 2) : amount;
                        // The option's public key field is parsed as the int site id; a
                        // non-numeric key throws, the outer catch logs it, and no CinetPay screen
                        // opens.
                        int currency = Integer.parseInt(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key());
                        doCitePay(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_secret_key(), currency, amount);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("TELEBIRRPAY")) {

                        // Posted under tag TELEBIRR_PAY with type "1" and the amount including
                        // tip.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", "" + final_amount);
                        params.put("type", "1");
                        try {
                            apiManagerNew._post("TELEBIRR_PAY", "https://shop-backend.example/public/api/user/generateTelebirrPayUrl", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MOMOPAY")) {

                        startActivity(new Intent(GroceryCartActivity.this, MomopayActivity.class)
                                .putExtra("amount", "" + final_amount)
                                .putExtra("pyamnetoptionid", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("currency", "" + sessionManager.getUserDetails().get("currency")));

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAWAPAY")) {
                        // PAWAPAY sends viewModel.amount, the cart amount without the tip that
                        // final_amount adds; BINANCE, MaxiCash and the MAXICASH phone dialog do
                        // the same.
                        startActivityForResult(new Intent(this, PawaPayActivity.class)
                                .putExtra("amount", "" + viewModel.amount)
                                .putExtra("pyamnetoptionid", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("currency", "" + sessionManager.getUserDetails().get("currency")), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAYAW")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, PayawActivity.class)
                                .putExtra("FROM", "BOOKING")
                                .putExtra("TOP_UP_AMOUNT", final_amount), 203);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MPESA")) {

                        HashMap<String, String> params = new HashMap<>();
                        // The phone sent is the stored phone code followed by the stored number;
                        // for example code 44 and number 7000 give 447000.
                        params.put("phone", sessionManager.getUserDetails().get("user_phone_code") + sessionManager.getUserDetails().get("user_phone_number"));
                        params.put("amount", "" + final_amount);
                        params.put("type", "1");
                        try {
                            apiManagerNew._post("MPESA_ADD_MONEY", "https://shop-backend.example/public/api/user/mpessaAddmoney", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getName().equals("M-PESA")) {
                        startActivityForResult(new Intent(this, MainMpesa.class)
                                .putExtra("amount", "" + final_amount)
                                .putExtra("phone", "" + sessionManager.getUserDetails().get("user_phone_number")), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PayGate")) {

                        // PayGate opens the card list without FROM_CHECKOUT and closes the cart,
                        // so no result comes back here.
                        startActivity(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", "" + final_amount));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("DPO")) {
                        // DPO, PAYWEB3, UNI5PAY, PESEPAY, ORANGEMONEY_WEB and WAAFI all post under
                        // the same ONLINE_PAYMENT_WALLET tag, so each sets SLUG_NEW first;
                        // onFetchComplete has only that field to tell their replies apart.
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", final_amount);
                        params.put("payment_method_id", "4");
                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                        params.put("calling_from", "USER");
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PINPAYMENT")) {
                        startActivity(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug())
                                .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAYWEB3")) {
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", final_amount);
                        params.put("payment_method_id", "4");
                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                        params.put("calling_from", "USER");
                        // PAYWEB3 always sends the fixed currency ZAR, not the user's currency.
                        params.put("currency", "ZAR");
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("UNI5PAY")) {
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", "" + final_amount);
                        params.put("payment_method_id", "4");
                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                        params.put("calling_from", "USER");
                        params.put("currency", "" + sessionManager.getUserDetails().get("currency"));

                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYSTACK_WEBVIEW")) {
                        // DecimalFormat("#") rounds to a whole number using HALF_EVEN, and two
                        // zeros are appended. Example: 150.75 becomes 151 and is sent as "15100",
                        // while 150.5 rounds to 150 and is sent as "15000". A non-numeric
                        // final_amount throws, and the outer catch logs it.
                        String AmtVal = new DecimalFormat("#").format(Double.parseDouble("" + final_amount));
                        int add = Integer.parseInt(AmtVal);
                        AmtVal = add + "" + "00";
                        Log.e("ADD", "" + add);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("email", "" + sessionManager.getUserDetails().get("user_email"));
                        params.put("amount", "" + AmtVal);
                        try {
                            // Posted straight to the gateway's transaction initialize call, under
                            // tag PAYSTACK, with the option's secret key.
                            apiManagerNew._postpaystack("PAYSTACK", "https://api.paystack.co/transaction/initialize", params, sessionManager, sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_secret_key());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PESEPAY")) {

                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", final_amount);
                        params.put("payment_method_id", "4");
                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                        params.put("calling_from", "USER");
                        params.put("currency", sessionManager.getUserDetails().get("currency"));
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("ORANGEMONEY_WEB")) {
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", final_amount);
                        params.put("payment_method_id", "4");
                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                        params.put("calling_from", "USER");
                        params.put("currency", sessionManager.getUserDetails().get("currency"));
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PEACHPAYMENT")) {
                        // PEACHPAYMENT, like PINPAYMENT above, forwards the result to the cart's
                        // caller and closes the cart.
                        startActivity(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug())
                                .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PEACH_SERVER_TO_SERVER")) {
                        // PEACH_SERVER_TO_SERVER keeps the cart open and returns through request
                        // 203.
                        startActivityForResult(new Intent(GroceryCartActivity.this, PeachEnterCardActivity.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug())
                                .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("BINANCE")) {

                        // BINANCE opens PagoMovilActivity with viewModel.amount, so the tip is not
                        // included.
                        startActivityForResult(new Intent(GroceryCartActivity.this, PagoMovilActivity.class)
                                .putExtra("TOP_UP_AMOUNT", viewModel.amount)
                                .putExtra("PAYMENT_OPTION_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("DIBSY_PAYMENT")) {

                        startActivityForResult(new Intent(GroceryCartActivity.this, DipsyPaymentActivity.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug())
                                .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", "" + final_amount)
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")), 203);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("OZOH")) {
                        // Whole amounts are sent without decimals: "150.0" becomes "150", while
                        // "150.5" is sent unchanged. Double.parseDouble throws on an empty or
                        // non-numeric amount.
                        startActivity(new Intent(GroceryCartActivity.this, Ozow.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("TOP_UP_AMOUNT", (Double.parseDouble(final_amount) % 1 == 0) ? "" + (int) (Double.parseDouble(final_amount)) : final_amount)
                                .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams())
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("WAAFI")) {
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", "" + final_amount);
                        params.put("payment_method_id", "4");
                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                        params.put("calling_from", "USER");
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MAXICASH")) {
                        // MAXICASH in upper case goes through the phone dialog, while the exact
                        // slug MaxiCash below opens MaxicashPay; equals is case-sensitive, so the
                        // two stay apart.
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug(), "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MaxiCash")) {

                        startActivity(new Intent(GroceryCartActivity.this, MaxicashPay.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("TOP_UP_AMOUNT", viewModel.amount)
                                .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams())
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAYFAST")) {

                        startActivityForResult(new Intent(GroceryCartActivity.this, PayFastPaymentGateway.class).putExtra("amount", final_amount), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("IllicoCash")) {
                        // An empty final_amount is refused with a toast before any request is
                        // posted.
                        if (final_amount.equals("")) {
                            Toast.makeText(GroceryCartActivity.this, R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
                        } else {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("amount", "" + final_amount);
                            params.put("type", "1");
                            try {
                                apiManagerNew._post("illiocash", "https://shop-backend.example/public/api/user/illicocash/payment", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getName().equals("PAYTM")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, PaytmPayment.class).putExtra("amount", "" + final_amount), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("FLUTTERWAVE")) {
                        // Passes the option's public key, its encrypted key under the extra
                        // SECERT_KEY, and the live flag as text, all taken from params_arr.
                        startActivityForResult(new Intent(GroceryCartActivity.this, FlutterWavePaymentGatewaySDK.class)
                                .putExtra("PUBLIC_KEY", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key())
                                .putExtra("SECERT_KEY", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_encrypted_key())
                                .putExtra("ISLIVE", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getIs_live())
                                .putExtra("amount", "" + final_amount), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("interswitch")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, InterswitchActivity.class)
                                .putExtra("PUBLIC_KEY", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key())
                                .putExtra("SECERT_KEY", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_encrypted_key())
                                .putExtra("ISLIVE", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getIs_live())
                                .putExtra("amount", "" + final_amount), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("YOPayments")) {
                        if (!final_amount.equals("")) {
                            // Only a non-empty amount opens WalletTransferActivityNew, with
                            // request code 1010.
                            startActivityForResult(new Intent(GroceryCartActivity.this, WalletTransferActivityNew.class)
                                    .putExtra("TOP_UP_AMOUNT", "" + final_amount), 1010);
                        } else {
                            Toast.makeText(GroceryCartActivity.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYSTACK")) {
                        // The whole slug is compared ignoring case, so PAYSTACK_WEBVIEW does not
                        // match here. This path opens CardListActivity, while the chooser path
                        // opens CardListActivity with the same extras and request code 100.
                        startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                .addCategory("FROM_CHECKOUT"), 100);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYPAL")) {
                        // PayPal is posted under tag PAYPAL, with for "1" and segment_type WALLET,
                        // after the same empty-amount check.
                        if (!final_amount.equals("")) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                            params.put("amount", "" + final_amount);
                            params.put("for", "1");
                            params.put("segment_type", "WALLET");
                            try {
                                apiManagerNew._post("PAYPAL", "https://shop-backend.example/public/api/user/paypal", params, sessionManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // Any slug not listed falls back to the plain card list with the amount,
                        // and the cart closes.
                        startActivity(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                .putExtra("TOP_UP_AMOUNT", "" + final_amount));
                        finish();
                    }
                } catch (Exception e) {
                    // An exception in any branch, such as missing params_arr or an unparsable
                    // amount, is only logged, and no payment screen opens.
                    DrarovelLog.logE("TAG", "Exception caught while calling API " + e.getMessage());
                }
            }
        } else {
            // Every option adds exactly one row below, so the dialog's which index is also the
            // index into getPaymentOption().
            AlertDialog.Builder builder = new AlertDialog.Builder(GroceryCartActivity.this);
            builder.setTitle(R.string.payment_methods);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(GroceryCartActivity.this, android.R.layout.select_dialog_singlechoice);

            for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                // The option named "Pagoplux (Mobile Gateway)" gets a fixed label; any other
                // option shows its translation, or its name when the translation is empty.
                if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName().equals("Pagoplux (Mobile Gateway)")) {
                    arrayAdapter.add("Cambiar método de pago");
                } else {
                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getPayment_option_translation().equalsIgnoreCase("")) {
                        arrayAdapter.add("" + sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName());
                    } else {
                        arrayAdapter.add("" + sessionManager.getAppConfig().getData().getPaymentOption().get(i).getPayment_option_translation());
                    }
                }

            }

            // Cancel only closes the chooser and leaves the cart and payment state unchanged.
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {

                    // The chooser repeats the single-option routing with which as the index; the
                    // differences are noted where they occur.
                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getPayment_type().equalsIgnoreCase("WEB_VIEW")) {
                        FLAG_NEW = 1;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", "" + final_amount);
                        params.put("payment_method_id", "4");
                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                        params.put("calling_from", "USER");
                        params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Log.e("DPO", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug());
                            PAYMENT_ID = "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId();

                            // As in the single-option path, these screens get the forwarded result
                            // and the cart finishes.
                            if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("CONEKTA") || sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("STRIPE")) {

                                startActivity(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                        .addCategory("FROM_WALLET")
                                        .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount)
                                        .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                        .putExtra("KEY", "").addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                finish();
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("SERFINSA")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, EnterCardDetailsActivity.class)
                                        .putExtra("PUBLIC_KEY", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_public_key())
                                        .putExtra("slug", "SERFINSA")
                                        .putExtra("AMOUNT", final_amount), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAGOPLUX")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                        .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                        .putExtra("TOP_UP_AMOUNT", final_amount)
                                        .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                        .putExtra("FLAG", "0")
                                        .addCategory("FROM_CHECKOUT"), 100);

                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAYWEB3")) {
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", "" + final_amount);
                                params.put("payment_method_id", "4");
                                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                                params.put("calling_from", "USER");
                                params.put("currency", "ZAR");
                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("UNI5PAY")) {
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", "" + final_amount);
                                params.put("payment_method_id", "4");
                                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                                params.put("calling_from", "USER");
                                params.put("currency", "" + sessionManager.getUserDetails().get("currency"));

                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MOMOPAY")) {
                                startActivity(new Intent(GroceryCartActivity.this, MomopayActivity.class)
                                        .putExtra("amount", "" + final_amount)
                                        .putExtra("pyamnetoptionid", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("currency", "" + sessionManager.getUserDetails().get("currency")));
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAWAPAY")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, PawaPayActivity.class)
                                        .putExtra("amount", "" + viewModel.amount)
                                        .putExtra("pyamnetoptionid", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("currency", "" + sessionManager.getUserDetails().get("currency")), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PESEPAY")) {

                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", "" + final_amount);
                                params.put("payment_method_id", "4");
                                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                                params.put("calling_from", "USER");
                                params.put("currency", sessionManager.getUserDetails().get("currency"));
                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("ORANGEMONEY_WEB")) {
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", "" + final_amount);
                                params.put("payment_method_id", "4");
                                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                                params.put("calling_from", "USER");
                                params.put("currency", sessionManager.getUserDetails().get("currency"));
                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("KHALTI")) {
                                startActivity(new Intent(GroceryCartActivity.this, KhaltiActivity.class)
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount));

                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("SAMPAY")) {
                                // In the chooser, SAMPAY, PAYPAY, N_GENIUS, PAYGO, PAYFAST,
                                // ORANGEMONEYCORE, M-PESA, PAYTM, FLUTTERWAVE and interswitch use
                                // request 203, which onActivityResult checks for STATUS, where the
                                // single-option path uses 112 for them.
                                startActivityForResult(new Intent(GroceryCartActivity.this, SampayActivity.class)
                                        .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount), 203);

                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MIDTRANS_MOBILE_SDK")) {

                                startActivityForResult(new Intent(GroceryCartActivity.this, MidtranceActivity.class)
                                        .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()).putExtra("a", "2").putExtra("TOP_UP_AMOUNT", "" + final_amount), 203);

                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYPAY")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, SampayActivity.class)
                                        .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("Booking_id", "")
                                        .putExtra("callingFrom", "BOOKING")
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("BILLBOX")) {
                                startActivity(new Intent(GroceryCartActivity.this, BillBoxActivity.class)
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount));
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("MOOVMONEY")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, MoovMoneyActivity.class)
                                        .putExtra("TOP_UP_AMOUNT", final_amount), 203);

                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("ORANGEMONEY_PUSH")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, OTPOrangeMoneyActivity.class)
                                        .putExtra("TOP_UP_AMOUNT", final_amount), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("Webxpay")) {
                                startActivity(new Intent(GroceryCartActivity.this, Webxpay.class)
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount));
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("N_GENIUS")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, NgeniusActivity.class)
                                        .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("iHela")) {
                                startActivity(new Intent(GroceryCartActivity.this, IHelaActivity.class)
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount));
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("FASTHUB")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, FastHubPaymentActivity.class)
                                        .putExtra("PAYMENT_OPTION_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", final_amount), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("PAYU")) {
                                // Request 203 with RESULT_OK and STATUS SUCCESS places the order
                                // once PayU returns.
                                Intent intent = new Intent(GroceryCartActivity.this, PayUPayment.class);
                                intent.putExtra("amount", final_amount);
                                startActivityForResult(intent, 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("WAAFI")) {
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", "" + final_amount);
                                params.put("payment_method_id", "4");
                                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                                params.put("calling_from", "USER");
                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("TINGG")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, TinggActivity.class)
                                        .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAYFAST")) {

                                // PAYFAST sends the amount including tip and returns through
                                // request 203.
                                startActivityForResult(new Intent(GroceryCartActivity.this, PayFastPaymentGateway.class).putExtra("amount", "" + final_amount), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYGO")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, PaygoActivity.class)
                                        .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("BUDPAY")) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                                params.put("slug", "BUDPAY");
                                params.put("for", "USER");
                                try {
                                    apiManagerNew._post("Budpay providers", "https://shop-backend.example/public/api/user/bud-pay/get-service-providers", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("ORANGEMONEYCORE") || sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("ORANGE_MONEY_B2B")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, OrangeMoneyCorePaymentGatewayActivity.class)
                                        .putExtra("TITLE", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                        .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("CINETPAY") || sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("Cinetpay") || sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("CinetPay")) {
                                // Here the key is parsed before the trailing ".0" strip. A
                                // non-numeric key still throws before doCitePay runs, with the same
                                // logged outcome as the single-option path.
                                String amount = "" + final_amount;
                                int currency = Integer.parseInt(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_public_key());
                                amount = amount.endsWith(".0") ? amount.substring(0, amount.length() - 2) : amount;
                                doCitePay(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_secret_key(), currency, amount);

                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("TELEBIRRPAY")) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", "" + final_amount);
                                params.put("type", "1");
                                try {
                                    apiManagerNew._post("TELEBIRR_PAY", "https://shop-backend.example/public/api/user/generateTelebirrPayUrl", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MPESA")) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("phone", sessionManager.getUserDetails().get("user_phone_code") + sessionManager.getUserDetails().get("user_phone_number"));
                                params.put("amount", "" + final_amount);
                                params.put("type", "1");
                                try {
                                    apiManagerNew._post("MPESA_ADD_MONEY", "https://shop-backend.example/public/api/user/mpessaAddmoney", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("M-PESA")) {
                                // Sends only the stored phone number, without the phone code that
                                // the MPESA slug branch adds.
                                Intent intent = new Intent(GroceryCartActivity.this, MainMpesa.class);
                                intent.putExtra("amount", "" + final_amount);
                                intent.putExtra("phone", "" + sessionManager.getUserDetails().get("user_phone_number"));
                                startActivityForResult(intent, 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PayGate")) {
                                startActivity(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                        .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount));
                                finish();
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("DPO")) {
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", "" + final_amount);
                                params.put("payment_method_id", "4");
                                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                                params.put("calling_from", "USER");
                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("AIRTEL")) {
                                // AIRTEL, WAAFIPAY and MAXICASH go through the same phone dialog,
                                // which receives the slug and option id.
                                numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug(), "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("FLEX_PAY")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, FlexPayActivity.class).putExtra("amount", "" + final_amount).putExtra("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("WAAFIPAY")) {
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                                numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug(), "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PINPAYMENT")) {
                                startActivity(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                        .addCategory("FROM_WALLET")
                                        .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                        .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount)
                                        .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                        .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                finish();
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PEACHPAYMENT")) {
                                startActivity(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                        .addCategory("FROM_WALLET")
                                        .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                        .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount)
                                        .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                        .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                finish();
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PEACH_SERVER_TO_SERVER")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, PeachEnterCardActivity.class)
                                        .addCategory("FROM_WALLET")
                                        .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                        .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", final_amount)
                                        .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("DIBSY_PAYMENT")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, DipsyPaymentActivity.class)
                                        .addCategory("FROM_WALLET")
                                        .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                        .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount)
                                        .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency")), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("OZOH")) {
                                // Same whole-number trimming as the single-option path: "150.0" is
                                // sent as "150".
                                startActivity(new Intent(GroceryCartActivity.this, Ozow.class)
                                        .addCategory("FROM_WALLET")
                                        .putExtra("TOP_UP_AMOUNT", Double.parseDouble("" + final_amount) % 1 == 0 ? "" + (int) Double.parseDouble("" + final_amount) : "" + final_amount)
                                        .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams())
                                        .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                        .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                finish();
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("EDAHAB")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, EdahabPaymentActivity.class)
                                        .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", final_amount), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("BINANCE")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, PagoMovilActivity.class)
                                        .putExtra("TOP_UP_AMOUNT", viewModel.amount)
                                        .putExtra("PAYMENT_OPTION_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAYAW")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, PayawActivity.class)
                                        .putExtra("FROM", "BOOKING")
                                        .putExtra("TOP_UP_AMOUNT", final_amount), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MAXICASH")) {
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                                numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug(), "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MaxiCash")) {
                                // MaxiCash sends viewModel.amount without the tip, forwards the
                                // result and closes the cart.
                                startActivity(new Intent(GroceryCartActivity.this, MaxicashPay.class)
                                        .addCategory("FROM_WALLET")
                                        .putExtra("TOP_UP_AMOUNT", "" + viewModel.amount)
                                        .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams())
                                        .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                        .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                finish();
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("IllicoCash")) {
                                // The empty-amount guard runs before anything is posted, as in the
                                // single-option path.
                                if (final_amount.equals("")) {
                                    Toast.makeText(GroceryCartActivity.this, R.string.please_enter_valid_amount, Toast.LENGTH_SHORT).show();
                                } else {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("amount", "" + final_amount);
                                    params.put("type", "1");
                                    try {
                                        apiManagerNew._post("illiocash", "https://shop-backend.example/public/api/user/illicocash/payment", params, sessionManager);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("PAYTM")) {
                                Intent intent = new Intent(GroceryCartActivity.this, PaytmPayment.class);
                                intent.putExtra("amount", "" + final_amount);
                                startActivityForResult(intent, 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("FLUTTERWAVE")) {

                                Intent intent = new Intent(GroceryCartActivity.this, FlutterWavePaymentGatewaySDK.class)
                                        .putExtra("PUBLIC_KEY", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_public_key())
                                        .putExtra("SECERT_KEY", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_encrypted_key())
                                        .putExtra("ISLIVE", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getIs_live())
                                        .putExtra("amount", "" + final_amount);
                                startActivityForResult(intent, 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("interswitch")) {

                                Intent intent = new Intent(GroceryCartActivity.this, InterswitchActivity.class)
                                        .putExtra("PUBLIC_KEY", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_public_key())
                                        .putExtra("SECERT_KEY", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_encrypted_key())
                                        .putExtra("ISLIVE", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getIs_live())
                                        .putExtra("amount", "" + final_amount);
                                startActivityForResult(intent, 203);

                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("YOPayments")) {
                                if (!final_amount.equals("")) {
                                    Intent intent = new Intent(GroceryCartActivity.this, WalletTransferActivityNew.class);
                                    intent.putExtra("TOP_UP_AMOUNT", "" + final_amount);
                                    startActivityForResult(intent, 1010);
                                } else {
                                    Toast.makeText(GroceryCartActivity.this, getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYSTACK")) {
                                // The chooser path opens CardListActivity for PAYSTACK, as the
                                // single-option path does.
                                startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                        .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                        .putExtra("TOP_UP_AMOUNT", final_amount)
                                        .putExtra("CURRENCY", sessionManager.getUserDetails().get("currency"))
                                        .addCategory("FROM_CHECKOUT"), 100);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYSTACK_WEBVIEW")) {

                                // Same rounding as the single-option path: HALF_EVEN to a whole
                                // number, then "00" appended, so 150.75 becomes "15100".
                                String AmtVal = new DecimalFormat("#").format(Double.parseDouble("" + final_amount));
                                int add = Integer.parseInt(AmtVal);
                                AmtVal = add + "" + "00";
                                Log.e("ADD", "" + add);
                                HashMap<String, String> params = new HashMap<>();
                                params.put("email", "" + sessionManager.getUserDetails().get("user_email"));
                                params.put("amount", "" + AmtVal);
                                try {
                                    apiManagerNew._postpaystack("PAYSTACK", "https://api.paystack.co/transaction/initialize", params, sessionManager, sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_secret_key());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYPAL")) {
                                if (!final_amount.equals("")) {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                                    params.put("amount", "" + final_amount);
                                    params.put("for", "1");
                                    params.put("segment_type", "WALLET");
                                    try {
                                        apiManagerNew._post("PAYPAL", "https://shop-backend.example/public/api/user/paypal", params, sessionManager);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(GroceryCartActivity.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Unknown slugs fall back to the plain card list and close the
                                // cart.
                                startActivity(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount));
                                finish();
                            }
                            dialog.dismiss();

                        } catch (Exception e) {
                            DrarovelLog.logE("TAG", "Exception caught while calling API " + e.getMessage());
                        }

                    }
                    dialog.dismiss();
                }
            });

            // The chooser is built and shown here; its rows run the listener above.
            final AlertDialog alert = builder.create();
            alert.show();
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));

        }
    }

    // call place order
    void placeOrderCall() {
        // Builds the order part map from the current fields and hands it to the view model; the
        // reply arrives through viewModel.placeOrder and opens the success dialog.
        String datetime = "";
        Integer selected_date = null;
        Integer selected_time = null;
        // Only delivery type 2 with slots enabled sends a date; otherwise selected_date and
        // selected_time stay null and datetime stays empty.
        if (sessionManager.getSelectedDeliveryType() == 2) {
            if (viewModel.datatimeSlot) {
                String date_slot = selection.getDate();
                // The slot date text is split on commas and its second field is read as epoch
                // milliseconds, so it has to look like "label,millis"; with fewer fields date[1]
                // throws ArrayIndexOutOfBoundsException.
                String[] date = date_slot.split(",");
                selected_date = selection.getSelectedDate();
                selected_time = selection.getSelectedTime();
                Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                cal.setTimeInMillis(Long.parseLong(date[1]));
                // Formatted as yyyy-MM-dd in the device's default time zone, since the Calendar
                // only fixes the locale.
                datetime = DateFormat.format("yyyy-MM-dd", cal).toString();
                Log.e("Datencnc", datetime);
                // For Arabic, any Arabic-Indic digits in the date are turned into ASCII digits so
                // the server gets 0 to 9.
                if (sessionManager.getLanguage().equals("ar")) {
                    datetime = arabicToDecimal(datetime);
                }
            }
        }

        // payment_option_id is the field set in setupView, payment_status is "" unless a gateway
        // result set it, and image is the photo path or "".
        viewModel.placeOrder(new PlaceOrderRequest().getPartMap(payment_option_id,
                payment_status,
                viewModel.cart_id,
                getIntent().getExtras().getInt("segment_id"), serviceid,
                payment_id,
                coupan,
                selectedAddress.latitude,
                selectedAddress.longitude,
                selectedAddress.address_id,
                selectedAddress.address,
                selected_date,
                selected_time,
                datetime,
                tip_amount, card_id,
                sessionManager.getSelectedDeliveryType()
        ),
                slug, image);
    }

    /**
     * Maps Arabic-Indic digits U+0660 to U+0669 and extended Arabic-Indic digits U+06F0 to U+06F9
     * onto ASCII '0' to '9' and copies every other char unchanged, so the length stays the same.
     */
    private static String arabicToDecimal(String arabicDigits) {
        char[] digits = new char[arabicDigits.length()];

        for (int i = 0; i < arabicDigits.length(); i++) {
            int ch = arabicDigits.charAt(i);
            // Subtracting the block start and adding '0' keeps the digit value: U+0662 minus
            // (0x0660 minus 0x30) gives 0x32, which is '2'; '-' stays '-'.
            if (ch >= 0x0660 && ch <= 0x0669) ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9) ch -= 0x06f0 - '0';
            digits[i] = (char) ch;
        }
        return new String(digits);
    }

    /**
     * Open Default Camera app method
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask() throws Exception {
        // With the camera permission it starts the system capture intent for request 101; if no
        // camera app exists, the ActivityNotFoundException is swallowed and nothing happens.
        if (EasyPermissions.hasPermissions(GroceryCartActivity.this, Manifest.permission.CAMERA)) {
            try {
                Intent cam_int = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    startActivityForResult(cam_int, 101);
                } catch (ActivityNotFoundException e) {
                }
            } catch (Exception e) {
            }
        } else {
            // RC_CAMERA_PERM matches @AfterPermissionGranted, so this method runs again once the
            // camera permission is granted.
            EasyPermissions.requestPermissions(
                    this, getString(R.string.rationale_camera),
                    RC_CAMERA_PERM, android.Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onItemClick(ListItemViewModel model) {
        // Row clicks are told apart by payload type: a DataBean carries the slot selection, a
        // Receipt opens coupon entry, and any other payload starts the camera.
        if (model.payload() instanceof CartResponse.DataBean) {
            selection = ((CartResponse.DataBean) model.payload()).getSelection();
        } else if (model.payload() instanceof CartResponse.DataBean.Receipt) {
            // Coupon entry gets the cart, segment and coordinates plus the row position, which
            // comes back with request 102 so only that row is refreshed.
            startActivityForResult(new Intent(GroceryCartActivity.this, ApplyCoupan.class).putExtra("type", "grocery")
                    .putExtra("segment_id", getIntent().getExtras().getInt("segment_id")).
                            putExtra("cart_id", viewModel.cart_id).
                            putExtra("latitude", selectedAddress.latitude).
                            putExtra("longitude", selectedAddress.longitude)
                    .putExtra("position", model.position()), 102);
        } else {
            try {
                // If the permission is missing, cameraTask only requests it; the capture then
                // starts from the @AfterPermissionGranted callback.
                cameraTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles request 2 for the address, 109 and 203 for gateway status, 100 for a saved card, 104
     * for a PayGate card charge, 101 for the camera and 102 for coupons; request codes not tested
     * here get no further handling in this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 from txt_change: the picked address goes into the LiveData, whose observer
        // updates selectedAddress and the label; a cancelled pick changes nothing.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                SelectedAddress customAddress =
                        (SelectedAddress) data.getExtras().get("address");
                viewModel.selected_addrees.setValue(customAddress);
            }
        } else {

            try {
                // Request 109 from PayGateActivity: "success1" marks the payment done and places
                // the order, "fail" records payment_status "2" and keeps the cart; any other
                // status does nothing.
                if (requestCode == 109) {
                    String status = data.getExtras().getString("success");
                    if (status.equals("success1")) {
                        payment_status = "1";
                        placeOrderCall();
                    } else if (status.equals("fail")) {
                        Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
                        payment_status = "2";
                    }

                } else if (requestCode == 203) {
                    // Request 203 is the shared return code of most gateway screens; only
                    // RESULT_OK with STATUS SUCCESS or FAILED is acted on, and missing extras are
                    // swallowed by the catch.
                    if (resultCode == RESULT_OK) {
                        String status = data.getExtras().getString("STATUS");
                        if (status.equals("SUCCESS")) {
                            payment_status = "1";

                            placeOrderCall();
                        } else if (status.equals("FAILED")) {
                            Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT).show();
                            payment_status = "2";

                        }
                    }
                }
            } catch (Exception e) {
                // a payment result without the expected extras is ignored
            }

            // Request 100 from the card list: a missing card_id extra turns into the text "null"
            // through string concatenation and is reset to empty, and the order is placed with
            // whatever card_id remains.
            if (requestCode == 100) {
                if (resultCode == RESULT_OK) {
                    try {
                        card_id = "" + data.getExtras().get("card_id");
                        if (card_id.equals("null")) {
                            card_id = "";
                        }

                    } catch (Exception e) {

                    }
                    placeOrderCall();
                }
            } else if (requestCode == 104) {
                // Request 104 charges a chosen card through PayGate: the redirect URL and option
                // id come from the last option whose slug is PayGate, and the REDIRECT_URL reply
                // opens PayGateActivity for request 109.
                try {
                    card_id = "" + data.getExtras().get("card_id");
                    if (card_id.equals("null")) {
                        card_id = "";
                    }

                    progressDialog.show();
                    // This local shadows the field of the same name, so the order's
                    // payment_option_id stays as setupView left it.
                    String payment_option_id = "";
                    String paygate_url = "";

                    for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                        if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getSlug().equalsIgnoreCase("PayGate")) {
                            paygate_url = sessionManager.getAppConfig().getData().getPaymentOption().get(i).getParams_arr().getPayment_redirect_url();
                            payment_option_id = String.valueOf(sessionManager.getAppConfig().getData().getPaymentOption().get(i).getId());

                        }
                    }
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "1");
                    params.put("amount", "" + final_amount);
                    params.put("new_card", "2");
                    params.put("save_card", "2");
                    params.put("card_id", "" + card_id);
                    params.put("booking_id", "");
                    params.put("order_id", "ORDER");
                    params.put("payment_option_id", "" + payment_option_id);
                    apiManagerNew._post("REDIRECT_URL", paygate_url, params, sessionManager);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else if (requestCode == 101) {
                // Request 101: the camera's thumbnail Bitmap from the "data" extra is saved as
                // docs.jpg and then sampled and rotated on the main thread.
                if (resultCode == RESULT_OK) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                    // On device memeory
                    File f = savebitmap(bitmap, "docs");
                    data.getData();
                    comppressImageFile(f.toURI());
                }
            } else if (requestCode == 102) {
                if (resultCode == RESULT_OK) {
                    // Request 102 from ApplyCoupan: the applied code is kept for the order, and
                    // the returned receipt item replaces the row at the returned position.
                    coupan = data.getExtras().getString("coupan");
                    recyclerViewAdapter.refreshByPosition(data.getExtras().getInt("position"), (ListItemViewModel) data.getExtras().get("result"));
                }
            }

        }
    }

    @Override
    public void setPaymentSelection(int payment_id) {
        // Switching methods drops the saved card so a card chosen for one method is not sent with
        // another; choosing the same method again keeps the card.
        if (this.payment_id != payment_id) {
            this.payment_id = payment_id;
            card_id = "";
        }

    }

    /**
     * Writes bmp as a quality-100 JPEG named url plus .jpg in the app's private files directory,
     * overwriting any earlier file of that name. Errors are only logged and the File is returned
     * anyway.
     */
    public File savebitmap(Bitmap bmp, String url) {

        File filesDir = getApplicationContext().getFilesDir();
        File imageFile = new File(filesDir, url + ".jpg");

        try (OutputStream os = new FileOutputStream(imageFile)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
        }
        return imageFile;
    }

    /**
     * Posts to the main looper so the sampled bitmap is set and the adapter refreshed on the UI
     * thread; a failure leaves image and image_path as they were.
     */
    private void comppressImageFile(URI url) {
        File file = new File(url.getPath());
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // image_path gets the sampled, rotation-corrected bitmap for display, while
                    // image keeps the file path that placeOrderCall sends.
                    image_path = AppUtils.handleSamplingAndRotationBitmap(GroceryCartActivity.this, file.getPath());
                    image = file.getPath();
                    recyclerViewAdapter.notifyDataSetChanged();

                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * With finish true (order placed), OK marks order status 1 and opens the home screen with the
     * order extras; with finish false, OK only closes the dialog and No closes the cart. Back and
     * outside taps cannot dismiss it.
     */
    public void showDialog(String msg, boolean finish) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (finish) {
                            sessionManager.setOrder_status(1);

                            Intent intent = new Intent(GroceryCartActivity.this, MultiHomeScreenActivity.class);
                            // CLEAR_TOP with SINGLE_TOP reuses a home activity already in the task
                            // and closes the activities above it, the cart included.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("notification", true);
                            intent.putExtra("type", 1);
                            intent.putExtra("order_status", 1);

                            // Segment ids 4, 32 and 545 map to GROCERY, PHARMACY and
                            // LAUNDRY_SERVICE; any other id sends no segment_type.
                            if (getIntent().getExtras().getInt("segment_id") == 4) {
                                intent.putExtra("segment_type", "GROCERY");
                            } else if (getIntent().getExtras().getInt("segment_id") == 32) {
                                intent.putExtra("segment_type", "PHARMACY");
                            } else if (getIntent().getExtras().getInt("segment_id") == 545) {
                                intent.putExtra("segment_type", "LAUNDRY_SERVICE");
                            }
                            intent.putExtra("FLAG", "1");
                            // The coordinates are sent as text, so a null latitude becomes "null".
                            intent.putExtra("LAT", "" + selectedAddress.latitude);
                            intent.putExtra("LNG", "" + selectedAddress.longitude);
                            startActivity(intent);
                        }
                    }
                });
        if (!finish) {
            // Only the out-of-stock dialog gets a No button, and No closes the cart.
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        }

        builder.create().show();
    }

    /**
     * Called when a row's quantity changes. Zero removes the product; any other quantity re-runs
     * the checkout for that product with flag "YES", keeping the current slot, payment and
     * address. Results arrive through the items LiveData, which closes the cart once it is empty.
     */
    @Override
    public void onUpdate(int product_id, int quantity) {
        updated_product_id = product_id;
        if (quantity == 0) {
            viewModel.deleteProductCart(product_id,
                    viewModel.cart_id,
                    selection,
                    slug,
                    selectedAddress.latitude,
                    selectedAddress.longitude,
                    payment_id,
                    bussiness_segment_id);
        } else {
            viewModel.createCheckout(new CartRequest("" + viewModel.cart_id,
                            getIntent().getExtras().getInt("segment_id"), serviceid, "YES",
                            product_id,
                            quantity,
                            Double.valueOf(selectedAddress.latitude),
                            Double.valueOf(selectedAddress.longitude)),
                    payment_id,
                    updated_product_id,
                    selection,
                    slug);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter releases the rows and the listeners they hold on this activity.
        rv_cart.setAdapter(null);
        // image_path is static, so it is cleared here or it would outlive this cart.
        image_path = null;
    }

    @Override
    public void onTipchange(String amount) {
        // The tip is only stored here; it takes effect at the next OnClick, when final_amount is
        // rebuilt.
        tip_amount = amount;

    }


    /**
     * Reads the _data column of the first row for contentUri and closes the cursor in finally; the
     * query has to return a cursor with at least one row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex("_data");
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onCoupanRemove(ListItemViewModel<CartResponse.DataBean.Receipt> model) {
        // Re-applies coupons with an empty code for this cart, segment and address, passing the
        // receipt row position so the view model can refresh that row.
        viewModel.applyCoupans( viewModel.cart_id ,
                getIntent().getExtras().getInt("segment_id"), selectedAddress.latitude , selectedAddress.longitude, ""  , "grocery" ,  model.position() );
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        try {
            // State 0 marks a request start and shows the spinner; any other state hides it.
            // Exceptions from the dialog are swallowed.
            if (state == 0) {
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        }
        catch (Exception e)
        {

        }
    }


    /**
     * Routes each ApiManagerNew reply by the tag given to _post; any exception, including a JSON
     * parse error, is swallowed, so a bad reply leaves the cart as it is.
     */
    @Override
    public void onFetchComplete(Object result, String apitag) {
        try {
            switch (apitag) {
                case "REDIRECT_URL": {
                    ModelRedirectResponse modelRedirectResponse = SingletonGson.getInstance().fromJson(result + "", ModelRedirectResponse.class);
                    // Quotes are stripped from the webview URL before PayGateActivity opens; its
                    // result returns as request 109.
                    startActivityForResult(new Intent(GroceryCartActivity.this, PayGateActivity.class).putExtra("data", modelRedirectResponse.getData().getWebview_url().replace("\"", "")).putExtra("TOP_UP_AMOUNT", "" + final_amount), 109);

                }
                break;
                case "Budpay providers":
                    // The parsed model is not read, but parsing first means malformed JSON throws
                    // into the outer catch before BudPayActivity opens with the raw reply as
                    // script.
                    ModelBudPayProviders modelBudPayProviders = SingletonGson.getInstance().fromJson(result + "", ModelBudPayProviders.class);
                    startActivityForResult(new Intent(GroceryCartActivity.this, BudPayActivity.class)
                            .putExtra("script", result + "")
                            .putExtra("payment_option", PAYMENT_ID + "")
                            .putExtra("TOP_UP_AMOUNT", viewModel.amount + ""), 203);

                    break;
                case "Airtel_Money":
                    ModelAirelPaymentGateway airelPaymentGateway = SingletonGson.getInstance().fromJson(result + "", ModelAirelPaymentGateway.class);
                    // The transaction id is kept in the session for AirtelMoneyPaymentGateway,
                    // then the phone dialog is closed and the gateway opens for request 203.
                    sessionManager.setAirtelTransactionId(airelPaymentGateway.getData().getId() + "");
                    dialogOTP.dismiss();
                    startActivityForResult(new Intent(GroceryCartActivity.this, AirtelMoneyPaymentGateway.class), 203);
                    break;
                case "ONLINE_PAYMENT_WALLET":
                    // A WEB_VIEW request always wins over SLUG_NEW: the flag is reset and the
                    // reply opens PaymentGatewayWebView only when result is "1", and the return
                    // ends the handling.
                    if (FLAG_NEW == 1) {
                        FLAG_NEW = 0;
                        ModelWipay wipay = SingletonGson.getInstance().fromJson(result + "", ModelWipay.class);
                        if (wipay.getResult().equals("1")) {
                            startActivityForResult(new Intent(GroceryCartActivity.this, PaymentGatewayWebView.class)
                                    .putExtra("url", wipay.getData().getUrl())
                                    .putExtra("successUrl", wipay.getData().getSuccess_url())
                                    .putExtra("failUrl", wipay.getData().getFail_url())
                                    .putExtra("pyamnetoptionid", PAYMENT_ID), 203);
                        }
                        return;
                    }
                    // PESEPAY and ORANGEMONEY_WEB replies carry a pay URL, success and fail links
                    // and a transaction id; they open PaywebWebViewActivity for request 203 when
                    // result is "1".
                    if (SLUG_NEW.equals("PESEPAY") || SLUG_NEW.equalsIgnoreCase("ORANGEMONEY_WEB")) {
                        ModelPayWeb modelPayWeb = SingletonGson.getInstance().fromJson(result + "", ModelPayWeb.class);
                        if (modelPayWeb.getResult().equals("1")) {
                            startActivityForResult(new Intent(GroceryCartActivity.this, PaywebWebViewActivity.class)
                                            .putExtra("url", modelPayWeb.getData().getUrl())
                                            .putExtra("successUrl", modelPayWeb.getData().getSuccess_url())
                                            .putExtra("failUrl", modelPayWeb.getData().getFail_url())
                                            .putExtra("transid", modelPayWeb.getData().getTransaction_id())
                                            .putExtra("amount", final_amount).putExtra("pyamnetoptionid", PAYMENT_ID)
                                    , 203);
                        }
                    }
                    // MAXICASH replies open PaymentGatewayWebView with request 112 when result is
                    // "1".
                    if (SLUG_NEW.equals("MAXICASH")) {
                        ModelWipay wipay = SingletonGson.getInstance().fromJson(result + "", ModelWipay.class);
                        if (wipay.getResult().equals("1")) {
                            startActivityForResult(new Intent(GroceryCartActivity.this, PaymentGatewayWebView.class)
                                    .putExtra("url", wipay.getData().getUrl())
                                    .putExtra("successUrl", wipay.getData().getSuccess_url())
                                    .putExtra("failUrl", wipay.getData().getFail_url())
                                    .putExtra("pyamnetoptionid", PAYMENT_ID), 112);
                        }

                        if (SLUG_NEW.equals("WAAFI")) {
                            try {
                                ModelWaafiPaymentGateway waafiPaymentGateway = SingletonGson.getInstance().fromJson(result + "", ModelWaafiPaymentGateway.class);
                                startActivityForResult(new Intent(GroceryCartActivity.this, WaafiPaymentGatewayActivity.class)
                                        .putExtra("url", waafiPaymentGateway.getData().url + "")
                                        .putExtra("hppRequestId", waafiPaymentGateway.getData().other.getHppRequestId() + "")
                                        .putExtra("SUCCESS_URL", waafiPaymentGateway.getData().success_url + "")
                                        .putExtra("FAIL_URL", waafiPaymentGateway.getData().fail_url + "")
                                        .putExtra("referenceId", waafiPaymentGateway.getData().other.referenceId + "")
                                        , 203);

                            } catch (Exception e) {
                            }

                        }

                        if (SLUG_NEW.equals("WAAFIPAY")) {
                            try {
                                ModelWaafiPay modelWaafiPay = SingletonGson.getInstance().fromJson(result + "", ModelWaafiPay.class);

                                if (modelWaafiPay.getData().getPayment_status() == 3) {
                                    Toast.makeText(GroceryCartActivity.this, "" + modelWaafiPay.getData().getTransaction_status(), Toast.LENGTH_LONG).show();
                                    finish();
                                } else if (modelWaafiPay.getData().getPayment_status() == 2) {
                                    payment_status = "1";
                                    placeOrderCall();

                                }

                            } catch (Exception e) {

                            }

                        } else {
                            ModelPayWeb modelPayWeb = SingletonGson.getInstance().fromJson(result + "", ModelPayWeb.class);
                            if (modelPayWeb.getResult().equals("1")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, PaywebWebViewActivity.class)
                                                .putExtra("url", modelPayWeb.getData().getUrl())
                                                .putExtra("successUrl", modelPayWeb.getData().getSuccess_url())
                                                .putExtra("failUrl", modelPayWeb.getData().getFail_url())
                                                .putExtra("transid", modelPayWeb.getData().getTransaction_id())
                                                .putExtra("amount", "" + final_amount).putExtra("pyamnetoptionid", payment_option_id)
                                        , 203);

                            }

                        }
                    }

                    if (SLUG_NEW.equals("MAXICASH")) {
                        ModelWipay wipay = SingletonGson.getInstance().fromJson(result + "", ModelWipay.class);
                        if (wipay.getResult().equals("1")) {
                            startActivityForResult(new Intent(GroceryCartActivity.this, PaymentGatewayWebView.class)
                                    .putExtra("url", wipay.getData().getUrl())
                                    .putExtra("successUrl", wipay.getData().getSuccess_url())
                                    .putExtra("failUrl", wipay.getData().getFail_url())
                                    .putExtra("pyamnetoptionid", PAYMENT_ID), 112);
                        }
                    }

                    // WAAFI opens the hosted payment page with its request id, reference id and
                    // success and fail links for request 203; a parse error is swallowed.
                    if (SLUG_NEW.equals("WAAFI")) {
                        try {
                            ModelWaafiPaymentGateway waafiPaymentGateway = SingletonGson.getInstance().fromJson(result + "", ModelWaafiPaymentGateway.class);
                            startActivityForResult(new Intent(GroceryCartActivity.this, WaafiPaymentGatewayActivity.class)
                                    .putExtra("url", waafiPaymentGateway.getData().url + "")
                                    .putExtra("hppRequestId", waafiPaymentGateway.getData().other.getHppRequestId() + "")
                                    .putExtra("SUCCESS_URL", waafiPaymentGateway.getData().success_url + "")
                                    .putExtra("FAIL_URL", waafiPaymentGateway.getData().fail_url + "")
                                    .putExtra("referenceId", waafiPaymentGateway.getData().other.referenceId + "")
                                    , 203);

                        } catch (Exception e) {
                        }

                    }

                    if (SLUG_NEW.equals("WAAFIPAY")) {
                        ModelWaafiPay modelWaafiPay = SingletonGson.getInstance().fromJson(result + "", ModelWaafiPay.class);

                        // WAAFIPAY replies with a status: 3 shows the transaction status text and
                        // closes the cart, 2 marks the payment done and places the order, and any
                        // other value does nothing.
                        if (modelWaafiPay.getData().getPayment_status() == 3) {
                            Toast.makeText(GroceryCartActivity.this, "" + modelWaafiPay.getData().getTransaction_status(), Toast.LENGTH_LONG).show();
                            finish();
                        } else if (modelWaafiPay.getData().getPayment_status() == 2) {
                            payment_status = "1";
                            placeOrderCall();

                        }

                    } else if (SLUG_NEW.equals("UNI5PAY")) {
                        // UNI5PAY opens Uni5PayActivity with the transaction id, deep link and
                        // success and fail links, returning through request 203.
                        ModelUni5Pay uni5Pay = SingletonGson.getInstance().fromJson("" + result, ModelUni5Pay.class);
                        startActivityForResult(new Intent(GroceryCartActivity.this, Uni5PayActivity.class)
                                .putExtra("TransactionId", uni5Pay.getData().getTransaction_id() + "")
                                .putExtra("deeplinkURL", "" + uni5Pay.getData().getDeepLink())
                                .putExtra("successURL", "" + uni5Pay.getData().getSuccess_url())
                                .putExtra("failURL", "" + uni5Pay.getData().getFail_url())
                                .putExtra("pyamnetoptionid", PAYMENT_ID), 203);

                    }

                    break;
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onFetchResultZero(String result, String apitag) {
        // Shows the server's message text as a toast for any tag; no state is changed.
        Toast.makeText(GroceryCartActivity.this, ""+result, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected int provideId() {
        // Layout inflated by the base activity for this screen.
        return R.layout.activity_grocery_cart;
    }

    /**
     * Phone-number dialog shared by AIRTEL, WAAFIPAY and MAXICASH. The parameter payment_option_id
     * shadows the field, so proceed sends the id of the option that opened the dialog, not the
     * order's option id.
     */
    private void numberDialogAirtelMoney(String Slug, String payment_option_id) {
        dialogOTP = new Dialog(GroceryCartActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialogOTP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = dialogOTP.getWindow();
        // Cancelable, so back or the close icon drops the dialog without posting anything.
        dialogOTP.setCancelable(true);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogOTP.setContentView(R.layout.otp_dialog);
        EditText phoneNumberEdt = dialogOTP.findViewById(com.drarovel.all_in_one.R.id.phoneNumberEdt);
        Button proceedBtn = dialogOTP.findViewById(com.drarovel.all_in_one.R.id.proceedBtn);
        ImageView closeBtn = dialogOTP.findViewById(com.drarovel.all_in_one.R.id.closeBtn);
        TextView title = dialogOTP.findViewById(com.drarovel.all_in_one.R.id.title);
        com.hbb20.CountryCodePicker ccp = dialogOTP.findViewById(R.id.ccp);
        proceedBtn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        if (Slug.equalsIgnoreCase("WAAFIPAY")) {
            title.setText("Waafi");
            // When the config enables an ISO code list, the picker is limited to the configured
            // country codes joined with commas, so KE and UG give "KE,UG,", and is preset to the
            // session's country code; with no countries, the preset is "".
            if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
                ccp.setVisibility(View.VISIBLE);
                String currentlyAppliedCountry = "";
                String codes = "";
                String[] iso_code = new String[sessionManager.getAppConfig().getData().getCountries().size()];
                for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                    currentlyAppliedCountry = this.sessionManager.getCountryCode();
                    String code = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
                    codes = codes + code + ",";
                    iso_code[i] = code;
                }
                ccp.setCustomMasterCountries(codes);
                ccp.setCountryForNameCode(currentlyAppliedCountry);
            }
        }

        // The field starts with the stored phone number, so the user can proceed without typing.
        phoneNumberEdt.setText("" + sessionManager.getUserDetails().get("user_phone_number"));

        if (Slug.equalsIgnoreCase("MAXICASH")) {
            title.setText("MaxiCash");
            phoneNumberEdt.setText("" + sessionManager.getUserDetails().get("user_phone_number"));

        }

        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // WAAFIPAY puts the picker's dialing code in front of the typed number, so 44 and
                // 7000 give 447000, and sends the cart id as booking_id under tag
                // ONLINE_PAYMENT_WALLET.
                if (Slug.equals("WAAFIPAY")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone", ccp.getSelectedCountryCode() + phoneNumberEdt.getText().toString());
                    map.put("amount", "" + final_amount);
                    map.put("payment_method_id", "4");
                    map.put("booking_id", "" + viewModel.cart_id);
                    map.put("payment_option_id", "" + payment_option_id);
                    map.put("calling_from", "USER");

                    try {
                        apiManagerNew._post("ONLINE_PAYMENT_WALLET",
                                "https://api.shop.example/public/api/user/online/make-payment", map, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (Slug.equalsIgnoreCase("MAXICASH")) {
                    // MAXICASH sends the typed number unchanged and viewModel.amount without the
                    // tip, with the user's currency.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone", "" + phoneNumberEdt.getText().toString());
                    map.put("amount", "" + viewModel.amount);
                    map.put("payment_method_id", "4");
                    map.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                    map.put("payment_option_id", "" + payment_option_id);
                    map.put("calling_from", "USER");

                    try {
                        apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://api.shop.example/public/api/user/online/make-payment", map, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other slug, AIRTEL here, posts under tag Airtel_Money with the typed
                    // number as msisdn and the cart id as booking_id.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("amount", "" + final_amount);
                    map.put("type", "USER");
                    map.put("msisdn", "" + phoneNumberEdt.getText().toString());
                    map.put("calling_for", "BOOKING");
                    map.put("booking_id", "" + viewModel.cart_id);
                    map.put("currency", "" + sessionManager.getUserDetails().get("currency"));

                    try {
                        apiManagerNew._post("Airtel_Money", "https://api.shop.example/public/api/user/airtel/payment", map, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog; SLUG_NEW stays set until the next gateway
                // choice.
                dialogOTP.dismiss();
            }
        });
        dialogOTP.show();
    }

    /**
     * One radio chip per service. The outer position field decides which chip is checked, so after
     * refresh only the chip at position is checked.
     */
    @Layout(R.layout.layout_food_container)
    class HolderServiceType {
        @com.mindorks.placeholderview.annotations.View(R.id.service_type_name)

        RadioButton service_type_name;

        /**
         * Filled by PlaceHolderView with this chip's index in container_service_type.
         */
        @Position
        int pos;
        String servicename;

        public HolderServiceType(String s) {
            this.servicename = s;
        }

        @Resolve
        void setData() {
            service_type_name.setText(servicename );
            if (position == pos){
                service_type_name.setChecked(true);
            }
            else{
                service_type_name.setChecked(false);
            }

            // While the chip at position 0 is bound, serviceid becomes the id of the first service
            // in the content whose title equals slug, searched in cells titled ALL SERVICES,
            // ZAAOU_ALL_SERVICES or ALL_SERVICE_HIDDEN.
            for (int i = 0; i< MultiHomeScreenActivity.modelMultService.getData().size(); i++){
                if (MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_title().equals("ALL SERVICES") ||
                        MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_title().equals("ZAAOU_ALL_SERVICES") ||
                        MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_title().equals("ALL_SERVICE_HIDDEN")){

                    for (int j = 0; j< MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().size(); j++){

                        if (MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(j).getTitle().equals(""+slug)){

                            if (position == 0){
                                serviceid = String.valueOf(MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(j).getArr_services().get(0).getId());
                                Log.e("serviceid" ,serviceid);

                            }

                        }

                    }

                }
            }

        }
        @Click(R.id.service_type_name)
        public void onItemClick() {
            // Stores the tapped index and refreshes so every chip rebinds and only this one stays
            // checked.
            position = pos;
            container_service_type.refresh();
            for (int i = 0; i< MultiHomeScreenActivity.modelMultService.getData().size(); i++){
                if (MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_title().equals("ALL SERVICES") ||
                        MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_title().equals("ZAAOU_ALL_SERVICES") ||
                        MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_title().equals("ALL_SERVICE_HIDDEN")
                ){

                    for (int j = 0; j< MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().size(); j++){

                        if (MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(j).getTitle().equals(""+slug)){

                            // The tapped index is used directly on arr_services of the content
                            // matching slug; get throws when that list is shorter than the index,
                            // and the exception propagates out of the click.
                            serviceid = String.valueOf(MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(j).getArr_services().get(position).getId());
                            Log.e("serviceid" ,serviceid);

                        }

                    }

                }
            }
            // Reloads the checkout for the new service with the products extra and flag "NO",
            // keeping the current payment, slot and last updated product.
            viewModel.createCheckout(new CartRequest(getIntent().getExtras().getInt("segment_id"), serviceid,
                    "", getIntent().getExtras().getString("products"),
                    Double.valueOf(selectedAddress.latitude), Double.valueOf(selectedAddress.longitude), "NO"), payment_id, updated_product_id, selection, slug);
        }
    }

    /**
     * An empty amount only shows a toast. Otherwise MyCinetPayActivity starts without a result and
     * the cart closes, so the order is not placed from this class.
     */
    private void doCitePay(String api_key,int site_id,String total_amount){
        if (total_amount.isEmpty()) {
            Toast.makeText(this, "Veuillez entrer un montant SVP", Toast.LENGTH_SHORT).show();
        } else {
            // The transaction id is the current time in milliseconds as text.
            String transactionId = String.valueOf(new Date().getTime()) ;
            Intent intent = new Intent(GroceryCartActivity.this, MyCinetPayActivity.class);
            intent.putExtra("api_key", api_key);
            intent.putExtra("site_id", site_id);
            intent.putExtra("notify_url", "");
            intent.putExtra("transaction_id", transactionId);
            // Integer.valueOf needs whole-number text; callers strip a trailing ".0", but an
            // amount such as "150.5" throws NumberFormatException into the caller's catch.
            intent.putExtra("amount", Integer.valueOf(total_amount));
            // The currency is fixed to XOF, whatever the user's currency is.
            intent.putExtra("currency", "XOF");
            intent.putExtra("description", "");
            intent.putExtra("customer_id", "");

            startActivity(intent);

            finish();
        }
    }
}
