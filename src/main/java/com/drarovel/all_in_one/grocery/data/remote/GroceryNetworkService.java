/*
 * Declares the grocery module's HTTP calls as Retrofit methods. Each one is a POST returning an
 * RxJava Single that emits the parsed body once or fails with the error. Form calls send their
 * arguments as url-encoded fields, and body calls serialize a request object through the
 * converter. Place-order sends multipart parts. Every method also sends the Authorization and
 * locale headers its caller passes. Nothing is sent until a Single is subscribed, and each new
 * subscription sends the request again.
 */
package com.drarovel.all_in_one.grocery.data.remote;

import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CartResponse;
import com.drarovel.all_in_one.common.food_grocery.data.remote.model.CoupanList;
import com.drarovel.all_in_one.common.food_grocery.data.remote.request.CartRequest;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryHomeModel;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryOrderDetailsModel;
import com.drarovel.all_in_one.grocery.data.remote.model.GroceryOrderHistoryModel;
import com.drarovel.all_in_one.grocery.data.remote.model.ProductsModel;
import com.drarovel.all_in_one.grocery.data.remote.request.GroceryHomeRequest;
import com.drarovel.all_in_one.grocery.data.remote.request.SubcategoryRequest;
import com.drarovel.all_in_one.multiService.model.ModelCancelReasion;

import java.util.Map;

import io.reactivex.Single;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The grocery module's calls (Retrofit; ApiClient sends them to the configured backend). Each
 * takes the session's access token and language.
 */
public interface GroceryNetworkService {

    /**
     * Promo codes for the segment at the point. The coordinates are primitive doubles here, so
     * they are always sent. In apply-promo-code they are Double, and a null there leaves the field
     * out of the form.
     */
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

    /**
     * Adds a tip to an existing order. The amount goes as text, for example "20", and the answer
     * is parsed as the tracking model.
     */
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

    /** One page of the segment's home (or of one store's home) for the location. */
    @POST("api/user/grocery/home")
    Single<GroceryHomeModel> getHomeData(@Body GroceryHomeRequest groceryHomeRequest,
                                         @Header("Authorization") String token, @Header("locale") String language);

    /** The sub categories of a category, as one cell of the home model. */
    @FormUrlEncoded
    @POST("api/user/grocery/sub-categories")
    Single<GroceryHomeModel> getSubCategories(@Field("segment_id") int segment_id, @Field("category_id") int category_id,
                                              @Header("Authorization") String token, @Header("locale") String language);

    @POST("api/user/grocery/products")
    Single<ProductsModel> getProducts(@Body SubcategoryRequest subcategoryRequest,
                                      @Header("Authorization") String token, @Header("locale") String language);

    /** The stores of the segment whose name or products match the keyword. */
    @FormUrlEncoded
    @POST("api/user/grocery/search")
    Single<GroceryHomeModel> doCallForSearch(@Field("segment_id") int segment_id, @Field("latitude") Double latitude,
                                             @Field("longitude") Double longitude, @Field("keyword") String keyword,
                                             @Header("Authorization") String token, @Header("locale") String language);

    /** Creates the store's cart from the products, or updates one product of it. */
    @POST("api/user/grocery/cart")
    Single<CartResponse> doCallForCreateCart(@Body CartRequest cartRequest,
                                             @Header("Authorization") String token, @Header("locale") String language);

    /**
     * Removes one variant from the cart by cart id and variant id. The coordinates go as strings
     * here, so the caller formats them before the call.
     */
    @FormUrlEncoded
    @POST("api/user/grocery/cart/delete-product")
    Single<CartResponse> doCallForDeleteCartProduct(@Field("cart_id") int cart_id, @Field("product_variant_id") int product_variant_id,
                                                    @Field("latitude") String latitude, @Field("longitude") String longitude,
                                                    @Header("Authorization") String token, @Header("locale") String language);

    /** Places the order; the image (a prescription, for pharmacies) is sent only when one was taken. */
    @Multipart
    @POST("api/user/grocery/place-order")
    Single<CartResponse> doCallForPlaceOrder(@PartMap Map<String, RequestBody> partMap, @Part MultipartBody.Part image,
                                             @Header("Authorization") String token, @Header("locale") String language);

    /**
     * Order history: besides the headers, only the segment id is sent.
     */
    @FormUrlEncoded
    @POST("api/user/grocery/orders")
    Single<GroceryOrderHistoryModel> getOrderHistory(@Field("segment_id") int segment_id,
                                                     @Header("Authorization") String token, @Header("locale") String language);

    /**
     * One order's details, looked up by its id.
     */
    @FormUrlEncoded
    @POST("api/user/grocery/order-details")
    Single<GroceryOrderDetailsModel> getOrderDetails(@Field("order_id") int order_id,
                                                     @Header("Authorization") String token, @Header("locale") String language);

    /**
     * Cancel reasons. type is sent to the server as given.
     */
    @FormUrlEncoded
    @POST("api/user/cancel-reasons")
    Single<ModelCancelReasion> getCancelReasons(@Field("type") int type,
                                                @Header("Authorization") String token, @Header("locale") String language);

    /** Answers the food module's cancel response (result and message), read by the caller. */
    @FormUrlEncoded
    @POST("api/user/grocery/cancel-order")
    Single<ResponseBody> doCallForCancelOrder(@Field("order_id") int order_id, @Field("cancel_reason_id") int cancel_reason_id,
                                                         @Field("latitude") double latitude, @Field("longitude") double longitude,
                                                         @Header("Authorization") String token, @Header("locale") String language);
}
