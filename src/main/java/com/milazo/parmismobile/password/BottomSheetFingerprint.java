package com.milazo.parmismobile.password;

import androidx.core.content.ContextCompat;

import app.clicklisteners.ClickDispatcher;

import singleton.MessageUtils;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.milazo.parmismobile.Main.Class.FingerprintAuthCallback;
import com.milazo.parmismobile.R;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Bottom sheet that prepares a keystore-backed AES cipher and starts a fingerprint scan when its
 * view is created. fingerprintManager is only assigned in checkFingerprintSupport(), so that check
 * has to run before the sheet is shown.
 */
public class BottomSheetFingerprint extends BottomSheetDialogFragment {
    public final Context context;
    public final Intent intent;

    public KeyStore keyStore;
    public KeyGenerator keyGenerator;
    public Cipher cipher;
    public FingerprintManager.CryptoObject cryptoObject;
    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    public boolean hasFingerprint = false;

    public View view;
    public TextView txtStatus;

    public BottomSheetFingerprint(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public BottomSheetFingerprint() {
        this(null, null);
    }

    // Rebuilt by the system without the screen it unlocks, the sheet closes; the lock screen
    // offers a new one as it is made again, and its PIN pad stays.
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) dismiss();
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bottom_sheet_enter_fingerprint, container, false);

        ImageView imgClose = view.findViewById(R.id.imgClose);
        txtStatus = view.findViewById(R.id.fingerprint_description);

        imgClose.setOnClickListener(new ClickDispatcher(this, 0));

        // Any failure in key or cipher setup is caught here, including the RuntimeExceptions
        // thrown by initKey() and initCipher(). In that case the sheet still shows, but no scan is
        // started.
        try {
            initKey();
            //once initKey() has run without an exception, we initiate initCipher();
            if (initCipher()) {
                ImageView fingerprint = view.findViewById(R.id.fingerprint_status);
                // wrap our cipher in a CryptoObject for the fingerprint authentication
                cryptoObject = new FingerprintManager.CryptoObject(cipher);
                context.getSystemService(FingerprintManager.class);
                //generate a fingerprint authentication callback for the cryptoObject
                FingerprintAuthCallback fingerprintAuthCallback = new FingerprintAuthCallback(context, fingerprint, txtStatus, this);
                //kick off the fingerprint scanner if the permission is granted
                fingerprintAuthCallback.cancellationSignal = new CancellationSignal();
                // authenticate needs USE_FINGERPRINT. Without that permission the sheet stays open
                // and no scan runs.
                if (ContextCompat.checkSelfPermission(fingerprintAuthCallback.context,
                        Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                    // The cancellation signal is kept on the callback so the scan can be stopped
                    // from there. A null handler delivers the callbacks on the main looper.
                    fingerprintManager.authenticate(cryptoObject, fingerprintAuthCallback.cancellationSignal, 0,
                            fingerprintAuthCallback, null);
                }
            }
        }catch (Exception ignored){}

        return view;
    }

    /**
     * Returns true only when the lock screen is secured, the fingerprint permission is granted and
     * at least one fingerprint is enrolled. The first two failures show a message, so context must
     * be an Activity; with no enrolled fingerprint it returns false without a message. Any
     * exception also yields false.
     */
    public final boolean checkFingerprintSupport() {
        boolean support = false;
        try {
            keyguardManager = (KeyguardManager)
                    context.getSystemService(
                            Context.KEYGUARD_SERVICE);
            fingerprintManager = (FingerprintManager)
                    context.getSystemService(
                            Context.FINGERPRINT_SERVICE);
            //Before we'll be able to actually authenticate the user
            // we will want to check some device HW and SW state such as:
            //Has the user's device been secured with a pin, pattern or pass phrase?
            if (!keyguardManager.isKeyguardSecure()) {
                //Show a message that the user must enable security on their Lock Screen
                MessageUtils.showMessage((Activity) context, context.getResources().getString(R.string.fingerprint_disable));
                support = false;
            } else {
                //If the user has not granted the permission
                // to use the fingerprint sensor on their device,
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.USE_FINGERPRINT) !=
                        PackageManager.PERMISSION_GRANTED) {
                    MessageUtils.showMessage((Activity) context, context.getResources().getString(R.string.fingerprint_not_permission));
                    support = false;
                } else {
                    //has the user registered at least one fingerprint?
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        hasFingerprint = true;
                        support = false;
                    } else {
                        hasFingerprint = true;
                        support = true;
                    }
                }
            }
        } catch (Exception ignored) {}

        return support;
    }

    // Initializes the cipher with the stored key; returns false if the key was invalidated
    public final boolean initCipher() {
        try {
            // This transformation has to match the block mode and padding the key was generated
            // with in initKey(), otherwise cipher.init rejects the key.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("f cipher", e);
        }

        try {
            // An AndroidKeyStore instance must be loaded with null before any key can be read from
            // it.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("parmis_mobile", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("fg", e);
        }
    }

    // Generates the AES key in the Android keystore that is used for fingerprint authentication
    public final void initKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            keyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException e) {
            throw new RuntimeException("f", e);
        }

        try {
            keyStore.load(null);
            // Generating under the same alias replaces any existing key, so every initKey() call
            // leaves a fresh key behind. Because user authentication is required, the key can only
            // be used through a cipher unlocked by a successful fingerprint scan.
            keyGenerator.init(new
                    KeyGenParameterSpec.Builder("parmis_mobile", KeyProperties.PURPOSE_ENCRYPT |
                    KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());

            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }

}
