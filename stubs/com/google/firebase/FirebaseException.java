// Stand-in for Firebase (not served to this build, and needs the Google Play services app, which
// these machines lack): the exception Firebase calls fail with.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
