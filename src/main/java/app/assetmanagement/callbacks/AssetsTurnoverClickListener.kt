/*
 * Handles the clicks of the asset turnover report screen, and the mode given at construction picks
 * the behaviour. Mode 0 builds and shows a dialog of six pickers for a start date and an end date.
 * It stores the picker views in the activity's fields so that the date picker listeners and the OK
 * handler, which are given the activity, can read them. Mode 1 closes the activity. Any other mode
 * opens the report screen, passing the chosen dates, item and checkbox states as intent extras.
 */
package app.assetmanagement.callbacks

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.datastore.preferences.protobuf.DialogHelper
import app.dialogs.PickerDialog
import app.listeners.DateHelper
import app.notify.AppHelper
import app.reminder.ClickDispatcher
import digits.DigitConverter
import com.google.firebase.DateConversions
import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.view.AssetsTurnoverReportActivity
import com.milazo.parmismobile.assetmanagement.view.ShowAssetsTurnoverReportActivity

/**
 * The activity owns the dialog, and every picker and field write below targets it; mode is read on
 * each click and is fixed after construction.
 */
class AssetsTurnoverClickListener(activity: AssetsTurnoverReportActivity, mode: Int) : View.OnClickListener {

    val mode: Int
    val activity: AssetsTurnoverReportActivity

    init {
        this.activity=activity
        this.mode = mode

    }

