/*
 * Wraps any non-null object as a cache key.
 */
package app.signature;

import keys.CacheKey;

import util.Arguments;

import java.security.MessageDigest;

public final class ObjectKey
implements CacheKey {
    public final Object value;

    public ObjectKey(Object object) {
        Arguments.checkNotNull("Argument must not be null", object);
        this.value = object;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // The digest comes from the value's toString bytes in CacheKey.CHARSET, while equals and
        // hashCode use the value's own equals and hashCode. So two unequal values with the same
        // toString give the same digest.
        messageDigest.update(this.value.toString().getBytes(CacheKey.CHARSET));
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof ObjectKey) {
            ObjectKey other = (ObjectKey)object;
            return this.value.equals(other.value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return "ObjectKey{object=" + this.value + '}';
    }
}
