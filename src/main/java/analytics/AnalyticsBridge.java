/*
 * Adapts the T0_2 interface onto the j0_2 client: every method builds a task object that carries
 * the client and hands it to client.a. Void methods stop there; value methods first create a fresh
 * F_2 receiver, pass it into the task and then read the reply from it, each with its own number
 * argument. Where that read gives null, b, h, f and l substitute a fallback (a generated number,
 * 25, an empty list, an empty map), while the String getters return the receiver's result
 * unchanged.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.F_2;
import com.google.android.gms.internal.measurement.V_2;
import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.internal.measurement.X_2;
import com.google.android.gms.internal.measurement.Y_2;
import com.google.android.gms.internal.measurement.Z_2;
import com.google.android.gms.internal.measurement.b0_2;
import com.google.android.gms.internal.measurement.d0_2;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.measurement.internal.T0_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class AnalyticsBridge implements T0_2 {

    /**
     * Shared by every call; b also increments the client's field d, so this bridge writes state on
     * the client as well as sending tasks.
     */
    public final j0_2 client;

    public AnalyticsBridge(j0_2 client) {
        this.client = client;
    }

    @Override // com.google.android.gms.measurement.internal.T0_2
    public final long b() {
        // The int 2 given to b0_2 tells this request apart from d, e, i and k, which build the
        // same task with 3, 4, 1 and 0.
        F_2 receiver = new F_2();
        j0_2 client = this.client;
        client.a(new b0_2(client, receiver, 2));
        Long value = (Long) F_2.H(receiver.f(500L), Long.class);
        // Fallback when no Long comes back: a Random seeded with wall-clock millis XOR nanoTime,
        // plus the client's counter d after incrementing it, so the added term rises by one on
        // each fallback.
        if (value == null) {
            long nanoTime = System.nanoTime();
            long seed = System.currentTimeMillis() ^ nanoTime;
            Random random = new Random(seed);
            long next = client.d + 1;
            client.d = next;
            return random.nextLong() + next;
        }
        return value.longValue();
    }

    @Override // com.google.android.gms.measurement.internal.T0_2
    public final void c(String origin, String name, Bundle bundle) {
        j0_2 client = this.client;
        client.a(new W_2(client, origin, name, bundle, 0));
    }

    @Override // com.google.android.gms.measurement.internal.T0_2
    public final String d() {
        F_2 receiver = new F_2();
        j0_2 client = this.client;
        client.a(new b0_2(client, receiver, 3));
        return (String) receiver.c(500L);
    }

    @Override // com.google.android.gms.measurement.internal.T0_2
    public final String e() {
        F_2 receiver = new F_2();
        j0_2 client = this.client;
        client.a(new b0_2(client, receiver, 4));
        return (String) receiver.c(500L);
    }

    @Override // com.google.android.gms.measurement.internal.T0_2
    public final void g(Bundle bundle) {
        j0_2 client = this.client;
        client.a(new V_2(client, bundle, 1));
    }

    @Override // com.google.android.gms.measurement.internal.T0_2
    public final void j(String name) {
        j0_2 client = this.client;
        client.a(new Z_2(client, name, 1));
    }

    @Override // com.google.android.gms.measurement.internal.T0_2
    public final void m(String name) {
        j0_2 client = this.client;
        client.a(new Z_2(client, name, 0));
    }

    @Override // com.google.android.gms.measurement.internal.T0_2
    public final void a(String origin, String name, Bundle bundle) {
        j0_2 client = this.client;
        client.a(new W_2(client, origin, name, bundle, 1));
    }

    @Override // com.google.android.gms.measurement.internal.T0_2
    public final int h(String name) {
        F_2 receiver = new F_2();
        j0_2 client = this.client;
        client.a(new Y_2(client, name, receiver, 2));
        Integer count = (Integer) F_2.H(receiver.f(10000L), Integer.class);
        // A missing Integer yields 25 rather than null.
        if (count == null) {
            return 25;
        }
        return count.intValue();
    }

    @Override // com.google.android.gms.measurement.internal.T0_2
    public final String i() {
        F_2 receiver = new F_2();
        j0_2 client = this.client;
        client.a(new b0_2(client, receiver, 1));
        return (String) receiver.c(50L);
    }

    @Override // com.google.android.gms.measurement.internal.T0_2
    public final List f(String origin, String name) {
        F_2 receiver = new F_2();
        j0_2 client = this.client;
        client.a(new X_2(client, origin, name, receiver));
        List list = (List) F_2.H(receiver.f(5000L), List.class);
        // Null becomes the immutable empty list, so callers must not add to the result.
        if (list == null) {
            return Collections.EMPTY_LIST;
        }
        return list;
    }

    @Override // com.google.android.gms.measurement.internal.T0_2
    public final String k() {
        F_2 receiver = new F_2();
        j0_2 client = this.client;
        client.a(new b0_2(client, receiver, 0));
        return (String) receiver.c(500L);
    }

    @Override // com.google.android.gms.measurement.internal.T0_2
    public final Map l(String origin, String name, boolean include) {
        F_2 receiver = new F_2();
        j0_2 client = this.client;
        client.a(new d0_2(client, origin, name, include, receiver));
        Bundle bundle = receiver.f(5000L);
        if (bundle == null || bundle.size() == 0) {
            return Collections.EMPTY_MAP;
        }
        HashMap map = new HashMap(bundle.size());
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Only Double, Long and String values are copied, so a bundle {a=1L, b=true, c="x"}
            // yields {a=1, c="x"} and the map can be smaller than the bundle.
            if ((value instanceof Double) || (value instanceof Long) || (value instanceof String)) {
                map.put(key, value);
            }
        }
        return map;
    }
}
