package com.milazo.parmismobile.Class.utility;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

/**
 * Hands out the key a backup file was written with, by the key id that the file's header names.
 */
public interface BackupKeyProvider {

    SecretKey getKey(String keyId) throws GeneralSecurityException;
}
