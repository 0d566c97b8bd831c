package com.milazo.parmismobile.Class.utility;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backup keys: a 256-bit AES key per key id, derived from the app's crypt password and the
 * id, so that a backup made on one phone is restored on another.
 */
public class BackupKeyStore implements BackupKeyProvider {

    @Override
    public SecretKey getKey(String keyId) throws GeneralSecurityException {
        if (keyId == null || keyId.isEmpty()) {
            throw new GeneralSecurityException("Unknown backup key id");
        }
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(ParmisCrypt.PASSWORD_CRYPT.getBytes(StandardCharsets.UTF_8));
        digest.update((byte) 0);
        digest.update(keyId.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest.digest(), "AES");
    }
}
