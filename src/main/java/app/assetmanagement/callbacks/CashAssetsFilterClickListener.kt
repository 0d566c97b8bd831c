/*
 * Handles a tap on one of the date-filter choices shown over CashAssetsActivity, with
 * dateFilterOption choosing week, day, all, year, month or a custom pick. For the fixed choices,
 * the range is computed with DateHelper and DateConversions and written into the activity's
 * startDate and endDate. Then progressBar.show(0) and refreshData run, the time label is updated,
 * and the choice dialog is dismissed. The custom choice instead builds a PickerDialog with six
 * NumberPickers stored on the activity, fills them from the current startDate and endDate, and
 * gives its OK button to a ClickDispatcher.
 */
package app.assetmanagement.callbacks

import android.app.Dialog
import android.content.res.Configuration
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import calculator.PersianDate
import com.google.firebase.DateConversions
import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.view.CashAssetsActivity
import app.dialogs.PickerDialog
import app.listeners.DateHelper
import net.simonvt.numberpicker.NumberPicker
import app.notify.AppHelper
import app.reminder.ClickDispatcher
import digits.DigitConverter

class CashAssetsFilterClickListener(
    private val activity: CashAssetsActivity,
    private val dialog: Dialog,
    private val dateFilterOption: Int // 0=Week, 1=Day, 2=All, 3=Year, 4=Month, else=Custom
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (dateFilterOption) {
            // Current week
            0 -> {
                val date: PersianDate? = DateHelper().getPersianDate()
                activity.jdf
                val tmpDate: String = DateHelper.getStartOfWeek(date)

                // The week start is split at its first and last slash, so "1402/07/15" gives year
                // 1402, month 7 and day 15; toInt throws if a part is not a number.
                val indexSlash = tmpDate.indexOf("/")
                val lastIndexSlash = tmpDate.lastIndexOf("/")
                val tmp = tmpDate.substring(0, indexSlash)
                val tmpYear = tmp.toInt()

                val tmpMonth = tmpDate.substring(indexSlash + 1, lastIndexSlash).toInt()
                val tmpDay = tmpDate.substring(lastIndexSlash + 1).toInt()

                activity.jdf
                val DL = DateHelper()
                // A new DateHelper is set to the parsed start, so getEndOfWeek is asked of a
                // helper holding the week's first day.
                DL.setDate(tmpYear, tmpMonth, tmpDay)

                val tmpFDate: String = DL.getEndOfWeek()
                activity.startDate = tmpDate
                activity.endDate = tmpFDate

                activity.progressBar.show(0)
                activity.refreshData()

                activity.time.text = "${activity.startDate} - ${activity.endDate}"
                dialog.dismiss()
            }

            // Today
            1 -> {
                // The text of getDate is normalized by convertLocaleDate before year, month and
                // day are read from it.
                val s = DateConversions.convertLocaleDate(activity.jdf.getDate().toString())
                val year = DateConversions.getYear(s)
                val month = DateConversions.getMonth(s)
                val day = DateConversions.getDay(s)

                // Month and day are zero-padded to two digits, so month 7 and day 5 become "07"
                // and "05", before the string goes through convertLocaleDateToShamsi.
                val monthPart = String.format("%02d", month)
                val dayPart = String.format("%02d", day)
                val date = DateConversions.convertLocaleDateToShamsi("$year/$monthPart/$dayPart")

                activity.startDate = date
                activity.endDate = date
                activity.progressBar.show(0)
                activity.refreshData()

                // Start and end hold the same converted date, so the label shows that date on both
                // sides of the dash.
                activity.time.text = "${activity.startDate} - ${activity.endDate}"
                dialog.dismiss()
            }

            // All transactions
            2 -> {
                // This choice stores an empty start and the "9999/99/99" end, and the label shows
                // the all_transactions string instead of a range.
                activity.startDate = ""
                activity.endDate = "9999/99/99"
                activity.progressBar.show(0)
                activity.refreshData()

                dialog.dismiss()
                activity.time.text = activity.resources.getString(R.string.all_transactions)
            }

            // Current year
            3 -> {
                // Only the text before the first slash is kept as the year; the !! throws if
                // convertLocaleDate returns null.
                val s = DateConversions.convertLocaleDate(activity.jdf.getDate().toString())!!
                val year = s.substring(0, s.indexOf("/"))

                activity.startDate = DateConversions.convertLocaleDateToShamsi("$year/01/01")
                // The end is the day before the next year's first day, e.g. year 1402 gives
                // "1402/12/29".
                val nextYear = DateConversions.convertLocaleDateToShamsi("${Integer.valueOf(year) + 1}/01/01")
                // The end is found by setting a DateHelper to the next year's first day and
                // stepping back one day with addDays(-1).
                val DL = DateHelper()
                DL.setDate(DateConversions.getYear(nextYear), DateConversions.getMonth(nextYear), DateConversions.getDay(nextYear))
                DL.addDays(-1)
                activity.endDate = DL.getDateString()

                activity.progressBar.show(0)
                activity.refreshData()

                activity.time.text = "${activity.startDate} - ${activity.endDate}"
                dialog.dismiss()
            }

            // Current month
            4 -> {
                val s = DateConversions.convertLocaleDate(activity.jdf.getDate().toString())
                val month = DateConversions.getMonth(s)
                val year = DateConversions.getYear(s)

                val monthPart = String.format("%02d", month)
                // The month range is built as day 01 to day 31 of the current solar month, e.g.
                // "1402/07/01" to "1402/07/31"; a Gregorian or Hijri month ends on its own last day.
                val dateStart = "$year/$monthPart/01"
                // The Gregorian length comes from java.time.YearMonth, e.g. year 2024 month 2
                // gives 29; the Hijri length is Joda-Time's maximum day of month in
                // IslamicChronology.
                val dateEnd = "$year/$monthPart/" + when (AppHelper.getCalendarType()) {
                    CalendarTypes.Gregorian -> java.time.YearMonth.of(year, month).lengthOfMonth()
                    CalendarTypes.Hijri -> org.joda.time.LocalDate(year, month, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().maximumValue
                    else -> 31
                }

                // Both ends pass through convertLocaleDateToShamsi, as the day and year choices do
                // before storing.
                activity.startDate = DateConversions.convertLocaleDateToShamsi(dateStart)
                activity.endDate = DateConversions.convertLocaleDateToShamsi(dateEnd)

                activity.progressBar.show(0)
                activity.refreshData()

                activity.time.text = "${activity.startDate} - ${activity.endDate}"
                dialog.dismiss()
            }

            // Custom date picker
            else -> {
                val TPD = PickerDialog(activity)

                // The locale settings are restored before the picker layout is inflated.
                val appHelper = AppHelper(4, activity)
                appHelper.restoreLocaleSettings()

                // requestWindowFeature has to come before setContentView, as Android requires for
                // a Dialog window.
                TPD.requestWindowFeature(Window.FEATURE_NO_TITLE)
                TPD.setContentView(R.layout.timepicker_dialog)

                // In landscape the window's current attributes are copied and only the width is
                // widened to MATCH_PARENT before being written back.
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    val layoutParams = WindowManager.LayoutParams()
                    val window = TPD.window!!
                    layoutParams.copyFrom(window.attributes)
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                    window.attributes = layoutParams
                }

                // Initialize picker references in activity
                activity.pickerThree = TPD.findViewById<View>(R.id.start_yearpicker) as NumberPicker?
                activity.pickerTwo = TPD.findViewById<View>(R.id.start_monthpicker) as NumberPicker?
                activity.pickerOne = TPD.findViewById<View>(R.id.start_daypicker) as NumberPicker?
                activity.pickerFour = TPD.findViewById<View>(R.id.end_daypicker) as NumberPicker?
                activity.pickerFive = TPD.findViewById<View>(R.id.end_monthpicker) as NumberPicker?
                activity.pickerSix = TPD.findViewById<View>(R.id.end_yearpicker) as NumberPicker?

                val okButton = TPD.findViewById<View>(R.id.timepicker_dialog_ok) as Button?

                val endDate = DateChangeListener(activity, 0)
                // The listener built with kind 1 goes on the start month picker; the kind 0 one
                // goes on the end month picker further down.
                val startDate = DateChangeListener(activity, 1)
                activity.pickerTwo?.setOnValueChangedListener(startDate)

                // Both year pickers get these bounds, and wrapSelectorWheel lets scrolling past
                // the last year come back to the first.
                val year: Int
                val year2: Int
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    year = 2010
                    year2 = 2050
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    year = 1430
                    year2 = 1500
                } else {
                    year = 1380
                    year2 = 1450
                }

                activity.pickerThree?.minValue = year
                activity.pickerThree?.maxValue = year2
                activity.pickerThree?.wrapSelectorWheel = true
                activity.pickerTwo?.minValue = 1
                activity.pickerTwo?.maxValue = 12
                // displayedValues shows names in place of the numbers 1 to 12, so getMonthNames
                // needs an entry for each of the twelve values.
                activity.pickerTwo?.displayedValues = DateConversions.getMonthNames()
                activity.pickerOne?.minValue = 1

                // The day picker's maximum is 30 for Hijri and 31 otherwise, whatever month is
                // selected.
                if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    activity.pickerOne?.maxValue = 30
                } else {
                    activity.pickerOne?.maxValue = 31
                }

                // With no usable start date, the picker opens at the date 30 days before now,
                // taken from subtractDays on a new DateHelper.
                val currentCal = DateHelper()
                currentCal.subtractDays(30)

                // A start counts as set only if more than one character remains after trimming
                // spaces and control characters, so the empty start stored by the all choice falls
                // back to the 30-days-ago date.
                var dateInSS = if (activity.startDate.trim { it <= ' ' }.length > 1) {
                    activity.startDate
                } else {
                    currentCal.getDate().toString()
                }

                // The start text goes through convertLocaleDate and then DigitConverter.convertEn
                // before its year, month and day are read.
                dateInSS = DigitConverter.convertEn(DateConversions.convertLocaleDate(dateInSS))

                val tmpYearStart = DateConversions.getYear(dateInSS)
                val tmpMonthStart = DateConversions.getMonth(dateInSS)
                val tmpDateStart = DateConversions.getDay(dateInSS)

                // The values are assigned after min and max, so they are applied against the
                // bounds just set.
                activity.pickerThree?.value = tmpYearStart
                activity.pickerTwo?.value = tmpMonthStart
                activity.pickerOne?.value = tmpDateStart

                activity.pickerFive?.setOnValueChangedListener(endDate)
                activity.pickerSix?.minValue = year
                activity.pickerSix?.maxValue = year2
                activity.pickerSix?.wrapSelectorWheel = true
                activity.pickerFive?.minValue = 1
                activity.pickerFive?.maxValue = 12
                activity.pickerFive?.displayedValues = DateConversions.getMonthNames()
                activity.pickerFour?.minValue = 1

                if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    activity.pickerFour?.maxValue = 30
                } else {
                    activity.pickerFour?.maxValue = 31
                }

                val currentCal2 = DateHelper()
                // The end follows the same length rule with today as the fallback; after the all
                // choice, the stored "9999/99/99" passes the check and is used.
                val strPersianCalDate = if (activity.endDate.trim { it <= ' ' }.length > 1) {
                    activity.endDate
                } else {
                    currentCal2.getDate().toString()
                }

                val tmptarikh: String = DateConversions.convertLocaleDate(strPersianCalDate)

                val tmpYearEnd = DateConversions.getYear(tmptarikh)
                val tmpMonthEnd = DateConversions.getMonth(tmptarikh)
                val tmpDateEnd = DateConversions.getDay(tmptarikh)

                activity.pickerSix?.value = tmpYearEnd
                activity.pickerFive?.value = tmpMonthEnd
                activity.pickerFour?.value = tmpDateEnd

                // The !! throws if the layout has no timepicker_dialog_ok button; the
                // ClickDispatcher gets the picker dialog along with the activity.
                okButton!!.setOnClickListener(ClickDispatcher(25, activity, TPD))
                TPD.show()

                // The choice dialog closes right after the picker is shown, which leaves only the
                // picker open.
                dialog.dismiss()
            }
        }
    }
}
