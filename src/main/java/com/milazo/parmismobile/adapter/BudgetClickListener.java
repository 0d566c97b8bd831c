/*
 * Opens a budget screen for one MultiRowAdapter row, choosing the screen by the type code fixed at
 * construction. Type 0 starts AddBudgetActivity with the budget under "EditBudget". Type 1 and any
 * other code start BudgetReportActivity with the budget under "Budget". Putting the budget into
 * the Intent requires Budget to be Parcelable or Serializable.
 */
package com.milazo.parmismobile.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.milazo.parmismobile.Budget.AddBudgetActivity;
import com.milazo.parmismobile.Budget.BudgetReportActivity;
import com.milazo.parmismobile.Model.Objects.Budget;

public final class BudgetClickListener implements View.OnClickListener {
    public final MultiRowAdapter adapter;
    public final Budget budget;
    public final int type;

    public BudgetClickListener(MultiRowAdapter adapter, Budget budget, int type) {
        this.type = type;
        this.adapter = adapter;
        this.budget = budget;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {

                {
                    // The adapter is used only as an ArrayAdapter, so that its getContext can
                    // supply the context both for building the Intent and for starting the
                    // activity.
                    ArrayAdapter contextThemeWrapper = this.adapter;
                    Intent intent = new Intent(contextThemeWrapper.getContext(), AddBudgetActivity.class);
                    intent.putExtra("EditBudget", this.budget);
                    contextThemeWrapper.getContext().startActivity(intent);
                    return;
                }
            }
            case 1: {

                {
                    ArrayAdapter contextThemeWrapper = this.adapter;
                    Intent intent = new Intent(contextThemeWrapper.getContext(), BudgetReportActivity.class);
                    intent.putExtra("Budget", this.budget);
                    contextThemeWrapper.getContext().startActivity(intent);
                    return;
                }
            }
            // Any code other than 0 or 1 behaves exactly like code 1.
            default:ArrayAdapter arrayAdapter = this.adapter;
                Intent reportIntent = new Intent(arrayAdapter.getContext(), BudgetReportActivity.class);
                reportIntent.putExtra("Budget", this.budget);
                arrayAdapter.getContext().startActivity(reportIntent);
        }
    }
}
