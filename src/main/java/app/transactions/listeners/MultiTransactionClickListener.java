/*
 * Handles the clicks of the multi-transaction entry screen, with the mode set at construction
 * choosing the action. The actions are: clearing or picking a member, event or project tag;
 * opening the account tree picker; editing the amount in a picker dialog; removing an entry;
 * moving to the second list page or saving; going back; picking date and time; adding an item; or
 * opening more options. It keeps no state of its own. The actions read and change the owning
 * activity's fields, above all pageState, transactionType, payments and receipts, and mode 9 moves
 * from the first list page to the second before it will save.
 */
package app.transactions.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Model.Objects.MultiAct;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew;

import digits.DigitConverter;
import app.dialogs.DialogBuilder;
import app.dialogs.PickerDialog;
import singleton.MessageUtils;

public final class MultiTransactionClickListener implements View.OnClickListener {
    /**
     * Fixed per instance; values 0 to 12 have their own branch and any other value falls through
     * to openMore.
     */
    public final int mode;
    public final MultiTransactionActivityNew owner;

    public MultiTransactionClickListener(MultiTransactionActivityNew multiTransactionActivityNew, int mode) {
        this.mode = mode;
        this.owner = multiTransactionActivityNew;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        MultiTransactionActivityNew multiTransactionActivityNew = this.owner;
        switch (mode) {
            case 0:
                // Clearing a tag resets its id to -1 and its name and field text to empty, reloads
                // its icon with an empty value, and puts the arrow text back on its delete button.
                // Modes 2 and 4 repeat this for event and project.
                multiTransactionActivityNew.memberId = -1;
                multiTransactionActivityNew.memberName = "";
                multiTransactionActivityNew.memberEdit.setText("");
                multiTransactionActivityNew.loadTagIcon("", "member");
                multiTransactionActivityNew.deleteMember.setText(multiTransactionActivityNew.getResources().getString(R.string.arrow));
                return;
            case 1:
                // Modes 1, 3 and 5 open the matching selector, passing the clicked view.
                multiTransactionActivityNew.accSelectorMember(view);
                return;
            case 2:
                multiTransactionActivityNew.eventId = -1;
                multiTransactionActivityNew.eventName = "";
                multiTransactionActivityNew.eventEdit.setText("");
                multiTransactionActivityNew.loadTagIcon("", "event");
                multiTransactionActivityNew.deleteEvent.setText(multiTransactionActivityNew.getResources().getString(R.string.arrow));
                return;
            case 3:
                multiTransactionActivityNew.eventSelector(view);
                return;
            case 4:
                multiTransactionActivityNew.projectId = -1;
                multiTransactionActivityNew.projectName = "";
                multiTransactionActivityNew.projectEdit.setText("");
                multiTransactionActivityNew.loadTagIcon("", "project");
                multiTransactionActivityNew.deleteProject.setText(multiTransactionActivityNew.getResources().getString(R.string.arrow));
                return;
            case 5:
                multiTransactionActivityNew.projectSelector(view);
                return;
            case 6:
                int selectState = MultiTransactionActivityNew.DEFAULT_FLAG;
                // Extras for the account tree picker depend on page and transaction type. On the
                // first page, Payment and Transfer send recpay true and FavAllWithPay true, while
                // Reciept sends recpay false and FavAllWithPayIncome true. On the second page,
                // Payment and Reciept send selectBankAndFund 1 and FavAllWithPayIncome true, while
                // Transfer sends recpay false and FavAllWithPayIncome true. Any other page sends
                // no extras, and a null pageState throws NullPointerException on the equals call.
                Intent intent = new Intent(multiTransactionActivityNew, MultilevelTreeListView.class);
                if (!multiTransactionActivityNew.pageState.equals("FIRST_LIST_PAGE")) {
                    if (multiTransactionActivityNew.pageState.equals("SECOND_LIST_PAGE")) {
                        // The three type checks are separate ifs, but transactionType holds one
                        // value, so at most one block adds extras.
                        MultiAct.TransactionType secondPageType = multiTransactionActivityNew.transactionType;
                        MultiAct.TransactionType secondPagePayment = MultiAct.TransactionType.Payment;
                        if (secondPageType == secondPagePayment) {
                            intent.putExtra("selectBankAndFund", 1);
                            intent.putExtra("FavAllWithPayIncome", true);
                        }
                        if (multiTransactionActivityNew.transactionType == MultiAct.TransactionType.Reciept) {
                            intent.putExtra("selectBankAndFund", 1);
                            intent.putExtra("FavAllWithPayIncome", true);
                        }
                        if (multiTransactionActivityNew.transactionType == MultiAct.TransactionType.Transfer) {
                            intent.putExtra("recpay", false);
                            intent.putExtra("FavAllWithPayIncome", true);
                        }
                    }
                } else {
                    MultiAct.TransactionType firstPageType = multiTransactionActivityNew.transactionType;
                    MultiAct.TransactionType firstPagePayment = MultiAct.TransactionType.Payment;
                    if (firstPageType == firstPagePayment) {
                        intent.putExtra("recpay", true);
                        intent.putExtra("FavAllWithPay", true);
                    }
                    if (multiTransactionActivityNew.transactionType == MultiAct.TransactionType.Reciept) {
                        intent.putExtra("recpay", false);
                        intent.putExtra("FavAllWithPayIncome", true);
                    }
                    if (multiTransactionActivityNew.transactionType == MultiAct.TransactionType.Transfer) {
                        intent.putExtra("recpay", true);
                        intent.putExtra("FavAllWithPay", true);
                    }
                }
                // The picker's result comes back to the activity under request code 1000.
                multiTransactionActivityNew.startActivityForResult(intent, 1000);
                return;
            case 7:
                // The field text goes through DigitConverter.convert before it seeds the picker
                // dialog.
                String amount = DigitConverter.convert(multiTransactionActivityNew.amountLayout.getText().toString());
                DialogBuilder dialogBuilder = new DialogBuilder(2);
                PickerDialog dialog = dialogBuilder.create(multiTransactionActivityNew, amount);
                ((Button) dialog.findViewById(R.id.submit)).setOnClickListener(new DialogOkClickListener(multiTransactionActivityNew, 4, dialogBuilder, dialog));
                dialog.show();
                return;
            case 8:
                multiTransactionActivityNew.removeMulti(view);
                return;
            case 9:
                // On the first page, moving on requires the list that page fills to be non-empty:
                // payments for Payment, receipts for Reciept or Transfer. On the second
                // page, submitting requires the other list to be non-empty. The messages use
                // firstHint on the first page and secondHint on the second. A null page
                // throws NullPointerException.
                switch (multiTransactionActivityNew.pageState) {
                    case "FIRST_LIST_PAGE":
                        MultiAct.TransactionType firstType = multiTransactionActivityNew.transactionType;
                        MultiAct.TransactionType firstPayment = MultiAct.TransactionType.Payment;
                        if (firstType == firstPayment) {
                            if (multiTransactionActivityNew.payments.size() > 0) {
                                // pageState changes first, then updatePageVisibility follows so
                                // the views match the new state.
                                multiTransactionActivityNew.pageState = "SECOND_LIST_PAGE";
                                multiTransactionActivityNew.updatePageVisibility();
                                return;
                            } else {
                                // The message joins the two string resources around firstHint with
                                // spaces; the other type branch builds the same text.
                                MessageUtils.showMessage(multiTransactionActivityNew, multiTransactionActivityNew.getString(R.string.multi_please_inset) + " " + multiTransactionActivityNew.firstHint + " " + multiTransactionActivityNew.getString(R.string.multi_insert_section2));
                                return;
                            }
                        } else if (multiTransactionActivityNew.transactionType == MultiAct.TransactionType.Reciept || multiTransactionActivityNew.transactionType == MultiAct.TransactionType.Transfer) {
                            if (multiTransactionActivityNew.receipts.size() > 0) {
                                multiTransactionActivityNew.pageState = "SECOND_LIST_PAGE";
                                multiTransactionActivityNew.updatePageVisibility();
                                return;
                            } else {
                                MessageUtils.showMessage(multiTransactionActivityNew, multiTransactionActivityNew.getString(R.string.multi_please_inset) + " " + multiTransactionActivityNew.firstHint + " " + multiTransactionActivityNew.getString(R.string.multi_insert_section2));
                                return;
                            }
                        }
                        // Any other transaction type leaves the page as it is, with no message.
                        return;
                    case "SECOND_LIST_PAGE":
                        MultiAct.TransactionType secondType = multiTransactionActivityNew.transactionType;
                        MultiAct.TransactionType secondPayment = MultiAct.TransactionType.Payment;
                        if (secondType == secondPayment) {
                            if (multiTransactionActivityNew.receipts.size() > 0) {
                                // saveAll runs only from the second page and only when this list
                                // has entries; the other list was checked when the first page was
                                // left.
                                multiTransactionActivityNew.saveAll();
                                return;
                            } else {
                                MessageUtils.showMessage(multiTransactionActivityNew, multiTransactionActivityNew.getString(R.string.multi_please_inset) + " " + multiTransactionActivityNew.secondHint + " " + multiTransactionActivityNew.getString(R.string.multi_insert_section2));
                                return;
                            }
                        } else if (multiTransactionActivityNew.transactionType == MultiAct.TransactionType.Reciept || multiTransactionActivityNew.transactionType == MultiAct.TransactionType.Transfer) {
                            if (multiTransactionActivityNew.payments.size() > 0) {
                                multiTransactionActivityNew.saveAll();
                                return;
                            } else {
                                MessageUtils.showMessage(multiTransactionActivityNew, multiTransactionActivityNew.getString(R.string.multi_please_inset) + " " + multiTransactionActivityNew.secondHint + " " + multiTransactionActivityNew.getString(R.string.multi_insert_section2));
                                return;
                            }
                        }
                        return;
                    // In EDIT_MODE, and for any other page value, this button does nothing here.
                    case "EDIT_MODE":
                        return;
                    default:
                        return;
                }
            case 10:
                int backState = MultiTransactionActivityNew.DEFAULT_FLAG;
                // Back handling is left wholly to the activity.
                multiTransactionActivityNew.handleBack();
                return;
            case 11:
                // Opens date and time picking through the activity's DateTimePickerDialog method,
                // given the clicked view.
                multiTransactionActivityNew.DateTimePickerDialog(view);
                return;
            case 12:
                int saveState = MultiTransactionActivityNew.DEFAULT_FLAG;
                // Opens the dialog for a new item: both flags false and no item.
                Boolean bool = Boolean.FALSE;
                multiTransactionActivityNew.showAddItemDialog(bool, null, bool);
                return;
            default:
                multiTransactionActivityNew.openMore(view);
                return;
        }
    }
}
