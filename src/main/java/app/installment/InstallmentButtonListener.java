/*
 * Routes clicks on the installment form to one of ten actions, chosen by the index fixed when the
 * listener is built, so one class serves many buttons of AddInstallmentActivity. Every branch
 * works through that activity's fields or methods. Case 3 stores its year, month and day pickers
 * on the activity so that InstallmentDialogListener can read them when the date is submitted. Case
 * 8 and the default branch launch pickers whose results return to the activity by request code.
 * The static delete removes a plan and the rows tied to it and hands back the DBContext it used.
 */
package app.installment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Installment.AddInstallmentActivity;
import com.milazo.parmismobile.Installment.InstallmentIconActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.R;

import app.clicks.MultiTypeHolder;
import app.notify.AppHelper;
import calculator.PersianDate;
import singleton.MessageUtils;
import ui.clicks.ActionClickListener;
import app.dialogs.DialogBuilder;
import app.dialogs.PickerDialog;

import net.simonvt.numberpicker.NumberPicker;

public final class InstallmentButtonListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick: 0 to 8 each pick a case, and any other value, negative ones
     * included, falls to the default icon chooser.
     */
    public final int index;

    /**
     * Form whose fields and methods every branch uses; it is also the Context and the result
     * receiver for launched activities.
     */
    public final AddInstallmentActivity activity;

    public InstallmentButtonListener(AddInstallmentActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int index = this.index;
        AddInstallmentActivity activity = this.activity;
        switch (index) {
            case 0: {
                int i = AddInstallmentActivity.picNameId;

                // The plan comes from the launching intent's "instm" extra, not from the form
                // fields, and is kept in editingMaster before delete runs against it.
                activity.editingMaster = (InstallmentMaster) activity.getIntent().getSerializableExtra("instm");
                DBContext manager = delete(activity, activity.editingMaster);
                MessageUtils.showMessage(activity, activity.getResources().getString(R.string.success_delete_laon));
                Intent intent = new Intent();
                intent.putExtra("FromTab", activity.fromTab);
                // FromTab is passed back to the caller.
                activity.setResult(Activity.RESULT_OK, intent);
                // finish is reached only after delete has returned, so an exception from any SQL
                // step propagates before the result is set and leaves the form open.
                activity.finish();

                // finish does not end this method, so this call on the returned manager still runs
                // after it.
                manager.getFineAccount();
                return;
            }
            case 1: {
                activity.reminderSelect(activity.reminderLayout);
                return;
            }
            case 2: {
                activity.remove(activity.trashButton);
                return;
            }
            case 3: {
                // selectedDate is read, not copied: the pickers start at its year, month and day,
                // and the submit listener later writes the chosen date back into this same object.
                PersianDate persianDate = activity.selectedDate;
                PickerDialog dialog = new PickerDialog(activity);

                AppHelper helper = new AppHelper(4, activity);
                helper.restoreLocaleSettings();
                dialog.setContentView(R.layout.timepickerdialog);
                TextView text = dialog.findViewById(R.id.title);
                text.setText(R.string.enter_first_inst_date);
                // Picker references go into activity fields rather than locals because
                // InstallmentDialogListener's default branch reads them from the activity when
                // submit is pressed.
                activity.yearPicker = dialog.findViewById(R.id.yearpicker);
                activity.monthPicker = dialog.findViewById(R.id.monthpicker);
                activity.dayPicker = dialog.findViewById(R.id.daypicker);
                Button submit = dialog.findViewById(R.id.submitDate);
                MultiTypeHolder holder = new MultiTypeHolder(activity, 15);
                activity.monthPicker.setOnValueChangedListener(holder);
                int lowestDate;
                int highestDate;
                // Year bounds follow the calendar type: Gregorian 2010 to 2050, Hijri 1430 to
                // 1500, and any other type 1380 to 1450; a Hijri user, for example, can scroll
                // from 1430 through 1500.
                if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
                    lowestDate = 2010;
                    highestDate = 2050;
                } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
                    lowestDate = 1430;
                    highestDate = 1500;
                } else {
                    lowestDate = 1380;
                    highestDate = 1450;
                }
                activity.yearPicker.setMinValue(lowestDate);
                activity.yearPicker.setMaxValue(highestDate);
                activity.yearPicker.setWrapSelectorWheel(true);
                // The month range 1 to 12 is set before setDisplayedValues, so the names are laid
                // over that range.
                activity.monthPicker.setMinValue(1);
                activity.monthPicker.setMaxValue(12);
                activity.monthPicker.setDisplayedValues(com.google.firebase.DateConversions.getMonthNames());
                // Days run 1 to 31 whatever month is showing; this branch does not narrow the
                // range for shorter months.
                activity.dayPicker.setMinValue(1);
                activity.dayPicker.setMaxValue(31);
                // Start values are applied only after every range is set.
                activity.yearPicker.setValue(persianDate.year);
                activity.monthPicker.setValue(persianDate.month);
                activity.dayPicker.setValue(persianDate.day);
                // Index 3 sends the submit click to InstallmentDialogListener's default branch,
                // which saves the picked date and dismisses this dialog.
                submit.setOnClickListener(new InstallmentDialogListener(activity, dialog, 3));
                dialog.show();
                return;
            }
            case 4: {
                String str = activity.amountInput.getText().toString();

                DialogBuilder dialogBuilder = new DialogBuilder(2);
                PickerDialog dialog = dialogBuilder.buildDialog(activity, str);
                Button button = dialog.findViewById(R.id.submit);
                // The same builder and dialog built from the amount text are handed to the submit
                // listener.
                ActionClickListener actionClickListener = new ActionClickListener(activity, 3, dialogBuilder, dialog);
                button.setOnClickListener(actionClickListener);
                dialog.show();
                return;
            }
            case 5: {
                activity.setRepeat(activity.setRepeatButton);
                return;
            }
            case 6: {
                int i = AddInstallmentActivity.picNameId;
                activity.showAccountSelector(null);
                return;
            }
            case 7: {
                int i = AddInstallmentActivity.picNameId;
                activity.setRepeat(null);
                return;
            }
            case 8: {
                int i = AddInstallmentActivity.picNameId;

                Intent intent;
                // Up to API 32 (S_V2) the gallery opens with ACTION_PICK; later versions use
                // GET_CONTENT limited to openable documents. Both are filtered to image MIME
                // types.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                } else {
                    intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                }
                // The image result returns to the activity under request code 100, distinct from
                // the icon chooser's 2000.
                activity.startActivityForResult(intent, 100);
                return;
            }
            default: {
                int i = AddInstallmentActivity.picNameId;

                Intent intent = new Intent(activity, InstallmentIconActivity.class);
                activity.startActivityForResult(intent, 2000);
            }
        }
    }

    /**
     * Deletes one installment plan as the form's delete does: its entries, its accounts, its rows,
     * then the balances; the installments list's trash deletes each selected plan through it.
     */
    public static DBContext delete(Context activity, InstallmentMaster editingMaster) {
        // Four one-element arrays hold the account ids for the account deletes further down; each
        // statement gets its own parameter array.
        String[] Query = new String[1];
        String[] Query1 = new String[1];
        String[] Query2 = new String[1];
        String[] Query3 = new String[1];
        // A single DBContext runs every statement and is returned, so the caller can keep using
        // it.
        DBContext manager = new DBContext(activity);
        // Activity rows are removed first, by subqueries that read transaction ids from the detail
        // and master rows. The installment tables are deleted last, because deleting them earlier
        // would leave these subqueries with nothing to match, and the Activity rows would stay.
        String Query4 = SharedSteps.appendText(new StringBuilder("DELETE FROM Activity WHERE act_id IN(SELECT details_transactionid_pay FROM "),
                InstallmentDetail.tableName, " WHERE details_instid=?)");
        String[] params = new String[1];
        StringBuilder idBuilder = new StringBuilder();
        // Each statement binds the plan id, built by appendInstallmentId into a fresh
        // StringBuilder, as its only parameter instead of splicing it into the SQL text.
        params[0] = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.appendInstallmentId(editingMaster, idBuilder, "");
        manager.execSQL(Query4, params);
        // Same pattern for the fine transactions recorded on the detail rows.
        String Query5 = SharedSteps.appendText(new StringBuilder("DELETE FROM Activity WHERE act_id IN(SELECT details_transactionid_fine FROM "),
                InstallmentDetail.tableName, " WHERE details_instid=?)");
        String[] params1 = new String[1];
        StringBuilder idBuilder1 = new StringBuilder();
        params1[0] = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.appendInstallmentId(editingMaster, idBuilder1, "");
        manager.execSQL(Query5, params1);
        // The master row carries the loan and profit transaction ids, so these two subqueries read
        // InstallmentMaster by inst_id rather than the details by details_instid.
        String Query6 = SharedSteps.appendText(new StringBuilder("DELETE FROM Activity WHERE act_id IN( SELECT inst_transactionId_loan FROM "),
                InstallmentMaster.tableName, " WHERE inst_id=?)");
        String[] params2 = new String[1];
        StringBuilder idBuilder2 = new StringBuilder();
        params2[0] = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.appendInstallmentId(editingMaster, idBuilder2, "");
        manager.execSQL(Query6, params2);
        String Query7 = SharedSteps.appendText(new StringBuilder("DELETE FROM Activity WHERE act_id IN( SELECT inst_transactionId_profit FROM "),
                InstallmentMaster.tableName, " WHERE inst_id=?)");
        String[] params3 = new String[1];
        StringBuilder idBuilder3 = new StringBuilder();
        params3[0] = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.appendInstallmentId(editingMaster, idBuilder3, "");
        manager.execSQL(Query7, params3);
        String Query8 = SharedSteps.appendText(new StringBuilder("DELETE FROM Activity WHERE act_id IN( SELECT details_transactionid_profit FROM "),
                InstallmentDetail.tableName, " WHERE details_instid=?)");
        String[] params4 = new String[1];
        StringBuilder idBuilder4 = new StringBuilder();
        params4[0] = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.appendInstallmentId(editingMaster, idBuilder4, "");
        manager.execSQL(Query8, params4);
        // The four accounts are found by the plan's title, not its id; each returned id becomes
        // text by concatenation with an empty string before it is bound.
        Query3[0] = manager.getInstallmentAccount(editingMaster.getTitle()) + "";
        manager.execSQL("DELETE FROM accounts WHERE ac_id=?", Query3);
        Query2[0] = manager.getInstallmentProfitAccount(editingMaster.getTitle()) + "";
        manager.execSQL("DELETE FROM accounts WHERE ac_id=?", Query2);
        Query1[0] = manager.getInstallmentBahreAccount(editingMaster.getTitle()) + "";
        manager.execSQL("DELETE FROM accounts WHERE ac_id=?", Query1);
        Query[0] = manager.getInstallmentFineAccount(editingMaster.getTitle()) + "";
        manager.execSQL("DELETE FROM accounts WHERE ac_id=?", Query);
        // Detail rows go before the master row they reference through details_instid.
        String Query9 = SharedSteps.appendText(new StringBuilder("DELETE FROM "), InstallmentDetail.tableName,
                " WHERE details_instid=?");
        String[] params5 = new String[1];
        StringBuilder idBuilder5 = new StringBuilder();
        params5[0] = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.appendInstallmentId(editingMaster, idBuilder5, "");
        manager.execSQL(Query9, params5);
        String Query10 = SharedSteps.appendText(new StringBuilder("DELETE FROM "), InstallmentMaster.tableName,
                " WHERE inst_id=? ");
        String[] params6 = new String[1];
        StringBuilder idBuilder6 = new StringBuilder();
        params6[0] = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.appendInstallmentId(editingMaster, idBuilder6, "");
        manager.execSQL(Query10, params6);
        // Balances are recomputed only after every delete, for the installment income account and
        // subaccount 8, so the recalculation runs without the removed transactions.
        manager.recalculateSubaccountBalance(manager.getIncomeInstAccount().getId());
        manager.recalculateSubaccountBalance(8);
        return manager;
    }
}
