// Stand-in for the Fast Android Networking library's ANRequest (not served here). Requests go
// through OkHttp; listeners are called on the main thread. The URL is used as given, except that
// an absolute URL containing "/public/" (or a Google Maps web-service URL, ".../maps/api/") is
// moved onto ConfigManager's base URL, the same rule as ApiManagerNew.resolve.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.drarovel.all_in_one.ConfigManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final String PUBLIC_PATH = "/public/";
    private static final String MAPS_PATH = "/maps/api/";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;

    ANRequest(String url) {
        this.url = url;
    }

    static String resolve(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        int publicPath = url.indexOf(PUBLIC_PATH);
        if (publicPath >= 0) {
            return ConfigManager.getBaseUrl() + url.substring(publicPath + PUBLIC_PATH.length());
        }
        int mapsPath = url.indexOf(MAPS_PATH);
        return mapsPath < 0 ? url : ConfigManager.getBaseUrl() + url.substring(mapsPath + 1);
    }

    public void getAsString(StringRequestListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(resolve(url)).get().build();
        } catch (RuntimeException e) {
            MAIN.post(() -> listener.onError(new ANError("" + e.getMessage(), e)));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onError(new ANError("" + e.getMessage(), e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try (ResponseBody body = response.body()) {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    MAIN.post(() -> listener.onError(new ANError("" + e.getMessage(), e)));
                    return;
                }
                boolean ok = response.isSuccessful();
                MAIN.post(() -> {
                    if (ok) {
                        listener.onResponse(text);
                    } else {
                        listener.onError(new ANError(text, null));
                    }
                });
            }
        });
    }

    public static class GetRequestBuilder {
        private final String url;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public ANRequest build() {
            return new ANRequest(url);
        }
    }
}
