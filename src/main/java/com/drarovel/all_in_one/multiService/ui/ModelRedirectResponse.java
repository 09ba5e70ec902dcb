package com.drarovel.all_in_one.multiService.ui;

/** Gson model of a redirect reply: the gateway page (webview_url) to open. */
public class ModelRedirectResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String webview_url;

        public String getWebview_url() {
            return webview_url;
        }
    }
}
