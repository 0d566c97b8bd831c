/*
 * Handles the cheque page's type field. Action 0 clears the selected type and its icon, and any
 * other action opens a TypeSelectDialog seeded with the page's current selection. That dialog
 * receives a BarClickListener in mode 4 holding the same view and icon.
 */
package app.cheq.listeners;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.Class.Components.newComponents.TextView;
import com.milazo.parmismobile.FontAwesome2;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.fragments.TypeSelectDialog;

import java.util.ArrayList;

import callbacks.BarClickListener;

public final class ClearClickListener implements View.OnClickListener {

    public final CheqPage page;
    public final TextView view;
    public final FontAwesome2 icon;
    public final int action;

    public ClearClickListener(CheqPage parent, TextView container, FontAwesome2 character, int type) {
        action = type;
        page = parent;
        view = container;
        icon = character;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // The view may be null; the type is cleared either way, and updateIconState still
                // receives the view as given.
                if (view != null) {
                    view.setText("");
                }
                page.selectedType = "";
                page.updateIconState(icon, view);
                break;
            default:
                ArrayList clearedTypes = page.selectedTypes;
                BarClickListener listener = new BarClickListener(page, 4, view, icon);
                TypeSelectDialog dialog = new TypeSelectDialog(page);
                // The dialog gets the page's own ArrayList reference rather than a copy, so any
                // change it makes to selectedTypes is seen by the page.
                dialog.selectedTypes = clearedTypes;
                dialog.listener = listener;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.warning_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                break;
        }
    }
}
