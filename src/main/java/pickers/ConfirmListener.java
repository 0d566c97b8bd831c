package pickers;

import net.simonvt.numberpicker.NumberPicker;

/**
 * What a date sheet's picker reports when its value changes: the picker and its new value (the
 * month pickers use it to set the day picker's last day). A listener takes the new value under
 * one of the names below; the picker's own three-argument call leads to them in turn.
 */
public interface ConfirmListener extends NumberPicker.OnValueChangeListener {

    @Override
    default void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        onValueChanged(picker, newVal);
    }

    default void onValueChanged(NumberPicker picker, int newVal) {
        onValueChange(picker, newVal);
    }

    default void onValueChange(NumberPicker picker, int newVal) {
        onPickerValueChanged(picker, newVal);
    }

    default void onPickerValueChanged(NumberPicker picker, int newVal) {
    }
}
