/*
 * Holds the server's directions answer: result, message and a data object whose only field is the
 * encoded polyline string, which is not decoded here.
 */
package com.drarovel.all_in_one.common.food_grocery.data.remote.model;

/**
 * The road between two points: its encoded polyline (poly_point).
 */
public class DirectionModel {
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
        private String poly_point;

        public String getPoly_point() {
            return poly_point;
        }
    }
}
