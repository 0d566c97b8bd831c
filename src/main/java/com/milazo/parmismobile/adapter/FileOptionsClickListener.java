/*
 * Reacts to taps on a backup row of a ReportListAdapter. Mode 0 opens a borderless dialog listing
 * three actions (restore, share and delete) and wires the picks to FileActionCallback in its
 * backup mode. Mode 1 deletes the backup file at the stored position and drops its row. The delete
 * mode is the one FileActionCallback uses as the yes action of its delete confirmation.
 */
package com.milazo.parmismobile.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportListAdapter;

import java.io.File;
import java.util.ArrayList;

import app.notify.AppCurrency;
import formatting.AmountFormatter;

public final class FileOptionsClickListener implements View.OnClickListener {
    // 0 shows the file options dialog, 1 deletes the file
    public final int mode;
    /**
     * Adapter whose items list holds the backup File objects; position indexes that list.
     */
    public final ReportListAdapter fragment;
    public final int position;



    public FileOptionsClickListener(ReportListAdapter fragment, int position, CardHolder cardHolder) {
        this.mode=0;
        this.fragment = fragment;

        this.position = position;

    }

    public FileOptionsClickListener(ReportListAdapter fragment,int position) {
        this.mode=1;
        this.fragment = fragment;

        this.position = position;

    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                ReportListAdapter reportListAdapter = fragment;
                Dialog dialog = new Dialog(reportListAdapter.getContext());
                AppCurrency cc = new AppCurrency(4, reportListAdapter.getContext());
                cc.restoreLocaleSettings();
                // These labels are also the list FileActionCallback searches, so their text
                // decides which action a pick triggers.
                final ArrayList<String> options = new ArrayList<>();
                options.add(((Context) reportListAdapter.host).getResources().getString(R.string.restore_info));
                options.add(((Context) reportListAdapter.host).getResources().getString(R.string.send_and_share));
                options.add(((Context) reportListAdapter.host).getResources().getString(R.string.delete_file));

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background means only the list layout's own shape shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.list);
                RecyclerView list = dialog.findViewById(R.id.rep_accselector_banklist);
                reportListAdapter.getContext();
                list.setLayoutManager(new LinearLayoutManager(reportListAdapter.getContext()));
                DialogListAdapter adapter = new DialogListAdapter(reportListAdapter.getContext(), options);
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                adapter.setClickListener(new FileActionCallback(reportListAdapter, options, position, dialog, 0));
                dialog.show();
                return;
            default:
                ReportListAdapter reportListAdapter1 = fragment;
                // The row is removed only after File.delete returns true. Because position is an
                // int, remove takes it as an index, which shifts later rows up.
                if (((File) ((ArrayList) reportListAdapter1.items).get(this.position)).delete()) {
                    ((ArrayList) reportListAdapter1.items).remove(this.position);
                    reportListAdapter1.notifyDataSetChanged();
                    // On success, closes the shared confirmation dialog if one is held and then
                    // reports success. A failed delete keeps the row and shows a failure toast.
                    if (androidx.datastore.preferences.protobuf.DialogHelper.dialog != null) {
                        androidx.datastore.preferences.protobuf.DialogHelper.dialog.dismiss();
                    }
                    AmountFormatter.showToast(reportListAdapter1.getContext(), reportListAdapter1.getContext().getResources().getString(R.string.operation_done));
                    return;
                }
                AmountFormatter.showToast(reportListAdapter1.getContext(), reportListAdapter1.getContext().getResources().getString(R.string.failed_operation));
                return;

        }

    }
}
