package app.dialogs;

import android.content.Context;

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
}
