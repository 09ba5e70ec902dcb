/*
 * Holds one page of the home answer as a list of titled cells, each with contents whose meaning
 * depends on the cell. current_page and total_pages tell the caller whether another page exists,
 * e.g. current 2 of total 3 leaves page 3 to ask for through HomeRequest. Only CellContents is
 * Serializable, so a single restaurant or banner can be passed to another screen without the rest
 * of the page.
 */
package com.drarovel.all_in_one.food.data.remote.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the food home screen: cells (banners, titles, popular brands, restaurants) and the
 * paging of the restaurant list.
 */
public class HomePageModel {
    private String result;
    private String message;
    /**
     * Both are 0 when the answer omits them, so a check such as current_page < total_pages gives 0
     * < 0, false, and stops paging.
     */
    private int current_page;
    private int total_pages;
    private List<Data> data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String cell_title;
        private List<CellContents> cell_contents;

        public String getCell_title() {
            return cell_title;
        }

        public List<CellContents> getCell_contents() {
            return cell_contents;
        }

        /** A restaurant, a banner or a title, as the cell's kind has it. */
        public static class CellContents implements Serializable {
            private int business_segment_id;
            private String title;
            private String image;
            private String redirect_url;
            private String time;
            private String distance;
            private String rating;
            private String currency;
            private String amount;
            private String amount_for;
            private List<String> style;
            private String open_time;
            /**
             * Both open flags and is_favourite read as false when the answer leaves them out.
             */
            private boolean is_business_segment_open;
            private boolean is_admin_business_segment_open;
            private String admin_store_text_from_admin;
            private boolean is_favourite;

            public int getBusiness_segment_id() {
                return business_segment_id;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getRedirect_url() {
                return redirect_url;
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

            public String getAmount_for() {
                return amount_for;
            }

            public List<String> getStyle() {
                return style;
            }

            public String getOpen_time() {
                return open_time;
            }

            /**
             * Getters keep the field's is_ name instead of bean style, so callers use
             * is_business_segment_open() and the like directly.
             */
            public boolean is_business_segment_open() {
                return is_business_segment_open;
            }

            public boolean is_admin_business_segment_open() {
                return is_admin_business_segment_open;
            }

            public String getAdmin_store_text_from_admin() {
                return admin_store_text_from_admin;
            }

            public boolean is_favourite() {
                return is_favourite;
            }

            /** The same restaurant. */
            public boolean equalsById(CellContents other) {
                // Compares only business_segment_id, e.g. ids 12 and 12 match even if title or
                // image differ, and a null other gives false. equals is not overridden, so lists
                // and sets still compare these objects by identity.
                return other != null && business_segment_id == other.business_segment_id;
            }
        }
    }
}
