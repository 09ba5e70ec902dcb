package com.drarovel.all_in_one.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.drarovel.all_in_one.multiService.utils.SessionManager;

import javax.inject.Inject;

/**
 * Screen of the food and grocery modules: its view model, activity and session manager are
 * injected by the module's component (inject(), before the layout is set), then the layout of
 * provideId() is set and bound, setupView runs and bindObserver connects the view model.
 */
public abstract class BaseActivity<T extends BaseViewModel> extends com.drarovel.all_in_one.multiService.baseClass.BaseActivity {
    @Inject
    protected T viewModel;
    @Inject
    protected Activity activity;
    @Inject
    protected SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject();
        setContentView(provideId());
        ButterKnife.bind(this);
        setupView(savedInstanceState);
        bindObserver();
    }

    /** Builds the module's component and lets the screen inject itself through it. */
    protected abstract void inject();

    protected abstract int provideId();

    protected abstract void setupView(Bundle savedInstanceState);

    /** Shows the view model's messages; screens add their own observers after calling this. */
    protected void bindObserver() {
        viewModel.message.observe(this, message -> {
            if (message != null && !message.isEmpty()) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.onCleared();
    }

    private ProgressDialog progressDialog;

    /** A "loading" dialog over the screen while a call runs. */
    protected void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(com.drarovel.all_in_one.R.string.loading));
            progressDialog.setCancelable(false);
        }
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
