/*
 * Wraps a storage permission request as an ExecutableAction, so the PDF/Excel bottom sheet can run
 * it later through execute.
 */
package com.milazo.parmismobile.fragments;

import app.notify.BackupRestoreHelper;

/**
 * Whatever the type, the action only asks for storage permission through the sheet's activity.
 */
public final class ExcelExportAction implements ExecutableAction {
       public final int type;
   /**
    * Its activity is read when execute runs, not at construction, so it must be set by then.
    */
   public final BottomSheetPdfExcel sheet;

    public ExcelExportAction(BottomSheetPdfExcel sheet, BackupRestoreHelper helper, int type) {
         this.type = type;
         this.sheet = sheet;
    }

    @Override
    public final void execute() {
        switch (this.type) {
          case 0:
             BackupRestoreHelper.requestStoragePermission(this.sheet.activity);
             break;
          default:
             BackupRestoreHelper.requestStoragePermission(this.sheet.activity);
        }

    }
}
