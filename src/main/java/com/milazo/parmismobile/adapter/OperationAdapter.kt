/*
 * Binds ModelItem entries to operation rows with an image, a title, a forward arrow and an
 * optional count badge. Row taps go to an ItemSelectListener as positions.
 */
package com.milazo.parmismobile.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Model.Objects.ModelItem
import com.milazo.parmismobile.R

import app.notify.AppCurrency
import app.tasks.ItemSelectListener

class OperationAdapter(val items: ArrayList<ModelItem>, val listener: ItemSelectListener) :
    RecyclerView.Adapter<OperationViewHolder>() {
    private lateinit var context: Context
    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):OperationViewHolder {
        // Kept for use when binding the coming-soon text. Creation comes before the first bind, so
        // this lateinit field is set by then.
        context = parent.context
        val layoutInflater = LayoutInflater.from(parent.context)
        var holder = OperationViewHolder(
            layoutInflater.inflate(R.layout.item_operation_page_new_ui, parent, false))
        return holder
    }
    override fun onBindViewHolder(holder: OperationViewHolder, position: Int) {

        holder.apply {

            // Mirrors the arrow for the English locale, so it points the other way than it does in
            // other locales.
            if (AppCurrency.getLocaleCode() == "en") {
                imgForward.scaleX = -1f
            } else {
                imgForward.scaleX = 1f
            }

            image.setImageResource(items[position].image)
            nameView.text = items[position].title
            val count=items[position].count

            // A positive count shows the badge, so a count of 3 shows "3". A count of zero or less
            // hides both the badge and its container.
            if (count >0) {
                countView.visibility = View.VISIBLE
                countContainer.visibility = View.VISIBLE

                countView.text = count.toString()
            } else {
                countView.visibility = View.GONE
                countContainer.visibility = View.GONE

            }
            // Row 9 always shows the coming-soon text in the badge and overrides the count step.
            if(position==9){
                countView.visibility = View.VISIBLE
                countContainer.visibility = View.VISIBLE

                countView.text = context.getString(R.string.coming_soon)

            }

            v.setOnClickListener {
                listener.onItemClick(position)

            }

        }
    }
}
