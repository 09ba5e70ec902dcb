package com.drarovel.all_in_one.carpooling.utils;

import android.content.Context;

import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;

import java.util.HashMap;

/**
 * The carpool screens' requests: posted as ApiManagerNew posts them (signed in, resolved against
 * the base URL), with the answers handed to the screen through the carpool callbacks of the same
 * shape: running state 0 then 1, then the answer text, or the message of a result "0".
 */
public class ApiManager {

    public interface APIFETCHER {
        void onAPIRunningState(int state, String tag);

        void onFetchComplete(Object data, String tag);

        void onFetchResultZero(String message, String tag);
    }

    private final ApiManagerNew api;

    public ApiManager(APIFETCHER fetcher, Context context) {
        api = new ApiManagerNew(new ApiManagerNew.APIFETCHER() {
            @Override
            public void onAPIRunningState(int state, String tag) {
                fetcher.onAPIRunningState(state, tag);
            }

            @Override
            public void onFetchComplete(Object data, String tag) {
                fetcher.onFetchComplete(data, tag);
            }

            @Override
            public void onFetchResultZero(String message, String tag) {
                fetcher.onFetchResultZero(message, tag);
            }
        }, context);
    }

    /** Posts the form (params may be null) under the tag. */
    public void _post(String tag, String url, HashMap<String, String> params, SessionManager sessionManager) {
        api._post(tag, url, params, sessionManager);
    }
}
