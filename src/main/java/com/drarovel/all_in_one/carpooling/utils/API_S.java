/*
 * Holds backend request addresses as string constants in Endpoints and a parallel set of short
 * label strings in Tags. Every Endpoints constant has a Tags constant of the same name, and each
 * Tags value is the text of its own name, so an address and a label can be paired by name.
 * Interface fields are implicitly public, static and final, so these are compile-time constants
 * copied into the classes that read them, and those classes must be recompiled after a value
 * changes. Nothing here holds mutable state or needs a call order.
 */
package com.drarovel.all_in_one.carpooling.utils;

/**
 * API_S has no members of its own and only nests the two interfaces, reached as API_S.Endpoints.X
 * and API_S.Tags.X.
 */
public class API_S {
    /**
     * Each address is an absolute HTTPS URL written out in full with the same host and
     * /public/api/ prefix. No base constant is shared, so moving the backend means editing every
     * line. Most sit under /public/api/user/, and ride routes add /carpooling/.
     */
    public interface Endpoints{
        /**
         * LOGIN points at the user otp route. VERIFY_OTP further down is a separate on-board
         * otp-validate route.
         */
        String LOGIN = "https://rides-backend.example/public/api/user/otp";
        String RIDE_SEARCH = "https://rides-backend.example/public/api/user/carpooling/ride/search";
        String SIGN_UP = "https://rides-backend.example/public/api/user/signup";
        String APP_CONFIGURATIONS ="https://rides-backend.example/public/api/user/configuration";
        String CMS_PAGES ="https://rides-backend.example/public/api/user/cms/pages";
        String PROFILE_DETAILS ="https://rides-backend.example/public/api/user/carpooling/view-user-details";
        String REQUEST ="https://rides-backend.example/public/api/user/carpooling/taken-ride-request";
        /**
         * RIDE_STEP_ONE through RIDE_STEP_FOUR are four ride-offer routes that differ only in
         * their final path segment.
         */
        String RIDE_STEP_ONE ="https://rides-backend.example/public/api/user/carpooling/ride-offer/step-one";
        String RIDE_STEP_TWO ="https://rides-backend.example/public/api/user/carpooling/ride-offer/step-two";
        String RIDE_STEP_THREE ="https://rides-backend.example/public/api/user/carpooling/ride-offer/step-three";
        String RIDE_STEP_FOUR ="https://rides-backend.example/public/api/user/carpooling/ride-offer/step-four";
        String RIDE_DETAILS ="https://rides-backend.example/public/api/user/carpooling/offer-rides-details";
        String MAIN_SCREEN ="https://rides-backend.example/public/api/user/carpooling/main-screen";
        String TAKEN_RIDE_DETAILS ="https://rides-backend.example/public/api/user/carpooling/taken-rides-details";
        String EDIT_PROFILE ="https://rides-backend.example/public/api/user/edit-profile";
        String RIDE_OTP ="https://rides-backend.example/public/api/user/carpooling/offer-ride-pickup";
        String OFFERED_RIDE_LIST ="https://rides-backend.example/public/api/user/carpooling/offer-rides";
        String TAKEN_RIDE_LIST ="https://rides-backend.example/public/api/user/carpooling/taken-rides";
        /**
         * ADD_DOCUMENT and UPLOAD_DOC hold the same URL, so both names reach one route. Editing
         * one constant leaves the other unchanged, so keep them in step by hand.
         */
        String ADD_DOCUMENT ="https://rides-backend.example/public/api/user/add-document";
        String END_RIDE ="https://rides-backend.example/public/api/user/carpooling/end-user-ride";
        String RATING_USER ="https://rides-backend.example/public/api/user/carpooling/offer-ride-drop";
        String PAST_TAKEN_RIDE ="https://rides-backend.example/public/api/user/carpooling/past-taken-rides";
        String CANCEL_OFFER_RIDE ="https://rides-backend.example/public/api/user/carpooling/offer-ride-cancel";
        String CANCEL_TAKEN_RIDE ="https://rides-backend.example/public/api/user/carpooling/taken-ride-cancel";
        String PAST_OFFERED_RIDE ="https://rides-backend.example/public/api/user/carpooling/past-offer-rides";
        String PAST_OFFERED_RIDE_DETAILS ="https://rides-backend.example/public/api/user/carpooling/past-offer-ride-details";
        String PAST_TAKEN_RIDE_DETAILS ="https://rides-backend.example/public/api/user/carpooling/past-taken-ride-details";
        String DRIVER_RATING ="https://rides-backend.example/public/api/user/carpooling/offer-ride-rating";
        String ON_BOARD ="https://rides-backend.example/public/api/user/on-board";
        /**
         * WALLET and ADD_MONEY_IN_WALLET share the /user/wallet/ prefix, while PAYOUT and
         * PAYOUT_HISTORY below use /user/cashout/.
         */
        String WALLET ="https://rides-backend.example/public/api/user/wallet/transaction";
        String ADD_MONEY_IN_WALLET ="https://rides-backend.example/public/api/user/wallet/addMoney";
        String SET_STRING ="https://rides-backend.example/public/api/user/getString";
        String SEND_STRIPE_TOKEN ="https://rides-backend.example/public/api/user/save-card";
        String VIEW_CARDS ="https://rides-backend.example/public/api/user/cards";
        String GET_PAYMENT_METHOD="https://rides-backend.example/public/api/user/get-payment-method";
        String DELETE_CARD="https://rides-backend.example/public/api/user/card/delete";
        String ONGOING_RIDE_CANCEL="https://rides-backend.example/public/api/user/carpooling/offer-ride-taken-cancel";
        /**
         * USER_DOC and DOCUMENT_LIST also hold one identical URL, the get-document-list route.
         */
        String USER_DOC ="https://rides-backend.example/public/api/user/get-document-list";
        String PAYMENT_METHODS="https://rides-backend.example/public/api/user/payment-methods";
        String PAYOUT="https://rides-backend.example/public/api/user/cashout/request";
        String PAYOUT_HISTORY="https://rides-backend.example/public/api/user/cashout/history";
        String GET_CASHOUT_METHOD="https://rides-backend.example/public/api/user/get-cashout-method";
        String ADD_VEHICLE="https://rides-backend.example/public/api/user/add-vehicle";
        String CANCEL_REASONS="https://rides-backend.example/public/api/user/cancel-reasons";
        String DOCUMENT_LIST="https://rides-backend.example/public/api/user/get-document-list";
        /**
         * VERIFY_OTP extends ON_BOARD's path with /otp-validate.
         */
        String VERIFY_OTP="https://rides-backend.example/public/api/user/on-board/otp-validate";
        String CHECKOUT="https://rides-backend.example/public/api/user/carpooling/ride/checkout";
        String CONFIRM="https://rides-backend.example/public/api/user/carpooling/ride/confirm";
        String DELETE_ADDRESS="https://rides-backend.example/public/api/user/delete-address";
        String SAVE_ADDRESS="https://rides-backend.example/public/api/user/add-address";
        String EDIT_ADDRESS="https://rides-backend.example/public/api/user/edit-address";
        String ADDRESS_LIST="https://rides-backend.example/public/api/user/get-address";
        String GET_COUNTRY_AREA="https://rides-backend.example/public/api/user/areas";
        String UPDATE_BANK_DETAILS="https://rides-backend.example/public/api/user/bank-details/update";
        String GET_VEHICLE_LIST="https://rides-backend.example/public/api/user/get-vehicle-list";
        String VEHICLE_DELETE="https://rides-backend.example/public/api/user/vehicle-delete";
        String VEHICLE_DEFAULT="https://rides-backend.example/public/api/user/vehicle-default";
        String VEHICLE_MODEL="https://rides-backend.example/public/api/user/vehicle-model";
        String VEHICLE_CONFIGURATION="https://rides-backend.example/public/api/user/vehicle-configuration";
        String REFERRAL_CODE="https://rides-backend.example/public/api/user/refer";
        String START_RIDE="https://rides-backend.example/public/api/user/carpooling/start-offer-ride";
        /**
         * RIDERS_PICK_DROP and RIDE_END_USER are equal strings pointing at offer-drop-user. Only
         * their Tags values differ.
         */
        String RIDERS_PICK_DROP="https://rides-backend.example/public/api/user/carpooling/offer-drop-user";
        String RIDE_END_USER="https://rides-backend.example/public/api/user/carpooling/offer-drop-user";
        String UPLOAD_DOC="https://rides-backend.example/public/api/user/add-document";
        String CUSTOMER_SUPPORT="https://rides-backend.example/public/api/user/carpooling/customer-support";
        String USER_DETAILS="https://rides-backend.example/public/api/user/UserDetail";
        String RECEIPT_USER="https://rides-backend.example/public/api/user/carpooling/user-receipt";
        String RECEIPT_DRIVER="https://rides-backend.example/public/api/user/carpooling/driver-receipt";
        String MAKE_PAYMENT_WITH_CARD="https://rides-backend.example/public/api/user/card/make-payment";
        /**
         * PAYPAL_URL leaves out the /user/ segment and sits directly under /public/api/, as do the
         * INTOUCH and MONETBIL constants below.
         */
        String PAYPAL_URL="https://rides-backend.example/public/api/paypal";
        /**
         * skip_document_step is the one lowercase constant name, and its Tags counterpart keeps
         * the same spelling, so references must match that case exactly.
         */
        String skip_document_step="https://rides-backend.example/public/api/user/skip-document-step";

