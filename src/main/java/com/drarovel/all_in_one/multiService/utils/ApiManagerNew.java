package com.drarovel.all_in_one.multiService.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drarovel.all_in_one.ConfigManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the app's requests to the backend and reports back to the screen on the main thread,
 * under the tag that the request was sent with: onAPIRunningState(0) when it starts and (1) when
 * it ends, then onFetchComplete with the response text, or onFetchResultZero with the message
 * when the backend answers result "0" or the request fails.
 * Endpoints are resolved against ConfigManager's base URL: a relative path is appended to it, and
 * an absolute one under ".../public/" (or a Google Maps web-service URL, ".../maps/api/") is moved
 * onto it.
 */
public class ApiManagerNew {

    public interface APIFETCHER {
        void onAPIRunningState(int state, String tag);

        void onFetchComplete(Object data, String tag);

        void onFetchResultZero(String data, String tag);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final String PUBLIC_PATH = "/public/";
    private static final String MAPS_PATH = "/maps/api/";

    private final APIFETCHER fetcher;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApiManagerNew(APIFETCHER fetcher, Context context) {
        this.fetcher = fetcher;
    }

    public void _post(String tag, String url, HashMap<String, String> params, SessionManager sessionManager) {
        send(tag, request(url, sessionManager, true, true).post(form(params)).build(), true);
    }

    /** Polling requests (drivers on the map): no running-state calls, so no loader flickers. */
    public void _postForTracking(String tag, String url, HashMap<String, String> params, SessionManager sessionManager) {
        send(tag, request(url, sessionManager, true, true).post(form(params)).build(), false);
    }

    public void _postMatrix(String tag, String url, HashMap<String, String> params, SessionManager sessionManager) {
        _post(tag, url, params, sessionManager);
    }

    public void _postForMepesa(String tag, String url, HashMap<String, String> params, SessionManager sessionManager) {
        _post(tag, url, params, sessionManager);
    }

    /** Before sign-in: the merchant keys only, no access token. */
    public void _post_with_secreteonly(String tag, String url, HashMap<String, String> params, SessionManager sessionManager) {
        send(tag, request(url, sessionManager, true, false).post(form(params)).build(), true);
    }

    /** Trades the access pin for the merchant keys, so it sends neither keys nor token. */
    public void _postPreviewLogin(String tag, String url, HashMap<String, String> params, SessionManager sessionManager) {
        send(tag, request(url, sessionManager, false, false).post(form(params)).build(), true);
    }

    /** Paystack's own API, authorised with the gateway's secret key from the app configuration. */
    public void _postpaystack(String tag, String url, HashMap<String, String> params, SessionManager sessionManager, String secretKey) {
        send(tag, new Request.Builder().url(resolve(url)).post(form(params))
                .header("Authorization", "Bearer " + secretKey).build(), true);
    }

    /** A multipart post: the string params as fields and each file as a part. */
    public void _post_image(String tag, String url, HashMap<String, String> params, HashMap<String, File> files, SessionManager sessionManager) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), "" + entry.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
            }
        }
        send(tag, request(url, sessionManager, true, true).post(body.build()).build(), true);
    }

    /** A GET of a Google Maps web-service URL (geocode, directions, places). */
    public void _getgoogleAPI(String tag, String url) {
        send(tag, new Request.Builder().url(resolve(url)).get().build(), true);
    }

    private static FormBody form(HashMap<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), "" + entry.getValue());
            }
        }
        return body.build();
    }

    private static Request.Builder request(String url, SessionManager sessionManager, boolean keys, boolean token) {
        Request.Builder request = new Request.Builder().url(resolve(url))
                .header("Accept", "application/json")
                .header("locale", sessionManager.getLanguage());
        if (keys) {
            request.header(Apis.keys.PUBLIC_KEY, sessionManager.getMerchantPublicKey())
                    .header(Apis.keys.SECRET_KEY, sessionManager.getMerchantSecretKey());
        }
        if (token && !sessionManager.getAccessToken().isEmpty()) {
            request.header("Authorization", "Bearer " + sessionManager.getAccessToken());
        }
        return request;
    }

    public static String resolve(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return ConfigManager.getBaseUrl() + url;
        }
        int publicPath = url.indexOf(PUBLIC_PATH);
        if (publicPath >= 0) {
            return ConfigManager.getBaseUrl() + url.substring(publicPath + PUBLIC_PATH.length());
        }
        int mapsPath = url.indexOf(MAPS_PATH);
        // The "|" between waypoints is sent percent-encoded, as a URI carries it.
        return mapsPath < 0 ? url : ConfigManager.getBaseUrl() + url.substring(mapsPath + 1).replace("|", "%7C");
    }

    private void send(String tag, Request request, boolean runningState) {
        if (runningState) {
            fetcher.onAPIRunningState(0, tag);
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(tag, null, "" + e.getMessage(), runningState);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    String error = httpError(text);
                    if (error != null) {
                        deliver(tag, null, error, runningState);
                        return;
                    }
                }
                deliver(tag, text, null, runningState);
            }
        });
    }

    /** The message of an error answer without a result field, or null when it carries one. */
    private static String httpError(String text) {
        try {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            JsonElement result = json.get("result");
            if (result != null && !result.isJsonNull()) {
                return null;
            }
            JsonElement message = json.get("message");
            return message == null || message.isJsonNull() ? text : message.getAsString();
        } catch (RuntimeException e) {
            return text;
        }
    }

    private void deliver(String tag, String text, String failure, boolean runningState) {
        mainHandler.post(() -> {
            if (runningState) {
                fetcher.onAPIRunningState(1, tag);
            }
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
            if (googleFetcher != null && result != null && !result.isJsonNull() && "2".equals(result.getAsString())) {
                googleFetcher.onFetchResultTwo(text, tag);
            } else if (result != null && !result.isJsonNull() && "0".equals(result.getAsString())) {
                JsonElement message = json.get("message");
                fetcher.onFetchResultZero(message == null || message.isJsonNull() ? "" : message.getAsString(), tag);
            } else {
                fetcher.onFetchComplete(text, tag);
            }
        });
    }

    /** A screen that also takes answers with result "2" (social log-in). */
    public interface APIFETCHER_FOR_GOOGLE {
        void onFetchResultTwo(Object data, String tag);
    }

    private APIFETCHER_FOR_GOOGLE googleFetcher;

    /** Answers with result "2" go to the second fetcher's onFetchResultTwo, the others as usual. */
    public ApiManagerNew(APIFETCHER fetcher, APIFETCHER_FOR_GOOGLE googleFetcher, Context context) {
        this(fetcher, context);
        this.googleFetcher = googleFetcher;
    }

    /** A multipart post before sign-in (registration with a photo): merchant keys, no token. */
    public void _post_image_with_secreteonly(String tag, String url, HashMap<String, String> params, HashMap<String, File> files, SessionManager sessionManager) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), "" + entry.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
            }
        }
        send(tag, request(url, sessionManager, true, false).post(body.build()).build(), true);
    }

    /** The same post for a form held as a Map (the second log-in theme's configuration request). */
    public void _post_with_secreteonly(String tag, String url, Map<String, String> params, SessionManager sessionManager) {
        _post_with_secreteonly(tag, url, params == null ? null : new HashMap<>(params), sessionManager);
    }
}
