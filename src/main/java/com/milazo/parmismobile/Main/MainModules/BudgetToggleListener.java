/*
 * Handles clicks on the budget panel. Mode 2 toggles the panel between collapsed and expanded and
 * persists that under "BudgetView", and every other mode opens BudgetActivity. The panel's fields
 * are cast to their view and preference types here.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Budget.BudgetActivity;
import com.milazo.parmismobile.Class.Dialog.BudgetPanel;
import com.milazo.parmismobile.R;

public final class BudgetToggleListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; it is fixed at construction.
     */
    public final int mode;
    public final BudgetPanel owner;

    public BudgetToggleListener(BudgetPanel budgetPanel, int i) {
        this.mode = i;
        this.owner = budgetPanel;
    }

    @Override
    public final void onClick(View v) {
        int i = this.mode;
        final BudgetPanel budgetPanel = this.owner;
        switch (i) {
            case 0:
                Context context = (Context) budgetPanel.context;
                context.startActivity(new Intent(context, BudgetActivity.class));
                break;
            case 1:
                Context context2 = (Context) budgetPanel.context;
                context2.startActivity(new Intent(context2, BudgetActivity.class));
                break;
            case 2:
                SharedPreferences.Editor editor = (SharedPreferences.Editor) budgetPanel.editor;
                // The flag defaults to true, so a panel with no saved value is treated as expanded
                // and the first click collapses it.
                if (((SharedPreferences) budgetPanel.preferences).getBoolean("BudgetView", true)) {
                    ((RecyclerView) budgetPanel.budgetList).setVisibility(View.GONE);
                    ((LinearLayout) budgetPanel.footer).setVisibility(View.GONE);
                    ((RelativeLayout) budgetPanel.emptyView).setVisibility(View.GONE);
                    budgetPanel.budgetExpanded = false;
                    editor.putBoolean("BudgetView", false).apply();
                    ((ImageView) budgetPanel.collapseButton).setImageResource(R.drawable.ic_down);
                } else {
                    ((ImageView) budgetPanel.collapseButton).setImageResource(R.drawable.ic_top);
                    // Expanding sets budgetExpanded before calling updateVisibility instead of
                    // showing the three views here, so updateVisibility sees the new state.
                    budgetPanel.budgetExpanded = true;
                    budgetPanel.updateVisibility();
                    editor.putBoolean("BudgetView", true).apply();
                }
                break;
            default:
                Context context3 = (Context) budgetPanel.context;
                context3.startActivity(new Intent(context3, BudgetActivity.class));
                break;
        }
    }
}
