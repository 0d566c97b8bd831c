package callbacks

import com.milazo.parmismobile.Class.Dialog.ValuesPickedListener
import com.milazo.parmismobile.fragments.BottomSheetFilterTransactions

/**
 * A date picked in a filter sheet, by role: 25 the end date of BottomSheetFilterTransactions (its
 * start date goes through MultiRoleDelegate role 3). Only a non-null date updates the label, the
 * filter and the icon.
 */
class DispatchCallback(private val target: Any, private val role: Int) : ValuesPickedListener {

    override fun onValuesPicked(values: String?, referenceNo: String?) {
        if (role == 25 && values != null) {
            (target as BottomSheetFilterTransactions).run {
                end.text = values
                filter.endDate = values
                updateIcon(ic_end, end)
            }
        }
    }
}
