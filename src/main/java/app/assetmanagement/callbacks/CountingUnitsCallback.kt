/*
 * Receives results for CountingUnitsActivity and, by the kind given at construction, fills the
 * adapter's full list, fills its search results, or reports the outcome of a delete as a message.
 */
package app.assetmanagement.callbacks

import android.view.View
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import com.milazo.parmismobile.assetmanagement.view.CountingUnitsActivity
import app.callbacks.ResultCallback
import app.result.ErrorState
import app.result.OperationResult
import app.result.OperationSuccess
import singleton.MessageUtils

/**
 * لامبدا کنشگرهای CountingUnitsActivity
 */
class CountingUnitsCallback(
    private val activity: CountingUnitsActivity,
    private val kind: Int // 0=FetchAll, 1=searchResults list, 2=OperationResult
) : ResultCallback {

    /**
     * The result is cast according to kind, so a value of another type, or null, throws; Unit is
     * returned in every case.
     */
    override fun invoke(result: Any?): Any {
        when (kind) {
            0 -> {
                // نمایش همۀ واحدهای شمارش
                val unitsList = result as List<CountingUnit>

                activity.countingUnitAdapter.countingUnits = unitsList
                activity.countingUnitAdapter.notifyDataSetChanged()
                // Once the full list is in place, the progress bar is both set to GONE and hidden.
                activity.progressBar.setVisibility(View.GONE)
                activity.progressBar.hide(0)
            }
            1 -> {
                val results = result as List<CountingUnit>

                activity.countingUnitAdapter.searchResults = results
                activity.countingUnitAdapter.notifyDataSetChanged()
            }
            else -> {
                // حذف واحد شمارش
                val resultInt = result as OperationResult<*>

                // Only OperationSuccess and ErrorState produce a message; any other result shows
                // nothing.
                when (resultInt) {
                    is OperationSuccess -> {
                        MessageUtils.showMessage(activity, activity.getString(R.string.delete_counting_unit))
                    }
                    is ErrorState -> {
                        MessageUtils.showMessage(activity, resultInt.errorMessage)
                    }
                }
            }
        }

        return Unit
    }
}
