package com.drarovel.all_in_one.grocery.data.remote;

import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CoupanList;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The grocery module's calls (Retrofit; ApiClient sends them to the configured backend). Each
 * takes the session's access token and language.
 */
public interface GroceryNetworkService {

    @FormUrlEncoded
    @POST("api/user/grocery/promo-codes")
    Single<CoupanList> doCallForCoupans(@Field("segment_id") int segment_id, @Field("latitude") double latitude,
                                        @Field("longitude") double longitude,
                                        @Header("Authorization") String token, @Header("locale") String language);

    /** Applies the code to the cart; an empty code takes the applied one off. */
    @FormUrlEncoded
    @POST("api/user/grocery/apply-promo-code")
    Single<CartResponse> doCallForApplyCoupans(@Field("cart_id") int cart_id, @Field("segment_id") int segment_id,
                                               @Field("latitude") Double latitude, @Field("longitude") Double longitude,
                                               @Field("promo_code") String promo_code,
                                               @Header("Authorization") String token, @Header("locale") String language);
}
