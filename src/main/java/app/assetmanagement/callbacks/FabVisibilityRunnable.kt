/*
 * Runnable that sets the activity's add button to INVISIBLE when built with 0 and to VISIBLE for
 * any other value.
 */
package app.assetmanagement.callbacks

import android.view.View
import com.milazo.parmismobile.assetmanagement.view.CountingUnitsActivity

class FabVisibilityRunnable(
    private val activity: CountingUnitsActivity,
    private val visibility: Int // 0=INVISIBLE, else=VISIBLE
) : Runnable {

    override fun run() {
        when (visibility) {
            0 -> {
                activity.addFab.visibility = View.INVISIBLE
            }
            else -> {
                activity.addFab.visibility = View.VISIBLE
            }
        }
    }
}
