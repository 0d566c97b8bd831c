/*
 * Turns fingerprint authentication events into changes on a bottom sheet's icon and hint text.
 * Each error shows an error icon and warning color, then posts hintResetRunnable to restore the
 * hint after 1.5 s. A hard error also posts errorRunnable. Success cancels both pending runnables,
 * shows the success state and, after 1 s, posts a runnable that dismisses the sheet and starts its
 * intent.
 */
package com.milazo.parmismobile.Main.Class;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.milazo.parmismobile.password.BottomSheetFingerprint;

public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
    /**
     * Both runnables are kept as fields so removeCallbacks can cancel the exact instance that was
     * posted.
     */
    public final FingerprintUiRunnable errorRunnable = new FingerprintUiRunnable(this,0);
    public final FingerprintUiRunnable hintResetRunnable = new FingerprintUiRunnable(this,1);
    public final Context context;
    public final ImageView icon;
    public final TextView hintView;
    public final BottomSheetFingerprint sheet;
    public CancellationSignal cancellationSignal;

    public FingerprintAuthCallback(Context context, ImageView imageView, TextView textView, BottomSheetFingerprint bottomSheetFingerprint) {
        this.context = context;
        this.icon = imageView;
        this.hintView = textView;
        this.sheet = bottomSheetFingerprint;
    }

    public final void showError(CharSequence charSequence) {
        this.icon.setImageResource(com.milazo.parmismobile.R.drawable.ic_fingerprint_error);
        this.hintView.setText(charSequence);
        TextView textView = this.hintView;
        textView.setTextColor(textView.getResources().getColor(com.milazo.parmismobile.R.color.finger_warning_color, null));
        // Removing the runnable before posting restarts the 1500 ms timer, so the hint is reset
        // 1.5 s after the latest error, not the first.
        this.hintView.removeCallbacks(this.hintResetRunnable);
        this.hintView.postDelayed(this.hintResetRunnable, 1500L);
    }

    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // errMsgId and errString are ignored; every hard error shows the canceled message.
        this.showError(this.context.getString(com.milazo.parmismobile.R.string.fingerprint_operation_canceled));
        this.icon.postDelayed(this.errorRunnable, 1500L);
    }

    public void onAuthenticationFailed() {
        this.showError(this.icon.getResources().getString(com.milazo.parmismobile.R.string.fingerprint_not_recognized));
    }

    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help text that is empty or only whitespace is skipped, so the current display stays.
        if (! TextUtils.isEmpty(helpString.toString().trim())) {
            this.showError(helpString);
        }

    }

    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        // Both pending runnables are cancelled so a delayed hint reset cannot overwrite the
        // success display.
        this.icon.removeCallbacks(this.errorRunnable);
        this.hintView.removeCallbacks(this.hintResetRunnable);
        this.icon.setImageResource(com.milazo.parmismobile.R.drawable.ic_fingerprint_success);
        TextView textView = this.hintView;
        textView.setTextColor(textView.getResources().getColor(com.milazo.parmismobile.R.color.finger_success_color, null));
        this.hintView.setText(this.hintView.getResources().getString(com.milazo.parmismobile.R.string.fingerprint_success));
        // This mode-2 runnable is not kept, so nothing can cancel the dismissal once it is posted.
        this.icon.postDelayed(new FingerprintUiRunnable(this,2), 1000L);
    }
}
