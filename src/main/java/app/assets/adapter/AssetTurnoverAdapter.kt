/*
 * Shows asset turnover entries as item_report_assets_turnover rows, one for each element of items.
 * Creating a row inflates it and stores the parent's context, which binding needs for colors.
 * Binding picks the icon and the count color from the entry type, formats count and inventory
 * according to numDigitFP, and writes the price, date and time.
 */
package app.assets.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.notify.AppSettingsHolder
import com.milazo.parmismobile.Class.Helper.DateFormatter
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.rey.material.widget.ImageView
import singleton.MessageUtils

import java.text.DecimalFormat

class AssetTurnoverAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    /**
     * This must be assigned before the list is attached, because getItemCount reads it and reading
     * a lateinit property before assignment throws.
     */
    lateinit var items: List<AssetsTransactionItem>
    /**
     * When false, binding blanks the profit/loss text; when true, this adapter leaves that view
     * untouched.
     */
    var showProfitLoss = false
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_report_assets_turnover, parent,
            false
        )
        context = parent.context
        return AssetTransactionViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val individualHolder = holder as AssetTransactionViewHolder
        val inventoryText = individualHolder.inventoryText
        val type_image: ImageView = individualHolder.typeImage
        val countText = individualHolder.countText
        val item = items[position]
        // Types 0-2 are incoming, types 4-6 are outgoing
        when (item.type) {
            4, 5, 6 -> type_image.setImageResource(R.drawable.ic_assets_up_svg)
            0, 1, 2 -> type_image.setImageResource(
                R.drawable.ic_assets_down_svg
            )
        }
        // With no fractional digits, toInt truncates toward zero, so a count of 3.0 shows as "3"
        // instead of "3.0". Otherwise the full Double text is shown, such as 2.5.
        if (item.numDigitFP == 0) {
            countText.text = "${item.count.toInt()}  "
            inventoryText.text = "${item.inventory.toInt()} "
        } else {
            countText.text = "${item.count}  "
            inventoryText.text = item.inventory.toString()
        }


        when (item.type) {
            0, 1, 2 -> countText.setTextColor(
                context.resources.getColor(R.color.green_dramad)
            )

            4, 5, 6 -> countText.setTextColor(
                context.resources.getColor(R.color.red_money)
            )
        }
        individualHolder.priceText.text =
            MessageUtils.formatNumber(DecimalFormat("#.##").format(item.price))
                .toString() + AppSettingsHolder.getCurrencySymbol()
        val date1 = item.date
        val date = DateFormatter.convertLocaleDate(date1)
        individualHolder.dateText.text = date
        individualHolder.timeText.text = " " + item.time
        if (!showProfitLoss) individualHolder.profitLossText.text = ""
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
