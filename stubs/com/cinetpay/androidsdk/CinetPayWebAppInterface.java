// Stand-in for CinetPay's CinetPayWebAppInterface (the CinetPay SDK is not served here): the
// object the payment page reports to. onResponse gets the page's answer for a finished payment,
// onError a failure. CinetPayActivity calls them when a test set an answer.
package com.cinetpay.androidsdk;

import android.content.Context;

public abstract class CinetPayWebAppInterface {
    private final Context context;

    public CinetPayWebAppInterface(Context context, String apiKey, String siteId, String notifyUrl,
                                   int transactionId, String amount, String currency) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onResponse(String responseData);

    public abstract void onError(String responseData);
}
