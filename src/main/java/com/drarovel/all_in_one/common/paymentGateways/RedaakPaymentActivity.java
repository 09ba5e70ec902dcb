/*
 * Lets the user submit a wallet recharge request. ButterKnife.bind fills the view fields first.
 * The request button then posts the amount and comment, with "for" set to "USER", to the
 * wallet-recharge-request path under the "Redaak_Recharge" tag. onAPIRunningState shows a loader
 * overlay. A successful reply hides the loader and closes the screen; a zero result hides it and
 * shows the server message as a toast.
 */
package com.drarovel.all_in_one.common.paymentGateways;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;
import com.drarovel.all_in_one.multiService.utils.ApiManagerNew;
import com.drarovel.all_in_one.multiService.utils.SessionManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

public class RedaakPaymentActivity extends BaseActivity implements ApiManagerNew.APIFETCHER {


    ImageView back;
    EditText amountEdt;
    EditText commentsEdt;
    Button requestBtn;
    AVLoadingIndicatorView progressIndicator;
    RelativeLayout loaderView;
    ApiManagerNew apiManagerNew;
    SessionManager sessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redaak_payment);
        // Must run before any listener is attached, because back and requestBtn are null until the
        // binder fills them.
        ButterKnife.bind(RedaakPaymentActivity.this);
        apiManagerNew = new ApiManagerNew(this, this);
        sessionManager = new SessionManager(RedaakPaymentActivity.this);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        requestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty amount does nothing and shows no message; the comment may be empty.
                if (!amountEdt.getText().toString().isEmpty()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("for", "USER");
                    params.put("amount", "" + amountEdt.getText().toString());
                    params.put("comment", "" + commentsEdt.getText().toString());
                    try {
                        apiManagerNew._post("Redaak_Recharge", "api/user/wallet-recharge-request", params, sessionManager);
                    } catch (Exception e) {
                        // Exceptions from _post are rethrown as RuntimeException, so they leave
                        // the click handler.
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    @Override
    public void onAPIRunningState(int state, String tag) {
        // The overlay is made visible for every state value; only the fetch callbacks hide it.
        loaderView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onFetchComplete(Object output, String task) {
        loaderView.setVisibility(View.GONE);
        // The reply's content is not inspected, and the screen closes without setting a result.
        finish();
    }

    @Override
    public void onFetchResultZero(String message, String task) {
        loaderView.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
