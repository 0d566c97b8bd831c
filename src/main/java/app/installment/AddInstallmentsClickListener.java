/*
 * Validates the add-installments dialog, then inserts a batch of installment rows for the current
 * master record, advancing a shared calendar between rows. The activity's shared preferences gate
 * the work: review mode blocks it, and so does a master whose fiscal id differs from the stored
 * one. Each row is inserted through the activity's dbContext and followed by
 * updateInstallmentTransactions. After the loop the list is reloaded from the database, the dialog
 * is dismissed, and the activity's type selector and summary labels are refreshed.
 */
package app.installment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;

import app.dialogs.PickerDialog;
import app.listeners.DateHelper;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Installment.InstDetailsActivity;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.InstallmentDetailAdapter;

public final class AddInstallmentsClickListener implements View.OnClickListener {
    public final InstDetailsActivity activity;
    /**
     * Holds the number of rows to create, not a money amount; amountLayout holds the amount given
     * to each row.
     */
    public final EditText amountEdit;
    public final EditTextTextInputLayout amountLayout;
    public final Spinner typeSpinner;
    public final TextView dateView;
    public final EditTextTextInputLayout loanLayout;
    /**
     * Sets how far the calendar moves between rows: 0 adds periodCount months, 1 adds periodCount
     * weeks as days, 2 adds periodCount days, and any other value leaves the date unchanged.
     */
    public final int periodType;
    public final int periodCount;
    public final EditTextTextInputLayout profitLayout;
    public final PickerDialog dialog;

