package app.assetmanagement.callbacks;

import com.milazo.parmismobile.assetmanagement.view.CashAssetsActivity;

import net.simonvt.numberpicker.NumberPicker;
import pickers.ConfirmListener;

/**
 * Keeps the cash assets date range's day picker bound in step with the chosen month: action 1 for
 * the start date (pickers one and two), otherwise the end date (pickers four and five).
 */
public final class DateChangeListener implements ConfirmListener {
    public final int action;
    public final CashAssetsActivity activity;

    public DateChangeListener(CashAssetsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onValueChanged(NumberPicker picker, int value) {
        NumberPicker month = action == 1 ? activity.getPickerTwo() : activity.getPickerFive();
        NumberPicker day = action == 1 ? activity.getPickerOne() : activity.getPickerFour();
        // the first six months have 31 days, the rest 30
        if (picker == month && day != null) {
            day.setMaxValue(value <= 6 ? 31 : 30);
        }
    }
}
