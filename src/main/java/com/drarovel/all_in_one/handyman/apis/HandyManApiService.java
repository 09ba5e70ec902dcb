package com.drarovel.all_in_one.handyman.apis;

import com.drarovel.all_in_one.handyman.Models.ModelPaymentModes;
import com.drarovel.all_in_one.handyman.Models.ModelProfileList;
import com.drarovel.all_in_one.handyman.apis.requestbodies.DriveProfileListRequestBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.PaymentModeRequestBody;
import com.drarovel.all_in_one.handyman.apis.requestbodies.ProfileListRequestBody;

import io.reactivex.Single;
import retrofit2.http.Body;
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
}
