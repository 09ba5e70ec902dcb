package com.drarovel.all_in_one.multiService.customization.CCAvenue.utility;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog for the web payment screens: showing it again replaces the one on screen, so
 * a single cancelLoading always clears it.
 */
public class LoadingDialog {
    private static ProgressDialog progressDialog;

    public static void showLoadingDialog(Context context, String message) {
        cancelLoading();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void cancelLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
