/*
 * Plain fields with getters and no setters, so a Reciept read from a response does not change
 * afterwards, and every amount stays a string. When the object is a rating answer, data is left
 * unset and getData returns null, so receipt code must not reach into it in that case.
 */
package com.drarovel.all_in_one.common.food_grocery.data.remote.model;

import java.util.List;

/**
 * Receipt of a food or grocery order: its products (details), the amounts (summary) and the
 * order's currency and time-charge settings (highlights). Also the answer of a rating, which only
 * carries result and message.
 */
public class Reciept {
    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Has no initializer, so it is null until filled. Each entry is one line, with its
         * quantity as an int and its price as a string.
         */
        private List<DetailsBean> details;
        private SummaryBean summary;
        private HighlightsBean highlights;

        public List<DetailsBean> getDetails() {
            return details;
        }

        public SummaryBean getSummary() {
            return summary;
        }

        public HighlightsBean getHighlights() {
            return highlights;
        }

        /** One product line of the order. */
        public static class DetailsBean {
            private String product_name;
            private String variant_name;
            /**
             * option_text is a single string for all chosen options of the line, unlike the cart's
             * per-option list. price is not multiplied by quantity here.
             */
            private String option_text;
            private int quantity;
            private String price;

            public String getProduct_name() {
                return product_name;
            }

            public String getVariant_name() {
                return variant_name;
            }

            public String getOption_text() {
                return option_text;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getPrice() {
                return price;
            }
        }

        /** The order's amounts, as the server formats them. */
        public static class SummaryBean {
            /**
             * Carries the cart receipt's amounts plus tip_amount, and payment_method here is a
             * single string rather than a list of choices; none of the values are parsed or
             * totalled.
             */
            private String subtotal;
            private String discount;
            private String tax;
            private String delivery_charge;
            private String time_charges;
            private String tip_amount;
            private String final_amount;
            private String payment_method;

            public String getSubtotal() {
                return subtotal;
            }

            public String getDiscount() {
                return discount;
            }

            public String getTax() {
                return tax;
            }

            public String getDelivery_charge() {
                return delivery_charge;
            }

            public String getTime_charges() {
                return time_charges;
            }

            public String getTip_amount() {
                return tip_amount;
            }

            public String getFinal_amount() {
                return final_amount;
            }

            public String getPayment_method() {
                return payment_method;
            }
        }

        public static class HighlightsBean {
            private String currency;
            /**
             * Mirrors the cart's fields of the same names; currency is given once for the whole
             * order, not per amount.
             */
            private boolean time_charges_enable;
            private String time_charges_placeholder;

            public String getCurrency() {
                return currency;
            }

            public boolean isTime_charges_enable() {
                return time_charges_enable;
            }

            public String getTime_charges_placeholder() {
                return time_charges_placeholder;
            }
        }
    }
}
