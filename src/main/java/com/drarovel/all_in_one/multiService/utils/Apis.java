/*
 * Holds the fixed strings the app uses when it talks to its backend and to Google Maps: key names
 * in keys, request URLs in EndPoints, and short labels in Tags. Nothing here runs; callers read
 * the fields directly. Interface fields are implicitly public static final, so each string is a
 * compile-time constant copied into every class that reads it, and a changed value only takes
 * effect once those classes are recompiled. Many Tags entries share a field name with an EndPoints
 * entry, though not every one does, so the names alone do not guarantee a pairing.
 */
package com.drarovel.all_in_one.multiService.utils;

/**
 * Only a namespace for the three nested interfaces; it declares no fields or methods of its own.
 * Nested interfaces are implicitly static, so callers reach them as Apis.keys, Apis.EndPoints and
 * Apis.Tags without any Apis instance.
 */
public class Apis {

    /** Declaring Keys  Here **/

    public interface keys {
        /**
         * These values are plain strings used as lookup names, and string comparison with equals
         * is case-sensitive, so publicKey and PUBLIC_KEY would count as two different keys.
         * PUBLIC_KEY, SECRET_KEY and TERMS_CONDITION use camel-case or lower-case values, while
         * the other keys use their own upper-case field name.
         */
        String PUBLIC_KEY = "publicKey";
        String SECRET_KEY = "secretKey";

        /**
         * A new key should be checked against the existing values, because two constants holding
         * the same string would read and overwrite the same entry wherever both are used.
         */
        String VERIFIER_TYPE = "VERIFIER_TYPE";
        String VERIFIER_MODE = "VERIFIER_MODE";

        String TERMS_CONDITION = "termscondition";

        // Document Reupload
        String DOCUMENT_ID = "DOCUMENT_ID";
        String EXPIRY_DATE = "EXPIRY_DATE";

        /**
         * Holds the same text as Tags.SENANGPAY_TOKEN, so a string taken from either interface
         * compares equal to the other.
         */
        String SENANGPAY_TOKEN = "SENANGPAY_TOKEN";
        /**Social Login **/
        String SOCIAL_ID = "SOCIAL_ID";
        String SOCIAL_NAME = "SOCIAL_NAME";
        String SOCIAL_MAIL = "SOCIAL_MAIL";
        String SOCIAL_PHOTO = "SOCIAL_PHOTO";


        String LATITUDE = "LATITUDE";
        String LONGITUDE = "LONGITUDE";
        String ADDRESS_NAME = "ADDRESS_NAME";

        String PHONE = "PHONE";
    }


    /** Declaring End Point Here **/

    public interface EndPoints {



        /**
         * Nearly every endpoint is an absolute https URL on one backend host under /public/api/.
         * There is no shared base constant, so moving the backend means editing each string by
         * hand.
         */
        String OTP = "https://backend.example/public/api/user/otp";
        String WALLET_BALANCE = "https://backend.example/public/api/user/wallet/transaction";

        String MERCADO_PREFRENCE_ID = "https://backend.example/public/api/user/creatPrefId";

        /**
         * The two maps.googleapis.com URLs call Google's public Place Autocomplete and Place
         * Details web services, not the app backend, so their query parameters follow Google's
         * format.
         */
        String GOOGLE_PLACE_PICKER = "https://maps.googleapis.com/maps/api/place/autocomplete/json";
        /**
         * Holds the same URL as OTP_MOOV_MONEY below, so both names lead to one backend route.
         */
        String VERIFY_OTP_MOOV_MONEY = "https://backend.example/public/api/user/moov-money/send-verify-otp";

        String PLACES_API_BACKEND = "https://backend.example/public/api/user/search/places";
        /**
         * Ends in placeid= with no value, so the caller must append the place identifier directly.
         * For a place id p, the request URL is this string followed by p, and any further query
         * parameters follow after an ampersand.
         */
        String GOOGLE_PLACE_ID_RESPONSE = "https://maps.googleapis.com/maps/api/place/details/json?placeid=";
        String REVERSE_GEOCODE = "https://backend.example/public/api/user/location";
        String GET_BUS_BOOKINGS = "https://backend.example/public/api/user/bus-booking/get-bookings";

