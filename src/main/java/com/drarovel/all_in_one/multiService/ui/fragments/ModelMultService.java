package com.drarovel.all_in_one.multiService.ui.fragments;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the multi-service home layout: a list of cells, each with a title that names its
 * section (BANNERS, BOTTOM_BANNERS, RECOMMENDED_SERVICE, ...), a heading and its contents.
 */
public class ModelMultService {
    private String result;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cell_title;
        private String cell_title_text;
        private List<CellContentsBean> cell_contents;

        public String getCell_title() {
            return cell_title;
        }

        public String getCell_title_text() {
            return cell_title_text;
        }

        public List<CellContentsBean> getCell_contents() {
            return cell_contents;
        }

        /** One entry of a cell: a banner (image and the page it opens) or a service. */
        public static class CellContentsBean implements Serializable {
            private String title;
            private String image;
            private String redirect_url;

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getRedirect_url() {
                return redirect_url;
            }
        }
    }
}
