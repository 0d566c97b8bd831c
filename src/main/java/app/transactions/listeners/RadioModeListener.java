/*
 * Reacts to the cash/cheque radio group on one of two transaction screens: mode 0 drives
 * AddOutcomeTransaction through its public fields, and any other value drives AddTransaction
 * through its getters. When the cash radio is checked, the cash amount and source layouts are
 * shown, cheque info is hidden, and the three-level account id and name arrays are reset to -1 and
 * "". Otherwise the cheque info layout and expanded more panel are shown, the account path is
 * pre-filled with fixed or database-derived ids and its text field is disabled. The transaction or
 * payment type written last marks the form as cash or cheque.
 */
package app.transactions.listeners;

import android.view.View;
import android.widget.RadioGroup;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.activity.BaseActivity;

public final class RadioModeListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    /**
     * Cast to AddOutcomeTransaction in mode 0 and to AddTransaction otherwise, so it must match
     * the mode or the cast throws.
     */
    public final BaseActivity activity;
    public RadioModeListener(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (mode){
            case 0: {
                AddOutcomeTransaction outcome = (AddOutcomeTransaction) activity;
                // The group's checkedId is not read; the branch depends only on whether cashRadio
                // is checked.
                if (outcome.cashRadio.isChecked()) {
                    // toggleMore runs only when switching to cash; the cheque branch sets the more
                    // panel visible directly instead.
                    outcome.toggleMore();
                    outcome.cheqRadio.setTextColor(outcome.getResources().getColor(android.R.color.white));
                    outcome.cashRadio.setTextColor(outcome.getResources().getColor(android.R.color.white));
                    outcome.moreFooterLayout.setVisibility(View.VISIBLE);
                    outcome.extraSettingsLayout.setVisibility(View.VISIBLE);
                    outcome.cheqInfoLayout.setVisibility(View.GONE);
                    outcome.addTemplateLayout.setVisibility(View.VISIBLE);
                    outcome.recEdit.setEnabled(true);
                    outcome.recEdit.setText("");
                    outcome.setFromImage(-1);
                    outcome.receiverNames[2] = "";
                    outcome.receiverNames[1] = "";
                    outcome.receiverNames[0] = "";
                    // -1 marks each receiver level as empty, and setFromImage(-1) clears the
                    // source image to match.
                    outcome.receiverIds[2] = -1;
                    outcome.receiverIds[1] = -1;
                    outcome.receiverIds[0] = -1;
                    outcome.cashAmountInput.setVisibility(View.VISIBLE);
                    outcome.amountLabel.setVisibility(View.VISIBLE);
                    outcome.cheqInfoLayout.setVisibility(View.GONE);
                    outcome.cashAmountLayout.setVisibility(View.VISIBLE);
                    outcome.cashFromLayout.setVisibility(View.VISIBLE);
                    outcome.cashAmountInput.setEnabled(true);
                    outcome.transactionType = 1;
                    // -1 marks that no cheque is in use; the cheque branch turns it into 0.
                    outcome.cheqStatus = -1;
                    outcome.setInputsEnabled(true);
                } else {
                    // Keeps a cheque status already set by a cheque pick and only replaces the -1
                    // left by cash mode.
                    if (outcome.cheqStatus == -1)
                        outcome.cheqStatus = 0;
                    outcome.cheqRadio.setTextColor(outcome.getResources().getColor(android.R.color.white));
                    outcome.cashRadio.setTextColor(outcome.getResources().getColor(android.R.color.white));
                    outcome.moreFooterLayout.setVisibility(View.GONE);
                    outcome.extraSettingsLayout.setVisibility(View.GONE);
                    outcome.addTemplateLayout.setVisibility(View.GONE);
                    // Only isPassedValue values 1 and 0 pre-fill receivers; any other value leaves
                    // receiverIds as they were.
                    if (outcome.isPassedValue == 1) {      //my cheqs
                        outcome.cheqTypeButton.setText(R.string.my_cheq);
                        outcome.destBankLayout.setVisibility(View.GONE);
                        outcome.transactionType = outcome.isChash;
                        outcome.setInputsEnabled(true);
                        outcome.recEdit.setEnabled(true);
                        outcome.cheqStatus = 0;
                        // Builds the raw cheque date as year/month/day, with month and day zero
                        // padded. For example, month 3 and day 7 give the year followed by
                        // "/03/07". cheqDate keeps this raw form, while the button and date text
                        // show the DateConversions.toLocaleDate result.
                        String shownTime = Long.toString(outcome.yearLong) + "/";
                        shownTime += String.format("%02d", outcome.monthLong) + "/";
                        shownTime += String.format("%02d", outcome.dayLong);
                        outcome.cheqDate = shownTime;
                        shownTime = DateConversions.toLocaleDate(shownTime);
                        outcome.cheqDateButton.setText(shownTime);
                        outcome.setDateText(shownTime, true);

                        // -1 in cheqBankId means no bank is known, so the receiver path is
                        // cleared.
                        if (outcome.cheqBankId == -1) {
                            outcome.receiverNames[2] = "";
                            outcome.receiverNames[1] = "";
                            outcome.receiverNames[0] = "";
                            outcome.receiverIds[2] = -1;
                            outcome.receiverIds[1] = -1;
                            outcome.receiverIds[0] = -1;
                        } else {
                            // Receivers become {4, cheqBankId, -1}, and tempIds keep the same
                            // three values.
                            outcome.receiverIds[2] = -1;
                            outcome.receiverIds[1] = outcome.cheqBankId;
                            outcome.receiverIds[0] = 4;
                            outcome.tempIds[0] = 4;
                            outcome.tempIds[1] = outcome.cheqBankId;
                            outcome.tempIds[2] = -1;
                            outcome.recEdit.setText(outcome.getString(R.string.cheq) + " - " + outcome.bankTitle);
                            // receiverIds[2] was just set to -1, so this picks cheqBankId for the
                            // image; for example a cheqBankId of 5 calls setFromImage(5).
                            if (outcome.receiverIds[2] > 0)
                                outcome.setFromImage(outcome.receiverIds[2]);
                            else
                                outcome.setFromImage(outcome.receiverIds[1]);
                        }
                    } else if (outcome.isPassedValue == 0) {
                        // Receivers become {8, 11, -1}, so the image check below uses id 11.
                        outcome.receiverNames[2] = "";
                        outcome.receiverNames[1] = "";
                        outcome.receiverNames[0] = "";
                        outcome.receiverIds[2] = -1;
                        outcome.receiverIds[1] = 11;
                        outcome.receiverIds[0] = 8;
                        outcome.recEdit.setText(outcome.getString(R.string.cheq) + " - " + outcome.getString(R.string.pardakht_cheq));
                        if (outcome.receiverIds[2] > 0)
                            outcome.setFromImage(outcome.receiverIds[2]);
                        else
                            outcome.setFromImage(outcome.receiverIds[1]);
                    }
                    // Opens the more panel by making it visible and animating alpha to 1, and
                    // relabels the toggle as less.
                    outcome.moreLayout.setVisibility(View.VISIBLE);
                    outcome.moreLayout.animate().alpha(1);
                    outcome.moreText.setText(outcome.getString(R.string.less));
                    outcome.moreIcon.setText(" \uE913");
                    outcome.cashAmountInput.setEnabled(false);
                    outcome.amountLabel.setVisibility(View.GONE);
                    outcome.recEdit.setEnabled(false);
                    outcome.cashAmountInput.setVisibility(View.GONE);
                    outcome.cheqInfoLayout.setVisibility(View.VISIBLE);
                    outcome.cashAmountLayout.setVisibility(View.GONE);
                    outcome.cashFromLayout.setVisibility(View.GONE);
                    // The cheque path ends with transactionType taken from isChash, replacing the
                    // 1 that cash mode sets.
                    outcome.transactionType = outcome.isChash;
                }
                break;
            }
            default: {
                AddTransaction transaction = (AddTransaction) activity;
                if (transaction.getCashRadio().isChecked()) {
                    transaction.toggleMoreInfo();
                    transaction.getFooterMoreLayout().setVisibility(View.VISIBLE);
                    transaction.getExtraSettingsLayout().setVisibility(View.VISIBLE);
                    transaction.getAddTemplateLayout().setVisibility(View.VISIBLE);
                    transaction.getPayAccountText().setEnabled(true);
                    transaction.getPayAccountText().setText("");
                    transaction.showToAccountImage(-1);
                    transaction.getPayAccountNames()[2] = "";
                    transaction.getPayAccountNames()[1] = "";
                    transaction.getPayAccountNames()[0] = "";
                    transaction.getPayAccountIds()[2] = -1;
                    transaction.getPayAccountIds()[1] = -1;
                    transaction.getPayAccountIds()[0] = -1;
                    transaction.getAmountInput().setVisibility(View.VISIBLE);
                    transaction.getAmountLabel().setVisibility(View.VISIBLE);
                    transaction.getCheqInfoLayout().setVisibility(View.GONE);
                    transaction.getCashAmountLayout().setVisibility(View.VISIBLE);
                    transaction.getCashPayLayout().setVisibility(View.VISIBLE);
                    transaction.getDividerLine().setVisibility(View.VISIBLE);
                    transaction.getAmountInput().setEnabled(true);
                    // Payment type 1 marks cash; the cheque branch sets 11.
                    transaction.setPaymentType(1);
                } else {
                    transaction.getDividerLine().setVisibility(View.GONE);
                    transaction.getFooterMoreLayout().setVisibility(View.GONE);
                    transaction.getExtraSettingsLayout().setVisibility(View.GONE);
                    transaction.getAddTemplateLayout().setVisibility(View.GONE);
                    // -2 marks an unset initial mode, which is replaced with getFundDocumentId
                    // from a new MyDatabaseHelper before it is used as the third account level.
                    if(transaction.getInitialMode() ==-2){
                        transaction.setInitialMode(new MyDatabaseHelper(transaction).getFundDocumentId());
                    }
                    transaction.getPayAccountNames()[2] = transaction.getString(R.string.receivableDocumentsToFund);
                    transaction.getPayAccountNames()[1] = transaction.getString(R.string.receivableDocuments);
                    transaction.getPayAccountNames()[0] = transaction.getString(R.string.assets);
                    // Pay account ids become {7, getFundDocumentId3, initialMode}, with names
                    // taken from string resources.
                    transaction.getPayAccountIds()[2] =  transaction.getInitialMode();
                    transaction.getPayAccountIds()[1] = transaction.getDatabaseHelper().getFundDocumentId3();
                    transaction.getPayAccountIds()[0] = 7;
                    transaction.getPayAccountText().setText(transaction.getString(R.string.cheque) + " - " + transaction.getString(R.string.assets) + "-" + transaction.getString(R.string.receivableDocumentsToFund));
                    // The third level drives the image only when it is a positive id, otherwise
                    // the second level does.
                    if (transaction.getPayAccountIds()[2] > 0)
                        transaction.showToAccountImage(transaction.getPayAccountIds()[2]);
                    else
                        transaction.showToAccountImage(transaction.getPayAccountIds()[1]);
                    // The cheque account path is fixed here, so the text field is disabled.
                    transaction.getPayAccountText().setEnabled(false);
                    transaction.getAmountInput().setVisibility(View.GONE);
                    transaction.getAmountLabel().setVisibility(View.GONE);
                    transaction.getCheqInfoLayout().setVisibility(View.VISIBLE);
                    transaction.getCashAmountLayout().setVisibility(View.GONE);
                    transaction.getCashPayLayout().setVisibility(View.GONE);
                    transaction.getMoreLayout().setVisibility(View.VISIBLE);
                    transaction.getMoreLayout().animate().alpha(1);
                    transaction.getMoreText().setText(transaction.getString(R.string.less));
                    transaction.getMoreIcon().setText(" \uE913");
                    transaction.setPaymentType(11);
                }
                break;
            }
        }
    }
}
