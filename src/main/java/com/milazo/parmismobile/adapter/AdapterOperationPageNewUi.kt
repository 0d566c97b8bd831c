/*
 * Binds ModelItem entries to rows that show an image, a title, a forward arrow and an optional
 * count badge, and passes the tapped position to the Click given at construction.
 * onCreateViewHolder stores the parent's context, which onBindViewHolder later uses to load a
 * string, so binding relies on a holder having been created first. The arrow is mirrored or not
 * according to the language Localize reports.
 */
package com.milazo.parmismobile.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Localize.Localize
import com.milazo.parmismobile.Model.Objects.ModelItem
import com.milazo.parmismobile.R

class AdapterOperationPageNewUi(val items: List<ModelItem>,val click: Click) : RecyclerView.Adapter<AdapterOperationPageNewUi.Holder>() {

    interface Click {
        fun itemClick(i: Int)
    }

    class Holder(var v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
        var imgForward: ImageView = v.findViewById(R.id.imgForward)
        var name: TextView = v.findViewById(R.id.name)
        var count: TextView = v.findViewById(R.id.count)
        var lnlCount: LinearLayoutCompat = v.findViewById(R.id.lnlCount)
    }

    /**
     * Set from the parent in onCreateViewHolder and read only to load the position 9 label.
     */
    lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        context = parent.context
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_operation_page_new_ui, parent, false)
        return Holder(v)
    }

    override fun onBindViewHolder(h: Holder, position: Int) {
        applyLayoutDirection(h.imgForward)
        h.image.setImageResource(items[position].image)
        h.name.text = items[position].title
        val count = items[position].count
        // A count of 3 shows the badge with "3". A count of 0 or less hides both the text and its
        // container, which clears whatever a recycled holder showed before.
        if (count > 0) {
            h.count.visibility = View.VISIBLE
            h.lnlCount.visibility = View.VISIBLE
            h.count.text=count.toString()
        }else
        {
            h.count.visibility = View.GONE
            h.lnlCount.visibility = View.GONE
        }

        // This runs after the count check, so row 9 always shows the badge with the coming_soon
        // text, replacing any count it had.
        if (position == 9) {
            h.count.visibility = View.VISIBLE
            h.lnlCount.visibility = View.VISIBLE
            h.count.text = context.getString(R.string.coming_soon)
        }

        h.v.setOnClickListener {
            // Captures the position from bind time, not adapterPosition at tap time.
            click.itemClick(position)
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A scaleX of -1 mirrors the arrow horizontally when the language is "en". Any other language
     * sets 1, so a recycled view loses an earlier flip.
     */
    private fun applyLayoutDirection(im: ImageView) {
        if (Localize.getLanguage() == "en") {
            im.scaleX = -1f
        } else {
            im.scaleX = 1f
        }
    }

}
