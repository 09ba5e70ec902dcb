package com.drarovel.all_in_one.multiService.walletTransfer;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTransferActivityNewTest {
    @Rule
    public BackendRule rule = new BackendRule();

    private WalletTransferActivityNew transfer(String amount, String accountNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletTransferActivityNew.class)
                .putExtra("TOP_UP_AMOUNT", amount);
        WalletTransferActivityNew activity = Robolectric.buildActivity(WalletTransferActivityNew.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_account_number)).setText(accountNo);
        activity.findViewById(R.id.btnSubmit).performClick();
        return activity;
    }

    @Test
    public void sendsTheAmountToTheReceiverAndReturnsIt() throws Exception {
        WalletTransferActivityNew activity = transfer("150", "0209876543");
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("150", shadowOf(activity).getResultIntent().getStringExtra("TOP_UP_AMOUNT"));

        // 50 of the 200 are left, so a second transfer of 60 is refused.
        WalletTransferActivityNew again = transfer("60", "+233209876543");
        await(() -> "Insufficient wallet balance".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void unknownOwnAndEmptyNumbersAreRefused() throws Exception {
        WalletTransferActivityNew unknown = transfer("10", "0555000111");
        await(() -> "No user found with this account number".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());

        WalletTransferActivityNew own = transfer("10", "+233201234567");
        await(() -> "You cannot transfer money to yourself".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(own.isFinishing());

        WalletTransferActivityNew empty = transfer("10", "");
        assertEquals(empty.getString(R.string.please_enter_account_number), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
    }
}
