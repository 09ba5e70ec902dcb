package com.drarovel.all_in_one.multiService.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drarovel.all_in_one.ConfigManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's requests to the backend and reports back to the screen on the main thread,
 * under the tag that the request was sent with: onAPIRunningState(0) when it starts and (1) when
 * it ends, then onFetchComplete with the response text, or onFetchResultZero with the message
 * when the backend answers result "0" or the request fails.
 * Endpoints are resolved against ConfigManager's base URL: a relative path is appended to it, and
 * an absolute one under ".../public/" is moved onto it.
 */
public class ApiManagerNew {

    public interface APIFETCHER {
        void onAPIRunningState(int state, String tag);

        void onFetchComplete(Object data, String tag);

        void onFetchResultZero(String data, String tag);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final String PUBLIC_PATH = "/public/";

    private final APIFETCHER fetcher;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApiManagerNew(APIFETCHER fetcher, Context context) {
        this.fetcher = fetcher;
    }

    public void _post(String tag, String url, HashMap<String, String> params, SessionManager sessionManager) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), "" + entry.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(resolve(url)).post(body.build())
                .header("Accept", "application/json")
                .header(Apis.keys.PUBLIC_KEY, sessionManager.getMerchantPublicKey())
                .header(Apis.keys.SECRET_KEY, sessionManager.getMerchantSecretKey())
                .header("locale", sessionManager.getLanguage());
        if (!sessionManager.getAccessToken().isEmpty()) {
            request.header("Authorization", "Bearer " + sessionManager.getAccessToken());
        }
        send(tag, request.build());
    }

    static String resolve(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return ConfigManager.getBaseUrl() + url;
        }
        int publicPath = url.indexOf(PUBLIC_PATH);
        return publicPath < 0 ? url : ConfigManager.getBaseUrl() + url.substring(publicPath + PUBLIC_PATH.length());
    }

    private void send(String tag, Request request) {
        fetcher.onAPIRunningState(0, tag);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(tag, null, "" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                deliver(tag, text, null);
            }
        });
    }

    private void deliver(String tag, String text, String failure) {
        mainHandler.post(() -> {
            fetcher.onAPIRunningState(1, tag);
            if (failure != null) {
                fetcher.onFetchResultZero(failure, tag);
                return;
            }
            JsonObject json;
            try {
                json = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                fetcher.onFetchResultZero(text, tag);
                return;
            }
            JsonElement result = json.get("result");
            if (result != null && !result.isJsonNull() && "0".equals(result.getAsString())) {
                JsonElement message = json.get("message");
                fetcher.onFetchResultZero(message == null || message.isJsonNull() ? "" : message.getAsString(), tag);
            } else {
                fetcher.onFetchComplete(text, tag);
            }
        });
    }
}
