package com.drarovel.all_in_one.multiService.ui;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.drarovel.all_in_one.ModelPaymentStatusRevoult;
import com.drarovel.all_in_one.ModelRevolutApi;
import com.drarovel.all_in_one.carpooling.activities.Ciao;
import com.drarovel.all_in_one.common.paymentGateways.AirtelMoneyPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.BudPayActivity;
import com.drarovel.all_in_one.common.paymentGateways.CashPayWebViewActivity;
import com.drarovel.all_in_one.common.paymentGateways.MepsaPayementGateway;
import com.drarovel.all_in_one.common.paymentGateways.MercadoCardPayment;
import com.drarovel.all_in_one.common.paymentGateways.ModelAirelPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.ModelCashPay;
import com.drarovel.all_in_one.common.paymentGateways.ModelMoovMoney;
import com.drarovel.all_in_one.common.paymentGateways.ModelPayphoneOnline;
import com.drarovel.all_in_one.common.paymentGateways.ModelPayriffWebView;
import com.drarovel.all_in_one.common.paymentGateways.ModelPaystackWebview;
import com.drarovel.all_in_one.common.paymentGateways.ModelProxyPay;
import com.drarovel.all_in_one.common.paymentGateways.ModelUni5Pay;
import com.drarovel.all_in_one.common.paymentGateways.ModelWaafiPay;
import com.drarovel.all_in_one.common.paymentGateways.ModelWaafiPaymentGateway;
import com.drarovel.all_in_one.common.paymentGateways.ModelWipay;
import com.drarovel.all_in_one.common.paymentGateways.MpesaModel;
import com.drarovel.all_in_one.common.paymentGateways.PaymentGatewayWebView;
import com.drarovel.all_in_one.common.paymentGateways.PayriffWebView;
import com.drarovel.all_in_one.common.paymentGateways.PaystackWebview;
import com.drarovel.all_in_one.common.paymentGateways.PaywebWebViewActivity;
import com.drarovel.all_in_one.common.paymentGateways.ProxyPayActivity;
import com.drarovel.all_in_one.common.paymentGateways.WaafiPaymentGatewayActivity;
import com.drarovel.all_in_one.common.paymentGateways.WaveActivity;
import com.drarovel.all_in_one.common.paymentGateways.models.ModelBudPayProviders;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.customization.DPOPaymentWebview;
import com.drarovel.all_in_one.multiService.customization.paygate.PayGateActivity;
import com.drarovel.all_in_one.multiService.customization.paypalwebview.Paypal_WebView;
import com.drarovel.all_in_one.multiService.model.ModelAddMoney;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.HashMap;

public class AddMoneyToWalletActivity extends BaseActivity implements ApiManagerNew.APIFETCHER{

    EditText edEnterMoney;
    AVLoadingIndicatorView progressIndicator;
    Dialog dialogOTP;
    private SessionManager sessionManager;
    int amount_moov;

    ModelDPOLink modelDPOLink;
    ModelRevolutApi modelRevolutApi;
    ApiManagerNew apiManagerNew;

    int FLAG_WEBVIEW;

    String transaction_id;

    String PAYMENT_ID;
    String SLUG_NEW;

    @Override
    public void onAPIRunningState(int loaderCounts, String CASETAG) {                                                                                                    // Show and Hide ProgressBar
        try {
            if (loaderCounts == 0) {
                progressIndicator.smoothToShow();
            } else
                progressIndicator.smoothToHide();
        }catch (Exception e){

        }
    }  // API RUNNING STATES

