/*
 * Toggles the bank section (mode 0) or the funds section (any other mode) of the cash assets
 * screen between collapsed and expanded. Each click flips that section's flag on the activity, and
 * a true flag means collapsed.
 */
package app.assetmanagement.callbacks

import android.view.View
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.view.CashAssetsActivity

 /**
  * The empty check reads the size of the list passed in here on every click.
  */
 class CashAssetsExpandListener(activity: CashAssetsActivity, items:List<*>, mode:Int): View.OnClickListener {
     val mode:Int
     val activity:CashAssetsActivity
     val items:List<*>

     init {
         this.activity = activity
         this.items = items
         this.mode=mode

     }
    override fun onClick(v: View?) {


        when(mode){
            0 -> {
                // After the flip, a true flag hides the list, its empty view and the add row and
                // shows the down arrow; a false flag restores the header colour and shows either
                // the empty view or the list, never both.
                activity.bankFlag=!activity.bankFlag
                if (activity.bankFlag) {
                    activity.bankEmpty.visibility=View.GONE
                    activity.bankRecyclerView.visibility=View.GONE
                    activity.addBankLayout.visibility=View.GONE
                    activity.collapseBank.setImageResource(R.drawable.ic_down_gray)
                    activity.bankBackView.setBackgroundColor(activity.getResources().getColor(R.color.main_page_item_background_color))
                } else {
                    activity.bankBackView.setBackgroundColor(activity.getResources().getColor(R.color.assets_card_top_bg_color))
                    // With zero items only the empty placeholder is shown, so an expanded empty
                    // section never displays a blank list.
                    if (items.size==0) {
                        activity.bankEmpty.visibility=View.VISIBLE
                    } else {
                        activity.bankRecyclerView.visibility=View.VISIBLE
                    }
                    activity.addBankLayout.visibility=View.VISIBLE
                    activity.collapseBank.setImageResource(R.drawable.ic_top_gray)
                }
            }
            else->{
                // The funds section follows the same rule with its own flag and views, so the two
                // sections toggle independently.
                activity.fundsFlag=!activity.fundsFlag
                if (activity.fundsFlag) {
                    activity.fundsRecyclerView.visibility=View.GONE
                    activity.fundsEmpty.visibility=View.GONE
                    activity.addFundsLayout.visibility=View.GONE
                    activity.collapseFunds.setImageResource(R.drawable.ic_down_gray)
                    activity.fundsBackView.setBackgroundColor(activity.getResources().getColor(R.color.main_page_item_background_color))
                } else {
                    activity.fundsBackView.setBackgroundColor(activity.getResources().getColor(R.color.assets_card_top_bg_color))
                    if (items.size==0) {
                        activity.fundsEmpty.visibility=View.VISIBLE
                    } else {
                        activity.fundsRecyclerView.visibility=View.VISIBLE
                    }
                    activity.addFundsLayout.visibility=View.VISIBLE
                    activity.collapseFunds.setImageResource(R.drawable.ic_top_gray)
                }
            }
        }
    }
}
