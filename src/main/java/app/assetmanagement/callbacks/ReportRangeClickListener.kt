/*
 * Handles the choices of a report-range dialog for the asset inventory report, with the action
 * chosen at construction deciding the range. Each fixed-range branch computes start and end date
 * strings, writes them into the activity's startDate and endDate, shows the progress bar, asks the
 * activity's view model for the goods inventory over that range and closes the dialog. Any other
 * action instead builds a picker dialog of six number pickers, three for the start date and three
 * for the end date, stores them on the activity and hands its confirm button to a ClickDispatcher.
 * Every branch dereferences the activity and the dialog with !!, so both must be non-null when a
 * click arrives.
 */
package app.assetmanagement.callbacks

import android.app.Dialog
import android.content.res.Configuration
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import com.google.firebase.DateConversions
import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.view.AssetsInventoryReportActivity
import app.dialogs.PickerDialog
import app.listeners.DateHelper
import app.notify.AppSettingsHolder
import app.reminder.ClickDispatcher
import net.simonvt.numberpicker.NumberPicker

class ReportRangeClickListener : View.OnClickListener {

    /**
     * Owner of the range state; each branch reads and writes its fields inside run, so bare names
     * such as startDate refer to it.
     */
    val activity: AssetsInventoryReportActivity?
    val dialog: Dialog?
    val action: Int

    constructor(activity: AssetsInventoryReportActivity?, dialog: Dialog?, action: Int){
        this.activity = activity
        this.dialog = dialog
        this.action = action
    }

