/*
 * Holds the server's answer for one store's cart as plain fields with getters. The top level
 * carries result and message beside data. DataBean holds the store, the cart-wide flags, the
 * product lines, the receipt, the cancel note and the payment methods. Only two fields have
 * setters: the receipt's coupon flag and each payment method's selected flag, so everything else
 * stays as loaded. DataBean and every bean nested in it implement Serializable, so a DataBean can
 * be written out whole with Java serialization.
 */
package com.drarovel.all_in_one.common.food_grocery.data.remote.model;

import java.io.Serializable;
import java.util.List;

/**
 * The server's cart of one store: its products, the receipt worked out from them, and the
 * payment methods the store takes.
 */
public class CartResponse {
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

    /**
     * id, business_segment_id, service_type and service_type_id are kept as the server numbers
     * them; nothing here checks or relates them.
     */
    public static class DataBean implements Serializable {
        private int id;
        private int business_segment_id;
        private String store_name;
        private String store_address;
        private int service_type;
        private int service_type_id;
        /**
         * cart_out_of_stock is a cart-wide flag, separate from each line's item_out_of_stock, and
         * nothing here keeps the two in step.
         */
        private boolean cart_out_of_stock;
        private boolean tip_status;
        private boolean time_charges_enable;
        private String time_charges_placeholder;
        /**
         * Has no initializer, so unlike selection it stays null until it is set; nothing here puts
         * an empty list in its place.
         */
        private List<ProductDetailsBean> product_details;
        private Receipt receipt;
        private CancelText cancel_text;
        private List<PaymentMethod> payment_method;

        public int getId() {
            return id;
        }

        public int getBusiness_segment_id() {
            return business_segment_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_address() {
            return store_address;
        }

        public int getService_type() {
            return service_type;
        }

        public int getService_type_id() {
            return service_type_id;
        }

        public boolean isCart_out_of_stock() {
            return cart_out_of_stock;
        }

        public boolean isTip_status() {
            return tip_status;
        }

        public boolean isTime_charges_enable() {
            return time_charges_enable;
        }

        public String getTime_charges_placeholder() {
            return time_charges_placeholder;
        }

        public List<ProductDetailsBean> getProduct_details() {
            return product_details;
        }

        public Receipt getReceipt() {
            return receipt;
        }

        public CancelText getCancel_text() {
            return cancel_text;
        }

        public List<PaymentMethod> getPayment_method() {
            return payment_method;
        }

        /** The delivery slot picked for this cart (grocery); as sent, or nothing picked. */
        private Selection selection = new Selection();

        /**
         * Starts as a Selection with no day or time picked, so an object built through its
         * constructor never returns null here.
         */
        public Selection getSelection() {
            return selection;
        }

        /**
         * A delivery slot: date is "label,epoch millis" of the day, the indexes are -1 while no
         * day or time is picked.
         */
        public static class Selection implements Serializable {
            /**
             * An empty string, not null, marks that no day is picked, to match the two -1 indexes.
             */
            private String date = "";
            private int selectedDate = -1;
            private int selectedTime = -1;

            public String getDate() {
                return date;
            }

            public int getSelectedDate() {
                return selectedDate;
            }

            public int getSelectedTime() {
                return selectedTime;
            }
        }

        /** One product line of the cart: a variant of a product with its chosen options. */
        public static class ProductDetailsBean implements Serializable {
            /**
             * product_id names the product and product_variant_id the variant actually in the
             * cart; equalsById matches lines by the variant id and ignores product_id.
             */
            private int product_id;
            private int product_variant_id;
            private String product_name;
            /**
             * Prices are strings as sent, with currency kept beside them; nothing here parses them
             * or relates discounted_price to product_price.
             */
            private String product_price;
            private String discounted_price;
            private String currency;
            private String product_cover_image;
            private int food_type;
            /**
             * equalsById ignores quantity, so two lines that differ only in quantity count as the
             * same line.
             */
            private int quantity;
            private boolean item_out_of_stock;
            private int variant_status;
            private String variant_title_heading;
            private String variant_title;
            private List<ArrOption> arr_option;

            public int getProduct_id() {
                return product_id;
            }

            public int getProduct_variant_id() {
                return product_variant_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_price() {
                return product_price;
            }

            public String getDiscounted_price() {
                return discounted_price;
            }

            public String getCurrency() {
                return currency;
            }

            public String getProduct_cover_image() {
                return product_cover_image;
            }

            public int getFood_type() {
                return food_type;
            }

            public int getQuantity() {
                return quantity;
            }

            public boolean isItem_out_of_stock() {
                return item_out_of_stock;
            }

            public int getVariant_status() {
                return variant_status;
            }

            public String getVariant_title_heading() {
                return variant_title_heading;
            }

            public String getVariant_title() {
                return variant_title;
            }

            public List<ArrOption> getArr_option() {
                return arr_option;
            }

            /** The same cart line: the same variant with the same options. */
            public boolean equalsById(ProductDetailsBean other) {
                // The lines match only when the other is non-null, has the same variant id and has
                // the same number of options. Both arr_option lists must be non-null, because
                // size() is called on each.
                if (other == null || product_variant_id != other.product_variant_id || arr_option.size() != other.arr_option.size()) {
                    return false;
                }
                // Options are compared by id position by position, so order matters: variant 12
                // with options [3, 5] equals another with [3, 5] but not one with [5, 3].
                for (int i = 0; i < arr_option.size(); i++) {
                    if (arr_option.get(i).getId() != other.arr_option.get(i).getId()) {
                        return false;
                    }
                }
                return true;
            }

            public static class ArrOption implements Serializable {
                private int id;
                private String option_name;

                public int getId() {
                    return id;
                }

                public String getOption_name() {
                    return option_name;
                }
            }
        }

        /** The amounts of the cart, worked out by the server from its products and coupon. */
        public static class Receipt implements Serializable {
            /**
             * Every amount is a string as the server formats it; subtotal, tax, the charges and
             * the discount are not summed here to check final_amount.
             */
            private String currency;
            private String subtotal;
            private String tax;
            private String delivery_charge;
            private String time_charges;
            private String promo_code;
            private String discount;
            private String final_amount;
            /**
             * The setter changes only this flag. The amounts stay as sent, so they do not follow a
             * change made here until a new response replaces the receipt.
             */
            private boolean coupan_applied;

            public String getCurrency() {
                return currency;
            }

            public String getSubtotal() {
                return subtotal;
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

            public String getPromo_code() {
                return promo_code;
            }

            public String getDiscount() {
                return discount;
            }

            public String getFinal_amount() {
                return final_amount;
            }

            public boolean isCoupan_applied() {
                return coupan_applied;
            }

            public void setCoupan_applied(boolean coupan_applied) {
                this.coupan_applied = coupan_applied;
            }
        }

        /** The store's note on cancelling, shown in the cart when cancel_order is set. */
        public static class CancelText implements Serializable {
            private boolean cancel_order;
            private String text;

            public boolean isCancel_order() {
                return cancel_order;
            }

            public String getText() {
                return text;
            }
        }

        public static class PaymentMethod implements Serializable {
            private int id;
            private String payment_method;
            /**
             * The setter changes only this entry; no code here keeps at most one PaymentMethod in
             * the list set.
             */
            private boolean selected_index;

            public int getId() {
                return id;
            }

            public String getPayment_method() {
                return payment_method;
            }

            public boolean isSelected_index() {
                return selected_index;
            }

            public void setSelected_index(boolean selected_index) {
                this.selected_index = selected_index;
            }
        }
    }
}
