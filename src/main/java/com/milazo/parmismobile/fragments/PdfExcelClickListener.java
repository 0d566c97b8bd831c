/*
 * Handles the export sheet's buttons. Action 0 clears the file name. Action 1 and any other action
 * each check storage permission and then pass the entered name to the sheet's listener:
 * reportError for 1 and reportInfo otherwise. Without permission, a DialogPermission is shown that
 * carries an ExcelExportAction numbered to match the branch.
 */
package com.milazo.parmismobile.fragments;

import android.view.View;

import app.notify.BackupRestoreHelper;
import com.milazo.parmismobile.R;
import singleton.MessageUtils;

public final class PdfExcelClickListener implements View.OnClickListener {
    public final int action;
    public final BottomSheetPdfExcel pdfExcelSheet;

    public PdfExcelClickListener(BottomSheetPdfExcel d, int i) {
        action = i;
        pdfExcelSheet = d;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Clearing happens only while the close icon's text equals the red-close glyph
                // string, so taps in any other icon state leave the input unchanged.
                if (pdfExcelSheet.closeIcon.getText().toString().equals(pdfExcelSheet.getResources().getString(R.string.ic_red_close)))
                    pdfExcelSheet.fileNameInput.setText("");
                break;

            case 1:
                // A non-empty name is required, and whitespace-only passes. The sheet is closed
                // with dismiss() whether the export runs or the permission dialog is shown. An empty name
                // only shows a message and leaves the sheet open.
                String fileName = pdfExcelSheet.fileNameInput.getText().toString();
                if (!fileName.isEmpty()) {
                    BackupRestoreHelper permissionHelper = new BackupRestoreHelper(4, pdfExcelSheet.getContext());
                    if (permissionHelper.hasStoragePermission()) {
                        pdfExcelSheet.listener.reportError(fileName);
                    } else {
                        // The ExcelExportAction gets 1 here, while the default branch, which calls
                        // reportInfo, passes 0.
                        DialogPermission dialog = new DialogPermission(pdfExcelSheet.getString(R.string.title_permission_manage_file), pdfExcelSheet.getString(R.string.details_permission_manage_file), new ExcelExportAction(pdfExcelSheet, permissionHelper, 1));
                        dialog.show(pdfExcelSheet.getParentFragmentManager(), "");
                    }
                    pdfExcelSheet.dismiss();
                } else
                    MessageUtils.showMessage(pdfExcelSheet.getContext(), pdfExcelSheet.getResources().getString(R.string.enter_export_file_name));
                break;
            default:
                // The default branch keeps action 1's rules: a non-empty name is required and
                // whitespace passes. The sheet is dismissed after either the listener call or the
                // dialog, and an empty name only shows a message.
                String fileName2 = pdfExcelSheet.fileNameInput.getText().toString();
                if (!fileName2.isEmpty()) {
                    BackupRestoreHelper permissionHelper = new BackupRestoreHelper(4, pdfExcelSheet.getContext());
                    if (permissionHelper.hasStoragePermission()) {
                        pdfExcelSheet.listener.reportInfo(fileName2);
                    } else {
                        DialogPermission dialog = new DialogPermission(pdfExcelSheet.getString(R.string.title_permission_manage_file), pdfExcelSheet.getString(R.string.details_permission_manage_file), new ExcelExportAction(pdfExcelSheet, permissionHelper, 0));
                        dialog.show(pdfExcelSheet.getParentFragmentManager(), "");
                    }
                    pdfExcelSheet.dismiss();
                } else
                    MessageUtils.showMessage(pdfExcelSheet.getContext(), pdfExcelSheet.getResources().getString(R.string.enter_export_file_name));
                break;
        }
    }
}
