/*
 * Tests the document list and the photo uploader it opens, with documents served by the backend
 * rule. The two lookup helpers find a row by its shown name. uploaderWithPicture builds the
 * uploader from a row's intent and answers its image pick with a small temporary file. The
 * uploader has to be built from an intent because its expiry and number prompts depend on that
 * intent's extras. The tests cover submission blocked by a missing document, which rows can be
 * tapped, and the checks made before upload.
 */
package com.drarovel.all_in_one.multiService.ui.docpackage;

import static com.drarovel.all_in_one.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.all_in_one.BackendRule;
import com.drarovel.all_in_one.R;
import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {
    @Rule
    public BackendRule rule = new BackendRule();

    /**
     * Scans the list's children in order and returns the first whose name text matches; a missing
     * name fails the test with an AssertionError naming it.
     */
    private static View row(PlaceHolderView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.document_name_txt)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String status(PlaceHolderView list, String name) {
        return ((TextView) row(list, name).findViewById(R.id.document_status_txt)).getText().toString();
    }

    /** Opens the uploader that the row's tap started, with a picture picked from the gallery. */
    private static PhotoUploaderActivity uploaderWithPicture(Intent opened) throws Exception {
        PhotoUploaderActivity uploader = Robolectric.buildActivity(PhotoUploaderActivity.class, opened).setup().get();
        // The image tap starts a picker; its intent is answered with the result below, so no
        // gallery is needed.
        uploader.findViewById(R.id.document_image).performClick();
        Intent pick = shadowOf(uploader).getNextStartedActivity();
        // A temporary file with three bytes is enough here, since its Uri is all the result
        // carries.
        File picture = File.createTempFile("licence", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(uploader).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return uploader;
    }

    @Test
    public void uploadingTheMissingDocumentLetsTheUserSubmit() throws Exception {
        // The controller is kept so the list can be paused and resumed after the upload.
        ActivityController<DocumentActivity> controller = Robolectric.buildActivity(DocumentActivity.class).setup();
        DocumentActivity activity = controller.get();
        PlaceHolderView list = activity.findViewById(R.id.placeholder);
        // The backend serves three documents, so waiting for three rows means the list has fully
        // loaded.
        await(() -> list.getChildCount() == 3);
        assertEquals(activity.getString(R.string.upload_document), status(list, "Driving Licence"));
        assertEquals(activity.getString(R.string.verified), status(list, "National ID"));
        // Submitting while a document is still missing only shows a toast.
        activity.findViewById(R.id.submit).performClick();
        assertEquals(activity.getString(R.string.upload_documennt), ShadowToast.getTextOfLatestToast());

        row(list, "Driving Licence").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The row's intent carries the expiry flag, which is why this uploader will ask for a
        // date.
        assertEquals("1", opened.getStringExtra("EXPIRY_DATE"));
        PhotoUploaderActivity uploader = uploaderWithPicture(opened);
        uploader.findViewById(R.id.expiry_date_txt).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so month 0 is January and the field must read
        // 2099-01-31.
        picker.updateDate(2099, 0, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView expiry = uploader.findViewById(R.id.expiry_date_txt);
        await(() -> "2099-01-31".equals(expiry.getText().toString()));
        ((EditText) uploader.findViewById(R.id.document_number_edt)).setText("DL-4471");
        uploader.findViewById(R.id.upload).performClick();
        await(uploader::isFinishing);

        // Pausing and resuming reloads the list, and the uploaded row now reads as pending.
        controller.pause().resume();
        await(() -> activity.getString(R.string.verification_pending).equals(status(list, "Driving Licence")));
        // With nothing missing, submit shows a dialog instead of a toast, and confirming it
        // finishes the screen.
        activity.findViewById(R.id.submit).performClick();
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
    }

    @Test
    public void onlyMissingAndRejectedRowsOpenTheUploader() throws Exception {
        DocumentActivity activity = Robolectric.setupActivity(DocumentActivity.class);
        PlaceHolderView list = activity.findViewById(R.id.placeholder);
        await(() -> list.getChildCount() == 3);
        // A verified row starts nothing when tapped.
        row(list, "National ID").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertEquals(activity.getString(R.string.rejected), status(list, "Proof of address"));
        row(list, "Proof of address").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Built from the rejected row's intent without a picture: the expiry field is hidden for
        // this row, and upload is refused until an image is picked.
        PhotoUploaderActivity empty = Robolectric.buildActivity(PhotoUploaderActivity.class, opened).setup().get();
        assertEquals(View.GONE, empty.findViewById(R.id.expiry_date_txt).getVisibility());
        empty.findViewById(R.id.upload).performClick();
        assertEquals(empty.getString(R.string.select_document_image), ShadowToast.getTextOfLatestToast());

        // The same intent opens a second uploader, this time with a picture; nothing else is asked
        // for, so the upload finishes.
        PhotoUploaderActivity uploader = uploaderWithPicture(opened);
        uploader.findViewById(R.id.upload).performClick();
        await(uploader::isFinishing);
        assertEquals("Document uploaded successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiryDateAndNumberAreAskedForWhereRequired() throws Exception {
        // Built by hand with both the expiry and the number flags set, to test the order of the
        // checks before upload.
        Intent opened = new Intent().putExtra("DOCUMENT_ID", "1").putExtra("EXPIRY_DATE", "1")
                .putExtra("DOCUMENT_NUMBER_FIELD", "1");
        PhotoUploaderActivity uploader = uploaderWithPicture(opened);
        uploader.findViewById(R.id.upload).performClick();
        assertEquals(uploader.getString(R.string.select_expiry_date), ShadowToast.getTextOfLatestToast());

        uploader.findViewById(R.id.expiry_date_txt).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView expiry = uploader.findViewById(R.id.expiry_date_txt);
        await(() -> expiry.length() > 0);
        uploader.findViewById(R.id.upload).performClick();
        // The number is checked after the date, and the uploader stays open while it is missing.
        assertEquals(uploader.getString(R.string.enter_document_number), ShadowToast.getTextOfLatestToast());
        assertFalse(uploader.isFinishing());
    }
}
