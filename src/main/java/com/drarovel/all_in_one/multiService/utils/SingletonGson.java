package com.drarovel.all_in_one.multiService.utils;

import com.google.gson.Gson;

/** The one Gson instance that parses every backend response. */
public class SingletonGson {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
