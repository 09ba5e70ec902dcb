package com.drarovel.all_in_one.multiService.customization;

import android.content.Intent;

import com.drarovel.all_in_one.common.paymentGateways.GatewayScreen;

/**
 * Pays on MaxiCash's page. The wallet top-up forwards this screen's result to the wallet screen, which
 * reads "success" ("success" once paid) and then "failure", and credits the paid TOP_UP_AMOUNT.
 */
public class MaxicashPay extends GatewayScreen {
    public MaxicashPay() {
        super("maxicash", "MaxiCash", PAGE);
    }

    @Override
    protected Intent result(boolean paid) {
        return super.result(paid).putExtra("success", paid ? "success" : "failure").putExtra("failure", paid ? "" : "failure")
                .putExtra("TOP_UP_AMOUNT", amount);
    }
}
