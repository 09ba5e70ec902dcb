// Stand-in for Telr's payment WebviewActivity (the Telr SDK is not served here): no payment page
// is shown. It finishes at once with RESULT_CANCELED (not paid), unless a test called
// setNextResult first; that result is used once.
package com.telr.mobile.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WebviewActivity extends Activity {
    private static int nextResultCode = RESULT_CANCELED;
    private static Intent nextData;

    public static synchronized void setNextResult(int resultCode, Intent data) {
        nextResultCode = resultCode;
        nextData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (WebviewActivity.class) {
            setResult(nextResultCode, nextData);
            nextResultCode = RESULT_CANCELED;
            nextData = null;
        }
        finish();
    }
}
