/*
 * Performs the click actions for one installment detail, chosen by the action code given at
 * construction. Action 2 checks that the detail's transaction lies in the fiscal year stored in
 * preferences. It then asks for confirmation, passing a new listener with action 3, 4 or 0 by the
 * detail's status. Those reset actions delete the pay and fine transactions, set status 0, save,
 * reload the InstDetailsActivity views and close the shared dialog. Action 1 refuses details dated
 * inside the review year, otherwise opening an edit dialog whose submit goes to
 * DetailSaveListener.
 */
package com.milazo.parmismobile.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Components.newComponents.BoldTitleMain;
import com.milazo.parmismobile.Class.Components.newComponents.Button;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Class.utility.DigitGroupingTextWatcher;
import com.milazo.parmismobile.Installment.InstDetailsActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import app.clicklisteners.ClickDispatcher;
import app.listeners.AmountTextWatcher;
import app.clicklisteners.DialogDismissListener;
import app.listeners.ActionCallback;
import app.listeners.RadioChangeListener;
import app.notify.AppCurrency;
import app.dialogs.PickerDialog;
import fonts.FontHolder;
import singleton.MessageUtils;

public final class InstallmentDetailClickListener implements View.OnClickListener {
    public final InstallmentDetail installmentDetail;
    public final DBContext dbContext;
    public final InstallmentDetailAdapter adapter;
    /**
     * 0 resets every status-3 detail of the master, 1 opens the editor, 2 asks for confirmation, 3
     * resets and also drops the profit transaction, and any other value runs the default reset.
     */
    public final int action;

    /**
     * This form always builds the edit-dialog listener, action 1.
     */
    public InstallmentDetailClickListener(InstallmentDetailAdapter adapter, InstallmentDetail installmentDetail, DBContext dbContext) {
        this.adapter = adapter;
        this.installmentDetail = installmentDetail;
        this.dbContext = dbContext;
        this.action = 1;
    }

