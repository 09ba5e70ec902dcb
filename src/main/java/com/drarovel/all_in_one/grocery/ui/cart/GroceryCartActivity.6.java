package com.drarovel.all_in_one.grocery.ui.cart;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.CartRequest;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartPaymentView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartReceiptItemView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TipItemView;
import com.drarovel.all_in_one.grocery.base.GroceryBaseActivity;
import com.drarovel.all_in_one.multiService.customization.cinetpay.MyCinetPayActivity;
import com.drarovel.all_in_one.multiService.ui.MultiHomeScreenActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.AppUtils;
import com.hbb20.CountryCodePicker;
import com.sam.placer.PlaceHolderView;
import com.sam.placer.annotations.Click;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Position;
import com.sam.placer.annotations.Resolve;
import java.util.Date;
import java.util.HashMap;

/**
 * Cart screen for grocery orders. It picks a service type, requests checkout from the view model,
 * and starts wallet, Airtel Money or CinetPay payment flows.
 */
public class GroceryCartActivity extends GroceryBaseActivity<GroceryCartViewModel> implements ApiManagerNew.APIFETCHER ,
        RecyclerViewAdapter.OnItemClickListener
        , CartPaymentView.OnPaymentSelect, GroceryCartItemView.OnItemUpdate,
        TipItemView.OnTipAdded, CartReceiptItemView.OnRemoveCoupan {
    Dialog dialogOTP;
    private ApiManagerNew apiManagerNew;
    int position;
    /**
     * Starts empty; doCitePay refuses an empty amount.
     */
    String final_amount = "";
    int payment_id = -1;
    int updated_product_id;
    CartResponse.DataBean.Selection selection = new CartResponse.DataBean.Selection();
    String slug;
    String serviceid = "";
    PlaceHolderView container_service_type;
    SelectedAddress selectedAddress;


    @Override
    protected int provideId() {
        return R.layout.activity_grocery_cart;
    }


    private void numberDialogAirtelMoney(String Slug, String payment_option_id) {
        dialogOTP = new Dialog(GroceryCartActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialogOTP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = dialogOTP.getWindow();
        // Back dismisses the dialog the same way closeBtn does.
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
            if (sessionManager.getAppConfig().getData().isApp_isocode_list()) {
                ccp.setVisibility(View.VISIBLE);
                String currentlyAppliedCountry = "";
                String codes = "";
                String[] iso_code = new String[sessionManager.getAppConfig().getData().getCountries().size()];
                for (int i = 0; i < sessionManager.getAppConfig().getData().getCountries().size(); i++) {
                    currentlyAppliedCountry = this.sessionManager.getCountryCode();
                    String code = sessionManager.getAppConfig().getData().getCountries().get(i).getCountry_code();
                    // Builds a comma list of country codes with a trailing comma, e.g. "ke,ug,".
                    // The picker then offers only these countries.
                    codes = codes + code + ",";
                    iso_code[i] = code;
                }
                ccp.setCustomMasterCountries(codes);
                // Preselects the session's country. If the country list is empty, this code stays
                // "".
                ccp.setCountryForNameCode(currentlyAppliedCountry);
            }
        }

        phoneNumberEdt.setText("" + sessionManager.getUserDetails().get("user_phone_number"));

        if (Slug.equalsIgnoreCase("MAXICASH")) {
            title.setText("MaxiCash");
            phoneNumberEdt.setText("" + sessionManager.getUserDetails().get("user_phone_number"));

        }

        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                if (Slug.equals("WAAFIPAY")) {
                    HashMap<String, String> map = new HashMap<>();
                    // The dial code and the typed number are joined with no separator, so code 252
                    // and number 61234567 become "25261234567".
                    map.put("phone", ccp.getSelectedCountryCode() + phoneNumberEdt.getText().toString());
                    map.put("amount", "" + final_amount);
                    map.put("payment_method_id", "4");
                    map.put("booking_id", "" + viewModel.cart_id);
                    map.put("payment_option_id", "" + payment_option_id);
                    map.put("calling_from", "USER");

                    // A failed post is only logged and the dialog stays open.
                    try {
                        apiManagerNew._post("ONLINE_PAYMENT_WALLET",
                                "https://api.shop.example/public/api/user/online/make-payment", map, sessionManager);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (Slug.equalsIgnoreCase("MAXICASH")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone", "" + phoneNumberEdt.getText().toString());
                    // This branch sends viewModel.amount and no booking_id, while the other two
                    // send final_amount and cart_id.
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
                    // Any slug other than WAAFIPAY or MAXICASH goes to the Airtel endpoint. The
                    // msisdn is the number as typed, with no country code.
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
                dialogOTP.dismiss();
            }
        });
        dialogOTP.show();
    }

    /**
     * One radio row per service type inside container_service_type. The placer library fills pos
     * with the row's index.
     */
    @Layout(R.layout.layout_food_container)
    class HolderServiceType {
        @com.sam.placer.annotations.View(R.id.service_type_name)

        RadioButton service_type_name;

        @Position
        int pos;
        String servicename;

        public HolderServiceType(String s) {
            this.servicename = s;
        }

        @Resolve
        void setData() {
            service_type_name.setText(servicename );
            // The checked state comes from the activity-wide position, so at most one row shows as
            // checked after a refresh.
            if (position == pos){
                service_type_name.setChecked(true);
            }
            else{
                service_type_name.setChecked(false);
            }

            // This runs on every row bind. It only writes serviceid while the first row is
            // selected, so a checkout without any click still carries the first service's id.
            for (int i = 0; i< MultiHomeScreenActivity.modelMultService.getData().size(); i++){
                if (MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_title().equals("ALL SERVICES") ||
                        MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_title().equals("ZAAOU_ALL_SERVICES") ||
                        MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_title().equals("ALL_SERVICE_HIDDEN")){

                    for (int j = 0; j< MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().size(); j++){

                        // Prefixing with "" turns a null slug into the text "null" instead of
                        // throwing.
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
            // Position must be set before refresh so that rebinding checks only the clicked row.
            // Refresh also reruns setData, which resets serviceid when position is 0; the loop
            // below recomputes it either way.
            position = pos;
            container_service_type.refresh();
            for (int i = 0; i< MultiHomeScreenActivity.modelMultService.getData().size(); i++){
                if (MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_title().equals("ALL SERVICES") ||
                        MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_title().equals("ZAAOU_ALL_SERVICES") ||
                        MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_title().equals("ALL_SERVICE_HIDDEN")
                ){

                    for (int j = 0; j< MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().size(); j++){

                        if (MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(j).getTitle().equals(""+slug)){

                            // The clicked row index is reused as an index into arr_services, so
                            // rows must be added in the same order as arr_services. An index past
                            // its size throws IndexOutOfBoundsException.
                            serviceid = String.valueOf(MultiHomeScreenActivity.modelMultService.getData().get(i).getCell_contents().get(j).getArr_services().get(position).getId());
                            Log.e("serviceid" ,serviceid);


                        }



                    }

                }
            }
            // Needs the segment_id and products extras and a non-null selectedAddress. Every row
            // click starts a new checkout request.
            viewModel.createCheckout(new CartRequest(getIntent().getExtras().getInt("segment_id"), serviceid,
                    "", getIntent().getExtras().getString("products"),
                    Double.valueOf(selectedAddress.latitude), Double.valueOf(selectedAddress.longitude), "NO"), payment_id, updated_product_id, selection, slug);
        }
    }

    /**
     * An empty amount only shows a toast; nothing is launched.
     */
    private void doCitePay(String api_key,int site_id,String total_amount){
        if (total_amount.isEmpty()) {
            Toast.makeText(this, "Veuillez entrer un montant SVP", Toast.LENGTH_SHORT).show();
        } else {
            // The transaction id is the current time in milliseconds, so two calls within the same
            // millisecond get the same id.
            String transactionId = String.valueOf(new Date().getTime()) ;
            Intent intent = new Intent(GroceryCartActivity.this, MyCinetPayActivity.class);
            intent.putExtra("api_key", api_key);
            intent.putExtra("site_id", site_id);
            intent.putExtra("notify_url", "");
            intent.putExtra("transaction_id", transactionId);
            // Integer.valueOf throws NumberFormatException for amounts like "12.50" or anything
            // above 2147483647.
            intent.putExtra("amount", Integer.valueOf(total_amount));
            // The currency is always XOF, whatever currency is stored in the session.
            intent.putExtra("currency", "XOF");
            intent.putExtra("description", "");
            intent.putExtra("customer_id", "");

            startActivity(intent);

            // Finishing removes the cart from the back stack, so Back from payment does not return
            // here.
            finish();
        }
    }


}
