/*
 * Nested holder types mirror the configuration JSON. getData() leads to DataBean, whose fields are
 * named after the backend's keys and grouped into one bean per feature: login, register, ride,
 * theme, payment options and so on. Apart from three setters, nothing here writes a field. A key
 * the backend leaves out leaves its field at Java's default. Callers must therefore treat a null
 * object or list, false and 0 as "not sent". For example, {"data":{"login":{"otp":true}}} gives a
 * LoginBean whose other four flags are false and a null getRegister().
 */
package com.drarovel.all_in_one.multiService.model;

import java.util.List;

/** The app configuration that the splash screen fetches and SessionManager keeps. */
public class ModelAppConfiguration {
    /**
     * The reply's own result and message; the outer class has no accessor for either.
     */
    private String result;
    private String message;
    /**
     * Everything the app reads sits under data. It is null when the reply had no data object, so
     * every getter chain that starts here needs that check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One field per key of the data object. Each nested bean matches one JSON object and each List
     * one JSON array. A List is null, not empty, when its key is missing.
     */
    public static class DataBean {
        /**
         * A boolean whose getter is named get rather than is, as are contactless_delivery,
         * fare_breakup_view and font_config. Callers must use these names as written.
         */
        private boolean accept_mobile_number_without_zero;
        /**
         * A String, not a boolean like most flags here, so it is null rather than false when
         * absent.
         */
        private String add_card_option;
        private boolean app_auto_cashout;
        private boolean app_isocode_list;
        private String app_loading_bar;
        // Spelled as the backend sends it.
        private AppMaintainanceBean app_maintainance;
        /**
         * Null when the reply has no app_version object; check it before reading its dialog flags.
         */
        private AppVersionBean app_version;
        /**
         * A public int with no getter, read directly; 0 when absent.
         */
        public int cell_layout;
        private boolean contactless_delivery;
        /**
         * Each entry carries its country's phone length limits, sub area codes and tip amounts.
         */
        private List<CountriesBean> countries;
        private CustomerSupportBean customer_support;
        private String drop_map_marker;
        /**
         * This list and the enable flag below are separate keys, so the list can arrive while the
         * flag is false. Nothing here ties the two together.
         */
        private List<DynamicNavigationDrawerBean> dynamic_navigation_drawer;
        private boolean dynamic_navigation_drawer_enable;
        private boolean fare_breakup_view;
        private String fare_policy_text;
        /**
         * The type resolves to the outer ModelAppConfiguration.GeneralConfigBean, though its JSON
         * object still sits at data.general_config.
         */
        private GeneralConfigBean general_config;
        private HandymanBiddingBean handyman_bidding;
        private boolean handyman_clubbing;
        /**
         * A public boolean with no getter; false when absent.
         */
        public boolean in_app_call_active;
        private boolean in_drive_enable;
        /**
         * The user_android_key and user_ios_key pair. Together with GeneralConfigBean's googleKey,
         * these are the only values here that have setters.
         */
        private KeyDataBean key_data;
        private List<LanguagesBean> languages;
        private LoginBean login;
        private boolean mileage_reward;
        private List<NavigationDrawerBean> navigation_drawer;
        /**
         * Its key is camelCase, unlike its neighbours; the field name is the key, so renaming the
         * field stops it matching.
         */
        private List<PaymentOptionBean> paymentOption;
        private String pickup_map_marker;
        /**
         * Kept as the raw text the backend sends; nothing here parses or applies it.
         */
        private String price_format;
        private RegisterBean register;
        private RideConfigBean ride_config;
        private RideLaterBean ride_later;
        private List<SegmentsBean> segments;
        private boolean show_polyline;
        private boolean show_single_segment_home_screen;
        private SocialBean social;
        // Spelled as the backend sends it.
        private ThemeCofigBean theme_cofig;

        public boolean getAccept_mobile_number_without_zero() {
            return accept_mobile_number_without_zero;
        }

