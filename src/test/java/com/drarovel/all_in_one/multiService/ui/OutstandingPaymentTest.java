/*
 * Signs in the owing account, waits for the outstanding banner and pays the amount through the
 * payment screen that Pay now opens. The first wallet payment fails for too small a balance and
 * leaves the banner in place. After a wallet top-up of 20 the balance is 25.0, and paying the
 * 12.00 brings it to 13.0. The payment screen is built separately from the started intent, so its
 * result is handed back to the home by hand before the banner hides.
 */
package com.drarovel.all_in_one.multiService.ui;

import static com.drarovel.all_in_one.BackendRule.await;
import static com.drarovel.all_in_one.taxi.boltui.PaymentActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.StartProgram;
import com.drarovel.all_in_one.taxi.boltui.PaymentActivity;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The home's outstanding banner, for the account that owes (data.json's efua@example.com): Pay now pays it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class OutstandingPaymentTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /** The payment screen that the banner's Pay now opens, once it lists the options. */
    private static ShadowActivity.IntentForResult payNow(MultiHomeScreenActivity home) throws Exception {
        // getNextStartedActivityForResult keeps the request code with the intent, which
        // receiveResult needs later.
        home.findViewById(R.id.payNowBtn).performClick();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    private static PaymentActivity options(ShadowActivity.IntentForResult started) throws Exception {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
        PlaceHolderView rows = payment.findViewById(R.id.place_holder);
        // Waits for the three payment option rows before a row is picked by its label.
        await(() -> rows.getChildCount() == 3);
        return payment;
    }

    private double balance() {
        // Reads the balance from the backend's record of the account, not from the screen.
        return rule.user("efua@example.com").get("wallet_balance").getAsDouble();
    }

    @Test
    public void theWalletPaysWhatIsOwedOnceToppedUpAndTheBannerGoes() throws Exception {
        // Signs in by phone and password; the callback given ignores each screen passed to it.
        MultiHomeScreenActivity home = StartProgram.signIn(rule, "efua@example.com", "205550123", "secret456", (name, screen) -> { });
        View banner = home.findViewById(R.id.outstandingLayout);
        await(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("You have 12.00 left to pay for your last trip", ((TextView) home.findViewById(R.id.mesaagetext)).getText().toString());

        PaymentActivity tooLittle = options(payNow(home));
        row(tooLittle, "Wallet").findViewById(R.id.payment_option_root).performClick();
        await(() -> "Insufficient wallet balance".equals(ShadowToast.getTextOfLatestToast()));
        // Too little balance shows a toast and keeps both the payment screen open and the banner
        // visible.
        assertFalse(tooLittle.isFinishing());
        assertEquals(View.VISIBLE, banner.getVisibility());
        tooLittle.findViewById(R.id.llBack).performClick();

        home.mBottomNav.setSelectedItemId(R.id.menu_wallet);
        await(() -> home.findViewById(R.id.wallet_add_money) != null);
        // Tops up 20 through the wallet tab; the balance then reads 25.0.
        WalletTabTest.edahabTopUp(WalletTabTest.walletScreen(home), "20");
        assertEquals(25.0, balance(), 0.001);

        ShadowActivity.IntentForResult started = payNow(home);
        PaymentActivity payment = options(started);
        row(payment, "Wallet").findViewById(R.id.payment_option_root).performClick();
        await(payment::isFinishing);
        // 25.0 minus the 12.00 owed leaves 13.0.
        assertEquals(13.0, balance(), 0.001);
        // The payment screen was built on its own, so its result code and data do not reach the
        // home by themselves; receiveResult delivers them.
        shadowOf(home).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        await(() -> banner.getVisibility() == View.GONE);
    }
}
