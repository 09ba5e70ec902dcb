// Stand-in for Google Play services tasks (the real library is not on the class path here):
// the listener a Task calls with its exception when it fails.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
