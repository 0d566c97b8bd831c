/*
 * Sends the app's web-service calls through one shared Volley queue, encrypting the request body
 * and decrypting the reply. Each request method first checks hasNetwork. It then wraps the
 * encrypted params text in a SecureMessage JSON body, resolves the HTTP verb and passes the URL
 * through serviceUrl. A reply's Content is decrypted and handed to the JsonListener as a
 * JSONObject. Any Volley error gives the listener a fixed localized message instead.
 */
package com.milazo.parmismobile.api.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Base64
import android.util.Log
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.milazo.parmismobile.Class.Helper.Internet
import com.milazo.parmismobile.Class.utility.ParmisCrypt
import com.milazo.parmismobile.R
import com.milazo.parmismobile.SecureMessage
import org.json.JSONException
import org.json.JSONObject

class ServiceClient {

    companion object {
        /**
         * Created lazily by sharedQueue and held for the whole process, so every ServiceClient
         * instance shares one queue.
         */
        private var queueInstance: RequestQueue? = null

        /**
         * Synchronized so two threads arriving first still build only one queue; the application
         * context keeps the queue from holding an Activity alive.
         */
        @Synchronized
        private fun sharedQueue(context: Context): RequestQueue =
            queueInstance ?: Volley.newRequestQueue(context.applicationContext).also { queueInstance = it }
    }

    fun jsonSecureRequest(context: Context, Method:String, url:String?, params:String, listener:JsonListener){
        // When offline the listener gets the check_net string at once and no request is queued.
        if (!hasNetwork(context))
            listener.onError(context.resources.getString(R.string.check_net));
        else{
            // The whole params text is encrypted, so callers pass plain text and never handle the
            // cipher form.
            val postData = JSONObject(getSecureParams(params))
            val method = getRequestMethod(Method)

            val mRequest: JsonObjectRequest = object : JsonObjectRequest(
                method,
                serviceUrl(url),
                postData,
                { response ->
                    val result = JSONObject(getSecureResponse(response.toString()))
                    // Runs on the main thread, which is where a queue from Volley.newRequestQueue
                    // delivers replies; a decrypted body that isn't JSON object text makes the
                    // JSONObject constructor throw before this call.
                    listener.onSuccess(result)
                },
                { error ->
                    onSecureRequestError(listener,context,error)
                })
            {
                override fun getHeaders(): MutableMap<String, String>
                {
                    val headers: MutableMap<String, String> = HashMap<String, String>()

                    val userPassword = "user:123"
                    // NO_WRAP keeps the Base64 text on one line, because a line break would break
                    // the header value.
                    val encodedAuthUser: String = "Basic " + Base64.encodeToString(userPassword.toByteArray(),Base64.NO_WRAP)
                    headers["Authorization"] = encodedAuthUser

                    headers["Content-Type"] = "application/json; charset=utf-8"
                    headers["Accept"] = "application/json"

                    return headers
                }
            }
            val requestQueue = sharedQueue(context)
            requestQueue.add<JSONObject>(mRequest)
            // Ten-second timeout and one retry; Volley adds the current timeout times the 1.0
            // multiplier, so the retry waits 20 s.
            mRequest.retryPolicy = DefaultRetryPolicy(
                10000,
                1,
                1.0f
            )
        }
    }

    private fun onSecureRequestError(listener:JsonListener,context: Context,error:VolleyError){
        if (error.networkResponse != null) {
            // A network response exists only when the server answered; its body is decoded as
            // UTF-8 for logging only.
            val body: String = String(error.networkResponse.data, Charsets.UTF_8)
            println("****error"+body)
            Log.e("serviceClient",body)
        }
        // The listener always gets the same generic string, never the server body or Volley's
        // message.
        listener.onError(context.getString(R.string.error_in_get_api))
        Log.e("serviceClient","" + error.message)
    }

    /**
     * Despite the name, params are encrypted and the reply decrypted exactly as in
     * jsonSecureRequest; only the error handler differs.
     */
    @Throws(JSONException::class)
    fun jsonRequest(context: Context, Method:String, url:String?, params:String, listener:JsonListener){
        if (!hasNetwork(context))
            listener.onError(context.resources.getString(R.string.check_net));
        else{
            val postData = JSONObject(getSecureParams(params))
            val method = getRequestMethod(Method)

            val mRequest: JsonObjectRequest = object : JsonObjectRequest(   method,
                serviceUrl(url),
                postData,
                { response ->
                    val result = JSONObject(getSecureResponse(response.toString()))
                    listener.onSuccess(result)
                },
                { error ->
                    onRequestError(listener,context,error)
                })
            {
                override fun getHeaders(): MutableMap<String, String>
                {
                    val headers: MutableMap<String, String> = HashMap<String, String>()

                    val userPassword = "user:123"
                    val encodedAuthUser: String = "Basic " + Base64.encodeToString(userPassword.toByteArray(),Base64.NO_WRAP)
                    headers["Authorization"] = encodedAuthUser

                    headers["Content-Type"] = "application/json; charset=utf-8"
                    headers["Accept"] = "application/json"

                    return headers
                }
            }
            val requestQueue = sharedQueue(context)
            requestQueue.add<JSONObject>(mRequest)
            mRequest.retryPolicy = DefaultRetryPolicy(
                10000,
                1,
                1.0f
            )
        }
    }

    /**
     * Unlike onSecureRequestError, prints the body only to standard output and writes nothing to
     * Logcat.
     */
    private fun onRequestError(listener:JsonListener,context: Context,error:VolleyError){
        if (error.networkResponse != null) {
            val body: String = String(error.networkResponse.data, Charsets.UTF_8)
            println("****error"+body)
        }
        listener.onError(context.getString(R.string.error_in_get_api))
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    // Encrypts the params and wraps them in a SecureMessage JSON body
    private fun getSecureParams(params:String):String{
        val content = ParmisCrypt.encrypt("","",params)
        val mMessage= SecureMessage()
        mMessage.Content = content
        // Gson writes the SecureMessage fields as JSON text, which both request methods parse into
        // the JSONObject body.
        val json = Gson().toJson(mMessage)
        return json
    }

    private fun getSecureResponse(response:String):String{
        // The reply must be a SecureMessage, and its decrypted Content must itself be JSON object
        // text for the callers' JSONObject parse.
        val message = Gson().fromJson(response,SecureMessage::class.java)
        return ParmisCrypt.decrypt("","",message.Content)
    }

    /**
     * Matching is case-sensitive: any text other than the four uppercase verbs, such as "post",
     * yields 1000.
     */
    fun getRequestMethod(Request_Method:String) : Int{
        return when(Request_Method){
            "GET" -> Request.Method.GET
            "POST" -> Request.Method.POST
            "PUT" -> Request.Method.PUT
            "DELETE" -> Request.Method.DELETE
            else -> 1000
        }
    }
}

/**
 * The maker's web service can't be had: the "parmis.service" setting (a system property such as
 * http://127.0.0.1:8080) points every call at a server on this machine instead of the named host.
 */
fun serviceUrl(url: String?): String? {
    // With the property unset, the url is returned unchanged, and that includes null.
    val base = System.getProperty("parmis.service") ?: return url
    return url?.replaceFirst(Regex("^https?://[^/]+"), base.trimEnd('/'))
}

/** True while the device has a connected network; the web-service calls check it first. */
fun hasNetwork(context: Context): Boolean = Internet.isNetworkAvailable(context)

/** True when the text has the form of an e-mail address. */
fun validEmail(email: String): Boolean = Internet.validEmail(email)
