/*
 * Builds QR_Payment_activity from an intent that carries only a "status" extra; buildActivity
 * points the intent at the class, so no component is set here. Two statuses are compared: "1" must
 * hide the OK button and "2" must show it, and clicking it must finish the screen.
 */
package com.drarovel.all_in_one.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J17: the QR payment screen offers OK only for a settled payment (status "2"); OK and back close it. */
@RunWith(RobolectricTestRunner.class)
public class QR_Payment_activityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private static QR_Payment_activity open(String status) {
        // Only the status extra is supplied, so the screen's visibility rule cannot depend on any
        // other input here.
        return Robolectric.buildActivity(QR_Payment_activity.class, new Intent().putExtra("status", status)).setup().get();
    }

    @Test
    public void onlyASettledPaymentOffersOkWhichClosesTheScreen() {
        // Status "1" is an unsettled payment, so its screen is discarded after the visibility
        // check.
        assertEquals(View.GONE, open("1").findViewById(R.id.ok_button).getVisibility());
        QR_Payment_activity settled = open("2");
        View ok = settled.findViewById(R.id.ok_button);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        assertTrue(settled.isFinishing());
    }
}
