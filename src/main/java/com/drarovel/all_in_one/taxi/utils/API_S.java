/*
 * Holds the fixed request URLs for the app's backend and two map services, together with string
 * tags that label each kind of request. Endpoints carries the URLs and nests DELIVERY for the
 * delivery-flow routes. Tags carries the labels, whose values mostly repeat the field name but not
 * always. Every field is implicitly public static final, so callers read them directly as
 * API_S.Endpoints.X or API_S.Tags.X, with no instance to create and no call order to follow. Each
 * is a compile-time constant String, so the compiler copies its value into every class that uses
 * it, and an edited value takes effect only in classes that are compiled again.
 */
package com.drarovel.all_in_one.taxi.utils;

/**
 * API_S declares no fields or methods of its own; it only groups the two nested interfaces, whose
 * constants are static, so no instance of it is needed to reach them.
 */
public class API_S {

    /**
     * Every URL here is absolute and has no query string, except GOOGLE_STATIC_MAP_API, which ends
     * in a question mark. Most backend paths share the prefix up to /public/api/user/, while
     * CHECK_STATUS, PAYMENT_KEYS and GOOGLE_MATRIX sit one level higher under /public/api/. No
     * shared base constant is used, so a change of host or base path has to be made in each string
     * separately.
     */
    public interface Endpoints {

        /**
         * The first four entries are payment routes. The three PAYRIFF URLs are separate routes
         * for creating an order, checking a payment and saving a card, and each has its own tag in
         * Tags with the matching name.
         */
        String SERFINSA_API = "https://backend.example/public/api/user/serfinsa/make-payment";
        String PAYRIFF_SAVE_CARD = "https://backend.example/public/api/user/payriff/save-card-order";
        String PAYRIFF_ADD_MONEY = "https://backend.example/public/api/user/payriff/check-payment";
        String PAYRIFF = "https://backend.example/public/api/user/payriff/create-order";

