/*
 * Holds one drop-details answer: result and message beside a data part with a list of drop points
 * and a list of products. Its classes have getters and no setters, and their snake_case field
 * names match the response's keys.
 */
package com.drarovel.all_in_one.delivery;

import java.util.List;

/**
 * The delivery checkout's drop details (api checkout details): per drop point its receiver, notes,
 * package photos and whether they are filled in, and the products that can be sent.
 */
public class ModelDeliveryDetails {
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
        private List<DeliveryDropDetailsBean> delivery_drop_details;
        private List<ProductListBean> product_list;

        public List<DeliveryDropDetailsBean> getDelivery_drop_details() {
            return delivery_drop_details;
        }

        public List<ProductListBean> getProduct_list() {
            return product_list;
        }

        /**
         * One drop point of the route, with its address, receiver, notes, two package photos and
         * the fill flag.
         */
        public static class DeliveryDropDetailsBean {
            /**
             * An int, so an absent id reads as 0.
             */
            private int id;
            private String drop_location;
            /**
             * A primitive boolean, so a missing value reads as false, meaning not filled in.
             */
            private boolean details_fill_status;
            private String product_image_one;
            private String product_image_two;
            private String receiver_name;
            private String receiver_phone;
            private String additional_notes;

            public int getId() {
                return id;
            }

            public String getDrop_location() {
                return drop_location;
            }

            public boolean isDetails_fill_status() {
                return details_fill_status;
            }

            public String getProduct_image_one() {
                return product_image_one;
            }

            public String getProduct_image_two() {
                return product_image_two;
            }

            public String getReceiver_name() {
                return receiver_name;
            }

            public String getReceiver_phone() {
                return receiver_phone;
            }

            public String getAdditional_notes() {
                return additional_notes;
            }
        }

        /**
         * One product that can be chosen for the delivery.
         */
        public static class ProductListBean {
            private int id;
            private String product_name;
            private String weight_unit;
            private String delivery_product_image;
            private String description;
            /**
             * Price and weight_unit are kept as received text, not numbers.
             */
            private String price;

            public int getId() {
                return id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getWeight_unit() {
                return weight_unit;
            }

            public String getDelivery_product_image() {
                return delivery_product_image;
            }

            public String getDescription() {
                return description;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
