/*
 * Posts the driver type and segment to get a document list and draws one row per document, with
 * its name and status. Tapping a row remembers that document's id and opens the gallery. The
 * picked image is copied into the cache and posted as a multipart upload with the same id and
 * segment. After a successful upload the list is fetched again so the new status shows. The
 * remembered id survives activity recreation through the saved state.
 */
package com.drarovel.all_in_one.carpooling.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.carpooling.utils.API_S;
import com.drarovel.all_in_one.carpooling.utils.ApiManager;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * The documents a carpool driver ("for" driver) of the segment must upload, with their status; a
 * tapped document takes a picture from the gallery and uploads it.
 */
public class UploadDocumentActivity extends BaseActivity implements ApiManager.APIFETCHER {
    /**
     * Request code that ties the gallery result back to this screen.
     */
    private static final int PICK_IMAGE = 401;

    private SessionManager sessionManager;
    private ApiManager apiManager;
    private LinearLayout list;
    /**
     * The document whose row was tapped last; the picked image is uploaded under this id.
     */
    private int documentId;

    /** The get-document-list answer. */
    static class Documents {
        List<Document> data;

        static class Document {
            int id;
            String name;
            String status;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the id so that an image picked after the activity was recreated still goes to
        // the document that was tapped.
        if (savedInstanceState != null) {
            documentId = savedInstanceState.getInt("document_id");
        }
        setContentView(R.layout.activity_list);
        sessionManager = new SessionManager(this);
        apiManager = new ApiManager(this, this);
        changeStatusbarColour("" + sessionManager.getPrimaryColor());
        ((TextView) findViewById(R.id.list_title)).setText(R.string.documents);
        list = findViewById(R.id.list_items);
        findViewById(R.id.list_back).setOnClickListener(v -> finish());
        load();
    }

    private void load() {
        HashMap<String, String> params = new HashMap<>();
        // The empty-string prefix turns a missing extra into the text "null".
        params.put("for", "" + getIntent().getStringExtra("for"));
        params.put("segment_id", "" + getIntent().getStringExtra("segment_id"));
        apiManager._post(API_S.Endpoints.DOCUMENT_LIST, API_S.Endpoints.DOCUMENT_LIST, params, sessionManager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("document_id", documentId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick, or a result without a content Uri.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The cache name is keyed by document id, so document 7 gives document_7.jpg, and picking
        // again for the same document overwrites that copy.
        File image = new File(getCacheDir(), "document_" + documentId + ".jpg");
        // Try-with-resources closes both streams even when the copy fails.
        try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(image)) {
            byte[] buffer = new byte[8192];
            // Copies 8192 bytes at a time until read returns -1 at the end of the stream.
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // A failed copy shows its message and sends no upload.
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("document_id", "" + documentId);
        params.put("segment_id", "" + getIntent().getStringExtra("segment_id"));
        HashMap<String, File> files = new HashMap<>();
        files.put("document_image", image);
        // The image travels as the document_image part, next to the document and segment ids.
        apiManager._post_image(API_S.Endpoints.UPLOAD_DOC, API_S.Endpoints.UPLOAD_DOC, params, files, sessionManager);
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // State 0 shows the spinner, and any other state hides it.
        findViewById(R.id.list_progress).setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFetchComplete(Object data, String tag) {
        // Replies are told apart by tag: an upload reply reloads the list instead of being parsed
        // as documents.
        if (tag.equals(API_S.Endpoints.UPLOAD_DOC)) {
            Toast.makeText(this, R.string.document_uploaded, Toast.LENGTH_SHORT).show();
            load();
            return;
        }
        // Cleared first so a reload replaces the rows instead of adding to them.
        list.removeAllViews();
        for (Documents.Document document : SingletonGson.getInstance().fromJson("" + data, Documents.class).data) {
            View row = LayoutInflater.from(this).inflate(R.layout.row_notification, list, false);
            ((TextView) row.findViewById(R.id.notification_title)).setText(document.name);
            ((TextView) row.findViewById(R.id.notification_message)).setText(document.status);
            // The id is stored before the picker opens because the result callback receives only
            // the picked content.
            row.setOnClickListener(v -> {
                documentId = document.id;
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            });
            list.addView(row);
        }
    }

    @Override
    public void onFetchResultZero(String message, String tag) {
        // Zero-result answers from both the list and the upload only show a toast.
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
    }
}
