/*
 * Mutable record of an id, a timestamp and a URL, with public fields and an empty constructor.
 */
package app.backend;

import java.net.URL;

public final class CachedUrl {
    public int id;
    public long timestamp;
    public Object url;

    public CachedUrl(int id, URL url, long timestamp) {
        this.id = id;
        this.url = url;
        this.timestamp = timestamp;
    }

    public CachedUrl() {
    }
}
