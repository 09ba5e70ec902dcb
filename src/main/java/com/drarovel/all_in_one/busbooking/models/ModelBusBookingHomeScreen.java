/*
 * Models a home-screen response as a tree: a result and message, then data with a service type id
 * and a list of response sections. Each section carries a title, title text and a list of cell
 * contents. A cell content bundles display fields (colors, button text, image, title), open and
 * close times, status flags, and its own lists of categories and services. Every class here is a
 * static nested class implementing Serializable, so an instance can be built without an outer
 * object and written through Java serialization, provided the List objects it holds are
 * serializable, as ArrayList is. There is no logic beyond plain getters and setters.
 */
package com.drarovel.all_in_one.busbooking.models;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested class, so the JVM derives one from each
 * class's structure. Adding, removing or retyping a field changes it, and reading an instance
 * serialized before that change then fails with InvalidClassException.
 */
public class ModelBusBookingHomeScreen implements Serializable {


    /**
     * Starts at "0", so getResult returns non-null on a fresh instance; setResult(null) still
     * replaces it with null.
     */
    private String result = "0";
    private String message;

    /**
     * Null until setData is called; no default DataBean is created.
     */
    private DataBean data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, unlike the inner DataBean classes of the other models here, so new
     * ModelBusBookingHomeScreen.DataBean() works without an enclosing instance.
     */
    public static class DataBean implements Serializable {


        /**
         * Public as well as exposed through accessors, and null until set rather than an empty
         * list.
         */
        public List<RESPONSEBEAN> response_data;

        public List<RESPONSEBEAN> getResponse_data() {
            return response_data;
        }

        public void setResponse_data(List<RESPONSEBEAN> response_data) {
            this.response_data = response_data;
        }

        /**
         * Declared after its accessors, which Java allows since fields are class-scoped. As an int
         * it reads 0 when never set.
         */
        private int service_type_id;

        public int getService_type_id() {
            return service_type_id;
        }

        public void setService_type_id(int service_type_id) {
            this.service_type_id = service_type_id;
        }

        /**
         * One section of the screen: a title, title text and its list of cell contents.
         */
        public static class RESPONSEBEAN implements Serializable {
            /**
             * Starts as an empty string, so getCell_title_text returns non-null until a null is
             * set, whereas cell_title starts null.
             */
            private String cell_title_text = "";
            private String cell_title;


            public String getCell_title() {
                return cell_title;
            }

            public void setCell_title(String cell_title) {
                this.cell_title = cell_title;
            }


            public String getCell_title_text() {
                return cell_title_text;
            }

            public void setCell_title_text(String cell_title_text) {
                this.cell_title_text = cell_title_text;
            }


            /**
             * No default list, so callers iterating getCell_contents must handle null.
             */
            private List<CellContentsBean> cell_contents;

            public List<CellContentsBean> getCell_contents() {
                return cell_contents;
            }

            public void setCell_contents(List<CellContentsBean> cell_contents) {
                this.cell_contents = cell_contents;
            }

            /**
             * Mixes wrapper and primitive types. The Integer and Boolean fields can hold null, and
             * a getter returning one of them throws NullPointerException when the caller unboxes a
             * null, as in int g = getSegment_group_id(). The int and boolean fields instead read 0
             * or false when never set, so an absent value and an explicit 0 look the same.
             */
            public static class CellContentsBean implements Serializable {
                private Integer segment_group_id;

                private Integer segment_sub_group;

                private String description;


                private String amount_for;

                /**
                 * Accessors may precede the field they use; business_segment_id is declared below
                 * and defaults to 0.
                 */
                public int getBusiness_segment_id() {
                    return business_segment_id;
                }

                public void setBusiness_segment_id(int business_segment_id) {
                    this.business_segment_id = business_segment_id;
                }

                private int business_segment_id;


                /**
                 * background_color, btntext, btncolor and is_selected are public and also have
                 * accessors; both paths read and write the same field.
                 */
                public String background_color;

                public String getBackground_color() {
                    return background_color;
                }

                public void setBackground_color(String background_color) {
                    this.background_color = background_color;
                }

                public String getBtntext() {
                    return btntext;
                }

                public void setBtntext(String btntext) {
                    this.btntext = btntext;
                }

                public String getBtncolor() {
                    return btncolor;
                }

                public void setBtncolor(String btncolor) {
                    this.btncolor = btncolor;
                }

                public String btntext;
                public String btncolor;
                /**
                 * A Boolean holds three states. Boolean.TRUE.equals(getIs_selected()) treats null
                 * as false without risking a NullPointerException.
                 */
                public Boolean is_selected;


                private String open_time;
                private String close_time;
                private String rating;
                /**
                 * Primitive, so it reads false when never set; its getter is named
                 * isIs_business_segment_open.
                 */
                private boolean is_business_segment_open;
                private String distance;
                private String time;
                private String amount;
                private String currency;
                /**
                 * Both lists default to null, not empty. Their element types are the static
                 * ArrCategoriesBean and ArrServicesBean declared in RESPONSEBEAN.
                 */
                private List<ArrCategoriesBean> arr_categories;
                private List<ArrServicesBean> arr_services;
                /**
                 * An Integer, so getIs_coming_soon() == 1 unboxes and throws NullPointerException
                 * when the value is null.
                 */
                private Integer is_coming_soon;

                private String redirect_url;


                private int price_card_owner;


                private int id;
                private String name;
                private String title;
                private String image;
                private String type;

                /**
                 * segment_id is an int here, while the type field above is a String;
                 * ArrServicesBean uses an int type.
                 */
                private int segment_id;


                private Boolean for_delivery;


                /**
                 * Returns the wrapper as stored, so if (bean.getFor_delivery()) throws
                 * NullPointerException when for_delivery was never set.
                 */
                public Boolean getFor_delivery() {
                    return for_delivery;
                }

