/*
 * Holds the service catalogue of one area as nested read-only beans: DataBean splits into
 * response_data, which lists the service types, and config_data, which carries the currency. Each
 * ServiceTypesBean can hold vehicles in two places, flat in vehicles and grouped under
 * arr_category, and both lists use the same VehiclesBean type. Nothing here assigns a field, so
 * absent lists read as null and absent ids as 0.
 */
package com.drarovel.all_in_one.taxi.models;

import java.util.List;

/**
 * The services and vehicles of the area around the pickup (api/user/cars): each service type with
 * its categories and vehicles, each vehicle with its ETA and estimated fare.
 */
public class ModelViewServcesAndCars {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResponseDataBean response_data;
        /**
         * Kept apart from the fares, so a screen that shows estimate_fare has to take the currency
         * from here and join the two itself.
         */
        private ConfigDataBean config_data;

        public ResponseDataBean getResponse_data() {
            return response_data;
        }

        public ConfigDataBean getConfig_data() {
            return config_data;
        }

        /** The area's settings, its currency among them. */
        public static class ConfigDataBean {
            private String currency;

            public String getCurrency() {
                return currency;
            }
        }

        public static class ResponseDataBean {
            /**
             * A primitive int, so a missing id reads as 0 and cannot be told from a real id of 0.
             */
            private int id;
            private List<ServiceTypesBean> service_types;

            public int getId() {
                return id;
            }

            public List<ServiceTypesBean> getService_types() {
                return service_types;
            }

            public static class ServiceTypesBean {
                private int id;
                private String serviceName;
                private List<ArrCategoryBean> arr_category;
                /**
                 * The flat vehicle list of this service; a category's own list is read through
                 * ArrCategoryBean.getVehicle, so code that walks vehicles must pick which of the
                 * two it reads.
                 */
                private List<VehiclesBean> vehicles;

                public int getId() {
                    return id;
                }

                public String getServiceName() {
                    return serviceName;
                }

                public List<ArrCategoryBean> getArr_category() {
                    return arr_category;
                }

                public List<VehiclesBean> getVehicles() {
                    return vehicles;
                }

                public static class ArrCategoryBean {
                    private String name;
                    private String category_image;
                    private List<VehiclesBean> vehicle;

                    public String getName() {
                        return name;
                    }

                    public String getCategory_image() {
                        return category_image;
                    }

                    /** The vehicles of the category (delivery areas with vehicle categories). */
                    public List<VehiclesBean> getVehicle() {
                        return vehicle;
                    }
                }

                public static class VehiclesBean {
                    private int id;
                    /**
                     * Links the vehicle back to its ServiceTypesBean by id; for example a vehicle
                     * with service_type_id 2 belongs to the service whose getId() returns 2.
                     */
                    private int service_type_id;
                    private String vehicleTypeName;
                    private String vehicleTypeImage;
                    private String vehicleTypeDescription;
                    private String eta;
                    /**
                     * Both fares are text as received, with no currency of their own; nothing here
                     * parses them, so comparing the two means parsing both first.
                     */
                    private String estimate_fare;
                    private String competitor_estimate_fare;

                    public int getId() {
                        return id;
                    }

                    public int getService_type_id() {
                        return service_type_id;
                    }

                    public String getVehicleTypeName() {
                        return vehicleTypeName;
                    }

                    public String getVehicleTypeImage() {
                        return vehicleTypeImage;
                    }

                    public String getVehicleTypeDescription() {
                        return vehicleTypeDescription;
                    }

                    public String getEta() {
                        return eta;
                    }

                    public String getEstimate_fare() {
                        return estimate_fare;
                    }

                    public String getCompetitor_estimate_fare() {
                        return competitor_estimate_fare;
                    }
                }
            }
        }
    }
}
