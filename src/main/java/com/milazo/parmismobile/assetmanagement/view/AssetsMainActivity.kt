/*
 * Main assets screen. onCreate binds six click targets to AssetsMainClickListener with indices 0
 * to 5 and runs two sub-account queries over the startDate–endDate range. Back navigation always
 * reopens NewMainActivity on its Operation tab. onResume recolors the status bar with the theme
 * color and restores the locale.
 */
package com.milazo.parmismobile.assetmanagement.view

import app.notify.AppHelper

import theme.ThemeUtils

import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import app.assetmanagement.callbacks.AssetsMainClickListener

import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.Main.newui.NewMainActivity
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity

class AssetsMainActivity : BaseActivity() {
    lateinit var   addAssetButton :ImageView
    lateinit  var minusAssetButton :ImageView
    lateinit var db: DBContext
    val startDate = ""
    /**
     * All nines in yyyy/mm/dd shape, so no date string of that shape is lexically greater.
     */
    val endDate = "9999/99/99"
    override fun onBackPressed() {
        // The default super call already finishes this activity; the main screen is then started
        // with FromTab set to Operation.
        super.onBackPressed()
        val intent2 = Intent(this@AssetsMainActivity, NewMainActivity::class.java)
        intent2.putExtra("FromTab", "Operation")
        startActivity(intent2)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper(4,this).restoreLocaleSettings()
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_main_assets)
        db = DBContext(this)
        findViewById<ImageButton>(R.id.back)
            .setOnClickListener(AssetsMainClickListener(this, 0))
        addAssetButton = findViewById(R.id.imgPlusAssets)
        minusAssetButton = findViewById(R.id.imgMinusAssets)
        addAssetButton.setOnClickListener(AssetsMainClickListener(this,
            1))
        minusAssetButton.setOnClickListener(AssetsMainClickListener(this,
            2))
        val btnMenu = findViewById<FontAwesome>(R.id.menuBtn)
        btnMenu.setOnClickListener(AssetsMainClickListener(this, 3))

        findViewById<ConstraintLayout>(R.id.clCash).setOnClickListener(AssetsMainClickListener(this,
            4))
        findViewById<ConstraintLayout>(R.id.clAssets).setOnClickListener(AssetsMainClickListener(this,
            5))
        // Both queries use the same range and differ only in the first argument, 4 and then 3.
        db.getSubAccountsOfAccountWithValueAssets(4, startDate, endDate)
        db.getSubAccountsOfAccountWithValueAssets(3, startDate, endDate)

    }
    override fun onResume() {
        super.onResume()
        val window: Window = getWindow()
        // setStatusBarColor takes effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // FLAG_TRANSLUCENT_STATUS is cleared, so these two lines must come before it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.setStatusBarColor(ThemeUtils.getThemeColor(this@AssetsMainActivity))
        AppHelper(4,this).restoreLocaleSettings()
    }

}
