package app.cache;

import com.google.common.reflect.x_2;

import common.LockStripes;

public abstract class CacheFactory {

    public static final LockStripes sharedLock = new LockStripes(9);

    /**
     * Every cache built here shares the same sharedLock instance.
     */
    public static x_2 createCache(int capacity, Factory creator) {
        return new x_2(new androidx.core.util.d(capacity), creator, sharedLock, 10, false);
    }
}
