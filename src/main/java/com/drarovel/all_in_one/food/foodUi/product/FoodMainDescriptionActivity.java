/*
 * Lists the products of one business segment, lets the user pick options and variants in bottom
 * sheets, saves picks as rows in the local FOOD_TABLE_PRODUCTS table, and hands the saved cart to
 * CartActivity. The intent extra FLAG picks where the segment id comes from: "1" reads a
 * ModelMultService cell bean, "3" parses the plain "id" extra, and any other value reads a
 * HomePageModel cell; every later step branches the same way. setupView reads the extras, styles
 * the screen and asks the view model for products, and bindObserver turns the view model and
 * FoodDataBaseManager LiveData into list rows, the category jump menu and the cart bar. Shared
 * state is Segment_id, the formatted total in Value and the chosen quantity in txt_count and
 * strCount. The favourite heart is posted through ApiManagerNew and its reply lands in
 * onFetchComplete.
 */
package com.drarovel.all_in_one.food.foodUi.product;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.Favstore;
import com.drarovel.all_in_one.common.Status;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.local.FoodDataBaseManager;
import com.drarovel.all_in_one.common.food_grocery.data.local.ProductsTable;
import com.drarovel.all_in_one.food.data.remote.model.HomePageModel;
import com.drarovel.all_in_one.food.data.remote.model.ProductResponse;
import com.drarovel.all_in_one.food.data.remote.request.ProductRequest;
import com.drarovel.all_in_one.food.di.components.ActivityComponent;
import com.drarovel.all_in_one.food.foodUi.base.FoodBaseActivity;
import com.drarovel.all_in_one.food.foodUi.cart.CartActivity;
import com.drarovel.all_in_one.food.foodUi.main.ViewRestaurantPhotoActivity;
import com.drarovel.all_in_one.food.foodUi.main.viewholder.FoodFilterView;
import com.drarovel.all_in_one.food.foodUi.product.viewholder.FoodProductsItemView;
import com.drarovel.all_in_one.food.foodUi.product.viewholder.FoodVariantItemView;
import com.drarovel.all_in_one.multiService.ui.fragments.ModelMultService;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each implemented callback has its own entry point: a list row click opens the description
 * dialog, OnCustomized opens one of the two sheets, OnRemoveItems collapses the cart-row sheet,
 * OnSwitchChange reruns the product filter, and APIFETCHER receives the favourite reply.
 */
public class FoodMainDescriptionActivity extends FoodBaseActivity<FoodMainDescriptionViewModel> implements ApiManagerNew.APIFETCHER, RecyclerViewAdapter.OnItemClickListener, FoodProductsItemView.OnCustomized, FoodVariantItemView.OnRemoveItems,FoodFilterView.OnSwitchChange {

    /**
     * Mirrors the quantity shown in txt_count as text; setCount resets it to "1" and the plus and
     * minus buttons keep it in step. Being static, it is shared by every instance of this
     * activity.
     */
    public static String strCount = "";
    @BindView(R.id.txt_total)
    TextView txt_total;

    /**
     * Drives bottom_sheet, the option and variant picker used to add a new cart row.
     */
    private BottomSheetBehavior sheetBehavior;
    /**
     * Drives bottom_sheet2, which lists the cart rows already saved for one product.
     */
    private BottomSheetBehavior sheetBehavior2;
    /**
     * Filled only when FLAG is "1"; any branch that reads it must first check FLAG.
     */
    ModelMultService.DataBean.CellContentsBean cellContentsBean;

