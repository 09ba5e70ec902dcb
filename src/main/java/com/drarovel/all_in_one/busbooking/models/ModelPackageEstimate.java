package com.drarovel.all_in_one.busbooking.models;

/** The price of sending the packages: their charges, the tax and the total, as text. */
public class ModelPackageEstimate {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String all_packages_total_amount;
        private String tax;
        private String final_amount;

        public String getAll_packages_total_amount() {
            return all_packages_total_amount;
        }

        public String getTax() {
            return tax;
        }

        public String getFinal_amount() {
            return final_amount;
        }
    }
}