        /**
         * The three INTOUCH constants share the /public/api/intouch prefix: the bare prefix, a
         * withdrawal route and an operator-list route.
         */
        String INTOUCH_PAYMENT="https://rides-backend.example/public/api/intouch";
        String INTOUCH_PAYOUT="https://rides-backend.example/public/api/intouch/withdrawal";
        String OPERATOR_LIST="https://rides-backend.example/public/api/intouch/operator-list";

        /**
         * The MONETBIL pair follows the INTOUCH layout without an operator list: the bare prefix
         * plus a withdrawal route.
         */
        String MONETBIL_PAYMENT="https://rides-backend.example/public/api/monetbil";
        String MONETBIL_PAYOUT="https://rides-backend.example/public/api/monetbil/withdrawal";

    }

    /**
     * Each Tags value equals its constant's own name; for example, Tags.WALLET is "WALLET". Names
     * are unique within the interface, so all values are distinct, and a String equality check or
     * switch can tell them apart.
     */
    public interface Tags{
        String LOGIN = "LOGIN";
        String RIDE_SEARCH = "RIDE_SEARCH";
        String SIGN_UP= "SIGN_UP";
        String APP_CONFIGURATIONS= "APP_CONFIGURATIONS";
        String CMS_PAGES = "CMS_PAGES";
        String PROFILE_DETAILS = "PROFILE_DETAILS";
        String REQUEST = "REQUEST";
        String RIDE_STEP_ONE = "RIDE_STEP_ONE";
        String RIDE_STEP_TWO = "RIDE_STEP_TWO";
        String RIDE_STEP_THREE = "RIDE_STEP_THREE";
        String RIDE_STEP_FOUR = "RIDE_STEP_FOUR";
        String RIDE_DETAILS = "RIDE_DETAILS";
        String MAIN_SCREEN = "MAIN_SCREEN";
        String TAKEN_RIDE_DETAILS = "TAKEN_RIDE_DETAILS";
        String EDIT_PROFILE = "EDIT_PROFILE";
        String RIDE_OTP = "RIDE_OTP";
        String OFFERED_RIDE_LIST = "OFFERED_RIDE_LIST";
        String TAKEN_RIDE_LIST = "TAKEN_RIDE_LIST";
        String ADD_DOCUMENT = "ADD_DOCUMENT";
        String END_RIDE = "END_RIDE";
        String RATING_USER = "RATING_USER";
        String CANCEL_OFFER_RIDE = "CANCEL_OFFER_RIDE";
        String CANCEL_TAKEN_RIDE = "CANCEL_TAKEN_RIDE";
        String PAST_TAKEN_RIDE= "PAST_TAKEN_RIDE";
        String PAST_OFFERED_RIDE = "PAST_OFFERED_RIDE";
        String PAST_OFFERED_RIDE_DETAILS = "PAST_OFFERED_RIDE_DETAILS";
        String PAST_TAKEN_RIDE_DETAILS = "PAST_TAKEN_RIDE_DETAILS";
        String DRIVER_RATING = "DRIVER_RATING";
        String ON_BOARD = "ON_BOARD";
        String WALLET = "WALLET";
        String ADD_MONEY_IN_WALLET = "ADD_MONEY_IN_WALLET";
        String SET_STRING = "SET_STRING";
        String SEND_STRIPE_TOKEN= "SEND_STRIPE_TOKEN";
        String VIEW_CARDS= "VIEW_CARDS";
        String GET_PAYMENT_METHOD= "GET_PAYMENT_METHOD";
        String DELETE_CARD= "DELETE_CARD";
        String ONGOING_RIDE_CANCEL= "ONGOING_RIDE_CANCEL";
        String USER_DOC= "USER_DOC";
        String PAYMENT_METHODS= "PAYMENT_METHODS";
        String PAYOUT= "PAYOUT";
        String PAYOUT_HISTORY= "PAYOUT_HISTORY";
        String GET_CASHOUT_METHOD= "GET_CASHOUT_METHOD";
        String ADD_VEHICLE= "ADD_VEHICLE";
        String CANCEL_REASONS= "CANCEL_REASONS";
        String DOCUMENT_LIST= "DOCUMENT_LIST";
        String VERIFY_OTP= "VERIFY_OTP";
        String CHECKOUT= "CHECKOUT";
        String CONFIRM= "CONFIRM";
        /**
         * GOOGLE_PLACE_PICKER is the one tag without a same-named Endpoints constant.
         */
        String GOOGLE_PLACE_PICKER = "GOOGLE_PLACE_PICKER";
        String SAVE_ADDRESS= "SAVE_ADDRESS";
        String ADDRESS_LIST ="ADDRESS_LIST";
        String DELETE_ADDRESS ="DELETE_ADDRESS";
        String EDIT_ADDRESS ="EDIT_ADDRESS";
        String GET_COUNTRY_AREA ="GET_COUNTRY_AREA";
        String UPDATE_BANK_DETAILS ="UPDATE_BANK_DETAILS";
        String GET_VEHICLE_LIST ="GET_VEHICLE_LIST";
        String VEHICLE_DELETE ="VEHICLE_DELETE";
        String  VEHICLE_DEFAULT ="VEHICLE_DEFAULT";
        String VEHICLE_MODEL ="VEHICLE_MODEL";
        String VEHICLE_CONFIGURATION ="VEHICLE_CONFIGURATION";
        String REFERRAL_CODE="REFERRAL_CODE";
        /**
         * RIDE_END_USER and RIDERS_PICK_DROP give two distinct labels, although their Endpoints
         * values are the same URL.
         */
        String RIDE_END_USER="RIDE_END_USER";
        String RIDERS_PICK_DROP="RIDERS_PICK_DROP";
        String START_RIDE="START_RIDE";
        String UPLOAD_DOC="UPLOAD_DOC";
        String CUSTOMER_SUPPORT="CUSTOMER_SUPPORT";
        String USER_DETAILS="USER_DETAILS";
        String RECEIPT_USER="RECEIPT_USER";
        String RECEIPT_DRIVER="RECEIPT_DRIVER";
        String MAKE_PAYMENT_WITH_CARD="MAKE_PAYMENT_WITH_CARD";
        String PAYPAL_URL="PAYPAL_URL";
        /**
         * This tag keeps the lowercase spelling of the matching Endpoints constant, so the value
         * is "skip_document_step", not an uppercase word.
         */
        String skip_document_step="skip_document_step";


        /**
         * The INTOUCH tags mirror the three grouped Endpoints constants of the same names.
         */
        String INTOUCH_PAYMENT="INTOUCH_PAYMENT";
        String INTOUCH_PAYOUT="INTOUCH_PAYOUT";
        String OPERATOR_LIST="OPERATOR_LIST";

        /**
         * The MONETBIL tags mirror the two grouped Endpoints constants of the same names.
         */
        String MONETBIL_PAYMENT="MONETBIL_PAYMENT";
        String MONETBIL_PAYOUT="MONETBIL_PAYOUT";
    }
}
