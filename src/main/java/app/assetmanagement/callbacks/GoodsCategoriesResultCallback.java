/*
 * Reacts to the outcome of saving a goods category from a dialog. On OperationSuccess it shows an
 * update or add confirmation chosen by the action code and closes the dialog; on ErrorState it
 * shows the error text and leaves the dialog open. Any other OperationResult type ends in a thrown
 * NoWhenBranchMatchedException.
 */
package app.assetmanagement.callbacks;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.view.GoodsCategoriesActivity;

import app.result.ErrorState;
import app.result.OperationResult;
import app.result.OperationSuccess;
import app.dialogs.PickerDialog;
import app.callbacks.ResultCallback;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import singleton.MessageUtils;

public final class GoodsCategoriesResultCallback implements ResultCallback {
    // 0: update result, otherwise: add result
    public final int action;
    public final GoodsCategoriesActivity activity;
    public final PickerDialog dialog;

    public GoodsCategoriesResultCallback(GoodsCategoriesActivity activity, PickerDialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        // obj must be an OperationResult; anything else fails this cast with ClassCastException.
        OperationResult result = (OperationResult) obj;
        switch (action) {
            case 0:
                if (result instanceof OperationSuccess) {
                    MessageUtils.show(activity, activity.getString(R.string.goods_category_update_successfully));
                    dialog.dismiss();
                } else if (result instanceof ErrorState) {
                    // No dismiss on error, so the dialog stays on screen for the user to try
                    // again.
                    MessageUtils.show(activity, ((ErrorState) result).getErrorMessage());
                } else {
                    // Reached for an OperationResult that is neither a success nor an ErrorState;
                    // nothing is shown or dismissed first.
                    throw new NoWhenBranchMatchedException();
                }
                return unit;
            default:
                if (result instanceof OperationSuccess) {
                    MessageUtils.show(activity, activity.getString(R.string.goods_category_added_successfully));
                    dialog.dismiss();
                } else if (result instanceof ErrorState) {
                    MessageUtils.show(activity, ((ErrorState) result).getErrorMessage());
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return unit;
        }
    }
}
