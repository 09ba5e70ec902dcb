/*
 * Renders one delivery drop as a collapsible card in a PlaceHolderView list. The card shows the
 * drop location, one HolderProducts row for every product in the shared delivery data, receiver
 * name, phone and notes fields, and two image slots. Product rows write ticked products and their
 * typed quantities into selectorbucket, and the continue and save clicks read that map. The
 * library fills the @View fields and position before onResolved runs; onResolved then builds the
 * rows, sets the initial visibility and attaches the country picker. Image picking and the final
 * save are handed to the host activity when it is a DeliveryProductsSteps, and picked images come
 * back through onSet and onSetSecond.
 */
package com.drarovel.all_in_one.delivery;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.help.ExpandListener;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.bumptech.glide.Glide;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.View;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@Layout(R.layout.holder_location_layout)
public class HolderLocationLayout implements ApiManagerNew.APIFETCHER, ExpandListener , DeliveryProductsSteps.NewClassInterface , DeliveryProductsSteps.NewClassInterfaceSecond {


    /**
     * image1 and image2 hold the strings passed to onSet and onSetSecond; onClickSave treats
     * either one being non-empty as an image having been supplied, so images already loaded from
     * the drop's URLs do not count.
     */
    String image1 = "";
    String image2 = "";
    String image ="";
    /**
     * Recomputed by each onResolved as true only when every drop in data has its details filled,
     * then reported to the activity.
     */
    boolean readyToNextScreen = false;

    @View(R.id.et_receiver_name)
    TextView et_receiver_name;
    @View(R.id.et_receiver_phone)
    EditText et_receiver_phone;
    @View(R.id.et_additional_notes)
    EditText et_additional_notes;
    @View(R.id.continue_btn)
    Button continue_btn;
    @View(R.id.iv_first_iamge)
    ImageView iv_first_iamge;
    @View(R.id.placeHolderProducts)
    PlaceHolderView placeHolderProducts;
    @View(R.id.arrow)
    ImageView arrow;
    @View(R.id.downarrow)
    ImageView downarrow;
    @View(R.id.expandableView)
    LinearLayout expandableView;
    @View(R.id.btnSave)
    Button btnSave;
    @View(R.id.iv_second_image)
    ImageView iv_second_image;
    @View(R.id.tv_drop_point)
    TextView tv_drop_point;
    /**
     * Index of this card in the list, set by the library; sent to the activity on image clicks and
     * on save so it can tell which drop is meant.
     */
    @Position
    int position;
    @View(R.id.iv_tick)
    ImageView iv_tick;
    @View(R.id.productImageLayout)
    LinearLayout productImageLayout;
    @View(R.id.tv_product_image)
    TextView tv_product_image;
    /**
     * Owned by this holder and shared with its HolderProducts rows; the constructor clears it.
     * Keys are product indexes as strings (product 2 is "2");
     * values are the typed quantity text, which may be "" right after a box is ticked.
     */
    private HashMap<String, String> selectorbucket = new HashMap<>();
    @View(R.id.country_code)
    TextView country_code;
    @View(R.id.ll_show_image_first)
    LinearLayout ll_show_image_first;
    @View(R.id.ll_show_image_second)
    LinearLayout ll_show_image_second;
    @View(R.id.llImageFirst)
    LinearLayout llImageFirst;
    @View(R.id.llImageSecond)
    LinearLayout llImageSecond;

    /**
     * Written by the product rows' quantity watcher with a single row's value, but
     * onClickContinueBtn resets it to 0 before summing, so only the summed total decides the
     * minimum check.
     */
    int countUnits = 0;
    Activity context;
    @View(R.id.detailsLayout)
    LinearLayout detailsLayout;
    @View(R.id.recieversLayout)
    LinearLayout recieversLayout;
    ModelDeliveryDetails.DataBean.DeliveryDropDetailsBean deliveryDropDetailsBean;
    int checkOutId;
    /**
     * Initial phone code shown in country_code; the country picker overwrites the displayed text,
     * not this field.
     */
    String countryCode;
    SessionManager sessionManager;
    /**
     * Static and overwritten by setCountryCodeWithValidation, so isValidPhoneNumber checks against
     * the last country picked in any holder; the save checks this holder's own maxPhoneLength and
     * minPhoneLength. The defaults of 10 and 6 apply until a country is chosen.
     */
    private static int MAX_PHONE_LENGTH = 10; //can be set by config
    private static int MIN_PHONE_LENGTH = 6; //can be set by config
    /**
     * Per-holder limits read by isValidPhoneForThisDrop when saving; a country pick replaces the
     * defaults of 10 and 6.
     */
    private int maxPhoneLength = 10; //can be set by config
    private int minPhoneLength = 6; //can be set by config
    ModelDeliveryDetails.DataBean data;

