/*
 * Callback that receives an image result, either as a Bitmap or as a Drawable, each paired with an
 * iconID string.
 */
package com.milazo.parmismobile.assetmanagement.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

interface BottomSheetResultDataListener {
    fun onBitmapResultDataReceived(bitmap: Bitmap,iconID : String)
    fun onDrawableResultDataReceived(drawable: Drawable,iconID :String)
}
