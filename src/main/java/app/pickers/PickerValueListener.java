package app.pickers;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Class.Helper.DateFormatter;

import net.simonvt.numberpicker.NumberPicker;

/**
 * The month picker's listener in the installment date dialog (ClickDispatcher action 7): the day
 * picker kept in DialogHelper.dayPicker follows the number of days of the chosen month.
 */
public final class PickerValueListener implements NumberPicker.OnValueChangeListener {
    public final int mode;

    public PickerValueListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        DialogHelper.dayPicker.setMaxValue(DateFormatter.getDayLimitMax(newVal));
    }
}
