// Stand-in for Google Play services tasks (the real library is not on the class path here):
// the listener a Task calls with its result when it succeeds.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
