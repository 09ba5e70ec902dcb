package com.drarovel.all_in_one.common;

import com.drarovel.all_in_one.ConfigManager;

import java.io.File;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the food and grocery services. Like every request of the app,
 * theirs go to ConfigManager's base URL: the part of the URL after "/public/" is moved onto it
 * when the call is made. The access token the services pass is sent as a bearer token.
 */
public class ApiClient {
    private static final String PUBLIC_PATH = "/public/";

    public Retrofit create(String baseUrl, File cacheDir, long cacheSize) {
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(new File(cacheDir, "http"), cacheSize))
                .addInterceptor(chain -> chain.proceed(onBackend(chain.request())))
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static Request onBackend(Request request) {
        String url = request.url().toString();
        int publicPath = url.indexOf(PUBLIC_PATH);
        Request.Builder builder = request.newBuilder().header("Accept", "application/json");
        if (publicPath >= 0) {
            builder.url(HttpUrl.get(ConfigManager.getBaseUrl() + url.substring(publicPath + PUBLIC_PATH.length())));
        }
        String token = request.header("Authorization");
        if (token != null && !token.isEmpty() && !token.startsWith("Bearer ")) {
            builder.header("Authorization", "Bearer " + token);
        }
        return builder.build();
    }
}
