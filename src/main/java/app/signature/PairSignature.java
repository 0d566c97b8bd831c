/*
 * Combines an int with another cache key into one key.
 */
package app.signature;

import keys.CacheKey;

import util.Hashes;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class PairSignature
implements CacheKey {
    public final int number;
    public final CacheKey key;

    public PairSignature(int number, CacheKey key) {
        this.number = number;
        this.key = key;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        this.key.updateDigest(messageDigest);
        // The wrapped key's bytes come first, then the number as four big-endian bytes, since
        // ByteBuffer defaults to big-endian; for example, number 258 adds 00 00 01 02. key must be
        // non-null here and in equals.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.number).array());
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof PairSignature) {
            PairSignature other = (PairSignature)object;
            if (this.number == other.number && this.key.equals(other.key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Hashes.combine(this.number, this.key);
    }
}
