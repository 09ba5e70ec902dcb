/*
 * Shows the grocery home screen for one segment: a paged list of home sections that the view model
 * loads for a latitude and longitude, a delivery address label, and a cart bar fed by the local
 * food database. The first known location is reverse-geocoded through the view model, and that
 * address becomes the selection only if none is set yet. Each new selected address, whether
 * geocoded or returned by the location search screen, resets the view model and fetches page 0
 * again. Tapping a section fetches its categories, which then open the products screen, and
 * scrolling loads further pages.
 */
package com.drarovel.all_in_one.grocery.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.NetworkConnection;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.utils.ViewUtils;
import com.drarovel.all_in_one.common.searchLocation.SearchLocationActivity;
import com.drarovel.all_in_one.grocery.base.GroceryBaseActivity;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryHomeModel;
import com.drarovel.all_in_one.grocery.data.remote.request.GroceryHomeRequest;
import com.drarovel.all_in_one.grocery.di.components.GroceryActivityComponent;
import com.drarovel.all_in_one.grocery.ui.products.ProductsScreenNew;
import com.drarovel.all_in_one.grocery.ui.search.SearchGroceryActivity;
import com.apsalar.sdk.ApSingleton;
import com.google.android.gms.location.FusedLocationProviderClient;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

public class GroceryMainActivity extends GroceryBaseActivity<GroceryMainViewModel> implements RecyclerViewAdapter.OnItemClickListener, ViewUtils.OnNextPageListener {
    @BindView(R.id.llout_search)
    RelativeLayout llout_search;
    @BindView(R.id.txt_address)
    TextView txt_address;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.llout_viewCart)
    RelativeLayout llout_viewCart;
    @BindView(R.id.txt_quantity)
    TextView txt_quantity;

    @BindView(R.id.btn_cart)
    TextView btn_cart;
    @BindView(R.id.txt_price)
    TextView txt_price;

    @Inject
    FoodDataBaseManager foodDataBaseManager;

    /**
     * Section from the most recent item click, stored by onItemClick.
     */
    GroceryHomeModel.ResponseBean.DataBean.CellContentsBean category;

    @Inject
    LinearLayoutManager layoutManager;
    @Inject
    FusedLocationProviderClient fusedLocationProviderClient;
    @Inject
    NetworkConnection networkConnection;

    @Inject
    Geocoder geocoder;


    RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Boxed coordinates sent with every home request; they stay null until the last known location
     * arrives or an address is selected.
     */
    Double lat, longg;
    int segment_id;
    /**
     * Cart total as display text, written by the total_price observer and read by the currency_new
     * observer.
     */
    String formattedNumberStringFormat;

    @Override
    protected int provideId() {
        return R.layout.activity_grocery_main;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        rv_list.setLayoutManager(layoutManager);
        // The activity itself is the click listener, so taps on list items reach onItemClick.
        recyclerViewAdapter = new RecyclerViewAdapter(this);
        rv_list.setHasFixedSize(true);
        rv_list.setAdapter(recyclerViewAdapter);
        changeStatusbarColour(sessionManager.getPrimaryColor() + "");

        // Only the last known location is read, not live updates; a null location leaves lat and
        // longg unset and no address is looked up.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, location -> {
            if (location != null) {
                lat = location.getLatitude();
                longg = location.getLongitude();
                viewModel.getAddress(lat, longg,geocoder);

            }
        });

        // The launching intent must carry extras; if the segment_id key is absent, getInt returns
        // 0.
        segment_id = getIntent().getExtras().getInt("segment_id");
        llout_search.setOnClickListener(view -> {
            startActivity(new Intent(GroceryMainActivity.this, SearchGroceryActivity.class)
                    .putExtra("delivery_address", viewModel.selected_addrees.getValue())
                    .putExtra("lat", lat).putExtra("longg", longg).putExtra("segment_id", segment_id));
        });

        // Registers this activity so onNextPage is called as rv_list scrolls.
        ViewUtils.setOnNextPageListener(rv_list, 1, this);






    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //reset the view model
        viewModel.onReset();

        // The segment_id, lat and longg already stored are reused after the reset, and the extras
        // of the new intent are not read.
        viewModel.fetchDataIfNecessary(new GroceryHomeRequest(segment_id,lat,longg,0));
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void bindObserver() {
        super.bindObserver();

        viewModel.dataResponse.observe(this, list -> {
            Log.e("###size1", viewModel.dataResponse.getValue().size() + "");
            recyclerViewAdapter.swapItemsAndNotify(list);
        });

        viewModel.tabData.observe(this, list -> {

            // The list goes into the intent as a Serializable, and the category extra is taken
            // from the view model rather than from this activity's category field.
            startActivity(new Intent(GroceryMainActivity.this, ProductsScreenNew.class).putExtra("sub_categories", (Serializable) list)
                    .putExtra("category", viewModel.category)
                    .putExtra("segment_id", segment_id).putExtra("title", "").
                            putExtra("delivery_address", viewModel.selected_addrees.getValue()));

        });

        viewModel.address.observe(this, s -> {

            // The geocoded address is applied only while nothing is selected, so it never replaces
            // an address already picked on the search screen.
            if(viewModel.selected_addrees.getValue()==null)
            {
                viewModel.selected_addrees.setValue(new SelectedAddress("",lat,longg,s));
            }

        });

        // Every change of selection updates the label, moves lat and longg to the new address and
        // restarts loading from page 0.
        viewModel.selected_addrees.observe(this, address -> {
            txt_address.setText(address.address);

            viewModel.onReset();
            lat=address.latitude;
            longg=address.longitude;
            viewModel.fetchDataIfNecessary(new GroceryHomeRequest(segment_id,lat,longg,0));

        });

        viewModel.status.observe(this, status -> {
            // Any status other than these two leaves the progress bar unchanged.
            if (status.equals(Status.COMPLETED))
                progress_bar.setVisibility(View.GONE);
            else if (status.equals(Status.FETCHING))
                progress_bar.setVisibility(View.VISIBLE);
        });

        foodDataBaseManager.total_count.observe(this, integer -> {

            // A count of zero hides the cart bar; any other count shows it and slides it up from
            // one bar height below its place over 500 ms, on every change.
            if (integer == 0) {
                llout_viewCart.setVisibility(View.GONE);
            } else {
                llout_viewCart.setVisibility(View.VISIBLE);
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, llout_viewCart.getHeight(), 0.0f);
                animation.setDuration(500);
                llout_viewCart.startAnimation(animation);
            }

            txt_quantity.setText(integer + " " + ApSingleton.getContext().getString(R.string.items_cart));

        });

        foodDataBaseManager.total_price.observe(this, s -> {

            // When the preview pin equals this fixed value, the total is formatted with grouping
            // and two decimals in the default locale, so 12345.5 gives 12,345.50 under an English
            // locale.
            if (sessionManager.getPreviewPin().equalsIgnoreCase("51091410")) {
                formattedNumberStringFormat = String.format("%,.2f", Double.parseDouble(s));

            } else {
                try {
                    DecimalFormat decimalFormatter = new DecimalFormat("#,##0.###",
                            new DecimalFormatSymbols(Locale.US));
                    if (sessionManager.getAppConfig().getData().getPrice_format().equalsIgnoreCase("2")) {
                        // Format "2" keeps up to three decimals, uses dots for grouping and a
                        // comma for decimals: 12345.5 gives "12,345.5", then "12.345,5".
                        formattedNumberStringFormat = decimalFormatter.format(Double.parseDouble(s + ""));
                        // Totals with no grouping or fraction skip the swap, so 500 stays 500.
                        if (formattedNumberStringFormat.contains(",") || formattedNumberStringFormat.contains(".")) {
                            // The temporary # keeps the swap from undoing itself: 1,234.56 becomes
                            // 1#234.56, then 1#234,56, then 1.234,56.
                            formattedNumberStringFormat = formattedNumberStringFormat.replace(",", "#").replace(".", ",").replace("#", ".");

                        }


                    } else {
                        // Any other price format shows the total string exactly as received.
                        formattedNumberStringFormat = s + "";
                    }

                } catch (Exception e) {
                    // A total that does not parse, or a missing config, falls back to the raw
                    // string.
                    formattedNumberStringFormat = s + "";
                }
            }


        });

        // The label reads whatever the total_price observer last stored, so it shows a new total
        // only when currency_new emits after that total was formatted.
        foodDataBaseManager.currency_new.observe(this, s -> txt_price.setText(s + " " + formattedNumberStringFormat));
    }

    @Override
    protected void getDependancies(GroceryActivityComponent component) {
        component.injection(this);
    }

    @OnClick(R.id.llout_search)
    void onClick() {

        // Request code 2 marks this launch, so its result is handled in onActivityResult.
        startActivityForResult(new Intent(GroceryMainActivity.this, SearchLocationActivity.class), 2);
    }

    @Override
    public void onItemClick(ListItemViewModel itemViewModel) {
        // The payload of the clicked item must be a CellContentsBean; its id goes to
        // fetchCategories, and the result comes back through tabData to open the products screen.
        category = (GroceryHomeModel.ResponseBean.DataBean.CellContentsBean) itemViewModel.payload();
        viewModel.fetchCategories(segment_id, ((GroceryHomeModel.ResponseBean.DataBean.CellContentsBean) itemViewModel.payload()).getId());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 2 is used; setting the returned address
        // triggers the selection observer, which refetches page 0.
        if (resultCode == RESULT_OK && requestCode == 2) {
            SelectedAddress address = (SelectedAddress) data.getExtras().get("address");
            viewModel.selected_addrees.setValue(address);


        }
    }

    @Override
    public void onNextPage() {
        // Skips the call while a load is running or once the last page has been reached, and sets
        // FETCHING before the request so later scroll events are ignored until the status changes;
        // with current_page 2 and totalPages 3, page 3 is requested, and at current_page 3 nothing
        // happens.
        if (!viewModel.status.getValue().equals(Status.FETCHING) && viewModel.current_page < viewModel.totalPages) {
            viewModel.status.setValue(Status.FETCHING);
            viewModel.onFetchData(new GroceryHomeRequest(segment_id, lat, longg, viewModel.current_page + 1));

        }
    }
}
