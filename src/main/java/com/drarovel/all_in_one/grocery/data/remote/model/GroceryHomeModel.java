/*
 * Holds one decoded grocery-home reply: a result and message string, and a response with the page
 * numbers and a list of cells, each a title over its content items. Every class has getters only,
 * so the JSON deserializer fills the fields by name, matching the snake_case keys. A key absent
 * from the reply leaves its field null, 0 or false. Cells and contents keep the order the server
 * sent.
 */
package com.drarovel.all_in_one.grocery.data.remote.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a grocery segment's home (Gson model): titled cells (banners, categories, stores)
 * with their contents, and the paging of the list.
 */
public class GroceryHomeModel {
    private String result;
    private String message;
    private ResponseBean response;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private int current_page;
        private int last_page;
        /**
         * Null, not empty, when the reply has no data key, so readers must check it before
         * iterating.
         */
        private List<DataBean> data;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String cell_title;
            private List<CellContentsBean> cell_contents;

            public String getCell_title() {
                return cell_title;
            }

            public List<CellContentsBean> getCell_contents() {
                return cell_contents;
            }

            /** A banner, category, sub category or store; passed between screens as an extra. */
            public static class CellContentsBean implements Serializable {
                private int id;
                private String title;
                private String image;
                private String redirect_url;
                private boolean sub_category;
                private int business_segment_id;
                /**
                 * Rating, open time and distance stay the text the server sent; nothing here
                 * parses them into numbers.
                 */
                private String rating;
                /**
                 * Java serialization of this bean writes the style list too, so that list must
                 * itself be serializable, as the ArrayList Gson builds by default is.
                 */
                private List<String> style;
                private String open_time;
                private String distance;
                /**
                 * These two flags are public with no getters and are read directly; like
                 * sub_category, they are false when the key is missing.
                 */
                public boolean is_business_segment_open;
                public boolean is_favourite;

                public int getId() {
                    return id;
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

                public boolean getSub_category() {
                    return sub_category;
                }

                public int getBusiness_segment_id() {
                    return business_segment_id;
                }

                public String getRating() {
                    return rating;
                }

                public List<String> getStyle() {
                    return style;
                }

                public String getOpen_time() {
                    return open_time;
                }

                public String getDistance() {
                    return distance;
                }
            }
        }
    }
}