        String COUNTRY_LIST = "https://backend.example/public/api/country-list";

        /**
         * LOGIN, GUEST_LOGIN, DEMO_LOGIN, LOGIN_WITH_OTP, REGISTER, SOCIAL_LOGIN and
         * SOCIAL_REGISTER each point to a different path, and each has a Tags entry with the same
         * field name.
         */
        String LOGIN = "https://backend.example/public/api/user/on-board";
        String GUEST_LOGIN = "https://backend.example/public/api/user/guest/login";
        String DEMO_LOGIN = "https://backend.example/public/api/user/demo-onboard";
        String LOGIN_WITH_OTP = "https://backend.example/public/api/user/login/otp";
        String REGISTER = "https://backend.example/public/api/user/normal-reg";
        String SOCIAL_LOGIN = "https://backend.example/public/api/user/social-on-board";
        String SOCIAL_REGISTER = "https://backend.example/public/api/user/social-reg";
        String FORGOT_PASSWORD = "https://backend.example/public/api/user/forgotpassword";
        String CHANGE_PASSWORD = "https://backend.example/public/api/user/change-password";
        String LOGOUT = "https://backend.example/public/api/user/logout";
        String USER_DETAILS = "https://backend.example/public/api/user/UserDetail";
        /**
         * Tags has no USER_DOCUMENT entry. Code that looks up tags by endpoint field name will not
         * find one for this URL.
         */
        String USER_DOCUMENT="https://backend.example/public/api/user/userDocList";
        String GET_USER_DETAILS = "https://backend.example/public/api/user/check-user";
        String EDIT_PROFILE = "https://backend.example/public/api/user/edit-profile";
        String UPLOAD_DOCUMENT = "https://backend.example/public/api/user/userDocSave";
        String GET_PAYMENT_KEYS = "https://backend.example/public/api/payment-gateway-list";
        /**
         * PREVIEW_LOGIN, COUNTRY_LIST, GET_PAYMENT_KEYS and ccvenue sit directly under
         * /public/api/ without the /user/ segment. They cannot be rebuilt by prefixing the user
         * path that the other endpoints share.
         */
        String PREVIEW_LOGIN = "https://backend.example/public/api/get-secret-keys";
        String ADD_MONEY_IN_WALLET = "https://backend.example/public/api/user/wallet/addMoney";

        String VALIDATION_API = "https://backend.example/public/api/user/validate-data";

        String SMART_PAY_PAYMENT = "https://backend.example/public/api/user/smart-pay/make-payment";
        String SMART_PAY_REGISTER = "https://backend.example/public/api/user/smart-pay/register";

        String SMART_PAY_NUMBER_CHECK = "https://backend.example/public/api/user/smart-pay/check-user-driver";


        String APPLY_REMOVE_PROMO_CODE = "https://backend.example/public/api/user/handyman/bidding/apply-remove-promo-code";
        String ACCEPT_BIDDING_ORDER = "https://backend.example/public/api/user/handyman/bidding/accept-order";
        String CREATE_BIDDING = "https://backend.example/public/api/user/handyman/bidding/create-order";
        String REJECT_BIDDING_ORDER = "https://backend.example/public/api/user/handyman/bidding/cancel-or-delete-order";
        String GET_BIDDING_DETAILS = "https://backend.example/public/api/user/handyman/bidding/get-order-detail";
        /**
         * GET_BIDDING_PROMO_CODE and PROMO_CODE_LIST hold the same URL, while their Tags entries
         * differ.
         */
        String GET_BIDDING_PROMO_CODE = "https://backend.example/public/api/user/get-promo-code";
        String BOOKING_MAKE_PAYMENT = "https://backend.example/public/api/user/booking/make-payment";
        /**
         * ACCEPT_SITE_VISIT holds exactly the same URL as ACCEPT_BIDDING_ORDER, so both requests
         * reach one route. Their Tags entries, ACCEPT_SITE_VISIT and ACCEPT_BIDDING_ORDER, are
         * distinct strings.
         */
        String ACCEPT_SITE_VISIT = "https://backend.example/public/api/user/handyman/bidding/accept-order";
        String GETORDERS="https://backend.example/public/api/user/handyman/bidding/get-orders";

