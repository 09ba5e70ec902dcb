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

    /** Receipt of a delivered food or grocery order. */
    @FormUrlEncoded
    @POST("api/user/order-receipt")
    Single<com.drarovel.all_in_one.common.food_grocery.data.remote.model.Reciept> doCallForReceipt(@Field("order_id") int order_id,
                                         @Header("Authorization") String token, @Header("locale") String language);

    /** Rates the order's driver (1 to 5 stars as text), with an optional comment and tip. */
    @FormUrlEncoded
    @POST("api/user/order-rating")
    Single<com.drarovel.all_in_one.common.food_grocery.data.remote.model.Reciept> doCallForRating(@Field("slug") String slug, @Field("rating") String rating, @Field("order_id") int order_id,
                                        @Field("comment") String comment, @Field("tip_amount") String tip_amount,
                                        @Header("Authorization") String token, @Header("locale") String language);

    /** Where an order stands: its status, store, drop point, driver and amount. */
    @FormUrlEncoded
    @POST("api/user/order-tracking")
    Single<com.drarovel.all_in_one.common.food_grocery.data.remote.model.TrackingOrderModel> doCallForTrackOrder(@Field("order_id") int order_id,
                                                      @Header("Authorization") String token, @Header("locale") String language);

    @FormUrlEncoded
    @POST("api/user/order-tip")
    Single<com.drarovel.all_in_one.common.food_grocery.data.remote.model.TrackingOrderModel> doCallForAddTip(@Field("order_id") int order_id, @Field("tip_amount") String tip_amount,
                                                  @Field("slug") String slug,
                                                  @Header("Authorization") String token, @Header("locale") String language);

    /** The road between two points, as an encoded polyline. */
    @FormUrlEncoded
    @POST("api/user/direction-data")
    Single<com.drarovel.all_in_one.common.food_grocery.data.remote.model.DirectionModel> doCallForDirection(@Field("from_latitude") String from_latitude, @Field("from_longitude") String from_longitude,
                                                 @Field("to_latitude") String to_latitude, @Field("to_longitude") String to_longitude,
                                                 @Field("slug") String slug,
                                                 @Header("Authorization") String token, @Header("locale") String language);

    /** Applies the code to the cart; an empty code takes the applied one off. */
    @FormUrlEncoded
    @POST("api/user/grocery/apply-promo-code")
    Single<CartResponse> doCallForApplyCoupans(@Field("cart_id") int cart_id, @Field("segment_id") int segment_id,
                                               @Field("latitude") Double latitude, @Field("longitude") Double longitude,
                                               @Field("promo_code") String promo_code,
                                               @Header("Authorization") String token, @Header("locale") String language);
}
