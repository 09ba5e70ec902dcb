/*
 * Tapping the image launches a picker for any image type, and the chosen picture is copied into a
 * cache file that becomes the upload source and the preview. The date field opens a picker that
 * starts tomorrow, and upload checks picture, date and number in that order before posting the
 * fields with the file under document_image through ApiManagerNew. The manager drives the progress
 * indicator through onAPIRunningState and then calls onFetchComplete, which shows the server's
 * message and closes the screen, or onFetchResultZero, which shows the message and keeps the
 * screen open for another try.
 */
package com.drarovel.all_in_one.multiService.ui.docpackage;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.Apis;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.google.gson.JsonParser;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Uploads the picture of one document of DocumentActivity's list, with its expiry date when the
 * EXPIRY_DATE extra is "1" and its number when DOCUMENT_NUMBER_FIELD is "1". The backend then marks
 * the document as pending verification, and the list reloads when this screen closes.
 */
public class PhotoUploaderActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    /**
     * Request code that ties the result in onActivityResult to the picker launched from the image
     * tile.
     */
    private static final int GALLERY_PICKER = 124;

    @BindView(R.id.document_image)
    ImageView document_image;
    @BindView(R.id.expiry_date_txt)
    TextView expiry_date_txt;
    @BindView(R.id.document_number_edt)
    EditText document_number_edt;
    @BindView(R.id.upload)
    TextView upload;
    @BindView(R.id.progress)
    AVLoadingIndicatorView progressIndicator;

    private ApiManagerNew apiManager;
    private SessionManager sessionManager;
    private String documentId;
    private boolean expiryRequired;
    private boolean numberRequired;
    /**
     * Empty until a date is picked, and posted as it is, so a document without an expiry sends an
     * empty expire_date.
     */
    private String expiryDate = "";
    /**
     * Null until a picture has been copied; upload refuses to post while it is null.
     */
    private File image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_uploader);
        ButterKnife.bind(this);
        apiManager = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));
        documentId = getIntent().getStringExtra(Apis.keys.DOCUMENT_ID);
        // Only the exact string "1" turns a requirement on; a missing extra or any other value
        // leaves it off and hides its field.
        expiryRequired = "1".equals(getIntent().getStringExtra(Apis.keys.EXPIRY_DATE));
        numberRequired = "1".equals(getIntent().getStringExtra("DOCUMENT_NUMBER_FIELD"));
        expiry_date_txt.setVisibility(expiryRequired ? View.VISIBLE : View.GONE);
        document_number_edt.setVisibility(numberRequired ? View.VISIBLE : View.GONE);

        document_image.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY_PICKER));
        expiry_date_txt.setOnClickListener(v -> pickExpiryDate());
        upload.setOnClickListener(v -> upload());
    }

    /** An expiry date lies after today. */
    private void pickExpiryDate() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) -> {
            // The picker's month is zero-based, hence month + 1 (month index 0 becomes "01");
            // Locale.US keeps the digits ASCII whatever the device language.
            expiryDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            expiry_date_txt.setText(expiryDate);
        }, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // The minimum date blocks today and every earlier day in the picker, not just the initial
        // selection.
        dialog.getDatePicker().setMinDate(tomorrow.getTimeInMillis());
        dialog.show();
    }

    private void upload() {
        // Only the first missing item is reported, so a user with neither picture nor date is
        // first asked for the picture.
        if (image == null) {
            Toast.makeText(this, R.string.select_document_image, Toast.LENGTH_SHORT).show();
        } else if (expiryRequired && expiryDate.isEmpty()) {
            Toast.makeText(this, R.string.select_expiry_date, Toast.LENGTH_SHORT).show();
        } else if (numberRequired && document_number_edt.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, R.string.enter_document_number, Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("document_id", "" + documentId);
            params.put("expire_date", expiryDate);
            // The trimmed number is sent even when no number is required.
            params.put("document_number", document_number_edt.getText().toString().trim());
            HashMap<String, File> files = new HashMap<>();
            files.put("document_image", image);
            apiManager._post_image("UPLOAD_DOCUMENT", Apis.EndPoints.UPLOAD_DOCUMENT, params, files, sessionManager);
        }
    }

    /** Copies the picked picture into the cache, from where it is shown and uploaded. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request code or a result without a content URI leaves the
        // current picture as it was.
        if (requestCode != GALLERY_PICKER || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The name depends only on the document id, so picking again for the same document writes
        // over the same cache file.
        File file = new File(getCacheDir(), "document_" + documentId + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // image is assigned only after the copy has run to the end without an exception.
            image = file;
            document_image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        } catch (Exception e) {
            // Any failure to open or copy the picked content ends here with a toast, and image is
            // not assigned.
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 marks a running request; any other value hides the indicator.
        if (state == 0) {
            progressIndicator.smoothToShow();
        } else {
            progressIndicator.smoothToHide();
        }
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Takes the top-level message string of the JSON reply for the toast before the screen
        // closes.
        Toast.makeText(this, JsonParser.parseString("" + data).getAsJsonObject().get("message").getAsString(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // The screen stays open, so the user can correct the input and upload again.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
