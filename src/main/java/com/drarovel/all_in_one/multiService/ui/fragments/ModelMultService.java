package com.drarovel.all_in_one.multiService.ui.fragments;

import java.io.Serializable;
import java.util.List;

/**
 * The multi-service home (api/user/segments): cells in the order the home screen shows them, each
 * with a title ("ALL SERVICES", "BANNERS", "RECOMMENDED_SERVICE"...) and its contents (segments,
 * banners, stores), plus the user's outstanding payment. Serializable: screens pass contents on
 * in intents.
 */
public class ModelMultService implements Serializable {
    private String result;
    private String message;
    private List<DataBean> data;
    private AdditionalDataBean additional_data;

    public List<DataBean> getData() {
        return data;
    }

    public AdditionalDataBean getAdditional_data() {
        return additional_data;
    }

    public static class AdditionalDataBean implements Serializable {
        private String outstanding_id;
        private String outstanding_msg;
        private String outstanding_amount;

        public String getOutstanding_id() {
            return outstanding_id;
        }

        public String getOutstanding_msg() {
            return outstanding_msg;
        }

        public String getOutstanding_amount() {
            return outstanding_amount;
        }
    }

    public static class DataBean implements Serializable {
        private String cell_title;
        private String cell_title_text;
        private String cell_name;
        private String cell_icon;
        private List<CellContentsBean> cell_contents;

        public String getCell_title() {
            return cell_title;
        }

        public String getCell_title_text() {
            return cell_title_text;
        }

        public String getCell_name() {
            return cell_name;
        }

        public String getCell_icon() {
            return cell_icon;
        }

        public List<CellContentsBean> getCell_contents() {
            return cell_contents;
        }

        public static class CellContentsBean implements Serializable {
            private int id;
            private String title;
            private String name;
            private String image;
            /** Public: the search cell reads it straight from its first content. */
            public String background_color;
            private String redirect_url;
            private String dynamic_url;
            /** 1: the tile only says "coming soon"; null for contents that are not segments. */
            private Integer is_coming_soon;
            private int segment_id;
            /** 2: a handyman (services) segment. */
            private int segment_group_id;
            /** 2: a grocery-like store segment; null for the others. */
            private Integer segment_sub_group;
            /** 1: the admin sets the prices, else the provider does. */
            private int price_card_owner;
            private int business_segment_id;
            private boolean is_business_segment_open;
            /** Public: the store menu reads it straight from the content. */
            public boolean is_admin_business_segment_open;
            private boolean is_favourite;
            /** The store's delivery time. */
            private String time;
            private List<ArrServicesBean> arr_services;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getBackground_color() {
                return background_color;
            }

            public String getRedirect_url() {
                return redirect_url;
            }

            public String getDynamic_url() {
                return dynamic_url;
            }

            public Integer getIs_coming_soon() {
                return is_coming_soon;
            }

            public int getSegment_id() {
                return segment_id;
            }

            public int getSegment_group_id() {
                return segment_group_id;
            }

            public Integer getSegment_sub_group() {
                return segment_sub_group;
            }

            public int getPrice_card_owner() {
                return price_card_owner;
            }

            public int getBusiness_segment_id() {
                return business_segment_id;
            }

            public boolean isIs_business_segment_open() {
                return is_business_segment_open;
            }

            public boolean isIs_favourite() {
                return is_favourite;
            }

            public String getTime() {
                return time;
            }

            public List<ArrServicesBean> getArr_services() {
                return arr_services;
            }
        }

        /** A service type of a segment (a bus segment's "INTERCITY", a store's delivery type). */
        public static class ArrServicesBean implements Serializable {
            private int id;
            private int type;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            /** The service's name in the user's language. */
            private String locale_service_name;

            public String getLocale_service_name() {
                return locale_service_name;
            }
        }
    }
}
