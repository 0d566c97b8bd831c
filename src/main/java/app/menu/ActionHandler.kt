/*
 * Handles list clicks and window-inset events for a screen whose object is held in target.
 * onItemClick treats target as the asset-management menu and starts one of seven activities chosen
 * by position. onApplyWindowInsets treats target as a BaseActivity, which supplies the colour used
 * to tint the inset view before padding it. Each callback casts target on every call, so a target
 * of another type makes that callback throw.
 */
package app.menu

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.measurement.internal.ServiceRequest
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.adapter.ItemClickListener
import com.milazo.parmismobile.assetmanagement.view.AssetTransactionsActivity
import com.milazo.parmismobile.assetmanagement.view.AssetsInventoryReportActivity
import com.milazo.parmismobile.assetmanagement.view.AssetsManagementMenu
import com.milazo.parmismobile.assetmanagement.view.AssetsTurnoverReportActivity
import com.milazo.parmismobile.assetmanagement.view.CountingUnitsActivity
import com.milazo.parmismobile.assetmanagement.view.GoodsActivity
import com.milazo.parmismobile.assetmanagement.view.GoodsCategoriesActivity
import com.milazo.parmismobile.assetmanagement.view.WarehousesActivity
import app.network.ResponseCallback

/**
 * target is cast only when a callback runs, so construction accepts any object, including null,
 * which makes either cast throw; kind is stored exactly as given.
 */
class ActionHandler(val target: Any?, val kind: Int) : ItemClickListener, OnApplyWindowInsetsListener {

        /**
         * Stores callback as target and fixes kind at 1; owner is not kept.
         */
        constructor(owner: ServiceRequest?, callback: ResponseCallback?) : this(callback, 1)

        /**
         * Positions 0 to 6 map to one activity each, in menu order: for example, i = 4 opens
         * AssetsInventoryReportActivity. Any other position, including a negative one, matches no
         * branch and does nothing.
         */
        override fun onItemClick(i: Int) {
            val menu = target as AssetsManagementMenu
            when (i) {
                0 -> {
                    val intent1 = Intent(menu, GoodsActivity::class.java)
                    menu.startActivity(intent1)
                }
                1 -> {
                    val intent2 = Intent(menu, GoodsCategoriesActivity::class.java)
                    menu.startActivity(intent2)
                }
                2 -> {
                    val intent3 = Intent(menu, CountingUnitsActivity::class.java)
                    menu.startActivity(intent3)
                }
                3 -> {
                    val intent4 = Intent(menu, WarehousesActivity::class.java)
                    menu.startActivity(intent4)
                }
                4 -> {
                    val intent5 = Intent(menu, AssetsInventoryReportActivity::class.java)
                    menu.startActivity(intent5)
                }
                5 -> {
                    val intent6 = Intent(menu, AssetsTurnoverReportActivity::class.java)
                    menu.startActivity(intent6)
                }
                6 -> {
                    val intent7 = Intent(menu, AssetTransactionsActivity::class.java)
                    menu.startActivity(intent7)
                }
            }
        }

        override fun onApplyWindowInsets(
            view: View,
            windowInsets: WindowInsetsCompat
        ): WindowInsetsCompat {
            // Casting and recolouring happen on every inset dispatch, so the background is reset
            // each time and replaces any colour set on the view earlier.
            val activity = target as BaseActivity
            view.setBackgroundColor(activity.getColor(R.color.parmis))
            // Only the left and right system-window insets are applied as padding, and top and
            // bottom stay 0. The insets are returned unchanged, so later listeners still see them.
            view.setPadding(windowInsets.systemWindowInsetLeft, 0, windowInsets.systemWindowInsetRight, 0)
            return windowInsets
        }



    }