    override fun onClick(v: View?) {
        when(mode){
            0 -> {
                val starDatPickerDialog = PickerDialog(activity)
                // Locale settings are restored before the layout is inflated and before month
                // names and dates are read from DateConversions.
                var appHelper = AppHelper(4, activity)
                appHelper.restoreLocaleSettings()
                starDatPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                starDatPickerDialog.setContentView(R.layout.timepicker_dialog)
                // Only in landscape is the dialog window widened to match the parent width; the
                // current attributes are copied first so the other window settings stay as they
                // were.
                if (activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE
                ) {
                    val lp = WindowManager.LayoutParams()
                    lp.copyFrom(starDatPickerDialog.window!!.attributes)
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT
                    starDatPickerDialog.window!!.attributes = lp
                }

                // The pickers live on the activity rather than in locals so that the listeners
                // built below can reach them; they are nullable, hence the safe calls throughout.
                activity.startYearPicker = starDatPickerDialog.findViewById(R.id.start_yearpicker)
                activity.startMonthPicker = starDatPickerDialog.findViewById(R.id.start_monthpicker)
                activity.startDayPicker = starDatPickerDialog.findViewById(R.id.start_daypicker)
                activity.endDayPicker = starDatPickerDialog.findViewById(R.id.end_daypicker)
                activity.endMonthPicker = starDatPickerDialog.findViewById(R.id.end_monthpicker)
                activity.endYearPicker = starDatPickerDialog.findViewById(R.id.end_yearpicker)
                val btSet2 = starDatPickerDialog.findViewById<Button>(R.id.timepicker_dialog_ok) as Button

                // Mode 0 is attached to the end month picker and mode 1 to the start month picker;
                // only the month pickers get a value-change listener here, and the year and day
                // pickers get none.
                val endDatePickerListener = AssetsTurnoverDatePickerListener(activity, 0)
                val startDatePickerListener = AssetsTurnoverDatePickerListener(activity, 1)
                activity.startMonthPicker?.setOnValueChangedListener(startDatePickerListener)
                var maxYear: Int
                var minYear: Int
                // The year range depends on the calendar type: Gregorian gives 2010 to 2050, Hijri
                // gives 1430 to 1500, and any other type falls back to the Persian range of 1380
                // to 1450; both year pickers share the chosen range.
                if (AppHelper.calendarType==CalendarTypes.Gregorian){
                    minYear = GREGORIAN_MIN_YEAR
                    maxYear = GREGORIAN_MAX_YEAR
                }else if (AppHelper.calendarType==CalendarTypes.Hijri) {
                    minYear = HIJRI_MIN_YEAR
                    maxYear = HIJRI_MAX_YEAR
                }
                else{
                    minYear = PERSIAN_MIN_YEAR
                    maxYear = PERSIAN_MAX_YEAR
                }
                activity.startYearPicker?.setMinValue(minYear)
                activity.startYearPicker?.setMaxValue(maxYear)
                activity.startYearPicker?.setWrapSelectorWheel(true)
                activity.startMonthPicker?.setMinValue(1)
                activity.startMonthPicker?.setMaxValue(12)
                activity.startMonthPicker?.setDisplayedValues(DateConversions.getMonthNames())
                activity.startDayPicker?.setMinValue(1)
                // The day limit is 30 under Hijri and 31 otherwise, and it is set once here
                // whatever month is shown.
                if (AppHelper.calendarType==CalendarTypes.Hijri) {
                    activity.startDayPicker?.setMaxValue(DAY_LIMIT_HIJRI)
                } else {
                    activity.startDayPicker?.setMaxValue(DAY_LIMIT)
                }
                var helper = DateHelper()
                helper.setDayOffset(30)
                // A stored start date whose trimmed form has at most one character counts as
                // unset, so today from DateHelper is used instead; for example, a single space
                // trims to length 0. The date is converted to the locale calendar and then to
                // ASCII digits before year, month and day are read from it.
                var startDate =
                        DigitConverter.toEnglishDigits(
                    DateConversions.toLocaleDate(
                            if (activity.startDate.trim { it <= ' ' }.length > 1) activity.startDate else helper.today()
                    )
            )

                val year=DateConversions.getYear(startDate)
                val month=DateConversions.getMonth(startDate)
                val day=DateConversions.getDay(startDate)
                activity.startYearPicker?.setValue(year)
                activity.startMonthPicker?.setValue(month)
                activity.startDayPicker?.setValue(day)
                activity.endMonthPicker?.setOnValueChangedListener(endDatePickerListener)
                activity.endYearPicker?.setMinValue(minYear)
                activity.endYearPicker?.setMaxValue(maxYear)
                activity.endYearPicker?.setWrapSelectorWheel(true)
                activity.endMonthPicker?.setMinValue(1)
                activity.endMonthPicker?.setMaxValue(12)
                activity.endMonthPicker?.setDisplayedValues(DateConversions.getMonthNames())
                activity.endDayPicker?.setMinValue(1)
                if (AppHelper.calendarType==CalendarTypes.Hijri) {
                    activity.endDayPicker?.setMaxValue(DAY_LIMIT_HIJRI)
                } else {
                    activity.endDayPicker?.setMaxValue(DAY_LIMIT)
                }
                // The end date follows the same unset rule as the start date, but it is not passed
                // through DigitConverter before being split into year, month and day.
                helper = DateHelper()
                var endDate = activity.endDate
                if (endDate.trim { it <= ' ' }.length <= 1) {
                    endDate = helper.today()
                }
                endDate = DateConversions.toLocaleDate(endDate)
                val endYear=DateConversions.getYear(endDate)
                val endMonth=DateConversions.getMonth(endDate)
                val endDay=DateConversions.getDay(endDate)
                activity.endYearPicker?.setValue(endYear)
                activity.endMonthPicker?.setValue(endMonth)
                activity.endDayPicker?.setValue(endDay)
                // Only the OK button gets a click handler; it is given both the activity and the
                // dialog under code 24.
                btSet2.setOnClickListener(ClickDispatcher(24, activity, starDatPickerDialog))

                // The dialog is shown last, once every picker has its range, value and listener.
                starDatPickerDialog.show()

            }
            // Mode 1 only closes the screen.
            1 -> {
                activity.finish()
            }
            else -> {
                // An id of 0 means no item has been chosen, so a message is shown and nothing is
                // opened.
                if (activity.selectedGoods.id == 0) {
                    DialogHelper.showMessage(activity, activity.getString(R.string.parmis), activity.getString(R.string.select_goods))
                } else {
                    // The extras carry the dates in ASCII digits, the chosen item's id and title,
                    // and the two checkbox states under the keys cost and inventory; the receiving
                    // screen must read these same keys.
                    val intent = Intent(activity, ShowAssetsTurnoverReportActivity::class.java)
                    intent.putExtra("StartDate", DigitConverter.toEnglishDigits(activity.startDate))
                    intent.putExtra("EndDate", DigitConverter.toEnglishDigits(activity.endDate))
                    intent.putExtra("id", activity.selectedGoods.id)
                    intent.putExtra("title", activity.selectedGoods.title)
                    intent.putExtra("cost", activity.showCostCheckBox.isChecked())
                    intent.putExtra("inventory", activity.showPriceCheckBox.isChecked())
                    activity.startActivity(intent)
                }
            }
        }
    }

    /**
     * These are the year bounds for each calendar and the day maximums used by mode 0's pickers.
     */
    companion object {
        private const val GREGORIAN_MIN_YEAR = 2010
        private const val GREGORIAN_MAX_YEAR = 2050
        private const val PERSIAN_MIN_YEAR = 1380
        private const val PERSIAN_MAX_YEAR = 1450
        private const val HIJRI_MIN_YEAR = 1430
        private const val HIJRI_MAX_YEAR = 1500
        private const val DAY_LIMIT = 31
        private const val DAY_LIMIT_HIJRI = 30
    }
}
