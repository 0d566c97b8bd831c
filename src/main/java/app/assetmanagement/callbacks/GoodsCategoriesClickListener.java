/*
 * Handles clicks on the goods categories screen: action 0 finishes the activity, 1 opens the add
 * category sheet, and any other value starts InstallmentIconActivity for a result.
 */
package app.assetmanagement.callbacks;

import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.Installment.InstallmentIconActivity;
import com.milazo.parmismobile.assetmanagement.view.GoodsCategoriesActivity;

public final class GoodsCategoriesClickListener implements View.OnClickListener {
    // selects which click handler runs
    public final int action;
    public final GoodsCategoriesActivity activity;

    public GoodsCategoriesClickListener(GoodsCategoriesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GoodsCategoriesActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.showAddCategorySheet(false, null);
                return;
            default:
                Intent whichInstallmentIntent = new Intent(activity, InstallmentIconActivity.class);

                // The result comes back to the activity's onActivityResult with request code 2000,
                // so that handler has to check for the same number.
                activity.startActivityForResult(whichInstallmentIntent, 2000);
                return;
        }
    }
}
