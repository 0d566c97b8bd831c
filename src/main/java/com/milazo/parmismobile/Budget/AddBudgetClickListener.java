/*
 * Handles the clicks of AddBudgetActivity, with the action chosen by the field number given at
 * construction. 0 shows or hides the repeat-date row, and 1 and 2 open a calculator dialog seeded
 * with the current minimum or maximum amount. Any other number builds the start/end date picker
 * dialog. That branch stores its six pickers in the activity's public fields, where the
 * AddBudgetCallbacks attached to the two month pickers later read them to cap the day pickers.
 */
package com.milazo.parmismobile.Budget;

import app.cheq.listeners.ActionClickListener;

import app.listeners.DateHelper;

import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.R;

import app.notify.AppHelper;

import app.dialogs.DialogBuilder;

import app.dialogs.PickerDialog;

import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public final class AddBudgetClickListener implements View.OnClickListener {

    /**
     * Chooses the branch taken in onClick: 0, 1 or 2, or any other value for the date dialog.
     */
    public final int _switch_field;
    public final AddBudgetActivity _go_back;

    public AddBudgetClickListener(AddBudgetActivity activity, int field) {
        this._switch_field = field;
        this._go_back = activity;
    }

    @Override
    public final void onClick(View v) {
        switch(_switch_field){
            case 0:
                // Repeat switch
                if (_go_back.repeatCheckBox.isChecked()) {
                    _go_back.repeatDateLayout.setVisibility(View.VISIBLE);
                    _go_back.repeatDateLayout.animate().alpha(1f);
                    // Turning the switch on resets the repeat end date to the date string of the
                    // activity's dateHelper. The field keeps that raw string, while the label
                    // shows it converted by toLocaleDate. Turning the switch off leaves
                    // endDateRepeat as it was.
                    _go_back.endDateRepeat = _go_back.dateHelper.getDateString();
                    _go_back.repeatDateText.setText(com.google.firebase.DateConversions.toLocaleDate(_go_back.endDateRepeat));
                } else {
                    _go_back.repeatDateLayout.setVisibility(View.GONE);
                    _go_back.repeatDateLayout.animate().alpha(0f);
                }
                break;
            case 1:
                // Min amount
                String minText = _go_back.minAmountInput.getText().toString();
                // The calculator dialog opens with the text already in the minimum field. Its
                // submit button gets a listener tagged "min" that also holds the builder and the
                // dialog.
                DialogBuilder minCalcBuilder = new DialogBuilder(2);
                PickerDialog minCalcDialog = minCalcBuilder.createDialog(_go_back, minText);
                Button minSubmitBtn = minCalcDialog.findViewById(R.id.submit);
                minSubmitBtn.setOnClickListener(new ActionClickListener(_go_back, "min",
                        minCalcBuilder, minCalcDialog, 5));
                minCalcDialog.show();
                break;
            case 2:
                // Max amount
                String maxText = _go_back.maxAmountInput.getText().toString();
                // Same flow as the minimum branch, seeded from the maximum field and tagged "max".
                DialogBuilder maxCalcBuilder = new DialogBuilder(2);
                PickerDialog maxCalcDialog = maxCalcBuilder.createDialog(_go_back, maxText);
                Button maxSubmitBtn = maxCalcDialog.findViewById(R.id.submit);
                maxSubmitBtn.setOnClickListener(new ActionClickListener(_go_back, "max",
                        maxCalcBuilder, maxCalcDialog, 5));
                maxCalcDialog.show();
                break;
            default:
                // Date picker
                PickerDialog datePicker = new PickerDialog(_go_back);
                // Window.FEATURE_NO_TITLE must be requested before setContentView
                // or Android throws.
                datePicker.requestWindowFeature(Window.FEATURE_NO_TITLE);
                AppHelper appH = new AppHelper(4, _go_back);
                appH.restoreLocaleSettings();
                datePicker.setContentView(R.layout.timepicker_dialog);

                int screenOrientation = _go_back.getResources().getConfiguration().orientation;
                // In landscape the width is MATCH_PARENT, so the dialog spans the screen.
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    Window dateWindow = datePicker.getWindow();
                    // copyFrom keeps the dialog's existing window attributes, so only the width
                    // changes.
                    params.copyFrom(dateWindow.getAttributes());
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    dateWindow.setAttributes(params);
                }

                // Init the pickers
                _go_back.dayPicker = datePicker.findViewById(R.id.start_yearpicker);
                _go_back.monthPicker = datePicker.findViewById(R.id.start_monthpicker);
                _go_back.yearPicker = datePicker.findViewById(R.id.start_daypicker);
                _go_back.hourPicker = datePicker.findViewById(R.id.end_daypicker);
                _go_back.minutePicker = datePicker.findViewById(R.id.end_monthpicker);
                _go_back.secondPicker = datePicker.findViewById(R.id.end_yearpicker);

                Button dpOkBtn = datePicker.findViewById(R.id.timepicker_dialog_ok);

                // Callback 0 caps the start day picker and callback 1, which falls to the default
                // case, caps the end day picker whenever its month picker changes.
                AddBudgetCallbacks callBack = new AddBudgetCallbacks(_go_back, 0);
                AddBudgetCallbacks callBack2 = new AddBudgetCallbacks(_go_back, 1);

                _go_back.monthPicker.setOnValueChangedListener(callBack);

                // Year range for calendar types other than Gregorian and Hijri; those two types
                // override it. Both year pickers share this range and wrap, so scrolling past the
                // top year comes back to the bottom one.
                int minCalYear = 1380;
                int maxCalYear = 1450;
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    minCalYear = 2010;
                    maxCalYear = 2050;
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    minCalYear = 1430;
                    maxCalYear = 1500;
                }

                _go_back.dayPicker.setMinValue(minCalYear);
                _go_back.dayPicker.setMaxValue(maxCalYear);
                _go_back.dayPicker.setWrapSelectorWheel(true);

                _go_back.monthPicker.setMinValue(1);
                _go_back.monthPicker.setMaxValue(12);
                // The values stay 1–12 while the wheel shows the names from getMonthNames, which
                // needs at least twelve entries.
                _go_back.monthPicker.setDisplayedValues(com.google.firebase.DateConversions.getMonthNames());

                // The start day begins at 1–31 under every calendar and is narrowed only when the
                // start month changes.
                _go_back.yearPicker.setMinValue(1);
                _go_back.yearPicker.setMaxValue(31);

                DateHelper calendarStart = new DateHelper();
                // Start is preset to today and end to 30 days from today.
                String beginDate = com.google.firebase.DateConversions.toLocaleDate(calendarStart.getDateString());

                // The locale date is split so each picker gets its own part. The ranges are set
                // before setValue because NumberPicker clamps a value to its current bounds.
                int startYear = com.google.firebase.DateConversions.getYear(beginDate);
                int startMonth = com.google.firebase.DateConversions.getMonth(beginDate);
                int startDay = com.google.firebase.DateConversions.getDay(beginDate);

                _go_back.dayPicker.setValue(startYear);
                _go_back.monthPicker.setValue(startMonth);
                _go_back.yearPicker.setValue(startDay);

                _go_back.minutePicker.setOnValueChangedListener(callBack2);

                _go_back.secondPicker.setMinValue(minCalYear);
                _go_back.secondPicker.setMaxValue(maxCalYear);
                _go_back.secondPicker.setWrapSelectorWheel(true);

                _go_back.minutePicker.setMinValue(1);
                _go_back.minutePicker.setMaxValue(12);
                _go_back.minutePicker.setDisplayedValues(com.google.firebase.DateConversions.getMonthNames());

                _go_back.hourPicker.setMinValue(1);
                // The end day starts capped at 30 under Hijri and at 31 otherwise, until the end
                // month changes.
                if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    _go_back.hourPicker.setMaxValue(30);
                } else {
                    _go_back.hourPicker.setMaxValue(31);
                }

                DateHelper calendarEnd = new DateHelper();
                // The 30 days are added before converting to the locale calendar, so the end month
                // and year can differ from the start's.
                calendarEnd.addDays(30);
                String finalDate = com.google.firebase.DateConversions.toLocaleDate(calendarEnd.getDateString());

                int endYear = com.google.firebase.DateConversions.getYear(finalDate);
                int endMonth = com.google.firebase.DateConversions.getMonth(finalDate);
                int endDay = com.google.firebase.DateConversions.getDay(finalDate);

                _go_back.secondPicker.setValue(endYear);
                _go_back.minutePicker.setValue(endMonth);
                _go_back.hourPicker.setValue(endDay);

                // The OK listener gets the dialog together with the activity, whose picker fields
                // hold the chosen dates.
                dpOkBtn.setOnClickListener(new ActionClickListener2(5, _go_back, datePicker));
                datePicker.show();
                break;
        }
    }
}
