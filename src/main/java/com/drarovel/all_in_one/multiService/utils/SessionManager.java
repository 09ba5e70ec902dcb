package com.drarovel.all_in_one.multiService.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import com.drarovel.all_in_one.multiService.model.ModelAppConfiguration;

/**
 * The signed-in user and the app configuration, kept in the app's shared preferences. The parsed
 * configuration is kept too, so that changes made to it (decrypted keys) are seen by later reads.
 */
public class SessionManager {
    private static final String PREF_NAME = "DrarovelSession";
    private static final String KEY_APP_CONFIG = "APP_CONFIG";
    private static final String KEY_PRIMARY_COLOR = "PRIMARY_COLOR";
    private static final String KEY_LOADING_BAR = "LOADING_BAR";
    private static final String KEY_SECRET_KEY = "SECRET_KEY";
    private static final String KEY_IV = "IV";
    private static final String KEY_COUNTRY_ID = "COUNTRY_ID";
    private static final String KEY_ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String KEY_LANGUAGE = "LANGUAGE";
    private static final String KEY_MERCHANT_PUBLIC_KEY = "MERCHANT_PUBLIC_KEY";
    private static final String KEY_MERCHANT_SECRET_KEY = "MERCHANT_SECRET_KEY";
    private static final String KEY_IS_LOGGED_IN = "IS_LOGGED_IN";
    private static final String KEY_IS_GUEST = "IS_GUEST";
    private static final String KEY_SECONDARY_COLOR = "SECONDARY_COLOR";
    private static final String KEY_COLOR_LIGHTER = "COLOR_LIGHTER";
    private static final String KEY_BUSINESS_LOGO = "BUSINESS_LOGO";
    private static final String KEY_COUNTRY_CODE = "COUNTRY_CODE";
    private static final String KEY_DEFAULT_LANGUAGE = "DEFAULT_LANGUAGE";
    private static final String KEY_PREVIEW_PIN = "PREVIEW_PIN";
    private static final String KEY_BASE_URL = "BASE_URL";
    private static final String KEY_FIREBASE_ID = "FIREBASE_ID";
    private static final String KEY_FIREBASE_NOTIFICATION = "FIREBASE_NOTIFICATION";
    private static final String KEY_STRING_VERSION = "STRING_VERSION";
    /** The keys of getUserDetails(), in createLoginSession's order of parameters. */
    private static final String[] USER_KEYS = {"user_id", "user_first_name", "user_last_name", "user_email",
            "user_password", "user_phone_number", "user_phone_code", "user_image", "user_gender",
            "user_smoker_type", "user_allow_smoker", "logintype", "user_referral_code", "currency"};

    private static String cachedConfigJson;
    private static ModelAppConfiguration cachedConfig;

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setAppConfig(String json) {
        pref.edit().putString(KEY_APP_CONFIG, json).apply();
    }

    public ModelAppConfiguration getAppConfig() {
        String json = pref.getString(KEY_APP_CONFIG, null);
        if (json == null) {
            return null;
        }
        synchronized (SessionManager.class) {
            if (!json.equals(cachedConfigJson)) {
                cachedConfig = SingletonGson.getInstance().fromJson(json, ModelAppConfiguration.class);
                cachedConfigJson = json;
            }
            return cachedConfig;
        }
    }

    public void setPrimaryColor(String color) {
        pref.edit().putString(KEY_PRIMARY_COLOR, color).apply();
    }

    public String getPrimaryColor() {
        return pref.getString(KEY_PRIMARY_COLOR, null);
    }

    public void setLoadingBar(String loadingBar) {
        pref.edit().putString(KEY_LOADING_BAR, loadingBar).apply();
    }

    public String getLoadingBar() {
        return pref.getString(KEY_LOADING_BAR, null);
    }

    /** The configuration's secret key; getSecretKeyNew reads what this stores. */
    public void setSecretKey(String secretKey) {
        pref.edit().putString(KEY_SECRET_KEY, secretKey).apply();
    }

    public String getSecretKeyNew() {
        return pref.getString(KEY_SECRET_KEY, "");
    }

    public void setIv(String iv) {
        pref.edit().putString(KEY_IV, iv).apply();
    }

    public String getIv() {
        return pref.getString(KEY_IV, "");
    }

    public void setcountryid(int countryId) {
        pref.edit().putInt(KEY_COUNTRY_ID, countryId).apply();
    }

    public int getcountryid() {
        return pref.getInt(KEY_COUNTRY_ID, 0);
    }

