/*
 * Exercises the WebView in PayPlugActivity, which loads the PayPlug pay URL while a loader dialog
 * shows. The tests drive page start and page finish by hand through the WebViewClient. On finish,
 * the client loads a script that passes the page's HTML to the HTMLOUT JavaScript interface, and
 * that interface shows the HTML in a dialog. The second test calls the interface from its own
 * thread, as a WebView would, and checks that nothing is thrown and that the dialog still appears
 * once the main looper runs. The last test only checks that the WebPayGate MainActivity starts.
 */
package com.drarovel.all_in_one.multiService.customization.payplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.customization.WebPayGate.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PayPlugActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void loadsThePaymentPageWithOneLoaderAndReadsThePageBackThroughItsScript() {
        PayPlugActivity activity = Robolectric.setupActivity(PayPlugActivity.class);
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("https://secure.payplug.com/pay/test/PAYMENT_ID_PLACEHOLDER", shadowOf(web).getLastLoadedUrl());
        // A loader dialog is already showing right after the first load.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "https://secure.payplug.com/pay/test/3ds", null);
        // The dialog that is latest after onPageStarted is kept so that the test can check
        // onPageFinished hides that same dialog.
        Dialog loader = ShadowDialog.getLatestDialog();
        client.onPageFinished(web, "https://secure.payplug.com/pay/test/3ds");
        assertFalse(loader.isShowing());
        // Finishing loads a javascript: URL that hands the page's HTML to HTMLOUT.showHTML.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.showHTML("));

        ((PayPlugActivity.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("HTMLOUT"))
                .showHTML("<html><body>Success</body></html>");
        // The dialog with the HTML appears only after the main looper has run, so the looper is
        // idled before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals("<html><body>Success</body></html>",
                ((TextView) page.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void thePageReadBackOnTheBridgeThreadIsShown() throws Exception {
        PayPlugActivity activity = Robolectric.setupActivity(PayPlugActivity.class);
        WebView web = activity.findViewById(R.id.webview);
        PayPlugActivity.MyJavaScriptInterface bridge = (PayPlugActivity.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("HTMLOUT");
        // A WebView calls its JavaScript interface on a background thread of its own, not the UI thread.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread javaBridge = new Thread(() -> bridge.showHTML("<html><body>Success</body></html>"), "JavaBridge");
        // An exception on that thread cannot fail the test by itself, so the handler stores it;
        // join makes sure it is stored before the assertNull.
        javaBridge.setUncaughtExceptionHandler((thread, e) -> failure.set(e));
        javaBridge.start();
        javaBridge.join();
        assertNull(failure.get());
        ShadowLooper.idleMainLooper();
        assertEquals("<html><body>Success</body></html>",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void webPayGateOpensOnItsPage() {
        // Only checks that the activity starts and has a content view.
        assertNotNull(Robolectric.setupActivity(MainActivity.class).findViewById(android.R.id.content));
    }
}
