package com.drarovel.all_in_one.carpooling.utils;

import android.content.Context;

import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;

/**
 * The carpooling screens' request manager: the same requests and callbacks as ApiManagerNew,
 * constructed with the context first.
 */
public class ApiManager extends ApiManagerNew {

    public interface APIFETCHER extends ApiManagerNew.APIFETCHER {
    }

    public ApiManager(Context context, APIFETCHER fetcher) {
        super(fetcher, context);
    }
}