        public String getAdd_card_option() {
            return add_card_option;
        }

        public boolean isApp_auto_cashout() {
            return app_auto_cashout;
        }

        public boolean isApp_isocode_list() {
            return app_isocode_list;
        }

        public String getApp_loading_bar() {
            return app_loading_bar;
        }

        /**
         * Null when the backend sent no app_maintainance object, so check it before calling
         * isShow_dialog().
         */
        public AppMaintainanceBean getApp_maintainance() {
            return app_maintainance;
        }

        public AppVersionBean getApp_version() {
            return app_version;
        }

        public boolean getContactless_delivery() {
            return contactless_delivery;
        }

        public List<CountriesBean> getCountries() {
            return countries;
        }

        public CustomerSupportBean getCustomer_support() {
            return customer_support;
        }

        public String getDrop_map_marker() {
            return drop_map_marker;
        }

        public List<DynamicNavigationDrawerBean> getDynamic_navigation_drawer() {
            return dynamic_navigation_drawer;
        }

        public boolean isDynamic_navigation_drawer_enable() {
            return dynamic_navigation_drawer_enable;
        }

        public boolean getFare_breakup_view() {
            return fare_breakup_view;
        }

        public String getFare_policy_text() {
            return fare_policy_text;
        }

        public GeneralConfigBean getGeneral_config() {
            return general_config;
        }

        public HandymanBiddingBean getHandyman_bidding() {
            return handyman_bidding;
        }

        public boolean isHandyman_clubbing() {
            return handyman_clubbing;
        }

        public boolean isIn_drive_enable() {
            return in_drive_enable;
        }

        public KeyDataBean getKey_data() {
            return key_data;
        }

        public List<LanguagesBean> getLanguages() {
            return languages;
        }

        public LoginBean getLogin() {
            return login;
        }

        public boolean isMileage_reward() {
            return mileage_reward;
        }

        public List<NavigationDrawerBean> getNavigation_drawer() {
            return navigation_drawer;
        }

        public List<PaymentOptionBean> getPaymentOption() {
            return paymentOption;
        }

        public String getPickup_map_marker() {
            return pickup_map_marker;
        }

        public String getPrice_format() {
            return price_format;
        }

        public RegisterBean getRegister() {
            return register;
        }

        public RideConfigBean getRide_config() {
            return ride_config;
        }

        public RideLaterBean getRide_later() {
            return ride_later;
        }

        public List<SegmentsBean> getSegments() {
            return segments;
        }

        public boolean isShow_polyline() {
            return show_polyline;
        }

        public boolean isShow_single_segment_home_screen() {
            return show_single_segment_home_screen;
        }

        public SocialBean getSocial() {
            return social;
        }

        public ThemeCofigBean getTheme_cofig() {
            return theme_cofig;
        }

        /**
         * Holds a single flag.
         */
        public static class AppMaintainanceBean {
            private boolean show_dialog;

            public boolean isShow_dialog() {
                return show_dialog;
            }
        }

        /**
         * Three independent values: nothing here makes mandatory depend on show_dialog, or
         * dialog_message depend on either.
         */
        public static class AppVersionBean {
            private String dialog_message;
            private boolean mandatory;
            private boolean show_dialog;

            public String getDialog_message() {
                return dialog_message;
            }

            public boolean isMandatory() {
                return mandatory;
            }

            public boolean isShow_dialog() {
                return show_dialog;
            }
        }

        public static class CountriesBean {
            private String country_code;
            private int id;
            /**
             * The phone length limits arrive as Strings. A caller must parse them and handle null
             * or non-numeric text: "10" needs Integer.parseInt to become 10.
             */
            private String maxNumPhone;
            private String minNumPhone;
            private String name;
            /**
             * The dialling code as text, kept as sent.
             */
            private String phonecode;
            private List<String> sub_area_codes;
            /**
             * A public list with no getter; each entry's amount is a String, not a number.
             */
            public List<TipShortAmountBean> tip_short_amount;

