/*
 * Runs one of two jobs chosen by kind, with target cast to the type that job needs: kind 0 asks
 * the FirebaseAnalytics client for a String through an F_2 receiver, and any other kind maintains
 * a FilterController under its lock and returns null.
 */
package analytics;

import com.google.android.gms.internal.measurement.F_2;
import com.google.android.gms.internal.measurement.b0_2;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import cache.FilterController;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class TaskCallable implements Callable {

    public final int kind;
    public final Object target;

    public TaskCallable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        switch (this.kind) {
            case 0:
                j0_2 client = ((FirebaseAnalytics) this.target).a;
                // getClass here only forces a NullPointerException when the analytics instance
                // holds no client.
                client.getClass();
                F_2 receiver = new F_2();
                client.a(new b0_2(client, receiver));
                return (String) receiver.c(120000L);
            default:
                FilterController filterController = (FilterController) this.target;
                // Locking the controller keeps trim, the rebuild check and the counter reset
                // together against other code synchronized on it.
                synchronized (filterController) {
                    FilterController current = (FilterController) this.target;
                    // With no writer the job does nothing.
                    if (current.writer != null) {
                        current.trim();
                        // operationCount is cleared only after a rebuild; a trim alone leaves it.
                        if (((FilterController) this.target).needsRebuild()) {
                            ((FilterController) this.target).rebuild();
                            ((FilterController) this.target).operationCount = 0;
                        }
                    }
                }
                return null;
        }
    }
}
