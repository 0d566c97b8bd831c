/*
 * Handles taps tied to one fiscal year in a FiscalYearAdapter, with the action chosen by mode.
 * Mode 0 asks for confirmation before combining this year with the adapter's new fiscal year.
 * Modes 1 and 2 pass the tapped button's label and this year to the adapter's dialog helper, and
 * go to the main screen when it reports no error. Any other mode opens the edit screen for this
 * year.
 */
package com.milazo.parmismobile.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.milazo.parmismobile.FiscalYear.AddFiscalYearActivity;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.R;

import app.notify.AppCurrency;
import app.clicklisteners.DialogDismissListener;

public final class FiscalYearClickListener implements View.OnClickListener {
    // Selects which action onClick performs
    public final int mode;

    public final FiscalYearAdapter adapter;
    public final FiscalYearObject fiscalYear;

    public FiscalYearClickListener(FiscalYearAdapter fiscalYearAdapter,FiscalYearObject fiscalYearObject, int mode) {
        this.mode = mode;
        this.adapter = fiscalYearAdapter;
        this.fiscalYear= fiscalYearObject;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                FiscalYearAdapter adp= adapter;
                Dialog dlg= new Dialog(adapter.getContext());
                AppCurrency cc = new AppCurrency(4, adapter.getContext());
                cc.restoreLocaleSettings();
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dlg.setContentView(R.layout.warning_dialog);
                String tmp1;
                String tmp2;
                TextView header = (TextView) androidx.privacysandbox.ads.adservices.java.internal.TextSteps.findDialogView(0,dlg.getWindow(),dlg,R.id.select_dialog_title);
                final TextView fiscalText = dlg.findViewById(R.id.select_dialog_bodytext);
                final Button ok = dlg.findViewById(R.id.select_dialog_ok_btn);
                final Button cancel = dlg.findViewById(R.id.select_dialog_cancel_btn);
                header.setText(R.string.combine_fiscal_years);
                // The warning text is joined in this order: part1, this year's name, part2, the
                // new year's name, part3, the new year's begin date, part4, this year's end date,
                // then part5 and part6. The new year is read twice, each time through a fresh
                // gateway, using adp.newFiscalId.
                Context context= adp.fiscalYearsActivity;
                tmp1=context.getString(R.string.combine_warning_title_part1);
                tmp2=fiscalYear.getName();
                tmp1=tmp1+tmp2;
                tmp2=context.getString(R.string.combine_warning_title_part2);
                tmp1=tmp1+tmp2;
                tmp2=(new FiscalYearsGateway(adp.getContext())).getByID(adp.newFiscalId).getName();
                tmp1=tmp1+tmp2;
                tmp2=context.getString(R.string.combine_warning_title_part3);
                tmp1=tmp1+tmp2;
                tmp2=(new FiscalYearsGateway(adp.getContext())).getByID(adp.newFiscalId).getBeginDate();
                tmp1=tmp1+tmp2;
                tmp2=context.getString(R.string.combine_warning_title_part4);
                tmp1=tmp1+tmp2;
                tmp2=fiscalYear.getEndDate();
                tmp1=tmp1+tmp2;
                tmp2=context.getString(R.string.combine_warning_title_part5);
                tmp1=tmp1+tmp2;
                tmp2 = context.getString(R.string.combine_warning_title_part6);
                tmp1=tmp1+tmp2;
                fiscalText.setText(tmp1);
                ok.setText(R.string.yes);
                cancel.setText(R.string.no);
                // Yes hands the adapter and the dialog to ItemClickListener with code 24; No only
                // dismisses the dialog.
                ok.setOnClickListener(new com.milazo.parmismobile.Reports.ItemClickListener(24,adp,dlg));
                cancel.setOnClickListener(new DialogDismissListener(dlg,18));
               dlg.show();
                return;
            }
            case 1: {
                FiscalYearAdapter adp=adapter;
                // view must be a Button, because its label is what handleFiscalAction receives. An
                // empty result opens NewMainActivity, aa shows nothing, and any other text is
                // shown as an error message.
                String validation =adp.dialog.handleFiscalAction(( (Button)view).getText().toString(),fiscalYear);
                if(!validation.isEmpty()){
                    if(!validation.equals("aa"))
                        androidx.datastore.preferences.protobuf.DialogHelper.showMessage(adapter.getContext(),adapter.getContext().getString(R.string.error), validation);

                } else {
                    adapter.getContext().startActivity(new Intent(adapter.getContext(), NewMainActivity.class));
                }
                return;
            }
            case 2: {
               FiscalYearAdapter adap=adapter;
                // Same handling as mode 1; comparing with the empty string matches the isEmpty
                // check used there.
                String validation2=adap.dialog.handleFiscalAction(( (Button)view).getText().toString(),fiscalYear);
                if(!validation2.equals("")){
                    if(!validation2.equals("aa"))
                        androidx.datastore.preferences.protobuf.DialogHelper.showMessage(adapter.getContext(),adapter.getContext().getString(R.string.error), validation2);

                } else {
                    adapter.getContext().startActivity(new Intent(adapter.getContext(), NewMainActivity.class));
                }
                return;
            }
            default: {
                FiscalYearAdapter fiscalYearAdapter= adapter;
                Intent intent= new Intent(fiscalYearAdapter.getContext(), AddFiscalYearActivity.class);
                // The whole fiscal year object is passed to AddFiscalYearActivity as the
                // editFiscalYear extra.
                intent.putExtra("editFiscalYear", fiscalYear);
                fiscalYearAdapter.getContext().startActivity(intent);
                return;
            }
        }
    }
}