    ApiManagerNew apiManagerNew;
    ProgressDialog progressDialog;

    /**
     * Stores the drop, the shared delivery data and the checkout id, clears the product map, and
     * registers this holder with the activity as both its first-image and second-image listener.
     */
    public HolderLocationLayout(Activity context, int checkOutId, String countryCode, ModelDeliveryDetails.DataBean.DeliveryDropDetailsBean deliveryDropDetailsBean, ModelDeliveryDetails.DataBean data) {
        this.context = context;
        this.checkOutId = checkOutId;
        this.deliveryDropDetailsBean = deliveryDropDetailsBean;
        this.countryCode = countryCode;
        this.data = data;
        sessionManager = new SessionManager(context);
        apiManagerNew = new ApiManagerNew(this, context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.loading));
        selectorbucket.clear();

        if (context instanceof DeliveryProductsSteps) {
            ((DeliveryProductsSteps) context).setClassListener(this);
        }
        if (context instanceof DeliveryProductsSteps) {
            ((DeliveryProductsSteps) context).setClassListenerSecondImage(this);
        }
    }


    @Resolve
    public void onResolved() {

        // Right-aligns the phone field for Arabic; if the language lookup throws, the field keeps
        // its layout gravity.
        try {
            if(sessionManager.getLanguage().equals("ar")){
                et_receiver_phone.setGravity(Gravity.RIGHT|Gravity.CENTER);
            }
        } catch (Exception e) {
        }

        // Appending "" turns a null location into the text "null" instead of failing.
        tv_drop_point.setText(deliveryDropDetailsBean.getDrop_location() + "");
        // Clearing first keeps a second resolve from adding a duplicate set of rows.
        placeHolderProducts.removeAllViews();


        // Rows are added in product list order, so each row's library position equals its product
        // index; onClickSave depends on this when it looks up map keys by index.
        for (int i = 0; i < data.getProduct_list().size(); i++) {
            placeHolderProducts.addView(new HolderProducts(selectorbucket, data.getProduct_list().get(i).getProduct_name(),
                    data.getProduct_list().get(i).getWeight_unit(), data.getProduct_list().get(i).getDelivery_product_image(), data.getProduct_list().get(i).getDescription(), data.getProduct_list().get(i).getPrice()));
        }


        // Only a lone drop can start open, and only while its details are unfilled; with two or
        // more drops every card starts collapsed, for example three drops give three closed cards.
        if (data.getDelivery_drop_details().size() == 1) {
            if (position == 0) {
                if (!deliveryDropDetailsBean.isDetails_fill_status()) {
                    expandableView.setVisibility(VISIBLE);
                } else {
                    expandableView.setVisibility(GONE);

                }


            }
        } else {
            expandableView.setVisibility(GONE);
        }


        continue_btn.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor() + ""));

        // When the drop already has a real first image (non-empty and not the fixed no-image URL),
        // both preview panels replace the pick buttons and both stored URLs are loaded; otherwise
        // both pick buttons are shown.
        if (!deliveryDropDetailsBean.getProduct_image_one().equals("") && !deliveryDropDetailsBean.getProduct_image_one().equals("https://assets-bucket.example/static-images/no-image.png?X-Amz-Content-Sha256=UNSIGNED-PAYLOAD&X-Amz-Algorithm=AWS4-HMAC-SHA256&X-Amz-Credential=YOUR_AWS_ACCESS_KEY_ID%2F20201128%2Fap-south-1%2Fs3%2Faws4_request&X-Amz-Date=20201128T091842Z&X-Amz-SignedHeaders=host&X-Amz-Expires=36000&X-Amz-Signature=YOUR_AWS_SIGNATURE")) {
            llImageFirst.setVisibility(GONE);
            ll_show_image_first.setVisibility(VISIBLE);
            llImageSecond.setVisibility(GONE);
            ll_show_image_second.setVisibility(VISIBLE);
            Glide.with(context).load(deliveryDropDetailsBean.getProduct_image_one()).into(iv_first_iamge);
            Glide.with(context).load(deliveryDropDetailsBean.getProduct_image_two()).into(iv_second_image);
        } else {
            llImageFirst.setVisibility(VISIBLE);
            ll_show_image_first.setVisibility(GONE);
            llImageSecond.setVisibility(VISIBLE);
            ll_show_image_second.setVisibility(GONE);
        }


        btnSave.setBackground(AppUtils.getRoundCornerBackground(sessionManager.getPrimaryColor() + ""));

        // Stops at the first unfilled drop. For fill states true, false, true the loop sets true,
        // then false at index 1 and breaks. With no drops the loop does not run and the previous
        // value stays, which is false on the first resolve.
        for (int i = 0; i < data.getDelivery_drop_details().size(); i++) {

            if (!data.getDelivery_drop_details().get(i).isDetails_fill_status()) {
                readyToNextScreen = false;
                break;
            } else {
                readyToNextScreen = true;
            }


        }

        if (context instanceof DeliveryProductsSteps) {
            ((DeliveryProductsSteps) context).onHolderReadyForNextScreen(readyToNextScreen);
        }


        // Previously saved receiver details are filled in only when a receiver name exists.
        if (!deliveryDropDetailsBean.getReceiver_name().equals("")) {

            et_receiver_name.setText(deliveryDropDetailsBean.getReceiver_name());
            et_receiver_phone.setText(deliveryDropDetailsBean.getReceiver_phone());
            et_additional_notes.setText(deliveryDropDetailsBean.getAdditional_notes());

        }


        country_code.setText(countryCode);


        // A filled drop gets the tick and loses both arrows and the panel; onCLick also refuses to
        // open it, so its details can no longer be edited from this card.
        if (deliveryDropDetailsBean.isDetails_fill_status()) {
            arrow.setVisibility(GONE);
            downarrow.setVisibility(GONE);
            iv_tick.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_tick_vector));
            expandableView.setVisibility(GONE);
        } else {
            arrow.setVisibility(VISIBLE);
            downarrow.setVisibility(GONE);
            iv_tick.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_check_circle_greyk_24dp));
        }

        // The dialog lists the configured countries in their config order, so the clicked index
        // passed to setCountryCodeWithValidation is also the country's index.
        country_code.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                AlertDialog.Builder builderSingle;
                // The dialog style depends on the session language.
                if(sessionManager.getLanguage().equalsIgnoreCase("ar")){
                    builderSingle = new AlertDialog.Builder(context, R.style.AlertDialogCustom444);
                }else{
                    builderSingle = new AlertDialog.Builder(context,R.style.AlertDialogCustom4441);
                }
                builderSingle.setTitle(R.string.select_country);

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_singlechoice);
                for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                    arrayAdapter.add(sessionManager.getAppConfig().getData().getCountries().get(i).getPhonecode() + " " + sessionManager.getAppConfig().getData().getCountries().get(i).getName());
                }

                builderSingle.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setCountryCodeWithValidation(which);
                        dialog.dismiss();
                    }
                });
                builderSingle.show();
            }
        });



        // this preview pin hides the product image section
        if (sessionManager.getPreviewPin().equals("21364390")) {
            productImageLayout.setVisibility(GONE);
            tv_product_image.setVisibility(GONE);
        }
    }

    /**
     * Applies the chosen country: the phone code text is replaced and the typed number is cleared,
     * then the country's limits become both this holder's limits and the static ones. For limits 8
     * and 9, the filter stops typing at 9 characters and the save rejects fewer than 8. Converting
     * through a string means a non-numeric limit throws NumberFormatException here.
     */
    private void setCountryCodeWithValidation(int which) {
        if (sessionManager.getAppConfig().getData().getCountries().size() > 0) {
            country_code.setText(sessionManager.getAppConfig().getData().getCountries().get(which).getPhonecode() + "");
            et_receiver_phone.setText("");
        }

        maxPhoneLength = Integer.parseInt(sessionManager.getAppConfig().getData().getCountries().get(which).getMaxNumPhone()+"");
        minPhoneLength = Integer.parseInt(sessionManager.getAppConfig().getData().getCountries().get(which).getMinNumPhone()+"");
        MAX_PHONE_LENGTH = maxPhoneLength;
        MIN_PHONE_LENGTH = minPhoneLength;

        Log.e("max_len - min_len", MAX_PHONE_LENGTH + " - " + MIN_PHONE_LENGTH);
        // setFilters replaces the whole filter array, so AppUtils.filter is passed again next to
        // the new length limit.
        et_receiver_phone.setFilters(new InputFilter[]{AppUtils.filter, new InputFilter.LengthFilter(MAX_PHONE_LENGTH)});
    }


    /**
     * Both length bounds are inclusive: with the defaults, 5 characters fail, and 6 to 10
     * characters go on to the Patterns.PHONE match.
     */
    public static final boolean isValidPhoneNumber(CharSequence phoneNumber) {
        if (phoneNumber == null || phoneNumber.length() < MIN_PHONE_LENGTH || phoneNumber.length() > MAX_PHONE_LENGTH) {
            return false;
        } else {
            return Patterns.PHONE.matcher(phoneNumber).matches();
        }
    }

    /**
     * Same rule as isValidPhoneNumber but with this holder's own limits, so another card's country
     * pick does not change the check.
     */
    private boolean isValidPhoneForThisDrop(CharSequence phoneNumber) {
        if (phoneNumber == null || phoneNumber.length() < minPhoneLength || phoneNumber.length() > maxPhoneLength) {
            return false;
        }
        return Patterns.PHONE.matcher(phoneNumber).matches();
    }

    /**
     * The pick-image button and the preview panel for each slot both send the same request with
     * this card's position.
     */
    @Click(R.id.llImageFirst)
    public void onClickFirstImage() {
        if (context instanceof DeliveryProductsSteps) {
            ((DeliveryProductsSteps) context).onHolderClickFirstImage(position);


        }

    }

    /**
     * Continue needs at least one ticked product; a ticked box with an empty quantity still counts
     * here, because ticking stores "" in the map. Moving on switches from the product details to
     * the receiver section and reports value 1 to the activity.
     */
    @Click(R.id.continue_btn)
    public void onClickContinueBtn() {

        if (selectorbucket.size() == 0) {
            Toast.makeText(context, "Please select no of products", Toast.LENGTH_SHORT).show();

        } else if (!sessionManager.getPreviewPin().equals("21364390")) {

            if (context instanceof DeliveryProductsSteps) {
                ((DeliveryProductsSteps) context).onValueForBackPress(1);
            }
            recieversLayout.setVisibility(VISIBLE);
            detailsLayout.setVisibility(GONE);

        } else {
            // With this preview pin, at least 5 units are needed. A total quantity of 4 shows
            // the toast and keeps the details layout.
            countUnits = 0;
            // Empty or non-numeric quantities count as 0; for quantities "2", "" and "3" the total
            // is 5, which passes.
            for (String qty : selectorbucket.values()) {
                try {
                    countUnits += Integer.parseInt(qty);
                } catch (NumberFormatException e) {
                }
            }
            if (countUnits < 5) {
                Toast.makeText(context, "Minimum order quantity is 5 units", Toast.LENGTH_LONG).show();
            } else {
                if (context instanceof DeliveryProductsSteps) {
                    ((DeliveryProductsSteps) context).onValueForBackPress(1);
                }
                recieversLayout.setVisibility(VISIBLE);
                detailsLayout.setVisibility(GONE);
            }

        }

    }


    @Click(R.id.llImageSecond)
    public void onClickSecondImage() {
        if (context instanceof DeliveryProductsSteps) {
            ((DeliveryProductsSteps) context).onHolderClickSecondImage(position);
        }
    }


    @Click(R.id.ll_show_image_first)
    public void onClickFirstNewImage() {
        if (context instanceof DeliveryProductsSteps) {
            ((DeliveryProductsSteps) context).onHolderClickFirstImage(position);
        }
    }


    @Click(R.id.ll_show_image_second)
    public void onClickSecondNewImage() {
        if (context instanceof DeliveryProductsSteps) {
            ((DeliveryProductsSteps) context).onHolderClickSecondImage(position);
        }
    }

    /**
     * Builds one JSON entry per ticked product that has a non-empty quantity, in product index
     * order. A ticked but empty product shows a toast and is skipped, while the loop carries on.
     * The save then goes ahead only if at least one entry exists, the receiver name and phone are
     * not empty, and the phone fits this drop's limits.
     */
    @Click(R.id.btnSave)
    public void onClickSave() {

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < data.getProduct_list().size(); i++) {
            JSONObject jsonObject;
            // Keys are product indexes as strings, matching the row positions used by
            // HolderProducts.
            if (selectorbucket.containsKey(i + "")) {
                {
                    try {
                        if (!selectorbucket.get(i + "").equals("")) {
                            jsonObject = new JSONObject();
                            jsonObject.put("id", data.getProduct_list().get(i).getId() + "");
                            jsonObject.put("price", data.getProduct_list().get(i).getPrice() + "");
                            jsonObject.put("delivery_product_image", data.getProduct_list().get(i).getDelivery_product_image() + "");
                            jsonObject.put("description", data.getProduct_list().get(i).getDescription() + "");
                            jsonObject.put("quantity", selectorbucket.get(i + ""));
                            jsonArray.put(jsonObject);
                        } else {
                            Toast.makeText(context, "Please put correct quantity", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // True when either image slot was filled through onSet or onSetSecond during this card's
        // life.
        boolean b = !image1.equals("") || !image2.equals("");
        if (jsonArray.length() == 0) {
            Toast.makeText(context, "Please put at least one product detail", Toast.LENGTH_SHORT).show();
        } else if (!et_receiver_name.getText().toString().equals("") && !et_receiver_phone.getText().toString().equals("")) {
            // The phone sent on is the code text followed by the trimmed number, for example "12"
            // and "345678" become "12345678".
            if (!isValidPhoneForThisDrop(et_receiver_phone.getText().toString())) {
                Toast.makeText(context, context.getResources().getString(R.string.valid_phone), Toast.LENGTH_SHORT).show();
            } else if (context instanceof DeliveryProductsSteps) {
                ((DeliveryProductsSteps) context).onHolderSave(b, position, image1, image2, checkOutId, deliveryDropDetailsBean.getId(),
                        jsonArray.toString() + "", et_receiver_name.getText().toString().trim(), country_code.getText().toString() + et_receiver_phone.getText().toString().trim(),
                        et_additional_notes.getText().toString() + "");

            }
        } else {
            Toast.makeText(context, R.string.receiver_details_are_must, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens the panel and shows the collapse arrow, only while the drop's details are unfilled.
     */
    @Click(2131363846)
    public void onCLick() {
        if (!deliveryDropDetailsBean.isDetails_fill_status()) {
            expandableView.setVisibility(VISIBLE);
            downarrow.setVisibility(VISIBLE);
            arrow.setVisibility(GONE);
        }

    }

    /**
     * Collapses regardless of fill status and brings back the expand arrow.
     */
    @Click(R.id.downarrow)
    public void downArrow() {
        expandableView.setVisibility(GONE);
        arrow.setVisibility(VISIBLE);
        downarrow.setVisibility(GONE);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {

    }

    /**
     * Expand and collapse callbacks only swap the arrow icon; the collapse also hides the panel.
     */
    @Override
    public void onExpandComplete() {
        arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_keyboard_arrow_down_black_24dp));
    }

    @Override
    public void onCollapseComplete() {

        expandableView.setVisibility(GONE);
        arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_black_24dp));
    }

    /**
     * Keeps the string for the save and shows the preview panel with the bitmap in place of the
     * pick button.
     */
    @Override
    public void onSet(String sixty_four_First_Image, Bitmap bitmap) {
        Log.e("Image", bitmap + "");
        image1 = sixty_four_First_Image;
        llImageFirst.setVisibility(GONE);
        ll_show_image_first.setVisibility(VISIBLE);
        Glide.with(context).load(bitmap).into(iv_first_iamge);

    }

    /**
     * Second-slot counterpart of onSet, filling image2 and the second preview.
     */
    @Override
    public void onSetSecond(String sixty_four_Second_Image, Bitmap bitmap) {
        image2 = sixty_four_Second_Image;
        Log.e("SecondImage", bitmap + "");
        llImageSecond.setVisibility(GONE);
        ll_show_image_second.setVisibility(VISIBLE);
        Glide.with(context).load(bitmap).into(iv_second_image);

    }


    @Override
    public void onFetchComplete(Object result_object, String tag) {
    }

    @Override
    public void onFetchResultZero(String message, String tag) {

    }


    /**
     * One product row with two alternate layouts chosen by the pricing flag in the app config;
     * each layout has its own checkbox and quantity field, and both write to the same map key for
     * this row.
     */
    @Layout(R.layout.raw_product)
    class HolderProducts {
        @View(R.id.mainlayout)
        LinearLayout mainlayout;
        @View(R.id.tv_product_name)
        TextView tvProductName;
        @View(R.id.tv_unit_product)
        TextView tvProductUnit;
        @View(R.id.et_product)
        EditText etProduct;
        @View(R.id.cb_select)
        CheckBox cbSelect;
        @View(R.id.inwaterText)
        TextView inwaterText;
        String productName;
        String weightUnit;
        String deliveryProductImage;
        String price;
        String description;
        /**
         * Row index in placeHolderProducts, used as the map key, so it must equal the product's
         * index in the product list.
         */
        @Position
        int pos;
        @View(R.id.selection_checkbox)
        CheckBox selection_checkbox;
        @View(R.id.product_name)
        TextView product_name;

        @View(R.id.product_price)
        TextView product_price;
        @View(R.id.product_unit)
        TextView product_unit;
        @View(R.id.product_qty_et)
        EditText product_qty_et;
        @View(R.id.productImage)
        ImageView productImage;
        @View(R.id.pricingLayout)
        LinearLayout pricingLayout;
        @View(R.id.productDesc)
        TextView productDesc;

        /**
         * Keeps only the display values; the row reads and writes the product map through the
         * enclosing holder's field.
         */
        public HolderProducts(HashMap<String, String> selectorbucket, String productName, String weightUnit, String deliveryProductImage, String description, String price) {
            this.productName = productName;
            this.weightUnit = weightUnit;
            this.deliveryProductImage = deliveryProductImage;
            this.price = price;
            this.description = description;
        }

        @Resolve
        void setData() {
            tvProductName.setText(productName);
            tvProductUnit.setText(weightUnit);
            // Ticking enables the quantity field and stores its current text, possibly "".
            // Unticking removes the key and clears the text; the watcher fired by that clear does
            // not re-add the key, because the key is gone and the text is empty.
            cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    etProduct.setEnabled(isChecked);
                    if (isChecked) {
                        selectorbucket.put(pos + "", etProduct.getText().toString() + "");

                    } else {
                        selectorbucket.remove(pos + "");
                        etProduct.setText("");
                    }
                }
            });
            selection_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    product_qty_et.setEnabled(isChecked);
                    if (isChecked) {
                        selectorbucket.put(pos + "", product_qty_et.getText().toString() + "");

                    } else {
                        selectorbucket.remove(pos + "");
                        product_qty_et.setText("");
                    }
                }
            });

            // Under the preview pin, empty or non-numeric text throws at the parse, so the map
            // write below is skipped and the previous quantity stays in the map. Without the pin,
            // non-empty text is stored even if the box is not ticked.
            product_qty_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (sessionManager.getPreviewPin().equals("21364390")) {
                            if (Integer.parseInt(product_qty_et.getText().toString()) < 5) {
                                product_qty_et.setBackgroundResource(R.drawable.red_border);
                                inwaterText.setVisibility(VISIBLE);
                            } else {
                                product_qty_et.setBackgroundResource(R.drawable.custom_edit_text_border);
                                inwaterText.setVisibility(GONE);
                            }
                        }
                        // Empty text is written only while the product is still in the map.
                        if (!product_qty_et.getText().toString().equals("") || selectorbucket.containsKey(pos + "")) {
                            selectorbucket.put(pos + "", product_qty_et.getText().toString() + "");
                        }
                        // Overwrites countUnits with this row's value alone; an empty field throws
                        // here and leaves it unchanged.
                        countUnits = Integer.parseInt(product_qty_et.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Same map rule as the pricing-layout watcher, without the minimum-quantity styling.
            etProduct.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (!etProduct.getText().toString().equals("") || selectorbucket.containsKey(pos + "")) {
                            selectorbucket.put(pos + "", etProduct.getText().toString() + "");
                        }



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The pricing layout shows the price prefixed with the currency from the user details,
            // along with the product image.
            if (sessionManager.getAppConfig().getData().getGeneral_config().isDelivery_product_pricing()) {
                mainlayout.setVisibility(GONE);
                pricingLayout.setVisibility(VISIBLE);
                product_name.setText(productName + "");
                product_price.setText(sessionManager.getUserDetails().get("currency") + " " + price);
                product_unit.setText(weightUnit + "");
                Glide.with(context).load(deliveryProductImage).into(productImage);
                // The description is shown only when non-empty; otherwise its visibility stays as
                // set in the layout.
                if (!description.equals("")) {
                    productDesc.setVisibility(VISIBLE);
                    productDesc.setText(description + "");
                }

            } else {
                pricingLayout.setVisibility(GONE);
                mainlayout.setVisibility(VISIBLE);
            }

        }
    }
}
