package com.milazo.parmismobile.Budget;

import pickers.ConfirmListener;

import com.milazo.parmismobile.Class.Dialog.DialogCallback;
import com.milazo.parmismobile.Class.Dialog.ValuesPickedListener;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Model.Gateways.BudgetGateway;
import com.milazo.parmismobile.R;

import net.simonvt.numberpicker.NumberPicker;

import app.notify.AppHelper;
import singleton.MessageUtils;

/**
 * Callbacks of AddBudgetActivity: deletes the budget on confirm, limits the day pickers
 * to the length of the chosen month and takes over a picked repeat date.
 */
public final class AddBudgetCallbacks implements ConfirmListener,
        ValuesPickedListener,
        DialogCallback {

    /**
     * 0 watches the start month picker; any other value watches the end month picker.
     */
    public final int _switch_field;
    public final AddBudgetActivity _go_back;

    public AddBudgetCallbacks(AddBudgetActivity activity, int switchField) {
        _switch_field = switchField;
        _go_back = activity;
    }

    
    /**
     * Requires controller.primaryState to be a BudgetGateway. The budget is deleted by id, then
     * the screen closes.
     */
    @Override
    public void onClose() {
        ((BudgetGateway) _go_back.controller.primaryState).deleteBudget(_go_back.budget.getBudgetId());
        MessageUtils.showToast(_go_back, _go_back.getResources().getString(R.string.budget)
                + " " + _go_back.getResources().getString(R.string.delete_succeeded));
        _go_back.finish();
    }

    
    @Override
    public void onPickerValueChanged(NumberPicker picker, int value) {
        switch(_switch_field){
            case 0:
                if (picker == _go_back.monthPicker) {
                    // yearPicker holds the start day (bound to start_daypicker). A Gregorian or Hijri
                    // month allows its own length in the start year (dayPicker); otherwise months 1–6
                    // allow 31 days and 7–12 allow 30.
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian)
                        _go_back.yearPicker.setMaxValue(java.time.YearMonth.of(_go_back.dayPicker.getValue(), value).lengthOfMonth());
                    else if (AppHelper.getCalendarType() == CalendarTypes.Hijri)
                        _go_back.yearPicker.setMaxValue(new org.joda.time.LocalDate(_go_back.dayPicker.getValue(), value, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    else if (value <= 6)
                        _go_back.yearPicker.setMaxValue(31);
                    else
                        _go_back.yearPicker.setMaxValue(30);
                }
                break;
            default:
                // hourPicker holds the end day (bound to end_daypicker), limited by the same month
                // rule in the end year (secondPicker).
                if (picker == _go_back.minutePicker) {
                    if (AppHelper.getCalendarType() == CalendarTypes.Gregorian)
                        _go_back.hourPicker.setMaxValue(java.time.YearMonth.of(_go_back.secondPicker.getValue(), value).lengthOfMonth());
                    else if (AppHelper.getCalendarType() == CalendarTypes.Hijri)
                        _go_back.hourPicker.setMaxValue(new org.joda.time.LocalDate(_go_back.secondPicker.getValue(), value, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue());
                    else if (value <= 6)
                        _go_back.hourPicker.setMaxValue(31);
                    else
                        _go_back.hourPicker.setMaxValue(30);
                }
                break;
        }
    }

    
    @Override
    public void onValuesPicked(String startDate, String endDate) {
        // The text shows startDate as given, while endDateRepeat keeps the converted form.
        String gg = com.google.firebase.DateConversions.convertLocaleDateToShamsi(startDate);
        _go_back.repeatDateText.setText(startDate);
        _go_back.endDateRepeat = gg;
    }
}
