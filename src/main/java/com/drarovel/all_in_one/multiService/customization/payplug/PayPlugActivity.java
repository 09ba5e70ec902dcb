/*
 * Opens a fixed PayPlug test payment URL in a WebView with JavaScript enabled. A loading dialog is
 * shown while each page loads. When a page finishes, the client injects a script that sends the
 * page's full HTML to the HTMLOUT bridge. showHTML logs that HTML and shows it in a dialog, so
 * this runs once for every finished page, redirects included.
 */
package com.drarovel.all_in_one.multiService.customization.payplug;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.customization.CCAvenue.utility.LoadingDialog;

public class PayPlugActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        final WebView webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // The bridge is exposed to pages as window.HTMLOUT. That name must match the one used in
        // the script injected in onPageFinished.
        webview.addJavascriptInterface(new MyJavaScriptInterface(this), "HTMLOUT");
        // Covers the first load. onPageStarted shows the dialog again for each later navigation.
        LoadingDialog.showLoadingDialog(this,"Loading...");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(webview, url);
                // The dialog is cancelled before injection, so it is not on screen when showHTML
                // opens its own dialog.
                LoadingDialog.cancelLoading();
                // innerHTML leaves out the root element's own tag, so the script wraps the content
                // in html tags again before passing it to showHTML.
                webview.loadUrl("javascript:window.HTMLOUT.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("#####page",url);
                LoadingDialog.showLoadingDialog(PayPlugActivity.this,"Loading...");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
                Log.e("######",""+webResourceRequest);
                // Defers to the default behaviour, which lets the WebView load the request itself.
                // The call only adds logging.
                return super.shouldOverrideUrlLoading(view, webResourceRequest);
            }
        });
        webview.loadUrl("https://secure.payplug.com/pay/test/PAYMENT_ID_PLACEHOLDER");
    }

    /**
     * Its methods are called from page JavaScript through the name registered in onCreate.
     */
    class MyJavaScriptInterface {
        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        /**
         * On API 17 and later, only methods annotated like this can be called from page script.
         */
        @JavascriptInterface
        public void showHTML(String html) {
            Log.e("####",""+html);
            // The page's script calls in on the JavaScript bridge thread; the dialog needs the UI thread.
            runOnUiThread(() -> new AlertDialog.Builder(ctx).setTitle("HTML").setMessage(html)
                    .setPositiveButton(android.R.string.ok, null).setCancelable(false).create().show());
        }

        @JavascriptInterface
        public void processHTML(String html) {
            Log.e("####",""+html);
            if(html.indexOf("Failure") != -1 ){
            }else if(html.indexOf("Success")!= -1){
            }else if(html.indexOf("Aborted")!= -1){

            }
        }
    }
}
