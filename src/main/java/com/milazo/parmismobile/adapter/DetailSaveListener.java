/*
 * Saves the edits made in an installment-detail dialog. It reads the amount, profit, date and
 * payment-kind inputs held in DialogHelper's static fields and writes them to the row with the
 * detail's ID. It then copies them onto the in-memory InstallmentDetail and refreshes the list,
 * the activity's type selector and the master installment's transactions. Those DialogHelper
 * inputs must already be set before a click reaches onClick.
 */
package com.milazo.parmismobile.adapter;

import android.content.ContentValues;
import android.content.DialogInterface;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.Installment.InstDetailsActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.DatabaseBussines;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.R;

public final class DetailSaveListener implements DialogInterface.OnClickListener {
    public final InstallmentDetailAdapter adapter;
    public final InstallmentDetail detail;

    public DetailSaveListener(InstallmentDetailAdapter adapter, InstallmentDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        InstallmentDetailAdapter adapter = this.adapter;
        // An empty amount stops the save with an error message; nothing is written or changed.
        if (DialogHelper.installmentAmount.getText().toString().length() == 0) {
            DialogHelper.showMessage(adapter.getContext(), adapter.getContext().getString(R.string.error), adapter.getContext().getString(R.string.enter_amount));
            return;
        }
        DatabaseBussines bussines = new DBContext(adapter.getContext());
        ContentValues values = new ContentValues();
        values.put("details_amount", DateFormatter.toDbAmount(DialogHelper.installmentAmount.getText().toString()));
        values.put("details_amount_profit", DateFormatter.toDbAmount(DialogHelper.installmentProfit.getText().toString()));
        values.put("details_date", DateConversions.convertLocaleDateToShamsi(DialogHelper.installmentDate.getText().toString()));
        // Status is 0 when the R.id.tn radio is checked and 2 otherwise, including when no radio
        // is checked.
        if (DialogHelper.installmentPaymentKind.getCheckedRadioButtonId() == R.id.tn) {
            values.put("details_status", Integer.valueOf(0));
        } else {
            values.put("details_status", Integer.valueOf(2));
        }
        String tableName = InstallmentDetail.tableName;
        String[] ids = new String[1];
        InstallmentDetail detail = this.detail;
        ids[0] = "" + detail.getID();
        bussines.Update(tableName, values, "details_id=?", ids);
        detail.setAmount(DateFormatter.toAmount(DialogHelper.installmentAmount.getText().toString()));
        detail.setAmountProfit(DateFormatter.toAmount(DialogHelper.installmentProfit.getText().toString()));
        detail.setDate(DateConversions.convertLocaleDateToShamsi(DialogHelper.installmentDate.getText().toString()));
        // Reads the status back from values, so the object gets exactly the 0 or 2 just written to
        // the database.
        detail.setStatus(Integer.parseInt(values.get("details_status").toString().trim()));
        adapter.notifyDataSetChanged();
        ((InstDetailsActivity) adapter.getContext()).refreshTypeSelector();
        InstDetailsActivity context = (InstDetailsActivity) adapter.getContext();
        long masterId = detail.getMasterID();
        InstDetailsActivity.updateInstallmentTransactions(adapter.getContext(), masterId);
    }
}
