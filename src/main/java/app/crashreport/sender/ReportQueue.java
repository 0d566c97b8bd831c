/*
 * Sends crash reports through a transport scheduler and tracks a queue-pressure level from
 * settings read once at construction. The constructor turns three settings values into a queue
 * capacity, a decay rate and a decay interval in milliseconds, then builds a bounded queue and a
 * one-thread executor that uses it. refreshLevel moves level up while that queue is full and down
 * while it is not, one step per elapsed interval. sendReport schedules each report at highest
 * priority and hands the caller's completion callback to a ReportSendCallback, flagging reports
 * sent in the first two seconds after construction.
 */
package app.crashreport.sender;

import scheduling.DialogBuilder;

import android.os.SystemClock;
import android.util.Log;

import payload.CrashReport;

import com.google.android.datatransport.Priority;
import com.google.firebase.crashlytics.internal.common.b_2;

import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;

import completion.ServiceCompletionCallback;

import transport.TransportEvent;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ReportQueue {
    /**
     * Divisor in refreshLevel; if settings.f is 0 this is 0 and refreshLevel throws
     * ArithmeticException.
     */
    public final long decayIntervalMs;
    public final DialogBuilder dataTransport;
    /**
     * Kept between 0 and 100 by refreshLevel.
     */
    public int level;
    /**
     * Wall-clock time of the last level change; 0 means refreshLevel has not run yet.
     */
    public long lastUpdateMs;
    /**
     * Compared with queue.size() to decide whether the queue is full.
     */
    public final int queueCapacity;
    public final ArrayBlockingQueue queue;
    public final double queueCapacityRaw;
    public final double decayRate;
    public final MixedUtilityHelper utility;
    public final ThreadPoolExecutor executor;
    /**
     * Elapsed-realtime clock, so the startup window in sendReport does not shift if the wall clock
     * changes.
     */
    public final long startTimeMs;

    public ReportQueue(final DialogBuilder dataTransport, final com.google.firebase.crashlytics.internal.settings.b_2 settings, final MixedUtilityHelper utility) {
        final double d = settings.d;
        final double e = settings.e;
        // The settings value is multiplied by 1000 to give milliseconds, e.g. 60 becomes 60000.
        final long n = settings.f * 1000L;
        this.queueCapacityRaw = d;
        this.decayRate = e;
        this.decayIntervalMs = n;
        this.dataTransport = dataTransport;
        this.utility = utility;
        this.startTimeMs = SystemClock.elapsedRealtime();
        // The cast truncates, e.g. 10.7 gives a capacity of 10; ArrayBlockingQueue throws
        // IllegalArgumentException for a capacity below 1.
        final int queueCapacity = (int)this.queueCapacityRaw;
        this.queueCapacity = queueCapacity;
        final ArrayBlockingQueue queue = new ArrayBlockingQueue(queueCapacity);
        this.queue = queue;
        // One core and one maximum thread over the bounded queue: when the thread is busy and the
        // queue is full, ThreadPoolExecutor's default policy rejects further tasks.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);
        this.level = 0;
        this.lastUpdateMs = 0L;
    }

    /**
     * Returns the level after applying the steps earned since lastUpdateMs, and stores it.
     */
    public final int refreshLevel() {
        // The first call seeds the timestamp, so its elapsed time is 0 and the level does not
        // move.
        if (this.lastUpdateMs == 0L) {
            this.lastUpdateMs = System.currentTimeMillis();
        }
        // Whole intervals only, e.g. interval 60000 and 150000 ms elapsed gives n = 2.
        final int n = (int)((System.currentTimeMillis() - this.lastUpdateMs) / this.decayIntervalMs);
        int level;
        // Full queue raises the level by n, capped at 100; otherwise it falls by n, floored at 0,
        // e.g. level 5, n = 2, not full gives 3.
        if (this.queue.size() == this.queueCapacity) {
            level = Math.min(100, this.level + n);
        } else {
            level = Math.max(0, this.level - n);
        }
        // The timestamp resets only on a change, so while the level sits at 0 or 100 elapsed time
        // keeps building up and the next change can move several steps at once.
        if (this.level != level) {
            this.level = level;
            this.lastUpdateMs = System.currentTimeMillis();
        }
        return level;
    }

    public final void sendReport(final b_2 report, final ServiceCompletionCallback completionSource) {
        final StringBuilder sb = new StringBuilder("Sending report through Google DataTransport: ");
        sb.append(report.b);
        // Level 3 is Log.DEBUG, so the message is built but only logged when debug logging is on
        // for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", sb.toString(), (Throwable)null);
        }
        // Reports sent within two seconds of startup wait for the queue to flush before completing.
        final boolean isStartup = SystemClock.elapsedRealtime() - this.startTimeMs < 2000L;
        final CrashReport payload = report.a;
        // The callback carries the caller's completion, the startup flag and the report, and
        // completes the caller once the transport reports back.
        this.dataTransport.schedule(new TransportEvent(payload, Priority.HIGHEST, null), new ReportSendCallback(this, completionSource, isStartup, report));
    }
}
