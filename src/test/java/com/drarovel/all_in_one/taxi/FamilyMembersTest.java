/*
 * Walks the family-member flow. ChildListActivity lists members from the backend, AddChildDetail
 * collects a new one, and the list reloads once the add screen's result comes back. Before each
 * test a start config with a single country (+233, exactly 9 phone digits) is stored; the add form
 * takes its country code and phone limit from it. row finds a list row by its name text, and fill
 * opens a fresh AddChildDetail and types name, phone and age. Backend state carries over within a
 * test, so a list opened after a deletion sees the reduced set.
 */
package com.drarovel.all_in_one.taxi;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.setting.TermsAndConditionActivity;
import com.mindorks.placeholderview.PlaceHolderView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyMembersTest {
    @Rule
    public BackendRule rule = new BackendRule();

    @Before
    public void countries() {
        // Stored before any activity is created, so the screens read this country when they start.
        StartConfig.store(rule, "{\"result\":\"1\",\"data\":{\"login\":{\"email\":false},\"countries\":[{\"id\":\"1\","
                + "\"name\":\"Ghana\",\"phonecode\":\"+233\",\"minNumPhone\":\"9\",\"maxNumPhone\":\"9\"}]}}");
    }

    /**
     * Throws instead of returning null, so a missing row fails with the name that was looked for.
     */
    private static View row(PlaceHolderView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static AddChildDetail fill(String name, String phone, String age) {
        // setupActivity runs the lifecycle through resume with no intent extras, as the add
        // button's screen would start.
        AddChildDetail add = Robolectric.setupActivity(AddChildDetail.class);
        ((EditText) add.findViewById(R.id.et_child_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_child_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.et_child_age)).setText(age);
        return add;
    }

    @Test
    public void anAddedMemberJoinsTheList() throws Exception {
        ChildListActivity list = Robolectric.setupActivity(ChildListActivity.class);
        PlaceHolderView rows = list.findViewById(R.id.placeholder);
        // Two members are seeded for the signed-in user.
        await(() -> rows.getChildCount() == 2);
        assertEquals("+233201112223", ((TextView) row(rows, "Ama Mensah").findViewById(R.id.phone)).getText().toString());

        list.findViewById(R.id.add_child).performClick();
        // Captured now because the list must later receive a result for this same intent before it
        // reloads.
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        // The typed dashes are dropped: the row later shows +233201112225.
        AddChildDetail add = fill("Esi Mensah", "20-111-2225", "7");
        assertEquals("+233", ((TextView) add.findViewById(R.id.country_Code)).getText().toString());
        ((RadioButton) add.findViewById(R.id.radio_female)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.child_terms)).setChecked(true);
        // Ticking the terms box starts the terms screen with from="2", which selects the
        // family-member terms text.
        Intent terms = shadowOf(add).getNextStartedActivity();
        assertEquals("2", terms.getStringExtra("from"));
        TermsAndConditionActivity termsScreen = Robolectric.buildActivity(TermsAndConditionActivity.class, terms).setup().get();
        TextView termsText = termsScreen.findViewById(R.id.terms_text);
        // The terms text is fetched, so the test waits for it.
        await(() -> termsText.getText().toString().contains("family members you book rides for"));

        add.findViewById(R.id.llDOB).performClick();
        // Runs pending main-thread work so the date picker fragment is added and can be found by
        // its tag.
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) add.getSupportFragmentManager().findFragmentByTag("Date Picker Dialog");
        assertTrue(picker.isAdded());
        // The month is zero-based: 2018, 2, 5 is shown as 2018/03/05.
        add.onDateSet(picker, 2018, 2, 5);
        assertEquals("2018/03/05", ((TextView) add.findViewById(R.id.llDOB)).getText().toString());
        add.findViewById(R.id.ll_submit).performClick();
        await(add::isFinishing);
        assertEquals("Family member added", ShadowToast.getTextOfLatestToast());

        // Even a cancelled result with no data makes the list reload, here to three rows.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_CANCELED, null);
        await(() -> rows.getChildCount() == 3);
        assertEquals("+233201112225", ((TextView) row(rows, "Esi Mensah").findViewById(R.id.phone)).getText().toString());
    }

    @Test
    public void membersAreDeletedOrPickedForTheCaller() throws Exception {
        ChildListActivity list = Robolectric.setupActivity(ChildListActivity.class);
        PlaceHolderView rows = list.findViewById(R.id.placeholder);
        await(() -> rows.getChildCount() == 2);
        row(rows, "Ama Mensah").findViewById(R.id.ll_delete).performClick();
        // Deleting Ama leaves one row.
        await(() -> rows.getChildCount() == 1);
        assertEquals("Family member deleted", ShadowToast.getTextOfLatestToast());

        // Tapping a row's item area picks that member: result code 113 and its id "2" go back to
        // the caller, and the screen finishes.
        row(rows, "Yaw Mensah").findViewById(R.id.ll_item).performClick();
        assertEquals(113, shadowOf(list).getResultCode());
        assertEquals("2", shadowOf(list).getResultIntent().getStringExtra("child_id"));
        assertTrue(list.isFinishing());

        // Without members the backend answers result 0 and the screen says there are none.
        ChildListActivity again = Robolectric.setupActivity(ChildListActivity.class);
        // This second list starts with the single member left by the deletion above.
        PlaceHolderView againRows = again.findViewById(R.id.placeholder);
        await(() -> againRows.getChildCount() == 1);
        row(againRows, "Yaw Mensah").findViewById(R.id.ll_delete).performClick();
        await(() -> again.findViewById(R.id.nochild).getVisibility() == View.VISIBLE);
    }

    @Test
    public void incompleteFormsAreRefused() throws Exception {
        // An empty name is refused on the device with a literal message.
        AddChildDetail empty = fill("", "201112225", "7");
        empty.findViewById(R.id.ll_submit).performClick();
        assertEquals("Please fill out the details first !", ShadowToast.getTextOfLatestToast());

        // With every field filled but no gender chosen, the select_gender resource message is
        // shown.
        AddChildDetail noGender = fill("Esi", "201112225", "7");
        noGender.findViewById(R.id.ll_submit).performClick();
        assertEquals(noGender.getString(R.string.select_gender), ShadowToast.getTextOfLatestToast());

        // The terms are not ticked: the backend refuses and the form stays open.
        ((RadioButton) noGender.findViewById(R.id.radio_male)).setChecked(true);
        noGender.findViewById(R.id.ll_submit).performClick();
        await(() -> "Please accept the terms for family members".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(noGender.isFinishing());

        // The phone field keeps digits only, up to the country's 9.
        ((EditText) noGender.findViewById(R.id.et_child_phone)).setText("20a111-22256789");
        // "20a111-22256789" loses the letter and the dash to become 13 digits, "2011122256789",
        // and then keeps only the first 9, "201112225".
        assertEquals("201112225", ((EditText) noGender.findViewById(R.id.et_child_phone)).getText().toString());
    }
}
