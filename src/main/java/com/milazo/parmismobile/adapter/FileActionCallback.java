/*
 * Handles a label picked in a file options dialog and acts on the file at the stored position. In
 * mode 0 the target is a ReportListAdapter whose rows are backup files, and the choices are share,
 * restore after confirmation, or delete after confirmation. In any other mode the target is a
 * FragmentExport whose rows are exported sheets, and the choices are share, open in another app,
 * or delete after confirmation. Either way the options dialog is dismissed once the pick has been
 * handled.
 */
package com.milazo.parmismobile.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.ReportListAdapter;
import com.milazo.parmismobile.fragments.FragmentExport;

import java.io.File;
import java.util.ArrayList;

import app.listeners.ActionCallback;
import app.listeners.ItemClickListener;
import formatting.AmountFormatter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FileActionCallback implements Function1<String, Unit> {
    // 0 handles backup files of a report list, otherwise exported files of FragmentExport
    public final int mode;
    /**
     * Cast in invoke to ReportListAdapter for mode 0 and to FragmentExport otherwise, so the mode
     * must match the object passed.
     */
    public final Object target;
    /**
     * Holds the option labels shown in the dialog, not file names. They are compared with string
     * resources to pick the action.
     */
    public final ArrayList<String> files;
    /**
     * Index, into the target's items list, of the file the options apply to.
     */
    public final int position;
    public final Dialog dialog;

    public FileActionCallback(Object target, ArrayList files, int position, Dialog dialog, int mode) {
        this.mode = mode;
        this.target = target;
        this.files = files;
        this.position = position;
        this.dialog = dialog;
    }


    @Override
    public Unit invoke(String value) {
        // value is the chosen label, as DialogListAdapter shows it; its index in files picks the
        // option.
        int selectedItem = files.indexOf(value);
        // value must be one of the labels. If it is not, indexOf gives -1 and the following get
        // throws IndexOutOfBoundsException.
        Intent share;
        switch (this.mode) {
            case 0:
                ReportListAdapter reportListAdapter = (ReportListAdapter) this.target;
                // Shares the backup as an Excel-typed stream through the FileProvider authority
                // com.milazo.parmismobile.provider, in a chooser titled with the share string.
                if (files.get(selectedItem).equals(((Context) reportListAdapter.host).getResources().getString(R.string.send_and_share))) {
                    share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("application/vnd.ms-excel");
                    share.putExtra(Intent.EXTRA_TEXT, "Example Bookkeeping App");
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile((Context) reportListAdapter.host, "com.milazo.parmismobile.provider", (File) ((ArrayList) reportListAdapter.items).get(this.position)));
                    ((Context) reportListAdapter.host).startActivity(Intent.createChooser(share, ((Context) reportListAdapter.host).getResources().getString(R.string.share)));
                } else if (((ArrayList) this.files).get(selectedItem).equals(((Context) reportListAdapter.host).getResources().getString(R.string.restore_info))) {
                    File file = (File) ((ArrayList) reportListAdapter.items).get(this.position);
                    // A missing backup only shows a not-found message. An existing one asks for
                    // confirmation and hands its file name to the ClickDispatcher that runs on
                    // yes.
                    if (!file.exists()) {
                        androidx.datastore.preferences.protobuf.DialogHelper.showMessage(reportListAdapter.getContext(), reportListAdapter.getContext().getString(R.string.parmis), reportListAdapter.getContext().getString(R.string.no_found_backup));
                    } else {
                        androidx.datastore.preferences.protobuf.DialogHelper.askQuestion(reportListAdapter.getContext(), reportListAdapter.getContext().getString(R.string.restore_backup), reportListAdapter.getContext().getString(R.string.alert_progress_restore) + reportListAdapter.getContext().getString(R.string.alert_progress_restore1) + "\n" + reportListAdapter.getContext().getString(R.string.alert_continue_progress), new ClickDispatcher(3, reportListAdapter, file.getName()), new ActionCallback(23));
                    }
                } else if (files.get(selectedItem).equals(((Context) reportListAdapter.host).getResources().getString(R.string.delete_file))) {
                    // The confirmation runs FileOptionsClickListener in its delete mode for the
                    // same position; that mode deletes the file and removes its row.
                    androidx.datastore.preferences.protobuf.DialogHelper.askQuestion((Context) reportListAdapter.host, "\u067e\u0627\u06a9 \u06a9\u0631\u062f\u0646 \u0641\u0627\u06cc\u0644 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646", "\u0627\u06cc\u0627 \u0627\u0632 \u067e\u0627\u06a9 \u06a9\u0631\u062f\u0646 \u0641\u0627\u06cc\u0644 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646 \u0645\u0637\u0645\u064a\u0646 \u0647\u0633\u062a\u06cc\u062f\u061f", new FileOptionsClickListener(reportListAdapter, this.position), new ActionCallback(22));
                }
                // Reached after any branch, including a label that matches none, so the options
                // dialog closes after every pick.
                dialog.dismiss();
                break;
            default:
                FragmentExport fragmentExportAttachments = (FragmentExport) this.target;
                if (this.files.get(selectedItem).equals(fragmentExportAttachments.getResources().getString(R.string.send_and_share))) {
                    share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("application/vnd.ms-excel");
                    share.putExtra(Intent.EXTRA_TEXT, "Example Bookkeeping App");
                    // Same Excel-typed share as for backups, but the file comes from the
                    // fragment's items list.
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(fragmentExportAttachments.requireContext(), "com.milazo.parmismobile.provider", (File) fragmentExportAttachments.items.get(position)));
                    fragmentExportAttachments.startActivity(Intent.createChooser(share, fragmentExportAttachments.getString(R.string.share)));
                } else if (files.get(selectedItem).equals(fragmentExportAttachments.getResources().getString(R.string.open_file))) {
                    // Opens the sheet for viewing, with a read grant on its content URI. Here the
                    // authority is built from the package name plus .provider.
                    Intent open = new Intent(android.content.Intent.ACTION_VIEW);
                    open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    open.setDataAndType(FileProvider.getUriForFile(fragmentExportAttachments.requireContext(),
                            fragmentExportAttachments.requireContext().getPackageName() +
                                    ".provider", (File) fragmentExportAttachments.items.get(position)), "application/vnd.ms-excel");
                    // If no installed app can open the sheet, a toast is shown.
                    try {
                        fragmentExportAttachments.startActivity(open);
                    } catch (ActivityNotFoundException exception) {
                        AmountFormatter.showToast(fragmentExportAttachments.requireContext(), fragmentExportAttachments.getResources().getString(R.string.dont_app_open_excel));
                    }
                } else if (files.get(selectedItem).equals(fragmentExportAttachments.getResources().getString(R.string.delete_file))) {
                    // The confirmation passes the fragment and the position to ItemClickListener,
                    // which the yes button runs.
                    androidx.datastore.preferences.protobuf.DialogHelper.askQuestion(fragmentExportAttachments.requireActivity(), fragmentExportAttachments.getString(R.string.delete_export_file), fragmentExportAttachments.getString(R.string.are_you_sure), new ItemClickListener(fragmentExportAttachments, position, 20), new ActionCallback(29));
                }

                dialog.dismiss();
                break;
        }
        return Unit.INSTANCE;
    }
}
