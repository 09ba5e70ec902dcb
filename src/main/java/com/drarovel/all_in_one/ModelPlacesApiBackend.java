package com.drarovel.all_in_one;

import java.util.List;

/**
 * The backend's place search (search/places): data[0].google_response holds the places matching
 * the keyword, each with its name (main_text), full address (description) and place id.
 */
public class ModelPlacesApiBackend {
    private String result;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<GoogleResponseBean> google_response;

        public List<GoogleResponseBean> getGoogle_response() {
            return google_response;
        }

        public static class GoogleResponseBean {
            public String main_text;
            public String description;
            private String place_id;

            public String getPlace_id() {
                return place_id;
            }
        }
    }
}
