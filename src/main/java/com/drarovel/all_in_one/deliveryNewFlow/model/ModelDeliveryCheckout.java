/*
 * Holds the parsed checkout answer as read-only values: no class here has a setter or constructor
 * that sets fields, so only a parser that writes fields by name fills them, and a renamed field
 * silently loses its value. Any key missing from the answer leaves the Java default: null for
 * strings, objects and lists, 0 for ids, false for details_fill_status. Coordinates, sizes,
 * weights and the bill are kept as text, so callers parse them before any arithmetic.
 */
package com.drarovel.all_in_one.deliveryNewFlow.model;

import java.util.List;

/**
 * The delivery checkout (delivery/checkout and the answers that change it): pickup and drops
 * (each drop with its stop number and whether its receiver details are filled), the request type,
 * vehicle, packages, the estimate with its receipt rows and the chosen payment method.
 */
public class ModelDeliveryCheckout {
    private String result;
    private String message;
    /**
     * Null when the answer has no data object, so getData callers check it before reading any
     * nested bean.
     */
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private LocationBean location;
        /**
         * One entry per drop point, in the order the answer lists them; each carries its own stop
         * number, address text and coordinates.
         */
        private List<DeliveryDropDetailsBean> delivery_drop_details;
        private RequestTypeBean request_type;
        private VehicleDetailsBean vehicle_details;
        private List<VehicleDeliveryPackageBean> vehicle_delivery_packages;
        /**
         * The estimate as display text; its line-by-line breakdown is the separate
         * estimate_receipt list.
         */
        private String estimate_bill;
        private List<EstimateReceiptBean> estimate_receipt;
        private String promo_code;
        /**
         * Unlike the other snake_case keys, this one is camelCase, so the answer's key must be
         * selectedPaymentMethod exactly.
         */
        private SelectedPaymentMethodBean selectedPaymentMethod;

        public int getId() {
            return id;
        }

        public LocationBean getLocation() {
            return location;
        }

        public List<DeliveryDropDetailsBean> getDelivery_drop_details() {
            return delivery_drop_details;
        }

        public RequestTypeBean getRequest_type() {
            return request_type;
        }

        public VehicleDetailsBean getVehicle_details() {
            return vehicle_details;
        }

        public List<VehicleDeliveryPackageBean> getVehicle_delivery_packages() {
            return vehicle_delivery_packages;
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

        public static class LocationBean {
            /**
             * Pickup and drop share the nested shape point, then address, then name and
             * coordinates, so reading a pickup latitude is
             * getLocation().getPickup().getAddress().getLatitude(), with a null check at each
             * step.
             */
            private PointBean pickup;
            private PointBean drop;

            public PointBean getPickup() {
                return pickup;
            }

            public PointBean getDrop() {
                return drop;
            }

            public static class PointBean {
                private AddressBean address;

                public AddressBean getAddress() {
                    return address;
                }

                public static class AddressBean {
                    private String name;
                    /**
                     * Coordinates arrive as text, e.g. "12.97", and need Double.parseDouble before
                     * use; that call throws on null or non-numeric text.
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

        public static class DeliveryDropDetailsBean {
            private int id;
            /**
             * The stop number is text, not an int, so sorting drops by it compares strings unless
             * it is parsed first.
             */
            private String stop_no;
            private String drop_location;
            private String drop_latitude;
            private String drop_longitude;
            /**
             * false when the key is absent, the same value as a drop whose receiver details are
             * not filled.
             */
            private boolean details_fill_status;

            public int getId() {
                return id;
            }

            public String getStop_no() {
                return stop_no;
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

            public boolean isDetails_fill_status() {
                return details_fill_status;
            }
        }

        public static class RequestTypeBean {
            /**
             * Type, date and time are all kept as text exactly as the answer sends them.
             */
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

        public static class VehicleDetailsBean {
            private String name;
            private String icon;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }
        }

        public static class VehicleDeliveryPackageBean {
            private String product_name;
            private String length;
            private String width;
            private String height;
            /**
             * Box count and weight are text like the sizes, so totals need parsing first.
             */
            private String no_of_box;
            private String weight;

            public String getProduct_name() {
                return product_name;
            }

            public String getLength() {
                return length;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }

            public String getNo_of_box() {
                return no_of_box;
            }

            public String getWeight() {
                return weight;
            }
        }

        public static class EstimateReceiptBean {
            /**
             * Each receipt row carries its own colours as text next to its labels, so the answer
             * decides how every row looks.
             */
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
    }
}
