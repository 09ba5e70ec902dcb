// Stand-in for Firebase Authentication (not served to this build, and needs the Google Play
// services app, which these machines lack): phone number verification. verifyPhoneNumber sends no SMS; it
// only records the number and callbacks. A test plays the server's part with the static
// deliver* methods, which call the latest request's callbacks at once: deliverCodeSent(code)
// (onCodeSent; code is then the one FirebaseAuth.signInWithCredential accepts),
// deliverVerificationCompleted(code) (auto-retrieval: onVerificationCompleted) and
// deliverVerificationFailed(message) (onVerificationFailed).
package com.google.firebase.auth;

import android.app.Activity;

import com.google.firebase.FirebaseException;

import java.util.concurrent.TimeUnit;

public final class PhoneAuthProvider {

    public static final String PROVIDER_ID = "phone";

    public abstract static class OnVerificationStateChangedCallbacks {

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }

    public static final class ForceResendingToken {

        ForceResendingToken() {
        }
    }

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    private static int requests;
    private static String verificationId;
    private static String phoneNumber;
    private static String expectedCode;
    private static OnVerificationStateChangedCallbacks callbacks;

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
            OnVerificationStateChangedCallbacks callbacks) {
        synchronized (PhoneAuthProvider.class) {
            PhoneAuthProvider.verificationId = "verification-" + (++requests);
            PhoneAuthProvider.phoneNumber = phoneNumber;
            PhoneAuthProvider.expectedCode = null;
            PhoneAuthProvider.callbacks = callbacks;
        }
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** The number of the latest verifyPhoneNumber call, or null. */
    public static synchronized String getRequestedPhoneNumber() {
        return phoneNumber;
    }

    /** Acts as if an SMS with {@code smsCode} was sent for the latest request. */
    public static void deliverCodeSent(String smsCode) {
        OnVerificationStateChangedCallbacks target;
        String id;
        synchronized (PhoneAuthProvider.class) {
            expectedCode = smsCode;
            target = callbacks;
            id = verificationId;
        }
        if (target != null) {
            target.onCodeSent(id, new ForceResendingToken());
        }
    }

    /** Acts as if {@code smsCode} was read from the SMS on the device for the latest request. */
    public static void deliverVerificationCompleted(String smsCode) {
        OnVerificationStateChangedCallbacks target;
        String id;
        synchronized (PhoneAuthProvider.class) {
            expectedCode = smsCode;
            target = callbacks;
            id = verificationId;
        }
        if (target != null) {
            target.onVerificationCompleted(new PhoneAuthCredential(id, smsCode));
        }
    }

    /** Fails the latest request with a FirebaseException carrying {@code message}. */
    public static void deliverVerificationFailed(String message) {
        OnVerificationStateChangedCallbacks target;
        synchronized (PhoneAuthProvider.class) {
            target = callbacks;
        }
        if (target != null) {
            target.onVerificationFailed(new FirebaseException(message));
        }
    }

    /** The phone number {@code credential} verifies, or null when its id or code is wrong. */
    static synchronized String check(PhoneAuthCredential credential) {
        if (verificationId == null || expectedCode == null
                || !verificationId.equals(credential.getVerificationId())
                || !expectedCode.equals(credential.getSmsCode())) {
            return null;
        }
        return phoneNumber;
    }
}