        String PROMOTIONAL_NOTIFICATION = "https://backend.example/public/api/user/promotion/notification";

        String SET_STRING = "https://backend.example/public/api/user/getString";
        String OTP_MOOV_MONEY = "https://backend.example/public/api/user/moov-money/send-verify-otp";

        String REWARD_HISTORY = "https://backend.example/public/api/user/reward-history";
        /**
         * Same URL as GET_BIDDING_PROMO_CODE, under its own Tags entry PROMO_CODE_LIST.
         */
        String PROMO_CODE_LIST = "https://backend.example/public/api/user/get-promo-code";
        String REEDEM_REWARD_POINTS ="https://backend.example/public/api/user/redeem-reward-point";
        String REFER_AND_EARN = "https://backend.example/public/api/user/refer";

        String PAYMENTSTATUS = "https://backend.example/public/api/user/online/payment-status";

        /**
         * ENQUIRE_API, DEBIT_API and CHECK_STATUS share the /user/uniwallet/ prefix with
         * GET_NETWORKS further down, and each has a Tags entry of the same name.
         */
        String ENQUIRE_API = "https://backend.example/public/api/user/uniwallet/name-enquiry";
        String DEBIT_API = "https://backend.example/public/api/user/uniwallet/debit-request";
        String CHECK_STATUS = "https://backend.example/public/api/user/uniwallet/check-request";

        /**
         * CANCEL_PENDING_TRANSACTION and PENDING_TRANSACTION_STATUS each have a matching Tags
         * field, though the two are declared in the opposite order there.
         */
        String CANCEL_PENDING_TRANSACTION = "https://backend.example/public/api/user/cancel-transaction";
        String PENDING_TRANSACTION_STATUS = "https://backend.example/public/api/user/check-transaction-status";

        String SEND_AMOUNT = "https://backend.example/public/api/user/transfer-money";

        String ACCOUNT_DELETE = "https://backend.example/public/api/user/account-delete";
        String AMOLE_OTP = "https://backend.example/public/api/user/amole/otp/generate";

        String SUB_SERVICE_API = "https://backend.example/public/api/user/handyman/get-categories";
        String SEARCH_API = "https://backend.example/public/api/user/search-store-products";
        String PRODUCT_DETAILS = "https://backend.example/public/api/user/grocery/product";
        String FAV_LIST = "https://backend.example/public/api/user/grocery/favourite-products";
        String ADD_REMOVE_FAV = "https://backend.example/public/api/user/grocery/add-remove-favourite-product";
        String VALIDATE_OTP = "https://backend.example/public/api/user/hub2/validate-otp";
        String EMERGENCY_CONTACT_LIST = "https://backend.example/public/api/user/sos";
        String ADD_EMERGENCY_CONTACT = "https://backend.example/public/api/user/sos/create";
        String DELETE_EMERGENCY_CONTACT = "https://backend.example/public/api/user/sos/distory";
        String PROXYPAY = "https://backend.example/public/api/user/proxy_pay/initiate_transaction";

        // Relative paths, resolved against the base URL by the caller
        String PAWAPAY_PAYMENT_OPTIONS = "api/user/pawa-pay/get-payment-options";
        String Redaak_Recharge = "api/user/wallet-recharge-request";

        String CMS_PAGES = "https://backend.example/public/api/user/cms/pages";

        String FLUTTERWAVE = "https://backend.example/public/api/user/flutterwavePaymentRequest";
        String GET_NETWORKS = "https://backend.example/public/api/user/uniwallet/get-networks";

        /**
         * MAKE_PAYMENT_WITH_CARD, SEND_STRIPE_TOKEN, VIEW_CARDS and DELETE_CARD each have a Tags
         * entry with the same field name.
         */
        String MAKE_PAYMENT_WITH_CARD = "https://backend.example/public/api/user/card/make-payment";
        String SEND_STRIPE_TOKEN = "https://backend.example/public/api/user/save-card";
        String VIEW_CARDS = "https://backend.example/public/api/user/cards";
        String DELETE_CARD = "https://backend.example/public/api/user/card/delete";

