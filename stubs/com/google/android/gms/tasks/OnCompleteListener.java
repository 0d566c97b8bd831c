// Stand-in for com.google.android.gms.tasks.OnCompleteListener (Play services tasks): a plain stand-in.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
