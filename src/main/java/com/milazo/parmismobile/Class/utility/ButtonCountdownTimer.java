package com.milazo.parmismobile.Class.utility;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * The countdown of the code-resend button: "m:ss" left on timerView while it runs, the button
 * (or the resend row) disabled until the end.
 */
public class ButtonCountdownTimer extends CountDownTimer {

    private final View button;
    private final TextView timerView;
    private final CharSequence buttonText;

    public ButtonCountdownTimer(long millis, View button, TextView timerView) {
        super(millis, 1000);
        this.button = button;
        this.timerView = timerView;
        this.buttonText = button instanceof TextView ? ((TextView) button).getText() : "";
        button.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        timerView.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        timerView.setText(timerView == button ? buttonText : "");
        button.setEnabled(true);
    }
}
