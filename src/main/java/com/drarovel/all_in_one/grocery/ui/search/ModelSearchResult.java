/*
 * Holds a decoded search response: a list of stores, each with its business segment id, title,
 * rating, time and matched products. For each product it keeps the ids, name, price, cover image,
 * currency, ingredients, description and stock fields.
 */
package com.drarovel.all_in_one.grocery.ui.search;

import java.util.List;

/** The stores matching a grocery search, each with its matching products (Gson model). */
public class ModelSearchResult {
    private String result;
    private String message;
    private List<DataBean> data;

    /**
     * Gson leaves this null, not empty, when the response has no data field, so callers must check
     * before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * business_segment_id, rating and arr_products are public and have no getters, so code
         * reads them as fields. Gson matches JSON keys to field names, so renaming any field here
         * changes which key fills it.
         */
        public int business_segment_id;
        private String title;
        public String rating;
        private String time;
        public List<ArrProductsBean> arr_products;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public static class ArrProductsBean {
            /** The product variant's id, which the cart table is keyed on. */
            private int id;
            public int product_id;
            private String product_name;
            /**
             * Kept as received text; the search row shows it after the currency and a space,
             * without parsing it as a number.
             */
            private String product_price;
            private String product_cover_image;
            private String currency;
            private String product_ingredients;
            private String product_description;
            private int manage_inventory;
            private int stock_quantity;

            public int getId() {
                return id;
            }

            public int getProduct_id() {
                return product_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_price() {
                return product_price;
            }

            public String getProduct_cover_image() {
                return product_cover_image;
            }

            public String getCurrency() {
                return currency;
            }

            public String getProduct_ingredients() {
                return product_ingredients;
            }

            public String getProduct_description() {
                return product_description;
            }

            public int getManage_inventory() {
                return manage_inventory;
            }

            public int getStock_quantity() {
                return stock_quantity;
            }
        }
    }
}
