/*
 * Holds the parsed vehicle list: response_data keeps the answer's order, and each entry's int id
 * names the vehicle type while its name and image are text. The getters return the stored list
 * itself, so a caller's changes to it show in the model.
 */
package com.drarovel.all_in_one.deliveryNewFlow.model;

import java.util.List;

/**
 * The vehicle types that can carry a delivery (delivery vehicles list): id, name and image of
 * each.
 */
public class ModelDeliveryVehicles {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResponseBean> response_data;

        public List<ResponseBean> getResponse_data() {
            return response_data;
        }

        public static class ResponseBean {
            private int id;
            private String vehicleTypeName;
            private String vehicleTypeImage;

            public int getId() {
                return id;
            }

            public String getVehicleTypeName() {
                return vehicleTypeName;
            }

            public String getVehicleTypeImage() {
                return vehicleTypeImage;
            }
        }
    }
}
