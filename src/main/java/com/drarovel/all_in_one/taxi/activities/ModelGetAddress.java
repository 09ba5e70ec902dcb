package com.drarovel.all_in_one.taxi.activities;

import java.util.List;

/**
 * A reverse-geocoding answer (Google's geocode JSON): the addresses found for a point, each with
 * its formatted text and address components.
 */
public class ModelGetAddress {
    private String status;
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private String formatted_address;
        private List<AddressComponentsBean> address_components;

        public String getFormatted_address() {
            return formatted_address;
        }

        public List<AddressComponentsBean> getAddress_components() {
            return address_components;
        }

        public static class AddressComponentsBean {
            private String long_name;
            private String short_name;

            public String getShort_name() {
                return short_name;
            }
        }
    }
}
