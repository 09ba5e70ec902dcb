package com.drarovel.all_in_one.multiService.model;

/** A CMS page: its description is HTML, or a URL when content_type is 2. */
public class ModelAboutUs {
    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int content_type;
        private String title;
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