    @Inject
    FoodDataBaseManager foodDataBaseManager;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.txt_itemCount)
    TextView txt_itemCount;
    @BindView(R.id.bg_img)
    ImageView bg_img;
    @BindView(R.id.progressIndicator)
    AVLoadingIndicatorView progressIndicator;
    @BindView(R.id.fav_location)
    ImageView fav_location;
    @BindView(R.id.rv_customization)
    RecyclerView rv_customization;
    @BindView(R.id.rv_customization2)
    RecyclerView rv_customization2;
    @BindView(R.id.llout_viewCart)
    LinearLayout llout_viewCart;
    /**
     * Filled only when FLAG is neither "1" nor "3".
     */
    HomePageModel.Data.CellContents cellContents;
    @BindView(R.id.txt_product)
    TextView txt_product;
    @BindView(R.id.txt_product_option)
    TextView txt_product_option;

    @BindView(R.id.txt_count)
    TextView txt_count;
    @BindView(R.id.tvNoProductFound)
    TextView tvNoProductFound;
    @BindView(R.id.img_add)
    ImageButton img_add;
    @BindView(R.id.img_remove)
    ImageButton img_remove;
    @BindView(R.id.btn_menu)
    Button btn_menu;
    @BindView(R.id.bottom_sheet)
    LinearLayout bottom_sheet;
    @BindView(R.id.bottom_sheet2)
    LinearLayout bottom_sheet2;
    @BindView(R.id.bg)
    View bg;
    @BindView(R.id.close_bottomsheet)
    ImageButton close_bottomsheet;
    @BindView(R.id.close_bottomsheet2)
    ImageButton close_bottomsheet2;
    @BindView(R.id.add_variant)
    Button add_variant;
    @BindView(R.id.add_new_variant)
    Button add_new_variant;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.back)
    LinearLayout bck;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    /**
     * recyclerViewAdapter feeds the product list, recyclerViewAdapter2 the picker sheet and
     * recyclerViewAdapter3 the saved-rows sheet.
     */
    RecyclerViewAdapter recyclerViewAdapter;
    RecyclerViewAdapter recyclerViewAdapter2;
    RecyclerViewAdapter recyclerViewAdapter3;
    ProgressDialog progressDialog;

    /**
     * Read by onClick to decide whether the segment extra is passed to the cart. The same-named
     * locals in setupView do not touch this field.
     */
    Boolean business_segment_open = true;
    @Override
    protected int provideId() {
        return R.layout.activity_food_main_description;
    }

    @Override
    protected void getDependancies(ActivityComponent component) {
        component.injection(this);
    }
    /**
     * Recomputed from FLAG at the start of onClick and setSheetData, so a value left over from an
     * earlier call is never used.
     */
    int Segment_id = 0;

    String TIME_NEW ="";
    /**
     * Segment id sent to CartActivity. It keeps its previous value, 0 at first, when onClick finds
     * the segment closed.
     */
    int seg = 0;

    /**
     * Formatted cart total written by the total_price observer and read by the currency_new
     * observer. The label therefore shows whatever total_price last produced.
     */
    String Value = "";
    @Override
    protected void setupView(Bundle savedInstanceState) {
        // Must run before any @BindView field is touched below, or those fields are still null.
        ButterKnife.bind(this);
        // The activity is both context and listener, so the reply to the favourite post arrives in
        // onFetchComplete.
        apiManagerNew =new ApiManagerNew(FoodMainDescriptionActivity.this,FoodMainDescriptionActivity.this);
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        // Color.parseColor throws IllegalArgumentException if the stored primary colour is not a
        // colour string. The same holds for every setBackgroundColor call below.
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));

        changeStatusbarColour(""+ sessionManager.getPrimaryColor());
        llout_viewCart.setBackgroundColor(Color.parseColor(""+ sessionManager.getPrimaryColor()));
        img_remove.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        add_new_variant.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        img_add.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        add_variant.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor()));
        btn_menu.setBackgroundColor(Color.parseColor(""+ sessionManager.getPrimaryColor()));
        // Passing this makes a tap on a product row call onItemClick, which opens the description
        // dialog.
        recyclerViewAdapter = new RecyclerViewAdapter(this);
        // Taps on rows of the two sheet lists do nothing at this level.
        recyclerViewAdapter2 = new RecyclerViewAdapter(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ListItemViewModel model) {

            }
        });
        recyclerViewAdapter3 = new RecyclerViewAdapter(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ListItemViewModel model) {

            }
        });
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        sheetBehavior2 = BottomSheetBehavior.from(bottom_sheet2);

        // Kept as a field so the category menu listener can scroll rv_list to a chosen section.
        linearLayoutManager = new LinearLayoutManager(this);
        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(recyclerViewAdapter);

        rv_customization.setLayoutManager(new LinearLayoutManager(this));
        linearLayoutManager2 = new LinearLayoutManager(rv_list.getContext(), RecyclerView.VERTICAL, false);
        rv_customization.setAdapter(recyclerViewAdapter2);

        rv_customization2.setLayoutManager(new LinearLayoutManager(this));
        rv_customization2.setAdapter(recyclerViewAdapter3);
        // With no item animator, swapping the saved-rows list redraws at once without change
        // animations.
        rv_customization2.setItemAnimator(null);
        // Pull-to-refresh gestures are off, but the status observer still shows and hides its
        // spinner.
        swipeToRefresh.setEnabled(false);


        // Concatenating with "" turns a missing extra into the text "null" instead of null, so the
        // equals calls below cannot throw. For FLAG "3" the "id" extra must hold a whole number,
        // because Integer.parseInt(id) is called in several places.
        FLAG = ""+getIntent().getStringExtra("FLAG");
        id = ""+getIntent().getStringExtra("id");
        image = ""+getIntent().getStringExtra("image");
        time = ""+getIntent().getStringExtra("time");
        segment_id = ""+getIntent().getStringExtra("segment_id");


        if(FLAG.equals("1")){
            // The "resto_data" extra must be a ModelMultService cell bean here and a HomePageModel
            // cell in the else branch, or the cast throws ClassCastException.
            cellContentsBean = (ModelMultService.DataBean.CellContentsBean) getIntent().getSerializableExtra("resto_data");
        }else if(FLAG.equals("3")){

        }
        else {
            cellContents = (HomePageModel.Data.CellContents) getIntent().getSerializableExtra("resto_data");
        }
        // Starting both totals at zero keeps the cart bar hidden until getTotalCount_Price reports
        // the stored count.
        foodDataBaseManager.total_count.setValue(0);
        foodDataBaseManager.total_price.setValue("0.0");

        // A segment counts as open only when both its own flag and the admin flag are true. For
        // example, segment open true and admin open false gives false, and that result is passed
        // as the second argument to fetchData.
        if(FLAG.equals("1")){

            Boolean business_segment_open = false;

            if(cellContentsBean.isIs_business_segment_open()==false){

                business_segment_open = cellContentsBean.isIs_business_segment_open();
            }else if(cellContentsBean.is_admin_business_segment_open==false){

                business_segment_open = cellContentsBean.is_admin_business_segment_open;
            }else {
                business_segment_open = true;
            }

            viewModel.fetchData(new ProductRequest(cellContentsBean.getBusiness_segment_id()),business_segment_open);
        }else if(FLAG.equals("3")) {
            // Segments reached with FLAG "3" are always fetched as open.
            viewModel.fetchData(new ProductRequest(Integer.parseInt(id)),true);
        }

        else {

            Boolean business_segment_open = false;

            if(cellContents.is_business_segment_open()==false){

                business_segment_open = cellContents.is_business_segment_open();
            }else if(cellContents.is_admin_business_segment_open()==false){

                business_segment_open = cellContents.is_admin_business_segment_open();
            }else {
                business_segment_open = true;
            }
            viewModel.fetchData(new ProductRequest(cellContents.getBusiness_segment_id()),business_segment_open);
        }
        // Shows the category menu at the right edge, 900 pixels down.
        btn_menu.setOnClickListener(view -> {
            powerMenu.showAtLocation(view, Gravity.RIGHT,0,900);
        });


        // Both close buttons act only on an expanded sheet; a sheet in any other state is left
        // alone.
        close_bottomsheet.setOnClickListener(view -> {
                    if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
        });
        close_bottomsheet2.setOnClickListener(view -> {

            if (sheetBehavior2.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        bck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        // Toggles the favourite. The local "TRUE"/"FALSE" flag is flipped before the request is
        // sent: action "2" goes out when the flag was "TRUE", and action "1" otherwise. The
        // business segment id follows the same FLAG split as everywhere else.
        fav_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap params = new HashMap();
                // Bundle.getInt returns 0 when there is no int extra under that key.
                params.put("segment_id", "" + getIntent().getExtras().getInt("segment_id"));

                if(FLAG.equals("1")){
                    params.put("business_segment_id", "" + cellContentsBean.getBusiness_segment_id());
                }
                else if(FLAG.equals("3")){
                    params.put("business_segment_id", "" + id);
                }
                else {
                    params.put("business_segment_id", "" + cellContents.getBusiness_segment_id());
                }


                if (sessionManager.getFav().equals("TRUE")) {
                    params.put("action", "2");
                    sessionManager.setFav("FALSE");

                } else {
                    params.put("action", "1");
                    sessionManager.setFav("TRUE");

                }
                // The spinner is hidden again in onFetchComplete.
                progressIndicator.smoothToShow();
                try {
                    apiManagerNew._post("FAV_STORE", "https://api.example/public/api/user/favourite-business-segment", params, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // bg works as a dimming layer. While a sheet slides, its alpha follows slideOffset, from 0
        // when collapsed to 1 when expanded. It is removed once the sheet settles collapsed. The
        // second callback does the same for sheetBehavior2.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == sheetBehavior.STATE_COLLAPSED) {
                    bg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                bg.setVisibility(View.VISIBLE);
                bg.setAlpha(slideOffset);

            }
        });sheetBehavior2.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == sheetBehavior2.STATE_COLLAPSED) {
                    bg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                bg.setVisibility(View.VISIBLE);
                bg.setAlpha(slideOffset);

            }
        });

        // The menu starts empty. The items and filterData observers fill it with the keys of
        // viewModel.hashMap, and each key is a section title.
        powerMenu = new PowerMenu.Builder(this)
                .setAnimation(MenuAnimation.SHOWUP_BOTTOM_RIGHT)
                .setHeight(1000)
                .setWidth(700)
                .setMenuColor(getResources().getColor(R.color.colorPrimary))
                .setMenuRadius(10f)
                .setMenuShadow(10f)
                .setTextColor(ContextCompat.getColor(this, R.color.white))
                .setTextGravity(Gravity.LEFT)
                .setTextSize(16)
                .setSelectedEffect(true)
                .setTextTypeface(Typeface.DEFAULT_BOLD)
                .setSelectedTextColor(Color.BLACK)
                .setOnMenuItemClickListener(onMenuItemClickListener)
                .build();
    }
    String FLAG = "";

    HashMap<String,HashSet<Integer>> map = new HashMap<>();
    String id =  "";
    String image =  "";String time =  "";
    String segment_id =  "";

    /**
     * Looks up the tapped title in viewModel.hashMap to get a row position, then scrolls rv_list
     * so that row sits 20 pixels below the top. Titles come from the same map's keys, so the
     * lookup finds a value. A title missing from the map would unbox null and throw.
     */
    private OnMenuItemClickListener<PowerMenuItem> onMenuItemClickListener = new OnMenuItemClickListener<PowerMenuItem>() {
        @Override
        public void onItemClick(int position, PowerMenuItem item) {
            linearLayoutManager.scrollToPositionWithOffset(viewModel.hashMap.get(item.getTitle()), 20);
            powerMenu.dismiss();
        }
    };

    @Override
    protected void bindObserver() {
        super.bindObserver();

        // Both the heart icon and the banner are redrawn here. True hides the banner. False loads
        // the segment image, chosen by FLAG, into bg_img and gives ll_main a 700-pixel top margin
        // so the list starts below the image.
        viewModel.booleanByValue.observe(this, aBoolean -> {

            if (sessionManager.getFav().equals("TRUE")){
                fav_location.setImageResource(R.drawable.red_heart);
            }else {
                fav_location.setImageResource(R.drawable.ic_favorite_border_dark_grey_24dp);
            }



        if (aBoolean) {
            bg_img.setVisibility(View.GONE);
        } else {
            bg_img.setVisibility(View.VISIBLE);
            if(FLAG.equals("1")){
                Glide.with(this).load(cellContentsBean.getImage()).into(bg_img);
            }else if(FLAG.equals("3")){
                Glide.with(this).load(image).into(bg_img);
            } else {
                Glide.with(this).load(cellContents.getImage()).into(bg_img);
            }
            FrameLayout.LayoutParams paramslinear = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            paramslinear.setMargins(0, 700, 0, 0);
            ll_main.setLayoutParams(paramslinear);
        }
    });
        // Adds the new rows to the list and asks the database manager to recount this segment's
        // cart, which updates total_count and total_price. It then rebuilds the menu from
        // viewModel.hashMap; the menu order follows HashMap iteration, not the order of the list.
        // The button is hidden when there are no sections.
        viewModel.items.observe(this, listItemViewModels -> {


        // A list of exactly two view models is treated as having no products and shows the empty
        // message.
        if (listItemViewModels.size() == 2) {
            tvNoProductFound.setVisibility(View.VISIBLE);
        } else {
            tvNoProductFound.setVisibility(View.GONE);
        }
            if(FLAG.equals("1")){
        foodDataBaseManager.getTotalCount_Price("FOOD_TABLE_PRODUCTS", cellContentsBean.getBusiness_segment_id());
            }else if(FLAG.equals("3")){
        foodDataBaseManager.getTotalCount_Price("FOOD_TABLE_PRODUCTS", Integer.parseInt(id));
            }
            else {
                foodDataBaseManager.getTotalCount_Price("FOOD_TABLE_PRODUCTS", cellContents.getBusiness_segment_id());
            }

        recyclerViewAdapter.addItems(listItemViewModels);
        powerMenu.clearItems();
        List<PowerMenuItem> arrList = new ArrayList<PowerMenuItem>();
        for (Map.Entry<String, Integer> entry : viewModel.hashMap.entrySet()) {
            arrList.add(new PowerMenuItem(entry.getKey().toString(),false));
        }
        if (arrList.size() == 0){
            btn_menu.setVisibility(View.GONE);
        }else {
            btn_menu.setVisibility(View.VISIBLE);
            powerMenu.addItemList(arrList);
        }
    });
        // Unlike the items observer, this one clears the list before adding, so a filter result
        // replaces the rows instead of appending. The menu list is refilled, but btn_menu is set
        // to GONE in either branch.
        viewModel.filterData.observe(this, listItemViewModels -> {

            if (listItemViewModels.size() == 2) {
                tvNoProductFound.setVisibility(View.VISIBLE);
            } else {
                tvNoProductFound.setVisibility(View.GONE);
            }
        rv_list.removeAllViews();
        recyclerViewAdapter.clearItems();
            if(FLAG.equals("1")){
        foodDataBaseManager.getTotalCount_Price("FOOD_TABLE_PRODUCTS", cellContentsBean.getBusiness_segment_id());
            }else if(FLAG.equals("3")){
                foodDataBaseManager.getTotalCount_Price("FOOD_TABLE_PRODUCTS", Integer.parseInt(id));
            }
            else {
                foodDataBaseManager.getTotalCount_Price("FOOD_TABLE_PRODUCTS", cellContents.getBusiness_segment_id());
            }
        recyclerViewAdapter.addItems(listItemViewModels);
        powerMenu.clearItems();
        List<PowerMenuItem> arrList = new ArrayList<PowerMenuItem>();
        for (Map.Entry<String, Integer> entry : viewModel.hashMap.entrySet()) {
            arrList.add(new PowerMenuItem(entry.getKey().toString(),false));
        }
        if (arrList.size() == 0){
            btn_menu.setVisibility(View.GONE);
        }else {
            btn_menu.setVisibility(View.GONE);
            powerMenu.addItemList(arrList);
        }
    });
        // Only COMPLETED and FETCHING change the spinner; any other status leaves it as it is.
        viewModel.status.observe(this, status -> {
        if (status.equals(Status.COMPLETED)) {
            swipeToRefresh.setRefreshing(false);
        } else if (status.equals(Status.FETCHING)) {
            swipeToRefresh.setRefreshing(true);
        }
    });

        // The cart bar is hidden at zero items. When it is shown and the segment came from a
        // HomePageModel cell that reports itself closed, it turns light grey. A count of 1 reads
        // "ITEM 1", and any other count uses the items string resource.
        foodDataBaseManager.total_count.observe(this, counts -> {
            if (counts == 0) {
                llout_viewCart.setVisibility(View.GONE);
            } else {
                llout_viewCart.setVisibility(View.VISIBLE);
                if(FLAG.equals("1")){

                }else if(FLAG.equals("3")){

                }
                else if(cellContents.is_business_segment_open()==false){
                    llout_viewCart.setBackgroundColor(getResources().getColor(R.color.light_gray));
                }
            }
            if (counts == 1) {
                txt_itemCount.setText("ITEM" + " " + counts);
            } else {
                txt_itemCount.setText(getString(R.string.items) + " " + counts);
            }
        });

    foodDataBaseManager.total_price.observe(this, priceTotal -> {
        DecimalFormat numberFormat0 = new DecimalFormat("0.00");

        DecimalFormat formatter = new DecimalFormat("#,##0.###", new DecimalFormatSymbols(Locale.US));
        try {
            // Price format "2" groups thousands and then swaps commas and dots: 1234.5 gives
            // "1,234.5" and then "1.234,5". Other formats use two decimals, e.g. "1234.50".
            if (sessionManager.getAppConfig().getData().getPrice_format().equalsIgnoreCase("2")) {
                String output = formatter.format(Double.parseDouble(priceTotal + ""));
                if (output.contains(",") || output.contains(".")) {
                    Value= output.replace(",", "#").replace(".", ",").replace("#", ".");
                } else Value = output;
            } else {
                Value = numberFormat0.format(priceTotal);
            }
        } catch (Exception e) {
            // Any failure, such as a missing app config or a total that is not a number, keeps the
            // raw total text unchanged.
            Value = priceTotal;
        }
    });
        foodDataBaseManager.currency_new.observe(this, priceTotal -> {

            // The label shows the currency, a space and Value to two places, e.g. a total of 12.5
            // shows as the currency followed by "12.50".
            // Price format "2" text is already grouped and is shown as it is.
            String  p = Value;
            try {
                if (!sessionManager.getAppConfig().getData().getPrice_format().equalsIgnoreCase("2")) {
                    // String.format uses the default locale, so the decimal mark can come out as a
                    // comma on some devices.
                    p= String.format("%.2f", Double.parseDouble(Value));
                }
            } catch (Exception e) {
                p = Value;
            }

            // The currency value arrives as this observer's argument; the amount comes from Value.
            txt_total.setText(priceTotal + " " +p);

        });
    }

    @Override
    public void onItemClick(ListItemViewModel t) {
    showDialog((ProductResponse.Data.ProductList.Product) t.payload());


    }

    void onBackClick() {
        finish();
    }

    /**
     * Collects the saved cart for this segment and opens CartActivity. Segment id, delivery time
     * and open state come from the FLAG source; FLAG "1" and "3" always count as open. The
     * database read and the JSON building run on the io scheduler, and the activity is started on
     * the main thread.
     */
    void onClick() {
        if(FLAG.equals("1")){
            business_segment_open = true;
            Segment_id = cellContentsBean.getBusiness_segment_id();
            TIME_NEW = cellContentsBean.getTime();
        }else if(FLAG.equals("3")){
            business_segment_open = true;
            Segment_id = Integer.parseInt(id);
            TIME_NEW = time;

        }
        else {
            business_segment_open = cellContents.is_business_segment_open();
            Segment_id = cellContents.getBusiness_segment_id();
            TIME_NEW = cellContents.getTime();

        }

        if (business_segment_open){
            // For an open segment, an int extra "segment_id" of 0 or missing becomes 3; any other
            // value is passed through.
            if (getIntent().getExtras().getInt("segment_id") == 0) {
                seg = 3;
            }else {
                seg = getIntent().getExtras().getInt("segment_id");
            }
        }

        // Each saved row becomes one JSON object. For example, a row with variant id 17, count 2
        // and option text "4,9" gives {"product_variant_id":17,"quantity":2,"options":[4,9]}.
        foodDataBaseManager.getFullCartFood("FOOD_TABLE_PRODUCTS", Segment_id)
                .map(new Function<List<ProductsTable>, JSONArray>() {
                    @Override
                    public JSONArray apply(List<ProductsTable> productsTables) throws Exception {
                        JSONArray arrProducts = new JSONArray();
                        for (ProductsTable productsTable : productsTables) {
                            JSONArray arrayList = new JSONArray();
                            // Option ids are stored as comma-joined text. Empty text yields an
                            // empty array, and every piece must parse as an int.
                            if(!productsTable.getOption().equals("")){
                                String[] strSplits = productsTable.getOption().split(",");
                                for (int i = 0; i < strSplits.length; i++) {
                                    arrayList.put(Integer.parseInt(strSplits[i]));}
                            }
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("product_variant_id", productsTable.getVarient_id());
                            jsonObject.put("quantity", productsTable.getProduct_count());
                            // Both branches store an "options" array, so the cart always receives
                            // that key, empty when there are no ids.
                            if (arrayList.length() != 0) {
                                jsonObject.put("options", arrayList);
                            } else {
                                jsonObject.put("options", new JSONArray());
                            }

                            arrProducts.put(jsonObject);
                        }

                        return arrProducts;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONArray>() {
                    @Override
                    public void accept(JSONArray jsonArray) throws Exception {
                        Log.e("####", jsonArray.toString());

                        // The extras service_id, type and delivery_address are copied over from
                        // this activity's own intent.
                        startActivity(new Intent(FoodMainDescriptionActivity.this, CartActivity.class)
                                .putExtra("segment_id",seg)
                                .putExtra("service_id", getIntent().getExtras().getString("service_id"))
                                .putExtra("products", jsonArray.toString()).putExtra("delivery_time",TIME_NEW)
                                .putExtra("type", getIntent().getExtras().getInt("type"))
                                .putExtra("bussiness_segment", "" + Segment_id)
                                .putExtra("delivery_address", getIntent().getSerializableExtra("delivery_address")));
                    }
                });
    }

    LinearLayoutManager linearLayoutManager;
    LinearLayoutManager linearLayoutManager2;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter on destroy lets rv_list drop its reference to it.
        rv_list.setAdapter(null);
    }

    /**
     * Builds a full-screen translucent dialog for one product. The food-type icon is tinted with
     * the foodVeg colour for type 1, foodNonVeg for type 2 and foodEgg for any other value. Empty
     * ingredients or description show "-". Each block is wrapped in its own try, so a failure in
     * one block still lets the dialog open. Tapping the image opens ViewRestaurantPhotoActivity
     * with the cover URL, and both ok and back_image dismiss the dialog.
     */
    void showDialog(ProductResponse.Data.ProductList.Product data) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.dialog_for_description);
        TextView txt_description = dialog.findViewById(R.id.txt_description);
        TextView txt_ingredients = dialog.findViewById(R.id.txt_ingredients);
        TextView txtName = dialog.findViewById(R.id.txtName);
        try {
            ImageView imageView = dialog.findViewById(R.id.dish_type);
            imageView.setVisibility(View.VISIBLE);
            if (data.getFood_type() == 1)
                imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.foodVeg), PorterDuff.Mode.SRC_IN);
            else if (data.getFood_type() == 2)
                imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.foodNonVeg), PorterDuff.Mode.SRC_IN);
            else
                imageView.setColorFilter(ContextCompat.getColor(imageView.getContext(), R.color.foodEgg), PorterDuff.Mode.SRC_IN);
        } catch (Exception ignored) {
        }
        try {
            txtName.setText("" + data.getProduct_name());
            if (data.getIngredients().equals("")) {
                txt_ingredients.setText("-");
            } else {
                txt_ingredients.setText(data.getIngredients());
            }

            if (data.getProduct_description().equals("")) {
                txt_description.setText("-");
            } else {
                txt_description.setText(data.getProduct_description());
            }
        } catch (Exception ignored) {
        }
        try {
            Picasso.get().load(data.getProduct_cover_image()).into((ImageView) dialog.findViewById(R.id.img));
        } catch (Exception ignored) {
        }

        dialog.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FoodMainDescriptionActivity.this, ViewRestaurantPhotoActivity.class)
                        .putExtra("ImageURL", "" + data.getProduct_cover_image()));
            }
        });

        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

 PowerMenu powerMenu;

    @Override
    public void onCustomizedClick(ListItemViewModel<ProductResponse.Data.ProductList.Product> data, boolean isFlag) {

        Log.e("###", "click");
        setSheetData(data, isFlag);

    }
    /**
     * Resolves Segment_id from FLAG first, because the saved-rows query below is keyed by it.
     */
    void setSheetData(ListItemViewModel<ProductResponse.Data.ProductList.Product> data, boolean isFlag) {

        if(FLAG.equals("1")){
            Segment_id = cellContentsBean.getBusiness_segment_id();
        }else if(FLAG.equals("3")){
            Segment_id = Integer.parseInt(id);
        }
        else {
            Segment_id = cellContents.getBusiness_segment_id();
        }

        // Loads the saved rows for this product and segment off the main thread, wraps each one in
        // a FoodVariantItemView and expands sheet 2 once they arrive. add_new_variant gets a new
        // listener on every call, so it always targets the product shown last: it reopens this
        // method in picker mode and collapses sheet 2.
        if (isFlag) {


            txt_product.setText(data.payload().getProduct_name());
            recyclerViewAdapter2.clearItems();
            recyclerViewAdapter3.notifyDataSetChanged();
            add_new_variant.setOnClickListener(view -> {
                setSheetData(data, false);
                sheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
            });

            foodDataBaseManager.getFullCartAccordingProductId("FOOD_TABLE_PRODUCTS", Segment_id,data.payload().getProduct_id())
                    .map(new Function<List<ProductsTable>, List>() {
                        @Override
                        public List apply(List<ProductsTable> productsTables) throws Exception {
                            List<FoodVariantItemView> variantItemViews = new ArrayList<>();
                            for (ProductsTable productsTable : productsTables) {
                                variantItemViews.add(new FoodVariantItemView(productsTable));
                            }
                            return variantItemViews;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List>() {
                        @Override
                        public void accept(List variantItemViews) throws Exception {
                            recyclerViewAdapter3.swapItemsAndNotify(variantItemViews);
                            recyclerViewAdapter3.notifyDataSetChanged();
                            sheetBehavior2.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    });

        } else {
            // Picker mode: sets the title, empties the picker list, resets the quantity to 1 and
            // expands sheet 1 only after the view model returns the option rows.
            Log.e("#######", "yes....");

            txt_product_option.setText(data.payload().getProduct_name());
            recyclerViewAdapter2.clearItems();
            recyclerViewAdapter2.notifyDataSetChanged();
            setCount();

            viewModel.getVarientList(data).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(customizationViewModels -> {

                        recyclerViewAdapter2.swapItemsAndNotify(customizationViewModels);
                        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    });

            // The listener is replaced on every call, so it always reads the options of the
            // product shown last. It reads each selection flag at click time, so picks made after
            // the sheet opened are included.
            add_variant.setOnClickListener(view -> {

                // The row key is the payload's getId, while getProduct_id is stored separately as
                // the second argument of addProductsFood.
                int  product_id = data.payload().getId();

                double price1 = 0.0;
                String option = "";
                int count = 0;
                ArrayList<Integer> itemID = new ArrayList<>();



// Without variants there is one row. Its price is the product price plus every selected option's
// price, with null or empty prices counted as 0. Example: product "100", group A picks row 0
// "Cheese" at "20" and row 2 "Olives" at "10", group B picks row 0 "Spicy" with no price. That
// gives price 130, option text "Cheese,Olives\nSpicy" and three option ids.
if (data.payload().getArr_variant().size() == 0){

    if (data.payload().getProduct_price()==null || data.payload().getProduct_price().equals("")) {
        price1 = 0.0;
    }else {
        price1 = Double.parseDouble(data.payload().getProduct_price());
    }


    for (int i = 0; i < data.payload().getArr_option().size(); i++) {
        int var = 0;

        for (int j = 0; j < data.payload().getArr_option().get(i).getCell_contents().size(); j++) {
            if (data.payload().getArr_option().get(i).getCell_contents().get(j).isSelected()) {
                price1 += data.payload().getArr_option().get(i).getCell_contents().get(j).getPrice()!= null && !data.payload().getArr_option().get(i).getCell_contents().get(j).getPrice().equals("") ? Double.parseDouble(data.payload().getArr_option().get(i).getCell_contents().get(j).getPrice()) : 0.0;
                itemID.add(data.payload().getArr_option().get(i).getCell_contents().get(j).getId());
                var++;

                // A newline starts a group's text only when that group's row 0 is selected; any
                // other selected row is joined with a comma.
                if (j == 0) {
                    if (option.equals("")) {
                        option = (data.payload().getArr_option().get(i).getCell_contents().get(j).getTitle());
                    } else {
                        option += "\n" + data.payload().getArr_option().get(i).getCell_contents().get(j).getTitle();
                    }
                } else {
                    option +=  "," + data.payload().getArr_option().get(i).getCell_contents().get(j).getTitle();
                }
            }
        }
        // A mandatory option group with nothing picked shows the message and leaves the click
        // handler before any row is written.
        if (data.payload().getArr_option().get(i).isMandatory() && var == 0) {
            Toast.makeText(this, "Please select mandatory option", Toast.LENGTH_SHORT).show();
            return;
        }
    }
    // With no options, the count is the stored count for product_id plus the chosen quantity. With
    // options, the ids are looked up first as the list text, e.g. [4,9] as "[4, 9]". A non-empty
    // result sets the count to just the chosen quantity. Otherwise the ids are joined as "4,9",
    // and the count is getOptionID's result plus the quantity; for example 3 stored plus 2 chosen
    // gives 5.
    if (option.isEmpty()) {
        count = foodDataBaseManager.getProductCountById(product_id, "FOOD_TABLE_PRODUCTS") + Integer.parseInt(txt_count.getText().toString());
    } else {
        if (option.isEmpty()) {
            count = 0;
        } else {
            if (!foodDataBaseManager.getOptionIDList(product_id, "FOOD_TABLE_PRODUCTS", itemID.toString()).equalsIgnoreCase("")) {
                count = Integer.parseInt(txt_count.getText().toString());
            } else {

                String itemIDs = "";
                for (int i = 0; i < itemID.size(); i++) {
                    if (!itemIDs.isEmpty()) {
                        itemIDs += ",";
                    }
                    itemIDs += itemID.get(i);
                }
                count = foodDataBaseManager.getOptionID(product_id, "FOOD_TABLE_PRODUCTS", itemIDs) + Integer.parseInt(txt_count.getText().toString());
            }
        }
    }

    // The price is stored as text and the variant title as empty; the option ids go through
    // viewModel.GetStringArray. The picker then collapses.
    foodDataBaseManager.addProductsFood(product_id, data.payload().getProduct_id(), data.payload().getProduct_name(), data.payload().getProduct_cover_image(), price1 + "", data.payload().getCurrency(), count, data.payload().getRestaurant_id(), "FOOD_TABLE_PRODUCTS", (viewModel.GetStringArray(itemID)), option,"");
    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

}else  {
boolean isSec2 = false;
    // Every selected item in a variant group becomes its own cart row keyed by that item's id, so
    // two selected sizes store two rows. Only an empty mandatory group shows a message.
    for (int k = 0; k < data.payload().getArr_variant().size(); k++) {
                for (int i = 0; i < data.payload().getArr_variant().get(k).getCell_contents().size(); i++) {
                    if (data.payload().getArr_variant().get(k).getCell_contents().get(i).isSelected()) {
                        ArrayList<Integer> itemID2 = new ArrayList<>();
                        int variId = 0;
                        String varientT = "";
                        double price2 = 0.0;
                        variId = data.payload().getArr_variant().get(k).getCell_contents().get(i).getId();
                        varientT = data.payload().getArr_variant().get(k).getCell_contents().get(i).getTitle();
                        // Each selected variant starts from its own price. If that is 0 and the
                        // product has a price, the product price is used instead.
                        price2 += data.payload().getArr_variant().get(k).getCell_contents().get(i).getPrice() == null || data.payload().getArr_variant().get(k).getCell_contents().get(i).getPrice().equals("") ? 0 : Double.parseDouble(data.payload().getArr_variant().get(k).getCell_contents().get(i).getPrice());

                        // a variant without its own price falls back to the product price
                        if (price2 == 0.0 && (data.payload().getProduct_price()!=null && !data.payload().getProduct_price().equals("")))
                            price2 = Double.parseDouble(data.payload().getProduct_price());

                        String option2 = "";
                        int count2 = 0;

                        // Option prices are added to each selected variant separately. For
                        // example, sizes at 200 and 300 with one option at 30 save rows at 230 and
                        // 330.
                        for (int n = 0; n < data.payload().getArr_option().size(); n++) {
                            int var = 0;
                            for (int j = 0; j < data.payload().getArr_option().get(n).getCell_contents().size(); j++) {
                                if (data.payload().getArr_option().get(n).getCell_contents().get(j).isSelected()) {
                                    price2 += data.payload().getArr_option().get(n).getCell_contents().get(j).getPrice()!= null && !data.payload().getArr_option().get(n).getCell_contents().get(j).getPrice().equals("") ? Double.parseDouble(data.payload().getArr_option().get(n).getCell_contents().get(j).getPrice()) : 0.0;
                                    itemID2.add(data.payload().getArr_option().get(n).getCell_contents().get(j).getId());
                                    var++;

                                    if (j == 0) {
                                        if (option2.equals("")) {
                                            option2 = (data.payload().getArr_option().get(n).getCell_contents().get(j).getTitle());
                                        } else {
                                            option2+= "\n" + data.payload().getArr_option().get(n).getCell_contents().get(j).getTitle();
                                        }
                                    } else {
                                        option2 +=  "," + data.payload().getArr_option().get(n).getCell_contents().get(j).getTitle();
                                    }
                                }
                            }
                            if (data.payload().getArr_option().get(n).isMandatory() && var == 0) {
                                Toast.makeText(this, "Please select mandatory option", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // Same count rules as the no-variant path, but keyed by the variant's id,
                        // so each variant row keeps its own count.
                        if (option2.isEmpty()) {
                            count2 = foodDataBaseManager.getProductCountById(variId, "FOOD_TABLE_PRODUCTS") + Integer.parseInt(txt_count.getText().toString());
                        } else {
                            if (option2.isEmpty()) {
                                count2 = 0;
                            }
                            else {
                                if (!foodDataBaseManager.getOptionIDList(variId, "FOOD_TABLE_PRODUCTS", itemID2.toString()).equalsIgnoreCase("")) {
                                    count2 = Integer.parseInt(txt_count.getText().toString());
                                } else {
                                    String itemIDs2 = "";
                                    for (int o = 0; o < itemID2.size(); o++) {
                                        if (!itemIDs2.isEmpty()) {
                                            itemIDs2 += ",";
                                        }
                                        itemIDs2 += itemID2.get(o);
                                    }
                                    count2 = foodDataBaseManager.getOptionID(variId, "FOOD_TABLE_PRODUCTS", itemIDs2) + Integer.parseInt(txt_count.getText().toString());
                                }
                            }
                        }
                        // Unlike the no-variant path, the variant title is stored as the last
                        // argument.
                        foodDataBaseManager.addProductsFood(variId, data.payload().getProduct_id(), data.payload().getProduct_name(),
                                data.payload().getProduct_cover_image(), price2 + "", data.payload().getCurrency(), count2,
                                data.payload().getRestaurant_id(), "FOOD_TABLE_PRODUCTS", (viewModel.GetStringArray(itemID2)),
                                option2, varientT);

                        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        isSec2 = true;

                    }
                }
                // This message does not return, so rows already saved in the same click stay
                // saved.
                if (data.payload().getArr_variant().get(k).isMandatory() && !isSec2) {
                    Toast.makeText(this, "Please select mandatory option", Toast.LENGTH_SHORT).show();

                }
    }

}



            });

        }

    }


    @Override
    public void onRemoveItems() {
        sheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Resets the quantity to 1 and rebinds both buttons, replacing their earlier listeners. Plus
     * has no upper limit. Minus stops at 1, so the quantity never drops below one. Both keep
     * strCount equal to the text in txt_count.
     */
    public void setCount() {
        txt_count.setText("1");
        strCount = "1";
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = Integer.parseInt(txt_count.getText().toString());
                count++;
                txt_count.setText("" + count);
                strCount = "" + count;

            }
        });
        img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = Integer.parseInt(txt_count.getText().toString());
                if (count != 1) {
                    count--;
                    txt_count.setText("" + count);
                    strCount = "" + count;
                }
            }
        });
    }

    private ApiManagerNew apiManagerNew;

    @Override
    public void onSwitchChange(boolean b) {
        Log.e("####kk",""+b);
        viewModel.setFilter(b ? 1 : 2,b);
    }

    @Override
    public void onAPIRunningState(int state, String methodName) {

    }

    @Override
    public void onFetchComplete(Object result, String methodName) {
        progressIndicator.smoothToHide();

                if (sessionManager.getFav().equals("TRUE")){
                    fav_location.setImageResource(R.drawable.red_heart);
                }else {
                    fav_location.setImageResource(R.drawable.ic_favorite_border_dark_grey_24dp);
                }
        Favstore returnsdp = SingletonGson.getInstance().fromJson(result + "", Favstore.class);
        Toast.makeText(this, ""+returnsdp.getMessage(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onFetchResultZero(String message, String methodName) {

    }
}