        String DEMO_LOGIN = "https://backend.example/public/api/user/demo-onboard";
        String GET_ADDRESS = "https://backend.example/public/api/user/get-address";
        String DRIVERS = "https://backend.example/public/api/user/driver";
        String RATE_CARD = "https://backend.example/public/api/user/pricecard";
        String RATE_CARD_DELIVERY = "https://backend.example/public/api/user/pricecard-delivery";
        String POLYLINE_API = "https://backend.example/public/api/user/direction-data";
        String VIEW_CARS_AND_SERVICES = "https://backend.example/public/api/user/cars";
        /**
         * Holds the same URL as VIEW_CARS_AND_SERVICES, while Tags gives the two different values,
         * VIEW_CARS_AND_SERVICES and VIEW_CARS_AND_SERVICES_ESTIMATE. The strings are independent
         * constants, so editing one URL does not change the other.
         */
        String VIEW_CARS_AND_SERVICES_ESTIMATE = "https://backend.example/public/api/user/cars";
        String CHECK_OUT = "https://backend.example/public/api/user/checkout";
        String SEND_INVOVE = "https://backend.example/public/api/user/booking/invoice";
        String CONFIRM_BOOKING = "https://backend.example/public/api/user/confirm";
        String HOME_SCREEN_DRIVERS = "https://backend.example/public/api/user/homescree/driver";
        String RECEIPT = "https://backend.example/public/api/user/receipt";
        String ACTIVE_RIDE = "https://backend.example/public/api/user/booking/active";
        String RIDE_INFO = "https://backend.example/public/api/user/booking/details";
        String ADD_PARAM_FUNC = "https://backend.example/public/api/user/checkout-additional-info";
        String CANCEL_RIDE = "https://backend.example/public/api/user/booking/cancel";
        String MAKE_PAYMENT = "https://backend.example/public/api/user/booking/make-payment";
        /**
         * Same URL as MAKE_PAYMENT; Tags again holds two different values, MAKE_PAYMENT and
         * OUTSTANDING_MAKE_PAYMENT, so any difference between the two requests lies outside the
         * URL.
         */
        String OUTSTANDING_MAKE_PAYMENT = "https://backend.example/public/api/user/booking/make-payment";
        String CHANGE_ADDRESS = "https://backend.example/public/api/user/booking/change_address";
        String RATE_DRIVER = "https://backend.example/public/api/user/rate-to-driver";
        String SAVE_ADDRESS = "https://backend.example/public/api/user/add-address";
        String TRIP_HISTORY_PAST = "https://backend.example/public/api/user/booking/history";
        String TRIP_HISTORY_ACTIVE = "https://backend.example/public/api/user/booking/history/active";
        String TRIP_SPECIFIC_DETAIL = "https://backend.example/public/api/user/booking/history/detail";
        String CANCEL_REASION = "https://backend.example/public/api/user/cancel-reasons";
        String SELECT_PAYMENT = "https://backend.example/public/api/user/payment";
        String TRACK_RIDE = "https://backend.example/public/api/user/booking/tracking";
        String CUSTOMER_SUPPORT = "https://backend.example/public/api/user/customer_support";
        String VIEW_CHAT = "https://backend.example/public/api/user/chat";
        String SEND_CHAT_MESSAGE = "https://backend.example/public/api/user/chat/send_message";
        String VIEW_CHAT_STORE = "https://backend.example/public/api/user/chat/store_and_user";
        String SEND_MESSAGE_TO_STORE = "https://backend.example/public/api/user/chat/send_message_to_store";
        String VIEW_CARDS = "https://backend.example/public/api/user/cards";
        String SEND_STRIPE_TOKEN = "https://backend.example/public/api/user/save-card";
        String VIEW_FAVOURITE_DRIVER = "https://backend.example/public/api/user/favourite/drivers";
        String ADD_FAVOURITE_DRIVER = "https://backend.example/public/api/user/favourite-driver";
        String DELETE_FAVOURITE_DRIVER = "https://backend.example/public/api/user/favourite/delete";
        String CHECK_STATUS = "https://backend.example/public/api/check-booking-status";
        String AREA = "https://backend.example/public/api/user/areas";
        String SOS_REQUEST = "https://backend.example/public/api/user/sos/request";
        String CHILD_DETAIL = "https://backend.example/public/api/user/ListFamilyMember";
        String ADD_CHILD = "https://backend.example/public/api/user/AddFamilyMember";
        String DELETE_CHILD = "https://backend.example/public/api/user/DeleteFamilyMember";
        String AUTO_CANCEL = "https://backend.example/public/api/user/booking/autocancel";
        String PAYMENT_KEYS = "https://backend.example/public/api/payment-gateway-list";
        String GET_BANKLIST = "https://backend.example/public/api/user/get-bank-list";
        String MAKE_PAYMENT_WITH_CARD = "https://backend.example/public/api/user/card/make-payment";
        String APPLY_COUPON = "https://backend.example/public/api/user/checkout/apply-promo";
        String REMOVE_APPLY_CODE = "https://backend.example/public/api/user/checkout/remove-promo";
        String ONLINE_PAYMENT_WALLET = "https://backend.example/public/api/user/online/make-payment";
        String DELETE_CARD = "https://backend.example/public/api/user/card/delete";
        String DELIVERY_PACKAGES = "https://backend.example/public/api/user/get-delivery-package";
        String CHECK_RADIUS = "https://backend.example/public/api/user/increaseRideRequestArea";
        String OUTSTATION_DETAILS_API = "https://backend.example/public/api/user/outstation-details";
        String RENTAL_DETAILS_API = "https://backend.example/public/api/user/rental-cars";
        String SOS_PANIC_BUTTON = "https://backend.example/public/api/user/sos-request";
        /**
         * Despite its name, this points at the app's own backend under /public/api/map-load, not
         * at a Google host. Only GOOGLE_STATIC_MAP_API and GOOGLE_PLACE_MainAPICKER address Google
         * directly.
         */
        String GOOGLE_MATRIX = "https://backend.example/public/api/map-load";
        String ADD_FAVOURITE_LOCATION = "https://backend.example/public/api/user/add-favourite-location";
        String SET_PAYMENT_OPTIONS_API = "https://backend.example/public/api/user/checkout-payment";
        String DPO_CREATE_URL = "https://backend.example/public/api/user/createTransDPO";
        String DPO_VERIFICATION = "https://backend.example/public/api/user/verifymobileMoneyDPO";
        String AIRTEL_MONEY = "https://backend.example/public/api/user/airtel/check-payment-status";
        String PAYMENTSTATUS = "https://backend.example/public/api/user/online/payment-status";
        String VIEW_PAYMENT_OPTIONS_API = "https://backend.example/public/api/user/payment-option";
        String MOMO_PAY = "https://backend.example/public/api/user/momopay/make-payment";
        String SAVECARD_TELR = "https://backend.example/public/api/user/telr-save-card";
        String NGENIUS = "https://backend.example/public/api/user/n-genius/generate-payment-url";
        String NGENIUSstatus = "https://backend.example/public/api/user/n-genius/check-payment-status";
        String TRANZAK_PAY = "https://backend.example/public/api/user/tranzak/send-payment-request";
        String CLAIM_REWARD = "https://backend.example/public/api/user/redeemed-rewards";
        String REDEEM_REWARDS = "https://backend.example/public/api/user/redeem-reward-points";
        String REDEEM_GIFT = "https://backend.example/public/api/user/redeem-reward-gift";
        String REWARD_GIFT = "https://backend.example/public/api/user/reward-gift-list";
        String REWARD_ELIGIBILTY = "https://backend.example/public/api/user/check-eligibility";
        String CANCEL_BIDDING = "https://backend.example/public/api/user/handyman/bidding/cancel-or-delete-order";
        String TAP_MONEY_PAYMENT = "https://backend.example/public/api/user/tap/generate-payment-url";
        String TAP_PAYMENT = "https://backend.example/public/api/user/tap/generate-save-card-url";
        String PAYPAL_WEBVIEW = "https://backend.example/public/api/user/paypal";
        String FAV_STORE = "https://backend.example/public/api/user/favourite-business-segment";
        String PEACH_PAYMENT_CHECKOUT = "https://backend.example/public/api/user/peach/PaymentCheckout";
        String PEACH_PAYMENT_SAVE_CARD = "https://backend.example/public/api/user/peach/SaveCardCheckout";
        String GET_STORE_VIEW = "https://backend.example/public/api/user/get-favourite-business-segment";
        String CHECK_DROP_AREA_API = "https://backend.example/public/api/user/check-droplocation/area";
        String TIP_AMOUNT = "https://backend.example/public/api/user/add-tip";
        String GROCERY_HOME_SCREEN = "https://backend.example/public/api/user/grocery/home-screen";
        String FAV_DRIVER_CHECKOUT = "https://backend.example/public/api/user/favouritedrivers";
        String GROCERY_SUB_CATEGORY = "https://backend.example/public/api/user/grocery/get-sub-category";
        String GROCERY_CATEGORY_PRODUCTS = "https://backend.example/public/api/user/grocery/category-products";
        /**
         * Holds the same URL as VIEW_FAVOURITE_DRIVER. FAV_DRIVER_CHECKOUT, three lines up, is a
         * different path, favouritedrivers with no slash, so the two favourite-driver lookups are
         * not interchangeable.
         */
        String FAV_DRIVER = "https://backend.example/public/api/user/favourite/drivers";
        String BANK_LIST_PAGO_MOVIL = "https://backend.example/public/api/user/Binance/bank-list";
        String TRANSFER_AMOUNT = "https://backend.example/public/api/user/YoPaymentRequest";
        String MPESA_ADD_MONEY = "https://backend.example/public/api/user/mpessaAddmoney";
        String MPESA_NEW_ADD_MONEY = "https://backend.example/public/api/user/mpesa/submit-request";
        String MPESAFETCHTRANSACTION = "https://backend.example/public/api/user/mpesa/fetch-transaction-status";
        String AZAMPAY_PROVIDERS = "https://backend.example/public/api/user/azampay/providers-list";
        String PAYWAY_SEND_PAYMENT_REQUEST = "https://backend.example/public/api/user/payaw/send-payment-request";
        String PAYAW_STATUS_API = "https://backend.example/public/api/user/payaw/check-payment-status";
        String AZAMPAY_API = "https://backend.example/public/api/user/azampay/send-payment-request";
        /**
         * Its tag is Tags.PAYMENT_CHANGE, whose value is the lower-case string payment_change, so
         * the field names of this pair differ in case as well as spelling.
         */
        String Payment_change = "https://backend.example/public/api/user/changePaymentOption";
        String TWILLO_CALLING = "https://backend.example/public/api/user/in-app-call";
        String generate_ihela_url="https://backend.example/public/api/user/generate-ihela-url";
        String TELEBIRR_PAY="https://backend.example/public/api/user/generateTelebirrPayUrl";
        String yoco="https://backend.example/public/api/user/yoco-payment";
        String BILLBOXLIST="https://backend.example/public/api/user/get-payment-option-list";
        String BILLBOXprocess="https://backend.example/public/api/user/process-payment";
        /**
         * A generic /user/check-payment-status path, distinct from the status routes for
         * AIRTEL_MONEY, NGENIUSstatus and PAYAW_STATUS_API, which each sit under their own
         * provider segment.
         */
        String BILLBOXpayment_status="https://backend.example/public/api/user/check-payment-status";
        String BILLBOXINVOICE="https://backend.example/public/api/user/create-invoice";
        String IndriveBookingAccept="https://backend.example/public/api/user/in-drive-confirm";
        /**
         * Ends in a question mark so that callers append query parameters directly, for example
         * centre, zoom and size pairs joined with ampersands. Starting the appended text with
         * another question mark would leave a second one inside the query.
         */
        String GOOGLE_STATIC_MAP_API="https://maps.googleapis.com/maps/api/staticmap?";

