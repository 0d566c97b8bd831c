package listeners

import android.view.View
import com.milazo.parmismobile.assetmanagement.view.CashAssetsActivity

/**
 * The buttons of CashAssetsActivity: 0 back, 1 the bank header and 3 the fund header (balance
 * report of parent account 4 or 3), 4 and 2 add a bank or a fund.
 */
class CashAssetsClickListener(private val activity: CashAssetsActivity, private val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> activity.onBackPressed()
            1 -> activity.openBalanceReport(4)
            3 -> activity.openBalanceReport(3)
            4 -> activity.openAddAccount(4)
            else -> activity.openAddAccount(3)
        }
    }
}
