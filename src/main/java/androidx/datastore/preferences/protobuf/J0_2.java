package androidx.datastore.preferences.protobuf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Helper.CustomDialog;

import net.simonvt.numberpicker.NumberPicker;

import app.dialogs.PickerDialog;

/**
 * The app's dialog helper under a shrinker's name: the message, confirm and choice dialogs and
 * the date-time picker that every screen opens, built by CustomDialog, plus the shared state the
 * open dialog's listeners read (the dialog itself, the fields of the installment edit sheet and the
 * pickers of the date sheets).
 */
public final class J0_2 {

    private J0_2() {
    }

    /** The dialog open now; its "no" buttons and l() close it. */
    public static Dialog b;

    /** The installment edit sheet's amount, profit, date and payment-kind fields. */
    public static EditText c;
    public static EditText d_2;
    public static TextView e;
    public static RadioGroup f;

    /** The year, month and day a date sheet opens on. */
    public static int g_2;
    public static int h;
    public static int i;

    /** The day, month and year pickers of the open date sheet. */
    public static NumberPicker j;
    public static NumberPicker k;
    public static NumberPicker l;

    /** A message with an OK button. */
    public static void r(Context context, String title, String message) {
        CustomDialog.makeErrorDialog(context, title, message);
    }

    /** A message with one action button, e.g. "open the settings" to grant a permission. */
    public static void s(Context context, String title, String message, String buttonText, View.OnClickListener listener) {
        CustomDialog.makeErrorDialog(context, title, message, buttonText, listener);
        b = CustomDialog.dialog;
    }

    /** A yes/no question. */
    public static void t(Context context, String title, String message, View.OnClickListener yes, View.OnClickListener no) {
        CustomDialog.makeQuestionDialog(context, title, message, yes, no);
        b = CustomDialog.dialog;
    }

    /** A yes/no question whose yes button unlocks after a countdown, for actions that erase data. */
    public static void u(Context context, String title, String message, View.OnClickListener yes, View.OnClickListener no) {
        CustomDialog.makeQuestionDialogTimer(context, title, message, yes, no);
        b = CustomDialog.dialog;
    }

    /** A yes/no question with a check box, e.g. "back up before the reset". */
    public static void v(Context context, String title, String message, String checkText, View.OnClickListener yes,
                         View.OnClickListener no, CompoundButton.OnCheckedChangeListener checkChange) {
        CustomDialog.makeQuestionResetDialog(context, title, message, checkText, yes, no, checkChange);
        b = CustomDialog.dialog;
    }

    /** The icon source choice (gallery or the app's icons), not yet shown. */
    public static Dialog w(Context context, View.OnClickListener first, View.OnClickListener second,
                           View.OnClickListener third, String firstText, String secondText) {
        return CustomDialog.makeRoundedCornerDialog(context, first, second, third, firstText, null, secondText);
    }

    /** The date and time sheet, opened on date ("yyyy/MM/dd") and time. */
    public static PickerDialog i(Context context, String date, String time) {
        return (PickerDialog) CustomDialog.dateTimePicker(context, date, time);
    }

    /** Offers the draw-over-other-apps permission, unless the user turned the offer off. */
    public static void C(Activity activity) {
        CustomDialog.showOverlayPermissionGrantDialog(activity, "");
    }

    /** Closes the dialog open now. */
    public static void l() {
        if (b != null && b.isShowing()) b.dismiss();
        CustomDialog.dismiss();
    }
}