        /**
         * VIEW_FAVOURITE_LOCATION and DELETE_FAVORITE_LOCATION spell favourite differently in
         * their field names. A rename or a search must cover both spellings, and the matching Tags
         * fields repeat the same two spellings.
         */
        String VIEW_FAVOURITE_LOCATION = "https://backend.example/public/api/user/get-favourite-location";
        String DELETE_FAVORITE_LOCATION = "https://backend.example/public/api/user/delete-address";
        String VIEW_ADDRESS = "https://backend.example/public/api/user/get-address";


        String ccvenue = "https://backend.example/public/api/ccavenue-config";


        //wp
        String WP="https://backend.example/public/api/user/wave-payout";

        String Airtel_Money="https://backend.example/public/api/user/airtel/payment";
        String Orange_payout="https://backend.example/public/api/user/orange-money-payout";
        String OTP_ORANGE_MONEY="https://backend.example/public/api/user/orange-money-push";

        String WEBXPAY = "https://backend.example/public/api/user/webxpay/make-payment/user";

        //Illio Cash
        String illiocash = "https://backend.example/public/api/user/illicocash/payment";
        /**
         * Extends the illiocash path with /confirm, so the two URLs form a pair under one route
         * prefix.
         */
        String illiocash_verify = "https://backend.example/public/api/user/illicocash/payment/confirm";

        //Payriff
        String PAYRIFF_ADD_MONEY = "https://backend.example/public/api/user/payriff/check-payment";

        //Bud Pay
        String Budpay_providers = "https://backend.example/public/api/user/bud-pay/get-service-providers";


        /**
         * Its Tags counterpart is TERMS_AND_CONDITIONS, whose value is the lower-case text
         * terms_and_conditions, not its own field name.
         */
        String terms_and_conditions = "https://backend.example/public/api/user/updateTerms";

        //Senangpay_token
        String Senangpay_token = "http://127.0.0.1:8000/api/senangpay_token ";
        String Senangpay_payment = "http://127.0.0.1:8000/api/senangpay-pay";


        String Paytm_checksum = "https://backend.example/public/api/user/paytmchecksum";

        /**
         * interswitch and interswitchconfirmation differ only in the payment-initiate versus
         * payment-confirmation segment, and both end in /user.
         */
        String interswitch = "https://backend.example/public/api/user/interswitch/payment-initiate/user";
        String interswitchconfirmation = "https://backend.example/public/api/user/interswitch/payment-confirmation/user";

        String orangemoneypayment = "https://backend.example/public/api/user/orange-money-payment";

        String PAGO_SAVECARD = "https://backend.example/public/api/user/pagoplux/save-card-web-view";
        String APP_CONFIGURATIONS = "https://backend.example/public/api/user/configuration";

        /**
         * The Tags counterpart is spelled MULTI_SERVICE_API with an extra underscore, so the two
         * field names do not match character for character.
         */
        String MULTISERVICE_API = "https://backend.example/public/api/user/segments";

        /**
         * Shares the /user/online/ prefix with PAYMENTSTATUS, and Tags has an entry of the same
         * name.
         */
        String ONLINE_PAYMENT_WALLET = "https://backend.example/public/api/user/online/make-payment";

    }


    /** Declaring All Tags Here **/

    public interface Tags {


        /** preview tag  **/
        String PREVIEW_LOGIN = "PREVIEW_LOGIN";

        /**
         * Tags are short labels, not URLs. Most hold their own field name as value, so a tag seen
         * as text reads the same as the constant that holds it.
         */
        String DEMO_LOGIN = "DEMO_LOGIN";
        String COUNTRY_LIST = "COUNTRY_LIST";
        String PROMO_CODE_LIST = "PROMO_CODE_LIST";
        String LOGIN = "LOGIN";
        String GUEST_LOGIN = "GUEST_LOGIN";
        String LOGIN_WITH_OTP = "LOGIN_WITH_OTP";
        String REGISTER = "REGISTER";
        String SOCIAL_LOGIN = "SOCIAL_LOGIN";
        String SOCIAL_REGISTER = "SOCIAL_REGISTER";
        String OTP = "OTP";
        String FORGOT_PASSWORD = "FORGOT_PASSWORD";
        String CHANGE_PASSWORD = "CHANGE_PASSWORD";
        String LOGOUT = "LOGOUT";
        String WALLET_BALANCE = "WALLET_BALANCE";
        String USER_DETAILS = "USER_DETAILS";
        String GET_USER_DETAILS = "GET_USER_DETAILS";
        String EDIT_PROFILE = "EDIT_PROFILE";
        String UPLOAD_DOCUMENT = "UPLOAD_DOCUMENT";
        String DOCUMENT = "DOCUMENT";
        String GET_PAYMENT_KEYS = "GET_PAYMENT_KEYS";