    public void setAccessToken(String token) {
        pref.edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    public String getAccessToken() {
        return pref.getString(KEY_ACCESS_TOKEN, "");
    }

    public void setLanguage(String language) {
        pref.edit().putString(KEY_LANGUAGE, language).apply();
    }

    public String getLanguage() {
        return pref.getString(KEY_LANGUAGE, "");
    }

    public void setMerchantPublicKey(String key) {
        pref.edit().putString(KEY_MERCHANT_PUBLIC_KEY, key).apply();
    }

    public String getMerchantPublicKey() {
        return pref.getString(KEY_MERCHANT_PUBLIC_KEY, "");
    }

    public void setMerchantSecretKey(String key) {
        pref.edit().putString(KEY_MERCHANT_SECRET_KEY, key).apply();
    }

    public String getMerchantSecretKey() {
        return pref.getString(KEY_MERCHANT_SECRET_KEY, "");
    }

    /** Keeps the signed-in user's details; getUserDetails() gives them back under USER_KEYS. */
    public void createLoginSession(String id, String firstName, String lastName, String email, String password,
                                   String phone, String phoneCode, String image, String gender, String smokerType,
                                   String allowOtherSmoker, String loginType, String referralCode, String currency) {
        String[] values = {id, firstName, lastName, email, password, phone, phoneCode, image, gender, smokerType,
                allowOtherSmoker, loginType, referralCode, currency};
        SharedPreferences.Editor editor = pref.edit();
        for (int i = 0; i < USER_KEYS.length; i++) {
            editor.putString(USER_KEYS[i], "" + values[i]);
        }
        editor.apply();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : USER_KEYS) {
            user.put(key, pref.getString(key, ""));
        }
        return user;
    }

