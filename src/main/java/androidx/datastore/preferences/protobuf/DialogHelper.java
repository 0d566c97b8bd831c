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
 * The app's dialog helper: the message, confirm and choice dialogs and
 * the date-time picker that every screen opens, built by CustomDialog, plus the shared state the
 * open dialog's listeners read (the dialog itself, the fields of the installment edit sheet and the
 * pickers of the date sheets).
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** The dialog open now; its "no" buttons and dismiss() close it. */
    public static Dialog dialog;

    /** The installment edit sheet's amount, profit, date and payment-kind fields. */
    public static EditText installmentAmount;
    public static EditText installmentProfit;
    public static TextView installmentDate;
    public static RadioGroup installmentPaymentKind;

    /** The year, month and day a date sheet opens on. */
    public static int year;
    public static int month;
    public static int day;

    /** The day, month and year pickers of the open date sheet. */
    public static NumberPicker dayPicker;
    public static NumberPicker monthPicker;
    public static NumberPicker yearPicker;

    /** A message with an OK button. */
    public static void showMessage(Context context, String title, String message) {
        CustomDialog.makeErrorDialog(context, title, message);
    }

    /** A message with one action button, e.g. "open the settings" to grant a permission. */
    public static void showActionMessage(Context context, String title, String message, String buttonText, View.OnClickListener listener) {
        CustomDialog.makeErrorDialog(context, title, message, buttonText, listener);
        dialog = CustomDialog.dialog;
    }

    /** A yes/no question. */
    public static void askQuestion(Context context, String title, String message, View.OnClickListener yes, View.OnClickListener no) {
        CustomDialog.makeQuestionDialog(context, title, message, yes, no);
        dialog = CustomDialog.dialog;
    }

    /** A yes/no question whose yes button unlocks after a countdown, for actions that erase data. */
    public static void askTimedQuestion(Context context, String title, String message, View.OnClickListener yes, View.OnClickListener no) {
        CustomDialog.makeQuestionDialogTimer(context, title, message, yes, no);
        dialog = CustomDialog.dialog;
    }

    /** A yes/no question with a check box, e.g. "back up before the reset". */
    public static void askQuestionWithCheck(Context context, String title, String message, String checkText, View.OnClickListener yes,
                         View.OnClickListener no, CompoundButton.OnCheckedChangeListener checkChange) {
        CustomDialog.makeQuestionResetDialog(context, title, message, checkText, yes, no, checkChange);
        dialog = CustomDialog.dialog;
    }

    /** The icon source choice (gallery or the app's icons), not yet shown. */
    public static Dialog iconSourceDialog(Context context, View.OnClickListener first, View.OnClickListener second,
                           View.OnClickListener third, String firstText, String secondText) {
        return CustomDialog.makeRoundedCornerDialog(context, first, second, third, firstText, null, secondText);
    }

    /** The date and time sheet, opened on date ("yyyy/MM/dd") and time. */
    public static PickerDialog dateTimePicker(Context context, String date, String time) {
        return (PickerDialog) CustomDialog.dateTimePicker(context, date, time);
    }

    /** Offers the draw-over-other-apps permission, unless the user turned the offer off. */
    public static void offerOverlayPermission(Activity activity) {
        CustomDialog.showOverlayPermissionGrantDialog(activity, "");
    }

    /** Closes the dialog open now. */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        CustomDialog.dismiss();
    }
}
