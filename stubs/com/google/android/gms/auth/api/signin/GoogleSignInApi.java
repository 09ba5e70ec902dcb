// Stand-in for Google sign-in (needs the Google Play services app, which these machines lack).
// No account picker exists: the sign-in intent is only an action the app starts for a result.
// The result read back is cancelled (status 12501, no account) unless a test has set an account
// with setSignInAccount, which is then returned as a successful sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount signInAccount;

    /** Sets the account later sign-ins return; null makes them cancelled again. */
    public static void setSignInAccount(GoogleSignInAccount account) {
        signInAccount = account;
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public void signOut(GoogleApiClient client) {
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = signInAccount;
        if (account == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        return new GoogleSignInResult(account, new Status(Status.SUCCESS));
    }
}
