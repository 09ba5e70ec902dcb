package com.drarovel.all_in_one.multiService.model;

/**
 * Gson model of the Flutterwave card charge reply (api/user/flutterwavePaymentRequest): result "1"
 * (or Flutterwave's own "success") with the page where the card holder authorises the charge.
 */
public class ModelFlutterway {
    private String result;
    private String redirect;

    public String getResult() {
        return result;
    }

    public String getRedirect() {
        return redirect;
    }
}
