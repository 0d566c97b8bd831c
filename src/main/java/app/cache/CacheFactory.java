/*
 * Wraps a caller's capacity and Factory into a ThreeValueHolder, and every holder made here
 * receives the same static lock stripes.
 */
package app.cache;

import com.google.common.reflect.ThreeValueHolder;

import common.LockStripes;

public abstract class CacheFactory {

    public static final LockStripes sharedLock = new LockStripes(9);

    public static ThreeValueHolder createCache(int capacity, Factory creator) {
        return new ThreeValueHolder(new androidx.core.util.d(capacity), creator, sharedLock, 10, false);
    }
}
