/*
 * Copies the values of AddTransfer's date and time pickers into its date fields and labels when
 * the dialog's confirm button is clicked, then closes the dialog. Mode 0 fills the cheque date and
 * any other mode the transaction date; both set currentTime. The picked date is shown as built,
 * and the stored field is then replaced by its DateConversions.convertLocaleDateToShamsi form.
 */
package app.transactions.listeners;

import android.view.View;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Transactions.AddTransfer;
import com.milazo.parmismobile.activity.BaseActivity;
import digits.DigitConverter;
import app.dialogs.PickerDialog;

public final class DateTimeConfirmListener implements View.OnClickListener {

    /**
     * With 0, cheqFinalDate and cheqDateButton are written. Any other value writes date,
     * dateButton and the date label.
     */
    public final int mode;
    public final AddTransfer transfer;
    public final PickerDialog dialog;

    public DateTimeConfirmListener(AddTransfer transfer, PickerDialog dialog, int mode) {
        this.mode = mode;
        this.transfer = transfer;
        this.dialog = dialog;
    }

    // Mode 0 confirms the cheque date, any other mode the transaction date.
    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> {
                int value = AddTransfer.zeroValue;
                StringBuilder dateBuilder = new StringBuilder("");
                SharedSteps.appendPickerValue(transfer.yearPicker, dateBuilder, "/");
                SharedSteps.appendFormatted("%02d", new Object[]{transfer.monthPicker.getValue()}, dateBuilder, "/");
                // Month and day are padded to two digits with %02d, so month 3 and day 5 become
                // "03" and "05".
                transfer.cheqFinalDate = DigitConverter.normalize(dateBuilder.append(String.format("%02d", transfer.dayPicker.getValue())).append("").toString());
                // The button gets the built date before cheqFinalDate is converted below, so the
                // label and the field end up in different forms.
                transfer.cheqDateButton.setText(transfer.cheqFinalDate);
                StringBuilder timeBuilder = new StringBuilder();
                SharedSteps.appendFormatted("%02d", new Object[]{transfer.hourPicker.getValue()}, timeBuilder, ":");
                // Hour and minute are padded the same way, so 9 and 7 become "09" and "07".
                transfer.currentTime = DigitConverter.normalize(timeBuilder.append(String.format("%02d", transfer.minutePicker.getValue())).toString());
                transfer.timeText.setText(transfer.currentTime);
                transfer.cheqFinalDate = DigitConverter.normalize(DateConversions.convertLocaleDateToShamsi(transfer.cheqFinalDate));
                dialog.dismiss();
            }
            default -> {
                int value = AddTransfer.zeroValue;
                StringBuilder dateBuilder = new StringBuilder("");
                SharedSteps.appendPickerValue(transfer.yearPicker, dateBuilder, "/");
                SharedSteps.appendFormatted("%02d", new Object[]{transfer.monthPicker.getValue()}, dateBuilder, "/");
                transfer.date = DigitConverter.normalize(dateBuilder.append(String.format("%02d", transfer.dayPicker.getValue())).append("").toString());
                StringBuilder timeBuilder = new StringBuilder();
                SharedSteps.appendFormatted("%02d", new Object[]{transfer.hourPicker.getValue()}, timeBuilder, ":");
                transfer.currentTime = DigitConverter.normalize(timeBuilder.append(String.format("%02d", transfer.minutePicker.getValue())).toString());
                // updateDateLabel and both buttons must receive the picked date before the last
                // step replaces transfer.date with its converted form.
                transfer.updateDateLabel(transfer.date);
                transfer.dateButton.setText(BaseActivity.convertDigits(transfer.date));
                transfer.timeText.setText(BaseActivity.convertDigits(transfer.currentTime));
                // Unlike mode 0, the converted date and the shown labels pass through
                // BaseActivity.convertDigits rather than DigitConverter.normalize.
                transfer.date = BaseActivity.convertDigits(DateConversions.convertLocaleDateToShamsi(transfer.date));
                dialog.dismiss();
            }
        }
    }
}
