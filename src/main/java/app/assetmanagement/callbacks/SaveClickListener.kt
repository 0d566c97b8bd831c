/*
 * Handles the save button of a naming dialog. It trims the entered text, rejects empty input with
 * a message, and then updates the existing item or inserts a new one through the screen's view
 * model. The activity and item are cast to the types that belong to the mode, so the caller must
 * pass matching types or the click throws. Each view-model call returns LiveData, which is
 * observed with the activity as lifecycle owner. The result goes to a callback that gets the
 * dialog and a flag: 0 after an update and 1 after an insert.
 */
package app.assetmanagement.callbacks

import android.view.View
import android.widget.EditText
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.assetmanagement.model.Warehouse
import com.milazo.parmismobile.assetmanagement.view.GoodsCategoriesActivity
import com.milazo.parmismobile.assetmanagement.view.WarehousesActivity
import java.io.Serializable
import app.dialogs.PickerDialog
import singleton.MessageUtils

// mode 0 saves a goods category, any other mode saves a warehouse
class SaveClickListener(
    private val editText: EditText,
    private val activity: BaseActivity,
    private val editing: Boolean,
    private val item: Serializable?,
    private val listener: PickerDialog,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val a = activity as GoodsCategoriesActivity
                val cat = item as GoodsCategory?
                val text = editText.text.toString().trim()

                if (text.isEmpty()) {
                    MessageUtils.showMessage(a, a.getString(R.string.please_enter_the_goods_category_name))
                    return
                }
                if (editing) {
                    if (cat != null) {
                        editText.setText(text)
                        a.loadIcon(a.iconName)
                    }
                    // An edit keeps the existing category's id and takes the trimmed text and the
                    // activity's currently selected icon name.
                    val newCat = GoodsCategory(cat!!.id, text, a.iconName, true)
                    a.assetsCategoryViewModel.updateGoodsCategory(newCat)
                        .observe(a, LiveDataObserverAdapter(
                            GoodsCategoriesResultCallback(a, listener, 0), 6
                        ))
                    return
                }
                // New categories are built with id 0, while edits reuse the existing id.
                val newCat = GoodsCategory(0, text, a.iconName, true)
                a.assetsCategoryViewModel.insertGoodsCategory(newCat)
                    .observe(a, LiveDataObserverAdapter(
                        GoodsCategoriesResultCallback(a, listener, 1), 6
                    ))
            }

            else -> {
                // This branch needs the project's own EditText component, and a plain EditText
                // fails this cast.
                val et = editText as com.milazo.parmismobile.Class.Components.newComponents.EditText
                val a = activity as WarehousesActivity
                val wh = item as Warehouse?
                val text = et.text.toString().trim()

                // As in the category branch, the text is trimmed before this check.
                if (text.isEmpty()) {
                    MessageUtils.showMessage(a, a.getString(R.string.please_enter_the_warehouse_name))
                    return
                }
                if (editing) {
                    // The title is changed in place on the object that was passed in, and that
                    // same object is then handed to the update.
                    wh?.title = text
                    a.warehouseViewModel.updateWarehouse(wh)
                        .observe(a, LiveDataObserverAdapter(
                            WarehousesResultCallback(a, listener, 0), 7
                        ))
                    return
                }
                // A new warehouse gets id 0 and false for its third flag, and only the title comes
                // from the user.
                val newWh = Warehouse(0, text, false, true)
                a.warehouseViewModel.insertWarehouse(newWh)
                    .observe(a, LiveDataObserverAdapter(
                        WarehousesResultCallback(a, listener, 1), 7
                    ))
            }
        }
    }
}
