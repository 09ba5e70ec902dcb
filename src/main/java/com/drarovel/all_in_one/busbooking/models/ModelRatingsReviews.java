/*
 * A bus's rating summary as parsed from the answer: the list of reviews, the average as a double,
 * and a cell of five star-count percentages. The fields are private and exposed only through
 * getters, with no setters. The getters return the lists themselves, so callers can change those
 * lists but not the other fields.
 */
package com.drarovel.all_in_one.busbooking.models;

import java.util.ArrayList;

/** A bus's reviews, their average rating and the share of each star count (percent). */
public class ModelRatingsReviews {
    private String result;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ArrayList<ReviewBean> reviews;
        /**
         * Stored as a number here, while each review's own rating below is kept as text.
         */
        private double avg_rating;
        private RatingCellBean rating_cell;

        public ArrayList<ReviewBean> getReviews() {
            return reviews;
        }

        /**
         * Returns the parsed average unchanged; it stays 0.0 when nothing sets it.
         */
        public double getAvg_rating() {
            return avg_rating;
        }

        public RatingCellBean getRating_cell() {
            return rating_cell;
        }

        public static class ReviewBean {
            private String user_name;
            private String user_image;
            /**
             * Kept as text, so a caller that needs a number, for example for a rating bar, must
             * parse it.
             */
            private String rating;
            private String review;
            private String date;
            private ArrayList<String> reasons;
            private ArrayList<String> images;

            public String getUser_name() {
                return user_name;
            }

            public String getUser_image() {
                return user_image;
            }

            public String getRating() {
                return rating;
            }

            public String getReview() {
                return review;
            }

            public String getDate() {
                return date;
            }

            public ArrayList<String> getReasons() {
                return reasons;
            }

            public ArrayList<String> getImages() {
                return images;
            }
        }

        public static class RatingCellBean {
            /**
             * Each value is a percent, so 25.0 means a quarter of the reviews gave one star.
             */
            private double one_star_percent;
            private double two_star_percent;
            private double three_star_percent;
            private double four_star_percent;
            private double five_star_percent;

            public double getOne_star_percent() {
                return one_star_percent;
            }

            public double getTwo_star_percent() {
                return two_star_percent;
            }

            public double getThree_star_percent() {
                return three_star_percent;
            }

            public double getFour_star_percent() {
                return four_star_percent;
            }

            public double getFive_star_percent() {
                return five_star_percent;
            }
        }
    }
}
