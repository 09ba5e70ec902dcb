package com.drarovel.all_in_one.busbooking;

import android.view.View;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Test support for the bus screens: the session the splash and log-in leave, and list rows. */
public final class BusTest {
    private BusTest() {
    }

    /** The theme colours and the signed-in user (data.json's Asha, paying in GHS). */
    public static void signIn(SessionManager session) {
        session.setSecondaryColor("#E3F2FD");
        session.setColorLighter("#F5F9FF");
        session.setLoadingBar("BallPulseIndicator");
        session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "", "201234567", "+233", "",
                "female", "", "", "email", "", "GHS");
    }

    /** A travel date this many days from today, as the screens send it. */
    public static String inDays(int days) {
        return LocalDate.now().plusDays(days).toString();
    }

    /** A request made as the signed-in user by an earlier step of the flow (name, value, ...). */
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

    /** A checkout of seats L1 and L2 of bus 1 (GHS 240) from Circle Station to Kejetia, tomorrow. */
    public static JsonObject checkout(BackendServer backend) throws IOException {
        return post(backend, "api/user/bus-booking/checkout", "bus_id", "1", "booking_date", inDays(1),
                "pickup_point_id", "1", "drop_point_id", "6", "booking_for", "PASSENGER",
                "seat_details", "[{\"seat_id\":101,\"name\":\"Asha Mensah\",\"age\":29,\"gender\":\"Female\"},"
                        + "{\"seat_id\":102,\"name\":\"Kwame Mensah\",\"age\":31,\"gender\":\"Male\"}]",
                "email", "asha@example.com", "phone_number", "201234567");
    }

    /** The map a screen's map fragment shows (the same one the screen was handed). */
    public static GoogleMap map(SupportMapFragment fragment) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        fragment.getMapAsync(map::set);
        shadowOf(Looper.getMainLooper()).idle();
        return map.get();
    }

    /** Lays a PlaceHolderView (a RecyclerView) out on a tall screen and counts its rows. */
    public static int count(RecyclerView list) {
        layOut(list);
        return list.getAdapter().getItemCount();
    }

    /** The row at this position, laid out as the user sees it. */
    public static View row(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    /** Lays any view out on a tall screen, as a list or grid fills its children then. */
    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }
}
