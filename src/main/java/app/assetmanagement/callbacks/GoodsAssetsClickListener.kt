/*
 * Handles clicks on GoodsAssetsActivity, choosing the action from the selector fixed at
 * construction. Selector 0 opens CountingUnitsActivity with a get_data flag and waits for result
 * 602. Selector 1 acts as the back button. Selector 2 opens a picker dialog for adding a goods
 * category. Any other value opens InstallmentIconActivity and waits for result 2000. The dialog
 * from selector 2 wires its icon area to a new listener with selector 3, so tapping the icon
 * reaches the last branch, and its add button goes to DialogOkClickListener.
 */
package app.assetmanagement.callbacks

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialogs.PickerDialog
import app.transactions.listeners.DialogOkClickListener
import com.milazo.parmismobile.Installment.InstallmentIconActivity
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.view.CountingUnitsActivity
import com.milazo.parmismobile.assetmanagement.view.GoodsAssetsActivity
import com.rey.material.widget.LinearLayout

class GoodsAssetsClickListener(private val activity: GoodsAssetsActivity, private val selector: Int):
    View.OnClickListener {
    override fun onClick(view: View?) {
        when(selector){
            0 -> {
                val DEFAULT_FLAG = GoodsAssetsActivity.DEFAULT_FLAG
                val intent = Intent(activity, CountingUnitsActivity::class.java);
                intent.putExtra("get_data", true)
                // The code 602 is what identifies this result when the activity gets it back, so
                // it must match the check there.
                activity.startActivityForResult(intent, 602)
            }
            1 -> {
                val DEFAULT_FLAG = GoodsAssetsActivity.DEFAULT_FLAG
                activity.onBackPressed()
            }
            2 -> {
                // Resets the chosen icon each time the dialog opens, so a pick from an earlier
                // dialog does not carry over.
                activity.selectedIconId = "defaultpic"
                val view = activity.layoutInflater.inflate(R.layout.bottom_sheet_add_goods_category, null)
                val d = PickerDialog(activity)
                d.setContentView(view)
                // The image view is kept on the activity, which outlives this dialog and can still
                // reach the view after the icon screen returns.
                activity.categoryImage = view.findViewById(R.id.imgCat)
                val addCategoryBtn = view.findViewById<LinearLayout>(R.id.btnAddGoodsCat)
                val etTitle = view.findViewById<EditText>(R.id.etTitle)
                val clIcon = view.findViewById<ConstraintLayout>(R.id.clIcon)
                clIcon.setOnClickListener(GoodsAssetsClickListener(activity, 3))
                // The title field, code 10, the activity and this dialog are all handed over, so
                // the add button needs no state kept here.
                addCategoryBtn.setOnClickListener(DialogOkClickListener(etTitle, 10, activity, d))
                d.show()
            }
            else -> {
                val DEFAULT_FLAG = GoodsAssetsActivity.DEFAULT_FLAG
                val intent = Intent(activity, InstallmentIconActivity::class.java);
                // The code 2000 must match the activity's result handling, the same way 602 does
                // above.
                activity.startActivityForResult(intent, 2000);
            }
        }
    }
}