    /**
     * Each action value 0 to 4 gives one fixed range; any other value, negative included, opens
     * the custom picker.
     */
    override fun onClick(view: View?) {
        when(action){
            0->{
                activity!!
                    .run {
                        // The week start comes back as text and is split at its first and last
                        // slash, e.g. "1402/05/07" gives year 1402, month 5, day 7; text without
                        // two slashes and numeric parts makes substring or toInt throw.
                        val calendarDate = DateHelper().getCalendarDate()
                        jalaliDate
                        val startOfWeek = DateHelper.getStartOfWeek(calendarDate)
                        val firstSlash = startOfWeek.indexOf("/")
                        val lastSlash = startOfWeek.lastIndexOf("/")
                        val year = startOfWeek.substring(0, firstSlash).toInt()
                        val month = startOfWeek.substring(firstSlash + 1, lastSlash).toInt()
                        val day = startOfWeek.substring(lastSlash + 1).toInt()
                        jalaliDate
                        // the end of the week is taken from a date six days after its start
                        val endHelper = DateHelper()
                        endHelper.setDate(year, month, day)
                        endHelper.addDays(6)
                        val endOfWeek = endHelper.getEndOfWeek()
                        // The week bounds are stored exactly as the helper returns them, without
                        // the convertLocaleDateToShamsi step that the daily, yearly and monthly
                        // branches apply.
                        startDate = startOfWeek
                        endDate = endOfWeek
                        // The progress bar is shown before the request is made, and the range
                        // dialog is closed only after the request has started.
                        progressBar.show(0)
                        assetsInventoryViewModel!!.getGoodsInventory(startDate!!, endDate!!)
                        dialog!!.dismiss()
                    }
            } // weekly
            1->{
                activity!!
                    .run {
                        // Today is taken into the locale calendar and rebuilt with a two-digit
                        // month and day, e.g. year 2023, month 7, day 4 gives "2023/07/04", before
                        // it is converted back for the query.
                        val today = DateConversions.toLocaleDate(jalaliDate.getDateString())
                        val year = DateConversions.getYear(today)
                        val month = DateConversions.getMonth(today)
                        val day = DateConversions.getDay(today)
                        val todayConverted = DateConversions.convertLocaleDateToShamsi(year.toString() + "/"
                                + String.format("%02d", month) + "/"
                                + String.format("%02d", day))
                        // Start and end are the same string, so the range covers exactly one day.
                        startDate = todayConverted
                        endDate = todayConverted
                        progressBar.show(0)
                        assetsInventoryViewModel!!.getGoodsInventory(startDate!!, endDate!!)
                        dialog!!.dismiss()
                    }
            } // daily
            2->{
                activity!!
                    .run {
                    // Unlike the other fixed ranges, these bounds are passed as literals without
                    // going through DateConversions.convertLocaleDateToShamsi.
                    startDate = ""; endDate = "9999/99/99"; progressBar.show(0);
                    assetsInventoryViewModel!!.getGoodsInventory( startDate!! , endDate!!)
                    dialog!!.dismiss()
                }
            } // all time
            3->{
                activity!!
                    .run {
                        val today = DateConversions.toLocaleDate(jalaliDate.getDateString())
                        // The year is the text before the first slash of today's locale date; a
                        // null result from toLocaleDate throws here.
                        val year = today!!.substring(0, today.indexOf("/"))
                        // The year starts on month 01, day 01 of the locale calendar, e.g.
                        // "2024/01/01".
                        startDate = DateConversions.convertLocaleDateToShamsi(year + "/01/01")
                        // The end is the day before the next year's first day, e.g. "1402" gives
                        // "1402/12/29".
                        val nextYear = DateConversions.convertLocaleDateToShamsi((year.toInt() + 1).toString() + "/01/01")
                        // The next year's first day is split into parts and moved back one day, so
                        // the end date follows that calendar's own length of its last month.
                        val endHelper = DateHelper()
                        endHelper.setDate(DateConversions.getYear(nextYear), DateConversions.getMonth(nextYear), DateConversions.getDay(nextYear))
                        endHelper.addDays(-1)
                        // The end date is the helper's string as it stands and is not passed
                        // through convertLocaleDateToShamsi again.
                        endDate = endHelper.getDateString()
                        progressBar.show(0)
                        assetsInventoryViewModel!!.getGoodsInventory(startDate!!, endDate!!)
                        dialog!!.dismiss()
                    }
            } // this year
            4->{
                activity!!
                    .run {
                        val today = DateConversions.toLocaleDate(jalaliDate.getDateString())
                        val month = DateConversions.getMonth(today)
                        val year = DateConversions.getYear(today)
                        // The first day of the current month, zero-padded, e.g. year 2024, month 2
                        // gives "2024/02/01".
                        val monthStart = year.toString() + "/" + String.format("%02d", month) + "/01"
                        // A Gregorian or Hijri month ends on its own last day; a solar one on day
                        // 31, which as text also takes in a month of 30 days.
                        val monthEnd = year.toString() + "/" + String.format("%02d", month) + "/" + when (AppSettingsHolder.getCalendarType()) {
                            // YearMonth gives the real length of the month, e.g. 2024/02 gives 29.
                            CalendarTypes.Gregorian -> java.time.YearMonth.of(year, month).lengthOfMonth()
                            // Joda's Islamic chronology reports that month's maximum day, so the
                            // end falls on day 29 or 30.
                            CalendarTypes.Hijri -> org.joda.time.LocalDate(year, month, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().maximumValue
                            else -> 31
                        }
                        // Both bounds are built in the locale calendar and only then converted for
                        // the query.
                        startDate = DateConversions.convertLocaleDateToShamsi(monthStart)
                        endDate = DateConversions.convertLocaleDateToShamsi(monthEnd)
                        progressBar.show(0)
                        assetsInventoryViewModel!!.getGoodsInventory(startDate!!, endDate!!)
                        dialog!!.dismiss()
                    }
            } // monthly
            else ->{
                activity!!
                    .run {
                        val pickerDialog = PickerDialog(this)
                        // The title feature has to be requested before setContentView, because
                        // Android rejects feature requests once content has been added.
                        pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        pickerDialog.setContentView(R.layout.timepicker_dialog)
                        // In landscape only the width is widened to the full screen; the other
                        // window attributes are copied over unchanged.
                        val ori = resources.configuration.orientation
                        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                            val lp = WindowManager.LayoutParams()
                            lp.copyFrom(pickerDialog.window!!.attributes)
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT
                            pickerDialog.window!!.attributes = lp
                        }
                        // Judged by their ids, the pickers map as follows: second is the start
                        // year, first the start month, startDayPicker the start day, third the end
                        // day, fourth the end month and fifth the end year.
                        secondNumberPicker = pickerDialog.findViewById<NumberPicker>(
                            R.id.start_yearpicker)

                        firstNumberPicker = pickerDialog.findViewById<NumberPicker>(
                            R.id.start_monthpicker)

                        startDayPicker = pickerDialog.findViewById<NumberPicker>(
                            R.id.start_daypicker)
                        thirdNumberPicker = pickerDialog.findViewById<NumberPicker>(
                            R.id.end_daypicker)
                        fourthNumberPicker = pickerDialog.findViewById<NumberPicker>(
                            R.id.end_monthpicker)
                        fifthNumberPicker = pickerDialog.findViewById<NumberPicker>(
                            R.id.end_yearpicker)
                        val timepickerOk = pickerDialog.findViewById<Button>(
                            R.id.timepicker_dialog_ok
                        ) as Button?

                        val numbersPickerChanger2 = AssetsInventoryDatePickerListener(this,0)

                        val numbersPickerChanger = AssetsInventoryDatePickerListener(this,1)

                        firstNumberPicker?.setOnValueChangedListener(numbersPickerChanger)

                        // The initial 0 values are always overwritten: Gregorian gets 2010 to
                        // 2050, Hijri 1430 to 1500 and any other calendar 1380 to 1450.
                        var src : Int? = 0
                        var dst : Int? = 0

                        if(AppSettingsHolder.getCalendarType() == CalendarTypes.Gregorian){
                            src = 2010
                            dst = 2050
                        }
                        else if(AppSettingsHolder.getCalendarType() == CalendarTypes.Hijri){
                            src = 1430
                            dst = 1500
                        }
                        else {
                            src = 1380
                            dst = 1450
                        }

                        secondNumberPicker?.setMinValue(src)
                        secondNumberPicker?.setMaxValue(dst)
                        secondNumberPicker?.wrapSelectorWheel = true

                        firstNumberPicker?.setMinValue(1)
                        firstNumberPicker?.setMaxValue(12)
                        // The names are displayed by position across the 1 to 12 range, so the
                        // array needs one entry for each month.
                        firstNumberPicker?.displayedValues = DateConversions.getMonthNames()

                        // The day range is 1 to 31 for every month and calendar; the day picker
                        // does not shorten for months with fewer days.
                        startDayPicker?.setMinValue(1)
                        startDayPicker?.setMaxValue(31)

                        // The start defaults to 30 days before today, expressed in the locale
                        // calendar.
                        val dateNowhelperDateNow = DateHelper()
                        dateNowhelperDateNow.subtractDays(30)
                        val dateinStringNows =
                            DateConversions.toLocaleDate(dateNowhelperDateNow.getDateString())
                        val yearyearsIndate = DateConversions.getYear(dateinStringNows)
                        val monthmonthsIndate = DateConversions.getMonth(dateinStringNows)
                        val daydaysIndate = DateConversions.getDay(dateinStringNows)

                        secondNumberPicker?.value = yearyearsIndate
                        firstNumberPicker?.value = monthmonthsIndate
                        startDayPicker?.value = daydaysIndate

                        fourthNumberPicker?.setOnValueChangedListener(numbersPickerChanger2)

                        // The end year uses the same bounds as the start year, so both ends can
                        // pick from the same span of years.
                        fifthNumberPicker?.setMinValue(src)
                        fifthNumberPicker?.setMaxValue(dst)
                        fifthNumberPicker?.wrapSelectorWheel = true

                        fourthNumberPicker?.setMinValue(1)
                        fourthNumberPicker?.setMaxValue(12)
                        fourthNumberPicker?.displayedValues = DateConversions.getMonthNames()

                        // The end day gets the same fixed 1 to 31 range as the start day.
                        thirdNumberPicker?.setMinValue(1)
                        thirdNumberPicker?.setMaxValue(31)

                        // The end defaults to today, so the pickers first show a range of the last
                        // 30 days.
                        val dateNowelperDateNow2 = DateHelper()
                        val dateinStringNow2s =
                            DateConversions.toLocaleDate(dateNowelperDateNow2.getDateString())
                        val yearyeardsIndate2 = DateConversions.getYear(dateinStringNow2s)
                        val monthmonthssIndate2 = DateConversions.getMonth(dateinStringNow2s)
                        val daydayssIndate2 = DateConversions.getDay(dateinStringNow2s)
                        fifthNumberPicker?.value = yearyeardsIndate2
                        fourthNumberPicker?.value = monthmonthssIndate2
                        thirdNumberPicker?.value = daydayssIndate2

                        // The OK button is handled by a ClickDispatcher with code 21, given the
                        // activity and this picker dialog.
                        timepickerOk!!.setOnClickListener(
                            ClickDispatcher(21, this, pickerDialog))
                        // The picker is shown before the range dialog is dismissed, so the two
                        // screens replace each other within a single click.
                        pickerDialog.show()
                        dialog!!.dismiss()
                    }
            } // custom range
        }
    }
}
