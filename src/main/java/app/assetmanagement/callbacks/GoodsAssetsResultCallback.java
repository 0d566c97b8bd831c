/*
 * Reacts to the result of adding goods or a goods category from a dialog on the goods assets
 * screen. On OperationSuccess it shows a confirmation picked by the action code, closes the dialog
 * and reloads the activity's categories; on ErrorState it shows the error text and keeps the
 * dialog open.
 */
package app.assetmanagement.callbacks;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.assetmanagement.view.GoodsAssetsActivity;

import app.result.ErrorState;
import app.result.OperationResult;
import app.result.OperationSuccess;
import app.dialogs.PickerDialog;
import app.callbacks.ResultCallback;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import singleton.MessageUtils;

public final class GoodsAssetsResultCallback implements ResultCallback {
    // 0: goods added, otherwise: goods category added
    public final int action;
    public final GoodsAssetsActivity activity;
    public final PickerDialog dialog;

    public GoodsAssetsResultCallback(GoodsAssetsActivity activity, PickerDialog dialog, int action) {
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
                    MessageUtils.show(activity, activity.getString(R.string.goods_added_successfully));
                    dialog.dismiss();
                    // The reload comes after dismiss and only on success, so the category list is
                    // fetched again only when something was added.
                    activity.loadCategories();
                } else if (result instanceof ErrorState) {
                    MessageUtils.show(activity, ((ErrorState) result).getErrorMessage());
                } else {
                    // Reached for an OperationResult that is neither a success nor an ErrorState;
                    // nothing is shown or dismissed before it.
                    throw new NoWhenBranchMatchedException();
                }
                return unit;
            default:
                if (result instanceof OperationSuccess) {
                    MessageUtils.show(activity, activity.getString(R.string.goods_category_added_successfully));
                    dialog.dismiss();
                    activity.loadCategories();
                } else if (result instanceof ErrorState) {
                    MessageUtils.show(activity, ((ErrorState) result).getErrorMessage());
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return unit;
        }
    }
}
