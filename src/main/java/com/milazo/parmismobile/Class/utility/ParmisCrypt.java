/*
 * Offers two pairs of string encrypt and decrypt methods. The one-argument forms delegate to
 * AESCrypt with the PASSWORD_CRYPT constant and return "" on any failure. The three-argument forms
 * use AES/CBC with PKCS7 padding, a key and IV from the private helpers, Base64 without line
 * wraps, and return null on failure. Callers must therefore check for "" or null depending on
 * which overload they call.
 */
package com.milazo.parmismobile.Class.utility;

import android.util.Base64;

import com.scottyab.aescrypt.AESCrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ParmisCrypt {

    public static final String PASSWORD_CRYPT = "YOUR_CRYPT_PASSWORD";

    public static String encrypt(String value) {
        try {
            String res=AESCrypt.encrypt(PASSWORD_CRYPT, value);
            return res;
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String encrypted) {
        try {
            return AESCrypt.decrypt(PASSWORD_CRYPT, encrypted);
        } catch (Exception e) {
            return "";
        }
    }

    public static String encrypt(String keyString, String ivString, String valueToEncrypt) {
        try {
            // The IV and key both come from the fixed helpers below, so encrypt and decrypt always
            // pair up.
            IvParameterSpec iv = ParmisCrypt.getIvParameterSpec();
            SecretKeySpec skeySpec = ParmisCrypt.getSecretKeySpec();

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            // getBytes() and new String(decrypted) both use the platform default charset, so text
            // round-trips only when both ends share it.
            byte[] encrypted = cipher.doFinal(valueToEncrypt.getBytes());

            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String keyString, String ivString, String encryptedValue) {
        try {
            IvParameterSpec iv = ParmisCrypt.getIvParameterSpec();
            SecretKeySpec skeySpec =ParmisCrypt.getSecretKeySpec();

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] decrypted = cipher.doFinal(Base64.decode(encryptedValue, Base64.NO_WRAP));

            return new String(decrypted);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes fixed Base64 text into the IV bytes. CBC needs a 16-byte IV, and Cipher.init throws
     * otherwise, which the callers turn into null.
     */
    private static IvParameterSpec getIvParameterSpec() {
        String ivPassword = "A06DHs1qAP6QrVWqzksalt==";
        byte[] encodedIVPass = Base64.decode(ivPassword, Base64.NO_WRAP);
        return new IvParameterSpec(encodedIVPass);
    }

    /**
     * Decodes fixed Base64 text into raw AES key bytes. A length other than 16, 24 or 32 makes
     * Cipher.init throw, caught by the callers.
     */
    private static SecretKeySpec getSecretKeySpec() {
        String password = "YlGK/GmFx82KoxbgJ9gJ5RNp2BSVUQ2xCsaB7rHRRGO=";
        byte[] encodedPass = Base64.decode(password, Base64.NO_WRAP);
        return new SecretKeySpec(encodedPass, "AES");
    }
}
