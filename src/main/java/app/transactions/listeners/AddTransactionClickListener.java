/*
 * Routes a click on the add-transaction screen to one AddTransaction method, chosen by the action
 * code given at construction. Most codes pass one of the screen's own views or buttons to that
 * method, so one listener class serves many buttons. Codes 0 to 9 each have a case, and any other
 * code opens the amount dialog for the cheque amount field.
 */
package app.transactions.listeners;

import android.view.View;

import com.milazo.parmismobile.Transactions.AddTransaction;

import java.util.concurrent.ExecutorService;

import digits.DigitConverter;

public final class AddTransactionClickListener implements View.OnClickListener {

    public final int action;
    public final AddTransaction transaction;

    public AddTransactionClickListener(AddTransaction transaction, int action) {
        this.action = action;
        this.transaction = transaction;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {
            case 0: {
                ExecutorService executor = AddTransaction.Companion.getBackgroundExecutor();

                this.transaction.onBackPressed();
                break;
            }
            case 1: {
                this.transaction.submit(v);
                break;
            }
            case 2: {
                this.transaction.deleteProject(this.transaction.getDeleteProjectButton());
                break;
            }
            case 3: {
                this.transaction.deleteMember(this.transaction.getDeleteMemberButton());
                break;
            }
            case 4: {
                this.transaction.deleteEvent(this.transaction.getDeleteEventButton());
                break;
            }
            // Shows the amount dialog seeded with the main amount field's text after
            // DigitConverter.convert; the default case does the same for the cheque amount field.
            case 5: {
                this.transaction.showAmountDialog(DigitConverter.convert(this.transaction.getAmountInput().getText().toString()));
                break;
            }
            // Codes 6 and 7 both call addtemplate and differ only in which layout they pass.
            case 6: {
                this.transaction.addtemplate(this.transaction.getPatternLayout());
                break;
            }
            case 7: {
                this.transaction.addtemplate(this.transaction.getAddTemplateLayout());
                break;
            }
            case 8: {
                this.transaction.edittemplate(this.transaction.getEditTemplateButton());
                break;
            }
            case 9: {
                this.transaction.removetemplate(this.transaction.getTrashButton());
                break;
            }
            default:
                this.transaction.showAmountDialog(DigitConverter.convert(this.transaction.getCheqAmountInput().getText().toString()));
                break;
        }
    }

}
