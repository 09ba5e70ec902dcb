// Stand-in for Firebase Authentication (not served to this build, and needs the Google Play
// services app, which these machines lack): signs in with a phone credential checked by PhoneAuthProvider
// (no server). A right code makes a user with the verified number current; a wrong one fails the
// task with a FirebaseException. Tests can also set the current user directly.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;

import java.util.UUID;

public final class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Sets (or with null clears) the signed-in user. */
    public synchronized void setCurrentUser(FirebaseUser user) {
        currentUser = user;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String phoneNumber = credential instanceof PhoneAuthCredential
                ? PhoneAuthProvider.check((PhoneAuthCredential) credential) : null;
        if (phoneNumber == null) {
            return Task.forException(new FirebaseException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), phoneNumber);
        setCurrentUser(user);
        return Task.forResult(() -> user);
    }
}
