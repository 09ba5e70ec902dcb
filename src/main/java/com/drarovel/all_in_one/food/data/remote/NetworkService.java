/*
 * Declares the food module's backend calls for Retrofit: each method maps to one POST path, and
 * Retrofit builds the implementation that sends it. Calls with a structured payload send a body
 * object that the client's converter serializes, the others send form fields. The last two
 * arguments of every call become the Authorization and locale headers. Each returns an RxJava
 * Single, so nothing is sent until it is subscribed, and it then gives one result or one error.
 */
package com.drarovel.all_in_one.food.data.remote;

import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CoupanList;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.CartRequest;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.PlaceOrderRequest;
import com.drarovel.all_in_one.food.data.remote.model.HomePageModel;
import com.drarovel.all_in_one.food.data.remote.request.HomeRequest;
import com.drarovel.all_in_one.common.AddAddressResponse;
import com.drarovel.all_in_one.food.data.remote.model.FoodOrderDetail;
import com.drarovel.all_in_one.food.data.remote.model.ProductResponse;
import com.drarovel.all_in_one.food.data.remote.request.ProductRequest;
import com.drarovel.all_in_one.food.foodUi.order.FoodCancelOrderResponse;
import com.drarovel.all_in_one.multiService.model.ModelCancelReasion;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The food module's calls (Retrofit; ApiClient sends them to the configured backend). Each takes
 * the session's access token and language.
 */
public interface NetworkService {

    /**
     * HomeRequest carries the page number, so the home list loads one page per call, and
     * HomePageModel reports the current and total pages back.
     */
    @POST("api/user/food/home")
    Single<HomePageModel> doCallForHomePage(@Body HomeRequest homeRequest,
                                            @Header("Authorization") String token, @Header("locale") String language);

    /** Creates the store's cart from the products, or updates one product of it. */
    @POST("api/user/food/cart")
    Single<CartResponse> doCallForCreateCart(@Body CartRequest cartRequest,
                                             @Header("Authorization") String token, @Header("locale") String language);

    @FormUrlEncoded
    @POST("api/user/food/cart/delete-product")
    Single<CartResponse> doCallForDeleteCartProduct(@Field("cart_id") int cart_id, @Field("product_variant_id") int product_variant_id,
                                                    @Field("type") String type, @Field("latitude") String latitude,
                                                    @Field("longitude") String longitude, @Field("options") String options,
                                                    @Header("Authorization") String token, @Header("locale") String language);

    /**
     * Lists the codes usable for the segment at the given point; primitive doubles are always
     * sent, unlike a boxed Double field, which Retrofit leaves out of the form when it is null.
     */
    @FormUrlEncoded
    @POST("api/user/food/promo-codes")
    Single<CoupanList> doCallForCoupans(@Field("segment_id") int segment_id, @Field("latitude") double latitude,
                                        @Field("longitude") double longitude,
                                        @Header("Authorization") String token, @Header("locale") String language);

    /** Applies the code to the cart; an empty code takes the applied one off. */
    @FormUrlEncoded
    @POST("api/user/food/apply-promo-code")
    Single<CartResponse> doCallForApplyCoupans(@Field("cart_id") int cart_id, @Field("segment_id") int segment_id,
                                               @Field("latitude") Double latitude, @Field("longitude") Double longitude,
                                               @Field("promo_code") String promo_code,
                                               @Header("Authorization") String token, @Header("locale") String language);

    /**
     * The whole order goes in one body object, and the answer reuses CartResponse, the same type
     * the cart calls return.
     */
    @POST("api/user/food/place-order")
    Single<CartResponse> doCallForPlaceOrder(@Body PlaceOrderRequest placeOrderRequest,
                                             @Header("Authorization") String token, @Header("locale") String language);

    /** The store's menu: its products by category, with the store's banners and state. */
    @POST("api/user/food/products")
    Single<ProductResponse> doCallForProducts(@Body ProductRequest productRequest,
                                              @Header("Authorization") String token, @Header("locale") String language);

    /**
     * order_id is sent as a form field, the int id of the order to show.
     */
    @FormUrlEncoded
    @POST("api/user/food/order-details")
    Single<FoodOrderDetail> doCallForOrderDetails(@Field("order_id") int order_id,
                                                  @Header("Authorization") String token, @Header("locale") String language);

    /** The reasons a user may give for cancelling an order of the segment (3 food, 4 grocery). */
    @FormUrlEncoded
    @POST("api/user/cancel-reasons")
    Single<ModelCancelReasion> doCallForCancelReasons(@Field("segment_id") int segment_id,
                                                      @Header("Authorization") String token, @Header("locale") String language);

    /**
     * Sends the chosen reason's id, taken from the cancel-reasons list, with a latitude and
     * longitude as form doubles.
     */
    @FormUrlEncoded
    @POST("api/user/food/cancel-order")
    Single<FoodCancelOrderResponse> doCallForCancelOrder(@Field("order_id") int order_id, @Field("cancel_reason_id") int cancel_reason_id,
                                                         @Field("latitude") double latitude, @Field("longitude") double longitude,
                                                         @Header("Authorization") String token, @Header("locale") String language);

    /** The user's saved addresses. */
    @POST("api/user/get-address")
    Single<AddAddressResponse> doCallForGetAddress(@Header("Authorization") String token, @Header("locale") String language);
}
