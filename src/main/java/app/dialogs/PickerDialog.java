package app.dialogs;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * The bottom sheet that the app's pickers and small forms open in (date and time pickers, the
 * calculator, sort and filter choices): a Material BottomSheetDialog whose cancelable state can be
 * read, as the sheet's accessibility delegate does to offer the dismiss action.
 */
public class PickerDialog extends BottomSheetDialog {

    /** Whether back, a tap outside or the dismiss action may close the sheet. */
    public boolean cancelable = true;

    public PickerDialog(Context context) {
        super(context);
    }

    public PickerDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    /** The sheet's view of that id; the callers look up only views their layout holds. */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        return (T) super.findViewById(id);
    }
}
