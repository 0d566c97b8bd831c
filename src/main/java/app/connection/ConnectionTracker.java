/*
 * Binds and unbinds Android services through one process-wide tracker that remembers which
 * ServiceConnection objects are bound. Each tracked connection is stored as both key and value in
 * a concurrent map, so unbind hands Android the stored instance. Connections that implement
 * UntrackedConnection bypass the map. Binding is refused when the component's package carries the
 * flag the code treats as stopped. bind supplies the context's class name and a null executor,
 * then delegates to bindService.
 */
package app.connection;

import common.Checks;
import common.UntrackedConnection;

import singleton.SharedHelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ConnectionTracker {
    public static final Object LOCK = new Object();
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built tracker
     * to other threads.
     */
    public static volatile ConnectionTracker instance;
    public final ConcurrentHashMap connections;

    public ConnectionTracker() {
        this.connections = new ConcurrentHashMap();
    }

    public static ConnectionTracker getInstance() {
        ConnectionTracker connectionTracker;
        // The unlocked check skips the lock on later calls; the second check inside the lock stops
        // two racing threads from each creating a tracker.
        if (instance == null) {
            Object object = LOCK;
            synchronized (object) {
                if (instance == null) {
                    ConnectionTracker.instance = new ConnectionTracker();
                }
            }
        }
        connectionTracker = instance;
        Checks.checkNotNull(connectionTracker);
        return connectionTracker;
    }

    public final boolean bindService(Context context, String caller, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        ComponentName component = intent.getComponent();
        boolean stopped = false;
        // An intent without a component skips the stopped check, and a package that cannot be
        // found counts as not stopped.
        if (component != null) {
            String packageName = component.getPackageName();
            try {
                stopped = (SharedHelper.get(context).getApplicationInfo(0, packageName).flags & 0x200000) != 0;
            }
            catch (PackageManager.NameNotFoundException nameNotFoundException) {
                stopped = false;
            }
        }
        if (stopped) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        }
        boolean bound;
        boolean hasExecutor = executor != null;
        if (!(serviceConnection instanceof UntrackedConnection)) {
            // putIfAbsent returns an earlier entry only if an equal connection is already tracked.
            // The warning fires only when that entry is a different instance, not when the same
            // object is bound again.
            ServiceConnection existing = (ServiceConnection)this.connections.putIfAbsent(serviceConnection, serviceConnection);
            if (existing != null && serviceConnection != existing) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, caller, intent.getAction()));
            }
            try {
                // The executor overload is used only from API 29 with a non-null executor;
                // otherwise the executor is ignored.
                if (Build.VERSION.SDK_INT >= 29 && hasExecutor) {
                    bound = context.bindService(intent, flags, executor, serviceConnection);
                } else {
                    bound = context.bindService(intent, serviceConnection, flags);
                }
                // A bind that fails or throws drops the map entry, so unbind will not later treat
                // this connection as tracked.
                if (!bound) {
                    this.connections.remove(serviceConnection, serviceConnection);
                }
                return bound;
            }
            catch (Throwable throwable) {
                this.connections.remove(serviceConnection, serviceConnection);
                throw throwable;
            }
        }
        if (Build.VERSION.SDK_INT >= 29 && hasExecutor) {
            bound = context.bindService(intent, flags, executor, serviceConnection);
            return bound;
        }
        bound = context.bindService(intent, serviceConnection, flags);
        return bound;
    }

    public final boolean bind(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        return this.bindService(context, context.getClass().getName(), intent, serviceConnection, flags, null);
    }

    public final void unbind(Context context, ServiceConnection serviceConnection) {
        // For a tracked connection the stored instance is unbound. The finally block removes the
        // entry even if unbinding throws something other than the three swallowed exception types.
        if (!(serviceConnection instanceof UntrackedConnection) && this.connections.containsKey(serviceConnection)) {
            try {
                ServiceConnection trackedConnection = (ServiceConnection)this.connections.get(serviceConnection);
                try {
                    context.unbindService(trackedConnection);
                }
                catch (IllegalArgumentException | IllegalStateException | NoSuchElementException exception) {
                }
            }
            finally {
                this.connections.remove(serviceConnection);
            }
            return;
        }
        try {
            context.unbindService(serviceConnection);
        }
        catch (IllegalArgumentException | IllegalStateException | NoSuchElementException exception) {
        }
    }
}