            public String getCountry_code() {
                return country_code;
            }

            public int getId() {
                return id;
            }

            public String getMaxNumPhone() {
                return maxNumPhone;
            }

            public String getMinNumPhone() {
                return minNumPhone;
            }

            public String getName() {
                return name;
            }

            public String getPhonecode() {
                return phonecode;
            }

            public List<String> getSub_area_codes() {
                return sub_area_codes;
            }

            public static class TipShortAmountBean {
                public String amount;
            }
        }

        public static class CustomerSupportBean {
            private String mail;

            public String getMail() {
                return mail;
            }
        }

        /**
         * Only type is held. It is public with no getter, and it is null when the key is missing.
         */
        public static class DynamicNavigationDrawerBean {
            public String type;
        }

        /**
         * module_type is text, while the two bidding switches are booleans.
         */
        public static class HandymanBiddingBean {
            private boolean handyman_manual_bidding;
            private String module_type;
            private boolean user_bid_enable;

            public boolean isHandyman_manual_bidding() {
                return handyman_manual_bidding;
            }

            public String getModule_type() {
                return module_type;
            }

            public boolean isUser_bid_enable() {
                return user_bid_enable;
            }
        }

        /**
         * Both keys are plain Strings, null when absent.
         */
        public static class KeyDataBean {
            private String user_android_key;
            private String user_ios_key;

            public String getUser_android_key() {
                return user_android_key;
            }

            /**
             * Changes only this in-memory object; nothing here sends the new value anywhere.
             */
            public void setUser_android_key(String user_android_key) {
                this.user_android_key = user_android_key;
            }

            public String getUser_ios_key() {
                return user_ios_key;
            }

            public void setUser_ios_key(String user_ios_key) {
                this.user_ios_key = user_ios_key;
            }
        }

        /**
         * locale and name are kept as sent; nothing here checks locale against Java's Locale.
         */
        public static class LanguagesBean {
            private String locale;
            private String name;

