/*
 * Lists accounts as one row_balance_assets row per entry, showing each title and its localized
 * total balance; the owner fills accounts, and each bind gives the more button a new
 * AdapterClickListener with the row position and mode 6.
 */
package app.assets.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Helper.AmountTextLocalize
import com.milazo.parmismobile.Model.Objects.Account
import com.milazo.parmismobile.R
import com.milazo.parmismobile.adapter.AdapterClickListener
import com.milazo.parmismobile.assetmanagement.view.CashAssetsActivity

/** The bank or fund accounts of CashAssetsActivity with their balances; the more button opens the account menu. */
class AccountsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    var accounts: List<Account> = emptyList()
    var activity: CashAssetsActivity? = null

    override fun getItemCount(): Int = accounts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws if any other holder type is bound; onCreateViewHolder makes only
        // AccountViewHolder.
        holder as AccountViewHolder
        holder.title.text = accounts[position].title
        holder.balance.text = AmountTextLocalize.checkAmount(accounts[position].totalBalance)
        holder.moreButton.setOnClickListener(AdapterClickListener(this, holder, position, 6))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // context is set here on each creation, so it stays unset until the first row is made.
        context = parent.context
        return AccountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_balance_assets, parent, false))
    }
}
