package com.drarovel.all_in_one.handyman.Models;

import java.util.List;

/**
 * The services of a handyman segment, with how they are priced: price_type_slug tells whether the
 * admin sets the prices (services are counted) or each provider does (services are only chosen).
 */
public class ModelServiceList {

    private String result;
    private String message;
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

    public static class DataBean {
        private String price_type_slug;
        private List<ArrServicesBean> arr_services;

        public String getPrice_type_slug() {
            return price_type_slug;
        }

        public List<ArrServicesBean> getArr_services() {
            return arr_services;
        }

        public static class ArrServicesBean {
            private int id;
            private String name;
            private String description;
            private String amount;
            private int segment_price_card_detail_id;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getAmount() {
                return amount;
            }

            public int getSegment_price_card_detail_id() {
                return segment_price_card_detail_id;
            }
        }
    }
}
