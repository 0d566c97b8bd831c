/*
 * A single shared cache key that adds no bytes, leaving any digest unchanged.
 */
package app.signature;

import keys.CacheKey;

import java.security.MessageDigest;

public final class EmptySignature
implements CacheKey {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
    }

    public final String toString() {
        return "EmptySignature";
    }
}
