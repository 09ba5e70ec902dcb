// Stand-in for Telr's payment request Tran (the Telr SDK is not served here): a plain
// serializable holder of the values the app sets.
package com.telr.mobile.sdk.entity.request.payment;

import java.io.Serializable;

public class Tran implements Serializable {
    private String test;
    private String type;
    private String clazz;
    private String cartid;
    private String description;
    private String language;
    private String currency;
    private String amount;

    public void setTest(String test) {
        this.test = test;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setCartid(String cartid) {
        this.cartid = cartid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
