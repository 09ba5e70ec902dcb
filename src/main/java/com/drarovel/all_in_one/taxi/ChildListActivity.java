/*
 * Shows the user's family members and lets the user add, delete or pick one. onCreate loads the
 * list under tag CHILD_DETAILS. Adding opens AddChildDetail with request code 100 and reloads when
 * it returns, and deleteDriver posts the id under tag DELETE CHILD, whose success triggers another
 * reload. onFetchComplete dispatches on these two tags, and a zero result for the list clears it
 * and shows the empty text. getData ends the screen with result code 113 and the chosen id under
 * child_id.
 */
package com.drarovel.all_in_one.taxi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.DrarovelLog;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.drarovel.all_in_one.multiService.utils.SingletonGson;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.HashMap;

public class ChildListActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {

    /**
     * Holds only the latest list response and is replaced on each CHILD_DETAILS reply.
     */
    Model_Child_List model_child_list;
    ProgressDialog progressDialog;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.placeholder)
    PlaceHolderView placeholder;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swiperefreshLayout;
    @BindView(R.id.add_child)
    LinearLayout add_child;
    @BindView(R.id.nochild)
    TextView no_member;

    private SessionManager sessionManager;
    private ApiManagerNew apiManagerNew;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_child_list);
        ButterKnife.bind(this);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(getResources().getString(R.string.loading));
        this.apiManagerNew = new ApiManagerNew(this, this);
        this.sessionManager = new SessionManager(this);
        try {
            apiManagerNew._post("CHILD_DETAILS", "https://backend.example/public/api/user/ListFamilyMember", new HashMap<>(), sessionManager);
        } catch (Exception exception) {
            DrarovelLog.logE("**CHILDLIST", "Exception caught while calling API " + exception.getMessage());
        }

        this.add_child.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(ChildListActivity.this, AddChildDetail.class);
                // Request code 100 is what onActivityResult tests before reloading the list.
                ChildListActivity.this.startActivityForResult(intent, 100);
            }
        });
        this.iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ChildListActivity.this.finish();
            }
        });
    }

    public void onAPIRunningState(int state, String tag) {
        if (state == 0) {
            this.progressDialog.show();
        } else if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    public void onFetchComplete(Object response, String tag) {
        Log.d("**CHILD LIST==", "" + response);
        if (tag.equals("CHILD_DETAILS")) {
            this.model_child_list = SingletonGson.getInstance().fromJson("" + response, Model_Child_List.class);
            if (this.model_child_list.getResult().equals("1")) {
                this.no_member.setVisibility(View.GONE);
                // The list is cleared before the rows are re-added, so each reply rebuilds it from
                // scratch and earlier rows never pile up.
                this.placeholder.removeAllViews();
                this.placeholder.getViewAdapter().notifyDataSetChanged();

                for (int i = 0; i < this.model_child_list.getData().size(); ++i) {
                    Holder_Child_List holder = new Holder_Child_List(this,
                            this.model_child_list.getData().get(i),
                            this.sessionManager, this.root, this.placeholder, "" + this.getIntent().getStringExtra("checkout"),
                            ChildListActivity.this);
                    this.placeholder.addView(holder);
                }
            }
        }

        if (tag.equals("DELETE CHILD")) {
            Model_ChildList_Delete delete = SingletonGson.getInstance().fromJson("" + response,
                    Model_ChildList_Delete.class);
            // On success the list is fetched again instead of removing the row locally, so the
            // shown list is rebuilt from the server's reply.
            if (delete.getResult().equals("1")) {
                Toast.makeText(this, "" + delete.getMessage(), Toast.LENGTH_SHORT).show();

                try {
                    apiManagerNew._post("CHILD_DETAILS", "https://backend.example/public/api/user/ListFamilyMember", new HashMap<>(), sessionManager);
                } catch (Exception exception) {
                    DrarovelLog.logE("**CHILDLIST", "Exception caught while calling API " + exception.getMessage());
                }
            }
        }

    }

    /**
     * Only the list tag is handled; a zero result for a delete shows nothing, and the list stays
     * as it was.
     */
    public void onFetchResultZero(String result, String tag) {
        if (tag.equals("CHILD_DETAILS")) {
            this.placeholder.removeAllViews();
            this.placeholder.getViewAdapter().notifyDataSetChanged();
            this.no_member.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the given id to the delete endpoint under tag DELETE CHILD; onFetchComplete handles
     * the reply and reloads the list on result "1".
     */
    public void deleteDriver(String id) {
        Log.d("**driver_id", id);

        try {
            HashMap<String, String> params = new HashMap();
            params.put("id", id);
            apiManagerNew._post("DELETE CHILD", "https://backend.example/public/api/user/DeleteFamilyMember", params, this.sessionManager);
        } catch (Exception exception) {
            DrarovelLog.logE("**CHILDLIST", "Exception caught while calling API " + exception.getMessage());
        }
    }

    public void getData(String id) {
        Log.d("**driver_id", id);
        Intent intent = new Intent();
        intent.putExtra("child_id", id);
        // The caller receives result code 113 with child_id, not RESULT_OK.
        setResult(113, intent);
        this.finish();
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * resultCode is not checked. AddChildDetail finishes without setting a result, so any return
     * from request 100, whether a member was saved or the user backed out, reloads the list.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            try {
                apiManagerNew._post("CHILD_DETAILS", "https://backend.example/public/api/user/ListFamilyMember", new HashMap(), this.sessionManager);
            } catch (Exception exception) {
                DrarovelLog.logE("**CHILDLIST", "Exception caught while calling API " + exception.getMessage());
            }
        }
    }
}
