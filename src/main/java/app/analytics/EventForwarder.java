/*
 * Relays incoming events as Bundles to a MixedUtilityHelper, with the branch fixed by the mode
 * given at construction: mode 0 forwards only names in a stored set as message 2, and other modes
 * forward name, timestamp and params as message 3.
 */
package app.analytics;

import app.clicks.MultiTypeHolder;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.D0_2;
import com.google.android.gms.measurement.internal.E0_2;
import com.google.common.collect.ImmutableSet;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;

import java.util.HashSet;

public final class EventForwarder implements E0_2
{
    /**
     * 0 needs target to be a MixedUtilityHelper; other values need a MultiTypeHolder wrapping one.
     */
    public final int mode;
    public final Object target;
    
    public EventForwarder(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }
    
    @Override
    public final void a(final long timestampInMillis, final Bundle params, final String source, final String name) {
        switch (this.mode) {
            case 0: {
                final MixedUtilityHelper target = (MixedUtilityHelper)this.target;
                // Names outside the helper's primaryState set are dropped.
                if (((HashSet)target.primaryState).contains(name)) {
                    final Bundle bundle2 = new Bundle();
                    final ImmutableSet excludedEvents = EventFilter.excludedEvents;
                    // A null lookup result falls back to the raw name.
                    final String mappedName = D0_2.g(name, D0_2.c, D0_2.a);
                    bundle2.putString("events", mappedName != null ? mappedName : name);
                    ((MixedUtilityHelper)target.secondaryState).onMessageReceived(2, bundle2);
                }
                return;
            }
            default: {
                // A null source or an excluded name sends nothing.
                if (source == null || EventFilter.excludedEvents.contains(name)) {
                    break;
                }
                final Bundle bundle3 = new Bundle();
                bundle3.putString("name", name);
                bundle3.putLong("timestampInMillis", timestampInMillis);
                bundle3.putBundle("params", params);
                ((MixedUtilityHelper)((MultiTypeHolder)this.target).target).onMessageReceived(3, bundle3);
            }
        }
    }
}
