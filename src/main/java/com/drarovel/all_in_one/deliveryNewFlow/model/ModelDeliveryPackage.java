/*
 * Keeps the package answer as serializable beans so the model, or one package, can be put into an
 * Intent extra or Bundle. Every nested class implements Serializable too, because Java
 * serialization fails with NotSerializableException on the first field whose type does not. Values
 * are only read through getters; package ids are ints while sizes and weights stay text.
 */
package com.drarovel.all_in_one.deliveryNewFlow.model;

import java.io.Serializable;
import java.util.List;

/**
 * The delivery packages of an area (get-delivery-package): the defined package sizes and the
 * segment, vehicle type, service type, package type and area the delivery checkout is asked for.
 */
public class ModelDeliveryPackage implements Serializable {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private DetailsBean details;
        private List<PackagesBean> packages;

        public DetailsBean getDetails() {
            return details;
        }

        public List<PackagesBean> getPackages() {
            return packages;
        }

        /**
         * The details are the values passed on to the checkout call, all as text, segment_id
         * included.
         */
        public static class DetailsBean implements Serializable {
            private String segment_id;
            private String vehicle_type;
            private String service_type_id;
            private String package_type;
            private String area;

            public String getSegment_id() {
                return segment_id;
            }

            public String getVehicle_type() {
                return vehicle_type;
            }

            public String getService_type_id() {
                return service_type_id;
            }

            public String getPackage_type() {
                return package_type;
            }

            public String getArea() {
                return area;
            }
        }

        /**
         * id is the package's int key; name, image, the three sizes and dead_weight are text and
         * need parsing before any size or weight arithmetic.
         */
        public static class PackagesBean implements Serializable {
            private int id;
            private String package_name;
            private String package_image;
            private String package_length;
            private String package_width;
            private String package_height;
            private String dead_weight;

            public int getId() {
                return id;
            }

            public String getPackage_name() {
                return package_name;
            }

            public String getPackage_image() {
                return package_image;
            }

            public String getPackage_length() {
                return package_length;
            }

            public String getPackage_width() {
                return package_width;
            }

            public String getPackage_height() {
                return package_height;
            }

            public String getDead_weight() {
                return dead_weight;
            }
        }
    }
}
