package com.drarovel.all_in_one.multiService.customization.paygate;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.customization.Ozow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.GatewaysEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PayGateActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Test
    public void watchesTheGivenPageUntilTheGatewayConfirmsAndAnswersTheCardList() throws Exception {
        // A PayGate page as the backend's redirect answer gives it (started here through another page gateway).
        Ozow started = Robolectric.buildActivity(Ozow.class, new Intent(RuntimeEnvironment.getApplication(), Ozow.class)
                .putExtra("TOP_UP_AMOUNT", "45")).setup().get();
        await(() -> !started.transactionId.isEmpty());
        String url = "https://pay.gateway.example/checkout/" + started.transactionId;

        PayGateActivity payGate = Robolectric.buildActivity(PayGateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayGateActivity.class).putExtra("data", url).putExtra("TOP_UP_AMOUNT", "45")).setup().get();
        assertEquals(url, shadowOf((WebView) payGate.findViewById(R.id.gateway_page)).getLastLoadedUrl());
        // The first status answer (still pending) arrives and the screen keeps watching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(payGate.isFinishing());

        GatewaysEndpoints.markPaid(started.transactionId);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return payGate.isFinishing();
        });
        assertEquals("success1", shadowOf(payGate).getResultIntent().getStringExtra("success"));
        assertEquals("SUCCESS", shadowOf(payGate).getResultIntent().getStringExtra("STATUS"));
    }
}
