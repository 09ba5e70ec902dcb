/*
 * Holds a payment response with version, result and message strings and a nested data object.
 * Lombok generates the accessors, and the payment URL is also reachable through webview-named
 * ones.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import lombok.Data;

@Data
public class ModelPayriffWebView {

    private String version;
    private String result;
    private String message;
    private DataBean data;



    @Data
    public static class DataBean {

        private String payment_url;
        private int transaction_id;

        public String getWebview_url() {
            return this.payment_url;
        }

        public void setWebview_url(String payment_url) {
            this.payment_url = payment_url;
        }
    }
}