            public String getLocale() {
                return locale;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Five independent switches. Nothing here enforces that at least one way to log in is
         * true; if all five keys are missing, every flag reads false.
         */
        public static class LoginBean {
            private boolean email;
            private boolean ignore_login;
            private boolean otp;
            private boolean phone;
            private boolean skip_login;

            public boolean isEmail() {
                return email;
            }

            public boolean isIgnore_login() {
                return ignore_login;
            }

            public boolean isOtp() {
                return otp;
            }

            public boolean isPhone() {
                return phone;
            }

            public boolean isSkip_login() {
                return skip_login;
            }
        }

        /**
         * text_colour and image stay raw Strings; neither is parsed or loaded here.
         */
        public static class NavigationDrawerBean {
            private String image;
            private String name;
            private String slug;
            private String text_colour;

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getSlug() {
                return slug;
            }

            public String getText_colour() {
                return text_colour;
            }
        }

        /**
         * params (a String) and params_arr (an object) are separate keys, and neither is derived
         * from the other here. payment_type and slug are text, kept as sent.
         */
        public static class PaymentOptionBean {
            private int id;
            private String name;
            private String params;
            private ParamsArrBean params_arr;
            private String payment_option_translation;
            private String payment_type;
            private String slug;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getParams() {
                return params;
            }

            public ParamsArrBean getParams_arr() {
                return params_arr;
            }

            public String getPayment_option_translation() {
                return payment_option_translation;
            }

            public String getPayment_type() {
                return payment_type;
            }

            public String getSlug() {
                return slug;
            }

            /**
             * Every value is a String, is_live included, so the live flag arrives as text and is
             * null when absent.
             */
            public static class ParamsArrBean {
                private String api_encrypted_key;
                private String api_public_key;
                private String api_secret_key;
                private String auth_token;
                private String is_live;
                /**
                 * The fail, redirect, success and payment URLs are held as text and are not
                 * checked here.
                 */
                private String payment_fail_url;
                private String payment_redirect_url;
                private String payment_success_url;
                private String payment_url;

                public String getApi_encrypted_key() {
                    return api_encrypted_key;
                }

                public String getApi_public_key() {
                    return api_public_key;
                }

                public String getApi_secret_key() {
                    return api_secret_key;
                }

                public String getAuth_token() {
                    return auth_token;
                }

                public String getIs_live() {
                    return is_live;
                }

                public String getPayment_fail_url() {
                    return payment_fail_url;
                }

                public String getPayment_redirect_url() {
                    return payment_redirect_url;
                }

                public String getPayment_success_url() {
                    return payment_success_url;
                }

                public String getPayment_url() {
                    return payment_url;
                }
            }
        }

        /**
         * Eight independent switches; userImage_enable keeps the backend's mixed casing so that it
         * matches the key.
         */
        public static class RegisterBean {
            private boolean email;
            private boolean gender;
            private boolean phone;
            private boolean smoker;
            private boolean user_email_otp;
            private boolean user_email_visibility;
            private boolean user_phone_otp;
            private boolean userImage_enable;

            public boolean isEmail() {
                return email;
            }

            public boolean isGender() {
                return gender;
            }

            public boolean isPhone() {
                return phone;
            }

            public boolean isSmoker() {
                return smoker;
            }

            public boolean isUser_email_otp() {
                return user_email_otp;
            }

            public boolean isUser_email_visibility() {
                return user_email_visibility;
            }

            public boolean isUser_phone_otp() {
                return user_phone_otp;
            }

            public boolean isUserImage_enable() {
                return userImage_enable;
            }
        }

        public static class RideConfigBean {
            private boolean add_note;
            private boolean category_delivery_vehicle_type_module;
            private boolean category_vehicle_type_module;
            /**
             * An int read as sent; 0 when absent.
             */
            private int delivery_app_theme;
            private boolean gender_matching;
            /**
             * Text, not a number, unlike delivery_app_theme above it.
             */
            private String home_screen_view;
            private boolean multiple_rides;
            /**
             * The path ride_config.normal.drop_location.ride_now has three levels, and each may be
             * null. Reading ride_now therefore needs checks on getRide_config(), getNormal() and
             * getDrop_location() in turn.
             */
            private NormalBean normal;
            // Spelled as the backend sends it.
            private int total_distination;

            public boolean isAdd_note() {
                return add_note;
            }

            public boolean isCategory_delivery_vehicle_type_module() {
                return category_delivery_vehicle_type_module;
            }

            public boolean isCategory_vehicle_type_module() {
                return category_vehicle_type_module;
            }

            public int getDelivery_app_theme() {
                return delivery_app_theme;
            }

            public boolean isGender_matching() {
                return gender_matching;
            }

            public String getHome_screen_view() {
                return home_screen_view;
            }

            public boolean isMultiple_rides() {
                return multiple_rides;
            }

            public NormalBean getNormal() {
                return normal;
            }

            /**
             * Keeps the field's spelling, so callers use getTotal_distination.
             */
            public int getTotal_distination() {
                return total_distination;
            }

            public static class NormalBean {
                private DropLocationBean drop_location;

                public DropLocationBean getDrop_location() {
                    return drop_location;
                }

                public static class DropLocationBean {
                    private boolean ride_now;

                    public boolean isRide_now() {
                        return ride_now;
                    }
                }
            }
        }

        /**
         * Both limits are Strings, so a caller must parse them: "7" becomes 7 only after
         * Integer.parseInt. Null when absent.
         */
        public static class RideLaterBean {
            private String ride_later_hours;
            private String ride_later_max_num_days;

            public String getRide_later_hours() {
                return ride_later_hours;
            }

            public String getRide_later_max_num_days() {
                return ride_later_max_num_days;
            }
        }

        /** The code only counts these or passes them on; it reads none of their fields. */
        public static class SegmentsBean {
        }

        /**
         * facebookKey is camelCase, while the two switches are lowercase; each field name is its
         * key.
         */
        public static class SocialBean {
            private boolean facebook;
            private String facebookKey;
            private boolean google;

            public boolean isFacebook() {
                return facebook;
            }

            public String getFacebookKey() {
                return facebookKey;
            }

            public boolean isGoogle() {
                return google;
            }
        }

        public static class ThemeCofigBean {
            private boolean font_config;
            /**
             * font_family and font_size are public with no getters, unlike the other theme fields.
             */
            public String font_family;
            public FontSizeBean font_size;
            private String primary_color_user;
            private String user_app_logo;
            private List<UserIntroScreenBean> user_intro_screen;

            public boolean getFont_config() {
                return font_config;
            }

            public String getPrimary_color_user() {
                return primary_color_user;
            }

            public String getUser_app_logo() {
                return user_app_logo;
            }

            public List<UserIntroScreenBean> getUser_intro_screen() {
                return user_intro_screen;
            }

            /**
             * Every size is text and none is parsed here, so a caller converting one must handle
             * null and non-numeric values.
             */
            public static class FontSizeBean {
                public String large;
                public String m_small;
                public String medium;
                public String normal;
                public String small;
                public String x_large;
                public String xxx_large;
            }

            /** The code only counts these or passes them on; it reads none of their fields. */
            public static class UserIntroScreenBean {
            }
        }
    }

