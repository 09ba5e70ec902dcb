package com.drarovel.all_in_one.deliveryNewFlow;

import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.taxi.models.delivery.response.ModelResponseCheckOut;
import com.drarovel.all_in_one.deliveryNewFlow.model.ModelDeliveryPackage;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The delivery jobs' shared steps: the signed-in user and the steps before a screen. */
public class DeliveryTest {
    /** Osu, Accra (pickup) to the airport (drop), 5.72 km: by bike GH₵ 8 + 1.5/km. */
    public static final String DROPS = "[{\"stop\":\"0\",\"drop_latitude\":\"5.6052\",\"drop_longitude\":\"-0.1668\","
            + "\"drop_location\":\"Kotoka International Airport\",\"status\":\"1\"}]";

    public static void signIn(SessionManager session) {
        session.setSecondaryColor("#E3F2FD");
        session.setColorLighter("#F5F9FF");
        session.setLoadingBar("BallPulseIndicator");
        session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "female", "", "", "email", "", "GHS");
    }

    public static JsonObject post(BackendServer backend, String path, String... params) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(backend.url() + path).post(body.build())
                .header("Authorization", "Bearer token-asha").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The home screen's steps: the area's package for the pickup and a checkout by bike (41). */
    public static ModelDeliveryPackage deliveryPackage(BackendServer backend) throws IOException {
        return SingletonGson.getInstance().fromJson(post(backend, "api/user/get-delivery-package",
                "latitude", "5.5560", "longitude", "-0.1820", "segment_id", "2", "package_type", "delivery_package"), ModelDeliveryPackage.class);
    }

    public static JsonObject checkout(BackendServer backend, String vehicle) throws IOException {
        return post(backend, "api/user/delivery/checkout", "pickup_latitude", "5.5560", "pickup_longitude", "-0.1820",
                "pick_up_location", "Oxford Street, Osu", "total_drop_location", "1", "drop_location", DROPS, "segment_id", "2",
                "vehicle_type", vehicle, "service_type_id", "4", "package_type", "delivery_package", "area", "21", "booking_type", "1");
    }

    public static ModelResponseCheckOut model(JsonObject checkout) {
        return SingletonGson.getInstance().fromJson(checkout.toString(), ModelResponseCheckOut.class);
    }

    /** The package info screen's step: the drop's receiver and its packages (type id, boxes). */
    public static JsonObject fillDrop(BackendServer backend, JsonObject checkout, String packages) throws IOException {
        JsonObject data = checkout.getAsJsonObject("data");
        return post(backend, "api/user/delivery/checkout/store-drop-details", "checkout_id", data.get("id").getAsString(),
                "delivery_checkout_detail_id", data.getAsJsonArray("delivery_drop_details").get(0).getAsJsonObject().get("id").getAsString(),
                "package_type", "delivery_package", "receiver_name", "Kojo Annan", "receiver_phone", "201112233",
                "additional_notes", "Fragile", "vehicle_delivery_package", packages);
    }
}
