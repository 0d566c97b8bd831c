/*
 * Sets the date range used to load goods asset categories, based on the option tapped in an
 * earlier dialog. Selectors 0 to 4 set the activity's fromDate and toDate to this week, today, all
 * time, this year or this month. They then show the progress bar, call loadCategories, update
 * timeTitle and dismiss the dialog, and the range must be set before loadCategories runs. Any
 * other selector opens a custom range dialog instead. Its six number pickers are stored on the
 * activity and seeded from the current range, and its OK button goes to ClickDispatcher with code
 * 27.
 */
package app.assetmanagement.callbacks

import android.app.Dialog
import android.content.res.Configuration
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import app.dialogs.PickerDialog
import app.listeners.DateHelper
import app.notify.AppHelper
import app.reminder.ClickDispatcher
import digits.DigitConverter
import com.google.firebase.DateConversions
import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.view.GoodsAssetsActivity
import net.simonvt.numberpicker.NumberPicker

class GoodsAssetsDialogListener(private val activity: GoodsAssetsActivity, private val dialog: Dialog, private val selector:Int):
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (selector) {
            0 -> {
                val DEFAULT_FLAG = GoodsAssetsActivity.DEFAULT_FLAG
                val persianDate = DateHelper().persianDate
                activity.jalaliDateConverter
                // The week start comes back as a y/m/d string, which is split by hand below to
                // seed a second DateHelper.
                val startOfWeek = DateHelper.getStartOfWeek(persianDate)
                // For example, "1402/05/07" gives firstSlash 4 and lastSlash 7, so year 1402,
                // month 5 and day 7. A string without a slash or with non-digit parts throws here.
                val firstSlash = startOfWeek.indexOf("/")
                val lastSlash = startOfWeek.lastIndexOf("/")
                val year = startOfWeek.substring(0, firstSlash).toInt()
                val month = startOfWeek.substring(firstSlash + 1, lastSlash).toInt()
                val day = startOfWeek.substring(lastSlash + 1).toInt()
                activity.jalaliDateConverter
                val weekEnd = DateHelper()
                // The week end is computed from a helper set to the week's first day, so both ends
                // belong to the same week.
                weekEnd.setDate(year, month, day)
                val endOfWeek = weekEnd.endOfWeek
                activity.fromDate = startOfWeek
                activity.toDate = endOfWeek
                activity.progressBar.show(0)
                activity.loadCategories()
                activity.timeTitle.text =  activity.fromDate + " - " + activity.toDate
                dialog.dismiss()
            }
            1 -> {
                val DEFAULT_FLAG = GoodsAssetsActivity.DEFAULT_FLAG
                val today = DateConversions.convertLocaleDate(activity.jalaliDateConverter.localeDate)
                val year = DateConversions.getYear(today)
                val month = DateConversions.getMonth(today)
                val day = DateConversions.getDay(today)
                // Month and day are padded to two digits, e.g. 1402, 5 and 7 become "1402/05/07",
                // before conversion, and toDate is the same day.
                activity.fromDate = DateConversions.convertLocaleDateToShamsi("$year/${"%02d".format(month)}/${"%02d".format(day)}")
                activity.toDate = activity.fromDate
                activity.progressBar.show(0)
                activity.loadCategories()
                activity.timeTitle.text =  activity.fromDate + " - " + activity.toDate
                dialog.dismiss()
            }
            2 -> {
                // An empty fromDate and the 9999/99/99 upper bound together form the all-time
                // range. The title then shows a fixed string instead of the two dates.
                activity.fromDate = ""
                activity.toDate = "9999/99/99" //max date
                activity.progressBar.show(0)
                activity.loadCategories()
                dialog.dismiss()
                activity.timeTitle.setText(activity.resources.getString(R.string.all_transactions))
            }
            3 -> {
                val DEFAULT_FLAG = GoodsAssetsActivity.DEFAULT_FLAG
                // The !! makes a null conversion throw here rather than in substring.
                val today = DateConversions.convertLocaleDate(activity.jalaliDateConverter.localeDate)!!
                val year = today.substring(0, today.indexOf("/"))
                activity.fromDate = DateConversions.convertLocaleDateToShamsi("$year/01/01")
                // The range runs from 01/01 of this year to the day before 01/01 of the next, e.g.
                // 1402 gives 1402/01/01 and 1402/12/29.
                val nextYear = DateConversions.convertLocaleDateToShamsi("${year.toInt()+1}/01/01")
                val yearEnd = DateHelper()
                yearEnd.setDate(DateConversions.getYear(nextYear), DateConversions.getMonth(nextYear), DateConversions.getDay(nextYear))
                // Stepping back one day from the next year's first day gives this year's last day
                // without knowing how long the year is.
                yearEnd.addDays(-1)
                activity.toDate = yearEnd.dateString
                activity.progressBar.show(0)
                activity.loadCategories()
                activity.timeTitle.text =  activity.fromDate + " - " + activity.toDate
                dialog.dismiss()
            }
            4 -> {
                val DEFAULT_FLAG = GoodsAssetsActivity.DEFAULT_FLAG
                val today = DateConversions.convertLocaleDate(activity.jalaliDateConverter.localeDate)
                val month = DateConversions.getMonth(today)
                val year = DateConversions.getYear(today)
                // For example, year 1402 and month 5 give 1402/05/01 to 1402/05/31 before
                // conversion. A Gregorian or Hijri month ends on its own last day.
                val monthStart = "$year/${"%02d".format(month)}/01"
                val monthEnd = "$year/${"%02d".format(month)}/" + when (AppHelper.getCalendarType()) {
                    CalendarTypes.Gregorian -> java.time.YearMonth.of(year, month).lengthOfMonth()
                    CalendarTypes.Hijri -> org.joda.time.LocalDate(year, month, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().maximumValue
                    else -> 31
                }
                activity.fromDate = DateConversions.convertLocaleDateToShamsi(monthStart)
                activity.toDate = DateConversions.convertLocaleDateToShamsi(monthEnd)
                activity.progressBar.show(0)
                activity.loadCategories()
                activity.timeTitle.text =  activity.fromDate + " - " + activity.toDate
                dialog.dismiss()
            }
            else -> {
                val DEFAULT_FLAG = GoodsAssetsActivity.DEFAULT_FLAG
                // This local dialog shadows the constructor's dialog, which is the option dialog
                // and is closed at the end through this.dialog.
                val dialog = PickerDialog(activity)
                val helper = AppHelper(4, activity)
                // Runs before the layout is set, so the pickers are built after the locale
                // settings are restored.
                helper.restoreLocaleSettings()
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.timepicker_dialog)
                // In landscape only, the width is widened to match the parent. The attributes are
                // copied first so only the width changes.
                if (activity.resources.configuration.orientation === Configuration.ORIENTATION_LANDSCAPE) {
                    val lp = WindowManager.LayoutParams()
                    lp.copyFrom(dialog.window!!.attributes)
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT
                    dialog.window!!.attributes = lp
                }
                // The pickers are stored on the activity, which is what GoodsAssetsDatePickerListener and
                // ClickDispatcher receive.
                activity.firstPicker = dialog.findViewById<View>(R.id.start_yearpicker) as NumberPicker?
                activity.monthPicker = dialog.findViewById<View>(R.id.start_monthpicker) as NumberPicker?
                activity.yearPicker = dialog.findViewById<View>(R.id.start_daypicker) as NumberPicker?
                activity.fromDayPicker = dialog.findViewById<View>(R.id.end_daypicker) as NumberPicker?
                activity.toDayPicker = dialog.findViewById<View>(R.id.end_monthpicker) as NumberPicker?
                activity.secondPicker = dialog.findViewById<View>(R.id.end_yearpicker) as NumberPicker?
                val okBtn = dialog.findViewById<View>(R.id.timepicker_dialog_ok) as Button?

                val toDateListener = GoodsAssetsDatePickerListener(activity, 0)
                val fromDateListener = GoodsAssetsDatePickerListener(activity, 1)
                // Only the two month pickers get change listeners: the start month here with
                // selector 1, and the end month below with selector 0.
                activity.monthPicker?.setOnValueChangedListener(fromDateListener)

                val minDateYear: Int
                val maxDateYear: Int
                // Each calendar numbers its years differently, so each gets its own picker range.
                // Any type other than Gregorian or Hijri uses 1380 to 1450.
                if (AppHelper.getCalendarType() === CalendarTypes.Gregorian) {
                    minDateYear = 2010
                    maxDateYear = 2050
                } else if (AppHelper.getCalendarType() === CalendarTypes.Hijri) {
                    minDateYear = 1430
                    maxDateYear = 1500
                } else {
                    minDateYear = 1380
                    maxDateYear = 1450
                }

                activity.firstPicker?.minValue = minDateYear
                activity.firstPicker?.maxValue = maxDateYear
                // Wrapping lets the year wheel scroll from the last year straight back to the
                // first.
                activity.firstPicker?.wrapSelectorWheel = true
                activity.monthPicker?.minValue = 1
                activity.monthPicker?.maxValue = 12
                // The picker keeps the values 1 to 12 but shows month names in their place.
                activity.monthPicker?.displayedValues = DateConversions.getMonthNames()
                activity.yearPicker?.minValue = 1
                // Day pickers are not tied to the chosen month's length: a Hijri day goes up to 30
                // and any other up to 31.
                if (AppHelper.getCalendarType() === CalendarTypes.Hijri) {
                    activity.yearPicker?.maxValue = 30
                } else {
                    activity.yearPicker?.maxValue = 31
                }


                val fromDate = DateHelper()
                // This default is used only when the stored fromDate is empty or one character
                // long after trimming.
                fromDate.setDaysOffset(30)
                // Trim characters up to ' ' from both ends
                var start = 0
                var end = activity.fromDate.length - 1
                var isStart = false
                // For example, "  1402/05/01 " moves start to 2, then end from 12 to 11, keeping
                // "1402/05/01". An empty or all-blank string leaves start past end, so the trimmed
                // text is empty.
                while (start <= end) {
                    val char =
                        if (!isStart) activity.fromDate[start] else activity.fromDate[end]
                    val wm = char <= ' '
                    if (!isStart) {
                        if (!wm)
                            isStart = true
                        else
                            start++
                    } else {
                        if (!wm)
                            break
                        end--
                    }
                }

                val shownValue = activity.fromDate.subSequence(start, end+1)
                // Only the length of the trimmed text is checked; the untrimmed fromDate is what
                // gets converted. After the all-time option, fromDate is empty, so the start
                // pickers fall back to the default date.
                val value = if (shownValue.length>1)
                    DigitConverter.convertEn(DateConversions.convertLocaleDate(activity.fromDate)) else
                    DigitConverter.convertEn(DateConversions.convertLocaleDate(fromDate.localeDate))
                // The date is expected as y/m/d so that getYear, getMonth and getDay can split it.
                val year = DateConversions.getYear(value)
                val month = DateConversions.getMonth(value)
                val day = DateConversions.getDay(value)

                // Bounds and month names are set before these values, so each value is applied
                // against its picker's final range.
                activity.firstPicker?.value = year
                activity.monthPicker?.value = month
                activity.yearPicker?.value = day

                activity.toDayPicker?.setOnValueChangedListener(toDateListener)
                activity.secondPicker?.minValue = minDateYear
                activity.secondPicker?.maxValue = maxDateYear
                activity.secondPicker?.wrapSelectorWheel = true
                activity.toDayPicker?.minValue = 1
                activity.toDayPicker?.maxValue = 12
                activity.toDayPicker?.displayedValues = DateConversions.getMonthNames()

                activity.fromDayPicker?.minValue = 1
                if (AppHelper.getCalendarType() === CalendarTypes.Hijri) {
                    activity.fromDayPicker?.maxValue = 30
                } else {
                    activity.fromDayPicker?.maxValue = 31
                }

                // The end fallback is a fresh DateHelper with no day offset, unlike the start
                // fallback.
                val toDate = DateHelper()
                start = 0
                end = activity.toDate.length - 1
                isStart = false
                // Same trim as for fromDate, run on toDate, reusing start, end and isStart after
                // resetting them.
                while (start <= end) {
                    val char =
                        if (!isStart) activity.toDate[start] else activity.toDate[end]
                    val wm = char <= ' '
                    if (!isStart) {
                        if (!wm)
                            isStart = true
                        else
                            start++
                    } else {
                        if (!wm)
                            break
                        end--
                    }
                }

                val shownValue2 = activity.toDate.subSequence(start, end+1)
                // Here the stored or default value is converted after the choice, and without
                // DigitConverter.convertEn.
                var value2 = if (shownValue2.length>1)
                    activity.toDate else
                    toDate.localeDate
                value2 = DateConversions.convertLocaleDate(value2)
                val year2 = DateConversions.getYear(value2)
                val month2 = DateConversions.getMonth(value2)
                val day2 = DateConversions.getDay(value2)

                activity.secondPicker?.value = year2
                activity.toDayPicker?.value = month2
                activity.fromDayPicker?.value = day2
                // ClickDispatcher gets the activity and the new dialog, and reads the pickers
                // through the activity. If timepicker_dialog has no OK button, the !! throws.
                okBtn!!.setOnClickListener(ClickDispatcher(27, activity, dialog))

                dialog.show()
                // The option dialog is closed only after the range dialog is shown.
                this.dialog.dismiss()
            }
        }

    }
}
