/*
 * Gives Gson the shape of the cars-by-category reply. data holds response_data, which lists
 * service types. Each service carries its categories, each category carries its own vehicles with
 * ETA and fare text, and each service also has a flat vehicle list. There are only getters, so
 * values come solely from parsing: a key absent from the JSON leaves its field null, or 0 for an
 * int, and the getter returns that unchanged.
 */
package com.drarovel.all_in_one.taxi.activities.NewCategoryView;

import java.util.List;

/**
 * The services of the area around the pickup with their vehicles grouped by category
 * (api/user/cars with categories on): each category with its ETA and vehicles.
 */
public class ModelViewServcesAndCarsCategory {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResponseDataBean response_data;

        public ResponseDataBean getResponse_data() {
            return response_data;
        }

        public static class ResponseDataBean {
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
                /**
                 * Each category brings its own vehicle list, so a selectable vehicle is reached as
                 * service, then category, then vehicle.
                 */
                private List<ArrCategoryBean> arr_category;
                /**
                 * A separate per-service list whose entries carry only id, type name and ETA,
                 * without the image, description or fare of VehicleBean.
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

                /**
                 * It does not override equals, so two instances match only by reference. A caller
                 * that remembers an open category can only find it among categories from the same
                 * parsed reply, because a fresh parse yields new objects.
                 */
                public static class ArrCategoryBean {
                    private int id;
                    private int category_id;
                    private String name;
                    private String category_image;
                    /**
                     * Kept as the reply's text and shown as is, so any unit or format comes from
                     * the server.
                     */
                    private String category_eta;
                    private List<VehicleBean> vehicle;

                    public int getId() {
                        return id;
                    }

                    public int getCategory_id() {
                        return category_id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getCategory_image() {
                        return category_image;
                    }

                    public String getCategory_eta() {
                        return category_eta;
                    }

                    public List<VehicleBean> getVehicle() {
                        return vehicle;
                    }

                    public static class VehicleBean {
                        private int id;
                        private int service_type_id;
                        private String vehicleTypeName;
                        private String vehicleTypeImage;
                        private String vehicleTypeDescription;
                        private String eta;
                        /**
                         * Text, not a number: a caller joining eta "3 min" and estimate_fare
                         * "12.50" with two spaces gets "3 min  12.50", and no arithmetic is done
                         * on it.
                         */
                        private String estimate_fare;
                        private String drop_off;

                        /**
                         * Both ids are ints and are 0 when their key is missing; a caller passing
                         * them on as text converts them, so 7 becomes "7".
                         */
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

                        public String getDrop_off() {
                            return drop_off;
                        }
                    }
                }

                /**
                 * A distinct type from VehicleBean despite the shared field names, so entries of
                 * the two lists are not interchangeable.
                 */
                public static class VehiclesBean {
                    private int id;
                    private String vehicleTypeName;
                    private String eta;

                    public int getId() {
                        return id;
                    }

                    public String getVehicleTypeName() {
                        return vehicleTypeName;
                    }

                    public String getEta() {
                        return eta;
                    }
                }
            }
        }
    }
}
