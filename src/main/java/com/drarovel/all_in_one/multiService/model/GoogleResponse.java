package com.drarovel.all_in_one.multiService.model;

/** The answer to a social (Google, Facebook) log-in: whether an account has that social id yet. */
public class GoogleResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean is_social_id_exist;

        public boolean isIs_social_id_exist() {
            return is_social_id_exist;
        }
    }
}
