// Stand-in for Google Play services tasks (the real library is not on the class path here):
// the listener a Task calls once it is finished, successful or not.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
