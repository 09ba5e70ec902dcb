package com.drarovel.all_in_one.handyman.apis;

/**
 * The handyman module's Retrofit calls; the screens that make them add them here as they come
 * into the build.
 */
public interface HandyManApiService {
}
