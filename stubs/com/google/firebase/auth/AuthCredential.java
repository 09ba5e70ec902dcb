// Stand-in for Firebase Authentication (not served to this build, and needs the Google Play
// services app, which these machines lack): what a sign-in is made with.
package com.google.firebase.auth;

public abstract class AuthCredential {

    AuthCredential() {
    }

    public abstract String getProvider();
}
