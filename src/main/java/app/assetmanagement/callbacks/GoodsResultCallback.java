/*
 * Reacts to the result of adding or updating goods from a dialog. On OperationSuccess it shows a
 * confirmation chosen by the action code and closes the dialog; on ErrorState it shows the error
 * text and leaves the dialog open. After either outcome it clears the activity's selected category
 * and counting unit.
 */
package app.assetmanagement.callbacks;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.view.GoodsActivity;

import app.result.ErrorState;
import app.result.OperationResult;
import app.result.OperationSuccess;
import app.dialogs.PickerDialog;
import app.callbacks.ResultCallback;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import singleton.MessageUtils;

public final class GoodsResultCallback implements ResultCallback {
    // 0: update result, otherwise: add result
    public final int action;
    public final GoodsActivity activity;
    public final PickerDialog dialog;

    public GoodsResultCallback(GoodsActivity activity, PickerDialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        // obj must be an OperationResult; any other object fails this cast.
        OperationResult result = (OperationResult) obj;
        switch (action) {
            case 0:
                if (result instanceof OperationSuccess) {
                    MessageUtils.show(activity, activity.getString(R.string.goods_updated_successfully));
                    dialog.dismiss();
                } else if (result instanceof ErrorState) {
                    MessageUtils.show(activity, ((ErrorState) result).getErrorMessage());
                } else {
                    // Thrown for an OperationResult that is neither a success nor an ErrorState.
                    throw new NoWhenBranchMatchedException();
                }
                // These run after both success and error, so a retry after an error starts with no
                // category or counting unit selected; they are skipped only when the throw above
                // fires.
                activity.setSelectedCategory(null);
                activity.setSelectedCountingUnit(null);
                return unit;
            default:
                if (result instanceof OperationSuccess) {
                    MessageUtils.show(activity, activity.getString(R.string.goods_added_successfully));
                    dialog.dismiss();
                } else if (result instanceof ErrorState) {
                    MessageUtils.show(activity, ((ErrorState) result).getErrorMessage());
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                activity.setSelectedCategory(null);
                activity.setSelectedCountingUnit(null);
                return unit;
        }
    }
}
