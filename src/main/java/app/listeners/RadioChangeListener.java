package app.listeners;

import android.widget.RadioGroup;

/**
 * The payment-kind group of the installment edit sheet. A change does nothing at once: the save
 * listener reads the checked button from DialogHelper.installmentPaymentKind when the sheet is submitted.
 */
public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }
}
