package callbacks;

import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Reports.ExcelAccountPickerActivity;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Role 21: the start-date month picker of the Excel account picker; a month change sets the day
 * picker's last day for that month in the chosen calendar (the end-date dialog's twin is
 * com.google.gson.internal.RoleHolder role 3).
 */
public final class MultiListener implements NumberPicker.OnValueChangeListener {
    public final ExcelAccountPickerActivity activity;
    public final int role;

    public MultiListener(ExcelAccountPickerActivity activity, int role) {
        this.activity = activity;
        this.role = role;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        activity.yearPicker_monthPicker_dayPicker_day.setMaxValue(DateFormatter.getDayLimitMax(newVal));
    }
}
