/*
 * Click listener that closes the Dialog given at construction whenever its view is tapped. The int
 * passed alongside picks a switch branch, but every branch reaches the same dismiss call.
 */
package app.clicklisteners;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    /**
     * Fixed at construction. Values 0 to 23 hit explicit cases, and any other int, negative
     * included, falls through to default.
     */
    public final int variant;
    /**
     * Expected non-null: onClick calls dismiss on it with no check, so a null dialog throws on the
     * first tap.
     */
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int variant) {
        this.variant = variant;
        this.dialog = dialog;
    }

    // Every variant dismisses the dialog.
    @Override
    public void onClick(View v) {
        int variant = this.variant;
        Dialog dialog = this.dialog;
        switch (variant) {
            case 0 -> dialog.dismiss();
            case 1 -> dialog.dismiss();
            case 2 -> dialog.dismiss();
            case 3 -> dialog.dismiss();
            case 4 -> dialog.dismiss();
            case 5 -> dialog.dismiss();
            case 6 -> dialog.dismiss();
            case 7 -> dialog.dismiss();
            case 8 -> dialog.dismiss();
            case 9 -> dialog.dismiss();
            case 10 -> dialog.dismiss();
            case 11 -> dialog.dismiss();
            case 12 -> dialog.dismiss();
            case 13 -> dialog.dismiss();
            case 14 -> dialog.dismiss();
            case 15 -> dialog.dismiss();
            case 16 -> dialog.dismiss();
            case 17 -> dialog.dismiss();
            case 18 -> dialog.dismiss();
            case 19 -> dialog.dismiss();
            case 20 -> dialog.dismiss();
            case 21 -> dialog.dismiss();
            case 22 -> dialog.dismiss();
            case 23 -> dialog.dismiss();
            default -> dialog.dismiss();
        }
    }
}