        /**
         * As a member of an interface, DELIVERY is implicitly public and static, so its URLs are
         * read as API_S.Endpoints.DELIVERY.X. Its routes cover the delivery flow, from the
         * home-screen package list through vehicle type, products, store and drop details, and
         * checkout, to the final confirm call.
         */
        interface DELIVERY {
            String PACKAGE_LIST ="https://backend.example/public/api/user/delivery/homescreen";
            String CARRIER_LIST ="https://backend.example/public/api/user/delivery/vehicleType";
            String PRODUCT_LIST ="https://backend.example/public/api/user/delivery/product-list";
            /**
             * Repeats Endpoints.DELIVERY_PACKAGES exactly. The two are separate constants, so a
             * change to one must be copied to the other to keep them pointing at the same route.
             * Inside DELIVERY, the simple name DELIVERY_PACKAGES resolves to this field and hides
             * the outer one.
             */
            String DELIVERY_PACKAGES ="https://backend.example/public/api/user/get-delivery-package";
            String STORE_DETAILS ="https://backend.example/public/api/user/delivery/checkout/store-drop-details";
            String VEHICLE_DELIVERY_PACKAGES ="https://backend.example/public/api/user/delivery/checkout/vehicle-delivery-package";
            String CHECKOUT_DETAILS ="https://backend.example/public/api/user/delivery/checkout-details";
            /**
             * Tags holds two labels named for delivery checkout, DELIVERY_CHECK_OUT_API and
             * DELIVERY_CHECK_OUT_API_ONE, while DELIVERY itself has only this checkout URL and
             * CHECKOUT_DETAILS.
             */
            String CHECK_OUT_API ="https://backend.example/public/api/user/delivery/checkout";
            String DELVIERY_CONFIRM ="https://backend.example/public/api/user/confirm/delivery";
        }

