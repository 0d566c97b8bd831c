/*
 * Handles two taps on the PIN screen, chosen by variant. Variant 0 erases the last entered digit
 * and its dot. Any other variant opens a password-recovery confirmation dialog: its Yes button
 * hands off to ActionClickListener and its No button closes the dialog.
 */
package app.clicklisteners;

import app.notify.AppHelper;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.clicks.ActionClickListener;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.password.PasswordActivity;

import kotlin.reflect.ImageUtils;

public final class PasswordClickListener implements View.OnClickListener {
    public final int variant;
    public final PasswordActivity activity;

    public PasswordClickListener(PasswordActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int variant = this.variant;
        PasswordActivity activity = this.activity;
        switch (variant) {
            case 0 -> {
                // An empty PIN does nothing, which keeps the dot index below from becoming -1.
                if (activity.enteredPin.length() > 0) {
                    // Length is read before shortening so the reset dot is the last filled one:
                    // with 3 digits entered, passwordDots[2] goes back to passbullet1.
                    int length = activity.enteredPin.length();
                    activity.passwordDots[length - 1].setImageDrawable(ImageUtils.getDrawable(R.drawable.passbullet1, activity));
                    activity.enteredPin = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.dropLast(1, 0, activity.enteredPin);
                }
            }
            default -> {
                Dialog dialog = new Dialog(activity);
                // Window.FEATURE_NO_TITLE must be requested before
                // setContentView, or the dialog throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.warning_dialog);
                // AppHelper variant 4 restores locale settings after the layout is set and before
                // the dialog's strings are assigned.
                new AppHelper(4, activity).restoreLocaleSettings();
                TextView title = (TextView) androidx.privacysandbox.ads.adservices.java.internal.TextSteps.findDialogView(0,
                        dialog.getWindow(), dialog, R.id.select_dialog_title);
                TextView body = dialog.findViewById(R.id.select_dialog_bodytext);
                Button yes = dialog.findViewById(R.id.select_dialog_ok_btn);
                Button no = dialog.findViewById(R.id.select_dialog_cancel_btn);
                title.setText(R.string.passwordRecovery);
                body.setText(R.string.currentPassWillBeChanged);
                yes.setText(R.string.yes);
                no.setText(R.string.no);
                // Yes passes both activity and dialog to ActionClickListener variant 1; No uses
                // DialogDismissListener, which only closes the dialog.
                yes.setOnClickListener(new ActionClickListener(1, activity, dialog));
                no.setOnClickListener(new DialogDismissListener(dialog, 0));
                dialog.show();
            }
        }
    }
}
