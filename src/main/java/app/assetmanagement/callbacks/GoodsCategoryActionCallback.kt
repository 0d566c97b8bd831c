/*
 * Handles the two steps of deleting a goods category. With selector 0 it receives whether the
 * category has installments and hides the progress indicator. If there are none, it asks
 * assetsCategoryViewModel to delete the category and observes the result through a
 * LiveDataObserverAdapter wrapping a new callback with selector 1. Otherwise it shows a toast
 * naming the category. Any other selector receives the delete's OperationResult and shows a
 * success or an error toast.
 */
package app.assetmanagement.callbacks

import android.view.View
import androidx.datastore.preferences.protobuf.DialogHelper
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.assetmanagement.view.GoodsCategoriesActivity
import app.callbacks.ResultCallback
import app.result.ErrorState
import app.result.OperationResult
import app.result.OperationSuccess
import singleton.MessageUtils

class GoodsCategoryActionCallback(val activity: GoodsCategoriesActivity,
                                  private val category: GoodsCategory,
                                  private val selector: Int
) : ResultCallback {
    override fun invoke(p1: Any) {
        when (selector) {
            0 -> {
                // The cast throws if p1 is not a Boolean, so selector 0 must only be used where
                // the check reports one.
                val hasInstallments = p1 as Boolean
                val NO_VALUE = GoodsCategoriesActivity.NO_VALUE;
                activity.progress.visibility = View.GONE;
                activity.progress.hide(0);
                if (!hasInstallments) {
                    // The activity is the lifecycle owner, so the observer follows the activity's
                    // lifecycle, and the result comes back here with selector 1.
                    activity.assetsCategoryViewModel.deleteGoodsCategory(category)
                        .observe(
                            activity,
                            LiveDataObserverAdapter(
                                GoodsCategoryActionCallback(
                                    activity, category,
                                    1
                                ), 6
                            )
                        );
                } else {
                    MessageUtils.showToast(
                        activity,
                        activity.getString(R.string.goodcat_has_good_error, category.title)
                    )

                    // Dismissed only on the blocked path; when the delete goes ahead, the selector
                    // 1 step dismisses after the result arrives.
                    DialogHelper.dismiss();
                }
            }
            else -> {
                // The cast throws if p1 is not an OperationResult. A result that is neither
                // OperationSuccess nor ErrorState throws NoWhenBranchMatchedException after no
                // toast is shown.
                val result = p1 as OperationResult<*>
                val NO_VALUE = GoodsCategoriesActivity.NO_VALUE;
                // Filter result
                when (result) {
                    is OperationSuccess -> {
                        // Show toast - Op was successful
                        MessageUtils.showToast(
                            activity,
                            activity.getString(R.string.goods_cat_delete_success, category.title)
                        )

                        DialogHelper.dismiss();
                    }
                    // Operation failed
                    is ErrorState -> {
                        // Show error toast
                        MessageUtils.showToast(
                            activity,
                            activity.getString(R.string.error_goods_cat_delete)
                        )

                        DialogHelper.dismiss();
                    }
                    // Throw exception
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