    @Override
    public void onFetchComplete(Object response, String CASETAG) {

        if(CASETAG.equals("illiocash")){
            ModelIllOtpResponse modelIllOtpResponse = SingletonGson.getInstance().fromJson(""+response, ModelIllOtpResponse.class);
            showDialogForOtp(modelIllOtpResponse.getData().getInvoice_id(), modelIllOtpResponse.getData().getReference_number());
        }
        else if(CASETAG.equals("Airtel_Money")){
            ModelAirelPaymentGateway modelAirelPaymentGateway=SingletonGson.getInstance().fromJson(""+response,ModelAirelPaymentGateway.class);
            sessionManager.setAirtelTransactionId(""+modelAirelPaymentGateway.getData().getId());
            dialogOTP.dismiss();
            startActivityForResult(new Intent(this, AirtelMoneyPaymentGateway.class),300);
        }
        else if(CASETAG.equals("orangemoneypayment"))
        {
            HashMap<String ,String> hashMap=new HashMap<>();
            hashMap.put("amount",""+edEnterMoney.getText().toString());
            try {
                apiManagerNew._post("ADD_MONEY_IN_WALLET",
                        "https://wallet-api.example/public/api/user/wallet/addMoney",
                        hashMap, sessionManager);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else  if(CASETAG.equals("PAYMENTSTATUS")){

            ModelPaymentStatusRevoult modelPaymentStatusRevoult=SingletonGson.getInstance().fromJson(""+response,ModelPaymentStatusRevoult.class);
            if(modelPaymentStatusRevoult.data.payment_status.equalsIgnoreCase("2"))
            {
                HashMap<String ,String> hashMap=new HashMap<>();
                hashMap.put("amount",""+edEnterMoney.getText().toString());
                try {
                    apiManagerNew._post("ADD_MONEY_IN_WALLET",
                            "https://wallet-api.example/public/api/user/wallet/addMoney",
                            hashMap, sessionManager);
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
            else {
                Toast.makeText(this,"Something went wrong",Toast.LENGTH_SHORT).show();
            }



        }
        else if(CASETAG.equals("REDIRECT_URL")){
            ModelRedirectResponse modelredirect = SingletonGson.getInstance().fromJson(""+response, ModelRedirectResponse.class);
            startActivity(new Intent(AddMoneyToWalletActivity.this,PayGateActivity.class)
                    .putExtra("data",""+modelredirect.getData().getWebview_url().replace("\"", ""))
                    .putExtra("TOP_UP_AMOUNT", ""+edEnterMoney.getText().toString()))
            ;finish();
        }
        else if(CASETAG.equals("OTP_MOOV_MONEY")){
            ModelMoovMoney modelMoovMoney = SingletonGson.getInstance().fromJson(""+response, ModelMoovMoney.class);
            transaction_id = modelMoovMoney.getData().getTrans_id();
            Log.d("TransactionID",""+transaction_id);
        }
        else if(CASETAG.equals("MOOV_MONEY_VERIFY_OTP")){

            HashMap<String ,String> hashMap=new HashMap<>();
            hashMap.put("amount",""+amount_moov);
            try {
                apiManagerNew._post("ADD_MONEY_IN_WALLET",
                        "https://wallet-api.example/public/api/user/wallet/addMoney",
                        hashMap, sessionManager);
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
        else if(CASETAG.equals("PAYRIFF"))
        {
            ModelPayriffWebView modelPayriffWebView = SingletonGson.getInstance().fromJson(""+response,ModelPayriffWebView.class);
            startActivityForResult(new Intent(this, PayriffWebView.class)
                    .putExtra("data", modelPayriffWebView.getData().getWebview_url())
                    .putExtra("transaction_id",modelPayriffWebView.getData().getTransaction_id())
                    .putExtra("TOP_UP_AMOUNT", ""+edEnterMoney.getText().toString()),1001);
            finish();
            Log.d("PYARIFF",""+response);
        }

        else if(CASETAG.equals("ONLINE_PAYMENT_WALLET")){
            if (FLAG_WEBVIEW == 1) {
                FLAG_WEBVIEW = 0;
                final ModelWipay modelWipay = SingletonGson.getInstance().fromJson(""+response, ModelWipay.class);

                if(modelWipay.getResult().equals("1")){

                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this,

                            PaymentGatewayWebView.class
                    ).putExtra("url",modelWipay.getData().getUrl())
                            .putExtra("successUrl", modelWipay.getData().getSuccess_url())
                            .putExtra("failUrl", modelWipay.getData().getFail_url())
                            .putExtra("amount", ""+edEnterMoney.getText().toString())
                            .putExtra("pyamnetoptionid", PAYMENT_ID)

                            , 112);
                }
            } else {






                if(SLUG_NEW.equals("WAVE")){


                    Ciao modelWipay = SingletonGson.getInstance().fromJson(""+response, Ciao.class);
                    sessionManager.setid(modelWipay.data.transaction_id);
                    sessionManager.setA(""+ this.edEnterMoney.getText().toString());
                    startActivity(new Intent(this,
                            WaveActivity.class).putExtra("url",""+(modelWipay.data.url))
                            .putExtra("surl", ""+modelWipay.data.success_url).
                                    putExtra("furl", ""+modelWipay.data.fail_url)
                            .putExtra("TOP_UP_AMOUNT", ""+edEnterMoney.getText().toString()

                            )

                    );
                    finish();
                }















                if(SLUG_NEW.equals("REVOLUTPAY"))
                {
                    modelRevolutApi = SingletonGson.getInstance().fromJson(""+response, ModelRevolutApi.class);

                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this,

                            PaymentGatewayWebView.class
                    ).putExtra("url",modelRevolutApi.getData().getUrl())
                            .putExtra("SLUG", ""+SLUG_NEW)
                            .putExtra("successUrl", modelRevolutApi.getData().getSuccess_url())
                            .putExtra("failUrl",modelRevolutApi.getData().getFail_url())
                            .putExtra("amount", ""+edEnterMoney.getText().toString())
                            .putExtra("pyamnetoptionid", PAYMENT_ID)

                            , 222);
                }
                if(SLUG_NEW.equals("DPO")){

                    modelDPOLink = SingletonGson.getInstance().fromJson(""+response, ModelDPOLink.class);
                    String id = modelDPOLink.getData().getUrl().replace("https://secure.3gdirectpay.com/dpopayment.php?ID=", "");
                    if(modelDPOLink.getResult().equals("1")){

                        startActivity(new Intent(AddMoneyToWalletActivity.this,
                                DPOPaymentWebview.class).putExtra("url",modelDPOLink.getData().getUrl())
                                .putExtra("redirecturl",modelDPOLink.getData().getRedirect_url())
                                .putExtra("transid", ""+id)
                                .putExtra("amount", ""+edEnterMoney.getText().toString())
                                .putExtra("pyamnetoptionid", PAYMENT_ID)

                        );
                    }
                }

                if(SLUG_NEW.equals("WAAFI")){

                    ModelWaafiPaymentGateway modelWaafiOnline=SingletonGson.getInstance().fromJson(""+response, ModelWaafiPaymentGateway.class);
                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this,
                            WaafiPaymentGatewayActivity.class).putExtra("url",""+modelWaafiOnline.getData().url)
                            .putExtra("hppRequestId",""+modelWaafiOnline.getData().other.getHppRequestId())
                            .putExtra("SUCCESS_URL",""+modelWaafiOnline.getData().success_url)
                            .putExtra("FAIL_URL",""+modelWaafiOnline.getData().fail_url)
                            .putExtra("referenceId",""+modelWaafiOnline.getData().other.referenceId),112);
                }

                if(SLUG_NEW.equals("WAAFIPAY")){

                    ModelWaafiPay modelProxyPay = SingletonGson.getInstance().fromJson(""+response, ModelWaafiPay.class);
                    if(modelProxyPay.getData().getPayment_status() == 3){
                        Toast.makeText(AddMoneyToWalletActivity.this, ""+modelProxyPay.getData().getTransaction_status(), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    else if(modelProxyPay.getData().getPayment_status() == 2){
                        HashMap<String ,String> hashMap=new HashMap<>();
                        hashMap.put("amount",""+edEnterMoney.getText().toString());
                        try {
                            apiManagerNew._post("ADD_MONEY_IN_WALLET",
                                    "https://wallet-api.example/public/api/user/wallet/addMoney",
                                    hashMap, sessionManager);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }

                if(SLUG_NEW.equals("MAXICASH")){

                    final ModelWipay modelWipay = SingletonGson.getInstance().fromJson(""+response, ModelWipay.class);

                    if(modelWipay.getResult().equals("1")){

                        startActivityForResult(new Intent(AddMoneyToWalletActivity.this,

                                PaymentGatewayWebView.class
                        ).putExtra("url",modelWipay.getData().getUrl())
                                .putExtra("successUrl", modelWipay.getData().getSuccess_url())
                                .putExtra("failUrl", modelWipay.getData().getFail_url())
                                .putExtra("amount", ""+edEnterMoney.getText().toString())
                                .putExtra("pyamnetoptionid", PAYMENT_ID)

                                , 112);
                    }
                }


                if(SLUG_NEW.equals("UNI5PAY")){

                    ModelUni5Pay modelUni5Pay = SingletonGson.getInstance().fromJson(""+response, ModelUni5Pay.class);
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(""+modelUni5Pay.getData().getDeepLink())));
                        finish();
                    }catch (Exception e){
                    }
                }

                if(SLUG_NEW.equals("PAYWEB3") || SLUG_NEW.equalsIgnoreCase("PESEPAY") || SLUG_NEW.equalsIgnoreCase("ORANGEMONEY_WEB")){
                    ModelPayWeb modelWipay = SingletonGson.getInstance().fromJson(""+response, ModelPayWeb.class);
                    if(modelWipay.getResult().equals("1")){
                        startActivityForResult(new Intent(AddMoneyToWalletActivity.this,
                                PaywebWebViewActivity.class).putExtra("url",modelWipay.getData().getUrl())
                                .putExtra("successUrl", modelWipay.getData().getSuccess_url())
                                .putExtra("failUrl", modelWipay.getData().getFail_url())
                                .putExtra("transid", modelWipay.getData().getTransaction_id())
                                .putExtra("amount", ""+edEnterMoney.getText().toString())
                                .putExtra("pyamnetoptionid", PAYMENT_ID), 112);
                    }
                }
                if(SLUG_NEW.equals("WIPAY")){
                    final ModelWipay modelWipay = SingletonGson.getInstance().fromJson(""+response, ModelWipay.class);
                    if(modelWipay.getResult().equals("1")){
                        startActivityForResult(new Intent(AddMoneyToWalletActivity.this,
                                PaymentGatewayWebView.class).putExtra("url",modelWipay.getData().getUrl())
                                .putExtra("successUrl", modelWipay.getData().getSuccess_url())
                                .putExtra("failUrl", modelWipay.getData().getFail_url())
                                .putExtra("amount", ""+edEnterMoney.getText().toString())
                                .putExtra("pyamnetoptionid", PAYMENT_ID)
                                , 112);
                    }
                }

                else if (SLUG_NEW.equals("CASH_PAY")) {
                    final ModelCashPay modelCashPay = SingletonGson.getInstance().fromJson("" + response, ModelCashPay.class);

                    if (modelCashPay.getResult().equals("1")) {

                        startActivity(new Intent(AddMoneyToWalletActivity.this,
                                CashPayWebViewActivity.class).putExtra("url", modelCashPay.getData().getUrl())
                                .putExtra("redirecturl", modelCashPay.getData().getRedirect_url())
                                .putExtra("amount", "" + edEnterMoney.getText().toString())
                                .putExtra("transactionId", modelCashPay.getData().getTransaction_id())
                                .putExtra("pyamnetoptionid", PAYMENT_ID)


                        );
                    }
                }

              else if(SLUG_NEW.equals("MERCADO")){

                    ModelPayphoneOnline modelPayphoneOnline = SingletonGson.getInstance().fromJson(""+response, ModelPayphoneOnline.class);

                    startActivityForResult(new Intent(AddMoneyToWalletActivity.this,

                            MercadoCardPayment.class
                    ).putExtra("url",""+modelPayphoneOnline.getData().getUrl())

                            , 201);


                }

            }


        }

        else if(CASETAG.equals("TELEBIRR_PAY")){

            final ModelWipay modelWipay = SingletonGson.getInstance().fromJson(""+response, ModelWipay.class);
            startActivityForResult(new Intent(AddMoneyToWalletActivity.this,
                    PaymentGatewayWebView.class).putExtra("url",modelWipay.getData().getUrl())
                    .putExtra("successUrl", modelWipay.getData().getSuccess_url())
                    .putExtra("failUrl", modelWipay.getData().getFail_url())
                    .putExtra("amount", ""+edEnterMoney.getText().toString())
                    .putExtra("pyamnetoptionid", PAYMENT_ID)
                    , 112);

        }

        else if(CASETAG.equals("MPESA_ADD_MONEY")){
            dialogOTP.dismiss();
            MpesaModel mpesaModel = SingletonGson.getInstance().fromJson(""+response, MpesaModel.class);
            sessionManager.setAirtelTransactionId(""+mpesaModel.getData().getTransaction_id());
            startActivityForResult(new Intent(AddMoneyToWalletActivity.this,MepsaPayementGateway.class),112);
        }

        else if(CASETAG.equals("DPO_CREATE_URL")){

            modelDPOLink = SingletonGson.getInstance().fromJson(""+response, ModelDPOLink.class);
            if(modelDPOLink.getResult().equals("1")){

                startActivityForResult(new Intent(AddMoneyToWalletActivity.this,
                        DPOPaymentWebview.class).putExtra("url",modelDPOLink.getData().getUrl())
                ,1111);

            }

        }

        else if(CASETAG.equals("DPO_VERIFICATION")){
            progressIndicator.smoothToHide();

            Intent intent=new Intent();
            intent.putExtra("ok","Done");
            setResult(-1,intent);
            finish();
        }


        if(CASETAG.equals("illiocash_verify")){
            ModelOtpResponsee modelOtpResponse = SingletonGson.getInstance().fromJson(""+response, ModelOtpResponsee.class);
            Toast.makeText(AddMoneyToWalletActivity.this, ""+modelOtpResponse.getMessage(), Toast.LENGTH_SHORT).show();
            if(modelOtpResponse.getResult().equals("1")){
                finish();
            }
        }

        if(CASETAG.equals("ADD_MONEY_IN_WALLET")){
            ModelAddMoney modelAddMoney=SingletonGson.getInstance().fromJson(""+response,ModelAddMoney.class);


            Toast.makeText(AddMoneyToWalletActivity.this,""+modelAddMoney.getMessage(),Toast.LENGTH_SHORT).show();
            Intent intent=new Intent();
            intent.putExtra("ok","Done");
            setResult(-1,intent);
            finish();
        }

        if(CASETAG.equals("PAYPAL")){
            Model_Paypal_Webview modelAddMoney=SingletonGson.getInstance().fromJson(""+response,Model_Paypal_Webview.class);



            startActivity(new Intent(this, Paypal_WebView.class).putExtra("data",modelAddMoney.getData().getWeb_view_data())
            .putExtra("TOP_UP_AMOUNT",""+edEnterMoney.getText().toString()).putExtra("callingClass","AddMoneyToWallet"));
            finish();
        }


        if(CASETAG.equals("PAYSTACK")){
            ModelPaystackWebview modelAddMoney=SingletonGson.getInstance().fromJson(""+response,ModelPaystackWebview.class);


            startActivity(new Intent(AddMoneyToWalletActivity.this,

                    PaystackWebview.class
            ).putExtra("data", modelAddMoney.getData().authorization_url)
                    .putExtra("TOP_UP_AMOUNT", ""+edEnterMoney.getText().toString())

                    );
            finish();
        }

        if(CASETAG.equals("PROXYPAY")){
            ModelProxyPay modelProxyPay=SingletonGson.getInstance().fromJson(""+response,ModelProxyPay.class);
            startActivity(new Intent(AddMoneyToWalletActivity.this,
                    ProxyPayActivity.class).putExtra("Refernces", ""+modelProxyPay.getData().getReference_id())
                    .putExtra("Entity", ""+modelProxyPay.getData().getEntity_code())
                    .putExtra("Amount", ""+modelProxyPay.getData().getAmount()));
            finish();
        }

        if(CASETAG.equals("Budpay providers")){
            ModelBudPayProviders modelBudPayProviders=SingletonGson.getInstance().fromJson(""+response,ModelBudPayProviders.class);
            startActivityForResult(new Intent(AddMoneyToWalletActivity.this,
                    BudPayActivity.class).putExtra("script", ""+response)
                    .putExtra("payment_option",""+sessionManager.getAppConfig().getData().getPaymentOption().get(0).getId())
                    .putExtra("TOP_UP_AMOUNT", ""+edEnterMoney.getText().toString())

                    , 112);
        }

    }
}
