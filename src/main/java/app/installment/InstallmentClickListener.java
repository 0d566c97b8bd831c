package app.installment;

import android.view.View;

import androidx.datastore.preferences.protobuf.DialogHelper;

import com.milazo.parmismobile.Installment.InstallmentActivity;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.fragments.BottomSheetFilterInstallment;

import app.listeners.ActionCallback;
import app.wrapper.TaggedWrapper;

/**
 * Buttons of the installments list; action picks the handler: 0 opens the search box, 1 removes
 * the filter, 2 deletes the selected plans, 3 and 9 close the search, 4 (the trash) asks before
 * 2, 5 searches, 6 adds an installment, 7 goes back, 8 opens the filter sheet. Any other value
 * does nothing.
 */
public final class InstallmentClickListener implements View.OnClickListener {

    public final InstallmentActivity activity;
    public final int action;

    public InstallmentClickListener(InstallmentActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.searchOpen(v);
                break;
            case 1:
                activity.resetFilter();
                break;
            case 2:
                // Each selected plan goes as the plan form's delete removes one.
                for (Object item : activity.adapter.items) {
                    if (((InstallmentMaster) item).select) {
                        InstallmentButtonListener.delete(activity, (InstallmentMaster) item);
                    }
                }
                DialogHelper.dismiss();
                activity.exitSelectionMode();
                activity.reloadInstallments();
                break;
            case 3:
            case 9:
                activity.closeSearch();
                break;
            case 4:
                DialogHelper.askQuestion(activity, activity.getString(R.string.parmis), activity.getString(R.string.alert_delete_laon),
                        new InstallmentClickListener(activity, 2), new ActionCallback(2));
                break;
            case 5:
                activity.search(v);
                break;
            case 6:
                activity.addInstalment(v);
                break;
            case 7:
                activity.onBackPressed();
                break;
            case 8:
                // The sheet edits the activity's own filter model, so its choices carry over.
                BottomSheetFilterInstallment sheet = new BottomSheetFilterInstallment();
                sheet.filter = activity.getFilterModel();
                sheet.status = activity.getStatus();
                sheet.holder = new TaggedWrapper(activity, 0);
                sheet.show(activity.getSupportFragmentManager(), "filter");
                break;
            default:
                break;
        }
    }
}
