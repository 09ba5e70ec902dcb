package com.drarovel.all_in_one.grocery.ui.cart;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.common.base.adapter.RecyclerViewAdapter;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartPaymentView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.CartReceiptItemView;
import com.drarovel.all_in_one.common.food_grocery.viewholder.TipItemView;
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
import com.drarovel.all_in_one.grocery.base.GroceryBaseActivity;
import com.drarovel.all_in_one.multiService.customization.FlutterWavePaymentGatewaySDK;
import com.drarovel.all_in_one.multiService.customization.KhaltiActivity;
import com.drarovel.all_in_one.multiService.customization.MaxicashPay;
import com.drarovel.all_in_one.multiService.customization.Ozow;
import com.drarovel.all_in_one.multiService.customization.mpesa.MainMpesa;
import com.drarovel.all_in_one.multiService.customization.payU.PayUPayment;
import com.drarovel.all_in_one.multiService.customization.paytm.PaytmPayment;
import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;
import com.drarovel.all_in_one.multiService.ui.NewCardListActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.walletTransfer.WalletTransferActivityNew;
import com.drarovel.all_in_one.taxi.activities.CardListActivity;
import com.drarovel.all_in_one.taxi.activities.enterCardDetails.EnterCardDetailsActivity;
import java.text.DecimalFormat;
import java.util.HashMap;

// Payment-option handling for the cart: starts the payment flow for a single configured
// option, or shows a chooser dialog listing all options and starts the picked one.
public class GroceryCartActivity extends GroceryBaseActivity<GroceryCartViewModel> implements ApiManagerNew.APIFETCHER, RecyclerViewAdapter.OnItemClickListener, CartPaymentView.OnPaymentSelect, GroceryCartItemView.OnItemUpdate, TipItemView.OnTipAdded, CartReceiptItemView.OnRemoveCoupan {

    private ApiManagerNew apiManagerNew;

    /**
     * This holds the slug of the last option that set it. Only DPO, PAYWEB3, UNI5PAY, PESEPAY,
     * ORANGEMONEY_WEB, WAAFI, WAAFIPAY and MAXICASH write it, and it is never cleared here.
     */
    String SLUG_NEW;

    /**
     * This is the id, as text, of the option last handled outside the WEB_VIEW path.
     */
    String PAYMENT_ID;
    /**
     * The amount is kept as text and starts empty. CINETPAY, PAYSTACK_WEBVIEW and OZOH parse or
     * reshape it, so a non-numeric value fails only in those branches.
     */
    String final_amount = "";
    /**
     * This is set to 1 when a WEB_VIEW option is used and is never reset in this method.
     */
    int FLAG_NEW = 0;

