/*
 * Checks the Excel export flow and the saved-files page. ShowExcelReportActivity's add button
 * starts ExcelAccountPickerActivity for a result. The picker writes an .xls file under the public
 * Documents folder and answers with code 1200 and the file name, and the files page lists that
 * folder. Further tests cover the search box, the export bottom sheet of BalanceReportPageActivity
 * (including across recreation), ReportExporter writing a balance report to a stream, and the
 * picker's buttons while its account dialog is open. Each test starts from a repaired database
 * with fiscalId 1 committed to the preferences.
 */
package com.milazo.parmismobile.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import com.milazo.parmismobile.fragments.BottomSheetPdfExcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Export: the files page opens the account picker, which writes the account's Excel file; the page lists exported files. */
@RunWith(RobolectricTestRunner.class)
public class ExportReportsTest {

    @Before
    public void setUp() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("fiscalId", 1).commit();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The same polling helper as in the other report tests: at most 100 rounds of 50 ms,
        // idling the main looper each round, and returning silently on timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anAccountIsExportedAndExportedFilesAreListed() throws Exception {
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int food = (int) db.addAccount("Food", "", 0, 1, 1, 1, 1);
        db.addTransaction(0, 1, 0, wallet, wallet, 3, food, food, 1, 0, 250, "1403/05/10", "lunch", "", "", "", "", "10:00");

        // External storage is marked mounted before the page is built, because both the export and
        // the listing work in the public Documents folder.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShowExcelReportActivity files = Robolectric.buildActivity(ShowExcelReportActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        files.findViewById(R.id.add_export_btn).performClick();
        Intent pick = shadowOf(files).getNextStartedActivityForResult().intent;
        assertEquals(ExcelAccountPickerActivity.class.getName(), pick.getComponent().getClassName());

