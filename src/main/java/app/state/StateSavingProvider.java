/*
 * Builds a Bundle of saved state for one of four kinds of source object, picked by the kind given
 * at construction. Kind 0 gathers a DialogBuilder's flows, nested providers and stored values into
 * pairs. Kind 1 records a ComponentActivity's registered and launched result keys and its pending
 * results. Kind 2 runs steps on a FragmentActivity and returns an empty Bundle, and any other kind
 * defers to the source's X method.
 */
package app.state;

import app.common.DialogBuilder;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.f_2;
import androidx.core.os.k_2;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.I_2;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.Lifecycle.State;

import com.google.common.base.s_2;

import app.viewmodel.StateProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.t_2;

import kotlinx.coroutines.flow.D0_2;
import kotlinx.coroutines.flow.Q0_2;
import kotlinx.coroutines.flow.internal.b_2;

public final class StateSavingProvider implements StateProvider {
    public final Object source;
    /**
     * Must match the source's type: 0 DialogBuilder, 1 ComponentActivity, 2 FragmentActivity,
     * anything else I_2. A mismatch throws ClassCastException at the cast in saveState.
     */
    public final int kind;

    public StateSavingProvider(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Bundle saveState() {
        switch (this.kind) {
            case 0:
                final DialogBuilder builder = (DialogBuilder) this.source;
                // Current flow values are written into the builder first, so the values map read
                // below already holds them.
                for (Map.Entry entry : (Set<Map.Entry>) t_2.D((LinkedHashMap) builder.flows).entrySet()) {
                    String str = (String) entry.getKey();
                    final Q0_2 flow = (Q0_2) (D0_2) entry.getValue();
                    flow.getClass();
                    s_2 nullMarker = b_2.b;
                    // the flow's empty marker is stored as null
                    Object state = Q0_2.t.get(flow);
                    if (state == nullMarker) {
                        state = null;
                    }
                    builder.put(str, state);
                }
                // Each nested provider is asked for its own Bundle, which is stored under its key
                // the same way.
                for (Map.Entry providerEntry : (Set<Map.Entry>) t_2.D((LinkedHashMap) builder.providers).entrySet()) {
                    builder.put((String) providerEntry.getKey(), ((StateProvider) providerEntry.getValue()).saveState());
                }
                final Set<Map.Entry<String, Object>> entries = ((LinkedHashMap) builder.values).entrySet();
                final Pair[] array;
                // An empty values map yields a zero-length array, so k_2.b receives no pairs.
                if (entries.isEmpty()) {
                    array = new Pair[0];
                } else {
                    final ArrayList list = new ArrayList(entries.size());
                    final Iterator iterator = entries.iterator();
                    while (iterator.hasNext()) {
                        final Map.Entry pairEntry = (Map.Entry) iterator.next();
                        list.add(new Pair(pairEntry.getKey(), pairEntry.getValue()));
                    }
                    array = (Pair[]) list.toArray(new Pair[0]);
                }
                return k_2.b(Arrays.copyOf(array, array.length));
            case 1:
                final ComponentActivity componentActivity = (ComponentActivity) this.source;
                int i = ComponentActivity.G;
                final Bundle bundle = new Bundle();
                final f_2 registry = componentActivity.y;
                registry.getClass();
                final HashMap codesByKey = registry.b;
                // Codes and keys come from the same HashMap with no change in between, so the two
                // lists share one iteration order, and position n in one matches position n in the
                // other.
                bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList((Collection<? extends Integer>)codesByKey.values()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList((Collection<? extends String>)codesByKey.keySet()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList((Collection<? extends String>)registry.d));
                // The pending results are cloned, so later changes in the registry do not alter
                // the saved Bundle.
                bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", (Bundle)registry.g.clone());
                return bundle;
            case 2:
                final FragmentActivity fragmentActivity = (FragmentActivity) this.source;
                int j = FragmentActivity.M;
                // The empty loop body repeats the check until q returns false for p()'s result and
                // State.CREATED; only then is ON_STOP sent.
                while (FragmentActivity.q(fragmentActivity.p(), State.CREATED)) {}
                fragmentActivity.I.e(Event.ON_STOP);
                // Nothing is saved for this kind; the returned Bundle is always empty.
                return new Bundle();
            default:
                final I_2 saver = (I_2) this.source;
                return saver.X();
        }
    }
}
