package com.drarovel.all_in_one.busbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.busbooking.BusTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The saved-passengers screen and its form for a new passenger. */
@RunWith(RobolectricTestRunner.class)
public class PassengersTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        BusTest.signIn(rule.session);
    }

    @Test
    public void addButtonOpensThePassengerFormForAResult() {
        AddBusPassengersActivity activity = Robolectric.setupActivity(AddBusPassengersActivity.class);
        activity.floating_menu.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EnterSavePassengerDetails.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);
        activity.onBackClick.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFormNeedsEveryFieldBeforeItSaves() {
        EnterSavePassengerDetails form = Robolectric.buildActivity(EnterSavePassengerDetails.class,
                new Intent().putExtra("Position", 0)).setup().get();
        assertEquals("Mr", form.titleText.getSelectedItem().toString());
        form.firstNameEdt.setText("Kwame");
        form.lastNameEdt.setText("Mensah");
        form.dobEdt.setText("1994-02-11");
        form.phoneNumberEdt.setText("201234568");
        form.submitBtn.performClick();
        assertEquals("Please enter all details", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        form.emailEdt.setText("kwame@example.com");
        form.submitBtn.performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }
}
