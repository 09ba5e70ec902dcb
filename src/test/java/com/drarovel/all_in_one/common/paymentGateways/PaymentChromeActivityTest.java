/*
 * Checks how PaymentChromeActivity hands the gateway page to a browser. The screen is opened
 * twice. The first time, Robolectric's default package manager lets any start through, so the VIEW
 * intent aimed at the package com.android.chrome is recorded as it is. The second time, activity
 * checks are on and only a system chooser is registered, so that intent has no target and the
 * screen falls back to a chooser around a VIEW intent with no package.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.drarovel.all_in_one.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentChromeActivityTest {
    private static final String PAGE = "https://checkout.gateway.example/pay/41";

    @Rule
    public BackendRule rule = new BackendRule();

    private static PaymentChromeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentChromeActivity.class).putExtra("url", PAGE)
                .putExtra("successUrl", "https://shop.example/ok").putExtra("failUrl", "https://shop.example/ko");
        return Robolectric.buildActivity(PaymentChromeActivity.class, intent).setup().get();
    }

    @Test
    public void opensThePaymentPageInChromeOrElseInABrowserTheUserPicks() throws Exception {
        Intent chrome = shadowOf(open()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chrome.getAction());
        assertEquals(PAGE, chrome.getDataString());
        assertEquals("com.android.chrome", chrome.getPackage());

        // Without Chrome on the device, the system's chooser is there.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName chooserScreen = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        IntentFilter chooses = new IntentFilter(Intent.ACTION_CHOOSER);
        chooses.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering the chooser activity with an ACTION_CHOOSER filter in the DEFAULT category
        // is what lets the fallback chooser intent resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooserScreen);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chooserScreen, chooses);
        Intent chooser = shadowOf(open()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent browser = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(PAGE, browser.getDataString());
        // A null package on the wrapped intent leaves the choice of browser to the user.
        assertEquals(null, browser.getPackage());
    }
}
