/*
 * Routes a click on the transfer screen to one AddTransfer method, chosen by an action code fixed
 * at construction. Codes 0 to 10 each have a case, and any other code deletes the event. Codes 0,
 * 1 and 2 open the input dialog seeded with an amount field's text after DigitConverter.convert.
 * The rest pass one of the screen's own views to the matching template, delete, submit or back
 * action.
 */
package app.transactions.listeners;

import android.view.View;

import com.milazo.parmismobile.Transactions.AddTransfer;
import digits.DigitConverter;

public final class AddTransferClickListener implements View.OnClickListener {

    public final int action;
    public final AddTransfer transfer;

    public AddTransferClickListener(AddTransfer transfer, int action) {
        this.action = action;
        this.transfer = transfer;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {
            case 0: {
                this.transfer.showInputDialog(DigitConverter.convert(this.transfer.amountEdit.getText().toString()));
                break;
            }
            // Codes 1 and 2 both seed the dialog from the cheque amount field, whereas code 0 uses
            // the plain amount field.
            case 1: {
                this.transfer.showInputDialog(DigitConverter.convert(this.transfer.cheqAmountEdit.getText().toString()));
                break;
            }
            case 2: {
                this.transfer.showInputDialog(DigitConverter.convert(this.transfer.cheqAmountEdit.getText().toString()));
                break;
            }
            case 3: {
                int zeroValue = AddTransfer.zeroValue;

                this.transfer.onBackPressed();
                break;
            }
            case 4: {
                this.transfer.removetemplate(this.transfer.trashText);
                break;
            }
            // Codes 5 and 6 both call addtemplate, with the template layout and the pattern layout
            // respectively.
            case 5: {
                this.transfer.addtemplate(this.transfer.templateLayout);
                break;
            }
            case 6: {
                this.transfer.addtemplate(this.transfer.patternLayout);
                break;
            }
            case 7: {
                this.transfer.edittemplate(this.transfer.editTemplateText);
                break;
            }
            case 8: {
                this.transfer.deleteProject(this.transfer.deleteProjectText);
                break;
            }
            case 9: {
                this.transfer.submit(v);
                break;
            }
            case 10: {
                this.transfer.deleteMember(this.transfer.deleteMemberText);
                break;
            }
            default:
                this.transfer.deleteEvent(this.transfer.deleteEventText);
                break;
        }
    }
}
