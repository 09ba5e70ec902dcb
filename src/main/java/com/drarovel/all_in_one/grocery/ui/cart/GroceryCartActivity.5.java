package com.drarovel.all_in_one.grocery.ui.cart;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.drarovel.all_in_one.common.SelectedAddress;
import com.drarovel.all_in_one.common.base.adapter.ListItemViewModel;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartPaymentView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartReceiptItemView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TipItemView;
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
import com.drarovel.all_in_one.grocery.base.GroceryBaseActivity;
import com.drarovel.all_in_one.multiService.customization.paygate.PayGateActivity;
import com.drarovel.all_in_one.multiService.ui.ModelPayWeb;
import com.drarovel.all_in_one.multiService.ui.ModelRedirectResponse;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

/**
 * Grocery cart screen. It receives API callbacks, list clicks, payment choices, item updates, tips
 * and coupon removal, and hands gateway responses to the matching payment screen.
 */
public class GroceryCartActivity extends GroceryBaseActivity<GroceryCartViewModel> implements
        ApiManagerNew.APIFETCHER ,
        RecyclerViewAdapter.OnItemClickListener ,
        CartPaymentView.OnPaymentSelect   ,  GroceryCartItemView.OnItemUpdate  ,TipItemView.OnTipAdded ,
        CartReceiptItemView.OnRemoveCoupan {
    String PAYMENT_ID;
    String SLUG_NEW;
    ProgressDialog progressDialog;
    Dialog dialogOTP;
    SelectedAddress selectedAddress;
    /**
     * Starts empty rather than null so the "" + final_amount extras pass an empty string instead
     * of "null" before an amount is known.
     */
    String final_amount = "";
    String payment_option_id = "";

    /**
     * Reads the "_data" column from the first row the content resolver returns for this URI.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex("_data");
        return cursor.getString(idx);
    }

    String payment_status = "";


    @Override
    public void onCoupanRemove(ListItemViewModel<CartResponse.DataBean.Receipt> model) {
        // An empty code together with the receipt row position asks the view model to drop the
        // applied coupon. If the "segment_id" extra is absent, getInt gives 0. selectedAddress
        // must already be set.
        viewModel.applyCoupans( viewModel.cart_id ,
                getIntent().getExtras().getInt("segment_id"), selectedAddress.latitude , selectedAddress.longitude, ""  , "grocery" ,  model.position() );
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // A state of 0 shows the progress dialog and any other value dismisses it. Failures such
        // as the window already being gone are ignored.
        try {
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
     * When set to 1, the next "ONLINE_PAYMENT_WALLET" response is read as a Wipay-shaped model and
     * the flag is cleared. The slug branches are then skipped for that response.
     */
    int FLAG_NEW = 0 ;

    @Override
    public void onFetchComplete(Object result, String apitag) {
        // Responses are dispatched by API tag. Any parse or navigation failure falls into the
        // empty catch, so a malformed response leaves the screen unchanged.
        try {
            switch (apitag) {
                case "REDIRECT_URL": {
                    ModelRedirectResponse modelRedirectResponse = SingletonGson.getInstance().fromJson(result + "", ModelRedirectResponse.class);
                    // Double quotes are stripped from the webview URL. Request code 109 keeps this
                    // return apart from the 203 and 112 launches.
                    startActivityForResult(new Intent(GroceryCartActivity.this, PayGateActivity.class).putExtra("data", modelRedirectResponse.getData().getWebview_url().replace("\"", "")).putExtra("TOP_UP_AMOUNT", "" + final_amount), 109);

                }
                break;
                case "Budpay providers":
                    ModelBudPayProviders modelBudPayProviders = SingletonGson.getInstance().fromJson(result + "", ModelBudPayProviders.class);
                    startActivityForResult(new Intent(GroceryCartActivity.this, BudPayActivity.class)
                            .putExtra("script", result + "")
                            .putExtra("payment_option", (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()) + "")
                            .putExtra("TOP_UP_AMOUNT", viewModel.amount + ""), 203);

                    break;
                case "Airtel_Money":
                    ModelAirelPaymentGateway airelPaymentGateway = SingletonGson.getInstance().fromJson(result + "", ModelAirelPaymentGateway.class);
                    // The Airtel transaction id is stored before the OTP dialog is closed. If the
                    // dismiss throws, the id is still saved but the gateway screen does not open.
                    sessionManager.setAirtelTransactionId(airelPaymentGateway.getData().getId() + "");
                    dialogOTP.dismiss();
                    startActivityForResult(new Intent(GroceryCartActivity.this, AirtelMoneyPaymentGateway.class), 203);
                    break;
                case "ONLINE_PAYMENT_WALLET":
                    if (FLAG_NEW == 1) {
                        // The flag is cleared before parsing, so a failed parse still does not
                        // repeat the Wipay handling on the next response.
                        FLAG_NEW = 0;
                        ModelWipay wipay = SingletonGson.getInstance().fromJson(result + "", ModelWipay.class);
                        if (wipay.getResult().equals("1")) {
                            startActivityForResult(new Intent(GroceryCartActivity.this, PaymentGatewayWebView.class)
                                    .putExtra("url", wipay.getData().getUrl())
                                    .putExtra("successUrl", wipay.getData().getSuccess_url())
                                    .putExtra("failUrl", wipay.getData().getFail_url())
                                    .putExtra("pyamnetoptionid", PAYMENT_ID), 203);
                        }
                        // Returning here keeps the slug checks below from parsing the same
                        // response a second time.
                        return;
                    }
                    // SLUG_NEW must be set before this response arrives. A null slug throws here
                    // and the whole response is dropped. Only ORANGEMONEY_WEB is compared
                    // case-insensitively.
                    if (SLUG_NEW.equals("PESEPAY") || SLUG_NEW.equalsIgnoreCase("ORANGEMONEY_WEB")) {
                        ModelPayWeb modelPayWeb = SingletonGson.getInstance().fromJson(result + "", ModelPayWeb.class);
                        // The web view is opened only when the result field is exactly "1".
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

                    if (SLUG_NEW.equals("WAAFI")) {
                        // The local catch confines a malformed WAAFI response to this block, so
                        // the checks that follow still run.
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

                    // A payment_status of 3 shows the transaction status and closes the screen. A
                    // status of 2 marks the order as paid with payment_status "1" before placing
                    // it. Any other value leaves the screen open.
                    if (SLUG_NEW.equals("WAAFIPAY")) {
                        ModelWaafiPay modelWaafiPay = SingletonGson.getInstance().fromJson(result + "", ModelWaafiPay.class);

                        if (modelWaafiPay.getData().getPayment_status() == 3) {
                            Toast.makeText(GroceryCartActivity.this, "" + modelWaafiPay.getData().getTransaction_status(), Toast.LENGTH_LONG).show();
                            finish();
                        } else if (modelWaafiPay.getData().getPayment_status() == 2) {
                            payment_status = "1";
                            placeOrderCall();

                        }

                    } else if (SLUG_NEW.equals("UNI5PAY")) {
                        // Every field is concatenated with "", so a missing value reaches
                        // Uni5PayActivity as the text "null" rather than as a null extra.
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
        // The server's message is shown verbatim for any tag whose response reports a zero result.
        Toast.makeText(GroceryCartActivity.this, ""+result, Toast.LENGTH_SHORT).show();
    }
}
