/*
 * Runnable that shows the warehouses screen's floating action button for mode 0 and makes it
 * invisible, still taking layout space, for any other mode.
 */
package app.assetmanagement.callbacks

import android.view.View
import com.milazo.parmismobile.assetmanagement.view.WarehousesActivity

class FabVisibilityRunnable3(
    private val activity: WarehousesActivity,
    private val mode: Int
) : Runnable {

    override fun run() {
        if (mode == 0) {
            activity.fab.visibility = View.VISIBLE
        } else {
            activity.fab.visibility = View.INVISIBLE
        }
    }
}
