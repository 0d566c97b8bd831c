/*
 * Drives a stored cash purchase through to its PDF export. The shared purchase helpers store one
 * purchase. The transactions list is then opened and laid out, and the first row's menu is used to
 * choose PDF export. The file name typed into the export sheet has to reach the save-document
 * intent the list starts. The purchase must be saved before the list is built, because the list
 * has to show exactly one row before that row's view holder can be found.
 */
package com.milazo.parmismobile.assetmanagement.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.fragments.BottomSheetPdfExcel;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * PDF export of an asset transaction: the list row's menu asks for a file name (the sheet's PDF and
 * Excel buttons show their words) and opens the system's save dialog for the PDF (Robolectric has no
 * PdfDocument, so the writing itself is not run).
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsPdfExportTest {

    @Test
    public void pdfExportAsksWhereToSave() throws Exception {
        AssetsPurchaseTest.buy(AssetsPurchaseTest.fromAddSheet(R.id.btn1),
                AssetsPurchaseTest.addGoods(Robolectric.setupActivity(Activity.class), "Apple"), "2500");

        AssetTransactionsActivity list = Robolectric.buildActivity(AssetTransactionsActivity.class).setup().get();
        // The list loads its rows asynchronously, so the test waits for the one stored purchase
        // before it looks for row 0.
        GoodsTest.waitFor(() -> list.assetTransactionAdapter.getItemCount() == 1);
        RecyclerView rows = list.recyclerView;
        // Measuring and laying out into a fixed 1000x3000 box makes the RecyclerView bind row 0.
        // Without this layout pass findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_imageButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Robolectric does not turn clicks into popup menu callbacks, so the menu's listener is
        // called directly with the pdfExport item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.pdfExport));
        // Idling the main looper commits the transaction that shows the export sheet, so the
        // fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetPdfExcel sheet = null;
        // If several sheets are present, the last one found is kept. If none is present, sheet
        // stays null and the next assert throws.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetPdfExcel) sheet = (BottomSheetPdfExcel) f;
        }
        assertTrue(((TextView) sheet.getView().findViewById(R.id.pdf)).length() > 0);
        assertTrue(((TextView) sheet.getView().findViewById(R.id.excel)).length() > 0);
        ((EditText) sheet.getView().findViewById(R.id.name_file)).setText("report");
        sheet.getView().findViewById(R.id.pdf).performClick();

        Intent save = shadowOf(list).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        // The typed base name "report" must come back with the ".pdf" extension added.
        assertEquals("report.pdf", save.getStringExtra(Intent.EXTRA_TITLE));
        // The earlier peek left the intent queued, so this call reads the same started intent and
        // removes it from the queue.
        assertEquals(22, shadowOf(list).getNextStartedActivityForResult().requestCode);
    }
}
