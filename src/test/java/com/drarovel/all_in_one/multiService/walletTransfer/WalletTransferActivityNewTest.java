/*
 * Checks that the wallet-transfer screen, opened with a top-up amount, refuses a bad account
 * number and stays open. transfer fills the account field and clicks submit. An empty number is
 * refused on the device with a resource string, so it is checked at once. The five-digit number is
 * answered by the backend, so its message is awaited.
 */
package com.drarovel.all_in_one.multiService.walletTransfer;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
    public void anEmptyOrShortAccountNumberIsRefusedAndTheScreenStays() throws Exception {
        WalletTransferActivityNew empty = transfer("10", "");
        assertEquals(empty.getString(R.string.please_enter_account_number), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        WalletTransferActivityNew shortNumber = transfer("10", "55512");
        // Literal text because this message comes from the backend rather than from a string
        // resource.
        await(() -> "Enter the phone number of your mobile money account".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shortNumber.isFinishing());
    }
}
