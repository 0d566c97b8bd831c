/*
 * Routes taps on the password settings screen by variant. Variant 0 disables the password and 1
 * opens EditPasswordActivity in edit mode. Variant 2 reacts to the password switch, and any other
 * value reacts to the fingerprint switch, ending with syncFingerprintSwitch.
 */
package app.clicklisteners;

import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.password.BottomSheetAddFingerprint;
import com.milazo.parmismobile.password.BottomSheetFingerprint;
import com.milazo.parmismobile.password.EditPasswordActivity;
import com.milazo.parmismobile.password.PasswordSettingActivity;

public final class PasswordSettingClickListener implements View.OnClickListener {
    public final int variant;
    public final PasswordSettingActivity activity;

    public PasswordSettingClickListener(PasswordSettingActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (variant) {
            case 0 -> activity.disablePassword();
            case 1 -> {
                Intent intent = new Intent(activity, EditPasswordActivity.class);
                // Key and value are both "edit_password"; variant 2 sends "add_password" instead,
                // so the extra tells the two entries apart.
                intent.putExtra("edit_password", "edit_password");
                activity.startActivity(intent);
            }
            case 2 -> {
                // When the password switch is checked, the editor opens in add mode and the early
                // return skips disabling; when it is unchecked, the password is disabled.
                if (activity.swPassword.isChecked()) {
                    Intent intent = new Intent(activity, EditPasswordActivity.class);
                    intent.putExtra("add_password", "add_password");
                    activity.startActivity(intent);
                    return;
                }
                activity.disablePassword();
            }
            default -> {
                Intent intent = new Intent(activity, EditPasswordActivity.class);
                // The sheet is built here only to query fingerprint support and its hasFingerprint
                // flag; this code never shows it.
                BottomSheetFingerprint sheet = new BottomSheetFingerprint(activity, intent);
                if (sheet.checkFingerprintSupport()) {
                    // If the activity is finishing, no switch or fingerprint state changes, but
                    // syncFingerprintSwitch still runs below.
                    if (!activity.isFinishing()) {
                        // Password on with fingerprint on enables. Password on with fingerprint
                        // off disables. Password off shows a hint, unchecks the fingerprint switch
                        // and disables, whatever that switch showed.
                        if (activity.swPassword.isChecked() && activity.swFingerPrint.isChecked()) {
                            activity.setFingerprintEnabled(true);
                        } else if (activity.swPassword.isChecked() && !activity.swFingerPrint.isChecked()) {
                            activity.setFingerprintEnabled(false);
                        } else {
                            new BottomSheetAddFingerprint(activity.getString(R.string.first_enable_password_mode))
                                    .show(activity.getSupportFragmentManager(), "");
                            activity.swFingerPrint.setChecked(false);
                            activity.setFingerprintEnabled(false);
                        }
                    }
                } else {
                    // Without fingerprint support the switch is always forced off. A hint appears
                    // only when hasFingerprint is set.
                    activity.swFingerPrint.setChecked(false);
                    activity.setFingerprintEnabled(false);
                    if (sheet.hasFingerprint) {
                        // The hint depends on the password switch: checked gives enable_fp_phone,
                        // unchecked gives first_enable_password_mode.
                        String message = activity.swPassword.isChecked() ? activity.getString(R.string.enable_fp_phone)
                                : activity.getString(R.string.first_enable_password_mode);
                        new BottomSheetAddFingerprint(message).show(activity.getSupportFragmentManager(), "");
                    }
                }
                // Runs on every path of this branch, after any change made above.
                activity.syncFingerprintSwitch();
            }
        }
    }
}
