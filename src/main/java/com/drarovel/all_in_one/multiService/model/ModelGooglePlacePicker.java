/*
 * Holds a Places autocomplete answer. Each prediction carries the full description, the place_id
 * that a Place Details request takes to give coordinates (as in ModelPlaceIdResponse), and the
 * main_text line of its structured formatting.
 */
package com.drarovel.all_in_one.multiService.model;

import java.util.List;

/** A Places autocomplete answer: the predictions for the typed text. */
public class ModelGooglePlacePicker {
    private String status;
    /**
     * Null when the answer lacks the key, so callers check it before iterating.
     */
    private List<PredictionsBean> predictions;

    public List<PredictionsBean> getPredictions() {
        return predictions;
    }

    public static class PredictionsBean {
        private String description;
        private String place_id;
        private StructuredFormattingBean structured_formatting;

        public String getDescription() {
            return description;
        }

        public String getPlace_id() {
            return place_id;
        }

        public StructuredFormattingBean getStructured_formatting() {
            return structured_formatting;
        }

        public static class StructuredFormattingBean {
            /**
             * The place's short name, without the secondary text (such as city and country) that
             * description also includes.
             */
            private String main_text;

            public String getMain_text() {
                return main_text;
            }
        }
    }
}