        String CMS_PAGES = "CMS_PAGES";


        String ADD_MONEY_IN_WALLET = "ADD_MONEY_IN_WALLET";

        String VALIDATION_API = "VALIDATION_API";

        String SMART_PAY_PAYMENT = "SMART_PAY_PAYMENT";
        String SMART_PAY_REGISTER = "SMART_PAY_REGISTER";
        String SMART_PAY_NUMBER_CHECK = "SMART_PAY_NUMBER_CHECK";

        String PLACES_API_BACKEND = "PLACES_API_BACKEND";
        String GOOGLE_PLACE_ID_RESPONSE = "GOOGLE_PLACE_ID_RESPONSE";
        String REVERSE_GEOCODE = "REVERSE_GEOCODE";
        String GOOGLE_PLACE_PICKER = "GOOGLE_PLACE_PICKER";

        //Bidding
        String APPLY_REMOVE_PROMO_CODE = "APPLY_REMOVE_PROMO_CODE";
        String ACCEPT_BIDDING_ORDER = "ACCEPT_BIDDING_ORDER";
        String REJECT_BIDDING_ORDER = "REJECT_BIDDING_ORDER";
        String CREATE_BIDDING = "CREATE_BIDDING";
        String GET_BIDDING_DETAILS = "GET_BIDDING_DETAILS";
        String GET_BIDDING_PROMO_CODE = "GET_BIDDING_PROMO_CODE";
        String BOOKING_MAKE_PAYMENT = "BOOKING_MAKE_PAYMENT";
        String ACCEPT_SITE_VISIT = "ACCEPT_SITE_VISIT";
        String GET_ORDERS="GET_ORDERS";
        /**
         * FACEBOOK and GOOGLE hold facebook and Google, in different letter case. An equals check
         * against them is case-sensitive, so Facebook or google would not match.
         */
        String FACEBOOK = "facebook";
        String GOOGLE = "Google";
        String SET_STRING = "https://backend.example/public/api/user/getString";

        String PAYMENTSTATUS = "PAYMENTSTATUS";
        String MERCADO_PREFRENCE_ID = "MERCADO_PREFRENCE_ID";
        String PROMOTIONAL_NOTIFICATION = "PROMOTIONAL_NOTIFICATION";
        String GET_BUS_BOOKINGS="GET_BUS_BOOKINGS";
        String SEARCH_API = "SEARCH_API";
        String SUB_SERVICE_API = "SUB_SERVICE_API";
        String PRODUCT_DETAILS = "PRODUCT_DETAILS";
        String FAV_LIST = "FAV_LIST";
        String ADD_REMOVE_FAV = "ADD_REMOVE_FAV";
        String VALIDATE_OTP = "VALIDATE_OTP";
        String EMERGENCY_CONTACT_LIST = "EMERGENCY_CONTACT_LIST";
        String ADD_EMERGENCY_CONTACT = "ADD_EMERGENCY_CONTACT";
        String DELETE_EMERGENCY_CONTACT = "DELETE_EMERGENCY_CONTACT";

        String GET_NETWORKS = "GET_NETWORKS";

        String ENQUIRE_API = "ENQUIRE_API";
        String DEBIT_API = "DEBIT_API";
        String CHECK_STATUS = "CHECK_STATUS";

        String PENDING_TRANSACTION_STATUS ="PENDING_TRANSACTION_STATUS" ;
        String CANCEL_PENDING_TRANSACTION = "CANCEL_PENDING_TRANSACTION";

        String SEND_AMOUNT = "SEND_AMOUNT";
        String ACCOUNT_DELETE = "ACCOUNT_DELETE";
        String AMOLE_OTP = "AMOLE_OTP";

        /**
         * The extra spaces after String here and on the next two fields do not change the
         * declarations; they are ordinary String constants like the rest.
         */
        String  PROXYPAY = "PROXYPAY";