                public void setFor_delivery(Boolean for_delivery) {
                    this.for_delivery = for_delivery;
                }


                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }


                public int getSegment_id() {
                    return segment_id;
                }

                public void setSegment_id(int segment_id) {
                    this.segment_id = segment_id;
                }

                public Boolean getIs_selected() {
                    return is_selected;
                }

                public void setIs_selected(Boolean is_selected) {
                    this.is_selected = is_selected;
                }




                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getAmount_for() {
                    return amount_for;
                }

                public void setAmount_for(String amount_for) {
                    this.amount_for = amount_for;
                }

                public String getOpen_time() {
                    return open_time;
                }

                public void setOpen_time(String open_time) {
                    this.open_time = open_time;
                }

                public String getClose_time() {
                    return close_time;
                }

                public void setClose_time(String close_time) {
                    this.close_time = close_time;
                }

                public String getRating() {
                    return rating;
                }

                public void setRating(String rating) {
                    this.rating = rating;
                }

                public boolean isIs_business_segment_open() {
                    return is_business_segment_open;
                }

                public void setIs_business_segment_open(boolean is_business_segment_open) {
                    this.is_business_segment_open = is_business_segment_open;
                }

                public String getDistance() {
                    return distance;
                }

                public void setDistance(String distance) {
                    this.distance = distance;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public String getAmount() {
                    return amount;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }

                public String getCurrency() {
                    return currency;
                }

                public void setCurrency(String currency) {
                    this.currency = currency;
                }

                public List<ArrCategoriesBean> getArr_categories() {
                    return arr_categories;
                }

                public void setArr_categories(List<ArrCategoriesBean> arr_categories) {
                    this.arr_categories = arr_categories;
                }

                public List<ArrServicesBean> getArr_services() {
                    return arr_services;
                }

                public void setArr_services(List<ArrServicesBean> arr_services) {
                    this.arr_services = arr_services;
                }

                public Integer getIs_coming_soon() {
                    return is_coming_soon;
                }

                public void setIs_coming_soon(Integer is_coming_soon) {
                    this.is_coming_soon = is_coming_soon;
                }

                public String getRedirect_url() {
                    return redirect_url;
                }

                public void setRedirect_url(String redirect_url) {
                    this.redirect_url = redirect_url;
                }

                /**
                 * Returns Integer, so comparing two such values with == compares references. That
                 * can be false for equal values outside the cached range -128 to 127, for example
                 * two Integer 200 objects, so use equals or Objects.equals.
                 */
                public Integer getSegment_group_id() {
                    return segment_group_id;
                }

                public void setSegment_group_id(Integer segment_group_id) {
                    this.segment_group_id = segment_group_id;
                }

                /**
                 * price_card_owner is a primitive int, so this returns 0 when never set.
                 */
                public int getPrice_card_owner() {
                    return price_card_owner;
                }

                public void setPrice_card_owner(int price_card_owner) {
                    this.price_card_owner = price_card_owner;
                }

                /**
                 * segment_sub_group is an Integer too, so the same null and == cautions as
                 * segment_group_id apply.
                 */
                public Integer getSegment_sub_group() {
                    return segment_sub_group;
                }

                public void setSegment_sub_group(Integer segment_sub_group) {
                    this.segment_sub_group = segment_sub_group;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }
            }


            /**
             * A service entry under a cell content. type is an int here, unlike the String type on
             * CellContentsBean, and serviceName is camel case while the other keys are snake case.
             */
            public static class ArrServicesBean implements Serializable {


                private int type;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getService_sequence() {
                    return service_sequence;
                }

                public void setService_sequence(String service_sequence) {
                    this.service_sequence = service_sequence;
                }

                /**
                 * Primitive boolean getter, false when unset.
                 */
                public boolean isService_is_recommended() {
                    return service_is_recommended;
                }

                public void setService_is_recommended(boolean service_is_recommended) {
                    this.service_is_recommended = service_is_recommended;
                }

                /**
                 * A String, so sorting by it compares text: "10" sorts before "9" under compareTo,
                 * and numeric order requires parsing first.
                 */
                private String service_sequence;

                private boolean service_is_recommended;


                public String getLocale_service_description() {
                    return locale_service_description;
                }

                public void setLocale_service_description(String locale_service_description) {
                    this.locale_service_description = locale_service_description;
                }

                /**
                 * Declared after its accessors, like locale_service_name below; both are Strings
                 * and null when unset.
                 */
                private String locale_service_description;


                private int id;
                private int segment_id;
                private String serviceName;
                private String service_icon;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getSegment_id() {
                    return segment_id;
                }

                public void setSegment_id(int segment_id) {
                    this.segment_id = segment_id;
                }

                public String getServiceName() {
                    return serviceName;
                }

                public void setServiceName(String serviceName) {
                    this.serviceName = serviceName;
                }

                public String getService_icon() {
                    return service_icon;
                }

                public void setService_icon(String service_icon) {
                    this.service_icon = service_icon;
                }

                public String getLocale_service_name() {
                    return locale_service_name;
                }

                public void setLocale_service_name(String locale_service_name) {
                    this.locale_service_name = locale_service_name;
                }

                private String locale_service_name;
            }

            /**
             * Public fields plus matching accessors; category_id reads 0 when unset, and name and
             * category_image read null.
             */
            public static class ArrCategoriesBean implements Serializable {
                public int category_id;
                public String name;
                public String category_image;

                public int getCategory_id() {
                    return category_id;
                }

                public void setCategory_id(int category_id) {
                    this.category_id = category_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getCategory_image() {
                    return category_image;
                }

                public void setCategory_image(String category_image) {
                    this.category_image = category_image;
                }
            }
        }
    }
}
