/*
 * Holds the decoded product list of a sub category: result and message strings and a list of
 * variant rows with ids, text, prices, stock data and one local field. Every field but store_id is
 * read-only and set by the deserializer by key name. store_id is absent from the JSON, so it stays
 * 0 until setStore_id is called after decoding.
 */
package com.drarovel.all_in_one.grocery.data.remote.model;

import java.util.List;

/** The products of a grocery sub category (Gson model), one row per product variant. */
public class ProductsModel {
    private String result;
    private String message;
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** The product variant's id, which the cart table is keyed on. */
        private int id;
        /**
         * Several rows can share this product id, since each row is one variant and id is what
         * tells them apart.
         */
        private int product_id;
        private String title;
        private String image;
        /**
         * Each price comes twice, as the raw string and as a formatted one, for the full and the
         * discounted price alike.
         */
        private String price;
        private String discounted_price;
        private String formatted_price;
        private String formatted_discounted_price;
        private String currency;
        private String weight_unit;
        private String product_description;
        private String ingredients;
        private boolean product_availability;
        /**
         * manage_inventory is an int as sent, not a boolean; it and stock_quantity are read as
         * given, with no check against product_availability here.
         */
        private int manage_inventory;
        private int stock_quantity;
        /** Not sent: the store the products were fetched from, set by ProductsViewModel. */
        private int store_id;

        public int getId() {
            return id;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscounted_price() {
            return discounted_price;
        }

        public String getFormatted_price() {
            return formatted_price;
        }

        public String getFormatted_discounted_price() {
            return formatted_discounted_price;
        }

        public String getCurrency() {
            return currency;
        }

        public String getWeight_unit() {
            return weight_unit;
        }

        public String getProduct_description() {
            return product_description;
        }

        public String getIngredients() {
            return ingredients;
        }

        public boolean isProduct_availability() {
            return product_availability;
        }

        public int getManage_inventory() {
            return manage_inventory;
        }

        public int getStock_quantity() {
            return stock_quantity;
        }

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }
    }
}
