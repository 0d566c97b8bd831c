/*
 * Feeds the outcome of a Play services Task<String> into a shared ObjectRef, so that code holding
 * the same ref can read it later. onComplete stores the result only when the task succeeded, and
 * onFailure stores "NA" in either mode. An exception while reading the result is only logged, and
 * the ref keeps its previous value.
 */
package com.milazo.parmismobile.Services

import android.util.Log
import kotlin.jvm.internal.Ref
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task

class ResultListener(
    private val resultHolder: Ref.ObjectRef<String>,
    private val mode: Int
) : OnCompleteListener<String>, OnFailureListener {

    override fun onComplete(result: Task<String>) {
        try {
            if (result.isSuccessful()) {
                resultHolder.element = (result.getResult() as String).toString()
            }
        } catch (ex: Exception) {
            Log.i("Firebase", ex.message.toString())
        }
    }

    override fun onFailure(e: Exception) {
        when (mode) {
            1 -> {
                resultHolder.element = "NA"
            }
            else -> {
                resultHolder.element = "NA"
            }
        }
    }

}
