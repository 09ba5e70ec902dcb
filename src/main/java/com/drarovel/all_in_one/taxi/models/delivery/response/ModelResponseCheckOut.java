/*
 * Holds one delivery checkout as a tree of beans, each implementing Serializable so the whole
 * answer can pass through Java serialization as one object. DataBean ties together the pickup,
 * request type, vehicle, packages, mover option, estimate rows and chosen payment method. Nothing
 * here assigns a field, so an absent part reads as null, an absent id as 0 and the mover flag as
 * false. Each getter returns the field itself, so lists handed out are the model's own.
 */
package com.drarovel.all_in_one.taxi.models.delivery.response;

import java.io.Serializable;
import java.util.List;

/**
 * The delivery checkout of the older delivery flow: pickup, request type, vehicle, packages,
 * additional movers and their charge, the estimate with its receipt rows and the chosen payment
 * method.
 */
public class ModelResponseCheckOut implements Serializable {
    private String result;
    private String message;
    /**
     * Null until filled in; getData returns it unchecked, so callers test it before reading the
     * checkout.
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

    public static class DataBean implements Serializable {
        private int id;
        private LocationBean location;
        private RequestTypeBean request_type;
        private VehicleDetailsBean vehicle_details;
        /**
         * Java serialization writes this list along with the object, so it succeeds only when the
         * list's runtime class is itself serializable, as its element type here is.
         */
        private List<PackagesBean> packages;
        /**
         * Read through getAdditional_mover_enable rather than an is-prefixed getter; a missing
         * value reads as false, the same as movers turned off.
         */
        private boolean additional_mover_enable;
        private String additional_mover_charge;
        /**
         * The total and the mover charge are text as received; nothing here adds the charge to the
         * bill, so any arithmetic needs parsing first.
         */
        private String estimate_bill;
        /**
         * Each row pairs a label in highlighted_text with its shown value in value_text; the rows
         * keep the order of the list.
         */
        private List<EstimateReceiptBean> estimate_receipt;
        private String promo_code;
        private SelectedPaymentMethodBean selectedPaymentMethod;

        public int getId() {
            return id;
        }

        public LocationBean getLocation() {
            return location;
        }

        public RequestTypeBean getRequest_type() {
            return request_type;
        }

        public VehicleDetailsBean getVehicle_details() {
            return vehicle_details;
        }

        public List<PackagesBean> getPackages() {
            return packages;
        }

        public boolean getAdditional_mover_enable() {
            return additional_mover_enable;
        }

        public String getAdditional_mover_charge() {
            return additional_mover_charge;
        }

        public String getEstimate_bill() {
            return estimate_bill;
        }

        public List<EstimateReceiptBean> getEstimate_receipt() {
            return estimate_receipt;
        }

        public String getPromo_code() {
            return promo_code;
        }

        public SelectedPaymentMethodBean getSelectedPaymentMethod() {
            return selectedPaymentMethod;
        }

        public static class LocationBean implements Serializable {
            private PointBean pickup;

            public PointBean getPickup() {
                return pickup;
            }

            public static class PointBean implements Serializable {
                private AddressBean address;

                public AddressBean getAddress() {
                    return address;
                }

                public static class AddressBean implements Serializable {
                    private String name;
                    /**
                     * Coordinates are text here, unlike the doubles of the tracking model, so a
                     * map caller must parse them, and Double.parseDouble throws
                     * NumberFormatException on text that is not a number.
                     */
                    private String latitude;
                    private String longitude;

                    public String getName() {
                        return name;
                    }

                    public String getLatitude() {
                        return latitude;
                    }

                    public String getLongitude() {
                        return longitude;
                    }
                }
            }
        }

        public static class RequestTypeBean implements Serializable {
            private String type;
            private String date;
            private String time;

            public String getType() {
                return type;
            }

            public String getDate() {
                return date;
            }

            public String getTime() {
                return time;
            }
        }

        public static class VehicleDetailsBean implements Serializable {
            private String name;
            private String icon;
            private String weight;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getWeight() {
                return weight;
            }
        }

        public static class PackagesBean implements Serializable {
            private String product_name;
            /**
             * The box count and weight are text, so totals over several packages need each value
             * parsed first.
             */
            private String no_of_box;
            private String weight;

            public String getProduct_name() {
                return product_name;
            }

            public String getNo_of_box() {
                return no_of_box;
            }

            public String getWeight() {
                return weight;
            }
        }

        public static class EstimateReceiptBean implements Serializable {
            private String highlighted_text;
            private String value_text;

            public String getHighlighted_text() {
                return highlighted_text;
            }

            public String getValue_text() {
                return value_text;
            }
        }

        public static class SelectedPaymentMethodBean implements Serializable {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
