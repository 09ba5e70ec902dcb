/*
 * Holds one bidding order reply as plain mutable data: a top-level version, result and message,
 * plus a DataBean with the order's fields and lists of nested beans for services, responding
 * drivers and bill lines, and a payment detail bean. No method computes or checks anything; each
 * getter returns the field as stored and each setter overwrites it. DataBean is a static nested
 * class and can be built on its own, but its four inner bean classes are non-static, so each
 * instance needs an enclosing DataBean, as in dataBean.new ServiceTypeBean(). Unset int fields
 * read as 0, and unset String, Boolean and list fields read as null.
 */
package com.drarovel.all_in_one.handyman.Models;

import java.util.ArrayList;

public class ModelSpecificBidding {

    private String version;
    private String result;
    private String message;
    /**
     * Stays null until setData runs, and getData then returns null, so a chained call such as
     * getData().getOrder_id() throws NullPointerException.
     */
    private DataBean data;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a ModelSpecificBidding instance. Its fields are
     * public and also have accessors, so code may write them directly and skip the setters; the
     * setters add no checks either way.
     */
    public static class DataBean {

        /**
         * Primitive int, so it reads as 0 when never set, and within this class 0 cannot be told
         * apart from an absent value.
         */
        public int order_id;
        public String drop_location;
        public String booking_date;
        public PaymentBeans payment_detail;
        public String handyman_order_id;
        public int segment_id;
        public String segment_name;
        public String description;
        public String status_slug;
        public String order_status;
        public String currency;
        /**
         * Kept as a String; nothing in this class parses or validates it as a number. It is
         * separate from PaymentBeans.user_offer_price, and setting one leaves the other unchanged.
         */
        public String user_offer_price;
        public String slot_time_text;
        /**
         * Set on its own; nothing here keeps it equal to service_type.size(), so the two can
         * disagree.
         */
        public int total_services;
        public String promo_code_id;

        /**
         * These lists are stored and returned by reference, not copied, so a caller that adds or
         * removes items through a getter changes the list this bean holds; each is null until set.
         */
        public ArrayList<String> upload_images;

        public ArrayList<ServiceTypeBean> service_type;
        public ArrayList<ActionDriverbean> actioned_drivers;
        public ArrayList<BillDetailsBean> bill_details;

        public ArrayList<BillDetailsBean> getBill_details() {
            return bill_details;
        }

        public void setBill_details(ArrayList<BillDetailsBean> bill_details) {
            this.bill_details = bill_details;
        }

        public String getPromo_code_id() {
            return promo_code_id;
        }

        public void setPromo_code_id(String promo_code_id) {
            this.promo_code_id = promo_code_id;
        }

        public ArrayList<String> getUpload_images() {
            return upload_images;
        }

        public void setUpload_images(ArrayList<String> upload_images) {
            this.upload_images = upload_images;
        }

        public String getStatus_slug() {
            return status_slug;
        }

        public void setStatus_slug(String status_slug) {
            this.status_slug = status_slug;
        }

        public String getHandyman_order_id() {
            return handyman_order_id;
        }

        public void setHandyman_order_id(String handyman_order_id) {
            this.handyman_order_id = handyman_order_id;
        }

        public int getSegment_id() {
            return segment_id;
        }

