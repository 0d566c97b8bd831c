package app.assetmanagement.callbacks;

import com.milazo.parmismobile.assetmanagement.view.AssetsInventoryReportActivity;

import net.simonvt.numberpicker.NumberPicker;
import pickers.ConfirmListener;

/**
 * Keeps the inventory report's day picker bound in step with the chosen month, for the start or
 * the end date.
 */
public final class AssetsInventoryDatePickerListener implements ConfirmListener {
    // 0: start date pickers, otherwise: end date pickers
    public final int action;
    public final AssetsInventoryReportActivity activity;

    public AssetsInventoryDatePickerListener(AssetsInventoryReportActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(NumberPicker picker, int value) {
        switch (action) {
            case 0:
                // Value changes from any picker other than the start month picker are ignored.
                if (picker == activity.startMonthPicker) {
                    // the first six months have 31 days, the rest 30
                    if (value <= 6) {
                        NumberPicker dayPicker = activity.startDayPicker;
                        // The day picker may still be null, in which case the bound is left
                        // unchanged.
                        if (dayPicker != null) {
                            dayPicker.setMaxValue(31);
                        }
                    } else {
                        NumberPicker dayPicker2 = activity.startDayPicker;
                        if (dayPicker2 != null) {
                            dayPicker2.setMaxValue(30);
                        }
                    }
                }
                return;
            // Every action other than 0 drives the end pickers.
            default:
                if (picker == activity.endMonthPicker) {
                    if (value <= 6) {
                        NumberPicker dayPicker = activity.endDayPicker;
                        if (dayPicker != null) {
                            dayPicker.setMaxValue(31);
                        }
                    } else {
                        NumberPicker dayPicker2 = activity.endDayPicker;
                        if (dayPicker2 != null) {
                            dayPicker2.setMaxValue(30);
                        }
                    }
                }
                return;
        }
    }
}
