/*
 * Reads the backup format: a clear header (version byte, key-id length and bytes, IV length and
 * bytes) followed by AES-GCM ciphertext whose tag also covers that header as additional data.
 * decryptBackupFile parses the header from the stream, asks a BackupKeyProvider for the key that
 * the key id names, rebuilds the header with buildHeader as the additional data, and then streams
 * the rest through pipeCipher into the target file. The string helpers pass straight to
 * ParmisCrypt.
 */
package com.milazo.parmismobile.Class.utility;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The backup file's encryption (AES-GCM behind a clear header of version, key id and IV, the
 * header being the cipher's additional data) and the encrypted settings values, which are
 * ParmisCrypt's.
 */
public class BackupCrypto {

    private static final int VERSION = 1;
    private static final int TAG_BITS = 128;

    /** The clear header: version, key id length, key id, IV length, IV. */
    public static byte[] buildHeader(byte[] keyId, byte[] iv) throws IOException {
        // Each length is stored in one unsigned byte, so an IV above 255 could not be written; key
        // ids are held to 64, the same limit decryptBackupFile checks.
        if (keyId.length == 0 || keyId.length > 64 || iv.length == 0 || iv.length > 255) {
            throw new IOException("Invalid backup header");
        }
        // 3 counts the version byte and the two length bytes; a 4-byte key id and a 12-byte IV
        // give a 19-byte header.
        byte[] header = new byte[3 + keyId.length + iv.length];
        header[0] = (byte) VERSION;
        header[1] = (byte) keyId.length;
        System.arraycopy(keyId, 0, header, 2, keyId.length);
        header[2 + keyId.length] = (byte) iv.length;
        System.arraycopy(iv, 0, header, 3 + keyId.length, iv.length);
        return header;
    }

    public static Cipher createCipher(int mode, byte[] iv, SecretKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, key, new GCMParameterSpec(TAG_BITS, iv));
        return cipher;
    }

    public static void pipeCipher(InputStream in, OutputStream out, Cipher cipher)
            throws IOException, GeneralSecurityException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            byte[] chunk = cipher.update(buffer, 0, read);
            if (chunk != null) {
                out.write(chunk);
            }
        }
        // In decrypt mode a failed GCM tag check throws here, after any bytes from update have
        // already been written.
        out.write(cipher.doFinal());
    }

    /** Reads the header, takes the key it names from the provider and writes the plain file. */
    public static void decryptBackupFile(InputStream in, File target, BackupKeyProvider provider) throws IOException {
        DataInputStream data = new DataInputStream(in);
        // read() gives -1 on an empty stream, which fails this check instead of raising
        // EOFException.
        int version = data.read();
        if (version != VERSION) {
            throw new IOException("Not a backup file of a known version");
        }
        byte[] keyId = new byte[data.readUnsignedByte()];
        if (keyId.length == 0 || keyId.length > 64) {
            throw new IOException("Invalid backup key id");
        }
        data.readFully(keyId);
        byte[] iv = new byte[data.readUnsignedByte()];
        if (iv.length == 0) {
            throw new IOException("Invalid backup IV");
        }
        data.readFully(iv);
        try (OutputStream out = new FileOutputStream(target)) {
            Cipher cipher = createCipher(Cipher.DECRYPT_MODE, iv,
                    provider.getKey(new String(keyId, StandardCharsets.UTF_8)));
            // Additional data must be supplied before any ciphertext goes through update;
            // rebuilding the header byte for byte makes the tag cover version, key id and IV, so a
            // changed header fails decryption.
            cipher.updateAAD(buildHeader(keyId, iv));
            pipeCipher(data, out, cipher);
        } catch (GeneralSecurityException e) {
            // The target file was already created when this is thrown.
            throw new IOException("Unable to decrypt backup", e);
        }
    }

    public static String encrypt(String value) {
        return ParmisCrypt.encrypt(value);
    }

    public static String encryptString(String value) {
        return ParmisCrypt.encrypt(value);
    }

    public static String decrypt(String encrypted) {
        return ParmisCrypt.decrypt(encrypted);
    }

    public static String decryptConfig(String encrypted) {
        return ParmisCrypt.decrypt(encrypted);
    }
}
