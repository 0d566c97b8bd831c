/*
 * Fetches the Firebase Cloud Messaging registration token, stores it in a local variable from
 * completion and failure listeners, then logs and returns that variable. The overload that takes a
 * context also passes the token to AdTrace as its push token.
 */
package com.milazo.parmismobile.Services

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import io.adtrace.sdk.AdTrace

fun firebaseInstance():String {
    var token:String =""
    FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
        try {
            if (task.isComplete) {
                token =task.result.toString()
            }
        } catch (ex: Exception) {
            // task.result throws when the task did not succeed; that exception is logged here and
            // not rethrown.
            Log.i("Firebase",ex.message.toString())
        }
    }).addOnFailureListener {
        // On failure the variable becomes "NA" instead of staying empty.
        token = "NA"
    }
    Log.i("/*/*/*" ,token)
    return token
}

fun firebaseInstance(context: Context):String {
    var token:String =""
    FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
        try {
            if (task.isComplete) {
                token =task.result.toString()
                    AdTrace.setPushToken(task.result.toString(),context)
            }
        } catch (ex: Exception) {
            Log.i("Firebase",ex.message.toString())
        }
    }).addOnFailureListener {
        token = "NA"
    }
    Log.i("/*/*/*" ,token)
    return token
}
