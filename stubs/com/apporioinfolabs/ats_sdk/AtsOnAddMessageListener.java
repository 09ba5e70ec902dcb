// Stand-in for the ATS tracking SDK's AtsOnAddMessageListener (the ATS SDK is not served here).
package com.apporioinfolabs.ats_sdk;

public interface AtsOnAddMessageListener {
    void onRegistrationSuccess(String message);

    void onRegistrationFailed(String message);

    void onMessage(String message);
}