        /**
         * Declared after DELIVERY, but it follows that interface's closing brace, so it is a field
         * of Endpoints, not of DELIVERY. It is the Google Places Autocomplete JSON endpoint, which
         * takes its input text and key as query parameters; unlike GOOGLE_STATIC_MAP_API, it
         * carries no trailing question mark, so callers must add one before them.
         */
        String GOOGLE_PLACE_MainAPICKER="https://maps.googleapis.com/maps/api/place/autocomplete/json";
    }

    /**
     * Tag values are plain strings, so code that compares them goes by the value, not the field
     * name. Most values copy the field name exactly, but several do not, and String.equals is
     * exact about case, spaces and underscores.
     */
    public interface Tags {
        String ADD_PARAM_FUNC = "ADD_PARAM_FUNC";
        String FAV_STORE = "FAV_STORE";
        String IndriveBookingAccept = "IndriveBookingAccept";
        /**
         * The value adds a trailing S, CHILD_DETAILS, so it matches neither this field's name nor
         * the name of the Endpoints.CHILD_DETAIL constant.
         */
        String CHILD_DETAIL = "CHILD_DETAILS";
        String CUSTOMER_SUPPORT = "CUSTOMER_SUPPORT";
        String AUTO_CANCEL = "AUTO_CANCEL";
        String CANCEL_REASION = "CANCEL_REASION";
        String CHECKOUT_DETAILS = "CHECKOUT_DETAILS";
        String DELIVERY_CHECK_OUT_API = "DELIVERY_CHECK_OUT_API";
        /**
         * The value is lower case, payment_change, unlike the upper-case field name. TIP_AMOUNT
         * and CHECKOUT_FAV_DRIVER below likewise carry lower- or mixed-case values.
         */
        String PAYMENT_CHANGE = "payment_change";
        String CHANGE_ADDRESS = "CHANGE_ADDRESS";
        String VIEW_PAYMENT_OPTIONS = "VIEW_PAYMENT_OPTIONS";
        String SET_PAYMENT_OPTION = "SET_PAYMENT_OPTION";
        String ACTIVE_RIDE = "ACTIVE_RIDE";
        String AZAMPAY = "AZAMPAY";
        String CARIER_LIST_API = "CARIER_LIST_API";
        String VIEW_CHAT = "VIEW_CHAT";
        String GOOGLE_PLACE_PICKER = "GOOGLE_PLACE_PICKER";
        String CHECK_STATUS = "CHECK_STATUS";
        String STORE_DETAILS = "STORE_DETAILS";
        String AZAMPAY_PROVIDERS = "AZAMPAY_PROVIDERS";
        String PRODUCT_LIST = "PRODUCT_LIST";
        String DELIVERY_PACKAGES = "DELIVERY_PACKAGES";
        String OUTSTAION_RIDE_DETAILS = "OUTSTAION_RIDE_DETAILS";
        String DELIVERY_CHECK_OUT_API_ONE = "DELIVERY_CHECK_OUT_API_ONE";
        String RENTAL_DETAILS = "RENTAL_DETAILS";
        String POLYLINE_API = "POLYLINE_API";
        String VEHICLE_DELIVERY_PACKAGES = "VEHICLE_DELIVERY_PACKAGES";
        String AREA = "AREA";
        String VIEW_CARS_AND_SERVICES = "VIEW_CARS_AND_SERVICES";
        String VIEW_CARS_AND_SERVICES_ESTIMATE = "VIEW_CARS_AND_SERVICES_ESTIMATE";
        String VIEW_CHAT_STORE = "VIEW_CHAT_STORE";
        String CHECK_DROP_AREA = "CHECK_DROP_AREA";
        String CONFIRM_BOOKING = "CONFIRM_BOOKING";
        String HOME_SCREEN_DRIVERS = "HOME_SCREEN_DRIVERS";
        String TRACK_RIDE = "TRACK_RIDE";
        String ADD_CHILD = "ADD_CHILD";
        String VIEW_CARDS = "VIEW_CARDS";
        String DRIVERS = "DRIVERS";
        String CANCEL_BIDDING = "CANCEL_BIDDING";
        String RIDE_INFO = "RIDE_INFO";
        String GOOGLE_MATRIX = "GOOGLE_MATRIX";
        String DPO_CREATE_URL = "DPO_CREATE_URL";
        String CHECK_RADIUS = "CHECK_RADIUS";
        String AIRTEL_MONEY = "AIRTEL_MONEY";
        String PAYMENTSTATUS = "PAYMENTSTATUS";
        String GET_BANKLIST = "GET_BANKLIST";
        String GET_ADDRESS = "GET_ADDRESS";
        String GET_STORE_VIEW = "GET_STORE_VIEW";
        String DELETE_CARD = "DELETE_CARD";
        String VIEW_FAVOURITE_DRIVER = "VIEW_FAVOURITE_DRIVER";
        String RECEIPT = "RECEIPT";
        String SOS_PANIC_BUTTON = "SOS_PANIC_BUTTON";
        String ADD_FAVOURITE_DRIVER = "ADD_FAVOURITE_DRIVER";
        String SELECT_PAYMENT = "SELECT_PAYMENT";
        String ADD_FAVOURITE_LOCATION = "ADD_FAVOURITE_LOCATION";
        String MOMO_PAY = "MOMO_PAY";
        String ONLINE_PAYMENT_WALLET = "ONLINE_PAYMENT_WALLET";
        String DELETE_FAVOURITE_DRIVER = "DELETE_FAVOURITE_DRIVER";
        String APPLY_COUPON = "APPLY_COUPON";
        String PACKAGE_LIST_API = "PACKAGE_LIST_API";
        String TRIP_SPECIFIC_DETAIL = "TRIP_SPECIFIC_DETAIL";
        String TRIP_HISTORY_PAST = "TRIP_HISTORY_PAST";
        String MAKE_PAYMENT_WITH_CARD = "MAKE_PAYMENT_WITH_CARD";
        String SEND_MESSAGE_TO_STORE = "SEND_MESSAGE_TO_STORE";
        String TIP_AMOUNT = "tip_amount";
        /**
         * The value uses a space, DELETE CHILD, instead of the underscore in the field name, so a
         * string built from the field name would not equal it.
         */
        String DELETE_CHILD = "DELETE CHILD";
        String CLAIM_REWARD = "CLAIM_REWARD";
        String SEND_CHAT_MESSAGE = "SEND_CHAT_MESSAGE";
        /**
         * Tags has two checkout labels while Endpoints has a single CHECK_OUT URL, so these two
         * values are the only constants here that separate a ride-now checkout from a ride-later
         * one.
         */
        String CHECK_OUT_RIDE_NOW = "CHECK_OUT_RIDE_NOW";
        String CHECK_OUT_RIDE_LATER = "CHECK_OUT_RIDE_LATER";
        String RATE_CARD = "RATE_CARD";
        String RATE_CARD_DELIVERY = "RATE_CARD_DELIVERY";
        String MAKE_PAYMENT = "MAKE_PAYMENT";
        String OUTSTANDING_MAKE_PAYMENT = "OUTSTANDING_MAKE_PAYMENT";
        String REWARD_ELIGIBILTY = "REWARD_ELIGIBILTY";
        String SEND_INVOVE = "SEND_INVOVE";
        String REMOVE_APPLY_CODE = "REMOVE_APPLY_CODE";
        /**
         * This tag, along with REDIRECT_URL, PAYSTACK_WEBVIEW and REWARD_HISTORY, has no endpoint
         * of matching name in Endpoints.
         */
        String UNI5Pay_status = "UNI5Pay_status";
        String SAVE_ADDRESS = "SAVE_ADDRESS";
        String TAP_MONEY_PAYMENT = "TAP_MONEY_PAYMENT";
        String RATE_DRIVER = "RATE_DRIVER";
        /**
         * Both webview tags, this one and PAYPAL_WEBVIEW, carry values without the _WEBVIEW suffix
         * of their field names.
         */
        String PAYSTACK_WEBVIEW = "PAYSTACK";
        String SEND_STRIPE_TOKEN = "SEND_STRIPE_TOKEN";
        String PAYPAL_WEBVIEW = "PAYPAL";
        String REDIRECT_URL = "REDIRECT_URL";
        String CANCEL_RIDE = "CANCEL_RIDE";
        String MPESA_ADD_MONEY = "MPESA_ADD_MONEY";
        String MPESAFETCHTRANSACTION = "MPESAFETCHTRANSACTION";
        String PEACH_PAYMENT_CHECKOUT = "PEACH_PAYMENT_CHECKOUT";
        String PEACH_PAYMENT_SAVE_CARD = "PEACH_PAYMENT_SAVE_CARD";
        String GROCERY_HOME_SCREEN = "GROCERY_HOME_SCREEN";
        String TRIP_HISTORY_ACTIVE = "TRIP_HISTORY_ACTIVE";
        String GROCERY_SUB_CATEGORY = "GROCERY_SUB_CATEGORY";
        String PAYWAY_SEND_PAYMENT_REQUEST = "PAYWAY_SEND_PAYMENT_REQUEST";
        String PAYAW_STATUS_API = "PAYAW_STATUS_API";
        String GROCERY_CATEGORY_PRODUCTS = "GROCERY_CATEGORY_PRODUCTS";
        String SOS_REQUEST = "SOS_REQUEST";
        String CHECKOUT_FAV_DRIVER = "Checkout_fav_driver";
        String TRANSFER_AMOUNT = "TRANSFER_AMOUNT";
        String DPO_VERIFICATION = "DPO_VERIFICATION";
        /**
         * Pairs by meaning with Endpoints.PAYMENT_KEYS, but the names differ by the GET_ prefix,
         * so searching for one name does not find the other.
         */
        String GET_PAYMENT_KEYS = "GET_PAYMENT_KEYS";
        String SAVECARD_TELR = "SAVECARD_TELR";
        String TAP_PAYMENT = "TAP_PAYMENT";
        String BANK_LIST_PAGO_MOVIL = "BANK_LIST_PAGO_MOVIL";
        String NGENIUS = "NGENIUS";
        String generate_ihela_url = "generate_ihela_url";
        String NGENIUSstatus = "NGENIUSstatus";
        String PAYRIFF_SAVE_CARD = "PAYRIFF_SAVE_CARD";
        String TRANZAK = "TRANZAK";
        String TWILLO_CALLING = "TWILLO_CALLING";
        String REWARD_GIFT = "REWARD_GIFT";
        String REDEEM_REWARDS = "REDEEM_REWARDS";
        String REDEEM_GIFT = "REDEEM_GIFT";
        String PAYRIFF = "PAYRIFF";
        String REWARD_HISTORY = "REWARD_HISTORY";
        String SERFINSA = "SERFINSA";
        /**
         * The value is ADD_FAVOURITE_LOCATION, identical to the ADD_FAVOURITE_LOCATION tag above,
         * so any equals test treats the two fields as the same tag. A switch cannot list both as
         * case labels, because duplicate constant labels do not compile.
         */
        String CHEC = "ADD_FAVOURITE_LOCATION";
        String TELEBIRR_PAY = "TELEBIRR_PAY";
        String PAYRIFF_ADD_MONEY = "PAYRIFF_ADD_MONEY";
        /**
         * The four BILLBOX tags keep the exact mixed case of their Endpoints counterparts, as do
         * NGENIUSstatus and generate_ihela_url, so the field name and the value match character
         * for character.
         */
        String BILLBOXLIST="BILLBOXLIST";
        String BILLBOXprocess="BILLBOXprocess";
        String BILLBOXpayment_status="BILLBOXpayment_status";
        String BILLBOXINVOICE="BILLBOXINVOICE";
    }
}