    /** Kept beside DataBean, not inside it, where classes already compiled against it look for it. */
    public static class GeneralConfigBean {
        /**
         * Most fields are on/off switches that read false when missing. The few ints
         * (autocomplete_start, input_comma_in_app, lat_long_storing_at) read 0, and the Strings
         * and Lists read null.
         */
        private boolean additional_info;
        private boolean advance_payment_of_min_bill;
        private int autocomplete_start;
        private boolean baby_seat_enable;
        /**
         * countrywise_payment_gateway is one of many switches held here; nothing in this class
         * acts on it.
         */
        private boolean countrywise_payment_gateway;
        private String default_language;
        private boolean delivery_product_pricing;
        private boolean demo;
        /**
         * A public field with no getter, unlike its neighbours.
         */
        public String demo_login_message;
        private boolean emergency_contact;
        /**
         * The flag and the two key Strings after it are separate keys. Nothing here requires the
         * Strings to be present when the flag is true.
         */
        private boolean encrypt_decrypt_configuration;
        private String encrypt_decrypt_iv_key;
        private String encrypt_decrypt_secret_key;
        private boolean family_member_enable;
        private boolean favourite_driver_module;
        /**
         * The key name is camelCase googleKey and must stay so; it is one of the three values here
         * with a setter.
         */
        private String googleKey;
        private boolean grocery_product_search;
        private boolean handyman_category_view;
        private boolean homescreen_estimate_fare;
        private int input_comma_in_app;
        private int lat_long_storing_at;
        private String login_signup_ui;
        private String logo_main;
        private boolean no_of_bags;
        private boolean no_of_children;
        private boolean no_of_person;
        private List<NoOfPoolSeatsBean> no_of_pool_seats;
        private boolean otp_from_firebase;
        private String payment_image;
        private boolean referral_code_enable;
        private boolean referral_code_mandatory_user_signup;
        private boolean restrict_country_wise_searching;
        private boolean security_question;
        private boolean show_logo_main;
        private boolean static_map;
        /**
         * A String, not a boolean, so a caller compares its text and must allow for null.
         */
        private String subarea_code_enable;
        private boolean transfer_money_enable;
        private boolean user_document;
        private boolean user_face_recognition;
        /**
         * Each package amount is a String. The list is null, not empty, when the key is missing.
         */
        private List<UserWalletPackageBean> user_wallet_package;
        private boolean vehicle_ac_enable;
        private boolean wallet;
        private boolean wheel_chair_enable;