    /**
     * This starts a payment for final_amount using the configured payment options. It re-reads the
     * options from sessionManager on every call, so a config change takes effect on the next call.
     */
    public void onSelectMethodPaymentMethods() {
        // When exactly one option is configured, it is started at once without asking. Zero
        // options, or more than one, open the chooser; with zero the dialog lists nothing and
        // offers only Cancel.
        if (sessionManager.getAppConfig().getData().getPaymentOption().size() == 1) {

            // The payment_type test runs before any slug test, so an option whose type is WEB_VIEW
            // always takes the make-payment request, whatever its slug. Only the WEB_VIEW paths
            // set FLAG_NEW, and nothing in this method sets it back to 0.
            if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getPayment_type().equalsIgnoreCase("WEB_VIEW")) {
                FLAG_NEW = 1;

                // This branch sits outside the try that guards the slug branches, so only the
                // _post call below is covered. An exception while building params, such as a
                // ClassCastException from the currency cast, propagates out of this method.
                HashMap<String, String> params = new HashMap<>();
                params.put("amount", "" + final_amount);
                params.put("payment_method_id", "4");
                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                params.put("calling_from", "USER");
                params.put("currency", "" + sessionManager.getUserDetails().get("currency"));
                try {
                    // The WEB_VIEW request and the DPO, PAYWEB3, UNI5PAY, PESEPAY, ORANGEMONEY_WEB
                    // and WAAFI branches share this tag and this endpoint. They differ only in
                    // payment_option_id and in whether, and which, currency is sent. An exception
                    // from _post is printed and dropped, so the user sees nothing if the call
                    // cannot be made.
                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    // The tag is "DPO", but this logs the slug of whichever option is being
                    // handled.
                    Log.e("DPO", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug());
                    // PAYMENT_ID is set for every selection outside the WEB_VIEW path before
                    // dispatch. It is therefore updated even when the branch then fails or only
                    // shows a toast.
                    PAYMENT_ID = "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId();

                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("CONEKTA") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("STRIPE")) {

                        // CONEKTA and STRIPE are matched case-sensitively. The card list is
                        // started without a result, and FLAG_ACTIVITY_FORWARD_RESULT hands its
                        // eventual result to whatever started this activity. Android throws if
                        // that flag is combined with startActivityForResult, so this launch has to
                        // stay a plain startActivity.
                        startActivity(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug())
                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                .putExtra("KEY", "").addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        // Finishing here takes the cart off the back stack, so back from the card
                        // list does not return to it. The same pairing of forward-result and
                        // finish() is used for PINPAYMENT, PEACHPAYMENT, OZOH and MaxiCash.
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAGOPLUX")) {
                        // PAYMENT_TYPE here is the app-level add_card_option, not this option's
                        // slug. Request code 100 is shared with PAYSTACK.
                        startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                .putExtra("FLAG", "0")
                                .addCategory("FROM_CHECKOUT"), 100);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("KHALTI")) {
                        // KHALTI is started without a result, so the cart stays open and gets
                        // nothing back. BILLBOX, Webxpay, iHela and MOMOPAY behave the same way.
                        startActivity(new Intent(GroceryCartActivity.this, KhaltiActivity.class)
                                .putExtra("TOP_UP_AMOUNT", final_amount)
                        );
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("SAMPAY")) {
                        // SAMPAY uses request code 112 here, but 203 in the chooser path. The same
                        // split applies to PAYPAY, N_GENIUS, PAYGO,
                        // ORANGEMONEYCORE/ORANGE_MONEY_B2B, PAYFAST, M-PESA, PAYTM, FLUTTERWAVE
                        // and interswitch. Any result handling keyed on the code sees different
                        // values depending on how the option was reached.
                        startActivityForResult(new Intent(GroceryCartActivity.this, SampayActivity.class)
                                .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", final_amount), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("BUDPAY")) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("currency", "" + (String) sessionManager.getUserDetails().get("currency"));
                        params.put("slug", "BUDPAY");
                        params.put("for", "USER");
                        try {
                            // This BUDPAY request sends only currency, slug and for; no amount
                            // goes with it.
                            apiManagerNew._post("Budpay providers", "https://shop-backend.example/public/api/user/bud-pay/get-service-providers", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("SERFINSA")) {
                        // SERFINSA is matched case-sensitively and passes the amount under AMOUNT
                        // rather than TOP_UP_AMOUNT.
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
                        // AIRTEL, WAAFIPAY and MAXICASH all go through numberDialogAirtelMoney,
                        // which receives the slug and the option id as text. AIRTEL does not set
                        // SLUG_NEW, so after AIRTEL that field still holds whatever an earlier
                        // selection stored.
                        numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug(), "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("FLEX_PAY")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, FlexPayActivity.class).putExtra("amount", "" + final_amount).putExtra("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("WAAFIPAY")) {
                        // SLUG_NEW is written before the number dialog opens, so it already holds
                        // this slug while that dialog is showing.
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug(), "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("TINGG")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, TinggActivity.class)
                                .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", "" + final_amount), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYPAY")) {

                        // PAYPAY reuses SampayActivity and adds an empty Booking_id and
                        // callingFrom BOOKING. In each path it uses the same request code as
                        // SAMPAY.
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

                        // ORANGEMONEYCORE and ORANGE_MONEY_B2B share one activity. The slug,
                        // passed as TITLE, is the only extra that differs between the two.
                        startActivityForResult(new Intent(GroceryCartActivity.this, OrangeMoneyCorePaymentGatewayActivity.class)
                                .putExtra("TITLE", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug())
                                .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", final_amount), 112);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("CINETPAY") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("Cinetpay") || sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("CinetPay")) {

                        // Every casing of CINETPAY matches, because all three tests use
                        // equalsIgnoreCase. replace() strips the literal ".0" wherever it occurs,
                        // so "150.0" is sent as "150".
                        String amount = final_amount;
                        amount = amount.replace(".0", "");
                        // The option's api_public_key is parsed as an int and passed as
                        // doCitePay's currency argument. A non-numeric key throws
                        // NumberFormatException; the outer catch logs it and no payment starts.
                        int currency = Integer.parseInt(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_public_key());
                        doCitePay(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams_arr().getApi_secret_key(), currency, amount);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("TELEBIRRPAY")) {

                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", "" + final_amount);
                        params.put("type", "1");
                        try {
                            apiManagerNew._post("TELEBIRR_PAY", "https://shop-backend.example/public/api/user/generateTelebirrPayUrl", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MOMOPAY")) {

                        // MOMOPAY and PAWAPAY use the lower-case keys amount, pyamnetoptionid and
                        // currency, not TOP_UP_AMOUNT. The keys must match what the started
                        // activity reads.
                        startActivity(new Intent(GroceryCartActivity.this, MomopayActivity.class)
                                .putExtra("amount", "" + final_amount)
                                .putExtra("pyamnetoptionid", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("currency", "" + (String) sessionManager.getUserDetails().get("currency")));

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAWAPAY")) {
                        // PAWAPAY takes viewModel.amount, not final_amount, and so do BINANCE and
                        // MaxiCash. The two values can differ, so changing one does not change
                        // what these gateways are sent.
                        startActivityForResult(new Intent(this, PawaPayActivity.class)
                                .putExtra("amount", "" + viewModel.amount)
                                .putExtra("pyamnetoptionid", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("currency", "" + (String) sessionManager.getUserDetails().get("currency")), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAYAW")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, PayawActivity.class)
                                .putExtra("FROM", "BOOKING")
                                .putExtra("TOP_UP_AMOUNT", final_amount), 203);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MPESA")) {

                        HashMap<String, String> params = new HashMap<>();
                        // The phone code and number are joined with no separator. If either entry
                        // is absent from the user details, Java string concatenation inserts the
                        // text "null".
                        params.put("phone", ((String) sessionManager.getUserDetails().get("user_phone_code")) + ((String) sessionManager.getUserDetails().get("user_phone_number")));
                        params.put("amount", "" + final_amount);
                        params.put("type", "1");
                        try {
                            apiManagerNew._post("MPESA_ADD_MONEY", "https://shop-backend.example/public/api/user/mpessaAddmoney", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getName().equals("M-PESA")) {
                        // The MPESA slug test comes first, so an option whose slug is MPESA never
                        // reaches this name-based M-PESA branch, whatever its name. This branch
                        // sends only the bare phone number, without the phone code.
                        startActivityForResult(new Intent(this, MainMpesa.class)
                                .putExtra("amount", "" + final_amount)
                                .putExtra("phone", "" + (String) sessionManager.getUserDetails().get("user_phone_number")), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PayGate")) {

                        // PayGate is matched ignoring case. The card list gets payment_option
                        // rather than PAYMENT_ID and no forward-result flag, and the cart then
                        // finishes, so no result comes back to this activity.
                        startActivity(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", "" + final_amount));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("DPO")) {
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
                        startActivity(new Intent(GroceryCartActivity.this, NewCardListActivity.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug())
                                .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAYWEB3")) {
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", final_amount);
                        params.put("payment_method_id", "4");
                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                        params.put("calling_from", "USER");
                        // PAYWEB3 always sends the currency ZAR, not the user's currency.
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
                        params.put("currency", "" + (String) sessionManager.getUserDetails().get("currency"));

                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYSTACK_WEBVIEW")) {
                        // The amount is rounded to a whole number by DecimalFormat("#"), which
                        // uses HALF_EVEN by default, and then "00" is appended, giving whole units
                        // times 100. For example, "12.34" becomes "12" and then "1200", and
                        // "149.5" becomes "150" and then "15000". An empty final_amount makes
                        // parseDouble throw, and Integer.parseInt throws once the rounded value is
                        // above 2147483647. Both exceptions land in the outer catch, so no request
                        // is sent.
                        String AmtVal = new DecimalFormat("#").format(Double.parseDouble("" + final_amount));
                        int add = Integer.parseInt(AmtVal);
                        AmtVal = add + "" + "00";
                        Log.e("ADD", "" + add);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("email", "" + (String) sessionManager.getUserDetails().get("user_email"));
                        params.put("amount", "" + AmtVal);
                        try {
                            // This request goes straight to the Paystack transaction initialize
                            // endpoint, not to the shop backend. The option's api_secret_key is
                            // passed as the last argument.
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
                        params.put("currency", (String) sessionManager.getUserDetails().get("currency"));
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
                        params.put("currency", (String) sessionManager.getUserDetails().get("currency"));
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PEACHPAYMENT")) {
                        startActivity(new Intent(GroceryCartActivity.this, NewCardListActivity.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug())
                                .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PEACH_SERVER_TO_SERVER")) {
                        startActivityForResult(new Intent(GroceryCartActivity.this, PeachEnterCardActivity.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug())
                                .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency")), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("BINANCE")) {

                        startActivityForResult(new Intent(GroceryCartActivity.this, PagoMovilActivity.class)
                                .putExtra("TOP_UP_AMOUNT", viewModel.amount)
                                .putExtra("PAYMENT_OPTION_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId()), 203);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("DIBSY_PAYMENT")) {

                        startActivityForResult(new Intent(GroceryCartActivity.this, DipsyPaymentActivity.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug())
                                .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("TOP_UP_AMOUNT", "" + final_amount)
                                .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency")), 203);

                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("OZOH")) {
                        startActivity(new Intent(GroceryCartActivity.this, Ozow.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("TOP_UP_AMOUNT", (Double.parseDouble(final_amount) % 1 == 0) ? "" + (int) (Double.parseDouble(final_amount)) : final_amount)
                                .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams())
                                .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("WAAFI")) {
                        // WAAFI is compared with equals, while WAAFIPAY uses equalsIgnoreCase on
                        // the whole string, so neither slug can reach the other's branch. Unlike
                        // most make-payment requests here, this one sends no currency; DPO leaves
                        // it out as well.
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
                        // "MAXICASH" and "MaxiCash" are both compared with equals, so the two
                        // spellings take different flows. The upper-case one asks for a number,
                        // and the mixed-case one opens MaxicashPay.
                        SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug();
                        numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug(), "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId());
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("MaxiCash")) {

                        startActivity(new Intent(GroceryCartActivity.this, MaxicashPay.class)
                                .addCategory("FROM_WALLET")
                                .putExtra("TOP_UP_AMOUNT", viewModel.amount)
                                .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                                .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(0).getParams())
                                .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                        finish();
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("PAYFAST")) {

                        // PAYFAST gets the amount under the lower-case key amount, with request
                        // code 112 here and 203 in the chooser.
                        startActivityForResult(new Intent(GroceryCartActivity.this, PayFastPaymentGateway.class).putExtra("amount", final_amount), 112);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equals("IllicoCash")) {
                        // Only IllicoCash, YOPayments and PAYPAL turn away an empty final_amount.
                        // Every other branch sends whatever final_amount holds, "" included.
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
                        // The SECERT_KEY extra carries api_encrypted_key, not api_secret_key, and
                        // ISLIVE carries is_live as text. interswitch receives the same three
                        // extras.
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
                            // YOPayments uses request code 1010 in both paths, a value no other
                            // branch uses.
                            startActivityForResult(new Intent(GroceryCartActivity.this, WalletTransferActivityNew.class)
                                    .putExtra("TOP_UP_AMOUNT", "" + final_amount), 1010);
                        } else {
                            Toast.makeText(GroceryCartActivity.this, "" + getResources().getString(R.string.please_enter_valid_amount), Toast.LENGTH_SHORT).show();
                        }
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYSTACK")) {
                        // The whole slug is compared ignoring case, so PAYSTACK_WEBVIEW does not
                        // match here. This path opens CardListActivity, while the chooser path
                        // opens NewCardListActivity with the same extras and request code 100.
                        startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                .putExtra("TOP_UP_AMOUNT", final_amount)
                                .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                .addCategory("FROM_CHECKOUT"), 100);
                    } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(0).getSlug().equalsIgnoreCase("PAYPAL")) {
                        if (!final_amount.equals("")) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("currency", "" + (String) sessionManager.getUserDetails().get("currency"));
                            params.put("amount", "" + final_amount);
                            // The PayPal request always sends for "1" and segment_type WALLET,
                            // along with the user's currency.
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

                        // This is the fallback for any slug not matched above. It opens the card
                        // list with only the amount and finishes the cart. A null slug never gets
                        // here, because the first comparison throws and the outer catch logs it.
                        startActivity(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                .putExtra("TOP_UP_AMOUNT", "" + final_amount));
                        finish();
                    }
                } catch (Exception e) {
                    // This catches any exception from the slug branches, such as a null slug, an
                    // unparsable amount or key, or a ClassCastException from a user-detail cast.
                    // The exception is logged, no flow is started, and the user is shown no
                    // message.
                    DrarovelLog.logE("TAG", "Exception caught while calling API " + e.getMessage());
                }
            }
        } else {
            // The chooser lists every configured option. The tapped row feeds the same slug
            // dispatch as the single-option path; the differences are noted at each branch.
            AlertDialog.Builder builder = new AlertDialog.Builder(GroceryCartActivity.this);
            builder.setTitle(R.string.payment_methods);
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(GroceryCartActivity.this, android.R.layout.select_dialog_singlechoice);

            for (int i = 0; i < sessionManager.getAppConfig().getData().getPaymentOption().size(); i++) {
                // This exact, case-sensitive name gets a fixed label in place of its name or
                // translation.
                if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName().equals("Pagoplux (Mobile Gateway)")) {
                    arrayAdapter.add("Cambiar método de pago");
                } else {
                    // An empty translation falls back to the name. The "" prefix turns a null name
                    // into the text "null" rather than failing.
                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(i).getPayment_option_translation().equalsIgnoreCase("")) {
                        arrayAdapter.add("" + sessionManager.getAppConfig().getData().getPaymentOption().get(i).getName());
                    } else {
                        arrayAdapter.add("" + sessionManager.getAppConfig().getData().getPaymentOption().get(i).getPayment_option_translation());
                    }
                }


            }

            // Cancel only closes the dialog; no option is picked and no field changes.
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {

                    // `which` is the row position in the adapter, and the rows were added in the
                    // same order as getPaymentOption(), so it indexes that list directly. The
                    // option list has to stay the same between building the dialog and the tap, or
                    // the row maps to a different option.
                    if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getPayment_type().equalsIgnoreCase("WEB_VIEW")) {
                        FLAG_NEW = 1;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("amount", "" + final_amount);
                        params.put("payment_method_id", "4");
                        params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                        params.put("calling_from", "USER");
                        params.put("currency", "" + (String) sessionManager.getUserDetails().get("currency"));
                        try {
                            apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Log.e("DPO", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug());
                            PAYMENT_ID = "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId();

                            // The branch order here differs from the single-option path. No two
                            // slug tests can match the same slug, but PAYU, M-PESA and PAYTM are
                            // tested on the name, so an option whose slug matches an earlier
                            // branch never reaches them.
                            if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("CONEKTA") || sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("STRIPE")) {

                                startActivity(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                        .addCategory("FROM_WALLET")
                                        .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount)
                                        .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                        .putExtra("KEY", "").addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                finish();
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("SERFINSA")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, EnterCardDetailsActivity.class)
                                        .putExtra("PUBLIC_KEY", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_public_key())
                                        .putExtra("slug", "SERFINSA")
                                        .putExtra("AMOUNT", final_amount), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAGOPLUX")) {
                                // PAGOPLUX is started with the same extras and request code 100 as
                                // in the single-option path.
                                startActivityForResult(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                        .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                        .putExtra("TOP_UP_AMOUNT", final_amount)
                                        .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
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
                                params.put("currency", "" + (String) sessionManager.getUserDetails().get("currency"));

                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("MOMOPAY")) {
                                startActivity(new Intent(GroceryCartActivity.this, MomopayActivity.class)
                                        .putExtra("amount", "" + final_amount)
                                        .putExtra("pyamnetoptionid", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("currency", "" + (String) sessionManager.getUserDetails().get("currency")));
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PAWAPAY")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, PawaPayActivity.class)
                                        .putExtra("amount", "" + viewModel.amount)
                                        .putExtra("pyamnetoptionid", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("currency", "" + (String) sessionManager.getUserDetails().get("currency")), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PESEPAY")) {

                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                                HashMap<String, String> params = new HashMap<>();
                                params.put("amount", "" + final_amount);
                                params.put("payment_method_id", "4");
                                params.put("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                                params.put("calling_from", "USER");
                                params.put("currency", (String) sessionManager.getUserDetails().get("currency"));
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
                                params.put("currency", (String) sessionManager.getUserDetails().get("currency"));
                                try {
                                    apiManagerNew._post("ONLINE_PAYMENT_WALLET", "https://shop-backend.example/public/api/user/online/make-payment", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("KHALTI")) {
                                startActivity(new Intent(GroceryCartActivity.this, KhaltiActivity.class)
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount));

                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("SAMPAY")) {
                                // This path uses request code 203 for SAMPAY, where the
                                // single-option path uses 112.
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
                                // PAYU is matched on the name here too, and it puts final_amount
                                // without the "" prefix.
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

                                startActivityForResult(new Intent(GroceryCartActivity.this, PayFastPaymentGateway.class).putExtra("amount", "" + final_amount), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYGO")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, PaygoActivity.class)
                                        .putExtra("payment_option", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("BUDPAY")) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("currency", "" + (String) sessionManager.getUserDetails().get("currency"));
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
                                // Here the key is parsed before the ".0" strip. A non-numeric key
                                // still throws before doCitePay runs, with the same logged outcome
                                // as the single-option path.
                                String amount = "" + final_amount;
                                int currency = Integer.parseInt(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_public_key());
                                amount = amount.replace(".0", "");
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
                                params.put("phone", ((String) sessionManager.getUserDetails().get("user_phone_code")) + ((String) sessionManager.getUserDetails().get("user_phone_number")));
                                params.put("amount", "" + final_amount);
                                params.put("type", "1");
                                try {
                                    apiManagerNew._post("MPESA_ADD_MONEY", "https://shop-backend.example/public/api/user/mpessaAddmoney", params, sessionManager);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getName().equals("M-PESA")) {
                                Intent intent = new Intent(GroceryCartActivity.this, MainMpesa.class);
                                intent.putExtra("amount", "" + final_amount);
                                intent.putExtra("phone", "" + (String) sessionManager.getUserDetails().get("user_phone_number"));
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
                                numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug(), "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("FLEX_PAY")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, FlexPayActivity.class).putExtra("amount", "" + final_amount).putExtra("payment_option_id", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId()), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("WAAFIPAY")) {
                                SLUG_NEW = sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug();
                                numberDialogAirtelMoney(sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug(), "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId());
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PINPAYMENT")) {
                                startActivity(new Intent(GroceryCartActivity.this, NewCardListActivity.class)
                                        .addCategory("FROM_WALLET")
                                        .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                        .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount)
                                        .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                        .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                finish();
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PEACHPAYMENT")) {
                                startActivity(new Intent(GroceryCartActivity.this, NewCardListActivity.class)
                                        .addCategory("FROM_WALLET")
                                        .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                        .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount)
                                        .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                        .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                finish();
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("PEACH_SERVER_TO_SERVER")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, PeachEnterCardActivity.class)
                                        .addCategory("FROM_WALLET")
                                        .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                        .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", final_amount)
                                        .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency")), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("DIBSY_PAYMENT")) {
                                startActivityForResult(new Intent(GroceryCartActivity.this, DipsyPaymentActivity.class)
                                        .addCategory("FROM_WALLET")
                                        .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug())
                                        .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount)
                                        .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency")), 203);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("OZOH")) {
                                // As in the single-option path, a whole amount loses its fraction,
                                // for example "250.0" becomes "250", and an unparsable amount
                                // throws before the launch.
                                startActivity(new Intent(GroceryCartActivity.this, Ozow.class)
                                        .addCategory("FROM_WALLET")
                                        .putExtra("TOP_UP_AMOUNT", Double.parseDouble("" + final_amount) % 1 == 0 ? "" + (int) Double.parseDouble("" + final_amount) : "" + final_amount)
                                        .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams())
                                        .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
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
                                // The amount is converted to text here, unlike the single-option
                                // MaxiCash launch.
                                startActivity(new Intent(GroceryCartActivity.this, MaxicashPay.class)
                                        .addCategory("FROM_WALLET")
                                        .putExtra("TOP_UP_AMOUNT", "" + viewModel.amount)
                                        .putExtra("PAYMENT_ID", "" + sessionManager.getAppConfig().getData().getPaymentOption().get(which).getId())
                                        .putExtra("params", sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams())
                                        .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                        .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                                finish();
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equals("IllicoCash")) {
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
                                // This chooser path opens NewCardListActivity for PAYSTACK, while
                                // the single-option path opens CardListActivity.
                                startActivityForResult(new Intent(GroceryCartActivity.this, NewCardListActivity.class)
                                        .putExtra("PAYMENT_TYPE", sessionManager.getAppConfig().getData().getAdd_card_option())
                                        .putExtra("TOP_UP_AMOUNT", final_amount)
                                        .putExtra("CURRENCY", (String) sessionManager.getUserDetails().get("currency"))
                                        .addCategory("FROM_CHECKOUT"), 100);
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYSTACK_WEBVIEW")) {

                                // This is the same rounding and "00" suffix as the single-option
                                // PAYSTACK_WEBVIEW branch, so "12.34" is sent as "1200".
                                String AmtVal = new DecimalFormat("#").format(Double.parseDouble("" + final_amount));
                                int add = Integer.parseInt(AmtVal);
                                AmtVal = add + "" + "00";
                                Log.e("ADD", "" + add);
                                HashMap<String, String> params = new HashMap<>();
                                params.put("email", "" + (String) sessionManager.getUserDetails().get("user_email"));
                                params.put("amount", "" + AmtVal);
                                try {
                                    apiManagerNew._postpaystack("PAYSTACK", "https://api.paystack.co/transaction/initialize", params, sessionManager, sessionManager.getAppConfig().getData().getPaymentOption().get(which).getParams_arr().getApi_secret_key());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (sessionManager.getAppConfig().getData().getPaymentOption().get(which).getSlug().equalsIgnoreCase("PAYPAL")) {
                                if (!final_amount.equals("")) {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("currency", "" + (String) sessionManager.getUserDetails().get("currency"));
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
                                // This fallback matches the single-option path: card list with the
                                // amount only, then finish().
                                startActivity(new Intent(GroceryCartActivity.this, CardListActivity.class)
                                        .putExtra("TOP_UP_AMOUNT", "" + final_amount));
                                finish();
                            }
                            // This dismiss runs only when dispatch finished without an exception.
                            // The call after the catch runs on every path.
                            dialog.dismiss();

                        } catch (Exception e) {
                            // The dialog is still dismissed below after this, so a failed
                            // selection just closes the chooser with only a log entry.
                            DrarovelLog.logE("TAG", "Exception caught while calling API " + e.getMessage());
                        }

                    }
                    // This runs for WEB_VIEW picks, successful dispatches and caught exceptions
                    // alike. Dismissing a dialog that is already closed does nothing.
                    dialog.dismiss();
                }
            });

            final AlertDialog alert = builder.create();
            alert.show();
            // getButton returns the buttons only after show() has built the dialog, so these calls
            // must come after it. No positive button is set, so the first call colours a hidden
            // button. Color.parseColor throws IllegalArgumentException on a malformed colour
            // string, and nothing here catches it.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("" + sessionManager.getPrimaryColor()));


        }
    }

}
