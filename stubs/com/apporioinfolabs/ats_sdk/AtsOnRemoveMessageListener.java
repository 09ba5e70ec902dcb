// Stand-in for the ATS tracking SDK's AtsOnRemoveMessageListener (the ATS SDK is not served here).
package com.apporioinfolabs.ats_sdk;

public interface AtsOnRemoveMessageListener {
    void onRemoveSuccess(String removedAtsId);

    void onRemoveFailed(String atsIdRemoveFailed);
}
