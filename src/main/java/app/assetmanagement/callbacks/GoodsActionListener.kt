/*
 * Turns clicks on the goods screen into actions chosen by the integer fixed when the listener is
 * built, so one class serves several buttons. Simple actions close the activity or open its
 * add-goods sheet. Picker actions start the category or counting-unit list screen for a result.
 * Action 4 builds the filter sheet and wires its buttons with more instances of this class and of
 * GoodsFilterClickListener. The sheet's text fields are stored on the activity, so later code that
 * fills or reads the filter works on the views of the sheet opened last.
 */
package app.assetmanagement.callbacks

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.view.CountingUnitsActivity
import com.milazo.parmismobile.assetmanagement.view.GoodsActivity
import com.milazo.parmismobile.assetmanagement.view.GoodsCategoriesActivity
import app.dialogs.PickerDialog

// ══════════════════════════════════════════════════════════════
// GoodsActionListener — click actions of GoodsActivity
//
// actionId mapping:
//   0     → finish the activity
//   1     → open the add-goods sheet
//   2     → pick a category for the goods
//   3     → pick a counting unit for the goods
//   4     → open the filter sheet
//   5     → filter btnCat
//   other → filter btnCU
// ══════════════════════════════════════════════════════════════

class GoodsActionListener(
    val activity: GoodsActivity,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any id other than 0 to 5 falls to the else branch, so 6, and any other value, opens the
        // counting-unit picker for the filter.
        when (actionId) {
            // ── 0: Close ──────────────────────────────────────
            0 -> activity.finish()

            // ── 1: Add goods ──────────────────────────────────
            1 -> activity.showAddGoodsSheet(false, null, null, null)

            // ── 2: Pick a category for the goods ──────────────
            2 -> {
                val i = Intent(activity, GoodsCategoriesActivity::class.java)
                // Request code 601 differs from the 701 used by the filter panel, so a category
                // result for the goods form can be told apart from one for the filter.
                i.putExtra("get_data", true)
                activity.startActivityForResult(i, 601)
            }

            // ── 3: Pick a counting unit for the goods ─────────
            3 -> {
                val i = Intent(activity, CountingUnitsActivity::class.java)
                i.putExtra("get_data", true)
                activity.startActivityForResult(i, 602)
            }

            // ── 4: Filter sheet ───────────────────────────────
            4 -> {
                val filterView = activity.layoutInflater
                    .inflate(R.layout.bottom_sheet_filter_goods, null)
                val dialog = PickerDialog(activity)
                dialog.setContentView(filterView)

                val imgCancelFilter = filterView.findViewById<TextView>(R.id.txtCancelFilter)
                // Each time the sheet opens, these assignments replace the activity's filter
                // fields with views of the newly inflated sheet.
                activity.edtFilterCatName       = filterView.findViewById(R.id.edtWarehouseName)
                activity.edtFilterCountingUnitTitle = filterView.findViewById(R.id.etCountingUnitTitle)
                val btnFilter  = filterView.findViewById<LinearLayoutCompat>(R.id.btnFilterGoods)
                val btnFilterCat = filterView.findViewById<ImageButton>(R.id.btnCat)
                val btnFilterCU  = filterView.findViewById<ImageButton>(R.id.btnCU)

                // With a filter on, the cancel link is shown and the fields are refilled from the
                // stored choices; a null category or unit leaves that field as inflated.
                if (activity.isFilterApplied) {
                    imgCancelFilter.visibility = View.VISIBLE
                    activity.filterCategory?.let {
                        activity.edtFilterCatName.setText(it.title)
                    }
                    activity.filterCountingUnit?.let {
                        activity.edtFilterCountingUnitTitle.setText(it.title)
                    }
                } else {
                    imgCancelFilter.visibility = View.GONE
                }

                // 0 = cancel the filter, 1 = apply the filter
                imgCancelFilter.setOnClickListener(
                    GoodsFilterClickListener(activity, dialog, 0))
                btnFilterCat.setOnClickListener(GoodsActionListener(activity, 5))
                btnFilterCU.setOnClickListener(GoodsActionListener(activity, 6))
                btnFilter.setOnClickListener(
                    GoodsFilterClickListener(activity, dialog, 1))

                dialog.show()
            }

            // ── 5: Filter panel → btnCat ──────────────────────
            5 -> {
                val i = Intent(activity, GoodsCategoriesActivity::class.java)
                i.putExtra("get_data", true)
                activity.startActivityForResult(i, 701)
            }

            // ── other: Filter panel → btnCU ───────────────────
            else -> {
                val i = Intent(activity, CountingUnitsActivity::class.java)
                i.putExtra("get_data", true)
                activity.startActivityForResult(i, 702)
            }
        }
    }
}
