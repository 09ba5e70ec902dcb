/*
 * Gson model of the price card reply, nested three levels deep: each service lists its vehicle
 * types, and each vehicle type lists its price lines. Readers walk getData(), then
 * getVehicle_type(), then getPrice_details(). result, message and both id fields are filled by
 * Gson but have no getters.
 */
package com.drarovel.all_in_one;

import java.util.List;

/**
 * The price card of an area (pricecard): its services, each with the vehicle types offered and
 * the price lines (parameter and formatted amount) of each.
 */
public class ModelPriceCard {
    private String result;
    private String message;
    /**
     * Gson leaves this null when the reply has no data key, so getData() can return null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One service of the area: its display name and the vehicle types offered under it.
     */
    public static class DataBean {
        private int id;
        private String serviceName;
        private List<VehicleTypeBean> vehicle_type;

        public String getServiceName() {
            return serviceName;
        }

        public List<VehicleTypeBean> getVehicle_type() {
            return vehicle_type;
        }

        public static class VehicleTypeBean {
            private int id;
            private String vehicleTypeName;
            private String vehicleTypeImage;
            private List<PriceDetailsBean> price_details;

            public String getVehicleTypeName() {
                return vehicleTypeName;
            }

            public String getVehicleTypeImage() {
                return vehicleTypeImage;
            }

            public List<PriceDetailsBean> getPrice_details() {
                return price_details;
            }

            /**
             * One line of the card. amount is kept as the server's already formatted text, so it
             * is shown as is and never used in arithmetic.
             */
            public static class PriceDetailsBean {
                private String parameter;
                private String amount;

                public String getParameter() {
                    return parameter;
                }

                public String getAmount() {
                    return amount;
                }
            }
        }
    }
}
