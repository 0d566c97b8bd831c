/*
 * Shows the activity's fab when selector is 0 and hides it, keeping its layout space, for any
 * other value.
 */
package app.assetmanagement.callbacks

import android.view.View
import com.milazo.parmismobile.assetmanagement.view.GoodsCategoriesActivity

class FabVisibilityRunnable2(private val activity: GoodsCategoriesActivity, private val selector: Int): Runnable {
    override fun run() {
        when (selector) {
            0 -> activity.fab.visibility = View.VISIBLE
            else -> activity.fab.visibility = View.INVISIBLE
        }
    }


}
