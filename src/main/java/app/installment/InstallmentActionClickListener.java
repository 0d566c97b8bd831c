/*
 * Dispatches the buttons of the installment details screen by an action number fixed at
 * construction. Action 0 goes back, and 1 opens the edit screen unless the review fiscal year
 * covers the receive date. Action 2 opens the payment screen for the nearest installment detail,
 * and any other value opens it in full-pay mode for the remaining amount. The three screens are
 * started for results with request codes 6000, 4000 and 8000, so each result returns under its own
 * code.
 */
package app.installment;

import android.content.Intent;
import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Installment.AddInstallmentActivity;
import com.milazo.parmismobile.Installment.DetailsInstallment;
import com.milazo.parmismobile.Installment.InstallmentTransactionActivity;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import singleton.MessageUtils;

public final class InstallmentActionClickListener implements View.OnClickListener {
    public final int action;
    public final DetailsInstallment installment;

    public InstallmentActionClickListener(DetailsInstallment detailsInstallment, int action) {
        this.action = action;
        this.installment = detailsInstallment;
    }

    @Override
    public final void onClick(View view) {
        int code;
        int i = this.action;
        DetailsInstallment detailsInstallment = this.installment;
        switch (i) {
            case 0:
                code = DetailsInstallment.RESULT_NONE;
                detailsInstallment.onBackPressed();
                return;
            case 1:
                code = DetailsInstallment.RESULT_NONE;
                detailsInstallment.getClass();
                FiscalYearsGateway fiscalYearsGateway = new FiscalYearsGateway(detailsInstallment);
                // When getByID returns null for the review fiscal year id, the date check is
                // skipped and editing stays allowed.
                FiscalYearObject byID = fiscalYearsGateway.getByID(fiscalYearsGateway.returnReviewFiscalYearId());
                // Editing is blocked only when the receive date lies inside the review fiscal year
                boolean editable = true;
                if (byID != null) {
                    String dateRecive = detailsInstallment.installment.getDateRecive();
                    String begin = byID.getBeginDate();
                    String end = byID.getEndDate();
                    DateFormat dateFormat = detailsInstallment.dateFormat;
                    try {
                        // The receive, begin and end dates are converted from Shamsi to Gregorian
                        // before parsing with the activity's dateFormat, so the range check
                        // compares Gregorian dates.
                        Date date = dateFormat.parse(DateConversions.convertShamsiToGregorian(dateRecive));
                        Date parse = dateFormat.parse(DateConversions.convertShamsiToGregorian(begin));
                        Date parse2 = dateFormat.parse(DateConversions.convertShamsiToGregorian(end));
                        // Both bounds are inclusive, so a receive date equal to the begin or end
                        // date blocks editing too.
                        if (!date.before(parse) && !date.after(parse2)) {
                            editable = false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (editable) {
                    Intent intent = new Intent(detailsInstallment.getApplicationContext(), AddInstallmentActivity.class);
                    intent.putExtra("EditMode", true);
                    intent.putExtra("instm", detailsInstallment.installment);
                    detailsInstallment.startActivityForResult(intent, 6000);
                    return;
                }
                DialogHelper.showMessage(detailsInstallment, detailsInstallment.getString(R.string.error), detailsInstallment.getString(R.string.this_info_in_fiscal_do_not_editable));
                return;
            case 2:
                InstallmentDetail nearsetInstDetail = detailsInstallment.dbContext.getNearsetInstDetail(detailsInstallment.installment.getID());
                // When getNearsetInstDetail returns null, a message is shown and no screen opens.
                if (nearsetInstDetail == null) {
                    MessageUtils.showMessage(detailsInstallment, detailsInstallment.getResources().getString(R.string.the_installment_does_not_exist));
                    return;
                }
                Intent intent2 = new Intent(detailsInstallment, InstallmentTransactionActivity.class);
                intent2.putExtra("instd", nearsetInstDetail);
                detailsInstallment.startActivityForResult(intent2, 4000);
                return;
            default:
                code = DetailsInstallment.RESULT_NONE;
                detailsInstallment.getClass();
                Intent intent3 = new Intent(detailsInstallment, InstallmentTransactionActivity.class);
                // The remaining amount is read from the database at click time, so the payment
                // screen gets the balance as it stands then.
                double instRemainAmount = detailsInstallment.dbContext.getInstRemainAmount(detailsInstallment.installment.getID());
                intent3.putExtra("FullPayMode", true);
                // The ids array keeps a fixed order: parent, child, then sub-child payment account
                // id.
                intent3.putExtra("ids", new int[]{detailsInstallment.installment.getPayAccParentId(), detailsInstallment.installment.getPayAccChildId(), detailsInstallment.installment.getPayAccSubChildId()});
                intent3.putExtra("masterID", detailsInstallment.installment.getID());
                intent3.putExtra("amount", instRemainAmount);
                detailsInstallment.startActivityForResult(intent3, 8000);
                return;
        }
    }
}
