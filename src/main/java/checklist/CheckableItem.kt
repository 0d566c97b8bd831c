package checklist

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView

/** A row of CheckableListAdapter: its check box and the id of the item it shows. */
class CheckableItem(@JvmField val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox) {
    var id: Int = 0
}
