package com.drarovel.all_in_one.taxi.models;

/** The services of an area, grouped by category, with the vehicles of each category. */
public class NewCategoryWiseModel {

    public static class DataBean {

        public static class ServiceTypesBean {

            public static class CategoriesBean {

                public static class VehicleBean {
                    private String vehicleTypeName;
                    private String vehicleTypeImage;

                    public String getVehicleTypeName() {
                        return vehicleTypeName;
                    }

                    public String getVehicleTypeImage() {
                        return vehicleTypeImage;
                    }
                }
            }
        }
    }
}
