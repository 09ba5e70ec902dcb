package com.drarovel.all_in_one.handyman.apis;

import com.drarovel.all_in_one.ConfigManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the handyman screens (HandyManApiService), on ConfigManager's base URL.
 * The services pass the bare access token as the Authorization header; it travels as a bearer
 * token, as ApiManagerNew sends it.
 */
public class ApiClientHandyMan {
    private static ApiClientHandyMan instance;

    public Retrofit retrofit;
    private final String baseUrl;

    private ApiClientHandyMan(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder().header("Accept", "application/json");
            String token = request.header("Authorization");
            if (token != null && !token.startsWith("Bearer ")) {
                builder.header("Authorization", "Bearer " + token);
            }
            return chain.proceed(builder.build());
        }).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** The client for the current base URL (built again when the base URL has changed). */
    public static synchronized ApiClientHandyMan getInstance() {
        if (instance == null || !instance.baseUrl.equals(ConfigManager.getBaseUrl())) {
            instance = new ApiClientHandyMan(ConfigManager.getBaseUrl());
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
