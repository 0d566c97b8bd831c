/*
 * No-argument producer callback; CacheFactory hands one to each cache holder it builds.
 */
package app.cache;

public interface Factory {

    Object create();
}