    public AddInstallmentsClickListener(InstDetailsActivity activity, EditText amountEdit, EditTextTextInputLayout amountLayout, Spinner typeSpinner, TextView dateView, EditTextTextInputLayout loanLayout, int periodType, int periodCount, EditTextTextInputLayout profitLayout, PickerDialog dialog) {
        this.activity = activity;
        this.amountEdit = amountEdit;
        this.amountLayout = amountLayout;
        this.typeSpinner = typeSpinner;
        this.dateView = dateView;
        this.loanLayout = loanLayout;
        this.periodType = periodType;
        this.periodCount = periodCount;
        this.profitLayout = profitLayout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = InstDetailsActivity.DEFAULT_MODE;
        InstDetailsActivity instDetailsActivity = this.activity;
        // fiscalId falls back to 1 when it was never stored.
        SharedPreferences sharedPreferences = instDetailsActivity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int fiscalId = sharedPreferences.getInt("fiscalId", 1);
        boolean reviewMode = sharedPreferences.getBoolean("reviewMode", false);
        if (reviewMode) {
            DialogHelper.showMessage(instDetailsActivity, instDetailsActivity.getString(R.string.parmis), instDetailsActivity.getString(R.string.this_info_in_review_do_not_editable));
        } else if (instDetailsActivity.master.getFiscalId() == fiscalId) {
            EditText editText = this.amountEdit;
            // An empty count stops here, before the typeGroup is disabled and before anything is
            // written.
            if (editText.getText().toString().trim().equals("")) {
                DialogHelper.showMessage(instDetailsActivity, instDetailsActivity.getString(R.string.parmis), instDetailsActivity.getString(R.string.enter_count));
                return;
            }
            int parseInt = Integer.parseInt(editText.getText().toString());
            // Up to 150 rows are allowed per click: 150 passes and 151 is rejected.
            if (parseInt > 150) {
                DialogHelper.showMessage(instDetailsActivity, instDetailsActivity.getString(R.string.parmis), instDetailsActivity.getString(R.string.count_over));
                return;
            }
            // The profit-type radio group is disabled before the first insert and stays disabled
            // even if the loop below stops early.
            instDetailsActivity.typeGroup.setEnabled(false);
            for (int index = 0; index < parseInt; index++) {
                Spinner spinner = this.typeSpinner;
                EditTextTextInputLayout editTextTextInputLayout = this.amountLayout;
                TextView textView = this.dateView;
                // The amount text does not change inside the loop, so an empty amount returns on
                // the first pass before any row is written; this return also skips the list
                // refresh below.
                if (editTextTextInputLayout.getText().toString().trim().equalsIgnoreCase("")) {
                    DialogHelper.showMessage(instDetailsActivity, instDetailsActivity.getString(R.string.parmis), instDetailsActivity.getString(R.string.enter_amount));
                    return;
                }
                // Spinner position 1 gives status 2, and such a row is added only when
                // DateHelper.compare of today's date against the entered date returns zero or
                // less. Otherwise the future_installment error shows and the loop stops.
                if (spinner.getSelectedItemPosition() != 1 || DateHelper.compare(new DateHelper().getDate(), DateConversions.convertLocaleDateToShamsi(textView.getText().toString())) <= 0) {
                    double amount = instDetailsActivity.master.getAmount();
                    // The sum is re-read on each pass, so rows inserted earlier in this loop count
                    // toward it. For example, a master of 1000, a loan field of 600 and a stored
                    // sum of 500 give 1100 > 1000, so nothing more is added.
                    int installmentsSum = instDetailsActivity.dbContext.getInstallmentsSum(instDetailsActivity.master.getID(), true);
                    if (amount < DateFormatter.parseAmount(this.loanLayout.getText().toString()) + installmentsSum) {
                        DialogHelper.showMessage(instDetailsActivity, instDetailsActivity.getString(R.string.error), instDetailsActivity.getString(R.string.installments_sum_more_than_loan) + " " + instDetailsActivity.getString(R.string.installments_sum_more_than_loan_desc));
                        break;
                    }
                    InstallmentDetail installmentDetail = new InstallmentDetail();
                    installmentDetail.setAmount(DateFormatter.parseAmount(editTextTextInputLayout.getText().toString()));
                    // The row takes the date currently shown, before the calendar is advanced. The
                    // first row therefore uses the date the user entered, and each later row uses
                    // the date written back below.
                    installmentDetail.setDate(DateConversions.convertLocaleDateToShamsi(textView.getText().toString()));
                    installmentDetail.setMasterID((int) instDetailsActivity.masterId);
                    installmentDetail.setStatus(spinner.getSelectedItemPosition() == 1 ? 2 : 0);
                    int type = this.periodType;
                    int count = this.periodCount;
                    // Example: type 1 with count 2 adds 14 days; type 0 with count 3 calls
                    // addMonth three times.
                    if (type == 0) {
                        for (int step = 0; step < count; step++) {
                            instDetailsActivity.calendar.addMonth();
                        }
                    } else if (type != 1) {
                        if (type == 2) {
                            instDetailsActivity.calendar.addDays(count);
                        }
                    } else {
                        instDetailsActivity.calendar.addDays(count * 7);
                    }
                    // Writing the advanced date back into the field is what gives the next pass
                    // its next due date.
                    textView.setText(DateConversions.toLocaleDate(instDetailsActivity.calendar.getDate()));
                    installmentDetail.setAmountProfit(DateFormatter.parseAmount(this.profitLayout.getText().toString()));
                    // Each row is inserted with the activity's reminderDays and the master's
                    // profit type, and the master's transactions are updated after every single
                    // insert.
                    instDetailsActivity.dbContext.insertInstallmentDetail(installmentDetail, instDetailsActivity.reminderDays, instDetailsActivity.master.getProiftType());
                    InstDetailsActivity.updateInstallmentTransactions(instDetailsActivity, instDetailsActivity.masterId);
                } else {
                    DialogHelper.showMessage(instDetailsActivity, instDetailsActivity.getString(R.string.error), instDetailsActivity.getString(R.string.future_installment));
                    break;
                }
            }
            // This also runs after either break, so rows inserted before a break are still shown;
            // a new adapter is built around the reloaded list.
            instDetailsActivity.installmentDetails = instDetailsActivity.dbContext.getInstallmentsDetails((int) instDetailsActivity.masterId);
            instDetailsActivity.adapter = new InstallmentDetailAdapter(instDetailsActivity, instDetailsActivity, instDetailsActivity.installmentDetails);
            instDetailsActivity.listView.setAdapter(instDetailsActivity.adapter);
            instDetailsActivity.adapter.notifyDataSetChanged();
            this.dialog.dismiss();
            instDetailsActivity.refreshTypeSelector();
            DateFormatter.updateState(instDetailsActivity);
            instDetailsActivity.refreshSummaryLabels();
        } else {
            DialogHelper.showMessage(instDetailsActivity, instDetailsActivity.getString(R.string.parmis), instDetailsActivity.getString(R.string.this_info_in_fiscal_do_not_editable));
        }
    }
}
