/*
 * Shows the return-from-sale screen in the saved locale, with a back button that behaves like the
 * system back key.
 */
package com.milazo.parmismobile.assetmanagement.view

import android.os.Bundle
import android.view.Window
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import com.milazo.parmismobile.Class.Localize.Localize
import com.milazo.parmismobile.R

class ReturnFromSaleActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is inflated so its strings resolve in the chosen locale.
        Localize(this).setCurrentLocale()
        // hide the title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Stays after requestWindowFeature, because Android rejects window features requested once
        // content is set.
        setContentView(R.layout.activity_return_from_sale)

        findViewById<ImageButton>(R.id.imgBack).setOnClickListener {
            onBackPressed()
        }
    }
}