        ExcelAccountPickerActivity picker = Robolectric.buildActivity(ExcelAccountPickerActivity.class, pick).setup().get();
        // The first submit, made with no account chosen, must leave the picker open.
        picker.findViewById(R.id.excel_submit_btn).performClick();
        assertTrue(!picker.isFinishing());
        // what the account dialog's OK leaves behind (AccountPickerOkListener)
        picker.selectedNames[0] = "Costs";
        picker.selectedNames[1] = "Food";
        picker.selectedIds[0] = 1;
        picker.selectedIds[1] = food;
        ((EditText) picker.findViewById(R.id.excel_filname_rep)).setText("food");
        picker.findViewById(R.id.excel_submit_btn).performClick();
        // Waits until the picker has finished, then reads the result code and intent it set.
        waitFor(picker::isFinishing);
        assertEquals(1200, shadowOf(picker).getResultCode());
        assertEquals("food", shadowOf(picker).getResultIntent().getStringExtra("fileName"));
        // File joins the child path under Documents even with its leading slash, giving
        // ParmisData/Report/Excel/food.xls.
        File written = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "/ParmisData/Report/Excel/food.xls");
        assertTrue(written.length() > 0);

        // the list reads the folder that the export wrote into
        ShowExcelReportActivity again = Robolectric.buildActivity(ShowExcelReportActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        // A second files page is built so the folder is read afresh. Its fragment's items arrive
        // later, so the wait checks for null as well as size.
        waitFor(() -> again.excelFragment.items != null && again.excelFragment.items.size() > 0);
        assertEquals(1, again.excelFragment.items.size());
        // The items are File objects, hence the cast.
        assertEquals("food.xls", ((File) again.excelFragment.items.get(0)).getName());
    }

    @Test
    public void aNewExportIsListedWhenThePickerReturns() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShowExcelReportActivity files = Robolectric.buildActivity(ShowExcelReportActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        // The progress bar going GONE marks the end of the first listing, which must find no
        // files.
        waitFor(() -> files.progressBar.getVisibility() == android.view.View.GONE);
        assertEquals(0, files.excelFragment.items.size());
        files.findViewById(R.id.add_export_btn).performClick();
        Intent pick = shadowOf(files).getNextStartedActivityForResult().intent;

        // the picker has written food.xls and answers 1200 with its name
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "/ParmisData/Report/Excel");
        // Creating the file directly skips the picker; the page only receives the 1200 result and
        // the name.
        new FileOutputStream(new File(folder, "food.xls")).close();
        // receiveResult hands the result to the page as if the picker had returned it.
        shadowOf(files).receiveResult(pick, 1200, new Intent().putExtra("fileName", "food"));
        waitFor(() -> files.excelFragment.items.size() > 0);
        assertEquals(1, files.excelFragment.items.size());
        assertEquals("food.xls", ((File) files.excelFragment.items.get(0)).getName());
        // a search that finds nothing offers to clear it, though the empty page before had no button
        ((android.widget.EditText) files.findViewById(R.id.searchbox)).setText("costs");
        // filterFiles is invoked directly so that the typed query is applied.
        files.filterFiles();
        assertEquals(android.view.View.VISIBLE, files.excelFragment.root.findViewById(R.id.btn_empty).getVisibility());
    }

    @Test
    public void theSearchOpensOnTheSavedFilesScreen() {
        ShowExcelReportActivity files = Robolectric.buildActivity(ShowExcelReportActivity.class).setup().get();
        files.findViewById(R.id.search).performClick();
        // isShown is true only when the box and all its ancestors are visible, so this checks that
        // the search bar really opened.
        assertTrue(files.findViewById(R.id.searchbox).isShown());
    }

    @Test
    public void theReportScreensExportButtonsOpenTheExportSheet() throws Exception {
        // An empty firstDate with 9999/99/99 as secDate are the extras the all-time period sends,
        // as ReportPageTest checks.
        BalanceReportPageActivity balance = Robolectric.buildActivity(BalanceReportPageActivity.class, new Intent()
                .putExtra("firstDate", "").putExtra("secDate", "9999/99/99").putExtra("fromDashboard", false)).setup().get();
        balance.findViewById(R.id.export).performClick();
        // Idling lets the fragment transaction that shows the sheet run before the fragments are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(balance.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomSheetPdfExcel));

        // what the picked document gets: the balance sheet with the report's logo
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "balance.xls");
        // Feeds the screen's loaded items, groupedData, filteredItems and filterIndex straight to
        // ReportExporter, bypassing the sheet and any document picker.
        new ReportExporter(balance, 0, false).writeReportToStream(balance.items, balance.groupedData, balance.filteredItems,
                "", "9999/99/99", balance.filterIndex, new FileOutputStream(picked));
        assertTrue(picked.length() > 0);
    }

    /** The export sheet, open while the phone turns, closes; the export button offers it again. */
    @Test
    public void theExportSheetClosesWhenThePhoneTurns() {
        ActivityController<BalanceReportPageActivity> phone = Robolectric.buildActivity(BalanceReportPageActivity.class, new Intent()
                .putExtra("firstDate", "").putExtra("secDate", "9999/99/99").putExtra("fromDashboard", false)).setup();
        phone.get().findViewById(R.id.export).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and builds a new one from its saved state. get() returns
        // the new instance only after this, so balance is fetched below rather than earlier.
        phone.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        BalanceReportPageActivity balance = phone.get();
        // The sheet must not come back with the recreated activity.
        assertFalse(balance.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomSheetPdfExcel));
        balance.findViewById(R.id.export).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(balance.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomSheetPdfExcel));
    }

    @Test
    public void closingTheAccountDialogGivesBackTheFormsButtons() {
        ExcelAccountPickerActivity picker = Robolectric.buildActivity(ExcelAccountPickerActivity.class).setup().get();
        // Opening the account dialog disables the dates and account buttons; dismissing it must
        // enable all three again.
        picker.accountSelectorButton.performClick();
        assertTrue(!picker.startDateButton.isEnabled() && !picker.endDateButton.isEnabled() && !picker.accountSelectorButton.isEnabled());
        ShadowDialog.getLatestDialog().dismiss();
        // Idling lets the dialog's dismissal be processed before the buttons' enabled states are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.startDateButton.isEnabled() && picker.endDateButton.isEnabled() && picker.accountSelectorButton.isEnabled());
    }
}
