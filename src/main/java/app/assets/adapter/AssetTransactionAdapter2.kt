/*
 * Binds a mutable list of asset transactions to item_assets_transaction rows, one row per
 * transaction in list order. onCreateViewHolder inflates the row, stores the parent's context in
 * the adapter and wraps the view in an AssetSaleInfoViewHolder that refers back to this adapter.
 * onBindViewHolder reads that context through the holder to look up titles. It then fills in a
 * title and icon that depend on the type, the formatted amount with the currency symbol, the
 * localized date with the time, and a more button.
 */
package app.assets.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.notify.AppSettingsHolder
import app.transactions.listeners.DialogOkClickListener
import com.milazo.parmismobile.Class.Helper.DateFormatter
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction
import com.milazo.parmismobile.assetmanagement.view.AssetTransactionsActivity
import singleton.MessageUtils

import java.text.DecimalFormat

class AssetTransactionAdapter2(val activity: AssetTransactionsActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter reads this list directly, so callers that replace or edit it must notify the
     * adapter afterwards.
     */
    var transactions: MutableList<AssetsTransaction> = arrayListOf()
    /**
     * This is set only in onCreateViewHolder, so it stays uninitialized until the first row is
     * created. RecyclerView always creates a holder before it binds one.
     */
    lateinit var context: Context
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_assets_transaction, parent,
            false
        )
        context = parent.context
        return AssetSaleInfoViewHolder(this, v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val saleInfo = transactions[position]

        saleInfo.apply {
            (holder as AssetSaleInfoViewHolder).let {
                // Any type outside 0-2 and 4-6, such as 3, keeps this empty title and sets no
                // icon.
                var title = ""
                // Types 0-2 bring the asset in, types 4-6 take it out
                when (type) {
                    0 -> {
                        title = it.adapter.context.getString(R.string.title_enum_assets_purchase)
                        it.imageView.setImageResource(R.drawable.ic_assets_in)
                    }

                    1 -> {
                        title =
                            it.adapter.context.getString(R.string.title_enum_warehouse_entry)
                        it.imageView.setImageResource(R.drawable.ic_assets_in)

                    }

                    2 -> {
                        title =
                            it.adapter.context.getString(R.string.title_enum_return_from_sale)
                        it.imageView.setImageResource(R.drawable.ic_assets_in)

                    }

                    4 -> {
                        title =
                            it.adapter.context.getString(R.string.asset_sale)
                        it.imageView.setImageResource(R.drawable.ic_assets_out)

                    }

                    5 -> {
                        title =
                            it.adapter.context.getString(R.string.assets_xit)
                        it.imageView.setImageResource(R.drawable.ic_assets_out)

                    }


                    6 -> {
                        title =
                            it.adapter.context.getString(R.string.return_from_purchase)
                        it.imageView.setImageResource(R.drawable.ic_assets_out)


                    }

                }
                it.titleText.text = "$title _ $serial"
                // DecimalFormat("#.##") keeps at most two fraction digits and drops trailing
                // zeros, so 1500.0 becomes "1500" and 12.5 stays "12.5" before formatNumber runs.
                // The currency symbol is appended with no space.
                it.priceText.text =
                    MessageUtils.formatNumber(DecimalFormat("#.##").format(amount))
                        .toString() + AppSettingsHolder.getCurrencySymbol()
                val date1 = DateFormatter.convertLocaleDate(date)
                it.dateText.text = "$date1 $time"

                // Each bind attaches a new listener that carries the adapter, this holder, this
                // row's transaction and the fixed value 5.
                it.moreButton.setOnClickListener(
                    DialogOkClickListener(
                        it.adapter,
                        5,
                        it,
                        saleInfo
                    )
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return transactions.size
    }
}
