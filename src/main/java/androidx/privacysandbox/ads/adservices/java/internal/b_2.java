package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.h_2;
import androidx.concurrent.futures.j_2;
import androidx.concurrent.futures.k_2;

import kotlinx.coroutines.D_2;

public abstract class b_2 {
    // Exposes the deferred value as a future that completes when the deferred does.
    public static j_2 a(D_2 deferred) {
        h_2 completer = new h_2();
        completer.c = new k_2();
        j_2 future = new j_2(completer);
        completer.b = future;
        completer.a = TextSteps.class;
        try {
            deferred.h(new CoroutineAdapterKt$asListenableFuture$1$1(completer, deferred));
            // The label replaces the TextSteps.class placeholder only after the handler is registered;
            // if registration throws, the placeholder stays.
            completer.a = "Deferred.asListenableFuture";
            return future;
        } catch (Exception e) {
            future.d.k(e);
            return future;
        }
    }
}
