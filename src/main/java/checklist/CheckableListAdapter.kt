package checklist

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.adapter.AdapterClickListener

/**
 * A list of titled check boxes. A tap stores the box's state in checkStates, then
 * AdapterClickListener kind 3 hands the item's id and state to callback and colours the title.
 */
class CheckableListAdapter(
    @JvmField val context: Context,
    private val titles: List<String>,
    private val ids: List<Int>,
    @JvmField val checkStates: BooleanArray?,
    @JvmField val callback: ((Int, Boolean) -> Unit)?
) : RecyclerView.Adapter<CheckableItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckableItem =
        CheckableItem(CheckBox(parent.context))

    override fun onBindViewHolder(holder: CheckableItem, position: Int) {
        holder.id = ids[position]
        holder.checkBox.text = titles[position]
        holder.checkBox.isChecked = checkStates!![position]
        holder.checkBox.setOnClickListener {
            checkStates[position] = holder.checkBox.isChecked
            AdapterClickListener(this, holder, position, 3).onClick(it)
        }
    }

    override fun getItemCount(): Int = titles.size
}
