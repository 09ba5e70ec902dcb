package com.drarovel.all_in_one.handyman.apis;

import com.drarovel.all_in_one.common.Response;
import com.drarovel.all_in_one.handyman.Models.ModelCancelApi;
import com.drarovel.all_in_one.handyman.Models.ModelCanelReasons;
import com.drarovel.all_in_one.handyman.Models.ModelPaymentModes;
import com.drarovel.all_in_one.handyman.Models.ModelProfileList;
import com.drarovel.all_in_one.handyman.Models.ModelServiceList;
import com.drarovel.all_in_one.handyman.Models.ModelTimeSlots;
import com.drarovel.all_in_one.handyman.Models.ModelSpecificOrderDetail;
import com.drarovel.all_in_one.handyman.apis.requestbodies.CancelApiRequestBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.DriveProfileListRequestBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.GetCancelReasonsRequestBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.PaymentModeRequestBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.ProfileListRequestBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.ServiceListRequestBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.SpecificOrderDetailRequestBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.TimeSlotReqeustBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.TimeSlotsHandyManRequestBody;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The handyman endpoints, each with the access token and the app language as headers. */
public interface HandyManApiService {

    /** The signed-in user's favourite providers for the chosen services. */
    @POST("api/user/handyman/favourite-providers")
    Single<ModelProfileList> getFavoriteProviders(@Header("Authorization") String token,
                                                  @Body DriveProfileListRequestBody body,
                                                  @Header("locale") String language);

    /** One page of the providers for the chosen services, in the requested order. */
    @POST("api/user/handyman/providers")
    Single<ModelProfileList> getAllProviders(@Query("page") int page,
                                             @Header("Authorization") String token,
                                             @Body ProfileListRequestBody body,
                                             @Header("locale") String language);

    /** The payment modes offered for a booking at this place and of this payment type. */
    @POST("api/user/handyman/payment-methods")
    Single<ModelPaymentModes> getPaymentModes(@Header("Authorization") String token,
                                              @Body PaymentModeRequestBody body,
                                              @Header("locale") String language);

    /** One of the user's handyman orders. */
    @POST("api/user/handyman/get-order-detail")
    Single<ModelSpecificOrderDetail> getSpecificOrderDetail(@Header("Authorization") String token,
                                                            @Body SpecificOrderDetailRequestBody body,
                                                            @Header("locale") String language);

    /** The reasons a user may give for cancelling in this segment, with the charge for it now. */
    @POST("api/user/handyman/cancel-reasons")
    Single<ModelCanelReasons> getCancelReasons(@Header("Authorization") String token,
                                               @Body GetCancelReasonsRequestBody body,
                                               @Header("locale") String language);

    /** Cancels one of the user's handyman orders. */
    @POST("api/user/handyman/cancel-order")
    Single<ModelCancelApi> getCancelOrder(@Header("Authorization") String token,
                                          @Body CancelApiRequestBody body,
                                          @Header("locale") String language);

    /** Pays what is pending on an order (or, with pay_later, leaves it to be paid later). */
    @FormUrlEncoded
    @POST("api/user/handyman/order-payment")
    Single<Response> donependingPayment(@Header("Authorization") String token,
                                        @Field("order_id") int order_id,
                                        @Field("amount") String amount,
                                        @Field("payment_method_id") int payment_method_id,
                                        @Field("card_id") String card_id,
                                        @Field("intent_id") String intent_id,
                                        @Field("pending_amount_status") String pending_amount_status,
                                        @Field("divhashvalue") String divhashvalue,
                                        @Header("locale") String language,
                                        @Field("pay_later") Boolean pay_later);

    /** The services of a segment (or of one of its categories) near the user. */
    @POST("api/user/handyman/services")
    Single<ModelServiceList> getServiceList(@Header("Authorization") String token,
                                            @Body ServiceListRequestBody body,
                                            @Header("locale") String language);

    /** A provider's slots for the coming week. */
    @POST("api/user/handyman/time-slots")
    Single<ModelTimeSlots> getTimeSlots(@Header("Authorization") String token,
                                        @Body TimeSlotReqeustBody body,
                                        @Header("locale") String language);

    /** A segment's slots for the coming week near a place, for a bidding request. */
    @POST("api/user/handyman/bidding/time-slots")
    Single<ModelTimeSlots> getTimeSlotsHandyman(@Header("Authorization") String token,
                                                @Body TimeSlotsHandyManRequestBody body,
                                                @Header("locale") String language);
}
