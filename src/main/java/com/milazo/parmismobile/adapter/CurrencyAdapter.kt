/*
 * Shows currencies in a RecyclerView and pairs each one with the country whose iso matches its
 * countryIso2, so the country's name can be shown. update replaces both lists and the selection
 * and redraws everything. filter narrows only the currency list and leaves the stored countries
 * and the selection unchanged. A tap reports the currency through onItemClick.
 */
package com.milazo.parmismobile.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.measurement.SharedSteps
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Model.Objects.Currency
import com.milazo.parmismobile.R

class CurrencyAdapter(
    private val language: String,
    val onItemClick: (Currency) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var currencies: List<Any> = emptyList()
    private var countries: List<Any> = emptyList()
    var selectedId: Long? = null

    override fun getItemCount(): Int {
        return currencies.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currencyHolder = holder as CurrencyViewHolder
        val currency = currencies[position] as Currency
        // This is a linear search on every bind. A currency with no matching country in the stored
        // list is shown blank and cannot be tapped.
        val country =
            countries.firstOrNull { (it as Country).iso == currency.countryIso2 } as? Country
        val isSelected = selectedId == currency.id
        currencyHolder.itemView.isSelected = isSelected

        if (country != null) {
            currencyHolder.isoText.text = currency.isoCode ?: ""
            currencyHolder.titleText.text = currency.getSymbol(language)
            currencyHolder.countryNameText.text = country.getTitle(language)

            holder.itemView.setOnClickListener {
                onItemClick(currency)
            }
        } else {
            currencyHolder.isoText.text = ""
            currencyHolder.titleText.text = ""
            currencyHolder.countryNameText.text = ""
            // Clearing the listener matters because the holder may be reused from a row that had
            // one.
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = SharedSteps.inflateRow(parent, R.layout.item_currency_full, parent, false)
        return CurrencyViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun update(currencies: List<Any>, countries: List<Any>, selectedId: Long?) {
        this.currencies = currencies
        this.countries = countries
        this.selectedId = selectedId
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun filter(query: String, items: List<Any>, countries: List<Any>) {
        // With the query "us", a currency is kept if its code, symbol or display name contains it,
        // ignoring case, or if the title of its matched country does. The countries passed here
        // are used only for this matching; binding still uses the ones stored by update.
        val filtered = if (query.isEmpty()) {
            items // بازگرداندن به حالت اولیه بدون فیلتر
        } else {
            items.filter { item ->
                val currency = item as Currency

                val country =
                    countries.firstOrNull { (it as Country).iso == currency.countryIso2 } as? Country

                val matchesCode = currency.isoCode?.contains(query, ignoreCase = true) == true
                val matchesSymbol = currency.getSymbol(language).contains(query, ignoreCase = true)
                val matchesName =
                    currency.getDisplayName(language).contains(query, ignoreCase = true)

                val matchesCountry = country?.let {
                    it.getTitle(language)?.contains(query, ignoreCase = true) == true
                } ?: false

                matchesCode || matchesSymbol || matchesName || matchesCountry
            }
        }
        // The result replaces currencies, so a later filter starts from the items passed to it,
        // not from this narrowed list.
        this.currencies = filtered

        notifyDataSetChanged()
    }
}
