/*
 * Gson model of the get-order-detail reply, matched by field name. DataBean holds the order, and
 * its nested beans hold the action flags, the money figures and the booked service lines. Money
 * values stay strings as sent and need parsing before any sum. Missing keys leave booleans false,
 * ints 0 and objects null. setPay is the only setter, so pay is the one value a caller can change
 * after parsing.
 */
package com.drarovel.all_in_one.handyman.Models;

import java.util.List;

/**
 * One handyman order as the user sees it: its status (1 placed .. 4 accepted, 5 arrived, 6 started,
 * 7 completed), the provider, the booked slot and services, the actions open to the user and the
 * payment details.
 */
public class ModelSpecificOrderDetail {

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
        private int order_id;
        /**
         * The numeric stage code from the reply. order_status is a separate string field, and Gson
         * fills the two independently.
         */
        private int status;
        private String order_status;
        private String order_otp;
        private String segment_name;
        private String currency;
        private String booking_date;
        private String slot_time_text;
        private String drop_location;
        private String first_name;
        private String last_name;
        private String phone_number;
        private String profile_image;
        /**
         * Gson reads the key "is_rated"; the getter is named isIs_rated to follow the field.
         */
        private boolean is_rated;
        private boolean handyman_customer_details_visible;
        private ArrActionBean arr_action;
        private PaymentDetailBean payment_detail;
        private List<ServiceTypeBean> service_type;

        public int getOrder_id() {
            return order_id;
        }

        public int getStatus() {
            return status;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_otp() {
            return order_otp;
        }

        public String getSegment_name() {
            return segment_name;
        }

        public String getCurrency() {
            return currency;
        }

        public String getBooking_date() {
            return booking_date;
        }

        public String getSlot_time_text() {
            return slot_time_text;
        }

        public String getDrop_location() {
            return drop_location;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getProfile_image() {
            return profile_image;
        }

        public boolean isIs_rated() {
            return is_rated;
        }

        /**
         * Uses a get prefix rather than is. It returns false when the key is absent.
         */
        public boolean getHandyman_customer_details_visible() {
            return handyman_customer_details_visible;
        }

        /**
         * The getter's name differs from the field, but parsing depends only on the field name
         * arr_action, so that name must stay.
         */
        public ArrActionBean getArrActionBean() {
            return arr_action;
        }

        public PaymentDetailBean getPayment_detail() {
            return payment_detail;
        }

        public List<ServiceTypeBean> getService_type() {
            return service_type;
        }

        /** What the user may do with the order now. */
        public static class ArrActionBean {
            private boolean cancel;
            private boolean pay;

            public boolean isCancel() {
                return cancel;
            }

            public boolean isPay() {
                return pay;
            }

            /**
             * Changes only this parsed object, not the order on the server; a fresh fetch brings
             * back the server's value.
             */
            public void setPay(boolean pay) {
                this.pay = pay;
            }
        }

        public static class PaymentDetailBean {
            /**
             * 0 when the reply has no payment_method_id.
             */
            private int payment_method_id;
            private String payment_mode;
            /**
             * The amounts from here on are all strings, possibly formatted by the server; none is
             * summed or checked in this class.
             */
            private String cart_amount;
            private String dispute_settled_amount;
            private String discount_amount;
            private String tax;
            private String final_amount_paid;
            private String minimum_booking_amount;
            /**
             * A flag beside the minimum_booking_amount string: the amount is text and its payment
             * status is a boolean.
             */
            private boolean minimum_booking_amount_payment_status;
            private String total_pending_amount;
            /**
             * An int here, while donependingPayment sends pending_amount_status as a String field,
             * so callers must convert it, e.g. with String.valueOf.
             */
            private int pending_amount_status;
            private String pending_message;
            private boolean paid_status;

            public int getPayment_method_id() {
                return payment_method_id;
            }

            public String getPayment_mode() {
                return payment_mode;
            }

            public String getCart_amount() {
                return cart_amount;
            }

            public String getDispute_settled_amount() {
                return dispute_settled_amount;
            }

            public String getDiscount_amount() {
                return discount_amount;
            }

            public String getTax() {
                return tax;
            }

            public String getFinal_amount_paid() {
                return final_amount_paid;
            }

            public String getMinimum_booking_amount() {
                return minimum_booking_amount;
            }

            public boolean isMinimum_booking_amount_payment_status() {
                return minimum_booking_amount_payment_status;
            }

            public String getTotal_pending_amount() {
                return total_pending_amount;
            }

            public int getPending_amount_status() {
                return pending_amount_status;
            }

            public String getPending_message() {
                return pending_message;
            }

            public boolean isPaid_status() {
                return paid_status;
            }
        }

        /** One booked service: its name, quantity and price. */
        public static class ServiceTypeBean {
            private String name;
            /**
             * Parsed as an int, so a fractional quantity in the reply would make Gson fail the
             * parse.
             */
            private int quantity;
            private String amount;

            public String getName() {
                return name;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
