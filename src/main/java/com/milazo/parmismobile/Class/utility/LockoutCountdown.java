package com.milazo.parmismobile.Class.utility;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

/**
 * The wait between two requests for a sign-in code: after a code was sent (startLock), no new one
 * may be asked for during LOCK_MILLIS. startCountdown shows the seconds left on a view and keeps
 * the resend button disabled until then.
 */
public final class LockoutCountdown {

    /** Two minutes between two codes. */
    public static final long LOCK_MILLIS = 120_000L;

    private static long lockedAt = -1;

    private LockoutCountdown() {
    }

    public static void startLock() {
        lockedAt = SystemClock.elapsedRealtime();
    }

    public static long remainingMillis() {
        if (lockedAt < 0) return 0;
        return Math.max(0, lockedAt + LOCK_MILLIS - SystemClock.elapsedRealtime());
    }

    public static boolean isLocked() {
        return remainingMillis() > 0;
    }

    public static boolean isLockedOut() {
        return isLocked();
    }

    public static boolean canResend() {
        return !isLocked();
    }

    /** Starts the wait unless it runs already; false while it runs. */
    public static boolean tryLock() {
        if (isLocked()) return false;
        startLock();
        return true;
    }

    /**
     * Disables button and shows "m:ss" left on timerView while the wait runs; at its end the
     * button is enabled again. The returned timer is cancelled by the screen when it goes away;
     * null when no wait runs.
     */
    public static ButtonCountdownTimer startCountdown(View button, TextView timerView) {
        long left = remainingMillis();
        if (left <= 0) {
            button.setEnabled(true);
            return null;
        }
        ButtonCountdownTimer timer = new ButtonCountdownTimer(left, button, timerView);
        timer.start();
        return timer;
    }
}
