/*
 * Tests the profile screen against the backend that BackendRule provides. Before each test a user
 * is signed in and a config with both switches off is stored. Each test then opens the screen and
 * waits until the backend has recorded that user's player id. Views are driven directly, and each
 * test checks the backend's stored user, the local session, toasts or the next started activity.
 * Some tests store a different config before opening the screen, to turn on reward points or the
 * phone OTP flow. One test registers a content provider that serves a single picture for the
 * gallery pick.
 */
package com.drarovel.all_in_one.taxi.activities;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.StartConfig;
import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.ui.otpScreen.OTPVerifierActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Format template with two %s slots that are filled with the literal text true or false. The
     * first sets mileage_reward and the second sets register.user_phone_otp, so
     * String.format(CONFIG, "true", "false") turns on reward points and leaves OTP off. Its one
     * country allows exactly 9 phone digits (minNumPhone and maxNumPhone are both 9), and the
     * phone tests rely on that.
     */
    private static final String CONFIG = "{\"result\":\"1\",\"data\":{\"mileage_reward\":%s,"
            + "\"general_config\":{\"emergency_contact\":true},\"register\":{\"gender\":true,\"user_phone_otp\":%s},"
            + "\"countries\":[{\"id\":\"1\",\"name\":\"Ghana\",\"phonecode\":\"+233\",\"minNumPhone\":\"9\",\"maxNumPhone\":\"9\"}]}}";

    /** The gallery app: one picture, profile.jpg. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself; the test sets this
         * before the screen opens the picked uri.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every uri gets one row with only DISPLAY_NAME set to profile.jpg, and the upload
            // test later expects a file of that name in the app's files dir.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"profile.jpg"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the same file read-only whatever the uri or mode; ParcelFileDescriptor.open
            // throws FileNotFoundException if the file is absent.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert gives null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void signedIn() {
        // The default config turns off both reward points and OTP; a test that needs either one
        // stores its own config before calling open.
        StartConfig.store(rule, String.format(CONFIG, "false", "false"));
        // The stored code +233 and number 201234567 are what the tests later expect combined as
        // +233201234567.
        rule.session.createLoginSession("1", "Asha", "Mensah", "asha@example.com", "secret123", "201234567",
                "+233", "null", "2", "2", "0", "1", "", "GHS");
    }

    private EditProfileActivity open() throws Exception {
        EditProfileActivity activity = Robolectric.setupActivity(EditProfileActivity.class);
        // UserDetail answered: the player id is set from the push service by then.
        await(() -> rule.backend.state().getAsJsonArray("users").get(0).getAsJsonObject().has("player_id"));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the backend's state again on each call, so it reflects the latest save; the signed-in
     * user is the first entry in users.
     */
    private JsonObject asha() {
        return rule.backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void showsTheProfileAndSavesEditedNamesAndEmail() throws Exception {
        EditProfileActivity activity = open();
        assertEquals("Asha", text(activity, R.id.first_name_txt));
        assertEquals("+233", text(activity, R.id.tvSelectPhone));
        assertEquals("201234567", text(activity, R.id.edt_enter_phone));
        assertTrue(((RadioButton) activity.findViewById(R.id.radio2)).isChecked());
        // Save stays hidden until a field is edited, and the next assertion checks that it
        // appears.
        assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());

        ((EditText) activity.findViewById(R.id.last_name_txt)).setText("Owusu");
        ((EditText) activity.findViewById(R.id.emailAddressTxt)).setText("asha.owusu@example.com");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
        activity.findViewById(R.id.save).performClick();
        // The session email is awaited first; after that, the backend's last name and phone are
        // checked, with the phone stored as code plus number.
        await(() -> "asha.owusu@example.com".equals(rule.session.getUserDetails().get("user_email")));
        assertEquals("Owusu", asha().get("last_name").getAsString());
        assertEquals("+233201234567", asha().get("phone").getAsString());
        assertEquals("Owusu", rule.session.getUserDetails().get("user_last_name"));
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedWithTheProfile() throws Exception {
        Gallery.picture = File.createTempFile("picture", ".jpg");
        Files.write(Gallery.picture.toPath(), new byte[]{1, 2, 3, 4});
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        EditProfileActivity activity = open();
        activity.findViewById(R.id.ivProfilePicUpload).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the chooser list is the option whose started intent is ACTION_PICK, as the
        // next assertion confirms.
        chooser.getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/7")));
        // Runs the work the pick result posted on the main looper before save is tapped.
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.save).performClick();
        await(() -> "uploads/profile/profile.jpg".equals(rule.session.getUserDetails().get("user_image")));
        // Four bytes, the same as the temp file written above, in a file named after the
        // provider's display name.
        assertEquals(4, new File(activity.getFilesDir(), "profile.jpg").length());
    }

    @Test
    public void phoneNumbersAreCheckedOnTheDeviceAndByTheBackend() throws Exception {
        EditProfileActivity activity = open();
        EditText phone = activity.findViewById(R.id.edt_enter_phone);
        // Too short, also once the leading 0 is dropped from the 9 characters the field takes.
        for (String tooShort : new String[]{"20999", "020999000"}) {
            phone.setText(tooShort);
            activity.findViewById(R.id.save).performClick();
            assertEquals(activity.getString(R.string.valid_phone), ShadowToast.getTextOfLatestToast());
        }

        // Kofi has this number.
        phone.setText("209876543");
        activity.findViewById(R.id.save).performClick();
        // This number passes the length check; the backend refuses it because another user already
        // has it.
        await(() -> "This phone number is already registered".equals(ShadowToast.getTextOfLatestToast()));

        phone.setText("209990001");
        activity.findViewById(R.id.save).performClick();
        // A free 9-digit number is saved with the +233 code in front.
        await(() -> "+233209990001".equals(asha().get("phone").getAsString()));
    }

    @Test
    public void rewardPointsAreRedeemedAndTheBalanceReloads() throws Exception {
        // Replaces the config stored before the test with one that turns reward points on, before
        // the screen opens.
        StartConfig.store(rule, String.format(CONFIG, "true", "false"));
        EditProfileActivity activity = open();
        // The backend starts this user at 120 points; redeeming 20 should leave 120 - 20 = 100.
        await(() -> "120 Points".equals(text(activity, R.id.points_text)));
        activity.findViewById(R.id.redeem_reward).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.enter_name)).setText("20");
        dialog.findViewById(R.id.btnContinue).performClick();
        await(() -> "100 Points".equals(text(activity, R.id.points_text)));
    }

    @Test
    public void withPhoneOtpTheNumberChangesThroughTheVerifier() throws Exception {
        StartConfig.store(rule, String.format(CONFIG, "false", "true"));
        EditProfileActivity activity = open();
        // With OTP on, the phone is shown as one text with the code in front, and it changes
        // through the verifier rather than the editable field.
        await(() -> "+233201234567".equals(text(activity, R.id.phoneTxt)));
        activity.findViewById(R.id.editPhoneBtn).performClick();
        Intent verify = shadowOf(activity).getNextStartedActivity();
        assertEquals("PHONE", verify.getStringExtra("VERIFIER_MODE"));

        OTPVerifierActivity verifier = Robolectric.buildActivity(OTPVerifierActivity.class, verify).setup().get();
        ((EditText) verifier.findViewById(R.id.verify_value)).setText("209876543");
        verifier.findViewById(R.id.send_otp).performClick();
        // A duplicate number is refused before any code is sent.
        await(() -> "This phone number is already registered".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) verifier.findViewById(R.id.verify_value)).setText("209990002");
        verifier.findViewById(R.id.send_otp).performClick();
        await(() -> verifier.findViewById(R.id.otp_code).getVisibility() == View.VISIBLE);
        ((EditText) verifier.findViewById(R.id.otp_code)).setText("wrong");
        verifier.findViewById(R.id.verify_otp).performClick();
        // The wrong code is rejected at once, without a wait.
        assertEquals(verifier.getString(R.string.invalid_otp), ShadowToast.getTextOfLatestToast());
        // Reads the code the backend recorded in otp_outbox, keyed by the full number with its
        // code.
        String code = rule.backend.state().getAsJsonObject("otp_outbox").get("+233209990002").getAsString();
        ((EditText) verifier.findViewById(R.id.otp_code)).setText(code);
        verifier.findViewById(R.id.verify_otp).performClick();
        assertTrue(verifier.isFinishing());

        shadowOf(activity).receiveResult(verify, shadowOf(verifier).getResultCode(), shadowOf(verifier).getResultIntent());
        // The screen shows the verified number at once, but the backend's phone changes only after
        // save.
        assertEquals("+233209990002", text(activity, R.id.phoneTxt));
        activity.findViewById(R.id.save).performClick();
        await(() -> "+233209990002".equals(asha().get("phone").getAsString()));
    }

    @Test
    public void emergencyContactsOpenFromTheProfileAndAreAddedAndDeleted() throws Exception {
        EditProfileActivity activity = open();
        activity.findViewById(R.id.rlEmergencyContacts).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        EmergencyContatcsActivity contacts = Robolectric.buildActivity(EmergencyContatcsActivity.class, opened).setup().get();
        // The contacts screen starts empty and reports it with this toast.
        await(() -> "No emergency contact added".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = contacts.findViewById(R.id.contacts);

        ((EditText) contacts.findViewById(R.id.contact_name)).setText("Kwame");
        ((EditText) contacts.findViewById(R.id.contact_number)).setText("+233205550001");
        contacts.findViewById(R.id.add_contact).performClick();
        // The adapter can still be null before the first load, so it is null-checked before the
        // count.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Each row is shown as the name, two spaces, then the number.
        assertEquals("Kwame  +233205550001", list.getAdapter().getItem(0));

        // A long press on position 0 deletes that contact; the await then waits for the list to
        // reload empty.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        await(() -> list.getAdapter().getCount() == 0);
    }
}