    public void makUserLoggedIn(boolean loggedIn) {
        pref.edit().putBoolean(KEY_IS_LOGGED_IN, loggedIn).apply();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public void makeguestuser(boolean guest) {
        pref.edit().putBoolean(KEY_IS_GUEST, guest).apply();
    }

    public boolean isguestUser() {
        return pref.getBoolean(KEY_IS_GUEST, false);
    }

    /** Forgets the signed-in user; the app configuration and merchant keys stay. */
    public void logoutUser() {
        SharedPreferences.Editor editor = pref.edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.remove(KEY_IS_LOGGED_IN).remove(KEY_IS_GUEST).apply();
    }

    public void cleartAccessToken(String token) {
        setAccessToken(token);
    }

    public void setSecondaryColor(String color) {
        pref.edit().putString(KEY_SECONDARY_COLOR, color).apply();
    }

    public String getSecondaryColor() {
        return pref.getString(KEY_SECONDARY_COLOR, null);
    }

    public void setColorLighter(String color) {
        pref.edit().putString(KEY_COLOR_LIGHTER, color).apply();
    }

    public String getColorLighter() {
        return pref.getString(KEY_COLOR_LIGHTER, null);
    }

    public void setBusinessLogo(String logo) {
        pref.edit().putString(KEY_BUSINESS_LOGO, logo).apply();
    }

    public String getBusinessLogo() {
        return pref.getString(KEY_BUSINESS_LOGO, "");
    }

    public void setCountrCode(String countryCode) {
        pref.edit().putString(KEY_COUNTRY_CODE, countryCode).apply();
    }

    public String getCountryCode() {
        return pref.getString(KEY_COUNTRY_CODE, "");
    }

    public void setDefaultLanguage(String language) {
        pref.edit().putString(KEY_DEFAULT_LANGUAGE, language).apply();
    }

    public String getDefaultLanguage() {
        return pref.getString(KEY_DEFAULT_LANGUAGE, "");
    }

    public void setPreviewPin(String pin) {
        pref.edit().putString(KEY_PREVIEW_PIN, pin).apply();
    }

    public String getPreviewPin() {
        return pref.getString(KEY_PREVIEW_PIN, "");
    }

    public String getBaseUrl() {
        return pref.getString(KEY_BASE_URL, "");
    }

    public void setFirebaseId(String id) {
        pref.edit().putString(KEY_FIREBASE_ID, id).apply();
    }

    public String getFirebaseId() {
        return pref.getString(KEY_FIREBASE_ID, "");
    }

    public void setFirebaseNotification(boolean enabled) {
        pref.edit().putBoolean(KEY_FIREBASE_NOTIFICATION, enabled).apply();
    }

    public boolean getFirebaseNotification() {
        return pref.getBoolean(KEY_FIREBASE_NOTIFICATION, false);
    }

    public void setUpdatedStringVersion(String version) {
        pref.edit().putString(KEY_STRING_VERSION, version).apply();
    }

    public String getUpdateStringVersion() {
        return pref.getString(KEY_STRING_VERSION, "0.0");
    }

    /** The mobile-money transaction (Airtel, M-Pesa) that the waiting screen polls. */
    private static final String KEY_AIRTEL_TRANSACTION_ID = "AIRTEL_TRANSACTION_ID";

    public void setAirtelTransactionId(String transactionId) {
        pref.edit().putString(KEY_AIRTEL_TRANSACTION_ID, transactionId).apply();
    }

    public String getAirtelTransactionId() {
        return pref.getString(KEY_AIRTEL_TRANSACTION_ID, "");
    }

    /** The Wave payment that the wallet top-up handed to the Wave page. */
    private static final String KEY_WAVE_TRANSACTION_ID = "WAVE_TRANSACTION_ID";

    public void setid(String transactionId) {
        pref.edit().putString(KEY_WAVE_TRANSACTION_ID, transactionId).apply();
    }

    public String getid() {
        return pref.getString(KEY_WAVE_TRANSACTION_ID, "");
    }

    /** The amount of that Wave payment, kept as the wallet top-up hands it over. */
    private static final String KEY_WAVE_AMOUNT = "WAVE_AMOUNT";

    public void setA(String amount) {
        pref.edit().putString(KEY_WAVE_AMOUNT, amount).apply();
    }

    private static final String KEY_ORDER_ID = "ORDER_ID";

    /** The booking or order the user is waiting on (an in-drive request's offers, a bidding order). */
    public void setOrder_id(String orderId) {
        pref.edit().putString(KEY_ORDER_ID, orderId).apply();
    }

    public String getOrder_id() {
        return pref.getString(KEY_ORDER_ID, "");
    }

    // Bus booking: the segment and service type chosen on the bus home screen, and the booking in
    // progress (boarding and drop points, seat count, amount, package rows).
    private static final String KEY_BUS_SEGMENT_ID = "BUS_SEGMENT_ID";
    private static final String KEY_BUS_SERVICE_TYPE = "BUS_SERVICE_TYPE";
    private static final String KEY_BUS_IS_INTERCITY = "BUS_IS_INTERCITY";
    private static final String KEY_BUS_PACKAGE_DELIVERY = "BUS_PACKAGE_DELIVERY";
    private static final String KEY_BUS_SEATS_COUNT = "BUS_SEATS_COUNT";
    private static final String KEY_BUS_PICK_POINT_ID = "BUS_PICK_POINT_ID";
    private static final String KEY_BUS_DROP_POINT_ID = "BUS_DROP_POINT_ID";
    private static final String KEY_BUS_PICK_POINT_NAME = "BUS_PICK_POINT_NAME";
    private static final String KEY_BUS_DROP_POINT_NAME = "BUS_DROP_POINT_NAME";
    private static final String KEY_BUS_AMOUNT_TOTAL = "BUS_AMOUNT_TOTAL";
    private static final String KEY_BUS_PACKAGE_DETAILS = "BUS_PACKAGE_DETAILS";
    private static final String KEY_SELECTED_PICKUP = "SELECTED_PICKUP";
    private static final String KEY_SELECTED_DROP = "SELECTED_DROP";
    private static final String KEY_FLAG = "FLAG";

    public int getBusSegmentId() {
        return pref.getInt(KEY_BUS_SEGMENT_ID, 0);
    }

    /** "INTERCITY" or "INTRACITY"; empty until a service is chosen. */
    public void setServiceTypeBusBooking(String type) {
        pref.edit().putString(KEY_BUS_SERVICE_TYPE, type).apply();
    }

    public String getServiceTypeBusBooking() {
        return pref.getString(KEY_BUS_SERVICE_TYPE, "");
    }

    public boolean isIntercity() {
        return pref.getBoolean(KEY_BUS_IS_INTERCITY, false);
    }

    public void setPackageDelivery(boolean packageDelivery) {
        pref.edit().putBoolean(KEY_BUS_PACKAGE_DELIVERY, packageDelivery).apply();
    }

    public boolean isPackageDelivery() {
        return pref.getBoolean(KEY_BUS_PACKAGE_DELIVERY, false);
    }

    public int getSeatsCount() {
        return pref.getInt(KEY_BUS_SEATS_COUNT, 0);
    }

    public void setPickPointID(int id) {
        pref.edit().putInt(KEY_BUS_PICK_POINT_ID, id).apply();
    }

    public int getPickPointID() {
        return pref.getInt(KEY_BUS_PICK_POINT_ID, 0);
    }

    public void setDropPointID(int id) {
        pref.edit().putInt(KEY_BUS_DROP_POINT_ID, id).apply();
    }

    public int getDropPointID() {
        return pref.getInt(KEY_BUS_DROP_POINT_ID, 0);
    }

    public void setPickupPointName(String name) {
        pref.edit().putString(KEY_BUS_PICK_POINT_NAME, name).apply();
    }

    public String getPickUpPointName() {
        return pref.getString(KEY_BUS_PICK_POINT_NAME, "");
    }

    public void setDropPointName(String name) {
        pref.edit().putString(KEY_BUS_DROP_POINT_NAME, name).apply();
    }

    public String getDropPointName() {
        return pref.getString(KEY_BUS_DROP_POINT_NAME, "");
    }

    public void setAmountTotal(float amount) {
        pref.edit().putFloat(KEY_BUS_AMOUNT_TOTAL, amount).apply();
    }

    public float getAmountTotal() {
        return pref.getFloat(KEY_BUS_AMOUNT_TOTAL, 0f);
    }

    /** The package rows as a JSON array text. */
    public void setPackageDetails(String json) {
        pref.edit().putString(KEY_BUS_PACKAGE_DETAILS, json).apply();
    }

    public String getPackageDetails() {
        return pref.getString(KEY_BUS_PACKAGE_DETAILS, "");
    }

    /** The bus passengers the user saved (a JSON array, kept on the device). */
    private static final String KEY_BUS_SAVED_PASSENGERS = "BUS_SAVED_PASSENGERS";

    public void setSavedPassengers(String json) {
        pref.edit().putString(KEY_BUS_SAVED_PASSENGERS, json).apply();
    }

    public String getSavedPassengers() {
        return pref.getString(KEY_BUS_SAVED_PASSENGERS, "[]");
    }

    public String getSelectedPickup() {
        return pref.getString(KEY_SELECTED_PICKUP, "");
    }

    public String getSelectedDrop() {
        return pref.getString(KEY_SELECTED_DROP, "");
    }

    /** The bus service type (intercity or intracity) the bus home screen has chosen. */
    private static final String KEY_SERVICE_TYPE_ID_BUS_BOOKING = "SERVICE_TYPE_ID_BUS_BOOKING";

    public int getServiceTypeIdBusBooking() {
        return pref.getInt(KEY_SERVICE_TYPE_ID_BUS_BOOKING, 0);
    }

    /** The bus search's chosen pickup and drop: the address and its point. */
    private static final String KEY_SELECTED_PICKUP_LAT = "SELECTED_PICKUP_LAT";
    private static final String KEY_SELECTED_PICKUP_LNG = "SELECTED_PICKUP_LNG";
    private static final String KEY_SELECTED_DROP_LAT = "SELECTED_DROP_LAT";
    private static final String KEY_SELECTED_DROP_LNG = "SELECTED_DROP_LNG";

    public void setSelectedPickup(String address) {
        pref.edit().putString(KEY_SELECTED_PICKUP, address).apply();
    }

    public void setSelectedPickupLat(String latitude) {
        pref.edit().putString(KEY_SELECTED_PICKUP_LAT, latitude).apply();
    }

    public void setSelectedPickUpLng(String longitude) {
        pref.edit().putString(KEY_SELECTED_PICKUP_LNG, longitude).apply();
    }

    public void setSelectedDrop(String address) {
        pref.edit().putString(KEY_SELECTED_DROP, address).apply();
    }

    public void setSelectedDropLat(String latitude) {
        pref.edit().putString(KEY_SELECTED_DROP_LAT, latitude).apply();
    }

    public void setSelectedDropLng(String longitude) {
        pref.edit().putString(KEY_SELECTED_DROP_LNG, longitude).apply();
    }

    /** Which photo slot (1 to 4) waits for a picture; 0 when none. */
    public void setFlag(int flag) {
        pref.edit().putInt(KEY_FLAG, flag).apply();
    }

    public int getFlag() {
        return pref.getInt(KEY_FLAG, 0);
    }

    private static final String KEY_DATA_ID = "DATA_ID";

    /** The id of the handyman service the last bidding request was made from; 0 when none. */
    public int getDataId() {
        return pref.getInt(KEY_DATA_ID, 0);
    }

    private static final String KEY_RECENT_PLACES = "RECENT_PLACES";

    /** Adds a picked place as the newest recent place, dropping an older one with the same address. */
    public void addRecentPlace(String name, String address, String latitude, String longitude, String placeId, String type) {
        com.google.gson.JsonArray places = com.google.gson.JsonParser.parseString(pref.getString(KEY_RECENT_PLACES, "[]")).getAsJsonArray();
        com.google.gson.JsonArray kept = new com.google.gson.JsonArray();
        com.google.gson.JsonObject place = new com.google.gson.JsonObject();
        place.addProperty("address_name", name);
        place.addProperty("address_description", address);
        place.addProperty("latitude", latitude);
        place.addProperty("longitude", longitude);
        place.addProperty("place_id", placeId);
        place.addProperty("type", type);
        kept.add(place);
        for (com.google.gson.JsonElement old : places) {
            com.google.gson.JsonElement oldAddress = old.getAsJsonObject().get("address_description");
            if (address == null || oldAddress.isJsonNull() || !address.equals(oldAddress.getAsString())) {
                kept.add(old);
            }
        }
        pref.edit().putString(KEY_RECENT_PLACES, kept.toString()).apply();
    }

    /** The recent places, oldest first as they were stored; null when none was ever stored. */
    public java.util.List<com.drarovel.all_in_one.ModelRecentSearch> getRecentPlace() {
        String stored = pref.getString(KEY_RECENT_PLACES, null);
        if (stored == null) {
            return null;
        }
        return new java.util.ArrayList<>(java.util.Arrays.asList(SingletonGson.getInstance().fromJson(stored, com.drarovel.all_in_one.ModelRecentSearch[].class)));
    }

    /** Replaces the recent places with this list. */
    public void setRecentPlace(java.util.List<com.drarovel.all_in_one.ModelRecentSearch> places) {
        pref.edit().putString(KEY_RECENT_PLACES, SingletonGson.getInstance().toJson(places)).apply();
    }

    /** Appends one place to the recent places. */
    public void addRecentPlace(com.drarovel.all_in_one.ModelRecentSearch place) {
        java.util.List<com.drarovel.all_in_one.ModelRecentSearch> places = getRecentPlace();
        if (places == null) {
            places = new java.util.ArrayList<>();
        }
        places.add(place);
        setRecentPlace(places);
    }

    /** Forgets the recent places. */
    public void clearRecentPlaces() {
        pref.edit().remove(KEY_RECENT_PLACES).apply();
    }

    /** Food and grocery cart: the store of the last cart and how its order is handed over. */
    private static final String KEY_STORE_NAME = "STORE_NAME";
    private static final String KEY_STORE_ADDRESS = "STORE_ADDRESS";
    private static final String KEY_SERVICE_TYPE = "SERVICE_TYPE";
    private static final String KEY_SERVICE_ID = "SERVICE_ID";
    private static final String KEY_DELIVERY_MODE = "DELIVERY_MODE";

    public void setStoreName(String storeName) {
        pref.edit().putString(KEY_STORE_NAME, storeName).apply();
    }

    public String getStoreName() {
        return pref.getString(KEY_STORE_NAME, "");
    }

    public void setStoreAddress(String storeAddress) {
        pref.edit().putString(KEY_STORE_ADDRESS, storeAddress).apply();
    }

    public String getStoreAddress() {
        return pref.getString(KEY_STORE_ADDRESS, "");
    }

    public void setServicetype(int serviceType) {
        pref.edit().putInt(KEY_SERVICE_TYPE, serviceType).apply();
    }

    public int getServicetype() {
        return pref.getInt(KEY_SERVICE_TYPE, 0);
    }

    public void setServiceId(int serviceId) {
        pref.edit().putInt(KEY_SERVICE_ID, serviceId).apply();
    }

    public int getServiceId() {
        return pref.getInt(KEY_SERVICE_ID, 0);
    }

    /** 1: contactless delivery, 2: handed over. */
    public void setDeliveryMode(int deliveryMode) {
        pref.edit().putInt(KEY_DELIVERY_MODE, deliveryMode).apply();
    }

    public int getDeliveryMode() {
        return pref.getInt(KEY_DELIVERY_MODE, 2);
    }

    /** A store's heart tapped on a list: which store, the state asked for, and that it was the heart. */
    private static final String KEY_BUSSINESS_SEGMENT_ID = "BUSSINESS_SEGMENT_ID";
    private static final String KEY_FAV = "FAV";
    private static final String KEY_FAV_CLICK = "FAV_CLICK";

    public void setBussinessSegmentId(String businessSegmentId) {
        pref.edit().putString(KEY_BUSSINESS_SEGMENT_ID, businessSegmentId).apply();
    }

    public void setFav(String fav) {
        pref.edit().putString(KEY_FAV, fav).apply();
    }

    public String getFav() {
        return pref.getString(KEY_FAV, "");
    }

    public void setFavClick(boolean favClick) {
        pref.edit().putBoolean(KEY_FAV_CLICK, favClick).apply();
    }

    /** True when the last store-row tap was on its heart, not on the row. */
    public boolean getFavClick() {
        return pref.getBoolean(KEY_FAV_CLICK, false);
    }

    public String getBussinessSegmentId() {
        return pref.getString(KEY_BUSSINESS_SEGMENT_ID, "");
    }

    /** The delivery address last chosen, as text (shown when a screen gets none). */
    private static final String KEY_SELECTED_ADDRESS = "SELECTED_ADDRESS";

    public String getSelectedAddress() {
        return pref.getString(KEY_SELECTED_ADDRESS, "");
    }

    /** How a store order is delivered: 1 at once, otherwise at a picked day and time slot. */
    private static final String KEY_SELECTED_DELIVERY_TYPE = "SELECTED_DELIVERY_TYPE";

    public int getSelectedDeliveryType() {
        return pref.getInt(KEY_SELECTED_DELIVERY_TYPE, 1);
    }

    /** Whether the last tap on a store row was on its favourite heart. */
    public boolean isFavClick() {
        return pref.getBoolean(KEY_FAV_CLICK, false);
    }

    /** The multi-service home layout as the home request answered it (JSON). */
    private static final String KEY_MULTI_SERVICE_DATA = "MULTI_SERVICE_DATA";

    public void setMultiServicedata(String json) {
        pref.edit().putString(KEY_MULTI_SERVICE_DATA, json).apply();
    }

    public String getMultiServiceData() {
        return pref.getString(KEY_MULTI_SERVICE_DATA, null);
    }

    /** Whether handyman services are booked by bidding (providers quote, so no fixed prices are shown). */
    private static final String KEY_HANDYMAN_BIDDING = "HANDYMAN_BIDDING";

    public void setHandymanBidding(boolean bidding) {
        pref.edit().putBoolean(KEY_HANDYMAN_BIDDING, bidding).apply();
    }

    public boolean getHandymanBidding() {
        return pref.getBoolean(KEY_HANDYMAN_BIDDING, false);
    }

    private static final String KEY_BAG_COUNT = "BAG_COUNT";
    private static final String KEY_BAG_MAX_WEIGHT = "BAG_MAX_WEIGHT";

    /** The bags of a delivery checkout (how many, and the heaviest one's weight). */
    public void setBagCount(int count) {
        pref.edit().putInt(KEY_BAG_COUNT, count).apply();
    }

    public int getBagCount() {
        return pref.getInt(KEY_BAG_COUNT, 0);
    }

    public void setBagMaxWeight(String weight) {
        pref.edit().putString(KEY_BAG_MAX_WEIGHT, weight).apply();
    }

    public String getMaxWeight() {
        return pref.getString(KEY_BAG_MAX_WEIGHT, "");
    }

    private static final String KEY_DELIVERY_DETAILS_ID = "DELIVERY_DETAILS_ID";

    /** The drop of a delivery checkout whose receiver details are being filled in. */
    public void setDeliveryDetailsId(int id) {
        pref.edit().putInt(KEY_DELIVERY_DETAILS_ID, id).apply();
    }

    public int getDeliveryDetailsId() {
        return pref.getInt(KEY_DELIVERY_DETAILS_ID, 0);
    }

    private static final String KEY_MULTIPLE_SEGMENTS = "MULTIPLE_SEGMENTS";

    /** Whether the user's place offers several services (the home screen lists them). */
    public void setMultiPleSegments(boolean multiple) {
        pref.edit().putBoolean(KEY_MULTIPLE_SEGMENTS, multiple).apply();
    }

    public boolean getMultipleSegments() {
        return pref.getBoolean(KEY_MULTIPLE_SEGMENTS, false);
    }

    private static final String KEY_SELECTED_LAYOUT = "SELECTED_LAYOUT";

    /** Which field of the delivery home a picked place fills: 1 the pickup, 2 the drop, 0 none. */
    public void setSelectedLayout(int layout) {
        pref.edit().putInt(KEY_SELECTED_LAYOUT, layout).apply();
    }

    public int getSelectedLayout() {
        return pref.getInt(KEY_SELECTED_LAYOUT, 0);
    }

    private static final String KEY_TAXI_SERVICE_TYPE = "TAXI_SERVICE_TYPE";
    private static final String KEY_SERVICE_MAIN_ID = "SERVICE_MAIN_ID";

    /** The taxi home's chosen service tab (0 until one is chosen). */
    public void setServiceType(int position) {
        pref.edit().putInt(KEY_TAXI_SERVICE_TYPE, position).apply();
    }

    public int getServiceType() {
        return pref.getInt(KEY_TAXI_SERVICE_TYPE, 0);
    }

    public void setServiceMainId(int position) {
        pref.edit().putInt(KEY_SERVICE_MAIN_ID, position).apply();
    }

    private static final String KEY_ADDITIONAL_USER_DETAILS = "ADDITIONAL_USER_DETAILS";
    private static final String KEY_ADDITIONAL_USER_NAME = "ADDITIONAL_USER_NAME";
    private static final String KEY_ADDITIONAL_USER_NUMBER = "ADDITIONAL_USER_NUMBER";

    /** A ride booked for someone else: whether it is, and that rider's name and number. */
    public void setAdditionUserDetails(boolean forSomeoneElse) {
        pref.edit().putBoolean(KEY_ADDITIONAL_USER_DETAILS, forSomeoneElse).apply();
    }

    public boolean isAdditionalUserDetails() {
        return pref.getBoolean(KEY_ADDITIONAL_USER_DETAILS, false);
    }

    public void setUserName(String name) {
        pref.edit().putString(KEY_ADDITIONAL_USER_NAME, name).apply();
    }

    public String getUserName() {
        return pref.getString(KEY_ADDITIONAL_USER_NAME, "");
    }

    public void setUserNumber(String number) {
        pref.edit().putString(KEY_ADDITIONAL_USER_NUMBER, number).apply();
    }

    public String getUserNumber() {
        return pref.getString(KEY_ADDITIONAL_USER_NUMBER, "");
    }

    private static final String KEY_BOOKING_ID = "BOOKING_ID";

    /** The ride being tracked. */
    public void setBookingId(String bookingId) {
        pref.edit().putString(KEY_BOOKING_ID, bookingId).apply();
    }

    private static final String KEY_LOCATION_LATITUDE = "LOCATION_LATITUDE";
    private static final String KEY_LOCATION_LONGITUDE = "LOCATION_LONGITUDE";

    /** The place the taxi home's map points at. */
    public void setLocation(String latitude, String longitude) {
        pref.edit().putString(KEY_LOCATION_LATITUDE, latitude).putString(KEY_LOCATION_LONGITUDE, longitude).apply();
    }

    private static final String KEY_PROMPT_DIALOG = "PROMPT_DIALOG";

    /** "1" once the taxi home has shown its prompt, so it is not shown again. */
    public void setPromt_dailog(String shown) {
        pref.edit().putString(KEY_PROMPT_DIALOG, shown).apply();
    }

    public String getPromt_dailog() {
        return pref.getString(KEY_PROMPT_DIALOG, "");
    }

    private static final String KEY_RIDE_TYPE = "RIDE_TYPE";

    /** "1" ride now, "2" ride later. */
    public void setRideType(String rideType) {
        pref.edit().putString(KEY_RIDE_TYPE, rideType).apply();
    }

    private static final String KEY_SEGMENT_ID = "SEGMENT_ID";

    /** The service (segment) the user is in: "1" taxi, "2" delivery. */
    public void setSegmentId(String segmentId) {
        pref.edit().putString(KEY_SEGMENT_ID, segmentId).apply();
    }

    private static final String KEY_SELECTED_LOCATION = "SELECTED_LOCATION";

    /** The address the user last chose to be served at. */
    public void setSelectedLocation(String address) {
        pref.edit().putString(KEY_SELECTED_LOCATION, address).apply();
    }

    private static final String KEY_COUNTRY_AREAS = "COUNTRY_AREAS";

    /** The names of the service areas of the user's country, as JSON. */
    public void setDetails(java.util.ArrayList<String> areas) {
        pref.edit().putString(KEY_COUNTRY_AREAS, SingletonGson.getInstance().toJson(areas)).apply();
    }

    // The start and home: what the log-in, home, notification and order screens keep
    // between them.

    private static final String KEY_CMS_PAGES = "CMS_PAGES";
    private static final String KEY_CORPORATE_USER = "CORPORATE_USER";
    private static final String KEY_REFERAL_CODE = "REFERAL_CODE";
    private static final String KEY_OUTSTANDING_AMOUNT = "OUTSTANDING_AMOUNT";
    private static final String KEY_NOTIFICATION_COUNT = "NOTIFICATION_COUNT";
    private static final String KEY_SERVICE_SEGMENT_ID = "SERVICE_SEGMENT_ID";
    private static final String KEY_ORDER_STATUS = "ORDER_STATUS";
    private static final String KEY_FOOD_ORDER_ID = "FOOD_ORDER_ID";
    private static final String KEY_HANDYMAN_ORDER_ID = "HANDYMAN_ORDER_ID";

    /** The CMS pages of the user's country, as JSON. */
    public void setCmsPages(java.util.List<com.drarovel.all_in_one.multiService.model.ModelUserDetails.DataBean.CmsPageBean> pages) {
        pref.edit().putString(KEY_CMS_PAGES, SingletonGson.getInstance().toJson(pages)).apply();
    }

    public void setCorporateUser(int corporateUser) {
        pref.edit().putInt(KEY_CORPORATE_USER, corporateUser).apply();
    }

    /** A referral code the sign-up form starts with; empty when none was left. */
    public String getReferalCode() {
        return pref.getString(KEY_REFERAL_CODE, "");
    }

    public void setOutstandingAmount(String amount) {
        pref.edit().putString(KEY_OUTSTANDING_AMOUNT, amount).apply();
    }

    /** Unread notifications. */
    public void setNotificationCount(int count) {
        pref.edit().putInt(KEY_NOTIFICATION_COUNT, count).apply();
    }

    public int getNotificationCount() {
        return pref.getInt(KEY_NOTIFICATION_COUNT, 0);
    }

    /** The segment id of the service screens opened from a service list; null when none was kept. */
    public String getServiceSegmentId() {
        return pref.getString(KEY_SERVICE_SEGMENT_ID, null);
    }

    /** The food or grocery order that the last push was about, and its status. */
    public void setOrder_status(int status) {
        pref.edit().putInt(KEY_ORDER_STATUS, status).apply();
    }

    public int getOrder_status() {
        return pref.getInt(KEY_ORDER_STATUS, 0);
    }

    public void setFood_Order_id(int orderId) {
        pref.edit().putInt(KEY_FOOD_ORDER_ID, orderId).apply();
    }

    public int getFood_Order_id() {
        return pref.getInt(KEY_FOOD_ORDER_ID, 0);
    }

    /** The handyman order that the order screen shows and pays. */
    public void setHandymanOrderId(int orderId) {
        pref.edit().putInt(KEY_HANDYMAN_ORDER_ID, orderId).apply();
    }

    public int getHandymanOrderId() {
        return pref.getInt(KEY_HANDYMAN_ORDER_ID, 0);
    }

    // Bus booking home: the segment, the service type, and the points of the pickup and drop that
    // the bus screens set (under their keys: BUS_SEGMENT_ID, SELECTED_PICKUP_LAT...).

    public void setBusSegmentId(int segmentId) {
        pref.edit().putInt("BUS_SEGMENT_ID", segmentId).apply();
    }

    public void setServiceTypeIdBusBooking(int serviceTypeId) {
        pref.edit().putInt("SERVICE_TYPE_ID_BUS_BOOKING", serviceTypeId).apply();
    }

    public void setIsIntercity(boolean intercity) {
        pref.edit().putBoolean("BUS_IS_INTERCITY", intercity).apply();
    }

    public void setSeatsCount(int seats) {
        pref.edit().putInt("BUS_SEATS_COUNT", seats).apply();
    }

    public String getSelectedPickupLat() {
        return pref.getString("SELECTED_PICKUP_LAT", "");
    }

    public String getSelectedPickupLng() {
        return pref.getString("SELECTED_PICKUP_LNG", "");
    }

    public String getSelectedDropLat() {
        return pref.getString("SELECTED_DROP_LAT", "");
    }

    public String getSelectedDropLng() {
        return pref.getString("SELECTED_DROP_LNG", "");
    }

    /** The slug of the store segment open (grocery, "EVENT"...); empty when none. */
    public String getSlug() {
        return pref.getString("SLUG", "");
    }

    private static final String KEY_SINGLE_SEGMENT = "SINGLE_SEGMENT";

    /** Set by the home when its services cells arrive among other cells. */
    public void setSingleSegment(boolean singleSegment) {
        pref.edit().putBoolean(KEY_SINGLE_SEGMENT, singleSegment).apply();
    }
}