    /**
     * Used by action 2 to build the confirm handler with action 3, 4 or 0.
     */
    public InstallmentDetailClickListener(InstallmentDetailAdapter adapter, DBContext dbContext, InstallmentDetail installmentDetail, int action) {
        this.adapter = adapter;
        this.dbContext = dbContext;
        this.installmentDetail = installmentDetail;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            // After deleting this detail's pay and fine transactions, one SQL update sets every
            // detail of the same master that has status 3 back to 0, not only this one.
            case 0:

                dbContext.deleteTransaction(installmentDetail.getTransactionIdPay());
                dbContext.deleteTransaction(installmentDetail.getTransactionIdFine());

                InstallmentMaster installmentAll = dbContext.getInstallmentByID(installmentDetail.getMasterID());

                ContentValues v = new ContentValues();
                v.put("details_status", 0);
                // Example: master id 12 gives the where arguments "12" and "3", so only status-3
                // rows of master 12 change.
                dbContext.Update(InstallmentDetail.tableName
                        , v
                        , "details_instid=? AND details_status=?"
                        , new String[]{Integer.toString(installmentDetail.getMasterID()), Integer.toString(3)});
                dbContext.restInstallmentMasterReminders(installmentAll.getID(), installmentAll.getReminderCount());

                // The adapter's context must be an InstDetailsActivity, or the cast throws. Its
                // list is refilled in place from the database so that its adapter shows the reset
                // rows.
                InstDetailsActivity activity1 = (InstDetailsActivity) adapter.getContext();

                activity1.installmentDetails.clear();
                activity1.installmentDetails.addAll(activity1.dbContext.getInstallmentsDetails((int) activity1.masterId));
                activity1.adapter.notifyDataSetChanged();

                ((InstDetailsActivity) adapter.getContext()).refreshTypeSelector();

                long masterId1 = installmentDetail.getMasterID();
                ((InstDetailsActivity) adapter.getContext()).updateInstallmentTransactions(adapter.getContext(), masterId1);

                adapter.notifyDataSetChanged();

                // Closes the shared DialogHelper.dialog, which must be non-null when this branch
                // runs.
                DialogHelper.dialog.dismiss();
                MessageUtils.showMessage(adapter.getContext(), adapter.getContext().getResources().getString(R.string.reset_to_primary_state_is_done));
                DateFormatter.refreshAll(adapter.getContext());
                break;
            case 2:

                // Editing is allowed only when the detail's transaction belongs to the year stored
                // under fiscalId, defaulting to 1, the key that switchFiscalYear writes.
                SharedPreferences preferences = adapter.getContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                int fiscalId = preferences.getInt("fiscalId", 1);

                if (dbContext.getInstallmentDetailTransactionFiscalYearId(installmentDetail.getID()) == fiscalId) {
                    // Status picks the confirm handler: status 1 maps to action 3, status 2 to
                    // action 4, which is the default branch, and status 3 to action 0. Any other
                    // status shows nothing.
                    switch (installmentDetail.getStatus()) {
                        case 1:
                            DialogHelper.askQuestion(adapter.getContext(), adapter.getContext().getString(R.string.parmis), adapter.getContext().getString(R.string.alert_settlement_to_not_been_settled) + "\n" + adapter.getContext().getString(R.string.do_you_agree),
                                    new InstallmentDetailClickListener(adapter, dbContext, installmentDetail, 3),
                                    new ActionCallback(21));
                            break;
                        case 2:
                            DialogHelper.askQuestion(adapter.getContext(), adapter.getContext().getString(R.string.parmis), adapter.getContext().getString(R.string.alert_settlement_to_not_been_settled) + "\n" + adapter.getContext().getString(R.string.do_you_agree),
                                    new InstallmentDetailClickListener(adapter, dbContext, installmentDetail, 4),
                                    new ActionCallback(18));
                            break;
                        case 3:
                            DialogHelper.askQuestion(adapter.getContext(), adapter.getContext().getString(R.string.parmis), adapter.getContext().getString(R.string.alert_full_settlement_to_primary_state) + "\n" + adapter.getContext().getString(R.string.do_you_agree),
                                    new InstallmentDetailClickListener(adapter, dbContext, installmentDetail, 0),
                                    new ActionCallback(19));
                            break;
                    }

                } else {
                    DialogHelper.showMessage(adapter.getContext(), adapter.getContext().getString(R.string.error), adapter.getContext().getString(R.string.this_info_in_fiscal_do_not_editable));
                }
                break;

            case 3:
                // Same reset as the default branch, except it also deletes the profit transaction
                // after saving. It notifies the adapter before the save.
                dbContext.deleteTransaction(installmentDetail.getTransactionIdPay());
                dbContext.deleteTransaction(installmentDetail.getTransactionIdFine());

                InstallmentMaster installment1 = dbContext.getInstallmentByID((int) installmentDetail.getMasterID());

                // Only this detail is reset: the in-memory object the adapter shows is changed,
                // then saved with the master's reminder count.
                installmentDetail.setStatus(0);

                adapter.notifyDataSetChanged();
                dbContext.updateInstallmentDetail(installmentDetail, installment1.getReminderCount());
                dbContext.deleteTransaction(installmentDetail.getTransactionIdProfit());
                ((InstDetailsActivity) adapter.getContext()).refreshTypeSelector();
                long masterId2 = installmentDetail.getMasterID();
                ((InstDetailsActivity) adapter.getContext()).updateInstallmentTransactions(adapter.getContext(), masterId2);
                MessageUtils.showMessage(adapter.getContext(), adapter.getContext().getResources().getString(R.string.reset_to_primary_state_is_done));
                DialogHelper.dialog.dismiss();
                DateFormatter.refreshAll(adapter.getContext());
                break;
            default:

                // Reached for action 4 and any code outside 0 to 3. It resets pay and fine but
                // keeps the profit transaction.
                dbContext.deleteTransaction(installmentDetail.getTransactionIdPay());
                dbContext.deleteTransaction(installmentDetail.getTransactionIdFine());

                InstallmentMaster installment11 = dbContext.getInstallmentByID((int) installmentDetail.getMasterID());

                installmentDetail.setStatus(0);
                dbContext.updateInstallmentDetail(installmentDetail, installment11.getReminderCount());

                adapter.notifyDataSetChanged();

                ((InstDetailsActivity) adapter.getContext()).refreshTypeSelector();

                long masterId3 = installmentDetail.getMasterID();
                ((InstDetailsActivity) adapter.getContext()).updateInstallmentTransactions(adapter.getContext(), masterId3);

                MessageUtils.showMessage(adapter.getContext(), adapter.getContext().getResources().getString(R.string.reset_to_primary_state_is_done));
                DialogHelper.dialog.dismiss();
                DateFormatter.refreshAll(adapter.getContext());
                break;
            case 1:
                // The detail's date is checked against the year the gateway returns as the review
                // year; with no such year the check is skipped.
                FiscalYearsGateway repository = new FiscalYearsGateway(adapter.context);
                FiscalYearObject thisFiscal = repository.getByID(repository.returnReviewFiscalYearId());
                if (thisFiscal != null) {
                    String transactionDate = installmentDetail.getDate();
                    String startDate = thisFiscal.getBeginDate();
                    String endDate = thisFiscal.getEndDate();

                    // If any date fails to parse, the error is only logged and the editor opens
                    // anyway.
                    DateFormat dateFormat = adapter.dateFormat;
                    try {
                        // Both bounds are inclusive, so a date equal to the begin or end date of
                        // the review year can't be edited either.
                        Date transactionDateC = dateFormat.parse(DateConversions.convertShamsiToGregorian(transactionDate));
                        // Example: for a year from begin B to end E, a detail dated B, E or any
                        // day between is blocked, and one dated after E passes.
                        Date startDateC = dateFormat.parse(DateConversions.convertShamsiToGregorian(startDate));
                        Date endDateC = dateFormat.parse(DateConversions.convertShamsiToGregorian(endDate));

                        // Entries dated inside the fiscal year under review can't be edited
                        if (!transactionDateC.before(startDateC) && !transactionDateC.after(endDateC)) {
                            DialogHelper.showMessage(adapter.getContext(),
                                    adapter.getContext().getString(R.string.error),
                                    adapter.getContext().getString(R.string.this_info_in_fiscal_do_not_editable));
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                Context context = adapter.getContext();
                double amount = installmentDetail.getAmount();
                String date = installmentDetail.getDate();
                int status = installmentDetail.getStatus();
                dbContext.getInstallmentByID(installmentDetail.getMasterID()).getProiftType();
                double amountProfit = installmentDetail.getAmountProfit();
                // Principal is the total minus profit; for example, an amount of 1,200 with a
                // profit of 200 gives a principal of 1,000.
                double principal = installmentDetail.getAmount() - installmentDetail.getAmountProfit();
                DetailSaveListener saveListener = new DetailSaveListener(adapter, installmentDetail);
                PickerDialog dialog = new PickerDialog(context);
                new AppCurrency(4, context).load();
                View dialogView = LayoutInflater.from(context).inflate(R.layout.edit_installment_detail_dialog, null);
                dialog.setContentView(dialogView);
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                TextView rowLabel = new TextView(context);
                EditText rowInput = new EditText(context);
                row.addView(rowLabel);
                row.addView(rowInput);
                ConstraintLayout profitLayout = dialogView.findViewById(R.id.profitAmountll);
                ConstraintLayout principalLayout = dialogView.findViewById(R.id.aslAmountll);
                Button submit = dialogView.findViewById(R.id.submit);
                BoldTitleMain cancel = dialogView.findViewById(R.id.cancel);
                TextView amountInstUnit = dialogView.findViewById(R.id.txt_amount_inst);
                TextView profitUnit = dialogView.findViewById(R.id.txt_amount_profit);
                TextView amountUnit = dialogView.findViewById(R.id.txt_amount);
                profitUnit.setText(AppCurrency.getCurrencyTitle());
                amountInstUnit.setText(AppCurrency.getCurrencyTitle());
                amountUnit.setText(AppCurrency.getCurrencyTitle());
                // The edit fields are kept in static DialogHelper fields rather than locals, so
                // opening another editor replaces them for every reader.
                DialogHelper.installmentProfit = dialogView.findViewById(R.id.profitAmount);
                EditText principalAmount = dialogView.findViewById(R.id.aslAmount);
                DialogHelper.installmentAmount = dialogView.findViewById(R.id.amount);
                DialogHelper.installmentDate = dialogView.findViewById(R.id.date);
                // The watchers are added before the setText calls below, so the initial values
                // already pass through them.
                principalAmount.addTextChangedListener(new DigitGroupingTextWatcher(principalAmount, 0));
                principalAmount.addTextChangedListener(new AmountTextWatcher(principalAmount, profitLayout, principalLayout, 0));
                EditText profitAmount = DialogHelper.installmentProfit;
                profitAmount.addTextChangedListener(new DigitGroupingTextWatcher(profitAmount, 0));
                DialogHelper.installmentProfit.addTextChangedListener(new AmountTextWatcher(principalAmount, profitLayout, principalLayout, 1));
                RadioButton tnButton = dialogView.findViewById(R.id.tn);
                RadioButton agtsButton = dialogView.findViewById(R.id.agts);
                principalAmount.setText(DateFormatter.formatAmount(principal));
                DialogHelper.installmentProfit.setText(DateFormatter.formatAmount(amountProfit));
                double profitValue = 0.0;
                double principalValue = 0.0;
                // Malformed input leaves the value at zero
                try {
                    principalValue = DateFormatter.parseAmount(principalAmount.getText().toString());
                } catch (Exception e) {}
                try {
                    profitValue = DateFormatter.parseAmount(DialogHelper.installmentProfit.getText().toString());
                } catch (Exception e) {}
                profitLayout.setVisibility(View.VISIBLE);
                principalLayout.setVisibility(View.VISIBLE);
                // Because principal is amount minus profit, this sum equals the stored amount that
                // replaces it below, unless a parse failed and left a part at zero.
                DialogHelper.installmentAmount.setText(DateFormatter.formatAmount(principalValue + profitValue));
                // The total is read-only; only principal and profit are typed in.
                DialogHelper.installmentAmount.setEnabled(false);
                EditText totalAmount = DialogHelper.installmentAmount;
                totalAmount.addTextChangedListener(new DigitGroupingTextWatcher(totalAmount, 0));
                DialogHelper.installmentDate.setOnClickListener(new ClickDispatcher(context, 7));
                // fontSize is -1 when never stored, and that value is passed straight on as the
                // radio buttons' sp size.
                int fontSize = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("fontSize", -1);
                tnButton.setTypeface(FontHolder.typeface);
                agtsButton.setTypeface(FontHolder.typeface);
                float textSize = fontSize;
                tnButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                agtsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                DialogHelper.installmentAmount.setText(DateFormatter.formatAmount(amount));
                DialogHelper.installmentDate.setText(DateConversions.toLocaleDate(date));
                DialogHelper.installmentPaymentKind = dialogView.findViewById(R.id.radiogroup1);
                DialogHelper.installmentPaymentKind.setOnCheckedChangeListener(new RadioChangeListener());
                // Status 0 checks tn and status 2 checks agts; any other status leaves both as the
                // layout set them.
                if (status == 0) {
                    tnButton.setChecked(true);
                }
                if (status == 2) {
                    agtsButton.setChecked(true);
                }
                cancel.setOnClickListener(new DialogDismissListener(dialog, 0));
                // Submit goes through ActionClickListener code 9 to the DetailSaveListener built
                // above.
                submit.setOnClickListener(new app.clicks.ActionClickListener(9, saveListener, dialog));
                dialog.show();
                DateFormatter.refreshAll(adapter.getContext());
                break;
        }
    }
}