        String  PAWAPAY_PAYMENT_OPTIONS = "PAWAPAY_PAYMENT_OPTIONS";
        String  Redaak_Recharge= "Redaak_Recharge";

        String FLUTTERWAVE = "FLUTTERWAVE";

        String DELETE_FAVORITE_LOCATION = "DELETE_FAVORITE_LOCATION";
        String MAKE_PAYMENT_WITH_CARD = "MAKE_PAYMENT_WITH_CARD";
        String SEND_STRIPE_TOKEN = "SEND_STRIPE_TOKEN";
        String VIEW_CARDS = "VIEW_CARDS";
        String VIEW_FAVOURITE_LOCATION = "VIEW_FAVOURITE_LOCATION";
        String VIEW_ADDRESS = "VIEW_ADDRESS";
        String DELETE_CARD = "DELETE_CARD";
        String REFER_AND_EARN = "REFER_AND_EARN";

        String CCVENUE = "CCVENUE";
        /**
         * PAYTM_CHECKSUM holds Paytm rather than its field name. wp, Airtel_Money, Orange_payout,
         * orangemoneypayment, illiocash and interswitch also keep mixed or lower case, so code
         * that matches tags by text must use these exact values.
         */
        String PAYTM_CHECKSUM = "Paytm";
        String REWARD_HISTORY = "REWARD_HISTORY";
        String REEDEM_REWARD_POINTS = "REEDEM_REWARD_POINTS";


        String wp="wp";

        String Airtel_Money = "Airtel_Money";
        String Orange_payout = "Orange_payout";
        /**
         * MOOV_MONEY_VERIFY_OTP and OTP_MOOV_MONEY are two distinct tags, though their EndPoints
         * counterparts VERIFY_OTP_MOOV_MONEY and OTP_MOOV_MONEY hold the same URL.
         */
        String MOOV_MONEY_VERIFY_OTP = "MOOV_MONEY_VERIFY_OTP";
        String OTP_MOOV_MONEY = "OTP_MOOV_MONEY";

        String OTP_ORANGE_MONEY = "OTP_ORANGE_MONEY";
        String orangemoneypayment = "orangemoneypayment";

        String WEBXPAY = "WEBXPAY";

        //Illio cash
        String illiocash = "illiocash";
        String illiocash_verify = "illiocash_verify";

        /**
         * The Budpay_providers tag that follows holds Budpay providers with a space inside. It is
         * the only tag value here that contains whitespace.
         */
        String PAYRIFF_ADD_MONEY="PAYRIFF_ADD_MONEY";

        //Budpay_providers
        String Budpay_providers="Budpay providers";

        //Senang Pay And interswitch

        String SENANGPAY_PAYMENT="SENANGPAY_PAYMENT";
        /**
         * SENANGPAY_PAYMENT and SENANGPAY_TOKEN hold their own field names, unlike EndPoints,
         * where the matching fields are spelled Senangpay_payment and Senangpay_token.
         */
        String SENANGPAY_TOKEN="SENANGPAY_TOKEN";
        String interswitch="interswitch";
        /**
         * PAGO_SAVECARD matches the EndPoints field of the same name.
         */
        String PAGO_SAVECARD = "PAGO_SAVECARD";

        String interswitchconfirmation = "interswitchconfirmation";
        String TERMS_AND_CONDITIONS = "terms_and_conditions";

        /**
         * Paired by meaning with EndPoints.MULTISERVICE_API, but the field names differ by one
         * underscore, so a lookup by identical name would miss it.
         */
        String MULTI_SERVICE_API = "MULTI_SERVICE_API";

        /**
         * EndPoints has no field named LOAD_MORE_TRANSACTION, so this tag has no URL constant of
         * the same name.
         */
        String LOAD_MORE_TRANSACTION = "LOAD_MORE_TRANSACTION";

        /**
         * APP_CONFIGURATIONS and ONLINE_PAYMENT_WALLET close the list, each matching an EndPoints
         * field of the same name.
         */
        String APP_CONFIGURATIONS = "APP_CONFIGURATIONS";

        String ONLINE_PAYMENT_WALLET = "ONLINE_PAYMENT_WALLET";
    }


}
