/*
 * Gson model of a category list reply: result and message report the outcome, and data lists the
 * categories, each with an id, a display name and an image reference.
 */
package com.drarovel.all_in_one.handyman.Models;

import java.util.List;

/** The service categories of a handyman segment. */
public class ModelHandymanCategories {

    private String result;
    private String message;
    /**
     * Null when the reply has no data key, since Gson leaves unset fields at their defaults.
     */
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String image;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
