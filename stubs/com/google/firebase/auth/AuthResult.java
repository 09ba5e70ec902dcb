// Stand-in for Firebase Authentication (not served to this build, and needs the Google Play
// services app, which these machines lack): the outcome of a successful sign-in.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
