/*
 * Watches an edit field in one of two ways chosen by watcherType. Type 0 runs a goods search on
 * each change, and any other type reformats the text with MessageUtils.addComma. Search results
 * reach the adapter through one lazily built observer around GoodsListUpdater kind 0, so repeated
 * observe calls reuse the same instance.
 */
package app.assetmanagement.callbacks

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.milazo.parmismobile.assetmanagement.view.GoodsActivity
import singleton.MessageUtils

// ── 0: searches the goods, otherwise adds thousands separators ─

class GoodsSearchTextWatcher(
    val editText: EditText,
    val activity: GoodsActivity,
    val watcherType: Int
) : TextWatcher {

    private val searchObserver by lazy { LiveDataObserverAdapter(GoodsListUpdater(activity, 0), 4) }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (watcherType) {
            0 -> {
                val query = editText.text.toString()
                // Clearing the field leaves search mode and reloads the normal list through
                // observeGoods.
                if (editText.text.toString() == "") {
                    activity.goodsAdapter.searching = false
                    activity.observeGoods()
                } else {
                    activity.goodsAdapter.searching = true
                    activity.goodsViewModel.goodsDeleteResult.observe(activity, searchObserver)
                    activity.goodsViewModel.searchGoods(query)
                }
            }
            else -> {
                // Edits that replace text with text of the same length are not reformatted.
                if (count != before) {
                    editText.setText(MessageUtils.addComma(editText.text.toString()))
                    // setText replaces the whole text, so the cursor is put back at the end.
                    editText.setSelection(editText.text.length)
                }
            }
        }
    }
}