        public String getSegment_name() {
            return segment_name;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getDescription() {
            return description;
        }

        public void setUser_offer_price(String user_offer_price) {
            this.user_offer_price = user_offer_price;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public void setSegment_name(String segment_name) {
            this.segment_name = segment_name;
        }

        public void setSegment_id(int segment_id) {
            this.segment_id = segment_id;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setBooking_date(String booking_date) {
            this.booking_date = booking_date;
        }

        public void setSlot_time_text(String slot_time_text) {
            this.slot_time_text = slot_time_text;
        }

        public void setService_type(ArrayList<ServiceTypeBean> service_type) {
            this.service_type = service_type;
        }

        public void setTotal_services(int total_services) {
            this.total_services = total_services;
        }

        public ArrayList<ServiceTypeBean> getService_type() {
            return service_type;
        }

        public int getOrder_id() {
            return order_id;
        }

        public String getDrop_location() {
            return drop_location;
        }

        public void setDrop_location(String drop_location) {
            this.drop_location = drop_location;
        }

        public PaymentBeans getPayment_detail() {
            return payment_detail;
        }

        public void setPayment_detail(PaymentBeans payment_detail) {
            this.payment_detail = payment_detail;
        }

        public ArrayList<ActionDriverbean> getActioned_drivers() {
            return actioned_drivers;
        }

        public void setActioned_drivers(ArrayList<ActionDriverbean> actioned_drivers) {
            this.actioned_drivers = actioned_drivers;
        }

        public String getUser_offer_price() {
            return user_offer_price;
        }

        public String getCurrency() {
            return currency;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getBooking_date() {
            return booking_date;
        }

        public String getSlot_time_text() {
            return slot_time_text;
        }

        public int getTotal_services() {
            return total_services;
        }


        /**
         * Non-static inner class: an instance can only be made through an existing DataBean, for
         * example dataBean.new PaymentBeans(), and it keeps a reference to that DataBean.
         */
        public class PaymentBeans {

            private String user_offer_price;
            /**
             * Boxed Boolean, so it is null when unset; using it directly in a condition unboxes it
             * and throws NullPointerException in that case. The same holds for the two show_ flags
             * below.
             */
            private Boolean final_amount_paid;
            /**
             * Primitive, so an unset value reads as 0; payment_mode is a separate field and
             * nothing here keeps the two consistent.
             */
            private int payment_method_id;
            private String payment_mode;
            private Boolean show_final_amount_paid;
            private Boolean show_user_offer_price;

            public int getPayment_method_id() {
                return payment_method_id;
            }

            public void setPayment_method_id(int payment_method_id) {
                this.payment_method_id = payment_method_id;
            }

            public String getPayment_mode() {
                return payment_mode;
            }

            public void setPayment_mode(String payment_mode) {
                this.payment_mode = payment_mode;
            }

            public Boolean getShow_final_amount_paid() {
                return show_final_amount_paid;
            }

            public void setShow_final_amount_paid(Boolean show_final_amount_paid) {
                this.show_final_amount_paid = show_final_amount_paid;
            }

            public Boolean getShow_user_offer_price() {
                return show_user_offer_price;
            }

            public void setShow_user_offer_price(Boolean show_user_offer_price) {
                this.show_user_offer_price = show_user_offer_price;
            }

            public Boolean getFinal_amount_paid() {
                return final_amount_paid;
            }

            public void setFinal_amount_paid(Boolean final_amount_paid) {
                this.final_amount_paid = final_amount_paid;
            }

            public String getUser_offer_price() {
                return user_offer_price;
            }

            public void setUser_offer_price(String user_offer_price) {
                this.user_offer_price = user_offer_price;
            }
        }

        /**
         * Inner class for one entry of actioned_drivers; like the other inner beans it needs an
         * enclosing DataBean to be instantiated, and its fields are public as well as having
         * accessors.
         */
        public class ActionDriverbean {

            public int driver_id;
            public String full_name;
            public String description;
            public String status;
            /**
             * counter_offer is a String and show_counter_offer a separate nullable Boolean;
             * nothing here ties one to the other, so a counter offer can be stored while the flag
             * is false or null.
             */
            public String counter_offer;
            public Boolean show_counter_offer;
            /**
             * Held as a bare int with no mapping in this class; 0 is also what an unset value
             * reads as.
             */
            public int site_visit_request_status;
            /**
             * rating is a String while job_done is an int; neither is checked or converted here.
             */
            public String rating;
            public int job_done;
            public String image;

            public int getSite_visit_request_status() {
                return site_visit_request_status;
            }

            public void setSite_visit_request_status(int site_visit_request_status) {
                this.site_visit_request_status = site_visit_request_status;
            }

            public String getRating() {
                return rating;
            }

            public void setRating(String rating) {
                this.rating = rating;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getJob_done() {
                return job_done;
            }

            public void setJob_done(int job_done) {
                this.job_done = job_done;
            }

            public int getDriver_id() {
                return driver_id;
            }

            public void setDriver_id(int driver_id) {
                this.driver_id = driver_id;
            }

            public String getFull_name() {
                return full_name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCounter_offer() {
                return counter_offer;
            }

            public void setCounter_offer(String counter_offer) {
                this.counter_offer = counter_offer;
            }

            public Boolean getShow_counter_offer() {
                return show_counter_offer;
            }

            public void setShow_counter_offer(Boolean show_counter_offer) {
                this.show_counter_offer = show_counter_offer;
            }
        }

        /**
         * Inner class for one entry of service_type. id and segment_price_card_detail_id are two
         * separate ints, and the getters hand them back unchanged.
         */
        public class ServiceTypeBean {

            public String name;
            /**
             * amount stays a String and quantity an int; nothing in this class multiplies them
             * into a line total.
             */
            public String amount;
            public int quantity;
            public int id;
            public int segment_price_card_detail_id;


            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAmount() {
                return amount;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setSegment_price_card_detail_id(int segment_price_card_detail_id) {
                this.segment_price_card_detail_id = segment_price_card_detail_id;
            }

            public int getQuantity() {
                return quantity;
            }

            public int getSegment_price_card_detail_id() {
                return segment_price_card_detail_id;
            }
        }

        /**
         * Inner class for one entry of bill_details: a name and value with a type and a bold flag,
         * all stored as given. bold is a nullable Boolean like the payment flags, so unboxing it
         * when unset throws NullPointerException.
         */
        public class BillDetailsBean {

            public String name;
            public String value;
            public String type;
            public Boolean bold;


            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public Boolean getBold() {
                return bold;
            }

            public void setBold(Boolean bold) {
                this.bold = bold;
            }
        }
    }
}
