/*
 * Shows a message as a long toast, using the custom R.layout.toast layout when an Activity is
 * available. It falls back to a plain Toast.makeText toast when that fails or when only a Context
 * is given. Each entry point first calls Localize(...).setCurrentLocale(). Activity paths then
 * move to the UI thread with runOnUiThread before building views. setErrorMsg separately puts a
 * styled error message on an EditText.
 */
package com.milazo.parmismobile

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.milazo.parmismobile.Class.Localize.Localize

public fun showToast(activity: Activity, message: String?) 
{
    Localize(activity).setCurrentLocale()
    // innerShowToast builds views and a Toast, so it must run on the UI thread; runOnUiThread runs
    // it at once if already there and otherwise posts it.
    activity.runOnUiThread {
        innerShowToast(activity, message)
    }

}


 public fun innerShowToast(activity: Activity, message: String?): Unit {
    try
    {
      Localize(activity).setCurrentLocale()
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        //Inflate the Layout XML using reference of the Activity
        val layout = inflater.inflate(R.layout.toast, activity.findViewById<View>(R.id.layout_root) as? ViewGroup)

        //Set the Text to be displayed on the Toast
        val text = layout.findViewById<View>(R.id.toast_text) as TextView;
        text.text = message


        //Create the Toast with this properties
         val toast = Toast(activity)
         toast.duration = Toast.LENGTH_LONG;
         toast.view = layout;
         toast.show();
    }
    catch(ex: Exception)
    {
         // Any failure in the custom path, such as a missing or mistyped toast_text view, still
         // shows the same message as a plain long toast.
         val toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        toast.show();
    }
}

public fun showToast(context: Context, message: String?) : Unit {
    Localize(context).setCurrentLocale()
    if(context is Activity)
    {

        context.runOnUiThread {
            innerShowToast(context, message)
        }
    } else{
        try
        {
            // This runs on the caller's thread; on a thread without a Looper, makeText throws, and
            // the exception is caught and only printed.
            val toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            toast.show();
        }
        catch(ex: Exception)
        {
            ex.printStackTrace()
        }
    }

}


/**
 * Wraps the whole message in a CustomTypeFaceSpan built from an asset typeface and Color.WHITE,
 * then sets it as the EditText's error.
 */
public fun setErrorMsg(activity: Activity, viewId: EditText, string: String) 
{
    
  val customfont = Typeface.createFromAsset(activity.getAssets(),  "")
    val sBuilder = SpannableStringBuilder(string)
    val font = CustomTypeFaceSpan("", customfont, Color.WHITE)

    sBuilder.setSpan(font, 0, sBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    viewId.setError(sBuilder)
}
