/*
 * Lists Goods as title and value rows, showing each item's inventory as a whole number when its
 * counting unit has no fraction digits. items is lateinit and must be assigned before the list is
 * shown.
 */
package app.assets.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.Goods

class InventoryCountReportAdapter : RecyclerView.Adapter<KeyValueViewHolder>(){
    lateinit var items:List<Goods>

    override fun getItemCount(): Int {
        return items.size
    }
    override fun onBindViewHolder(holder: KeyValueViewHolder, position: Int) {
        with(holder){
            titleView.text = items[position].title
            // toInt truncates, so 12.0 shows "12" and 12.7 would also show "12".
            if (items[position].countingUnit.numDigitFP==0)
                valueView.text = items[position].inventory.toInt().toString()
            else
                valueView.text = items[position].inventory.toString()

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyValueViewHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_inventory_count_report_sub, parent, false)
        return KeyValueViewHolder(inflatedView)
    }
}
