/*
 * Each row is built from items and the optional icons array. The one field selectedIndex decides
 * which row gets the filled radio and the blue text, and the tap handler writes to it. A tap
 * stores the tapped position, redraws every row so the old mark clears, then calls listener and
 * onItemSelected in that order.
 */
package options

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ResultCallback
import com.milazo.parmismobile.R

/**
 * A one-choice list for the option bottom sheets (language, currency, calendar, ticket kind and
 * priority). icons, when given, holds one drawable per item. A tap marks the row and hands its
 * position to listener and onItemSelected.
 */
class OptionsAdapter(
    val context: Context,
    val items: Array<String>,
    val icons: Array<Int>?
) : RecyclerView.Adapter<OptionsAdapter.ViewHolder>() {

    /** Position of the highlighted row. */
    @JvmField
    var selectedIndex: Int = 0

    @JvmField
    var onItemSelected: ResultCallback? = null

    var listener: ((Int) -> Unit)? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radio: ImageView = view.findViewById(R.id.radio)
        val text: TextView = view.findViewById(R.id.text)
        val icon: ImageView = view.findViewById(R.id.icon)
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_bottom_sheet, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = items[position]
        val icons = icons
        if (icons == null) {
            holder.icon.visibility = View.GONE
        } else {
            holder.icon.visibility = View.VISIBLE
            // icons must be at least as long as items, or binding the first row past its end
            // throws.
            holder.icon.setBackgroundResource(icons[position])
        }
        if (position == selectedIndex) {
            holder.radio.setBackgroundResource(R.drawable.radio_oval)
            holder.text.setTextColor(Color.parseColor("#0F83BC"))
        } else {
            holder.radio.setBackgroundResource(R.drawable.radio_empty)
            holder.text.setTextColor(context.resources.getColor(R.color.edit_password_sub_title_text_color))
        }
        holder.itemView.setOnClickListener {
            // The position is read when the tap happens rather than taken from the bind, so it
            // stays right if rows shifted after binding.
            val picked = holder.adapterPosition
            selectedIndex = picked
            // Both the old and the new selected row change look, so the whole list is redrawn
            // rather than one row.
            notifyDataSetChanged()
            listener?.invoke(picked)
            onItemSelected?.invoke(picked)
        }
    }

    override fun getItemCount(): Int = items.size
}
