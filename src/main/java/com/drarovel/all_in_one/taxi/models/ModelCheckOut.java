/*
 * Holds a checkout reply as nested read-only beans: the outer result and message wrap one
 * DataBean. That DataBean carries the trip, its stops, the estimate and the payment choice, with
 * small nested beans for stops, receipt rows, the selected method and a question. None of the
 * classes has setters or a constructor, so values arrive only by reflective deserialization and
 * each field name has to match its JSON key exactly. Most scalar values, coordinates and amounts
 * included, are Strings, so callers parse numbers themselves.
 */
package com.drarovel.all_in_one.taxi.models;

import java.util.List;

/**
 * The checkout of a ride (api/user/checkout and the answers that change it: promo, payment
 * option, additional info): the route with its stops, the estimate and its receipt rows, the
 * chosen payment method and any outstanding amount.
 */
public class ModelCheckOut {
    /**
     * result is text, so a check against a code compares strings, not numbers.
     */
    private String result;
    private String message;
    /**
     * Null when the reply carries no data object, so getData() callers check it before reading
     * fields.
     */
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
         * The only numeric id in this bean; the service and vehicle type ids arrive as Strings, so
         * comparing one with an int needs a conversion.
         */
        private int id;
        private String service_type_id;
        private String service_type_name;
        private String vehicle_type_id;
        private String vehicleTypeName;
        private String vehicleTypeImage;
        private String pickup_location;
        /**
         * Coordinates are text: Double.parseDouble on them throws NullPointerException when a
         * value is absent and NumberFormatException when it is empty or malformed.
         */
        private String pickup_latitude;
        private String pickup_longitude;
        private String drop_location;
        private String drop_latitude;
        private String drop_longitude;
        /**
         * Intermediate stops in reply order; each reuses the drop field names, and the list is
         * null when the key is missing.
         */
        private List<WaypointsBean> waypoints;
        /**
         * Amounts and estimates are kept as text exactly as sent; nothing here computes or checks
         * them.
         */
        private String estimate_bill;
        private String discounted_amout;
        private String estimate_distance;
        private String estimate_time;
        private String estimate_driver_distnace;
        private String estimate_driver_time;
        private String estimates_header_text;
        private String estimates_arrive_header_text;
        /**
         * ModelFare.DataBean reuses EstimateReceiptBean for its receipt, so a change to that
         * nested class changes how both replies are read.
         */
        private List<EstimateReceiptBean> estimate_receipt;
        /**
         * payment_method_id and card_id sit beside selectedPaymentMethod, which has its own id;
         * the three are filled independently and nothing here keeps them in step.
         */
        private String payment_method_id;
        private String card_id;
        private SelectedPaymentMethodBean selectedPaymentMethod;
        private String promo_code;
        private String promo_heading;
        private String outstandAmount;
        /**
         * Primitive flags cannot be null: when nothing sets them they are false, as is
         * in_drive_enable below.
         */
        private boolean outstandShow;
        private boolean in_drive_enable;
        /**
         * Date and time come as two separate strings; combining or parsing them is left to
         * callers.
         */
        private String later_date;
        private String later_time;
        private String number_of_rider;
        private String insurance_price;
        private String map_image;
        private String service_package;
        /**
         * Null when the key is missing.
         */
        private QuestionBean question;

        public int getId() {
            return id;
        }

        public String getService_type_id() {
            return service_type_id;
        }

        public String getService_type_name() {
            return service_type_name;
        }

        public String getVehicle_type_id() {
            return vehicle_type_id;
        }

        public String getVehicleTypeName() {
            return vehicleTypeName;
        }

        public String getVehicleTypeImage() {
            return vehicleTypeImage;
        }

        public String getPickup_location() {
            return pickup_location;
        }

        public String getPickup_latitude() {
            return pickup_latitude;
        }

        public String getPickup_longitude() {
            return pickup_longitude;
        }

        public String getDrop_location() {
            return drop_location;
        }

        public String getDrop_latitude() {
            return drop_latitude;
        }

        public String getDrop_longitude() {
            return drop_longitude;
        }

        public List<WaypointsBean> getWaypoints() {
            return waypoints;
        }

        public String getEstimate_bill() {
            return estimate_bill;
        }

        public String getDiscounted_amout() {
            return discounted_amout;
        }

        public String getEstimate_distance() {
            return estimate_distance;
        }

        public String getEstimate_time() {
            return estimate_time;
        }

        public String getEstimate_driver_distnace() {
            return estimate_driver_distnace;
        }

        public String getEstimate_driver_time() {
            return estimate_driver_time;
        }

        public String getEstimates_header_text() {
            return estimates_header_text;
        }

        public String getEstimates_arrive_header_text() {
            return estimates_arrive_header_text;
        }

        public List<EstimateReceiptBean> getEstimate_receipt() {
            return estimate_receipt;
        }

        public String getPayment_method_id() {
            return payment_method_id;
        }

        public String getCard_id() {
            return card_id;
        }

        public SelectedPaymentMethodBean getSelectedPaymentMethod() {
            return selectedPaymentMethod;
        }

        public String getPromo_code() {
            return promo_code;
        }

        public String getPromo_heading() {
            return promo_heading;
        }

        public String getOutstandAmount() {
            return outstandAmount;
        }

        public boolean isOutstandShow() {
            return outstandShow;
        }

        public boolean isIn_drive_enable() {
            return in_drive_enable;
        }

        public String getLater_date() {
            return later_date;
        }

        public String getLater_time() {
            return later_time;
        }

        public String getNumber_of_rider() {
            return number_of_rider;
        }

        public String getInsurance_price() {
            return insurance_price;
        }

        public String getMap_image() {
            return map_image;
        }

        public String getService_package() {
            return service_package;
        }

        public QuestionBean getQuestion() {
            return question;
        }

        /**
         * Same three fields as the drop point of DataBean, so each stop can be shown with the same
         * code as the final drop.
         */
        public static class WaypointsBean {
            private String drop_location;
            private String drop_latitude;
            private String drop_longitude;

            public String getDrop_location() {
                return drop_location;
            }

            public String getDrop_latitude() {
                return drop_latitude;
            }

            public String getDrop_longitude() {
                return drop_longitude;
            }
        }

        /**
         * One receipt row: a highlighted label and a value, each with its own colour string, plus
         * a description; the colours are plain text and are not checked here.
         */
        public static class EstimateReceiptBean {
            private String highlighted_text;
            private String highlighted_text_color;
            private String value_text;
            private String value_text_color;
            private String description_text;

            public String getHighlighted_text() {
                return highlighted_text;
            }

            public String getHighlighted_text_color() {
                return highlighted_text_color;
            }

            public String getValue_text() {
                return value_text;
            }

            public String getValue_text_color() {
                return value_text_color;
            }

            public String getDescription_text() {
                return description_text;
            }
        }

        /**
         * Its id is a String, while ModelPaymentOptions.DataBean ids are int, so matching the two
         * needs a conversion.
         */
        public static class SelectedPaymentMethodBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * question_id is a String even though it names an id, so it compares as text.
         */
        public static class QuestionBean {
            private String question_id;
            private String question;

            public String getQuestion_id() {
                return question_id;
            }

            public String getQuestion() {
                return question;
            }
        }
    }
}
