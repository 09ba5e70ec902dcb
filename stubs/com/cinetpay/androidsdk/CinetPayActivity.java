// Stand-in for CinetPay's payment CinetPayActivity (the CinetPay SDK is not served here): it shows
// an empty WebView (mWebView, for the subclass to add its interface to) and loads no payment page.
// Once created it finishes with RESULT_CANCELED (not paid) and calls no interface, unless a test
// set an answer first (used once): setNextResponse hands that text to the interfaces added to
// mWebView through onResponse and finishes with RESULT_OK; setNextError hands it to onError and
// finishes with RESULT_CANCELED.
package com.cinetpay.androidsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class CinetPayActivity extends Activity {
    private static String nextResponse;
    private static String nextError;

    protected WebView mWebView;
    private final List<CinetPayWebAppInterface> interfaces = new ArrayList<>();

    public static synchronized void setNextResponse(String responseData) {
        nextResponse = responseData;
        nextError = null;
    }

    public static synchronized void setNextError(String responseData) {
        nextError = responseData;
        nextResponse = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new RecordingWebView(this);
        setContentView(mWebView);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String response;
        String error;
        synchronized (CinetPayActivity.class) {
            response = nextResponse;
            error = nextError;
            nextResponse = null;
            nextError = null;
        }
        if (response != null) {
            for (CinetPayWebAppInterface page : interfaces) {
                page.onResponse(response);
            }
            setResult(RESULT_OK);
        } else {
            if (error != null) {
                for (CinetPayWebAppInterface page : interfaces) {
                    page.onError(error);
                }
            }
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private final class RecordingWebView extends WebView {
        RecordingWebView(Context context) {
            super(context);
        }

        @Override
        public void addJavascriptInterface(Object object, String name) {
            super.addJavascriptInterface(object, name);
            if (object instanceof CinetPayWebAppInterface) {
                interfaces.add((CinetPayWebAppInterface) object);
            }
        }
    }
}
