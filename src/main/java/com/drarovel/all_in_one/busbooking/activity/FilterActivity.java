/*
 * Shows a bus-search filter screen. It is seeded from the launching Intent's extras and returns
 * the user's choices to the caller as a RESULT_OK Intent that uses the same extra keys. Several
 * pieces of state are shared. The is_* flags, sortBy and sort_by_id are changed by view listeners.
 * The services id list is changed by each AmenitiesHolder row. The apply button copies all of
 * them, plus the current slider values, into the result. Amenity rows appear only after the
 * BUS_SERVICES request completes in onFetchComplete, and each row checks itself against services
 * when it is resolved.
 */
package com.drarovel.all_in_one.busbooking.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.busbooking.models.ModelBusServices;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mohammedalaa.seekbar.DoubleValueSeekBarView;
import com.mohammedalaa.seekbar.RangeSeekBarView;

import java.util.ArrayList;

public class FilterActivity extends BaseActivity implements ApiManagerNew.APIFETCHER{
    @BindView(R.id.filterView)
    LinearLayout filterView;

    @BindView(R.id.radiogrp)
    RadioGroup radiogrp;

    @BindView(R.id.toolbar)
    RelativeLayout toolbar;

    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rb3)
    RadioButton rb3;
    @BindView(R.id.rb4)
    RadioButton rb4;
    @BindView(R.id.rb5)
    RadioButton rb5;

    @BindView(R.id.discount_range_seekbar)
    RangeSeekBarView discount_range_seekbar;

    @BindView(R.id.price_range_seekbar)
    DoubleValueSeekBarView price_range_seekbar;

    @BindView(R.id.acIV)
    ImageView acIV;
    @BindView(R.id.nonacIV)
    ImageView nonacIV;
    @BindView(R.id.sleeperIV)
    ImageView sleeperIV;
    @BindView(R.id.seaterIV)
    ImageView seaterIV;

    @BindView(R.id.featureHolder)
    PlaceHolderView featureHolder;

    @BindView(R.id.onBackClick)
    ImageView onBackClick;

    @BindView(R.id.applyFilterButton)
    Button applyFilterButton;

    ApiManagerNew apiManagerNew;

    /**
     * Defaults used only when the try block stops early. getStringExtra returns null for a missing
     * key, so a missing price or discount extra turns these into null rather than "0".
     */
    String sortBy = "",minDiscount = "0",maxDiscount = "0",minPrice = "0",maxPrice = "0";
    /**
     * Each is_* field holds 0 or 1. sort_by_id holds a RadioButton view id, and 0 means no sort
     * button is chosen.
     */
    int is_ac = 0,is_nonac = 0,is_sleeper = 0,is_seater = 0 ,sort_by_id = 0;
    /**
     * Selected amenity ids. It is shared with every AmenitiesHolder row and sent back as
     * BUS_AMENITIES, so it is kept non-null from this point on.
     */
    ArrayList<Integer> services;
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Views must be bound before the try block, because the restore steps below call into
        // rb1..rb5, the seekbars and the toggle images.
        ButterKnife.bind(this);
        sessionManager = new SessionManager(this);
        apiManagerNew = new ApiManagerNew(this,this);
        services = new ArrayList<>();

        // Any exception, for example parseInt on a null MIN_PRICE, abandons the remaining restore
        // steps. The listeners below are still installed because they sit outside the try.
        try{

            sortBy = getIntent().getStringExtra("SORTBY");
            minPrice = getIntent().getStringExtra("MIN_PRICE");
            maxPrice = getIntent().getStringExtra("MAX_PRICE");
            minDiscount = getIntent().getStringExtra("MIN_DISCOUNT");
            maxDiscount = getIntent().getStringExtra("MAX_DISCOUNT");
            // readFlag accepts the flag whether the caller stored it as an int or as a String;
            // this screen returns it as a String.
            is_ac = readFlag("IS_AC");
            is_nonac = readFlag("IS_NON_AC");
            is_seater = readFlag("IS_SEATER");
            is_sleeper = readFlag("IS_SLEEPER");
            // Compared against RadioButton view ids because the apply button sends rb.getId() back
            // as SORT_BY_ID.
            sort_by_id = getIntent().getIntExtra("SORT_BY_ID",0);
            // The empty list is replaced only when the extra exists, so setdata and
            // onCheckBoxClick never see a null services.
            if (getIntent().getIntegerArrayListExtra("BUS_AMENITIES") != null) {
                services = getIntent().getIntegerArrayListExtra("BUS_AMENITIES");
            }

            // The checked button is restored before the listener at 168 is registered, so this
            // setChecked does not overwrite the sortBy read from the Intent.
            if (sort_by_id == rb1.getId()){
                rb1.setChecked(true);
            }
            else if ( sort_by_id == rb2.getId()){
                rb2.setChecked(true);
            }
            else if ( sort_by_id == rb3.getId()){
                rb3.setChecked(true);
            }
            else if ( sort_by_id == rb4.getId()){
                rb4.setChecked(true);
            }
            else if ( sort_by_id == rb5.getId()){
                rb5.setChecked(true);
            }
            else {
                // Covers sort_by_id 0 and any id that matches none of the five buttons.
                radiogrp.clearCheck();
            }

            // Paints each toggle to match its restored flag, using the same two looks that the
            // click listeners below switch between.
            if (is_ac == 1){
                selectedImageView(acIV);
            }else {
                unSelectedImageView(acIV);
            }
            if (is_nonac == 1){
                selectedImageView(nonacIV);
            }else {
                unSelectedImageView(nonacIV);
            }
            if (is_sleeper == 1){
                selectedImageView(sleeperIV);
            }else {
                unSelectedImageView(sleeperIV);
            }
            if (is_seater == 1){
                selectedImageView(seaterIV);
            }else {
                unSelectedImageView(seaterIV);
            }

            // For example, MIN_PRICE "500" sets the lower thumb to 500. A null or non-numeric
            // string throws here and skips the discount step.
            price_range_seekbar.setCurrentMinValue(Integer.parseInt(minPrice));
            price_range_seekbar.setCurrentMaxValue(Integer.parseInt(maxPrice));
            // Only the minimum discount drives the single-value discount bar. MAX_DISCOUNT is
            // carried through to the result without any control editing it.
            discount_range_seekbar.setCurrentValue(Integer.parseInt(minDiscount));

        }catch(Exception e){
            Log.e("Exception",""+e);
        }

        // Rows for featureHolder are added asynchronously in onFetchComplete, after this returns.
        callAmenititesAPI();

        radiogrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(RadioGroup radioGroup, int i) {
                 RadioButton rb = findViewById(i);
                 // The sort key comes from the button's label in upper case; for example, a label
                 // "Price" gives "PRICE".
                 sortBy = rb.getText().toString().toUpperCase();
                 sort_by_id = rb.getId();
              }
        });

        onBackClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        applyFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slider positions are read only at apply time; moving a slider does not change
                // any field.
                minDiscount = String.valueOf(discount_range_seekbar.getCurrentValue());
                minPrice =  String.valueOf(price_range_seekbar.getCurrentMinValue());
                maxPrice =  String.valueOf(price_range_seekbar.getCurrentMaxValue());

                // Extras use the same keys that onCreate reads, so the caller can pass this result
                // straight back in on the next launch. The flags go out as Strings, and SORT_BY_ID
                // as an int.
                Intent data = new Intent();
                data.putExtra("SORTBY",sortBy);
                data.putExtra("MIN_DISCOUNT",minDiscount);
                data.putExtra("MAX_DISCOUNT",maxDiscount);
                data.putExtra("MIN_PRICE",minPrice);
                data.putExtra("MAX_PRICE",maxPrice);
                data.putExtra("IS_AC",""+is_ac);
                data.putExtra("IS_NON_AC",""+is_nonac);
                data.putExtra("IS_SEATER",""+is_seater);
                data.putExtra("IS_SLEEPER",""+is_sleeper);
                data.putExtra("SORT_BY_ID",sort_by_id);
                data.putExtra("BUS_AMENITIES",services);
                // The result is set only here. Leaving through onBackClick finishes without a
                // result, which the caller receives as RESULT_CANCELED.
                setResult(RESULT_OK,data);
                finish();
            }
        });
        // Each toggle flips its flag. Going to 1 applies the selected look (primary-color tint on
        // the white corner background), and going to 0 applies the unselected look (white tint on
        // a primary background).
        acIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_ac == 0){
                    is_ac = 1;
                    acIV.setImageTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
                    acIV.setBackground(getResources().getDrawable(R.drawable.white_bg_corner));
                }else {
                    is_ac = 0;
                    acIV.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    acIV.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
                }
            }
        });
        nonacIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_nonac == 0){
                    is_nonac = 1;
                    nonacIV.setImageTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
                    nonacIV.setBackground(getResources().getDrawable(R.drawable.white_bg_corner));
                }else {
                    is_nonac = 0;
                    nonacIV.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    nonacIV.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
                }
            }
        });
        seaterIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_seater == 0){
                    is_seater = 1;
                    seaterIV.setImageTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
                    seaterIV.setBackground(getResources().getDrawable(R.drawable.white_bg_corner));
                }else {
                    is_seater = 0;
                    seaterIV.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    seaterIV.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
                }
            }
        });
        sleeperIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_sleeper == 0){
                    is_sleeper = 1;
                    sleeperIV.setImageTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
                    sleeperIV.setBackground(getResources().getDrawable(R.drawable.white_bg_corner));
                }else {
                    is_sleeper = 0;
                    sleeperIV.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
                    sleeperIV.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
                }
            }
        });
        // Runs after the listeners are set. For INTRACITY service the sleeper and seater toggles
        // are hidden, but their restored flags are still returned.
        setTheme(sessionManager.getPrimaryColor(), sessionManager.getSecondaryColor());
        if(sessionManager.getServiceTypeBusBooking().equals("INTRACITY")){
            sleeperIV.setVisibility(View.GONE);
            seaterIV.setVisibility(View.GONE);
        }
    }
    /**
     * Applies the primary color to the status bar, toolbar, slider fills, filter panel, radio
     * buttons and apply button. Color.parseColor throws IllegalArgumentException on a malformed
     * color string.
     */
    public void setTheme(String primary_color,  String secondaryColor) {
        changeStatusbarColour(primary_color);
        toolbar.setBackground(AppUtils.getBottomRoundBackground(primary_color));
        discount_range_seekbar.setFillColor(Color.parseColor(primary_color));
        price_range_seekbar.setFillColor(Color.parseColor(primary_color));
        filterView.setBackground(AppUtils.getRoundCornerBackground(primary_color));
        rb1.setButtonTintList(ColorStateList.valueOf(Color.parseColor(primary_color)));
        rb2.setButtonTintList(ColorStateList.valueOf(Color.parseColor(primary_color)));
        rb3.setButtonTintList(ColorStateList.valueOf(Color.parseColor(primary_color)));
        rb4.setButtonTintList(ColorStateList.valueOf(Color.parseColor(primary_color)));
        rb5.setButtonTintList(ColorStateList.valueOf(Color.parseColor(primary_color)));
        applyFilterButton.setBackground(AppUtils.getRoundCornerBackground(primary_color));
    }
    public void selectedImageView(ImageView selectedIV){
        selectedIV.setImageTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));
        selectedIV.setBackground(getResources().getDrawable(R.drawable.white_bg_corner));
    }
    /**
     * Converts the stored value to a String before parsing, so Integer 1 and "1" both give 1. No
     * extras or a missing key gives 0, and a non-numeric value throws NumberFormatException into
     * onCreate's catch.
     */
    private int readFlag(String key){
        Bundle extras = getIntent().getExtras();
        Object value = extras == null ? null : extras.get(key);
        return value == null ? 0 : Integer.parseInt(String.valueOf(value));
    }
    public void unSelectedImageView(ImageView selectedIV){
        selectedIV.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffffff")));
        selectedIV.setBackgroundColor(Color.parseColor(sessionManager.getPrimaryColor()));
    }
    /**
     * Posts with tag BUS_SERVICES and a null body. An exception thrown by the call is swallowed,
     * which leaves featureHolder empty.
     */
    public void callAmenititesAPI(){
        try{
            apiManagerNew._post("BUS_SERVICES", "https://api.example/public/api/user/bus-booking/get-bus-services", null, sessionManager);
        }catch (Exception e){

        }

    }
    @Override
    public void onAPIRunningState(int state, String tag) {

    }

    @Override
    public void onFetchComplete(Object data, String tag_name) {
        // The response is turned into a String and parsed as ModelBusServices JSON. Each entry in
        // data becomes one appended row. tag_name is not checked, and the only request this screen
        // sends is BUS_SERVICES.
        ModelBusServices modelBusServices = SingletonGson.getInstance().fromJson(""+data,ModelBusServices.class);
        for (int i = 0 ; i < modelBusServices.data.size() ; i ++){
            featureHolder.addView(new AmenitiesHolder(this,modelBusServices.data.get(i)));
        }
    }

    @Override
    public void onFetchResultZero(String error_msg, String tag_name) {

    }

    /**
     * One amenity row bound to holder_bus_services. It reads and changes the enclosing activity's
     * services list.
     */
    @Layout(R.layout.holder_bus_services)
    class AmenitiesHolder{

        @com.mindorks.placeholderview.annotations.View(R.id.cardView)
        CardView cardView;

        @com.mindorks.placeholderview.annotations.View(R.id.checkbox)
        CheckBox checkbox;

        @com.mindorks.placeholderview.annotations.View(R.id.icon)
        ImageView icon;

        @com.mindorks.placeholderview.annotations.View(R.id.name)
        TextView name;

        Context context;

        ModelBusServices.DataBean dataBean;
        SessionManager sessionManager;

        AmenitiesHolder(Context context, ModelBusServices.DataBean dataBean){
            this.context = context;
            this.dataBean = dataBean;
        }

        /**
         * Runs when the row is bound. It checks the box if the row's id is in services; for
         * example, services [3, 7] and a row with id 7 gives a checked box.
         */
        @Resolve
        private void setdata() {
            if (services.size() > 0){
                for (int i = 0 ; i < services.size() ; i ++){
                    if (dataBean.id == services.get(i)){
                        checkbox.setChecked(true);
                    }
                }
            }

            // A SessionManager is created per row here, because the constructor only stores the
            // context.
            sessionManager = new SessionManager(context);
            checkbox.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getSecondaryColor()));
            checkbox.setButtonTintList(ColorStateList.valueOf(Color.parseColor(sessionManager.getPrimaryColor())));

            Glide.with(context).load(dataBean.icon).into(icon);
            name.setText(dataBean.name);
            cardView.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(sessionManager.getSecondaryColor())));
        }

        /**
         * Keeps services in step with the box after each tap: a checked box adds the id, and an
         * unchecked box removes one occurrence of it.
         */
        @Click(R.id.checkbox)
        public void onCheckBoxClick(){
            if (checkbox.isChecked()){
                services.add(dataBean.id);
            }else{
                // The Integer cast selects remove(Object). Without it, id 3 would call remove(int)
                // and delete the element at position 3 instead.
                services.remove((Integer) dataBean.id);
            }
        }
    }
}
