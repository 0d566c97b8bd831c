/*
 * Sets the goods screen's floating button to visible for mode 0 and to invisible for any other
 * mode, as a Runnable that can be posted and run later.
 */
package app.assetmanagement.callbacks

import android.view.View
import com.milazo.parmismobile.assetmanagement.view.GoodsActivity

// ── Shows or hides the fab ────────────────────────────────────

class GoodsFabVisibilityTask(
    val activity: GoodsActivity,
    val mode: Int   // 0 = show, otherwise hide
) : Runnable {
    override fun run() {
        if (mode == 0) activity.fab.visibility = View.VISIBLE
        else           activity.fab.visibility = View.INVISIBLE
    }
}