        public boolean isAdditional_info() {
            return additional_info;
        }

        public boolean isAdvance_payment_of_min_bill() {
            return advance_payment_of_min_bill;
        }

        public int getAutocomplete_start() {
            return autocomplete_start;
        }

        public boolean isBaby_seat_enable() {
            return baby_seat_enable;
        }

        public boolean isCountrywise_payment_gateway() {
            return countrywise_payment_gateway;
        }

        public String getDefault_language() {
            return default_language;
        }

        public boolean isDelivery_product_pricing() {
            return delivery_product_pricing;
        }

        public boolean isDemo() {
            return demo;
        }

        public boolean isEmergency_contact() {
            return emergency_contact;
        }

        public boolean isEncrypt_decrypt_configuration() {
            return encrypt_decrypt_configuration;
        }

        public String getEncrypt_decrypt_iv_key() {
            return encrypt_decrypt_iv_key;
        }

        public String getEncrypt_decrypt_secret_key() {
            return encrypt_decrypt_secret_key;
        }

        public boolean isFamily_member_enable() {
            return family_member_enable;
        }

        public boolean isFavourite_driver_module() {
            return favourite_driver_module;
        }

        public String getGoogleKey() {
            return googleKey;
        }

        /**
         * Replaces the key in this object only; other copies of the configuration are not touched.
         */
        public void setGoogleKey(String googleKey) {
            this.googleKey = googleKey;
        }

        public boolean isGrocery_product_search() {
            return grocery_product_search;
        }

        public boolean isHandyman_category_view() {
            return handyman_category_view;
        }

        public boolean isHomescreen_estimate_fare() {
            return homescreen_estimate_fare;
        }

        public int getInput_comma_in_app() {
            return input_comma_in_app;
        }

        public int getLat_long_storing_at() {
            return lat_long_storing_at;
        }

        public String getLogin_signup_ui() {
            return login_signup_ui;
        }

        public String getLogo_main() {
            return logo_main;
        }

        public boolean isNo_of_bags() {
            return no_of_bags;
        }

        public boolean isNo_of_children() {
            return no_of_children;
        }

        public boolean isNo_of_person() {
            return no_of_person;
        }

        public List<NoOfPoolSeatsBean> getNo_of_pool_seats() {
            return no_of_pool_seats;
        }

        public boolean isOtp_from_firebase() {
            return otp_from_firebase;
        }

        public String getPayment_image() {
            return payment_image;
        }

        public boolean isReferral_code_enable() {
            return referral_code_enable;
        }

        public boolean isReferral_code_mandatory_user_signup() {
            return referral_code_mandatory_user_signup;
        }

        public boolean isRestrict_country_wise_searching() {
            return restrict_country_wise_searching;
        }

        public boolean isSecurity_question() {
            return security_question;
        }

        public boolean isShow_logo_main() {
            return show_logo_main;
        }

        public boolean isStatic_map() {
            return static_map;
        }

        public String getSubarea_code_enable() {
            return subarea_code_enable;
        }

        public boolean isTransfer_money_enable() {
            return transfer_money_enable;
        }

        public boolean isUser_document() {
            return user_document;
        }

        public boolean isUser_face_recognition() {
            return user_face_recognition;
        }

        public List<UserWalletPackageBean> getUser_wallet_package() {
            return user_wallet_package;
        }

        public boolean isVehicle_ac_enable() {
            return vehicle_ac_enable;
        }

        public boolean isWallet() {
            return wallet;
        }

        public boolean isWheel_chair_enable() {
            return wheel_chair_enable;
        }

        /**
         * Holds only a name per seat option.
         */
        public static class NoOfPoolSeatsBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * The amount stays text, so a caller must parse it before doing sums, and must allow for
         * null.
         */
        public static class UserWalletPackageBean {
            private String amount;

            public String getAmount() {
                return amount;
            }
        }
    }
}
