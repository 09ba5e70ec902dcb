/*
 * Drives the saved-passengers screen against the rule's backend and session. The list screen's
 * floating button starts the passenger form for a result. The test replays the form's result into
 * the list by hand, checks the new row, and then deletes the row in edit mode. Sign-in runs before
 * each test because both screens read the signed-in session.
 */
package com.drarovel.all_in_one.busbooking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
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
        // Runs before every test so that the list and the form find a signed-in session.
        BusTest.signIn(rule.session);
    }

    @Test
    public void theFormNeedsEveryFieldAndTheSavedPassengerIsListedUntilDeleted() {
        AddBusPassengersActivity activity = Robolectric.setupActivity(AddBusPassengersActivity.class);
        activity.floating_menu.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The list screen expects the form's answer under request code 101, and the replay further
        // down reuses this started intent.
        assertEquals(101, started.requestCode);
        EnterSavePassengerDetails form = Robolectric.buildActivity(EnterSavePassengerDetails.class, started.intent).setup().get();
        assertEquals("Mr", form.titleText.getSelectedItem().toString());
        // Picks the title after the default "Mr". The saved row later shows the female-gender icon
        // for it, and the spinner's selection callback is delivered only once the main looper is
        // drained.
        form.titleText.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        form.firstNameEdt.setText("Ama");
        form.lastNameEdt.setText("Mensah");
        form.dobEdt.setText("1994-02-11");
        form.phoneNumberEdt.setText("201234568");
        // Every field but the email is filled, so the submit is refused with a toast and the form
        // stays open.
        form.submitBtn.performClick();
        assertEquals("Please enter all details", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        form.emailEdt.setText("ama@example.com");
        form.submitBtn.performClick();
        assertTrue(form.isFinishing());
        // Robolectric does not hand a finished activity's result to its caller by itself, so the
        // code and intent are passed to the list screen explicitly.
        shadowOf(activity).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        View row = BusTest.row(activity.passengersHolder, 0);
        assertEquals("Ama Mensah ama@example.com", ((TextView) row.findViewById(R.id.nameText)).getText() + " "
                + ((TextView) row.findViewById(R.id.emailText)).getText());
        assertEquals(View.VISIBLE, row.findViewById(R.id.femaleGender).getVisibility());
        // Tapped here, where no screen asked for a passenger, it stays listed.
        row.performClick();
        assertFalse(activity.isFinishing());

        // Row delete buttons are used after edit mode is switched on. Deleting also empties the
        // session's stored list, which reads back as the JSON array "[]".
        activity.editBtn.performClick();
        BusTest.row(activity.passengersHolder, 0).findViewById(R.id.deleteBtn).performClick();
        assertEquals(0, BusTest.count(activity.passengersHolder));
        assertEquals("[]", rule.session.getSavedPassengers());
    }
}
