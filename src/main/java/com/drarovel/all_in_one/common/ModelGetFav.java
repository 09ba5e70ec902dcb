/*
 * Gson target for the favourite-stores answer: a result and message, with a list of entries that
 * each carry one store card's fields. Fields without @SerializedName are matched to JSON keys by
 * their own names. Keys absent from the JSON leave null, 0 or false.
 */
package com.drarovel.all_in_one.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The user's favourite stores of a segment (get-favourite-business-segment). */
public class ModelGetFav {
    private String result;
    private String message;
    /**
     * This stays null when the answer has no data key.
     */
    private List<DataDTO> data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * Maps the snake_case JSON key to the camelCase field. The other annotated fields follow
         * the same pattern.
         */
        @SerializedName("business_segment_id")
        private int businessSegmentId;
        private String title;
        private String image;
        private String time;
        private String distance;
        private String rating;
        private String currency;
        private String amount;
        @SerializedName("amount_for")
        private String amountFor;
        @SerializedName("is_business_segment_open")
        private boolean isBusinessSegmentOpen;
        @SerializedName("open_time")
        private Object openTime;
        private List<String> style;

        public int getBusinessSegmentId() {
            return businessSegmentId;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getTime() {
            return time;
        }

        public String getDistance() {
            return distance;
        }

        public String getRating() {
            return rating;
        }

        public String getCurrency() {
            return currency;
        }

        public String getAmount() {
            return amount;
        }

        public String getAmountFor() {
            return amountFor;
        }

        public boolean getIsBusinessSegmentOpen() {
            return isBusinessSegmentOpen;
        }

        public Object getOpenTime() {
            return openTime;
        }

        public List<String> getStyle() {
            return style;
        }
    }
}
