package com.drarovel.all_in_one.taxi.models;

import java.util.List;

/**
 * Gson model of the payment options for a checkout or booking (api/user/payment-option), with
 * whether the screen offers adding a card and adding money to the wallet.
 */
public class ModelPaymentOptions {
    private List<DataBean> data;
    private boolean credit_button;
    private boolean wallet_button;

    public List<DataBean> getData() {
        return data;
    }

    public boolean isCredit_button() {
        return credit_button;
    }

    public boolean isWallet_button() {
        return wallet_button;
    }

    public static class DataBean {
        private int id;
        private String name;
        /** CASH, CARD, WALLET or an online gateway's slug. */
        private String slug;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSlug() {
            return slug;
        }
    }
}
