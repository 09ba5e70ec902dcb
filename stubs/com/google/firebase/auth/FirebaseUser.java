// Stand-in for Firebase Authentication (not served to this build, and needs the Google Play
// services app, which these machines lack): the signed-in user.
package com.google.firebase.auth;

public final class FirebaseUser {

    private final String uid;
    private final String phoneNumber;

    public FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    /** The verified phone number, or "" for a user without one. */
    public String getPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }
}
