package com.drarovel.all_in_one.multiService.customization;

import android.content.Intent;

import com.drarovel.all_in_one.common.paymentGateways.GatewayScreen;

/**
 * DPO's payment page: the caller gives the page (url), the address DPO returns to once paid
 * (redirecturl) and the transaction (transid). Only a paid transaction ends with RESULT_OK, after
 * which the wallet top-up has the backend verify it.
 */
public class DPOPaymentWebview extends GatewayScreen {
    public DPOPaymentWebview() {
        super("dpo", "DPO", PAGE);
    }

    @Override
    protected String[] givenPage() {
        return new String[]{firstExtra("url"), firstExtra("redirecturl"), null, firstExtra("transid")};
    }

    @Override
    protected Intent result(boolean paid) {
        return paid ? super.result(true) : null;
    }
}
