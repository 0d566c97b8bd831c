/*
 * Finishes a caller's completion callback once the transport reports a send result. A failure is
 * passed on as the exception at once. On success, a report flagged as a startup send first starts
 * a thread running DispatchRunnable with the sender and a latch, waits up to two seconds for that
 * latch, and then sets the report as the result. Other reports get the result right away.
 */
package app.crashreport.sender;

import com.google.firebase.crashlytics.internal.common.b_2;
import com.google.firebase.crashlytics.internal.common.z_2;

import completion.ServiceCompletionCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.tasks.DispatchRunnable;
import transport.SendCallback;

public final class ReportSendCallback implements SendCallback {
    public final ServiceCompletionCallback completion;
    /**
     * True when ReportQueue.sendReport ran within two seconds of the queue's creation.
     */
    public final boolean awaitSend;
    public final ReportQueue sender;
    public final b_2 report;

    public ReportSendCallback(final ReportQueue sender, final ServiceCompletionCallback completionSource, final boolean isFromStartupSend, final b_2 report) {
        this.completion = completionSource;
        this.awaitSend = isFromStartupSend;
        this.sender = sender;
        this.report = report;
    }

    @Override
    public final void onComplete(final Exception ex) {
        final ServiceCompletionCallback completion = this.completion;
        // Failure path returns before any waiting or result.
        if (ex != null) {
            completion.setException(ex);
            return;
        }
        if (this.awaitSend) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // The latch is passed to the new thread; the wait below ends when it is counted down
            // or when two seconds pass.
            new Thread(new DispatchRunnable(16, this.sender, countDownLatch)).start();
            final TimeUnit unit = TimeUnit.SECONDS;
            final ExecutorService executorService = z_2.a;
            // Waits up to two seconds for the latch, ignoring interrupts but restoring the interrupt flag afterwards.
            boolean interrupted = false;
            try {
                final long nanos = unit.toNanos(2L);
                final long deadline = System.nanoTime() + nanos;
                long remaining = nanos;
                // After an interrupt the remaining time is recomputed from the fixed deadline, so
                // repeated interrupts cannot stretch the total wait; once remaining is 0 or less,
                // await returns at once and the loop exits.
                while (true) {
                    try {
                        countDownLatch.await(remaining, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException ex2) {
                        interrupted = true;
                        remaining = deadline - System.nanoTime();
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
            // The result is set whether the latch reached zero or the wait timed out, because
            // await's return value is not checked.
            completion.setResult(this.report);
        } else {
            completion.setResult(this.report);
        }
    }
}
