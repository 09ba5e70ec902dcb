/*
 * Lists the user's documents with their verification status and lets the user open an upload
 * screen for documents not yet uploaded or rejected. Each onResume posts a DOCUMENT request, so
 * the list is fetched again whenever the screen comes back to the front, for example after
 * PhotoUploaderActivity closes. onFetchComplete parses the response into modelUserDocument, clears
 * the placeholder list and adds one HolderDocumentItem per entry. Submit checks that same model
 * and lets the user leave only when no entry still has status 0.
 */
package com.drarovel.all_in_one.multiService.ui.docpackage;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.model.ModelUserDocument;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.annotations.Click;
import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Position;
import com.mindorks.placeholderview.annotations.Resolve;
import com.wang.avi.AVLoadingIndicatorView;

public class DocumentActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {
    RelativeLayout back;

    @BindView(R.id.placeholder)
    PlaceHolderView placeholder;
    @BindView(R.id.progress)
    AVLoadingIndicatorView progressIndicator;


    ApiManagerNew apiManager;
    SessionManager sessionManager;
    /**
     * Last parsed document list; it stays null until the first DOCUMENT response arrives, and
     * submit does nothing while it is null.
     */
    ModelUserDocument modelUserDocument;
    ProgressDialog progressDialog;


    private static final String TAG = "DOCUMENT_ACTIVITY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        ButterKnife.bind(this);
        apiManager = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(this);
        // Indicator style and color come from session values; Color.parseColor throws
        // IllegalArgumentException if the stored color is not a valid color string.
        progressIndicator.setIndicator(sessionManager.getLoadingBar());
        progressIndicator.setIndicatorColor(Color.parseColor(sessionManager.getPrimaryColor()));

    }

    @Override
    protected void onResume() {
        super.onResume();

        try {

            // Runs on every resume rather than once in onCreate, so status changes after an upload
            // show when the user returns; send failures are only printed.
            apiManager._post("DOCUMENT",
                    "https://api.example/public/api/user/userDocList", null,sessionManager);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.back, R.id.submit})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // A status of 0 on any document blocks submit with a toast; statuses 1, 2 and 3
                // all pass, so pending or rejected documents do not block it.
                if (modelUserDocument != null) {
                    for (int i = 0; i < modelUserDocument.getData().size(); i++) {
                        if (modelUserDocument.getData().get(i).getDocument_verification_status().equalsIgnoreCase("0")) {
                            Toast.makeText(this, "" + getResources().getString(R.string.upload_documennt), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    // Non-cancelable alert; OK only closes this screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.Alert);
                    builder.setMessage(R.string.Document_uploaded_successfully_please_login_again);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();

                }
                break;
        }
    }

    @Override
    public void onAPIRunningState(int state, String nameFetcher) {

    }

    @Override
    public void onFetchComplete(Object result, String nameFetcher) {
        try {
            switch (nameFetcher) {
                case "DOCUMENT":
                    modelUserDocument = SingletonGson.getInstance().fromJson("" + result, ModelUserDocument.class);
                    // Only a result of 1 rebuilds the list; any other result keeps the rows from
                    // the previous response.
                    if (modelUserDocument.getResult().equalsIgnoreCase("1")) {
                        try {
                            // Old rows are removed before new ones are added, so a repeated resume
                            // does not duplicate entries; errors while clearing are printed and
                            // the rebuild goes on.
                            placeholder.refresh();
                            placeholder.getAdapter().notifyDataSetChanged();
                            placeholder.removeAllViews();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < modelUserDocument.getData().size(); i++) {
                            HolderDocumentItem holderItem = new HolderDocumentItem(modelUserDocument.getData().get(i));
                            placeholder.addView(holderItem);
                        }
                    }


            }
        } catch (Exception e) {
            // Parse errors or a missing result field end here with a log entry and no change to
            // the UI.
            DrarovelLog.logE(TAG, "Exception caught onfetchcomplete " + e.getMessage());
        }
    }

    @Override
    public void onFetchResultZero(String result, String nameFetcher) {

    }

    @Layout(R.layout.item_document_list)
    private class HolderDocumentItem {
        ModelUserDocument.DataBean dataBean;
        public HolderDocumentItem(ModelUserDocument.DataBean dataBean) {
            this.dataBean = dataBean;
        }
        @com.mindorks.placeholderview.annotations.View(R.id.document_name_txt)
        private TextView document_name_txt;
        @com.mindorks.placeholderview.annotations.View(R.id.document_status_txt)
        private TextView document_status_txt;
        @Position
        private int mPosition;

        @Resolve
        private void onResolved()
        {
            try {
                document_name_txt.setText("" + dataBean.getDocumentname());
                // A non-numeric status throws inside this try, so the name is shown but the status
                // text keeps whatever the layout set.
                setViewAccordingToStatus(Integer.parseInt("" + dataBean.getDocument_verification_status()));
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }


        @Click(R.id.rr)
        private void OnRootElementClick() {

            // Only status 0 (not uploaded) and 3 (rejected) open the uploader; tapping a pending
            // or verified row does nothing.
            if (dataBean.getDocument_verification_status().equalsIgnoreCase("0")||
                    dataBean.getDocument_verification_status().equalsIgnoreCase("3")) {
                // Each extra is sent as a string, so a null expiry date arrives as the text null.
                startActivity(new Intent(DocumentActivity.this, PhotoUploaderActivity.class)
                        .putExtra("DOCUMENT_ID", "" + dataBean.getId()).putExtra("EXPIRY_DATE", "" + dataBean.getExpire_date())
                        .putExtra("DOCUMENT_NUMBER_FIELD",""+dataBean.getDocument_number_required()));
            }
        }


        /**
         * Maps status codes 0 to 3 onto labels; any other code leaves the status text unchanged.
         */
        public void setViewAccordingToStatus(int id) {
            switch (id) {
                case 0:
                    document_status_txt.setText(R.string.upload_document);
                    break;
                case 1:
                    document_status_txt.setText(R.string.verification_pending);
                    break;
                case 2:
                    document_status_txt.setText(R.string.verified);
                    break;
                case 3:
                    document_status_txt.setText(R.string.rejected);
            }
        }
    }
}
