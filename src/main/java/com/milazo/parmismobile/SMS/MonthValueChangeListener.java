package com.milazo.parmismobile.SMS;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Keeps the day picker's upper bound in step with the chosen month.
 */
public final class MonthValueChangeListener implements NumberPicker.OnValueChangeListener {

    public final int mode;
    public final NumberPicker monthPicker, dayPicker;

    public MonthValueChangeListener(NumberPicker monthPicker, NumberPicker dayPicker, int mode) {
        this.mode = mode;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int i, int newVal) {
        switch (mode) {
            case 0:
                // Changes from any picker other than the one given at construction are ignored.
                if (numberPicker == monthPicker) {
                    // Months 1–6 allow 31 days and months 7–12 allow 30. Every mode applies this
                    // same rule, and the year is never considered.
                    if (newVal <= 6)
                        dayPicker.setMaxValue(31);
                    else
                        dayPicker.setMaxValue(30);
                }
                break;
            case 1:
                if (numberPicker == monthPicker) {
                    if (newVal <= 6)
                        dayPicker.setMaxValue(31);
                    else
                        dayPicker.setMaxValue(30);
                }
                break;
            case 2:
                if (numberPicker == monthPicker) {
                    if (newVal <= 6)
                        dayPicker.setMaxValue(31);
                    else
                        dayPicker.setMaxValue(30);
                }
                break;
            default:
                if (numberPicker == monthPicker) {
                    if (newVal <= 6)
                        dayPicker.setMaxValue(31);
                    else
                        dayPicker.setMaxValue(30);
                }
                break;
        }
    }

}
