/*
 * Models a JSON reply that Gson turns into objects: a result, a message, a version and a data
 * payload. The payload holds product categories and a restaurant summary. Each category holds
 * products, and each product holds variant and option groups of selectable cells. Lombok's @Data
 * generates accessors, equals, hashCode and toString for every class here. By default Gson binds
 * fields by their own names, so the snake_case field names double as JSON keys.
 */
package com.drarovel.all_in_one.food.data.remote.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@lombok.Data
public class ProductResponse {
    private String result;
    private String message;
    private Data data;
    private String version;

    /**
     * Lombok does not generate a getter that is already written by hand, so this method is kept;
     * it returns the version field.
     */
    @SerializedName("data")
    public String getVersion() {
        return version;
    }

    @lombok.Data
    public static class Data {
        /**
         * Category groups in response order, each pairing a category_name with its list of
         * products.
         */
        private List<ProductList> arr_product;
        private Restaurant restaurant;

        @lombok.Data
        public static class ProductList {
            private int id;
            private String category_name;
            private List<Product> product;

            @lombok.Data
            public static class Product {
                private int id;
                private int product_id;
                private int category_id;
                private String product_name;
                private String product_description;
                private String ingredients;
                /**
                 * Prices and discounts are strings, so any arithmetic on them needs parsing first.
                 */
                private String product_price;
                /**
                 * The initializer runs in the no-arg constructor Gson uses, so "$" stays when the
                 * JSON omits currency; an explicit JSON null still overwrites it.
                 */
                private String currency = "$";
                private int food_type;
                private String product_preparation_time;
                private String product_cover_image;
                private int restaurant_id;
                private int product_count;
                private boolean product_availability;
                private int manage_inventory;
                private int stock_quantity;
                private String discounted_price;
                private String discount;
                private String formatted_product_price;
                private String formatted_discount_price;
                private String product_image;
                /**
                 * Both lists start empty, so a product whose JSON lacks these keys can be iterated
                 * without a null check; a key present with a null value still yields null.
                 */
                private List<ArrVariantBean> arr_variant = new ArrayList<>();
                private List<ArrOptionBean> arr_option = new ArrayList<>();

                @lombok.Data
                public static class ArrVariantBean {

                    private String cell_title;
                    /**
                     * Bound to the JSON key message, not to the field name.
                     */
                    @SerializedName("message")
                    private String messageX;
                    private boolean mandatory;
                    /**
                     * Unlike its snake_case neighbours, this field binds by default only to a key
                     * spelled minSelection.
                     */
                    private int minSelection;
                    private int max_selection;
                    /**
                     * Stays zero unless the JSON supplies no_of_selection.
                     */
                    private int no_of_selection=0;
                    private List<CellContentsBean> cell_contents;

                    @lombok.Data
                    public static class CellContentsBean {

                        private int id;
                        private String title;
                        private String price;
                        private int product_id;
                        private String weight_unit;
                        private int stock_quantity;
                        private boolean product_availability;
                        private boolean selected;
                    }
                }

                @lombok.Data
                public static class ArrOptionBean {

                    private String cell_title;
                    @SerializedName("message")
                    private String messageX;
                    private boolean mandatory;
                    private int max_selection;
                    private int no_of_selection=0;
                    private int selected;
                    private List<CellContentsBeanX> cell_contents;

                    @lombok.Data
                    public static class CellContentsBeanX {

                        private int id;
                        private String title;
                        private String price;
                        private boolean selected;
                    }
                }
            }
        }

        @lombok.Data
        public static class RestoData {
            private int resto_id;
            private String resto_name;
            private String resto_image;
        }
    }

    @lombok.Data
    public static class Restaurant {
        private int business_segment_id;
        private String time;
        private String amount;
        private String amount_for;
        private String name;
        private String currency;
        private String rating;
        /**
         * Boxed Booleans stay null when their key is absent, so null must be told apart from
         * false; the primitive boolean fields above default to false instead.
         */
        private Boolean is_favourite;
        private List<String> style;
        private List<Banners> banners;
        private Boolean is_business_segment_open;
        private Boolean is_admin_business_segment_open;

        @lombok.Data
        public static class Banners {
            private int id;
            private String image;
            private String title;
        }
    }
}
